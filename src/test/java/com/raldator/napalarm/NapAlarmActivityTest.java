package com.raldator.napalarm;

import static com.raldator.napalarm.NapTestSupport.drag;
import static com.raldator.napalarm.NapTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldator.napalarm.bean.RingBean;
import com.raldator.napalarm.ui.NapAlarmActivity;
import com.raldator.napalarm.ui.NapDetailActivity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NapAlarmActivityTest {

    /** The end time text says now + minutes (the clock may have turned a minute since). */
    private static void assertEndTime(int minutes, TextView view) {
        String[] texts = new String[2];
        for (int i = 0; i < 2; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() + minutes * 60_000L - i * 10_000L);
            texts[i] = String.format("闹钟将于 %02d点%02d分 响起", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
        String text = view.getText().toString();
        assertTrue(text, text.equals(texts[0]) || text.equals(texts[1]));
    }

    @Test
    public void setUpANap() {
        NapAlarmActivity activity = NapTestSupport.openNapAlarm();
        assertEquals(View.VISIBLE, activity.securityView.getVisibility());
        assertEquals("30", activity.napMinuteView.getText().toString());
        assertEndTime(30, activity.endTimeView);
        assertEquals("海浪", activity.napMusicView.getText().toString());

        // scrolling the picker up by two rows (a row is 40 px) makes it 40 minutes
        drag(activity.minutePicker, 150, 70);
        assertEquals(7, activity.minutePicker.getSelectedPosition());
        assertEquals("40", activity.napMinuteView.getText().toString());
        assertEndTime(40, activity.endTimeView);

        activity.findViewById(R.id.fl_lunch_break).performClick();
        assertEquals(4, activity.minutePicker.getSelectedPosition());
        assertEquals("25", activity.napMinuteView.getText().toString());
        assertEndTime(25, activity.endTimeView);

        // stop the music after 10 minutes: the wheel dragged up three rows
        activity.timerStopLayout.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView<?> wheel = dialog.findViewById(R.id.wheelMinuteView);
        drag(wheel, 150, 150 - 3 * 36);
        assertEquals("10分钟后定时停止", ((TextView) dialog.findViewById(R.id.tv_time_stop)).getText().toString());
        dialog.findViewById(R.id.tv_i_know).performClick();
        assertEquals("10分", activity.timerStopMinuteView.getText().toString());

        // the ring picker lists the device's alarm sounds
        activity.presenter.rings.add(new RingBean(false, "清晨森林里的鸟鸣声音", "content://ring/2"));
        activity.ringNameLayout.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals("清晨森林里的鸟鸣...", activity.ringNameView.getText().toString());

        activity.sureView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NapDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra("stop_minute", -1));
        assertEquals(25, started.getIntExtra("end_minute", -1));
        assertEquals("content://ring/2", started.getStringExtra("path"));
        idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.sureView.getVisibility());
        assertEquals(View.VISIBLE, activity.saveFrequencyView.getVisibility());

        // 102: the nap screen changed the time to 60 minutes
        shadowOf(activity).receiveResult(started, 102, new Intent().putExtra("tempMin", 60));
        assertEquals("60", activity.napMinuteView.getText().toString());
        assertEquals(11, activity.minutePicker.getSelectedPosition());
        assertEndTime(60, activity.endTimeView);
        assertEquals(View.VISIBLE, activity.sureView.getVisibility());
        assertEquals(View.GONE, activity.saveFrequencyView.getVisibility());

        // 101: a nap was recorded, this screen closes too
        shadowOf(activity).receiveResult(started, 101, null);
        assertTrue(activity.isFinishing());
    }
}
