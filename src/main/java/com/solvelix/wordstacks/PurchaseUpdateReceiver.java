/*
 * Listens for the Play Store purchases-updated broadcast and answers each broadcast by starting a
 * new GooglePlayBilling.RestoreThread.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class PurchaseUpdateReceiver extends BroadcastReceiver {
    private IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
    private boolean registered = false;

    public PurchaseUpdateReceiver() {
    }

    /**
     * Registers at most once; if registration throws, the error is logged and registered stays
     * false, so a later call tries again.
     */
    public void register(Activity activity) {
        if (!this.registered) {
            try {
                activity.registerReceiver(this, this.filter);
                this.registered = true;
            } catch (Exception e) {
                Log.d("NativeStore", "failed to register PurchasesUpdatedReciever", e);
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        new GooglePlayBilling.RestoreThread().start();
    }
}
