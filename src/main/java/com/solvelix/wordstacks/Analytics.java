/*
 * Reports game activity to an analytics backend and to event trackers, and applies remote settings
 * that the backend sends back. Most static log methods build a request with
 * ServiceHub.createRequest, fill it from their arguments and GameSave settings, and commit it;
 * many also send a matching record through PreferencesFacade.createRecord. initTracker, reached
 * through initIfNeeded, sets the single instance that several methods need before they do
 * anything, configures the services and starts the session. onPeriodicUpdate sends deferred data,
 * find copies returned parameters into GameSave, and handle turns events registered through
 * runGameEvent into requests. Every field is static, and every int method returns 0.
 */
package com.solvelix.wordstacks;

class Analytics implements ActionHandler, Sizeable, Lookup {
	/**
	 * Unix seconds stamped by onResume; it stays 0 until then, and 0 makes checkSessionTimeout
	 * skip the timeout test.
	 */
	static int lastActiveTime;
	static String playerTag;
	/**
	 * SessionState count taken by sendStartupEvents; canSendEvents measures elapsed counts from it
	 * and treats 0 as never set.
	 */
	static int lastLevelTime;
	/**
	 * Set through setPendingFlag; the next onPeriodicUpdate sends the consent event and the
	 * attribution once, then clears it.
	 */
	static boolean pendingRetentionCheck;
	/**
	 * Unix seconds from which logPlaytime counts the next playtime slice; restamped after each
	 * slice and on every timeout check.
	 */
	static int sessionStartTime;
	/**
	 * Last known ID from AccountState.getAniId; handle reports an orphaned user when the live ID
	 * differs from a non-empty cached one.
	 */
	static String gameUserIdCache;
	/**
	 * True for a new game until onPeriodicUpdate has waited 1000 SessionState counts after
	 * startTime and sent gameStarted; while it is true, onPeriodicUpdate does nothing else.
	 */
	static boolean startPending;
	/**
	 * 0 means nothing has been sent for lastOfferProductId, 1 means displayed was sent, 2 means
	 * opened was sent; see logSpecialOffer.
	 */
	static int specialOfferState;
	/**
	 * Object handed to restoreEngageState; buildEngageHistory writes the enhs array back into this
	 * same object.
	 */
	static JsonObject engageCache;
	/**
	 * Makes onPeriodicUpdate call logNonSpender at most once per process.
	 */
	static boolean pnsSent;
	/**
	 * While true, onPeriodicUpdate copies the ServiceHub session key into gameUserIdCache once
	 * that key is non-empty.
	 */
	static boolean pendingUserUpload;
	static String lastOfferProductId;
	static Analytics instance;
	/**
	 * Pending flags for fields of an updateUser request; sendGameStarted clears each one it could
	 * fill, and onPeriodicUpdate sends the rest once their values exist.
	 */
	static boolean pendingDeviceIdSend;
	static boolean pendingAdIdSend;
	static boolean pendingGameUserIdSend;
	static int startTime;
	static boolean pendingRewardCheck;
	/**
	 * Set by setVersionFlag; event 10151 arms pendingRewardCheck only while this is true.
	 */
	static boolean rewardEnabled;
	/**
	 * Created lazily by runGameEvent with instance as its target, so instance must be set before
	 * the first registration.
	 */
	static TextListener eventSender;
	/**
	 * Engagement ID to variant letter, filled by find and restoreEngageState and summarised into
	 * each engage event.
	 */
	static StringComparator5 engageStore;
	/**
	 * Object built by initStateStore holding non_spender; onPeriodicUpdate passes it to
	 * PreferencesFacade.isFlagSet.
	 */
	static JsonObject stateStore;
	/**
	 * Event name to tracker value; sendRetentionEvents loads the defaults and applyEngageParams
	 * overrides them.
	 */
	static StringComparator5 analyticsStore;

	/**
	 * Records a real-money purchase in this order: a transaction request, the one-time achievement
	 * checks, a purchase record, currency-earned records and revenue tracking. Products whose ID
	 * contains removeads are booked as one premium item, and all others as coinAmount coins.
	 * Revenue is priceCents / 100, so 499 gives 4.99; it goes both to af_purchase and to
	 * TrackingInfo.trackRevenue under the purchase mapping in analyticsStore. Entries of params
	 * are copied into the transaction as they are. receiptData must not be null; an empty one adds
	 * no receipt fields.
	 */
	public static int logPurchase(String productId, int coinAmount, int priceCents, String sku, String receiptData, int packType, float exchangeRate, JsonObject params) {
		float revenue = (priceCents * 0.01f);
		ConfigBuilder transaction;
		if (productId.indexOf("removeads") != -1) {
			transaction = TransactionService.buildPurchaseTransaction("removeads", "removeads", "PREMIUM", 1, false, "currency", "USD", priceCents, false, exchangeRate);
		} else {
			transaction = TransactionService.buildPurchaseTransaction("coins", "coins", "PREMIUM_GRIND", coinAmount, true, "currency", "USD", priceCents, false, exchangeRate);
		}
		transaction.putString("productID", productId);
		if (params != null) {
			StringNodeCursor keys = params.keys().iterator();
			String key;
			while (keys.hasNext()) {
				key = keys.next();
				TextWritable value = params.find(key, null);
				transaction.putValue(key, value);
			}
		}
		// Bank products report packType as coinBalance; other products report coinAmount, and only
		// when it is non-zero.
		if (productId.indexOf("bank") != -1) {
			transaction.putInt("coinBalance", packType);
		} else if(coinAmount != 0) {
			transaction.putInt("coinBalance", coinAmount);
		}

		// transactionID comes from the sku argument, while the receipt fields are added only when
		// parsing yields at least two parts.
		if (receiptData.length() != 0) {
			transaction.putString("transactionID", sku);
			ReusableView receiptParts = new ReusableView();
			receiptParts.resetSelf();

			// The receipt data is a sequence of length-prefixed fields: signature, then receipt
			int offset = 2;
			// Reading substringRange(s, a, b) as the characters from a up to b: for
			// "abc5:hello,3:xyz" the first pass finds the colon at 4, takes the length "5" from
			// index 3, moves offset to 10 and keeps "hello"; the second takes "3" from index 11
			// and keeps "xyz"; no colon follows 16, so the loop stops. Each length starts one
			// character past the previous field's end, and Integer.parseInt throws
			// NumberFormatException on a length that is not a number.
			while (true) {
				int pos = receiptData.indexOf(":", offset);
				if (pos == -1)
					break;

				int len = Integer.parseInt(Utils.substringRange(receiptData, offset += 1, pos).trim());
				offset = pos + 1 + len;
				String part = Utils.substringRange(receiptData, pos + 1, offset);
				receiptParts.add(part);
			}

			// Only the first two parts are used, as signature and receipt; any further parts are
			// ignored.
			if (receiptParts.size() >= 2) {
				transaction.putString("transactionServer", "GOOGLE");
				transaction.putString("transactionReceiptSignature", receiptParts.get(0));
				transaction.putString("transactionReceipt", receiptParts.get(1));
			}
		}

		transaction.commit();
		// Both checks are one-shot, because each sets its own GameSave flag bit once its condition
		// holds.
		logCoinsUsedAchievement();
		logThreePurchasesAchievement();

		String skuType = "coins";
		if (productId.indexOf("removeads") != -1) {
			skuType = "removeads";
		}

		String adCurrency = "USD";
		EventBuilder afWriter;
		afWriter = PreferencesFacade.createRecord("af_purchase");
		afWriter.putFloat("af_revenue", revenue);
		afWriter.putString("af_currency", adCurrency);
		afWriter.putString("af_content_id", productId);
		afWriter.putString("af_content_type", skuType);
		afWriter.send();

		// Currency-earned records go out only for products StoreManager knows: one each for coins,
		// word hints and tile hints, with that product's amounts.
		StoreItem purchaseInfo = StoreManager.getProduct(productId);
		if (purchaseInfo != null) {
			EventBuilder gaWriter;
			gaWriter = PreferencesFacade.createRecord("earn_virtual_currency");
			gaWriter.putString("virtual_currency_name", "coins");
			gaWriter.putInt("value", purchaseInfo.coins);
			gaWriter.send();

			gaWriter = PreferencesFacade.createRecord("earn_virtual_currency");
			gaWriter.putString("virtual_currency_name", "WordHints");
			gaWriter.putInt("value", purchaseInfo.wordHints);
			gaWriter.send();

			gaWriter = PreferencesFacade.createRecord("earn_virtual_currency");
			gaWriter.putString("virtual_currency_name", "TileHints");
			gaWriter.putInt("value", purchaseInfo.tileHints);
			gaWriter.send();
		}

		TrackingInfo.trackRevenue(analyticsStore.get("purchase"), revenue, sku);

		productId.indexOf("removeads");

		return 0;
	}

	public static int logLinkData(String linkData) {
		TrackingInfo.setDeepLink(linkData);
		return 0;
	}

	/**
	 * Does nothing until initTracker has set instance; otherwise it sends the registration token
	 * with the player level from setting 42.
	 */
	public static int logNotificationRegistration(String deviceToken) {
		if (instance == null) {
			return 0;
		}
		ConfigBuilder request;
		request = ServiceHub.createRequest("notificationServices");
		request.putString("androidRegistrationID", deviceToken);
		request.putInt("userLevel", GameSave.getSetting(42));
		request.commit();
		return 0;
	}

