package com.dralatec.traceback.cache;

import android.webkit.WebChromeClient;

import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

/**
 * Finds the field in which a web view keeps its WebChromeClient (WebViewHooks): a field whose type
 * is a WebChromeClient.
 */
final class ChromeChecker implements ObjectFieldChecker {

    @Override
    public boolean check(ObjectField field) {
        return WebChromeClient.class.isAssignableFrom(field.getField().getType());
    }
}
