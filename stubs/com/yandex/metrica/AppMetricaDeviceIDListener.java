package com.yandex.metrica;

/**
 * Stand-in for AppMetricaDeviceIDListener of the Yandex Metrica analytics SDK, which no package
 * registry serves: only the members that the project calls.
 */
public interface AppMetricaDeviceIDListener {
    enum Reason {
        UNKNOWN, NETWORK, INVALID_RESPONSE
    }

    void onLoaded(String deviceId);

    void onError(Reason reason);
}
