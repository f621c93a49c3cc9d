/*
 * Runs in-app purchases through GooglePlayBilling as a polled state machine. initialize,
 * startPurchase, startRestore, refreshPurchases and requestRefresh set a requested flag and start
 * the billing call. processPendingResults, called repeatedly, reads each billing state and fires
 * the listeners once that state rises above -1. A pending purchase is claimed by storing its
 * payload in pendingProductId, optionally verified by a POST to transactionUrl, and released after
 * finishPurchase, when the pending fields are reset to empty. HTTP replies return through
 * onResponse, while rebuildProductLists exposes the available products by sku through
 * productRegistry and by type through cached arrays.
 */
package com.solvelix.wordstacks;

/**
 * Billing front end over GooglePlayBilling with all state in static fields. The single instance
 * exists so HTTP completions reach onResponse through ResponseListener.
 */
class Store implements ResponseListener {

    // region ResponseListener

    @Override
    public final void onResponse(HttpRequest3 conn) {
        // isError is 0 only for a 200 reply whose body starts with "{". For example, a 200 body
        // "[]" or any non-200 status yields 1.
        int isError;
        int balance;

        // Completions are told apart by reference against the stored request fields; a connection
        // matching none of them is ignored.
        if (conn == transactionRequest) {
            transactionRequest = null;
            if (conn.getStatus() == 200 && conn.getBody().length() != 0) {
                String first1 = Utils.substringRange(conn.getBody(), 0, 1);
                isError = first1.compareTo("{") == 0 ? 0 : 1;
            } else {
                isError = 1;
            }

            Utils.logVerbose("--------------------------------------------------------------------------------");
            Utils.logVerbose("Store.OnHttpRequestComplete response=" + conn.getBody());
            Utils.logVerbose("--------------------------------------------------------------------------------");
            Utils.logVerbose(String.valueOf(SessionState.getCount()) + " OnHttpRequestComplete transactionRequest isError=" + String.valueOf(isError));

            int isValid = 0;
            int status = 0;
            int errorCode = 0;

            if (isError == 0) {
                JsonObject jsObject = new JsonObject();
                jsObject.parse(conn.getBody());

                // OK must be 1 for the body to be read further. Any other value leaves isValid at
                // 0 and isError at 0, so billing is told the purchase is invalid but not an error.
                status = jsObject.getInt("OK", 0);

                if (status == 1) {
                    errorCode = jsObject.getInt("e", 0);
                    jsObject.getString("m", "");
                    balance = jsObject.getInt("uc", 0);
                    int purchaseCount = jsObject.getInt("pc", 0);

                    ReusableScope itemArray = new ReusableScope();
                    itemArray.init();

                    ReusableScope quantArray = new ReusableScope();
                    quantArray.init();

                    ReusableScope bonusArray = new ReusableScope();
                    bonusArray.init();

                    // The single top-level grant is kept only when item, quantity and bonus are
                    // all nonzero. For example, it=5, iq=1, ib=0 is dropped.
                    int item = jsObject.getInt("it", 0);
                    int quantity = jsObject.getInt("iq", 0);
                    int bonus = jsObject.getInt("ib", 0);

                    if (item != 0 && quantity != 0 && bonus != 0) {
                        itemArray.add(item);
                        quantArray.add(quantity);
                        bonusArray.add(bonus);
                    }

                    JsonArray2 items = jsObject.getArray("its");
                    JsonArray2 quants = jsObject.getArray("iqs");
                    JsonArray2 bonuses = jsObject.getArray("ibs");

                    // The parallel arrays are appended after the top-level grant only when all
                    // three exist, are nonempty and have equal lengths. its=[5,7], iqs=[1,2],
                    // ibs=[0,3] adds (5,1,0) and (7,2,3); mismatched lengths add nothing.
                    if (items != null && quants != null && bonuses != null){
                        if (items.size() > 0 && quants.size() == items.size() && bonuses.size() == quants.size()){
                            int num = items.size();
                            for (int i2 = 0; i2 < num; i2++){
                                item = items.getIntValue(i2, 0);
                                quantity = quants.getIntValue(i2, 0);
                                bonus = bonuses.getIntValue(i2, 0);

                                itemArray.add(item);
                                quantArray.add(quantity);
                                bonusArray.add(bonus);
                            }
                        }
                    }

                    PurchaseInfo info = findProduct(pendingSku);

                    // Server code 104 accepts the purchase outright. Code 2 accepts it only when
                    // the registered product for pendingSku is in purchase state 3. The listener
                    // receives the lists in item, bonus, quantity order.
                    if (errorCode == 104 || (errorCode == 2 && info != null && info.getPurchaseState() == 3)){
                        isValid = 1;

                        if (storeListener != null){
                            storeListener.onTransactionFinished(pendingProductId, pendingSku, balance, purchaseCount, itemArray, bonusArray, quantArray, pendingPayload);
                        }
                    }
                }
            }

            GooglePlayBilling.isCurrentCached();

            Utils.logVerbose(String.valueOf(SessionState.getCount()) + " NativeStore.FinishTransaction isValid=" + String.valueOf(isValid) + ", isError=" + String.valueOf(isError));
            // This yields three outcomes. An accepted purchase gives (true, false). A failed or
            // non-JSON reply gives (false, true). A parsed reply the server did not accept gives
            // (false, false).
            GooglePlayBilling.finishPurchase(isValid != 0, isError != 0);

            // Accepted purchases whose product is in state 3 are also reported to
            // purchasesListener as a one-element array with result 0.
            if (isValid != 0 && purchasesListener != null)
            {
                PurchaseInfo pending = findProduct(pendingSku);

                if (pending != null && pending.getPurchaseState() == 3)
                {
                    PathList subscriptions = new PathList();
                    subscriptions.self();
                    subscriptions.add(pending);

                    purchasesListener.handle(0, new PurchaseInfo[] { pending }, pendingPayload);
                } else
                {
                    pendingSku.compareTo("refresh_receipt");
                }
            }

            // Emptying pendingProductId lets the next processPendingResults call claim another
            // pending purchase. It stays nonempty for as long as the transaction request is in
            // flight.
            pendingProductId = "";
            pendingSku = "";
            pendingPayload = "";
        }
        else if (conn == productsRequest) {
            productsRequest = null;

            if (conn.getStatus() == 200 && conn.getBody().length() != 0) {
                String first2 = Utils.substringRange(conn.getBody(), 0, 1);
                isError = first2.compareTo("{") == 0 ? 0 : 1;
            } else {
                isError = 1;
            }

            if (isError == 0) {
                JsonObject jsonProducts = new JsonObject();
                jsonProducts.parse(conn.getBody());
                JsonArray2 info = jsonProducts.getArray("products");

                // Each product named in the reply is matched by sku against productList, marked
                // available and given the reply's price text. Skus not in productList are skipped.
                if (info != null) {
                    int count = info.size();

                    for (int i = 0; i < count; i++) {
                        JsonObject skuObj = info.getNumber(i);

                        if (skuObj != null){
                            String sku = skuObj.getString("sku", "");

                            Product product = null;

                            // product is reset to null after each mismatch, so it is non-null
                            // after the loop only when a break found the sku.
                            for (ArrayCursor4 cursor = productList.asView(); cursor.hasMore();){
                                product = cursor.next();

                                if (sku.compareTo(product.sku) == 0){
                                    break;
                                }

                                product = null;
                            }

                            if (product != null) {
                                product.available = true;
                                product.price = skuObj.getString("price", "");
                            }
                        }
                    }
                }

                // The lists are rebuilt only after a parseable reply. A failed request leaves the
                // registry and type arrays as they were, but the listeners below still receive the
                // error.
                rebuildProductLists();
            }

            // This reply settles the init and refresh flags just as the polling in
            // processPendingResults does. Whichever sees the flag first clears it, so each
            // listener is told once.
            if (initRequested) {
                initRequested = false;
                if (storeListener != null){
                    storeListener.onInitResult(isError);
                    EntityCommands.sendInt(600, isError);
                }
            }

            if (refreshRequested) {
                refreshRequested = false;

                if (storeListener != null){
                    storeListener.onRestoreResult(isError);
                }
            }
        }
        else if (conn == offerRequest) {
            productsRequest = null;

            if (conn.getStatus() == 200 && conn.getBody().length() != 0) {
                String first2 = Utils.substringRange(conn.getBody(), 0, 1);
                isError = first2.compareTo("{") == 0 ? 0 : 1;
            }
            else {
                isError = 1;
            }

            if (isError == 0) {
                JsonObject jsonDoc = new JsonObject();
                jsonDoc.parse(conn.getBody());

                // Missing fields read as empty strings. The offer is applied only when findProduct
                // knows the sku, which needs rebuildProductLists to have registered it as
                // available.
                String sku = jsonDoc.optString("sku", "");
                String offer = jsonDoc.optString("offer", "");
                String signature = jsonDoc.optString("signature", "");
                String nonce = jsonDoc.optString("nonce", "");
                String ts = jsonDoc.optString("timestamp", "");
                String keyId = jsonDoc.optString("keyId", "");

                Product product = findProduct(sku);
                if (product != null) {
                    product.applyOffer(offer, keyId, nonce, signature, ts);
                }
            }

        }
        else if (conn == verifyRequest) {
            verifyRequest = null;

            isError = 1;

            // Any nonempty 200 body is parsed here, without the leading-brace test of the other
            // branches.
            if (conn.getStatus() == 200 && conn.getBody().length() != 0) {
                isError = 0;
            }

            if (isError == 0) {
                JsonObject jsObject10 = new JsonObject();

                jsObject10.parse(conn.getBody());
                // The returned change list is not kept, because updateSubscriptionStates already
                // dispatches it.
                updateSubscriptionStates(jsObject10, 0);
            }
        }
    }

