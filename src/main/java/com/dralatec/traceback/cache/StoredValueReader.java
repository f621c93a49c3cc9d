/*
 * Returns a string kept in this app's shared preferences and caches it in a static field after the
 * first non-null read. On the first call it tests with Class.forName whether a class, named by a
 * decoded string, can be loaded, and it records one of two decoded names in providerName. The
 * preferences file is read only when providerName equals the name chosen on success. All strings
 * are produced by decode, which uses KeyMixer to advance a key state per character. The static
 * state is not synchronized.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Reads a value cached in shared preferences.
 */
public final class StoredValueReader {

    /**
     * Null means either not loaded yet or not found; while it stays null, each call repeats the
     * preferences read.
     */
    private static String cachedValue = null;
    /**
     * Set at most once per process unless initStatics clears it, so the class check is not
     * repeated.
     */
    private static String providerName = null;
    /**
     * keyLong, keyInt and keyChar are XORed into every decoded char; resetKeys assigns them.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    // control-flow counters, updated on every call
    private static int flowCounter;
    private static int flowToggle = 1;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    /**
     * Clearing both caches means the next getStoredValue call redoes the class check and the read.
     */
    static void initStatics() {
        resetKeys();
        cachedValue = null;
        providerName = null;
        int state = flowToggle + 27;
        flowCounter = state % 128;
        if (state % 2 != 0) {
            // opaque branch: deliberately fails with a null dereference
            ((StoredValueReader) null).superHashCode();
        }
    }

    /**
     * The context is used only when the preferences read happens; the method returns the cached
     * string or null.
     */
    public static String getStoredValue(Context context) {
        // Load the stored value only once
        if (cachedValue == null) {
            int state = flowCounter + 103;
            flowToggle = state % 128;
            // Check only once whether the class is available
            if (providerName == null) {
                state = flowToggle + 107;
                flowCounter = state % 128;
                try {
                    // Any Throwable, including ClassNotFoundException or a linkage error, sends
                    // control to the catch, which records the second name.
                    Class.forName(decode('\0', "", -464960559, "", "").intern());
                    providerName = decode('\u4597', "", 0, "", "").intern();
                    state = flowToggle + 35;
                    flowCounter = state % 128;
                } catch (Throwable e) {
                    providerName = decode('\u3274', "", 1565067460, "", "").intern();
                }
            }

            // This compares against the same decoded value stored in the try block, so the read
            // runs only when Class.forName succeeded.
            if (providerName.equals(decode('\u4597', "", 0, "", "").intern())) {
                state = flowToggle + 97;
                flowCounter = state % 128;
                SharedPreferences sharedPreferences = context.getSharedPreferences(decode('\0', "", 0, "", "").intern(), Context.MODE_PRIVATE);

                // Receive the previously stored value
                cachedValue = sharedPreferences.getString(decode('\ue788', "", 0, "", "").intern(), null);
            }
        }

        return cachedValue;
    }

    /**
     * Works on copies of keyText and stateText, so the argument strings are not changed. keyText,
     * stateText and cipherText must be non-null, stateText needs at least 3 chars and keyText at
     * least 4, because keyState[(index + 3) % 4] reads positions 3, 0, 1, 2.
     */
    private static String decode(char seed, String keyText, int adjust, String cipherText, String stateText) {
        int state = flowCounter + 117;
        flowToggle = state % 128;
        char[] stateChars = null;
        if (state % 2 == 0) {
            // opaque branch: deliberately fails with a division by zero
            int trap = 30 / 0;
            if (stateText != null) {
                stateChars = stateText.toCharArray();
            }
        } else if (stateText != null) {
            stateChars = stateText.toCharArray();
        }
        char[] data = cipherText != null ? cipherText.toCharArray() : null;
        char[] keySource = keyText != null ? keyText.toCharArray() : null;
        char[] keyState = keySource.clone();
        char[] mixState = stateChars.clone();
        keyState[0] = (char) (seed ^ keyState[0]);
        // The cast wraps the adjustment modulo 65536; e.g. an adjust of -1 becomes 0xFFFF, which
        // lowers mixState[2] by one.
        mixState[2] += (char) adjust;
        int length = data.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            int step = flowCounter + 97;
            flowToggle = step % 128;
            // KeyMixer.mix runs before each character is produced, so every char depends on all
            // earlier mixing steps.
            KeyMixer.mix(keyState, mixState, index);
            // The XOR runs as a long because of keyLong, and the cast keeps the low 16 bits.
            result[index] = (char) (data[index] ^ keyState[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        String decoded = new String(result);
        state = flowCounter + 105;
        flowToggle = state % 128;
        return decoded;
    }

    /**
     * Sets the constant XOR terms used by decode; initStatics calls this first.
     */
    static void resetKeys() {
        keyInt = 0;
        keyLong = -7871638820784707247L;
        keyChar = '\0';
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
