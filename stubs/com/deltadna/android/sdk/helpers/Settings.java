package com.deltadna.android.sdk.helpers;

/**
 * Stand-in for Settings of the DeltaDNA analytics SDK, which no package registry serves: only the
 * members that the project calls. It only keeps what it is given.
 */
public class Settings {
    private boolean onFirstRunSendNewPlayerEvent = true;
    private boolean onInitSendClientDeviceEvent = true;
    private boolean onInitSendGameStartedEvent = true;
    private boolean debugMode;

    public void setOnFirstRunSendNewPlayerEvent(boolean value) {
        onFirstRunSendNewPlayerEvent = value;
    }

    public void setOnInitSendClientDeviceEvent(boolean value) {
        onInitSendClientDeviceEvent = value;
    }

    public void setOnInitSendGameStartedEvent(boolean value) {
        onInitSendGameStartedEvent = value;
    }

    public void setDebugMode(boolean value) {
        debugMode = value;
    }
}
