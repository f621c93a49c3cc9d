package com.dralatec.traceback.cache;

import android.webkit.WebViewClient;

import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

/**
 * Finds the field in which a web view keeps its WebViewClient (WebViewHooks): a field whose type is
 * a WebViewClient.
 */
final class ClientChecker implements ObjectFieldChecker {

    @Override
    public boolean check(ObjectField field) {
        return WebViewClient.class.isAssignableFrom(field.getField().getType());
    }
}
