/*
 * No-argument poll hook; HttpRequest3 implements it to detect when a request has finished.
 */
package com.solvelix.wordstacks;

interface Pollable2 {
   void poll();
}
