/*
 * Static session helpers over a shared GameCore, AppBase and GameScreen2, plus a cached display
 * width and height. Most methods forward a single call to game. updateDisplaySize refreshes the
 * cached size and can query the orientation. recordUniqueCells walks the game's item points and
 * skips repeated coordinates.
 */
package com.solvelix.wordstacks;

class SessionState {

    public static int getCachedHeight() {
        return cachedHeight;
    }

    public static int getCachedWidth() {
        return cachedWidth;
    }

    public static void crash() {
        // The trailing throw null ends the method abruptly even if throwRuntime returns, because
        // throwing null raises a NullPointerException.
        Utils.throwRuntime("");
        throw null;
    }

    public static void recordUniqueCells() {
        Point2[] items = SessionState.game.getItems();

        IntSubtractor3 seen = new IntSubtractor3();
        seen.reset();

        FluentNoOpList list = new FluentNoOpList();
        list.self();

        // Keys stay distinct only while y lies in 0..65535. For example, (3, 5) gives 196608 | 5 =
        // 196613.
        for(int i = 0; i < Utils.arrayLength(items); ++i) {
            // both coordinates packed into one lookup key
            int key = (items[i].x << 16) | items[i].y;
            if(!seen.containsKey(key)) {
                FluentNoOp noop = new FluentNoOp();
                noop.withBounds(items[i].x, items[i].y);
                seen.put(key, noop);
                list.add(noop);
            }
        }

        list.toArray();

        Point2 def = SessionState.game.getDefaultItem();

        // With no default item, the cached display size serves as the fallback bounds.
        if (def != null)
        {
            FluentNoOp bounds = new FluentNoOp();
            bounds.withBounds(def.x, def.y);

        } else
        {
            FluentNoOp bounds = new FluentNoOp();
            bounds.withBounds(getCachedWidth(), getCachedHeight());

        }

    }

    public static String getSavedText() {
        return SessionState.game.getPlatform();
    }

    public static String getEncodedText(String name) {
        // The name is made a data path before reading, so callers pass the plain name.
        return SessionState.game.readText(PlatformUtils.resolvePath(name));
    }

    public static int getCount() {
        return SessionState.game.getElapsedTime();
    }

    public static void setSavedText(String value) {
        SessionState.game.setLocale(value);
    }

    public static void setTitle(String value) {
        // Passes the value to game.getResourceId and discards the result.
        SessionState.game.getResourceId(value);
    }

    public static void setIndex(int value) {
        SessionState.game.setMode(value);
    }

    public static void updateDisplaySize(boolean applyOrientation) {
        int h = SessionState.game.getHeight();
        int w = SessionState.game.getWidth();
        // An unchanged size returns early without reapplying orientation.
        if (w == cachedWidth && h == cachedHeight) {
            return;
        }
        // The cache is updated before the orientation query, so the cached getters already report
        // the new size by then.
        cachedWidth = w;
        cachedHeight = h;
        if (applyOrientation) {
            SessionState.screenManager.getOrientation();
        }
    }

    static AppBase screenManager;
    static GameScreen2 board;

    static GameCore game;
    /**
     * Both start at 0 until updateDisplaySize first runs, so the first call with a nonzero size
     * always counts as a change.
     */
    static int cachedWidth;
    static int cachedHeight;
}
