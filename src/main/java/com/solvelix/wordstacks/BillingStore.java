/*
 * Tracks in-app store items and drives setup, inventory-query, purchase and consume flows over
 * InAppBillingHelper through static state and repeated pollState calls. Items are registered with
 * addItem and passed to the helper by initialize or loadItems. buildItemLists sorts them into type
 * lists once setup or a query succeeds. pollState reads each pending helper state, where -1 means
 * not ready yet, and reports through the listener or one-shot callbacks. A new purchase is either
 * finished locally or posted to ApiClient. onResponse then finishes it and clears the purchase
 * fields so the next one can be taken.
 */
package com.solvelix.wordstacks;

class BillingStore implements ResponseListener
{
	/**
	 * When empty, pollState finishes purchases locally instead of posting them to the server.
	 */
	static String appKey;
	/**
	 * onResponse matches incoming requests against this by identity, then nulls it once the answer
	 * is handled.
	 */
	static HttpRequest3 activeRequest;
	static HttpRequest3 productQuery;
	static String currentSku;
	static String currentToken;
	/**
	 * Index of available items keyed by sku. buildItemLists fills it and findItem reads it.
	 */
	static SortedStringIndexList itemStore;
	/**
	 * Every item registered through addItem, whether available or not.
	 */
	static WordList itemList;
	static BaseStoreItem[] itemArray;
	/**
	 * Set by enable, and cleared when pollState or onResponse sees the inventory query result.
	 */
	static boolean loading;
	static IndexRecordListener listener;
	static BillingStore instance;
	/**
	 * Set by initialize, and cleared once the setup result is reported through onIndex.
	 */
	static boolean purchasePending;
	static StoreItem[] allItems;
	static StoreItem[] firstTypeItems;
	static StoreItem[] secondTypeItems;
	/**
	 * Token of the purchase being processed. While it is non-empty, pollState takes no other
	 * pending purchase.
	 */
	static String purchaseId;
	/**
	 * True between purchase() and pollState seeing the purchase state. While set, further purchase
	 * calls are ignored.
	 */
	static boolean queryActive;
	/**
	 * Token of the purchase found while queryActive is set, handed to the purchase callback.
	 */
	static String queryId;
	static boolean consumeActive;
	static StoreItem pendingItem;
	static ItemsListener consumeCallback;
	static ItemListener purchaseCallback;
	static String callbackUrl;
	static String userId;
	static String adId;
	static ValidityChecker filter;
	static String secret;

	public BillingStore()
	{
	}

	public final BillingStore self()
	{
		return this;
	}

	public static StoreItem findItem(String sku)
	{
		return itemStore.find(sku);
	}

	public static void addItem(String sku, String name, int type, String description, String price, int code)
	{
		// Skips an sku already present in itemStore. Matching is by sku alone, so the other fields
		// of a duplicate are dropped.
		if (!itemStore.contains(sku))
		{
			StoreItem item = new StoreItem().self();
			item.sku = sku;
			item.itemNumber = code;
			item.displayName = name;
			item.description = description;
			item.price = price;
			item.type = type;
			itemList.add(item);
		}
	}

	public static BaseStoreItem[] toItemArray(WordList list)
	{
		BaseStoreItem[] itemArray = new BaseStoreItem[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			StoreItem item = list.get(i);
			// Falls back to the sku as the display name. This changes the stored item itself, not
			// just the returned array.
			if (item.displayName.length() == 0)
				item.displayName = item.sku;
			itemArray[i] = item;
		}
		return itemArray;
	}

	public static int loadItems()
	{
		BaseStoreItem[] itemArray = toItemArray(itemList);
		InAppBillingHelper.setProducts(itemArray);
		BillingStore.itemArray = itemArray;
		return 0;
	}

	public static int enable()
	{
		// Set before the refresh so that pollState starts watching the query state.
		loading = true;
		InAppBillingHelper.refreshInventory();
		return 0;
	}

	public static int disable()
	{
		InAppBillingHelper.reset();
		return 0;
	}

