/*
 * Holds one theme's appearance values (image, colours, particle and spine names) and unlock rules,
 * plus static state shared by all themes: the list of release-ready themes and a lazily built
 * default instance. parseEntry fills the unlock fields, then the appearance fields through
 * loadAttributes, and appends release-ready themes to the list; lookups and selection scan that
 * list in order. A chosen theme is persisted as JSON under the "theme" preference via toState and
 * saveTheme, and load reads it back through loadAttributes or falls back to built-in defaults.
 * applyCurrent and selectById also hand the chosen theme to Dialog.setSharedInstance.
 */
package com.solvelix.wordstacks;

class Theme
{
    int id = 0;
    int orientation = 0;
    String bgImage = "";
    int bgColor = 0;
    String bgParticle = "";
    String fgParticle = "";
    String bgSpine = "";
    int uiColor = 0;
    int shelfColor = 0;
    int tileLetterColor = 0;
    int tileBgHintColor = 0;
    int tileBgColor = 0;
    int tileBgColor2 = 0;
    int clueColor = 0;
    int calloutTextColor = 0;
    int calloutBgColor = 0;
    int loadingColor = 0;
    int congratsColor = 0;
    /**
     * A positive value marks a daily theme, whose unlock state depends only on
     * WordStacksGame.isHinted(id), not on any level lock.
     */
    int daily = 0;

    // Fields supporting other top-level dictionary keys.
    String displayName = "";
    boolean releaseReady = false;
    int levelLock = 0; // level requirement
    int lockCost = 0; // cost to unlock this theme
    int altLevelLock = 0; // level requirement used when bit 25 is set

    //
    // Reads the theme attributes.
    //
    public int loadAttributes(JsonObject entry)
    {
        // Reads only appearance keys plus id and daily; the unlock fields are left as they are, so
        // a theme restored by load keeps their field defaults. Each missing key takes the default
        // given in its call.
        id = entry.getInt("id", 0);
        orientation = entry.getInt("orientation", 0);
        // For example "bg_coast.jpg" becomes "bg_coast"; names with any other extension are kept
        // whole.
        bgImage = entry.getString("bgImage", "");

        // strip the .jpg extension
        if (bgImage.endsWith(".jpg"))
            bgImage = Utils.substringRange(bgImage, 0, bgImage.length() - 4);

        // These fallbacks differ from the built-in defaults in load, so a stored theme lacking
        // uiColor gets 0x00FF4F56, not 0x00BC8F.
        bgColor = entry.getInt("bgColor", 0x00FFFFFF);
        bgParticle = entry.getString("bgParticle", "");
        fgParticle = entry.getString("fgParticle", "");
        bgSpine = entry.getString("bgSpine", "");
        uiColor = entry.getInt("uiColor", 0x00FF4F56);
        shelfColor = entry.getInt("shelfColor", 0x00FFFFFF);
        tileLetterColor = entry.getInt("tileLetterColor", 0x00FFFFFF);
        tileBgHintColor = entry.getInt("tileBgHintColor", 0x00C0392B);
        tileBgColor = entry.getInt("tileBgColor", 0x00FF4F55);
        tileBgColor2 = entry.getInt("tileBgColor2", 0x0075FF54);
        clueColor = entry.getInt("clueColor", 0x00FFFFFF);
        calloutTextColor = entry.getInt("calloutTextColor", 0x00FFFFFF);
        calloutBgColor = entry.getInt("calloutBgColor", 0x00EC1FBB);
        loadingColor = entry.getInt("loadingColor", 0x00B7D3EB);
        congratsColor = entry.getInt("congratsColor", 0x00FF4F56);
        daily = entry.getInt("daily", 0);

        return 0;
    }


