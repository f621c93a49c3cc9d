package com.dralatec.traceback;

import android.content.Context;

import com.dralatec.traceback.cache.SessionId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A connector made of several connectors (one per variant of an SDK found in the app): the
 * first one added gives the names and versions, every one is initialized, configured and shut
 * down.
 */
public abstract class DralatecMultiConnector implements IConnector {

    private final Context context;
    private final IAgent agent;
    private final List<IConnector> connectors = new CopyOnWriteArrayList<IConnector>();

    public DralatecMultiConnector(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    public IAgent getAgent() {
        return agent;
    }

    public Context getContext() {
        return context;
    }

    protected void addConnector(IConnector connector) {
        connectors.add(connector);
    }

    private IConnector first() {
        return connectors.get(0);
    }

    @Override
    public void initialize() {
        for (IConnector connector : connectors) {
            connector.initialize();
        }
    }

    @Override
    public void setConfig(SessionId session) {
        for (IConnector connector : connectors) {
            connector.setConfig(session);
        }
    }

    @Override
    public void shutdown() {
        for (IConnector connector : connectors) {
            connector.shutdown();
        }
    }

    @Override
    public String getConnectorName() {
        return first().getConnectorName();
    }

    @Override
    public String getConnectorDisplayName() {
        return first().getConnectorDisplayName();
    }

    @Override
    public String getConnectorVersion() {
        return first().getConnectorVersion();
    }

    @Override
    public String getSdkVersion() {
        return first().getSdkVersion();
    }

    @Override
    public String getMinSdkVersion() {
        return first().getMinSdkVersion();
    }

    @Override
    public String getMaxSdkVersion() {
        return first().getMaxSdkVersion();
    }

    @Override
    public String getMinAgentVersion() {
        return first().getMinAgentVersion();
    }
}
