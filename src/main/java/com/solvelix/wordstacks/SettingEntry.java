/*
 * Holds a setting's name and enabled flag together with a SortedStringLookup; set fills all three
 * and returns itself.
 */
package com.solvelix.wordstacks;

class SettingEntry {
	SortedStringLookup source;
	String name;
	boolean enabled;

	public final SettingEntry set(SortedStringLookup source, String name, boolean enabled) {
		this.source = source;
		this.name = name;
		this.enabled = enabled;
		return this;
	}
}
