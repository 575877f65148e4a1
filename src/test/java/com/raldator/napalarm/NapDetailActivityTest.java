/*
 * Runs the nap detail screen against the fake clock. Sleep music plays while a countdown runs, the
 * stop timer ends the music, the ring plays at zero, and a slide up stores a SleepInfo row and
 * closes with result 101. Only seconds up to the alarm are counted. A nap under 300 counted
 * seconds is refused with a dialog and no row is stored. The @Before step opens the nap screen
 * first, so the library is seeded before each detail screen reads its current track.
 */
package com.raldator.napalarm;

import static com.raldator.napalarm.NapTestSupport.drag;
import static com.raldator.napalarm.NapTestSupport.idle;
import static com.raldator.napalarm.NapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raldator.napalarm.bean.SleepInfo;
import com.raldator.napalarm.ui.NapDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NapDetailActivityTest {
    private static final String RING = "content://ring/1";

    @Before
    public void seedLibrary() {
        // the clock bounces forever: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        // Each frame waits for 100 ms of fake time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        NapTestSupport.openNapAlarm();
        NapTestSupport.registerTracks(RING);
    }

    /**
     * Builds the intent with the extras the setup screen sends.
     */
    private static NapDetailActivity startNap(int endMinute, int stopMinute) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NapDetailActivity.class)
                .putExtra("end_minute", endMinute).putExtra("stop_minute", stopMinute).putExtra("path", RING);
        return Robolectric.buildActivity(NapDetailActivity.class, intent).setup().get();
    }

    @Test
    public void napCountsDownRingsAndIsRecorded() {
        NapDetailActivity activity = startNap(5, 1);
        idle(Duration.ofMillis(100));
        assertEquals("海浪", text(activity.homeMusicText));
        assertTrue(activity.musicPlayer.isPlaying());
        // Soon after start, one second is gone: 300 s shows as 00:04:59.
        assertEquals("剩余休息时间：00:04:59", text(activity.remainSleepText));

        // the stop timer of one minute ends the sleep music
        idle(Duration.ofSeconds(61));
        // 62 s have passed in all, so 300 − 62 = 238 s shows as 00:03:58.
        assertEquals("剩余休息时间：00:03:58", text(activity.remainSleepText));
        assertFalse(activity.musicPlayer.isPlaying());
        assertFalse(activity.playingIcon.playing);

        // at zero the ring plays and the screen says it is time to get up
        idle(Duration.ofSeconds(240));
        // 240 more seconds pass zero.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("该起床啦", text(activity.moreSleepText));

        // more sleep: the ring stops and the nap counts down again
        activity.moreSleepText.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // More sleep restarts the countdown from endMinute × 60 = 300 s.
        assertEquals(300, activity.remainingSeconds);

        // change the alarm to 20 minutes: the wheel dragged up three rows
        activity.changeTimeText.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        drag(dialog.findViewById(R.id.wheelMinuteView), 150, 150 - 3 * 36);
        dialog.findViewById(R.id.tv_continue_focus).performClick();
        assertEquals(20, activity.endMinute);
        // 20 minutes gives 20 × 60 = 1200 s.
        assertEquals(1200, activity.remainingSeconds);

        // after 6 more minutes a slide up records an 11-minute nap
        idle(Duration.ofMinutes(6));
        drag(activity.slideUpLayout, 300, 50);
        SleepInfo record = LitePal.findAll(SleepInfo.class).get(0);
        assertEquals("1", record.getType());
        // The 5 counted minutes before the ring plus the 6 after the change make 11; seconds spent
        // past zero are not counted.
        assertEquals(11, record.getMinute());
        // 101 is the code that makes the setup screen close too.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void napsUnderFiveCountedMinutesAreNotRecorded() {
        NapDetailActivity activity = startNap(10, 0);
        idle(Duration.ofSeconds(299));
        // 299 s is one second short of the 300 s minimum.
        assertEquals(299, activity.sleepSeconds);
        drag(activity.slideUpLayout, 300, 50);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("时长未满5分钟，无法记录哦~", text(dialog.findViewById(R.id.tv_dialog_tip)));
        assertEquals(0, LitePal.findAll(SleepInfo.class).size());
        dialog.findViewById(R.id.tv_i_know).performClick();
        // Confirming the dialog closes the screen without a record.
        assertTrue(activity.isFinishing());

        // time after the alarm is not counted: a 5-minute nap left for 8 minutes records 5
        activity = startNap(5, 0);
        idle(Duration.ofMinutes(8));
        // Counting stops at the alarm, so eight minutes of a 5-minute nap count as 300 s.
        assertEquals(300, activity.sleepSeconds);
        drag(activity.slideUpLayout, 300, 50);
        assertEquals(5, LitePal.findAll(SleepInfo.class).get(0).getMinute());
    }
}
