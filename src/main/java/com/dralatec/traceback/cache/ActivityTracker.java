/*
 * Tracks the app's activities so other code can ask for the current activity and whether the app
 * is in the foreground, and so registered listeners receive every lifecycle event. getInstance
 * lazily builds one process-wide tracker: on API 14 and later a version driven by Application
 * lifecycle callbacks, otherwise a version that can only query ActivityManager for the foreground
 * process. The callback version must be attached once with an Application; from then on it keeps
 * the current activity in a weak reference and a weak map of started activities. When that map
 * goes from empty to one entry it tells listeners the app returned to the foreground, and when it
 * goes from one entry to empty it tells them the app went to the background. Listeners live in one
 * shared set guarded by the tracker's monitor and are copied before each dispatch.
 */
package com.dralatec.traceback.cache;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Abstract base holding the singleton and the listener set; the private constructor lets only the
 * nested subclasses extend it.
 */
public abstract class ActivityTracker {

    /**
     * Set once by getInstance under the class lock and never cleared, so every caller shares the
     * same tracker.
     */
    private static ActivityTracker instance = null;
    /**
     * Mixed into every output character by decodeString.
     */
    private static long stringKey = -3297007450499016865L;

    /**
     * Only touched through the synchronized add, remove and copy methods; being a HashSet, adding
     * an equal listener twice keeps a single entry.
     */
    private Set<ActivityListener> listeners = new HashSet<>();
    /**
     * Written by handleActivityStopped and read by handleActivityStarted: after a rotation the
     * stop sets it true, so neither the stop (count 0) nor the recreated activity's start (count
     * 1) fires a background or foreground event. It keeps its value until the next stop.
     */
    boolean changingConfigurations = false;

