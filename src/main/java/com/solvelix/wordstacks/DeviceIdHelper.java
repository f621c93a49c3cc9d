/*
 * Picks a device identifier from a chain of sources and stops at the first acceptable one. It
 * tries OpenUDID when its manager is initialized and returns a non-empty value, then the telephony
 * device id, the hardware serial and ANDROID_ID, and each of those three must pass isUsableId. Any
 * exception from a lookup is swallowed and the next source is tried. The result is the empty
 * string when no source qualifies.
 */
package com.solvelix.wordstacks;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solvelix.engine.OpenUDID.OpenUDID_manager;

class DeviceIdHelper
{
   /**
    * Passes the game context to the OpenUDID manager; getDeviceId reads OpenUDID only once that
    * manager reports it is initialized.
    */
   public static void syncOpenUdid()
   {
      OpenUDID_manager.sync(BBAndroidGame.getGame().getContext());
   }

   /**
    * Rejects null, empty and the three listed literals, so any such value falls through to the
    * next source.
    */
   static private boolean isUsableId(String deviceId)
   {
      return deviceId != null &&
             deviceId.length() != 0 && 
             !deviceId.equals("000000000000000")  &&
             !deviceId.equals("0") &&
             !deviceId.equals("unknown");
   }

   public static String getDeviceId()
   {
      String deviceId = "";

      // Try OpenUDID
      try
      { // If it's initialized, retrieve the OpenUDID
         if(OpenUDID_manager.isInitialized())
            deviceId = OpenUDID_manager.getOpenUDID();
      }catch(Exception e)
      {
      }

      // Try standard device identifiers
      if(deviceId.length() == 0)
      {
         try
         {
            TelephonyManager telephonyManager =(TelephonyManager) BBAndroidGame.getGame().getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
         }catch(Exception e)
         {  // without telephony access the serial and ANDROID_ID are still tried
         }
         if(!isUsableId(deviceId))
         {  // fall back to the hardware serial (API 9 and later)
            try
            {
               if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 9)
                  deviceId = android.os.Build.SERIAL;
            }catch(Exception e)
            {
            }

            if(!isUsableId(deviceId))
            {  // fall back to ANDROID_ID
               try
               {
                  deviceId = android.provider.Settings.Secure.getString(BBAndroidGame.getGame().getContext().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
               }catch(Exception e)
               {
               }
               if(!isUsableId(deviceId))
                  deviceId = "";
            }
         }
      }

      return deviceId;
   }
}
