package common.time.keeper.core;

/**
 * App-wide settings; settingsOptions names the rows of the settings tab, in order.
 */
public class AppConfig {
    /**
     * Adding or reordering entries here changes the rows of the settings tab.
     */
    public static final String[] settingsOptions = {"分享应用", "关于我们"};
}