    // endregion

    static String pendingPayload;

    static String advertisingId;

    /**
     * Payload of the purchase being processed. An empty value means none, which is the condition
     * processPendingResults checks before claiming another.
     */
    static String pendingProductId;

    static StoreListener storeListener;

    static String transactionUrl;

    /**
     * In-flight requests; onResponse recognises a completion by comparing it with these fields.
     */
    static HttpRequest3 transactionRequest;

    static HttpRequest3 offerRequest;

    static HttpRequest3 productsRequest;

    /**
     * Set when an operation starts and cleared once its result is seen. While init or refresh is
     * set, startPurchase and startRestore refuse with result 1.
     */
    static boolean initRequested;

    static boolean refreshRequested;

    static boolean restoreRequested;

    static String pendingSku;

    /**
     * Every definition added through addProduct, whether or not the store has reported it as
     * available.
     */
    static PathList productList;

    static Product [] productDefinitions;

    static Processor restoreCallback;

    static ResultHandler2 purchasesListener;

    static PurchaseCallback purchaseCallback;

    static String userId;

    static String purchaseRequestId;

    static String affiliateName;

    static String appVersion;

    static boolean purchaseRequested;

    /**
     * Product handed to buyProduct by startPurchase, passed to the purchase callback and cleared
     * once the purchase result arrives.
     */
    static PurchaseInfo pendingProduct;

