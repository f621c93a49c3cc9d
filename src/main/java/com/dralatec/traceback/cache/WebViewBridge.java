package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;

/**
 * This is an helper class that allows to interact with a <code>WebView</code>.
 * It holds an Android <code>WebView</code> object, which is created on the main thread.
 */
public final class WebViewBridge {

	String lastError;

	WebView webView;

	private Handler handler;

	HashMap<String, JsCallback> callbacks = new HashMap<String, JsCallback>();

	public WebViewBridge(final Context context){
		synchronized (this) {
			handler = new Handler(Looper.getMainLooper());
			handler.post(new SafeRunnable() {

				@Override
				public final void safeRun() {
					webView = createWebView(context);
				}
			});
		}
	}

	private WebView createWebView(Context context) {
		WebView wv;
		try {
			wv = new WebView(context);
		} catch (Exception e) {
			lastError = e.getClass().getName() + decode(0, (char) 0, 2).intern() + e.getLocalizedMessage();
			return null;
		}

		wv.setWillNotDraw(true);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName(decode(2, (char) 0, 5).intern());
		wv.setWebChromeClient(new ConsoleChromeClient(WebViewBridge.this));
		wv.addJavascriptInterface(new JsInterface(WebViewBridge.this), decode(7, (char) 0, 13).intern());
		DralatecNetworkBridge.webviewLoadUrl(wv, decode(20, (char) 0, 11).intern());
		return wv;
	}

	final void runOnUiThread(Runnable action) {
		Handler mainHandler = getHandler();
		if ((mainHandler == null) ^ true) {
			if ((Thread.currentThread() != Looper.getMainLooper().getThread()) ^ true) {
				action.run();
			} else {
				mainHandler.post(action);
			}
		}
	}

	/**
	 * Runs a piece of javascript in the <code>WebView</code> and passes its outcome to a callback.<br />
	 * The evaluation is asynchronous: the callback is called once the page hands back a result.
	 * @param callback Callback that receives the result or the error (see {@link JsCallback})
	 * @param format the script to evaluate, formatted together with the params
	 * @param params the values passed with the script; only strings and numeric values are kept
	 */
	final void evaluate(final JsCallback callback, final String format, final Object... params) {
		String script = Formatter.format(format, params);
		runOnUiThread(new EvalCallbackRunnable(this, script, callback));
	}

	private synchronized Handler getHandler() {
		return handler;
	}

	public final void destroy2() {
		runOnUiThread(new DestroyRunnable(this));
	}

	/**
	 * Tears the web view down on the main thread and releases it.
	 */
	static final class DestroyRunnable extends SafeRunnable {

		private static int[] table;

