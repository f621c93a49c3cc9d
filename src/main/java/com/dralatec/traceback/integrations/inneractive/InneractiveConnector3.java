/*
 * Builds the ad SDK connector: it runs the base initialization, then adds the fullscreen, ad and
 * browser integrations as ad listeners, each given this connector. The name, display name,
 * connector version and minimum and maximum version strings are all produced by parseNestedString
 * from stored constants. The SDK version comes from getInneractiveVersion, which calls
 * InneractiveAdManager.getVersion only when DexBridge reports that SDK enabled, and times the call
 * with StartTimeStats.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class InneractiveConnector3 extends InneractiveConnector {

    /**
     * Four key characters passed to CharMixer.mix with each character pair; they differ from the
     * browser integration's keys, so strings are decoded per class.
     */
    private static char keyA = '\ufc0b';
    private static char keyB = '\udde8';
    private static char keyC = '\uaa52';
    private static char keyD = '\u6828';
    private static int sequence;
    private static int counter = 1;

    public InneractiveConnector3(Context context, IAgent mAgent) {
        super(context, mAgent);
    }

    static {
        // Static setup logs, then runs the empty runStaticInitializer inside a StartTimeStats
        // measurement, but only when DexBridge reports the SDK enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/r;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/r;-><clinit>()V");
            runStaticInitializer();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/r;-><clinit>()V");
        }
    }

    @Override
    public final void initialize() {
        // The base initialization runs before the integrations are added, and each integration is
        // built with this connector so it can report under its name.
        super.initialize();
        addAdListener(new InneractiveFullscreenIntegration(this));
        addAdListener(new InneractiveAdIntegration(this));
        addAdListener(new InneractiveBrowserIntegration2(this));
        int step = sequence + 55;
        counter = step % 128;
        int parity = step % 2;
        if ((parity == 0 ? (char) 20 : 'X') != 'X') {
            try {
                ((InneractiveConnector3) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    public final String getConnectorName() {
        int step = counter + 25;
        sequence = step % 128;
        String constStr;
        // Both branches decode the same constant, so the returned name does not depend on which
        // path runs.
        if ((step % 2 != 0 ? 1 : 85) != 85) {
            constStr = parseNestedString("").intern();
            try {
                ((InneractiveConnector3) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            constStr = parseNestedString("").intern();
        }
        int step2 = counter + 7;
        sequence = step2 % 128;
        int parity = step2 % 2;
        return constStr;
    }

    @Override
    public final String getConnectorDisplayName() {
        int step = counter + 23;
        sequence = step % 128;
        int parity = step % 2;
        String constStr = parseNestedString("").intern();
        int step2 = counter + 67;
        sequence = step2 % 128;
        // The decoded display name is also what the browser integration passes with its error
        // reports.
        if ((step2 % 2 != 0 ? '`' : 30) != '`') {
            return constStr;
        }
        try {
            int zero = 29 / 0;
            return constStr;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final String getConnectorVersion() {
        int step = sequence + 99;
        counter = step % 128;
        int parity = step % 2;
        String constStr = parseNestedString("").intern();
        int step2 = sequence + 45;
        counter = step2 % 128;
        boolean z = (step2 % 2 == 0 ? '&' : '2') != '2';
        if (z) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return constStr;
    }

    @Override
    public final String getSdkVersion() {
        int step = counter + 63;
        sequence = step % 128;
        int parity = step % 2;
        // The SDK version is read from the ad SDK at call time rather than decoded from a
        // constant.
        String version = getInneractiveVersion();
        int step2 = sequence + 51;
        counter = step2 % 128;
        int parity2 = step2 % 2;
        return version;
    }

    @Override
    public final String getMinAgentVersion() {
        int step = sequence + 89;
        counter = step % 128;
        String constStr;
        // Both branches decode the same constant for the minimum agent version.
        if ((step % 2 == 0 ? (char) 14 : 28) != 28) {
            constStr = parseNestedString("").intern();
            int zero = 28 / 0;
        } else {
            constStr = parseNestedString("").intern();
        }
        int step2 = sequence + 27;
        counter = step2 % 128;
        boolean z = (step2 % 2 == 0 ? (char) 0 : 'M') != 'M';
        if (z) {
            try {
                ((InneractiveConnector3) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        return constStr;
    }

    @Override
    public final String getMinSdkVersion() {
        int step = counter + 67;
        sequence = step % 128;
        String constStr;
        // Both branches decode the same constant for the minimum SDK version.
        if ((step % 2 != 0 ? 'D' : '3') != '3') {
            constStr = parseNestedString("").intern();
            try {
                ((InneractiveConnector3) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            constStr = parseNestedString("").intern();
        }
        return constStr;
    }

    @Override
    public final String getMaxSdkVersion() {
        int step = sequence + 17;
        counter = step % 128;
        int parity = step % 2;
        String constStr = parseNestedString("").intern();
        int step2 = counter + 67;
        sequence = step2 % 128;
        int parity2 = step2 % 2;
        return constStr;
    }

    // Decodes an obfuscated string two characters at a time.
    private static String parseNestedString(String str) {
        Object source = str;
        int step = counter + 93;
        sequence = step % 128;
        // When str is null, both branches leave the block without converting, so source stays
        // null; otherwise str is turned into its char array.
        convert: {
            if (step % 2 != 0) {
                int check;
                try {
                    ((InneractiveConnector3) null).superHashCode();
                    check = str != null ? 41 : 79;
                } catch (Throwable th) {
                    throw th;
                }
                if (check == 79) {
                    break convert;
                }
            } else if (str == null) {
                break convert;
            }
            int step2 = sequence + 45;
            counter = step2 % 128;
            if ((step2 % 2 == 0 ? 62 : 55) != 55) {
                source = str.toCharArray();
                try {
                    int zero = 35 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                source = str.toCharArray();
            }
        }
        char[] chArr = (char[]) source;
        char[] cArr = new char[chArr.length];
        char[] cArr2 = new char[2];
        // Characters are handled in pairs, so the input length must be even for chArr[i + 1] to
        // stay in bounds.
        for (int i = 0; i < chArr.length; i += 2) {
            int step3 = counter + 37;
            sequence = step3 % 128;
            int parity = step3 % 2;
            cArr2[0] = chArr[i];
            cArr2[1] = chArr[i + 1];
            CharMixer.mix(cArr2, keyA, keyB, keyC, keyD);
            cArr[i] = cArr2[0];
            cArr[i + 1] = cArr2[1];
        }
        // The first decoded character gives the text length, and the text starts at index 1.
        return new String(cArr, 1, cArr[0]);
    }

    public static String getInneractiveVersion() {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->getVersion()Ljava/lang/String;");
        // When the ad SDK is disabled, DexBridge.generateEmptyObject returns a String value for
        // the String type, and InneractiveAdManager is not called.
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        // The start and stop calls use the same method key so StartTimeStats can pair them around
        // the getVersion call.
        StartTimeStats.getInstance().startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->getVersion()Ljava/lang/String;");
        String version = InneractiveAdManager.getVersion();
        StartTimeStats.getInstance().stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->getVersion()Ljava/lang/String;");
        return version;
    }

    static void runStaticInitializer() {
    }

    /**
     * Returns the hash code as computed by InneractiveConnector, the superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
