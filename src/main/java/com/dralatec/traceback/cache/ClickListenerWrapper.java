package com.dralatec.traceback.cache;

import android.view.View;

import com.dralatec.traceback.LogUtils;

/**
 * A view's click listener with the agent's listener put before it (TracebackAgent
 * .replaceOnClickListener), as ChainedTouchListener does for touches: a click goes to the agent's
 * listener first, whose failure is logged and doesn't stop the click, then to the view's own.
 */
final class ClickListenerWrapper implements View.OnClickListener {

    private View.OnClickListener first;
    private View.OnClickListener second;

    ClickListenerWrapper(View.OnClickListener first, View.OnClickListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        try {
            second.onClick(v);
        } catch (Exception ex) {
            LogUtils.LogError("ClickListenerWrapper", "click listener failed", ex);
        }
        if (first != null) {
            first.onClick(v);
        }
    }
}
