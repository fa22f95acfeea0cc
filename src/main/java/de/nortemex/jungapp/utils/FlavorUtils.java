/*
 * Decides whether the build is the remote version by parsing the app's version name: major above
 * 1, or major 1 with minor at least 4.
 */
package de.nortemex.jungapp.utils;

import de.nortemex.jungapp.BuildConfig;

public class FlavorUtils {

    private static final String FLAVOR_PANELS = "panels";
    private static final String FLAVOR_PANELS_SC5 = "panelssc5";
    private static final String FLAVOR_SVSERVER = "svserver";
    private static final String FLAVOR_CROSSWALK = "svcrosswalk";

    /**
     * Always true, so isRemoteVersion depends only on the version name.
     */
    private boolean isSvServerFlavor() {
        return true;
    }

    public boolean isRemoteVersion() {
        return isSvServerFlavor() && isRemoteVersionCode(BuildConfig.VERSION_NAME);
    }

    /**
     * Examples: "1.4.0" and "2" give true; "1.3.9" and "1" give false. Only the first two parts
     * are read, and a part that is not an integer throws NumberFormatException.
     */
    public boolean isRemoteVersionCode(String version) {
        String[] parts = version.split("\\.");
        switch (parts.length) {
            case 0:
                return false;
            case 1:
                return Integer.valueOf(parts[0]) > 1;
            default:
                if (Integer.valueOf(parts[0]) > 1) return true;
                if (Integer.valueOf(parts[0]) == 1 && Integer.valueOf(parts[1]) >= 4) return true;
                return false;
        }
    }
}
