package com.solvelix.wordstacks;

class ChainNode {

	String label;
	ChainNode prev;
	ChainNode next;
	RemoteFileLoader payload;
	int count;
	ChainNode parent;

	/**
	 * Sets every field except prev and next, so a node keeps its place in a chain; returns this so
	 * calls can be chained.
	 */
	public final ChainNode setValues(String label, RemoteFileLoader payload, int count, ChainNode parent) {
		this.label = label;
		this.payload = payload;
		this.count = count;
		this.parent = parent;
		return this;
	}

	ChainNode() {
		label = "";
		prev = null;
		next = null;
		payload = null;
		count = 0;
		parent = null;
	}


}
