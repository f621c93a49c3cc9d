package com.dralatec.traceback.cache;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecCameraBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.keeva.Base64;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Helper applied to webviews
 */
public final class WebViewHooks {
    private static long key;
    private static WebViewConfig config;
    private static ClientFlags clientFlags;
    private static ClientFlags chromeFlags;
    private static char[] encodedChars;
    // Counters mixed on every call; their parity picks the branch taken.
    static int sequence = 1;
    private static boolean initialized;
    static ModelHolder fieldFinder;
    static int generation;

    static final class ClientFlags {
        private boolean handled;
        private boolean loaded;

        private ClientFlags() {
            this.loaded = false;
            this.handled = false;
        }

        final boolean isLoaded() {
            return this.loaded;
        }

        final void markLoaded() {
            this.loaded = true;
        }

        final boolean isHandled() {
            return this.handled;
        }

        final void markHandled() {
            this.handled = true;
        }
    }

    static class TrackingWebViewClient extends WebViewClient {
        TrackingWebViewClient() {
        }

        @Override
        public void onLoadResource(WebView webView, String str) {
            super.onLoadResource(webView, str);
            CreativeInfoManager.onResourceLoaded("com.dralatec", webView, str);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
            return CreativeInfoManager.onWebViewResponse("com.dralatec", str, super.shouldInterceptRequest(webView, str));
        }
    }

    static final class EmptyWebChromeClient extends WebChromeClient {
        EmptyWebChromeClient() {
        }
    }

