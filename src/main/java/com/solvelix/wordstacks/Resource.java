package com.solvelix.wordstacks;

/**
 * A loaded resource registered by name in StringIdRegistry.resources (lookupResource); a caller that
 * is done with it calls release.
 */
abstract class Resource {
	public abstract int release();
}
