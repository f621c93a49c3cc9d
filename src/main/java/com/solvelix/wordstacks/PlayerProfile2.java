/*
 * Represents one player profile, the local user's or another player's, and keeps static lists of
 * loaded profiles. itemIds and itemCounts are parallel lists indexed by catalog position and
 * padded with zeros to the catalog size. Data comes in through load and applyData from JSON with
 * short keys, and goes out through toData and saveProfiles. syncProfiles merges a server profile
 * list into the static list. buildDelta reports items whose count exceeds iscValue and records the
 * highest such count in maxSeen, which a later syncProfiles copies into iscValue.
 */
package com.solvelix.wordstacks;

class PlayerProfile2 implements ResponseListener {

	/**
	 * Only the local profile writes the "me" flag and its item counts in toData, and only it
	 * dispatches item-change events.
	 */
	boolean isLocal = false;

	/**
	 * Grown but never shrunk here; applyData truncates incoming arrays to these sizes, so padding
	 * must happen before data is applied.
	 */
	ReusableScope itemIds;
	ReusableScope itemCounts;

	String userId;
	String playerName;
	String userName;

	int purchaseCount;
	int createdTime;
	String creationSource;
	int state;
	JsonObject metadata;
	String fbId;
	String extra;

	/**
	 * onResponse acts only on this exact request object; responses from any other request are
	 * ignored.
	 */
	HttpRequest3 pendingEvent;

	/**
	 * All known profiles, local and remote; findLocalProfile and findProfileById search it in
	 * insertion order.
	 */
	static ProfileList profiles;
	/**
	 * Count threshold used by buildDelta: only items whose count exceeds it are reported.
	 */
	static int iscValue;
	/**
	 * Highest count found by the last buildDelta; syncProfiles copies it into iscValue when it is
	 * nonzero and local data is not overridden.
	 */
	static int maxSeen;
	/**
	 * Searched by findProfileById as a second place to look when a non-local lookup misses in
	 * profiles.
	 */
	static ProfileList remoteProfiles;

	/**
	 * Sets the flag without applying any data and pads both item lists to the catalog size so
	 * indexed access and the count loops stay in range.
	 */
	public final PlayerProfile2 markLocal() {
		isLocal = true;
		int numItems = AccountState.itemCatalog.size();
		while (itemIds.size() < numItems) {
			itemIds.add(0);
			itemCounts.add(0);
		}
		return this;
	}

	@Override
	public final void onResponse(HttpRequest3 e) {
		if (e != pendingEvent)
			return;
		pendingEvent = null;
		boolean error = false;
		if (e.getStatus() == -1)
			error = true;
		else if (e.getBody().length() == 0)
			error = true;
		else if (e.getBody().compareTo("error") == 0)
			error = true;

		if (!error) {
			JsonObject res = new JsonObject();
			res.parse(e.getBody());
			applyData(res, true);
		}
	}

	/**
	 * Pads before applying because applyData caps incoming arrays at the current list sizes;
	 * without it a fresh profile would take in no items.
	 */
	public final PlayerProfile2 load(JsonObject data, boolean isRemote) {

		int numItems = AccountState.itemCatalog.size();
		while (itemIds.size() < numItems) {
			itemIds.add(0);
			itemCounts.add(0);
		}

		applyData(data, isRemote);
		return this;
	}

	/**
	 * Names and extra text go through Browser.escape and applyData unescapes them, so the pair
	 * round-trips. "it" always holds all item ids, while counts ("is") are written only for the
	 * local profile.
	 */
	public final JsonObject toData() {
		JsonObject data = new JsonObject();
		data.reset();
		data.putString("us", userId);
		data.putString("fb", fbId);
		data.putString("pn", Browser.escape(playerName));
		data.putString("usna", Browser.escape(userName));
		data.putInt("uspc", purchaseCount);
		data.putInt("crt", createdTime);
		data.putString("crs", creationSource);
		data.putInt("st", state);
		data.put("md", metadata);
		data.putString("ex", Browser.escape(extra));
		if (isLocal)
			data.putBoolean("me", true);

		JsonArray2 currency_ids = new JsonArray2();
		currency_ids.reset();
		int numItems = itemIds.size();
		for (int i = 0; i < numItems; ++i) {
			currency_ids.addInt(itemIds.get(i));
		}
		data.put("it", currency_ids);

		if (isLocal) {
			JsonArray2 currency_amounts = new JsonArray2();
			currency_amounts.reset();
			numItems = itemCounts.size();
			for (int i = 0; i < numItems; ++i) {
				currency_amounts.addInt(itemCounts.get(i));
			}
			data.put("is", currency_amounts);
		}

		return data;
	}

