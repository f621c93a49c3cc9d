/*
 * Abstract connector that, only when the SDK check at class load passes, fills a static character
 * table and key, then on initialize decodes strings from slices of that table. It passes them
 * first to loadWebViewJs and then to loadRemoteConfig. The static seed and counter are rewritten
 * around every decode, so all instances and calls share and change them.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.DralatecConnector;

import java.nio.ByteBuffer;

public abstract class InneractiveConnector extends DralatecConnector {

    /**
     * Filled once by initEncodedData; each decode reads a slice of it by offset and length.
     */
    private static char[] encodedChars;
    /**
     * Multiplied by the position index and XORed into each decoded character.
     */
    private static long key;
    private static int counter;
    private static int seed = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/h;-><clinit>()V");
        // The table is filled, and its load time measured, only when this check passes.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/h;-><clinit>()V");
            initEncodedData();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/h;-><clinit>()V");
        }
    }

    public InneractiveConnector(Context context, IAgent agent) {
        super(context, agent);
    }

    @Override
    public void initialize() {
        // With seed 1, step is 22, so counter becomes 22 and parity 0.
        int step = seed + 21;
        counter = step % 128;
        int parity = step % 2;
        // Both calls share the second and third slices; the first slices are 1015 chars from 0 and
        // 196 from 1038, ending at 1234, the table size.
        loadWebViewJs(decodeString(0, 1015, '\ue1fa').intern(), decodeString(1015, 20, '\uefdb').intern(), decodeString(1035, 3, '\ub26a').intern());
        loadRemoteConfig(decodeString(1038, 196, '\0').intern(), decodeString(1015, 20, '\uefdb').intern(), decodeString(1035, 3, '\ub26a').intern());
        int nextStep = seed + 115;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Decodes a string from the embedded character table using the key and a per-call XOR value.
    private static String decodeString(int offset, int length, char xorKey) {
        int step = seed + 117;
        InneractiveConnector.counter = step % 128;
        char[] chars;
        int index;
        // With seed 1, step is 118, which is even, so decoding starts at index 0.
        if (step % 2 != 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        while ((index < length ? 48 : 7) == 48) {
            int loopStep = InneractiveConnector.counter + 103;
            seed = loopStep % 128;
            if ((loopStep % 2 == 0 ? 58 : 47) != 47) {
                chars[index] = (char) (int) (encodedChars[offset >>> index] * (index | key) ^ xorKey);
                index += 57;
                continue;
            }
            // Casting to char keeps the low 16 bits, so a given offset, index and xorKey always
            // yield the same character.
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * key ^ xorKey);
            index++;
        }
        return new String(chars);
    }

    static void initEncodedData() {
        try {
            char[] chars = new char[1234];
            // The bytes are read as big-endian chars, two bytes each.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1234);
            encodedChars = chars;
            key = -729955920289365784L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
