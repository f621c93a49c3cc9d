/*
 * Callback that receives an int code, an array of PurchaseInfo and a string, and returns an int.
 */
package com.solvelix.wordstacks;

interface ResultHandler2
{
	int handle(int arg0, PurchaseInfo[] arg1, String arg2);
}
