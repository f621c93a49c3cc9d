/*
 * Connects the analytics backend to the NativeDDNA native layer. initialize stores credentials and
 * sets the static instance, then registers with AsyncRunner and creates the native session unless
 * disabled. logEvent adds extra fields chosen by the base-class switches and passes the event name
 * and JSON text to native code. sendRequest gives each request a rising id and stores its listener
 * in handlers. Each later poll takes one native reply, finds the listener by the reply's id, calls
 * it, and drops it.
 */
package com.solvelix.wordstacks;

class TransactionAnalytics extends AnalyticsBackend implements Pollable2 {
    /**
     * Set by initialize; buildPurchaseEvent and sendRequest read settings through it, so they use
     * the most recently initialized object.
     */
    static TransactionAnalytics instance;
    boolean disabled;
    boolean initialized;
    String appId;
    String apiKey;
    String secret;
    String clientVersion;
    IntComparator handlers;
    /**
     * Request ids start at 0 and rise by one per request; native replies carry the id back so poll
     * can match them.
     */
    int nextRequestId;
    /**
     * Written by the setEnabled override below instead of the base enabled field, so isEnabled is
     * not changed by setEnabled here.
     */
    boolean queueEnabled;

    public TransactionAnalytics() {
        disabled = false;
        initialized = false;
        appId = "";
        apiKey = "";
        secret = "";
        clientVersion = "";
        handlers = new IntComparator().init();
        nextRequestId = 0;
        queueEnabled = true;
    }

    /**
     * Builds but does not send a "transaction" event; transactorID is added only once some
     * instance exists.
     */
    public static EventBuilder buildPurchaseEvent(String transactionName, String productName, String productType, int productAmount, boolean isVirtualProduct, String currencyName, String currencyType, int currencyAmount, boolean isVirtualCurrency) {
        EventBuilder eventBuilder = new EventBuilder().setName("transaction");
        if (instance != null) {
            eventBuilder.putString("transactorID", instance.getVersion());
        }
        JsonObject productsSpent = new JsonObject().clear();
        // Virtual spending becomes a one-entry list under "virtualCurrencies"; real spending
        // becomes a single realCurrency object whose amount is 0.7 times currencyAmount, so 100
        // gives 70.0.
        if (isVirtualCurrency) {
            JsonArray2 spentCurrencies = new JsonArray2().reset();
            JsonObject spentCurrency = new JsonObject().clear();
            spentCurrency.putString("virtualCurrencyName", currencyName);
            spentCurrency.putInt("virtualCurrencyAmount", currencyAmount);
            spentCurrency.putString("virtualCurrencyType", currencyType);
            JsonObject spentEntry = new JsonObject().clear();
            spentEntry.put("virtualCurrency", spentCurrency);
            spentCurrencies.addValue(spentEntry);
            productsSpent.put("virtualCurrencies", spentCurrencies);
        } else {
            JsonObject realCurrency = new JsonObject().clear();
            realCurrency.putFloat("realCurrencyAmount", 0.7f * (float) currencyAmount);
            realCurrency.putString("realCurrencyType", currencyType);
            productsSpent.put("realCurrency", realCurrency);
        }
        JsonObject productsReceived = new JsonObject().clear();
        String receivedKey = "";
        JsonArray2 receivedList;
        // Either branch builds a one-entry list, and receivedKey picks whether it is stored as
        // "virtualCurrencies" or "items".
        if (isVirtualProduct) {
            receivedList = new JsonArray2().reset();
            JsonObject receivedCurrency = new JsonObject().clear();
            receivedCurrency.putString("virtualCurrencyName", productName);
            receivedCurrency.putInt("virtualCurrencyAmount", productAmount);
            receivedCurrency.putString("virtualCurrencyType", productType);
            JsonObject receivedEntry = new JsonObject().clear();
            receivedEntry.put("virtualCurrency", receivedCurrency);
            receivedList.addValue(receivedEntry);
            receivedKey = "virtualCurrencies";
        } else {
            receivedList = new JsonArray2().reset();
            JsonObject item = new JsonObject().clear();
            item.putInt("itemAmount", productAmount);
            item.putString("itemType", productType);
            item.putString("itemName", productName);
            JsonObject itemEntry = new JsonObject().clear();
            itemEntry.put("item", item);
            receivedList.addValue(itemEntry);
            receivedKey = "items";
        }
        productsReceived.put(receivedKey, receivedList);
        eventBuilder.putParams("productsSpent", productsSpent);
        eventBuilder.putParams("productsReceived", productsReceived);
        eventBuilder.putString("transactionType", "PURCHASE");
        eventBuilder.putString("transactionName", transactionName);
        return eventBuilder;
    }

