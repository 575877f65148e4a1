/*
 * Checks the nap setup screen. It covers the minute picker, the lunch preset, the stop-timer and
 * ring dialogs, the intent that starts the running nap, and the result codes that come back from
 * it. Picker positions map to minutes as 5 × (position + 1), so position 0 is 5 minutes, position
 * 5 is 30, and position 17 is 90. The alarm label depends on the wall clock, so assertEndTime
 * checks it against the real time. Each test opens the screen through NapTestSupport, which also
 * seeds the track library.
 */
package com.raldator.napalarm;

import static com.raldator.napalarm.NapTestSupport.drag;
import static com.raldator.napalarm.NapTestSupport.idle;
import static com.raldator.napalarm.NapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.bean.RingBean;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.napalarm.ui.NapAlarmActivity;
import com.raldator.napalarm.ui.NapDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.text.SimpleDateFormat;

import app.core.nap.util.BannerRepository;

@RunWith(RobolectricTestRunner.class)
public class NapAlarmActivityTest {

    /** Now + minutes (the clock may have turned a minute since). */
    private static void assertEndTime(int minutes, View view) {
        long at = System.currentTimeMillis() + minutes * 60_000L;
        SimpleDateFormat format = new SimpleDateFormat("闹钟将于 HH点mm分 响起");
        String text = text(view);
        // A label set just before a minute turned over shows the earlier minute, so the time ten
        // seconds back is also accepted. For example, set at 12:29:55 for 30 minutes, the label
        // shows 12:59; a check at 12:30:02 expects 13:00, and ten seconds back gives 12:59.
        assertTrue(text, text.equals(format.format(at)) || text.equals(format.format(at - 10_000)));
    }

    @Test
    public void setUpANap() {
        NapAlarmActivity activity = NapTestSupport.openNapAlarm().get();
        // The defaults are 30 minutes and the first seeded track.
        assertEquals("30", text(activity.napMinuteView));
        assertEndTime(30, activity.endTimeView);
        assertEquals("海浪", text(activity.napMusicView));

        // scrolling the picker up by two rows (a row is 40 px) makes it 40 minutes
        drag(activity.minutePicker, 150, 70);
        // From the default position 5, two rows up gives 7, and 5 × (7 + 1) = 40 minutes.
        assertEquals(7, activity.minutePicker.getSelectedPosition());
        assertEquals("40", text(activity.napMinuteView));
        assertEndTime(40, activity.endTimeView);

        activity.lunchBreakLayout.performClick();
        // The preset sets 25 minutes and moves the end time with it.
        assertEquals("25", text(activity.napMinuteView));
        assertEndTime(25, activity.endTimeView);

        // stop the music after 10 minutes: the wheel dragged up three rows
        activity.timerStopLayout.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Rows on this wheel are 36 px, so the finger moves 108 px.
        drag(dialog.findViewById(R.id.wheelMinuteView), 150, 150 - 3 * 36);
        assertEquals("10分钟后定时停止", text(dialog.findViewById(R.id.tv_time_stop)));
        dialog.findViewById(R.id.tv_i_know).performClick();
        // Confirming copies the minutes to the stop-timer label.
        assertEquals("10分", text(activity.timerStopMinuteView));

        // the ring picker lists the device's alarm sounds
        activity.ringManager.rings.add(new RingBean(false, "清晨森林里的鸟鸣声音", "content://ring/2"));
        // The sound added above is the one chosen at position 0 below.
        activity.ringNameLayout.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The choice reaches the label only after posted work runs.
        idle(Duration.ZERO);
        // A long name keeps its first eight characters, followed by "...".
        assertEquals("清晨森林里的鸟鸣...", text(activity.ringNameView));

        activity.sureView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NapDetailActivity.class.getName(), started.getComponent().getClassName());
        // The stop timer, the latest nap length and the ring path go to the detail screen as
        // extras.
        assertEquals(10, started.getIntExtra("stop_minute", -1));
        assertEquals(25, started.getIntExtra("end_minute", -1));
        assertEquals("content://ring/2", started.getStringExtra("path"));
        idle(Duration.ofSeconds(1));
        // A second after starting, the start button is hidden and the save-frequency view is
        // shown.
        assertEquals(View.GONE, activity.sureView.getVisibility());
        assertEquals(View.VISIBLE, activity.saveFrequencyView.getVisibility());

        // 102: the nap screen changed the time to 60 minutes
        shadowOf(activity).receiveResult(started, 102, new Intent().putExtra("tempMin", 60));
        assertEquals("60", text(activity.napMinuteView));
        assertEndTime(60, activity.endTimeView);
        // A changed time also brings the start button back.
        assertEquals(View.VISIBLE, activity.sureView.getVisibility());

        // 101: a nap was recorded, this screen closes too
        shadowOf(activity).receiveResult(started, 101, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerPositionsAreFiveMinuteSteps() {
        NapAlarmActivity activity = NapTestSupport.openNapAlarm().get();
        // Two long downward drags push the picker to its first position, 5 minutes, which
        // endMinute also holds.
        drag(activity.minutePicker, 10, 190);
        drag(activity.minutePicker, 10, 190);
        assertEquals(0, activity.minutePicker.getSelectedPosition());
        assertEquals(5, activity.endMinute);
        // a tap on the row below the middle one takes the next step
        drag(activity.minutePicker, 140, 140);
        // The finger does not move, so only the tap's row picks the step.
        assertEquals(1, activity.minutePicker.getSelectedPosition());
        assertEquals("10", text(activity.napMinuteView));
        for (int i = 0; i < 5; i++) {
            // Each upward drag is 180 px; five of them run past the end and stop at position 17.
            drag(activity.minutePicker, 190, 10);
        }
        assertEquals(17, activity.minutePicker.getSelectedPosition());
        assertEquals("90", text(activity.napMinuteView));
        // a time off the grid shows as it is, the picker takes the step below
        activity.onActivityResult(0, 102, new Intent().putExtra("tempMin", 33));
        assertEquals("33", text(activity.napMinuteView));
        // 33 is shown as it is, while the picker goes to position 5, the 30-minute step.
        assertEquals(5, activity.minutePicker.getSelectedPosition());
    }

    @Test
    public void defaultTracksAreSeededOnceAndTheCurrentOneIsThePreference() {
        NapTestSupport.openNapAlarm();
        NapAlarmActivity activity = NapTestSupport.openNapAlarm().get();
        // Opening the screen twice still leaves 40 rows, so the tracks are not seeded again.
        assertEquals(40, LitePal.findAll(HomeBanner.class).size());
        assertEquals(10, LitePal.where("type = ?", "0").find(HomeBanner.class).size());
        assertEquals(30, LitePal.where("type = ?", "1").find(HomeBanner.class).size());
        // Four of the seeded tracks are marked unlocked.
        assertEquals(4, LitePal.where("unlock = ?", "1").find(HomeBanner.class).size());
        // With current_music unset, the current track is 海浪.
        assertEquals("海浪", BannerRepository.getCurrentBanner().getTitle());

        PreferenceUtil.put("current_music", "月光");
        // A stored title selects the row with that title.
        assertEquals("http://audio-cdn.example/white_noise/moonlight.mp3", BannerRepository.getCurrentBanner().getAudio());
        PreferenceUtil.put("current_music", "没有这首");
        // A title with no matching row gives null.
        assertNull(BannerRepository.getCurrentBanner());
        // with no current track the label keeps its text
        activity = Robolectric.buildActivity(NapAlarmActivity.class).setup().get();
        assertEquals("", text(activity.napMusicView));
        assertEquals(40, LitePal.findAll(HomeBanner.class).size());
    }
}