	public final String getFbItem(int size) {
		return ProfileIconCollection.facebookPictureUrl(fbId, size);
	}

	/**
	 * Returns true when any field changed. An empty name, empty full name or zero purchase count
	 * is ignored, so those fields can't be cleared through here. Other fields take the incoming
	 * value or its default, e.g. data without "crt" sets createdTime to 0.
	 */
	public final boolean applyData(JsonObject data, boolean isRemote) {
		boolean changes = false;
		boolean isMe = data.getBoolean("me", false);
		if (isLocal != isMe) {
			isLocal = isMe;
			changes = true;
		}

		String new_user_id = data.getString("us", "");
		if (userId.compareTo(new_user_id) != 0) {
			userId = new_user_id;
			changes = true;
		}

		String new_name = data.getString("pn", "");
		new_name = Browser.unescape(new_name);
		if (new_name.length() != 0 && playerName.compareTo(new_name) != 0) {
			playerName = new_name;
			changes = true;
		}

		String new_full_name = data.getString("usna", "");
		new_full_name = Browser.unescape(new_full_name);
		if (new_full_name.length() != 0 && userName.compareTo(new_full_name) != 0) {
			userName = new_full_name;
			changes = true;
		}

		int new_purchase_count = data.getInt("uspc", 0);
		if (new_purchase_count != 0 && purchaseCount != new_purchase_count) {
			purchaseCount = new_purchase_count;
			changes = true;
		}

		int new_created_time = data.getInt("crt", 0);
		if (createdTime != new_created_time) {
			createdTime = new_created_time;
			changes = true;
		}

		// Stored as the decimal text of the integer, so a missing key gives "0" and 5 gives "5".
		int new_creation_source = data.getInt("crs", 0);
		if (creationSource.compareTo(String.valueOf(new_creation_source)) != 0) {
			creationSource = String.valueOf(new_creation_source);
			changes = true;
		}

		int new_state = data.getInt("st", 0);
		if (state != new_state) {
			state = new_state;
			changes = true;
		}

		// Metadata is compared by serialized text; when "md" is absent, existing metadata is
		// cleared rather than kept.
		JsonObject new_metadata = data.getObject("md");
		if (new_metadata != null) {
			if (metadata.toText().compareTo(new_metadata.toText()) != 0) {
				metadata = new_metadata;
				changes = true;
			}
		} else {
			if (!metadata.isEmpty()) {
				metadata.clear();
				changes = true;
			}
		}

		// Remote data for the local profile never changes fbId; the local user's id only comes
		// from saved, non-remote data.
		if (!(isMe && isRemote)) {
			String new_fb_id = data.getString("fb", "");
			if (fbId.compareTo(new_fb_id) != 0) {
				fbId = new_fb_id;
				changes = true;
			}
		}

		String new_extra = data.getString("ex", "");
		new_extra = Browser.unescape(new_extra);
		if (new_extra.compareTo(extra) != 0) {
			extra = new_extra;
			changes = true;
		}

		if (isLocal) {

			// Counts are taken only from saved local data; remote responses can't overwrite the
			// local user's amounts.
			if (!isRemote) {

				JsonArray2 currencyAmounts = data.getArray("is");
				if (currencyAmounts != null) {
					int numItems = currencyAmounts.size();
					if (numItems > itemCounts.size())
						numItems = itemCounts.size();
					for (int i = 0; i < numItems; ++i) {
						int amount = currencyAmounts.getIntValue(i, 0);
						itemCounts.set(i, amount);
					}
				}
			}
		}

		// Collects indices whose item id changed so that events can be sent after all ids are
		// applied; this happens only for the local profile once AccountState is loaded.
		ReusableScope updatedCurrencies = null;
		JsonArray2 currency_ids = data.getArray("it");

		// A full "it" list replaces ids by position, and entries beyond the current list size are
		// dropped.
		if (currency_ids != null) {
			int numItems = currency_ids.size();
			if (numItems > itemIds.size())
				numItems = itemIds.size();
			for (int i = 0; i < numItems; ++i) {
				int currency_id = currency_ids.getIntOrDefault(i, 0);
				if (currency_id != itemIds.get(i)) {
					itemIds.set(i, currency_id);

					if (isLocal && AccountState.loaded) {
						if (updatedCurrencies == null) {
							updatedCurrencies = new ReusableScope();
							updatedCurrencies.init();
						}
						updatedCurrencies.add(i);
					}
					changes = true;
				}
			}
		} else {
			// The sparse form pairs an index from "ii" with a new id from "iv", e.g. ii=[2],
			// iv=[7] sets itemIds[2] to 7. The pairs are skipped entirely if either array is
			// missing or their lengths differ, and each index outside 0..size-1 is skipped.
			JsonArray2 ids = data.getArray("ii");
			JsonArray2 values = data.getArray("iv");
			if (!(ids == null || values == null || ids.size() != values.size())) {
				int numItems = ids.size();
				for (int i = 0; i < numItems; ++i) {
					int ii = ids.getIntOrDefault(i, 0);
					int iv = values.getIntOrDefault(i, 0);
					if (ii >= 0) {
						if (ii < itemIds.size()) {
							if (iv != itemIds.get(ii)) {
								itemIds.set(ii, iv);

								if (isLocal && AccountState.loaded) {
									if (updatedCurrencies == null) {
										updatedCurrencies = new ReusableScope();
										updatedCurrencies.init();
									}
									updatedCurrencies.add(ii);
								}
								changes = true;
							}
						}
					}
				}
			}
		}

		// Sends event 10154 once per changed index, with the index and its new id.
		if (isLocal && AccountState.loaded && updatedCurrencies != null) {
			int numItems = updatedCurrencies.size();
			for (int i = 0; i < numItems; ++i) {
				int currency_index = updatedCurrencies.get(i);
				EntityCommands.dispatchThree(10154, Event.fromInt(currency_index),
						Event.fromInt(itemIds.get(currency_index)), null);
			}
		}

		return changes;
	}

