package com.solvelix.wordstacks;

// word categories loaded from the data file
class PuzzleCatalog
{
    static RequestList catalog = null;

    /**
     * Builds the catalog once; later calls return at once. Each line is a topic followed by
     * comma-separated words.
     */
    static public int load()
    {
        // short-circuit this operation if it was already completed
        if (catalog != null)
            return 0;

        catalog = new RequestList().self();

        String[] rawPuzzleData = Utils.splitString(SessionState.getEncodedText("data/categories.csv"), "\n");
        int entryCount = Utils.arrayLength(rawPuzzleData);
        String word;

        AscendingStringComparer wordMatch;
        String[] dataEntry;

        //
        // process the puzzle group data
        //
        for (int groupIndex = 0; groupIndex < entryCount; ++groupIndex)
        {
            // query the collection of puzzle set data
            wordMatch = new AscendingStringComparer().init();
            dataEntry = Utils.splitString(rawPuzzleData[groupIndex], ",");
            int dataLength = Utils.arrayLength(dataEntry);

            wordMatch.clear();
            if (dataLength > 0)
            {
                // process the puzzle set entry data
                String topic = dataEntry[0];
                topic = topic.trim().toUpperCase();
                int indexWord;
                for (indexWord = 1; indexWord < dataLength; ++indexWord)
                {
                    String rawWord = dataEntry[indexWord];
                    word = rawWord.trim().toUpperCase();
                    // Words are trimmed and uppercased. Blank words and duplicates are skipped,
                    // and words with letters outside A to Z are logged and dropped.
                    if (word.length() != 0 && !wordMatch.containsKey(word))
                    {
                        boolean invalid = false;
                        int i;

                        for (i = 0; i < word.length(); ++i)
                        {
                            int index = word.charAt(i);
                            if (index < 'A' || index > 'Z')
                            {
                                invalid = true;
                                break;
                            }
                        }

                        if (!invalid)
                        {
                            wordMatch.put(word, 0);
                        }
                        else
                            PushRegistry.log("invalid word detected: " + word + "  in puzzle: " + topic);
                    }
                }

                // store the puzzle group data in the catalog
                catalog.add(new Request().init(topic, wordMatch));
            }
        }// end of processing the puzzle group data

        // Runs only on the first, building call.
        LevelCatalog.resetAll();

        return 0;
    }


    // find the puzzle category sourced from exact matches of the puzzle word list
    static public Request findMatch(Level level)
    {
        // Returns the first request in catalog order whose words include every level word. Returns
        // null before load or when nothing matches.
        Request result = null;

        if (catalog != null)
        {
            for (RequestIterator ix = catalog.create(); ix.hasNext();)
            {
                Request request = ix.next();
                if (request.matches(level))
                {
                    result = request;
                    break;
                }
            }
        }

        return result;
    }


    static public RequestList getCatalog()
    {
        // Loads lazily, so callers never see a null catalog after this.
        load();

        return catalog;
    }
}
