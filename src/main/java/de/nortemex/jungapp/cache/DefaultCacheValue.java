/*
 * Supplies the "off" cache-cleaning constant as a string, the default for a string-valued
 * preference.
 */
package de.nortemex.jungapp.cache;

import de.nortemex.jungapp.Constants;

public class DefaultCacheValue {
    private static String defaultCacheValue = String.valueOf(Constants.KEY_CLEAN_CACHE_OFF);
    public static String getDefaultCacheValue() {
        return defaultCacheValue;
    }
}
