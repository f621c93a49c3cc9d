package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for GameRequestDialog of the Facebook sharing SDK, which no package registry serves:
 * only the members that the project calls. No dialog is shown and no request is sent.
 */
public class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> to;

        Result(String requestId, List<String> to) {
            this.requestId = requestId;
            this.to = to;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return to;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
    }
}
