/*
 * Finds, by reflection, the events listener held by the renderer inside an Inneractive full-screen
 * ad activity and replaces it with a FullscreenEventsForwarder that wraps the original, so ad
 * clicks reach the integration while the SDK's own listener still gets every callback. The
 * integration runs it on the main thread for each displayed event. Any reflection failure is
 * reported as an integration error and stops the swap.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdRenderer;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.SafeRunnable;

import java.lang.reflect.Field;

final class RendererListenerSwap extends SafeRunnable {
    /**
     * Four fixed key chars passed to CharBlockDecipher for every two-char block that decodeString
     * deciphers.
     */
    private static char sKey0 = '\u0191';
    private static char sKey1 = '\uae49';
    private static char sKey2 = '\u3d4f';
    private static char sKey3 = '\u5c6f';
    private static int sCounterB;
    private static int sSeedB = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/q$8;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/q$8;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/q$8;-><clinit>()V");
        }
    }

    private InneractiveFullscreenIntegration owner;
    private InneractiveFullscreenAdActivity activity;

    RendererListenerSwap(InneractiveFullscreenIntegration owner, InneractiveFullscreenAdActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void safeRun() {
        int emoji = sCounterB + 41;
        sSeedB = emoji % 128;
        int myEmoji = emoji % 2;
        // searchForExactType(false) lets a field whose type is a subtype of InneractiveAdRenderer
        // match as well.
        FieldDefinition rendererFieldDef = owner.getAgent()
                .createFieldDefBuilder()
                .setTypeToFind(InneractiveAdRenderer.class)
                .searchForExactType(false)
                .build();

        // The listener field is looked up on the renderer's runtime class and, through
        // searchInSuperclass, in its superclasses too.
        FieldDefinition listenerFieldDef = owner.getAgent()
                .createFieldDefBuilder()
                .setTypeToFind(InneractiveUnitController.EventsListener.class)
                .searchInSuperclass(true)
                .build();
        try {
            Field rendererField = owner.getAgent().getField(InneractiveFullscreenAdActivity.class, rendererFieldDef);

            // trying to get ad renderer from activity
            InneractiveAdRenderer renderer = (InneractiveAdRenderer) rendererField.get(activity);

            // A null renderer makes getClass throw, and the catch below turns that into an error
            // report.
            Field listenerField = owner.getAgent().getField(renderer.getClass(), listenerFieldDef);
            InneractiveFullscreenAdEventsListener adEventsListener = (InneractiveFullscreenAdEventsListener) listenerField.get(renderer);

            // The instanceof test keeps a second displayed event from wrapping the forwarder in
            // another forwarder, which would report each click twice.
            if (!(adEventsListener instanceof InneractiveFullscreenIntegration.FullscreenEventsForwarder)) {
                listenerField.set(renderer, owner.new FullscreenEventsForwarder(adEventsListener));
            }

        } catch (Exception e) {
            owner.getAgent().sendErrorForIntegration(
                    decodeString("").intern(),
                    decodeString("").intern(),
                    owner.getConnector().getConnectorDisplayName(), e);
            return;
        }
        int mySeed = sSeedB + 17;
        sCounterB = mySeed % 128;
        int emoji2 = mySeed % 2;
    }

    /**
     * Deciphers the input two chars at a time with the four static keys, then treats the first
     * decoded char as the length of the text that follows it. The input length must be even, since
     * each step reads input[i + 1]. For a six-char input, blocks at 0, 2 and 4 are deciphered, and
     * a first char of 3 returns decoded chars 1 to 3.
     */
    private static String decodeString(String inputString) {
        char[] input = null;
        if ((inputString != null ? 75 : 10) == 75) {
            input = inputString.toCharArray();
            int inputSeed = sSeedB + 31;
            sCounterB = inputSeed % 128;
            int parity = inputSeed % 2;
        }

        char[] decodedBlock = new char[input.length];
        char[] toDecipher = new char[2];

        for (int i = 0; (i < input.length ? 1 : 0) == 1;) {

            toDecipher[0] = input[i];
            int j = i + 1;
            toDecipher[1] = input[j];

            CharBlockDecipher.decipherBlock(toDecipher, sKey0, sKey1, sKey2, sKey3);
            decodedBlock[i] = toDecipher[0];
            decodedBlock[j] = toDecipher[1];

            i += 2;
            int decrScore = sSeedB + 95;
            sCounterB = decrScore % 128;
            int decrRatio = decrScore % 2;
        }

        // first decoded char holds the length of the string
        char length = decodedBlock[0];
        return new String(decodedBlock, 1, length);
    }

    static void safedkStaticInit() {
    }
}
