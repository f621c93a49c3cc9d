/*
 * Callback with a single method that receives an HttpRequest3 event.
 */
package com.solvelix.wordstacks;

interface Listener
{
	void onEvent(HttpRequest3 event);
}