    static Store instance;

    /**
     * Snapshots of available products by type, replaced together by rebuildProductLists.
     */
    static PurchaseInfo[] consumables;

    static String verifyUrl;

    static PurchaseInfo[] nonConsumables;

    static PurchaseInfo[] subscriptions;

    static PurchaseInfo[] allProducts;

    /**
     * Sku-to-product lookup behind findProduct. Entries are put by rebuildProductLists for
     * available products only.
     */
    static StringComparator2 productRegistry;

    static HttpRequest3 verifyRequest;

    /**
     * Optional filter on pendingSku. A rejected sku skips server verification and
     * onTransactionFinished, but billing is still told the purchase is valid.
     */
    static StringFilter validator;

    public static int processPendingResults() {
        if (initRequested) {
            // A state above -1 means the operation finished, with 0 meaning success. At -1 or
            // below the flag stays set and the check repeats on the next call.
            int initResult = GooglePlayBilling.getConnectionState();

            if (initResult > -1) {
                if (initResult == 0) {
                    rebuildProductLists();
                }

                initRequested = false;

                if (storeListener != null) {
                    storeListener.onInitResult(initResult);
                    EntityCommands.sendInt(600, initResult);
                }
            }
        }

        if (refreshRequested) {
            int refreshResult = GooglePlayBilling.getRestoreState();

            if (refreshResult > -1) {
                if (refreshResult == 0) {
                    rebuildProductLists();
                }

                refreshRequested = false;

                if (storeListener != null) {
                    storeListener.onRestoreResult(refreshResult);
                }
            }
        }

        //Check for pending Transactions
        if (pendingProductId.length() == 0) {
            // A new purchase is claimed only when none is being processed, and only if billing
            // returns a nonempty payload for it.
            boolean pending = GooglePlayBilling.hasPendingPurchase();

            if (pending) {
                pendingProductId = GooglePlayBilling.getCurrentPayload();

                if (pendingProductId.length() != 0) {
                    String receipt = GooglePlayBilling.getCurrentDescriptor();

                    // When the purchase came from startPurchase, its payload becomes the id later
                    // passed to the purchase callback.
                    if (purchaseRequested) {
                        purchaseRequestId = pendingProductId;
                    }

                    // Billing reports the store-side id, which mapSkuToProductId turns back into
                    // the app's sku.
                    pendingSku = mapSkuToProductId(GooglePlayBilling.getCurrentProductId());
                    pendingPayload = receipt;

                    int shouldPurchase = 1;

                    if (validator != null) {
                        shouldPurchase = validator.accepts(pendingSku) ? 1 : 0;
                    }

                    // With a transaction URL and an accepted sku, the purchase is verified on the
                    // server and finished in onResponse. Otherwise it is finished right here as
                    // valid.
                    if (transactionUrl.length() != 0 && shouldPurchase != 0) {
                        // For example, sku coins, id p1, token t1, itemId 7 and user u1, with no
                        // affiliate or advertising id, gives
                        // &sku=coins&id=p1&pt=t1&it=7&us=u1&as=GP. An itemId of -1 leaves out it.
                        String combinedUrl = "&sku=" + pendingSku + "&id=" + pendingProductId;
                        String purchaseToken = GooglePlayBilling.getCurrentToken();

                        if (purchaseToken.length() != 0) {
                            combinedUrl = combinedUrl + "&pt=" + purchaseToken;
                        }

                        if (pendingSku.length() != 0) {
                            Product product = findProduct(pendingSku);

                            if (product != null && product.itemId != -1) {
                                combinedUrl = combinedUrl + "&it=" + String.valueOf(product.itemId);
                            }
                        }

                        if (userId.length() != 0) {
                            combinedUrl = combinedUrl + "&us=" + userId;
                        }

                        if (affiliateName.length() != 0) {
                            combinedUrl = combinedUrl + "&ani=" + affiliateName;
                        }

                        if (advertisingId.length() != 0) {
                            combinedUrl = combinedUrl + "&adid=" + advertisingId;
                        }

                        combinedUrl = combinedUrl + "&as=GP";

                        // The receipt is sent as the body and instance as the listener, so the
                        // reply reaches onResponse and matches transactionRequest.
                        transactionRequest = ServerRequests.buildPostRequest(transactionUrl, combinedUrl, receipt, appVersion, instance, true);
                    }
                    else {
                        // No server data exists on this path, so the listener gets zero balance
                        // and count and null lists.
                        if (shouldPurchase != 0 && storeListener != null) {
                            storeListener.onTransactionFinished(pendingProductId, pendingSku, 0, 0, null, null, null, pendingPayload);
                        }

                        Utils.logVerbose(String.valueOf(SessionState.getCount()) + " NativeStore.FinishTransaction(True, False)");
                        GooglePlayBilling.isCurrentCached();
                        GooglePlayBilling.finishPurchase(true, false);

                        if (purchasesListener != null)
                        {
                            PurchaseInfo pending2 = findProduct(pendingSku);

                            if (pending2 != null && pending2.getPurchaseState() == 3)
                            {
                                purchasesListener.handle(0, new PurchaseInfo[] { pending2 }, pendingPayload);
                            }
                        }

                        pendingProductId = "";
                        pendingSku = "";
                        pendingPayload = "";
                    }
                }
            }
        }

        if (restoreRequested) {
            int restoreResult = GooglePlayBilling.getDataState();

            // Only owned non-consumables go to the restore callback, and only owned subscriptions
            // go to purchasesListener. On failure both receive empty arrays with the nonzero
            // result.
            if (restoreResult > -1) {
                restoreRequested = false;

                PathList localProducts = new PathList();
                localProducts.self();


                PathList subscriptions = new PathList();
                subscriptions.self();

                if (restoreResult == 0) {
                    PurchaseInfo[] nonconsumables = nonConsumables;

                    for (int i = 0; i < Utils.arrayLength(nonconsumables); i++) {
                        PurchaseInfo info = nonconsumables[i];

                        if (info.owned) {
                            localProducts.add(info);
                        }
                    }

                    PurchaseInfo[] array = Store.subscriptions;

                    for (int i = 0; i < Utils.arrayLength(array); i++) {
                        PurchaseInfo info = array[i];

                        if (info.owned) {
                            subscriptions.add(info);
                        }
                    }
                }

                if (restoreCallback != null){
                    // The field is cleared before the call, so the callback can start another
                    // restore and install a new callback.
                    Processor callback = restoreCallback;
                    restoreCallback = null;
                    callback.process(restoreResult, localProducts.toArray());
                }

                if (purchasesListener != null){
                    purchasesListener.handle(restoreResult, subscriptions.toArray(), "");
                }
            }
        }

        //Check for pending purchase
        if (purchaseRequested) {
            // The purchase result is read separately from the transaction step above, so the
            // callback may run before or after the purchase is finished with billing.
            int purchaseResult = GooglePlayBilling.getPurchaseState();

            if (purchaseResult > -1) {
                purchaseRequested = false;

                if (purchaseResult == 0) {
                    Product product = pendingProduct;

                    // Only type 2 products, the non-consumables, are marked owned here.
                    // Consumables and subscriptions keep their state.
                    if (product.productType == 2) {
                        product.owned = true;
                    }
                }

                if (purchaseCallback != null) {
                    // The field is cleared before the call so the callback can start another
                    // purchase.
                    PurchaseCallback callback = purchaseCallback;
                    purchaseCallback = null;
                    callback.onPurchaseResult(purchaseResult, pendingProduct, purchaseRequestId);
                }

                pendingProduct = null;
            }
        }

        return 0;
    }

