package app.core.nap.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.raldator.billing.PurchaseStore;
import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.litepal.LitePal;

import app.alarm.core.util.TimeUtil;

import java.util.List;

/**
 * The tracks of the music library (the current one is the row titled by the "current_music"
 * preference), time formatting of the nap screens, and the purchase checks of the library.
 */
public class BannerRepository {
    /**
     * Time of the last tap that isFastClick counted, shared by every caller in the process.
     */
    private static long lastClickTime;

    /** Shows the picture of the current track as the screen's background. */
    public static void applyScreenImage(Activity activity, ImageView imageView) {
        HomeBanner banner = getCurrentBanner();
        if (banner != null) {
            // When no track matches, the image stays as it was.
            imageView.setImageResource(banner.getResSrc());
        }
    }

    public static HomeBanner getCurrentBanner() {
        List<HomeBanner> banners = LitePal.where("title = ?", PreferenceUtil.getString("current_music", "")).find(HomeBanner.class);
        // When several rows share the title, only the first is used. When none matches, the result
        // is null.
        return banners.isEmpty() ? null : banners.get(0);
    }

    /** "7" becomes "07"; longer strings are kept. */
    public static String formatTwoDigits(String s) {
        return TimeUtil.padTwoDigits(s);
    }

    public static int getHour(long millis) {
        return TimeUtil.getHour(millis);
    }

    public static int getMinute(long millis) {
        return TimeUtil.getMinute(millis);
    }

    /** True for a tap within half a second of the last one counted. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A fast tap does not move the window. Taps 400 ms apart therefore pass every other one
        // (0, 800, 1600). abs also treats a clock set back by under 500 ms as fast.
        if (Math.abs(now - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Bought the monthly membership. */
    public static boolean isAllowedA(Context context) {
        // Each check asks about one product id on its own. A caller that accepts any membership
        // must combine them.
        return PurchaseStore.isPurchased(context, "vip_month");
    }

    /** Bought the yearly membership. */
    public static boolean isAllowedB(Context context) {
        return PurchaseStore.isPurchased(context, "vip_year");
    }

    /** Bought the lifetime membership. */
    public static boolean isAllowedC(Context context) {
        return PurchaseStore.isPurchased(context, "vip_forever");
    }

    /** Has a running trial of the membership. */
    public static boolean isAllowedD(Context context) {
        return PurchaseStore.isPurchased(context, "vip_trial");
    }
}
