/*
 * Pairs a FieldCollector with a FieldScanner; both are created once in the constructor and
 * returned as the same instances.
 */
package com.dralatec.traceback.cache;

public final class ModelHolder {

    private FieldScanner settings;
    private FieldCollector state;

    public ModelHolder() {
        state = new FieldCollector();
        settings = new FieldScanner();
    }

    public final FieldCollector getState() {
        return state;
    }

    public final FieldScanner getSettings() {
        return settings;
    }
}
