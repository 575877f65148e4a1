/*
 * Stand-in for AnyLayer (per.goweii.anylayer, not served by the registries this project reaches):
 * a dialog that shows the content layout over a coloured backdrop. show() inflates the content,
 * binds its data, wires the click listeners and shows it; a tap outside the content or the back
 * key closes it when allowed, and the dismiss listener hears of every close.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {
    private final Context context;
    private int contentLayout;
    private boolean cancelableOnTouchOutside;
    private boolean cancelableOnClickKeyBack;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private long animDuration;
    private LayerManager.IAnim contentAnim;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private final SparseArray<LayerManager.OnLayerClickListener> clicks = new SparseArray<>();
    private final SparseArray<Boolean> dismissOnClick = new SparseArray<>();
    private final List<LayerManager.OnLayerDismissListener> dismissListeners = new ArrayList<>();
    private Dialog dialog;
    private View content;

    private AnyLayer(Context context) {
        this.context = context;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, false);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, true);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClickToDismiss(viewId, null);
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        FrameLayout backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(context).inflate(contentLayout, backdrop, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = gravity;
        backdrop.addView(content, params);
        content.setClickable(true);
        backdrop.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        for (LayerManager.IDataBinder binder : binders) {
            binder.bind(this);
        }
        for (int i = 0; i < clicks.size(); i++) {
            final int id = clicks.keyAt(i);
            View view = content.findViewById(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                LayerManager.OnLayerClickListener listener = clicks.get(id);
                if (listener != null) listener.onClick(this, v);
                if (dismissOnClick.get(id)) dismiss();
            });
        }
        // The layer is a translucent full-screen Dialog here, while AnyLayer adds its view into
        // the activity's own window.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(backdrop, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelableOnClickKeyBack);
        // A close by the back key bypasses dismiss(), so listeners then get onDismissed without
        // onDismissing first.
        dialog.setOnDismissListener(d -> {
            for (LayerManager.OnLayerDismissListener l : dismissListeners) l.onDismissed(this);
        });
        dialog.show();
        // With no contentAnim set, the content appears with no animation at all here, and the
        // default duration goes unused.
        if (contentAnim != null) {
            Animator in = contentAnim.inAnim(content);
            if (in != null) {
                in.setDuration(animDuration);
                in.start();
            }
        }
    }

    public void dismiss() {
        if (!isShow()) return;
        for (LayerManager.OnLayerDismissListener l : dismissListeners) l.onDismissing(this);
        // The contentAnim out animation is never played, and the dialog closes at once.
        dialog.dismiss();
    }
}
