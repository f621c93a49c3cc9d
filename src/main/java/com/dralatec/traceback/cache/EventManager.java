/*
 * Coordinates tracked events. Each event is stored as a page in PageStorage, and stored pages are
 * later uploaded in batches through EventDispatcher2 and PageLoader. The constructor installs
 * CrashHandler, bumps a stored session count, keeps a persistent key in a KeyValueStore and starts
 * a handler thread for upload checks. Checks flow scheduleUpdate, SyncCallback, SyncRunnable,
 * uploadQueuedEvents, which loads pages, drops blocked types and passes the rest to sendBatch; the
 * running flag allows one batch in flight, and completions reschedule. ActivityTracker background
 * and foreground callbacks send an installed-apps event.
 */
package com.dralatec.traceback.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventManager {
    // encoded string table and its key, read by decodeString
    private static char[] encodedChars;
    /**
     * Multiplied by the character position and XORed into each table entry in decodeString.
     */
    private static long seed;

    // dependency management
    private ResultBuilder session;

    /**
     * Takes single events and batches and returns the built JSON through the listener passed with
     * each.
     */
    private EventDispatcher2 uploader;
    KeyProvider config;
    EventInspector eventStore;

    /**
     * Pending-event page store: a page is added for each new event and removed after a 2xx upload
     * or when its type is blocked.
     */
    PageStorage sender;

    // state
    List<KeyValueStore.TouchEventListener> callbacks = new ArrayList<>();
    /**
     * True while a batch upload is in flight; uploadQueuedEvents sets it and each completion path
     * clears it so the next batch can start.
     */
    private boolean running;
    /**
     * True while the app is in the background; handleForeground reads it so that only a return
     * from the background sends the foreground event.
     */
    private boolean backgrounded;
    /**
     * Uploads happen only while this is true; it starts false, resume sets it and pause clears it.
     */
    private boolean active;
    List<NativeBridge> listeners = new ArrayList<>();
    PageLoader lifecycleMonitor;
    private Context context;
    private ConnectionListener foregroundListener;
    private PackageInfoHelper scheduler;
    /**
     * Bound to the dedicated handler thread; every upload check is posted here, and clearing its
     * callbacks cancels any pending check.
     */
    Handler handler;

    // exception handlers
    Thread.UncaughtExceptionHandler defaultHandler;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/s;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/s;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/s;-><clinit>()V");
        }
    }

    public EventManager(Context context, EventConfig config,
                        KeyProvider FIDProvider, boolean foreground) {
        // The previous handler is saved before the swap so CrashHandler can forward to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        this.config = FIDProvider;
        this.context = context;
        scheduler = new PackageInfoHelper(context);

        KeyValueStore storage =
                new KeyValueStore(context, decodeString(25, '\u10a9', 0).intern(),
                        decodeString(24, '\0', 25).intern());
        sender =
                new PageStorage(decodeString(8, '\u1ee7', 49).intern(), decodeString(6, '\0', 57).intern(),
                        storage);

        // Session count: a stored value of 4 becomes 5, and a missing or empty value gives 1; it
        // is written back at once, so every construction increments it.
        int sessions = 1;
        String session = storage.getValue(decodeString(10, '\u7181', 305).intern());
        if (!TextUtils.isEmpty(session)) sessions = Integer.parseInt(session) + 1;
        storage.putValue(decodeString(10, '\u7181', 305).intern(), String.valueOf(sessions));

        String sessionKey = storage.getValue(decodeString(16, '\u893f', 315).intern());
        // The key is created once from a random UUID and reused by all later constructions.
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = UUID.randomUUID().toString();
            storage.putValue(decodeString(16, '\u893f', 315).intern(), sessionKey);
        }

        uploader = new EventDispatcher2(context, config, sessions, sessionKey);

        lifecycleMonitor = new PageLoader(context);
        active = false;
        this.session = new ResultBuilder();

        HandlerThread handlerThread = new HandlerThread(decodeString(14, '\0', 63).intern());
        DralatecThreadBridge.threadStart(handlerThread);
        Looper looper = handlerThread.getLooper();
        // The handler uses the new thread's looper, so posted upload checks run off the caller's
        // thread.
        handler = new Handler(looper);

        eventStore = new EventInspector(context, sessions);
        // A manager created in the background treats the next return to the foreground as a
        // transition.
        backgrounded = !foreground;
        // This first check runs at once, but nothing is uploaded until resume sets active.
        scheduleUpdate(true);

        // Connectivity changes request a delayed, non-immediate upload check.
        foregroundListener = new ConnectionListener() {
            @Override public final void onConnectivityChanged() {
                scheduleUpdate(false);
            }
        };
        lifecycleMonitor.getCache().addListener(foregroundListener);
        ActivityCallbackBase activityCallback = new ActivityCallbackBase() {
            @Override public final void onAppSentToBackground(Activity activity) {
                onEnterBackground();
            }

            @Override public final void onAppReturnedToForeground(Activity activity) {
                handleForeground();
            }
        };
        ActivityTracker.getInstance().addListener(activityCallback);
    }

    // hook for setting the session object
    public synchronized void setSession(final ResultBuilder session, boolean immediate) {
        this.session = session;
        if (immediate) {
            EventLogger.execute(new SafeRunnable() {
                @Override public final void safeRun() {
                    eventStore.updateSession(session);
                }
            });
        }
    }

    // injectors
    public synchronized void pause() {
        // Uploads stop: active is cleared, pending checks on the handler are cancelled and the
        // connectivity listener is detached.
        active = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        lifecycleMonitor.initialize();

        if (foregroundListener != null) lifecycleMonitor.getCache().removeListener(foregroundListener);
    }

    public synchronized void resume() {
        // Uploads are enabled again and an immediate check is requested.
        active = true;
        scheduleUpdate(true);
    }

    public synchronized void addListener(NativeBridge listener) {
        listeners.add(listener);
    }

    public synchronized void addCallback(KeyValueStore.TouchEventListener callback) {
        callbacks.add(callback);
    }

    // life cycle controllers
    public void sendPendingEvents() {
        // Sends the installed-app count through BackgroundEventCallback, as onEnterBackground
        // does, but leaves the background flag and the upload schedule as they are.
        JsonCallback onNext =
                new BackgroundEventCallback(this);
        scheduler.fetchInstalledApps(new InstalledAppsCallback(this, onNext));
    }

    public void notifyForeground() {
        // Sends the installed-app count as an event through ForegroundEventCallback.
        JsonCallback onNext =
                new ForegroundEventCallback(this);
        InstalledAppsCallback listener = new InstalledAppsCallback(this, onNext);
        scheduler.fetchInstalledApps(listener);
    }

    public void onEnterBackground() {
        try {
            backgrounded = true;
            JsonCallback onNext =
                    new BackgroundEventCallback(this);
            InstalledAppsCallback listener = new InstalledAppsCallback(this, onNext);
            scheduler.fetchInstalledApps(listener);

            // drop pending delayed uploads and schedule an immediate one
            synchronized (this) {
                if (handler != null) handler.removeCallbacksAndMessages(null);
                scheduleUpdate(true);
            }
        } catch (Exception e) {
            TraceLogger.logError(decodeString(16, '\ufed5', 77).intern(), decodeString(26, '\0', 93).intern(), e,
                    false);
        }
    }

    // sends the foreground event only when the app was in the background before
    private void handleForeground() {
        if (backgrounded) notifyForeground();
        // Cleared after the check, so repeated foreground callbacks send only one event per
        // transition.
        backgrounded = false;
    }

    public static JSONObject buildEvent(String type, String source, String appId, String appName,
                                        JSONObject data) {
        // Type, source and app id are always put; the name only when non-empty, then data is
        // merged in. A JSONException is logged and the partly filled object is still returned.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put(decodeString(5, '\u0ce9', 119).intern(), type);
            eventJson.put(decodeString(5, '\u2169', 124).intern(), source);
            eventJson.put(decodeString(6, '\ue57e', 129).intern(), appId);
            if (!TextUtils.isEmpty(appName)) eventJson.put(decodeString(5, '&', 135).intern(), appName);
            if (data != null) JsonHelper.merge(eventJson, data);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(16, '\ufed5', 77).intern(), decodeString(26, '\u66f8', 140).intern(), e);
        }
        return eventJson;
    }

    // event transmission
    public void sendEvent(String nonce, JSONObject newRecord) {
        dispatchEvent(nonce, newRecord, null);
    }

    public void dispatchEvent(String nonce, JSONObject newRecord, JSONObject query) {
        LogUtils.LogDebug(decodeString(16, '\ufed5', 77).intern(),
                decodeString(22, '\0', 166).intern() + nonce + decodeString(17, '\0', 188).intern(), newRecord);

        boolean allowed;
        try {
            // Events whose name is in the session's blocked set are logged and dropped. Others go
            // to the uploader with the current connection status and a LocalEventListener, which
            // stores the built event.
            allowed = !getSession().getBlockedEvents().contains(nonce);
            if (allowed) {
                LogUtils.LogDebug(decodeString(16, '\ufed5', 77).intern(),
                        decodeString(32, '\u5061', 255).intern() + nonce);
                EventDispatcher2.EventListener listener = new LocalEventListener(this);
                uploader
                        .enqueueEvent(nonce, newRecord, query, lifecycleMonitor.getCache().getStatus(), listener);
            } else {
                LogUtils.LogDebug(decodeString(16, '\ufed5', 77).intern(),
                        decodeString(29, '\ubcfb', 205).intern() + nonce + decodeString(21, '\u15a3', 234).intern());
            }
        } catch (Exception e) {
            // Any exception while dispatching is logged and not thrown to the caller.
            TraceLogger.logError(decodeString(16, '\ufed5', 77).intern(), decodeString(18, '\0', 287).intern(), e,
                    false);
        }
    }

    private synchronized boolean isRunning() {
        return running;
    }

    synchronized void setRunning(boolean running) {
        this.running = running;
    }

    synchronized ResultBuilder getSession() {
        return session;
    }

    private synchronized boolean isActive() {
        return active;
    }

    final synchronized void scheduleUpdate(final boolean b) {
        sender.countPages(new SyncCallback(this, b));
    }

    // statics

    static void eventSent(final EventManager storage, JSONObject event, SafeRunnable onStored) {
        // The session's excluded keys are removed first, so they are neither stored nor passed to
        // listeners.
        for (String nonceKey : storage.getSession().getExcludedKeys()) event.remove(nonceKey);

        PageEntry pageEntry = PageStorage.createEntry(event);
        EventItem newItem = new EventItem(pageEntry);
        newItem.setSessionInfo(storage.getSession().getSessionInfo());

        storage.sender.storePage(newItem.getKey(), onStored);

        event = newItem.toJson();

        List<NativeBridge> listeners;

        synchronized (storage) {
            // Copied under the manager lock because addListener changes the list while holding the
            // same lock, and later registrations stay out of this notification.
            listeners = new ArrayList<>(storage.listeners);
        }

        Runnable notifier = new ListenersNotifier(storage, listeners, event);
        EventLogger.execute(notifier);
        EventLogger.execute(onStored);
    }

    // true when enough pages are stored to upload without delay
    boolean throttle(int count) {
        // With a batch size of 20, a count of 20 or more gives SyncCallback a zero delay.
        return count >= getSession().getBatchSize();
    }

    int getDelay() {
        ResultBuilder current = getSession();
        if (current != null) {
            // Fast mode, like a missing session, gives a 100 ms delay; otherwise the session's
            // upload delay is used.
            if (getSession().isFastMode()) return 100;
            return getSession().getUploadDelay();
        }
        return 100;
    }

    private boolean isAllowed(EventItem item) {
        return !getSession().getBlockedTypes().contains(item.getType());
    }

    private void sendBatch(List<EventItem> items, LoadListener callback) {
        // Serialises each item, adds a field copied from its timestamp when that field is absent,
        // and stores the page again when inspect returns true. The whole array is then enqueued,
        // and UploadEventListener posts it once built.
        JSONArray batch = new JSONArray();
        Iterator<EventItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            EventItem item = iterator.next();
            JSONObject json = item.toJson();
            if (!json.has(decodeString(3, '\u567f', 356).intern())) {
                try {
                    json.put(decodeString(3, '\u567f', 356).intern(), json.optLong(JsonKeys.TIMESTAMP));
                } catch (JSONException e) {
                }
            }
            if (eventStore.inspect(json)) {
                sender.storePage(item.getKey(), null);
            }
            batch.put(json);
        }
        uploader.enqueueBatch(batch, lifecycleMonitor.getCache().getStatus(),
                new UploadEventListener(this, batch, items, callback));
    }

    String getActiveEndpoint() {
        if (getSession().isFastMode()) {
            return getSession().getFastEndpoint();
        }
        return getSession().getDefaultEndpoint();
    }

    // internal task runners
    final synchronized void uploadQueuedEvents() {
        // Nothing uploads until resume has set active and the uploader's identity has a non-empty
        // id.
        if (!isActive() || TextUtils.isEmpty(uploader.getIdentity().getId())) return;
        // While a batch is in flight, a second call does nothing; each ResponseCallback path
        // clears the flag again.
        if (!isRunning()) {
            setRunning(true);
            LogUtils.LogDebug(decodeString(16, '\ufed5', 77).intern(), decodeString(25, '\0', 331).intern());

            // Serves both as the page-list callback and as the batch's LoadListener. Success
            // reschedules a check, while an error only clears running and leaves the pages stored.
            final class ResponseCallback implements LoadListener, PageStorage.PageListCallback {
                private EventManager manager;

                ResponseCallback(EventManager storage) {
                    manager = storage;
                }

                @Override public final void onSuccess(EventRecord record) {
                    manager.setRunning(false);
                    manager.scheduleUpdate(false);
                }

                @Override public final void onPages(List<PageEntry> list) {
                    try {
                        if (list == null || list.isEmpty()) {
                            manager.setRunning(false);
                        } else {
                            // The priority queue polls items in EventItem's natural order, so the
                            // batch is built in that order.
                            Queue<EventItem> packet = new PriorityQueue<>();

                            for (PageEntry m : list) packet.add(new EventItem(m));

                            List<EventItem> pruneList = new ArrayList<>();

                            for (EventItem nextInQueue = packet.poll(); nextInQueue != null; nextInQueue =
                                    packet.poll()) {
                                boolean allowed = manager.isAllowed(nextInQueue);
                                if (allowed) {
                                    // Items stored before an identity existed get the current
                                    // identity id.
                                    if (TextUtils.isEmpty(nextInQueue.getId())) {
                                        nextInQueue.setId(manager.uploader.getIdentity().getId());
                                    }
                                    pruneList.add(nextInQueue);
                                } else {
                                    // event blocked, remove immediately
                                    manager.sender.removePage(nextInQueue.getKey());
                                }
                            }

                            // When every item was blocked, running is cleared so the next check
                            // can go ahead.
                            if (!pruneList.isEmpty()) manager.sendBatch(pruneList, this);
                            else manager.setRunning(false);
                        }
                    } catch (Exception e) {
                        // Any failure while building the batch must clear running, or no later
                        // check could upload.
                        manager.setRunning(false);
                    }
                }

                @Override public final void onError(EventRecord bundle, String info) {
                    manager.setRunning(false);
                }
            }

            // Passes the session batch size together with the callback that receives the stored
            // pages.
            sender.savePage(getSession().getBatchSize(), new ResponseCallback(this));
        }
    }

    // decodes an entry of the encoded string table
    private static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is XORed with its index times seed and with key; the product is a long,
            // and the cast keeps its low 16 bits.
            chars[i] = (char) (encodedChars[offset + i] ^ i * seed ^ key);
        }
        return new String(chars);
    }

    static void initStaticFields() {
        encodedChars = new char[]{};
        seed = 9060554818279400664L;
    }

    /**
     * Receives a built payload; both implementations send it as a named event.
     */
    interface JsonCallback {
        void accept(JSONObject json);
    }
}
