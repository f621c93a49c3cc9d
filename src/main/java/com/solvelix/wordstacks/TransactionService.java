/*
 * Sends analytics events and engagement requests to the NativeDDNA bridge and routes the replies
 * back to callers. initialize must run first: it publishes the static instance and sets disabled
 * and ready2, which gate every native call. load stores each reply handler in pendingRequests
 * under an increasing request id. run, called repeatedly, takes one queued engagement reply, finds
 * its handler by id, calls it and removes it. draw adds device and build fields to a built event
 * before recording it. buildPurchaseTransaction assembles a PURCHASE transaction event.
 */
package com.solvelix.wordstacks;

class TransactionService extends BaseRecord implements Callback3 {
   static TransactionService instance;
   String clientVersion;
   boolean disabled;
   boolean ready2;
   CallbackForwarder responseHandler;
   EventParamsSender callbackQueue;
   Subtractor pendingRequests;
   int nextRequestId;

   TransactionService() {
      this.clientVersion = "";
      this.disabled = false;
      this.ready2 = false;
      this.responseHandler = null;
      this.callbackQueue = null;
      Subtractor map = new Subtractor();
      map.reset();
      this.pendingRequests = map;
      this.nextRequestId = 0;
   }

   /**
    * empty selects what was spent: a virtual currency entry, or a real currency amount of
    * branch1Number × price, for example 3 × 0.99 = 2.97. reverse selects what was received: a
    * virtual currency entry, or an item entry.
    */
   public static ConfigBuilder buildPurchaseTransaction(String category, String label, String itemName, int inputAmount, boolean reverse, String branch1Text, String branch2Text, int branch1Number, boolean empty, float price) {
      ConfigBuilder nodeItem = new ConfigBuilder();
      nodeItem.setName("transaction");
      TransactionService instance = TransactionService.instance;
      // transactorID is set only once a service has been initialised, because instance stays null
      // until then.
      if (instance != null) {
         nodeItem.putString("transactorID", instance.getName());
      }

      JsonObject products = new JsonObject();
      products.reset();
      if (empty) {
         JsonArray2 currencies = new JsonArray2();
         currencies.reset();
         JsonObject inner = new JsonObject();
         inner.reset();
         inner.putString("virtualCurrencyName", branch1Text);
         inner.putInt("virtualCurrencyAmount", branch1Number);
         inner.putString("virtualCurrencyType", branch2Text);
         JsonObject withInner = new JsonObject();
         withInner.reset();
         withInner.put("virtualCurrency", inner);
         currencies.addValue(withInner);
         products.put("virtualCurrencies", currencies);
      } else {
         JsonObject inner = new JsonObject();
         inner.reset();
         inner.putFloat("realCurrencyAmount", branch1Number * price);
         inner.putString("realCurrencyType", branch2Text);
         products.put("realCurrency", inner);
      }

      JsonObject index = new JsonObject();
      index.reset();
      JsonArray2 currencies;
      JsonObject inner;
      JsonObject withInner;
      if (reverse) {
         currencies = new JsonArray2();
         currencies.reset();
         inner = new JsonObject();
         inner.reset();
         inner.putString("virtualCurrencyName", label);
         inner.putInt("virtualCurrencyAmount", inputAmount);
         inner.putString("virtualCurrencyType", itemName);
         withInner = new JsonObject();
         withInner.reset();
         withInner.put("virtualCurrency", inner);
         currencies.addValue(withInner);
         index.put("virtualCurrencies", currencies);
      } else {
         currencies = new JsonArray2();
         currencies.reset();
         inner = new JsonObject();
         inner.reset();
         inner.putInt("itemAmount", inputAmount);
         inner.putString("itemType", itemName);
         inner.putString("itemName", label);
         withInner = new JsonObject();
         withInner.reset();
         withInner.put("item", inner);
         currencies.addValue(withInner);
         index.put("items", currencies);
      }

      nodeItem.putObject("productsSpent", products);
      nodeItem.putObject("productsReceived", index);
      nodeItem.putString("transactionType", "PURCHASE");
      nodeItem.putString("transactionName", category);
      return nodeItem;
   }

