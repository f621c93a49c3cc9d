/*
 * Runs on the main thread after the owning integration posts it when an interstitial is displayed.
 * It fetches the current interstitial view through the owner, reads the view's existing ad
 * listener and installs a ListenerWrapper holding it. Any exception along the way is reported
 * through the owner's agent, together with the connector's display name.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.inneractive.api.ads.sdk.InneractiveInterstitialView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class InterstitialListenerTask extends SafeRunnable {

    /**
     * Only the low 16 bits of this seed affect decoded characters, because each result is cast to
     * char.
     */
    private static long mixSeed = -3930856385302813296L;

    private InneractiveInterstitialIntegration owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/m$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/m$4;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/m$4;-><clinit>()V");
        }
    }


    InterstitialListenerTask(InneractiveInterstitialIntegration owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void safeRun() {
        try {
            // A null view from the owner makes the next call throw, and the catch below reports
            // it.
            InneractiveInterstitialView interstitialView = owner.getInterstitialView();
            InneractiveInterstitialView.InneractiveInterstitialAdListener listener =
                    interstitialView.getInterstitialAdListener();
            // The owner.new form is required because ListenerWrapper is an inner class bound to
            // that integration instance.
            interstitialView.setInterstitialAdListener(owner.new ListenerWrapper(listener));
        } catch (Exception e) {
            owner.getAgent().sendErrorForIntegration(
                    decodeLabel("").intern(),
                    decodeLabel("").intern(), owner.getConnector().getConnectorDisplayName(), e);
        }

    }

    // The first character is the key; each following character is XORed with its position times the key and the seed
    private static String decodeLabel(String encodedString) {
        char[] data = encodedString != null ? encodedString.toCharArray() : null;
        char keyCharacter = data[0];
        char[] result = new char[data.length - 1];

        for (int index = 1; index < data.length; index++) {
            // Multiplication binds before XOR, so the mask at position index is index times the
            // key character, XORed with the seed.
            result[index - 1] = (char) (data[index] ^ index * keyCharacter ^ mixSeed);
        }
        return new String(result);
    }

    static void initStaticFields() {}
}
