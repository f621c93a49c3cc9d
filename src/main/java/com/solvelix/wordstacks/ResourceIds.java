/*
 * Maps names to integer ids, treating 0 as unassigned and taking idMap.next() on first use; also
 * looks up named resources.
 */
package com.solvelix.wordstacks;

class ResourceIds {
	static SortedStringCounter idMap;
	static SortedStringLedger resources;

	public static int getOrCreateId(String name) {
		int id = idMap.get(name);
		if ( id != 0 ) return id;
		
		id = idMap.next();
		idMap.set(name,id);
		return id;
	}
	
	public static ParticleList getResource(String name) {
		return resources.get(name);
	}
	
}
