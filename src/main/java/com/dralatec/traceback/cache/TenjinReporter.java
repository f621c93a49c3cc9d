/*
 * Watches the Tenjin SDK through reflection and reports its attribution data to an
 * AttributionCallback. start posts a main-thread task that calls checkSdk. checkSdk looks up the
 * SDK singleton and a value stored in SharedPreferences, and reposts itself every 5 seconds until
 * the SDK's Long-valued map has shown the marker key and its AsyncTask field is clear. It then
 * runs AttributionRetryTask, which gets the data either from the SDK's maps or, through
 * fetchViaSdkMethods and ReportTask, over HTTP, and ends in dispatchResult and ResultDispatchTask.
 * The static helpers take the reporter explicitly so the package's task classes can call them.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public final class TenjinReporter implements AttributionSource {
    /**
     * One table shared by every decode call; each caller picks its slice by offset and length, for
     * example 0..21 followed by 22..59.
     */
    private static char[] encodedChars;
    private static long charKey;
    /**
     * accessCounter and sessionCounter are shared across all instances and threads, kept in
     * 0..127, and updated without synchronization, including from ReportTask threads.
     */
    static int accessCounter;
    static int sessionCounter = 1;
    /**
     * The polling runnable made in start; checkSdk reposts this same object, and findSdk clears it
     * when the SDK lookup fails.
     */
    private Runnable postTask;
    /**
     * Sticky flag: once the marker key has been seen in the SDK map it stays true, even if the key
     * later disappears.
     */
    private boolean entrySeen = false;
    /**
     * Cleared only when findSdk fails, which stops checkSdk from reposting itself.
     */
    private boolean retryEnabled = true;
    /**
     * Bound to the main looper, so posted tasks, the retry tasks included, run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private ModelHolder reflector;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay;-><clinit>()V");
        }
    }

    public TenjinReporter() {
        this.reflector = new ModelHolder();
    }

    static Handler handlerOf(TenjinReporter reporter) {
        int step = sessionCounter + 1;
        accessCounter = step % 128;
        Handler handler = reporter.mainHandler;
        int next = sessionCounter + 17;
        accessCounter = next % 128;
        if (next % 2 == 0) {
            return handler;
        }
        int length = ((Object[]) null).length;
        return handler;
    }

    /**
     * Thin static accessor for hasCallbackField, used by AttributionRetryTask.
     */
    static boolean hasCallback(TenjinReporter reporter, TenjinSDK sdk) {
        int step = accessCounter + 37;
        sessionCounter = step % 128;
        boolean result;
        if (step % 2 != 0) {
            result = reporter.hasCallbackField(sdk);
        } else {
            result = reporter.hasCallbackField(sdk);
            int trap = 28 / 0;
        }
        return result;
    }

    @Override
    public final void start(final Context appContext, final AttributionCallback listener) {
        postTask = new SafeRunnable() {
            @Override
            public final void safeRun() {
                checkSdk(TenjinReporter.this, appContext, listener);
            }
        };
        mainHandler.post(postTask);
        int step = accessCounter + 87;
        sessionCounter = step % 128;
    }

    /**
     * Finds TenjinSDK's field of type Callback through FieldCollector and the ModelHolder state,
     * and reports whether this SDK instance has it set.
     */
    final boolean hasCallbackField(TenjinSDK sdk) {
        boolean found;
        try {
            FieldDefinition callbacks =
                    FieldCollector.builder().setTypeToFind(Callback.class).build();
            Field field = reflector.getState().findField(TenjinSDK.class, callbacks);
            found = field.get(sdk) != null;
        } catch (Exception ex) {
            TraceLogger.logException(decode(0, '\uf6b0', 22).intern(),
                    decode(60, '\0', 28).intern(),
                    decode(88, '\0', 6).intern(),
                    ex, null);
            return false;
        }
        if (found) {
            int step = sessionCounter + 53;
            accessCounter = step % 128;
            int next = sessionCounter + 67;
            accessCounter = next % 128;
            return true;
        }
        return false;
    }

    /**
     * Reads the static TenjinSDK-typed field of TenjinSDK (get(null)), so the result is the
     * class-wide instance, which may be null if it is not created yet.
     */
    private TenjinSDK findSdk() {
        int step = accessCounter + 25;
        sessionCounter = step % 128;
        TenjinSDK sdk;
        try {
            FieldDefinition tenjinSdk =
                    FieldCollector.builder().setTypeToFind(TenjinSDK.class).build();
            Field sdkField = reflector.getState().findField(TenjinSDK.class, tenjinSdk);
            sdk = (TenjinSDK) sdkField.get(null);
            if (step % 2 == 0) {
                int trap = 72 / 0;
            }
        } catch (Exception ex) {
            TraceLogger.logException(decode(0, '\uf6b0', 22).intern(),
                    decode(108, '\u0f09', 32).intern(),
                    decode(88, '\0', 6).intern(),
                    ex, null);
            // A failed lookup is treated as permanent: polling stops, and the handler and task
            // references are dropped.
            retryEnabled = false;
            mainHandler = null;
            postTask = null;
            return null;
        }
        int next = sessionCounter + 3;
        accessCounter = next % 128;
        if (next % 2 == 0) {
            return sdk;
        }
        ((TenjinReporter) null).baseHashCode();
        return sdk;
    }

    // Returns the first Map field of the SDK whose value type equals the given type
    final <T> Map<String, T> findMapField(TenjinSDK tenjin, Type parameterType) {
        int step = accessCounter + 53;
        sessionCounter = step % 128;
        try {
            FieldDefinition mapsDefinition = FieldCollector.builder().setTypeToFind(Map.class).build();
            Iterator<Field> fields = reflector.getState().findFields(TenjinSDK.class, mapsDefinition).iterator();
            if (step % 2 == 0) {
                int trap = 61 / 0;
            }
            while (fields.hasNext()) {
                Field field = fields.next();
                Type type = null;
                if (field.getGenericType() instanceof ParameterizedType) {
                    Type[] arguments = ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
                    if (arguments.length > 1) {
                        int typeStep = accessCounter + 91;
                        sessionCounter = typeStep % 128;
                        type = arguments[1];
                    }
                }
                if (type == null || !type.equals(parameterType))
                    continue;
                int found = accessCounter + 85;
                sessionCounter = found % 128;
                if (found % 2 != 0) {
                    return (Map) field.get(tenjin);
                }
                Map map = (Map) field.get(tenjin);
                int zero = 0 / 0;
                return map;
            }
            // Null means no field matched or reflection failed, and failures are also logged;
            // callers treat null the same as a missing key.
            return null;
        } catch (Exception ex) { // catch all
            TraceLogger.logException(decode(0, '\uf6b0', 22).intern(),
                    decode(166, '\0', 22).intern(),
                    decode(88, '\0', 6).intern(),
                    ex, null);
        }
        return null;
    }

    /**
     * Returns the current value of TenjinSDK's AsyncTask field on this instance, or null if it is
     * unset or cannot be read.
     */
    private AsyncTask findTaskField(TenjinSDK sdk) {
        int step = accessCounter + 5;
        sessionCounter = step % 128;
        AsyncTask task;
        try {
            FieldDefinition tasks = FieldCollector.builder().setTypeToFind(AsyncTask.class).build();
            Field field = reflector.getState().findField(TenjinSDK.class, tasks);
            task = (AsyncTask) field.get(sdk);
        } catch (Exception ex) {
            TraceLogger.logException(decode(0, '\uf6b0', 22).intern(),
                    decode(279, '\0', 29).intern(),
                    decode(88, '\0', 6).intern(),
                    ex, null);
            return null;
        }
        int next = accessCounter + 23;
        sessionCounter = next % 128;
        return task;
    }

    // Polls the SDK; starts a retry task when ready, otherwise reschedules itself
    static void checkSdk(TenjinReporter reporter, Context appContext, AttributionCallback listener) {
        // Called on the main thread from postTask. A null SDK, for example before initialization,
        // skips straight to the repost at the end.
        TenjinSDK tenjin = reporter.findSdk();
        // The preference value read here is later passed to the retry tasks and the listener as
        // target; without it the method only reposts.
        SharedPreferences sp = appContext.getSharedPreferences(decode(231, '\udc31', 24).intern(), 0);
        String storedValue;
        if (sp == null) {
            int step = accessCounter + 17;
            sessionCounter = step % 128;
            storedValue = null;
        } else {
            storedValue = sp.getString(decode(214, '\0', 17).intern(), null);
            int step = accessCounter + 59;
            sessionCounter = step % 128;
        }
        if (tenjin != null) {
            int step = sessionCounter + 9;
            accessCounter = step % 128;
            if (step % 2 != 0) {
                int trap = 38 / 0;
            }
            if (storedValue != null) {
                int mapStep = sessionCounter + 79;
                accessCounter = mapStep % 128;
                boolean hasEntry;
                // The map lookup and the key check run on every poll, but entrySeen keeps a hit
                // from any earlier poll.
                Map map = reporter.findMapField(tenjin, Long.class);
                if (mapStep % 2 != 0) {
                    ((TenjinReporter) null).baseHashCode();
                }
                if (map == null) {
                    hasEntry = false;
                } else if (map.containsKey(decode(255, '\0', 7).intern())) {
                    int found = accessCounter + 57;
                    sessionCounter = found % 128;
                    hasEntry = true;
                } else {
                    hasEntry = false;
                }
                // The debug message is logged only on the poll that first finds the key.
                if (!reporter.entrySeen) {
                    int logStep = accessCounter + 33;
                    sessionCounter = logStep % 128;
                    if (hasEntry) {
                        int variant = sessionCounter + 53;
                        accessCounter = variant % 128;
                        if (variant % 2 != 0) {
                            LogUtils.LogDebug(decode(1, '\uf6b0', 125).intern(),
                                    decode(28139, '\ubd24', 80).intern());
                        } else {
                            LogUtils.LogDebug(decode(0, '\uf6b0', 22).intern(),
                                    decode(262, '\ubd24', 17).intern());
                        }
                        int after = accessCounter + 115;
                        sessionCounter = after % 128;
                    }
                }
                reporter.entrySeen |= hasEntry;

                // Scheduling needs both the key seen at some point and the SDK's AsyncTask field
                // being null; a failed read of that field also returns null and so counts as
                // clear.
                boolean schedule = true;
                if (reporter.entrySeen) {
                    int taskStep = sessionCounter + 59;
                    accessCounter = taskStep % 128;
                    if (taskStep % 2 == 0) {
                        if (reporter.findTaskField(tenjin) != null) {
                            schedule = false;
                        }
                    } else {
                        AsyncTask task = reporter.findTaskField(tenjin);
                        int length = ((Object[]) null).length;
                        if (task != null) {
                            schedule = false;
                        }
                    }
                } else {
                    schedule = false;
                }
                if (schedule) {
                    LogUtils.LogDebug(decode(0, '\uf6b0', 22).intern(),
                            decode(22, '\0', 38).intern());
                    // The retry task runs right away on this thread, and returning here ends
                    // polling for this reporter.
                    new AttributionRetryTask(reporter, tenjin, listener, storedValue).run();
                    return;
                }
            }
        }
        // When polling is still active, the same runnable is posted again after 5000 ms.
        if (reporter.retryEnabled) {
            reporter.mainHandler.postDelayed(reporter.postTask, 5000L);
        }
    }

    /**
     * False when the SDK has no matching Long-valued map or the map lacks the decoded key.
     */
    static boolean hasCachedEntry(TenjinReporter reporter, TenjinSDK sdk) {
        int step = accessCounter + 13;
        sessionCounter = step % 128;
        Map map = reporter.findMapField(sdk, Long.class);
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (map == null) {
            return false;
        }
        int next = sessionCounter + 33;
        accessCounter = next % 128;
        if (map.containsKey(decode(140, '\0', 16).intern())) {
            int last = sessionCounter + 45;
            accessCounter = last % 128;
            return last % 2 == 0;
        }
        return false;
    }

    /**
     * Returns the SDK's String-valued map directly, or null, without copying it;
     * AttributionRetryTask copies it before use.
     */
    static Map getStringMap(TenjinReporter reporter, TenjinSDK sdk) {
        int step = accessCounter + 19;
        sessionCounter = step % 128;
        Map map = reporter.findMapField(sdk, String.class);
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int next = accessCounter + 25;
        sessionCounter = next % 128;
        return map;
    }

    /**
     * A non-empty map qualifies only if it contains the decoded result key.
     */
    static boolean hasResultKey(Map map) {
        int step = sessionCounter + 87;
        accessCounter = step % 128;
        boolean empty = map.isEmpty();
        if (step % 2 != 0) {
            int trap = 83 / 0;
        }
        if (!empty && map.containsKey(decode(156, '\0', 10).intern())) {
            return true;
        }
        int next = sessionCounter + 45;
        accessCounter = next % 128;
        if (next % 2 == 0) {
            return false;
        }
        int length = ((Object[]) null).length;
        return false;
    }

    /**
     * Reads the result value and writes a derived true/false string into the same map under a
     * second decoded key, so the map passed in is changed. Delivery then happens through a
     * ResultDispatchTask handed to EventLogger.
     */
    static void dispatchResult(TenjinReporter reporter, Map map, AttributionCallback listener, String target) {
        String value = (String) map.get(decode(156, '\0', 10).intern());
        boolean flag;
        // The comparison calls equals on the decoded constant, so a missing value (null) takes the
        // else branch without an exception.
        if (decode(207, '\ucd83', 7).intern().equals(value)) {
            int step = accessCounter + 17;
            sessionCounter = step % 128;
            flag = false;
        } else {
            int step = accessCounter + 115;
            sessionCounter = step % 128;
            flag = step % 2 != 0;
            int next = sessionCounter + 125;
            accessCounter = next % 128;
        }
        map.put(decode(188, '\0', 19).intern(), String.valueOf(flag));
        EventLogger.execute(new ResultDispatchTask(reporter, listener, map, target));
    }

    // Invokes every parameterless Map-returning method of the SDK and reports its result
    static void fetchViaSdkMethods(TenjinReporter reporter, TenjinSDK sdk, AttributionCallback listener,
                                   String target) throws Exception {
        // getDeclaredMethods includes private methods, which is why accessibility is set before
        // invoking.
        Method[] methods = TenjinSDK.class.getDeclaredMethods();
        int count = methods.length;
        int step = accessCounter + 17;
        sessionCounter = step % 128;
        for (int index = 0; index < count; index++) {
            int pick = sessionCounter + 35;
            accessCounter = pick % 128;
            Method method = methods[index];
            if (pick % 2 != 0) {
                method.setAccessible(false);
            } else {
                method.setAccessible(true);
            }
            // The return type must be exactly Map; methods that declare HashMap or another subtype
            // are skipped.
            if (method.getReturnType().equals(Map.class)) {
                int check = accessCounter + 121;
                sessionCounter = check % 128;
                int parameterCount = method.getParameterTypes().length;
                if (check % 2 == 0) {
                    int trap = 61 / 0;
                }
                if (parameterCount == 0) {
                    // The returned map is changed in place: a field read from the SDK by name is
                    // added under a decoded key before the map is sent.
                    Map attrs = (Map) method.invoke(sdk);
                    attrs.put(decode(94, '\uf922', 7).intern(),
                            FieldCollector.readField(sdk, decode(101, '\0', 5).intern()));
                    // Each qualifying method starts its own thread with its own ReportTask, so
                    // several requests can run at once. Exceptions from invoke propagate out of
                    // the loop to the caller.
                    DralatecThreadBridge.threadStart(new Thread(new ReportTask(reporter, attrs, listener, target)));
                }
            }
            int next = sessionCounter + 25;
            accessCounter = next % 128;
        }
    }

    /**
     * Builds a query string in the map's iteration order, with each key and value passed through
     * Uri.encode and joined by a decoded separator. A decoded joiner goes in only when the builder
     * is already non-empty, so none comes before the first pair. A null map gives an empty string,
     * and keys and values must be Strings.
     */
    static String buildQuery(Map params) {
        StringBuilder sb = new StringBuilder("");
        if (params != null) {
            int step = accessCounter + 9;
            sessionCounter = step % 128;
            Iterator keys = params.keySet().iterator();
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = (String) params.get(key);
                if (sb.length() > 0) {
                    int round = sessionCounter + 85;
                    accessCounter = round % 128;
                    sb.append((round % 2 != 0 ? decode(42, '\0', 0) : decode(106, '\0', 1)).intern());
                }
                sb.append(Uri.encode(key));
                sb.append(decode(107, '\ud489', 1).intern());
                sb.append(Uri.encode(value));
            }
        }
        return sb.toString();
    }

    // Decodes an embedded string from the static character table
    static String decode(int offset, char key, int length) {
        int step = accessCounter + 121;
        sessionCounter = step % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int round = sessionCounter + 7;
            accessCounter = round % 128;
            if (round % 2 != 0) {
                chars[index] = (char) (int) ((encodedChars[offset * index] & index % charKey) % key);
                index += 63;
                continue;
            }
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * charKey ^ key);
            index++;
        }
        String result = new String(chars);
        int last = accessCounter + 105;
        sessionCounter = last % 128;
        if (last % 2 == 0) {
            int size = ((Object[]) null).length;
            return result;
        }
        return result;
    }

    /**
     * Runs only when the SafeDK bridge enables this SDK; otherwise encodedChars stays null and
     * charKey stays 0 for decode.
     */
    static void initStatics() {
        encodedChars = new char[] {};
        charKey = -4552910650311457498L;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
