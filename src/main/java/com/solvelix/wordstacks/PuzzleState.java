/*
 * Holds the saved progress of one named game component and broadcasts lifecycle calls to every
 * registered instance. register stores the name and slot and pushes the instance onto the static
 * registry, which each static method walks in order, calling the matching instance method. State
 * lives in integer sets (items, packed bit flags, expected values, limits and tutorial flags) plus
 * a journal object. It is persisted two ways: saveState and loadState exchange an entry under the
 * name that reconciles expected values against limit modes, while saveMetadata and loadFrom write
 * and read a full snapshot under "md_" plus the name.
 */
package com.solvelix.wordstacks;

class PuzzleState implements ActionHandler {
	String name = "";
	int slot = 0;
	TextListener scheduler = null;
	IntSet bitFlags;
	int mdVersion;
	IntSet items;
	IntSet expectedValues;
	JsonObject journalData;
	IntSet tutorialFlags;
	IntSet limits;
	boolean pendingSave;
	boolean flushPending;
	boolean finished;
	boolean paused;
	/**
	 * Holds every state passed to register; each static method walks it from obtainIterator.
	 */
	static PuzzleStateStack registry;
	/**
	 * Receives every change notification; while it is null, notifyChanged, notifyRefresh and the
	 * forward in startGame are skipped.
	 */
	static Screen listener;
	int version;