    // restore the stored theme or set up the default one
    public Theme load()
    {
        // An empty stored string selects the built-in default below; any other value is parsed as
        // JSON and applied through loadAttributes.
        String storedData = Browser.readPreference("theme");
        if (storedData.length() != 0)
        {
            loadAttributes(new JsonObject().parse(storedData));
        }
        else
        {
            // set up a default theme
            id = 1;
            // The default sets every field that toState writes, so saving it and loading it back
            // gives the same appearance.
            bgImage = "bg_coast";
            bgColor = 0xFFFFFF;
            bgParticle = "stackfx_coast";
            bgSpine = "beach_palm";
            fgParticle = "";
            uiColor = 0x00BC8F;
            shelfColor = 0xFFE6D0;
            tileLetterColor = 0xFFFFFF;
            tileBgHintColor = 0xFFB300;
            tileBgColor = 0x00BFD1;
            tileBgColor2 = 0xFF45FF;
            clueColor = 0xFFFFFF;
            calloutTextColor = 0x11658D;
            calloutBgColor = 0xEC1FBB;
            loadingColor = 0x5FD3FF;
            congratsColor = 0xFF45FF;
            orientation = 0;
            daily = 0;
        }

        return this;
    }


    public Theme parseEntry(JsonObject entry)
    {
        if (entry != null)
        {
            displayName = entry.getString("displayName", "");
            // When absent, releaseReady defaults to true and lockCost to 500, so an entry without
            // these keys is listed and costs 500.
            releaseReady = entry.getBoolean("releaseReady", true);
            levelLock = entry.getInt("levelLock", 0);
            lockCost = entry.getInt("lockCost", 500);
            altLevelLock = entry.getInt("altLevelLock", 0);
            // A null entry leaves this object unchanged and unlisted.
            loadAttributes(entry);

            // Save release-ready themes in the global list.
            if (releaseReady)
                themes.add(this);
        }

        return this;
    }


    //
    // Theme manager state
    //
    static Theme instance = null;
    // shared default instance

    static public Theme getInstance()
    {
        // Built once from the stored preference; later calls to saveTheme do not refresh this
        // instance.
        if (instance == null)
            instance = new Theme().load();

        return instance;
    }


    /**
     * Shared by every static lookup; clearThemes empties it but does not reset Theme objects
     * already handed out.
     */
    static ThemeList themes = new ThemeList(); // released themes


    static public int clearThemes()
    {
        Theme.themes.clear();
        return 0;
    }


    static public Theme findById(int id)
    {
        Theme result = null;

        // Linear scan in list order; the first theme with a matching id wins and null means no
        // match.
        for (ThemeIterator iter = themes.acquire(); iter.hasNext();)
        {
            Theme next = iter.next();
            if (next.id == id)
            {
                result = next;
                break;
            }
        }


        return result;
    }


    public int getLevelLock()
    {
        // With bit 25 set the alternate lock plus one applies, for example altLevelLock 4 gives 5;
        // otherwise levelLock is used.
        if (WordStacksGame.isBitSet(25))
            return altLevelLock + 1;
        else
            return levelLock;
    }


    public boolean isUnlocked()
    {
        // daily themes are unlocked only when hinted
        if (daily > 0)
            return WordStacksGame.isHinted(id);

        int lvlLock = getLevelLock();

        // The theme is locked only when a current level exists, the lock is positive, the level's
        // state is below it and the theme is not hinted; for example lock 5 with state 3 is
        // locked, state 5 is unlocked, and lock 0 is always open.
        Level priorLevel = WordStacksGame.getProgress().getCurrentLevel();

        // permit access to a theme if level info is missing or the lock is satisfied
        if (priorLevel != null && (lvlLock > 0) && (lvlLock > priorLevel.state) && !WordStacksGame.isHinted(id))
        {
            return false;
        }

        return true;
    }


    public JsonObject toState()
    {
        // Writes the same keys loadAttributes reads, without displayName or the lock fields.
        JsonObject result = new JsonObject().clear();

        result.putInt("id", id);
        result.putInt("orientation", orientation);
        result.putString("bgImage", bgImage);
        result.putInt("bgColor", bgColor);
        result.putString("bgParticle", bgParticle);
        result.putString("fgParticle", fgParticle);
        result.putString("bgSpine", bgSpine);
        result.putInt("uiColor", uiColor);
        result.putInt("shelfColor", shelfColor);
        result.putInt("tileLetterColor", tileLetterColor);
        result.putInt("tileBgHintColor", tileBgHintColor);
        result.putInt("tileBgColor", tileBgColor);
        result.putInt("tileBgColor2", tileBgColor2);
        result.putInt("clueColor", clueColor);
        result.putInt("calloutTextColor", calloutTextColor);
        result.putInt("calloutBgColor", calloutBgColor);
        result.putInt("loadingColor", loadingColor);
        result.putInt("congratsColor", congratsColor);
        result.putInt("daily", daily);

        return result;
    }


