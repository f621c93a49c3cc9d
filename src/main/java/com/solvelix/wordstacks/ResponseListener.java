/*
 * Receives the HttpRequest3 whose connection has finished; ApiClient implements it.
 */
package com.solvelix.wordstacks;

interface ResponseListener {
   void onResponse(HttpRequest3 request);
}
