package com.solvelix.wordstacks;

/**
 * A subscription's items keyed by their subOrder. put replaces the entry of an existing order.
 */
class SubscriptionItems {
	int[] keys;
	JsonObject[] values;
	int count;

	public final SubscriptionItems init() {
		this.keys = new int[0];
		this.values = new JsonObject[0];
		this.count = 0;
		return this;
	}

	public final int size() {
		return this.count;
	}

	public final void put(int key, JsonObject value) {
		for (int i = 0; i < this.count; ++i) {
			if (this.keys[i] == key) {
				this.values[i] = value;
				return;
			}
		}
		if (this.count == this.keys.length) {
			int[] newKeys = new int[this.count * 2 + 10];
			JsonObject[] newValues = new JsonObject[this.count * 2 + 10];
			System.arraycopy(this.keys, 0, newKeys, 0, this.count);
			System.arraycopy(this.values, 0, newValues, 0, this.count);
			this.keys = newKeys;
			this.values = newValues;
		}
		this.keys[this.count] = key;
		this.values[this.count] = value;
		++this.count;
	}

	/**
	 * The entry stored under key, or null when there is none.
	 */
	public final JsonObject get(int key) {
		for (int i = 0; i < this.count; ++i) {
			if (this.keys[i] == key) {
				return this.values[i];
			}
		}
		return null;
	}
}
