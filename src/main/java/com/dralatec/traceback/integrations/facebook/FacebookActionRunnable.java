/*
 * Handles one broadcast Intent for a FacebookIntegration.ActionReceiver: it splits the intent's
 * action into a name and a receiver id, ignores ids that are not this receiver's, and dispatches
 * on the name to unregister the receiver, send, close, reset or report an event through
 * FacebookIntegration static helpers. The separator and every action name come from decodeString,
 * which builds text from the static tables set in initStaticFields. Those tables are set only when
 * the SDK check in the static block passes.
 */
package com.dralatec.traceback.integrations.facebook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.CallbackSafeRunnable;

final class FacebookActionRunnable extends CallbackSafeRunnable {
	// Tables and offsets used to decode the embedded strings.
	private static int indexOffset;
	private static int lengthOffset;
	private static int charOffset;
	/**
	 * When byteTable is non-null, decodeString reads lengths and deltas from it; otherwise it
	 * reads shortTable.
	 */
	private static byte[] byteTable;
	private static short[] shortTable;

	// Counters that only drive the control flow.
	private static int flowCounter;
	private static int flowStep = 1;

	/**
	 * Set once by the constructor and read by safeRun.
	 */
	private FacebookIntegration.ActionReceiver receiver;
	private Intent intent;
	private Context context;

	static {
		// Only when DexBridge reports the "com.dralatec" SDK enabled does this time and run
		// initStaticFields; otherwise the tables stay null and the offsets zero.
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/facebook/f$b$1;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/facebook/f$b$1;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/integrations/facebook/f$b$1;-><clinit>()V");
		}
	}

	FacebookActionRunnable(FacebookIntegration.ActionReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void safeRun() {
		int step = flowStep + 73;
		flowCounter = step % 128;
		int parity = step % 2;
		// The action is "<name><separator><receiver id>".
		String[] parts = getActionSafely(intent).split(decodeString(-1641413083, (byte)0, (short)0, -97, 371027244).intern());
		String action = parts[0];
		// Only actions addressed to this receiver's actionId are handled; any other action returns
		// with no effect.
		if (parts[1].equals(receiver.actionId) && action != null) {
			// Either of the first two names leads to the report branch below; any other name is
			// matched against the remaining names in turn.
			if (!decodeString(-1641413042, (byte)0, (short)0, -97, 371027245).intern().equals(action)
					&& !decodeString(-1641413042, (byte)0, (short)0, -97, 371027282).intern().equals(action)) {
				if (decodeString(-1641413042, (byte)0, (short)0, -97, 371027324).intern().equals(action)
						|| decodeString(-1641413042, (byte)0, (short)0, -97, 371027363).intern().equals(action)) {
					// Two names end listening: the receiver unregisters itself from
					// LocalBroadcastManager and gets no later broadcasts.
					LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
					return;
				}
				if (decodeString(-1641413042, (byte)0, (short)0, -97, 371027401).intern().equals(action)) {
					FacebookIntegration.sendAction(receiver.owner);
					return;
				}
				if (decodeString(-1641413042, (byte)0, (short)0, -97, 371027446).intern().equals(action)) {
					FacebookIntegration.closeSession(receiver.owner);
					step = flowStep + 81;
					flowCounter = step % 128;
					parity = step % 2;
					return;
				}
				if (decodeString(-1641413042, (byte)0, (short)0, -97, 371027487).intern().equals(action)) {
					FacebookIntegration.resetState(receiver.owner);
				}
			} else if (!FacebookIntegration.isActive(receiver.owner)) {
				if (FacebookIntegration.lastIndex(FacebookIntegration.getTarget(receiver.owner))) {
					step = flowStep + 67;
					flowCounter = step % 128;
					parity = step % 2;
					FacebookIntegration.clearTarget(receiver.owner);
					return;
				}
				// Sends the owner's ad key, kind, data and target, plus one decoded string, as a
				// single event.
				FacebookIntegration.reportEvent(receiver.owner, FacebookIntegration.getAdKey(receiver.owner),
						FacebookIntegration.getAdKind(receiver.owner), FacebookIntegration.getAdData(receiver.owner),
						FacebookIntegration.getTarget(receiver.owner),
						decodeString(-1641413043, (byte)0, (short)0, -97, 371027322).intern());
				step = flowCounter + 47;
				flowStep = step % 128;
				if (step % 2 == 0) {
					try {
						int length = ((Object[]) null).length;
						return;
					} catch (Throwable e) {
						throw e;
					}
				}
			}
		}
	}


	// String decode method.
	private static String decodeString(final int charSeed, final byte mask, final short delta, final int lengthSeed, final int index) {
		StringBuilder builder = new StringBuilder();
		// Worked example: with lengthOffset 96, a lengthSeed of -97 gives -1, which makes the
		// length come from the table.
		int length = lengthSeed + lengthOffset;
		int skip = 0;
		int position = 1;
		int lengthFromTable;
		if (length == -1) {
			lengthFromTable = 1;
		} else {
			lengthFromTable = 0;
		}

		// A length of -1 means the real length is read from the table.
		if (lengthFromTable != 0) {
			if (byteTable != null) {
				int step = flowCounter + 65;
				flowStep = step % 128;
				// With byteTable set, the length is one table byte; which index expression is used
				// depends on the parity of flowCounter + 65.
				length = (byte) (step % 2 != 0 ? byteTable[indexOffset + index] + lengthOffset : byteTable[index >> indexOffset] >> lengthOffset);
			} else {
				length = (short) (shortTable[indexOffset + index] + lengthOffset);
			}
		}

		// A zero or negative length returns an empty string.
		if (length > 0) {
			int step = flowCounter + 93;
			flowStep = step % 128;
			int parity = step % 2;
			// Deltas are read from index + length - 2 + indexOffset, one further when the length
			// was read from the table, with the cursor then moving backward.
			int start = index + length - 2 + indexOffset;
			if (lengthFromTable != 0) {
				skip = 1;
			} else {
				int next = flowStep + 9;
				flowCounter = next % 128;
				if (next % 2 != 0) {}
			}
			int cursor = start + skip;
			// The first char is charSeed + charOffset cut to 16 bits; each later char is built
			// from the one before.
			char current = (char) (charSeed + charOffset);
			builder.append(current);
			// Each further char is the previous one plus a table delta, read backwards.
			for (; position < length; position++) {
				int nextCursor;
				if (byteTable == null) {
					nextCursor = cursor - 1;
					// Char arithmetic wraps modulo 65536, so a sum past 0xFFFF rolls over.
					current += (short) (shortTable[cursor] + delta) ^ mask;
				} else {
					nextCursor = cursor - 1;
					current += (byte) (byteTable[cursor] + delta) ^ mask;
				}
				cursor = nextCursor;
				builder.append(current);
			}
		}

		return builder.toString();
	}

	public static String getActionSafely(Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
		// For a null intent, getAction is not called; the value comes from
		// DexBridge.generateEmptyObject for String.
		return intent == null ? (String)DexBridge.generateEmptyObject("Ljava/lang/String;") : intent.getAction();
	}

	static void initStaticFields() {
		// Sets the table and offsets decodeString reads; shortTable is not assigned here.
		byteTable = new byte[]{};
		charOffset = 1641413141;
		lengthOffset = 96;
		indexOffset = -371027244;
	}

}
