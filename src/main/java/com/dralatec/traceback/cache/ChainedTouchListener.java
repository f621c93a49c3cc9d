/*
 * Forwards one touch event to two listeners. The second listener is called first inside a try
 * block; its return value is ignored and any exception is reported through ErrorReporter. The
 * first listener is called after that, and its return value decides whether the event counts as
 * consumed. When the first listener is null, the event is not consumed. decodeString builds the
 * report texts from a static character table.
 */
package com.dralatec.traceback.cache;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ChainedTouchListener implements View.OnTouchListener {

    private View.OnTouchListener second;

    private View.OnTouchListener first;

    // SafeDK instrumentation: the decode table is only set when the SDK is enabled
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bf;-><clinit>()V");
        }
    }

    public ChainedTouchListener(View.OnTouchListener first, View.OnTouchListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int i3 = counter + 113;
        index = i3 % 128;
        try {
            // The result of this call is discarded, so only the first listener can mark the event
            // as handled.
            second.onTouch(v, event);
            int i5 = index + 105;
            counter = i5 % 128;
        } catch (Exception ex) {
            ErrorReporter.reportException(decodeString(0, '\0', 31).intern(), decodeString(31, '\udccc', 28).intern(), ex, false);
        }
        // Without a first listener the method returns false, which means the touch is not
        // consumed.
        if (first == null) {
            return false;
        }
        boolean onTouch = first.onTouch(v, event);
        int i6 = index + 33;
        counter = i6 % 128;
        int i7 = i6 % 2;
        return onTouch;
    }

    // Decodes an obfuscated string from the static character table
    private static String decodeString(int i, char c, int i2) {
        // Output char k is the table char at offset i + k, XORed with the low 16 bits of k times
        // decodeKey, and then XORed with c. The range i to i + i2 must lie inside decodeChars.
        int i3 = counter + 91;
        index = i3 % 128;
        int i4 = i3 % 2;
        int i5 = 53;
        int i6 = 0;
        char[] cArr = new char[i2];
        // The parity of the updated index picks the start position: an odd value starts the loop
        // at 0, while an even value starts it at 1 and leaves cArr[0] as '\0'. For example,
        // counter 0 gives 91, which is odd, so the loop starts at 0.
        if (i3 % 2 != 0) {
            i5 = 15;
        }
        if (i5 != 15) {
            i6 = 1;
        }
        while (i6 < i2) {
            // The product is computed as a long and then narrowed to char, so only its low 16 bits
            // take part in the XOR.
            cArr[i6] = (char) (((long) ((char) ((((long) i6) * decodeKey) ^ ((long) decodeChars[i + i6])))) ^ ((long) c));
            i6++;
        }
        String str = new String(cArr);
        int i8 = counter + 71;
        index = i8 % 128;
        return str;
    }

    static void initStaticFields() {
        decodeChars = new char[]{};
        decodeKey = -4304749823019385466L;
    }

    private static char[] decodeChars;
    private static long decodeKey;
    private static int counter;
    private static int index = 1;
}
