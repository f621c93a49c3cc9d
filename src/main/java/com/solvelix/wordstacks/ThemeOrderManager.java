/*
 * Keeps a theme order supplied as text, both as raw text and as a parsed JsonArray2, and applies
 * it by setting each LevelTheme's alternate level lock. onLoadData takes newThemeOrder and
 * normalizes it. It reparses only when the text changed, and applies the order at once if a theme
 * is active. onSaveMeta and onRestoreState write and read both forms. registerThemesOrder
 * schedules task 10166, whose dispatch reapplies the order.
 */
package com.solvelix.wordstacks;

class ThemeOrderManager extends PuzzleState {

    @Override
    public final int onSaveMeta(JsonObject data) {
        data.putString("themeOrderModification", themeOrderModification);
        data.put("themeOrderModificationData", themeOrder);
        return 0;
    }

    public final ThemeOrderManager registerThemesOrder()
    {
        super.register("Themes Order",1);

        scheduleTask(10166);


        return ThemeOrderManager.this;
    }


    @Override
    public final int onLoadData(JsonObject data) {
        if (data.containsKey("newThemeOrder"))
        {
            String temp = data.optString("newThemeOrder", "");
            // The text is normalized before the comparison, so the change check and the parse both
            // see the replaced text.
            String replaced = Utils.replaceAll(temp, "\\t", " ");
            // If the same order arrives again, parsing and reapplying are both skipped.
            if (replaced.compareTo(themeOrderModification) != 0)
            {
                themeOrderModification = replaced;
                JsonArray2 themeOrderData = new JsonArray2();
                themeOrderData.parse(themeOrderModification);
                themeOrder = themeOrderData;
                if (LevelTheme.isThemeApplied())
                {
                    refreshThemes();
                }
            }
        }
        return 0;
    }

    public final int refreshThemes()
    {
        TreeMapBase orderedThemes = buildThemeLevels();

        if (orderedThemes != null)
        {
            // Each key is a lock level and its value the theme for it. Themes that findById did
            // not resolve come back null and are skipped.
            PooledNodeList keySet = orderedThemes.iterator().keys();

            while (keySet.hasNext())
            {
                int altLevelLock = keySet.next();
                LevelTheme theme = orderedThemes.get(altLevelLock);
                if (theme != null)
                {

                    theme.setAltLevelLock(altLevelLock);
                }
            }
            // The registry is marked dirty whenever an order exists, even if no theme received a
            // lock.
            LevelTheme.getRegistry().setDirty(true);
        }

        return 0;
    }

    @Override
    public final int onStart() {

        Analytics.sendEngageEvent("themes");
        return 0;
    }

    public final DiffComparator buildThemeLevels() {
        if(themeOrder == null) {
            return null;
        }

        DiffComparator orderedThemes = new DiffComparator();
        orderedThemes.reuse();

        // Entries that are not objects, or that lack a nonnegative ThemeId and AltLevelLock, are
        // skipped. For example, {ThemeId: 4, AltLevelLock: 12} puts theme 4 under 12.
        for(int i = 0; i < themeOrder.size(); ++i) {
            JsonObject entry = Utils.castOrNull(JsonObject.class, themeOrder.getValue(i));
            if(entry != null) {
                int themeId = entry.getInt("ThemeId", -1);
                int altLevelLock = entry.getInt("AltLevelLock", -1);

                if (themeId >= 0 && altLevelLock >= 0) {
                    orderedThemes.put(altLevelLock, LevelTheme.findById(themeId));

                }
            }
        }
        return orderedThemes;

    }

    @Override
    public final int dispatchEvent(int eventId, Event data1, Event data2, Event data3) {
        if (eventId == 10166)
        {

            refreshThemes();
        }
        return 0;
    }

    @Override
    public final int onRestoreState(JsonObject data)
    {
        // Restores both forms without applying them. Themes are updated only when event 10166
        // arrives or a changed order loads.
        themeOrderModification = data.optString("themeOrderModification", "");
        themeOrder = data.getArray("themeOrderModificationData");
        return 0;
    }


    JsonArray2 themeOrder = null;
    String themeOrderModification = "";
}