	public static int resetAllFlags() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.resetFlags();
		}
		return 0;
	}

	public static int clearAllTransient() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onClearTransient();
		}
		return 0;
	}

	public static int setAllKeyValue(String key, String value) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onKeyValue(key, value);
		}
		return 0;
	}

	public static int loadAllState(JsonObject data, boolean initial) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.loadState(data, initial);
		}
		return 0;
	}

	public static int saveAllState(JsonObject out) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.saveState(out);
		}
		return 0;
	}

	public static int setAllPaused(boolean value) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onPausedChanged(value);
		}
		return 0;
	}

	public static int applyAllTutorial() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.applyTutorial();
		}
		return 0;
	}

	public static int onAllReset() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onReset();
		}
		return 0;
	}

	public static int saveAllMetadata(JsonObject out) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.saveMetadata(out);
		}
		return 0;
	}

	public static int setAllFlags(int index, int value, boolean silent) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onBitChanged(index, value, silent);
		}
		return 0;
	}

	public static int onAllEvent(String key) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onEvent(key);
		}
		return 0;
	}

	/**
	 * Returns at the first state whose hasMatch is true, so later states are not asked.
	 */
	public static boolean hasAnyMatch(String value, SceneNode3 context) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.hasMatch(value, context))
				return true;
		}
		return false;
	}

	public static int clearAllSelection() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.clearSelection();
		}
		return 0;
	}

	public static int onAllScaled(float scale) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.setScale(scale);
		}
		return 0;
	}

	public static int loadAllFrom(JsonObject data) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onLoadData(data);
		}
		return 0;
	}

	public static int startAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onStart();
		}
		return 0;
	}

	public static int stopAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onStop();
		}
		return 0;
	}

	public static int hideAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onHide();
		}
		return 0;
	}

	public static int placeAll(int index, boolean value, ConfigBuilder flag) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onPlace(index, value, flag);
		}
		return 0;
	}

	public static int setAllHighlight(int index, boolean value, boolean remove) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onHighlight(index, value, remove);
		}
		return 0;
	}

	public static int drawAll(Scene batch) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onDraw(batch);
		}
		return 0;
	}

	/**
	 * Like hasAnyMatch, stops at the first finished state.
	 */
	public static boolean anyFinished() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.isFinished())
				return true;
		}
		return false;
	}

	public static boolean anyAnimating() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.isAnimating())
				return true;
		}
		return false;
	}

	public static int removeAllAt(int index) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onRemoveAt(index);
		}
		return 0;
	}

	public static int undoAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onUndo();
		}
		return 0;
	}

	public static int redoAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onRedo();
		}
		return 0;
	}

	public static int restoreAllState(JsonObject data) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.loadFrom(data);
		}
		return 0;
	}

	public static int finishAllTutorial() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			o.onFinishTutorial();
		}
		return 0;
	}

	public static int advanceAll() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			// stop at the first state that does not report 0
			if (o.advanceStep() != 0) {
				break;
			}
		}
		return 0;
	}

	/**
	 * Stops at the first state that is both tutorial-done and finished, so later states are not
	 * queried; 0 is returned either way.
	 */
	public static int checkAllCompleted() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.isTutorialDone() && o.isFinished()) {
				break;
			}
		}
		return 0;
	}

	/**
	 * Each state's checkWord runs in registry order until one accepts the word and is finished,
	 * and states after it never see the word.
	 */
	public static int checkAllWord(String word) {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.checkWord(word) && o.isFinished()) {
				break;
			}
		}
		return 0;
	}

	public static boolean anyPaused() {
		PuzzleStateIterator it = registry.obtainIterator();
		while (it.hasNext()) {
			PuzzleState o = it.next();
			if (o.isPaused())
				return true;
		}
		return false;
	}

	/**
	 * limits starts empty, so until a subclass fills it, loadState skips every stored item and
	 * restoreState discards every expected value.
	 */
	PuzzleState() {
		IntSet bitList = new IntSet();
		bitList.reset();
		this.bitFlags = bitList;
		this.mdVersion = 0;
		IntSet itemList = new IntSet();
		itemList.reset();
		this.items = itemList;
		IntSet expectedList = new IntSet();
		expectedList.reset();
		this.expectedValues = expectedList;
		JsonObject journal = new JsonObject();
		journal.reset();
		this.journalData = journal;
		IntSet tutorialList = new IntSet();
		tutorialList.reset();
		this.tutorialFlags = tutorialList;
		IntSet limitList = new IntSet();
		limitList.reset();
		this.limits = limitList;
		this.pendingSave = false;
		this.flushPending = false;
		this.finished = false;
		this.paused = false;
		this.version = 0;
	}

	public int onClearTransient() {
		return 0;
	}

	public int onKeyValue(String key, String value) {
		return 0;
	}

	public int onValueDelta(int index, int value, int delta) {
		return 0;
	}

	public int onLoadData(JsonObject source) {
		return 0;
	}

	public int onApplyState(JsonObject state, boolean initial) {
		return 0;
	}

	public int onSetVersion(int version) {
		return 0;
	}

	public final int onPausedChanged(boolean value) {
		return 0;
	}

	public final int applyTutorial() {
		this.tutorialFlags.clear();
		this.notifyChanged(true, true);
		return 0;
	}

	public int onReset() {
		return 0;
	}

	public int onSaveMeta(JsonObject out) {
		return 0;
	}

	public final int onBitChanged(int index, int value, boolean silent) {
		return 0;
	}

	public int onEvent(String key) {
		return 0;
	}

	public final boolean hasMatch(String value, SceneNode3 context) {
		return false;
	}

	public final int clearSelection() {
		return 0;
	}

	public int onScale(float scale) {
		return 0;
	}

	public int onStart() {
		return 0;
	}

	public int onStop() {
		return 0;
	}

	public int onDraw(Scene batch) {
		return 0;
	}

	public int dispatchEvent(int event, Event arg0, Event arg1, Event arg2) {
		return 0;
	}

	public int onHide() {
		return 0;
	}

	public int onBitSet(int index, boolean value) {
		return 0;
	}

	public final int onPlace(int index, boolean value, ConfigBuilder flag) {
		return 0;
	}

	public final int onHighlight(int index, boolean value, boolean remove) {
		return 0;
	}

	public final boolean isAnimating() {
		return false;
	}

	public int onValueChanged(int index, int value, int delta) {
		return 0;
	}

	public final int onRemoveAt(int index) {
		return 0;
	}

	public int onUndo() {
		return 0;
	}

	public final int onRedo() {
		return 0;
	}

	public int onRestoreState(JsonObject snapshot) {
		return 0;
	}

	public int onVersionLoaded(int version) {
		return 0;
	}

	public int onFinishTutorial() {
		return 0;
	}

	public int onLoadMeta(JsonObject data) {
		return 0;
	}

	// Store hooks: a state that takes purchase updates registers itself with the store here.
	public int registerStore() {
		return 0;
	}

	public int onPurchaseState(int callbackType, boolean flag) {
		return 0;
	}

	public final int advanceStep() {
		return 0;
	}

	public boolean checkWord(String word) {
		return false;
	}

	public boolean isTutorialDone() {
		return false;
	}

	/**
	 * Writes only while a save is pending and output is non-null. The entry holds a copy of the
	 * expected values under "it" plus whatever onLoad adds, is tagged with "v" set to slot, and is
	 * skipped when nothing was added. flushPending is set even then, so the next loadState that
	 * finds an entry under this name completes the save.
	 */
	public final int saveState(JsonObject output) {
		if ((this.pendingSave) && (output != null)) {
			JsonObject entry = new JsonObject();
			entry.reset();
			if (this.expectedValues.notEmpty()) {
				entry.put("it", this.expectedValues.copy());
			}
			this.onLoad(entry);
			if (entry.isNotEmpty()) {
				entry.putInt("v", this.slot);
				output.put(this.name, entry);
			}
			this.flushPending = true;
		}
		return 0;
	}

	public int onLoad(JsonObject result) {
		return 0;
	}

	/**
	 * Starts a new save round: a later saveState writes it. Clearing flushPending keeps an earlier
	 * round trip from completing this one.
	 */
	public final int markDirty() {
		this.flushPending = false;
		this.pendingSave = true;
		return 0;
	}

	/**
	 * Uses the current bit as the default read value. A stored 1 sets the bit and any other
	 * differing value clears it, so a set bit with a stored 2 is cleared; a missing key changes
	 * nothing.
	 */
	public final int syncBit(JsonObject data, String key, int bit) {
		if (data.containsKey(key)) {
			int current = (this.isBitSet(bit)) ? 1 : 0;
			int value = data.readInt(key, current);
			if (value != current) {
				this.setBit(bit, value == 1);
			}
		}

		return 0;
	}

	/**
	 * With a non-null source, clears everything without notifying, then restores from "md_" plus
	 * the name and takes its "v". When that object is absent it calls onHide and onLoadMeta with
	 * the whole source instead. onVersionLoaded always runs, with 0 when there was no source or no
	 * "v".
	 */
	public final int loadFrom(JsonObject source) {
		this.mdVersion = 0;
		if (source != null) {
			JsonObject data = source.getObject("md_" + this.name);
			this.clearAll(false, false, false);
			if (data != null) {
				this.mdVersion = data.getInt("v", 0);
				this.restoreState(data);
			} else {
				this.onHide();
				this.onLoadMeta(source);
			}
		}
		this.onVersionLoaded(this.mdVersion);
		return 0;
	}

	/**
	 * The scheduler is created once, bound to this state, and reused by later calls.
	 */
	public final int scheduleTask(int delayMs) {
		if (this.scheduler == null) {
			this.scheduler = TextListener.create(this);
		}
		this.scheduler.listen(delayMs);
		return 0;
	}

	/**
	 * Follows the same rule as syncBit but for an item: the current item is the default, and only
	 * a differing stored value goes through setValue.
	 */
	public final int syncValue(JsonObject data, String key, int index) {
		if (data.containsKey(key)) {
			int current = this.getItem(index);
			int value = data.readInt(key, current);
			if (value != current) {
				this.setValue(index, value);
			}
		}

		return 0;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * name becomes the key for both persistence formats and the string sent with change events.
	 */
	public final PuzzleState register(String projectName, int gameVersion) {
		this.name = projectName;
		this.slot = gameVersion;
		registry.push(this);
		return this;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final int setPaused(boolean paused) {
		this.paused = paused;
		return 0;
	}

	public final int setFinished(boolean completed) {
		this.finished = completed;
		return 0;
	}

	public final int setScale(float scale) {
		this.onScale(scale);
		return 0;
	}

	/**
	 * Marks a save as pending and clears flushPending so an earlier round trip cannot complete it,
	 * then forwards both flags to the listener's handleUp and sends a full change notification.
	 */
	public final int startGame(boolean startGame, boolean continueGame) {
		this.pendingSave = true;
		this.flushPending = false;
		if (listener != null) {
			listener.handleUp(startGame, continueGame);
		}
		this.notifyChanged(true, true);
		return 0;
	}

	/**
	 * addAll appends, which is why loadFrom clears first. Nonzero "t1" and "t2" overwrite tutorial
	 * flags 0 and 1 after the array is added. Subclass data comes from "mdo", which saveTo always
	 * writes, or from the whole source when a snapshot has no "mdo".
	 */
	public final int restoreState(JsonObject source) {
		this.items.addAll(source.getArray("it"));
		this.bitFlags.addAll(source.getArray("fl"));
		this.tutorialFlags.addAll(source.getArray("tut"));
		JsonObject journal = source.getObject("jd");
		if (journal != null) {
			this.journalData = journal;
		} else {
			this.journalData = new JsonObject();
			this.journalData.reset();
		}
		this.expectedValues.addAll(source.getArray("rit"));
		// keep no more expected values than there are limit entries
		while (this.expectedValues.count() > this.limits.count()) {
			this.expectedValues.pop();
		}
		int tutorial1 = source.getInt("t1", 0);
		int tutorial2 = source.getInt("t2", 0);
		if (tutorial1 != 0) {
			this.tutorialFlags.setAt(0, tutorial1);
		}
		if (tutorial2 != 0) {
			this.tutorialFlags.setAt(1, tutorial2);
		}
		JsonObject metadata = source.getObject("mdo");
		if (metadata != null) {
			this.onRestoreState(metadata);
		} else {
			this.onRestoreState(source);
		}
		return 0;
	}

	public final int resetFlags() {
		return 0;
	}

	/**
	 * version is reset first, so onSetVersion receives 0 when there is no state or no entry under
	 * this name.
	 */
	public final int loadState(JsonObject state, boolean firstRun) {
		int j;
		this.version = 0;
		if (state != null) {
			JsonObject entry = state.getObject(this.name);
			if (entry != null) {
				this.version = entry.getInt("v", 0);
				JsonArray2 items = entry.getArray("it");
				if (items != null) {
					// Indexes at or past limits.count() are ignored. Every other stored value is
					// compared with the expected value at the same index, and the limit entry at
					// that index picks the rule.
					for (j = 0; j < items.size(); ++j) {
						if (j >= this.limits.count()) {
							continue;
						}
						int rawValue = items.getIntOrDefault(j, 0);
						int expectedValue = this.expectedValues.get(j);
						if (rawValue != expectedValue) {
							int mode = this.limits.get(j);
							int checked = rawValue;
							if (mode == 2) {
								// mode 2: a lower stored value is rejected
								if (rawValue < expectedValue) {
									this.markDirty();
									continue;
								}
							} else if (mode == 5) {
								// mode 5: bits are merged with the current value
								checked = rawValue | expectedValue;
								if (checked != rawValue) {
									this.markDirty();
									rawValue = checked;
								}
							}
							// Example: expected 5, stored 3, mode 5 gives 3 | 5 = 7, so the state
							// is marked dirty and 7 is kept with a delta of 2. With mode 2,
							// expected 10 and stored 7, the value stays 10 but the state is marked
							// dirty. Any other mode takes the stored value as it is.
							this.expectedValues.setAt(j, rawValue);
							this.onValueDelta(j, rawValue, rawValue - expectedValue);
						}
					}
				}
				this.onApplyState(entry, firstRun);
				// A save issued by saveState has come back, so both flags are cleared and a single
				// notification is sent.
				if (this.flushPending) {
					this.flushPending = false;
					if (this.pendingSave) {
						this.pendingSave = false;
						this.notifyChanged(true, true);
					}
				}
			}
		}
		this.onSetVersion(this.version);
		return 0;
	}

	/**
	 * Forwards every handler event to dispatchEvent and always reports 0.
	 */
	@Override
	public int handle(int event, Event arg0, Event arg1, Event arg2) {
		this.dispatchEvent(event, arg0, arg1, arg2);
		return 0;
	}

	public final int getItem(int key) {
		return this.items.get(key);
	}

	/**
	 * Only a real change stores the value, dispatches event 431 with name, index and value, calls
	 * onValueChanged with the difference and notifies; changing 3 to 5 reports a delta of 2.
	 */
	public final int setValue(int key, int value) {
		int previous = this.items.get(key);
		if (previous != value) {
			this.items.setAt(key, value);
			EntityCommands.dispatchThree(431, Event.ofString(this.name), Event.fromInt(key), Event.fromInt(value));
			this.onValueChanged(key, value, value - previous);
			this.notifyChanged(true, true);
		}
		return 0;
	}

	public final int getExpected(int key) {
		return this.expectedValues.get(key);
	}

	/**
	 * Bits are packed 32 to an int, so bit 37 reads word 1 with mask 1 << 5. Negative bits read as
	 * unset.
	 */
	public final boolean isBitSet(int bit) {
		if (bit < 0) {
			return false;
		} else {
			int pos = bit / 32, mask = 1 << (bit) % 32;
			return (this.bitFlags.get(pos) & mask) == mask;
		}
	}

	/**
	 * Empty sets and an empty journal are left out. "mdo" is always written and is filled by
	 * onSaveMeta after it is attached.
	 */
	public final int saveTo(JsonObject result) {
		if (this.items.notEmpty()) {
			result.put("it", this.items.copy());
		}
		if (this.bitFlags.notEmpty()) {
			result.put("fl", this.bitFlags.copy());
		}
		if (this.journalData.isNotEmpty()) {
			result.put("jd", this.journalData);
		}
		if (this.expectedValues.notEmpty()) {
			result.put("rit", this.expectedValues.copy());
		}
		if (this.tutorialFlags.notEmpty()) {
			result.put("tut", this.tutorialFlags.copy());
		}
		JsonObject metadata = new JsonObject();
		metadata.reset();
		result.put("mdo", metadata);
		this.onSaveMeta(metadata);
		return 0;
	}

	/**
	 * Uses the same packing as isBitSet and ignores negative bits. Event 430, onBitSet and a
	 * notification follow only when the word changes; setting bit 33 in an empty word 1 stores 2.
	 */
	public final int setBit(int bit, boolean flag) {
		if (bit < 0) {
			return 0;
		} else {
			int pos = bit / 32, mask = 1 << (bit) % 32;
			int current = this.bitFlags.get(pos);
			int updated = (flag) ? (mask | current) : (~mask & current);
			if (updated != current) {
				this.bitFlags.setAt(pos, updated);
				EntityCommands.dispatchThree(430, Event.ofString(this.name), Event.fromInt(bit), Event.ofFlag(flag));
				this.onBitSet(bit, flag);
				this.notifyChanged(true, true);
			}
		}
		return 0;
	}

	public final int notifyChanged(boolean fullUpdate, boolean fromPlayer) {
		if (listener != null) {
			listener.handleDown(fullUpdate, fromPlayer);
		}
		return 0;
	}

	public final int notifyRefresh() {
		if (listener != null) {
			listener.update();
		}
		return 0;
	}

	/**
	 * The snapshot goes under "md_" plus the name, the key loadFrom reads, with "v" set to slot.
	 */
	public final int saveMetadata(JsonObject result) {
		if (result != null) {
			JsonObject otherMetadata = new JsonObject();
			otherMetadata.reset();
			this.saveTo(otherMetadata);
			otherMetadata.putInt("v", this.slot);
			result.put("md_" + this.name, otherMetadata);
		}
		return 0;
	}

	/**
	 * limits is not cleared, so the limit modes survive a reset; the journal is replaced by a new
	 * empty object.
	 */
	public final int clearAll(boolean notify, boolean hideHistory, boolean revealHistory) {
		this.items.clear();
		this.bitFlags.clear();
		this.expectedValues.clear();
		this.journalData = new JsonObject();
		this.journalData.reset();
		this.tutorialFlags.clear();
		if (notify) {
			this.notifyChanged(hideHistory, revealHistory);
		}
		return 0;
	}

}
