package com.dralatec.traceback.cache;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventCache {

    PackageInfoHelper storage;

    KeyValueStore kvStore;

    static long ttl;

    public EventCache(Context context) {
        this.storage = new PackageInfoHelper(context);
        this.kvStore = new KeyValueStore(context, decodeString(0, '\u5b0e', 30).intern(),
                decodeString(30, '\uc317', 29).intern());
    }

    public final PackageInfoHelper getStorage() {

        int counter = rotorB + 63;
        rotorA = counter % 128;
        counter = counter % 2;

        PackageInfoHelper storage = this.storage;

        counter = rotorA + 89;
        rotorB = counter % 128;
        counter = counter % 2;

        return storage;
    }

    public final void put(final String eventId, final long createdAt, final JSONObject value) {

        int counter = rotorB + 39;
        rotorA = counter % 128;
        counter = counter % 2;

        JSONObject event = JsonUtils.copy(value, true);
        final Long expiresAt = ttl + createdAt;

        stored:
        {
            try {
                event.put(decodeString(59, '\u0000', 9).intern(), expiresAt);
                event.put(decodeString(68, '\u0000', 3).intern(), createdAt);
                event.put(decodeString(71, '\u0000', 4).intern(), false);
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(75, '\u81b6', 24).intern(),
                        decodeString(99, '\u06bb', 38).intern() + e.getLocalizedMessage());
                break stored;
            }
            counter = rotorB + 105;
            rotorA = counter % 128;
            counter = counter % 2;
        }

        this.kvStore.put(decodeString(188, '\ucfcd', 19).intern() + eventId, event.toString());
    }

    public final void loadAll(final EventLoadListener listener) {

        KeyValueStore kvStore = this.kvStore;
        String suffix = decodeString(137, '\u0000', 1).intern();
        kvStore.getAll(decodeString(188, '\ucfcd', 19).intern() + suffix, new LoadCallback(this, listener));

        int counter = rotorA + 25;
        rotorB = counter % 128;
        counter = counter % 2;
    }

    /** Returns the keys whose stored expiry time has already passed. */
    static List<String> filterExpired(Map<String, String> map) {

        List<String> expired = new ArrayList<>();

        for (String key : map.keySet()) {
            try {
                JSONObject event = new JSONObject(map.get(key));
                if (System.currentTimeMillis() <= event.optLong(decodeString(59, '\u0000', 9).intern())) {
                    continue;
                }

                int counter = rotorB + 53;
                rotorA = counter % 128;
                counter = counter % 2;

                expired.add(key);

                counter = rotorB + 103;
                rotorA = counter % 128;
                counter = counter % 2;
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(75, '\u81b6', 24).intern(),
                        decodeString(138, '\u0000', 50).intern() + e.getLocalizedMessage());
            }
        }

        int counter = rotorA + 115;
        rotorB = counter % 128;
        counter = counter % 2;

        return expired;
    }

    public final void refreshExpiry(final String eventId, long expiresAt) {
        final String key = decodeString(188, '\ucfcd', 19).intern() + eventId;

        this.kvStore.get(key, new ExpiryRefresher(this, expiresAt, key));

        int counter = rotorA + 5;
        rotorB = counter % 128;
        counter = counter % 2;
    }

    public static String keyFor(String packageName) {

        String key = decodeString(188, '\ucfcd', 19).intern() + packageName;

        int counter = rotorB + 49;
        rotorA = counter % 128;

        // never taken: the counters keep a fixed parity
        if (counter % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }

        return key;
    }

    private static char[] decodeTable;

    private static long decodeKey;

    static void initDecodeTables() {
        decodeTable = new char[]{};
        decodeKey = 7521218272368295024L;
    }

    /** Decodes a string stored in the table by XOR-ing it with the key and its position. */
    static String decodeString(int offset, char key, int length) {
        int counter = rotorA + 67;
        rotorB = counter % 128;
        counter = counter % 2;

        char[] chars = new char[length];

        for (int index = 0; index < length; index++) {
            int step = rotorA + 113;
            rotorB = step % 128;
            step = step % 2;
            chars[index] = (char) ((int) ((long) (int) decodeTable[offset + index] ^ decodeKey * (long) index ^ (long) key));
        }

        return new String(chars);
    }

    static void initStatics() {
        initDecodeTables();
        ttl = TimeUnit.DAYS.toMillis(7L);
        int counter = rotorA + 41;
        rotorB = counter % 128;
        counter = counter % 2;
    }

    static int rotorA = 0;

    static int rotorB = 1;

    public interface EventLoadListener {
        void onLoaded(Map<String, JSONObject> events);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ai;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ai;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ai;-><clinit>()V");
        }
    }

    /** Writes a new expiry time into an already stored event. */
    static final class ExpiryRefresher implements KeyValueStore.ValueListener {
        private static char pairKey0 = '\u79dd';
        private static char pairKey1 = '\ufde6';
        private static char pairKey2 = '\u4b09';
        private static char pairKey3 = '\ue1c4';
        private static int rotorA;
        private static int rotorB = 1;
        private EventCache cache;
        private long expiresAt;
        private String key;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ai$1;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ai$1;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ai$1;-><clinit>()V");
            }
        }

        ExpiryRefresher(EventCache cache, long expiresAt, String key) {
            this.cache = cache;
            this.expiresAt = expiresAt;
            this.key = key;
        }

        @Override
        public final void onValue(String value) {
            int counter = rotorA + 91;
            rotorB = counter % 128;
            int parity = counter % 2;

            // never taken: the counters keep a fixed parity
            if (parity == 0) {
                int trap = 25 / 0;
            }

            if (value == null) {
                return;
            }

            try {
                JSONObject event = new JSONObject(value);
                event.put(decodeString("").intern(), expiresAt);
                event.remove(decodeString("").intern());
                cache.kvStore.update(key, event.toString());
            } catch (JSONException e) {
                // a malformed value is left as it is
                return;
            }

            counter = rotorB + 13;
            rotorA = counter % 128;
            if (counter % 2 != 0) {
                ExpiryRefresher trap = null;
                trap.hashCode();
            }
        }

        /** Decodes a string two characters at a time; the first decoded character holds the length. */
        private static String decodeString(String encoded) {
            int counter = rotorB + 9;
            rotorA = counter % 128;
            counter = counter % 2;

            char[] input = null;
            if (encoded != null) {
                counter = rotorA + 39;
                rotorB = counter % 128;
                counter = counter % 2;
                input = encoded.toCharArray();
            }

            char[] output = new char[input.length];
            char[] pair = new char[2];
            for (int index = 0; index < input.length; index += 2) {
                pair[0] = input[index];
                int next = index + 1;
                pair[1] = input[next];
                PairCipher.decrypt(pair, pairKey0, pairKey1, pairKey2, pairKey3);
                output[index] = pair[0];
                output[next] = pair[1];
            }

            char length = output[0];
            return new String(output, 1, length);
        }

        static void initStatics() {}
    }

    /** Receives all stored events and keeps only those of installed packages. */
    static final class LoadCallback implements KeyValueStore.MapListener {
        final EventCache cache;
        final EventLoadListener listener;

        LoadCallback(EventCache cache, EventLoadListener listener) {
            this.cache = cache;
            this.listener = listener;
        }

        @Override
        public final void onMap(HashMap<String, String> map) {
            HashMap<String, JSONObject> loadedEvents = new HashMap<>();

            // strip the key prefix to get the package names
            List<String> packages = new ArrayList<>();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                int counter = rotorB + 21;
                rotorA = counter % 128;
                String key;
                int offset;
                int length;
                if (counter % 2 == 0) {
                    key = iterator.next();
                    offset = 188;
                    length = 19;
                } else {
                    key = iterator.next();
                    offset = 17216;
                    length = 106;
                }
                packages.add(key.substring(decodeString(offset, '\ucfcd', length).intern().length()));
            }
            int counter = rotorB + 97;
            rotorA = counter % 128;
            counter = counter % 2;

            cache.storage.filterInstalledPackages(packages, new InstalledPackagesCallback(this, map, loadedEvents));
        }
    }

    /** Adjusts the stored events of installed packages and hands them to the listener. */
    static final class InstalledPackagesCallback implements PackageInfoHelper.PackageListCallback {
        private static long decodeKey = 1884719309763278767L;
        private static int rotorA;
        private static int rotorB = 1;
        private LoadCallback parent;
        private HashMap<String, String> storedValues;
        private Map<String, JSONObject> loadedEvents;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ai$2$1;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ai$2$1;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ai$2$1;-><clinit>()V");
            }
        }

        InstalledPackagesCallback(LoadCallback parent, HashMap<String, String> storedValues,
                                  Map<String, JSONObject> loadedEvents) {
            this.parent = parent;
            this.storedValues = storedValues;
            this.loadedEvents = loadedEvents;
        }

        @Override
        public final void onPackagesFiltered(List<String> installedPackages) {
            for (String packageName : installedPackages) {
                String storedValue = storedValues.get(keyFor(packageName));
                long firstInstallTime = parent.cache.storage.getFirstInstallTime(packageName);

                try {
                    JSONObject event = new JSONObject(storedValue);
                    int useDifference = 1;
                    if (firstInstallTime > 0L) {
                        int counter = rotorB + 117;
                        rotorA = counter % 128;
                        int parity = counter % 2;
                        if (parity != 0) {
                            useDifference = 0;
                        }
                        if (useDifference != 0) {
                            event.put(decodeString("").intern(),
                                    firstInstallTime - (event.getLong(decodeString("").intern()) - ttl));
                        } else {
                            event.put(decodeString("").intern(),
                                    firstInstallTime & event.getLong(decodeString("").intern()) % ttl);
                        }
                    } else {
                        event.put(decodeString("").intern(),
                                System.currentTimeMillis() - (event.getLong(decodeString("").intern()) - ttl));
                        int counter = rotorB + 11;
                        rotorA = counter % 128;
                        counter = counter % 2;
                    }

                    loadedEvents.put(packageName, event);
                } catch (JSONException e) {
                    LogUtils.LogError(decodeString("").intern(),
                            decodeString("").intern() + e.getLocalizedMessage());
                }

                parent.cache.kvStore.remove(keyFor(packageName));
            }

            Iterator<String> expired = filterExpired(storedValues).iterator();
            int counter = rotorB + 23;
            rotorA = counter % 128;
            counter = counter % 2;

            while (expired.hasNext()) {
                parent.cache.kvStore.remove(expired.next());
            }

            parent.listener.onLoaded(loadedEvents);
        }

        /** Decodes a string whose first character is the XOR seed. */
        private static String decodeString(String encoded) {
            char[] input = null;
            if (encoded != null) {
                int counter = rotorB + 77;
                rotorA = counter % 128;
                counter = counter % 2;
                input = encoded.toCharArray();
            }

            char seed = input[0];
            char[] output = new char[input.length - 1];
            for (int index = 1; index < input.length; index++) {
                output[index - 1] = (char) (int) (input[index] ^ index * seed ^ decodeKey);
                int counter = rotorA + 67;
                rotorB = counter % 128;
                counter = counter % 2;
            }

            String decoded = new String(output);
            int counter = rotorB + 21;
            rotorA = counter % 128;

            // never taken: the counters keep a fixed parity
            if (counter % 2 != 0) {
                int trap = 63 / 0;
            }

            return decoded;
        }

        static void initStatics() {}
    }
}
