package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for PurchaseEvent of Crashlytics Answers, which no package registry serves: only the
 * members that the project calls.
 */
public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return put("itemPrice", itemPrice);
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return put("success", success);
    }

    public PurchaseEvent putItemName(String itemName) {
        return put("itemName", itemName);
    }

    public PurchaseEvent putItemId(String itemId) {
        return put("itemId", itemId);
    }

    public PurchaseEvent putItemType(String itemType) {
        return put("itemType", itemType);
    }
}