	PlayerProfile2() {
		itemIds = new ReusableScope();
		itemIds.init();
		itemCounts = new ReusableScope();
		itemCounts.init();
		userId = "";
		playerName = "";
		userName = "";
		purchaseCount = 0;
		createdTime = 0;
		creationSource = "";
		state = 0;
		metadata = new JsonObject();
		metadata.reset();
		fbId = "";
		extra = "";
		pendingEvent = null;
	}

	/**
	 * Uses only the first tracked item whose title equals name, and returns the first profile that
	 * item accepts; if it accepts none, later items with the same title are not tried.
	 */
	public static PlayerProfile2 findProfileByName(String name, String entityType) {

		int numTrackings = AccountState.trackedItems.size();
		for (int i = 0; i < numTrackings; ++i) {

			PuzzleSource item = AccountState.trackedItems.get(i);
			if (item.getTitle().compareTo(name) != 0)
				continue;
			int len = profiles.size();
			for (int j = 0; j < len; ++j) {
				PlayerProfile2 p1 = profiles.get(j);
				if (item.accept(p1, entityType)) {
					return p1;
				}
			}
			break;
		}

		return null;
	}

	/**
	 * Returns the first match by user id, checking profiles before remoteProfiles; remoteProfiles
	 * is skipped when isLocal is true. An empty id matches any profile whose id is still empty.
	 */
	public static PlayerProfile2 findProfileById(String userId, boolean isLocal) {
		int len = profiles.size();
		for (int i = 0; i < len; ++i) {
			PlayerProfile2 p1 = profiles.get(i);
			if (p1.userId.compareTo(userId) == 0)
				return p1;
		}
		if (!isLocal) {
			len = remoteProfiles.size();
			for (int i = 0; i < len; ++i) {
				PlayerProfile2 p1 = remoteProfiles.get(i);
				if (p1.userId.compareTo(userId) == 0)
					return p1;
			}
		}

		return null;
	}

	public static PlayerProfile2 findLocalProfile() {
		ProfileCursor iter = profiles.iterator();
		while (iter.hasNext()) {
			PlayerProfile2 item = iter.next();
			if (item.isLocal)
				return item;
		}
		return null;
	}

	public static int addProfile(PlayerProfile2 profile) {
		profiles.add(profile);
		return 0;
	}

	/**
	 * Appends to the existing list without clearing it, so loading the same data twice duplicates
	 * profiles. Records are loaded as non-remote, so saved local counts are restored.
	 */
	public static int loadProfiles(JsonObject data) {
		if (data != null) {
			JsonArray2 pl = data.getArray("pl");
			if (pl != null) {
				int len = pl.size();
				for (int i = 0; i < len; ++i) {
					JsonObject record = pl.getNumber(i);
					PlayerProfile2 player = new PlayerProfile2();
					player.load(record, false);
					addProfile(player);
				}
			}
			iscValue = data.getInt("isc", 0);
		}

		return 0;
	}

	/**
	 * Writes the same "pl" and "isc" layout that loadProfiles reads.
	 */
	public static JsonObject saveProfiles() {
		JsonObject res = new JsonObject();
		res.reset();
		JsonArray2 playerList = new JsonArray2();
		playerList.reset();
		int len = profiles.size();
		for (int i = 0; i < len; ++i) {
			playerList.addValue(profiles.get(i).toData());
		}
		res.put("pl", playerList);
		res.putInt("isc", iscValue);
		return res;
	}