   @Override
   public final void run() {
      if (!this.disabled) {
         // At most one reply is handled per call. A reply whose id has no pending handler is
         // dropped.
         if (NativeDDNA.hasEngagement()) {
            String jsonString = NativeDDNA.nextEngagement();
            if (jsonString.length() != 0) {
               JsonObject packet = new JsonObject();
               packet.parse(jsonString);
               int reqId = packet.getInt("i", 0);
               String responseId = packet.getString("n", "");
               JsonObject body = packet.getObject("d");
               // A reply without a "d" object still reaches its handler, as an empty object.
               if (body == null) {
                  body = new JsonObject();
                  body.reset();
               }

               Lookup handler = this.pendingRequests.getValue(reqId);
               if (handler != null) {
                  Utils.logVerbose("   calling handler");
                  handler.find(responseId, body);
                  this.pendingRequests.removeKey(reqId);
               }
            }
         }
      }
   }

   @Override
   public final int load(String responseId, JsonObject body, Lookup handler) {
      // When the service is disabled or not ready, the handler is called at once with an empty
      // object, so callers always get a reply without a native round trip.
      if (!this.disabled && this.ready2) {
         JsonObject stored = new JsonObject();
         stored.copyFrom(body);
         if (isVisible()) {
            stored.putInt("build", instance.getCount());
         }

         if (isLocked()) {
            stored.putString("platform", instance.getLabel());
         }

         // Each request takes the next id, so a reply matches only the handler stored under that
         // id.
         int mapIndex = this.nextRequestId++;
         this.pendingRequests.insert(mapIndex, handler);
         NativeDDNA.requestEngagement2(responseId, stored.toText(), mapIndex);
      } else if (handler != null) {
         JsonObject empty = new JsonObject();
         empty.reset();
         handler.find(responseId, empty);
      }

      return 0;
   }

   @Override
   public final int draw(ConfigBuilder cb) {
      if (!this.disabled && this.ready2) {
         JsonObject jo = cb.getData();
         if (isActive()) {
            jo.putString("deviceID", getTag());
         }

         if (isReady()) {
            jo.putString("deviceName", Browser.getDeviceModel());
         }

         // When a caption is configured, it is used as the key for the current name, which falls
         // back to the native user id.
         if (getCaption().length() != 0) {
            jo.putString(getCaption(), getName());
         }

         if (isDirty()) {
            jo.putBoolean("dev", false);
         }

         if (isEnabled()) {
            jo.putInt("build", getCount());
         }

         // clientVersion is added only to events named "gameStarted".
         if (this.clientVersion.length() != 0 && cb.getName().compareTo("gameStarted") == 0) {
            jo.putString("clientVersion", this.clientVersion);
         }

         NativeDDNA.recordEvent2(cb.getName(), jo.toText());
      }

      return 0;
   }

   @Override
   public final String getName() {
      String name = super.getName();
      // An empty stored name is replaced by the native user id, but only after initialisation has
      // enabled native calls.
      if (!this.disabled && this.ready2 && name.length() == 0) {
         name = NativeDDNA.getUserId2();
      }

      return name;
   }

   @Override
   public final int setName(String value) {
      super.setName(value);
      if (!this.disabled && this.ready2) {
         NativeDDNA.setUserId2(value);
      }

      return 0;
   }

   public final TransactionService initialize(String appKey, String appSecret, String environment, String platform, String gameVersion, String clientVersion, boolean entityId, Lookup callback, PlatformListener listener) {
      super.self();
      // instance is published before anything else, so static code and draw can see the service
      // even when it is disabled.
      instance = this;
      this.clientVersion = clientVersion;
      this.disabled = entityId;
      if (platform.length() != 0) {
         setLabel(platform);
      } else {
         // An empty platform gives the label "ANDROID", while NativeDDNA.create below still
         // receives the raw argument.
         setLabel("ANDROID");
      }

      if (gameVersion.length() != 0) {
         // ready2 is still false here, so this does not reach NativeDDNA.setUserId2.
         setName(gameVersion);
      }

      CallbackForwarder forwarder = new CallbackForwarder();
      forwarder.setListener(listener);
      this.responseHandler = forwarder;
      EventParamsSender queue = new EventParamsSender();
      queue.setSink(callback);
      this.callbackQueue = queue;
      this.ready2 = true;
      // When entityId is true, the service stays disabled: it is not registered as a listener and
      // the native bridge is never created.
      if (!entityId) {
         ListenerRegistry.register(instance);
         NativeDDNA.create(appKey, appSecret, environment, platform, gameVersion, clientVersion);
      }

      return this;
   }
}
