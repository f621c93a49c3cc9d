package com.solvelix.wordstacks;

interface PurchaseCallback {
    /**
     * Receives the result of Store.startPurchase: 0 when paid, any other code when not, with the
     * store's record of the product (null for an unknown sku) and the request id.
     */
    int onPurchaseResult(int result, PurchaseInfo purchase, String requestId);
}
