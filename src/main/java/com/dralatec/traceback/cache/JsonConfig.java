package com.dralatec.traceback.cache;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.OnValueReceivedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the JSON configuration loaded from a {@link ValueCache}.
 */
public final class JsonConfig {

    /** The JSON object to parse. */
    private JSONObject data = new JSONObject();

    /**
     * The default limit value.
     */
    private final int defaultLimit = 7;

    /**
     * The default list value.
     */
    private final List<String> defaultList = new ArrayList<>();

    /**
     * The default keys value.
     */
    private final List<String> defaultKeys = Arrays.asList(
            decodeString(0, '\ufdb6', 20).intern(),
            decodeString(20, '\u6e79', 15).intern(),
            ""
    );

    /**
     * The default count value.
     */
    private final int defaultCount = 2;

    /**
     * Loads current data from cache.
     *
     * @param cache the cache object with data
     * @param onLoaded the callback run when the value is received
     */
    final void load(final ValueCache cache, final Runnable onLoaded) {
        // @formatter:off
        final String json = cache.fetchOrRequest(
                decodeString(35, '\0', 9).intern(), decodeString(44, '\0', 3).intern(),
                new OnValueReceivedListener() {
                    @Override
                    public final void onValueReceived(final String key, final String value) {
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                data = new JSONObject(value);
                            } catch (final JSONException ignore) {}
                        }
                        onLoaded.run();
                    }
                }
        );
        // @formatter:on

        if (!TextUtils.isEmpty(json)) {
            try {
                data = new JSONObject(json);
            } catch (final JSONException ignore) {}
        }
    }

    /**
     * Returns the list of keys, or the default keys if none are configured.
     *
     * @return the list of keys
     */
    final List<String> getKeys() {
        return JsonUtils.readStringList(
                data,
                decodeString(47, '\0', 3).intern(),
                defaultKeys
        );
    }

    /**
     * Returns the configured limit.
     *
     * @return the limit, 7 by default
     */
    final int getLimit() {
        return data.optInt(decodeString(50, '\u9f01', 4).intern(), defaultLimit);
    }

    /**
     * Returns the configured list, or the default list if none is configured.
     *
     * @return the configured list
     */
    final List<String> getList() {
        // @formatter:off
        return JsonUtils.readStringList(
                data,
                decodeString(54, '\0', 3).intern(),
                defaultList
        );
        // @formatter:on
    }

    /**
     * Returns the configured count.
     *
     * @return the count, 2 by default
     */
    final int getCount() {
        // @formatter:off
        final int count = data.optInt(
                decodeString(57, '\0', 4).intern(),
                defaultCount
        );
        // @formatter:on

        return count;
    }

    /**
     * Returns the configured list of values.
     *
     * @return the values, empty if none are configured
     */
    public final List<String> getValues() {
        // @formatter:off
        return JsonUtils.readStringList(
                data,
                decodeString(61, '\0', 3).intern(),
                new ArrayList<String>()
        );
        // @formatter:on
    }

    /**
     * Returns the configured list of names.
     *
     * @return the names, empty if none are configured
     */
    public final List<String> getNames() {
        // @formatter:off
        return JsonUtils.readStringList(
                data,
                decodeString(64, '\0', 3).intern(),
                new ArrayList<String>()
        );
        // @formatter:on
    }

    /**
     * Returns the nested configuration object.
     *
     * @return the nested object, or an empty one if it is missing
     */
    public final JSONObject getObject() {
        JSONObject object = data.optJSONObject(decodeString(67, '\ua12b', 6).intern());
        if (object == null) {
            object = new JSONObject();
        }
        return object;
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
        int wlen = decodeCounter + 67;
        decodeIndex = wlen % 128;
        wlen %= 2;

        final char[] buf = new char[length];
        for (int i = 0; i < length; ++i) {
            wlen = decodeIndex + 111;
            decodeCounter = wlen % 128;
            wlen %= 2;

            buf[i] = (char) (decodeTable[startIndex + i] ^ (i * decodeKey) ^ xorMask);
        }

        final String value = new String(buf);

        wlen = decodeIndex + 103;
        decodeCounter = wlen % 128;
        return value;
    }

    private static long decodeKey;
    private static char[] decodeTable;
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/af;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/af;-><clinit>()V");
            initDecodeTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/af;-><clinit>()V");
        }
    }

    static void initDecodeTable() {
        decodeTable = new char[]{};
        decodeKey = -6162836450008303113L;
    }
}
