/*
 * Holds a label, a speed, two ints, flags and a listener, and links itself both ways with a
 * PoolEntry owner through its poolLink.
 */
package com.solvelix.wordstacks;

class LinkedEntry {
	public final LinkedEntry setAll(String label, float d, int op_type, float flag, PoolEntry obj, int rail, Payload data) {
		// flag is truncated toward zero, so 2.9 becomes 2.
		assign(label, d, op_type, (int) flag, obj, rail, data);
		return this;
	}

	public final int clear() {
		// If the owner has since linked another entry, that link is left in place.
		if (owner != null && owner.poolLink == this) {
			owner.poolLink = null;
		}

		owner = null;
		listener = null;

		return 0;
	}

	public final LinkedEntry assign(String label, float d, int op_type, int flag, PoolEntry obj, int rail, Payload data) {
		text = label;
		speed = d;
		columns = flag;
		rows = op_type;
		this.owner = obj;
		this.flags = rail;
		this.listener = data;

		if (obj != null) {
			obj.poolLink = this;
		}

		return this;
	}

	String text = "";
	float speed = 0.0f;
	int columns = 0;
	int rows = 0;
	PoolEntry owner = null;
	int flags = 0;
	Payload listener = null;
}
