/*
 * Watches two scheduled event streams, calls onCloudDataChanged for selected subtypes and exposes
 * the static cloud data with its version. initCloudData registers the screen and schedules events
 * 10154 and 10005, and handle then filters each of them by the first event's integer. onScale
 * ticks AttributionTracker on every call and runs flushPending once each time cloudDirty is set.
 */
package com.solvelix.wordstacks;

class CloudDataScreen extends PuzzleState {
	static boolean cloudDirty;
	static JsonObject cloudData;

	public static JsonObject getCloudData() {
		return cloudData;
	}

	public static int getCloudDataVersion() {
		// Returns 0 both when no cloud data is held and when the data lacks the version key.
		return cloudData != null ? cloudData.readInt("cloudDataVersion", 0) : 0;
	}

	@Override
	public final int onScale(float verticalScale) {
		AttributionTracker.tick();
		if(cloudDirty) {
			this.flushPending();
			cloudDirty = false;
		}

		return 0;
	}

	public final CloudDataScreen initCloudData() {
		super.register("CloudData", 1);
		this.scheduleTask(10154);
		this.scheduleTask(10005);
		return this;
	}

	@Override
	public final int handle(int eventType, Event first, Event second, Event last) {
		if(eventType == 10154) {
			if(first != null) {
				int type = first.getInt();
				// Subtypes in any of the three nested sets call onCloudDataChanged, and all others
				// are ignored; for example, 14 fails the first test and matches the second set.
				if(type != 0 && type != 1 && type != 2 && type != 8 && type != 9 && type != 46) {
					if(type != 13 && type != 14 && type != 15 && type != 16 && type != 47) {
						if(type == 18 || type == 19 || type == 20 || type == 21 || type == 17) {
							this.onCloudDataChanged();
						}
					} else {
						this.onCloudDataChanged();
					}
				} else {
					this.onCloudDataChanged();
				}
			}
		} else if(eventType == 10005 && first != null) {
			int type = first.getInt();
			if(type == 0 || type == 119 || type == 98 || type == 115 || type == 1 || type == 14) {
				this.onCloudDataChanged();
			}
		}

		return 0;
	}

	public static int flushPending() {
		return 0;
	}

	public static int disabledHook() {
		return 0;
	}

	public static int unknownState() {
		return -1;
	}

	public static int onCloudDataChanged() {
		return 0;
	}

	public static int noopHook() {
		return 0;
	}

	public CloudDataScreen() {
	}

	static {
		cloudDirty = false;
		cloudData = null;
	}
}
