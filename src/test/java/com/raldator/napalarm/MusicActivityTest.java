/*
 * Walks the sound library screen under Robolectric. The test opens it from the nap screen,
 * switches between its two tabs, previews tracks in the pager dialog, and makes one the current
 * music, which the nap screen then shows. Opening the nap screen through NapTestSupport seeds the
 * track library. The purchase flag set for the member check is static, so it is reset at the end
 * of that test.
 */
package com.raldator.napalarm;

import static com.raldator.napalarm.NapTestSupport.idle;
import static com.raldator.napalarm.NapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ms.banner.Banner;
import com.raldator.billing.PurchaseStore;
import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.ui.MusicActivity;
import com.raldator.napalarm.ui.NapAlarmActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    private static View item(MusicActivity activity, int position) {
        activity.musicList.measure(0, 0);
        // Laying out at 320 × 2000 px makes the RecyclerView bind holders for the rows read here.
        // findViewHolderForAdapterPosition gives null for a row that was not laid out.
        activity.musicList.layout(0, 0, 320, 2000);
        return activity.musicList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DataSource source(String track) {
        // The player is expected to get the audio URL built from the track's file name.
        return DataSource.toDataSource("http://audio-cdn.example/white_noise/" + track + ".mp3");
    }

    @Test
    public void chooseATrackInTheLibrary() {
        ActivityController<NapAlarmActivity> nap = NapTestSupport.openNapAlarm();
        NapAlarmActivity napActivity = nap.get();
        NapTestSupport.registerTracks("content://ring/1");
        napActivity.musicLayout.performClick();
        Intent intent = shadowOf(napActivity).getNextStartedActivity();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();

        // Without a purchase the top layout stays hidden.
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        // The default tab lists the ten type "0" tracks seeded by the nap screen, and the light
        // music tab lists the thirty of type "1".
        assertEquals(10, activity.bannerAdapter.getItemCount());
        assertEquals("海浪", text(item(activity, 0).findViewById(R.id.tv_nap_music_title)));
        activity.lightMusicTab.performClick();
        assertEquals(30, activity.bannerAdapter.getItemCount());
        assertEquals("单调", text(item(activity, 3).findViewById(R.id.tv_nap_music_title)));

        // the preview dialog opens on the tapped track and plays it
        item(activity, 3).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Banner banner = dialog.findViewById(R.id.banner_music);
        // The dialog's pager opens at the tapped position.
        assertEquals(3, banner.getCurrentItem());
        // Playback starts only after 50 ms of fake time has passed.
        idle(Duration.ofMillis(50));
        assertTrue(activity.player.isPlaying());
        assertEquals(source("monotonous"), shadowOf(activity.player.mediaPlayer).getDataSource());

        // pause, page on to the next track, play it
        dialog.findViewById(R.id.iv_music_status).performClick();
        assertFalse(activity.player.isPlaying());
        banner.setCurrentItem(4);
        // 600 ms lets the page change settle before play is pressed again.
        idle(Duration.ofMillis(600));
        dialog.findViewById(R.id.iv_music_status).performClick();
        idle(Duration.ofMillis(50));
        assertTrue(activity.player.isPlaying());
        assertEquals(source("first_love"), shadowOf(activity.player.mediaPlayer).getDataSource());

        // "use" makes it the current music, shown back on the nap screen
        dialog.findViewById(R.id.tv_music_use).performClick();
        idle(Duration.ZERO);
        assertFalse(activity.player.isPlaying());
        assertTrue(activity.isFinishing());
        // "Use" stores the title under current_music; the nap screen shows it after a pause and
        // resume.
        assertEquals("初恋", PreferenceUtil.getString("current_music", ""));
        nap.pause().resume();
        assertEquals("初恋", text(napActivity.napMusicView));

        // a member sees the top layout
        PurchaseStore.setPurchasedForTest("vip_year");
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        // Clearing the static purchase keeps later tests on the non-member path.
        PurchaseStore.setPurchasedForTest(null);
    }

    @Test
    public void aTabWithoutTracksShowsNone() {
        // Only the database is set up here, with nothing seeded, so the library holds just the one
        // row saved below.
        NapAlarmActivity.initBannerDatabase();
        HomeBanner rain = new HomeBanner();
        rain.setType("1");
        rain.setTitle("雨声");
        rain.save();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        activity.lightMusicTab.performClick();
        assertEquals("雨声", text(item(activity, 0).findViewById(R.id.tv_nap_music_title)));
        activity.whiteNoiseTab.performClick();
        // A tab with no rows of its type shows an empty list.
        assertEquals(0, activity.bannerAdapter.getItemCount());
    }
}