	/**
	 * For example, iscValue 3 and maxSeen 5 give level 6.
	 */
	public static int getLevel() {
		return 1
				+ MathUtil.maxInt(iscValue, maxSeen);
	}

	/**
	 * Only profiles with a non-empty fbId are looked up, and an empty returned name leaves
	 * playerName as it is. Account state is marked dirty once, and only if at least one name
	 * changed.
	 */
	public static int refreshNames() {
		boolean changed = false;
		int len = profiles.size();
		for (int i = 0; i < len; ++i) {
			PlayerProfile2 item = profiles.get(i);
			if (item.fbId.length() == 0)
				continue;
			NameResult d = NativeBridge2.lookupUser(item.fbId);
			if (d != null) {
				if (d.getName().length() != 0) {
					if (item.playerName.compareTo(d.getName()) != 0) {
						item.playerName = d.getName();
						changed = true;
					}
				}
			}
		}
		if (changed) {
			AccountState.markDirty(true, false);
		}
		return 0;
	}

	/**
	 * Entries flagged "me" update or create the local profile and also replace AccountState's user
	 * id when it differs; other entries are matched by "us" and updated or appended. Events 10152
	 * and 10153 are sent only when local or remote data actually changed.
	 */
	public static int syncProfiles(JsonArray2 profileInfo, boolean overrideLocal) {

		if (AccountState.localProfile == null) {
			AccountState.localProfile = findLocalProfile();
		}
		AccountState.hasProfileName();
		boolean changedLocal = false;
		boolean changedRemote = false;

		int len = profileInfo.size();
		for (int i = 0; i < len; ++i) {
			JsonObject values = profileInfo.getNumber(i);
			String userId = values.getString("us", "");

			boolean isLocal = values.getBoolean("me", false);

			if (isLocal) {

				if (AccountState.localProfile != null) {
					if (AccountState.localProfile.applyData(values, true)) {
						changedLocal = true;
					}

				} else {
					AccountState.localProfile = (new PlayerProfile2()).load(values, true);
					addProfile(AccountState.localProfile);
					changedLocal = true;
				}

				if (userId.compareTo(AccountState.userId) != 0) {
					AccountState.setUserId(userId);
					AccountState.markDirty(false, false);
				}
			} else {
				PlayerProfile2 previous = findProfileById(userId, false);
				if (previous != null) {
					if (previous.applyData(values, true)) {
						changedRemote = true;
					}
				} else {
					addProfile((new PlayerProfile2()).load(values, true));
					changedRemote = true;
				}
			}
		}

		// Overriding local data resets both thresholds and zeroes every local count, so the next
		// buildDelta reports any item with a positive count.
		if (overrideLocal) {
			iscValue = 0;
			maxSeen = 0;
			if (AccountState.localProfile != null) {
				int numItems = AccountState.localProfile.itemCounts.size();
				for (int i = 0; i < numItems; ++i) {
					AccountState.localProfile.itemCounts.set(i, 0);
				}
			}
			AccountState.markDirty(false, false);
		} else {
			// Commits the highest count from the last buildDelta, so later deltas report only
			// items with larger counts.
			if (maxSeen != 0) {
				iscValue = maxSeen;
				AccountState.markDirty(false, false);
			}
		}

		if (changedLocal) {
			AccountState.markDirty(false, false);
			EntityCommands.dispatchThree(10152, null, null, null);
		}

		if (changedRemote) {
			AccountState.markDirty(false, false);
			EntityCommands.dispatchThree(10153, null, null, null);
		}

		return 0;
	}

	/**
	 * Returns null when there is no local profile. "iti" lists the indices whose count exceeds
	 * iscValue, and "itv" lists those items' ids, not their counts. For example, counts [1,4,2]
	 * with iscValue 2 give iti [1], itv [itemIds[1]] and maxSeen 4.
	 */
	public static JsonObject buildDelta() {
		if (AccountState.localProfile == null)
			return null;

		maxSeen = 0;
		JsonObject res = new JsonObject();
		res.reset();
		JsonArray2 indices = new JsonArray2();
		indices.reset();
		JsonArray2 values = new JsonArray2();
		values.reset();
		// Loops over itemIds but reads itemCounts at the same index, so it relies on both lists
		// having been padded to the same length.
		int numItems = AccountState.localProfile.itemIds.size();
		for (int i = 0; i < numItems; ++i) {
			int value = AccountState.localProfile.itemCounts.get(i);
			if (value <= iscValue)
				continue;
			if (value > maxSeen) {
				maxSeen = value;
			}
			indices.addInt(i);
			values.addInt(AccountState.localProfile.itemIds.get(i));

		}
		res.put("iti", indices);
		res.put("itv", values);
		return res;
	}

}
