/*
 * Loads word categories once from data/categories.json into the static cache and looks them up for
 * a level. Each top-level JSON key becomes a Category holding that key's words, trimmed and
 * upper-cased, with blank, repeated and non A-Z words dropped. getCache triggers the load on first
 * use. findCategoryFor only reads whatever is already cached, so it returns null until
 * loadCategories has run.
 */
package com.solvelix.wordstacks;

class CategoryRepository
{
    /**
     * Null until the first loadCategories call; afterwards holds one Category per JSON key, in the
     * order keys() yielded them.
     */
    static CategoryList cache;

    CategoryRepository()
    {
    }

    /**
     * Linear scan that returns the first category whose matches accepts the level, so when several
     * match, the earlier one in the cache wins. Returns null when none matches or nothing is
     * loaded.
     */
    public static Category findCategoryFor(PuzzleLevel puzzleLevel)
    {
        if (cache != null)
        {
            CategoryCursor it = cache.createIterator();
            while (it.hasNext())
            {
                Category origCat = it.next();
                if (origCat.matches(puzzleLevel))
                    return origCat;
            }
        }

        return null;
    }

    public static CategoryList getCache()
    {
        loadCategories();
        return cache;
    }

    public static int loadCategories()
    {
        // Repeat calls do nothing, and cache is assigned below before parsing starts, so a call
        // made while loading also returns here.
        if (cache != null)
            return 0;

        CategoryList categories = new CategoryList();
        categories.self();

        cache = categories;

        JsonObject jsonParser = new JsonObject();
        jsonParser.reset();
        jsonParser.loadText("data/categories.json");

        {
            StringNodeCursor keys = jsonParser.keys().iterator();
            while (keys.hasNext())
            {
                String category = keys.next();

                StringIntMap wordSet = new StringIntMap();
                wordSet.init();
                JsonArray2 jsonWords = jsonParser.getArray(category);

                for (int i = 0; i < jsonWords.size(); i++)
                {
                    // Normalizing before the duplicate check makes " cat " and "Cat" count as the
                    // same word, CAT.
                    String word = jsonWords.getString(i, "").trim().toUpperCase();
                    if (word.length() == 0)
                        continue;

                    // Invalid words are never stored, so a repeated invalid word passes this check
                    // and is logged again each time it appears.
                    if (wordSet.containsKey(word))
                        continue;

                    // only words made of the letters A-Z are accepted
                    boolean hasInvalidCharacters = false;
                    {
                        for (int j = 0; j < word.length(); j++)
                        {
                            char character = word.charAt(j);
                            if ((((character < 'A')) || ((character > 'Z'))))
                            {
                                hasInvalidCharacters = true;
                                break;
                            }
                        }

                    }

                    if (!hasInvalidCharacters)
                    {
                        wordSet.put(word, 0);
                    }
                    else
                    {
                        DebugLog.log("invalid word detected: " + word + " in puzzle: " + category);
                    }

                }

                // A category is added even when every word was rejected, leaving it with an empty
                // word set.
                Category foundCategory = new Category();
                foundCategory.init(category, wordSet);
                cache.push(foundCategory);
            }
        }
        // Runs once, after every category has been pushed into the cache.
        LevelManager.resetAll();

        return 0;
    }
}
