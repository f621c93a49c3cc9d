package com.uservoice.uservoicesdk;

import android.content.Context;

/**
 * Stand-in for UserVoice of the UserVoice support SDK, which no package registry serves: only the
 * members that the project calls. It keeps the config; the launch calls open no screen, as the
 * SDK's screens are not here.
 */
public class UserVoice {
    private static Config config;

    public static void init(Config c, Context context) {
        config = c;
    }

    public static void launchUserVoice(Context context) {
    }

    public static void launchForum(Context context) {
    }

    public static void launchContactUs(Context context) {
    }
}
