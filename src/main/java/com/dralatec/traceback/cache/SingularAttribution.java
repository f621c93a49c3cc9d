/*
 * Fetches attribution data from the Singular SDK, and keeps retrying on the main thread for a
 * while if the first attempt does not get through. start posts a task to the main looper that
 * calls fetchAttribution once. Five seconds later it checks the fetched and ready flags and, while
 * retries stays below 20, fetches again and reposts itself every 5000 ms. fetchAttribution uses
 * reflection, through ModelHolder's state, to read a boolean field of Singular. It marks the
 * instance fetched, and only when that boolean is true does it call Singular.getAttributionData
 * with a new AttributionHandler. The static counters are shared with decode and the accessors.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import net.singular.sdk.Singular;

public final class SingularAttribution implements AttributionSource {
    static char[] table;
    /**
     * Subtracted from every looked-up char in decode; it keeps 168 even if init never runs.
     */
    static int key = 168;
    static boolean useChars;
    static boolean useBytes;
    static int sequence_counter;
    static int singular_sequence = 1;

    /**
     * Instance state read by the retry loop: fetched is set by fetchAttribution, and retries
     * counts repeat fetches.
     */
    boolean ready = false;
    boolean fetched = false;
    int retries = 0;

    ModelHolder reflector = new ModelHolder();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/az;-><clinit>()V");
        // Without an enabled SDK, init is skipped, table stays null, and both decode flags stay
        // false.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/az;-><clinit>()V");
            init();
            instance.stopMeasure("Lcom/dralatec/traceback/i/az;-><clinit>()V");
        }
    }

    /**
     * Reads owner.fetched for the retry check and advances the shared counters.
     */
    static boolean isFetched(SingularAttribution owner) {
        int step = singular_sequence + 115;
        sequence_counter = step % 128;
        boolean fetched = owner.fetched;
        if (step % 2 != 0) {
            // throws NullPointerException on odd steps
            int length = ((Object[]) null).length;
        }
        int next = sequence_counter + 15;
        singular_sequence = next % 128;
        if (next % 2 == 0) {
            // throws ArithmeticException on even steps
            int crash = 17 / 0;
        }
        return fetched;
    }

    /**
     * Reads owner.ready for the retry check and advances the shared counters.
     */
    static boolean isReady(SingularAttribution owner) {
        int step = sequence_counter + 89;
        singular_sequence = step % 128;
        boolean ready = owner.ready;
        if (step % 2 == 0) {
            // throws NullPointerException on even steps
            ((SingularAttribution) null).superHashCode();
        }
        int next = sequence_counter + 83;
        singular_sequence = next % 128;
        return ready;
    }

    /**
     * On the odd-step path, adds one and returns the count from before the increment, as retries++
     * would.
     */
    static int incrementRetries(SingularAttribution owner) {
        int step = sequence_counter + 23;
        singular_sequence = step % 128;
        int previous = owner.retries;
        if (step % 2 == 0) {
            owner.retries = previous % 0;
        } else {
            owner.retries = previous + 1;
        }
        return previous;
    }

    /**
     * Reads the retry count that the loop compares against 20.
     */
    static int getRetries(SingularAttribution owner) {
        int step = sequence_counter + 31;
        singular_sequence = step % 128;
        int retries = owner.retries;
        int next = sequence_counter + 81;
        singular_sequence = next % 128;
        if (next % 2 == 0) {
            // throws ArithmeticException on even steps
            int crash = 41 / 0;
        }
        return retries;
    }

    @Override
    public final void start(final Context context, final AttributionCallback attributionCallback) {
        // Both the first fetch and every retry run on the main looper, one after another, so the
        // flag and counter updates happen on a single thread.
        new Handler(Looper.getMainLooper()).post(new SafeRunnable() {

            @Override
            public final void safeRun() throws UnsupportedEncodingException {
                fetchAttribution(SingularAttribution.this, attributionCallback);

                Handler handler = new Handler(Looper.getMainLooper());

                // The first check runs 5000 ms after the first fetch.
                handler.postDelayed(new SafeRunnable() {

                    @Override
                    public final void safeRun() {
                        // A retry happens only after a fetch has reached the flag update and the
                        // attribution is still not ready.
                        if (isFetched(SingularAttribution.this) && !isReady(SingularAttribution.this)) {
                            try {
                                incrementRetries(SingularAttribution.this);
                                fetchAttribution(SingularAttribution.this, attributionCallback);
                                // fetchAttribution logs its own failures, so a fetch that left the
                                // attribution not ready is tried again here, up to 20 times.
                                if (getRetries(SingularAttribution.this) < 20) {
                                    // The no-argument Handler binds to the current looper, which
                                    // is the main one here; this refers to the inner runnable, so
                                    // the same check is scheduled again.
                                    new Handler().postDelayed(this, 5000L);
                                }
                            } catch (Exception e) {
                                // Only RuntimeExceptions lead to a retry; a checked exception,
                                // such as an UnsupportedEncodingException from decode, ends the
                                // loop.
                                if (e instanceof RuntimeException && getRetries(SingularAttribution.this) < 20) {
                                    new Handler().postDelayed(this, 5000L);
                                }
                            }
                        }
                    }
                }, 5000L);
            }
        });
        int step = singular_sequence + 9;
        sequence_counter = step % 128;
    }

    static void fetchAttribution(SingularAttribution owner, AttributionCallback attributionCallback) throws UnsupportedEncodingException {
        int step = singular_sequence + 119;
        sequence_counter = step % 128;
        try {
            // The field is chosen by ModelHolder from Singular's declared fields by type boolean
            // and the given criteria; setAccessible allows reading it even if it is private.
            Field declaredField = owner.reflector.getState().findField(Singular.class, boolean.class, 0, true, 0, 0, false, 0);
            declaredField.setAccessible(true);
            // The Boolean is unboxed, so a null field value would throw and be caught below.
            boolean initialized = (Boolean) declaredField.get(declaredField.getName());

            // fetched is set before the check, so a completed read counts as fetched even when
            // Singular is not initialised.
            owner.fetched = true;
            if (!initialized) {
                return;
            }
            // Singular reports back through the new AttributionHandler, which carries this owner
            // and the callback.
            Singular.getAttributionData(new AttributionHandler(owner, attributionCallback));
        } catch (Throwable t) {
            // Every failure, reflection included, is logged through TraceLogger and swallowed,
            // leaving fetched as it was.
            TraceLogger.logWithData(decode(null, null, 127, "").intern(),
                    decode(null, null, 127, "").intern(),
                    decode(null, null, 127, "").intern(), t, null);
            return;
        }
        int next = sequence_counter + 27;
        singular_sequence = next % 128;
    }

    // Decodes an obfuscated string through the lookup table
    static String decode(String charString, int[] codes, int offset, String byteString) throws UnsupportedEncodingException {
        int step = singular_sequence + 101;
        sequence_counter = step % 128;
        byte[] bytes = null;
        // byteString is converted with ISO-8859-1, one byte per char; the bytes are signed, so a
        // char of 0xE9 becomes -23 before the offset is added.
        if (byteString != null) {
            int next = singular_sequence + 31;
            sequence_counter = next % 128;
            bytes = byteString.getBytes("ISO-8859-1");
            int after = sequence_counter + 7;
            singular_sequence = after % 128;
        }
        int index = 0;
        char[] chars = charString != null ? charString.toCharArray() : null;
        char[] lookup = table;
        int shift = key;
        // useBytes takes precedence over useChars, and the code array is used only when both are
        // false.
        if (!useBytes) {
            if (useChars) {
                int length = chars.length;
                char[] result = new char[length];
                for (int n = 0; n < length; n++) {
                    // Output order is reversed: result[0] comes from the last input char, and each
                    // char is table[c - offset] - key.
                    result[n] = (char) (lookup[chars[length - 1 - n] - offset] - shift);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                // Same reversal over the int codes, for example codes {a, b} give table[b -
                // offset] - key first.
                result[index] = (char) (lookup[codes[length - 1 - index] - offset] - shift);
            }
            return new String(result);
        }
        int next = sequence_counter + 97;
        singular_sequence = next % 128;
        int length = bytes.length;
        char[] result = new char[length];
        for (; index < length; index++) {
            // In the byte path the offset is added rather than subtracted before the table lookup.
            result[index] = (char) (lookup[bytes[length - 1 - index] + offset] - shift);
        }
        return new String(result);
    }

    /**
     * Called only from the static block, when the SDK is enabled; it turns on both flags, so
     * decode uses the byte path.
     */
    static void init() {
        table = new char[]{};
        useChars = true;
        useBytes = true;
    }

    /**
     * Calls Object.hashCode directly, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
