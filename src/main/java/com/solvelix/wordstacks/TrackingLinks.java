/*
 * Opens an app through four parallel static string tables indexed by app index: when the package
 * named by prefixes[i] + keys[i] is installed, track() launches it, otherwise it opens a tracking
 * URL built from paths and campaigns in the browser. The length of keys bounds the lookups in
 * prefixes too.
 */
package com.solvelix.wordstacks;

class TrackingLinks {
    static String[] prefixes;
    static String[] keys;
    static String[] paths;
    static String[] campaigns;

    public static int track(int appIndex, int trackingIndex, String subId) {
        if (isTracked(appIndex)) {
            markTracked(appIndex);
        } else {
            Browser.openUrl(buildUrl(appIndex, trackingIndex, subId));
        }
        return 0;
    }

    /**
     * Linear search for the first exact match; returns -1 when the key is absent or keys is empty.
     */
    public static int indexOfKey(String key) {
        for (int i = 0; i < Utils.arrayLength(keys); i += 1) {
            if (keys[i].compareTo(key) == 0) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isTracked(int index) {
        if (index >= 0 && index < Utils.arrayLength(keys)) {
            String compositeKey = prefixes[index] + keys[index];
            return Browser.isPackageInstalled(compositeKey);
        }
        return false;
    }

    public static int markTracked(int index) {
        if (index >= 0 && index < Utils.arrayLength(keys)) {
            Browser.launchPackage(prefixes[index] + keys[index]);
        }
        return 0;
    }

    public static String buildUrl(int appIndex, int trackingIndex, String subId) {
        String path = getPath(appIndex);
        // Out-of-range indices give an empty path or campaign, but a URL is still built. Path p,
        // campaign c and subId s give base + p?campaign=c&creative=s, and an empty subId leaves
        // out the creative part.
        String url = "https://app.adjust.net.in/" + path;

        String campaign = getCampaign(trackingIndex);
        String campaignParam = url + "?campaign=" + campaign;

        if (subId.compareTo("") != 0) {
            String creativeParam = "&creative=" + subId;
            campaignParam = campaignParam + creativeParam;
        }

        return campaignParam;
    }

    public static String getPath(int index) {
        return (index >= 0 && index < Utils.arrayLength(paths)) ? paths[index] : "";
    }

    public static String getCampaign(int index) {
        return (index >= 0 && index < Utils.arrayLength(campaigns)) ? campaigns[index] : "";
    }
}
