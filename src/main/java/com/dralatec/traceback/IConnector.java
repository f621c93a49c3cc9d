package com.dralatec.traceback;

import com.dralatec.traceback.cache.SessionId;

/**
 * A connector of the layer to one SDK: ConnectorManager loads it by name, checks its versions,
 * initializes it, hands it the session's configuration and shuts it down.
 */
public interface IConnector {

    void initialize();

    void setConfig(SessionId session);

    void shutdown();

    String getConnectorName();

    String getConnectorDisplayName();

    String getConnectorVersion();

    String getSdkVersion();

    String getMinSdkVersion();

    String getMaxSdkVersion();

    String getMinAgentVersion();
}
