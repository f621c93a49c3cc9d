/*
 * Growable array of PlayerSave entries. When full, add grows capacity to count*2+10, so 0 becomes
 * 10 and then 30. get returns null for any index outside 0 to count-1.
 */
package com.solvelix.wordstacks;

class PlayerSaveList {
	PlayerSave[] items = new PlayerSave[0];
	int count = 0;
	
	public final PlayerSave get(int index) {
		if(index < 0 || index >= count) {
			return null;
		} else {
			return items[index];
		}
		
	}
	
	public final int size() {
		return count;
	}
	
	public final void add(PlayerSave save) {
		if(count == Utils.arrayLength(items)) {
			items = Utils.resizeArray(items,count * 2 + 10,PlayerSave.class);
		}
		
		items[count] = save;
		count++;
	}
	
	public final PlayerSaveList self() {
		return this;
	}
}
