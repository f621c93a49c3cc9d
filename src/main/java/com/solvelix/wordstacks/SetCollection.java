/*
 * Keeps named LevelGroup sets in a StringOrder map and mirrors the map's values in the sets array,
 * which getSetAt, getSetCount and allReady read. load merges a JSON object into the map by
 * updating existing groups and creating new ones. On a reload it removes groups whose parsed flag
 * stays false, then rebuilds the array. reset empties both the map and the array. createSet only
 * builds a group tied to this collection; it adds nothing to the map or the array.
 */
package com.solvelix.wordstacks;

class SetCollection {
    StringOrder setMap;
    LevelGroup[] sets;
    int setCount;
    String name;
    String displayName;
    boolean loaded = false;
    int selectedIndex;

    SetCollection() {
        StringOrder map = new StringOrder();
        map.reset();
        setMap = map;
        sets = new LevelGroup[0];
        setCount = 0;
        name = "";
        displayName = "";
        selectedIndex = 0;
    }

    public final SetCollection setName(String n) {
        this.name = n;
        return this;
    }

    public final LevelGroup createSet(String name) {
        LevelGroup s = new LevelGroup();
        s.init(name, this);
        return s;
    }

    public final int reset() {
        // Every group is reset before the map is cleared, and sets is cut to length 0, so
        // getSetCount then returns 0.
        PooledNodeIterator2 iter = this.setMap.values().iterator();
        while (iter.hasNext()) {
            iter.next().resetAll();
        }
        this.setMap.clear();
        this.sets = (LevelGroup[]) Utils.resizeArray(this.sets, 0, LevelGroup.class);
        return 0;
    }

    public final boolean allReady() {
        // An empty sets array returns true, because the loop has nothing to reject.
        LevelGroup[] arr1 = this.sets;
        int i1 = 0;
        while (i1 < Utils.arrayLength(arr1)) {
            LevelGroup s = arr1[i1];
            if (!s.hasTestFlag()) {
                return false;
            }
            i1 += 1;
        }
        return true;
    }

    public final LevelGroup getSet(String name) {
        return this.setMap.get(name);
    }

    public final LevelGroup getSetAt(int i) {
        // Negative or too-large indexes return null instead of throwing.
        if ((i < 0) || (i >= Utils.arrayLength(this.sets))) {
            return null;
        }
        return this.sets[i];
    }

    public final int getSetCount() {
        return Utils.arrayLength(this.sets);
    }

    public final String getName() {
        return this.name;
    }

    public final int load(JsonObject j) {
        if (j != null) {
            // The displayName key is used in debug mode or when it is present and non-empty.
            // Otherwise key a supplies the display name, and an empty string is used if that key
            // is also absent.
            if (LevelManager.debugMode
                || (j.getString("displayName", "").compareTo("") != 0)) {
                this.displayName = j.getString("displayName", "");
                j.getBoolean("releaseReady", true);
            } else {
                this.displayName = j.getString("a", "");
            }
            boolean isInitialLoad = false;
            // Groups are marked unparsed, and isInitialLoad is set to true, only when the map
            // already holds entries, so the pruning below never runs when loading into an empty
            // map.
            if (!this.setMap.isEmpty()) {
                PooledNodeIterator2 iter = this.setMap.values().iterator();
                while (iter.hasNext()) {
                    iter.next().parsed = false;
                }
                isInitialLoad = true;
            }
            JsonObject setsObj = j.getObject("sets");
            if (setsObj != null) {
                StringNodeCursor keys = setsObj.keys().iterator();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // A name already in the map is updated in place, so existing references to
                    // that LevelGroup stay valid.
                    LevelGroup existing = this.setMap.get(name);
                    if (existing != null) {
                        existing.fromJson(setsObj.getObject(name));
                    } else {
                        LevelGroup s = this.createSet(name);
                        s.fromJson(setsObj.getObject(name));
                        this.setMap.put(name, s);
                    }
                }
            }
            // Example: the map holds A and B, and the JSON lists B and C. A is never passed to
            // fromJson in this pass, so its flag stays false, and it is collected here, removed
            // and reset.
            if (isInitialLoad) {
                StringList validKeys = new StringList();
                validKeys.self();
                TreeKey leaves = this.setMap.entries();
                while (leaves.hasNext()) {
                    TreeNode14 leaf = leaves.next();
                    if (!leaf.getValue().parsed) {
                        validKeys.add(leaf.getKey());
                    }
                }
                // Removal happens only after the entry walk has finished, so the map is not
                // modified while its entries are being iterated.
                StringCursor cursor = validKeys.createIterator();
                while (cursor.hasNext()) {
                    String key = cursor.next();
                    LevelGroup toRemove = this.setMap.remove(key);
                    if (toRemove != null) {
                        toRemove.resetAll();
                    }
                }
            }
            // This is the only place load refreshes sets, so after any non-null load the array
            // matches the map's values.
            this.sets = this.setMap.toArray(0);
        }
        // loaded is set even when j is null; in that case nothing else changes.
        this.loaded = true;
        return 0;
    }
}
