package com.dralatec.traceback.cache;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

final class ConsoleChromeClient extends WebChromeClient {

    private WebViewBridge bridge;

    ConsoleChromeClient(WebViewBridge bridge) {
        this.bridge = bridge;
    }


    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        logMessage(new StringBuilder().append(cm.messageLevel()).append(decode('\u4ed5', "", 501876860, "", "").intern()).toString()
                , cm.sourceId(), cm.lineNumber(), cm.message());
        return super.onConsoleMessage(cm);
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        logMessage("", sourceID, lineNumber, message);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    private static void logMessage(String level, String sourceID, final int lineNumber, String message) {
        String line =
                level +
                        message +
                        decode('\u343d', "", -284992712, "", "").intern() +
                        lineNumber +
                        decode('\u1887', "", 453753284, "", "").intern() +
                        sourceID;
        LogUtils.LogDebug(decode('\u0bba', "", 0, "", "").intern(), line);
    }


    private static long key;
    private static int mask = 488952960;
    private static char salt = '\u0000';

    private static String decode(char num, String seed, int len, String input, String keySeed) {
        char[] bd = keySeed != null ? keySeed.toCharArray() : null;
        char[] ad = input != null ? input.toCharArray() : null;
        char[] sd = seed != null ? seed.toCharArray() : null;
        sd = sd.clone();
        bd = bd.clone();

        sd[0] ^= num;
        bd[2] += len;
        char[] out = new char[ad.length];
        for (int i = 0; i < out.length; i++) {
            KeyStream.advance(sd, bd, i);
            out[i] = (char) (ad[i] ^ sd[(i + 3) % 4] ^ key ^ mask ^ salt);
        }
        return new String(out);
    }

    static void initStatics() {
    }

    // SafeDK instrumentation: logs the class initialization and measures its time.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$5;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bn$5;-><clinit>()V");
        }
    }
}
