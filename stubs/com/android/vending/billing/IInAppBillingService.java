package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for IInAppBillingService, the Google Play in-app billing service (AIDL), which no
 * package registry serves: only the members that the project calls.
 * <p>
 * The Play Store is not here. Stub.asInterface gives a service that answers unpaid: nothing is
 * owned, a buy request gets no buy intent (BILLING_UNAVAILABLE) and a consume finds nothing to
 * consume (ITEM_NOT_OWNED). Product details come from the stand-in's own listing (LISTING: each
 * product id of the game's data/store/products.json with a title, which is also its description,
 * and a price); an id it doesn't list gets none. Only a binder that a test binds itself (a Stub of
 * its own) can answer otherwise.
 */
public interface IInAppBillingService extends IInterface {
    int BILLING_RESPONSE_RESULT_OK = 0;
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder when it is a Stub; otherwise (no binder, or one from
         * elsewhere) the stand-in's unpaid service.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin instanceof IInAppBillingService) {
                    return (IInAppBillingService) iin;
                }
            }
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Unpaid extends Stub {
            /** The listing: product id, title, price. */
            private static final String[][] LISTING = {
                {"coins_small", "Pile of Coins", "$1.99"},
                {"coins_medium", "Bag of Coins", "$4.99"},
                {"coins_large", "Chest of Coins", "$9.99"},
                {"hints_pack", "Hint Bundle", "$2.99"},
                {"removeads", "Remove Ads", "$2.99"},
                {"offer_starter", "Starter Offer", "$1.99"},
                {"offer_value", "Value Offer", "$4.99"},
            };

            private static Bundle response(int code) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", code);
                return bundle;
            }

            private static Bundle nothingOwned() {
                Bundle bundle = response(BILLING_RESPONSE_RESULT_OK);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return bundle;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<String>();
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    for (String[] listed : LISTING) {
                        if (listed[0].equals(sku)) {
                            details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"title\":" + JSONObject.quote(listed[1]) + ",\"description\":" + JSONObject.quote(listed[1]) + ",\"price\":" + JSONObject.quote(listed[2]) + "}");
                        }
                    }
                }
                Bundle bundle = response(BILLING_RESPONSE_RESULT_OK);
                bundle.putStringArrayList("DETAILS_LIST", details);
                return bundle;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                return response(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                return nothingOwned();
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }

            @Override
            public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
                return nothingOwned();
            }
        }
    }
}