    static void initTables() {
        encodedChars = new char[]{};
        key = -3589003682627375175L;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/db;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/db;-><clinit>()V");
            safedk_clinit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/db;-><clinit>()V");
        }
    }

    public static synchronized void setConfig(WebViewConfig valueC) {
        int i = generation + 17;
        sequence = i % 128;
        config = valueC;
        int j = generation + 63;
        sequence = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    private static synchronized WebViewConfig getConfig() {
        int i = generation + 19;
        sequence = i % 128;
        WebViewConfig valueC = config;
        int j = generation + 81;
        sequence = j % 128;
        return valueC;
    }

    public static void loadBase64Page(final WebView webView, final String str) {
        int i = generation + 105;
        sequence = i % 128;
        try {
            Field declaredField = WebView.class.getDeclaredField(unscrambleString(0, '\ua3cb', 9).intern());
            declaredField.setAccessible(true);
            Object obj = declaredField.get(webView);
            Field[] declaredFields = obj.getClass().getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (index < length) {
                Field field = declaredFields[index];
                if (field.getType().getName().endsWith(unscrambleString(9, '\u93b8', 10).intern())) {
                    int j = sequence + 109;
                    generation = j % 128;
                    if (j % 2 != 0) {
                        field.setAccessible(true);
                        Object obj2 = field.get(obj);
                        Field declaredField2 = obj2.getClass().getDeclaredField(unscrambleString(127, '\u0000', 16).intern());
                        declaredField2.setAccessible(true);
                        if (!declaredField2.getBoolean(obj2)) {
                            break;
                        }
                    } else {
                        field.setAccessible(true);
                        Object obj3 = field.get(obj);
                        Field declaredField3 = obj3.getClass().getDeclaredField(unscrambleString(19, '\u0000', 12).intern());
                        declaredField3.setAccessible(true);
                        if (!declaredField3.getBoolean(obj3)) {
                            break;
                        }
                    }
                    // the flag is set on the matching field, so nothing is loaded
                    return;
                }
                index++;
                int j = sequence + 3;
                generation = j % 128;
            }
        } catch (Exception e) {
            // reflection failed: load the page anyway
        }
        DralatecNetworkBridge.webviewLoadUrl(webView, new StringBuilder(unscrambleString(31, '\uca87', 22).intern()).append(Base64.encode(str.getBytes())).append(unscrambleString(53, '\u0000', 4).intern()).toString());
    }

    public static boolean openIntentUrl(WebView webView, String str) {
        try {
            Context context = webView.getContext();
            Intent parseUri;
            try {
                parseUri = Intent.parseUri(str, 1);
            } catch (Exception e) {
                return false;
            }
            parseUri = safedk_Intent_setComponent(safedk_Intent_addCategory(parseUri, unscrambleString(57, '\u0000', 33).intern()), null);
            Intent selector = safedk_Intent_getSelector(parseUri);
            if (selector != null) {
                int i = generation + 55;
                sequence = i % 128;
                safedk_Intent_setComponent(safedk_Intent_addCategory(selector, unscrambleString(57, '\u0000', 33).intern()), null);
                int j = sequence + 115;
                generation = j % 128;
            }
            safedk_Intent_putExtra(parseUri, unscrambleString(90, '\uf384', 34).intern(), context.getPackageName());
            try {
                safedk_Context_startActivity(context, parseUri);
            } catch (ActivityNotFoundException e2) {
                return false;
            }
        } catch (Throwable th) {
            TraceLogger.logError(unscrambleString(124, '\u0785', 19).intern(), unscrambleString(143, '\u57e7', 33).intern(), th, false);
            return false;
        }
        int i = sequence + 91;
        generation = i % 128;
        return true;
    }

    public static WebViewClient findWebViewClient(WebView webView) {
        int i = generation + 25;
        sequence = i % 128;
        if (i % 2 == 0 ? Build.VERSION.SDK_INT >= 126 : Build.VERSION.SDK_INT >= 26) {
            int j = generation + 99;
            sequence = j % 128;
            if (getConfig().useWebViewClientGetter()) {
                int k = generation + 35;
                sequence = k % 128;
                if (k % 2 == 0) {
                    WebViewClient webViewClient = webView.getWebViewClient();
                    int length = ((Object[]) null).length;
                    return webViewClient;
                }
                return webView.getWebViewClient();
            }
        }
        initClients(webView.getContext());
        ObjectField objectField = findObjectField(webView, new ClientChecker(), clientFlags);
        if (objectField == null) {
            throw new RuntimeException(unscrambleString(176, '\ud97d', 33).intern());
        }
        return (WebViewClient) objectField.getValue();
    }

    public static WebChromeClient findWebChromeClient(WebView webView) {
        int i = generation + 115;
        sequence = i % 128;
        if (Build.VERSION.SDK_INT >= 26) {
            int j = sequence + 81;
            generation = j % 128;
            if (getConfig().useWebChromeClientGetter()) {
                int k = generation + 21;
                sequence = k % 128;
                return webView.getWebChromeClient();
            }
        }
        initClients(webView.getContext());
        ObjectField objectField = findObjectField(webView, new ChromeChecker(), chromeFlags);
        if (objectField == null) {
            throw new RuntimeException(unscrambleString(209, '\u0000', 35).intern());
        }
        WebChromeClient value = (WebChromeClient) objectField.getValue();
        int j = generation + 37;
        sequence = j % 128;
        return value;
    }

    private static void initClients(Context context) {
        int i = sequence + 109;
        generation = i % 128;
        if (i % 2 != 0) {
            boolean pending = initialized;
            int quotient = 48 / 0;
            if (!pending) {
                int j = sequence + 105;
                generation = j % 128;
                return;
            }
        } else if (!initialized) {
            int j = sequence + 105;
            generation = j % 128;
            return;
        }
        initialized = false;
        try {
            // probe webview used to learn where the clients are stored
            WebView webView = new WebView(context);
            WrappedWebViewClient wrappedWebViewClient = new WrappedWebViewClient(null, new TrackingWebViewClient());
            webView.setWebViewClient(wrappedWebViewClient);
            WrappedWebChromeClient wrappedWebChromeClient = new WrappedWebChromeClient(null, new EmptyWebChromeClient());
            webView.setWebChromeClient(wrappedWebChromeClient);
            clientFlags = locateClientFlags(webView, wrappedWebViewClient, new ClientChecker());
            chromeFlags = locateClientFlags(webView, wrappedWebChromeClient, new ChromeChecker());
            return;
        } catch (Throwable e) {
            TraceLogger.logError(unscrambleString(124, '\u0785', 19).intern(), unscrambleString(244, '\u0000', 32).intern(), e, false);
        }
        int j = sequence + 105;
        generation = j % 128;
    }

    private static <T> ClientFlags locateClientFlags(WebView webView, T t, ObjectFieldChecker objectFieldChecker) {
        ClientFlags clientFlags = new ClientFlags();
        List<String> fieldFilters = getConfig().getWebViewFieldFilters();
        int searchDepth = getConfig().getWebViewSearchDepth();
        ObjectField objectField = fieldFinder.getSettings().findField(webView, objectFieldChecker, new ReflectFieldGetter(), fieldFilters, searchDepth, true);
        if (objectField != null) {
            int i = sequence + 51;
            generation = i % 128;
            Object value = objectField.getValue();
            if (value == t) {
                int j = generation + 21;
                sequence = j % 128;
                if (j % 2 == 0) {
                    clientFlags.markLoaded();
                    int quotient = 98 / 0;
                } else {
                    clientFlags.markLoaded();
                }
            } else {
                List<String> clientFilters = getConfig().getClientFieldFilters();
                int clientDepth = getConfig().getClientSearchDepth();
                ObjectField nestedField = fieldFinder.getSettings().findField(value, objectFieldChecker, new ReflectFieldGetter(), clientFilters, clientDepth, true);
                if (nestedField != null) {
                    int j = generation + 71;
                    sequence = j % 128;
                    if (nestedField.getValue() == t) {
                        clientFlags.markHandled();
                    }
                }
            }
        }
        return clientFlags;
    }

    private static <T> ObjectField<T> findObjectField(WebView webView, ObjectFieldChecker objectFieldChecker, ClientFlags clientFlags) {
        int i = sequence + 13;
        generation = i % 128;
        try {
            boolean found;
            if (i % 2 == 0) {
                found = clientFlags.isLoaded();
            } else {
                found = clientFlags.isLoaded();
                int length = ((Object[]) null).length;
            }
            if (!found) {
                int j = sequence + 85;
                generation = j % 128;
                found = clientFlags.isHandled();
            }
            if (!found) {
                return null;
            }
            List<String> fieldFilters = getConfig().getWebViewFieldFilters();
            int searchDepth = getConfig().getWebViewSearchDepth();
            ObjectField<T> objectField = fieldFinder.getSettings().findField(webView, objectFieldChecker, new ReflectFieldGetter(), fieldFilters, searchDepth, true);
            if (!clientFlags.isHandled() || objectField == null) {
                return objectField;
            }
            Object value = objectField.getValue();
            if (value == null || value.getClass().equals(objectField.getField().getType())) {
                return objectField;
            }
            // the field holds a wrapper: look for the client inside it
            List<String> clientFilters = getConfig().getClientFieldFilters();
            int clientDepth = getConfig().getClientSearchDepth();
            objectField = fieldFinder.getSettings().findField(value, objectFieldChecker, new ReflectFieldGetter(), clientFilters, clientDepth, true);
            int k = sequence + 77;
            generation = k % 128;
            return objectField;
        } catch (Throwable th) {
            TraceLogger.logError(unscrambleString(124, '\u0785', 19).intern(), unscrambleString(276, '\ue2bd', 26).intern(), th, false);
            return null;
        }
    }

    private static String unscrambleString(int offset, char mask, int length) {
        int i = generation + 97;
        sequence = i % 128;
        char[] chars;
        int index;
        if (i % 2 == 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        while (index < length) {
            int j = generation + 23;
            sequence = j % 128;
            if (j % 2 != 0) {
                chars[index] = (char) (encodedChars[offset + index] ^ index * key ^ mask);
                index++;
                continue;
            }
            chars[index] = (char) (encodedChars[offset + index] * (index ^ key) * mask);
            index += 92;
        }
        return new String(chars);
    }

    static void safedk_clinit() {
        initTables();
        initialized = true;
        clientFlags = new ClientFlags();
        chromeFlags = new ClientFlags();
        fieldFinder = new ModelHolder();
        config = new WebViewConfig();
        int i = generation + 119;
        sequence = i % 128;
        if (i % 2 == 0) {
            ((WebViewHooks) null).hashCode();
        }
    }

    public static Intent safedk_Intent_addCategory(Intent intent, String str) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addCategory(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent != null) {
            return intent.addCategory(str);
        }
        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }

    public static Intent safedk_Intent_getSelector(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getSelector()Landroid/content/Intent;");
        if (intent != null) {
            return intent.getSelector();
        }
        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }

    public static Intent safedk_Intent_putExtra(Intent intent, String str, String str2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent != null) {
            return intent.putExtra(str, str2);
        }
        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }

    public static Intent safedk_Intent_setComponent(Intent intent, ComponentName componentName) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setComponent(Landroid/content/ComponentName;)Landroid/content/Intent;");
        if (intent != null) {
            return intent.setComponent(componentName);
        }
        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
    }

    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "com.dralatec");
            DralatecCameraBridge.activityStartActivity(context, intent);
        }
    }
}
