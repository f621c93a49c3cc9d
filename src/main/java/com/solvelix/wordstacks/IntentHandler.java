/*
 * Declares three callbacks that hand an Intent, an activity, or both together to an implementer.
 */
package com.solvelix.wordstacks;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

interface IntentHandler {
    void handleIntent(Intent intent);

    void handleActivity(FragmentActivity activity);

    void handleActivityIntent(FragmentActivity activity, Intent intent);
}