    /**
     * Merges per-sku subscription data from json into the registered products and returns those
     * that changed, dispatching them as event 601. It returns null when json is null or nothing
     * changed, and keys that findProduct does not know are skipped.
     */
    public static PathList updateSubscriptionStates(JsonObject json, int now) {
        if (json == null)
        {
            return null;
        }

        PathList ret = null;

        // These locals are overwritten for each registered sku.
        int firstPurchaseTime = 0;
        int purchaseTime = 0;
        int expirationTime = 0;
        String transactionId = "";
        String originalTransactionId = "";
        int renewStatus = -1;
        int expirationIntent = -1;

        for (StringNodeCursor it = json.keys().iterator(); it.hasNext();)
        {
            String key = it.next();

            JsonObject info = json.getObject(key);

            PurchaseInfo pi = findProduct(key);

            if (pi != null)
            {
                firstPurchaseTime = info.readInt("firstPurchaseTime", 0);
                purchaseTime = info.readInt("purchaseTime", 0);
                expirationTime = info.readInt("expirationTime", 0);
                transactionId = info.optString("transactionId", "");
                originalTransactionId = info.optString("originalTransactionId", "");
                boolean isTrialPeriod = info.readBoolean("isTrialPeriod", false);
                renewStatus = info.readInt("renewStatus", -1);
                expirationIntent = info.readInt("expirationIntent", -1);

                // For example, originalTransactionId T1 and firstPurchaseTime 1500 give T1_1500_.
                String subscriptionKey = originalTransactionId + "_" + String.valueOf(firstPurchaseTime) + "_";

                boolean isDirty = false;

                // Each field is copied only when the incoming value is present (nonzero or
                // nonempty) and differs from the stored one, so a missing field never erases
                // stored data.
                if (firstPurchaseTime != 0 && firstPurchaseTime != pi.firstPurchaseTime)
                {
                    pi.firstPurchaseTime = firstPurchaseTime;
                    isDirty = true;
                }

                if (purchaseTime != 0 && purchaseTime != pi.purchaseTime)
                {
                    pi.purchaseTime = purchaseTime;
                    isDirty = true;
                }

                if (expirationTime != 0 && expirationTime != pi.expirationTime)
                {
                    pi.expirationTime = expirationTime;
                    isDirty = true;
                }

                if (transactionId.length() != 0 && transactionId.compareTo(pi.transactionId) != 0)
                {
                    pi.transactionId = transactionId;
                    isDirty = true;
                }

                if (renewStatus != 0 && renewStatus != pi.getAutoRenewStatus())
                {
                    pi.autoRenewStatus = renewStatus;
                    isDirty = true;
                }

                if (expirationIntent != 0 && expirationIntent != pi.getExpirationIntent())
                {
                    pi.expirationIntent = expirationIntent;
                    isDirty = true;
                }

                // The trial flag is only ever turned on here; false in the data leaves it as it
                // was.
                if (isTrialPeriod && isTrialPeriod != pi.trial)
                {
                    pi.trial = isTrialPeriod;
                    isDirty = true;
                }

                // The key is replaced only when both values it is built from are present.
                if (originalTransactionId.length() != 0 && subscriptionKey.compareTo(pi.subscriptionKey) != 0 && firstPurchaseTime != 0)
                {
                    pi.subscriptionKey = subscriptionKey;
                    isDirty = true;
                }

                // An expiring subscription past its expiration time is always reported
                if (expirationIntent > 0 && now > expirationTime)
                {
                    isDirty = true;
                }

                if (isDirty)
                {
                    if (ret == null)
                    {
                        ret = new PathList();
                        ret.self();
                    }

                    ret.add(pi);
                }
            }
        }

        if (ret != null && ret.size() > 0)
        {
            EntityCommands.dispatchThree(601, Event.ofObject(ret), Event.ofFlag(false), null);
        }

        return ret;
    }

