/*
 * Runs a full-screen theme picker dialog. open() hides the ad banner, builds a dimmed backdrop and
 * a root UI node, animates them in, and creates a ThemeTab on the back child. canInteract and
 * isInteractive both lead to close(), which restores the banner, closes the picker and fades the
 * nodes out. onScaleChanged then waits for the panel's actions to finish before it refreshes the
 * UI, hides the overlay and calls ScreenManager.moveToFront. themeMenuOpen records whether the
 * banner is hidden, so only the first of close or onInit shows it again.
 */
package com.solvelix.wordstacks;

class ThemeSelectScreen2 extends Dialog {

    boolean themeMenuOpen;
    Widget themeButtonPanel;
    Widget themeScroller;
    ThemeTab themePicker;
    boolean closing;

    ThemeSelectScreen2() {
        themeMenuOpen = false;
        themeButtonPanel = null;
        themeScroller = null;
        themePicker = null;
        closing = false;
    }

    public final int focusTheme() {
        resetCamera(themeScroller);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        close();
        return true;
    }

    @Override
    public final int onInit() {
        // Stores the playable theme count in setting 124 on every init.
        GameSave.setSetting(124, LevelTheme.countPlayable());

        if (themeMenuOpen) {
            AdManager.setBannerHidden(false);
            themeMenuOpen = false;
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        name.compareTo("enter");
        return false;
    }

    @Override
    public final int onUpdate() {
        // Calls resetCamera on the scroller on every update.
        focusTheme();
        return 0;
    }

    @Override
    public final int onScaleChanged(float delta) {
        // Waits until panel 10 has no action 0 running, so the fade started by close() can finish
        // first.
        if (closing && !themeButtonPanel.hasAction(0, true)) {
            GameController.refreshUi();
            GameController.setOverlayVisible(false);
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    @Override
    public final boolean isInteractive() {
        canInteract();
        return true;
    }

    public final ThemeSelectScreen2 open() {
        super.initialize("select theme");
        AdManager.setBannerHidden(true);
        themeMenuOpen = true;

        buildLayout();
        attach();

        // Both widgets are set only here, and close() and onScaleChanged use them, so neither
        // should run before open().
        themeButtonPanel = findWidget(10, true);
        themeScroller = findOverlay(1, true);

        ScaleActor.create(themeButtonPanel, 0.4f, 512);
        themeScroller.fadeIn(0.25f, false);

        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        EntityCommands.sendString(10046, getName());
        ScreenManager.addToTop(this);
        resetCamera(themeScroller);
        GameController.startLevel(12, true);
        GameController.setOverlayVisible(true);

        themePicker = ThemeTab.create(this, getBackChild(), 2);
        GameController.applyScore(themePicker.getIndex2());
        return this;
    }

    public final int close() {
        // Runs only once. The flag also switches onScaleChanged to waiting for the fade-out.
        if (closing) return 0;

        closing = true;

        if (themeMenuOpen) {
            AdManager.setBannerHidden(false);
            themeMenuOpen = false;
        }

        // themePicker stays null until open() creates it.
        if (themePicker != null) {
            themePicker.close();
        }

        themeButtonPanel.fadeOut(0.25f, false, false, 0);
        themeScroller.fadeOut(0.25f, false, false, 0);

        EntityCommands.sendString(10047, getName());
        SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
        GameController.setHudEnabled(12, true);
        return 0;
    }

    public final int buildLayout() {
        SceneNode2 root = getBackChild();
        SceneNode2 darkBg = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0);
        darkBg.setSpacing(0.3f);
        darkBg.setDisabled(false);

        SceneNode2 ui = SceneNode2.createRootNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 62, 10);
        ui.setDisabled(false);
        ui.setPivot(0.5f, 0.5f);

        renderTree(0.0f);
        return 0;
    }
}
