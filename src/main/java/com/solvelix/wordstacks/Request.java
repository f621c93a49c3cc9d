package com.solvelix.wordstacks;

class Request
{
    AscendingStringComparer words = null;
    String title = "";
    int rank = 0;

    public Request init(String desc, AscendingStringComparer match)
    {
        title = desc;
        this.words = match;

        return this;
    }


    // does the query list contain all of the words in the solution list
    public boolean containsAll(StringList2 solution)
    {
        // An empty solution list yields true. The scan stops at the first missing word.
        boolean result = true;
        for (StringIterator iter = solution.acquire(); iter.hasNext();)
        {
            String entry = iter.next();
            if (!words.containsKey(entry))
            {
                result = false;
                break;
            }
        }

        return result;
    }


    // the level's words are all contained in this catalog request
    public boolean matches(Level level)
    {
        // Trims the level's own word list before comparing.
        level.trimWords();

        return containsAll(level.words);
    }


}
