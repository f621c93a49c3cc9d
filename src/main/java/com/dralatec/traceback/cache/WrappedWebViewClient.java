package com.dralatec.traceback.cache;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.traceback.WebViewClientWrapper;

/**
 * Sits between a user implementation of a {@link WebViewClient} and the WebView, as
 * WrappedWebChromeClient does for the chrome client: every callback is first passed to a delegate
 * client, whose failures are dropped, and then to the wrapped client, or to the default
 * implementation when there is none. A url is overridden when either client overrides it.
 */
public final class WrappedWebViewClient extends WebViewClient implements WebViewClientWrapper {

	private WebViewClient wrapped;
	private WebViewClient delegate;

	public WrappedWebViewClient(WebViewClient wrapped, WebViewClient delegate) {
		this.wrapped = wrapped;
		this.delegate = delegate;
	}

	@Override
	public final WebViewClient getWrappedWebViewClient() {
		return wrapped;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		try { delegate.onPageStarted(view, url, favicon); } catch (Exception e) { }
		if (wrapped != null) {
			wrapped.onPageStarted(view, url, favicon);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		try { delegate.onPageFinished(view, url); } catch (Exception e) { }
		if (wrapped != null) {
			wrapped.onPageFinished(view, url);
		} else {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		try { delegate.onLoadResource(view, url); } catch (Exception e) { }
		if (wrapped != null) {
			wrapped.onLoadResource(view, url);
		} else {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		try { handled = delegate.shouldOverrideUrlLoading(view, url); } catch (Exception e) { }
		if (wrapped != null) {
			return wrapped.shouldOverrideUrlLoading(view, url) || handled;
		}
		return super.shouldOverrideUrlLoading(view, url) || handled;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		boolean handled = false;
		try { handled = delegate.shouldOverrideUrlLoading(view, request); } catch (Exception e) { }
		if (wrapped != null) {
			return wrapped.shouldOverrideUrlLoading(view, request) || handled;
		}
		return super.shouldOverrideUrlLoading(view, request) || handled;
	}

	// The wrapped client's response wins; the delegate's is taken when the wrapped one gives none.
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse response = null;
		try { response = delegate.shouldInterceptRequest(view, url); } catch (Exception e) { }
		WebResourceResponse own = wrapped != null ? wrapped.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
		return own != null ? own : response;
	}
}
