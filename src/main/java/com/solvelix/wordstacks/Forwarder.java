package com.solvelix.wordstacks;

class Forwarder {
    public static int getTargetValue(int id) {
        return NativeBridge.getTargetValue(id);
    }

    public static int setCallback(String name, WordCallback callback) {
        // The setter is not kept after the callback is registered.
        FieldSetter setter = new FieldSetter();
        setter.withCallback(name, callback);
        return 0;
    }

    public static TextField createField(String text) {
        TextField field = new TextField();
        field.setText(text);
        return field;
    }

    public static int request(String text, ResultHandler handler) {
        TextField field = new TextField();
        field.request(text, handler);
        return 0;
    }

    public static int measureField(TextField field, int width, int height) {
        // A null field measures as 0.
        return field != null ? field.measure(width, height) : 0;
    }

    public static int setFloatValue(int id, float value) {
        NativeBridge.setFloatValue(id, value);
        return 0;
    }

    public static int setScaledFloatPair(int id, float value) {
        // Example: 1.5 is sent as 3.0.
        float scaled = value * 2.0F;
        NativeBridge.setFloatPair(id, scaled);
        return 0;
    }

    public static int setMode(int mode) {
        NativeBridge.setMode(mode);
        return 0;
    }
}
