/*
 * Fetches the device advertising identifier on a background task and caches it in a static field.
 * The first call starts the task and returns an empty string at once. Later calls return the
 * cached value. Once the task finishes, that value is the id, or "-1" if none could be read.
 */
package com.solvelix.wordstacks;

import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingId {
    private static String advertisingId = null;

    public static String getAdvertisingId() {
        if (advertisingId == null) {
            // Setting "" before the task starts makes the null check fail on every later call, so
            // only one task is started even while the first is still running.
            advertisingId = "";
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    AdvertisingIdClient.Info adInfo = null;
                    String id = null;
                    try {
                        try {
                            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BBAndroidGame.getGame().getActivity().getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the advertising client threw or returned nothing, the secure setting
                        // "advertising_id" is read instead. An exception there leaves id null.
                        if (adInfo != null)
                            id = adInfo.getId();
                        else
                            id = Settings.Secure.getString(BBAndroidGame.getGame().getActivity().getApplicationContext().getContentResolver(), "advertising_id");
                    } catch (Exception e) {
                        // leave the id null
                    }
                    return id;
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null or empty result is stored as "-1". An empty cached value therefore
                    // means the lookup is still pending.
                    advertisingId = result;
                    if(advertisingId == null || advertisingId.isEmpty())
                        advertisingId = "-1";
                }
            }.execute(new Void[0]);
        }
        return advertisingId;
    }

}
