/*
 * Tracks whether the device has a connected network and tells registered ConnectionListener
 * objects when a broadcast reports one. The constructor registers the instance with the
 * application context for one action string, and the platform then calls onReceive, which times
 * handleReceive when the SDK is enabled. handleReceive either marks the state disconnected, when a
 * boolean extra is true or no connected NetworkInfo exists, or marks it connected and calls
 * onConnectivityChanged on a snapshot of the listeners. The connected flag and the listener set
 * are read and written only inside methods synchronized on the instance.
 */
package com.dralatec.traceback.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class NetworkReceiver extends BroadcastReceiver {
    /**
     * Set by staticInit only when the SDK is enabled at class load, otherwise it stays null.
     */
    private static String tag;
    private static char[] encrypted;
    private static long decryptKey;

    private static void initDecryptionData() {
        encrypted = new char[]{};
        decryptKey = 7438250650175471440L;
    }

    // Decodes an obfuscated string from the encrypted table.
    private static String decrypt(int offset, char key, int length) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // For i = 0 the product term is zero, so the first char is just encrypted[offset] XOR
            // key; the char cast keeps the low 16 bits, and offset + length must lie within the
            // table.
            result[i] = (char) (encrypted[offset + i] ^ i * decryptKey ^ key);
        }
        return new String(result);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by;-><clinit>()V");
        // The decode data and tag are initialised only on this branch, so with the SDK disabled
        // every later decrypt call sees a null table.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/by;-><clinit>()V");
        }
    }

    static void staticInit() {
        initDecryptionData();
        // initDecryptionData has to run first because decrypt reads both the table and the key it
        // sets.
        tag = decrypt(187, '\uace4', 27).intern();
    }

    private Context context;
    private boolean connected = false;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and notifies it once.
     */
    private Set<ConnectionListener> listeners = new HashSet<>();

    public NetworkReceiver(final Context ctx) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by;-><init>(Landroid/content/Context;)V");
        // If this check fails, context stays null and nothing is registered, so unregister does
        // nothing; stopMeasure runs on both paths.
        if (DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/by;-><init>(Landroid/content/Context;)V")) {
            // The application context is stored so the registration is not tied to the lifetime of
            // the caller's context.
            this.context = ctx.getApplicationContext();
            LogUtils.LogDebug(tag, decrypt(0, '\0', 30).intern());
            final IntentFilter filter = new IntentFilter();
            addActionSafely(filter, decrypt(30, '\u9e86', 36).intern());
            // Registration comes last, after the filter holds its action, since broadcasts can be
            // delivered from this point on.
            this.context.registerReceiver(this, filter);
        }
        instance.stopMeasure("Lcom/dralatec/traceback/i/by;-><init>(Landroid/content/Context;)V");
    }

    public final void unregister() {
        if (this.context != null) {
            // The platform throws IllegalArgumentException for a receiver that is not registered,
            // so this should run once per successful registration.
            this.context.unregisterReceiver(this);
        }
    }

    public final synchronized void addListener(ConnectionListener listener) {
        this.listeners.add(listener);
    }

    public final synchronized void removeListener(ConnectionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Copying under the lock lets callbacks run without holding the monitor, and lets a listener
     * add or remove itself mid-loop without a ConcurrentModificationException.
     */
    private synchronized Set<ConnectionListener> copyListeners() {
        return new HashSet<>(listeners);
    }

    private void notifyListeners() {
        Iterator<ConnectionListener> iterator = copyListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onConnectivityChanged();
        }
    }

    private void drainListeners() {
        Iterator<ConnectionListener> iterator = copyListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    public void handleReceive(Context context, Intent intent) {
        try {
            // A broadcast with a null action makes equals throw here, which the catch at the end
            // logs.
            if (!getActionSafely(intent).equals(decrypt(30, '\u9e86', 36).intern())) {
                return;
            }
            LogUtils.LogDebug(tag, decrypt(66, '\uf9b7', 27).intern());
            // When this extra is true the state becomes disconnected and the method returns
            // without calling any listener; a missing extra reads as false.
            if (getBooleanExtraSafely(intent, decrypt(93, '\u27ff', 14).intern(), false)) {
                LogUtils.LogDebug(tag, decrypt(107, '\u3c0b', 31).intern());
                Iterator<ConnectionListener> iterator = copyListeners().iterator();
                while (iterator.hasNext())
                    iterator.next();
                setConnected(false);
                return;
            }

            // 查看当前连接类型
            final ConnectivityManager mConnectivityManager = (ConnectivityManager) this.context.getSystemService(decrypt(175, '\0', 12).intern());
            NetworkInfo mNetworkInfo = DralatecNetworkBridge.connectivityManagerGetActiveNetworkInfo(mConnectivityManager);
            // No active network, or one not connected, sets the flag false and returns before any
            // listener is called.
            if (mNetworkInfo == null || !DralatecNetworkBridge.networkInfoIsConnected(mNetworkInfo)) {// 没有连接网络
                setConnected(false);
                drainListeners();
                return;
            } else {
                LogUtils.LogDebug(tag, decrypt(156, '\u45f6', 8).intern() + mNetworkInfo.getTypeName() + decrypt(164, '\0', 11).intern());
            }

            // Listeners are called on every broadcast that reaches here, even if the flag was
            // already true, since the old value is not compared.
            setConnected(true);
            notifyListeners();
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so a failure never leaves onReceive.
            TraceLogger.logError(tag, decrypt(138, '\u0509', 18).intern(), ex, false);
        }
    }

    public final synchronized boolean isConnected() {
        return connected;
    }

    private synchronized void setConnected(boolean v) {
        this.connected = v;
    }

    public static void addActionSafely(IntentFilter filter, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        if (filter == null) {
            return;
        }
        filter.addAction(action);
    }

    public static String getActionSafely(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            // A null intent yields a String from DexBridge instead of null.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    public static boolean getBooleanExtraSafely(Intent intent, String name, boolean defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        // A null intent returns false, ignoring defaultValue.
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(name, defaultValue);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // With the SDK disabled every broadcast is ignored and the connected flag keeps its old
        // value.
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/by;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/dralatec/traceback/i/by;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
