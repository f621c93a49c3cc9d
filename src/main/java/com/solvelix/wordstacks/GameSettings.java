/*
 * Each call passes its arguments straight to Settings, adding false as a third argument for
 * preferences, and returns 0.
 */
package com.solvelix.wordstacks;

// Static helpers forwarding to Settings
class GameSettings
{

    public static int setPref(String key, String value)
    {
        Settings.setPref(key, value, Boolean.valueOf(false));
        return 0;
    }


    public static int setFlag(boolean enabled)
    {
        Settings.setFlag(enabled);
        return 0;
    }
}
