/*
 * Binds HomeFragment's fields and its click handler to views in the inflated layout, and releases
 * them again. The constructor looks up each required view by id and casts it into the matching
 * fragment field. For the three posters it also keeps the view and attaches a debouncing listener
 * that forwards to onViewClicked. unbind may run only once: it nulls the fragment's fields,
 * detaches the listeners and drops the stored views.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    public HomeFragment target;

    /**
     * The poster views are kept here so unbind can still remove their listeners after the
     * fragment's own fields have been nulled.
     */
    public View viewPosterTop;
    public View viewPoster1;
    public View viewPoster2;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails immediately, and the quoted text names
        // the field in that error.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        // The view is looked up once and reused both for the field cast and for attaching the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_poster_top, "field 'iv_poster_top' and method 'onViewClicked'");
        target.iv_poster_top = Utils.castView(view, R.id.iv_poster_top, "field 'iv_poster_top'", ImageView.class);
        viewPosterTop = view;
        // This debouncing sits on top of the fragment's own isFastClick check, so a tap must pass
        // both before a screen opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_1, "field 'iv_poster_1' and method 'onViewClicked'");
        target.iv_poster_1 = Utils.castView(view, R.id.iv_poster_1, "field 'iv_poster_1'", ImageView.class);
        viewPoster1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_2, "field 'iv_poster_2' and method 'onViewClicked'");
        target.iv_poster_2 = Utils.castView(view, R.id.iv_poster_2, "field 'iv_poster_2'", ImageView.class);
        viewPoster2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.iv_poster_top = null;
        target.iv_poster_1 = null;
        target.iv_poster_2 = null;

        // Each listener is cleared before its reference is dropped, so the view no longer points
        // back into the fragment.
        viewPosterTop.setOnClickListener(null);
        viewPosterTop = null;
        viewPoster1.setOnClickListener(null);
        viewPoster1 = null;
        viewPoster2.setOnClickListener(null);
        viewPoster2 = null;
    }
}
