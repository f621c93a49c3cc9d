/*
 * Connects the game's Product list to the Play in-app billing service through a bound AIDL
 * interface, keeping all state in static fields. initialize binds the service and starts a
 * RestoreThread, which waits on connectionLock until onServiceConnected sets billingService, then
 * fills product details and queues owned purchases as PurchaseRecord entries. The game then polls:
 * getCurrentPayload takes the head of pendingPurchases as currentPurchase, the getCurrent
 * accessors describe it, and finishPurchase applies it to its Product and removes it. buyProduct
 * launches the purchase intent, and onActivityResult queues the returned purchase. setupState,
 * restoreState and purchaseState hold -1 while work runs, 0 on success and 1 otherwise.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class GooglePlayBilling extends ActivityBridge implements ServiceConnection {
    static GooglePlayBilling instance;
    static Product[] products;
    static int setupState = 1;
    static int restoreState = 1;
    static int purchaseState = 1;
    static int restoreStatus = 1;
    static int dataState = 1;
    /**
     * Passed as the API version to every billing service call.
     */
    static int apiVersion = 6;
    /**
     * Used only for subscription purchases, where buyProduct merges it into the payload through
     * product.toJson.
     */
    static String developerPayload = "";
    static Activity activity;
    static IInAppBillingService billingService;
    /**
     * Allocated when the service connects; onActivityResult ignores results carrying any other
     * code.
     */
    static int requestCode;
    static PurchaseUpdateReceiver helper;

    // signals the restore thread once the billing service is connected
    static Object connectionLock = new Object();
    /**
     * Used as the monitor for pendingPurchases and for the setup and restore state transitions.
     */
    static Boolean stateLock = new Boolean(true);

    /**
     * Filled by the restore queries and by purchase results, and taken head-first through
     * getCurrentPayload and finishPurchase.
     */
    static ArrayList<PurchaseRecord> pendingPurchases = new ArrayList<PurchaseRecord>();
    /**
     * When set, currentProduct takes precedence over currentPurchase in finishPurchase and in
     * every getCurrent accessor.
     */
    static PurchaseRecord currentPurchase = null;
    static Product currentProduct = null;

    /**
     * Fields default to empty strings or zero, so a record with missing pieces fails isValid
     * instead of holding nulls.
     */
    static class PurchaseRecord {
        String data = "";
        String signature = "";
        String productId = "";
        String purchaseToken = "";
        String orderId = "";
        long purchaseTime = 0;
        Product product = null;
        boolean fromHistory = false;
        boolean freeTrial = false;
        boolean acknowledged = true;

        /**
         * Null data or signature become "". Empty data skips parsing, so the record stays invalid.
         * A JSONException stops parsing at that point and keeps whatever fields were already read.
         */
        public PurchaseRecord(String data, String signature, boolean fromHistory) {
            if (data != null)
                this.data = data;

            if (signature != null)
                this.signature = signature;

            if (this.data.isEmpty())
                return;

            try {
                this.fromHistory = fromHistory;

                JSONObject json = new JSONObject(this.data);
                if (json.has("purchaseToken") && !json.isNull("purchaseToken")) {
                    this.purchaseToken = json.getString("purchaseToken");
                }

                if (json.has("orderId") && !json.isNull("orderId")) {
                    this.orderId = json.getString("orderId");
                }

                if (json.has("productId") && !json.isNull("productId")) {
                    this.productId = json.getString("productId");
                }

                if (json.has("purchaseTime")) {
                    // Milliseconds; finishPurchase divides by 1000 to store seconds.
                    this.purchaseTime = json.getLong("purchaseTime");
                }

                if (!productId.isEmpty() ) {
                    // Needs the static products array to be set; an unknown id leaves product
                    // null, which makes isValid false.
                    product = findProduct(productId);
                }

                if (json.has("developerPayload") && !json.isNull("developerPayload")) {
                    String devPayload = json.getString("developerPayload");

                    // A payload of exactly "NOP" marks the record unacknowledged; any other
                    // payload must parse as JSON, and its isFreeTrial flag is read from it.
                    if (devPayload.equals("NOP")) {
                        acknowledged = false;
                    } else {
                        JSONObject payloadJson = new JSONObject(devPayload);

                        this.freeTrial = payloadJson.optBoolean("isFreeTrial", false);
                        if (this.freeTrial) {
                            this.acknowledged = true;
                        }
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }

        public boolean isFreeTrial() {
            return freeTrial;
        }

        public boolean isAcknowledged() {
            return acknowledged;
        }

        public boolean isFromHistory() {
            return fromHistory;
        }

        public boolean isValid() {
            // orderId is not required, but a known product, data, signature, productId and token
            // must all be present.
            return product != null && !data.isEmpty() && !signature.isEmpty() && !productId.isEmpty() && !purchaseToken.isEmpty();
        }

        public Product getProduct() {
            return product;
        }

        public String getProductId() {
            return productId;
        }

        public long getPurchaseTime() {
            return purchaseTime;
        }

        public String getToken() {
            return purchaseToken;
        }

        public String getDescriptor() {
            // Length-prefixed so the two parts can be split even if they contain '|': signature
            // "abc" with data "{}" gives "GP|3:abc|2:{}".
            return "GP|" + signature.length() + ":" + signature + "|" + data.length() + ":" + data;
        }

        public String getKey() {
            // Token and orderId are joined with no separator; an empty orderId leaves just the
            // token.
            return purchaseToken + orderId;
        }
    }

    static class RestoreThread extends Thread {
        /**
         * Defaults to true. Subscription history is queried only when this is false, which is the
         * case for the thread started by initialize.
         */
        public boolean includeHistory = true;

        /**
         * Pages through getPurchases using the continuation token. A non-zero response or a
         * missing list ends the loop silently. Data and signatures are paired by index, entries
         * beyond the shorter list are skipped, and each valid record is appended to
         * pendingPurchases.
         */
        public static void queryPurchases(String type) throws RemoteException {
            String continuation = null;

            do {
                Bundle pres = billingService.getPurchases(apiVersion, activity.getPackageName(), type, continuation);

                int response = getResponseCode(pres);
                if (response != 0)
                    return;

                ArrayList<String> purchaseDataList = pres.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = pres.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (purchaseDataList == null || signatureList == null)
                    return;

                int count0 = purchaseDataList.size();
                int count1 = signatureList.size();
                for (int i = 0; i < count0 && i < count1; ++i) {
                    String data = purchaseDataList.get(i);
                    String sig = signatureList.get(i);
                    if (addPurchase(data, sig))
                        Log.d("NativeStore", "CreateStoreThread AddPendingTransaction success " + sig);
                    else
                        Log.d("NativeStore", "CreateStoreThread AddPendingTransaction failed " + sig);
                }

                continuation = pres.getString("INAPP_CONTINUATION_TOKEN");

            } while (continuation != null && !continuation.isEmpty());
        }

        /**
         * Same paging as queryPurchases but through getPurchaseHistory; records are queued with
         * fromHistory set, which finishPurchase treats differently for subscriptions.
         */
        public static void queryPurchaseHistory(String type) throws RemoteException {
            String continuation = null;

            do {
                Bundle pres = billingService.getPurchaseHistory(apiVersion, activity.getPackageName(), type, continuation, new Bundle());

                int response = getResponseCode(pres);
                if (response != 0)
                    return;

                ArrayList<String> purchaseDataList = pres.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = pres.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (purchaseDataList == null || signatureList == null)
                    return;

                int count0 = purchaseDataList.size();
                int count1 = signatureList.size();
                for (int i = 0; i < count0 && i < count1; ++i) {
                    String data = purchaseDataList.get(i);
                    String sig = signatureList.get(i);
                    if (addPendingPurchase(data, sig, true))
                        Log.d("NativeStore", "CreateStoreThread GetPurchaseHistory AddPendingTransaction success " + sig);
                    else
                        Log.d("NativeStore", "CreateStoreThread GetPurchaseHistory AddPendingTransaction failed " + sig);
                }

                continuation = pres.getString("INAPP_CONTINUATION_TOKEN");

            } while (continuation != null && !continuation.isEmpty());
        }

        /**
         * Requests details in batches of 20: 45 skus give the ranges [0,20), [20,40) and [40,45),
         * and an empty list makes no call. A missing JSON key throws JSONException, which ends the
         * whole run before purchases are queried.
         */
        public static void queryProductDetails(String type, ArrayList list) throws JSONException, RemoteException {
            int count = list.size();
            int start = 0;
            int n = 20; // batch size per details request

            while (start < count) {
                Bundle querySkus = new Bundle();

                int last = start + n;
                if (last >= count)
                    last = count;

                ArrayList sk = new ArrayList(list.subList(start, last));
                querySkus.putStringArrayList("ITEM_ID_LIST", sk);
                start += n;

                Bundle details = billingService.getSkuDetails(apiVersion, activity.getPackageName(), type, querySkus);
                if (details != null) {
                    ArrayList<String> detailsArray = details.getStringArrayList("DETAILS_LIST");
                    if (detailsArray != null) {
                        for (int i = 0; i < detailsArray.size(); ++i) {
                            JSONObject json = new JSONObject(detailsArray.get(i));
                            Product product = findProduct(json.getString("productId"));
                            if (product != null) {
                                String title = json.getString("title");

                                // Strips a trailing parenthesised suffix, so "Coins (My Game)"
                                // becomes "Coins"; a title that ends in ')' but has no " (" is
                                // left as is.
                                if (title.endsWith(")")) {
                                    int index = title.lastIndexOf(" (");
                                    if (index != -1)
                                        title = title.substring(0, index);
                                }

                                product.available = true; // set the has info flag
                                product.title = title;
                                product.description = json.getString("description");
                                product.price = json.getString("price");
                            }
                        }
                    } else {
                        Log.d("NativeStore", "CreateStoreThread failed get details list");
                    }
                } else {
                    Log.d("NativeStore", "CreateStoreThread failed get details");
                }
            }
        }

        public void setIncludeHistory(boolean includeHistory) {
            this.includeHistory = includeHistory;
        }

        @Override
        public void run() {
            // wait for the billing service to be set
            synchronized (connectionLock) {
                // Waiting in a loop rechecks billingService after every wakeup; the thread keeps
                // waiting until a connection sets it.
                while (billingService == null) {
                    try {
                        connectionLock.wait();
                    } catch (InterruptedException e) {
                        // ignore
                    } catch (IllegalMonitorStateException e) {
                        // ignore
                    }
                }
            }

            try {
                ArrayList inapp = new ArrayList();
                ArrayList subs = new ArrayList();
                for (int i = 0; i < products.length; ++i) {
                    Product product = products[i];
                    // Type 3 products are queried as "subs"; every other type goes to "inapp".
                    if (product.productType == 3)
                        subs.add(product.sku);
                    else
                        inapp.add(product.sku);
                }

                queryProductDetails("inapp", inapp);
                queryProductDetails("subs", subs);

                queryPurchases("inapp");
                queryPurchases("subs");

                if (!includeHistory)
                    queryPurchaseHistory("subs");

            } catch (RemoteException e) {
                Log.d("NativeStore", "remote exception", e);
            } catch (JSONException e) {
                Log.d("NativeStore", "run json exception", e);
            } catch (Exception e) {
                Log.d("NativeStore", "run exception", e);
            }

            // Runs whether or not the queries failed, so an errored run still ends in state 0. A
            // running setup is finished first; otherwise a running restore is.
            synchronized (stateLock) {
                if (setupState == -1)
                    setupState = 0;
                else if (restoreState == -1)
                    restoreState = 0;
            }
        }

    }

    /**
     * For consumables (type 1), the consume call runs on a background thread unless neverConsume
     * is set. Type 2 becomes owned on success. For type 3, a history record only updates
     * subscriptionTime, while a new purchase also marks it owned. Times go from milliseconds to
     * seconds: 1234567 becomes 1234.
     */
    public static void finishPurchase(boolean success, boolean neverConsume) {
        if (currentProduct != null) {
            if (restoreStatus == -1) {
                if (success) {
                    restoreStatus = 0;
                    if (currentProduct.productType == 2 || currentProduct.productType == 3) {
                        currentProduct.owned = true;
                    }
                } else
                    restoreStatus = 1;
            }

            currentProduct = null;
        } else if (currentPurchase != null) {
            // finish the purchase handling
            Product product = currentPurchase.getProduct();

            if (product.productType == 1) {
                if (!neverConsume)
                    new ConsumeProductThread(currentPurchase.getToken()).start();
            } else if (product.productType == 2) {
                if (success) {
                    product.owned = true;
                    product.purchaseTime  = (int)(currentPurchase.getPurchaseTime()/1000);
                }
            } else if (product.productType == 3) {
                if (currentPurchase.isFromHistory()) {
                    product.subscriptionTime  = (int)(currentPurchase.getPurchaseTime()/1000);
                } else {
                    if (success) {
                        product.owned = true;
                        product.purchaseTime = product.subscriptionTime = (int) (currentPurchase.getPurchaseTime() / 1000);
                    }
                }

                product.freeTrial = currentPurchase.isFreeTrial();
                product.acknowledged = currentPurchase.isAcknowledged();
                // For token "t1" and subscriptionTime 1234, this gives "t1_1234_".
                product.subscriptionKey = currentPurchase.getToken() + "_" + product.subscriptionTime + "_";
            }

            product.transactionKey = currentPurchase.getKey();
            product.token = currentPurchase.getToken();
            synchronized (stateLock) {
                // Removing the record lets the next getCurrentPayload call pick the following
                // queued purchase.
                pendingPurchases.remove(currentPurchase);
            }

            currentPurchase = null;

            // Only a purchase still marked in progress by buyProduct is resolved here.
            if (purchaseState == -1) {
                if (success)
                    purchaseState = 0;
                else
                    purchaseState = 1;
            }
        }
    }

    public static int getPurchaseState() {
        return purchaseState;
    }

    /**
     * A null intent gives -1, while missing extras or a missing key count as 0. Integer and Long
     * values are accepted, and any other type gives -1.
     */
    public static int getIntentResponseCode(Intent data) {
        try {
            if (data == null)
                return -1;

            if (data.getExtras() == null)
                return 0;

            Object code = data.getExtras().get("RESPONSE_CODE");
            if (code == null)
                return 0;

            if (code instanceof Integer)
                return (Integer) code;

            if (code instanceof Long)
                return (int) ((Long) code).longValue();
        } catch (Exception e) {
            // ignore
        }

        return -1;
    }

    /**
     * Same rules as getIntentResponseCode, applied to a service result Bundle.
     */
    public static int getResponseCode(Bundle bundle) {
        try {
            if (bundle == null)
                return -1;

            Object code = bundle.get("RESPONSE_CODE");
            if (code == null)
                return 0;

            if (code instanceof Integer)
                return (Integer) code;

            if (code instanceof Long)
                return (int) ((Long) code).longValue();
        } catch (Exception e) {
            // ignore
        }

        return -1;
    }

    static class ConsumeProductThread extends Thread {
        String token;

        ConsumeProductThread(String token) {
            this.token = token;
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                // Success means a response of 0; a thrown exception, including a null
                // billingService, counts as failure. purchaseState is updated only if it is still
                // -1.
                int response = billingService.consumePurchase(apiVersion, activity.getPackageName(), token);
                if (response == 0)
                    success = true;
            } catch (RemoteException e) {
                Log.d("NativeStore", "ConsumeProductThread exception");
                // ignore
            } catch (Exception e) {
                Log.d("NativeStore", "ConsumeProductThread exception");
                // ignore
            }

            if (purchaseState == -1) {
                if (success)
                    purchaseState = 0;
                else
                    purchaseState = 1;
            }
        }
    }

    public static void setProducts(Product[] products) {
        GooglePlayBilling.products = products;
    }

    /**
     * Does nothing while setup or a restore is still running; otherwise it marks a restore as
     * running and starts a thread that keeps includeHistory true, so history is skipped.
     */
    public static void queryInventory() {
        // check for setup or restore that are not ready
        synchronized (stateLock) {
            if (setupState == -1 || restoreState == -1)
                return;
        }

        // mark the restore as running
        synchronized (stateLock) {
            restoreState = -1;
        }

        RestoreThread restoreThread = new RestoreThread();
        restoreThread.start();
    }

    public static void setDeveloperPayload(String developerPayload) {
        GooglePlayBilling.developerPayload = developerPayload;
    }

    public static int getRestoreState() {
        return restoreState;
    }

    public static boolean hasPendingPurchase() {
        if (currentProduct != null)
            return true;
        else if (stateLock == null)
            return false;

        synchronized (stateLock) {
            return pendingPurchases.size() > 0;
        }
    }

    static boolean addPurchase(String purchaseData, String purchaseSignatureData) {
        return addPendingPurchase(purchaseData, purchaseSignatureData, false);
    }

    /**
     * Invalid records are rejected with false. Nothing checks for an existing record with the same
     * key, so a purchase seen twice is queued twice.
     */
    static boolean addPendingPurchase(String purchaseData, String purchaseSignatureData, boolean fromHistory) {
        PurchaseRecord purchase = new PurchaseRecord(purchaseData, purchaseSignatureData, fromHistory);

        if (purchase.isValid()) {
            synchronized (stateLock) {
                pendingPurchases.add(purchase);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * A null product fails at once. Subscriptions use type "subs" and a JSON payload, while in-app
     * items send an empty payload. On a successful launch purchaseState stays -1 until
     * onActivityResult and finishPurchase; every other path, including exceptions such as a null
     * billingService, ends at 1.
     */
    public static void buyProduct(Product product) {
        if (product == null) {
            purchaseState = 1;
            return;
        }

        purchaseState = -1; // tag as queued

        try {
            String type = "inapp";
            String payload = "";

            if (product.productType == 3) {
                type = "subs";
                payload = product.toJson(developerPayload);
            }

            Bundle buyIntentBundle = billingService.getBuyIntent(apiVersion, activity.getPackageName(), product.sku, type, payload);
            if (buyIntentBundle != null && buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
                    return;
                }
            }
        } catch (Exception e) {
            Log.d("NativeStore", "BuyProduct exception");
            // ignore
        }

        purchaseState = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other delegates and are ignored.
        if (requestCode != this.requestCode)
            return;

        int responseCode = getIntentResponseCode(data);
        // Response codes 0 and 7 both queue the returned purchase, and purchaseState stays -1
        // until finishPurchase. A null intent gives -1 and so never reaches getStringExtra.
        if (responseCode == 0 || responseCode == 7) {
            if (!addPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")))
                purchaseState = 1; //  apply failure to the purchase status
        } else
            purchaseState = 1;
    }

    public static void setAccountId(String id) {
    }

    /**
     * setupState is set to -1 before the thread starts, so queryInventory stays a no-op until this
     * first restore finishes. The thread blocks until the bound service connects.
     */
    public static void initialize(Product[] products) {
        GooglePlayBilling.products = products;
        setupState = -1;
        instance = new GooglePlayBilling();
        activity = BBAndroidGame.getGame().getActivity();
        Context context = activity.getApplicationContext();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        context.bindService(intent, instance, context.BIND_AUTO_CREATE);

        // start the restore
        RestoreThread restoreThread = new RestoreThread();
        restoreThread.setIncludeHistory(false);
        restoreThread.start();

        helper = new PurchaseUpdateReceiver();
        helper.register(activity);
    }

    public static int getConnectionState() {
        synchronized (stateLock) {
            return setupState;
        }
    }

    public static Product findProduct(String id) {
        // Linear search by sku; returns null when nothing matches. id must not be null.
        for (int i = 0; i < products.length; ++i) {
            if (id.equals(products[i].sku))
                return products[i];
        }

        return null;
    }

    static public String formatPrice(int price) {
        // Takes an amount in hundredths of the currency unit: 199 is formatted as 1.99 in the
        // default locale's currency format.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        return format.format(((double)price) / 100.0);
    }

    public static void resetState() {
        dataState = 0;
    }

    public static int getDataState() {
        return dataState;
    }

    public static String getCurrentToken() {
        if (currentProduct != null)
            return "";

        if (currentPurchase != null)
            return currentPurchase.getToken();

        return "";
    }

    /**
     * Side effect: when nothing is current, the head of pendingPurchases becomes currentPurchase,
     * so this must be called before the other getCurrent accessors to see the next purchase.
     */
    public static String getCurrentPayload() {
        if (currentProduct != null)
            return "x";

        if (currentPurchase == null) {
            synchronized (stateLock) {
                if (pendingPurchases.size() > 0)
                    currentPurchase = pendingPurchases.get(0);
            }
        }

        if (currentPurchase != null)
            return currentPurchase.getKey();

        return "";
    }

    public static boolean isCurrentCached() {
        if (currentProduct != null)
            return false;

        // Reports whether the current record came from purchase history rather than a live
        // purchase query or a purchase result.
        if (currentPurchase != null)
            return currentPurchase.isFromHistory();

        return false;
    }

    public static String getCurrentProductId() {
        if (currentProduct != null)
            return currentProduct.sku;

        if (currentPurchase != null)
            return currentPurchase.getProductId();

        return "";
    }

    public static String getCurrentDescriptor() {
        if (currentProduct != null)
            return "x";

        if (currentPurchase != null)
            return currentPurchase.getDescriptor();

        return "";
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // billingService is set before the notify below so that the woken RestoreThread sees it as
        // non-null. Registering as a delegate routes onActivityResult here.
        billingService = IInAppBillingService.Stub.asInterface(service);
        BBAndroidGame.getGame().addActivityDelegate(this);
        requestCode = BBAndroidGame.getGame().allocateRequestCode();

        // wake the restore thread waiting for the service
        synchronized (connectionLock) {
            try {
                connectionLock.notify();
            } catch(IllegalMonitorStateException e) {
                // ignore
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later RestoreThreads will wait again until a reconnect sets billingService; service
        // calls made before that fail inside their catch blocks.
        billingService = null;
    }
}
