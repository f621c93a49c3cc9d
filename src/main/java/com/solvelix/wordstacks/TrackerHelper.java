/*
 * Adds each helper to one lazily created shared MarkerList, then clears SessionHolder.ready and
 * opens a session under the given name.
 */
package com.solvelix.wordstacks;

class TrackerHelper implements Marker {
   static MarkerList sharedInstance = null;

   public final TrackerHelper trackEvent(String name, String value, boolean flag) {
      if (sharedInstance == null) {
         MarkerList list = new MarkerList();
         list.self();
         sharedInstance = list;
         list.update(true);
      }

      sharedInstance.add(this);
      SessionHolder.ready = false;
      SessionHolder.getInstance().open(name);
      return this;
   }
}