    /**
     * Creates a definition, appends it to productList and returns it. It returns null without
     * adding when the sku is already in productRegistry. The new product is not reachable through
     * findProduct until rebuildProductLists registers it as available.
     */
    public static PurchaseInfo addProduct(String sku, String productId, int productType, String costText, String title, int itemId) {
        PurchaseInfo first =  null;

        if (!productRegistry.containsKey(sku)) {
            first = new PurchaseInfo();
            first.self();
            first.sku = sku;
            first.itemId = itemId;
            first.storeSku = productId;
            first.price = title;
            first.productType = productType;
            productList.add(first);
        }

        return first;
    }

    /**
     * Starts a purchase whose result arrives later through processPendingResults. While init or
     * refresh runs, or for an unknown sku, the callback gets result 1 at once. While a purchase is
     * already requested the call does nothing and the callback is not called.
     */
    public static int startPurchase(String productId, PurchaseCallback callback) {
        if (!purchaseRequested) {
            if (!initRequested && !refreshRequested) {
                pendingProduct = null;
                PurchaseInfo first = findProduct(productId);
                pendingProduct = first;

                if (first != null) {
                    purchaseCallback = callback;
                    purchaseRequestId = "";
                    purchaseRequested = true;
                    GooglePlayBilling.buyProduct(first);
                }
                else {
                    if (callback != null) {
                        callback.onPurchaseResult(1, null, "");
                    }
                }
            }
            else {
                if (callback != null) {
                    callback.onPurchaseResult(1, null, "");
                }
            }
        }

        return 0;
    }

