/*
 * Forwards every WebView chrome callback twice: first to a delegate client inside a try block that
 * logs and discards any Exception, then to the wrapped client if there is one, or to the base
 * WebChromeClient behaviour if there is not. Results returned to the WebView come only from the
 * wrapped client or the base class, and whatever the delegate returns is dropped. Both clients are
 * set only by the constructor and are shared by every callback. A static initializer loads a
 * character table and key that decodeString reads to build the log messages, so that loading must
 * finish before any delegate failure can be logged.
 */
package com.dralatec.traceback.cache;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.WebChromeClientWrapper;

import java.nio.ByteBuffer;

/**
 * Sits between a user implementation of a {@link WebChromeClient} and the WebView.
 * Every callback is first passed to a delegate client, whose failures are logged,
 * and then to the wrapped client, or to the default implementation when there is none.
 */

public final class WrappedWebChromeClient extends WebChromeClient implements WebChromeClientWrapper {


	/**
	 * May be null; every callback checks it and falls back to the superclass implementation when
	 * it is.
	 */
	private WebChromeClient wrapped;
	/**
	 * Never null-checked: with a null delegate each call throws NullPointerException inside the
	 * try block, which is caught and logged like any other delegate failure, so the wrapped client
	 * is still reached.
	 */
	private WebChromeClient delegate;

	/**
	 * Stores both references exactly as given, with no validation; the effects of a null argument
	 * are described on the fields.
	 */
	public WrappedWebChromeClient(WebChromeClient wrapped, WebChromeClient delegate) {
		this.wrapped = wrapped;
		this.delegate = delegate;
	}

	/**
	 * Returns the wrapped client unchanged, which is null when every callback falls back to the
	 * base class.
	 */
	@Override
	public final WebChromeClient getWrappedWebChromeClient() {
		return wrapped;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// The delegate always runs first and cannot stop the wrapped call: any Exception it throws
		// is logged with false as the last argument and then dropped, while an Error still
		// propagates. Each log call pairs a message shared by all callbacks (offset 0, 31 chars)
		// with one specific to this callback.
		try { delegate.onProgressChanged(view, newProgress); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(31, '\0', 38).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onProgressChanged(view, newProgress);
		} else {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		try { delegate.onReceivedTitle(view, title); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(69, '\0', 36).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onReceivedTitle(view, title);
		} else {
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		try { delegate.onReceivedIcon(view, icon); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(105, '\0', 35).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onReceivedIcon(view, icon);
		} else {
			super.onReceivedIcon(view, icon);
		}
	}

	@Override
	public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		try { delegate.onReceivedTouchIconUrl(view, url, precomposed); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(140, '\u8ea4', 43).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onReceivedTouchIconUrl(view, url, precomposed);
		} else {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		try { delegate.onShowCustomView(view, callback); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(183, '\uae63', 37).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onShowCustomView(view, callback);
		} else {
			super.onShowCustomView(view, callback);
		}
	}

	@Deprecated
	@Override
	public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		try { delegate.onShowCustomView(view, requestedOrientation, callback); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(183, '\uae63', 37).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onShowCustomView(view, requestedOrientation, callback);
		} else {
			super.onShowCustomView(view, requestedOrientation, callback);
		}
	}

	@Override
	public final void onHideCustomView() {
		try { delegate.onHideCustomView(); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(220, '\uc9c5', 37).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onHideCustomView();
		} else {
			super.onHideCustomView();
		}
	}

	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// The delegate's boolean is ignored; only the wrapped client, or the base class when there
		// is none, decides whether the window request is handled, even though resultMsg is passed
		// to both.
		try { delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(257, '\0', 35).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		} else {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}

	@Override
	public final void onRequestFocus(WebView view) {
		try { delegate.onRequestFocus(view); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(292, '\ucb03', 35).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onRequestFocus(view);
		} else {
			super.onRequestFocus(view);
		}

	}

	@Override
	public final void onCloseWindow(WebView window) {
		try { delegate.onCloseWindow(window); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(327, '\0', 34).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onCloseWindow(window);
		} else {
			super.onCloseWindow(window);
		}
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The delegate and the wrapped client receive the same JsResult, but only the second
		// call's return value reaches the WebView; the same holds for the confirm, prompt and
		// before-unload dialogs below.
		try { delegate.onJsAlert(view, url, message, result); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(361, '\0', 30).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onJsAlert(view, url, message, result);
		} else {
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		try { delegate.onJsConfirm(view, url, message, result); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(391, '\0', 32).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onJsConfirm(view, url, message, result);
		} else {
			return super.onJsConfirm(view, url, message, result);
		}

	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		try { delegate.onJsPrompt(view, url, message, defaultValue, result); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(423, '\0', 31).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onJsPrompt(view, url, message, defaultValue, result);
		} else {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	@Override
	public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		try { delegate.onJsBeforeUnload(view, url, message, result); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(454, '\u3de4', 37).intern(), e, false); }

		if (wrapped != null) {
			return wrapped.onJsBeforeUnload(view, url, message, result);
		} else {
			return super.onJsBeforeUnload(view, url, message, result);
		}
	}

	@Deprecated
	@Override
	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		try { delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(491, '\u9e48', 44).intern(), e, false); }

		if (wrapped != null) {
			wrapped.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
		} else {
			super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
		}
	}

