package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.UUID;

public final class ConfigLoader extends EventHolder {

    private static char[] alphabet;
    private static char mask = 3;

    private static int rollingSeed;
    private static int rollingIndex = 1;


    private final String instanceId = decode(1, "\u00a4", (byte) 49).intern() +
            UUID.randomUUID().toString().replace(decode(1, "\\", (byte) 47).intern(), "");

    // The alphabet is only set up when SafeDK reports the SDK as enabled.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aa;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aa;-><clinit>()V");
            initAlphabet();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aa;-><clinit>()V");
        }
    }


    public ConfigLoader(JsonConfig jsonConfig) {
        setQueue(jsonConfig);
    }


    public final SessionId getConfig() {
        SessionId sessionId = new SessionId().setSessionId(getPayload().optString(decode(3,
                "\0\u0005v", (byte) 8).intern(), instanceId));
        int next = rollingSeed + 79;
        rollingIndex = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return sessionId;
    }

    // Decodes character pairs against a square alphabet grid of the given size.
    private static String decode(int length, String encoded, byte offset) {
        int step = rollingIndex + 77;
        rollingSeed = step % 128;
        if (step % 2 != 0) {
            ((ConfigLoader) null).superHashCode();
        }
        char[] charArray = (encoded != null ? encoded.toCharArray() : null);
        char[] table = alphabet;
        char size = mask;
        char[] result = new char[length];
        if ((length % 2 != 0)) {
            result[length -= 1] = (char) (charArray[length] - offset);
        }
        if (length > 1) {
            int loopStep = rollingIndex + 123;
            rollingSeed = loopStep % 128;

            for (int pos = 0; pos < length; pos += 2) {
                char first = charArray[pos];
                char second = charArray[pos + 1];
                if (first != second) {
                    int firstRow = CharMath.rowOf(first, size);
                    int firstColumn = CharMath.columnOf(first, size);
                    int secondRow = CharMath.rowOf(second, size);
                    int secondColumn = CharMath.columnOf(second, size);
                    if (firstColumn != secondColumn) {
                        if (firstRow == secondRow) {
                            int nextFirstColumn = CharMath.wrapNext(firstColumn, size);
                            int nextSecondColumn = CharMath.wrapNext(secondColumn, size);
                            result[pos] = table[CharMath.toIndex(firstRow, nextFirstColumn, size)];
                            result[pos + 1] = table[CharMath.toIndex(secondRow, nextSecondColumn, size)];
                        } else {
                            result[pos] = table[CharMath.toIndex(firstRow, secondColumn, size)];
                            result[pos + 1] = table[CharMath.toIndex(secondRow, firstColumn, size)];
                        }
                    } else {
                        int nextFirstRow = CharMath.wrapNext(firstRow, size);
                        int nextSecondRow = CharMath.wrapNext(secondRow, size);
                        result[pos] = table[CharMath.toIndex(nextFirstRow, firstColumn, size)];
                        result[pos + 1] = table[CharMath.toIndex(nextSecondRow, secondColumn, size)];
                    }
                } else {
                    result[pos] = (char) (first - offset);
                    result[pos + 1] = (char) (second - offset);
                }
            }
        }
        return new String(result);
    }

    static void initAlphabet() {
        alphabet = new char[]{'s', '-', 'j', 'i', 'n', 't', 'u', 'v', 'w'};
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
