package com.solvelix.wordstacks;

/**
 * Scene whose root starts hidden and fades in on leave. It can advance only while the root is not
 * animating.
 */
class MenuItemNode extends Dialog
{
    @Override
    public boolean canAdvance() {
        return !this.getBackChild().hasAction(0, true);
    }

    @Override
    public int onLeave() {
        this.getBackChild().fadeIn(0.25f, false);
        return 0;
    }

    @Override
    public int onExit() {
        this.setDepth(-1000);
        return 0;
    }

    @Override
    public int onStart2() {
        this.getBackChild().setVisible(false);
        return 0;
    }

    public final MenuItemNode withName(final String s) {
        super.initialize(s);
        return this;
    }
}
