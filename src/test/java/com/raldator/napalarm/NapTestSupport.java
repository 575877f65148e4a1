package com.raldator.napalarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.ui.NapAlarmActivity;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** What the nap tests share. */
final class NapTestSupport {
    /** Opens the nap setup screen as the home tab does. */
    static ActivityController<NapAlarmActivity> openNapAlarm() {
        // This runs before the activity is built, in the same order as the home tab.
        NapAlarmActivity.initBannerDatabase();
        return Robolectric.buildActivity(NapAlarmActivity.class).setup();
    }

    /** The tracks and the ring play as minute-long sounds. */
    static void registerTracks(String ring) {
        // The ring gets 60 000 ms of sound and a 10 ms preparation delay; each source the player
        // opens needs an entry like this.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), new ShadowMediaPlayer.MediaInfo(60_000, 10));
        // Only banners stored at the time of the call are registered, so call this after
        // openNapAlarm.
        for (HomeBanner banner : LitePal.findAll(HomeBanner.class)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(banner.getAudio()), new ShadowMediaPlayer.MediaInfo(60_000, 10));
        }
    }

    /** A finger drag on the view from fromY to toY. */
    static void drag(View view, float fromY, float toY) {
        // Events come at 0, 50, 100 and 150 ms with x fixed at 20. A drag from 100 to 300 moves
        // through 200, then 300.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 20, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 20, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 20, toY, 0));
    }

    /** Lets the time pass in steps, so tasks that post themselves again run on time. */
    static void idle(Duration duration) {
        // 250 ms runs as steps of 100, 100 and 50. 200 ms ends with an idleFor(0) step, which
        // still runs what is due at that instant.
        for (long left = duration.toMillis(); left >= 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 100)));
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