	@Deprecated
	@Override
	public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// Deprecated overrides follow the same delegate-then-wrapped order; the annotation marks
		// the override but does not change the forwarding.
		try { delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(535, '\0', 45).intern(), e, false); }

		if (wrapped != null) {
			wrapped.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		} else {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		try { delegate.onGeolocationPermissionsShowPrompt(origin, callback); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(580, '\0', 55).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onGeolocationPermissionsShowPrompt(origin, callback);
		} else {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	@Override
	public final void onGeolocationPermissionsHidePrompt() {
		try { delegate.onGeolocationPermissionsHidePrompt(); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(635, '\0', 55).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onGeolocationPermissionsHidePrompt();
		} else {
			super.onGeolocationPermissionsHidePrompt();
		}
	}

	@Override
	public final void onPermissionRequest(PermissionRequest request) {
		try { delegate.onPermissionRequest(request); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(690, '\ufb7d', 40).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onPermissionRequest(request);
		} else {
			super.onPermissionRequest(request);
		}
	}

	@Override
	public final void onPermissionRequestCanceled(PermissionRequest request) {
		try { delegate.onPermissionRequestCanceled(request); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(730, '\u329b', 48).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onPermissionRequestCanceled(request);
		} else {
			super.onPermissionRequestCanceled(request);
		}
	}

	@Deprecated
	@Override
	public final boolean onJsTimeout() {
		// The delegate's answer on whether to interrupt the script is discarded in the same way.
		try { delegate.onJsTimeout(); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(778, '\0', 32).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onJsTimeout();
		} else {
			return super.onJsTimeout();
		}
	}

	@Deprecated
	@Override
	public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
		try { delegate.onConsoleMessage(message, lineNumber, sourceID); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(810, '\u37ff', 37).intern(), e, false); }
		if (wrapped != null) {
			wrapped.onConsoleMessage(message, lineNumber, sourceID);
		} else {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		try { delegate.onConsoleMessage(consoleMessage); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(810, '\u37ff', 37).intern(), e, false); }
		// The early return replaces the if/else used elsewhere: the base call is skipped whenever
		// a wrapped client exists.
		if (wrapped != null) {
			return wrapped.onConsoleMessage(consoleMessage);
		}
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final Bitmap getDefaultVideoPoster() {
		// The delegate's Bitmap is computed and thrown away; the poster returned comes only from
		// the wrapped client or the base class.
		try { delegate.getDefaultVideoPoster(); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(847, '\0', 42).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.getDefaultVideoPoster();
		} else {
			return super.getDefaultVideoPoster();
		}
	}

	@Override
	public final View getVideoLoadingProgressView() {
		// As with the poster, the delegate's View is discarded and never attached anywhere by this
		// method.
		try { delegate.getVideoLoadingProgressView(); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(889, '\0', 48).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.getVideoLoadingProgressView();
		} else {
			return super.getVideoLoadingProgressView();
		}
	}

	@Override
	public final void getVisitedHistory(ValueCallback<String[]> callback) {
		// The same ValueCallback is handed to both clients, so either of them may invoke it.
		try { delegate.getVisitedHistory(callback); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(937, '\0', 38).intern(), e, false); }
		if (wrapped != null) {
			wrapped.getVisitedHistory(callback);
		} else {
			super.getVisitedHistory(callback);
		}
	}

	@Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// This callback's message takes the last slice of the table: offset 975 plus 38 chars ends
		// exactly at index 1012 of the 1013-char table.
		try { delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams); } catch (Exception e) { TraceLogger.logError(decodeString(0, '\0', 31).intern(), decodeString(975, '\u7a8d', 38).intern(), e, false); }
		if (wrapped != null) {
			return wrapped.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		} else {
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
	}

	static {
		// Runs once, when the class is initialized and before any instance exists; this debug line
		// is written whether or not the SDK is enabled.
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bd;-><clinit>()V");
		// The table and key are loaded only when this check passes; otherwise decodeTable stays
		// null and decodeKey stays 0.
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			// The start and stop measurements enclose only initStatics and use the same signature
			// string in both calls.
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bd;-><clinit>()V");
			WrappedWebChromeClient.initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/bd;-><clinit>()V");
		}
	}

	/**
	 * Generic erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown
	 * without being declared. The RuntimeException return type lets callers write "throw
	 * rethrow(ex)", so the compiler treats that path as ending there.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		throw (T)throwable;
	}

	// Decodes a string from the shared character table, XOR-ing each char with its index times the key and with the given char key.
	private static String decodeString(final int offset, final char key, final int length) {
		// The caller must keep offset + length within decodeTable.length; every call in this class
		// stays within 0..1012.
		final char[] chars = new char[length];
		for (int index = 0; index < length; index++) {
			// index * decodeKey is a long product; XOR with the char key widens it to long, and
			// the int then char casts keep only the low 16 bits, so overflow in the product is
			// harmless. At index 0 only the table char and key contribute.
			chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ key);
		}
		return new String(chars);
	}

	static void initStatics() {
		try {
			// 1013 chars is exactly the span used by the log calls, whose highest slice ends at
			// 975 + 38.
			final char[] value = new char[1013];
			// asCharBuffer reads each pair of bytes as one big-endian char (ByteBuffer's default
			// order), so the string must provide at least 2026 bytes, or get throws
			// BufferUnderflowException before anything is assigned.
			ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(value, 0, 1013);
			WrappedWebChromeClient.decodeTable = value;
			// The key is set after the table, so if the conversion throws, neither static field
			// changes.
			WrappedWebChromeClient.decodeKey = 7525845954222030313L;
		}
		catch (Throwable ex) {
			// Any failure, including UnsupportedEncodingException, leaves unchecked; when thrown
			// from the static initializer, a non-Error throwable reaches callers wrapped in
			// ExceptionInInitializerError.
			throw rethrow(ex);
		}
	}

	/**
	 * Filled only by initStatics and read only by decodeString; null until initStatics succeeds.
	 */
	private static char[] decodeTable;
	/**
	 * Multiplied by each char's position in decodeString, so chars at different indexes of one
	 * message are altered by different amounts.
	 */
	private static long decodeKey;
}
