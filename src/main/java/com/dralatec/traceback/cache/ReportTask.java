/*
 * Sends one HTTP request built from attribution parameters and forwards a successful JSON reply to
 * the listener. The URL is a decoded prefix followed by TenjinReporter.buildQuery(params), and it
 * is fetched by HttpFetcher on whichever thread runs the task. fetchViaSdkMethods starts one of
 * these tasks on a new thread for each parameterless Map method it calls. A 2xx reply body is
 * parsed as a JSON object, turned into a map and handed to TenjinReporter.dispatchResult; any
 * other outcome reports nothing.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

import org.json.JSONObject;

/* package */ final class ReportTask extends SafeRunnable {
    /**
     * Subtracted from every character after the shift in decode.
     */
    private static int charOffset = 47;
    private static int sequence;
    private static int decodeRound = 1;
    private TenjinReporter owner;
    private Map params;
    private AttributionCallback listener;
    private String target;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
        }
    }

    /* package */ ReportTask(TenjinReporter owner, Map params, AttributionCallback listener, String target) {
        this.owner = owner;
        this.params = params;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void safeRun() throws Exception {
        StringBuilder postFields = new StringBuilder();
        // The request URL is the decoded prefix with the URI-encoded query string appended right
        // after it.
        EventRecord conn = HttpFetcher.fetch(postFields.append(decode(32, 139, 1, "", false).intern())
                .append(TenjinReporter.buildQuery(params)).toString());
        int HTTP_OK_LOWER = 200;
        int HTTP_OK_UPPER = 299;
        // A null result from HttpFetcher means no response; the task then ends without calling the
        // listener.
        if (conn != null) {
            int step = sequence + 51;
            decodeRound = step % 128;
            boolean aboveLower = step % 2 != 0
                    ? conn.getStatus().getCode() >= HTTP_OK_LOWER
                    : conn.getStatus().getCode() >= 6023;
            // Only codes up to 299 can reach the parse, so redirects and error replies are dropped
            // silently.
            if (aboveLower && conn.getStatus().getCode() <= HTTP_OK_UPPER) {
                // The body must be a JSON object; a parse failure throws JSONException out of
                // safeRun.
                JSONObject o = new JSONObject(conn.getBody());
                TenjinReporter.dispatchResult(owner, JsonConverter.toMap(o), listener, target);
                int after = sequence + 123;
                decodeRound = after % 128;
            }
        }
    }

    // Shifts, rotates and optionally reverses the given characters
    private static String decode(int length, int shift, int rotation, String encoded, boolean reverse) {
        int step = decodeRound + 75;
        sequence = step % 128;
        if (step % 2 != 0) {
            int trap = 30 / 0;
        }
        // encoded must have at least length characters, because each output position reads
        // input[i].
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] output = new char[length];
        for (int i = 0; i < length; i++) {
            int round = decodeRound + 123;
            sequence = round % 128;
            // Each char becomes input + shift - charOffset, wrapping at 16 bits: with shift 139
            // and charOffset 47, a char moves up by 92.
            output[i] = (char) (input[i] + shift);
            output[i] -= charOffset;
        }
        // A left rotation by rotation places: with "abcde" and rotation 2, split is 3, so "ab"
        // moves to the end, giving "cdeab".
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(output, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, output, split, rotation);
            System.arraycopy(copy, rotation, output, 0, split);
        }
        char[] result;
        // Reversal is applied after the rotation, so "cdeab" would become "baedc".
        if (reverse) {
            result = new char[length];
            int round = decodeRound + 19;
            sequence = round % 128;
            for (int i = 0; i < length; i++) {
                result[i] = output[length - i - 1];
            }
        } else {
            result = output;
        }
        return new String(result);
    }

    static void initStatics() {
    }
}
