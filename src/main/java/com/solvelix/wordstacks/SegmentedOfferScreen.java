package com.solvelix.wordstacks;

/**
 * Singleton state that picks the segmented offer table from the highest purchase level and reports
 * offer analytics. Its static methods read `instance`, so init must run before any of them.
 */
class SegmentedOfferScreen extends PuzzleState {

	static SegmentedOfferScreen instance;
	static String offerPool;
	static String rollMode;
	static String rollDecision;
	static int highestPrice;
	static int qualifiedThreshold;
	static OfferTable offerTable;
	static String screenName;
	static String tableName;

	// --- Game API ---
	/**
	 * Saves the state by writing the persisted offer fields.
	 *
	 * @param json The JSON to write to.
	 * @return Always 0.
	 */
	@Override
	public final int onLoad(JsonObject json) {
		onSaveMeta(json);
		return 0;
	}
	@Override
	public final int onStop() {
		refreshOffers();
		return 0;
	}
	@Override
	public final int onSaveMeta(JsonObject json) {
		// These keys must match the ones read in onRestoreState. A key that is missing on restore
		// comes back as 0 or "".
		json.putInt("hpp", highestPrice);
		json.putString("ttn", offerPool);
		json.putString("ort", rollDecision);
		return 0;
	}
	@Override
	public final int onLoadData(JsonObject json) {
		// Bit 0 carries the "segmented_offers_available" value. onBitSet reacts to changes in it,
		// and isOfferAvailable reads it.
		syncBit(json, "segmented_offers_available", 0);
		return 0;
	}
	/**
	 * Registers the "SegmentedOffer" state, stores the instance, subscribes to events 10012, 10015 and 10305, disables bit 1 and returns this.
	 *
	 * @return this, for fluent chaining.
	 */
	public final SegmentedOfferScreen init() {
		super.register("SegmentedOffer", 2);
		// This must be assigned before setOfferEnabled below, because that method goes through
		// `instance`.
		instance = this;
		scheduleTask(10012);
		scheduleTask(10015);
		scheduleTask(10305);
		setOfferEnabled(false);
		return this;
	}

	// --- Event Handling ---
	/**
	 * When bit 0 (offer availability) changes, sends the matching "som" command, refreshes the offers if available and clears the store offers.
	 *
	 * @param bit   Index of the changed bit.
	 * @param value New value of the bit.
	 * @return Always 0.
	 */
	@Override
	public final int onBitSet(int bit, boolean value) {
		if (bit == 0) {
			if (isOfferAvailable()) {
				EntityCommands.sendString(10072, "som");
				refreshOffers();
			} else {
				EntityCommands.sendString(10073, "som");
			}
			// This runs on both transitions of bit 0, whether offers become available or not.
			StoreManager.clearOffers();
		}
		return 0;
	}
	/**
	 * Handles subscribed events: 10012 and 10015 update the streak counter and refresh the offers, 10305 disables bit 1.
	 *
	 * @param eventId Identifier of the event being processed.
	 * @return Always 0.
	 */
	@Override
	public final int handle(int eventId, Event data0, Event data1, Event data2) {
		switch (eventId) {
			case 10012:
			case 10015:
				GameSave.updateStreakCounter();
				refreshOffers();
				break;
			case 10305:
				setOfferEnabled(false);
				break;
		}
		return 0;
	}
	@Override
	public final int onKeyValue(String key, String value) {
		refreshOffers();
		return 0;
	}
	@Override
	public final int onApplyState(JsonObject json, boolean force) {
		// Restore the persisted fields first, then rebuild the table for the current purchase
		// level.
		onRestoreState(json);
		refreshOffers();
		return 0;
	}

