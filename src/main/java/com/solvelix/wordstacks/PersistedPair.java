/*
 * A tag string and an integer time that round-trip through JsonObject under the keys "te" and
 * "ti"; init and load both return this for chaining.
 */
package com.solvelix.wordstacks;

class PersistedPair {
	public final PersistedPair init(String te, int ti) {
		this.tag = te;
		this.time = ti;
		return this;
	}
	
	public final PersistedPair load(JsonObject jo) {
		// A null object leaves both fields as they were.
		if (jo != null) {
			this.tag = jo.getString("te", "");
			this.time = jo.getInt("ti", 0);
		}
		
		return this;
	}
	
	public final JsonObject toJson() {
		JsonObject pair = new JsonObject();
		pair.reset();
		pair.putString("te", this.tag);
		pair.putInt("ti", this.time);
		return pair;
	}
	
	String tag;
	int time;

	public PersistedPair() {
		this.tag = "";
		this.time = 0;
	}
}
