package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config, which no package registry serves:
 * only the members that the project calls. No server is reached: a fetch fails, and every value
 * read is the default that the code gave (false where there is none).
 */
public class FirebaseRemoteConfig {
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<String, String>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> map) {
        defaults.clear();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.forException(new Exception("Remote Config is not reachable"));
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && TRUE_REGEX.matcher(value).matches();
    }
}
