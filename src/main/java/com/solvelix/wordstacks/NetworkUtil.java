/*
 * Reports whether the device has a connected active network, using Android's connectivity service
 * through the game activity's application context; init and initialize do nothing.
 */
package com.solvelix.wordstacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtil {

    /** Nothing to set up: isOnline asks the connectivity service on each call. */
    public static void init() {
    }

    public static boolean isOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) BBAndroidGame
                        .getGame()
                        .getActivity()
                        .getApplicationContext()
                        .getSystemService("connectivity");
        // If the service or an active network is missing, the device counts as offline.
        if (connMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void initialize() {}
}
