package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Reads boolean flags from the configuration payload.
 */
public final class FlagConfig extends EventHolder {

    /**
     * The auto synchronization status flag.
     */
    private final boolean autoSync = true;

    /**
     * The debug mode status flag.
     */
    private final boolean debugMode = true;

    /**
     * Initializes new instance of
     * {@link FlagConfig} object and applies
     * the dependency as a payload.
     *
     * @param config the instance of loaded configuration
     */
    public FlagConfig(final JsonConfig config) {
        setQueue(config);
    }

    /**
     * Reads the auto sync flag from the payload.
     *
     * @return whether auto sync is enabled, true by default
     */
    public final boolean isAutoSync() {
        final boolean autoSyncFlag = getPayload().optBoolean(
                decodeString(new int[]{-246574335, 2070558059}, 4).intern(),
                true
        );

        return autoSyncFlag;
    }

    /**
     * Reads the debug mode flag from the payload.
     *
     * @return whether debug mode is enabled, true by default
     */
    public final boolean isDebugMode() {
        final boolean debugModeFlag = getPayload().optBoolean(
                decodeString(new int[]{1233539360, 46681316}, 4).intern(),
                true
        );

        return debugModeFlag;
    }

    /**
     * Used as a decryption key.
     */
    private static int[] decodeKeys;

    /**
     * Decodes a string from pairs of packed 32-bit words.
     *
     * @param values the words to decrypt, two per block
     * @param length the length of resulting string
     * @return the decoded string
     */
    private static String decodeString(final int[] values, final int length) {
        final char[] result = new char[4];
        final char[] buf = new char[values.length << 1];
        final int[] keys = decodeKeys.clone();

        int wlen = decodeIndex + 103;
        decodeCounter = wlen % 128;
        wlen %= 2;
        for (int i = 0; i < values.length; i += 2) {
            wlen = decodeCounter + 45;
            decodeIndex = wlen % 128;
            wlen %= 2;

            result[0] = (char) (values[i] >> 16);
            result[1] = (char) values[i];
            result[2] = (char) (values[i + 1] >> 16);
            result[3] = (char) values[i + 1];

            XteaCipher.xteaBlock(result, keys, false);

            buf[i + i] = result[0];
            buf[i + i + 1] = result[1];
            buf[i + i + 2] = result[2];
            buf[i + i + 3] = result[3];
        }

        return new String(buf, 0, length);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ah;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ah;-><clinit>()V");
            initDecodeKeys();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ah;-><clinit>()V");
        }
    }

    static void initDecodeKeys() {
        decodeKeys = new int[]{};
    }

    private static int decodeCounter = 1;
    private static int decodeIndex;
}
