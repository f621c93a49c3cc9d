package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;
import android.text.TextUtils;

import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecMultiConnector;

class InneractiveConnector2 extends DralatecMultiConnector {
    abstract static class ClassResolver {
        // Offset added to every index into the encoded data
        private static int dataOffset;
        // Offset added to the requested length
        private static int lengthOffset;
        // Offset added to the first character
        private static int charOffset;
        private static byte[] byteData;
        private static short[] shortData;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/i$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/i$b;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/i$b;-><clinit>()V");
            }
        }

        /**
         * Tries to load the primary Inneractive ad class.
         *
         * @return the loaded class.
         * @throws ClassNotFoundException if the class cannot be found.
         */
        abstract Class loadPrimaryClass() throws ClassNotFoundException;

        /**
         * Tries to load the fallback Inneractive ad class.
         *
         * @return the loaded class.
         * @throws ClassNotFoundException if the class cannot be found.
         */
        abstract Class loadFallbackClass() throws ClassNotFoundException;

        /**
         * Checks whether the primary Inneractive ad class is available.
         * @return true if the class is available. false otherwise.
         */
        private boolean isPrimaryAvailable() {
            try {
                loadPrimaryClass();
                LogUtils.LogDebug(decodeMessage(488126071, -700774017, (byte) 0, 37, (short) 53).intern(),
                        decodeMessage(488126115, -700774027, (byte) 0, 19, (short) 30).intern());
                return true;
            } catch (Throwable t) {
                LogUtils.LogDebug(decodeMessage(488126071, -700774017, (byte) 0, 37, (short) 53).intern(),
                        decodeMessage(488126141, -700774027, (byte) 0, 24, (short) 96).intern());
                return false;
            }
        }

        /**
         * Checks whether the fallback Inneractive ad class is available.
         * @return true if the class is available. false otherwise.
         */
        private boolean isFallbackAvailable() {
            try {
                loadFallbackClass();
                LogUtils.LogDebug(decodeMessage(488126071, -700774017, (byte) 0, 37, (short) 53).intern(),
                        decodeMessage(488126172, -700774027, (byte) 0, 19, (short) 44).intern());
            } catch (Throwable t) {
                LogUtils.LogDebug(decodeMessage(488126071, -700774017, (byte) 0, 37, (short) 53).intern(),
                        decodeMessage(488126198, -700774027, (byte) 0, 24, (short) 119).intern());
                return false;
            }
            return true;
        }

        // Rebuilds a string from the encoded data, walking it backwards from the given index
        private static String decodeMessage(int index, int firstChar, byte mask, int length, short shift) {
            StringBuilder builder = new StringBuilder();
            int count = length + lengthOffset;
            boolean lengthFromData = count == -1;
            if (lengthFromData) {
                if (byteData != null) {
                    count = (byte) (byteData[dataOffset + index] + lengthOffset);
                } else {
                    count = (short) (shortData[dataOffset + index] + lengthOffset);
                }
            }
            if (count > 0) {
                int position = index + count - 2 + dataOffset + (lengthFromData ? 1 : 0);
                char current = (char) (firstChar + charOffset);
                builder.append(current);
                for (int n = 1; n < count; n++) {
                    if (byteData != null) {
                        current += (byte) (byteData[position] + shift) ^ mask;
                    } else {
                        current += (short) (shortData[position] + shift) ^ mask;
                    }
                    position--;
                    builder.append(current);
                }
            }
            return builder.toString();
        }

        static void initStatics() {
            byteData = new byte[]{};
            charOffset = 700774100;
            lengthOffset = 8;
            dataOffset = -488126071;
        }
    }

    /**
     * An implementation of {@link ClassResolver} to load classes in <b>production</b> builds.
     */
    static final class ProductionClassResolver extends ClassResolver {
        /**
         * {@inheritDoc}
         */
        @Override
        final Class loadPrimaryClass() throws ClassNotFoundException {
            return InneractiveAdManager.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        final Class loadFallbackClass() throws ClassNotFoundException {
            return com.fyber.inneractive.sdk.external.InneractiveAdManager.class;
        }
    }

    /**
     * An implementation of {@link ClassResolver} to load classes by name in <b>non-production</b> builds.
     */
    static final class SandboxClassResolver extends InneractiveConnector2.ClassResolver {
        private static long decodeKey = 8573463773297284075L;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/i$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/i$a;-><clinit>()V");
                initSandboxStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/i$a;-><clinit>()V");
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        final Class loadPrimaryClass() throws ClassNotFoundException {
            return Class.forName(decodeString("").intern());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        final Class loadFallbackClass() throws ClassNotFoundException {
            return Class.forName(decodeString("").intern());
        }

        private static String decodeString(String str) {
            char[] chars = str != null ? str.toCharArray() : null;
            char[] decoded = KeyedCharCipher.decipher(decodeKey, chars);
            for (int i = 4; i < decoded.length; i++) {
                decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
            }
            return new String(decoded, 4, decoded.length - 4);
        }

        static void initSandboxStatics() {}
    }

    /**
     * Creates an instance of a DRALATEC Tracking Connector for the Inneractive ad network.
     *
     * @param appContext the app's context
     * @param agent      the tracking agent
     * @throws RuntimeException if no suitable Inneractive ad tracking SDK is found,
     *                          or the fallback SDK version is not supported.
     */
    InneractiveConnector2(Context appContext, IAgent agent) {
        super(appContext, agent);

        boolean connectorSet = false;
        ClassResolver resolver = getAgent().isProde()
                ? new InneractiveConnector2.ProductionClassResolver()
                : new InneractiveConnector2.SandboxClassResolver();

        // Check for the primary Inneractive ad sdk
        if (resolver.isPrimaryAvailable()) {
            addConnector(new InneractiveAdConnector(appContext, agent));
            connectorSet = true;
        }

        // Check for the fallback Inneractive ad sdk as well
        if (resolver.isFallbackAvailable()) {
            InneractiveConnector3 fallbackAdapter = new InneractiveConnector3(appContext, agent);
            String sdkVersion = fallbackAdapter.getSdkVersion();

            boolean fallbackCompatible = !TextUtils.isEmpty(sdkVersion)
                    && getAgent().versionCompare(sdkVersion, fallbackAdapter.getMinSdkVersion()) >= 0
                    && getAgent().versionCompare(sdkVersion, fallbackAdapter.getMaxSdkVersion()) <= 0;

            if (fallbackCompatible) {
                addConnector(fallbackAdapter);

                connectorSet = true;
            } else {
                throw new RuntimeException(fallbackAdapter.getConnectorName() + decodeString("").intern()
                        + fallbackAdapter.getSdkVersion() + decodeString("").intern() + fallbackAdapter.getConnectorVersion());
            }
        }

        if (!connectorSet) {
            throw new RuntimeException(decodeString("").intern());
        }
    }

    static void initStatics() {}

    static {
        {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/i;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/i;-><clinit>()V");
                initStatics();
                StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/i;-><clinit>()V");
            }
        }
    }

    private static long decodeKey = 2946692681691842648L;

    private static String decodeString(String str) {
        char[] chars = str != null ? str.toCharArray() : (char[]) null;
        char[] chars_copy = KeyedCharCipher.decipher(decodeKey, chars);
        int i = 4;

        for(; i < chars_copy.length; i++) {
            chars_copy[i] = (char) (chars_copy[i] ^ chars_copy[i % 4] ^ (i - 4) * decodeKey);
        }

        return new String(chars_copy, 4, chars_copy.length - 4);
    }
}
