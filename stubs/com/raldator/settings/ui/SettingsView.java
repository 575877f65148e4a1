/*
 * Stand-in for the maker's settings view com.raldator.settings.ui.SettingsView (not served by any
 * registry): a(appKey, icon, colour, slogan, options) shows the icon, the app name and the slogan
 * on the colour, then one row per option: 分享应用 opens the system share sheet, 关于我们 a dialog
 * with the name and version.
 */
package com.raldator.settings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;

public class SettingsView extends LinearLayout {

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void a(String appKey, int icon, int colour, String slogan, String[] options) {
        removeAllViews();
        setBackgroundColor(ContextCompat.getColor(getContext(), colour));
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(icon);
        int size = dp(72);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.topMargin = dp(48);
        addView(iconView, iconParams);
        addView(text(AppUtils.getAppName(), 20));
        addView(text(slogan, 14));
        for (String option : options) {
            TextView row = text(option, 16);
            row.setBackgroundColor(0xFFFFFFFF);
            row.setOnClickListener(v -> open(option));
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
            rowParams.topMargin = dp(1);
            addView(row, rowParams);
        }
    }

    private void open(String option) {
        String name = AppUtils.getAppName();
        if ("分享应用".equals(option)) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, "推荐你使用" + name);
            getContext().startActivity(Intent.createChooser(send, "分享到"));
        } else if ("关于我们".equals(option)) {
            new AlertDialog.Builder(getContext())
                    .setTitle("关于我们")
                    .setMessage(name + "\n版本 " + AppUtils.getAppVersionName())
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    private TextView text(String s, int sp) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, dp(8));
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
