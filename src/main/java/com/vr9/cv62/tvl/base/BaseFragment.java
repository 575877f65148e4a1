package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;

/**
 * Base of the four tabs: inflates getLayoutId(), binds its views with ButterKnife (unbound in
 * onDestroyView), then calls finishCreateView.
 */
public abstract class BaseFragment extends Fragment {

    private long lastClickTime;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before finishCreateView so that the subclass already sees its views there.
        unbinder = ButterKnife.bind(this, view);
        // The view returned below is not attached to the container yet when this runs.
        finishCreateView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder set in onCreateView is released here. The shown bindings throw if unbound a
        // second time.
        unbinder.unbind();
    }

    /**
     * Makes the view as tall as the status bar, so the content below starts under it.
     */
    public void setStatusHeight(View view) {
        // The view must already have layout params, as any view inflated into a parent does.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /**
     * Shrinks the view while pressed; the click still goes through.
     */
    public void addScaleTouch(View view) {
        addScale(view, 0.9f);
    }

    /**
     * A lighter shrink, for the larger tiles.
     */
    public void addScaleTouch2(View view) {
        addScale(view, 0.95f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addScale(View view, float scale) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            // Returning false leaves the event to the view, so its click listener still fires.
            return false;
        });
    }

    /**
     * True for a click less than 500 ms after the last one that got through.
     */
    public boolean isFastClick() {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        // Only a click that gets through resets the timer. With clicks at 0, 300 and 600 ms, the
        // one at 300 is blocked and the one at 600 passes, because it is measured from 0.
        lastClickTime = now;
        return false;
    }
}
