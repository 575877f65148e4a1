/*
 * Stand-in for the maker's library com.raldator.zh.bafenyilib (not served by any registry):
 * the base screen. onCreate runs onPrepareCreate, setContentView(getBaseLayout()), initBaseView
 * and initAnylayerShow; the content sits in a SwipeBackLayout that closes the screen on a swipe
 * from the left edge unless switched off.
 */
package com.raldator.zh.bafenyilib.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public abstract class BFYBaseActivity extends FragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    public abstract void onPrepareCreate();

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        swipeBackLayout = new SwipeBackLayout(this);
        LayoutInflater.from(this).inflate(getBaseLayout(), swipeBackLayout, true);
        setContentView(swipeBackLayout);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    /** A white status bar with dark icons. */
    public void setBarForWhite() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A black status bar with light icons. */
    public void setBarForBlack() {
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /** Closes its activity when a drag that starts at the left edge crosses a third of the width. */
    public static class SwipeBackLayout extends FrameLayout {
        private boolean enableGesture = true;
        private float downX = -1;

        public SwipeBackLayout(Context context) {
            super(context);
        }

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enableGesture) return false;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() < getResources().getDisplayMetrics().density * 20 ? ev.getX() : -1;
            }
            return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (enableGesture && downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP
                    && ev.getX() - downX > getWidth() / 3f && getContext() instanceof FragmentActivity) {
                ((FragmentActivity) getContext()).finish();
            }
            return downX >= 0;
        }
    }
}
