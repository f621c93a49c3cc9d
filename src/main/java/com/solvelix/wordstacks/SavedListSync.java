/*
 * Keeps static state between calls so that a word list reopened in DictionaryPopup can resume the
 * saved list and position. setSavedList and setSavedIndex store the values. syncList checks them
 * against the list seen last time, keeps its own copy of the new list and opens the popup.
 */
package com.solvelix.wordstacks;

class SavedListSync {

    /**
     * Set to null by syncList when the incoming list differs from currentList.
     */
    static JsonArray2 savedList;
    /**
     * Copy of the last non-empty list given to syncList.
     */
    static StringFormatter currentList;
    static int savedIndex;

    public static int setSavedList(final JsonArray2 savedList) {
        SavedListSync.savedList = savedList;
        return 0;
    }

    public static int setSavedIndex(final int savedIndex) {
        SavedListSync.savedIndex = savedIndex;
        return 0;
    }

    /**
     * An empty list changes nothing. The saved list is kept only if it has the same length and
     * matches the previous list, if there is one, ignoring case.
     */
    public static int syncList(final StringFormatter currentList,
            final boolean b) {
        if (currentList.count() == 0) {
            return 0;
        }
        if (SavedListSync.savedList != null) {
            if (currentList.count() == SavedListSync.savedList.size()) {
                boolean b2 = true;
                for (int i = 0; SavedListSync.currentList != null
                        && i < SavedListSync.savedList.size(); ++i) {
                    if (currentList.get(i).toLowerCase()
                            .compareTo(SavedListSync.currentList.get(i)
                                    .toLowerCase()) != 0) {
                        b2 = false;
                        break;
                    }
                }
                if (!b2) {
                    SavedListSync.savedList = null;
                }
            } else {
                SavedListSync.savedList = null;
            }
        }
        // A dropped saved list or an out-of-range index moves to the last word: 4 words with index
        // 7 gives 3.
        if (SavedListSync.savedList == null || SavedListSync.savedIndex >= currentList.count()) {
            SavedListSync.savedIndex = currentList.count() - 1;
        }
        SavedListSync.currentList = new StringFormatter();
        SavedListSync.currentList.reset();
        for (int j = 0; j < currentList.count(); ++j) {
            SavedListSync.currentList.push(currentList.get(j));
        }
        new DictionaryPopup().setup(SavedListSync.currentList, b,
                SavedListSync.savedList, SavedListSync.savedIndex);
        return 0;
    }
}