	public static int buildItemLists()
	{
		WordList list = new WordList().self();
		WordList list2 = new WordList().self();
		WordList list3 = new WordList().self();
		ItemIterator it = itemList.reader();
		// The outer loop body runs once, because the inner loop ends and the method returns.
		while (true)
		{
			while (it.hasNext())
			{
				StoreItem item = it.next();
				// Items not marked available are left out of every list and of itemStore for this
				// build.
				if (!item.available)
				{
					continue;
				}
				list.add(item);
				itemStore.put(item.sku, item);
				// Type 1 and type 2 items also go to their own lists. Items of any other type
				// appear only in allItems.
				if (item.type == 1)
					list2.add(item);
				if (item.type == 2)
					list3.add(item);
			}
			allItems = list.toArray();
			firstTypeItems = list2.toArray();
			secondTypeItems = list3.toArray();
			return 0;
		}
	}

	/**
	 * Returns the sku of the first item whose displayName equals the argument, or an empty string
	 * if none does. pollState passes the helper's product id here, so for an item with displayName
	 * "gold" and sku "s1", "gold" becomes "s1".
	 */
	public static String idForSku(String sku)
	{
		int count = itemList.size();
		String id = "";
		for (int i = 0; i < count; i++)
		{
			StoreItem item = itemList.get(i);
			if (item.displayName.compareTo(sku) == 0)
			{
				id = item.sku;
				break;
			}
		}
		return id;
	}

	public static int pollState()
	{
		int status;
		// Setup phase. Status -1 means the helper is still working. Any other value ends the
		// phase, and 0 also builds the item lists before onIndex reports the status.
		if (purchasePending)
		{
			status = InAppBillingHelper.getSetupState();
			if (status > -1)
			{
				if (status == 0)
					buildItemLists();
				purchasePending = false;
				if (listener != null)
				{
					listener.onIndex(status);
				}
			}
		}
		// Inventory query phase, handled the same way but reported through onCode.
		if (loading)
		{
			status = InAppBillingHelper.getQueryState();
			if (status > -1)
			{
				if (status == 0)
					buildItemLists();
				loading = false;
				if (listener != null)
					listener.onCode(status);
			}
		}
		// Handles at most one purchase at a time: a non-empty purchaseId means one is still being
		// processed.
		if (purchaseId.length() == 0 && InAppBillingHelper.hasPendingPurchase())
		{
			purchaseId = InAppBillingHelper.getToken();
			if (purchaseId.length() != 0)
			{
				String purchaseKey = InAppBillingHelper.getPurchaseKey();
				// A purchase started through purchase() keeps its token so the callback can
				// receive it when the purchase state arrives.
				if (queryActive)
				{
					queryId = purchaseId;
				}
				currentSku = idForSku(InAppBillingHelper.getProductId());
				currentToken = purchaseKey;
				boolean isValid = true;
				if (filter != null)
					isValid = filter.isValid(currentSku);
				// Without an app key, or when the filter rejects the sku, the purchase is finished
				// at once. An accepted one is still reported, with zero counts and null lists; a
				// rejected one is not reported.
				if (appKey.length() == 0 || !isValid)
				{
					if (isValid && listener != null)
					{
						listener.onRecord(purchaseId, currentSku, 0, 0, null, null, null, currentToken);
					}
					InAppBillingHelper.finishPurchase(true, false);
					purchaseId = "";
					currentSku = "";
					currentToken = "";
				}
				else
				{
					// Builds the server query. For sku "s1", token "t", item number 5, user "u"
					// and no ad id, it gives "&sku=s1&id=t&it=5&us=u&as=GP". purchaseId stays set
					// until onResponse clears it.
					String s = "&sku=" + currentSku + "&id=" + purchaseId;
					if (currentSku.length() != 0)
					{
						StoreItem item = findItem(currentSku);
						if (item != null && item.itemNumber != -1)
						{
							s += "&it=" + String.valueOf(item.itemNumber);
						}
					}
					if (userId.length() != 0)
					{
						s += "&us=" + userId;
					}
					if (adId.length() != 0)
					{
						s += "&adid=" + adId;
					}
					s += "&as=GP";
					activeRequest = ApiClient.post(appKey, s, purchaseKey, callbackUrl, instance, true);
				}
			}
		}
		// Consume result. On status 0 the callback receives every owned type-2 item; otherwise it
		// receives an empty array.
		if (consumeActive)
		{
			status = InAppBillingHelper.getResultState();
			if (status > -1)
			{
				consumeActive = false;
				WordList list = new WordList().self();
				if (status == 0)
				{
					StoreItem[] items = secondTypeItems;
					int i = 0;
					while (i < Utils.arrayLength(items))
					{
						StoreItem item = items[i];
						i++;
						if (item.owned)
						{
							list.add(item);
						}
					}
				}
				if (consumeCallback != null)
				{
					// The field is cleared before the call, so the callback may itself start
					// another consume.
					ItemsListener callback = consumeCallback;
					consumeCallback = null;
					callback.onItems(status, list.toArray());
				}
			}
		}
		if (queryActive)
		{
			status = InAppBillingHelper.getPurchaseState();
			if (status > -1)
			{
				queryActive = false;
				// Only a successful purchase of a type-2 item marks it owned, which a later
				// consume result then lists.
				if (status == 0 && pendingItem.type == 2)
				{
					pendingItem.owned = true;
				}
				if (purchaseCallback != null)
				{
					ItemListener callback2 = purchaseCallback;
					purchaseCallback = null;
					callback2.onItem(status, pendingItem, queryId);
				}
				pendingItem = null;
			}
		}
		return 0;
	}

