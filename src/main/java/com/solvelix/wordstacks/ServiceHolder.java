/*
 * Holds a single static CrownsManager reference shared across the package, which is null until
 * assigned.
 */
package com.solvelix.wordstacks;

class ServiceHolder {
   static CrownsManager instance;
}
