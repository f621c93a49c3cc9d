/*
 * Gathers attribution data from the AppMetrica SDK and passes it to an AttributionCallback. start
 * posts a retry task on the main looper, and each run of attemptLoad first spends the retry budget
 * requesting the AppMetrica device ID every five seconds. Once the budget is gone, it walks
 * AppMetrica's internal objects by reflection to reach a string map. reportData widens that map
 * with pairs parsed from one of its entries and with the device ID, then hands it to
 * ReportRunnable through TaskRunner. Lookup keys and error texts are decoded at each use by
 * unscramble.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.SafeRunnable;
import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MetricaAttributeLoader implements AttributionSource {

    /**
     * Encoded characters that unscramble reads at an offset; together with seed, it is set only by
     * initStaticFields.
     */
    private static char[] scrambled;
    private static long seed;
    private static int opaqueState;
    private static int opaqueCounter = 1;

    /**
     * Built in start; attemptLoad reposts this same object, so start must run before any retry can
     * be scheduled.
     */
    private Runnable mRetryTask;
    /**
     * Bound to the main looper, so every attemptLoad run happens on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of device ID requests made before the reflective load. With the 5000 ms delay, 30
     * requests place the load about 150 seconds after start.
     */
    private int mAppMetricaRetriesLeft = 30;
    /**
     * Set only after a non-null map has been reported; from then on, attemptLoad does nothing.
     */
    private boolean isReported = false;
    /**
     * Supplies the field-search state and the object finder for every reflective lookup in this
     * class.
     */
    private ModelHolder fieldSearcher = new ModelHolder();

    // SafeDK start-up measurement around the static initialisation
    static {
        // When DexBridge reports the SDK disabled, initStaticFields is skipped, leaving scrambled
        // null and seed zero.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/as;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/as;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/as;-><clinit>()V");
        }
    }

    MetricaAttributeLoader() {
    }

    /**
     * Static accessor for a loader's ModelHolder. It is called from the FieldGetter in
     * loadMetricaMap and also steps the shared counters.
     */
    static ModelHolder fieldSearcherOf(MetricaAttributeLoader loader) {
        int state = opaqueCounter + 105;
        opaqueState = state % 128;
        int parity = state % 2;
        ModelHolder searcher = loader.fieldSearcher;
        int next = opaqueState + 3;
        opaqueCounter = next % 128;
        int nextParity = next % 2;
        return searcher;
    }

    /**
     * AttributionSource
     */

    @Override
    public void start(final Context context, final AttributionCallback callback) {
        // The context is not read. The task is posted with no delay, so the first attemptLoad runs
        // on a later main-looper turn rather than inside start.
        final MetricaAttributeLoader loader = this;
        mRetryTask = new SafeRunnable() {
            @Override
            public void safeRun() {
                attemptLoad(loader, callback);
            }
        };
        mHandler.post(mRetryTask);
        int state = opaqueCounter + 81;
        opaqueState = state % 128;
        if ((state % 2 != 0 ? 26 : 81) != 26) {
            return;
        }
        int crash = 1 / 0;
    }

    /**
     * Private
     */

    private void reportData(AttributionCallback progressListener, Map<String, String> params, String appMetricaDeviceID) {
        // Builds the map sent to the callback from a copy of params, pairs parsed from one entry
        // of params, and the device ID. The caller's map is not modified.
        Map<String, String> reportParams;
        if (params != null) {
            reportParams = new HashMap<>(params);

            // This entry is split into pairs by one decoded separator, and each pair is split by
            // another; String.split treats both as regular expressions.
            String pairsString = params.get(unscramble(155, '\0', 8).intern());
            if (pairsString != null) {
                String[] dataPairs = pairsString.split(unscramble(163, '\uc534', 1).intern());
                int length = dataPairs.length;
                for (int index = 0; index < length; index++) {
                    int pairState = opaqueState + 67;
                    opaqueCounter = pairState % 128;
                    int pairParity = pairState % 2;
                    String[] data = dataPairs[index].split(unscramble(164, '\0', 1).intern());
                    // Only pairs with at least two parts are kept, and parts after the second are
                    // dropped, so a pair splitting into k, v, w adds k mapped to v.
                    if ((data.length > 1 ? 1 : 0) == 1) {
                        int lengthState = opaqueCounter + 89;
                        opaqueState = lengthState % 128;
                        int lengthParity = lengthState % 2;
                        // Existing entries, whether copied from params or added by an earlier
                        // pair, are never overwritten; if two pairs share key k, the first one
                        // wins.
                        if ((!reportParams.containsKey(data[0]) ? 1 : 0) != 0) {
                            int putState = opaqueState + 87;
                            opaqueCounter = putState % 128;
                            String key;
                            String value;
                            if ((putState % 2 == 0 ? 1 : 0) != 0) {
                                key = data[0];
                                value = data[0];
                            } else {
                                key = data[0];
                                value = data[1];
                            }
                            reportParams.put(key, value);
                        }
                    }
                }
            }
        } else {
            reportParams = null;
            int state = opaqueState + 69;
            opaqueCounter = state % 128;
            int parity = state % 2;
        }

        // The device ID goes in under the same decoded key that attemptLoad reads it from, and
        // only when that key is absent.
        if ((!reportParams.containsKey(unscramble(0, '\0', 14).intern()) ? 85 : 94) != 94) {
            reportParams.put(unscramble(0, '\0', 14).intern(), appMetricaDeviceID);
        }

        // Delivery is handed to TaskRunner as a ReportRunnable carrying the built map and the
        // device ID.
        TaskRunner.execute(new ReportRunnable(this, progressListener, reportParams, appMetricaDeviceID));
    }

    /**
     * Follows a fixed chain of reflective steps from YandexMetrica's static state to a string map.
     * A null or a caught exception at any step ends the chain with null.
     */
    private Map<String, String> loadMetricaMap() {
        int state = opaqueCounter + 107;
        opaqueState = state % 128;
        int parity = state % 2;
        Class<YandexMetrica> metricaClass = YandexMetrica.class;
        // With a null target and getGeneric false, this reads the first matching field whose type
        // is not parameterized. A target of null only works for a static field; an instance field
        // throws, which is reported and gives null.
        Object service = readField(metricaClass, null, false);

        if ((service != null ? 1 : 0) != 0) {
            int serviceState = opaqueState + 9;
            opaqueCounter = serviceState % 128;
            Object reporter;
            if ((serviceState % 2 == 0 ? 17 : 6) != 17) {
                // Reads the parameterized-type field declared in the service's superclass, then a
                // non-final field from that value's superclass, then the result of that object's
                // self-typed getter.
                reporter = invokeNestedGetter(readSuperField(readField(service.getClass().getSuperclass(), service, true)));
                if (reporter == null) {
                    int missingState = opaqueCounter + 91;
                    opaqueState = missingState % 128;
                    int missingParity = missingState % 2;
                    return null;
                }
            } else {
                reporter = invokeNestedGetter(readSuperField(readField(service.getClass().getSuperclass(), service, true)));
                if (reporter == null) {
                    int missingState = opaqueCounter + 91;
                    opaqueState = missingState % 128;
                    int missingParity = missingState % 2;
                    return null;
                }
            }

            final MetricaAttributeLoader loader = this;
            // Searches reporter for a field that MapFieldChecker accepts. Each visited object's
            // fields are listed through FieldCollector.getFields with true and -1, and one decoded
            // name, 7 and false are passed as the finder's remaining arguments.
            ObjectField field = fieldSearcher.getObjectFinder().findObjectField(reporter, new MapFieldChecker(this), new FieldGetter() {
                @Override
                public Field[] get(Object object) {
                    fieldSearcherOf(loader);
                    return FieldCollector.getFields(object.getClass(), true, -1);
                }
            }, Arrays.asList(new String[]{unscramble(14, '\uea2d', 18).intern()}), 7, false);
            if ((field == null ? 1 : 0) == 0) {
                int foundState = opaqueCounter + 87;
                opaqueState = foundState % 128;
                int foundParity = foundState % 2;
                // The raw Map is returned as Map<String, String> without checking its contents.
                Map value = (Map) field.getValue();
                int returnState = opaqueState + 45;
                opaqueCounter = returnState % 128;
                int returnParity = returnState % 2;
                return value;
            }
        }

        int endState = opaqueCounter + 91;
        opaqueState = endState % 128;
        int endParity = endState % 2;
        return null;
    }

    // Returns the value of the first Object field of the class whose generic-ness matches getGeneric.
    private Object readField(Class clazz, Object obj, boolean getGeneric) {
        int state = opaqueState + 93;
        opaqueCounter = state % 128;
        int parity = state % 2;
        Iterator iterator;
        // Fields are found by the ModelHolder state using a definition with Object as the type to
        // find and exact-type matching turned off.
        try {
            List<Field> fields;
            if ((parity == 0 ? 25 : 32) != 32) {
                FieldDefinition definition = FieldCollector.builder().setTypeToFind(Object.class).searchForExactType(false).build();
                fields = fieldSearcher.getState().findFields(clazz, definition);
            } else {
                FieldDefinition definition = FieldCollector.builder().setTypeToFind(Object.class).searchForExactType(false).build();
                fields = fieldSearcher.getState().findFields(clazz, definition);
            }
            iterator = fields.iterator();
        } catch (Exception e) {
            // Failures in the search and in reading a field are both reported through
            // ErrorReporter with the same three decoded texts, and both return null.
            ErrorReporter.reportError(unscramble(32, '\ub87d', 21).intern(), unscramble(53, '\u7a37', 26).intern(), unscramble(79, '\u689e', 10).intern(), e, null);
            return null;
        }

        try {
            while ((iterator.hasNext() ? 0 : 1) == 0) {
                int stepState = opaqueCounter + 11;
                opaqueState = stepState % 128;
                int stepParity = stepState % 2;
                Field field = (Field) iterator.next();
                // A field matches when whether its generic type is a ParameterizedType equals
                // getGeneric. Fields are tried in the order findFields returns them.
                if ((field.getGenericType() instanceof ParameterizedType == getGeneric ? 88 : 33) == 88) {
                    return field.get(obj);
                }
            }
            return null;
        } catch (Exception e) {
            ErrorReporter.reportError(unscramble(32, '\ub87d', 21).intern(), unscramble(53, '\u7a37', 26).intern(), unscramble(79, '\u689e', 10).intern(), e, null);
            return null;
        }
    }

    /**
     * Reads a field declared on the superclass of the object's class, using an Object definition
     * that excludes modifier 16 (Modifier.FINAL) and the type HashMap. Any exception, including a
     * null object, is reported and returns null.
     */
    private Object readSuperField(Object object) {
        int state = opaqueCounter + 75;
        opaqueState = state % 128;
        int parity = state % 2;
        Object obj;
        try {
            FieldDefinition definition = FieldCollector.builder().setTypeToFind(Object.class).addModifiersToExclude(16)
                    .addTypeToIgnore(HashMap.class).searchForExactType(false).build();
            obj = fieldSearcher.getState().findField(object.getClass().getSuperclass(), definition).get(object);
        } catch (Exception e) {
            ErrorReporter.reportError(unscramble(32, '\ub87d', 21).intern(), unscramble(89, '\0', 31).intern(), unscramble(79, '\u689e', 10).intern(), e, null);
            return null;
        }
        int endState = opaqueCounter + 5;
        opaqueState = endState % 128;
        int endParity = endState % 2;
        return obj;
    }

    // Finds a no-argument method whose return type declares a field of its own type, and invokes it.
    private static Object invokeNestedGetter(Object firstLevel) {
        if (firstLevel != null) {
            int state = opaqueCounter + 103;
            opaqueState = state % 128;
            int parity = state % 2;
            try {
                Method m = null;
                Method[] methods;
                int length;
                // Class.getDeclaredMethods returns methods in no particular order, so when several
                // methods qualify, which one is chosen is not fixed.
                if ((parity != 0 ? 0 : 1) != 1) {
                    methods = firstLevel.getClass().getDeclaredMethods();
                    length = methods.length;
                } else {
                    methods = firstLevel.getClass().getDeclaredMethods();
                    length = methods.length;
                }
                search:
                for (int i1 = 0; i1 < length; i1++) {
                    Method method = methods[i1];
                    if (method.getParameterTypes().length == 0) {
                        Class<?> returnType = method.getReturnType();
                        String returnTypeName = returnType.toString();
                        // Types are compared by their toString text. A type Node with a field next
                        // of type Node qualifies, so a no-argument method returning Node would be
                        // chosen.
                        for (Field f : returnType.getDeclaredFields()) {
                            if (f.getType().toString().equals(returnTypeName)) {
                                m = method;
                                int foundState = opaqueState + 23;
                                opaqueCounter = foundState % 128;
                                int foundParity = foundState % 2;
                                break search;
                            }
                        }
                    }
                }
                if ((m != null ? 1 : 0) != 1) {
                    int missingState = opaqueState + 81;
                    opaqueCounter = missingState % 128;
                    int missingParity = missingState % 2;
                    return null;
                }
                int invokeState = opaqueState + 77;
                opaqueCounter = invokeState % 128;
                int invokeParity = invokeState % 2;
                if (invokeParity == 0) {
                    m.setAccessible(false);
                    return m.invoke(firstLevel);
                }
                // setAccessible(true) lets a non-public method be invoked; its return value
                // becomes the reporter in loadMetricaMap.
                m.setAccessible(true);
                return m.invoke(firstLevel);
            } catch (Exception e) {
                // Any reflection failure is reported and falls through to return null.
                ErrorReporter.reportError(unscramble(32, '\ub87d', 21).intern(), unscramble(120, '\u4d62', 35).intern(), unscramble(79, '\u689e', 10).intern(), e, null);
            }
        }
        int endState = opaqueState + 81;
        opaqueCounter = endState % 128;
        int endParity = endState % 2;
        return null;
    }

    // While retries remain, asks AppMetrica for its device ID and reschedules itself;
    // afterwards reads the reporter's map by reflection and reports it once.
    static void attemptLoad(MetricaAttributeLoader loader, AttributionCallback callback) {
        if ((!loader.isReported ? 15 : 10) == 15) {
            int state = opaqueCounter + 63;
            opaqueState = state % 128;
            int parity = state % 2;
            String appMetricaDeviceID = null;
            retry:
            {
                if (parity != 0) {
                    int retriesLeft = loader.mAppMetricaRetriesLeft;
                    ((MetricaAttributeLoader) null).superHashCode();
                    if (retriesLeft <= 0) {
                        break retry;
                    }
                } else if (loader.mAppMetricaRetriesLeft <= 0) {
                    break retry;
                }
                // Each request consumes one retry and reschedules the same task after 5000 ms. The
                // device ID used in the report is read later from the map, not from this request's
                // listener.
                loader.mAppMetricaRetriesLeft--;
                YandexMetrica.requestAppMetricaDeviceID(new DeviceIdListener(loader, callback));
                loader.mHandler.postDelayed(loader.mRetryTask, 5000L);
                return;
            }

            // This is reached only with no retries left. If the map is null, nothing is reported,
            // isReported stays false, and no further run is scheduled.
            Map<String, String> params = loader.loadMetricaMap();
            if (params != null) {
                if ((params != null ? 20 : 85) == 20) {
                    int keyState = opaqueState + 55;
                    opaqueCounter = keyState % 128;
                    // The device ID is looked up in the map itself; if it is absent, it stays null
                    // and reportData still runs.
                    appMetricaDeviceID = params.get(unscramble(0, '\0', (keyState % 2 == 0 ? 50 : 25) != 25 ? 40 : 14).intern());
                    int endState = opaqueState + 5;
                    opaqueCounter = endState % 128;
                    int endParity = endState % 2;
                }
                loader.reportData(callback, params, appMetricaDeviceID);
                loader.isReported = true;
            }
        }
    }

    /**
     * Decodes length characters starting at scrambled[offset], each being scrambled[offset +
     * index] XOR index * seed XOR key truncated to 16 bits. For index 0, the character is
     * scrambled[offset] XOR key, since 0 * seed is zero.
     */
    private static String unscramble(int offset, char key, int length) {
        int state = opaqueState + 55;
        opaqueCounter = state % 128;
        int parity = state % 2;
        char[] result = new char[length];
        int index = 0;
        while ((index < length ? 25 : 8) != 8) {
            int stepState = opaqueState + 79;
            opaqueCounter = stepState % 128;
            if ((stepState % 2 == 0 ? 55 : 73) != 73) {
                result[index] = (char) (int) (scrambled[offset / index] - (index ^ seed) & key);
                index += 36;
            } else {
                result[index] = (char) (int) (scrambled[offset + index] ^ index * seed ^ key);
                index++;
            }
            int nextState = opaqueCounter + 91;
            opaqueState = nextState % 128;
            int nextParity = nextState % 2;
        }
        return new String(result);
    }

    /**
     * Runs only from the static block, and only when DexBridge reports the SDK enabled.
     */
    static void initStaticFields() {
        scrambled = new char[]{};
        seed = -5761413139067892866L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