	/**
	 * The backend gets the action, score and enjoyment answer, while the tracker record carries
	 * the score alone.
	 */
	public static int logRatingPrompt(String action, int rating, int enjoymentResponse) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("ratingPrompt");
		request.putString("action", action);
		request.putInt("ratingScore", rating);
		request.putInt("enjoymentResponse", enjoymentResponse);
		request.commit();

		EventBuilder af;
		af = PreferencesFacade.createRecord("rating");
		af.putInt("score", rating);
		af.send();
		return 0;
	}

	public static int logRewardedAdOffered(String adType) {
		int userLevel = GameSave.getSetting(42);

		ConfigBuilder request;
		request = ServiceHub.createRequest("rewardedAdOffered");
		request.putInt("userLevel", userLevel);
		request.putString("rewardedAdType", adType);
		request.commit();
		return 0;
	}

	/**
	 * rewarded_watched is always sent; a click adds rewarded_clicked, so a clicked ad yields two
	 * records.
	 */
	public static int logRewardedWatched(boolean clicked) {
		EventBuilder rwb;
		rwb = PreferencesFacade.createRecord("rewarded_watched");
		rwb.send();

		if (clicked) {
			rwb = PreferencesFacade.createRecord("rewarded_clicked");
			rwb.send();
		}
		return 0;
	}

	/**
	 * The mapped tracker event goes first, then a record with the same name; the tracker part is
	 * skipped when analyticsStore holds no value for eventName.
	 */
	public static int logEventAndEngage(String eventName) {
		sendEventWithEngage(eventName);

		EventBuilder gaWriter;
		gaWriter = PreferencesFacade.createRecord(eventName);
		gaWriter.send();
		return 0;
	}

	/**
	 * Sends each special-offer step once per product: displayed only from state 0, opened from
	 * state 0 or 1, and accepted every time. A new productId resets the state to 0, and accepted
	 * empties lastOfferProductId, so the next call starts fresh. Example: displayed, displayed,
	 * opened for one product sends two requests, while opened followed by displayed sends only the
	 * first, because state 2 blocks displayed. checkSessionTimeout also resets the state, so a new
	 * session can send displayed again for the same product.
	 */
	public static int logSpecialOffer(String action, String productId) {
		if (productId.compareTo(Analytics.lastOfferProductId) != 0) {
			Analytics.lastOfferProductId = productId;
			Analytics.specialOfferState = 0;
		}

		ConfigBuilder request;
		if (action.compareTo("displayed") == 0) {
			if (Analytics.specialOfferState == 0) {
				Analytics.specialOfferState = 1;
				request = ServiceHub.createRequest("specialOffer");
				request.putString("action", action);
				request.putString("productID", productId);
				request.commit();
			}
		} else if (action.compareTo("opened") == 0) {
			if (Analytics.specialOfferState == 0 || Analytics.specialOfferState == 1) {
				Analytics.specialOfferState = 2;
				request = ServiceHub.createRequest("specialOffer");
				request.putString("action", action);
				request.putString("productID", productId);
				request.commit();
			}
		} else if (action.compareTo("accepted") == 0) {
			Analytics.lastOfferProductId = "";
			Analytics.specialOfferState = 0;
			request = ServiceHub.createRequest("specialOffer");
			request.putString("action", action);
			request.putString("productID", productId);
			request.commit();
		}

		return 0;
	}

	/**
	 * Empty location, name and linkedEventsId are left out of the request; the helpCollect action
	 * adds hint_collect = 1.
	 */
	public static int logTeamEvent(String action, String location, String name, String linkedEventsId) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("team");
		request.putString("UIAction", action);
		if (location.length() != 0) {
			request.putString("UILocation", location);
		}
		if (name.length() != 0) {
			request.putString("UIName", name);
		}
		if (linkedEventsId.length() != 0) {
			request.putString("linkedEventsId", linkedEventsId);
		}
		if (action.compareTo("helpCollect") == 0) {
			request.putInt("hint_collect", 1);
		}
		request.commit();
		return 0;
	}

	/**
	 * The cost goes into both currency fields as a negative amount, so a 50-coin theme sends -50.
	 */
	public static int logThemePurchased(int themeId, int costCoins) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("themePurchased");
		request.putInt("themeID", themeId);
		request.putInt("virtualCurrencyAmount", -costCoins);
		request.putInt("coinBalance", -costCoins);
		request.commit();
		return 0;
	}

	public static int logThemeSelected(int themeId) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("themeSelected");
		request.putInt("themeID", themeId);
		request.commit();
		return 0;
	}

	/**
	 * Coin fields are sent only for reward type 1 with a non-zero amount. Team tournaments are
	 * tagged team; the rest are tagged crown only while ServiceHolder is available with an active
	 * season, and in that case they also carry the season totals.
	 */
	public static int logTournamentAward(int tournamentId, boolean isTeam, String tournamentGroup, int tournamentStyle, int rank, int rewardType, int coinAmount, int pointsEarned) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("tournamentAward");
		request.putInt("tournamentID", tournamentId);
		request.putString("tournamentGroup", tournamentGroup);
		request.putInt("tournamentStyle", tournamentStyle);
		request.putInt("tournamentRank", rank);
		if (rewardType == 1 && coinAmount != 0) {
			request.putInt("virtualCurrencyAmount", coinAmount);
			request.putInt("coinBalance", coinAmount);
		}
		if (isTeam) {
			request.putString("tournamentType", "team");
		} else {
			if (ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null) {
				request.putString("tournamentType", "crown");

				int crownPoints = ServiceHolder.instance.getActiveSeason().getPoints();
				// The tier is computed for the total after this award: 120 season points plus 30
				// earned gives 150, and tierForScore(150) is sent as crownTier.
				int newTotal = (crownPoints + pointsEarned);
				int newTier = ServiceHolder.instance.tierForScore(newTotal);
				String seasonId = ServiceHolder.instance.getActiveSeason().getId();
				request.putInt("crownPoints", pointsEarned);
				request.putInt("crownTier", newTier);
				request.putString("seasonID", seasonId);
				request.putInt("seasonCrownPoints", newTotal);
			}
		}
		request.commit();
		return 0;
	}

	/**
	 * Sends only when BillingManager reports status 4 and a session exists; the session is fetched
	 * with false whatever isTeam is.
	 */
	public static int logTournamentLeaderboard(boolean isTeam) {
		int status = BillingManager.getStatus(isTeam);
		if (status == 4) {
			StarTournament session = BillingManager.getSession(false);
			if (session != null) {
				ConfigBuilder request;
				request = ServiceHub.createRequest("tournamentLeaderboard");
				request.putInt("tournamentID", session.getId());
				request.putString("tournamentGroup", session.getGroupId());
				request.putInt("tournamentStyle", GameSave.getSetting(130));
				if (isTeam) {
					request.putString("tournamentType", "team");
				} else if (ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null) {
					request.putString("tournamentType", "crown");
				}
				// A rank is added only when the leaderboard has more than one entry and the
				// player's user ID maps to a positive rank.
				if (session.getEntryCount() > 1) {
					String name = AccountState.getUserId();
					int rank = session.getRankByName(name);
					if (rank > 0) {
						request.putInt("tournamentRank", rank);
					}
				}
				request.commit();
			}
		}

		return 0;
	}

	public static int logUiInteraction(String location, String type, String name, String action) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("uiInteraction");
		request.putString("UILocation", location);
		request.putString("UIType", type);
		request.putString("UIName", name);
		request.putString("UIAction", action);
		request.commit();
		return 0;
	}

	public static int refreshAdState() {
		// Its only step is requestSurvey, which initialises TrackingInfo.
		requestSurvey();
		return 0;
	}

	/**
	 * Sends a record built by PreferencesFacade.createRecord to Firebase: its name and its params as text.
	 */
	public static int logEvent(EventBuilder event) {
		FirebaseHelper.logEvent(event.getName(), event.getParams().toText());
		return 0;
	}

	/**
	 * Sends an engage event named eventName and passes instance, whose find method implements
	 * Lookup. When engageStore has entries, the request carries them as the engageHistory summary
	 * string; with none, no data object is passed.
	 */
	public static int sendEngageEvent(String eventName) {
		JsonObject data = null;
		if (!engageStore.isEmpty()) {
			data = new JsonObject();
			data.reset();
			data.putString("engageHistory", buildEngageSummary());
		}
		ServiceHub.logEvent(eventName, data, instance);
		return 0;
	}

	/**
	 * Stamps lastLevelTime for canSendEvents, asks for each engage category in the fixed list
	 * below, starts PuzzleState and then requests requestData; it runs at game start and again
	 * after a session timeout.
	 */
	public static int sendStartupEvents() {
		lastLevelTime = SessionState.getCount();
		sendEngageEvent("levels");
		sendEngageEvent("news");
		sendEngageEvent("economy");
		sendEngageEvent("game");
		sendEngageEvent("store");
		sendEngageEvent("dailyPuzzle");
		sendEngageEvent("themes");
		sendEngageEvent("crosspromo");
		sendEngageEvent("banners");
		sendEngageEvent("ads");
		sendEngageEvent("videos");
		sendEngageEvent("dynamicEvents");
		sendEngageEvent("tournament");
		sendEngageEvent("tournament_unlockLevel");
		sendEngageEvent("piggyBank");
		sendEngageEvent("piggyBank_shutdown");
		sendEngageEvent("piggyBank_maxCoins");
		sendEngageEvent("freeGift");
		sendEngageEvent("freeGift_coins");
		sendEngageEvent("music");
		PuzzleState.startAll();
		ServiceHub.createRequest("requestData").commit();
		return 0;
	}

	/**
	 * Returns true when at least 1800 seconds have passed since lastActiveTime. In that case it
	 * first names a new session, clears the offer state, resets session state and setting 28,
	 * marks the account pending, resends the startup events and dispatches event 10176.
	 * sessionStartTime is restamped in either case, so time before the check is not counted by a
	 * later logPlaytime. Before initTracker it returns false and changes nothing.
	 */
	public static boolean checkSessionTimeout() {
		boolean timedOut = false;
		if (Analytics.instance == null) {
			return false;
		}

		Analytics.sessionStartTime = Browser.currentUnixTime();
		// A new session starts after 30 minutes in the background
		if (Analytics.lastActiveTime != 0 && Browser.currentUnixTime() - Analytics.lastActiveTime >= 30 * 60) {
			startNewSession();
			specialOfferState = 0;
			GameSave.setSessionState(false);
			GameSave.setSetting(28, 0);

			AccountState.markPending();
			sendStartupEvents();
			timedOut = true;
			EntityCommands.dispatchThree(10176, null, null, null);
		}
		TrackingInfo.refresh();

		return timedOut;
	}

	public static int updateUserId() {
		ServiceHub.setTheme(AccountState.getAniId(true));
		return 0;
	}

	/**
	 * Loads the default event-to-value mappings into analyticsStore, then applies any mapping JSON
	 * saved in GameSave on top, so saved entries with a non-empty g value replace the defaults.
	 */
	public static int sendRetentionEvents() {
		analyticsStore.add("d1_retention", "dqssd6");
		analyticsStore.add("d7_retention", "tmuifj");
		analyticsStore.add("engaged_user", "iaoddw");
		analyticsStore.add("lot_of_levels", "bgxu14");
		analyticsStore.add("purchase", "8agi4z");
		String payload = GameSave.getAdjustPayload();
		applyEngageParams(payload);
		return 0;
	}

	/**
	 * Keeps the player's name, as GameSave hands it over when the name changes.
	 */
	public static int setPlayerTag(String name) {
		Analytics.playerTag = name;
		return 0;
	}

	/**
	 * Clearing pendingRewardCheck here keeps a check armed under the old setting from running.
	 */
	public static int setVersionFlag(boolean enabled) {
		Analytics.rewardEnabled = enabled;
		Analytics.pendingRewardCheck = false;
		return 0;
	}

	public static int sendGameUserId() {
		String userId = AccountState.getUserId();
		// Publishes the account user ID under game_user_id in PreferencesFacade.
		PreferencesFacade.setValue("game_user_id", userId);
		return 0;
	}

	/**
	 * The session name is built from the device identity followed by the current Unix seconds;
	 * device "abc" at second 12345 gives the source "abc12345", which Browser.buildSessionName
	 * turns into the name.
	 */
	public static int startNewSession() {
		String device = GameSave.getDeviceIdentity();
		int nowSeconds = Browser.currentUnixTime();
		String source = device + String.valueOf(nowSeconds);
		String sessionName = Browser.buildSessionName(source);
		ServiceHub.setSessionName(sessionName);
		return 0;
	}

	public static int setPendingFlag(boolean pending) {
		Analytics.pendingRetentionCheck = pending;
		return 0;
	}

	/**
	 * Sends gameStarted with identifiers and item counts, then clientDevice, then the startup
	 * engage events, and registers the game events that handle reacts to. Each identifier present
	 * at this moment clears its pending flag, so onPeriodicUpdate sends only the ones still
	 * missing. It ends by adding one to setting 134 and clearing BonusWordStore.
	 */
	public static int sendGameStarted() {
		ConfigBuilder gameStarted;
		gameStarted = ServiceHub.createRequest("gameStarted");
		gameStarted.putBool("firstRun", GameSave.isNewGame());

		String deviceId = "";
		if (TrackingInfo.getCachedId().length() != 0) {
			deviceId = TrackingInfo.getCachedId();
		}

		if (deviceId.length() != 0) {
			gameStarted.putString("deviceID", deviceId);
			Analytics.pendingDeviceIdSend = false;
			AccountState.setDeiIdIfChanged(deviceId);
		}

		if (AdvertisingId.getAdvertisingId().compareTo("00000000-0000-0000-0000-000000000000") != 0) {
			Analytics.pendingAdIdSend = false;
		}

		gameStarted.putString("advertisingID", AdvertisingId.getAdvertisingId());
		gameStarted.putInt("userLevel", GameSave.getSetting(42));
		if (AccountState.getCountryCode().length() != 0) {
			gameStarted.putString("userCountry", AccountState.getCountryCode());
		}

		// push is 1 when setting 4 is non-zero and 0 otherwise.
		if (GameSave.getSetting(4) != 0) {
			gameStarted.putInt("push", 1);
		} else {
			gameStarted.putInt("push", 0);
		}

		String networkId = GameSave.getNetworkIdentity();
		gameStarted.putString("androidRegistrationID", networkId);

		if (AccountState.getUserId().length() != 0) {
			gameStarted.putString("gameUserID", AccountState.getUserId());
			Analytics.pendingGameUserIdSend = false;
		}

		gameStarted.putInt("clientCoins", GameSave.getSetting(0));
		gameStarted.putInt("clientWordHints", GameSave.getSetting(119));
		gameStarted.putInt("clientTileHints", GameSave.getSetting(98));
		gameStarted.putInt("clientShuffles", GameSave.getSetting(115));
		// removedAds is sent only when setting 1 is non-zero.
		if (GameSave.getSetting(1) != 0) {
			gameStarted.putInt("removedAds", GameSave.getSetting(1));
		}
		gameStarted.commit();

		ConfigBuilder clientDevice;
		clientDevice = ServiceHub.createRequest("clientDevice");
		clientDevice.putString("deviceName", Browser.getDeviceModel());
		clientDevice.putInt("userLevel", GameSave.getSetting(42));
		clientDevice.putString("safeDKUserID", EmptyStrings.getEmpty());
		clientDevice.putString("operatingSystemVersion", Browser.getOsVersion());
		clientDevice.commit();

		sendStartupEvents();
		// These registrations are the events handle reacts to; 10164 is registered separately, at
		// the end of initTracker.
		runGameEvent(10005);
		runGameEvent(10013);
		runGameEvent(10008);
		runGameEvent(10048);
		runGameEvent(10044);
		runGameEvent(10019);
		runGameEvent(10020);
		runGameEvent(10151);

		GameSave.addToSetting(134, 1);

		BonusWordStore.clearEntries();
		return 0;
	}

	/**
	 * lastActiveTime is stamped even before initialization, so checkSessionTimeout can always
	 * measure from here; with an instance, TrackingInfo is resumed and the playtime since
	 * sessionStartTime is booked.
	 */
	public static int onResume() {
		int nowSeconds = Browser.currentUnixTime();
		Analytics.lastActiveTime = nowSeconds;

		if (Analytics.instance == null) {
			return 0;
		}

		TrackingInfo.resume();
		logPlaytime();
		return 0;
	}

	/**
	 * Sends 1kCoinsUsedIn3Days once, when setting 43 is at least 1, setting 154 has reached 1000
	 * and no more than 259200 seconds (three days) have passed since start; flag bit 50 blocks
	 * repeats. Setting 154 grows by the costs added in handle for tile and word hints.
	 */
	public static int logCoinsUsedAchievement() {
		if (GameSave.getSetting(43) >= 1
			&& GameSave.getSetting(154) >= 1000
			&& GameSave.getSecondsSinceStart() <= 259200
			&& !GameSave.isFlagBitSet(50)) {
			EventBuilder af1kCoins;
			af1kCoins = PreferencesFacade.createRecord("1kCoinsUsedIn3Days");
			af1kCoins.send();
			GameSave.setFlagBit(50, true);
		}
		return 0;
	}

	/**
	 * Fires only while setting 43 is exactly 3 within three days of start, so a count that moves
	 * past 3 without a call at 3 never triggers it; flag bit 19 blocks repeats.
	 */
	public static int logThreePurchasesAchievement() {
		if (GameSave.getSetting(43) == 3
			&& GameSave.getSecondsSinceStart() <= 259200
			&& !GameSave.isFlagBitSet(19)) {
			EventBuilder af3Purchases;
			af3Purchases = PreferencesFacade.createRecord("3PurchasesIn3Days");
			af3Purchases.send();
			GameSave.setFlagBit(19, true);
		}
		return 0;
	}

	/**
	 * Fills analyticsStore with the defaults on first use, then tracks the mapped value for
	 * eventName; a name without a non-empty mapping sends nothing.
	 */
	public static int sendEventWithEngage(String eventName) {
		if (Analytics.analyticsStore.isEmpty()) {
			sendRetentionEvents();
		}

		String value = Analytics.analyticsStore.get(eventName);
		if (value.length() != 0) {
			TrackingInfo.trackEvent(value);
		}

		return 0;
	}

	public static int flushState() {
		// Sends the attribution through the instance; before initTracker nothing happens.
		if (Analytics.instance != null) {
			Analytics.instance.sendAdjustAttribution();
		}
		return 0;
	}

	/**
	 * Sends consent state, consent version, first-run flag, cancel count from setting 101 and,
	 * when known, the country. It then sets flag bit 6, which keeps initTracker from sending this
	 * again.
	 */
	public static int sendGdprFlow() {
		ConfigBuilder gdprEvent;
		gdprEvent = ServiceHub.createRequest("gdprFlow");
		gdprEvent.putBool("consent", GameSave.isFlagBitSet(0));
		gdprEvent.putString("version", GameSave.getConsentVersion());
		gdprEvent.putBool("firstRun", GameSave.isNewGame());
		gdprEvent.putInt("numCancels", GameSave.getSetting(101));

		if (AccountState.getCountryCode().length() != 0) {
			gdprEvent.putString("userCountry", AccountState.getCountryCode());
		}

		gdprEvent.commit();
		GameSave.setFlagBit(6, true);
		return 0;
	}

	public static int logNotificationOpened() {
		// With no launch bundle nothing is sent; with one, missing fields fall back to "" and 0
		// and the event still goes out.
		JsonObject payload = Browser.loadBundle();
		if (payload != null) {
			String name = payload.optString("name", "");
			String type = payload.optString("type", "");
			int time = payload.readInt("time", 0);

			ConfigBuilder openedEvent;
			openedEvent = ServiceHub.createRequest("notificationOpened");
			openedEvent.putString("notificationName", name);
			openedEvent.putString("notificationType", type);
			openedEvent.putInt("notificationTime", time);
			openedEvent.commit();
		}

		return 0;
	}

	/**
	 * Each top-level key of paramJson maps to an object whose g string becomes that key's new
	 * value; keys with an empty or missing g keep their current mapping. An empty string changes
	 * nothing. Example: {"purchase":{"g":"x"}} replaces the purchase mapping with x.
	 */
	public static int applyEngageParams(String paramJson) {
		if (paramJson.length() == 0) {
			return 0;
		}

		JsonObject payload = new JsonObject();
		payload.parse(paramJson);

		StringNodeCursor keys = payload.keys().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String mapped = payload.getObject(key).getString("g", "");
			if (mapped.length() != 0) {
				Analytics.analyticsStore.put(key, mapped);
			}
		}

		return 0;
	}

	/**
	 * The day-1 event fires only between 86400 and 172799 seconds after start, the day-7 event
	 * only between 604800 and 691199; outside those windows nothing is sent, so a player absent
	 * for a whole window never gets that event. Flag bits 1 and 2 make each one fire once.
	 */
	public static int logRetentionEvents() {
		int secondsSinceStart = GameSave.getSecondsSinceStart();

		if (86400 <= secondsSinceStart && secondsSinceStart < 172800) {
			if (!GameSave.isFlagBitSet(1)) {
				GameSave.setFlagBit(1, true);
				sendEventWithEngage("d1_retention");

				EventBuilder d1Event;
				d1Event = PreferencesFacade.createRecord("d1_retention");
				d1Event.send();
			}
		} else if (604800 <= secondsSinceStart && secondsSinceStart < 691200) {
			if (!GameSave.isFlagBitSet(2)) {
				GameSave.setFlagBit(2, true);
				sendEventWithEngage("d7_retention");

				EventBuilder d7Event;
				d7Event = PreferencesFacade.createRecord("d7_retention");
				d7Event.send();
			}
		}

		return 0;
	}

	/**
	 * Later calls do nothing once the instance exists.
	 */
	public static int initIfNeeded() {
		if (Analytics.instance == null) {
			new Analytics().initTracker();
		}

		return 0;
	}

	/**
	 * Runs deferred work in a fixed order: the delayed gameStarted for new players, a pending
	 * consent and attribution send, the session-key cache, one combined updateUser request, the
	 * tracker update, the one-time non-spender report and the social-connect check. While
	 * startPending is set it only waits, so nothing after that block runs until gameStarted has
	 * gone out.
	 */
	public static int onPeriodicUpdate() {
		if (Analytics.instance == null) {
			return 0;
		}

		if (Analytics.startPending) {
			// 1000 SessionState counts must pass after initTracker stamped startTime before
			// gameStarted is sent.
			if (SessionState.getCount() - Analytics.startTime >= 1000) {
				Analytics.startPending = false;
				sendGameStarted();
			}
			return 0;
		}

		if (Analytics.pendingRetentionCheck) {
			sendGdprFlow();
			flushState();
			Analytics.pendingRetentionCheck = false;
		}

		// The first pending field that has a value creates userUpdate and the rest reuse it, so
		// gameUserID, advertisingID and deviceID share one request.
		ConfigBuilder userUpdate = null;
		if (Analytics.pendingUserUpload && ServiceHub.getSessionKey().length() != 0) {
			Analytics.gameUserIdCache = ServiceHub.getSessionKey();
			// Event 10164 is dispatched only when setAniIdIfChanged reports a change, so handle
			// can check for an orphaned user.
			if (AccountState.setAniIdIfChanged(Analytics.gameUserIdCache)) {
				EntityCommands.dispatchThree(10164, Event.ofString(Analytics.gameUserIdCache), null, null);
			}
			Analytics.pendingUserUpload = false;
		}

		if (Analytics.pendingGameUserIdSend && AccountState.getUserId().length() != 0) {
			userUpdate = ServiceHub.createRequest("updateUser");
			userUpdate.putString("gameUserID", AccountState.getUserId());
			Analytics.pendingGameUserIdSend = false;
		}

		// The ad-ID stays pending while AdvertisingId.getAdvertisingId() still returns the all-zero value.
		if (Analytics.pendingAdIdSend
			&& AdvertisingId.getAdvertisingId().compareTo("00000000-0000-0000-0000-000000000000") != 0) {
			if (userUpdate == null) {
				userUpdate = ServiceHub.createRequest("updateUser");
			}

			userUpdate.putString("advertisingID", AdvertisingId.getAdvertisingId());
			Analytics.pendingAdIdSend = false;
		}

		if (Analytics.pendingDeviceIdSend) {
			String deviceId = "";
			if (TrackingInfo.getCachedId().length() != 0) {
				deviceId = TrackingInfo.getCachedId();
			}

			if (deviceId.length() != 0) {
				if (userUpdate == null) {
					userUpdate = ServiceHub.createRequest("updateUser");
				}

				userUpdate.putString("deviceID", deviceId);
				Analytics.pendingDeviceIdSend = false;
				AccountState.setDeiIdIfChanged(deviceId);
			}
		}

		if (userUpdate != null) {
			userUpdate.commit();
		}

		TrackingInfo.update();

		if (PreferencesFacade.isFlagSet(Analytics.stateStore) && PreferencesFacade.isEnabledFlag() && !Analytics.pnsSent) {
			Analytics.pnsSent = true;
			logNonSpender();
		}

		// Waits until the account has no request in flight and nothing left to save before logging
		// the social connect; the flag is cleared whether or not a login is possible.
		if (pendingRewardCheck && !AccountState.hasPendingRequest() && !AccountState.isNeedsSave()) {
			Analytics.pendingRewardCheck = false;
			if (FacebookSession.canLogin()) {
				logSocialConnect();
			}
		}

		return 0;
	}

	/**
	 * Adds the seconds since sessionStartTime to setting 126 and restamps the start, so each
	 * second is added once: calls at 100 and 160 seconds after the stamp add 100, then 60.
	 */
	public static int logPlaytime() {
		int nowSeconds = Browser.currentUnixTime();
		int deltaSeconds = nowSeconds - Analytics.sessionStartTime;
		GameSave.addToSetting(126, deltaSeconds);
		Analytics.sessionStartTime = Browser.currentUnixTime();
		AccountState.tryFlush();
		return 0;
	}

	/**
	 * Writes engageStore into engageCache as an enhs array of {i: ID, v: letter} objects and
	 * returns engageCache itself, in the shape restoreEngageState reads back. With an empty store
	 * the cache comes back unchanged, including any older enhs array.
	 */
	public static JsonObject buildEngageHistory() {
		JsonObject cache = Analytics.engageCache;

		if (!Analytics.engageStore.isEmpty()) {
			JsonArray2 array = new JsonArray2();
			array.reset();

			KeyIterator keys = Analytics.engageStore.keySet().iterator();
			while (keys.hasNext()) {
				String str = keys.next();
				String value = Analytics.engageStore.get(str);

				JsonObject entry = new JsonObject();
				entry.reset();
				entry.putString("i", str);
				entry.putString("v", value);

				array.addValue(entry);
			}

			cache.put("enhs", array);
		}

		return cache;
	}

	/**
	 * Registers itemId with the shared listener, so handle later receives that event.
	 */
	public static int runGameEvent(int itemId) {
		if (Analytics.eventSender == null) {
			Analytics.eventSender = TextListener.create(Analytics.instance);
		}

		Analytics.eventSender.listen(itemId);
		return 0;
	}

	/**
	 * Joins each engagement ID with its letter, space-separated, in keySet order: IDs 12 with B
	 * and 40 with Z give "12B 40Z" when 12 comes first.
	 */
	public static String buildEngageSummary() {
		KeyIterator keys = Analytics.engageStore.keySet().iterator();
		String summary = "";
		while (keys.hasNext()) {
			String str = keys.next();
			if (summary.length() != 0) {
				summary += " ";
			}

			String value = Analytics.engageStore.get(str);
			summary += str + value;
		}

		return summary;
	}

	public static String getShareUrl() {
		return "http://game.example/?i=" + AccountState.userKey(0);
	}

	/**
	 * Always true once startPending is clear; before that it needs lastLevelTime to be set and at
	 * least 6000 SessionState counts since it.
	 */
	public static boolean canSendEvents() {
		if (!startPending) {
			return true;
		}

		if (lastLevelTime == 0) {
			return false;
		}

		int now = SessionState.getCount();
		int elapsed = now - lastLevelTime;
		return elapsed >= 100 * 60;
	}

	public static int requestSurvey() {
		TrackingInfo.initialize("YOUR_ADJUST_APP_TOKEN", false);
		return 0;
	}

	/**
	 * Makes data the new engageCache and adds each enhs entry to engageStore, skipping null
	 * entries; an entry without i or v is stored with "". Existing engageStore entries stay unless
	 * overwritten. null data clears the current cache instead.
	 */
	public static int restoreEngageState(JsonObject data) {
		if (data != null) {
			Analytics.engageCache = data;

			JsonArray2 array = data.getArray("enhs");
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					JsonObject entry = array.getNumber(i);
					if (entry == null) {
						continue;
					}

					String key = entry.getString("i", "");
					String value = entry.getString("v", "");
					Analytics.engageStore.put(key, value);
				}
			}
		} else {
			Analytics.engageCache.clear();
		}

		return 0;
	}

	public static int logBannerClicked() {
		EventBuilder bcb;
		bcb = PreferencesFacade.createRecord("banner_clicked");
		bcb.send();
		return 0;
	}

	/**
	 * creativeName and context are added only when non-empty; the tracker record carries only
	 * action and creative.
	 */
	public static int logCrossPromo(String action, int creative, String creativeName, String context) {
		ConfigBuilder crossPromo;
		crossPromo = ServiceHub.createRequest("crossPromo");
		crossPromo.putString("action", action);
		crossPromo.putInt("creative", creative);

		if (creativeName.length() != 0 && creativeName.compareTo("") != 0) {
			crossPromo.putString("creativeName", creativeName);
		}

		if (context.length() != 0 && context.compareTo("") != 0) {
			crossPromo.putString("context", context);
		}

		crossPromo.commit();

		EventBuilder af;
		af = PreferencesFacade.createRecord("cross_promo");
		af.putString("action", action);
		af.putInt("creative", creative);
		af.send();
		return 0;
	}

	/**
	 * Only days 1 to 4 set a dailyAwardN field; any day still sends the coin fields when
	 * coinAmount is non-zero.
	 */
	public static int logDailyAward(int day, int coinAmount) {
		ConfigBuilder dailyAward;
		dailyAward = ServiceHub.createRequest("dailyAward");
		if (day == 1) {
			dailyAward.putInt("dailyAward1", 1);
		} else if (day == 2) {
			dailyAward.putInt("dailyAward2", 1);
		} else if (day == 3) {
			dailyAward.putInt("dailyAward3", 1);
		} else if (day == 4) {
			dailyAward.putInt("dailyAward4", 1);
		}

		if (coinAmount != 0) {
			dailyAward.putInt("virtualCurrencyAmount", coinAmount);
			dailyAward.putInt("coinBalance", coinAmount);
		}

		dailyAward.commit();
		return 0;
	}

	/**
	 * As with themes, the cost goes into both currency fields as a negative amount.
	 */
	public static int logDailyPuzzlePurchased(int cycleIndex, int costCoins) {
		ConfigBuilder request;
		request = ServiceHub.createRequest("dailyPuzzlePurchased");
		request.putInt("dailyDay", cycleIndex);
		request.putInt("virtualCurrencyAmount", -costCoins);
		request.putInt("coinBalance", -costCoins);
		request.commit();
		return 0;
	}

	/**
	 * After the request it resets rewards, updates the streak counter and dispatches event 10050.
	 */
	public static int logSocialConnect() {
		ConfigBuilder socialEvent;
		socialEvent = ServiceHub.createRequest("socialConnect");
		socialEvent.putString("socialPlatform", "FACEBOOK");
		socialEvent.putInt("userLevel", GameSave.getSetting(42));
		socialEvent.commit();
		GameSave.resetRewards();
		GameSave.updateStreakCounter();
		EntityCommands.dispatchThree(10050, null, null, null);
		return 0;
	}

	/**
	 * Sends dailyMissionCompleted for daily puzzles, or level_up and missionCompleted otherwise,
	 * then level_end, books playtime and, on stage 25 of a non-daily level, sends the engaged_user
	 * events. The puzzle key must split into at least five comma-separated parts, read as number,
	 * mission ID, mission name, puzzle ID and level ID; parts[0] equal to "1" marks a tutorial.
	 */
	public static int logMissionCompleted(LevelController controller) {
		ConfigBuilder missionCompleted;
		if (controller.isDailyPuzzle) {
			missionCompleted = ServiceHub.createRequest("dailyMissionCompleted");
		} else {
			EventBuilder levelUp;
			levelUp = PreferencesFacade.createRecord("level_up");
			levelUp.putInt("level", GameSave.getSetting(42));
			levelUp.putString("character", "player");
			levelUp.send();

			missionCompleted = ServiceHub.createRequest("missionCompleted");
		}

		String[] parts = Utils.splitString(controller.getPuzzleKey(), ",");
		int tutorialId = Browser.parseIntSafe(parts[0]);
		missionCompleted.putInt("puzzleNumber", tutorialId);
		missionCompleted.putString("missionID", parts[1]);
		missionCompleted.putString("missionName", parts[2]);
		missionCompleted.putString("puzzleID", parts[3]);
		missionCompleted.putString("levelID", parts[4]);

		int blLevel = AccountState.getBlLevel();
		missionCompleted.putString("dataVersion", String.valueOf(blLevel));
		missionCompleted.putBool("isTutorial", parts[0].compareTo("1") == 0);
		missionCompleted.putInt("time", controller.getPlayTime());
		// Hint and shuffle counts are sent only when non-zero.
		if (controller.getComboCount() != 0) {
			missionCompleted.putInt("wordHintsUsed", controller.getComboCount());
		}
		if (controller.getWordCount() != 0) {
			missionCompleted.putInt("tileHintsUsed", controller.getWordCount());
		}
		if (controller.getHintCount() != 0) {
			missionCompleted.putInt("shuffles", controller.getHintCount());
		}

		missionCompleted.putInt("hintTime", controller.getScoreSnapshot());
		missionCompleted.putInt("puzzleWords", controller.getSolvedCount());
		missionCompleted.putInt("duplicateWords", controller.getExtraCount());
		missionCompleted.putInt("extraWords", controller.getFindCount());
		missionCompleted.putInt("invalidWords", controller.getErrorCount());
		missionCompleted.putInt("invalid3s", controller.getPendingCount());
		missionCompleted.putInt("unrankedWords", controller.getStreak());
		missionCompleted.putInt("userLevel", GameSave.getSetting(42));
		missionCompleted.putInt("puzzleCount", 1);

		if (controller.isDailyPuzzle) {
			missionCompleted.putInt("stars", 1);
		} else {
			PuzzleLevel levelInfo = controller.getLevelInfo();
			// Only category indices 1 and 2 get a per-category play-time field.
			int categoryId = levelInfo.info.groupConfig.selectedIndex;
			if (categoryId == 1 || categoryId == 2) {
				String categoryName = "";
				if (categoryId == 1) {
					categoryName = "category1Time";
				} else {
					categoryName = "category2Time";
				}
				missionCompleted.putInt(categoryName, controller.getPlayTime());
			}
		}

		// Tournament fields are added only while BillingManager reports an active flag, and the
		// rank is computed for the points held in setting 57.
		int tournamentFlag = BillingManager.getActiveFlag();
		int playerIQ = -1;
		if (tournamentFlag != 0) {
			int tournamentPoints = GameSave.getSetting(57);
			missionCompleted.putInt("tournamentPoints", tournamentPoints);

			StarTournament session = BillingManager.findActive(-1);
			if (session != null) {
				missionCompleted.putInt("tournamentID", session.getId());
				missionCompleted.putString("tournamentGroup", session.getGroupId());

				missionCompleted.putInt("tournamentStyle", GameSave.getSetting(130));
				if (session.getEntryCount() > 1) {
					int rank = session.getRankForScore(tournamentPoints);
					if (rank > 0) {
						missionCompleted.putInt("tournamentRank", rank);
					}
				}
			}
		}

		// 1 when hints were used on an earned level, -1 when none were used on an unlocked one, else 0
		if (controller.getComboCount() == 0 && controller.getWordCount() == 0
			|| !GameSave.isAchievementEarned(controller.getLevelInfo().getSavedStage())) {
			if (controller.getComboCount() != 0 || controller.getWordCount() != 0
				|| !GameSave.isAchievementUnlocked(controller.getLevelInfo().getSavedStage())) {
				playerIQ = 0;
			}
		} else {
			playerIQ = 1;
		}

		missionCompleted.putInt("playerIQ", playerIQ);
		missionCompleted.putInt("clientCoins", GameSave.getSetting(0));
		missionCompleted.putInt("clientWordHints", GameSave.getSetting(119));
		missionCompleted.putInt("clientTileHints", GameSave.getSetting(98));
		missionCompleted.putInt("clientShuffles", GameSave.getSetting(115));
		missionCompleted.putInt("themeID", Dialog.getActiveScreen().id);
		// PuzzleState adds its own fields to the request before it is committed.
		PuzzleState.placeAll(controller.getLevelInfo().savedStage, false, missionCompleted);
		missionCompleted.commit();

		EventBuilder levelEnd;
		levelEnd = PreferencesFacade.createRecord("level_end");
		levelEnd.putString("level", parts[4]);
		levelEnd.putInt("play_time", controller.getPlayTime());
		levelEnd.send();

		if (!controller.isDailyPuzzle && controller.getLevelInfo().savedStage == 25) {
			sendEventWithEngage("engaged_user");

			EventBuilder ge;
			ge = PreferencesFacade.createRecord("engaged_user");
			ge.send();
		}

		// After reporting, a tournament level adds one to setting 60 and the points in setting 57
		// to setting 132.
		if (BillingManager.getActiveFlag() != 0) {
			GameSave.addToSetting(60, 1);
			GameSave.addToSetting(132, GameSave.getSetting(57));
		}

		logPlaytime();
		BonusWordStore.clearEntries();
		return 0;
	}

	/**
	 * Uses the same five-part puzzle key as logMissionCompleted and sends level_start with the
	 * level ID.
	 */
	public static int logMissionStarted(LevelController controller) {
		ConfigBuilder missionStarted;
		if (controller.isDailyPuzzle) {
			missionStarted = ServiceHub.createRequest("dailyMissionStarted");
		} else {
			missionStarted = ServiceHub.createRequest("missionStarted");
		}

		String[] parts = Utils.splitString(controller.getPuzzleKey(), ",");
		int tutorialId = Browser.parseIntSafe(parts[0]);
		missionStarted.putInt("puzzleNumber", tutorialId);
		missionStarted.putString("missionID", parts[1]);
		missionStarted.putString("missionName", parts[2]);
		missionStarted.putString("puzzleID", parts[3]);
		missionStarted.putString("levelID", parts[4]);

		int blLevel = AccountState.getBlLevel();
		missionStarted.putString("dataVersion", String.valueOf(blLevel));
		missionStarted.putBool("isTutorial", parts[0].compareTo("1") == 0);
		missionStarted.putInt("userLevel", GameSave.getSetting(42));
		missionStarted.commit();

		EventBuilder levelStart;
		levelStart = PreferencesFacade.createRecord("level_start");
		levelStart.putString("level", parts[4]);
		levelStart.send();
		return 0;
	}

	/**
	 * action is clicked or closed; a click adds ad_clicked on top of ad_watched.
	 */
	public static int logAdImpression(boolean clicked) {
		ConfigBuilder adImpression;
		adImpression = ServiceHub.createRequest("adImpression");
		String action = Utils.pick(clicked, "clicked", "closed");
		adImpression.putString("action", action);
		adImpression.commit();

		EventBuilder adWatched;
		adWatched = PreferencesFacade.createRecord("ad_watched");
		adWatched.send();

		if (clicked) {
			adWatched = PreferencesFacade.createRecord("ad_clicked");
			adWatched.send();
		}
		return 0;
	}

	/**
	 * Sends share, then the invite tracker mapping, then an invite record.
	 */
	public static int logShareInvite() {
		EventBuilder afShareCreator;
		afShareCreator = PreferencesFacade.createRecord("share");
		afShareCreator.send();

		sendEventWithEngage("invite");

		EventBuilder gaInvite;
		gaInvite = PreferencesFacade.createRecord("invite");
		gaInvite.send();
		return 0;
	}

	public static int logPiggyBank(String action, int coinAmount, String context) {
		ConfigBuilder piggyBank;
		piggyBank = ServiceHub.createRequest("piggyBank");

		if (action.length() != 0 && action.compareTo("") != 0) {
			piggyBank.putString("action", action);
		}

		if (context.length() != 0 && context.compareTo("") != 0) {
			piggyBank.putString("context", context);
		}

		piggyBank.commit();
		return 0;
	}

	/**
	 * Copies the named non_spender flag into flag bit 51 and reports it as pns 1 or 0.
	 */
	public static int logNonSpender() {
		boolean nonPayer = PreferencesFacade.isNamedFlagSet("non_spender");
		GameSave.setFlagBit(51, nonPayer);

		if (nonPayer) {
			ConfigBuilder pns;
			pns = ServiceHub.createRequest("firebase_pns");
			pns.putInt("pns", 1);
			pns.commit();
		} else {
			ConfigBuilder pns;
			pns = ServiceHub.createRequest("firebase_pns");
			pns.putInt("pns", 0);
			pns.commit();
		}

		return 0;
	}

	@Override
	public final int sendAdjustAttribution() {
		ConfigBuilder backendEvent;
		backendEvent = ServiceHub.createRequest("adjustAttribution");
		String channel = TrackingInfo.getNetwork() + ":" + TrackingInfo.getCampaign();
		int maxLen = 72;
		if (channel.length() > maxLen) {
			channel = Utils.substringRange(channel, 0, 72);
		}
		backendEvent.putString("acquisitionChannel", channel);
		backendEvent.putString("adjAttrActivityKind", "UNKNOWN");
		backendEvent.putString("adjAttrAdgroup", TrackingInfo.getAdGroup());
		backendEvent.putString("adjAttrCampaign", TrackingInfo.getCampaign());
		backendEvent.putString("adjAttrCreative", TrackingInfo.getCreative());
		backendEvent.putString("adjAttrNetwork", TrackingInfo.getNetwork());
		backendEvent.putString("adjAttrTrackerName", TrackingInfo.getTrackerName());
		backendEvent.putString("adjAttrTrackerToken", TrackingInfo.getTrackerToken());
		backendEvent.putString("advertisingID", AdvertisingId.getAdvertisingId());

		if (Browser.getVendorId().length() != 0) {
			backendEvent.putString("vendorID", Browser.getVendorId());
		}

		backendEvent.commit();

		String clickLabel = TrackingInfo.getClickLabel();
		if (clickLabel.length() != 0) {
			AccountState.setReferrer(clickLabel);
		}
		return 0;
	}

	@Override
	public final int find(String eventName, JsonObject payload) {
		JsonObject params;
		if (payload != null) {
			params = payload.getObject("parameters");
			JsonObject eventParams = payload.getObject("eventParams");
			if (eventParams != null) {
				// The ID is an int turned into text, so a missing one becomes "0" and still passes
				// the length check below.
				String engagementId = String.valueOf(eventParams.getInt("responseEngagementID", 0));
				String variantName = eventParams.getString("responseVariantName", "");

				if (engagementId.length() != 0 && variantName.length() != 0) {
					String shortName;
					// Default is stored as Z and any other variant as its first character, e.g.
					// B-test as B; state is saved only when the stored letter changes.
					if (variantName.compareTo("Default") == 0) {
						shortName = "Z";
					} else {
						shortName = Utils.substringRange(variantName, 0, 1);
					}

					if (!Analytics.engageStore.containsKey(engagementId)
						|| Analytics.engageStore.get(engagementId).compareTo(shortName) != 0) {
						Analytics.engageStore.put(engagementId, shortName);
						GameSave.saveState(false);
					}
				}
			}
		} else {
			params = null;
		}

		if (params != null && params.size() != 0) {
			PuzzleState.loadAllFrom(params);
			if (params.containsKey("collectionId")) {
				String collection = params.optString("collectionId", "");
				if (collection.length() != 0) {
					char letter = collection.charAt(0);
					if (letter >= 'A' && letter <= 'Z') {
						// Collection letters map to bit flags, 'A' being bit 1
						int collectionFlag = 1 << (letter - 65 + 1);
						// A different collection stores the flag, resets setting 24, applies the
						// level and restarts the player timer; the same collection leaves all of
						// them alone.
						if (collectionFlag != GameSave.getSetting(23)) {
							GameSave.setSetting(23, collectionFlag);
							GameSave.setSetting(24, 0);
							LevelManager.applyLevel(collectionFlag);
							GameSave.getPlayerData().refreshTimer();
						}
					}
				}
			}

			if (params.containsKey("collectionName")) {
				String collectionName = params.optString("collectionName", "");
				// A new name is stored as the pending variant rather than applied at once.
				if (collectionName.length() != 0 && collectionName.compareTo(GameSave.getCurrentVariant()) != 0) {
					GameSave.setPendingVariant(collectionName);
				}
			}

			if (params.containsKey("easyPuzzles")) {
				GameSave.setItemList(params.optString("easyPuzzles", ""));
			}

			if (params.containsKey("hardPuzzles")) {
				GameSave.setFreeItems(params.optString("hardPuzzles", ""));
			}

			applyIntConfig(params, "setCoins", 18);
			applyIntConfig(params, "extraWordCoins", 19);
			applyIntConfig(params, "bonusLetterCoins", 20);
			applyIntConfig(params, "bonusLetterCount", 21);
			applyIntConfig(params, "tileHintCost", 25);
			applyIntConfig(params, "wordHintCost", 120);
			applyIntConfig(params, "shuffleCost", 114);
			applyIntConfig(params, "hintTimer", 37);
			applyIntConfig(params, "returnAmount", 35);
			applyIntConfig(params, "returnMinimum", 41);
			applyIntConfig(params, "reverseStore", 49);
			applyIntConfig(params, "removeAdsTop", 50);
			applyIntConfig(params, "removeAdsOnBuyCoins", 53);

			// The threshold arrives in hours and is stored in seconds
			if (params.containsKey("returnThreshold")) {
				// E.g. a returnThreshold of 2 stores 7200.
				GameSave.setSetting(34, params.readInt("returnThreshold", 0) * 60 * 60);
			}

			applyIntConfig(params, "adsStartLevel", 15);
			applyIntConfig(params, "adsLevels", 16);
			applyIntConfig(params, "adsTime", 17);
			applyIntConfig(params, "adsOnResume", 31);
			applyIntConfig(params, "adsFetchTimer", 39);
			applyIntConfig(params, "bannerAds", 68);
			applyIntConfig(params, "bannerTime", 64);
			applyIntConfig(params, "bannerLevel", 65);
			applyIntConfig(params, "maxNextSkips", 74);
			applyIntConfig(params, "videoCoins", 22);
			applyIntConfig(params, "videoOnCancel", 30);
			applyIntConfig(params, "videoFetchTimer", 40);
			applyIntConfig(params, "videoButton", 51);
			applyIntConfig(params, "rewardedAdLimit", 26);
			applyIntConfig(params, "showSingleOffer", 79);
			applyIntConfig(params, "unrankedBonusWords", 55);
			applyIntConfig(params, "dailyPuzzle", 61);
			applyIntConfig(params, "inviteCoins", 62);
			applyIntConfig(params, "crossPromoAds", 80);
			applyIntConfig(params, "crossPromoLevels", 82);
			applyIntConfig(params, "crossPromoNoFillTime", 86);
			applyIntConfig(params, "piggyBank_shutdown_bucket", 150);
			applyIntConfig(params, "piggyBank_shutdown_daysSinceInstall", 149);
			applyIntConfig(params, "piggyBankMaxCoins", 90);
			applyIntConfig(params, "piggyBankCoinsPerLevel", 9);
			applyBooleanConfig(params, "freeGift", 40);
			applyIntConfig(params, "freeGift_Level", 151);
			applyIntConfig(params, "freeGiftCoins", 152);
			applyIntConfig(params, "showCoinRefill", 91);
			applyIntConfig(params, "ratingDialogType", 95);
			applyIntConfig(params, "crossPromoButtonRefresh", 108);
			applyIntConfig(params, "crossPromoButtonEnabled", 106);
			applyBooleanConfig(params, "hintForVideo", 9);
			applyBooleanConfig(params, "hintForVideoAfterDecline", 8);
			applyBooleanConfig(params, "setRewardForVideo", 10);
			applyBooleanConfig(params, "dailyRewardForVideo", 11);
			applyIntConfig(params, "hintForVideoWaitTime", 103);
			applyIntConfig(params, "hintsForVideoPerGame", 104);
			applyIntConfig(params, "hintsForVideoPerSession", 105);
			applyIntConfig(params, "setRewardForVideoMult", 113);
			applyIntConfig(params, "dailyRewardForVideoMult", 112);
			applyBooleanConfig(params, "nonPayerFreeCoins", 28);
			applyBooleanConfig(params, "chestRewardPrompt", 29);
			applyBooleanConfig(params, "reverseStoreOrder", 30);
			applyIntConfig(params, "chapterRewardMultiplier", 140);
			applyIntConfig(params, "dailyReplayCost", 56);
			applyBooleanConfig(params, "dailyPuzzleExitsToMain", 26);
			applyIntConfig(params, "tournamentStyle", 130);
			applyIntConfig(params, "tournamentPrizes", 142);
			applyIntConfig(params, "tournament_core_unlockLevel", 59);
			applyIntConfig(params, "tournamentAvailability", 156);
			applyIntConfig(params, "matchmaking", 157);
			applyIntConfig(params, "levelTeams", 158);
			applyIntConfig(params, "allowTeams", 159);
			applyIntConfig(params, "allowTeamTournament", 160);
			applyIntConfig(params, "teamTournamentPrizes", 161);
			applyIntConfig(params, "teamMatchmaking", 162);
			applyBooleanConfig(params, "veteranLevels", 31);
			applyIntConfig(params, "musicVariant", INTCONFIG_MUSIC_VARIANT);
			applyIntConfig(params, "holidayLogoFX", INTCONFIG_HOLIDAY_LOGO_FX);
			if (params.containsKey("newsNumber")) {
				int count = params.getInt("newsNumber", 0);
				GameSave.applyNewWords(count, params.getString("newsData", ""));
			}

			if (params.containsKey("dailyRewardInfo")) {
				GameSave.setScoringRules(params.getString("dailyRewardInfo", ""));
			}

			if (params.containsKey("dailyPuzzleData")) {
				GameSave.setDataPackSpec(params.getString("dailyPuzzleData", ""));
			}

			if (params.containsKey("crossPromoData")) {
				AdManager.applyEndcardWeights(params.getString("crossPromoData", ""));
			}

			if (params.containsKey("bannerAdPlacement")) {
				GameSave.setTopRankFlag(params.getString("bannerAdPlacement", ""));
			}

			if (params.containsKey("adjustMappings")) {
				String mappings = params.optString("adjustMappings", "");
				// The mappings are saved, so sendRetentionEvents can apply them again on a later
				// start, and are applied now as well.
				GameSave.setAdjustPayload(mappings);
				applyEngageParams(mappings);
			}

			if (params.containsKey("customEvents")) {
				BonusWordStore.applyWordList(params.optString("customEvents", ""));
			}
		}

		if (eventName.compareTo("news") != 0 && eventName.compareTo("levels") != 0 && eventName.compareTo("economy") != 0) {
			eventName.compareTo("game");
		}
		return 0;
	}

	/**
	 * Must run once: instance is set first because later steps and eventSender use it, then
	 * ServiceHub is configured and a session starts. A new game sends newPlayer and defers
	 * gameStarted through startPending; a returning game sends gameStarted at once. The consent
	 * event goes out here only while flag bit 6 is clear and the account requires it; mappings,
	 * state store, day-N retention and notification-opened events follow, and event 10164 is
	 * registered last.
	 */
	public final Analytics initTracker() {
		Analytics.instance = this;
		Analytics.sessionStartTime = Browser.currentUnixTime();
		Browser.currentUnixTime();
		AccountState.isDanEnabled();
		GameSave.isFlagBitSet(0);

		// A non-empty stored ID means onPeriodicUpdate need not copy the session key later.
		Analytics.gameUserIdCache = AccountState.getAniId(true);
		if (Analytics.gameUserIdCache.length() != 0) {
			Analytics.pendingUserUpload = false;
		}

		String userId = AccountState.getAniId(true);
		String eventService = "https://collect.analytics.example/collect/api";
		String messageService = "https://engage.analytics.example";
		TransactionService config = new TransactionService();
		config.initialize("YOUR_DELTADNA_ENVIRONMENT_KEY",
			eventService, messageService, "ANDROID", userId, "808", false,
			Analytics.instance, null);
		ServiceHub.initialize(config);

		String deviceName = GameSave.getDeviceIdentity();
		ServiceHub.setPaused(true);
		ServiceHub.setMuted(true);
		ServiceHub.setEnabled(true);
		ServiceHub.trackScreen(deviceName);
		ServiceHub.setLevel(808);

		startNewSession();
		if (GameSave.isNewGame()) {
			Analytics.startTime = SessionState.getCount();
			Analytics.startPending = true;
			boolean wordChums = Browser.isPackageInstalled("com.solvelix.wordchums");

			ConfigBuilder newPlayer;
			newPlayer = ServiceHub.createRequest("newPlayer");
			newPlayer.putInt("userLevel", GameSave.getSetting(42));
			newPlayer.putInt("wordChumsPlayer", wordChums ? 1 : 0);
			newPlayer.putInt("virtualCurrencyAmount", GameSave.getSetting(0));
			newPlayer.putInt("coinBalance", GameSave.getSetting(0));
			if (AccountState.getCountryCode().length() != 0) {
				newPlayer.putString("userCountry", AccountState.getCountryCode());
			}
			newPlayer.commit();
		} else {
			sendGameStarted();
		}

		if (!GameSave.isFlagBitSet(6) && AccountState.isGdprRequired()) {
			sendGdprFlow();
		}

		TrackingInfo.setListener(this);
		sendRetentionEvents();
		initStateStore();
		onPause();
		logRetentionEvents();
		logNotificationOpened();
		runGameEvent(10164);
		return this;
	}

	@Override
	public final int handle(int event, Event value, Event level, Event category) {
		// Onboarding steps are reported only when value is 6; steps 1 to 14 map to fixed step
		// names, and steps 6 to 8 share hintPrompt with different actions.
		if (event == 10005) {
			if (value.getInt() == 6) {
				int step = level.getInt();
				ConfigBuilder backendEvent;
				if (step == 1) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "notification");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 2) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "puzzle1Complete");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 3) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "next1");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 4) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "puzzle2Complete");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 5) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "next2");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 6) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "hintPrompt");
					backendEvent.putString("action", "hint");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 7) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "hintPrompt");
					backendEvent.putString("action", "shuffle");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 8) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "hintPrompt");
					backendEvent.putString("action", "gotit");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 9) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "puzzle3Complete");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 10) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "puzzle4Complete");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 11) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "tappedLevel1");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 12) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "tappedSet1");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 13) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "tappedLevel2");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				} else if (step == 14) {
					backendEvent = ServiceHub.createRequest("onboarding");
					backendEvent.putString("stepName", "tappedSet2");
					backendEvent.putInt("userLevel", GameSave.getSetting(42));
					backendEvent.commit();
				}
			}
		} else if (event == 10013) {
			ConfigBuilder backendEvent = ServiceHub.createRequest("coinAward");
			// Mission fields are copied only when the key splits into at least five parts; the
			// amount from category goes to both currency fields as a positive number.
			String[] parts = Utils.splitString(value.getString(), ",");
			if (Utils.arrayLength(parts) >= 5) {
				backendEvent.putString("missionID", parts[1]);
				backendEvent.putString("missionName", parts[2]);
				backendEvent.putString("puzzleID", parts[3]);
				backendEvent.putString("levelID", parts[4]);
			}
			backendEvent.putString("awardType", level.getString());
			backendEvent.putInt("virtualCurrencyAmount", category.getInt());
			backendEvent.putInt("coinBalance", category.getInt());
			backendEvent.putInt("userLevel", GameSave.getSetting(42));
			backendEvent.putInt("clientCoins", GameSave.getSetting(0));
			backendEvent.commit();

			EventBuilder af = PreferencesFacade.createRecord("earn_virtual_currency");
			af.putString("virtual_currency_name", "coins");
			af.putInt("value", category.getInt());
			af.send();
		} else if (event == 10048) {
			// The hint and shuffle branches index parts[1] to parts[4] directly, so their value
			// must split into at least five parts. The cost is sent negated, and a cost of 0 is
			// reported as one free tile hint instead of coins.
			ConfigBuilder backendEvent = ServiceHub.createRequest("tileHintUsed");
			String[] parts = Utils.splitString(value.getString(), ",");
			backendEvent.putString("missionID", parts[1]);
			backendEvent.putString("missionName", parts[2]);
			backendEvent.putString("puzzleID", parts[3]);
			backendEvent.putString("levelID", parts[4]);
			backendEvent.putString("dataVersion", String.valueOf(AccountState.getBlLevel()));
			int cost = category.getInt();
			int spent = -cost;
			backendEvent.putInt("virtualCurrencyAmount", spent);
			backendEvent.putInt("coinBalance", spent);
			backendEvent.putInt("userLevel", GameSave.getSetting(42));
			if (level.hasFlag()) {
				backendEvent.putString("hintSale", "Half Price");
			}
			backendEvent.commit();
			// Tile- and word-hint costs accumulate in setting 154 for the 1k-coins check; the
			// shuffle branch adds nothing there.
			GameSave.addToSetting(154, cost);
			logCoinsUsedAchievement();
			if (cost == 0) {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "tileHint");
				af.putString("item_name", "tileHint");
				af.putInt("value", 1);
				af.send();
			} else {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "coins");
				af.putString("item_name", "tileHint");
				af.putInt("value", cost);
				af.send();
			}
		} else if (event == 10008) {
			ConfigBuilder backendEvent = ServiceHub.createRequest("wordHintUsed");
			String[] parts = Utils.splitString(value.getString(), ",");
			backendEvent.putString("missionID", parts[1]);
			backendEvent.putString("missionName", parts[2]);
			backendEvent.putString("puzzleID", parts[3]);
			backendEvent.putString("levelID", parts[4]);
			backendEvent.putString("dataVersion", String.valueOf(AccountState.getBlLevel()));
			int cost = category.getInt();
			int spent = -cost;
			backendEvent.putInt("virtualCurrencyAmount", spent);
			backendEvent.putInt("coinBalance", spent);
			backendEvent.putInt("userLevel", GameSave.getSetting(42));
			if (level.hasFlag()) {
				backendEvent.putString("hintSale", "Half Price");
			}
			backendEvent.commit();
			GameSave.addToSetting(154, cost);
			logCoinsUsedAchievement();
			if (cost == 0) {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "wordHint");
				af.putString("item_name", "wordHint");
				af.putInt("value", 1);
				af.send();
			} else {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "coins");
				af.putString("item_name", "wordHint");
				af.putInt("value", cost);
				af.send();
			}
		} else if (event == 10044) {
			ConfigBuilder backendEvent = ServiceHub.createRequest("shuffleUsed");
			String[] parts = Utils.splitString(value.getString(), ",");
			backendEvent.putString("missionID", parts[1]);
			backendEvent.putString("missionName", parts[2]);
			backendEvent.putString("puzzleID", parts[3]);
			backendEvent.putString("levelID", parts[4]);
			backendEvent.putString("dataVersion", String.valueOf(AccountState.getBlLevel()));
			int cost = category.getInt();
			int spent = -cost;
			backendEvent.putInt("virtualCurrencyAmount", spent);
			backendEvent.putInt("coinBalance", spent);
			backendEvent.putInt("userLevel", GameSave.getSetting(42));
			if (level.hasFlag()) {
				backendEvent.putString("hintSale", "Half Price");
			}
			backendEvent.commit();
			if (cost == 0) {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "shuffle");
				af.putString("item_name", "shuffle");
				af.putInt("value", 1);
				af.send();
			} else {
				EventBuilder af = PreferencesFacade.createRecord("spend_virtual_currency");
				af.putString("virtual_currency_name", "coins");
				af.putString("item_name", "shuffle");
				af.putInt("value", cost);
				af.send();
			}
		} else if (event == 10019) {
			sendEventWithEngage("lot_of_levels");
			EventBuilder levelsEvent = PreferencesFacade.createRecord("lot_of_levels");
			levelsEvent.send();
		} else if (event == 10020) {
			ConfigBuilder backendEvent = ServiceHub.createRequest("videoOffer");
			backendEvent.putString("action", value.getString());
			backendEvent.putInt("userLevel", GameSave.getSetting(42));
			backendEvent.commit();
		} else if (event == 10151) {
			// Arms the social-connect check that onPeriodicUpdate runs later.
			if (Analytics.rewardEnabled && FacebookSession.canLogin()) {
				Analytics.pendingRewardCheck = true;
			}
		} else if (event == 10164
			&& AccountState.getAniId(true).length() != 0
			&& AccountState.getAniId(true).compareTo(Analytics.gameUserIdCache) != 0
			&& Analytics.gameUserIdCache.compareTo("") != 0) {
			// Reached only when the live ID is non-empty and differs from a non-empty cached ID;
			// updating the cache afterwards reports each change once.
			ConfigBuilder backendEvent = ServiceHub.createRequest("userOrphaned");
			backendEvent.putInt("orphaned", 1);
			backendEvent.putString("gameUserID", AccountState.getUserId());
			backendEvent.commit();

			Analytics.gameUserIdCache = AccountState.getAniId(true);
			updateUserId();
		}

		return 0;
	}

	/**
	 * Resets the stored non_spender to false, resets PreferencesFacade state and publishes the
	 * game user ID.
	 */
	public final int initStateStore() {
		JsonObject state;
		state = new JsonObject();
		state.reset();
		Analytics.stateStore = state;

		state.putBoolean("non_spender", false);
		PreferencesFacade.resetState();

		sendGameUserId();
		return 0;
	}

	/**
	 * A missing key changes nothing. The value is read as an int with the current flag as default;
	 * 1 sets the flag and any other differing value clears it, so 5 clears a set flag while 1 on a
	 * set flag does nothing.
	 */
	public final int applyBooleanConfig(JsonObject params, String key, int flagIndex) {
		if (!params.containsKey(key)) {
			return 0;
		}

		boolean currentFlag = GameSave.isFlagBitSet(flagIndex);
		int currentValue = currentFlag ? 0x1 : 0x0;
		int readValue = params.readInt(key, currentValue);
		if (readValue != currentValue) {
			boolean enabled = readValue == 1;
			GameSave.setFlagBit(flagIndex, enabled);
		}
		return 0;
	}

	/**
	 * A missing key leaves the setting alone; otherwise the read value is stored only when it
	 * differs from the current one.
	 */
	public final int applyIntConfig(JsonObject params, String key, int index) {
		if (!params.containsKey(key)) {
			return 0;
		}

		int value = index;
		int current = GameSave.getSetting(value);
		int check = params.readInt(key, current);
		if (check != current) {
			GameSave.setSetting(value, check);
		}

		return 0;
	}

	/**
	 * Setting indices that find uses for musicVariant and holidayLogoFX.
	 */
	static final int INTCONFIG_MUSIC_VARIANT = 170;
	static final int INTCONFIG_HOLIDAY_LOGO_FX = 171;

	public static String getDefaultShareText() {
		return "Come play Word Stacks! It's a fun collapsing word search!";
	}

	public final int onPause() {
		return 0;
	}

    static Callback2 listener;

    /**
     * Forwards to listener when one is set; otherwise the call is dropped.
     */
    public static void track(String category, String action, String label, int i, int i2) {
        Callback2 callback2 = listener;
        if (callback2 != null) {
            callback2.handle(category, action, label, i, i2);
        }
    }
}
