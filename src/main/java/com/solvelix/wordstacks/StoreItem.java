/*
 * Represents one store product: load fills its fields from a product JSON object, infers its item
 * type and merges display settings, and initFrom sets the sku before calling load. buildLayout
 * chooses a layout from the display "layout" string and builds scene nodes through the draw
 * helpers. It records a per-sku layer id in the shared idRegistry and stores the row index that
 * applyCountdown later reads. getLockReason and isAvailable decide whether the product can be
 * offered by combining the enabled flag, nested requirement lists checked by checkRequirements and
 * checkCondition, offer timing from StoreManager, and purchaseState. The text helpers build the
 * price, countdown and unlock strings shown on those nodes.
 */
package com.solvelix.wordstacks;

/**
 * The constructor sets the defaults, and load overwrites a field only when its key is present in
 * the JSON. A second load on the same item therefore keeps the values from the first load for any
 * key the new JSON leaves out.
 */
class StoreItem {
	/**
	 * This map is shared by all items and maps each sku to a layer id. buildLayout reads it and
	 * adds to it without a null check, so it must be assigned before the first layout is built.
	 */
	static StringIntMap idRegistry;
	//main
	boolean enabled;
	/**
	 * Stays null until purchase data is attached. Once set, getPriceText shows its price, isOwned
	 * delegates to it, and getLockReason requires its available flag for items with a positive
	 * cost.
	 */
	PurchaseInfo purchaseState;
	/**
	 * Set from items.removeads. It affects type inference, and in getLockReason it triggers the
	 * checks for a conflicting active offer.
	 */
	boolean removeAds;
	/**
	 * -1 means the type has not been inferred yet. load infers a type only while the value is
	 * still -1, and a subscription block always forces it to 2.
	 */
	int itemType;//0=free,1=piggybank,2=subscription,3=offer,4=boosters,5=removeads,6=coins
	/**
	 * Used as the key in idRegistry and StoreManager.getOffer, and set as the label on the
	 * clickable nodes built for this item.
	 */
	String sku;
	/**
	 * A cost of 0 makes load infer itemType 0 and lets getLockReason return 0 without any purchase
	 * data.
	 */
	int cost;
	/**
	 * Any positive value makes isLimitedTime true. The countdown text uses the offer's expiry from
	 * StoreManager, not this value.
	 */
	int limitedTime;
	int cooldown;
	/**
	 * Set by buildLayout to the index it is given. applyCountdown uses it to find the text box
	 * that buildLayout and drawButton created with that same id.
	 */
	int layoutIndex;
	/**
	 * Starts empty, and each load merges its "display" keys into it. The layout, title, button,
	 * container, overlay, badge and order keys read elsewhere all come from here.
	 */
	JsonObject display;
	//unlocks
	int unlockPurchaseAmount;
	/**
	 * null means there are no requirements, so checkRequirements returns true. Otherwise it holds
	 * nested condition lists in the format checkRequirements parses.
	 */
	JsonArray2 requirements;
	boolean googlePointsReward;
	/**
	 * A piggybank item is locked with reason 8 until BonusMeter.isHalfReached returns true.
	 */
	boolean piggybank;
	String googleStoreId;
	/**
	 * Takes one of three values: 1 by default or when "consumable" is true, 3 when it is false and
	 * "subscription" is true or a subscription block exists, and 2 otherwise.
	 */
	int consumableType;
	//offer
	boolean offerAnnounce;
	/**
	 * epochStart and epochEnd form an availability window checked in getLockReason. The window is
	 * ignored only when epochStart is 0 or negative.
	 */
	int epochStart;
	int epochEnd;
	int offerGroup;
	boolean ignoreGroupWhenUnlocked;
	//quantities
	int coins;
	int shuffles;
	int tileHints;
	int wordHints;
	//subscription
	String subscriptionPeriod;
	String trialPeriod;
	int subCoins;
	String legalMessage;
	int reminderFrequency;
	/**
	 * Holds the subscription item objects keyed by their subOrder value. getSubItemString reads
	 * entries from it by index.
	 */
	SubscriptionItems subscriptionItems;
	/**
	 * A positive count, like removeAds, makes getLockReason check for conflicting active offers.
	 */
	int giftCount;
	int priority;

	StoreItem()
	{
		purchaseState = null;
		enabled = true;
		removeAds = false;
		itemType = -1;
		sku = "";
		cost = 0;
		limitedTime = 0;
		cooldown = 0;
		unlockPurchaseAmount = 0;
		googlePointsReward = false;
		piggybank = false;
		googleStoreId = "";
		consumableType = 1;
		requirements = null;
		// display is created empty here so that load can merge keys into it instead of replacing
		// it.
		display = new JsonObject();
		display.reset();
		offerAnnounce = false;
		epochStart = 0;
		epochEnd = 0;
		offerGroup = 0;
		ignoreGroupWhenUnlocked = false;
		coins = 0;
		shuffles = 0;
		tileHints = 0;
		wordHints = 0;
		subscriptionPeriod = "";
		trialPeriod = "";
		subCoins = 0;
		legalMessage = "";
		reminderFrequency = 0;
		subscriptionItems = null;
		giftCount = 0;
		priority = -1;
		layoutIndex = 0;
	}

	/**
	 * Builds the lock message for items that unlock through purchases. An amount of 0 or 1 falls
	 * through to the "any purchase" text.
	 */
	public final String getUnlockText() {
		if (unlockPurchaseAmount > 1)
		{
			// For example, with unlockPurchaseAmount 500 and StoreManager.doNothing() returning
			// 200, the shortfall formatOfferLabel(300) is shown inside the highlight markup span.
			return "Unlocks after {$F3FF00}" + StoreManager.formatOfferLabel(unlockPurchaseAmount - StoreManager.doNothing()) + "{$} in additional purchases";
		}
		return "Unlocks with {$F3FF00}any{$} purchase!";
	}

