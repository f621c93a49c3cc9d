/*
 * Purchase record built on Product's fields, with accessors and a JSON round trip: parseJson reads
 * each key with a default, and toJson writes the same keys back. trialLength and
 * subscriptionLength are stored as text: parseJson keeps a nested object's toText, and toJson
 * parses non-empty text back into an object. developerPayload and purchaseState take no part in
 * either JSON method.
 */
package com.solvelix.wordstacks;

class PurchaseInfo extends Product {
    public final int getAutoRenewStatus() {
        return autoRenewStatus;
    }

    public final int getExpirationIntent() {
        return expirationIntent;
    }

    public final int setFreeTrialRun(boolean freeTrialRun) {
        this.freeTrialRun = freeTrialRun;
        return 0;
    }

    public final int parseJson(JsonObject json) {
        // Missing keys fall back to defaults, except purchaseTime, which defaults to its current
        // value, so a record whose JSON lacks that key keeps its old time.
        sku = json.optString("sku", "");
        owned = json.readBoolean("owned", false);
        purchaseTime = json.readInt("purchaseTime", purchaseTime);
        expirationTime = json.readInt("expirationTime", 0);
        firstPurchaseTime = json.readInt("firstPurchaseTime", 0);
        transactionId = json.optString("transactionId", "");
        freeTrial = json.readBoolean("isFreeTrial", false);
        // A missing isFreeTrialRun reads as true, whereas a missing isFreeTrial reads as false.
        freeTrialRun = json.readBoolean("isFreeTrialRun", true);
        period = json.readInt("period", 0);
        subscriptionId = json.optString("subscriptionId", "");
        // A missing autoRenewStatus or expirationIntent reads as -1.
        autoRenewStatus = json.readInt("autoRenewStatus", -1);
        expirationIntent = json.readInt("expirationIntent", -1);

        TextWritable obj;

        // A missing nested object leaves the previous text in place rather than clearing it.
        obj = json.getObject("trialLength");
        if (obj != null) {
            trialLength = obj.toText();
        }
        obj = json.getObject("subscriptionLength");
        if (obj != null) {
            subscriptionLength = obj.toText();
        }
        return 0;
    }

    public final boolean isOwned() {
        return owned;
    }

    public final int setOwned(boolean owned) {
        this.owned = owned;
        return 0;
    }

    public final String getDeveloperPayload() {
        return developerPayload;
    }

    public final int getExpirationTime() {
        return expirationTime;
    }

    public final String getSku() {
        return sku;
    }

    public final int getFirstPurchaseTime() {
        return firstPurchaseTime;
    }

    public final int setSubscriptionLength(String subscriptionLength) {
        this.subscriptionLength = subscriptionLength;
        return 0;
    }

    /**
     * Every scalar key is always written; each of the two nested keys is written only when its
     * text is non-empty.
     */
    public final JsonObject toJson() {
        var json = new JsonObject();
        json.reset();
        json.putString("sku", sku);
        json.putBoolean("owned", owned);
        json.putInt("purchaseTime", purchaseTime);
        json.putInt("expirationTime", expirationTime);
        json.putInt("firstPurchaseTime", firstPurchaseTime);
        json.putString("transactionId", transactionId);
        json.putBoolean("isFreeTrial", freeTrial);
        json.putBoolean("isFreeTrialRun", freeTrialRun);
        json.putInt("period", period);
        json.putString("subscriptionId", subscriptionId);
        json.putInt("autoRenewStatus", autoRenewStatus);
        json.putInt("expirationIntent", expirationIntent);

        JsonObject obj;
        // Requires trialLength and subscriptionLength to be non-null, since isEmpty is called on
        // them.
        if (!trialLength.isEmpty()) {
            obj = new JsonObject();
            // A fresh JsonObject is parsed from the stored text, so the written value is a new
            // object built from that text.
            obj.parse(trialLength);
            json.put("trialLength", obj);
        }
        if (!subscriptionLength.isEmpty()) {
            obj = new JsonObject();
            obj.parse(subscriptionLength);
            json.put("subscriptionLength", obj);
        }
        return json;
    }

    public final int setTrialLength(String trialLength) {
        this.trialLength = trialLength;
        return 0;
    }

    public final int setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return 0;
    }

    public final int setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
        return 0;
    }

    public final int getPurchaseState() {
        return purchaseState;
    }

    public final PurchaseInfo self() {
        return this;
    }
}
