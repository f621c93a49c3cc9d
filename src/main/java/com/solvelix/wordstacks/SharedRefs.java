/*
 * Two static HostSession references, both initially null.
 */
package com.solvelix.wordstacks;

class SharedRefs {
  static HostSession first = null;
  static HostSession second = null;
}
