package com.solvelix.wordstacks;

/** The layer LayerSource.getLayer gives; no caller reads a member of it. */
class LayerRecord {
}
