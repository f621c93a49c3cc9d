/*
 * Tracks the ad SDK's in-app browser activity for the connector passed to the constructor.
 * setupListeners and destroy add and remove an activity listener whose name buildActivityName
 * builds from the browser activity's class name and a suffix from decodeString. register
 * subscribes three LocalEvent callbacks for displayed, clicked and closed ad events. Each callback
 * passes the JSON event to a static handler, which wraps it with buildEventData and sends it under
 * the matching browser event constant. decodeString works like the connector's decoder but has its
 * own seeds, tables and parameter order, and the counter parity picks the branches.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.inneractive.api.ads.sdk.InneractiveInternalBrowserActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.DralatecConnector;

import org.json.JSONObject;

/**
 * Integration for Inneractive advertisements - Browsers.
 */
final class InneractiveBrowserIntegration extends AbstractAdIntegration {
    /**
     * Set by initializeStatics. seedB 50 shifts every lengthOffset, so -49 gives a one-char string
     * and -32 gives an 18-char string.
     */
    private static int seedA;
    private static int seedB;
    private static int seedC;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int nextCursor;
    private static int cursor = 1;

	InneractiveBrowserIntegration(DralatecConnector connector) {
		super(connector);
	}

    // Decodes an obfuscated string: the length comes from lengthOffset (or the table when it is -1),
    // each further char is the previous one plus the shifted, xor-ed table entry.
    private static String decodeString(int lengthOffset, short shift, int charBase, byte xorKey, int indexOffset) {
        StringBuilder sb = new StringBuilder();
        int length = lengthOffset + seedB;
        int extra = 0;
        int position = 1;
        int lengthStored;
        // Only a sum of exactly -1 sends the length lookup to the table. Every call shown passes
        // an offset that makes it positive: -49, -32, 18 and 20 give 1, 18, 68 and 70.
        if ((length == -1 ? 37 : 87) != 37) {
            lengthStored = 0;
        } else {
            lengthStored = 1;
        }
        if (lengthStored != 0) {
            if (encodedBytes != null) {
                int state = cursor + 11;
                nextCursor = state % 128;
                // The byte cast limits a stored length to -128..127. With an even counter the
                // length is the entry at seedA + indexOffset plus seedB.
                length = (byte) ((state % 2 != 0 ? 91 : 81) != 81 ? encodedBytes[seedA * indexOffset] >> seedB : encodedBytes[seedA + indexOffset] + seedB);
            } else {
                length = (short) (encodedShorts[seedA + indexOffset] + seedB);
                int state = cursor + 103;
                nextCursor = state % 128;
                int parity = state % 2;
            }
        }
        // A length of zero or less returns an empty string.
        if ((length > 0 ? 0 : 1) != 1) {
            int start = indexOffset + length - 2 + seedA;
            if (lengthStored != 0) {
                int state = cursor + 95;
                nextCursor = state % 128;
                int parity = state % 2;
                extra = 1;
            }
            // extra is 1 only when the length came from the table, so the char run starts one slot
            // higher and skips the stored length.
            int index = start + extra;
            // The first char comes from charBase + seedC alone. Each later char adds a delta read
            // from the table, walking index downward.
            char c = (char) (charBase + seedC);
            sb.append(c);
            // Runs length - 1 times. For a one-char result, such as lengthOffset -49, it never
            // runs and only the charBase char is returned.
            for (; (position < length ? 49 : 37) == 49; position++) {
                int nextIndex;
                if (encodedBytes != null) {
                    byte[] bytes = encodedBytes;
                    nextIndex = index - 1;
                    // The cast binds to entry + shift, and the xor with xorKey follows. Char
                    // addition wraps mod 65536.
                    c += (byte) (bytes[index] + shift) ^ xorKey;
                    int state = cursor + 95;
                    nextCursor = state % 128;
                    int parity = state % 2;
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

	@Override
	public void setupListeners() {
        int state = cursor + 55;
        nextCursor = state % 128;
        String name;
        int lengthOffset;
        int shift;
        if ((state % 2 != 0 ? 45 : 56) != 45) {
            name = InneractiveInternalBrowserActivity.class.getName();
            lengthOffset = -32;
            shift = 90;
        } else {
            name = InneractiveInternalBrowserActivity.class.getName();
            lengthOffset = 20;
            shift = 95;
        }
        // With cursor 1, state is 56, which is even, giving lengthOffset -32 and shift 90. These
        // are the same arguments register uses for its second suffix.
        setupActivityListener(buildActivityName(name, decodeString(lengthOffset, (short) shift, 1329163865, (byte) 0, -1278326730).intern()));
        int next = cursor + 93;
        nextCursor = next % 128;
        int parity = next % 2;
	}

	@Override
	public void register() {
        // Captured because inside the anonymous LocalEvent classes, this refers to the listener
        // and not to the integration.
        final InneractiveBrowserIntegration self = this;
        // The key is the base event constant followed by two decoded suffixes. All three
        // registrations use the same pair, so only the base constant differs.
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_DISPLAYED).append(decodeString(-49, (short) -124, 1329163850, (byte) 0, -1278326713).intern()).append(decodeString(-32, (short) 90, 1329163865, (byte) 0, -1278326730).intern()).toString(), new LocalEvent(){
			@Override
			public void onEvent(JSONObject adEvent, Object... args) {
				// Only the JSON payload is forwarded; any extra args are ignored.
				InneractiveBrowserIntegration.onBrowserDisplayed(self, adEvent);
			}
		});
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_CLICKED).append(decodeString(-49, (short) -124, 1329163850, (byte) 0, -1278326713).intern()).append(decodeString(-32, (short) 90, 1329163865, (byte) 0, -1278326730).intern()).toString(), new LocalEvent(){
			@Override
			public void onEvent(JSONObject adEvent, Object... args) {
				InneractiveBrowserIntegration.onBrowserClicked(self, adEvent);
			}
		});
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_CLOSED).append(decodeString(-49, (short) -124, 1329163850, (byte) 0, -1278326713).intern()).append(decodeString(-32, (short) 90, 1329163865, (byte) 0, -1278326730).intern()).toString(), new LocalEvent(){
			@Override
			public void onEvent(JSONObject adEvent, Object... args) {
				InneractiveBrowserIntegration.onBrowserClosed(self, adEvent);
			}
		});
        int state = cursor + 37;
        nextCursor = state % 128;
        int parity = state % 2;
	}

	@Override
	public void destroy() {
        int state = cursor + 43;
        nextCursor = state % 128;
        String name;
        int lengthOffset;
        int shift;
        int xorKey;
        // An even counter reproduces the even-branch arguments of setupListeners (-32, 90, key 0),
        // so the same activity name is rebuilt for removal. An odd counter uses 18, 94 and key 1
        // instead.
        if ((state % 2 != 0 ? 96 : 27) != 27) {
            name = InneractiveInternalBrowserActivity.class.getName();
            lengthOffset = 18;
            shift = 94;
            xorKey = 1;
        } else {
            name = InneractiveInternalBrowserActivity.class.getName();
            lengthOffset = -32;
            shift = 90;
            xorKey = 0;
        }
        // The key argument is narrowed to a byte here, so only its low eight bits reach the xor.
        removeActivityListener(buildActivityName(name, decodeString(lengthOffset, (short) shift, 1329163865, (byte) xorKey, -1278326730).intern()));
	}

    /**
     * Both branches send the same event: the payload from buildEventData, with the two extra
     * arguments null.
     */
    static void onBrowserDisplayed(InneractiveBrowserIntegration integration, JSONObject adEvent) {
        int state = nextCursor + 87;
        cursor = state % 128;
        if ((state % 2 == 0 ? 79 : 28) != 28) {
            integration.sendEvent(integration.EVENT_BROWSER_DISPLAYED, integration.buildEventData(adEvent, null, null));
            try {
                int unused = 7 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            integration.sendEvent(integration.EVENT_BROWSER_DISPLAYED, integration.buildEventData(adEvent, null, null));
        }
    }

    /**
     * Like the displayed handler, this sends the clicked event with buildEventData(adEvent, null,
     * null), after stepping cursor from nextCursor.
     */
    static void onBrowserClicked(InneractiveBrowserIntegration integration, JSONObject adEvent) {
        int state = nextCursor + 79;
        cursor = state % 128;
        if ((state % 2 == 0 ? 1 : 0) != 1) {
            integration.sendEvent(integration.EVENT_BROWSER_CLICKED, integration.buildEventData(adEvent, null, null));
        } else {
            integration.sendEvent(integration.EVENT_BROWSER_CLICKED, integration.buildEventData(adEvent, null, null));
            try {
                ((InneractiveBrowserIntegration) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = cursor + 99;
        nextCursor = next % 128;
        int parity = next % 2;
    }

    /**
     * Steps nextCursor from cursor first and then sends the closed event with the same payload
     * shape as the other handlers.
     */
    static void onBrowserClosed(InneractiveBrowserIntegration integration, JSONObject adEvent) {
        int state = cursor + 33;
        nextCursor = state % 128;
        if ((state % 2 != 0 ? 8 : 75) != 8) {
            integration.sendEvent(integration.EVENT_BROWSER_CLOSED, integration.buildEventData(adEvent, null, null));
        } else {
            integration.sendEvent(integration.EVENT_BROWSER_CLOSED, integration.buildEventData(adEvent, null, null));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/n;-><clinit>()V");
        // The decoding state is assigned only when DexBridge reports the SDK enabled; otherwise
        // seeds stay zero and the tables stay null.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/n;-><clinit>()V");
            initializeStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/n;-><clinit>()V");
        }
    }
    /**
     * encodedShorts is not assigned here, so decodeString takes the encodedBytes path, which is
     * non-null.
     */
    static void initializeStatics() {
        encodedBytes = new byte[]{};
        seedC = -1329163792;
        seedB = 50;
        seedA = 1278326730;
    }
}
