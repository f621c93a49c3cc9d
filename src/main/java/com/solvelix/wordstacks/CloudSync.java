package com.solvelix.wordstacks;

/**
 * Static bridge between per-key entries in store and AblyManager; run() is the per-tick callback
 * while enabled, registered by connect() and removed by disconnect().
 */
class CloudSync implements Callback3 {
	static boolean flushing;
	static boolean autoSync;
	static boolean enabled;
	static boolean online;
	static StringComparator7 store;
	static ItemList2 items;
	static CloudSync instance;

	// The cloud-save answer is in at once: the sign-in service is never signed in, so there is no
	// cloud save to wait for.
	public static boolean isReady() {
		return true;
	}

	// The cloud save in the given slot; null while not signed in, which is always here.
	public static SaveSnapshot getSnapshot(int slot) {
		return null;
	}

	public static int initialize() {
		CloudSync cloudSync = new CloudSync();
		cloudSync.getInstance();
		instance = cloudSync;
		AblyManager.init();
		return 0;
	}

	// Replays subscriptions and values that were deferred while offline.
	public static int syncDirtyEntries() {
		// Keys are gathered first and acted on after the loop, so openChannel and applyValue never
		// change store while it is being iterated.
		ReusableView dirtyKeys = new ReusableView();
		dirtyKeys.resetSelf();
		ReusableView changedKeys = new ReusableView();
		changedKeys.resetSelf();
		ReusableView changedValues = new ReusableView();
		changedValues.resetSelf();
		StringIterator keys = store.iterator().createCursor();
		while(keys.hasNext()) {
			String key = keys.next();
			EventTracker2 entry = store.get(key);
			if(entry.flushed) {
				dirtyKeys.add(key);
				// Flags are cleared before replay so that a replay done while still offline marks
				// the entry again instead of losing it.
				entry.flushed = false;
			}

			if(entry.paused) {
				changedKeys.add(key);
				changedValues.add(entry.detail);
				entry.paused = false;
				entry.detail = "";
			}
		}

		int count = dirtyKeys.size();

		int i;
		for(i = 0; i < count; ++i) {
			String key = dirtyKeys.get(i);
			openChannel(key);
		}

		count = changedKeys.size();

		for(i = 0; i < count; ++i) {
			String key = changedKeys.get(i);
			String value = changedValues.get(i);
			applyValue(key, value);
		}

		return 0;
	}

	public static void applyValue(String key, String value) {
		if(enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if(entry != null) {
				// An already active entry ignores new values; offline, only the latest value is
				// kept in detail for syncDirtyEntries to replay.
				if(!entry.active) {
					if(online) {
						entry.active = true;
						entry.message = value;
						AblyManager.deliverMessage(key, value);
						// Removal or revert requests made while paused are held as a count of 1
						// and carried out here, once the entry is active again.
						if(entry.detailCount != 0) {
							entry.detailCount = 0;
							scheduleRemoval(key);
						}

						if(entry.sessionCount != 0) {
							entry.sessionCount = 0;
							scheduleRevert(key);
						}
					} else {
						entry.paused = true;
						entry.detail = value;
					}
				}
			}
		} 
	}

	/**
	 * Returns null whenever sync is disabled; with create false, also null for an unknown key.
	 */
	public static EventTracker2 getEntry(String key, boolean create, boolean accumulate) {
		if(enabled) {
			EventTracker2 entry = store.get(key);
			if(entry == null && create) {
				entry = new EventTracker2();
				entry.configure(key, accumulate);
				store.put(key, entry);
			}
			return entry;
		} else {
			return null;
		}
	}

	public static void applyRemoteValue(String key, String value) {
		if (enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if (entry != null) {
				// A remote value only ends the active state; on an inactive entry it just resets
				// detail.
				if (entry.active) {
					entry.active = false;
					entry.message = value;
					AblyManager.deliverStatus(key, value);
				} else {
					entry.resetDetail();
				}
			}
		}
	}

	/**
	 * Replays only once after a pause(), and only if autoSync and online hold at resume time.
	 */
	public static int resume() {
		if(flushing) {
			flushing = false;
			if(autoSync && online) {
				syncDirtyEntries();
			}
		}
		return 0;
	}

	/**
	 * flushing is set even when nothing is demoted, so the next resume() still replays. Active
	 * entries become paused with their message, and started ones flushed, so syncDirtyEntries can
	 * restore both.
	 */
	public static int pause() {
		flushing = true;
		if(autoSync && online) {
			StringIterator keys = store.iterator().createCursor();

			while(keys.hasNext()) {
				String key = keys.next();
				EventTracker2 entry = store.get(key);
				if(entry.active) {
					entry.active = false;
					AblyManager.deliverStatus(key, entry.message);
					entry.paused = true;
					entry.detail = entry.message;
				}

				if(entry.started) {
					entry.started = false;
					AblyManager.pause(key);
					entry.flushed = true;
				}
			}

		}
		return 0;
	}

