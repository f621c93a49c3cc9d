/*
 * Gathers static helpers the game calls for platform services: time and date conversion, local
 * notifications scheduled through AlarmManager, preference storage, string encoding and hashing,
 * file lookup, and intents for sharing, mail, store pages and app launching. Most helpers reach
 * the platform through the activity from BBAndroidGame.getGame().getActivity(). Every helper here
 * that changes the window or starts an activity posts its work to that activity's UI thread.
 * scheduleNotification and cancelNotification are paired through the notification id, which serves
 * as the PendingIntent request code. initSecurePreferences, writePreference and readPreference all
 * use the preferences name "d", and most failures are swallowed, leaving 0, false or an empty
 * string.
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

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlatformHelper
{
	/**
	 * Read through getCachedString, which turns null into an empty string.
	 */
	public static String cachedString = null;
	/**
	 * Works in UTC. A positive secondsFromNow is taken as an absolute epoch-seconds time that
	 * replaces the current time; zero or negative keeps the current time. The day after that
	 * moment is then set to the given hour, minute and second, and the result is returned in epoch
	 * seconds.
	 */
	static int nextTimeFrom(int hour, int minute, int second, int secondsFromNow){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setMinimalDaysInFirstWeek(4);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		if(secondsFromNow > 0)
			cal.setTimeInMillis(secondsFromNow * 1000L);
		cal = (Calendar)cal.clone();
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		return (int)(cal.getTimeInMillis() / 1000);
	}
	/**
	 * Uses the device's local time zone. Called at any time of day with (9, 0, 0), it returns
	 * 09:00:00 local time on the next day, in epoch seconds. Leftover milliseconds are dropped by
	 * the division.
	 */
	static int tomorrowAtTime(int hour, int minute, int second){
		Calendar cal = Calendar.getInstance();
		Calendar cal2;
		cal2 = (Calendar)cal.clone();
		cal2.add(Calendar.DATE, 1);
		cal2.set(Calendar.HOUR_OF_DAY, hour);
		cal2.set(Calendar.MINUTE, minute);
		cal2.set(Calendar.SECOND, second);
		return (int)(cal2.getTimeInMillis() / 1000);
	}
	/**
	 * Cancels both the pending alarm and any notification already shown under notifId. The alarm
	 * intent only has to match the one built in scheduleNotification by component and request
	 * code, because PendingIntent matching ignores extras. All errors are ignored.
	 */
	static void cancelNotification(int notifId){
		try{
			Activity cx = BBAndroidGame.getGame().getActivity();
			Context c = cx.getApplicationContext();
			cx.getBaseContext();
			AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
			if(am != null){
				PendingIntent pintent = PendingIntent.getBroadcast(c, notifId,
						new Intent(cx, LocalNotification.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pintent);				
			}

			NotificationManager nmgr = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
			if(nmgr != null){
				nmgr.cancel(notifId);
			}
		}catch(Exception ex){}
	}
	/**
	 * time is a delay in seconds from now, converted to an absolute wall-clock alarm. Because the
	 * request code is notifId and FLAG_UPDATE_CURRENT is used, scheduling again with the same id
	 * replaces the earlier extras rather than adding a second alarm. A null string argument throws
	 * inside the try, so nothing is scheduled.
	 */
	static void scheduleNotification(int notifId, int time, String message, String title, String sound, String appId, String userInfo){
		try{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis() + (time * 1000L));
	
			Activity cx = BBAndroidGame.getGame().getActivity();
			Context c = cx.getApplicationContext();
			cx.getBaseContext();
			AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
			if(am != null){
				Intent notifIntent = new Intent(cx, LocalNotification.class);
				notifIntent.putExtra("message", message);
				notifIntent.putExtra("title", title);
				notifIntent.putExtra("sound", sound);
				notifIntent.putExtra("appId", appId);
				notifIntent.putExtra("notifId", notifId);
				// userInfo is attached only when non-empty, so the receiver sees no extra at all
				// for an empty string.
				if(userInfo.length() > 0){
					notifIntent.putExtra("userInfo", userInfo);
				}
				// The same notifId is passed to NotificationManager.cancel in cancelNotification,
				// so the id must stay stable between the two calls.
				PendingIntent pintent = PendingIntent.getBroadcast(c, notifId, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
			}
	
		}catch(Exception ex){}
	}
	/**
	 * Derives a password as the uppercase SHA-1 hex of a string built around the package name,
	 * then constructs SecurePreferences over the preferences named "d". The object is not kept,
	 * and any failure is swallowed.
	 */
	public static void initSecurePreferences(){
		try{
		Activity cx = BBAndroidGame.getGame().getActivity();
		String saltStr = "SALT_PLACEHOLDER" + cx.getPackageName() + "ENGINE";
		String pwd = sha1Hex(saltStr);
		try { 
			@SuppressWarnings("unused")
			SecurePreferences prefs = new SecurePreferences(cx, "d", pwd, true);
		} catch(SecurePreferences.SecurePreferencesException e) { 
		}
		}catch(Exception ex){}
	}
	public static void initClock()
	{
		long millis = System.currentTimeMillis();
		long nanos = System.nanoTime();
		// Only this call has an effect; the two clock readings above are not used.
		initSecurePreferences();
	}
	public static int currentUnixTime(){
		return (int)(System.currentTimeMillis() / 1000);
	}	
	/**
	 * Matching is case-insensitive and must cover the whole string. For example, "ab+" matches
	 * "ABB" but not "xab".
	 */
	public static boolean regexMatches(String regex, String str){
		Pattern p = Pattern.compile("(?i)" + regex);
		Matcher m = p.matcher(str);

		return m.matches();
	}
	public static String getOggExtension(){
		return ".ogg";
	}
	public static String getAudioExtension(){
		return ".ogg";
	}
	/**
	 * Uses the local time zone and fills only as many slots as the array holds, up to seven. The
	 * order is year, month, day, hour, minute, second and millisecond. An empty array is left
	 * untouched.
	 */
	public static void fillDateFields(int unixTime, int[] array){
		int fields = array.length;
		if(fields > 0){
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(unixTime * 1000L);
		
			int day;
			array[0] = c.get(Calendar.YEAR);
			if(fields > 1)
			{
				day = c.get(Calendar.MONTH);
				// Calendar months run from 0, so January is stored as 1.
				array[1] = (day + 1);
				if(fields > 2){
					array[2] = c.get(Calendar.DAY_OF_MONTH);
					if(fields > 3){
						array[3] = c.get(Calendar.HOUR_OF_DAY);
						if(fields > 4){
							array[4] = c.get(Calendar.MINUTE);
							if(fields > 5){
								array[5] = c.get(Calendar.SECOND);
								if(fields > 6){
									array[6] = c.get(Calendar.MILLISECOND);
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Like fillDateFields but in UTC, with up to nine slots that add week of year and day of week.
	 * Weeks start on Monday and need at least four days in the new year. For example, 0 gives
	 * 1970, 1, 1, 0, 0, 0, 0, week 1 and weekday 4.
	 */
	public static void fillUtcDateFields(int unixTime, int[] array){

		int day;
		int fields = array.length;
		if(fields > 0){
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setMinimalDaysInFirstWeek(4);
			c.setFirstDayOfWeek(Calendar.MONDAY);

			c.setTimeInMillis(unixTime * 1000L);
	
			array[0] = c.get(Calendar.YEAR);
			if(fields > 1){
				array[1] = c.get(Calendar.MONTH) + 1;
				if(fields > 2){
					array[2] = c.get(Calendar.DAY_OF_MONTH);
					if(fields > 3){
						array[3] = c.get(Calendar.HOUR_OF_DAY);
						if(fields > 4){
							array[4] = c.get(Calendar.MINUTE);
							if(fields > 5){
								array[5] = c.get(Calendar.SECOND);
								if(fields > 6){
									array[6] = c.get(Calendar.MILLISECOND);
									if(fields > 7){
										array[7] = c.get(Calendar.WEEK_OF_YEAR);
										if(fields > 8){
											day = c.get(Calendar.DAY_OF_WEEK);
											// Calendar's SUNDAY is 1, so subtracting 1 yields 0
											// for Sunday through 6 for Saturday.
											array[8] = (day - 1);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	static String getCachedString()
	{
		if (cachedString != null)
			return cachedString;
		else
			return new String();
	}
	public static String getDeviceModel()
	{
		return Build.MODEL;
	}
	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}
	/**
	 * Runs only on API 19 and higher. It sets the decor view's system UI visibility flags on the
	 * UI thread and ignores any failure.
	 */
	public static void enableImmersiveMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final Activity cx = BBAndroidGame.getGame().getActivity();
			cx.runOnUiThread(new Runnable() {
				public void run() {
					try {
						cx.getWindow().getDecorView()
								.setSystemUiVisibility(5894);
					} catch (Exception ex) {
					}
				}
			});
		}
	}
	/**
	 * True only when the manufacturer string matches exactly and the model either equals the
	 * listed name or starts with one of the two prefixes.
	 */
	public static boolean isAmazonDevice() {
		if(Build.MANUFACTURER.equals("Amazon")){
			if(Build.MODEL.equals("Kindle Fire") ||
				Build.MODEL.startsWith("KF")	||
				Build.MODEL.startsWith("SD")){
				return true;
			}
		}
		return false;
	}

	// Starts the activity after logging the call; a null intent is ignored.
	private static void startActivityWithLog(Activity activity, Intent intent){
		// The log line is written before the null check, so it appears even when nothing is
		// started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if(intent == null){
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * getLaunchIntentForPackage returns null when the package is absent or has no launcher
	 * activity, and in that case nothing happens.
	 */
	public static void launchPackage(final String packageName){
		final Activity cx = BBAndroidGame.getGame().getActivity();
		cx.runOnUiThread(new Runnable() {
		    public void run() {
				try{
					Intent myIntent = cx.getPackageManager().getLaunchIntentForPackage(packageName);
					if(myIntent != null)
						startActivityWithLog(cx, myIntent);
				}catch(Exception ex){}
		    }
		});
	}
	/**
	 * Cuts the text at the first '.', so "3.9" gives 3 and "-2.5" gives -2. Negative text is
	 * parsed as an int. Other text is parsed as a long and cast, so "4294967297" wraps to 1. Null,
	 * empty, "-" or non-numeric text gives 0.
	 */
	public static int parseIntSafe(String str){
		if(str != null){
			if(str.contains(".")){
				str = str.substring(0, str.indexOf("."));
			}
			if(str.isEmpty() == false){
				if(str.startsWith("-")){
					try{
						return Integer.parseInt(str);
					}catch(NumberFormatException e){}
				}else{
					long l = 0;
					try{
						l = Long.parseLong(str);
					}catch(NumberFormatException e){}
					return (int)l;
				}
			}
		}
		return 0;
	}
	// Converts a decimal number string to base 62; zero and negative values give an empty string.
	public static String toBase62(String number){
		String result = "";
		long base;
		// Digits are produced least significant first and prepended. For example, "125" gives 125
		// % 62 = 1, then 2 % 62 = 2, so the result is "21". Non-numeric text throws
		// NumberFormatException from Long.parseLong.
		for(long value = Long.parseLong(number.equals("") ? "0" : number); value >= 1L; value /= base){
			base = 62;
			int digit = (int)(value % base);
			result = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".substring(digit, digit + 1) + result;
		}
		return result;
	}
	public static int shiftLeft(int src, int distance){
		return src << distance;
	}
	public static int unsignedShiftRight(int src, int distance){
		return src >>> distance;
	}
	public static String resolvePath(String path){
		int index = path.indexOf(":/", 0);
		if(index != -1 && path.indexOf("/", 0) == ++index){
			return path;
		}
		if(!path.startsWith("./") && !path.startsWith("/")){
			return "monkey://data/" + path;
		}
		return path;
	}
	public static boolean fileExists(String path){
		boolean exists = false;
		path = resolvePath(path);
		if(path.startsWith("monkey://data/")){
			File f = new File(BBAndroidGame.getGame().toAssetPath(path));
	        path = BBAndroidGame.getGame().toAssetPath(path);
	        Context ctx = BBAndroidGame.getGame().getActivity().getApplicationContext();
			AssetManager assetManager = ctx.getResources().getAssets();
			InputStream stream = null;
			try {
				stream = assetManager.open(path);
				exists = true;
			} catch (IOException e) {
			}
			if (stream != null) {
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}else{
			File f;
			if(path.startsWith("monkey://"))
				f = new File(BBAndroidGame.getGame().resolvePath(path));
			else
				f = new File(path);
			exists = f.exists();
		}
		return exists;
	}
	public static boolean isInstalledOnSdCard(){
		try{
			int i = BBAndroidGame.getGame().getActivity().getApplicationContext().getApplicationInfo().flags;
			// Checking the bit against itself gives true only when FLAG_EXTERNAL_STORAGE is set;
			// any failure gives false.
			if((i & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE)
				return true;
		}catch(Exception ex){}
		return false;
	}
	public static String urlEncode(String str){
		try{
			str = URLEncoder.encode(str, "UTF-8");
			// URLEncoder writes spaces as '+', and a literal '+' is already "%2B", so this
			// replacement only affects spaces. For example, "a b" becomes "a%20b".
			str = str.replace("+", "%20");
		}catch(Exception ex){}
		return str;
	}
	public static String urlDecode(String str){
		try{
			// URLDecoder would turn '+' into a space, so '+' is first rewritten as "%2B" and
			// decodes back to itself. For example, "a+b" stays "a+b".
			str = str.replace("+", "%2B");
			str = URLDecoder.decode(str, "UTF-8");
		}catch(Exception ex){}
		return str;
	}
	/**
	 * Escapes text for a JSON string literal: quotes, backslashes and control characters. For
	 * example, a"b becomes a\"b.
	 */
	public static String transformText(String str){
		StringBuilder sb = new StringBuilder(str.length() + 8);
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			switch(c){
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			default:
				if(c < 0x20)
					sb.append(String.format("\\u%04x", (int)c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
	public static boolean isPackageInstalled(String packagename)
	{

	    try{
	    	Activity cx = BBAndroidGame.getGame().getActivity();
	    	Context ctx = cx.getApplicationContext();
	    	PackageManager pm = ctx.getPackageManager();
	    	// An unknown package makes getApplicationInfo throw, and the catch turns that into
	    	// false.
	    	pm.getApplicationInfo(packagename, 0);
		    return true;
	    }catch(Exception ex){
	    	return false;
	    }
	}
	public static void openStorePage(final String appId, int appStore, final boolean amazon, final boolean directToWeb){
		final Activity cx = BBAndroidGame.getGame().getActivity();
		cx.runOnUiThread(new Runnable() {
		    public void run() {
		    	Uri uri;
		    	Intent intent;
		    	// First tries the store app's own URI scheme. If starting it throws, for example
		    	// when no app handles that scheme, it falls back to the same store's web page over
		    	// http.
		    	try{
		    		String storeUrl;
		    		if(amazon)
		    			storeUrl = "amzn://apps/android?p=" + appId;
		    		else
						storeUrl = "market://details?id=" + appId;
					uri = Uri.parse(storeUrl);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivityWithLog(cx, intent);
				}catch(Exception ex){
					try{
						String storeUrl;
						if(amazon)
							storeUrl = "http://www.amazon.com/gp/mas/dl/android/" + appId;
						else
							storeUrl = "http://play.google.com/store/apps/details?id=" + appId;
						uri = Uri.parse(storeUrl);
						intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivityWithLog(cx, intent);
					}catch(Exception ex2){}
				}
		    }
		});
	}	
	/**
	 * Sends plain text through a chooser; empty text or an empty subject is simply left out of the
	 * intent.
	 */
	public static void shareTextMessage(final String text, final String subject){
		final Activity cx = BBAndroidGame.getGame().getActivity();
		cx.runOnUiThread(new Runnable() {
		    public void run() {
		        try{
		        	Intent intent = new Intent();
		        	intent.setAction(Intent.ACTION_SEND);
		        	if(text.length() > 0)
		        		intent.putExtra(Intent.EXTRA_TEXT, text);
		        	if(subject.length() > 0)
		        		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		        	intent.setType("text/plain");
		        	startActivityWithLog(cx, Intent.createChooser(intent, ""));
		        }catch(Exception e){}
		    }
		});
	}	
	/**
	 * Opens the mail composer addressed to to (and cc), with subject and body filled in. The body
	 * goes as HTML when html is set. attachment names no file here when empty.
	 */
	public static void sendEmail(final String to, final String cc, final String subject, final String body, final String attachment, final boolean html){
		final Activity cx = BBAndroidGame.getGame().getActivity();
		cx.runOnUiThread(new Runnable() {
		    public void run() {
		        try{
		        	// The address is URI-encoded into a mailto URI, and cc is passed as a
		        	// one-element array.
		        	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
		        	if(cc.length() > 0)
		        		intent.putExtra(Intent.EXTRA_CC, new String[] {cc});
		        	if(subject.length() > 0)
		        		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		        	if(html)
		        		intent.putExtra(Intent.EXTRA_TEXT, android.text.Html.fromHtml(body));
		        	else
		        		intent.putExtra(Intent.EXTRA_TEXT, body);
		        	if(attachment.length() > 0)
		        		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachment));
		        	startActivityWithLog(cx, Intent.createChooser(intent, ""));
		        }catch(Exception e){}
		    }
		});
	}
	/**
	 * Builds the same plain-text ACTION_SEND chooser, omitting empty fields.
	 */
	public static void shareTextChooser(final String text, final String subject){
		final Activity cx = BBAndroidGame.getGame().getActivity();
		cx.runOnUiThread(new Runnable() {
		    public void run() {
		        try{
		        	Intent intent = new Intent();
		        	intent.setAction(Intent.ACTION_SEND);
		        	if(text.length() > 0)
		        		intent.putExtra(Intent.EXTRA_TEXT, text);
		        	if(subject.length() > 0)
		        		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		        	intent.setType("text/plain");
		        	startActivityWithLog(cx, Intent.createChooser(intent, ""));
		        }catch(Exception e){}
		    }
		});
	}
	public static void writePreference(String key, String value){
		Activity cx = BBAndroidGame.getGame().getActivity();		
		try{
			SharedPreferences c = cx.getSharedPreferences("d", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = c.edit();
			e.putString(key, value);
			// commit writes synchronously, so the value is stored before this method returns.
			e.commit();
		}catch(Exception ex){}
	}
	public static String readPreference(String key){
		Activity cx = BBAndroidGame.getGame().getActivity();
		String value = null;
		try{
			SharedPreferences c = cx.getSharedPreferences("d", Context.MODE_PRIVATE);
			// A missing key or a failed read gives an empty string, so callers never receive null.
			value = c.getString(key, "");
		}catch(Exception ex){}
		if (value == null){
			value = "";
		}
		return value;
	}
	/**
	 * Returns 40 uppercase hex characters, two per digest byte, where a byte of -1 prints as "FF".
	 * An empty string is returned if hashing fails.
	 */
	public static String sha1Hex(String pString) {
	    String sha1 = "";
	    try {
	        MessageDigest crypt = MessageDigest.getInstance("SHA-1");
	        byte[] buff;
			try {
				buff = pString.getBytes("UTF-8");
		        crypt.update(buff);
		        byte[] mess = crypt.digest();
		        StringBuilder sb = new StringBuilder();
		        for (byte b : mess) {
		            sb.append(String.format("%02X", b));
		        }
		        sha1 = sb.toString();

			} catch (UnsupportedEncodingException e) {}
	    } catch (NoSuchAlgorithmException e) {}
	    return sha1;
	}	
}
