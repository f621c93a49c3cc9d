/*
 * Gathers device facts (identifiers, screen size, location, memory, traffic, CPU load, battery,
 * network, Wi-Fi and country) into caller-supplied JSONObjects, caching slow or stable values in
 * static fields. Identifier, country and screen caches are filled on first use and cleared by
 * initStatics, while battery data arrives by push through cacheBatteryInfo and is read back under
 * the same BatteryReceiver.class lock. Every key, tag and system-service name comes from
 * decodeString, so initStringTable must have run before any other method is called. Most put
 * methods catch their own failures and log them, leaving in the JSON whatever keys were written
 * before the failure.
 */
package com.dralatec.traceback.cache;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecFilesBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Util class used for collecting device information. */
public final class DeviceInfoCollector {
    private static String androidId = null;
    private static String advertisingId = null;
    private static String countryCode = null;
    private static JSONObject screenInfo;
    private static JSONObject batteryInfo;

    /**
     * Reads the secure-settings ID once and caches it; an empty result is logged and replaced by a
     * fixed string, so later calls never query settings again.
     */
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), decodeString(0, '\0', 10).intern());
            if (TextUtils.isEmpty(androidId)) {
                LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(28, '\0', 25).intern());
                androidId = decodeString(53, '\u93c0', 7).intern();
            }
        }
        return androidId;
    }

    /**
     * Get the advertising id of the device.
     *
     * @param context Android context
     * @return the advertising id, or null if it is not available
     */
    public static String getAdvertisingId(Context context) {
        // The cache uses two sentinels: null means not yet tried, and "" means tried and
        // unavailable, so a failed lookup is not repeated and the method still returns null for
        // it.
        if (advertisingId == null) {
            try {
                // When the wrapper reports its SDK as disabled it returns null, and getIdSafely
                // then returns generateEmptyObject's value without touching the null info;
                // otherwise a thrown Error or Exception falls through to the fallback.
                AdvertisingIdClient.Info adInfo = getAdvertisingIdInfoSafely(context);
                advertisingId = getIdSafely(adInfo);
            } catch (Error | Exception e) {
                advertisingId = getFallbackId(context, e);
            }

            if (advertisingId == null) {
                advertisingId = "";
            }
        }
        return TextUtils.isEmpty(advertisingId) ? null : advertisingId;
    }

    public static String getDeviceIdentifier(Context context) {
        // getAdvertisingId is called twice, but the second call only reads the cached field.
        return getAdvertisingId(context) != null ? getAdvertisingId(context) : getAndroidId(context);
    }

    /**
     * Second try that calls AdvertisingIdClient directly, without the timing wrapper; the original
     * throwable e is logged only when LogUtils.logDebug is set.
     */
    private static String getFallbackId(Context context, Throwable e) {
        String fallbackId;
        String tag = decodeString(10, '\ua4bf', 18).intern();
        String message = decodeString(60, '\0', 56).intern();
        LogUtils.LogWarning(tag, message);
        try {
            fallbackId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception ignored) {
            String tag2 = decodeString(10, '\ua4bf', 18).intern();
            String message2 = decodeString(116, '\0', 58).intern();
            LogUtils.LogWarning(tag2, message2);
            if (LogUtils.logDebug) {
                Log.w(decodeString(10, '\ua4bf', 18).intern(), e);
            }
            // Null here makes getAdvertisingId store "" and stop retrying.
            fallbackId = null;
        }
        return fallbackId;
    }

    public static String getOsVersion() {
        return (Build.VERSION.RELEASE);
    }

    /**
     * A JSONException is dropped, so jsonObj may lack the screen entry.
     */
    public static void addScreenInfo(JSONObject jsonObj) {
        try {
            jsonObj.put(decodeString(174, '\0', 4).intern(), getScreenInfo());
        } catch (JSONException ignored) { }
    }

    /**
     * Lazily creates the shared screen object with -1 in both fields as an "unknown" marker until
     * cacheScreenMetrics overwrites them; synchronized on the class so only one object is ever
     * created.
     */
    private synchronized static JSONObject getScreenInfo() {
        if (screenInfo == null) {
            screenInfo = new JSONObject();
            try {
                screenInfo.put(decodeString(178, '\0', 1).intern(), -1);
                screenInfo.put(decodeString(179, '\udf03', 1).intern(), -1);
            } catch (JSONException ignore) { }
        }
        return screenInfo;
    }

    /**
     * Synchronized like getScreenInfo, so the two pixel values are written together into the same
     * cached object that addScreenInfo hands out.
     */
    public synchronized static void cacheScreenMetrics(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            // Fetching through getScreenInfo creates the object first if no reading has been
            // requested yet.
            JSONObject scrIfo = getScreenInfo();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            scrIfo.put(decodeString(178, '\0', 1).intern(), metrics.widthPixels);
            scrIfo.put(decodeString(179, '\udf03', 1).intern(), metrics.heightPixels);
        } catch (Exception e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(180, '\0', 25).intern(), e);
        }
    }
    
    public static void putLocationInfo(Context context, JSONObject jsonObj) {
        try {
            // Looked up before the permission test; a failed test returns without adding anything
            // or logging.
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(decodeString(205, '\0', 8).intern());

            if (!PermissionChecker.hasPermission(context, decodeString(213, '\0', 39).intern())) {
                return;
            }

            // Only this one provider's last fix is used, not the newest across providers as
            // findBestLocation does.
            Location location = locationManager.getLastKnownLocation(decodeString(252, '\ud218', 7).intern());
            if (location == null) {
                return;
            }

            String key = decodeString(259, '\u7336', 4).intern();
            String separator = decodeString(294, '\0', 1).intern();
            // Builds one string of six numbers in the order latitude, longitude, accuracy,
            // altitude, speed, bearing, with the separator between each, for example 12.5, -3.25,
            // 10.0, 0.0, 0.0, 0.0 joined by it.
            jsonObj.put(key,
                    location.getLatitude() + separator
                    + location.getLongitude() + separator
                    + location.getAccuracy() + separator
                    + location.getAltitude() + separator
                    + location.getSpeed() + separator
                    + location.getBearing());
        } catch (Exception e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(),
                    decodeString(263, '\u3b7f', 31).intern() + e.getLocalizedMessage());
        }
    }
    
    public static void putMemoryInfo(Context context, JSONObject jsonObj) {
        try {
            // Catches Throwable below rather than Exception, so linkage errors from missing fields
            // on old platforms are logged too.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(decodeString(295, '\u7363', 8).intern());
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // Dividing by 1048576 gives whole MiB, truncated: 3,221,225,472 bytes becomes 3072.
            jsonObj.put(decodeString(303, '\0', 4).intern(), memoryInfo.availMem / 1048576L);
            jsonObj.put(decodeString(307, '\u4240', 4).intern(), memoryInfo.threshold / 1048576L);

            // The low-memory flag is written only when true, so a missing key means not low.
            if (memoryInfo.lowMemory) {
                jsonObj.put(decodeString(311, '\0', 4).intern(), memoryInfo.lowMemory);
            }

            // MemoryInfo.totalMem exists only from Jelly Bean (API 16), hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                jsonObj.put(decodeString(315, '\ud916', 4).intern(), memoryInfo.totalMem / 1048576L);
            }
        } catch (Throwable e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(),
                    decodeString(319, '\ucc61', 28).intern() + e.getLocalizedMessage());
        }
    }

    /**
     * A uid of -1 skips the per-app figures; -1 from TrafficStats means the counter is
     * unsupported.
     */
    public static void putTrafficStats(JSONObject jsonObj, int uid) {
        try {
            final long total = TrafficStats.getTotalRxBytes();
            // The readCpuUsage call between t1 and t2 sleeps about 100 ms, which is the sampling
            // window for both byte-rate figures.
            final long uidInit = uid != -1 ? TrafficStats.getUidRxBytes(uid) : 0;
            final long t1 = System.currentTimeMillis();
            jsonObj.put(decodeString(347, '\u09db', 3).intern(), readCpuUsage());
            final long t2 = System.currentTimeMillis();

            if (total != -1) {
                final long newTotal = TrafficStats.getTotalRxBytes();
                // Bytes received times 1000 over elapsed milliseconds gives bytes per second:
                // 50,000 bytes over 100 ms gives 500,000; Math.max avoids dividing by zero when no
                // time passed.
                final int kbpsTotal = Math.round(1.0f * (newTotal - total) * (1000f / Math.max(1, t2 - t1)));
                jsonObj.put(decodeString(350, '\0', 4).intern(), kbpsTotal);
                jsonObj.put(decodeString(354, '\u1d2e', 4).intern(), newTotal);
            }

            // uidInit is -1 when the per-uid counter is unsupported, so rates are only computed
            // from two real readings.
            if (uid != -1 && uidInit != -1) {
                final long uidNew = TrafficStats.getUidRxBytes(uid);
                final int kbpsUid = Math.round(1.0f * (uidNew - uidInit) * (1000f / Math.max(1, t2 - t1)));
                jsonObj.put(decodeString(358, '\0', 4).intern(), kbpsUid);
                jsonObj.put(decodeString(362, '\uad53', 4).intern(), uidNew);
            }
        } catch (Throwable e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(366, '\u5dce', 35).intern(), e);
        }
    }

    /* Returns the device CPU usage values. */
    private static int readCpuUsage() {
        // Takes two snapshots of the first line of the same file 100 ms apart, counting fields 2,
        // 3, 4, 6, 7, 8 as busy time and field 5 as idle time.
        try {
            RandomAccessFile reader =
                    DralatecFilesBridge.randomAccessFileCtor(decodeString(401, '\uff6b', 10).intern(), decodeString(411, '\u77ad', 1).intern());

            String load = reader.readLine();
            String[] toks = load.split(decodeString(412, '\0', 1).intern());
            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                Thread.sleep(100);
            } catch (Exception ignored) { }

            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(decodeString(412, '\0', 1).intern());
            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Busy delta over total delta, as a percentage: busy 1000 to 1060 and idle 5000 to
            // 5040 give 60 / 100, so 60; a zero total delta gives NaN, which Math.round turns into
            // 0.
            return Math.round(1.0f * (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)) * 100);
        } catch (FileNotFoundException e) {
            // Ignore.
        } catch (Throwable e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(413, '\u0a51', 23).intern(), e);
        }

        // -1 means no reading; a missing file returns it without logging, other failures are
        // logged first.
        return -1;
    }

    public static void putBatteryInfo(JSONObject jsonObj) {
        // Locks the same monitor as cacheBatteryInfo, so a half-built battery object is never
        // merged; nothing is added before the first cacheBatteryInfo call.
        synchronized (BatteryReceiver.class) {
            if (batteryInfo != null) {
                JsonUtils.merge(jsonObj, batteryInfo);
            }
        }
    }

    /**
     * Telephony details are written only while the queried network reports CONNECTED, SIM operator
     * fields only when shouldAddTelephonyInfo is true, and cell location whenever either of two
     * permissions is held.
     */
    public static void putNetworkInfo(Context context, JSONObject jsonObj, boolean shouldAddTelephonyInfo) {
        try {
            ConnectivityManager conman = (ConnectivityManager) context.getSystemService(decodeString(436, '\u2f4e', 12).intern());

            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString(448, '\u9d1a', 5).intern());
            // Network type 0 is queried through the bridge; a null result skips all state and type
            // keys but not the cell-location step.
            NetworkInfo netInfo = DralatecNetworkBridge.connectivityManagerGetNetworkInfo(conman, 0);

            if (netInfo != null) {
                jsonObj.put(decodeString(453, '\u31a0', 4).intern(), netInfo.getState());
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    jsonObj.put(decodeString(457, '\0', 5).intern(), netInfo.getType());
                    jsonObj.put(decodeString(462, '\0', 4).intern(), netInfo.getTypeName());
                    jsonObj.put(decodeString(466, '\u6c52', 5).intern(), netInfo.getSubtype());
                    jsonObj.put(decodeString(471, '\u481d', 4).intern(), netInfo.getSubtypeName());

                    jsonObj.put(decodeString(475, '\0', 4).intern(), telephonyManager.getNetworkOperator());
                    jsonObj.put(decodeString(479, '\0', 4).intern(), telephonyManager.getNetworkOperatorName());
                    jsonObj.put(decodeString(483, '\0', 4).intern(), telephonyManager.getNetworkCountryIso());

                    if (shouldAddTelephonyInfo) {
                        jsonObj.put(decodeString(487, '\0', 4).intern(), telephonyManager.getSimOperator());
                        jsonObj.put(decodeString(491, '\ucab1', 4).intern(), telephonyManager.getSimOperatorName());
                    }
                }
            }

            if (PermissionChecker.hasPermission(context, decodeString(495, '\u95ad', 41).intern())
                    || PermissionChecker.hasPermission(context, decodeString(213, '\0', 39).intern())) {
                // The JSON key receives the CellLocation object itself, not a formatted string.
                jsonObj.put(decodeString(536, '\ub6bb', 4).intern(), telephonyManager.getCellLocation());
            }
        } catch (Exception e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(540, '\0', 33).intern(), e);
        }
    }

    public static void putWifiInfo(Context context, JSONObject jsonObj) {
        try {
            // Without the permission nothing is written and nothing is logged.
            if (PermissionChecker.hasPermission(context, decodeString(573, '\uc181', 36).intern())) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(decodeString(609, '\u5f92', 4).intern());
                WifiInfo wifi = wifiManager.getConnectionInfo();
                jsonObj.put(decodeString(613, '\0', 4).intern(), wifi.getSupplicantState());
                // Only a COMPLETED supplicant state, meaning association finished, adds SSID,
                // signal strength (RSSI) and link speed; otherwise only the state is recorded.
                if (wifi.getSupplicantState() == SupplicantState.COMPLETED) {
                    String ssidKey = decodeString(617, '\u808e', 4).intern();
                    String wifiSSID = wifi.getSSID();
                    // Strips one delimiter from each end when the SSID starts and ends with it;
                    // the length check stops a one-character SSID from being both, so a
                    // six-character wrapped name becomes four characters.
                    if (!TextUtils.isEmpty(wifiSSID)
                            && wifiSSID.length() > 1
                            && wifiSSID.startsWith(decodeString(722, '\u636e', 1).intern())
                            && wifiSSID.endsWith(decodeString(722, '\u636e', 1).intern())) {
                        wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
                    }
                    jsonObj.put(ssidKey, wifiSSID);
                    jsonObj.put(decodeString(621, '\ufee4', 4).intern(), wifi.getRssi());
                    jsonObj.put(decodeString(625, '\ua68e', 4).intern(), wifi.getLinkSpeed());
                }
            }
        } catch (Exception e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(629, '\0', 31).intern(), e);
        }
    }

    /**
     * Replaces the cached object on every call; if extraction fails, the fresh object may hold
     * only some keys or none.
     */
    public static void cacheBatteryInfo(Intent batteryState) {
        synchronized (BatteryReceiver.class) {
            batteryInfo = new JSONObject();
            try {
                int status = getIntExtraSafely(batteryState, decodeString(664, '\0', 7).intern(), -1);
                int level = getIntExtraSafely(batteryState, decodeString(671, '\0', 5).intern(), -1);
                int scale = getIntExtraSafely(batteryState, decodeString(676, '\uccd6', 5).intern(), -1);
                batteryInfo.put(decodeString(660, '\0', 4).intern(), status);
                // Level scaled to a percentage: 45 of 100 gives 45 and 3 of 4 gives 75; a null
                // intent makes both extras 0, so 0/0 is NaN and rounds to 0.
                batteryInfo.put(decodeString(681, '\u18ec', 4).intern(),  Math.round(100.0f * level / scale));
            } catch (Exception e) {
                LogUtils.LogDebug(decodeString(10, '\ua4bf', 18).intern(),
                        decodeString(685, '\0', 37).intern() + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Synchronized so concurrent first calls do not both run the geocoder; a non-empty result
     * stays cached for the process.
     */
    public static synchronized String getCountryCode2(Context context) {
        if (countryCode == null) {
            // Try getting the country from configuration locale.
            countryCode = context.getResources().getConfiguration().locale.getCountry();
            if (TextUtils.isEmpty(countryCode)) {
                // Else, try getting the country from location. Return that (empty string if still can't
                // find a good one).
                countryCode = getCountryFromLocation(context, findBestLocation(context));
                // On failure the cache is reset to null so the next call tries again, and "" is
                // returned rather than null.
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = null;
                    LogUtils.LogWarning(decodeString(10, '\ua4bf', 18).intern(), decodeString(723, '\0', 24).intern());
                    return "";
                }
            }
        }
        return countryCode;
    }

    /**
     * Asks the geocoder for at most one address and uses its country code; a null location, no
     * match or an IOException all yield null.
     */
    private static String getCountryFromLocation(Context context, Location location) {
        if (location == null) {
            return null;
        }
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addresses =
                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getCountryCode();
            }
        } catch (IOException e) {
            LogUtils.LogError(decodeString(10, '\ua4bf', 18).intern(), decodeString(747, '\0', 51).intern(), e);
        }
        return null;
    }

    /**
     * Picks the fix with the latest getTime across all providers, skipping providers with none;
     * any exception, such as a missing location permission, makes it return null.
     */
    private static Location findBestLocation(Context context) {
        try {
            Location bestLocation = null;
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(decodeString(205, '\0', 8).intern());
            List<String> allProviders = locationManager.getAllProviders();
            for (String provider : allProviders) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    if (bestLocation == null || bestLocation.getTime() < location.getTime()) {
                        bestLocation = location;
                    }
                }
            }
            return bestLocation;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Filled by initStringTable and read by decodeString, which indexes it and so needs it set
     * first.
     */
    private static char[] stringTable;
    private static long xorKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cw;-><clinit>()V");
        // Statics, including the string table, are set up only when DexBridge reports the SDK
        // enabled, and the setup is timed through StartTimeStats.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cw;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cw;-><clinit>()V");
        }
    }

    /**
     * Rebuilds the string table and clears the identifier, country and screen caches so they are
     * recomputed on next use; batteryInfo is left as it is.
     */
    static void initStatics() {
        initStringTable();
        advertisingId = null;
        androidId = null;
        countryCode = null;
        screenInfo = null;
    }

    /* Decodes an entry of the obfuscated string table. */
    private static String decodeString(int globalOffset,
    char localOffset,
    int length){
        // Each output char is table[globalOffset + i] XOR (i * xorKey) XOR localOffset, cut to its
        // low 16 bits by the char cast; at i = 0 the key term is zero, so the first char is only
        // XORed with localOffset.
        char[] buffer = new char[length];
        
        // globalOffset + length must not exceed the 798-char table, or the index throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++){
            buffer[i] = (char)(stringTable[i+globalOffset] ^ i*xorKey ^ localOffset);
        }
    
        return new String(buffer);
    }

    static void initStringTable(){
        try{
            char[] stringTableLocal = new char[798];
            String generatedString = "";
            // ISO-8859-1 maps each string char to one byte, and asCharBuffer then reads every two
            // bytes as one big-endian char to fill the 798 slots.
            byte[] stringBytes = generatedString.getBytes("ISO-8859-1");
            ByteBuffer.wrap(stringBytes).asCharBuffer().get(stringTableLocal, 0, (stringTableLocal.length));
            stringTable = stringTableLocal;
            xorKey = 7198786938207757144L;
        }catch(Throwable t){
            // Any failure, checked or not, is rethrown unwrapped through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    public static String getIdSafely(AdvertisingIdClient.Info info){
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        // When disabled, the value of generateEmptyObject is returned and info is never read, so a
        // null info is harmless on that path.
        if(!DexBridge.isSDKEnabled("")){
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        
        StartTimeStats.getInstance().startMeasure("", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        String result = info.getId();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        return result;
    }

    public static AdvertisingIdClient.Info getAdvertisingIdInfoSafely(Context context) {
        try {
            Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");

            // Returns null when disabled; getIdSafely then takes its own disabled path.
            if(!DexBridge.isSDKEnabled(""))
                return null;

            StartTimeStats.getInstance().startMeasure("", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
            AdvertisingIdClient.Info result = AdvertisingIdClient.getAdvertisingIdInfo(context);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
            return result;
        } catch (Throwable t) {
            // Rethrows unwrapped, so getAdvertisingId's catch of Error or Exception still sees the
            // original type and falls back.
            throw sneakyThrow(t);
        }
    }

    public static int getIntExtraSafely(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");

        // A null intent yields 0, not defaultValue.
        if(intent == null) {
            return 0;
        }
        
        return intent.getIntExtra(name, defaultValue);
    }

    /* Rethrows any throwable, checked or not, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass the compiler unchecked;
        // the RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
