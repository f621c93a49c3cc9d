/*
 * Shows a tutorial hint panel over the daily calendar and keeps the calendar pinned while the
 * panel is open. init() builds and attaches the panel and activates the calendar. It records the
 * calendar's scroll lock state, then locks scrolling and calendar input before animating the panel
 * in. Event 0x2743, which init() dispatches itself, calls close(), which fades out and releases
 * CalendarView input. onScaleChanged() then deactivates the calendar, restores its scroll lock and
 * removes the dialog once the panel's action is done.
 */
package com.solvelix.wordstacks;

class TutorialCalendarDialog extends Dialog {
    Widget panel;
    Widget button;
    WordTileScroller calendar;
    boolean closing;
    boolean wasUnlocked;

    public final int buildDialog() {
        SceneNode2 backdrop = getBackChild();

        SceneNode2 overlay = SceneNode2.createBackgroundNode(backdrop, 0f, 0f, 640f, 1200f, 0, 10, 0);
        overlay.setSpacing(0.6f);
        overlay.setDisabled(false);

        SceneNode2 root = SceneNode2.createButton(backdrop, 0f, 18f, 520f, 148f, 0x7c, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
        root.setPivot(0.5f, 0.5f);
        root.setDisabled(false);
        root.setColor(Dialog.getActiveScreen().clueColor);

        SceneNode2.createButton(root, 0f, 0f, 520f, 148f, 0, 0x29, "panel_bundle_outline", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);

        SceneNode2.createLayerNode(root, -2f, 0f, 520f, 112f, 0x1e, 0x1e, "Missed days are not lost.\nTap one now.", "txt", 32f, 0, 0, 0, true, false);

        renderTree(0f);
        return 0;
    }

    // Places the panel so it overlaps the bottom of the calendar.
    public final int positionArrow() {
        // Called from init() and on every onUpdate(), so the panel keeps following the calendar.
        this.resetCamera(this.button);

        float offsetY = this.calendar.getPosY();
        offsetY = this.calendar.getHeight() + offsetY;

        float panelHeight = this.panel.getHeight() * 0.61f;

        // Example: a calendar at y 300 with height 500 and a 148-tall panel gives y 800 - 90.28 =
        // 709.72.
        this.panel.setPosY(offsetY - panelHeight);

        return 0;
    }

    public TutorialCalendarDialog() {
        this.closing = false;
        this.panel = null;
        this.button = null;
        this.calendar = null;
        this.wasUnlocked = false;
    }

    @Override
    public final boolean canInteract() {
        // Always false; this path does not close the dialog, which is left to event 0x2743.
        return false;
    }

    @Override
    public final int onNodeEvent(int source, Event data1, Event data2, Event data3) {
        if (this.closing) {
            return 0;
        }

        if (source == 0x2743) {
            this.close();
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        return this.positionArrow();
    }

    @Override
    public final int onScaleChanged(float scale) {
        if (this.closing && !this.panel.hasAction(0, true)) {
            this.calendar.setActive(false);
            if (this.wasUnlocked) {
                this.calendar.setScrollLocked(false);
            }
            this.removeFromParent();
        }

        return 0;
    }

    public final TutorialCalendarDialog init(DailyPuzzleScreen parent) {
        super.initialize("tutorial daily calendar");

        this.buildDialog();

        this.attach();

        // Ids 10 and 20 are the shade and the main panel created in buildDialog().
        Widget button = this.findOverlay(0xa, true);
        this.button = button;
        Widget panel = this.findPanel(0x14, true);
        this.panel = panel;
        ScreenManager.addToTop(this);

        // Keeps the panel drawn two layers above this dialog's own index.
        this.panel.setLayerDepth(this.getIndex2() + 2);

        WordTileScroller calendar = parent.getCalendarView();
        this.calendar = calendar;
        this.calendar.setActive(true);

        // This stores the inverse of isScrollLocked(). On exit, setScrollLocked(false) runs only
        // when the calendar was not scroll-locked here.
        this.wasUnlocked = this.calendar.isScrollLocked() ^ true;
        this.calendar.setScrollLocked(true);

        this.dispatchInput(0x2743);
        CalendarView.setInputLocked(true);

        this.positionArrow();

        MoveAction2 fade = this.button.fadeIn(0.25f, false);
        fade.setDelay(0.2f);

        this.panel.setVisible(true);
        // The panel starts at zero scale and grows to full size over 0.3 after a 0.2 delay,
        // matching the button's fade delay.
        this.panel.setScale(0f, 0f);
        MoveTween pulse = MoveTween.createFrom(this.panel, 1f, 1f, 0.3f, 2);
        pulse.setDelay(0.2f);

        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        ColorTintNode.createTinted(this.getChildButton(0x29, true), false);

        return this;
    }

    public final boolean close() {
        if (!this.closing) {
            this.panel.fadeOut(0.25f, false, false, 0);
            this.button.fadeOut(0.25f, false, false, 0);
            // Input is released as soon as closing starts, before the fade finishes.
            CalendarView.setInputLocked(false);
            this.closing = true;
        }

        // Always returns false.
        return false;
    }

    public final boolean isClosing() { return this.closing; }
}
