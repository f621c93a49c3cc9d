package com.dralatec.traceback;

/**
 * The layer's entry class. Its package roots the layer: ConnectorManager names each connector's
 * class under it (the package, the connector's key in lower case, its class).
 */
public final class DralatecTraceback {

    private DralatecTraceback() {
    }
}
