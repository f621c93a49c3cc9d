package com.yandex.metrica;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for YandexMetrica of the Yandex Metrica analytics SDK, which no package registry serves:
 * only the members that the project calls. No server is reached, so a device id request ends in
 * onError (NETWORK), posted on the main looper.
 */
public class YandexMetrica {
    public static void requestAppMetricaDeviceID(final AppMetricaDeviceIDListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(AppMetricaDeviceIDListener.Reason.NETWORK);
                }
            });
        }
    }
}
