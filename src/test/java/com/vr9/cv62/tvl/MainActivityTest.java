/*
 * Drives the main screen through Robolectric. It switches its four tabs, also across a recreate,
 * and taps the home posters. It checks the storage and camera explanation before any permission
 * request, the toast after a denial, and the dropping of fast second clicks. It also covers tab
 * three's banner and article screen, and the settings rows. Each test starts from a newly set up
 * activity, kept with its controller. Started activities are read back as intents in order through
 * next(), and dialogs and toasts through Robolectric shadows.
 */
package com.vr9.cv62.tvl;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ms.banner.Banner;
import com.raldator.alarm.ui.AlarmActivity;
import com.raldator.medicine_alarm.ui.MedicineListActivity;
import com.raldator.napalarm.ui.NapAlarmActivity;
import com.raldator.pregnancy.ui.PregnancyActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i must match activity.tabIds[i] and activity.fragments[i]. The tests check that tab i
     * shows a fragment of TABS[i].
     */
    private static final Class<?>[] TABS = {HomeFragment.class, TabTwoFragment.class, TabThreeFragment.class, SettingFragment.class};

    /**
     * Kept so a test can call recreate() and rebuild the activity from its saved state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idling after the click lets the fragment transaction run before visibility is checked.
     */
    private void tab(int index) {
        activity.findViewById(activity.tabIds[index]).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off Robolectric's queue, or returns null when none is left.
     * The tests use that null to prove nothing was opened.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Consumes one started intent. It checks the target class and that the app key was passed
     * along in the "security" extra.
     */
    private void assertOpened(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_BF_APP_KEY", intent.getStringExtra("security"));
    }

    /** A tap on the poster, after the last tap's debounce and fast-click windows have passed. */
    private void tap(int id) {
        // Moves the main looper's clock on, so earlier click windows have closed before this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        idle();
    }

    /** Confirms the explanation, which comes before any system request, then denies what was asked. */
    private void denyRequest(String explanation) {
        // The explanation shows as the latest AlertDialog, before anything has been asked of the
        // system.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(explanation, shadowOf(dialog).getMessage().toString());
        // No started intent yet proves that the system request waits for the explanation to be
        // confirmed.
        assertNull(next());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = next();
        // Android's requestPermissions starts an intent with this action, so the request can be
        // read back like any started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One DENIED result for each permission actually asked. The toast can then be checked
        // against what the screen chose to ask for.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Delivered as the result of that request intent. The activity's permission callback then
        // sees the names and the all-denied results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
    }

    @Test
    public void switchesBetweenTheFourTabs() {
        // Visits every tab, goes back to home, then goes to tab three again, so showing an already
        // created fragment is covered too.
        for (int i : new int[]{1, 2, 3, 0, 2}) {
            tab(i);
            for (int j = 0; j < 4; j++) {
                Fragment f = activity.fragments[j];
                // Only the selected slot may be visible; the others are either not yet made (null)
                // or hidden.
                assertEquals(i == j, f != null && f.isVisible());
            }
            assertTrue(TABS[i].isInstance(activity.fragments[i]));
        }
    }

    @Test
    public void rebuiltActivityKeepsOneFragmentPerTab() {
        // The settings tab is selected before the rebuild, so the restored fragment manager
        // already holds fragments when tabs are clicked again.
        tab(3);
        activity = controller.recreate().get();
        for (int i : new int[]{1, 3}) {
            tab(i);
            List<Fragment> held = activity.getSupportFragmentManager().getFragments();
            // More than four would mean that restored fragments and newly made ones live side by
            // side.
            assertTrue(held.size() <= 4);
            for (Fragment f : held) {
                assertEquals(TABS[i].isInstance(f), f.isVisible());
            }
        }
    }

    @Test
    public void homePostersOpenAlarmMedicineAndNap() {
        tap(R.id.iv_poster_top);
        assertOpened(AlarmActivity.class);
        tap(R.id.iv_poster_2);
        assertOpened(NapAlarmActivity.class);

        // All three permissions missing, so the explanation and the toast must name both storage
        // and camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        tap(R.id.iv_poster_1);
        denyRequest("存储权限:用于从相册选取药品照片\n\n相机权限：用于拍摄药品照片");
        assertEquals("请到设置-应用-权限管理中开启存储相机权限", ShadowToast.getTextOfLatestToast());
        // After the denial, the medicine list must not open.
        assertNull(next());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        // Clears the recorded dialogs, so the null at the end proves no explanation is shown once
        // everything is granted.
        ShadowAlertDialog.reset();
        tap(R.id.iv_poster_1);
        assertOpened(MedicineListActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialToastNamesOnlyTheMissingPermissions() {
        // Only the camera is missing, so the explanation and the toast must name the camera alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        tap(R.id.iv_poster_1);
        denyRequest("相机权限：用于拍摄药品照片");
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The reverse case: storage alone is missing and named.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        tap(R.id.iv_poster_1);
        denyRequest("存储权限:用于从相册选取药品照片");
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void fastClicksAreDropped() {
        tap(R.id.iv_poster_top);
        assertOpened(AlarmActivity.class);
        // Right after: the debouncer is re-enabled, but isFastClick still drops it.
        activity.findViewById(R.id.iv_poster_2).performClick();
        // The click is within the fast-click window, so nothing is started.
        idle();
        assertNull(next());
        tap(R.id.iv_poster_2);
        assertOpened(NapAlarmActivity.class);
    }

    @Test
    public void tabTwoShowsTheAppNameAndOpensPregnancy() {
        tab(1);
        assertEquals("时间管家", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        tap(R.id.iv_tab_one);
        assertOpened(PregnancyActivity.class);
    }

    @Test
    public void tabThreeShowsTodayAndABannerOfArticles() {
        tab(2);
        // Today in the default zone, formatted with the pattern tab three uses.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        Banner banner = activity.findViewById(R.id.banner);
        TextView title = activity.findViewById(R.id.tv_title);
        TextView content = activity.findViewById(R.id.tv_content);
        // Three article pages. The first title shows before any swipe.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("闽南指哪里", title.getText().toString());
        // Idling runs the page change, which updates the title and content views.
        banner.setCurrentItem(1);
        idle();
        assertEquals("四大传统节日的由来", title.getText().toString());
        assertEquals("各自充满深厚的文化意蕴", content.getText().toString());
        // Without smooth scrolling the scroll position jumps at once, which currentPage relies on.
        banner.setCurrentItem(2, false);
        idle();
        assertEquals("护眼小方法", title.getText().toString());
        // Tapping the shown page opens the long article with that page's image resource in "src".
        currentPage(banner).performClick();
        Intent intent = next();
        assertEquals(EveryDayLongActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.mipmap.ic_tab3_content_3, intent.getIntExtra("src", 0));

        EveryDayLongActivity article = Robolectric.buildActivity(EveryDayLongActivity.class, intent).setup().get();
        ImageView image = article.findViewById(R.id.iv_long);
        // The article image is expected to fill the screen width, with its height scaled by
        // 978/375. For example, a width of 750 gives a height of 1956. Integer division drops any
        // fraction.
        int width = article.getResources().getDisplayMetrics().widthPixels;
        // Lets layout and any posted resizing run before the size is read.
        idle();
        assertEquals(width, image.getWidth());
        assertEquals(width * 978 / 375, image.getHeight());
        article.findViewById(R.id.tv_long_back).performClick();
        // The back text finishes the article screen.
        assertTrue(article.isFinishing());
    }

    private static View currentPage(Banner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // ViewPager lays pages side by side, one width apart. The page whose left edge equals
            // the scroll position is the one on screen.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(i);
            }
        }
        // Fails the test when no child lines up, for example while a smooth scroll is still
        // running.
        throw new AssertionError("no page shown");
    }

    @Test
    public void settingsTabSharesTheAppAndTellsItsVersion() {
        tab(3);
        // Children in the order the settings view adds them: the icon at 0, the app name at 1, the
        // slogan at 2, then one row per option from 3 on.
        ViewGroup settings = activity.findViewById(R.id.settingView);
        assertEquals("时间管家", text(settings, 1));
        assertEquals("时间管家，让每一天都尽在掌握", text(settings, 2));
        assertEquals("分享应用", text(settings, 3));
        settings.getChildAt(3).performClick();
        // Sharing goes through a chooser, which wraps the ACTION_SEND intent carrying the text.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("推荐你使用时间管家", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("关于我们", text(settings, 4));
        settings.getChildAt(4).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The version comes from the app's version name. Showing the dialog must not close the
        // activity.
        assertEquals("时间管家\n版本 1.0", shadowOf(about).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * Assumes the child at that index is a TextView; the icon at 0 is not.
     */
    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }
}
