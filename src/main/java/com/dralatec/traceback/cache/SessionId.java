/*
 * Builds a per-instance session identifier: a string rebuilt from a small static character table,
 * followed by a random UUID with a second rebuilt string removed from it. The static initializer
 * fills the table and key step, and decode reads them. The getter, the setter and decode all
 * update two shared static counters modulo 128, and decode picks its branch from those counters.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.UUID;

public class SessionId {

    private static char[] encodedChars;
    private static long keyStep;
    private static int opaqueScratch;
    /**
     * Starts at 1, so the first decode call computes 1 + 57 = 58, which is even and takes the XOR
     * branch.
     */
    private static int opaqueState = 1;

    private String sessionId;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aj;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aj;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aj;-><clinit>()V");
        }
    }

    public SessionId() {
        // Each construction draws a fresh random UUID, so separate instances get different
        // suffixes.
        sessionId = decode(0, '\u46f4', 1).intern()
                + UUID.randomUUID().toString().replace(decode(1, '\ue6e6', 1).intern(), "");
    }

    public final String getSessionId() {
        opaqueScratch = (opaqueState + 13) % 128;
        String result = this.sessionId;
        opaqueScratch = (opaqueState + 75) % 128;
        return result;
    }

    public final SessionId setSessionId(String sessionId) {
        opaqueState = (opaqueScratch + 41) % 128;
        this.sessionId = sessionId;
        opaqueState = (opaqueScratch + 99) % 128;
        return this;
    }

    // Rebuilds a string from the encoded character table using an XOR key.
    private static String decode(int offset, char key, int length) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int step = opaqueState + 57;
            opaqueScratch = step % 128;
            // The parity of the shared counter picks the branch. The odd branch advances index by
            // 114, which ends the loop for any length up to 114.
            if (step % 2 == 0) {
                chars[index] = (char) (int) (encodedChars[offset + index] ^ index * keyStep ^ key);
                index++;
            } else {
                chars[index] = (char) (int) (encodedChars[offset >>> index] & index - keyStep | key);
                index += 114;
            }
            opaqueState = (opaqueScratch + 51) % 128;
        }
        return new String(chars);
    }

    static void initStatics() {
        encodedChars = new char[]{'\u4687', '\ue6cb'};
        // Decode multiplies this by the character index, and at index 0 the product is 0, so a
        // one-character string depends only on its table entry XOR the key.
        keyStep = -2987389360162501726L;
    }

}
