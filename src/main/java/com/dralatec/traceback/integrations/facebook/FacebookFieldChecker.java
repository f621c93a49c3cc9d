/*
 * Checks an object field for certain string values: check returns true only when the field is
 * declared as String, holds a non-null value, and that value contains the first decoded marker or
 * starts with either of the other two. Each marker is decoded on every call by running pairs of
 * ints through BlockCipher with the key schedule set in initStaticFields, which runs only when the
 * SDK check in the static block passes.
 */
package com.dralatec.traceback.integrations.facebook;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

final class FacebookFieldChecker implements ObjectFieldChecker {
	// Key schedule used to decode the embedded strings.
	private static int[] keySchedule;

	// Counters that only drive the control flow.
	private static int flowCounter;
	private static int flowStep = 1;

	private FacebookIntegration integration;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/facebook/f$10;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/facebook/f$10;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/integrations/facebook/f$10;-><clinit>()V");
		}
	}

	FacebookFieldChecker(FacebookIntegration integration) {
		this.integration = integration;
	}
	
	@Override
	public final boolean check(ObjectField objectField) {
        // Only the declared field type is compared, so a String held in a field of type Object is
        // not checked.
        if (objectField.getField().getType().equals(String.class) && objectField.getValue() != null) {
            String vStr = (String) objectField.getValue();
            // The second argument is how many decoded chars are kept; the tests stop at the first
            // match, contains first, then the two prefix tests.
            if (vStr.contains(decodeString(new int[]{}, 5).intern())) return true;
            int tmp = flowStep + 95;
            flowCounter = tmp % 128;
            int i = tmp % 2;
            if (vStr.startsWith(decodeString(new int[]{}, 13).intern())) return true;
            int tmp2 = flowCounter + 119;
            flowStep = tmp2 % 128;
            int i1 = tmp2 % 2;
            if (vStr.startsWith(decodeString(new int[]{}, 17).intern())) return true;
        }
        int s = flowCounter + 33;
        flowStep = s % 128;
        int i2 = s % 2;
        return false;
	}
	
	// Decodes a string from pairs of ints, one 4-char block per pair.
	private static String decodeString(final int[] encoded, final int length) {
        int step = flowCounter + 99;
        flowStep = step % 128;
        int parity = step % 2;
        char[] block = new char[4];
        // Two ints hold four chars, so the output is twice the int count; an odd count would read
        // past the end at encoded[index + 1].
        char[] decoded = new char[encoded.length << 1];
        // Works on a clone, so the key reversal inside cipherBlock happens on this copy, not on
        // the static schedule.
        int[] key = (int[])keySchedule.clone();
        int index = 0;

        while (index < encoded.length) {
            block[0] = (char)(encoded[index] >> 16);
            block[1] = (char)encoded[index];
            int nextIndex = index + 1;
            block[2] = (char)(encoded[nextIndex] >> 16);
            block[3] = (char)encoded[nextIndex];
            // Passing false makes cipherBlock run with the key reversed and restore it afterward.
            BlockCipher.cipherBlock(block, key, false);
            int offset = index << 1;
            decoded[offset] = block[0];
            decoded[offset + 1] = block[1];
            decoded[offset + 2] = block[2];
            decoded[offset + 3] = block[3];
            index += 2;
            int loopStep = flowStep + 65;
            flowCounter = loopStep % 128;
            if (loopStep % 2 != 0) {}
        }

        // Keeps only the first length chars; a length beyond decoded.length throws
        // StringIndexOutOfBoundsException.
        return new String(decoded, 0, length);
    }

	static void initStaticFields() {
		keySchedule = new int[]{};
	}
}
