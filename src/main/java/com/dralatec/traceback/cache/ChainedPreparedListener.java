/*
 * Combines two MediaPlayer prepared callbacks so that one listener can be registered on a player.
 * When preparation completes, the first listener runs if it is present, and then the second runs
 * inside a try block. An exception from the second is passed to ErrorReporter instead of reaching
 * the player. The static counter and index fields are shared by onPrepared and decodeString, and
 * each update takes them modulo 128, which keeps them between 0 and 127.
 */
package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ChainedPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Runs after first with no null check, so a null value here makes the call throw, and the
     * catch in onPrepared reports that exception.
     */
    private MediaPlayer.OnPreparedListener second;

    /**
     * Optional: when null, onPrepared skips it and goes straight to second.
     */
    private MediaPlayer.OnPreparedListener first;

    // SafeDK instrumentation: the key table is only set when the SDK is enabled
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bh;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bh;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bh;-><clinit>()V");
        }
    }

    public ChainedPreparedListener(MediaPlayer.OnPreparedListener first, MediaPlayer.OnPreparedListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int i = counter + 81;
        index = i % 128;
        if (i % 2 == 0) {
            // Always throws ArithmeticException on this path
            int trap = 96 / 0;
        }
        // An exception thrown by the first listener is not caught here, so it leaves onPrepared
        // before second is called.
        if (first != null) {
            this.first.onPrepared(mp);
            int i4 = counter + 105;
            index = i4 % 128;
        }
        try {
            second.onPrepared(mp);
        } catch (Exception ex) {
            // Both report texts are built at run time by decodeString and interned before being
            // handed to ErrorReporter together with the caught exception.
            ErrorReporter.reportException(decodeString(new int[]{}, 34).intern(), decodeString(new int[]{}, 31).intern(), ex, false);
        }
    }

    // Decodes an obfuscated string block by block with the static key table
    private static String decodeString(int[] iArr, int i) {
        int[] iArr2 = iArr;
        // Each pair of input ints becomes one four-char block that xteaBlock transforms, so n ints
        // produce 2n chars before the result is cut to the requested length.
        char[] cArr = new char[4];
        char[] cArr2 = new char[(iArr2.length << 1)];
        // The cipher is given a copy of the key table, so the static keys array is not the one
        // passed to xteaBlock.
        int[] iArr3 = (int[]) keys.clone();
        int i2 = index + 71;
        counter = i2 % 128;
        // The loop reads iArr2[i3 + 1], so the input length must be even or the last step runs
        // past the array.
        for (int i3 = 0; i3 < iArr2.length; i3 += 2) {
            // Each int supplies two chars, its high 16 bits and then its low 16 bits; for example,
            // 0x00410042 gives 0x0041 then 0x0042.
            cArr[0] = (char) (iArr2[i3] >> 16);
            cArr[1] = (char) iArr2[i3];
            cArr[2] = (char) (iArr2[i3 + 1] >> 16);
            cArr[3] = (char) iArr2[i3 + 1];
            XteaCipher.xteaBlock(cArr, iArr3, false);
            int i4 = i3 << 1;
            cArr2[i4] = cArr[0];
            cArr2[i4 + 1] = cArr[1];
            cArr2[i4 + 2] = cArr[2];
            cArr2[i4 + 3] = cArr[3];
        }
        // i must not exceed the decoded length (twice the input length), or the String constructor
        // throws.
        String str = new String(cArr2, 0, i);
        int i5 = counter + 119;
        index = i5 % 128;
        if (i5 % 2 != 0) {
            return str;
        }
        // Always throws NullPointerException on this path
        Object[] objArr = null;
        int length = objArr.length;
        return str;
    }

    static void initStaticFields() {
        keys = new int[]{};
    }

    private static int[] keys;
    private static int counter;
    private static int index = 1;
}
