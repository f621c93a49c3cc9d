package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a {@link ResultBuilder} from the configuration payload
 * and the lists held by a {@link JsonConfig}.
 */
public final class ConfigLoader2 extends EventHolder {

    /**
     * The default timeout in milliseconds.
     */
    private final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(120);

    /**
     * The default pool size value.
     */
    private final int defaultPoolSize = 40;

    /**
     * The default port value.
     */
    private final int defaultPort = 9850;

    /**
     * The default host value.
     */
    private final String defaultHost = decodeString(0, '\ud4e3', 7).intern();

    /**
     * The default name value.
     */
    private final String defaultName = decodeString(7, '\u3a27', 9).intern();

    /**
     * Creates the loader on top of the given configuration.
     *
     * @param config the loaded {@link JsonConfig}
     */
    public ConfigLoader2(final JsonConfig config) {
        setQueue(config);
    }

    /**
     * Reads a string array from the payload.
     *
     * @return the list of strings, empty if the array is missing
     */
    private List<String> readPayloadArray() {
        final List<String> list = new ArrayList<>();
        final String key = decodeString(31, '\ue8f2', 3).intern();
        final JSONArray array = getPayload().optJSONArray(key);

        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.optString(i));
            }
        }

        return list;
    }

    /**
     * Builds a result object.
     *
     * @param isInBackground the flag passed on to the result object
     * @return the result based on the fields of this object
     */
    public final ResultBuilder buildResult(final boolean isInBackground) {
        final ResultBuilder builder = new ResultBuilder().setTimeout(
                getPayload().optInt(decodeString(16, '\ub3d3', 3).intern(), timeoutMillis)
        ).setPoolSize(
                getPayload().optInt(decodeString(19, '\u4bef', 3).intern(), defaultPoolSize)
        ).setPort(
                getPayload().optInt(decodeString(22, '\u1ef7', 3).intern(), defaultPort)
        ).setStartTime(
                getPayload().optLong(decodeString(39, '\u727e', 3).intern(), 0)
        ).setEndTime(
                getPayload().optLong(decodeString(44, '\0', 2).intern(), 0)
        ).setDuration(
                getPayload().optLong(decodeString(42, '\0', 2).intern(), 0)
        );

        // The configuration's lists are extended with the payload's own entries
        final List<String> values = getQueue().getValues();
        values.addAll(
                JsonUtils.readStringList(
                        getPayload(),
                        decodeString(25, '\0', 3).intern(),
                        new ArrayList<String>()
                )
        );
        final ResultBuilder withValues = builder.setValues(values);

        final List<String> names = getQueue().getNames();
        names.addAll(
                JsonUtils.readStringList(
                        getPayload(),
                        decodeString(28, '\ub88e', 3).intern(),
                        new ArrayList<String>()
                )
        );
        final ResultBuilder withTags = withValues.setNames(names).setTags(
                readPayloadArray()
        );

        final JSONObject hostObject = getPayload().optJSONObject(
                decodeString(34, '\u9f4f', 3).intern()
        );
        final String host = hostObject != null
                ? hostObject.optString(
                decodeString(37, '\0', 1).intern(),
                defaultHost
        ) : defaultHost;
        final ResultBuilder withHost = withTags.setHost(host);

        final JSONObject nameObject = getPayload().optJSONObject(
                decodeString(34, '\u9f4f', 3).intern()
        );
        final String name = nameObject != null
                ? nameObject.optString(
                decodeString(38, '\0', 1).intern(),
                defaultName
        ) : defaultName;

        return withHost.setName(name).build(isInBackground);
    }


    private static int decodeCounter = 1;
    private static int decodeIndex;

    /**
     * Xor-based decode.
     *
     * @param startIndex the index to start decoding from
     * @param xorMask the mask XORed into every character
     * @param length the length of the string to decode
     * @return the decoded string
     */
    private static String decodeString(final int startIndex, final char xorMask, final int length) {
        int wlen = decodeCounter + 9;
        decodeIndex = wlen % 128;
        wlen %= 2;
        final char[] buf = new char[length];
        int i = 0;
        while (i < length) {
            wlen = decodeIndex + 51;
            decodeCounter = wlen % 128;
            wlen %= 2;

            buf[i] = (char) (decodeTable[startIndex + i] ^ (i * decodeKey) ^ xorMask);

            wlen = decodeCounter + 9;
            decodeIndex = wlen % 128;
            wlen %= 2;
            i = i + 1;
        }

        return new String(buf);
    }

    private static long decodeKey;
    private static char[] decodeTable;
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ac;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ac;-><clinit>()V");
            initDecodeTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ac;-><clinit>()V");
        }
    }

    static void initDecodeTable() {
        decodeTable = new char[]{};
        decodeKey = 860159980333869914L;
    }
}
