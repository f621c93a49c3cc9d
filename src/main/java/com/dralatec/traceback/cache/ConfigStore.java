package com.dralatec.traceback.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer's configuration: the connectors to load, and how events are sampled and repeated.
 * requestConfig hands it to the listener as it stands.
 */
public class ConfigStore {

    private final List<String> connectorNames = new ArrayList<String>();
    private boolean samplingDisabled = true;
    private double sampleRate = 100.0;
    private boolean repeatTrackingEnabled = false;

    public synchronized List<String> getConnectorNames() {
        return new ArrayList<String>(connectorNames);
    }

    public synchronized void setConnectorNames(List<String> names) {
        connectorNames.clear();
        connectorNames.addAll(names);
    }

    public synchronized boolean isSamplingDisabled() {
        return samplingDisabled;
    }

    // The percentage of sampled events that are sent, from 0 to 100; setting it turns sampling on.
    public synchronized double getSampleRate() {
        return sampleRate;
    }

    public synchronized void setSampleRate(double rate) {
        sampleRate = rate;
        samplingDisabled = false;
    }

    public synchronized boolean isRepeatTrackingEnabled() {
        return repeatTrackingEnabled;
    }

    public synchronized void setRepeatTrackingEnabled(boolean enabled) {
        repeatTrackingEnabled = enabled;
    }

    // Hands the configuration to the listener; with force it does so even when nothing changed.
    public void requestConfig(ConfigListener listener, boolean force) {
        listener.onConfigLoaded(this);
    }
}