    /**
     * Fills an empty storeSku with the sku, changing the products in place, so billing and
     * mapSkuToProductId use the same id. For example, sku coins with no store id gets storeSku
     * coins.
     */
    public static Product[] toDefinitionArray(PathList productList) {
        Product[] definitions = new Product[productList.size()];

        for (int i = 0; i < productList.size(); ++i) {
            Product product = productList.get(i);
            if (product.storeSku.length() == 0) {
                product.storeSku = product.sku;
            }

            definitions[i] = product;
        }

        return definitions;
    }

    /**
     * Stores the configuration that processPendingResults and the server requests read, then
     * starts billing with the current productList. The init result is reported later, either by
     * processPendingResults or by the products reply in onResponse.
     */
    public static int initialize(StoreListener storeListener, String transactionUrl, String appVersion, String userId, String advertisingId, String affiliateName) {
        Store instance = new Store();
        instance.getSelf();
        Store.instance = instance;
        Store.transactionUrl = transactionUrl;
        Store.appVersion = appVersion;
        Store.userId = userId;
        Store.advertisingId = advertisingId;
        Store.storeListener = storeListener;

        Product[] productList = toDefinitionArray(Store.productList);
        Store.productDefinitions = productList;

        Store.initRequested = true;

        GooglePlayBilling.initialize(productList);
        GooglePlayBilling.setAccountId(userId);

        if (storeListener != null && !initRequested) {
            storeListener.onInitResult(0);
            EntityCommands.sendInt(600, 0);
        }

        return 0;
    }

