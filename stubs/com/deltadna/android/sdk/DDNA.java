package com.deltadna.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;

/**
 * Stand-in for DDNA of the DeltaDNA analytics SDK, which no package registry serves: only the
 * members that the project calls. Nothing is sent: events are dropped, and an engagement request
 * ends in onError, posted on the main looper, as the Engage service is not reachable.
 */
public class DDNA {
    public interface SettingsModifier {
        void modify(Settings settings);
    }

    public static class Configuration {
        final Application application;
        final String environmentKey;
        final String collectUrl;
        final String engageUrl;
        final Settings settings = new Settings();
        String platform;
        String userId;
        String clientVersion;

        public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
            this.application = application;
            this.environmentKey = environmentKey;
            this.collectUrl = collectUrl;
            this.engageUrl = engageUrl;
        }

        public Configuration platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Configuration userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Configuration clientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Configuration withSettings(SettingsModifier modifier) {
            modifier.modify(settings);
            return this;
        }
    }

    private static DDNA instance;

    private String userId;
    private boolean started;

    private DDNA(Configuration configuration) {
        this.userId = configuration.userId;
    }

    public static synchronized DDNA initialise(Configuration configuration) {
        if (instance == null) {
            instance = new DDNA(configuration);
        }
        return instance;
    }

    public static synchronized DDNA instance() {
        if (instance == null) {
            throw new IllegalStateException("DDNA has not been initialised");
        }
        return instance;
    }

    public DDNA startSdk(String userId) {
        if (userId != null) {
            this.userId = userId;
        }
        started = true;
        return this;
    }

    public DDNA stopSdk() {
        started = false;
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public DDNA recordEvent(Event event) {
        return this;
    }

    public <E extends Engagement> DDNA requestEngagement(E engagement, final EngageListener<E> listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new Exception("Engage is not reachable"));
                }
            });
        }
        return this;
    }
}
