/*
 * Maps profile icon indexes to portrait and icon asset names and reports which icons are
 * collected. Ids 1 to 25 always count as collected, and higher ids are read from the bits of
 * stored value 0 of the instance registered by initCollection. The sprite sheet is loaded at most
 * once per process through the static loaded flag.
 */
package com.solvelix.wordstacks;

class ProfileIconCollection extends PuzzleState {
    static boolean loaded = false;
    static ProfileIconCollection instance = null;

    public static int loadAssets() {
        if (!loaded) {
            AssetLoader.loadSheet("spritesheet/", "profile_icon.json", "art/", false, true);
            loaded = true;
        }

        return 0;
    }

    /**
     * Negative indexes are flipped, and anything above 25 becomes index % 25 + 1: 26 gives 2, 50
     * gives 1, -30 gives 6, and 25 stays 25. Zero stays 0.
     */
    public static int wrapIndex(int index) {
        if (index < 0) {
            index *= -1;
        }

        if (index > 25) {
            index = index % 25 + 1;
        }

        return index;
    }

    public static String facebookPictureUrl(String fbId, int sizeInPixels) {
        // An empty id gives ""; otherwise the picture is requested square, with sizeInPixels as
        // both width and height.
        return fbId.length() != 0 ? "https://graph.facebook.com/" + fbId + "/picture?width=" + String.valueOf(sizeInPixels) + "&height=" + String.valueOf(sizeInPixels) : "";
    }

    public static String portraitName(int index) {
        // Index 0 gives "". Other indexes are wrapped and padded to three digits, so 7 or -7 gives
        // "portrait007" and 30 gives "portrait006".
        if (index != 0) {
            int icon = wrapIndex(index);
            return icon < 10 ? "portrait00" + String.valueOf(icon) : (icon < 100 ? "portrait0" + String.valueOf(icon) : "portrait" + String.valueOf(icon));
        } else {
            return "";
        }
    }

    public static String profileIconPath(int index) {
        if (index != 0) {
            // Uses the same wrapping and padding as portraitName, so 12 gives
            // "profile_icon/profile012".
            int icon = wrapIndex(index);
            return icon < 10 ? "profile_icon/profile00" + String.valueOf(icon) : (icon < 100 ? "profile_icon/profile0" + String.valueOf(icon) : "profile_icon/profile" + String.valueOf(icon));
        } else {
            return "";
        }
    }

    public static boolean isCollected(int icon_id) {
        if (icon_id < 1) {
            return false;
        } else if (icon_id <= 25) {
            return true;
        } else {
            // ids above 25 are unlocked through the bits of stored value 0
            if (instance != null) {
                // Id 26 maps to bit 0 and id 57 to bit 31. Because the test is equality rather
                // than a sign check, bit 31 still works. Id 58 and above fall in column 1 or later
                // and return false.
                int id = icon_id - 26;
                int col = id / 32;
                int bit = id % 32;
                if (col == 0) {
                    return (instance.getExpected(0) & 1 << bit) == 1 << bit;
                }
            }
            return false;
        }
    }

    public static IntSet collectedIds() {
        IntSet ids = new IntSet();
        ids.reset();
        // Only ids 25 down to 1 are checked, so the set always holds those 25 base ids, added in
        // descending order, and never any unlocked higher ids.
        for (int i = 25; i >= 1; --i) {
            if (isCollected(i)) {
                ids.add(i);
            }
        }
        return ids;
    }

    public final ProfileIconCollection initCollection() {
        super.register("portrait_collection", 2);
        // isCollected reads stored value 0 through this static reference, so higher ids read as
        // not collected until this runs.
        instance = this;
        setBit(0, true);
        return this;
    }

    @Override
    public final int onVersionLoaded(int version) {
        return 0;
    }

    @Override
    public final int onHide() {
        return 0;
    }
}