	/**
	 * Reads fields from the product JSON, using each current field value as the default, so keys
	 * that are absent leave the field unchanged. After that it infers itemType, and then it
	 * applies any subscription block, which overrides the type. It always returns 0.
	 */
	public final int load(JsonObject jsonObject)
	{
		int i = 0;
		cost = jsonObject.readInt("cost", cost);
		enabled = jsonObject.readBoolean("enabled", enabled);
		unlockPurchaseAmount = jsonObject.readInt("unlockPurchaseAmount", unlockPurchaseAmount);
		googlePointsReward = jsonObject.readBoolean("googlePointsReward", googlePointsReward);
		piggybank = jsonObject.readBoolean("piggybank", piggybank);
		// Only the "google" identifier is read. Without it, googleStoreId keeps the value it had,
		// which initFrom sets to the product id.
		JsonObject obj = jsonObject.getObject("storeIdentifiers");
		if (obj != null)
		{
			googleStoreId = obj.optString("google", googleStoreId);
		}
		// The flags are read only when a "consumable" key exists, and the consumable flag takes
		// priority over the subscription flag. Without the key, consumableType keeps its current
		// value unless a subscription block sets it to 3 further down.
		if (jsonObject.containsKey("consumable"))
		{
			if (jsonObject.readBoolean("consumable", false))
			{
				consumableType = 1;
			}
			else if (jsonObject.readBoolean("subscription", false))
			{
				consumableType = 3;
			}
			else
			{
				consumableType = 2;
			}
		}
		// Requirements are replaced only when the key exists, so a later load without the key
		// keeps the earlier list.
		if (jsonObject.containsKey("requirements"))
		{
			requirements = jsonObject.getArray("requirements");
		}
		JsonObject jsonObject2 = jsonObject.getObject("display");
		if (jsonObject2 != null)
		{
			// Each display key from the JSON overwrites the same key in the existing display, and
			// the other keys survive. The whole object is adopted only when display is null.
			if (display != null)
			{
				StringNodeCursor iterator = jsonObject2.keys().iterator();
				while (iterator.hasNext())
				{
					String str = iterator.next();
					TextWritable jsonGetValueInString = jsonObject2.find(str, null);
					display.put(str, jsonGetValueInString);
				}
			}
			else
			{
				display = jsonObject2;
			}
		}
		// Offer settings are read only from a nested "offer" object. Its "duration" becomes
		// limitedTime, which drives isLimitedTime.
		JsonObject obj2 = jsonObject.getObject("offer");
		if (obj2 != null)
		{
			offerAnnounce = obj2.readBoolean("announce", offerAnnounce);
			cooldown = obj2.readInt("cooldown", cooldown);
			limitedTime = obj2.readInt("duration", limitedTime);
			epochStart = obj2.readInt("epochStart", epochStart);
			epochEnd = obj2.readInt("epochEnd", epochEnd);
			offerGroup = obj2.readInt("group", offerGroup);
			ignoreGroupWhenUnlocked = obj2.readBoolean("ignoreGroupWhenUnlocked", ignoreGroupWhenUnlocked);
		}
		// Quantities come from a nested "items" object. Missing counts keep their previous values,
		// which start at 0.
		JsonObject items = jsonObject.getObject("items");
		if (items != null)
		{
			coins = items.readInt("coins", coins);
			shuffles = items.readInt("shuffles", shuffles);
			tileHints = items.readInt("tileHints", tileHints);
			wordHints = items.readInt("wordHints", wordHints);
			removeAds = items.readBoolean("removeads", removeAds);
		}
		// The checks are made in order and the first match wins. Example: cost 199 with no
		// piggybank flag, no offer, no removeAds, 500 coins and no boosters gives 6. A paid item
		// that matches nothing stays at -1.
		if (itemType == -1)
		{
			// A cost of 0 classifies the item as free before any other flag is looked at, so a
			// free item with an offer block still gets type 0.
			if (cost == 0)
			{
				itemType = 0;
			}
			else if (jsonObject.readBoolean("piggybank", false))
			{
				itemType = 1;
			}
			else if (jsonObject.getObject("offer") != null)
			{
				itemType = 3;
			}
			else if (removeAds)
			{
				itemType = 5;
			}
			else if ((shuffles + tileHints + wordHints) == 0 && coins > 0)
			{
				itemType = 6;
			}
			else if ((shuffles + tileHints + wordHints) > 0)
			{
				itemType = 4;
			}
		}

		// A subscription block overrides both the inferred type and consumableType, whatever was
		// set above.
		JsonObject subObj = jsonObject.getObject("subscription");
		if (subObj != null)
		{
			itemType = 2;
			consumableType = 3;
			subObj.readFloat("multiplyCoins", 0.0f);
			JsonObject jSubPeriod = new JsonObject();
			jSubPeriod.reset();
			// The period is rebuilt as a JSON object of day, week, month and year counts, each
			// defaulting to 0, and stored as its text form.
			jSubPeriod.putInt("days", subObj.readInt("subscriptionDays", 0));
			jSubPeriod.putInt("weeks", subObj.readInt("subscriptionWeeks", 0));
			jSubPeriod.putInt("months", subObj.readInt("subscriptionMonths", 0));
			jSubPeriod.putInt("years", subObj.readInt("subscriptionYears", 0));
			subscriptionPeriod = jSubPeriod.toText();
			JsonObject jTrialPeriod = new JsonObject();
			jTrialPeriod.reset();
			// The trial period is serialized the same way but has no years field.
			jTrialPeriod.putInt("days", subObj.readInt("trialDays", 0));
			jTrialPeriod.putInt("weeks", subObj.readInt("trialWeeks", 0));
			jTrialPeriod.putInt("months", subObj.readInt("trialMonths", 0));
			trialPeriod = jTrialPeriod.toText();
			subObj.readInt("rewardCycleInDays", 0);
			subCoins = subObj.readInt("subCoins", 0);
			subObj.readInt("subWordHints", 0);
			subObj.readInt("subTileHints", 0);
			subObj.readInt("subShuffles", 0);
			subObj.optString("iosOfferId", "");
			legalMessage = subObj.optString("legalMessage", "");
			reminderFrequency = subObj.readInt("reminderFrequency", 0);
			JsonObject subItemsObj = subObj.getObject("subscriptionItems");
			if (subItemsObj != null)
			{
				// A new map replaces any earlier subscriptionItems only when the block lists
				// items. Each entry is then stored under its subOrder.
				SubscriptionItems subItems = new SubscriptionItems();
				subItems.init();
				subscriptionItems = subItems;
				StringNodeCursor iter2 = subItemsObj.keys().iterator();
				while (iter2.hasNext()) {
					JsonObject jSubItem = subItemsObj.getObject(iter2.next());
					// An entry without "subOrder" falls back to i, which is 0, so all such entries
					// use key 0.
					int subOrder = jSubItem.readInt("subOrder", i);
					subItems.put(subOrder, jSubItem);
				}
			}
		}
		return i;
	}

	/**
	 * Refreshes a store row that buildLayout built, using the layoutIndex it recorded. For
	 * limited-time items it also updates the countdown label and starts a slide on the timer
	 * sprite. A null widget does nothing. It always returns 0.
	 */
	public final int applyCountdown(Widget widget)
	{
		if (widget != null)
		{
			// Looks up the text box whose id equals layoutIndex, the id buildLayout and drawButton
			// gave the row's box and price label, and reapplies its markup.
			if (widget.findTextBox(layoutIndex, true) != null)
			{
				widget.findTextBox(layoutIndex, true).applyMarkup(widget.findTextBox(layoutIndex, true).disableMarkup());
			}
			if (isLimitedTime()) {
				// Id 4 is the id buildLayout gives the limited-time label, so this replaces the
				// text built earlier with the current remaining time.
				Label label = widget.findTextBox(4, true);
				if (label != null)
				{
					label.setText(getLimitedTimeText());
				}
				// The timer sprite with id 9 is found among the row's descendants, and a slide
				// animation is created on it when it exists.
				PieTimer countdown = widget.findSprite(9, true);
				if (countdown != null)
				{
					SlideAction.createSlideFromActor(countdown, -20.0f, 1.0f, 65536);
				}
			}
		}
		return 0;
	}

	/**
	 * Sets sku and googleStoreId to the product id before loading, so a "storeIdentifiers.google"
	 * value in the JSON can still override the store id. Returns this so calls can be chained.
	 */
	public final StoreItem initFrom(String productId, JsonObject productJson)
	{
		this.sku = productId;
		this.googleStoreId = productId;
		load(productJson);
		return this;
	}

