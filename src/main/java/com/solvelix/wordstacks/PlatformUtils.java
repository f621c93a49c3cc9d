/*
 * Static helpers connect the game runtime to Android for time and date conversion, path and asset
 * lookup, alarm-driven local notifications, package and device queries, store and share intents,
 * URL and number encoding, hashing and key-value preferences. Most methods reach the platform
 * through BBAndroidGame.getGame().getActivity(), so the game's activity must exist before they are
 * called. Work that touches the UI, such as launching intents or changing system bars, is posted
 * with runOnUiThread. Many platform calls swallow exceptions and return a neutral value (false, an
 * empty string, 0) instead of throwing. State shared between calls lives in static fields that
 * markStart and initPrefs set.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.regex.Pattern;

class PlatformUtils {
    public static String sessionToken = null;
    /**
     * Stays null until initPrefs builds it, and also stays null if that construction throws.
     */
    static SecurePreferences prefs = null;
    /**
     * Wall-clock and monotonic readings taken together in markStart, so later code can measure
     * elapsed time on either clock from the same moment.
     */
    static long startMillis = 0;
    static long startNanos = 0;
    /**
     * Call once the game activity exists, because initPrefs fetches it to derive the preferences
     * key.
     */
    public static void markStart() {
        startMillis = System.currentTimeMillis();
        startNanos = System.nanoTime();
        initPrefs();
    }
    /**
     * Whole seconds since the epoch, truncated to int.
     */
    public static int currentUnixTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
    /**
     * Moves the calendar forward one day first and then overwrites the time fields, so the result
     * is the given time on the next calendar day in the default time zone. Leftover milliseconds
     * are dropped by the division by 1000.
     */
    static int tomorrowAt(int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        return (int)(cal.getTimeInMillis() / 1000L);
    }
    public static String resolvePath(String path)
    {
        // check if we have a protocol
        int i = path.indexOf(":/",0);
        if (i != -1 && path.indexOf("/",0) == (i+1)) { return path; }
        
        // check if we have a relative path
        if (path.startsWith("./") || path.startsWith("/")) { return path; }
        
        // default to monkey data
        return "monkey://data/"+path;
    }
    public static boolean fileExists(String path)
    {
        String rpath = resolvePath(path);
        
        // Data paths refer to packaged assets, which are not files on disk, so existence is tested
        // by trying to open the asset; an IOException means it is absent.
        if (rpath.startsWith( "monkey://data/" ) ) {
            File file = new File( BBAndroidGame.getGame().toAssetPath(rpath) );

            String fpath = BBAndroidGame.getGame().toAssetPath(rpath);
            boolean res = true;

            AssetManager assetManager = BBAndroidGame.getGame().getActivity().
                    getApplicationContext().getResources().getAssets();
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(fpath);
            } catch (IOException e) {
                res = false;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // silently ignore
                }
            }
            return res;
        }
        
        File file = rpath.startsWith("monkey://")?new File( BBAndroidGame.getGame().resolvePath(rpath) ):new File(rpath);
        return file.exists();
    }
    /**
     * Fills as many leading slots as the array holds, at most seven, in the order year, month,
     * day, hour, minute, second, millisecond. The values follow the default time zone, and an
     * empty array is left untouched.
     */
    public static void fillDateFields(int unixTime, int[] fields)
    {
        int count = fields.length;
        if(count > 0)
        {
            Calendar cal = Calendar.getInstance();
            // Multiplying by 1000L promotes the value to long before the multiply, so seconds
            // beyond about 24 days cannot overflow int.
            cal.setTimeInMillis(unixTime * 1000L);
            
            // year
            fields[0] = cal.get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added below to give 1 to 12.
            if(count > 1)
            {
                // month
                fields[1] = cal.get(Calendar.MONTH) + 1;
                if(count > 2)
                {
                    // day
                    fields[2] = cal.get(Calendar.DAY_OF_MONTH);
                    if(count > 3)
                    {
                        // hour
                        fields[3] = cal.get(Calendar.HOUR_OF_DAY);
                        if(count > 4)
                        {
                            // min
                            fields[4] = cal.get(Calendar.MINUTE);
                            if(count > 5)
                            {
                                // sec
                                fields[5] = cal.get(Calendar.SECOND);
                                if(count > 6)
                                {
                                    // ms
                                    fields[6] = cal.get(Calendar.MILLISECOND);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    public static String getOggExtension() {
        return ".ogg";
    }
    /**
     * True only for one manufacturer string combined with an exact model name or one of two model
     * prefixes.
     */
    public static boolean isAmazonDevice()
    {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") ||
                        Build.MODEL.startsWith("KF") ||
                        Build.MODEL.startsWith("SD"));
    }
    public static String getSoundExtension() {
        return ".ogg";
    }
    /**
     * Schedules a one-shot RTC_WAKEUP alarm that, after delay seconds, broadcasts to
     * LocalNotification with the notification fields as extras. Any failure is swallowed.
     */
    static void scheduleNotification(final int nID,
                                     int delay,
                                     final String message,
                                     final String title,
                                     final String soundName,
                                     final String appID,
                                     final String userJson) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The alarm time is now plus delay seconds; 1000L keeps the millisecond product in
            // long arithmetic.
            calendar.setTimeInMillis(System.currentTimeMillis() + (1000L * delay));
            final Activity activity = BBAndroidGame.getGame().getActivity();
            Context context = activity.getApplicationContext();
            activity.getBaseContext();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(am != null) {
                Intent intent = new Intent(activity, LocalNotification.class);
                intent.putExtra("message", message);
                intent.putExtra("title", title);
                intent.putExtra("sound", soundName);
                intent.putExtra("appId", appID);

                intent.putExtra("notifId", nID);
                // The userInfo extra is added only for non-empty JSON, and an empty string leaves
                // it out entirely.
                if(userJson.length() > 0) intent.putExtra("userInfo", userJson);
                // nID is the request code, so each id gets its own pending broadcast.
                // FLAG_UPDATE_CURRENT makes a later call with the same id replace the stored
                // extras, and setting the alarm again replaces the earlier alarm.
                final PendingIntent pi = PendingIntent.getBroadcast(context,
                        nID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        pi);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Prepends (?i) for case-insensitive matching, and matches() requires the whole target to
     * match, not just a substring.
     */
    public static boolean regexMatches(final String pattern, final String target)
    {
        Pattern r = Pattern.compile( "(?i)" + pattern );
        return r.matcher(target).matches();
    }
    /**
     * Whether the installed app was built debuggable (ApplicationInfo.FLAG_DEBUGGABLE); false when
     * the flags can't be read.
     */
    public static boolean isDebuggable()
    {
        boolean res = false;
        try {
            Activity a = BBAndroidGame.getGame().getActivity();
            Context c = a.getApplicationContext();
            ApplicationInfo appInfo = c.getApplicationInfo();
            res = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
        }catch(Exception ignored){
        }
        return res;
    }

    public static boolean isInstalledOnExternalStorage()
    {
        boolean res = false;
        try {
            Activity a = BBAndroidGame.getGame().getActivity();
            Context c = a.getApplicationContext();
            ApplicationInfo appInfo = c.getApplicationInfo();
            res = ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        }catch(Exception ignored){
        }
        return res;
    }
    public static String getDeviceModel() { return Build.MODEL; }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    /**
     * Returns an empty string instead of null when no token has been set.
     */
    static String getSessionToken() { return sessionToken != null ? sessionToken : new String(); }
    /**
     * Removes both a pending alarm and an already-posted notification for the id.
     */
    static void cancelNotification(final int nID) {
        try {
            final Activity activity = BBAndroidGame.getGame().getActivity();
            Context context = activity.getApplicationContext();
            activity.getBaseContext();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // Intent matching ignores extras, so an intent with the same target class and the
                // same request code nID finds the PendingIntent that scheduleNotification created.
                Intent intent = new Intent(activity, LocalNotification.class);
                final PendingIntent pi = PendingIntent.getBroadcast(context,
                        nID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pi);
            }
            NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(mgr != null) mgr.cancel(nID);
        } catch (Exception e){
        }
    }
    /**
     * getApplicationInfo throws when the package is unknown, and that exception is what produces
     * false.
     */
    public static boolean isPackageInstalled(final String packageName) {
            try {
                final Activity activity = BBAndroidGame.getGame().getActivity();
                Context context = activity.getApplicationContext();
                PackageManager pm = context.getPackageManager();
                pm.getApplicationInfo(packageName, 0);
                return true;
            } catch(Exception e) {
                return false;
            }
        }
    /**
     * On the UI thread, first opens the store app's own URI scheme. If that launch throws, for
     * example because no app handles the scheme, it retries with the web listing address. The
     * amazon flag selects which store's pair of addresses is used.
     */
    public static void openStoreListing(final String packageName, int utmSourceId,
                                        final boolean amazon, boolean isSponsored) {
        final Activity activity = BBAndroidGame.getGame().getActivity();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try {
                    String target = amazon ?
                            "amzn://apps/android?p=" + packageName :
                            "market://details?id=" + packageName;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    activity.startActivity(i);
                } catch(Exception e) {
                    try {
                        String target = amazon ?
                                "http://www.amazon.com/gp/mas/dl/android/" + packageName :
                                "http://play.google.com/store/apps/details?id=" + packageName;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                        activity.startActivity(i);
                    } catch(Exception e2) {
                    }
                }
            }
        });
    }
    /**
     * URLEncoder writes spaces as '+', which is then rewritten to %20. For example, "a b" becomes
     * "a%20b". On failure the input comes back unchanged.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch(Exception e) {
            return url;
        }
    }
    public static String urlDecode(String url) {
        try {
            // A literal '+' is protected as %2B so that decoding keeps it as '+' instead of
            // turning it into a space. For example, "a+b%20c" gives "a+b c".
            String s = url.replace("+", "%2B");
            s = URLDecoder.decode(s, "UTF-8");
            return s;
        } catch(Exception e) {
            return url;
        }
    }
    /**
     * Converts a non-negative decimal string to digits drawn from the 62-character alphabet below.
     * For example, "61" gives "z" and "62" gives "10". Zero, negative values and the empty string
     * all give an empty result, and a non-numeric string throws NumberFormatException.
     */
    public static String toBase36(String str)
    {
        String base36key = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        int base = base36key.length();
        if(str.equals("")) str = "0";
        long val = Long.parseLong(str);
        String result = "";
        // Each pass takes the lowest digit and prepends it, so the digits come out most
        // significant first.
        while(val >= 1) {
            int idx = (int)(val % base);
            result = base36key.substring(idx, idx+1) + result;
            val = (val / base);
        }
        return result;
    }
    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 upper-case hex characters, or an empty string if
     * the algorithm or encoding is unavailable.
     */
    public static String sha1Hex(String str)
    {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch(NoSuchAlgorithmException e) { return ""; }
        byte[] digest;
        try {
            digest = md.digest(str.getBytes("UTF-8"));
        } catch(UnsupportedEncodingException e) { return ""; }
        StringBuilder hexString = new StringBuilder();
        for (byte bitVal : digest){
            // %02X pads each byte to two digits, so a byte such as 0x0A becomes "0A" rather than
            // "A".
            hexString.append(String.format("%02X", bitVal));
        }
        return hexString.toString();
    }
    /**
     * Parses leniently: null, empty and unparsable input give 0, and any fractional part is cut
     * off, so "12.7" gives 12 and ".5" gives 0.
     */
    public static int parseIntSafe(String intStr)
    {
        if(intStr == null) return 0;
        if(intStr.contains("."))
            intStr = intStr.substring(0, intStr.indexOf("."));
        if(intStr.isEmpty()) return 0;
        // Negative strings are parsed directly as int. Non-negative ones go through long and a
        // narrowing cast, so a value that fits a long but not an int keeps only its low 32 bits.
        if(intStr.startsWith("-")) {
            try {
                return Integer.parseInt(intStr);
            } catch(NumberFormatException e) { return 0; }
        } else {
            long val;
            try {
                val = Long.parseLong(intStr);
            } catch(NumberFormatException e) { return 0; }
            return (int)val;
        }
    }
    /**
     * Builds the static SecurePreferences over the store named "d", using a key that is the SHA-1
     * hex of a fixed prefix, the package name and a fixed suffix, so the key differs per package.
     * Any failure leaves prefs unchanged.
     */
    public static void initPrefs() {
        try {
            final Activity a = BBAndroidGame.getGame().getActivity();
            final String key = PlatformUtils.sha1Hex(
                    "YOUR_PREFS_SALT" + a.getPackageName() + "ENGINE");
            try {
                prefs = new SecurePreferences(a, "d", key, true);
            } catch(SecurePreferences.SecurePreferencesException e) {

            }
        } catch(Exception e){
        }
    }
    /**
     * Reads the plain SharedPreferences store "d". A missing key or any failure gives an empty
     * string, never null.
     */
    public static String getPrefString(String key) {
        Activity a = BBAndroidGame.getGame().getActivity();
        String result = null;
        try {
            SharedPreferences settings;

            settings = a.getSharedPreferences("d", Context.MODE_PRIVATE);
            result = settings.getString(key, "");

        }catch(Exception e){
        }
        if(result == null) result = "";
        return result;
    }
    public static void putPrefString(String key, String value) {
        Activity a = BBAndroidGame.getGame().getActivity();
        try {
            final SharedPreferences settings = a.getSharedPreferences("d", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the value is stored on disk by the time this
            // returns.
            editor.commit();
        } catch(Exception e) {
        }
    }
    /**
     * Opens a system chooser for plain-text sharing; empty text or title strings are left out of
     * the intent rather than sent empty.
     */
    public static void shareText(final String text, final String title) {
        final Activity activity = BBAndroidGame.getGame().getActivity();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    if(text.length() > 0) sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    if(title.length() > 0) sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, ""));
                } catch(Exception e) {
                }
            }
        });
    }
    public static void shareTextAlt(final String text, final String title) {
        final Activity activity = BBAndroidGame.getGame().getActivity();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    if(text.length() > 0) sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    if(title.length() > 0) sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, ""));
                } catch(Exception e) {
                }
            }
        });
    }
    /**
     * IMMERSIVE_STICKY and the layout flags need API 19 (KITKAT), so older devices skip the whole
     * call. The flags lay content under hidden status and navigation bars that reappear briefly on
     * swipe.
     */
    public static void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Activity activity = BBAndroidGame.getGame().getActivity();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        View decorView = activity.getWindow().getDecorView();
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView.setSystemUiVisibility(uiOptions);
                    } catch(Exception e) {
                    }
                }
            });
        }
    }
    /**
     * Fills with zeros from the left, so -1 shifted by 28 gives 15. Java uses only the low five
     * bits of b, so a shift of 32 returns a unchanged.
     */
    public static int shiftRightUnsigned(int a, int b) {
        return a >>> b;
    }
    public static int shiftLeft(int a, int b) {
        return a << b;
    }
}
