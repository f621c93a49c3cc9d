package com.dralatec.traceback.cache;

/**
 * Told when ConfigStore has the layer's configuration.
 */
interface ConfigListener {

    void onConfigLoaded(ConfigStore config);
}
