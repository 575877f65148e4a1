package com.vr9.cv62.tvl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * One article of the third tab: its long image ("src") at the screen's width and the
 * "width":"height" ratio's height, in a scroll view; the back button closes it.
 */
public class EveryDayLongActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_long);
        // A missing extra gives 1, never 0, so an intent without a size still divides safely and
        // yields a square image.
        int width = getIntent().getIntExtra("width", 1);
        int height = getIntent().getIntExtra("height", 1);
        ImageView image = findViewById(R.id.iv_long);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Multiplying before dividing keeps integer precision. For example, screen 1080, width 750
        // and height 3000 give 1080 * 3000 / 750 = 4320 px.
        image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * height / width));
        // A missing "src" gives 0, which sets no image.
        image.setImageResource(getIntent().getIntExtra("src", 0));
        findViewById(R.id.tv_long_back).setOnClickListener(v -> finish());
    }
}
