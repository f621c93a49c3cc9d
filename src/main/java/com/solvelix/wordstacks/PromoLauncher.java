package com.solvelix.wordstacks;

/**
 * Opens a cross-promoted game from its tile: the game itself when it is installed, else its
 * store page. The index is the one CrossPromo's tables use.
 */
class PromoLauncher
{
    public final int launch(final int index) {
        final String suffix = CrossPromo.getPackageSuffix(index);
        // An index outside CrossPromo's tables names no game.
        if (suffix.length() == 0) {
            return 0;
        }
        final String packageName = "com.solvelix." + suffix;
        if (CrossPromo.isInstalled(index)) {
            Browser.launchPackage(packageName);
        }
        else {
            Browser.openStorePage(packageName, 0, false, false);
        }
        return 0;
    }
}
