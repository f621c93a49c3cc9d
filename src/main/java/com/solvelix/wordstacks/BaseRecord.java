/*
 * Holds shared record state (text fields, a count and several boolean flags) behind final getters
 * and setters, and leaves loading and drawing to subclasses through the abstract load and draw.
 * Each setter stores its argument and returns 0. The constructor starts every string as empty and
 * every flag as false, so a getter returns null only after a setter has stored null.
 */
package com.solvelix.wordstacks;

abstract class BaseRecord {
	String name;
	String label;
	int count;
	boolean enabled;
	boolean visible;
	boolean locked;
	String tag;
	boolean active;
	boolean ready;
	String caption;
	boolean dirty;

	public final int getCount() {
		return this.count;
	}

	public final int setCount(int value) {
		this.count = value;
		return 0;
	}

	public final String getTag() {
		return this.tag;
	}

	public final int setTag(String value) {
		this.tag = value;
		return 0;
	}

	public final String getLabel() {
		return this.label;
	}

	public final int setLabel(String label) {
		this.label = label;
		return 0;
	}

	public final String getCaption() {
		return this.caption;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final int setEnabled(boolean enabled) {
		this.enabled = enabled;
		return 0;
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final int setVisible(boolean value) {
		this.visible = value;
		return 0;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final int setLocked(boolean value) {
		this.locked = value;
		return 0;
	}

	/**
	 * getName and setName are the only accessors that are not final, so they are the only ones a
	 * subclass can override.
	 */
	public String getName() {
		return this.name;
	}

	public int setName(String name) {
		this.name = name;
		return 0;
	}

	public final BaseRecord self() {
		return this;
	}

	public abstract int load(String buffer, JsonObject line, Lookup list);

	/**
	 * Ignores its argument, changes no state and always returns 0.
	 */
	public final int reset(String text) {
		return 0;
	}

	public abstract int draw(ConfigBuilder builder);

	BaseRecord() {
		this.name = "";
		this.label = "";
		this.enabled = false;
		this.visible = false;
		this.locked = false;
		this.tag = "";
		this.count = 0;
		this.active = false;
		this.ready = false;
		this.caption = "";
		this.dirty = false;
	}
}
