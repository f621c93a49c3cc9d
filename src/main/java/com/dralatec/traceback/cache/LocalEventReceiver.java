/*
 * Receives local broadcasts for one event name and hands their contents to a LocalEvent. onReceive
 * runs handleReceive only when the SDK is enabled. handleReceive reads the JSON data extra and the
 * numbered argument-key extras. It resolves each key through LocalEventDispatcher.lookupArgument,
 * then decrements the dispatcher's shared pendingCounts under the LocalEventDispatcher class lock,
 * so stored arguments are freed after the last receiver sees them. Finally it invokes
 * LocalEvent.onEvent, catching and reporting anything it throws.
 */
package com.dralatec.traceback.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalEventReceiver extends BroadcastReceiver {
    private String eventName;
    private LocalEvent localEvent;

    /**
     * @param eventName  The name of the event this receiver will receive broadcasts on.
     * @param localEvent The LocalEvent object that will handle the execution.
     */
    LocalEventReceiver(String eventName, LocalEvent localEvent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bs$1;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/bs$1;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
        this.eventName = eventName;
        this.localEvent = localEvent;
        instance.stopMeasure("Lcom/dralatec/traceback/i/bs$1;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
    }

    // The name of the event this receiver was registered for.
    String getEventName() {
        return eventName;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bs$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled the broadcast is dropped before handleReceive. This receiver
        // then neither decrements pending counts nor removes stashed arguments.
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/bs$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/dralatec/traceback/i/bs$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    public void handleReceive(Context context, Intent intent) {
        LogUtils.LogDebug(decryptSlice(0, '\0', 32).intern(),
                decryptSlice(32, '\ua349', 15).intern() +getActionSafely(intent) +decryptSlice(47, '\u7391', 13).intern() + getExtrasSafely(intent));

        // These defaults let onEvent still run with an empty object and whatever arguments were
        // collected when parsing fails partway.
        JSONObject eventData = new JSONObject();
        List<Object> arguments = new ArrayList<Object>();
        // We keep a list of keys that we will need to decrement, but defer doing this until we've
        // built our list of arguments.
        List<String> keys = new ArrayList<String>();
        try {
            // A missing data extra keeps the empty JSONObject. Malformed data throws
            // JSONException, which skips both argument collection and the count decrement.
            String data = getStringExtraSafely(intent, TracebackConstants.EXTRA_EVENT_DATA);
            if (data != null)
                eventData = new JSONObject(data);

            // Argument extras are read by consecutive index from 0, and the first missing index
            // ends the loop. For example, with prefix0 and prefix1 present, two arguments are
            // collected and the absent prefix2 stops the scan, so any later index after a gap is
            // never read.
            for (int i = 0; ; i++) {
                // Look up all the key names in the Intent and attempt to get the arguments data.
                String key = getStringExtraSafely(intent, TracebackConstants.EXTRA_ARGUMENT_PREFIX + i);
                if (key == null) {
                    break;
                }
                keys.add(key);
                // A key no longer in pendingObjects yields null. The null is still added, so
                // arguments keep the same positions as the broadcast's args.
                Object arg = LocalEventDispatcher.lookupArgument(key);
                arguments.add(arg);

                LogUtils.LogDebug(decryptSlice(0, '\0', 32).intern(),
                        decryptSlice(60, '\u9674', 13).intern() + arg + decryptSlice(73, '\u72a3', 11).intern() + key);
            }

            // Decrement the pending count of each looked-up key; once the last receiver has
            // seen it, the stored argument and its count are removed.
            synchronized(LocalEventDispatcher.class) {
                for (String key: keys) {
                    // The count is looked up under a composite key: the intent action, a
                    // one-character separator, then the argument key.
                    Integer count = LocalEventDispatcher.pendingCounts.get(
                            getActionSafely(intent) + decryptSlice(84, '\0', 1).intern() + key);
                    // A null count, which happens when no receivers were registered at stash time,
                    // or a count of 1 means this is the last expected receiver, so the object and
                    // its count are removed. Otherwise the decremented count is stored. For
                    // example, 3 becomes 2, then 1, and the third receiver removes both entries.
                    if (count != null && count != 1) {
                        LocalEventDispatcher.pendingCounts.put(eventName +
                                decryptSlice(84, '\0', 1).intern() + key, --count);
                    } else {
                        LocalEventDispatcher.pendingObjects.remove(key);
                        LocalEventDispatcher.
                                pendingCounts.remove(eventName + decryptSlice(84, '\0', 1).intern() + key);
                    }
                }
            }
        } catch (JSONException e) {
            // After logging, execution continues to onEvent with the defaults or partial results.
            LogUtils.LogError(decryptSlice(0, '\0', 32).intern(),
                    decryptSlice(85, '\ue320', 39).intern() + eventName);
            LogUtils.LogError(decryptSlice(0, '\0', 32).intern(),
                    decryptSlice(124, '\u5f30', 8).intern() + e.getLocalizedMessage());
        }

        try {
            // Launch the event with its data and arguments.
            localEvent.onEvent(eventData, arguments.toArray());
        } catch (Throwable th) {
            // Exceptions in a LocalEvent callback are caught and logged here.
            try {
                // Strip out everything up to the first separator.
                String eventString = eventName;
                // Everything up to and including the first separator is dropped. For example, "a"
                // + separator + "b" becomes "b"; a name without the separator is kept whole.
                if (eventString.contains(decryptSlice(84, '\0', 1).intern()))
                    eventString = eventString.substring(
                            eventString.indexOf(decryptSlice(84, '\0', 1).intern()) + 1);
                // The report carries the full event name, the stripped name between two fixed
                // strings, and the throwable.
                TraceLogger.reportError(decryptSlice(0, '\0', 32).intern(),
                        decryptSlice(132, '\u8446', 21).intern() + eventName,
                        decryptSlice(153, '\ubcd6', 6).intern() + eventString +
                                decryptSlice(159, '\0', 1).intern(), th);
                LogUtils.LogError(decryptSlice(0, '\0', 32).intern(),
                        decryptSlice(132, '\u8446', 21).intern() + eventString);
                LogUtils.LogError(decryptSlice(0, '\0', 32).intern(),
                        decryptSlice(160, '\u205d', 8).intern(), th);
            } catch (Exception ignored) {
                // Failures while reporting the error are ignored.
            }
        }
    }
    /**
     * decryptSlice reads from this array and decodeKey. The static block assigns both only when
     * the SDK is enabled at class load.
     */
    private static char[] decodeChars;
    private static long decodeKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bs$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bs$1;-><clinit>()V");
            decodeChars = new char[] { };
            decodeKey = -2719730831778617835L;
            instance.stopMeasure("Lcom/dralatec/traceback/i/bs$1;-><clinit>()V");
        }
    }

    /**
     * Each output char is decodeChars[keyOffset + i] XORed with the low 16 bits of i * decodeKey
     * and with cipher. At i = 0 the positional term is 0, so only cipher applies; with cipher '\0'
     * only the positional term applies. keyOffset + length must stay within decodeChars.
     */
    private static String decryptSlice(int keyOffset, char cipher, int length) {
        char[] chars = new char[length];
        for(int i = 0; i < length; i++) {
            chars[i] = (char) (decodeChars[keyOffset + i] ^ (i * decodeKey) ^ cipher);
        }

        return new String(chars);
    }

    /**
     * A null intent returns DexBridge.generateEmptyObject for String instead of calling the
     * Intent; otherwise this returns the action.
     */
    public static String getActionSafely(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * A null intent returns DexBridge.generateEmptyObject for Bundle; otherwise this returns the
     * intent's extras.
     */
    public static Bundle getExtrasSafely(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    /**
     * A null intent returns DexBridge.generateEmptyObject for String. In handleReceive, a null
     * return for an argument index ends the scan.
     */
    public static String getStringExtraSafely(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }
}