		// SafeDK instrumentation: logs the class initialization and measures its time.
		static {
			Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$4;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.dralatec")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$4;-><clinit>()V");
				initStatics();
				instance.stopMeasure("Lcom/dralatec/traceback/i/bn$4;-><clinit>()V");
			}
		}

		private final WebViewBridge bridge;

		DestroyRunnable(WebViewBridge bridge) {
			this.bridge = bridge;
		}

		@Override
		public final void safeRun() {
			if ((bridge.webView != null) ^ true) return;
			bridge.webView.removeJavascriptInterface(decodeString(new int[]{}, 13).intern());
			DralatecNetworkBridge.webviewLoadUrl(bridge.webView, decodeString(new int[]{}, 11).intern());
			bridge.webView.stopLoading();
			if (Build.VERSION.SDK_INT < 19) {
				bridge.webView.freeMemory();
			}
			bridge.webView.clearHistory();
			bridge.webView.removeAllViews();
			bridge.webView.destroyDrawingCache();
			bridge.webView.destroy();
			bridge.webView = null;
		}

		// Each int holds two chars; every pair of ints is deciphered as one block of four chars.
		private static String decodeString(int[] data, int length) {
			char[] block = new char[4];
			char[] out = new char[data.length << 1];
			int[] keys = table.clone();
			for (int i = 0; i < data.length; i += 2) {
				block[0] = (char) (data[i] >> 16);
				block[1] = (char) data[i];
				block[2] = (char) (data[i + 1] >> 16);
				block[3] = (char) data[i + 1];
				BlockCipher.process(block, keys, false);
				int pos = i << 1;
				out[pos] = block[0];
				out[pos + 1] = block[1];
				out[pos + 2] = block[2];
				out[pos + 3] = block[3];
			}
			return new String(out, 0, length);
		}

		static void initStatics() {
			table = new int[]{};
		}
	}

	/**
	 * Builds the javascript snippet that is loaded into the web view for one evaluation.
	 *
	 * @param requestID  Each javascript execution (that may return value) is identified by a unique
	 *                   token,
	 *                   so that each
	 *                   callback is aligned with its execution.
	 * @param jsToEvaluate Current piece of javascript to evaluate.
	 * @return Compiled javascript snippet.
	 */
	static String buildScript(String requestID, String jsToEvaluate) {
		String clean = jsToEvaluate
				.replace(decode(31, (char) 0, 1).intern(), decode(32, (char) 0x9a45, 2).intern())
				.replace(decode(34, (char) 0, 1).intern(), decode(35, (char) 0x6e79, 2).intern())
				.replace(decode(37, (char) 0x0af4, 2).intern(), decode(39, (char) 0, 3).intern())
				.replace(decode(42, (char) 0, 1).intern(), decode(43, (char) 0xfbc2, 3).intern());

		String script = String.format(decode(46, (char) 0, 126).intern(), decode(7, (char) 0, 13).intern(), requestID, clean,
				decode(172, (char) 0xecdc, 22).intern(),
				decode(7, (char) 0, 13).intern(), requestID,
				decode(172, (char) 0xecdc, 22).intern());

		return script;
	}
	static final class Formatter {

		private static char[] chars;
		private static long key;

		// SafeDK instrumentation: logs the class initialization and measures its time.
		static {
			Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$a;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.dralatec")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$a;-><clinit>()V");
				initStatics();
				instance.stopMeasure("Lcom/dralatec/traceback/i/bn$a;-><clinit>()V");
			}
		}

		public static String format(String format, Object... params) {
			StringBuilder sb = new StringBuilder();
			for (Object param : params) {
				if (sb.length() > 0) {
					sb.append(decode(0, (char) 0x0e84, 2).intern());
				}
				if (param != null) {
					sb.append(quoteValue(param));
				}
			}

			return String.format(decode(2, (char) 0x3d7f, 6).intern(), format, sb);
		}

		private static String quoteValue(Object obj) {
			String res = "";

			// Values that are not strings are kept only if they parse as numbers.
			if ((obj instanceof String) ^ true) {
				try {
					Double.parseDouble(obj.toString());
					res = obj.toString();
				} catch (NumberFormatException e) {
				}
			}
			else {
				String str = ((String) obj)
						.replace(decode(8, (char) 0x7d4b, 1).intern(), decode(9, (char) 0, 2).intern())
						.replace(decode(11, (char) 0, 1).intern(), decode(12, (char) 0x7374, 2).intern())
						.replace(decode(14, (char) 0, 1).intern(), decode(15, (char) 0, 2).intern())
						.replace(decode(17, (char) 0xc0a2, 1).intern(), decode(18, (char) 0, 2).intern());
				res = String.format(decode(20, (char) 0xbf3a, 4).intern(), str);
			}

			return res;
		}

		private static String decode(int index, char seed, int len) {
			char[] dst = new char[len];
			for (int i = 0; i < len; i++) {
				dst[i] = (char) (chars[index + i] ^ i * key ^ seed);
			}
			return new String(dst);
		}

		static void initStatics() {
			chars = new char[]{};
			key = 8621894776711100501L;
		}
	}

	private static char[] chars;
	private static long key;

	private static String decode(int index, char seed, int len) {
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char) (chars[index + i] ^ i * key ^ seed);
		}
		return new String(dst);
	}

	static void initStatics() {
		chars = new char[]{};
		key = 2758303940723483323L;
	}

	// SafeDK instrumentation: logs the class initialization and measures its time.
	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/bn;-><clinit>()V");
		}
	}
}
