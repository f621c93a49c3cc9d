package com.dralatec.traceback.cache;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LocalEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class LocalEventDispatcher {
    static Map<String, Object> pendingObjects;
    // Number of receivers registered for each event name.
    private static Map<String, Integer> receiverCounts;
    // Number of receivers that still haven't received event.
    static Map<String, Integer> pendingCounts;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bs;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bs;-><clinit>()V");
            resetKeys();
            pendingObjects = new HashMap<String, Object>();
            receiverCounts = new HashMap<String, Integer>();
            pendingCounts = new HashMap<String, Integer>();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bs;-><clinit>()V");
        }
    }
    private static int keyBuffer[];
    /**
     * Sends a broadcast to all receivers with an intent filter for the given {@code eventName}.
     * The broadcasted JSON object is stored in an extra on the sent intent. Any object arguments
     * are converted to String keys (using {@link #stashArgument}) and then added to the
     * intent as well.
     *
     * @param eventName The name of the event to broadcast.
     * @param eventData The JSON data associated with this event.
     * @param args      Object arguments associated with this event.
     */
    public static void broadcast(Context context, String eventName,
                                 JSONObject eventData, Object... args) {
        Intent intent = putExtraSafely(new Intent(eventName),
                TracebackConstants.EXTRA_EVENT_DATA, eventData.toString());
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                putExtraSafely(intent, TracebackConstants.EXTRA_ARGUMENT_PREFIX + i,
                        stashArgument(args[i], eventName));
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stores an object in a map for later retrieval.
     *
     * @param argument   The argument to store.
     * @param parentName The name of the parent event.
     * @return A key for the object in {@link #pendingObjects}.
     */
    private static synchronized String stashArgument(Object argument, String parentName) {
        String key = UUID.randomUUID().toString();
        pendingObjects.put(key, argument);
        pendingCounts.put(parentName + decodeString(new int[] { -1703463310, 1146609996 }, 1).intern() + key,
                receiverCounts.get(parentName));
        return key;
    }

    /**
     * Finds the stored object in the map of {@link #pendingObjects}.
     *
     * @param key For the object in the map.
     * @return The stored object.
     */
    static synchronized Object lookupArgument(String key) {
        return key != null ? pendingObjects.get(key) : null;
    }

    /**
     * Registers the given {@code event} to be called for all broadcasts with the given
     * {@code eventName}.
     *
     * @param context   The context to be used to create the new receiver.
     * @param eventName The name of the event for which the LocalEvent will be registered.
     * @param event     The LocalEvent to register to receive broadcasts.
     */
    public static void register(Context context, String eventName, LocalEvent event) {
        LocalEventReceiver receiver = new LocalEventReceiver(eventName, event);
        event.setBroadcastReceiver(receiver);
        LocalBroadcastManager.getInstance(context).
                registerReceiver(receiver,
                        new IntentFilter(eventName));
        synchronized(LocalEventDispatcher.class) {
            Integer count = receiverCounts.get(eventName);
            if (count == null)
                count = 0;
            receiverCounts.put(eventName, ++count);
        }
    }

    /**
     * Unregisters the given {@code event}.
     *
     * @param context The context to be used to unregister the event.
     * @param event   The LocalEvent to unregister.
     */
    public static void unregister(Context context, LocalEvent event) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(event.getBroadcastReceiver());
        if (event.getBroadcastReceiver() instanceof LocalEventReceiver) {
            String eventName = ((LocalEventReceiver) event.getBroadcastReceiver()).getEventName();
            event.setBroadcastReceiver(null);
            synchronized(LocalEventDispatcher.class) {
                Integer count = receiverCounts.get(eventName);
                receiverCounts.put(eventName, --count);
            }
        }
    }
    private static String decodeString(int[] integers, int length) {
        char[] encChars = new char[4];
        char[] result = new char[integers.length << 1];
        int [] key =keyBuffer.clone();

        for(int i =0; i < integers.length; i+=2) {
            encChars[0] = (char) (integers[i] >> 16);
            encChars[1] = (char) integers[i];
            encChars[2] = (char) (integers[i+1] >> 16);
            encChars[3] = (char) integers[i+1];

            XteaCipher.xteaBlock(encChars, key, false);

            int I = i << 1;
            result[I] = encChars[0];
            result[I+1] = encChars[1];
            result[I+2] = encChars[2];
            result[I+3] = encChars[3];
        }

        return new String(result, 0, length);
    }
    static void resetKeys() {
        keyBuffer = new int[] { };
    }

    public static Intent putExtraSafely(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}
