/*
 * Stores an install referrer string and later reports it to an AttributionCallback. saveReferrer
 * copies a string extra from an intent into TracebackPrefs, but only if no referrer is stored yet.
 * start reads the stored value and hands it to ReferrerReportTask through TaskRunner. The task
 * sends the raw referrer plus its parsed key-value pairs to the callback, then calls
 * clearReferrer. Preference keys, separators and log texts all come from decode. Most methods also
 * advance the shared static counters sequenceCounter and sequenceStep modulo 128.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerStore implements AttributionSource {
    /**
     * Key material for decode; it is cloned on every call, so the cipher never works on this array
     * directly.
     */
    private static int[] cipherKey;
    /**
     * sequenceCounter and sequenceStep are advanced by most methods here and always kept in
     * 0..127; several branches depend on their parity.
     */
    private static int sequenceCounter;
    private static int sequenceStep = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aw;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aw;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aw;-><clinit>()V");
        }
    }

    /**
     * Delegates to parseKeyValues and advances the shared counters before and after the call.
     */
    static Map<String, String> parseReferrerParams(String referrer) {
        int step = sequenceCounter + 93;
        sequenceStep = step % 128;
        Map<String, String> params = parseKeyValues(referrer);
        int next = sequenceStep + 11;
        sequenceCounter = next % 128;
        return params;
    }

    @Override
    public final void start(final Context context, final AttributionCallback attributionCallback) {
        // Reads whatever referrer saveReferrer stored under the decoded key; it is null if nothing
        // was saved yet.
        final String referrer = TracebackPrefs.getPrefs(context).getString(decode(new int[]{}, 8).intern(), null);

        // The report runs as a TaskRunner task, so the callback fires from that task rather than
        // inside start; a null referrer makes the task do nothing.
        TaskRunner.execute(new ReferrerReportTask(referrer, attributionCallback, context));

        int step = sequenceStep + 99;
        sequenceCounter = step % 128;
        if (step % 2 != 0) {
            // throws NullPointerException on odd steps
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Snapshot of one referrer report: it carries the referrer, callback and context captured in
     * start, and owns its own counters and decoding tables.
     */
    private static final class ReferrerReportTask extends SafeRunnable {
        private static int indexOffset;
        private static int lengthOffset;
        private static int charOffset;
        private static byte[] byteTable;
        private static short[] shortTable;
        private static int sequenceCounter;
        private static int sequenceStep = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aw$1;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aw$1;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/aw$1;-><clinit>()V");
            }
        }

        private final String referrer;
        private final AttributionCallback attributionCallback;
        private final Context context;

        ReferrerReportTask(String referrer, AttributionCallback attributionCallback, Context context) {
            this.referrer = referrer;
            this.attributionCallback = attributionCallback;
            this.context = context;
        }

        @Override
        public final void safeRun() {
            int step = sequenceStep + 71;
            sequenceCounter = step % 128;
            // With no stored referrer, no callback is made and the preference is left alone.
            if (referrer != null) {
                Map<String, String> parameters = new HashMap<String, String>();
                // The raw referrer goes in under its own decoded key; putAll runs after this, so a
                // parsed pair with the same key replaces it.
                parameters.put(decodeString((short) 116, -5, (byte) 55, 173784030, -51832070).intern(), referrer);
                parameters.putAll(parseReferrerParams(referrer));

                // The third argument to onAttribution is passed as null for referrer reports.
                attributionCallback.onAttribution(decodeString((short) 5, -11, (byte) -56, 173784037, -51832081).intern(), parameters, null);

                // The stored referrer is cleared only after the callback returns, so a callback
                // that throws leaves it in place.
                clearReferrer(context);
                int next = sequenceStep + 77;
                sequenceCounter = next % 128;
            }
        }

        // Decodes an obfuscated string from the static tables
        private static String decodeString(short delta, int lengthBase, byte mask, int index, int firstChar) {
            StringBuilder builder = new StringBuilder();
            // Worked example: the first call passes lengthBase -5, and with lengthOffset 13 that
            // gives 8 characters; the second call passes -11, giving 2. Only a sum of -1 switches
            // to reading the length from a table.
            int length = lengthBase + lengthOffset;
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                if (byteTable != null) {
                    int step = sequenceCounter + 55;
                    sequenceStep = step % 128;
                    // On an even step the index is shifted left by indexOffset instead of added to
                    // it, and lengthOffset is subtracted rather than added.
                    length = (byte) (step % 2 == 0 ? byteTable[index << indexOffset] - lengthOffset : byteTable[indexOffset + index] + lengthOffset);
                } else {
                    length = (short) (shortTable[indexOffset + index] + lengthOffset);
                }
            }
            if (length > 0) {
                int step = sequenceStep + 11;
                sequenceCounter = step % 128;
                // With index 173784030 and indexOffset -173784030 the base is 0, so for an
                // 8-character string the cursor starts at 6 and walks down to 0.
                int position = index + length - 2 + indexOffset;
                int adjust;
                if (!lengthFromTable) {
                    adjust = 0;
                } else {
                    int next = sequenceCounter + 119;
                    sequenceStep = next % 128;
                    // A table-read length starts the cursor one slot higher.
                    adjust = 1;
                }
                int cursor = position + adjust;
                char current = (char) (firstChar + charOffset);
                builder.append(current);
                for (int n = 1; n < length; n++) {
                    int next = sequenceCounter + 125;
                    sequenceStep = next % 128;
                    if (byteTable != null) {
                        // Each character is the previous one plus the table entry shifted by delta
                        // and xored with mask; the cast to byte happens before the xor, and the
                        // compound assignment narrows the sum back to char.
                        current += (byte) (byteTable[cursor] + delta) ^ mask;
                    } else {
                        current += (short) (shortTable[cursor] + delta) ^ mask;
                    }
                    cursor--;
                    builder.append(current);
                }
            }
            return builder.toString();
        }

        static void initStaticFields() {
            // Runs from the static block only when the SDK is enabled; otherwise every table is
            // null and every offset zero.
            byteTable = new byte[]{};
            charOffset = 51832184;
            lengthOffset = 13;
            indexOffset = -173784030;
        }
    }

    private static Map<String, String> parseKeyValues(String referrer) {
        Map<String, String> parsed = new HashMap<String, String>();
        // First splits the referrer into entries on one decoded separator; each entry is then
        // split into a key and a value.
        String[] entries = referrer.split(decode(new int[]{}, 1).intern());

        for (String entry : entries) {
            int step = sequenceCounter + 19;
            sequenceStep = step % 128;
            try {
                String[] kvs;
                // The parity of step picks the order: on an even step the second part becomes the
                // key, on an odd step the first.
                if (step % 2 == 0) {
                    kvs = entry.split(decode(new int[]{}, 0).intern());
                    parsed.put(kvs[1], kvs[0]);
                } else {
                    kvs = entry.split(decode(new int[]{}, 1).intern());
                    parsed.put(kvs[0], kvs[1]);
                }
            } catch (Exception e) {
                // An entry that makes the split or indexing fail is logged with its text appended
                // and skipped, so one bad entry does not drop the rest.
                LogUtils.LogError(decode(new int[]{}, 33).intern(), decode(new int[]{}, 23).intern() + entry, e);
            }
            int next = sequenceCounter + 115;
            sequenceStep = next % 128;
        }

        return parsed;
    }

    /**
     * A null intent returns at once, and nothing is written.
     */
    public static void saveReferrer(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The first stored referrer wins: a later intent never overwrites one already present.
            boolean stored = TracebackPrefs.getPrefs(context).getString(decode(new int[]{}, 8).intern(), null) != null;
            if (!stored) {
                int step = sequenceCounter + 39;
                sequenceStep = step % 128;
            } else {
                int step = sequenceCounter + 73;
                sequenceStep = step % 128;
            }
            if (stored) {
                return;
            }
            String referrer = getStringExtraSafely(intent, decode(new int[]{}, 8).intern());
            // A missing extra writes nothing, so a later intent can still supply the referrer.
            if (referrer != null) {
                TracebackPrefs.getPrefs(context).edit()
                        .putString(decode(new int[]{}, 8).intern(), referrer)
                        .apply();
            }
        } catch (Throwable th) {
            LogUtils.LogError(decode(new int[]{}, 33).intern(), decode(new int[]{}, 33).intern());
            LogUtils.LogError(decode(new int[]{}, 33).intern(), decode(new int[]{}, 8).intern(), th);
        }
    }

    static void clearReferrer(Context context) {
        int step = sequenceCounter + 99;
        sequenceStep = step % 128;
        SharedPreferences.Editor editor = TracebackPrefs.getPrefs(context).edit();
        // The key length depends on the parity of step: 48 when even, 8 when odd. Only length 8
        // decodes the same key that start and saveReferrer use.
        int keyLength = step % 2 == 0 ? 48 : 8;
        // Putting null under a key removes it from SharedPreferences; apply writes it
        // asynchronously.
        editor.putString(decode(new int[]{}, keyLength).intern(), null).apply();
        int next = sequenceStep + 83;
        sequenceCounter = next % 128;
    }

    // Decodes an obfuscated string, four characters per pair of ints
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        // Each int yields two chars, so out is twice as long as data; a data array of odd length
        // would read past its end at n + 1.
        char[] out = new char[data.length << 1];
        // The clone means cipherKey is left unchanged whatever BlockCipher.process does to the key
        // array it is given.
        int[] key = cipherKey.clone();
        int step = sequenceCounter + 27;
        sequenceStep = step % 128;
        for (int n = 0; n < data.length; n += 2) {
            int next = sequenceCounter + 101;
            sequenceStep = next % 128;
            // The high 16 bits become the first char of a pair and the low 16 bits the second; the
            // cast to char drops everything else.
            block[0] = (char) (data[n] >> 16);
            block[1] = (char) data[n];
            block[2] = (char) (data[n + 1] >> 16);
            block[3] = (char) data[n + 1];
            BlockCipher.process(block, key, false);
            // Block n lands at out[2n]; for example, the pair at n = 2 fills out[4] through
            // out[7].
            int position = n << 1;
            out[position] = block[0];
            out[position + 1] = block[1];
            out[position + 2] = block[2];
            out[position + 3] = block[3];
        }
        // Only the first length chars are kept; a length above data.length * 2 makes the String
        // constructor throw StringIndexOutOfBoundsException.
        return new String(out, 0, length);
    }

    public static String getStringExtraSafely(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        // A null intent yields DexBridge.generateEmptyObject's value instead of a call on null.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }

    static void initStaticFields() {
        cipherKey = new int[]{};
    }
}
