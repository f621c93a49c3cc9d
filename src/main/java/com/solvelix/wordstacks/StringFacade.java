/*
 * Two static pass-throughs to DeviceIdProvider: one returns a device id and the other syncs one.
 */
package com.solvelix.wordstacks;

class StringFacade
{
   public static String defaultLabel() {
      return DeviceIdProvider.getDeviceId2();
   }

   public static void resetDefaults() {
      DeviceIdProvider.syncOpenUdid();
   }
}
