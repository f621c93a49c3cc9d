package com.solvelix.wordstacks;

/**
 * Callback applied to one JsonObject at a time, returning an int.
 */
interface Visitor {
   int visit(JsonObject visitee);
}
