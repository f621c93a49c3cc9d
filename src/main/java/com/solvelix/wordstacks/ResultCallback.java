/*
 * Receives the result of a PendingRequest: a success flag, an app id and a token.
 */
package com.solvelix.wordstacks;

interface ResultCallback
{
	int onResult(PendingRequest source, boolean success, String appId, String token);
}