    /**
     * Refused with result 1 and an empty array while init or refresh runs, and ignored while a
     * restore is already pending. The outcome arrives through processPendingResults.
     */
    public static int startRestore(Processor callback) {
        if (!restoreRequested) {
            if (!initRequested && !refreshRequested) {
                restoreCallback = callback;

                restoreRequested = true;

                GooglePlayBilling.resetState();
            }
            else {
                if (callback != null) {
                    callback.process(1, new PurchaseInfo[0]);
                }
            }
        }

        return 0;
    }

    public static int setAffiliateName(String name) {
        affiliateName = name;
        GooglePlayBilling.setDeveloperPayload(name);

        return 0;
    }

    public static int setVerifyUrl(String url) {
        verifyUrl = url;

        return 0;
    }

    public static int setValidator(StringFilter validator) {
        Store.validator = validator;

        return 0;
    }

    public static String getStoreText(int productId) {
        return GooglePlayBilling.formatPrice(productId);
    }

    public static int setAppVersion(String appVersion) {
        Store.appVersion = appVersion;

        return 0;
    }

    public static PurchaseInfo findProduct(String productId) {
        return productRegistry.get(productId);
    }

    // A free trial applies when the item offers a trial period that the player's purchase of it
    // has not used yet.
    public static boolean hasFreeTrial(StoreItem item) {
        PurchaseInfo pi = findProduct(item.sku);
        return item.trialPeriod.length() != 0 && pi != null && !pi.trial;
    }

    public static int setPurchasesListener(ResultHandler2 purchasesListener) {
        Store.purchasesListener = purchasesListener;
        return 0;
    }

    public static PurchaseInfo[] getProductsByType(int type)
    {
        if (type == 1)
        {
            return consumables;
        }

        if (type == 3)
        {
            return subscriptions;
        }

        return nonConsumables;
    }

    /**
     * Runs the restore flow without a restore callback, so only purchasesListener hears the
     * outcome. It hears result 1 at once if init or refresh is running.
     */
    public static int refreshPurchases() {
        if (!restoreRequested) {
            if (!initRequested && !refreshRequested) {
                restoreRequested = true;
                GooglePlayBilling.resetState();
            }
            else if (purchasesListener != null) {
                purchasesListener.handle(1, new PurchaseInfo[0], "");
            }
        }

        return 0;
    }

    public static boolean hasProducts() {
        return Utils.arrayLength(allProducts) > 0;
    }

    // True while a purchase is pending, the store is not initialized or a store operation is still running.
    public static boolean isReady() {
        boolean result = GooglePlayBilling.hasPendingPurchase();

        if (!result) {
            result = !(instance != null && !initRequested && !refreshRequested && !restoreRequested && !purchaseRequested);
        }

        return result;
    }

    public static int setUserId(String userId) {
        Store.userId = userId;
        GooglePlayBilling.setAccountId(userId);
        return 0;
    }

