/*
 * Builds one connector by reflection and hands it to ConnectorManager$6$1 for its version checks.
 * loadConnectors posts one of these per key. safeRun looks up the class named connName and calls
 * its public (Context, IAgent) constructor with the stored context and the manager's agent. It
 * then runs the check task through TaskRunner.runNow. A missing class is only logged at debug
 * level, and any other exception from lookup or construction is logged as an error together with
 * the class name.
 */
package com.dralatec.traceback.cache;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.IConnector;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class ConnectorManager$6 extends SafeRunnable {

    private static char[] decodeTable;

    /**
     * This holds the full class name that loadConnectors built from the key.
     */
    final String connName;
    final Context context;
    /**
     * This holds the key the class name came from, which ConnectorManager$6$1 stores as the value
     * in connectorVersions.
     */
    final String key;
    /**
     * ConnectorManager$6$1 skips any connector whose name is in this list.
     */
    final List<String> connectorNames;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak$6;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak$6;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak$6;-><clinit>()V");
        }
    }

    ConnectorManager$6(ConnectorManager manager, String connName2, Context context2, String key2, List<String> nameslist) {
        super();
        this.connectorNames = nameslist;
        this.manager = manager;
        this.connName = connName2;
        this.context = context2;
        this.key = key2;
    }

    @Override
    public final void safeRun() {
        LogUtils.LogDebug(decode("", new int[]{}, false).intern(), decode("", new int[]{}, false).intern() + connName);
        try {
            // getConstructor matches only a public constructor taking exactly (Context, IAgent). A
            // missing constructor, or an exception thrown inside it, ends up in the generic catch
            // below.
            IConnector connector = (IConnector) Class.forName(this.connName).getConstructor(new Class[]{Context.class, IAgent.class}).newInstance(context, manager.agent);
            TaskRunner.runNow(new ConnectorManager$6$1(this, connector));
        } catch (ClassNotFoundException e1) {
            // ClassNotFoundException must be caught before Exception because it is a subclass;
            // this separates an absent class from a class that failed to build.
            LogUtils.LogDebug(decode("", new int[]{}, false).intern(), decode("", new int[]{}, false).intern() + connName + decode("", new int[]{}, true).intern());
        } catch (Exception e1) {
            TraceLogger.logErrorWithLine(decode("", new int[]{}, false).intern(), decode("", new int[]{}, true).intern() + connName, e1, true, true);
        }
    }

    /**
     * The checks and the initialization reach the agent, the handler and the connector list
     * through this field.
     */
    final ConnectorManager manager;

    /**
     * This follows the same steps as ConnectorManager$6$1$1.decode: copy from the table, unpack
     * with flags, rotate left, optionally reverse, then subtract delta.
     */
    private static String decode(String flagSource, int[] params, boolean reverse) {
        try {
            byte[] flags = flagSource != null ? flagSource.getBytes("ISO-8859-1") : null;
            int start = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] table = decodeTable;
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            char[] unpacked;
            if (flags != null) {
                unpacked = new char[length];
                char previous = '\0';
                for (int n = 0; n < length; n++) {
                    if (flags[n] == 1) {
                        unpacked[n] = (char) ((chars[n] << 1) + 1 - previous);
                    } else {
                        unpacked[n] = (char) ((chars[n] << 1) - previous);
                    }
                    previous = unpacked[n];
                }
            } else {
                unpacked = chars;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(unpacked, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, unpacked, split, rotation);
                System.arraycopy(copy, rotation, unpacked, 0, split);
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                for (int n = 0; n < length; n++) {
                    result[n] = unpacked[length - n - 1];
                }
            } else {
                result = unpacked;
            }
            if (delta > 0) {
                for (int n = 0; n < length; n++) {
                    result[n] -= delta;
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Failures, including the checked exception from getBytes, propagate unchanged through
            // the unchecked cast in sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        decodeTable = new char[]{};
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
