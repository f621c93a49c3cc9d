/*
 * Opens a UserVoice SDK screen on the Android UI thread: the feedback forum or main portal, or the
 * contact form. It builds a Config from the site and an optional key and secret. It identifies the
 * user only when id, name and email are all non-empty. It then attaches device and user details as
 * custom fields, initialises the SDK and launches the screen, in that fixed order. Every SDK call
 * goes through a wrapper that logs it and returns early when DexBridge reports the SDK disabled.
 * Otherwise the wrapper surrounds the call with StartTimeStats start and stop measurements.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.HashMap;
import java.util.Map;

class UserVoiceHelper {
    /**
     * forum picks launchForum instead of launchUserVoice. The method returns as soon as the work
     * is queued, so the caller never sees whether the screen opened.
     */
    public static void showUserVoice(final boolean forum, final String subdomain, final String apiKey, final String apiSecret,
                                     final int tabBackgroundColor, final String appVersion, final String userEmail, final String userName, final String userId, final String userVal, final String userMessage) {
        // The activity is fetched on the calling thread. Everything else runs later inside the
        // Runnable on the UI thread.
        Activity activity = BBAndroidGame.getGame().getActivity();

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    Config config = null;
                    // A keyed config is used only when both key and secret are non-empty. Null
                    // arguments throw inside the try, and the catch logs that, so
                    // nothing is shown.
                    if(apiKey.length() > 0 && apiSecret.length() > 0)
                    {
                        config = sdkCreateKeyedConfig(subdomain, apiKey, apiSecret);
                    }
                    else {
                        config = sdkCreateConfig(subdomain);
                    }

                    // Identification needs all three values. When any of them is empty the user
                    // stays anonymous, but the custom fields below are still sent.
                    if (userId.length() > 0 && userName.length() > 0 && userEmail.length() > 0) {
                        sdkIdentifyUser(config, userId, userName, userEmail);
                    }

                    // The keys user_id, current_username, app_version, os_version, device and
                    // user_val are always present, even when their values are empty strings. The
                    // Android release string and device model come from Build.
                    Map<String, Object> custom_fields = new HashMap<String, Object>();
                    custom_fields.put("user_id", userId);
                    custom_fields.put("current_username", userName);
                    custom_fields.put("app_version", appVersion);
                    custom_fields.put("os_version", android.os.Build.VERSION.RELEASE);
                    custom_fields.put("device", android.os.Build.MODEL);
                    custom_fields.put("user_val", userVal);
                    // The game key is added only when there is a message, so an empty message
                    // leaves the field out entirely.
                    if (userMessage.length() > 0) {
                        custom_fields.put("game", userMessage);
                    }

                    sdkSetCustomFields(config, custom_fields);

                    // All settings are applied to the config before init receives it. The chosen
                    // screen is launched last.
                    sdkInit(config, activity);
                    if (forum) {
                        sdkLaunchForum(activity);
                    } else {
                        sdkLaunchUserVoice(activity);
                    }
                } catch (Exception e) {
                    Log.e("UserVoiceHelper", "showUserVoice failed", e);
                }
            }
        });
    }

    /**
     * Same sequence as showUserVoice, but it always opens the contact form and takes no forum flag
     * or tab colour. Errors are logged under "showContactUs failed" rather than thrown.
     */
    public static void showContactUs(final String subdomain, final String apiKey, final String apiSecret,
                                     final String appVersion, final String userEmail, final String userName, final String userId, final String userVal, final String userMessage) {

        Activity activity = BBAndroidGame.getGame().getActivity();

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    Config config = null;
                    // As in showUserVoice, a keyed config needs both the key and the secret to be
                    // non-empty. Otherwise only the subdomain is used.
                    if(apiKey.length() > 0 && apiSecret.length() > 0)
                    {
                        config = sdkCreateKeyedConfig(subdomain, apiKey, apiSecret);
                    }
                    else {
                        config = sdkCreateConfig(subdomain);
                    }

                    if (userId.length() > 0 && userName.length() > 0 && userEmail.length() > 0) {
                        sdkIdentifyUser(config, userId, userName, userEmail);
                    }

                    Map<String, Object> custom_fields = new HashMap<String, Object>();
                    custom_fields.put("user_id", userId);
                    custom_fields.put("current_username", userName);
                    custom_fields.put("app_version", appVersion);
                    custom_fields.put("os_version", android.os.Build.VERSION.RELEASE);
                    custom_fields.put("device", android.os.Build.MODEL);
                    custom_fields.put("user_val", userVal);
                    if (userMessage.length() > 0) {
                        custom_fields.put("game", userMessage);
                    }

                    sdkSetCustomFields(config, custom_fields);

                    sdkInit(config, activity);
                    sdkLaunchContactUs(activity);
                } catch (Exception e) {
                    Log.e("UserVoiceHelper", "showContactUs failed", e);
                }
            }

        });

    }

    // SafeDK-measured wrappers around the UserVoice SDK calls; they do nothing while the SDK is disabled
    public static void sdkIdentifyUser(Config config, String id, String name, String email) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/Config;->identifyUser(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // When this check fails, the create wrappers have already returned null. Each later
        // wrapper checks the same flag first, so that null config is never dereferenced here.
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        // The same signature string is used to start and stop the measurement, which ties the two
        // calls together.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/Config;->identifyUser(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        config.identifyUser(id, name, email);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/Config;->identifyUser(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Returns null, not a Config, when the SDK is disabled. Callers pass that null on to the other
     * wrappers, which then return early.
     */
    public static Config sdkCreateKeyedConfig(String site, String key, String secret) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        Config config = new Config(site, key, secret);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        return config;
    }

    /**
     * Same contract as sdkCreateKeyedConfig, but the config is built from the site alone.
     */
    public static Config sdkCreateConfig(String site) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;)V");
        Config config = new Config(site);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/Config;-><init>(Ljava/lang/String;)V");
        return config;
    }

    /**
     * The raw Map is handed to Config.setCustomFields unchanged, after the enabled check.
     */
    public static void sdkSetCustomFields(Config config, Map fields) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/Config;->setCustomFields(Ljava/util/Map;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/Config;->setCustomFields(Ljava/util/Map;)V");
        config.setCustomFields(fields);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/Config;->setCustomFields(Ljava/util/Map;)V");
    }

    /**
     * The SDK is initialised with the config and the activity as context. Both launch helpers are
     * called only after this in the flows above.
     */
    public static void sdkInit(Config config, Context context) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/UserVoice;->init(Lcom/uservoice/uservoicesdk/Config;Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/UserVoice;->init(Lcom/uservoice/uservoicesdk/Config;Landroid/content/Context;)V");
        UserVoice.init(config, context);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/UserVoice;->init(Lcom/uservoice/uservoicesdk/Config;Landroid/content/Context;)V");
    }

    /**
     * Opens the forum screen. It is reached only from showUserVoice when forum is true.
     */
    public static void sdkLaunchForum(Context context) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/UserVoice;->launchForum(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/UserVoice;->launchForum(Landroid/content/Context;)V");
        UserVoice.launchForum(context);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/UserVoice;->launchForum(Landroid/content/Context;)V");
    }

    /**
     * Opens the main portal screen. It is reached from showUserVoice when forum is false.
     */
    public static void sdkLaunchUserVoice(Context context) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/UserVoice;->launchUserVoice(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/UserVoice;->launchUserVoice(Landroid/content/Context;)V");
        UserVoice.launchUserVoice(context);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/UserVoice;->launchUserVoice(Landroid/content/Context;)V");
    }

    /**
     * Opens the contact form. It is reached only from showContactUs.
     */
    public static void sdkLaunchContactUs(Context context) {
        Logger.d("UserVoice|SafeDK: Call> Lcom/uservoice/uservoicesdk/UserVoice;->launchContactUs(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.uservoice.uservoicesdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.uservoice.uservoicesdk",
                "Lcom/uservoice/uservoicesdk/UserVoice;->launchContactUs(Landroid/content/Context;)V");
        UserVoice.launchContactUs(context);
        instance.stopMeasure("Lcom/uservoice/uservoicesdk/UserVoice;->launchContactUs(Landroid/content/Context;)V");
    }

    public static void doNothing(String message)
    {
    }
}
