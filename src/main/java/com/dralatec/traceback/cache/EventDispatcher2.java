/*
 * Queues event reports onto one background handler thread and builds each report there.
 * enqueueEvent posts an EventTask, which stamps the event with a running count and a screen name.
 * enqueueEvents posts a BatchTask, which wraps an array of events in one report. Both tasks call
 * buildReport, which adds tracker and wall-clock times, the session key, the source id and the
 * sequence number to the parent's report. Each task then hands a notifier to TaskRunner.post, and
 * the notifier passes the finished report to the caller's EventListener.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.AnyThread;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides buildReport from DeviceInfoReporter and adds timing and identity fields after the
 * parent has built its report.
 */
public final class EventDispatcher2 extends DeviceInfoReporter
{
    private static char[] table;
    private static long key;
    /**
     * Session key that buildReport copies into every report from this dispatcher.
     */
    private String sessionKey;
    /**
     * Running event count; it starts at 1, and each single event takes the current value before it
     * is incremented.
     */
    int pendingCount;
    /**
     * Starts at 0 and advances only for one particular event name; buildReport reports a 0 as 1.
     */
    int sequence;
    private int sourceId;
    private Handler handler;
    static int stateA;
    static int stateB = 1;

    /**
     * Receives the finished report, both for a single event and for a batch.
     */
    public interface EventListener
    {
        void onEventGenerated(JSONObject event);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/y;-><clinit>()V");
        // The static table and key are set only when this check passes, and decodeString reads
        // both of them.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            final StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/y;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/y;-><clinit>()V");
        }
    }

    /**
     * Each dispatcher owns a HandlerThread, and every task posted to handler runs in posting order
     * on that one thread.
     */
    EventDispatcher2(final Context context, final EventConfig eventConfig, final int sourceId, final String sessionKey) {
        super(context, eventConfig);
        this.sourceId = sourceId;
        this.sequence = 0;
        this.pendingCount = 1;
        this.sessionKey = sessionKey;
        final HandlerThread handlerThread = new HandlerThread(decodeString(0, '\uecfc', 23).intern());
        DralatecThreadBridge.threadStart(handlerThread);
        // HandlerThread.getLooper waits for a started thread's looper, so the start call must come
        // first.
        this.handler = new Handler(handlerThread.getLooper());
    }

    // Increments the sequence and returns its previous value.
    static int incrementSequence(final EventDispatcher2 dispatcher) {
        final int state = EventDispatcher2.stateA + 75;
        EventDispatcher2.stateB = state % 128;
        final int previous = dispatcher.sequence;
        if (state % 2 != 0) {
            dispatcher.sequence = previous + 1;
        }
        else {
            dispatcher.sequence = previous % 0;
        }
        final int next = EventDispatcher2.stateB + 53;
        EventDispatcher2.stateA = next % 128;
        if (next % 2 != 0) {
            ((EventDispatcher2) null).superHashCode();
        }
        return previous;
    }

    /**
     * Returns pendingCount without changing it; EventTask calls this just before
     * incrementPendingCount, so the event records the value from before the increment.
     */
    static int readPendingCount(final EventDispatcher2 dispatcher) {
        final int state = EventDispatcher2.stateA + 59;
        EventDispatcher2.stateB = state % 128;
        final int count = dispatcher.pendingCount;
        if (state % 2 == 0) {
            final int length = ((Object[]) null).length;
        }
        return count;
    }

    // Increments the pending count (only on odd states) and returns its previous value.
    static int incrementPendingCount(final EventDispatcher2 dispatcher) {
        final int state = EventDispatcher2.stateA + 105;
        EventDispatcher2.stateB = state % 128;
        final int count = dispatcher.pendingCount;
        if (state % 2 == 0) {
            dispatcher.pendingCount = count / 1;
        }
        else {
            dispatcher.pendingCount = count + 1;
        }
        return count;
    }

    /**
     * Only posts the work and returns; the report is built later on the handler thread, and the
     * listener is reached through TaskRunner.
     */
    public final synchronized void enqueueEvent(final String s, final JSONObject jsonObject, final JSONObject jsonObject2, final boolean b, final EventListener eventListener) {
        this.handler.post(new EventTask(this, s, jsonObject, jsonObject2, b, eventListener));
        final int state = EventDispatcher2.stateB + 115;
        EventDispatcher2.stateA = state % 128;
        if (state % 2 != 0) {
            ((EventDispatcher2) null).superHashCode();
        }
    }

    /**
     * Posts the whole array as one BatchTask, so the listener gets a single report for the batch.
     */
    public final void enqueueEvents(final JSONArray jsonArray, final boolean b, final EventListener eventListener) {
        this.handler.post(new BatchTask(this, b, jsonArray, eventListener));
        final int state = EventDispatcher2.stateB + 85;
        EventDispatcher2.stateA = state % 128;
        if (state % 2 != 0) {
            ((EventDispatcher2) null).superHashCode();
        }
    }

    @AnyThread
    @Override
    public final JSONObject buildReport(final JSONObject jsonObject, final boolean b, final boolean b2, final boolean b3) throws JSONException {
        long timeFromTrackerStart;
        long systemtime;
        // Reads both clocks under the dispatcher's lock, so no other synchronized method of this
        // object can run between the two reads.
        synchronized (this) {
            timeFromTrackerStart = TimeTracker.timeFromStart();
            systemtime = TimeTracker.systemTime();
        }
        // b2 controls whether session info is attached below; EventTask passes true and BatchTask
        // passes false.
        final JSONObject buildReport = super.buildReport(jsonObject, b, b2, b3);
        try {
            final long originalTimestamp = buildReport.optLong(EventKeys.ORIGINAL_TIMESTAMP);
            buildReport.remove(EventKeys.ORIGINAL_TIMESTAMP);
            // If the parent report carried an original timestamp, the current pair of times is
            // stored under two extra keys. Both times are then rebased to when the event happened.
            // For example, tracker time 10000, system time 50000 and original 4000 give an
            // adjusted system time of 50000 - (10000 - 4000) = 44000.
            if (originalTimestamp != 0L) {
                final long adjusted = systemtime - (timeFromTrackerStart - originalTimestamp);
                buildReport.put(decodeString(23, '\u5d84', 3).intern(), timeFromTrackerStart);
                buildReport.put(decodeString(26, '\u820f', 3).intern(), systemtime);
                timeFromTrackerStart = originalTimestamp;
                systemtime = adjusted;
            }
            buildReport.put(decodeString(29, '\0', 3).intern(), timeFromTrackerStart);
            buildReport.put(decodeString(32, '\0', 2).intern(), systemtime);
            buildReport.put(decodeString(34, '\uda70', 4).intern(), this.sessionKey);
            buildReport.put(decodeString(38, '\uc8c3', 3).intern(), this.sourceId);
            // A sequence of 0 means the counting event has not yet been seen, and it is reported
            // as 1.
            buildReport.put(decodeString(41, '\u70aa', 3).intern(), this.sequence == 0 ? 1 : this.sequence);
            if (b2) {
                this.attachDeviceInfo(buildReport);
            }
        }
        catch (JSONException ex) {
            LogUtils.LogError(decodeString(44, '\uc7a4', 30).intern(), decodeString(74, '\0', 24).intern(), ex);
        }
        return buildReport;
    }

    /**
     * Builds a session object from TouchTracker's current session (id, start time, end time, touch
     * count) and stores it under one key. If the put fails, it logs the error and returns early.
     */
    private synchronized void attachDeviceInfo(final JSONObject jsonObject) {
        EventDispatcher2.stateB = (EventDispatcher2.stateA + 17) % 128;
        final SessionInfo sessionInfo = TouchTracker.getInstance().getSessionInfo();
        final JSONObject sessionJson = BatteryJsonWriter.sessionJson(sessionInfo.getSessionId(), sessionInfo.getStartTime(), sessionInfo.getEndTime(), sessionInfo.getTouchCount());
        try {
            jsonObject.put(decodeString(98, '\0', 9).intern(), sessionJson);
        }
        catch (JSONException ex) {
            LogUtils.LogError(decodeString(44, '\uc7a4', 30).intern(), decodeString(107, '\0', 30).intern(), ex);
            return;
        }
        final int state = EventDispatcher2.stateA + 121;
        EventDispatcher2.stateB = state % 128;
        if (state % 2 == 0) {
            ((EventDispatcher2) null).superHashCode();
        }
    }

    // Decodes a string from the character table.
    private static String decodeString(final int offset, final char mask, final int length) {
        EventDispatcher2.stateA = (EventDispatcher2.stateB + 71) % 128;
        final char[] decompressedChars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each character is XORed with its index times key and with the mask, so offset +
            // length must stay within table.
            decompressedChars[i] = (char) (EventDispatcher2.table[offset + i] ^ i * EventDispatcher2.key ^ mask);
        }
        final String s = new String(decompressedChars);
        final int state = EventDispatcher2.stateA + 123;
        EventDispatcher2.stateB = state % 128;
        if (state % 2 == 0) {
            ((EventDispatcher2) null).superHashCode();
        }
        return s;
    }

    /**
     * Sets the table and key that decodeString reads; the static block calls it.
     */
    static void initStaticFields() {
        EventDispatcher2.table = new char[] {};
        EventDispatcher2.key = -7827416425143597157L;
    }

    // Called on a null reference by the state checks, which makes them throw.
    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Runs on the dispatcher's handler thread and turns one named event into a full report.
     */
    static final class EventTask extends SafeRunnable {
        private static long mask;
        private static int maskInt;
        private static char maskChar = '\u05a4';
        private static int stateA;
        private static int stateB = 1;
        private EventDispatcher2 dispatcher;
        private String eventName;
        private JSONObject data;
        private JSONObject context;
        /**
         * Passed through as buildReport's first boolean.
         */
        private boolean reportFlag;
        final EventListener listener;

        static {
            Logger.d("");
            if (DexBridge.isSDKEnabled("")) {
                final StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("", "");
                initStaticFields();
                instance.stopMeasure("");
            }
        }

        EventTask(final EventDispatcher2 dispatcher, final String eventName, final JSONObject data, final JSONObject context, final boolean reportFlag, final EventListener listener) {
            this.dispatcher = dispatcher;
            this.eventName = eventName;
            this.data = data;
            this.context = context;
            this.reportFlag = reportFlag;
            this.listener = listener;
        }

        @Override
        public final void safeRun() throws Exception {
            // For one event name the sequence advances before the report is built, so this event
            // and the later ones carry the new number.
            if (this.eventName.equals(decodeString('\u8f16', -1010077915, "", "", "").intern())) {
                EventDispatcher2.incrementSequence(this.dispatcher);
            }
            // Reading and then incrementing gives each event in turn the count 1, 2, 3 and so on,
            // because pendingCount starts at 1.
            final int count = EventDispatcher2.readPendingCount(this.dispatcher);
            EventDispatcher2.incrementPendingCount(this.dispatcher);
            // Fields are added to the object returned by BatteryJsonWriter.copy rather than to
            // data itself.
            final JSONObject event = BatteryJsonWriter.copy(this.data);
            event.put(decodeString('\uc921', 0, "", "", "").intern(), this.eventName);
            event.put(decodeString('\u8d5b', 0, "", "", "").intern(), count);
            String name = decodeString('\0', -845626006, "", "", "").intern();
            // The context supplies the name and the id; optString with a null default puts null
            // when the id is missing, and org.json's put with null removes the key.
            if (this.context != null) {
                name = this.context.optString(EventKeys.CONTEXT_NAME);
                event.put(EventKeys.CONTEXT_ID, this.context.optString(EventKeys.CONTEXT_ID, null));
            }
            // An empty or missing name falls back to a default name.
            if (TextUtils.isEmpty(name)) {
                final int state = stateA + 47;
                stateB = state % 128;
                if (state % 2 != 0) {
                    name = decodeString('\ua3f0', 0, "", "", "").intern();
                }
                else {
                    name = decodeString('\ua3f0', 1, "", "", "").intern();
                }
            }
            else {
                stateA = (stateB + 115) % 128;
            }
            event.put(EventKeys.CURRENT_NAME, name);
            // The initial name is written only when the copied data lacks one, so a name already
            // carried in the data is kept.
            if (!event.has(EventKeys.INITIAL_NAME)) {
                stateA = (stateB + 27) % 128;
                event.put(EventKeys.INITIAL_NAME, name);
            }
            // The third argument is true, so session info is attached; the fourth is true only for
            // one particular event name.
            final JSONObject report = this.dispatcher.buildReport(event, this.reportFlag, true, this.eventName.equals(decodeString('\0', 284317227, "", "", "").intern()));
            // The listener is called through TaskRunner instead of directly on the handler thread.
            TaskRunner.post(new EventNotifier(this, report));
        }

        // Decodes a string with a key stream built from the seed and key characters.
        private static String decodeString(final char seedMask, final int keyOffset, final String seed, final String keyText, final String encoded) {
            stateA = (stateB + 97) % 128;
            char[] encodedChars = null;
            if (encoded != null) {
                final int state = stateB + 91;
                stateA = state % 128;
                encodedChars = encoded.toCharArray();
                if (state % 2 != 0) {
                    ((EventTask) null).superHashCode();
                }
            }
            char[] keyChars = null;
            if (keyText != null) {
                final int state = stateA + 117;
                stateB = state % 128;
                keyChars = keyText.toCharArray();
                if (state % 2 == 0) {
                    ((EventTask) null).superHashCode();
                }
            }
            char[] seedChars = null;
            if (seed != null) {
                stateA = (stateB + 115) % 128;
                seedChars = seed.toCharArray();
            }
            // Both state arrays are cloned, so KeyScheduler.advance changes only the copies as it
            // steps through each index.
            final char[] seedState = seedChars.clone();
            final char[] keyState = keyChars.clone();
            seedState[0] = (char) (seedMask ^ seedState[0]);
            keyState[2] += (char) keyOffset;
            final int length = encodedChars.length;
            final char[] decoded = new char[length];
            for (int index = 0; index < length; index++) {
                KeyScheduler.advance(seedState, keyState, index);
                decoded[index] = (char) (encodedChars[index] ^ seedState[(index + 3) % 4] ^ mask ^ maskInt ^ maskChar);
            }
            return new String(decoded);
        }

        static void initStaticFields() {
        }

        // Called on a null reference by the state checks, which makes them throw.
        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Delivers one event's finished report to the listener held by its EventTask.
     */
    static final class EventNotifier extends SafeRunnable {
        private EventTask task;
        private JSONObject event;

        EventNotifier(final EventTask task, final JSONObject event) {
            this.task = task;
            this.event = event;
        }

        @Override
        public final void safeRun() {
            this.task.listener.onEventGenerated(this.event);
        }
    }

    /**
     * Wraps a whole array of events in one report, without session info; it changes neither
     * pendingCount nor sequence.
     */
    static final class BatchTask extends SafeRunnable {
        private static int offset = 165;
        private static int stateA;
        private static int stateB = 1;
        private EventDispatcher2 dispatcher;
        private boolean reportFlag;
        private JSONArray events;
        final EventListener listener;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/y$2;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                final StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/y$2;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/y$2;-><clinit>()V");
            }
        }

        BatchTask(final EventDispatcher2 dispatcher, final boolean reportFlag, final JSONArray events, final EventListener listener) {
            this.dispatcher = dispatcher;
            this.reportFlag = reportFlag;
            this.events = events;
            this.listener = listener;
        }

        @Override
        public final void safeRun() throws Exception {
            stateB = (stateA + 37) % 128;
            // The base object is null and both extra flags are false, so the report holds only the
            // parent's fields plus the timing and identity fields.
            final JSONObject report = this.dispatcher.buildReport(null, this.reportFlag, false, false);
            try {
                report.put(decodeString(6, 2, 275, false, "").intern(), this.events);
                stateA = (stateB + 9) % 128;
            }
            catch (JSONException ex) {
                // If the array cannot be added, the error is logged and the report is still posted
                // without it.
                LogUtils.LogError(decodeString(30, 4, 260, false, "").intern(), decodeString(24, 16, 263, true, "").intern(), ex);
            }
            TaskRunner.post(new BatchNotifier(this, report));
        }

        // Decodes a string by shifting, rotating and optionally reversing its characters.
        private static String decodeString(final int length, final int rotation, final int shift, final boolean reverse, final String encoded) {
            stateA = (stateB + 101) % 128;
            final char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            final char[] shifted = new char[length];
            for (int index = 0; index < length; index++) {
                shifted[index] = (char) (encodedChars[index] + shift);
                shifted[index] -= offset;
            }
            if (rotation > 0) {
                stateB = (stateA + 65) % 128;
                final char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                final int split = length - rotation;
                System.arraycopy(copy, 0, shifted, split, rotation);
                System.arraycopy(copy, rotation, shifted, 0, split);
            }
            final char[] result;
            if (!reverse) {
                result = shifted;
            }
            else {
                result = new char[length];
                for (int index = 0; index < length; index++) {
                    result[index] = shifted[length - index - 1];
                }
            }
            return new String(result);
        }

        static void initStaticFields() {
        }
    }

    /**
     * Delivers a batch's finished report to the listener held by its BatchTask.
     */
    static final class BatchNotifier extends SafeRunnable {
        private BatchTask task;
        private JSONObject report;

        BatchNotifier(final BatchTask task, final JSONObject report) {
            this.task = task;
            this.report = report;
        }

        @Override
        public final void safeRun() {
            this.task.listener.onEventGenerated(this.report);
        }
    }
}
