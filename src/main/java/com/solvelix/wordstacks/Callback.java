/*
 * Receives a DataRequest2 result through its single accept method.
 */
package com.solvelix.wordstacks;

interface Callback
{
     void accept(DataRequest2 result);
}