    // SafeDK instrumentation
    static {
        // Logs the class load and, only when measurement is enabled for this package, records an
        // empty start/stop timing span for it.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cf;-><clinit>()V");
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf;-><clinit>()V");
        }
    }

    private ActivityTracker() {
    }

    /**
     * Static synchronized so that concurrent first calls build only one tracker; the SDK check
     * picks the callback-based tracker on API 14 or later and the ActivityManager-based one below
     * that.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                instance = new ApiLevel14ActivityTracker((byte) 0);
            } else {
                instance = new LegacyActivityTracker();
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern());
            }
        }
        return instance;
    }

    /**
     * The callback version acts only on its first call with an application; the legacy version
     * just stores an application context.
     */
    public abstract void attach(Application application, Activity activity);

    public final synchronized void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public final synchronized void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy so dispatch loops run without holding the lock and a listener may add or
     * remove listeners while being notified without disturbing the iteration.
     */
    protected final synchronized List<ActivityListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    // The first char of the encoded string seeds the XOR for the remaining chars
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            // The product i * seed and the key are longs; the cast keeps only the low 16 bits, and
            // output index i - 1 comes from input index i, so a five-character input yields four
            // characters.
            decoded[i - 1] = (char) (chars[i] ^ i * seed ^ stringKey);
        }
        return new String(decoded);
    }

    /**
     * May return null when no activity is known or it has been garbage collected.
     */
    public abstract Activity getCurrentActivity();

    public abstract boolean isInForeground();

    /**
     * Registers itself as the Application's lifecycle callback in attach and turns each callback
     * into listener dispatch plus foreground bookkeeping.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static final class ApiLevel14ActivityTracker extends ActivityTracker
            implements Application.ActivityLifecycleCallbacks {

        /**
         * Filled only by initDecodeTable, which runs only when measurement is enabled;
         * decodeFromTable reads it.
         */
        private static char[] decodeTable;
        private static long decodeKey;

        /**
         * Doubles as the attached flag: once non-null, later attach calls do nothing.
         */
        private WeakReference<Application> applicationRef;
        /**
         * Weak so the tracker never keeps a finished activity alive; get() may return null after
         * collection.
         */
        private WeakReference<Activity> activityRef;
        /**
         * Used as a set of started-but-not-stopped activities, every value being true; the weak
         * keys mean an activity collected without a stop callback silently drops out of the count.
         */
        private Map<Activity, Boolean> resumedActivities = new WeakHashMap<>();

        // SafeDK instrumentation; the decode table is only set up when the SDK is enabled
        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cf$a;-><clinit>()V");
                // Runs between the timing calls so its cost is counted in this class's load
                // measurement.
                initDecodeTable();
                startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;-><clinit>()V");
            }
        }

        private ApiLevel14ActivityTracker() {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;-><init>()V");
            DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/cf$a;-><init>()V");
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/cf$a;-><init>()V");
        }

        /**
         * The byte argument is ignored; this is the constructor getInstance uses, and it first
         * runs the private one.
         */
        ApiLevel14ActivityTracker(byte unused) {
            this();
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;-><init>(B)V");
            DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/cf$a;-><init>(B)V");
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/cf$a;-><init>(B)V");
        }

        static void initDecodeTable() {
            decodeTable = new char[]{};
            decodeKey = -2861135813791873083L;
        }

        @Override
        public final void attach(Application application, Activity activity) {
            // The whole attach runs under this tracker's monitor, so two racing first calls cannot
            // both register callbacks.
            synchronized (this) {
                if (applicationRef == null) {
                    applicationRef = new WeakReference<>(application);

                    if (activity != null) {
                        // The passed activity is treated as already started, because callbacks
                        // registered now only report later events; without this, isInForeground
                        // would be false until the next start.
                        activityRef = new WeakReference<>(activity);

                        // Cache the screen metrics
                        DeviceInfoCollector.cacheScreenMetrics(activity);

                        // Re-entering the monitor already held is allowed since Java locks are
                        // reentrant.
                        synchronized (this) {
                            resumedActivities.put(activity, true);
                        }
                    }

                    // Registered after the fields are set, so the first callback already sees an
                    // attached tracker.
                    application.registerActivityLifecycleCallbacks(this);
                }
            }
        }

        @Override
        public final Activity getCurrentActivity() {
            // Not synchronized; it returns whatever reference was last stored by attach, created,
            // started or resumed.
            if (activityRef != null) {
                return activityRef.get();
            } else {
                return null;
            }
        }

        @Override
        public final synchronized boolean isInForeground() {
            // True while at least one started activity remains in the weak map.
            return (resumedActivities.size() > 0);
        }

        public void handleActivityCreated(Activity activity, Bundle savedInstanceState) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(123, '\0', 18).intern() + activity);

            try {
                // Uses the class monitor rather than this, and notifyAll wakes any thread waiting
                // on ActivityTracker.class once a first activity is known; later creations leave
                // activityRef alone.
                synchronized (ActivityTracker.class) {
                    if (activityRef == null) {
                        activityRef = new WeakReference<>(activity);

                        // Cache the screen metrics
                        DeviceInfoCollector.cacheScreenMetrics(activity);

                        ActivityTracker.class.notifyAll();
                    }
                }

                // Any exception, including one thrown by a listener, is caught below and logged,
                // so the remaining listeners for this event are skipped but the framework never
                // sees it.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(141, '\uda29', 26).intern(), ex, false);
            }
        }

        public void handleActivityStarted(Activity activity) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(167, '\u2723', 18).intern() + activity);

            try {

                // Only fills the reference when none exists; handleActivityResumed is what keeps
                // it current.
                if (activityRef == null) {
                    activityRef = new WeakReference<>(activity);

                    // Cache the screen metrics
                    DeviceInfoCollector.cacheScreenMetrics(activity);
                }

                synchronized (this) {
                    // Counted before the class-name check, so even the excluded activity keeps the
                    // app marked as in the foreground.
                    resumedActivities.put(activity, true);
                }

                // Listeners get the start event before any foreground notification for the same
                // activity.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityStarted(activity);
                }

                // Activities with this one local class name are still counted but never trigger
                // the foreground message.
                if (activity.getLocalClassName().equals(decodeFromTable(185, '\0', 43).intern())) {
                    // No attempt on notifying about foreground/ background switching
                    return;
                }

                synchronized (this) {
                    // Size 1 means this is the only started activity. Example: with the map empty
                    // the user opens A, size becomes 1 and the flag is false, so listeners hear
                    // the app returned; if B then starts while A is still started, size is 2 and
                    // only the other message is logged.
                    if (resumedActivities.size() == 1 && !changingConfigurations) {
                        notifyAppReturnedToForeground(activity);
                        LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                                decodeFromTable(228, '\ufa50', 17).intern());
                    } else {
                        LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                                decodeFromTable(245, '\u440f', 16).intern());
                    }
                }

            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(261, '\0', 26).intern(), ex, false);
            }
        }

        public void handleActivityResumed(Activity activity) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(37, '\ue811', 18).intern() + activity);

            try {

                // Cache current activity reference
                activityRef = new WeakReference<>(activity);

                // Cache the screen metrics
                DeviceInfoCollector.cacheScreenMetrics(activity);

                for (ActivityListener listener : getListeners()) {
                    listener.onActivityResumed(activity);
                }

            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(55, '\0', 26).intern(), ex, false);
            }
        }

        public void handleActivityPaused(Activity activity) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(81, '\u5360', 17).intern() + activity);

            try {
                // Pause only forwards to listeners; the started count changes on stop, not pause.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityPaused(activity);
                }
            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(98, '\0', 25).intern(), ex, false);
            }
        }

        public void handleActivityStopped(Activity activity) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(287, '\0', 18).intern() + activity);

            try {
                // Listeners hear the stop before the counts change.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityStopped(activity);
                }

                // Read before the removal so the check below and the next start use the same
                // rotation state.
                changingConfigurations = activity.isChangingConfigurations();

                // Stays -1 when the activity was not in the map or has the excluded class name,
                // which skips both the background notification and its log.
                int count = -1;

                synchronized (this) {
                    if (resumedActivities.remove(activity) != null
                            && !activity.getLocalClassName().equals(decodeFromTable(185, '\0', 43).intern())) {
                        // The size is taken inside the lock, while the notification below runs
                        // outside it so listeners are called without the tracker locked.
                        count = resumedActivities.size();
                    }
                }

                if (count >= 0) {
                    // Example: with A and B started, stopping B leaves count 1 and only logs;
                    // stopping A then leaves count 0 and, unless rotating, sends the background
                    // event.
                    if (count == 0 && !changingConfigurations) {
                        notifyAppSentToBackground(activity);
                        LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                                decodeFromTable(305, '\u1081', 17).intern());
                    } else {
                        LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                                decodeFromTable(245, '\u440f', 16).intern());
                    }
                }

            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(322, '\0', 26).intern(), ex, false);
            }
        }

        public void handleActivitySaveInstanceState(Activity activity, Bundle outState) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(348, '\u0dbc', 28).intern() + activity);

            try {
                // Forwards the state bundle to listeners; this tracker writes nothing into it.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(376, '\u00d4', 36).intern(), ex, false);
            }
        }

        public void handleActivityDestroyed(Activity activity) {

            LogUtils.LogDebug(decodeFromTable(0, '\0', 37).intern(),
                    decodeFromTable(412, '\u7676', 20).intern() + activity);

            try {
                // Destruction only forwards; removal from the started map already happened on
                // stop.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityDestroyed(activity);
                }
            } catch (Exception ex) {
                TraceLogger.logError(decodeFromTable(0, '\0', 37).intern(),
                        decodeFromTable(432, '\uecc6', 28).intern(), ex, false);
            }
        }

        /**
         * Runs on the calling lifecycle thread over a copy of the listeners, like every dispatch
         * here.
         */
        private void notifyAppSentToBackground(Activity activity) {
            for (ActivityListener listener : getListeners()) {
                listener.onAppSentToBackground(activity);
            }
        }

        private void notifyAppReturnedToForeground(Activity activity) {
            for (ActivityListener listener : getListeners()) {
                listener.onAppReturnedToForeground(activity);
            }
        }

        /**
         * Reads length entries starting at offset, e.g. offset 123 and length 18 read entries 123
         * through 140; each is XORed with i * decodeKey and with key, and a key of '\0' leaves
         * only the index term.
         */
        private static String decodeFromTable(int offset, char key, int length) {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++) {
                chars[i] = (char) (decodeTable[offset + i] ^ i * decodeKey ^ key);
            }
            return new String(chars);
        }

        /**
         * Framework entry point: when measurement is disabled for this package it returns before
         * any tracking, so the map and reference are not updated; otherwise the handler runs
         * inside a timing span.
         */
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
            handleActivityCreated(activity, savedInstanceState);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }

        /**
         * Same gate and timing span as onActivityCreated, around handleActivityDestroyed.
         */
        @Override
        public final void onActivityDestroyed(Activity activity) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityDestroyed(Landroid/app/Activity;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityDestroyed(Landroid/app/Activity;)V");
            handleActivityDestroyed(activity);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityDestroyed(Landroid/app/Activity;)V");
        }

        /**
         * Same gate and timing span, around handleActivityPaused.
         */
        @Override
        public final void onActivityPaused(Activity activity) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityPaused(Landroid/app/Activity;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityPaused(Landroid/app/Activity;)V");
            handleActivityPaused(activity);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityPaused(Landroid/app/Activity;)V");
        }

        /**
         * Same gate and timing span, around handleActivityResumed.
         */
        @Override
        public final void onActivityResumed(Activity activity) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityResumed(Landroid/app/Activity;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityResumed(Landroid/app/Activity;)V");
            handleActivityResumed(activity);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityResumed(Landroid/app/Activity;)V");
        }

        /**
         * Same gate and timing span, around handleActivitySaveInstanceState.
         */
        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
            handleActivitySaveInstanceState(activity, outState);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }

        /**
         * Same gate; a start skipped here is never counted, so the foreground event it would have
         * caused is lost.
         */
        @Override
        public final void onActivityStarted(Activity activity) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityStarted(Landroid/app/Activity;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityStarted(Landroid/app/Activity;)V");
            handleActivityStarted(activity);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityStarted(Landroid/app/Activity;)V");
        }

        /**
         * Same gate; a skipped stop leaves the activity in the map until it is collected.
         */
        @Override
        public final void onActivityStopped(Activity activity) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$a;->onActivityStopped(Landroid/app/Activity;)V");
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/cf$a;->onActivityStopped(Landroid/app/Activity;)V");
            handleActivityStopped(activity);
            startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$a;->onActivityStopped(Landroid/app/Activity;)V");
        }
    }

    /**
     * Tracker for platforms without lifecycle callbacks: it cannot follow activities and instead
     * asks ActivityManager each time.
     */
    static final class LegacyActivityTracker extends ActivityTracker {

        /**
         * Mixed into every output character by decodeLegacyString.
         */
        private static long legacyStringKey = -8840516002032289473L;

        /**
         * Null until attach runs; isInForeground dereferences it, so attach must come first.
         */
        private Context context;

        // SafeDK instrumentation
        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cf$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cf$b;-><clinit>()V");
                startTimeStats.stopMeasure("Lcom/dralatec/traceback/i/cf$b;-><clinit>()V");
            }
        }

        @Override
        public final synchronized void attach(Application application, Activity activity) {
            // The application's context is preferred; the activity only supplies one when no
            // application is passed, and with both null the old value stays.
            if (application != null) {
                context = application.getApplicationContext();
            } else if (activity != null) {
                context = activity.getApplicationContext();
            }
        }

        @Override
        public final Activity getCurrentActivity() {

            // Unable to track which is the current activity
            return null;
        }

        @Override
        public final boolean isInForeground() {

            // The service name is rebuilt at call time and the result cast to ActivityManager.
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(decodeLegacyString("")
                            .intern());

            List<ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();

            // A null process list counts as not in the foreground.
            if (processes == null) {
                return false;
            }

            String packageName = context.getPackageName();

            // Only a process whose name equals the package name and whose importance is exactly
            // IMPORTANCE_FOREGROUND counts; a process named with a suffix after the package name
            // does not match.
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
            }

            return false;
        }

        // The first char of the encoded string seeds the XOR for the remaining chars
        private static String decodeLegacyString(String encoded) {
            char[] chars = encoded.toCharArray();
            char seed = chars[0];
            char[] decoded = new char[chars.length - 1];
            for (int i = 1; i < chars.length; i++) {
                // Same scheme as decodeString, but mixing in legacyStringKey instead of stringKey.
                decoded[i - 1] = (char) (chars[i] ^ i * seed ^ legacyStringKey);
            }
            return new String(decoded);
        }
    }
}
