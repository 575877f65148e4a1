/*
 * Checks the pregnancy screen from two sides. Through the UI, picking a last period day in the
 * date dialog must show that day, the due date 280 days later, and the weeks and days already
 * passed. Through the static helpers dueDate and daysAlong, the due date must be 280 days on and
 * elapsed time must count whole calendar days in a fixed time zone. The second test changes the
 * process-wide default zone, so it puts the old zone back whatever happens.
 */
package com.raldator.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.pregnancy.ui.PregnancyActivity;
import com.vr9.cv62.tvl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PregnancyActivityTest {

    /**
     * Casts the view to TextView, so it suits only text views; it returns the shown text as a
     * plain String.
     */
    private static String text(PregnancyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingTheLastPeriodShowsDueDateAndWeeks() {
        // The screen reads the "security" extra. With this key, the test expects tvSecurity, the
        // licence notice, to be visible after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PregnancyActivity.class)
                .putExtra("security", "YOUR_BF_APP_KEY");
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
        // Same pattern as the screen's own labels, so the expected strings match character for
        // character in the default locale and zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // Each row is days back from today, expected weeks, expected days: 30 = 4 × 7 + 2 and 100
        // = 14 × 7 + 2.
        int[][] picks = {{30, 4, 2}, {100, 14, 2}};
        for (int[] pick : picks) {
            activity.findViewById(R.id.tv_last_period).performClick();
            // The click on tv_last_period opens a new DatePickerDialog, which is then the latest
            // dialog.
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // No day after today is offered.
            assertTrue(dialog.getDatePicker().getMaxDate() <= System.currentTimeMillis());
            // With the check above, the picker's upper limit must lie within the last 24 hours, so
            // today is the latest day offered and no earlier day is the limit.
            assertTrue(dialog.getDatePicker().getMaxDate() > System.currentTimeMillis() - 86400000L);
            Calendar day = Calendar.getInstance();
            // Counts back from the current moment, so the picked day moves with the run date; only
            // the expected weeks and days stay fixed.
            day.add(Calendar.DAY_OF_MONTH, -pick[0]);
            dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs what the positive button posted, so the labels are updated before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("末次月经第一天：" + format.format(day.getTime()), text(activity, R.id.tv_last_period));
            // Moves the same Calendar on after it has served the last-period check, so order
            // matters here.
            day.add(Calendar.DAY_OF_MONTH, 280);
            assertEquals("预产期：" + format.format(day.getTime()), text(activity, R.id.tv_due_date));
            assertEquals("已怀孕：" + pick[1] + "周" + pick[2] + "天", text(activity, R.id.tv_pregnant_weeks));
        }
    }

    @Test
    public void dueDateIs280DaysOnAndWeeksCountWholeDays() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide. A zone with a daylight-saving change lets the day
        // count be checked across a 23-hour day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Calendar lastPeriod = Calendar.getInstance();
            // clear() zeroes the hour, minutes, seconds and milliseconds, so the last period
            // starts exactly at midnight.
            lastPeriod.clear();
            lastPeriod.set(2024, Calendar.JANUARY, 1);
            // Months from January through September of a leap year sum to 274 days; 280 is six
            // days more, which lands on the seventh of October.
            Calendar due = PregnancyActivity.dueDate(lastPeriod);
            assertEquals(2024, due.get(Calendar.YEAR));
            assertEquals(Calendar.OCTOBER, due.get(Calendar.MONTH));
            assertEquals(7, due.get(Calendar.DAY_OF_MONTH));

            // Whole days whatever the hour, also across the clock change of 31 March.
            Calendar today = Calendar.getInstance();
            // Sixty days and 23.5 hours have passed. Rounding the milliseconds would give 61, so
            // 60 shows that the partial day is dropped.
            today.set(2024, Calendar.MARCH, 1, 23, 30);
            assertEquals(60, PregnancyActivity.daysAlong(lastPeriod, today));
            // The lost hour makes this 91 days minus 50 minutes in elapsed time. Flooring the
            // milliseconds would give 90, so 91 means calendar days are counted.
            today.set(2024, Calendar.APRIL, 1, 0, 10);
            assertEquals(91, PregnancyActivity.daysAlong(lastPeriod, today));
            assertEquals(0, PregnancyActivity.daysAlong(lastPeriod, lastPeriod));
        } finally {
            // Restores the zone saved before the change, even when an assertion fails, so later
            // tests run in the usual default.
            TimeZone.setDefault(zone);
        }
    }
}