	public static int setUserId(String id)
	{
		userId = id;
		InAppBillingHelper.onPurchaseUpdate(id);
		return 0;
	}

	public static int setPostUrl(String url)
	{
		callbackUrl = url;
		return 0;
	}

	public static int initialize(IndexRecordListener listener_, String key, String url, String user, String idfa, String secret)
	{
		instance = new BillingStore().self();
		appKey = key;
		callbackUrl = url;
		userId = user;
		adId = idfa;
		listener = listener_;
		BillingStore.secret = secret;
		itemArray = toItemArray(itemList);
		// Set before the helper calls so that pollState watches the setup state. onIndex(0) below
		// fires only if the flag was cleared during these calls.
		purchasePending = true;
		InAppBillingHelper.initialize(itemArray);
		InAppBillingHelper.onPurchaseUpdate(user);
		if (listener_ != null && !purchasePending)
			listener_.onIndex(0);
		return 0;
	}

	public static int setFilter(ValidityChecker checker)
	{
		filter = checker;
		return 0;
	}

	// True while a purchase is pending or the store is not yet ready for a new operation
	public static boolean isBusy()
	{
		if (InAppBillingHelper.hasPendingPurchase())
			return true;
		return !(instance != null && !purchasePending && !loading && !consumeActive && !queryActive);
	}

	// True when no purchase is pending and the store is ready for a new operation
	public static boolean isIdle()
	{
		return !isBusy();
	}

	public static boolean hasItems()
	{
		return Utils.arrayLength(allItems) > 0;
	}

	public static int purchase(String sku, ItemListener listener_)
	{
		int n = 0;
		// A purchase already in progress makes this call a silent no-op. The method always returns
		// 0.
		if (queryActive)
			return n;
		// While setup or an inventory query is running, and likewise for an unknown sku, the
		// listener gets status 1 and a null item at once.
		if (purchasePending || loading)
		{
			if (listener_ != null)
				listener_.onItem(1, null, "");
			return n;
		}
		pendingItem = null;
		pendingItem = findItem(sku);
		if (pendingItem != null)
		{
			purchaseCallback = listener_;
			queryId = "";
			queryActive = true;
			// The outcome arrives later through pollState.
			InAppBillingHelper.purchase(pendingItem);
		}
		else
		{
			if (listener_ != null)
				listener_.onItem(1, null, "");
			return n;
		}
		return n;
	}

	public static int consume(ItemsListener listener_)
	{
		// A consume already in progress makes this call a no-op, without invoking the listener.
		if (consumeActive)
			return 0;
		if (purchasePending || loading)
		{
			if (listener_ != null)
				listener_.onItems(1, new StoreItem[0]);
		}
		else
		{
			consumeCallback = listener_;
			consumeActive = true;
			// Resets the helper's result state so that pollState waits for a fresh status.
			InAppBillingHelper.resetResultState();
		}
		return 0;
	}

