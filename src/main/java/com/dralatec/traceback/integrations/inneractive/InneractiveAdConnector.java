/*
 * Registers three ad integrations after the parent connector's own initialization, and reports the
 * connector's name, display name and version bounds as strings. The SDK version is read from
 * InneractiveAdManager.getVersion. The other strings are rebuilt on each call by decodeString from
 * static seeds and tables, which initializeStatics assigns while the class loads. Most methods
 * also step the static counters cursor and nextCursor, and the parity of the stepped value picks
 * which arguments or branch are used.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;

import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

/**
 * Connector for the Inneractive SDK; registers the individual ad integrations.
 */
public final class InneractiveAdConnector extends InneractiveConnector {
    /**
     * seedA is added to indexOffset to find a string's table slot, seedB is added to the length,
     * and seedC is added to charBase to form the first char.
     */
    private static int seedA;
    private static int seedB;
    private static int seedC;
    /**
     * When non-null, encodedBytes is read in preference to encodedShorts, both for the length
     * lookup and in the char loop.
     */
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    /**
     * Step counters shared by the methods of this class; each update stores a value mod 128, so
     * stored values stay within 0..127, and cursor starts at 1.
     */
    private static int nextCursor;
    private static int cursor = 1;

	public InneractiveAdConnector(Context context, IAgent agent) {
		super(context, agent);
	}

	@Override
	public void initialize() {
		super.initialize();
		addAdListener(new InneractiveInterstitialIntegration(this));
		addAdListener(new InneractiveIntegration(this));
		addAdListener(new InneractiveBrowserIntegration(this));
        // With nextCursor at 0, state is 27, so cursor becomes 27, and because 27 is odd the
        // method returns at the check below.
        int state = nextCursor + 27;
        cursor = state % 128;
        if ((state % 2 == 0 ? 9 : 21) != 9) {
            return;
        }
        try {
            ((InneractiveAdConnector) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
	}
	
	@Override
	public String getConnectorName() {
        int state = cursor + 77;
        nextCursor = state % 128;
        int shift;
        int lengthOffset;
        // An even counter selects shift 13 and lengthOffset -92. For example, cursor 1 gives state
        // 78, which is even, so -92 is used; with seedB 91 that makes the length -1, and
        // decodeString reads the length from the table.
        if ((state % 2 != 0 ? 0 : 1) != 0) {
            shift = 13;
            lengthOffset = -92;
        } else {
            shift = 10;
            lengthOffset = 7;
        }
        // intern hands back the canonical String instance, so repeated calls return the same
        // object even though the string is rebuilt each time.
        String name = decodeString((short) shift, 70413174, lengthOffset, 291560687, (byte) 0).intern();
        int next = cursor + 63;
        nextCursor = next % 128;
        int parity = next % 2;
        return name;
	}

	@Override
	public String getConnectorDisplayName() {
        int state = cursor + 109;
        nextCursor = state % 128;
        int parity = state % 2;
        // lengthOffset -92 plus seedB 91 gives -1, so this string's length is read from the slot
        // at seedA + indexOffset.
        String displayName = decodeString((short) 46, 70413185, -92, 291560655, (byte) 0).intern();
        int next = nextCursor + 7;
        cursor = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((InneractiveAdConnector) null).superHashCode();
                return displayName;
            } catch (Throwable e) {
                throw e;
            }
        }
        return displayName;
	}

	@Override
	public String getConnectorVersion() {
        int state = nextCursor + 55;
        cursor = state % 128;
        int parity = state % 2;
        String version = decodeString((short) 120, 70413196, -92, 291560633, (byte) 0).intern();
        int next = nextCursor + 65;
        cursor = next % 128;
        int nextParity = next % 2;
        return version;
	}

