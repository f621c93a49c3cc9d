/*
 * Stores one value in int, float and text forms and converts between them lazily. Each setter
 * fills one form and marks the other two stale, and each getter rebuilds a stale form from a fresh
 * one, then clears its bit with XOR. of shares one instance for the text "0", so changing that
 * instance changes it for every caller.
 */
package com.solvelix.wordstacks;

class ScalarValue extends TextWritable {
	String text = "";
	// bits 1, 2 and 4 mark the int, float and text forms as stale
	int flags = 0;
	int intValue = 0;
	float floatValue = 0.0f;
	static ScalarValue zero;

	public static ScalarValue of(String text) {
		if (text.compareTo("0") != 0) {
			ScalarValue result = new ScalarValue();
			result.setString(text);
			return result;
		} else {
			if (ScalarValue.zero == null) {
				ScalarValue value = new ScalarValue();
				value.setInt(0);
				zero = value;
			}
			return ScalarValue.zero;
		}
	}

	@Override
	public final boolean isNullValue() {
		// Refreshes stale text first, as getStringValue does, then returns true for non-empty text
		// that Utils.parseInt reads as non-zero or that equals "true" in any case.
		if ((this.flags & 4) != 0) {
			if ((this.flags & 2) != 0) {
				this.text = String.valueOf(this.intValue);
			} else {
				this.text = String.valueOf(this.floatValue);
			}
			this.flags = this.flags ^ 4;
		}
		return (this.text.length() != 0) && ((Utils.parseInt(this.text) != 0) || (this.text.toLowerCase().compareTo("true") == 0));
	}

	@Override
	public final float getFloatValue() {
		// When the text is also stale, the float and the text come from the int. Otherwise the
		// trimmed text is parsed.
		if ((this.flags & 2) != 0) {
			if ((this.flags & 4) != 0) {
				this.floatValue = this.intValue;
				this.text = String.valueOf(this.intValue);
				this.flags = this.flags ^ 4;
			} else {
				this.floatValue = Float.parseFloat(this.text.trim());
			}
			this.flags = this.flags ^ 2;
		}
		return this.floatValue;
	}

	@Override
	public final int getIntValue() {
		// Parses the text when the float is stale too, and otherwise truncates the float:
		// setFloat(2.7f) followed by getIntValue gives 2.
		if ((this.flags & 1) != 0) {
			if ((this.flags & 2) != 0) {
				this.intValue = Utils.parseInt(this.text);
			} else {
				this.intValue = (int) this.floatValue;
			}
			this.flags = this.flags ^ 1;
		}
		return this.intValue;
	}

	public final ScalarValue setFloat(float value) {
		super.self();
		this.floatValue = value;
		// 5 marks the int and text forms stale; setInt's 6 marks float and text, and setString's 3
		// marks int and float.
		this.flags = 5;
		return this;
	}

	public final ScalarValue setInt(int value) {
		super.self();
		this.intValue = value;
		this.flags = 6;
		return this;
	}

	public final ScalarValue setString(String value) {
		super.self();
		this.text = value;
		this.flags = 3;
		return this;
	}

	@Override
	public final String getStringValue() {
		// Text comes from the int when the float is stale too, and otherwise from the float: after
		// setInt(42) it becomes "42" and flags drop from 6 to 2.
		if ((this.flags & 4) != 0) {
			if ((this.flags & 2) != 0) {
				this.text = String.valueOf(this.intValue);
			} else {
				this.text = String.valueOf(this.floatValue);
			}
			this.flags = this.flags ^ 4;
		}
		return this.text;
	}

	@Override
	public final String toText() {
		if ((this.flags & 4) != 0) {
			if ((this.flags & 2) != 0) {
				this.text = String.valueOf(this.intValue);
			} else {
				this.text = String.valueOf(this.floatValue);
			}
			this.flags = this.flags ^ 4;
		}
		return this.text;
	}

}
