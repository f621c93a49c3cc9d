/*
 * Builds a JSON event report. It always adds the configured app key to the caller's object and,
 * only when includeLocationData is true, adds app, user, time-zone, permission, identifier,
 * device, network, battery, traffic, memory, location and screen fields. Key names and some
 * constant values come from decode, which reads slices of the static keyTable. keyTable is
 * assigned only by initStatics, which the static initializer calls only when DexBridge reports the
 * SDK as enabled. The DeviceInfoCollector, PermissionChecker and StoredValueReader helpers supply
 * or write the individual values, and PackageInfoHelper supplies the uid used for traffic
 * statistics.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Build;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects data from the device and from the application into a JSON report.
 */
public class DeviceInfoReporter {

    /**
     * Each key string is a slice of this table, starting at the offset passed to decode, so offset
     * plus length must stay within the table.
     */
    private static char[] keyTable;
    private static long keyLong;
    // control-flow counters, updated on every call
    private static int flowCounter;
    /**
     * Both counters are shared by all instances and threads without locking; each update adds a
     * constant and takes mod 128, keeping values in 0..127, and parity selects branches.
     */
    private static int flowToggle = 1;

    /**
     * Supplies the app key, version, user id, tracking flag and SDK version written by
     * buildReport.
     */
    private EventConfig config;
    private Context context;
    private PackageInfoHelper deviceInfo;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cv;-><clinit>()V");
        // The timing calls bracket initStatics; when the check is false, keyTable and keyLong keep
        // their defaults.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cv;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cv;-><clinit>()V");
        }
    }

    /**
     * Constructor
     *
     * @param context context used to read device data
     * @param config  the event configuration
     */
    public DeviceInfoReporter(Context context, EventConfig config) {
        this.context = context;
        this.config = config;
        // Built once per reporter from the same context; buildReport reads only its uid.
        this.deviceInfo = new PackageInfoHelper(context);
    }

    public final EventConfig getConfig() {
        // With flowCounter at 0, state is 89, which is odd, so the stored config is returned and
        // flowToggle becomes 89.
        int state = flowCounter + 89;
        flowToggle = state % 128;
        EventConfig eventConfig = this.config;
        if (state % 2 == 0) {
            // opaque branch: deliberately fails with a null dereference
            ((DeviceInfoReporter) null).superHashCode();
        }
        return eventConfig;
    }

    /**
     * A null data argument is replaced by a new object, and the object returned by
     * JsonHelper.ensureObject is the one filled and returned; includeLocationHistory only reaches
     * putNetworkInfo.
     */
    public JSONObject buildReport(JSONObject data, boolean newUser, boolean includeLocationData, boolean includeLocationHistory) throws JSONException {
        int state = flowCounter + 57;
        flowToggle = state % 128;
        JSONObject report = JsonHelper.ensureObject(data == null ? new JSONObject() : data);
        report.put(decode(0, '\0', 6).intern(), config.getAppKey());

        if (includeLocationData) {
            report.put(decode(6, '\0', 3).intern(), config.getAppVersion());
            report.put(decode(9, '\u3648', 2).intern(), config.getUserId());
            // The raw offset is in milliseconds and ignores daylight saving; dividing by 3600000
            // gives hours, e.g. 19800000 ms becomes 5.5.
            double rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();
            Double.isNaN(rawOffset);
            report.put(decode(11, '\u9ef2', 2).intern(), rawOffset / 3600000.0d);
            report.put(decode(13, '\u4f5d', 5).intern(), decode(18, '\uf737', 5).intern());

            report.put(decode(23, '\u9f43', 1).intern(), PermissionChecker.getPermissionState());
            // The advertising id key is written even when the lookup returns null, and
            // JSONObject.put with a null value removes that key; in that case the Android ID is
            // written under a separate key instead.
            if (config.isTrackingEnabled()) {
                String advId = DeviceInfoCollector.getAdvertisingId(context);
                report.put(decode(24, '\u2b63', 3).intern(), advId);
                if (advId == null) {
                    int branch = flowToggle + 5;
                    flowCounter = branch % 128;
                    report.put(decode(27, '\0', 3).intern(), DeviceInfoCollector.getAndroidId(context));
                }
            }

            // A null stored value likewise leaves this key absent from the report.
            report.put(decode(30, '\0', 5).intern(), StoredValueReader.getStoredValue(context));
            report.put(decode(35, '\0', 5).intern(), android.os.Build.MODEL);
            report.put(decode(40, '\udd21', 12).intern(), android.os.Build.MANUFACTURER);

            report.put(decode(52, '\0', 8).intern(), decode(60, '\0', 7).intern());
            report.put(decode(67, '\0', 3).intern(), DeviceInfoCollector.getOsVersion());

            report.put(decode(70, '\0', 2).intern(), DeviceInfoCollector.getCountryCode2(context));

            report.put(decode(72, '\0', 3).intern(), config.getSdkVersion());

            // The helper calls from here on write their own keys straight into report, so a key
            // they reuse overwrites the value put earlier.
            PermissionChecker.putPermissionInfo(context, report);

            DeviceInfoCollector.putWifiInfo(context, report);

            DeviceInfoCollector.putNetworkInfo(context, report, includeLocationHistory);

            DeviceInfoCollector.putBatteryInfo(report);

            DeviceInfoCollector.putTrafficStats(report, deviceInfo.getUid());

            // The caller's newUser flag is stored as a JSON boolean.
            report.put(decode(75, '\0', 4).intern(), newUser);

            DeviceInfoCollector.putMemoryInfo(context, report);

            DeviceInfoCollector.putLocationInfo(context, report);
            DeviceInfoCollector.addScreenInfo(report);
        }

        state = flowToggle + 77;
        flowCounter = state % 128;
        return report;
    }

    /**
     * Builds length chars where char i is keyTable[offset + i] XOR i*keyLong XOR key; e.g. offset
     * 6 with length 3 reads keyTable[6..8]. When flowCounter + 39 is even, the loop starts at 1
     * and chars[0] stays '\0'.
     */
    private static String decode(int offset, char key, int length) {
        int state = flowCounter + 39;
        flowToggle = state % 128;
        int start = 1;
        char[] chars;
        if (state % 2 == 0) {
            chars = new char[length];
        } else {
            chars = new char[length];
            start = 0;
        }
        for (int index = start; index < length; index++) {
            // index * keyLong is a long, so the XORs run on longs and the cast keeps only the low
            // 16 bits.
            chars[index] = (char) (keyTable[offset + index] ^ index * keyLong ^ key);
        }
        String result = new String(chars);
        state = flowCounter + 107;
        flowToggle = state % 128;
        if (state % 2 == 0) {
            // opaque branch: deliberately fails with a division by zero
            int trap = 43 / 0;
        }
        return result;
    }

    static void initStatics() {
        keyTable = new char[]{};
        keyLong = -4338991257639087522L;
    }

    /**
     * Returns Object.hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