	// --- Core Logic ---
	/**
	 * Hook for tracing offer events; does nothing.
	 *
	 * @param tag Label of the traced event.
	 * @return Always 0.
	 */
	public static int traceOfferEvent(String tag) {
		return 0;
	}
	public static int logSegmentedOffer(String tag, StoreItem item) {
		if (!isOfferAvailable() || item == null) {
			return 0;
		}

		// This is set before fillEventParams because that method reads it to build
		// "offerQualified".
		qualifiedThreshold = item.getPurchasedCount();
		ConfigBuilder event = new ConfigBuilder();
		event.setName("segmentedOffer");
		event.putString("action", tag);
		fillEventParams(event, item);
		event.commit();
		return 0;
	}
	/**
	 * Chooses between the "previousItem" and "random" roll modes by comparing the token with the last purchase order, and records the choice as the roll decision.
	 *
	 * @param orderToken Token being compared.
	 * @return Always 0.
	 */
	public static int chooseRollMode(String orderToken) {
		rollMode = "random";
		// The result is kept in rollDecision, so it is saved under "ort" and sent with the next
		// offer event. A null token throws here.
		if (orderToken.compareTo(StoreManager.lastPurchaseOrder) == 0) {
			rollMode = "previousItem";
		}
		rollDecision = rollMode;
		return 0;
	}
	/**
	 * Iterates the offer table backwards and removes every entry whose "Level" value is at least <code>threshold + 1</code>.
	 *
	 * @param threshold Highest level allowed.
	 * @return Always 0.
	 */
	public static int removeOffersAboveLevel(int threshold) {
		// Walking from the end means removeAt only shifts entries that have already been visited,
		// so none is skipped.
		int index = offerTable.entries.size();
		new IntSet().reset();
		while (true) {
			index--;
			if (index < 0) {
				break;
			}
			ConfigSet data = offerTable.entries.get(index);
			int minLevel = data.props.readInt("Level", 0);
			// Entries are kept when Level <= threshold. For example, with threshold 3 an entry at
			// Level 3 stays and one at Level 4 is removed. An entry with no "Level" reads as 0.
			if (minLevel < (threshold+1)) {
				continue;
			}
			offerTable.entries.removeAt(index);
		}
		return 0;
	}
	/**
	 * Loads the {@code OfferTable} of the tier (1..5) matching the given purchase level, then removes entries above the level read from setting 42.
	 *
	 * @param purchaseCount The purchase level.
	 * @return Always 0.
	 */
	public static int loadOfferTable(int purchaseCount) {
		// A fresh table is loaded on every call, so the level filter below always starts from the
		// full tier list.
		if (purchaseCount <= 0) {
			tableName = "Table Tier 1";
			OfferTable newTable = new OfferTable();
			newTable.load("tier1_table");
			offerTable = newTable;
		} else if (purchaseCount >= 100 && purchaseCount <= 499) {
			tableName = "Table Tier 2";
			OfferTable newTable = new OfferTable();
			newTable.load("tier2_table");
			offerTable = newTable;
		} else if (purchaseCount >= 500 && purchaseCount <= 999) {
			tableName = "Table Tier 3";
			OfferTable newTable = new OfferTable();
			newTable.load("tier3_table");
			offerTable = newTable;
		} else if (purchaseCount >= 1000 && purchaseCount <= 1999) {
			tableName = "Table Tier 4";
			OfferTable newTable = new OfferTable();
			newTable.load("tier4_table");
			offerTable = newTable;
		} else {
			tableName = "Table Tier 5";
			OfferTable newTable = new OfferTable();
			newTable.load("tier5_table");
			offerTable = newTable;
		}
		// This filter runs after every load, so a change in setting 42 takes effect on the next
		// refresh.
		int maxLevel = GameSave.getSetting(42);
		removeOffersAboveLevel(maxLevel);
		return 0;
	}
	/**
	 * Sets bit 1 of this state.
	 *
	 * @param enabled New value of bit 1.
	 * @return Always 0.
	 */
	public static int setOfferEnabled(boolean enabled) {
		instance.setBit(1, enabled);
		return 0;
	}
	/**
	 * Rebuilds the active offer table from the current highest purchase level, but only when segmented offers are available.
	 *
	 * @return Always 0.
	 */
	public static int refreshOffers() {
		if (isOfferAvailable()) {
			loadOfferTable(StoreManager.getHighestPurchaseLevel());
			traceOfferEvent("UpdateOfferTable");
		}
		return 0;
	}
	/**
	 * Adds the offer parameters (product id, category times in hours, offer pool, highest price, qualification and roll decision) to an analytics event.
	 *
	 * @param eventParams Event that receives the parameters.
	 * @param item        The store item to extract fields from; must not be null.
	 * @return Always 0.
	 */
	public static int fillEventParams(ConfigBuilder eventParams, StoreItem item) {
		// Example: sku "x" with cost 199 gives "x 199".
		String sku = item.sku + " " + String.valueOf(item.cost);
		eventParams.putString("productID", sku);
		// Integer division truncates to whole hours, so 5400 seconds reports as 1 and anything
		// under 3600 reports as 0.
		eventParams.putInt("category1Time", item.limitedTime / 3600);
		eventParams.putInt("category2Time", item.cooldown / 3600);
		eventParams.putString("segmentOfferPool", offerPool);
		eventParams.putInt("segmentHighestPrice", highestPrice);
		eventParams.putString("offerQualified", Browser.formatDate(qualifiedThreshold - item.limitedTime));
		eventParams.putString("rollDecision", rollDecision);
		return 0;
	}
	/**
	 * Returns "PopupOffer" when bit 1 is set, otherwise "Store", and stores the result.
	 *
	 * @return The screen name.
	 */
	public static String getScreenName() {
		if (instance.isBitSet(1)) {
			screenName = "PopupOffer";
		} else {
			screenName = "Store";
		}
		return screenName;
	}

	// --- Persistence ---
	@Override
	public final int onRestoreState(JsonObject json) {
		highestPrice = json.readInt("hpp", 0);
		offerPool = json.optString("ttn", "");
		rollDecision = json.optString("ort", "");
		return 0;
	}

	// --- Offer Access ---
	public static ConfigSet nextOffer() {
		return offerTable.pickOffer();
	}
	public static String getOfferId() {
		ConfigSet currentOffer;
		// This guard covers a table that was never loaded as well as one the level filter emptied.
		// Without it, currentOffer would be called on nothing.
		if (offerTable == null || offerTable.entries.size() <= 0) {
			return "";
		}
		currentOffer = currentOffer();
		return currentOffer.id;
	}
	public static boolean isOfferAvailable() {
		return instance.isBitSet(0);
	}
	@Override
	public final int onStart() {
		return 0;
	}

	/**
	 * Picks the next offer; if its id is "lastOffer", replaces it with the most recent purchase order.
	 *
	 * @return The current offer.
	 */
	public static ConfigSet currentOffer() {
		ConfigSet current = nextOffer();
		// "lastOffer" is a placeholder id. It is replaced on the returned offer itself with the
		// last purchase order.
		if (current.id.compareTo("lastOffer") == 0) {
			current.id = StoreManager.lastPurchaseOrder;
		}
		return current;
	}

	// --- Internal Helpers ---
	/**
	 * Stores the current table name as offer pool and the highest purchase level, then notifies a change.
	 *
	 * @return Always 0.
	 */
	public static int resetOfferPool(StoreItem purchased) {
		// tableName is only set by loadOfferTable, so this records the tier of the most recent
		// load.
		offerPool = tableName;
		highestPrice = StoreManager.getHighestPurchaseLevel();
		instance.notifyChanged(true, true);
		return 0;
	}
}
