package com.solvelix.wordstacks;

/** A layer group a Notifier keeps (primaryGroup, secondaryGroup); no caller reads a member of it. */
class LayerGroup {
}
