/*
 * Callbacks a host activity passes on: attachment, a returned result intent, and a new intent.
 */
package com.solvelix.wordstacks;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

interface ActivityHandler {
    void onAttach(FragmentActivity activity);

    void onResult(FragmentActivity activity, Intent intent);

    void onNewIntent(Intent intent);
}
