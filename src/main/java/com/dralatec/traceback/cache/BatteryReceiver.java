package com.dralatec.traceback.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the battery's state broadcasts: each one is kept as the device's battery info
 * (DeviceInfoCollector.cacheBatteryInfo), which device reports put in (putBatteryInfo). Both lock
 * on this class.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoCollector.cacheBatteryInfo(intent);
    }
}
