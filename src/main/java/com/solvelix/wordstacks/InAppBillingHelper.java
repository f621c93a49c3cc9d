/*
 * Connects the game to the Play Store in-app billing service (API version 3) and turns its calls
 * into static state values that the game polls. initialize binds the service and starts a
 * QueryThread, which waits for the connection, fills in details for the catalogue products and
 * queues the purchases already owned. purchase opens the store's buy screen, and onActivityResult
 * queues the purchase that comes back. The game reads the head of the queue through getToken,
 * getProductId and getPurchaseKey, then calls finishPurchase. That call consumes type 1 items on a
 * ConsumeThread or marks type 2 items purchased, then sets purchaseState.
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

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static. The single instance serves as the ServiceConnection given to bindService
 * and as the activity delegate that receives onActivityResult.
 */
class InAppBillingHelper extends ActivityBridge implements ServiceConnection
{
	static InAppBillingHelper sharedInstance;
    /**
     * The catalogue that findProduct scans and QueryThread fills in. findProduct dereferences it,
     * so it must be set before any query runs or any Purchase is built.
     */
    static BaseStoreItem[] products;

    // State values: -1 = pending, 0 = done/succeeded, 1 = failed/idle
    static int setupState = 1;
    /**
     * setupState starts at 1 and stays there until initialize marks it pending. resultState is
     * changed only by resetResultState.
     */
    static int queryState = 1;
    static int purchaseState = 1;
    static int consumeState = 1;
    static int resultState = 1;

    static Activity activity;
    static IInAppBillingService billingService;
    static int requestCode;

    /**
     * QueryThread waits on this monitor until onServiceConnected has stored billingService and
     * calls notify.
     */
    static Object connectLock = new Object();
    /**
     * Used only as a monitor guarding setupState, queryState and the purchases list. Its boolean
     * value is never read.
     */
    static Boolean stateLock = new Boolean(true);
    /**
     * Purchases waiting for the game to handle. getToken takes element 0 and finishPurchase
     * removes it.
     */
    static ArrayList<Purchase> purchases = new ArrayList<Purchase>();

    /**
     * The queued purchase being handled. It stays fixed between getToken and finishPurchase, so
     * the getters all describe the same purchase.
     */
    static Purchase currentPurchase = null;
    static BaseStoreItem currentProduct = null;

    /**
     * Sets setupState to pending before binding so that refreshInventory cannot start a second
     * query during setup. The thread sets setupState to 0 once it ends, even if every service call
     * failed.
     */
    public static void initialize(BaseStoreItem[] storeProducts)
    {
        products = storeProducts;
        setupState = -1;
        sharedInstance = new InAppBillingHelper();
        activity = BBAndroidGame.getGame().getActivity();
        Context ctx = activity.getApplicationContext();

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // bindService rejects implicit intents on Android 5.0 and later, so the store package is
        // named explicitly.
        serviceIntent.setPackage("com.android.vending");
        ctx.bindService(serviceIntent, sharedInstance, Context.BIND_AUTO_CREATE);
        // The thread can start before the connection exists, because it waits under connectLock
        // until billingService is non-null.
        new QueryThread().start();
    }

    public static void setProducts(BaseStoreItem[] storeProducts)
    {
        products = storeProducts;
    }

    public static int getSetupState()
    {
        synchronized(stateLock)
        {
            return setupState;
        }
    }

    /**
     * Does nothing while setup or another query is pending. Otherwise it marks queryState pending,
     * and the new QueryThread sets it to 0 when it finishes. The check and the update are separate
     * synchronized blocks.
     */
    public static void refreshInventory()
    {
        boolean pending;
        synchronized (stateLock)
        {
            pending = setupState == -1 || queryState == -1 ? true : false;
        }

        if (pending)
            return;
        
        synchronized (stateLock)
        {
            queryState = -1;
        }
        new QueryThread().start();
    }

    public static int getQueryState()
    {
        // Read without taking stateLock, unlike getSetupState.
        return queryState;
    }

