package com.dralatec.traceback.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

public final class PageLoader {

    private Context appContext;
    final NetworkReceiver cache;
    private boolean loaded = false;

    public PageLoader(Context context) {
        appContext = context.getApplicationContext();
        cache = new NetworkReceiver(context.getApplicationContext());
    }

    public final NetworkReceiver getCache() {
        cursor = (counter + 33) % 128;
        NetworkReceiver networkReceiver = this.cache;
        cursor = (counter + 117) % 128;
        return networkReceiver;
    }

    public final void initialize() {
        cursor = (counter + 103) % 128;
        this.cache.unregister();
        this.loaded = true;
        cursor = (counter + 23) % 128;
    }

    @TargetApi(3)
    public final void loadPageJson(final String pageId, final JSONObject json, LoadListener listener) {
        counter = (cursor + 77) % 128;
        if (!TextUtils.isEmpty(pageId)) {
            runTask(listener, new ItemSupplier() {
                @Override
                public EventRecord produce() {
                    return HttpClient.buildEvent(json, pageId);
                }
            });
            return;
        }
        counter = (cursor + 13) % 128;
        LogUtils.LogError(logTag, decodeChars("", new int[]{}, false).intern());
        cursor = (counter + 123) % 128;
    }

    @TargetApi(3)
    public final void loadPage(final String pageId, LoadListener listener) {
        boolean z = TextUtils.isEmpty(pageId);
        int i = 6;
        if (!z) {
            i = 59;
        }
        if (i != 59) {
            counter = (cursor + 117) % 128;
            LogUtils.LogError(logTag, decodeChars("", new int[]{}, false).intern());
            return;
        }
        runTask(listener, new ItemSupplier() {
            @Override
            public EventRecord produce() {
                return HttpClient.fetchEvent(pageId);
            }
        });
        cursor = (counter + 125) % 128;
    }

    static void initKeyTable() {
        keyChars = new char[]{};
    }

    /**
     * Runs the load function in a background task unless {@link #initialize()}
     * has already been called, in which case an error is logged instead.
     *
     * @param listener     Callback for handling task result.
     * @param loadFunction Actual task, implemented as an anonymous inner class instance.
     */
    final void runTask(LoadListener listener, ItemSupplier loadFunction) {
        counter = (cursor + 11) % 128;
        if ((!this.loaded ? 'Y' : ',') == 'Y') {
            TaskExecutor.execute(new LoadTask(this), listener, loadFunction);
            return;
        }
        cursor = (counter + 19) % 128;
        LogUtils.LogError(logTag, decodeChars("", new int[]{}, false).intern());
    }