	public static void publish(String key, String value, String body) {
		if(enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if(entry != null) {
				// Operations on a channel that is not subscribed wait in primaryQueue until
				// openChannel subscribes it.
				if(entry.started) {
					AblyManager.deliverEvent(key, value, body);
				} else {
					TextPairList pending = entry.primaryQueue;
					TextPair pair = new TextPair();
					pair.set(value, body);
					pending.add(pair);
				}
			}
		}
	}

	public static void connect(String channel, String device, String endpoint, String appId, String authHeaderName) {
		if(enabled) {
			// Stopping first keeps instance from being registered with ListenerRegistry twice.
			disconnect();
		}

		ListenerRegistry.register(instance);
		enabled = true;
		AblyManager.configure(channel, device, endpoint, appId, authHeaderName);
	}

	public static void disconnect() {
		if(enabled) {
			AblyManager.disconnect();
			ListenerRegistry.unregister(instance);
			enabled = false;
			online = false;
		}
	}

	public static EventTracker2 openChannel(String key) {
		if(enabled) {
			EventTracker2 entry = getEntry(key, true, false);
			if(entry != null && !entry.started) {
				if(online) {
					// started must be true before the replay below, or publish would put
					// each pair back into primaryQueue.
					entry.started = true;
					AblyManager.subscribe(key);
					if(entry.primaryQueue.size() != 0) {
						// The queue is copied and cleared so the replay works on a snapshot, and
						// each pair is sent once.
						TextPairList pending = new TextPairList();
						pending.self();
						pending.addAll(entry.primaryQueue);
						entry.primaryQueue.clear();
						int count = pending.size();

						for(int i = 0; i < count; ++i) {
							TextPair pair = pending.get(i);
							publish(key, pair.first, pair.second);
						}
					}
				} else {
					// Offline subscribes are recorded as flushed and retried by syncDirtyEntries
					// when the connection returns.
					entry.flushed = true;
				}
			}

			return entry;
		} else {
			return null;
		}
	}

	public static void releaseEntry(String key) {
		if(enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if(entry != null) {
				if(entry.started) {
					entry.started = false;
					AblyManager.pause(key);
				} else {
					entry.flushQueue();
				}
			}
		} 
	}

	public static void scheduleRevert(String key) {
		if(enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if(entry != null) {
				if(entry.active) {
					AblyManager.resume(key);
				} else if(entry.paused) {
					entry.sessionCount = 1;
				}
			}
		} 
	}

	public static void scheduleRemoval(String key) {
		if (enabled) {
			EventTracker2 entry = getEntry(key, false, false);
			if (entry != null) {
				if (entry.active) {
					AblyManager.close(key);
				} else if (entry.paused) {
					entry.detailCount = 1;
				}
			}
		}
	}

	@Override
	public final void run() {
		if(enabled) {
			int count = items.size();

			for(int i = 0; i < count; ++i) {
				EventTracker2 comp = items.get(i);
				comp.update();
			}

			// Drain queued messages: type 1 reports connectivity, types 2-4 carry per-channel updates.
			while (true) {
				String payload = AblyManager.pollMessage();
				if (payload.length() == 0) {
					break;
				}

				JsonObject root = new JsonObject();
				root.parse(payload);
				int type = root.getInt("t", 0);
				if (type == 1) {
					online = root.getBoolean("v", false);
					EntityCommands.sendBool(510, online);
					syncDirtyEntries();
				} else if (type == 2) {
					String channel = root.getString("c", "");
					if (channel.length() != 0) {
						EventTracker2 entry = getEntry(channel, false, false);
						if (entry != null) {
							String name = Browser.identity(root.getString("n", ""));
							String data = Browser.identity(root.getString("d", ""));
							entry.record(name, data);
						}
					}
				} else if (type == 3) {
					String channel = root.getString("c", "");
					if (channel.length() != 0) {
						EventTracker2 entry = getEntry(channel, false, false);
						if (entry != null) {
							int status = root.getInt("v", 0);
							entry.setLastValue(status);
						}
					}
				} else if (type == 4) {
					String channel = root.getString("c", "");
					if (channel.length() != 0) {
						EventTracker2 entry = getEntry(channel, false, false);
						if (entry != null) {
							int state = root.getInt("v", 0);
							entry.setCurrentValue(state);
						}
					}
				}
			}
		}

	}

	public final CloudSync getInstance() {
		return this;
	}
}
