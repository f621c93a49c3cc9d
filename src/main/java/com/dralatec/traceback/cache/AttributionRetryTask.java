/*
 * Waits until the Tenjin SDK holds attribution data and then hands it to the listener. On each run
 * it asks TenjinReporter whether the SDK's Long-valued map already has the marker key, or whether
 * the SDK's callback field is set. If neither holds, it reposts itself every 15 seconds while
 * retries remain, then falls back to TenjinReporter.fetchViaSdkMethods. Once either holds, it runs
 * an inner task that polls the SDK's String-valued map every 5 seconds until the result key shows
 * up, then passes a copy of that map to TenjinReporter.dispatchResult.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.tenjin.android.TenjinSDK;

import java.util.HashMap;

/* package */ final class AttributionRetryTask extends SafeRunnable {
    /**
     * Key handed to CharDecoder in decode and mixed into each character after the first four.
     */
    private static long cipherKey = -109939144060576656L;
    /**
     * sequence and decodeRound are class-wide counters kept in 0..127 by the % 128 steps; methods
     * read one and write the other, and their parity chooses between branches.
     */
    private static int sequence;
    private static int decodeRound = 1;
    final TenjinReporter owner;
    final TenjinSDK sdk;
    final AttributionCallback listener;
    final String target;
    /**
     * Per-instance budget of delayed retries: starting at 2, the task runs at most three times
     * before it falls back, about 30 seconds after the first check.
     */
    private int retriesLeft = 2;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
        // initStatics only runs when the SafeDK bridge reports this SDK as enabled, timed by
        // StartTimeStats; cipherKey has its own field initializer, so decode keeps its key either
        // way.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
        }
    }

    /* package */ AttributionRetryTask(TenjinReporter owner, TenjinSDK sdk, AttributionCallback listener,
                                       String target) {
        this.owner = owner;
        this.sdk = sdk;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void safeRun() throws Exception {
        int step = decodeRound + 9;
        sequence = step % 128;
        // A marker key in the SDK's Long-valued map counts as ready, even when no callback field
        // is set.
        boolean cached = TenjinReporter.hasCachedEntry(owner, sdk);
        if (step % 2 != 0) {
            int trap = 26 / 0;
        }
        if (!cached) {
            if (!TenjinReporter.hasCallback(owner, sdk)) {
                // Budget spent: the SDK has neither the marker nor a callback, so the task stops
                // waiting and pulls the data itself by calling the SDK's Map-returning methods.
                if (retriesLeft <= 0) {
                    LogUtils.LogDebug(decode("").intern(), decode("").intern());
                    TenjinReporter.fetchViaSdkMethods(owner, sdk, listener, target);
                    return;
                }
                LogUtils.LogDebug(decode("").intern(), decode("").intern());
                // Decrementing before the repost means the run that finds retriesLeft at 0 takes
                // the fallback instead of waiting again; the 15000 ms repost goes through the
                // owner's main-thread handler and reuses this same instance, so the counter
                // carries over.
                retriesLeft--;
                TenjinReporter.handlerOf(owner).postDelayed(this, 15000L);
                return;
            }
        }

        LogUtils.LogDebug(decode("").intern(), decode("").intern());
        // The inner task is started with run() on the current thread, so its first check happens
        // right away; only its later retries go through the handler.
        new SafeRunnable() {
            private static int[] blockKeys;
            private static int blockCounter;
            private static int decodeRound = 1;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$3$1;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$3$1;-><clinit>()V");
                    initKeys();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/ay$3$1;-><clinit>()V");
                }
            }

            @Override
            public final void safeRun() {
                // Copying into a new HashMap means the key that dispatchResult later adds goes
                // into the copy, not into the SDK's own field.
                HashMap rawAttribution = new HashMap<>(TenjinReporter.getStringMap(owner, sdk));
                // Until the result key is present the task reposts itself every 5000 ms, with no
                // retry limit.
                if (!TenjinReporter.hasResultKey(rawAttribution)) {
                    TenjinReporter.handlerOf(owner).postDelayed(this, 5000L);
                    return;
                }
                int step = decodeRound + 63;
                blockCounter = step % 128;
                LogUtils.LogDebug(decodeChars(new int[] {}, 22).intern(),
                        decodeChars(new int[] {}, 20).intern());
                TenjinReporter.dispatchResult(owner, rawAttribution, listener, target);
                int next = decodeRound + 3;
                blockCounter = next % 128;
            }

            // Decrypts pairs of ints into characters with the block keys
            private static String decodeChars(int[] input, int chars) {
                int step = decodeRound + 51;
                blockCounter = step % 128;
                char[] buff;
                int size;
                if (step % 2 == 0) {
                    buff = new char[4];
                    size = input.length << 1;
                } else {
                    buff = new char[4];
                    size = input.length / 1;
                }
                char[] decoded = new char[size];
                // Each call works on a clone of blockKeys, so the shared key array keeps its
                // contents whatever xteaBlock does to the copy it is given.
                int[] keyCopy = blockKeys.clone();
                for (int i = 0; i < input.length; i += 2) {
                    int round = decodeRound + 53;
                    blockCounter = round % 128;
                    // Each int holds two 16-bit characters, high half first, so two ints fill the
                    // four-char block: for example 0x00410042 gives 'A' then 'B'.
                    buff[0] = (char) (input[i] >> 16);
                    buff[1] = (char) input[i];
                    buff[2] = (char) (input[i + 1] >> 16);
                    buff[3] = (char) input[i + 1];

                    // The block is transformed in place, with the flag passed as false, and then
                    // copied out four chars at a time at offset i * 2.
                    XteaCipher.xteaBlock(buff, keyCopy, false);

                    decoded[i << 1] = buff[0];
                    decoded[(i << 1) + 1] = buff[1];
                    decoded[(i << 1) + 2] = buff[2];
                    decoded[(i << 1) + 3] = buff[3];
                }

                // The result keeps only the first chars characters, which drops any padding left
                // in the final block.
                String decodedChars = new String(decoded, 0, chars);
                int last = decodeRound + 17;
                blockCounter = last % 128;
                return decodedChars;
            }

            static void initKeys() {
                blockKeys = new int[] {};
            }
        }.run();

        int next = decodeRound + 43;
        sequence = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * decode passes the string's characters, or null when the argument is null, to
     * CharDecoder.decode together with cipherKey.
     */
    private static String decode(String encoded) {
        char[] input = null;
        if (encoded != null) {
            int step = sequence + 81;
            decodeRound = step % 128;
            input = encoded.toCharArray();
            int next = sequence + 29;
            decodeRound = next % 128;
        }
        char[] chars = CharDecoder.decode(cipherKey, input);
        int index = 4;
        while (index < chars.length) {
            int round = sequence + 15;
            decodeRound = round % 128;
            if (round % 2 == 0) {
                chars[index] = (char) (int) ((chars[index] & chars[index << 4]) / ((index >>> 4) / cipherKey));
                index += 4;
                continue;
            }
            // From index 4 onward, each char is XORed with one of the first four chars (index % 4)
            // and with (index - 4) * cipherKey, truncated to 16 bits.
            chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index - 4) * cipherKey);
            index++;
        }
        // The first four decoded chars only act as a key, so they are dropped: a 10-char array
        // yields a 6-char string.
        return new String(chars, 4, chars.length - 4);
    }

    static void initStatics() {
    }
}
