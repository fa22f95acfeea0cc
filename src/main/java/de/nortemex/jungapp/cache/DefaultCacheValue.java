package de.nortemex.jungapp.cache;

/**
 * Holds the default for the "clean_cache" preference.
 */
public class DefaultCacheValue {
    /**
     * Kept as a String because the preference is read with getString and then parsed. In
     * DeleteCacheDialog, 2 selects the "off" option.
     */
    private static String defaultCacheValue = String.valueOf(2);
    public static String getDefaultCacheValue() {
        return defaultCacheValue;
    }
}