	@Override
	public final void onResponse(HttpRequest3 response)
	{
		// Responses are matched by identity against the stored requests. A response matching
		// neither is ignored.
		if (response == activeRequest)
		{
			activeRequest = null;
			boolean failure = false;
			// failure marks a transport-level problem: a status other than 200, an empty body, or
			// a body not starting with "{".
			if (response.getStatus() != 200 || response.getBody().length() == 0 || Utils.substringRange(response.getBody(), 0, 1).compareTo("{") != 0)
				failure = true;
			boolean valid = true;
			if (!failure)
			{
				JsonObject json = new JsonObject().parse(response.getBody());
				// A parsed reply counts as valid only when OK is 1 and e is 104.
				if (json.getInt("OK", 0) != 1)
					valid = false;
				else
				{
					int code = json.getInt("e", 0);
					json.getString("m", "");
					int uc = json.getInt("uc", 0);
					int pc = json.getInt("pc", 0);
					IntList2 it = new IntList2().self();
					IntList2 iq = new IntList2().self();
					IntList2 ib = new IntList2().self();
					int item = json.getInt("it", 0);
					int quantity = json.getInt("iq", 0);
					int balance = json.getInt("ib", 0);
					// The single item triple is kept only when all three values are nonzero.
					if (!(item == 0 || quantity == 0 || balance == 0))
					{
						it.add(item);
						iq.add(quantity);
						ib.add(balance);
					}
					JsonArray2 items = json.getArray("its");
					JsonArray2 quantities = json.getArray("iqs");
					JsonArray2 balances = json.getArray("ibs");
					// The array triple is appended only when all three arrays exist, are non-empty
					// and have equal sizes. For example, it=3, iq=1, ib=9 and its=[4,5] give item
					// ids [3,4,5].
					if (!(items == null || quantities == null || balances == null || items.size() <= 0 || quantities.size() != items.size() || balances.size() != quantities.size()))
					{
						int s = items.size();
						for (int i = 0; i < s; i++)
						{
							it.add(items.getIntValue(i, 0));
							iq.add(quantities.getIntValue(i, 0));
							ib.add(balances.getIntValue(i, 0));
						}
					}
					if (code == 104)
					{
						if (listener != null)
							listener.onRecord(purchaseId, currentSku, uc, pc, it, ib, iq, currentToken);
					}
					else
						valid = false;
				}
			}
			else
				valid = false;
			// Finishing the purchase and clearing purchaseId lets the next pollState pick up
			// another pending purchase.
			InAppBillingHelper.finishPurchase(valid, failure);
			purchaseId = "";
			currentSku = "";
			currentToken = "";
		}
		else if (response == productQuery)
		{
			productQuery = null;
			int result = 1;
			boolean ok = true;
			if (response.getStatus() != 200 || response.getBody().length() == 0 || Utils.substringRange(response.getBody(), 0, 1).compareTo("{") != 0)
				ok = false;
			if (ok)
			{
				JsonObject json = new JsonObject().parse(response.getBody());
				JsonArray2 products = json.getArray("products");
				if (products != null)
				{
					int count = products.size();
					for (int i = 0; i < count; i++)
					{
						JsonObject product = products.getNumber(i);
						if (product != null)
						{
							String sku2 = product.getString("sku", "");
							StoreItem item = null;
							ItemIterator it = itemList.reader();
							while (it.hasNext())
							{
								StoreItem listItem = it.next();
								if (sku2.compareTo(listItem.sku) == 0)
								{
									item = listItem;
									break;
								}
							}
							if (item != null)
							{
								// Skus listed by the server become available with the server's
								// price. Unlisted items keep their previous state.
								item.available = true;
								item.price = product.getString("price", "");
							}
						}
					}
				}
				buildItemLists();
				result = 0;
			}
			// Both pending flags are cleared and reported even when the reply failed, in which
			// case the result is 1.
			if (purchasePending)
			{
				purchasePending = false;
				if (listener != null)
					listener.onIndex(result);
			}
			if (loading)
			{
				loading = false;
				if (listener != null)
					listener.onCode(result);
			}
		}
	}
}
