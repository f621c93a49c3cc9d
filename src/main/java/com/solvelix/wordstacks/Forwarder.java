/*
 * Static entry points that forward to NativeBridge, ResourceLoader and FieldSetter; most of them
 * return 0 whatever the forwarded call did.
 */
package com.solvelix.wordstacks;

class Forwarder {
    public static int getTargetValue(int id) {
        return NativeBridge.getTargetValue(id);
    }

    public static int loadDataAsync(String name, WordCallback callback) {
        FieldSetter setter = new FieldSetter();
        setter.withCallback(name, callback);
        return 0;
    }

    /**
     * Loads synchronously and hands back the loader, while loadImageAsync passes a LoadListener
     * instead and returns 0.
     */
    public static ResourceLoader loadImage(String text) {
        ResourceLoader field = new ResourceLoader();
        field.load(text);
        return field;
    }

    public static int loadImageAsync(String text, LoadListener handler) {
        ResourceLoader field = new ResourceLoader();
        field.loadWithCallback(text, handler);
        return 0;
    }

    public static int measureField(ResourceLoader field, int width, int height) {
        // A null field measures as 0 instead of being read.
        return field != null ? field.read(width, height) : 0;
    }

    public static int setFloatValue(int id, float value) {
        NativeBridge.setFloatValue(id, value);
        return 0;
    }

    public static int setScaledFloatPair(int id, float value) {
        // Doubles the value before forwarding it, so 1.5 is sent as 3.0.
        float scaled = value * 2.0F;
        NativeBridge.setFloatPair(id, scaled);
        return 0;
    }

    public static int setMode(int mode) {
        NativeBridge.setMode(mode);
        return 0;
    }
}
