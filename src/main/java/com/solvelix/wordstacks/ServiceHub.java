/*
 * Wraps one BaseRecord behind static calls. initialize stores it once. Every later call forwards
 * to it only when an instance exists and otherwise does nothing; getSessionKey returns "" in that
 * case. createRequest builds a named ConfigBuilder, which submitRequest hands to the service's
 * draw.
 */
package com.solvelix.wordstacks;

class ServiceHub {
    static ServiceHub instance;
    /**
     * The service is static, so withService on any ServiceHub replaces the record that every
     * forwarder uses.
     */
    static BaseRecord service;

    public static int initialize(BaseRecord recordToWrap) {
        // Calls after the first are ignored, and the original record is kept.
        if (instance == null) {
            ServiceHub hub = new ServiceHub();
            hub.withService(recordToWrap);
            instance = hub;
        }
        return 0;
    }

    public static ConfigBuilder createRequest(String name) {
        ConfigBuilder builder = new ConfigBuilder();
        builder.setName(name);
        return builder;
    }

    public static String getSessionKey() {
        return (instance != null) ? instance.getService().getName() : "";
    }

    public static int logEvent(String eventName, JsonObject data, Lookup callback) {
        if (instance != null) {
            instance.getService().load(eventName, data, callback);
        }
        return 0;
    }

    public static int setLevel(int levelId) {
        if (instance != null) {
            instance.getService().setCount(levelId);
        }
        return 0;
    }

    public static int trackScreen(String screenName) {
        if (instance != null) {
            instance.getService().setTag(screenName);
        }
        return 0;
    }

    public static int setSessionName(String sessionName) {
        if (instance != null) {
            instance.getService().reset(sessionName);
        }
        return 0;
    }

    /**
     * Each setter forwards its argument unchanged to a differently named method: setPaused to
     * setEnabled, setMuted to setVisible, setEnabled to setLocked and setTheme to setName.
     */
    public static int setPaused(boolean paused) {
        if (instance != null) {
            instance.getService().setEnabled(paused);
        }
        return 0;
    }

    public static int setMuted(boolean muted) {
        if (instance != null) {
            instance.getService().setVisible(muted);
        }
        return 0;
    }

    public static int setEnabled(boolean enabled) {
        if (instance != null) {
            instance.getService().setLocked(enabled);
        }
        return 0;
    }

    public static int setTheme(String themeName) {
        if (instance != null) {
            instance.getService().setName(themeName);
        }
        return 0;
    }

    public static int submitRequest(ConfigBuilder builder) {
        if (instance != null) {
            instance.getService().draw(builder);
        }
        return 0;
    }

    public final ServiceHub withService(BaseRecord targetService) {
        service = targetService;
        return this;
    }

    public final BaseRecord getService() {
        return service;
    }
}
