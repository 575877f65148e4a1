package core.common.tools.util;

import com.blankj.utilcode.util.CacheMemoryUtils;

/**
 * The app's memory cache: utilcodex's CacheMemoryUtils.
 */
public class CacheManager {
    public static CacheMemoryUtils getInstance() {
        return CacheMemoryUtils.getInstance();
    }
}
