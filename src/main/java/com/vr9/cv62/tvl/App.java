package com.vr9.cv62.tvl;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.litepal.LitePal;

/**
 * Initialises what the screens read from the first call on: utilcodex, the preferences and
 * the database.
 */
public class App extends Application {
    /**
     * Each init receives the application context and runs here, before any activity is created, so
     * a screen's first call already finds utilcodex, the preferences and the database ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PreferenceUtil.init(this);
        LitePal.initialize(this);
    }
}