    /**
     * Applies each entry to the first product in productList with the same sku and returns those
     * products. Entries with unknown skus are skipped, and an empty string gives null rather than
     * an empty list.
     */
    public static PathList parseSubscriptionJson(String subJson) {
        if (subJson.length() == 0) {
            return null;
        }
        else {
            PathList ret = new PathList();
            ret.self();

            JsonObject jsonObject = new JsonObject();
            jsonObject.parse(subJson);

            JsonArray2 arrayOfObjects = jsonObject.getArray("subscriptions");
            int count = arrayOfObjects.size();

            for (int i = 0; i < count; i++) {
                JsonObject obj = arrayOfObjects.getNumber(i);
                String sku = obj.optString("sku", "");

                for (ArrayCursor4 arrayCursor4 = productList.asView(); arrayCursor4.hasMore();) {
                    PurchaseInfo product = arrayCursor4.next();
                    if (product.getSku().compareTo(sku) == 0) {
                        product.parseJson(obj);
                        ret.add(product);
                        break;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * Reverse of the storeSku mapping. If product coins has storeSku store.coins, then store.coins
     * returns coins; an id matching no product is returned unchanged.
     */
    public static String mapSkuToProductId(String sku) {
        int count = productList.size();

        for (int i = 0; i < count; i++) {
            Product product = productList.get(i);
            if (product.storeSku.compareTo(sku) == 0) {
                return product.sku;
            }
        }

        return sku;
    }

    /**
     * Unlike the other starters this has no guard. Its result arrives through
     * processPendingResults or the products reply.
     */
    public static int requestRefresh() {
        refreshRequested = true;
        GooglePlayBilling.queryInventory();

        return 0;
    }

    /**
     * For example, sku sub1, token t1 and user u1 give &sku=sub1&token=t1&us=u1. onResponse
     * applies the reply through updateSubscriptionStates, and a null purchase sends nothing.
     */
    public static int verifyReceipt(PurchaseInfo purchase) {
        if (purchase != null)
        {
            String url = "&sku=" + purchase.getSku() + "&token=" + purchase.token;

            if (userId.length() != 0)
            {
                url = url + "&us=" + userId;
            }

            verifyRequest = ServerRequests.buildGetRequest(verifyUrl, url, "", appVersion, instance, true);
        }

        return 0;
    }

    /**
     * Rebuilds the type arrays from the available products only; a type outside 1–3 appears only
     * in allProducts. This method adds or replaces registry entries but removes none.
     */
    public static int rebuildProductLists() {
        PathList all = new PathList();
        all.self();
        PathList consumables = new PathList();
        consumables.self();
        PathList nonConsumables = new PathList();
        nonConsumables.self();
        PathList subscriptions = new PathList();
        subscriptions.self();

        ArrayCursor4 cursor = productList.asView();

        while (cursor.hasMore()) {
            PurchaseInfo pi = cursor.next();

            if (pi.available)
            {
                all.add(pi);
                productRegistry.put(pi.sku, pi);

                if (pi.productType == 1)
                {
                    consumables.add(pi);
                }

                if (pi.productType == 2)
                {
                    nonConsumables.add(pi);
                }

                if (pi.productType == 3)
                {
                    subscriptions.add(pi);
                }
            }
        }

        allProducts = all.toArray();
        Store.consumables = consumables.toArray();
        Store.nonConsumables = nonConsumables.toArray();
        Store.subscriptions = subscriptions.toArray();

        return 0;
    }

    /**
     * Sends the current productList, with store ids defaulted, to billing and caches it as
     * productDefinitions.
     */
    public static int reloadDefinitions() {
        Product[] definitions = toDefinitionArray(productList);
        GooglePlayBilling.setProducts(definitions);
        productDefinitions = definitions;
        return 0;
    }

    /**
     * Writes {"subscriptions":[...]} from the cached subscriptions array, the shape that
     * parseSubscriptionJson reads back.
     */
    public static String serializeSubscriptions() {
        JsonObject wrapper = new JsonObject();
        wrapper.reset();
        JsonArray2 arrayOfEntities = new JsonArray2();
        arrayOfEntities.reset();

        PurchaseInfo[] subs = subscriptions;

        for (int i = 0; i < Utils.arrayLength(subs); ++i) {
            PurchaseInfo sub = subs[i];
            arrayOfEntities.addValue(sub.toJson());
        }

        wrapper.put("subscriptions", arrayOfEntities);

        wrapper.toText();
        return wrapper.toText();
    }

    public final Store getSelf() {
        return this;
    }
}