    @Override
    public final int logEvent(EventBuilder event) {
        // Before initialize, or when disabled, events are dropped without any callback.
        if (!disabled && initialized) {
            // These additions write into the event's own params object, so logging the same
            // builder twice sends the added keys again.
            JsonObject params = event.getParams();
            if (isReady()) {
                params.putString("deviceID", getLanguage());
            }
            if (isEnabled()) {
                params.putString("deviceName", PlatformUtils.getDeviceModel());
            }
            // A non-empty region is used as a key whose value is getVersion(): region "r" and
            // version "v" add "r":"v".
            if (getRegion().length() != 0) {
                params.putString(getRegion(), getVersion());
            }
            if (isPaused()) {
                params.putBoolean("dev", false);
            }
            if (isDebug()) {
                params.putInt("build", getLevel());
            }
            // clientVersion is attached only to events named exactly "gameStarted".
            if (clientVersion.length() != 0 && event.getName().compareTo("gameStarted") == 0) {
                params.putString("clientVersion", clientVersion);
            }
            NativeDDNA.recordEvent2(event.getName(), params.toText());
        }
        return 0;
    }

    @Override
    public final int sendRequest(String name, JsonObject params, Lookup listener) {
        // Without a native session the listener, if given, is answered at once with an empty
        // object.
        if (disabled || !initialized) {
            if (listener != null) {
                listener.find(name, new JsonObject().clear());
            }
            return 0;
        } else {
            JsonObject request = new JsonObject().copyFrom(params);
            if (isTestMode()) {
                // Level and game version are read through the static instance, not through this
                // object.
                request.putInt("build", instance.getLevel());
            }
            if (isOffline()) {
                request.putString("platform", instance.getGameVersion());
            }
            // The id is read before the counter rises, so the first request gets 0. The listener
            // is stored before the native call, so a reply can always find it.
            int requestId = nextRequestId;
            nextRequestId += 1;
            handlers.insert(requestId, listener);
            NativeDDNA.requestEngagement2(name, request.toText(), requestId);
            return 0;
        }
    }

    @Override
    public final int setEnabled(boolean value) {
        queueEnabled = value;
        return 0;
    }

    /**
     * The stored game version falls back to "ANDROID" when empty, but NativeDDNA.create receives
     * the gameVersion argument as passed.
     */
    public final TransactionAnalytics initialize(String appId, String apiKey, String secret, String gameVersion, String version, String clientVersion, boolean disabled) {
        self();
        instance = this;
        this.appId = appId;
        this.apiKey = apiKey;
        this.secret = secret;
        this.clientVersion = clientVersion;
        this.disabled = disabled;
        if (gameVersion.length() != 0) {
            setGameVersion(gameVersion);
        } else {
            setGameVersion("ANDROID");
        }
        // initialized is still false here, so the setVersion override only stores the value and
        // does not forward it to native code.
        if (version.length() != 0) {
            setVersion(version);
        }
        // Registering with AsyncRunner is what makes poll run. At this point getVersion returns
        // the stored value, because initialized is still false.
        if (!this.disabled) {
            AsyncRunner.register(instance);
            NativeDDNA.create(appId, apiKey, secret, gameVersion, getVersion(), clientVersion);
        }
        // Set last and even when disabled, so later calls take the disabled branches rather than
        // the uninitialized ones.
        initialized = true;
        return this;
    }

    @Override
    public final String getVersion() {
        String stored = super.getVersion();
        // The stored value is used when disabled, before initialize, or when it is non-empty;
        // otherwise the native user id is returned.
        return disabled || !initialized || stored.length() != 0 ? stored : NativeDDNA.getUserId2();
    }

    @Override
    public final int setVersion(String value) {
        super.setVersion(value);
        // The new value reaches native code only after initialize and only when not disabled.
        if (!disabled && initialized) {
            NativeDDNA.setUserId2(value);
        }
        return 0;
    }

    @Override
    public final void poll() {
        // At most one engagement is handled per poll call.
        if (!disabled && NativeDDNA.hasEngagement()) {
            String engagement = NativeDDNA.nextEngagement();
            if (engagement.length() != 0) {
                JsonObject message = new JsonObject().parse(engagement);
                // Replies use "i" for the request id, "n" for the name and "d" for the payload; a
                // missing payload becomes an empty object.
                int requestId = message.getInt("i", 0);
                String eventName = message.getString("n", "");
                JsonObject payload = message.getObject("d");
                if (payload == null) {
                    payload = new JsonObject().clear();
                }
                // Replies whose id has no listener are ignored. The listener is removed after its
                // call, so each id is answered once.
                Lookup remoteConfigListener = handlers.getValue(requestId);
                if (remoteConfigListener != null) {
                    Utils.logVerbose("   calling handler");
                    remoteConfigListener.find(eventName, payload);
                    handlers.removeKey(requestId);
                }
            }
        }
    }

}
