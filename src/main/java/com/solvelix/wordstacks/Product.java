/*
 * Holds one store product: catalogue data such as sku, price and coin amounts, ownership and
 * subscription state, and a signed offer. toJson serializes the sku with an analytics id,
 * applyOffer stores the five offer strings, and configure leaves every field unchanged because its
 * body is empty. Several int fields start at -1 and several strings at empty text rather than the
 * Java defaults.
 */
package com.solvelix.wordstacks;

import org.json.JSONException;
import org.json.JSONObject;

class Product {
    public String sku;
    public String currency;
    public String price;
    public String title;
    public String localizedPrice;
    public String name = "";
    public String description = "";
    public String iconName = "";
    public int category;
    public int productType;
    public int coinAmount;
    public boolean available;
    public int bonusAmount;
    public int rank = -1;
    public boolean visible = true;
    public String tag = "";
    public int trialDays;
    public String label = "";
    public boolean consumable;
    public int priority = -1;
    public boolean trial;
    public int order = -1;
    public String storeSku = "";
    public int itemId = -1;
    public boolean owned;
    public int purchaseTime;
    public int subscriptionTime;
    public int firstPurchaseTime;
    public int expirationTime;
    public String subscriptionKey = "";
    public String transactionKey = "";
    public String transactionId = "";
    public String subscriptionId = "";
    public String token = "";
    public boolean freeTrial;
    public boolean freeTrialRun = true;
    public boolean acknowledged;
    public int period;
    public int autoRenewStatus = -1;
    public int expirationIntent = -1;
    public int purchaseState;
    public String trialLength = "";
    public String subscriptionLength = "";
    public String developerPayload = "";
    public String offer = "";
    public String offerKeyId = "";
    public String offerNonce = "";
    public String offerSignature = "";
    public String offerTimestamp = "";

    /**
     * Builds a JSON string with the SKU and the given analytics ID; product type 3 with trialDays 0 is flagged as a free trial.
     * <p>
     * @param analyticsId The analytics ID to associate with the product
     * @return JSON string representation
     */
    public String toJson(String analyticsId) {
        // With org.json, putting a null value removes the key, so a null sku or analyticsId is
        // left out of the output rather than failing.
        JSONObject json = new JSONObject();

        try {
            json.put("sku", sku);
            json.put("analyticsId", analyticsId);
        } catch (JSONException ignored) {
        }

        // Only type 3 with zero trial days is flagged; type 3 with trialDays 7 gets no isFreeTrial
        // key.
        if (productType == 3 && trialDays == 0) {
            try {
                json.put("isFreeTrial", true);
            } catch (JSONException ignored) {
            }
        }

        // JSONObject does not promise key order, so the text can list sku, analyticsId and
        // isFreeTrial in any order.
        return json.toString();
    }

    /**
     * Calls with any arguments change nothing on the product.
     */
    public void configure(String sku, String title, String price, String currency, String category) {
    }

    /**
     * Keeps the signed offer the server returned for this product, for the next purchase.
     */
    public int applyOffer(String offer, String keyId, String nonce, String signature, String timestamp) {
        // All five offer fields are overwritten together, so a partial offer cannot mix with an
        // earlier one.
        this.offer = offer;
        this.offerKeyId = keyId;
        this.offerNonce = nonce;
        this.offerSignature = signature;
        this.offerTimestamp = timestamp;
        return 0;
    }
}
