/*
 * Holds one static SubscriptionManager field that any code in this package can read or replace.
 */
package com.solvelix.wordstacks;

class SharedStateHolder
{
	// Static fields
	static SubscriptionManager sharedState;

}