    /**
     * A null product fails at once. Otherwise the state stays pending (-1) after the buy screen
     * opens. onActivityResult, finishPurchase or ConsumeThread settles it later. A nonzero
     * response, a missing intent or any exception, including a null billingService, ends in 1.
     */
    public static void purchase(BaseStoreItem product)
    {
        if (product == null)
        {
            purchaseState = 1;
            return;
        }

        purchaseState = -1;
        try
        {
            // Arguments are API version 3, this app's package, the product id, the "inapp" item
            // type and the fixed payload string "NOP".
            Bundle buyIntentBundle = InAppBillingHelper.billingService.getBuyIntent(3, InAppBillingHelper.activity.getPackageName(), product.productId, "inapp", "NOP");
            PendingIntent pendingIntent;

            if (buyIntentBundle != null && buyIntentBundle.getInt("RESPONSE_CODE") == 0 && (pendingIntent = ((PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT"))) != null)
            {
                // The result comes back through onActivityResult, matched by the request code
                // allocated in onServiceConnected. The three zeros are flagsMask, flagsValues and
                // extraFlags.
                InAppBillingHelper.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), InAppBillingHelper.requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                return;
            }
        }
        catch (Exception ex)
        {

        }
        purchaseState = 1;
    }

    public static int getPurchaseState()
    {
        return purchaseState;
    }

    public static void resetResultState()
    {
        resultState = 0;
    }

    public static int getResultState()
    {
        return resultState;
    }

    /**
     * Linear scan that returns the first product with an equal id, or null if none matches. A null
     * code throws NullPointerException.
     */
    public static BaseStoreItem findProduct(String code)
    {
        for (int i = 0 ; i < products.length; ++i)
        {
            if (code.equals(products[i].productId))
            {
                return products[i];
            }
        }
        return null;
    }

    /**
     * True while a product is set or any purchase is queued.
     */
    public static boolean hasPendingPurchase()
    {
        if (currentProduct != null)
        {
            return true;
        }

        if (stateLock == null)
        {
            return false;
        }

        synchronized(stateLock)
        {
            return purchases.size() > 0;
        }
    }

    /**
     * Promotes the head of the queue to currentPurchase only when none is active, so repeated
     * calls return the same token until finishPurchase clears it. getProductId and getPurchaseKey
     * do not promote, so getToken must be called first. With nothing queued it returns "".
     */
    public static String getToken()
    {
        if (currentProduct != null)
        {
            return "x";
        }

        if (currentPurchase == null)
        {
            synchronized(stateLock)
            {
                if (purchases.size() > 0)
                {
                    currentPurchase = purchases.get(0);
                }
            }
        }

        if (currentPurchase != null)
        {
            return currentPurchase.getPurchaseToken();
        }

        return "";
    }

    public static String getProductId()
    {
        if (currentProduct != null)
        {
            return currentProduct.productId;
        }

        if (currentPurchase != null)
        {
            return currentPurchase.getProductId();
        }

        return "";
    }

    public static String getPurchaseKey()
    {
        if (currentProduct != null)
        {
            return "x";
        }

        if (currentPurchase != null)
        {
            return currentPurchase.getKey();
        }

        return "";
    }

    /**
     * The product here is non-null, because addPurchase queues only purchases whose isValid check
     * requires a product. The purchase leaves the queue whether or not success is true.
     */
    public static void finishPurchase(boolean success, boolean setState)
    {
        if (currentProduct != null)
        {
            if (consumeState == -1)
            {
                if (success)
                {
                    consumeState = 0;
                    if (currentProduct.type == 2)
                    {
                        currentProduct.purchased = true;
                    }
                }
                else
                    consumeState = 1;
            }
            currentProduct = null;
            return;
        }
        if (currentPurchase != null)
        {
            BaseStoreItem product = currentPurchase.getProduct();
            if (product.type == 1)
            {
                // When setState is true, the consume step is skipped.
                if (!setState)
                    new ConsumeThread(currentPurchase.getPurchaseToken()).start();
            }
            else if (product.type == 2 && success)
            {
                product.purchased = true;
            }

            synchronized(stateLock)
            {
                purchases.remove(currentPurchase);
            }
            currentPurchase = null;

            // This runs right after ConsumeThread starts, so the thread's own update applies only
            // if it still finds purchaseState pending.
            if (purchaseState == -1)
            {
                if (success)
                    purchaseState = 0;
                else
                    purchaseState = 1;
            }
        }
    }

    /**
     * A purchase is valid only when its data, signature, id and token are all non-empty and the id
     * is in the catalogue. An invalid purchase is dropped and false is returned.
     */
    static boolean addPurchase(String data, String signature)
    {
        Purchase purchase = new Purchase(data, signature);
        if (!purchase.isValid())
        {
            return false;
        }

        synchronized(stateLock)
        {
            purchases.add(purchase);
        }
        return true;
    }

    public static void onPurchaseUpdate(String productId)
    {

    }

    /**
     * A missing RESPONSE_CODE counts as 0 (OK), and Integer and Long values are both accepted. A
     * null bundle, another value type or an exception gives -1. For example, a Long 7 gives 7.
     */
    public static int getResponseCode(Bundle b)
    {
        int code = -1;
        if (b != null)
        {
            try
            {
                Object codeBundle = b.get("RESPONSE_CODE");
                if (codeBundle == null)
                    code = 0;
                else if (codeBundle instanceof Integer)
                    code = (int)codeBundle;
                else if (codeBundle instanceof Long)
                    code = (int)((long)codeBundle);
            }
            catch (Exception ex)
            {

            }

            if (code != -1)
                return code;
        }
        return -1;
    }

    /**
     * Same rules as getResponseCode, and an intent with no extras also counts as 0. Only a null
     * intent, an unknown value type or an exception gives -1.
     */
    public static int getResponseCodeFromIntent(Intent i)
    {
        int code = -1;
        if (i != null)
        {
            try
            {
                if (i.getExtras() != null)
                {
                    Object codeBundle = i.getExtras().get("RESPONSE_CODE");
                    if (codeBundle == null)
                        code = 0;
                    else if (codeBundle instanceof Integer)
                        code = (int)codeBundle;
                    else if (codeBundle instanceof Long)
                        code = (int)((long)codeBundle);
                }
                else
                    code = 0;
            }
            catch (Exception ex)
            {

            }
        }

        if (code != -1)
            return code;
        return -1;
    }

    public static void reset()
    {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // billingService is stored before notify, so the loop in the woken QueryThread sees a
        // non-null value and leaves.
        InAppBillingHelper.billingService = IInAppBillingService.Stub.asInterface(service);
        BBAndroidGame.getGame().addActivityDelegate(this);
        InAppBillingHelper.requestCode = BBAndroidGame.getGame().allocateRequestCode();

        synchronized(InAppBillingHelper.connectLock)
        {
            try
            {
                // notify wakes only one waiting thread.
                InAppBillingHelper.connectLock.notify();
            } catch(IllegalMonitorStateException ex) { }
        }
    }

    /**
     * Fetches product details and then the owned purchases. At the end it marks setup done, or
     * else the refresh done.
     */
    static class QueryThread extends Thread
    {
        @Override
        public void run()
        {
            synchronized(InAppBillingHelper.connectLock)
            {
                while (InAppBillingHelper.billingService == null)
                {
                    try
                    {
                        InAppBillingHelper.connectLock.wait();
                    } catch(InterruptedException ex) {} catch (IllegalMonitorStateException ex) { }
                }
            }

            // Ids are sent in batches of at most 20. The break skips ++j, so idx carries the start
            // of the next batch. For 45 products, batches cover indexes 0–19, 20–39 and 40–44,
            // with j at 20, 40 and then 45.
            int j = 0;
            try
            {
                // Query product details in batches of at most 20 ids
                while (j < InAppBillingHelper.products.length)
                {
                    ArrayList<String> skuList = new ArrayList();
                    int idx = j;
                    for (; j < InAppBillingHelper.products.length; ++j)
                    {
                        skuList.add(InAppBillingHelper.products[j].productId);
                        ++idx;
                        if (skuList.size() >= 20)
                            break;
                    }
                    j = idx;

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = InAppBillingHelper.billingService.getSkuDetails(3, InAppBillingHelper.activity.getPackageName(), "inapp", querySkus);
                    if (skuDetails != null)
                    {
                        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
                        if (detailsList != null)
                        {
                            for (int i = 0; i < detailsList.size(); ++i)
                            {
                                JSONObject obj = new JSONObject(detailsList.get(i));
                                BaseStoreItem prod = InAppBillingHelper.findProduct(obj.getString("productId"));
                                if (prod != null)
                                {
                                    String title = obj.getString("title");
                                    // Removes a trailing parenthesised suffix, so "Coins (My
                                    // Game)" becomes "Coins". A title that ends in ")" but has no
                                    // " (" is kept whole.
                                    if (title.endsWith(")"))
                                    {
                                        int parIndex = title.lastIndexOf(" (");
                                        if (parIndex != -1)
                                        {
                                            title = title.substring(0, parIndex);
                                        }
                                    }
                                    prod.available = true;
                                    prod.title = title;
                                    prod.description = obj.getString("description");
                                    prod.price = obj.getString("price");
                                }
                            }
                        }
                    }
                }

                // Pages through owned items with the continuation token. It stops on a nonzero
                // response, a missing list, or an empty or absent token. When the list lengths
                // differ, only matching pairs are used, and addPurchase drops any invalid ones.
                String lastToken = null;
                while(true)
                {
                    Bundle ownedItems = InAppBillingHelper.billingService.getPurchases(3, InAppBillingHelper.activity.getPackageName(), "inapp", lastToken);
                    if (InAppBillingHelper.getResponseCode(ownedItems) != 0)
                        break;

                    ArrayList<String> items = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    if (items == null || signatures == null)
                        break;

                    int count = items.size();
                    int signCount = signatures.size();
                    for (int i = 0; i < count && i < signCount; ++i)
                    {
                        InAppBillingHelper.addPurchase(items.get(i), signatures.get(i));
                    }

                    lastToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    if (lastToken == null || lastToken.isEmpty())
                        break;
                }
            }
            catch(Exception ex)
            {

            }

            // Any exception above ends the query early, yet the state below still becomes 0, so 0
            // means finished rather than succeeded. Setup is checked first, so the first run
            // completes setup and later runs complete refreshes.
            synchronized(InAppBillingHelper.stateLock)
            {
                if (InAppBillingHelper.setupState == -1)
                {
                    InAppBillingHelper.setupState = 0;
                }
                else if (InAppBillingHelper.queryState == -1)
                {
                    InAppBillingHelper.queryState = 0;
                }
            }
        }
    }

    /**
     * Consumes one purchase by its token. A response of 0 counts as success.
     */
    static class ConsumeThread extends Thread
    {
        String token;

        ConsumeThread(String purchaseToken)
        {
            token = purchaseToken;
        }

        @Override
        public void run()
        {
            boolean success = false;
            try
            {
                int response = InAppBillingHelper.billingService.consumePurchase(3, InAppBillingHelper.activity.getPackageName(), token);
                if (response == 0) 
                {
                    success = true;
                }
            }
            catch (Exception ex)
            {

            }

            // Sets purchaseState only if it is still pending, since finishPurchase may already
            // have set it.
            if (InAppBillingHelper.purchaseState == -1)
            {
                if (success)
                    InAppBillingHelper.purchaseState = 0;
                else
                    InAppBillingHelper.purchaseState = 1;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // After this, service calls in purchase and ConsumeThread throw and end in failure. A new
        // QueryThread waits until the service reconnects.
        InAppBillingHelper.billingService = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes belong to other delegates and are ignored.
        if (requestCode != InAppBillingHelper.requestCode)
        {
            return;
        }

        // A null intent gives -1 and takes the failure branch, so the intent is never read while
        // null.
        int responseCode = InAppBillingHelper.getResponseCodeFromIntent(data);

        // 7 = item already owned
        if (responseCode == 0 || responseCode == 7)
        {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A valid purchase is queued, and purchaseState stays pending until the game calls
            // finishPurchase.
            if (!InAppBillingHelper.addPurchase(purchaseData, dataSignature))
            {
                InAppBillingHelper.purchaseState = 1;
            }
        }
        else
            InAppBillingHelper.purchaseState = 1;
    }

    /**
     * Every field defaults to "", so isValid and getKey never see null. Malformed JSON leaves the
     * token and id empty, which makes the purchase invalid.
     */
    static class Purchase
    {
        String purchaseData;
        String signature;
        String productId;
        String purchaseToken;
        BaseStoreItem product;

        public Purchase(String data, String sign)
        {
            purchaseData = "";
            signature = "";
            productId = "";
            purchaseToken = "";
            product = null;

            if (data != null)
            {
                purchaseData = data;
            }
            if (sign != null)
            {
                signature = sign;
            }

            if (!purchaseData.isEmpty())
            {
                try
                {
                    JSONObject json = new JSONObject(purchaseData);
                    if (json.has("purchaseToken") && !json.isNull("purchaseToken"))
                    {
                        purchaseToken = json.getString("purchaseToken");
                    }
                    if (json.has("productId") && !json.isNull("productId"))
                    {
                        productId = json.getString("productId");
                    }

                    if (!productId.isEmpty())
                    {
                        product = findProduct(productId);
                    }
                }
                catch(JSONException ex)
                {

                }
            }
        }

        public boolean isValid()
        {
            return product != null && !purchaseData.isEmpty() && !signature.isEmpty() && !productId.isEmpty() && !purchaseToken.isEmpty();
        }

        public BaseStoreItem getProduct()
        {
            return product;
        }
        public String getPurchaseToken()
        {
            return purchaseToken;
        }
        public String getProductId()
        {
            return productId;
        }
        /**
         * Each part is prefixed with its length, so both can be split out even if they contain '|'
         * or ':'. A signature "abc" with data "{}" gives "GP|3:abc|2:{}".
         */
        public String getKey()
        {
            return "GP|" + signature.length() + ":" + signature + "|" + purchaseData.length() + ":" + purchaseData;
        }
    }
}
