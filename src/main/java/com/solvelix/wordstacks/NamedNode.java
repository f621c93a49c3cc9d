/*
 * Doubly linked list node that pairs a name string with a Resource.
 */
package com.solvelix.wordstacks;

class NamedNode {
	NamedNode prev;
	NamedNode next;
	String name;
	Resource data;
}
