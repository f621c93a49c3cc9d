/*
 * Returns ContextReporter when Prode.isEnabled() is true, otherwise FallbackReporter, passing both
 * the same context and event manager.
 */
package com.dralatec.traceback.cache;

import android.content.Context;

public final class ReporterFactory {

    public static Reporter create(Context context, EventManager eventManager) {
        return Prode.isEnabled() ? new Reporter.ContextReporter(context, eventManager) : new Reporter.FallbackReporter(context, eventManager);
    }
}
