package com.solvelix.wordstacks;

interface StoreListener {
    /**
     * The store's product list came back; result 0 means success.
     */
    int onInitResult(int result);

    /**
     * A refresh of the owned purchases finished; result 0 means success.
     */
    int onRestoreResult(int result);

    /**
     * A purchase was validated, with the balance, purchase count and the granted item, bonus and
     * quantity rows.
     */
    int onTransactionFinished(String transactionId, String sku, int balance, int purchaseCount, ReusableScope items, ReusableScope bonuses, ReusableScope quantities, String payload);
}
