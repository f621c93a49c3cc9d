package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Wraps the activity starts of the com.dralatec layer: logs, then starts the activity.
 */
public class DralatecCameraBridge {

    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("DralatecCamera|SafeDK: Partial-Camera> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        DexBridge.startActivity(context, intent);
    }
}