	/**
	 * Adds a tag texture under parent with two lines of text: the display "badge" string and a
	 * fixed "VALUE!" line. The tag's size scales with scale. It always returns 0.
	 */
	public final int drawBadge(SceneNode2 parent, float scale)
	{
		int i = 5;
		SceneNode2 createTextureNode = SceneNode2.createTextureNode(parent, 34.0f * scale, (float) (-1 * i), 58.0f * scale, scale * 105.0f, 10, 10, "store_tag_value", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
		createTextureNode.setTagId(2);
		SceneNode2.createLayerNode(createTextureNode, -2.0f, 8.0f, 58.0f, 46.0f, 26, 11, display.optString("badge", ""), "hdr", scale * 46.0f, 0xF6FC37, 15, 0, false, false);
		SceneNode2.createLayerNode(createTextureNode, -2.0f, 54.0f, 58.0f, 14.0f, 26, 12, "VALUE!", "hdr", scale * 14.0f, 0xF6FC37, 15, 0, false, false);
		return 0;
	}

	/**
	 * Adds a price button under node whose label carries the sku and whose text comes from
	 * getPriceText. z selects a 160x70 box at x 20 and y f, or a 160x60 box at x 60 and y f+24.
	 * Both variants use i as the id. It always returns 0.
	 */
	public final int drawButton(SceneNode2 node, int i, float f, boolean z)
	{
		if (z)
		{
			SceneNode2 createBox = SceneNode2.createBox(node, 20.0f, f, 160.0f, 70.0f, 22, i, display.optString("button", "button_green"), "click", false, 0.0f, true);
			createBox.setTagId(2);
			createBox.setLabel(this.sku);
			SceneNode2.createButton(createBox, 0.0f, 0.0f, 160.0f, 70.0f, 30, i, "button_green2", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false);
			SceneNode2.createLayerNode(createBox, 0.0f, 0.0f, 160.0f, 34.0f, 30, i, getPriceText(), "hdr", 34.0f, 0xFFFFFF, 0, 0, false, false);
		}
		else
		{
			SceneNode2 createBox2 = SceneNode2.createBox(node, 60.0f, f + 24.0f, 160.0f, 60.0f, 116, i, display.optString("button", "button_green_new"), "click", false, 0.0f, true);
			createBox2.setTagId(2);
			createBox2.setLabel(this.sku);
			SceneNode2.createButton(createBox2, 0.0f, 0.0f, 160.0f, 60.0f, 30, i, "button_green_new2", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false);
			SceneNode2.createLayerNode(createBox2, 0.0f, 0.0f, 160.0f, 34.0f, 30, i, getPriceText(), "hdr", 34.0f, 0xFFFFFF, 15, 0, false, false);
		}
		return 0;
	}

	/**
	 * Draws an item container with the coin count and then, from left to right, the tile hint,
	 * shuffle and word hint icons for the counts that are positive. It always returns 0.
	 */
	public final int drawItems(SceneNode2 parent)
	{
		int i = 5;
		SceneNode2 button = SceneNode2.createButton(parent, 14.0f, 22.0f, 316.0f, 250.0f, 14, i, this.display.optString("itemContainer", "store_container_items"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		SceneNode2.createTextureNode(button, -38.0f, 36.0f, 128.0f, 76.0f, 26, 20, "store_item_coins", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createLayerNode(button, 92.0f, 62.0f, 162.0f, 26.0f, 26, 30, String.valueOf(coins), "hdr", 26.0f, 0xFFFFFF, 15, 1, false, false);
		// Centres the icons by leaving 33 units for each empty slot out of 4. With all three
		// boosters present, (4-3)*66*0.5 = 33 and the first icon sits at 63. With only one, the
		// offset is 99 and the icon sits at 129.
		int i2 = (int) ((4 - ((this.shuffles > 0 ? 1 : 0) + (this.tileHints > 0 ? 1 : 0) + (this.wordHints > 0 ? 1 : 0))) * 66.0f * 0.5f);
		int i3 = i2 + 30;
		if (tileHints > 0)
		{
			float f = 58;
			SceneNode2 createTextureNode = SceneNode2.createTextureNode(button, i3, 24.0f, f, f, 6, 21, "store_item_tilehint", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2.createLayerNode(createTextureNode, 0.0f, -30.0f, f, 20.0f, 28, 31, String.valueOf(tileHints), "hdr", 20.0f, 0xFFFFFF, 15, 0, false, false);
			// Each icon drawn moves the next one 66 units to the right, which is the 58-unit icon
			// plus spacing.
			i3 += 66;
		}
		if (shuffles > 0) {
			float f2 = 58;
			SceneNode2 createTextureNode2 = SceneNode2.createTextureNode(button, i3, 24.0f, f2, f2, 6, 22, "store_item_shuffle", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2.createLayerNode(createTextureNode2, 0.0f, -30.0f, f2, 20.0f, 28, 32, String.valueOf(shuffles), "hdr", 20.0f, 0xFFFFFF, 15, 0, false, false);
			i3 += 66;
		}
		if (wordHints > 0) {
			float f3 = 58;
			SceneNode2 createTextureNode3 = SceneNode2.createTextureNode(button, i3, 24.0f, f3, f3, 6, 23, "store_item_wordhint", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2.createLayerNode(createTextureNode3, 0.0f, -30.0f, f3, 20.0f, 28, 33, String.valueOf(wordHints), "hdr", 20.0f, 0xFFFFFF, 15, 0, false, false);
		}
		return 0;
	}

	/**
	 * Draws capsules under parent: a coin capsule, which is always drawn, then optional shuffle,
	 * word hint and tile hint capsules for positive counts. It always returns 0.
	 */
	public final int drawGiftCapsules(SceneNode2 parent, boolean z)
	{
		int i = 14;
		SceneNode2 button = SceneNode2.createButton(parent, 90.0f, -50, 175.0f, 60.0f, i, 40, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		button.setSpacing(0.7f);
		button.setTagId(2);
		SceneNode2.createTextureNode(button, -75.0f, 0.0f, 128.0f, 76.0f, 14, 20, "store_coins_3", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
		SceneNode2.createLayerNode(button, 45.0f, 0.0f, 162.0f, 26.0f, 30, 30, String.valueOf(coins), "hdr", 34.0f, 0xFFFFFF, 15, 1, false, false);
		// i5 is the y position of the word hint and tile hint row. It starts at 30 and moves to 80
		// when the shuffle capsule takes y 30.
		int i5 = 30;
		if(shuffles > 0){
			SceneNode2 button2 = SceneNode2.createButton(parent, 90.0f, 30, 75.0f, 50.0f, i, 41, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			button2.setSpacing(0.7f);
			button2.setTagId(2);
			float f = 58;
			SceneNode2.createTextureNode(button2, -48.0f, 0.0f, f, f, i, 21, "gift_reward_shuffle_64", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
			SceneNode2.createLayerNode(button2, 20.0f, 0.0f, f, 40.0f, i, 31, String.valueOf(shuffles), "hdr", 28.0f, 0xFFFFFF, 15, 1, false, false);
			i5 = 80;
		}
		if(wordHints > 0){
			// Word hints sit at x 80 and tile hints at x 190, so the two can share one row.
			SceneNode2 button3 = SceneNode2.createButton(parent, 80.0f, i5, 80.0f, 40.0f, i, 42, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			button3.setSpacing(0.7f);
			button3.setTagId(2);
			float f2 = 58 * 0.8f;
			SceneNode2.createTextureNode(button3, -30.0f, 0.0f, f2, f2, i, 22, "gift_reward_wordhint_64", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
			SceneNode2.createLayerNode(button3, 30.0f, 0.0f, f2, 32.0f, i, 32, String.valueOf(wordHints), "hdr", 26.0f, 0xFFFFFF, 15, 1, false, false);
		}
		if(tileHints > 0){
			SceneNode2 button4 = SceneNode2.createButton(parent, 190.0f, i5, 88.0f, 40.0f, i, 43, "store_capsule_b", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			button4.setSpacing(0.7f);
			button4.setTagId(2);
			float f3 = 58 * 0.8f;
			SceneNode2.createTextureNode(button4, -18.0f, 0.0f, f3, f3, i, 23, "gift_reward_tilehint_64", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
			SceneNode2.createLayerNode(button4, 30.0f, 0.0f, f3, 32.0f, i, 33, String.valueOf(tileHints), "hdr", 26.0f, 0xFFFFFF, 15, 1, false, false);
		}
		return 0;
	}

	/**
	 * Builds the store row for this item under parent and returns the outermost node. The layout
	 * is chosen by the display "layout" string, and an unknown or empty layout returns null. i is
	 * stored as layoutIndex and passed on as the id of the box and price button.
	 */
	public final SceneNode2 buildLayout(SceneNode2 parent, int i) {
		SceneNode2 node = null;
		layoutIndex = i;
		int storeLayerId;
		// An existing sku reuses its layer id, so rebuilding a row keeps the same id.
		if (idRegistry.containsKey(this.sku)) {
			storeLayerId = idRegistry.get(this.sku);
		} else {
			// A new sku gets the registry size plus one. In an empty registry, the first sku gets
			// 1 and the second gets 2.
			storeLayerId = idRegistry.getSize(false) + 1;
			idRegistry.put(this.sku, storeLayerId);
		}
		int parentWidth = (int) parent.getInitialWidth();
		String layout = display.optString("layout", "");
		int compareStringValues = layout.compareTo("coins-reskin");
		// Each branch creates a root node that is 12 units taller than its panel box. The root and
		// box carry the sku as their label.
		if (compareStringValues == 0) {
			float f = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f, 160.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox = SceneNode2.createBox(node, 0.0f, 0.0f, f, 150.0f, 30, i, display.optString("container", "store_container_small"), "click", false, 0.0f, false);
			createBox.setLabel(this.sku);
			SceneNode2.createTextureNode(createBox, 0.0f, 0.0f, f, 150.0f, 30, 1, display.optString("overlay", "store_overlay_coins"), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			float f2 = 30;
			SceneNode2.createLayerNode(createBox, 136.0f, 0.0f, 120.0f, f2, 14, 30, display.optString("itemText", String.valueOf(coins)), "hdr", f2, 0xFFFFFF, 15, 1, false, false);
			float f3 = 22;
			SceneNode2.createLayerNode(createBox, 260.0f, 1.0f, 105.0f, f3, 14, 7, display.optString("bonus", ""), "hdr", f3, 0xFFFFFF, 14, 1, false, false);
			drawButton(createBox, i, f3, false);
		} else if (layout.compareTo("coins") == 0) {
			float f4 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f4, 132, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox2 = SceneNode2.createBox(node, 0.0f, 0.0f, f4, 120, 30, i, display.optString("container", "dialog_panel_black"), "click", false, 0.0f, true);
			createBox2.setSpacing(0.5f);
			createBox2.setLabel(this.sku);
			SceneNode2 button = SceneNode2.createButton(createBox2, 90.0f, 0.0f, 175.0f, 60.0f, 14, 5, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			button.setSpacing(0.7f);
			button.setTagId(2);
			SceneNode2.createTextureNode(button, -75.0f, 0.0f, 128.0f, 76.0f, 14, 20, display.optString("overlay", "store_coins_3"), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
			float f5 = 30;
			SceneNode2.createLayerNode(button, 20.0f, 0.0f, 120.0f, f5, 30, 30, display.optString("itemText", String.valueOf(coins)), "hdr", f5, 0xFFFFFF, 15, 1, false, false);
			float f6 = 22;
			// The bonus text is drawn at size 26 even though f6 is 22. f6 only sets the layer
			// height here.
			SceneNode2.createLayerNode(button, 200.0f, 1.0f, 105.0f, f6, 14, 7, display.optString("bonus", ""), "hdr", 26.0f, 0xFFFFFF, 14, 1, false, false);
			drawButton(createBox2, i, 0.0f, true);
		} else if (layout.compareTo("removeAds") == 0) {
			float f7 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f7, 132, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox3 = SceneNode2.createBox(node, 0.0f, 0.0f, f7, 120, 30, i, display.optString("container", "dialog_panel_black"), "click", false, 0.0f, true);
			createBox3.setSpacing(0.5f);
			createBox3.setLabel(this.sku);
			SceneNode2.createLayerNode(createBox3, 0.0f, 0.0f, 300.0f, 26.0f, 30, 30, display.optString("itemText", ""), "hdr", 26.0f, 0xFFFFFF, 15, 0, false, false);
			SceneNode2.createTextureNode(createBox3, 0.0f, 0.0f, 185.0f, 150.0f, 14, 20, display.optString("overlay", "store_treasure_noads"), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f).setFlag(63);
			drawButton(createBox3, i, 0.0f, true);
		} else if (layout.compareTo("piggybank-reskin") == 0) {
			float f8 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f8, 292.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox4 = SceneNode2.createBox(node, 0.0f, 0.0f, f8, 280.0f, 30, i, display.optString("container", "store_container_medium"), "click", false, 0.0f, false);
			createBox4.setLabel(this.sku);
			SceneNode2.createTextureNode(createBox4, 0.0f, 0.0f, f8, 280.0f, 26, 1, display.optString("overlay", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2 createLayerNode5 = SceneNode2.createLayerNode(createBox4, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode5.setTagId(2);
			SceneNode2 createButton2 = SceneNode2.createButton(createBox4, 18.0f, 20.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_container_items"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			SceneNode2 createTextureNode4 = SceneNode2.createTextureNode(createButton2, -38.0f, 0.0f, 128.0f, 76.0f, 30, 20, display.optString("itemIcon", "store_item_coins"), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			createTextureNode4.setFlag(63);
			createTextureNode4.setPivot(0.0f, 0.0f);
			// The number shown comes from GameSave setting 14, not from a display field.
			SceneNode2.createLayerNode(createButton2, 92.0f, 0.0f, 162.0f, 26.0f, 30, 30, String.valueOf(GameSave.getSetting(14)), "hdr", 26.0f, 0xFFFFFF, 15, 1, false, false);
			drawButton(createBox4, i, 0.0f, false);
		} else if (layout.compareTo("bundleSmall-reskin") == 0) {
			// Limited-time items get a taller panel, 322 instead of 280, and the price button is
			// moved down 32 units to make room for the countdown line.
			float f9 = isLimitedTime() ? 32.0f : 0.0f;
			float panelHeight = isLimitedTime() ? 322.0f : 280.0f;
			float f10 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f10, panelHeight + 12.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox5 = SceneNode2.createBox(node, 0.0f, 0.0f, f10, panelHeight, 30, i, display.optString("container", "store_container_medium"), "click", false, 0.0f, false);
			createBox5.setLabel(this.sku);
			SceneNode2.createTextureNode(createBox5, 0.0f, 0.0f, f10, panelHeight, 26, 1, display.optString("overlay", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2 createLayerNode6 = SceneNode2.createLayerNode(createBox5, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode6.setTagId(2);
			String optString = display.optString("itemText", "");
			String optString2 = display.optString("itemIcon", "");
			// When both itemText and itemIcon are set, the icon and text are drawn side by side.
			// With only one of them, that one is drawn alone. With neither, no item container is
			// drawn.
			if (optString.length() == 0 || optString2.length() == 0) {
				if (optString.length() != 0) {
					SceneNode2 createButton3 = SceneNode2.createButton(createBox5, 18.0f, 14.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_container_items"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
					SceneNode2.createLayerNode(createButton3, 0.0f, 0.0f, 300.0f, 26.0f, 30, 30, optString, "hdr", 26.0f, 0xFFFFFF, 15, 0, false, false);
				} else if (optString2.length() != 0) {
					SceneNode2 createButton4 = SceneNode2.createButton(createBox5, 18.0f, 14.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_container_items"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
					SceneNode2 createTextureNode6 = SceneNode2.createTextureNode(createButton4, 0.0f, 0.0f, 128.0f, 76.0f, 30, 20, optString2, 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
					createTextureNode6.setFlag(63);
				}
			} else {
				SceneNode2 createButton5 = SceneNode2.createButton(createBox5, 18.0f, 14.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_container_items"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				SceneNode2 createTextureNode7 = SceneNode2.createTextureNode(createButton5, -38.0f, 0.0f, 128.0f, 76.0f, 30, 20, optString2, 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
				createTextureNode7.setFlag(63);
				createTextureNode7.setPivot(0.0f, 0.0f);
				SceneNode2.createLayerNode(createButton5, 92.0f, 0.0f, 162.0f, 26.0f, 30, 30, optString, "hdr", 26.0f, 0xFFFFFF, 15, 1, false, false);
			}
			drawButton(createBox5, i, f9, false);
			if (isLimitedTime()) {
				if (display.optString("badge", "").length() != 0) {
					drawBadge(createBox5, 1.0f);
				}
				int i4 = parentWidth - 24;
				SceneNode2.createLayerNode(createBox5, 0.0f, 13.0f, i4, 28.0f, 28, 4, getLimitedTimeText(), "hdr", 22.0f, 0xFFFFFF, 14, 0, false, false);
			}
		} else if (layout.compareTo("bundleSmall") == 0) {
			// bundleSmall adds 35 units for the white countdown strip. For a limited non-piggy
			// item, the root height is 165 + 12 + 35 = 212.
			int i5 = isLimitedTime() ? 35 : 0;
			String optString3 = display.optString("itemText", "");
			String optString4 = display.optString("itemIcon", "");
			float panelHeight;
			// Any sku containing "piggy" shows GameSave setting 14 instead of itemText and uses a
			// panel of 201 instead of 165.
			if (sku.indexOf("piggy") != -1) {
				optString3 = String.valueOf(GameSave.getSetting(14));
				panelHeight = 201.0f;
			} else {
				panelHeight = 165.0f;
			}
			float f11 = parentWidth;
			SceneNode2 createRootNode = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f11, ((int) (panelHeight + 12.0f)) + i5, 126, storeLayerId);
			createRootNode.setLabel(this.sku);
			// white panel that holds the limited-time countdown
			SceneNode2 whitePanel = null;
			// node points to the inner box while the children are added, and is switched to the
			// root before returning.
			if (!isLimitedTime()) {
				SceneNode2 createBox6 = SceneNode2.createBox(createRootNode, 0.0f, 0.0f, f11, panelHeight, 30, i, this.display.optString("container", "panel_bundle"), "click", false, 0.0f, true);
				createBox6.setLabel(this.sku);
				node = createBox6;
			} else {
				SceneNode2 createBox7 = SceneNode2.createBox(createRootNode, 0.0f, 6.0f, f11, panelHeight, 26, i, this.display.optString("container", "panel_bundle"), "click", false, 0.0f, true);
				createBox7.setLabel(this.sku);
				// The white strip is created only for limited-time items. It is disabled and given
				// tag -1.
				whitePanel = SceneNode2.createButton(createBox7, 1.0f, 35.0f, parentWidth - 2, panelHeight, 122, 13, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				whitePanel.setColor(0xFF343C);
				whitePanel.setDisabled(true);
				whitePanel.setTagId(-1);
				node = createBox7;
			}
			SceneNode2 createTextureNode8 = SceneNode2.createTextureNode(node, 20.0f, 20.0f, 160.0f, 130.0f, 30, 1, display.optString("overlay", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			createTextureNode8.setTagId(2);
			SceneNode2 createLayerNode10 = SceneNode2.createLayerNode(node, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode10.setTagId(2);
			if (optString3.length() != 0 && optString4.length() != 0) {
				SceneNode2 createButton7 = SceneNode2.createButton(node, 90.0f, 20.0f, 140.0f, 60.0f, 14, 5, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				createButton7.setSpacing(0.7f);
				createButton7.setTagId(2);
				SceneNode2 createTextureNode9 = SceneNode2.createTextureNode(createButton7, -75.0f, 0.0f, 128.0f, 76.0f, 14, 20, optString4, 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
				createTextureNode9.setFlag(63);
				SceneNode2.createLayerNode(createButton7, -50.0f, 0.0f, 162.0f, 26.0f, 22, 30, optString3, "hdr", 32.0f, 0xFFFFFF, 15, 1, false, false);
			} else if (optString3.length() != 0) {
				SceneNode2 createButton8 = SceneNode2.createButton(node, 18.0f, 14.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_capsule_a"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				SceneNode2.createLayerNode(createButton8, 0.0f, 0.0f, 300.0f, 26.0f, 30, 30, optString3, "hdr", 26.0f, 0xFFFFFF, 15, 0, false, false);
			} else if (optString4.length() != 0) {
				SceneNode2 createButton9 = SceneNode2.createButton(node, 18.0f, 14.0f, 324.0f, 140.0f, 14, 5, display.optString("itemContainer", "store_capsule_a"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				SceneNode2 createTextureNode10 = SceneNode2.createTextureNode(createButton9, 0.0f, 0.0f, 128.0f, 76.0f, 30, 20, optString4, 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
				createTextureNode10.setFlag(63);
			}
			drawButton(node, i, 20.0f, true);
			if (isLimitedTime()) {
				if (display.optString("badge", "").length() != 0) {
					drawBadge(node, 0.9f);
				}
				int i6 = parentWidth - 24;
				// whitePanel is non-null here only because the same isLimitedTime check created it
				// above, so the two conditions must stay in step.
				SceneNode2.createLayerNode(whitePanel, 0.0f, 7.0f, i6, 28.0f, 28, 4, getLimitedTimeText(), "hdr", 22.0f, 0xFFFFFF, 14, 0, false, false);
			}
			node = createRootNode;
		} else if (layout.compareTo("bundleLarge-reskin") == 0) {
			// f12 moves the price button down 28 units for limited items and also shortens the
			// overlay, for example to 418 - 28 = 390.
			float f12 = isLimitedTime() ? 28.0f : 0.0f;
			float panelHeight = isLimitedTime() ? 418.0f : 382.0f;
			float f13 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f13, panelHeight + 12.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox8 = SceneNode2.createBox(node, 0.0f, 0.0f, f13, panelHeight, 30, i, display.optString("container", "store_container_large"), "click", false, 0.0f, false);
			createBox8.setLabel(this.sku);
			SceneNode2.createTextureNode(createBox8, 0.0f, 0.0f, f13, panelHeight - f12, 30, 1, display.optString("overlay", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2 createLayerNode12 = SceneNode2.createLayerNode(createBox8, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode12.setTagId(2);
			drawItems(createBox8);
			drawButton(createBox8, i, f12, false);
			if (isLimitedTime()) {
				if (display.optString("badge", "").length() != 0) {
					drawBadge(createBox8, 1.0f);
				}
				int i7 = parentWidth - 24;
				SceneNode2.createLayerNode(createBox8, 0.0f, 10.0f, i7, 28.0f, 28, 4, getLimitedTimeText(), "hdr", 22.0f, 0xFFFFFF, 14, 0, false, false);
			}
		} else if (layout.compareTo("bundleLarge") == 0) {
			// The root grows by 35 for the countdown strip. Non-limited items use a black panel
			// and limited items use the bundle panel with a white strip at y 41.
			int i8 = isLimitedTime() ? 35 : 0;
			float f14 = parentWidth;
			SceneNode2 createRootNode2 = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f14, 302 + i8, 126, storeLayerId);
			createRootNode2.setLabel(this.sku);
			// white panel that holds the limited-time countdown
			SceneNode2 whitePanel = null;
			if (!isLimitedTime()) {
				SceneNode2 createBox9 = SceneNode2.createBox(createRootNode2, 0.0f, 0.0f, f14, 290.0f, 30, i, this.display.optString("container", "dialog_panel_black"), "click", false, 0.0f, true);
				createBox9.setSpacing(0.5f);
				createBox9.setLabel(this.sku);
				node = createBox9;
			} else {
				SceneNode2 createBox10 = SceneNode2.createBox(createRootNode2, 0.0f, 0.0f, f14, 290.0f, 26, i, this.display.optString("container", "panel_bundle"), "click", false, 0.0f, true);
				createBox10.setLabel(this.sku);
				whitePanel = SceneNode2.createButton(createBox10, 1.0f, 41.0f, parentWidth - 2, 290.0f, 122, 13, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				whitePanel.setColor(0xFF343C);
				whitePanel.setDisabled(true);
				whitePanel.setTagId(-1);
				node = createBox10;
			}
			SceneNode2 createTextureNode11 = SceneNode2.createTextureNode(node, 10.0f, 0.0f, 252.0f, 204.8f, 22, 1, display.optString("overlay", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			createTextureNode11.setTagId(2);
			SceneNode2 createLayerNode14 = SceneNode2.createLayerNode(node, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode14.setTagId(2);
			// The z argument passed here has no effect inside drawGiftCapsules.
			drawGiftCapsules(node, false);
			drawButton(node, i, 100.0f, true);
			if (isLimitedTime()) {
				if (display.optString("badge", "").length() != 0) {
					drawBadge(node, 0.9f);
				}
				int i11 = parentWidth - 24;
				SceneNode2.createLayerNode(whitePanel, 0.0f, 11.0f, i11, 28.0f, 28, 4, getLimitedTimeText(), "hdr", 22.0f, 0xFFFFFF, 14, 0, false, false);
			}
			// The root node is returned, not the inner box the children were attached to.
			node = createRootNode2;
		} else if (layout.compareTo("freeGift") == 0) {
			float f15 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f15, 394.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox11 = SceneNode2.createBox(node, 0.0f, 0.0f, f15, 382.0f, 30, i, this.display.optString("container", "store_container_freegift"), "click", false, 0.0f, false);
			createBox11.setLabel(this.sku);
			SceneNode2.createTextureNode(createBox11, 150.0f, -40.0f, 300.0f, 200.0f, 30, 8, display.optString("contents", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2 createLayerNode16 = SceneNode2.createLayerNode(createBox11, 0.0f, 16.0f, 295.0f, 34.0f, 26, 2, display.optString("title", ""), "hdr", 34.0f, 0xFFFFFF, 16, 0, false, false);
			createLayerNode16.setTagId(2);
			drawItems(createBox11);
			if (StoreManager.doNothing() >= unlockPurchaseAmount) {
				SceneNode2 createBox12 = SceneNode2.createBox(createBox11, 32.0f, 52.0f, 160.0f, 60.0f, 116, i, display.optString("button", "store_button_buy"), "click", false, 0.0f, true);
				createBox12.setTagId(2);
				createBox12.setLabel(this.sku);
				SceneNode2 createButton11 = SceneNode2.createButton(createBox12, 0.0f, 0.0f, 180.0f, 80.0f, 30, i, display.optString("buttonShadow", "store_button_buy_shadow"), 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				createButton11.setTagId(-1);
				SceneNode2.createLayerNode(createBox12, 0.0f, 0.0f, 160.0f, 34.0f, 30, i, "CLAIM", "hdr", 34.0f, 0xFFFFFF, 15, 0, false, false);
				SceneNode2.createLayerNode(createBox11, 0.0f, 5.0f, parentWidth - 24, 28.0f, 28, 4, "CLAIM YOUR FREE GIFT!", "hdr", 20.0f, 0xFFFFFF, 14, 0, false, false);
			} else {
				SceneNode2 createButton12 = SceneNode2.createButton(createBox11, 32.0f, 54.0f, 160.0f, 70.0f, 20, 6, "store_button_free", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
				SceneNode2 createTextureNode12 = SceneNode2.createTextureNode(createButton12, 20.0f, 0.0f, 40.0f, 52.0f, 14, 6, "store_button_lock", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
				createTextureNode12.setTagId(1);
				SceneNode2.createLayerNode(createButton12, 25.0f, 0.0f, 160.0f, 70.0f, 28, 6, "FREE", "hdr", 32.0f, 0xFFFFFF, 15, 0, false, false);
				// Same wording as getUnlockText but in capitals, with the same amount of 1 or less
				// giving the "any purchase" message.
				String unlockText = unlockPurchaseAmount > 1 ? "UNLOCKS AFTER {$F3FF00}" + StoreManager.formatOfferLabel(unlockPurchaseAmount - StoreManager.doNothing()) + "{$} IN ADDITIONAL PURCHASES" : "UNLOCKS WITH {$F3FF00}ANY{$} PURCHASE!";
				SceneNode2.createLayerNode(createBox11, 0.0f, 5.0f, parentWidth - 24, 28.0f, 28, 4, unlockText, "hdr", 20.0f, 0xFFFFFF, 14, 0, false, false);
			}
		} else if (layout.compareTo("subscription") == 0 || layout.compareTo("subscription-reskin") == 0) {
			float f16 = parentWidth;
			node = SceneNode2.createRootNode(parent, 0.0f, 0.0f, f16, 298.0f, 126, storeLayerId);
			node.setLabel(this.sku);
			SceneNode2 createBox13 = SceneNode2.createBox(node, 0.0f, 0.0f, f16, 290.0f, 30, i, this.display.optString("container", "vip_panel"), "click", false, 0.0f, true);
			createBox13.setLabel(this.sku);
			float f17 = 10;
			SceneNode2.createTextureNode(createBox13, 30.0f, 0.0f, 252.0f, 204.8f, 22, 8, this.display.optString("contents", ""), 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
			SceneNode2 createButton13 = SceneNode2.createButton(createBox13, 0.0f, 20.0f, f16, 60.0f, 26, 2, "vip_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			SceneNode2.createLayerNode(createButton13, 0.0f, 12.0f, f16, 34.0f, 26, 2, this.display.optString("title", ""), "hdr", 34.0f, 0xFEE084, 16, 0, false, false);
			// The badge is drawn whenever the key exists, even when its value is empty.
			if (display.containsKey("badge")) {
				SceneNode2 createRootNode5 = SceneNode2.createRootNode(createButton13, 40.0f, -20.0f, 100.0f, 100.0f, 104, 10);
				SceneNode2.createTextureNode(createRootNode5, 0.0f, 0.0f, 100.0f, 100.0f, 126, 10, "vip_badge", 0xFFFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f);
				SceneNode2.createLayerNode(createRootNode5, 0.0f, -5.0f, 90.0f, 90.0f, 30, 10, this.display.optString("badge", ""), "hdr", 23.0f, 0, 0, 0, true, false);
			}
			// Four rows at y 118, 164, 204 and 244 each get a small bullet sprite and the subTitle
			// of subscription items 1 to 4. A missing item shows an empty string.
			SceneNode2 createSimpleSprite = SceneNode2.createSimpleSprite(createBox13, 30.0f, 118.0f, f17, f17, 10, 20, 0xFFFFFF);
			SceneNode2 createSimpleSprite2 = SceneNode2.createSimpleSprite(createSimpleSprite, 1.0f, 2.0f, f17, f17, 30, 20, 0);
			createSimpleSprite2.setSpacing(0.5f);
			createSimpleSprite2.setTagId(-1);
			SceneNode2.createLayerNode(createSimpleSprite, 20.0f, 0.0f, 400.0f, 80.0f, 14, 30, getSubTitle(1), "hdr", 38.0f, 0xFFFFFF, 15, 1, true, false);
			SceneNode2 createSimpleSprite3 = SceneNode2.createSimpleSprite(createBox13, 30.0f, 164.0f, f17, f17, 10, 21, 0xFFFFFF);
			SceneNode2 createSimpleSprite4 = SceneNode2.createSimpleSprite(createSimpleSprite3, 1.0f, 2.0f, f17, f17, 30, 21, 0);
			createSimpleSprite4.setSpacing(0.5f);
			createSimpleSprite4.setTagId(-1);
			SceneNode2.createLayerNode(createSimpleSprite3, 20.0f, 0.0f, 400.0f, 80.0f, 14, 31, getSubTitle(2), "hdr", 30.0f, 0xFFFFFF, 15, 1, true, false);
			SceneNode2 createSimpleSprite5 = SceneNode2.createSimpleSprite(createBox13, 30.0f, 204.0f, f17, f17, 10, 22, 0xFFFFFF);
			SceneNode2 createSimpleSprite6 = SceneNode2.createSimpleSprite(createSimpleSprite5, 1.0f, 2.0f, f17, f17, 30, 22, 0);
			createSimpleSprite6.setSpacing(0.5f);
			createSimpleSprite6.setTagId(-1);
			SceneNode2.createLayerNode(createSimpleSprite5, 20.0f, 0.0f, 400.0f, 80.0f, 14, 32, getSubTitle(3), "hdr", 30.0f, 0xFFFFFF, 15, 1, true, false);
			SceneNode2 createSimpleSprite7 = SceneNode2.createSimpleSprite(createBox13, 30.0f, 244.0f, f17, f17, 10, 23, 0xFFFFFF);
			SceneNode2 createSimpleSprite8 = SceneNode2.createSimpleSprite(createSimpleSprite7, 1.0f, 2.0f, f17, f17, 30, 23, 0);
			createSimpleSprite8.setSpacing(0.5f);
			createSimpleSprite8.setTagId(-1);
			SceneNode2.createLayerNode(createSimpleSprite7, 20.0f, 0.0f, 400.0f, 80.0f, 14, 33, getSubTitle(4), "hdr", 30.0f, 0xFFFFFF, 15, 1, true, false);
			SceneNode2 createBox14 = SceneNode2.createBox(createBox13, Easing.chooseInt(layout.indexOf("reskin") != -1, 60, 20), 24.0f, 200.0f, 60.0f, 116, i, this.display.optString("button", "button_green"), "click", false, 0.0f, true);
			createBox14.setTagId(2);
			createBox14.setLabel(this.sku);
			SceneNode2.createLayerNode(createBox14, 0.0f, 0.0f, 160.0f, 34.0f, 30, i, "SHOW ME!", "hdr", 30.0f, 0xFFFFFF, 15, 0, false, false);
		}
		// Branches other than bundleSmall and bundleLarge return the root node they created.
		return node;
	}

	/**
	 * "=" returns actual itself and "!=" returns its negation. Any other operator returns false.
	 */
	public final boolean compareBool(boolean actual, String op){
		if (op.compareTo("=") == 0) {
			return actual ? true : false;
		}

		if (op.compareTo("!=") == 0) {
			return !actual;
		}

		return false;
	}

	/**
	 * Supports =, !=, >, >=, < and <=. Any other operator, including one with extra spaces,
	 * returns false.
	 */
	public final boolean compareInts(int actual, int expected, String op) {
		if (op.compareTo("=") == 0) {
			if (actual != expected) {
				return false;
			}
			return true;
		}
		if (op.compareTo("!=") == 0) {
			if (actual == expected) {
				return false;
			}
			return true;
		}
		if (op.compareTo(">") == 0) {
			if (actual <= expected) {
				return false;
			}
			return true;
		}
		if (op.compareTo(">=") == 0) {
			if (actual < expected) {
				return false;
			}
			return true;
		}
		if (op.compareTo("<") == 0) {
			if (actual >= expected) {
				return false;
			}
			return true;
		}
		if (op.compareTo("<=") == 0) {
			if (actual > expected) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Once purchase data exists, the store's price is shown instead of the
	 * configured cost.
	 */
	public final String getPriceText() {
		PurchaseInfo d = purchaseState;
		if (d != null)
		{
			return d.price;
		}
		return StoreManager.formatOfferLabel(cost);
	}

	/**
	 * Shows the time left until the offer's expiry as returned by getPurchasedCount. Example:
	 * expiry 1000 and current epoch 400 pass 600 to Browser.formatDuration. When no offer exists,
	 * the expiry is 0 and the zero text is shown.
	 */
	public final String getLimitedTimeText() {
		int rem = getPurchasedCount() - StoreManager.getCurrentEpoch();
		if (rem > 0) {
			String str = "LIMITED TIME: " + Browser.formatDuration(rem, false);
			return str;
		}
		return "LIMITED TIME: 00:00:00";
	}

	/**
	 * Evaluates one leaf condition by comparing a game value with item using op. The values come
	 * from GameSave settings, StoreManager purchase or offer lookups, or days since the stored
	 * install epoch. An unknown condition name returns false.
	 */
	public final boolean checkCondition(String condition, String op, TextWritable item) {
		if (condition.compareTo("level") == 0) {
			int i2 = GameSave.getSetting(42);
			return compareInts(i2, item.getIntValue(), op);
		}
		if (condition.compareTo("coins") == 0) {
			return compareInts(GameSave.getSetting(0), item.getIntValue(), op);

		}
		if (condition.compareTo("purchasedCount") == 0) {
			return compareInts(GameSave.getSetting(43), item.getIntValue(), op);

		}
		if (condition.compareTo("purchasedCents") == 0) {
			return compareInts(GameSave.getSetting(44), item.getIntValue(), op);

		}
		if (condition.compareTo("purchasedSku") == 0) {
			return compareBool(StoreManager.hasPurchase(item.getStringValue()), op);
		}
		if (condition.compareTo("daysSinceInstall") == 0) {
			// Integer division by the seconds in a day rounds down. For example, 200000 seconds
			// since install counts as 2 days.
			int days = (StoreManager.getCurrentEpoch() - GameSave.getSetting(78)) / 86400;
			return compareInts(days, item.getIntValue(), op);
		}
		if (condition.compareTo("offerEnabled") == 0) {
			ExpiringItem expire = StoreManager.getOffer(item.getStringValue());
			return compareBool(expire != null, op);
		}
		if (condition.compareTo("secondsSincePurchasedSku") == 0) {
			// item's string value names the sku, and its int value is the threshold compared
			// against the remaining allowance.
			int allowance = StoreManager.getRemainingAllowance(item.getStringValue());
			return compareInts(allowance, item.getIntValue(), op);
		}
		return false;
	}

	/**
	 * Evaluates a requirement list that mixes leaf conditions [name, op, value], nested groups and
	 * "and"/"or" markers, from left to right. AND mode multiplies each 0/1 result into the total
	 * and OR mode adds to it. The list passes when the total is at least 1. A null list passes and
	 * an empty list fails.
	 */
	public final boolean checkRequirements(JsonArray2 cond) {
		if (cond == null) {
			return true;
		}

		int result = 0;
		// The mode starts as AND. An "or" or "and" marker changes how every later element
		// combines, until the next marker.
		boolean skip = true;

		for (int i = 0; i < cond.size(); i++) {
			JsonArray2 item = cond.getArray(i);
			if (item != null) {
				int val = 0;
				// An element whose first entry is itself an array is treated as a nested group and
				// evaluated recursively.
				JsonArray2 arr = item.getArray(0);
				if (arr != null) {
					if (skip) {
						// The total is set to 1 only when the first element is a condition or
						// group in AND mode, so a list must start with one for AND steps to be
						// able to give true. Example: [[level,>=,5],[coins,>,100]] with coins 50
						// gives 1*1*0 = 0 and fails.
						if (i == 0) {
							result = 1;
						}
						val = checkRequirements(item) ? 1 : 0;
						result *= val;
					} else {
						val = checkRequirements(item) ? 1 : 0;
						result += val;
					}
				} else if (item.getValue(0).getStringValue().toLowerCase().compareTo("or") == 0) {
					skip = false;
				} else if (item.getValue(0).getStringValue().toLowerCase().compareTo("and") == 0) {
					skip = true;
				} else {
					val = checkCondition(item.getValue(0).getStringValue(), item.getValue(1).getStringValue(), item.getValue(2)) ? 1 : 0;
					if (skip) {
						if (i == 0) {
							result = 1;
						}
						int i2 = val;
						result *= i2;
					} else {
						int i3 = val;
						result += i3;
					}
				}
			}
		}

		return result >= 1;
	}

	public final boolean meetsRequirements() {
		return checkRequirements(requirements);
	}

	/**
	 * Returns the expiry of this sku's active offer entry, or 0 when there is none.
	 * getLimitedTimeText treats it as the end time.
	 */
	public final int getPurchasedCount() {
		ExpiringItem el = StoreManager.getOffer(this.sku);
		if (el != null) {
			return el.expiry;
		}
		return 0;
	}

	/**
	 * Returns key s of the subscription item at index, or an empty string when there are no items,
	 * the index is not below the size, the entry is missing, or the key is absent.
	 */
	public final String getSubItemString(int index, String s) {
		if (subscriptionItems != null && index < subscriptionItems.size()) {
			JsonObject item = subscriptionItems.get(index);
			if (item != null) {
				return item.optString(s, "");
			}
		}
		return "";
	}

	public final String getSubDescription(int i) {
		return getSubItemString(i, "subDescription");
	}

	public final String getSubIcon(int i) {
		return getSubItemString(i, "subIcon");
	}

	public final String getSubTitle(int i) {
		return getSubItemString(i, "subTitle");
	}

	public final boolean isLimitedTime() {
		return limitedTime > 0;
	}

	/**
	 * Reads "order" from display, with 0 when the key is absent.
	 */
	public final int getOrder() {
		return display.readInt("order", 0);
	}

	public final boolean isOwned() {
		PurchaseInfo d = purchaseState;
		if (d != null) {
			return d.isOwned();
		}
		return false;
	}

	/**
	 * Available only when getLockReason finds no lock, that is, when it returns 0.
	 */
	public final boolean isAvailable() {
		if (getLockReason() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 when the item can be offered, or the first lock reason found in this order: 1
	 * disabled, 2 requirements unmet, 3 limited time without an active offer entry, 4 outside the
	 * epoch window, 8 piggybank bonus not half reached, 5 or 6 a conflicting offer, 7 a paid item
	 * without available purchase data.
	 */
	public final int getLockReason() {
		if (enabled) {
			if (meetsRequirements()) {
				// A limited-time item counts only while StoreManager still holds an offer entry
				// for its sku.
				if (isLimitedTime() && StoreManager.getOffer(this.sku) == null) {
					return 3;
				}
				if (epochStart <= 0 || StoreManager.getCurrentEpoch() >= epochStart) {
					// The end check applies only when epochStart is positive. With epochStart set
					// and epochEnd left at 0, any current epoch above 0 fails and gives 4.
					if (epochStart <= 0 || StoreManager.getCurrentEpoch() <= epochEnd) {
						if (!piggybank || BonusMeter.isHalfReached()) {
							// Items that remove ads or carry gifts are locked with 5 while
							// GameSave reports an active offer. Items that are not offers are
							// locked with 6 when any sku in the offer set belongs to a removeAds
							// product.
							if (removeAds || giftCount > 0) {
								if(GameSave.isOfferActive()){
									return 5;
								} else if (this.itemType != 3) {
									StringIterator iter = StoreManager.getOfferSkuSet().acquire();
									while (iter.hasNext()) {
										String p = iter.next();
										StoreItem item = StoreManager.getProduct(p);
										if (item != null && item.removeAds) {
											return 6;
										}
									}
								}
							}
							// A free item (cost 0 or less) passes here. A paid item needs
							// purchaseState with available set, otherwise it gets 7.
							return this.cost <= 0 || (purchaseState != null && purchaseState.available) ? 0 : 7;
						}
						return 8;
					}
					return 4;
				}
				return 4;
			}
			return 2;
		}
		return 1;
	}

	/**
	 * Subscription items also need permission from the shared state. Every other item is shown
	 * only when its display has a "layout" key, which buildLayout needs to draw anything.
	 */
	public final boolean isDisplayable() {
		if (itemType == 2 && !SharedStateHolder.sharedState.isAllowed(this)) {
			return false;
		}
		return display.containsKey("layout");
	}

	public final String getDisplayTitle() {
		return display.optString("title", "Bundle");
	}

	public final boolean isUnlockedByPurchases() {
		return StoreManager.doNothing() >= unlockPurchaseAmount;
	}
}
