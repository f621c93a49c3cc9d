/*
 * Public entry class for the Facebook integration: it passes the context and agent to
 * TracebackFacebookBase and exposes the agent, SDK and connector version strings as constants.
 */
package com.dralatec.traceback.integrations.facebook;

import android.content.Context;

import com.dralatec.traceback.IAgent;

final public class TracebackFacebook extends TracebackFacebookBase {

    public final static String MIN_AGENT_VERSION = "4.0.0";
    public final static String SDK_MIN_SUPPORTED_VERSION = "4.22.0";
    public final static String SDK_MAX_SUPPORTED_VERSION = "5.1.0";
    public final static String CONNECTOR_VERSION = "4.0.6";

    public TracebackFacebook(final Context context, final IAgent agent) {
        super(context, agent);
    }

}
