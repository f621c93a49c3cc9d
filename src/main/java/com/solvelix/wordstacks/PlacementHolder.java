package com.solvelix.wordstacks;

import com.tapjoy.TJPlacement;

/**
 * Holds a Tapjoy placement and its name. status starts at -1.
 */
class PlacementHolder {
    public int status = -1;            // status code
    public TJPlacement placement = null;     // Tapjoy placement object
    public String placementName = "";  // placement identifier string
}
