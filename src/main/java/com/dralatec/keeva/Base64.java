package com.dralatec.keeva;

/**
 * Base64 text of bytes, on one line, as WebViewHooks puts a script into a javascript: URL.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
