/*
 * A dialog whose view is hidden at start, faded in over 0.25 on leave and sent to z order -1000 on
 * exit. It can advance only while hasAction(0, true) is false for its view.
 */
package com.solvelix.wordstacks;

class MenuItemNode extends Dialog
{
    @Override
    public boolean canAdvance() {
        return !this.getView().hasAction(0, true);
    }

    @Override
    public int onLeave() {
        this.getView().fadeIn(0.25f, false);
        return 0;
    }

    @Override
    public int onExit() {
        this.setZOrder(-1000);
        return 0;
    }

    @Override
    public int onStart2() {
        this.getView().setVisible(false);
        return 0;
    }

    public final MenuItemNode withName(final String s) {
        super.initialize(s);
        return this;
    }
}
