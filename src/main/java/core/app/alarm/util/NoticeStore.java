package core.app.alarm.util;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * The alarm's saved repeat items, kept as JSON in preferences under "notice_repeat".
 */
public class NoticeStore {
    private static final String KEY = "notice_repeat";
    /**
     * This is empty until init runs, and stays empty when nothing was saved.
     */
    private static String json = "";

    /** Reads the saved items from preferences. */
    public static void init() {
        // getJson returns what was read here. A later save is seen only after calling init again.
        json = PreferenceUtil.getString(KEY, "");
    }

    public static String getJson() {
        return json;
    }
}
