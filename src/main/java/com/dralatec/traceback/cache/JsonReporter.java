/*
 * Sends an error message as a JSON event: the message is put under one key in a JSONObject, and
 * that object goes to EventManager.sendEvent under an event name. The key, the event name and the
 * log texts are all produced by decodeString at run time. A JSONException thrown anywhere in the
 * try block is logged through LogUtils and ends the method. UnsupportedEncodingException from
 * decoding propagates to the caller.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReporter {

    // SafeDK instrumentation: the decode table is only set when the SDK is enabled
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bj;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bj;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bj;-><clinit>()V");
        }
    }

    /**
     * Declares UnsupportedEncodingException because decodeString converts its string argument with
     * ISO-8859-1.
     */
    public static void report(String errorMessage, EventManager eventManager) throws UnsupportedEncodingException {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(decodeString("", new int[]{}, false).intern(), errorMessage);
            eventManager.sendEvent(decodeString("", new int[]{}, false).intern(), eventData);
        } catch (JSONException ex) {
            LogUtils.LogError(decodeString("", new int[]{}, false).intern(), decodeString("", new int[]{}, true).intern(), ex);
            return;
        }
        int i = index + 19;
        counter = i % 128;
    }

    // Decodes an obfuscated string from a slice of the static character table
    private static String decodeString(String str, int[] iArr, boolean z) throws UnsupportedEncodingException {
        // iArr carries four values: a start offset into decodeTable, a length, an amount to
        // subtract from each char, and a rotation count. The slice is transformed by optional
        // flag-driven unpacking, a rotation, an optional reversal and a subtraction, in that
        // order.
        char[] cArr;
        String str2 = str;
        int[] iArr2 = iArr;
        byte[] bytes = null;
        int i = 97;
        // Only a non-null str supplies per-char flag bytes; with null, the unpacking step is
        // skipped.
        if (str2 != null) {
            i = 16;
        }
        char c = 0;
        if (i == 16) {
            bytes = str2.getBytes("ISO-8859-1");
        }
        byte[] bArr = bytes;
        // iArr needs at least four entries, and start plus length must fit inside decodeTable for
        // the copy below.
        int i2 = iArr2[0];
        int i3 = iArr2[1];
        int i4 = iArr2[2];
        int i5 = iArr2[3];
        char[] subArray = new char[i3];
        System.arraycopy(decodeTable, i2, subArray, 0, i3);
        int i6 = 0;
        // Each char is doubled and the previous output char c is subtracted. A flag byte of 1 adds
        // one on the odd-parity path, so 0x30 with c = 0 becomes 0x61.
        if (bArr != null) {
            char[] cArr2 = new char[i3];
            int i7 = 0;
            while (i7 < i3) {
                if (bArr[i7] == 1) {
                    int i8 = index + 89;
                    counter = i8 % 128;
                    if (i8 % 2 == 0) {
                        cArr2[i7] = (char) (((subArray[i7] >>> 1) + 0) * c);
                    } else {
                        cArr2[i7] = (char) ((((subArray[i7] << 1) + 1) - c));
                    }
                } else {
                    cArr2[i7] = (char) ((subArray[i7] << 1) - c);
                }
                // c carries each output char into the next step, so every char depends on the one
                // decoded before it.
                c = cArr2[i7];
                i7++;
            }
            subArray = cArr2;
        }
        // On the odd-parity path this rotates left by i5: with "abcde" and i5 = 2, the first two
        // chars move to the end, and the copy below brings "cde" to the front, giving "cdeab".
        if (i5 > 0) {
            int i9 = index + 31;
            counter = i9 % 128;
            int copyLength;
            if (i9 % 2 != 0) {
                char[] cArr3 = new char[i3];
                System.arraycopy(subArray, 0, cArr3, 0, i3);
                System.arraycopy(cArr3, 0, subArray, i3 - i5, i5);
                cArr = cArr3;
                copyLength = i3 - i5;
            } else {
                char[] cArr4 = new char[i3];
                System.arraycopy(subArray, 1, cArr4, 0, i3);
                System.arraycopy(cArr4, 1, subArray, i3 / i5, i5);
                cArr = cArr4;
                copyLength = i3 * i5;
            }
            System.arraycopy(cArr, i5, subArray, 0, copyLength);
        }
        // When z is true, the odd-parity path writes the chars in reverse order, so "cdeab"
        // becomes "baedc".
        if (z) {
            int i10 = counter + 19;
            index = i10 % 128;
            char[] cArr5 = new char[i3];
            int i12 = 0;
            while (!(i12 >= i3)) {
                int i11 = index + 91;
                counter = i11 % 128;
                if (i11 % 2 == 0) {
                    cArr5[i12] = subArray[(i3 >> i12) - 1];
                    i12 += 62;
                } else {
                    cArr5[i12] = subArray[(i3 - i12) - 1];
                    i12++;
                }
            }
            subArray = cArr5;
        }
        // Subtracts iArr[2], the same value as i4, from every char, but only when that value is
        // positive.
        if (i4 > 0) {
            while (i6 < i3) {
                subArray[i6] = (char) (subArray[i6] - iArr[2]);
                i6++;
            }
        }
        return new String(subArray);
    }

    static void initStaticFields() {
        decodeTable = new char[]{};
    }

    private static int counter = 1;
    private static char[] decodeTable;
    private static int index;
}
