package com.solvelix.wordstacks;

/**
 * Team's queues of server requests (sent, timed out, answered and waiting): DataRequests in the
 * order they are added.
 */
class DataRequestList {
	static DataRequest empty;
	DataRequest[] items;
	int size;

	public DataRequestList() {
		this.items = new DataRequest[0];
		this.size = 0;
	}

	public final DataRequestList self() {
		return this;
	}

	public final int size() {
		return this.size;
	}

	public final DataRequest get(int index) {
		if (index >= 0 && index < this.size) {
			return this.items[index];
		} else {
			return null;
		}
	}

	public final void add(DataRequest item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (DataRequest[])Utils.resizeArray(this.items, currentSize * 2 + 10, DataRequest.class);
		}

		this.items[this.size++] = item;
	}

	public final boolean removeAt(int index) {
		if (index >= 0 && index < this.size) {
			while(index < this.size - 1) {
				this.items[index] = this.items[index + 1];
				++index;
			}

			--this.size;
			this.items[this.size] = empty;
			return true;
		} else {
			return false;
		}
	}
}
