/*
 * Robolectric tests that drive the alarm screens end to end. They cover the kind picker, the
 * notice screen's saved repeat days, its wheel dialogs and ringtone picker, and the sleeping
 * screen's countdown, ring, snooze, time change and slide-up exit that stores a SleepInfo row.
 * Helpers fake the provider behind ringtone queries, register playable clips and simulate wheel
 * drags. Times are checked against the real clock, so tests first wait until early in a minute.
 */
package com.raldator.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.raldator.alarm.ui.AlarmActivity;
import com.raldator.alarm.ui.NewNoticeActivity;
import com.raldator.alarm.ui.SleepingActivity;
import com.raldator.napalarm.bean.SleepInfo;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import app.alarm.core.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Each ring URI is this prefix plus its provider row id, so 鸟鸣 in row 2 becomes RING + 2.
     */
    static final String RING = "content://media/internal/audio/media/";

    /** The device's alarm sounds as RingtoneManager queries them: 晨光 and 鸟鸣. */
    public static class Rings extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Only URIs containing internal get rows, and the external store gets an empty cursor.
         * Each row holds four positional values, so the query must ask for exactly four columns or
         * MatrixCursor rejects the row.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[]{1, "晨光", "晨光", "a"});
                cursor.addRow(new Object[]{2, "鸟鸣", "鸟鸣", "b"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The screens read the wall clock; stay clear of a minute's end so one test sees one minute. */
    static long now() throws InterruptedException {
        while (TimeUtil.getSecond(System.currentTimeMillis()) > 50) Thread.sleep(200);
        // The loop exits only at second 50 or earlier, which leaves at least nine seconds before
        // the minute changes.
        return System.currentTimeMillis();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static String hm(long millis) { return TimeUtil.formatClockTime(millis); }

    /**
     * The shadow player needs media info registered for a data source before it can play it; this
     * gives the ring a 1000 ms clip with no preparation delay.
     */
    static void playable(int ring) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(RING + ring)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Down, move and up at x 10, ten milliseconds apart, make one straight vertical drag.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Turns a wheel by whole rows (a row is two text heights): positive rows bring later items. */
    static void turn(View wheel, int rows) {
        // A row is two 18 sp text heights in pixels; at scaledDensity 2 that is 72 px, so turning
        // 2 rows drags from 300 up to 156.
        float row = 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
        drag(wheel, 300, 300 - rows * row);
    }

    static View dialog() {
        // Runs posted work first, so a dialog that a click posted is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String waiting(int minutes) {
        // Splits the minutes into hours and the rest, e.g. 75 gives 1小时15分钟 and 0 gives 0小时0分钟.
        return "预计等待时间：" + minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** Under Robolectric the circle's endless bobbing keeps visible()'s idle running frames, so the
     * sleeping screen is resumed without that step; its clock and clicks work the same. */
    static SleepingActivity sleeping(Intent intent) {
        return Robolectric.buildActivity(SleepingActivity.class, intent).create().start().postCreate(null).resume().get();
    }

    @Test
    public void pickKind() {
        AlarmActivity kinds = Robolectric.buildActivity(AlarmActivity.class,
                new Intent().putExtra("security", "key")).setup().get();
        assertEquals(View.VISIBLE, kinds.findViewById(R.id.tvSecurity).getVisibility());
        // Kind 4 is saved in preferences and opens the notice screen, whose title for that kind is
        // 下班.
        kinds.findViewById(R.id.tv_alarm_kind_4).performClick();
        assertEquals(4, PreferenceUtil.getInt("alarmType", 0));
        Intent next = shadowOf(kinds).getNextStartedActivity();
        NewNoticeActivity notice = Robolectric.buildActivity(NewNoticeActivity.class, next).setup().get();
        assertEquals("下班", notice.titleText.getText().toString());
    }

    @Test
    public void setAlarm() throws Exception {
        // Registered under the media authority, so ringtone queries reach Rings.
        Robolectric.setupContentProvider(Rings.class, "media");
        // A saved repeat selection of week index 2 (周三) and month index 14 (15); the screen must
        // restore exactly these two checks.
        String saved = "[{\"type\":\"week\",\"value\":\"周三\",\"checked\":true,\"index\":2},"
                + "{\"type\":\"month\",\"value\":\"15\",\"checked\":true,\"index\":14}]";
        PreferenceUtil.put("notice_repeat", saved);
        long now = now();
        NewNoticeActivity a = Robolectric.buildActivity(NewNoticeActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(a.weekItems.get(2).checked && a.monthItems.get(14).checked);
        assertFalse(a.weekItems.get(3).checked);
        assertEquals(2, a.savedItems.size());
        assertTrue(CacheMemoryUtils.getInstance().<String>get("before_save_notify").contains("周三"));
        // On a fresh screen the ring time is the current clock minute and the ring is the first
        // internal row, 晨光.
        assertEquals(hm(now), text(root, R.id.tv_ring_time));
        assertEquals("晨光", text(root, R.id.tv_ring_name));

        a.findViewById(R.id.sb_shock).performClick();
        assertEquals(View.VISIBLE, a.alarmOpenLayout.getVisibility());

        // The ring-time dialog opens on the current time, so the wait reads zero.
        a.findViewById(R.id.rl_ring_time).performClick();
        View d = dialog();
        assertEquals(hm(now), text(d, R.id.tv_label_title));
        assertEquals(waiting(0), text(d, R.id.tv_time_stop));
        // Hours move toward midday and minutes toward the half hour, so neither wheel wraps and
        // the new time stays on today's date.
        int hours = TimeUtil.getHour(now) < 12 ? 2 : -2;
        turn(d.findViewById(R.id.wheelHourView), hours);
        int minutes = TimeUtil.getMinute(now) < 30 ? 1 : -1;
        turn(d.findViewById(R.id.wheelMinuteView), minutes);
        long ring = now + (hours * 60 + minutes) * 60000L;
        assertEquals(hm(ring), text(d, R.id.tv_label_title));
        // An earlier time means tomorrow: hours −2 and minutes −1 give −121, and (−121 + 1440) %
        // 1440 = 1319, shown as 21小时59分钟.
        assertEquals(waiting((hours * 60 + minutes + 1440) % 1440), text(d, R.id.tv_time_stop));
        // Confirming copies the wheel time to the screen and stores its hour under ringHour.
        d.findViewById(R.id.tv_continue_focus).performClick();
        assertEquals(hm(ring), text(root, R.id.tv_ring_time));
        assertEquals(TimeUtil.getHour(ring), PreferenceUtil.getInt("ringHour", -1));
        // scrolled, then closed with back: the alarm keeps the time it shows
        a.findViewById(R.id.rl_ring_time).performClick();
        turn(dialog().findViewById(R.id.wheelMinuteView), minutes);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals(hm(ring), text(root, R.id.tv_ring_time));

        a.findViewById(R.id.rl_sleep_later).performClick();
        d = dialog();
        // The snooze dialog starts on its off entry; two rows later it reads 5 minutes, which
        // confirming shows as 5分钟.
        assertEquals("关闭再睡一会", text(d, R.id.tv_time_stop));
        turn(d.findViewById(R.id.wheelMinuteView), 2);
        assertEquals("响铃5分钟后再次提醒", text(d, R.id.tv_time_stop));
        d.findViewById(R.id.tv_i_know).performClick();
        assertEquals("5分钟", text(root, R.id.tv_later_minute));
        // reopened on 5 and closed with back: the snooze stays 5
        a.findViewById(R.id.rl_sleep_later).performClick();
        assertEquals("响铃5分钟后再次提醒", text(dialog(), R.id.tv_time_stop));
        ShadowDialog.getLatestDialog().onBackPressed();

        a.findViewById(R.id.rl_ring_name).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is 鸟鸣 with id 2; its clip is registered before the tap so the preview can play.
        playable(2);
        shadowOf(picker.getListView()).performItemClick(1);
        assertTrue(a.ringManager.mediaPlayer.isPlaying());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("鸟鸣", text(root, R.id.tv_ring_name));

        // Saving starts the sleeping screen with the ring minute, a snooze of 5, the alarm switch
        // on and the chosen ring URI; a second later the save button gives way to the frequency
        // text.
        a.findViewById(R.id.tv_sure).performClick();
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(SleepingActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(TimeUtil.getMinute(ring), start.getIntExtra("end_minute", -1));
        assertEquals(5, start.getIntExtra("later_minute", -1));
        assertTrue(start.getBooleanExtra("alarm_switch", false));
        assertEquals(RING + 2, start.getStringExtra("path"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.sureText.getVisibility());
        assertEquals(View.VISIBLE, a.saveFrequencyText.getVisibility());
    }

    @Test
    public void sleepAndWake() throws Exception {
        long now = now();
        long ring = now + 2 * 60000L;
        playable(1);
        SleepingActivity s = sleeping(new Intent().putExtra("alarm_switch", true).putExtra("later_minute", 3)
                .putExtra("end_hour", TimeUtil.getHour(ring)).putExtra("end_minute", TimeUtil.getMinute(ring))
                .putExtra("path", RING + 1));
        View root = s.getWindow().getDecorView();
        // The countdown ends at the start of the ring minute: a start at second 15 leaves 120 − 15
        // = 105 seconds.
        long left = 120 - TimeUtil.getSecond(s.startTime);
        assertEquals(left, s.leftTime);
        assertEquals(hm(ring), text(root, R.id.tv_ring_time));
        // After ten seconds the text shows eleven seconds fewer, and idling the remaining left −
        // 11 seconds brings leftTime to exactly 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(s.formatLeftTime(left - 11), text(root, R.id.remain_sleep_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left - 11));
        assertEquals(0, s.leftTime);
        assertTrue(s.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, s.moreSleepView.getVisibility());
        // At zero the ring plays and the snooze button offers the later_minute value.
        assertEquals("再等3分钟", s.moreSleepView.getText().toString());

        // Snoozing stops the ring and counts to the start of the minute three minutes ahead, e.g.
        // at second 20 that is 180 − 20 = 160 seconds.
        s.moreSleepView.performClick();
        assertFalse(s.mediaPlayer.isPlaying());
        assertEquals(3 * 60 - TimeUtil.getSecond(System.currentTimeMillis()), s.leftTime);
        assertEquals(hm(System.currentTimeMillis() + 3 * 60000L), text(root, R.id.tv_ring_time));

        s.changeTimeView.performClick();
        View d = dialog();
        assertEquals("修改闹钟", text(d, R.id.tv_label_title));
        // A change of ±1 hour keeps the hour wheel from wrapping; the new end is that offset plus
        // the 3 snooze minutes.
        int hours = s.endHour < 12 ? 1 : -1;
        turn(d.findViewById(R.id.wheelHourView), hours);
        d.findViewById(R.id.tv_continue_focus).performClick();
        long changed = System.currentTimeMillis() + (hours * 60 + 3) * 60000L;
        assertEquals(hm(changed), text(root, R.id.tv_ring_time));

        // A 300 px upward drag ends the sleep: the screen finishes with result code 101 and stores
        // exactly one record.
        drag(s.slideUpLayout, 400, 100);
        assertTrue(s.isFinishing());
        assertEquals(101, shadowOf(s).getResultCode());
        List<SleepInfo> records = LitePal.findAll(SleepInfo.class);
        assertEquals(1, records.size());
        SleepInfo record = records.get(0);
        assertEquals("0", record.type);
        // The record's minute is the whole minutes of the first countdown, e.g. left 105 gives 1,
        // and its hour is 0.
        assertEquals(left / 60, record.minute);
        assertEquals(0, record.hour);
        assertEquals(TimeUtil.formatRecordTime(System.currentTimeMillis()), record.time);
        assertEquals(s.startTime, record.startTime);
    }

    @Test
    public void noSnoozeWhenLaterIsOff() throws Exception {
        long ring = now() + 60000L;
        playable(1);
        SleepingActivity s = sleeping(new Intent().putExtra("alarm_switch", true).putExtra("path", RING + 1)
                .putExtra("end_hour", TimeUtil.getHour(ring)).putExtra("end_minute", TimeUtil.getMinute(ring)));
        // With no later_minute extra, one second past zero the ring plays, but the snooze button
        // is disabled and shows a wake-up message instead of an offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s.leftTime + 1));
        assertTrue(s.mediaPlayer.isPlaying());
        assertFalse(s.moreSleepView.isEnabled());
        assertEquals("时间到了，该起来了", s.moreSleepView.getText().toString());
    }

    @Test
    public void alarmOffKeepsCountingPastTheEndTime() throws Exception {
        long end = now() + 60000L;
        SleepingActivity s = sleeping(new Intent()
                .putExtra("end_hour", TimeUtil.getHour(end)).putExtra("end_minute", TimeUtil.getMinute(end)));
        long left = s.leftTime;
        // With the alarm off, the countdown runs on below zero, so the record's minute is the
        // elapsed time: left 50 and leftTime −61 give 111 / 60 = 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 60));
        drag(s.slideUpLayout, 400, 100);
        assertEquals((left - s.leftTime) / 60, LitePal.findAll(SleepInfo.class).get(0).minute);
    }

    @Test
    public void waitingAndCountdownAcrossHourAndDay() throws Exception {
        NewNoticeActivity notice = Robolectric.buildActivity(NewNoticeActivity.class).setup().get();
        SleepingActivity s = sleeping(new Intent());
        // The offsets cover the same minute, one minute, both sides of an hour, many hours and the
        // last minutes before a full day, so hour and day wrap are checked on both screens.
        for (int minutes : new int[]{0, 1, 59, 61, 75, 600, 1380, 1430, 1439}) {
            long now = now(), at = now + minutes * 60000L;
            int h = TimeUtil.getHour(at), m = TimeUtil.getMinute(at);
            assertEquals(waiting(minutes), notice.getWaitingTimeText(h, m));
            assertEquals(waiting(minutes), s.buildWaitingText(h, m));
            s.endHour = h;
            s.endMinute = m;
            s.updateCountdown();
            // leftTime counts to the start of the end minute but never drops below 1: at second
            // 20, offset 0 gives max(1, −20) = 1 and offset 1 gives 40.
            assertEquals(Math.max(1, minutes * 60 - TimeUtil.getSecond(now)), s.leftTime);
        }
        assertEquals("剩余时间 01:02:05", s.formatLeftTime(3725L));
    }
}