    /**
     * Decodes a string from the key table: {@code params} holds offset, length,
     * shift and rotation; {@code data} marks the characters that get an extra bit.
     */
    private static String decodeChars(String data, int[] params, boolean reverse) {
        try {
            byte[] bytes = data != null ? data.getBytes("ISO-8859-1") : null;
            int k = 0;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = PageLoader.keyChars;
            char[] source = new char[length];
            System.arraycopy(table, offset, source, 0, length);
            char[] decoded;
            if (bytes != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int n = 0; n < length; n++) {
                    if (bytes[n] == 1) {
                        counter = (cursor + 105) % 128;
                        decoded[n] = (char) ((source[n] << 1) + 1 - previous);
                    } else {
                        decoded[n] = (char) ((source[n] << 1) - previous);
                    }
                    previous = decoded[n];
                }
                counter = (cursor + 21) % 128;
            } else {
                decoded = source;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            char[] result;
            if (reverse) {
                counter = (cursor + 71) % 128;
                result = new char[length];
                for (int n = 0; n < length; n++) {
                    cursor = (counter + 93) % 128;
                    result[n] = decoded[length - n - 1];
                }
                cursor = (counter + 97) % 128;
            } else {
                result = decoded;
            }
            if (shift > 0) {
                for (; k < length; k++) {
                    result[k] -= params[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class LoadTask extends AsyncTask<Object, Object, Object> {
        final PageLoader outer;

        LoadTask(PageLoader paramAdSystem) {
            this.outer = paramAdSystem;
        }

        @Override
        protected final Object doInBackground(Object... paramVarArgs) {
            cursor = (counter + 59) % 128;
            LoadListener adLoadListener = (LoadListener) paramVarArgs[0];
            ItemSupplier loadTask = (ItemSupplier) paramVarArgs[1];
            // Not ready yet: retry once the receiver reports back.
            if (!outer.cache.isConnected()) {
                outer.cache.addListener(new LoadCompleteListener(this, adLoadListener, loadTask));
                return null;
            }
            EventRecord item;
            try {
                item = loadTask.produce();
                if (item == null) {
                    EventLogger.dispatch(new ResultReporter(this, item, adLoadListener));
                    return null;
                }
                String s = HttpClient.serialize(item);
                LogUtils.LogDebug(logTag, unscramble("").intern() + s);
                EventLogger.dispatch(new ResultRunnable(this, adLoadListener, item));
                cursor = (counter + 29) % 128;
            } catch (Exception e) {
                adLoadListener.onError(null, unscramble("").intern() + e.getLocalizedMessage());
                return null;
            }
            return null;
        }

        private static String unscramble(String str) {
            char[] data = null;
            if (str != null) {
                cursor = (counter + 49) % 128;
                data = str.toCharArray();
            }
            char[] result = new char[data.length];
            char[] buffer = new char[2];
            for (int i = 0; i < data.length; i += 2) {
                counter = (cursor + 57) % 128;
                buffer[0] = data[i];
                buffer[1] = data[i + 1];
                CharCipher2.decodePair(buffer, keyA, keyB, keyC, keyD);
                result[i] = buffer[0];
                result[i + 1] = buffer[1];
            }
            final char resSize = result[0];
            String decoded = new String(result, 1, resSize);
            cursor = (counter + 125) % 128;
            return decoded;
        }

        private static int counter = 1;
        private static int cursor;
        private static char keyA = '\u7fc8';
        private static char keyB = '\ub893';
        private static char keyC = '\u8765';
        private static char keyD = '\u678f';

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bz$3;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bz$3;-><clinit>()V");
                initLoadTaskStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bz$3;-><clinit>()V");
            }
        }

        // Nothing to set up beyond the field initializers.
        static void initLoadTaskStatics() {}
    }

    private static final class LoadCompleteListener implements ConnectionListener {
        private LoadTask outer;
        private LoadListener callback;
        private ItemSupplier task;

        LoadCompleteListener(LoadTask outer, LoadListener listener, ItemSupplier task) {
            super();
            this.outer = outer;
            this.callback = listener;
            this.task = task;
        }

        @Override
        public void onConnectivityChanged() {
            outer.outer.cache.removeListener(this);
            outer.outer.runTask(callback, task);
        }
    }

    private static final class ResultRunnable extends SafeRunnable {
        private LoadTask outer;
        private LoadListener callback;
        private EventRecord item;

        ResultRunnable(LoadTask task, LoadListener listener, EventRecord ad) {
            super();
            this.outer = task;
            this.callback = listener;
            this.item = ad;
        }

        @Override
        public final void safeRun() throws Exception {
            callback.onSuccess(item);
        }
    }

    interface ItemSupplier {
        EventRecord produce();
    }

    private static final class ResultReporter extends SafeRunnable {
        private LoadTask outer;
        private LoadListener callback;
        private EventRecord item;

        ResultReporter(LoadTask outer, EventRecord ad, LoadListener listener) {
            super();
            this.outer = outer;
            this.item = ad;
            this.callback = listener;
        }

        @Override
        public final void safeRun() throws Exception {
            cursor = (cursor2 + 65) % 128;
            int i;
            if (item != null) {
                cursor2 = (cursor + 69) % 128;
                i = item.getDetail().getCode();
            } else {
                i = -1;
            }
            callback.onError(
                    item, decodeText(
                            (short) 0, -25, (byte) 0, 1488137735, 641067979
                    ).intern() + i
            );
        }

        private static byte[] string;
        private static short[] intValue;
        private static int cursor = 1;
        private static int cursor2;
        private static int offset;
        private static int offset2;
        private static int operator;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bz$3$3;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bz$3$3;-><clinit>()V");
                initResultReporterStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bz$3$3;-><clinit>()V");
            }
        }

        static void initResultReporterStatics() {
            string = new byte[]{};
            operator = -641067908;
            offset2 = 24;
            offset = -1488137735;
        }

        private static String decodeText(short shortParam, int intParam,
                                         byte byteParam, int intParam2, int intParam3) {
            StringBuilder sb = new StringBuilder();
            int i = offset2 + intParam;
            boolean z = i == -1;
            // A length of -1 means the real length is stored in the table.
            if (z) {
                cursor2 = (cursor + 7) % 128;
                if (string != null) {
                    i = (byte) (string[offset + intParam2] + offset2);
                } else {
                    i = (short) (intValue[offset + intParam2] + offset2);
                    cursor = (cursor2 + 39) % 128;
                }
            }
            if ((i <= 0 ? 'B' : '4') == 52) {
                cursor = (cursor2 + 47) % 128;
                int i3 = intParam2 + i;
                int i4 = offset;
                int i5 = i3 - 2;
                int numerator = i5 + i4 + (z ? 1 : 0);
                char cba = (char) (intParam3 + operator);
                sb.append(cba);
                for (int i6 = 1; i6 < i; i6++) {
                    if (string != null) {
                        cursor = (cursor2 + 81) % 128;
                        byte[] bArr = string;
                        byte b2 = (byte) (bArr[numerator] + shortParam);
                        numerator = numerator - 1;
                        cba += b2 ^ byteParam;
                    } else {
                        short s = (short) (intValue[numerator] + shortParam);
                        numerator = numerator - 1;
                        cba = (char) (cba + (s ^ byteParam));
                    }
                    sb.append(cba);
                    cursor2 = (cursor + 49) % 128;
                }
            }
            return sb.toString();
        }

    }

    static String logTag;
    static int counter = 1;
    static int cursor;
    private static char[] keyChars;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bz;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bz;-><clinit>()V");
            initPageLoaderStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bz;-><clinit>()V");
        }
    }

    static void initPageLoaderStatics() {
        initKeyTable();
        logTag = decodeChars("", new int[]{}, true).intern();
        counter = (cursor + 107) % 128;
    }

}
