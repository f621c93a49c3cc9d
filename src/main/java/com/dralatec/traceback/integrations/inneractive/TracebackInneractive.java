package com.dralatec.traceback.integrations.inneractive;

import android.content.Context;

import com.dralatec.traceback.IAgent;

/**
 * Integration between Traceback agent and IA SDK.
 *
 */
public final class TracebackInneractive extends InneractiveConnector2 {
    // Connector / agent versions:
    public static final String CONNECTOR_VERSION = "3.0.8";
    public static final String MIN_AGENT_VERSION = "4.5.6";

    // IA supported versions:
    public static final String INNERACTIVE_V6_SDK_MAX_SUPPORTED_VERSION = "6.5.6";
    public static final String INNERACTIVE_V6_SDK_MIN_SUPPORTED_VERSION = "6.4.1";
    public static final String INNERACTIVE_V7_SDK_MAX_SUPPORTED_VERSION = "7.2.1";
    public static final String INNERACTIVE_V7_SDK_MIN_SUPPORTED_VERSION = "7.1.0";


    public TracebackInneractive(Context context, IAgent agent) {
        super(context, agent);
    }
}