    static public int saveTheme(Theme theme)
    {
        JsonObject result = theme.toState();

        // Replaces the single stored theme preference, so only the latest saved theme survives.
        Browser.writePreference("theme", result.toJsonString());

        return 0;
    }


    // pick the first unlocked theme and store it as the selection;
    // falls back to the default instance when none is unlocked
    static public Theme pickTheme()
    {
        Theme result = null;

        // List order decides the result: the first unlocked theme is recorded as selected and
        // saved before the loop stops.
        for (ThemeIterator iter = themes.acquire(); iter.hasNext();)
        {
            Theme theme = iter.next();
            if (theme != null && theme.isUnlocked())
            {
                result = theme;
                WordStacksGame.setSelectedTheme(theme.id);
                saveTheme(result);
                break;
            }
        }


        // The fallback default instance is neither selected nor saved here.
        if (result == null)
            result = Theme.getInstance();

        return result;
    }


    public boolean sameAppearance(Theme chk)
    {
        // Only image, background colour, particles, spine and uiColor are compared; themes
        // differing only in tile or text colours count as the same.
        if (bgImage.compareTo(chk.bgImage) != 0)
            return false;

        if (bgColor != chk.bgColor)
            return false;

        if (bgParticle.compareTo(chk.bgParticle) != 0)
            return false;

        if (bgSpine.compareTo(chk.bgSpine) != 0)
            return false;

        if (fgParticle.compareTo(chk.fgParticle) != 0)
            return false;

        if (uiColor != chk.uiColor)
            return false;

        return true;
    }


    // Ensure the app state and view displays the same theme.
    static public int applyCurrent()
    {
        // Obtain the current theme data associated with the selected id.
        Theme theme = findById(WordStacksGame.getStat(123));

        // Restore the default theme if there is a lookup miss.
        if (theme == null)
            theme = pickTheme();

        // Runs even when pickTheme fell back to the default instance, so that default gets
        // persisted too.
        saveTheme(theme);
        Dialog.setSharedInstance(theme);

        return 0;
    }


    // count the unlocked themes
    static public int countUnlocked()
    {
        int count = 0;
        // Uses isUnlocked, so a daily theme counts only once it is hinted.
        for (ThemeIterator iter = themes.acquire(); iter.hasNext();)
        {
            Theme next = iter.next();
            if (next.isUnlocked())
                ++count;
        }

        return count;
    }


    // Find a release-ready theme for the given daily value
    static public Theme findByDaily(int daily)
    {
        Theme result = null;
        for (ThemeIterator iter = themes.acquire(); iter.hasNext();)
        {
            Theme next = iter.next();
            // Returns the first match in list order; passing 0 matches the first non-daily theme.
            if (next.releaseReady && next.daily == daily)
            {
                result = next;
                break;
            }
        }

        return result;
    }


    //
    // component field access
    //
    static public ThemeList getList()
    {
        return themes;
    }


    static public int getSize()
    {
        return Theme.themes.getSize();
    }


    static public Theme getById(int id)
    {
        // Passes id straight to ThemeList.get rather than matching the id field as findById does.
        return Theme.getList().get(id);
    }


    public boolean isDaily()
    {
        // Zero and negative daily values both mean a regular theme.
        return (daily > 0);
    }

    // Select the theme with the given id if it is unlocked.
    static public int selectById(int id)
    {
        // Unknown or locked ids are ignored and nothing is stored; the return value is always 0.
        Theme theme = Theme.findById(id);
        if (theme != null && theme.isUnlocked())
        {
            // store the selected theme for next startup.
            WordStacksGame.setSelectedTheme(theme.id);
            Theme.saveTheme(theme);
            Dialog.setSharedInstance(theme);
        }

        return 0;
    }


    public int getPrice()
    {
        // With bit 25 set every theme is free, whatever lockCost holds.
        if (WordStacksGame.isBitSet(25))
            return 0;

        return lockCost;
    }

}