	@Override
	public String getSdkVersion() {
        int state = nextCursor + 1;
        cursor = state % 128;
        String version;
        // The version always comes straight from the ad SDK and never passes through decodeString.
        if ((state % 2 == 0 ? 1 : 0) != 1) {
            version = InneractiveAdManager.getVersion();
        } else {
            version = InneractiveAdManager.getVersion();
            try {
                int unused = 41 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
		return version;
	}

	@Override
	public String getMinAgentVersion() {
        int state = nextCursor + 37;
        cursor = state % 128;
        int parity = state % 2;
        String version = decodeString((short) -118, 70413201, -92, 291560634, (byte) 0).intern();
        int next = nextCursor + 5;
        cursor = next % 128;
        if ((next % 2 == 0 ? 17 : 49) != 17) {
            return version;
        }
        try {
            int unused = 21 / 0;
            return version;
        } catch (Throwable e) {
            throw e;
        }
	}

	@Override
	public String getMinSdkVersion() {
        int state = nextCursor + 111;
        cursor = state % 128;
        // An odd counter decodes with shift 100, lengthOffset -92 and key 0. An even counter uses
        // shift 9 and key 1 with lengthOffset 33, which gives a fixed length of 33 + 91 = 124
        // instead of a table lookup.
        return ((state % 2 == 0 ? 0 : 1) != 0 ? decodeString((short) 100, 70413206, -92, 291560636, (byte) 0)
                : decodeString((short) 9, 70413206, 33, 291560636, (byte) 1)).intern();
	}

	@Override
	public String getMaxSdkVersion() {
        int state = cursor + 41;
        nextCursor = state % 128;
        int shift;
        int lengthOffset;
        // For example, cursor 1 gives state 42; that is even, so shift 40 and lengthOffset -92 are
        // used.
        if ((state % 2 != 0 ? 76 : 85) != 76) {
            shift = 40;
            lengthOffset = -92;
        } else {
            shift = 69;
            lengthOffset = 87;
        }
        String version = decodeString((short) shift, 70413211, lengthOffset, 291560636, (byte) 0).intern();
        int next = nextCursor + 83;
        cursor = next % 128;
        int parity = next % 2;
		return version;
	}

    // Decodes an obfuscated string: the length comes from lengthOffset (or the table when it is -1),
    // each further char is the previous one plus the shifted, xor-ed table entry.
    private static String decodeString(short shift, int indexOffset, int lengthOffset, int charBase, byte xorKey) {
        StringBuilder sb = new StringBuilder();
        // A sum of exactly -1 means the real length is stored in the table; any other value is
        // used as the length directly.
        int length = lengthOffset + seedB;
        int extra = 0;
        int position = 1;
        int lengthStored;
        if (length == -1) {
            int state = nextCursor + 57;
            cursor = state % 128;
            if (state % 2 == 0) {}
            lengthStored = 1;
        } else {
            lengthStored = 0;
        }
        decodeLength: {
            if (lengthStored != 0) {
                int state = nextCursor + 117;
                cursor = state % 128;
                if ((state % 2 == 0 ? 0 : 1) != 1) {
                    byte[] bytes = encodedBytes;
                    try {
                        ((InneractiveAdConnector) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (bytes == null) {
                        length = (short) (encodedShorts[seedA + indexOffset] + seedB);
                        break decodeLength;
                    }
                } else if ((encodedBytes != null ? 60 : 80) == 80) {
                    length = (short) (encodedShorts[seedA + indexOffset] + seedB);
                    break decodeLength;
                }
                // The byte cast wraps the sum into -128..127, so an entry plus seedB above 127
                // turns negative and produces an empty string.
                length = (byte) (encodedBytes[seedA + indexOffset] + seedB);
                int next = cursor + 93;
                nextCursor = next % 128;
                if (next % 2 != 0) {}
            }
        }
        if (length > 0) {
            // index starts at the string's last entry and moves down one slot per char. When the
            // length came from the table, the added 1 shifts the run up so that the length slot is
            // never read as a char.
            int index = indexOffset + length - 2 + seedA + ((lengthStored != 0 ? 7 : 56) != 56 ? 1 : extra);
            // The first char reads no table entry: it is charBase plus seedC, truncated to 16 bits
            // by the cast.
            char c = (char) (charBase + seedC);
            sb.append(c);
            for (; (position < length ? 97 : 64) != 64; position++) {
                int state = nextCursor + 89;
                cursor = state % 128;
                int parity = state % 2;
                int nextIndex;
                if ((encodedBytes != null ? 44 : 62) != 62) {
                    byte[] bytes = encodedBytes;
                    nextIndex = index - 1;
                    // The cast binds to entry + shift before the xor, so the delta is a signed
                    // byte, and char addition wraps mod 65536.
                    c += (byte) (bytes[index] + shift) ^ xorKey;
                } else {
                    short[] shorts = encodedShorts;
                    nextIndex = index - 1;
                    c += (short) (shorts[index] + shift) ^ xorKey;
                }
                index = nextIndex;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/o;-><clinit>()V");
        // The seeds and tables are assigned only when DexBridge reports the SDK enabled; otherwise
        // they keep their defaults of zero and null.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/o;-><clinit>()V");
            initializeStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/o;-><clinit>()V");
        }
    }
    static void initializeStatics() {
        encodedBytes = new byte[]{};
        seedC = -291560582;
        seedB = 91;
        seedA = -70413174;
    }
}
