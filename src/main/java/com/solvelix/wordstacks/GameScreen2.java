package com.solvelix.wordstacks;

class GameScreen2 extends GameListener {
    MenuView menu;
    HudView hud;
    InputState stage;
    boolean paused;

    GameScreen2() {
        this.menu = null;
        this.hud = null;
        this.stage = null;
        this.paused = false;
    }

    public final GameScreen2 self() {
        return this;
    }

    @Override
    public final void update() {
        // menu is only created in onShow, so this must not run before it.
        this.menu.update();
    }

    @Override
    public final void onKey(final int event, final int keycode) {
        // stage is null until onShow, so earlier input is dropped.
        if (this.stage == null) return;
        this.stage.handleKeyEvent(event, keycode);
        // Every event reaches stage, but only event 1 triggers screen-manager key handling.
        if (event != 1) return;
        if (keycode == 432) SessionState.screenManager.onBackKey();
        else if (keycode == 416) SessionState.screenManager.onMenuKey();
    }

    @Override
    public final void render() {
        // No frames are drawn between onPause and onHide.
        if (this.paused) return;
        SessionState.updateDisplaySize(true);
        final int viewTheme = this.menu.getMode();
        // Mode 0 draws without a begin/end pair. Mode 2 draws the overlay instead of the normal
        // screen.
        if (viewTheme != 0) RenderState.begin();
        if (viewTheme == 2) SessionState.screenManager.renderOverlay();
        else SessionState.screenManager.render();
        if (viewTheme != 0) RenderState.end();
        this.menu.endFrame();
    }

    @Override
    public final void onHide() {
        // Resumes in the reverse order of onPause, then clears paused.
        this.menu.resume();
        this.hud.resume();
        SessionState.screenManager.resume();
        this.paused = false;
    }

    @Override
    public final void onShow() {
        // The view, native target and input engine are all registered before the screen manager
        // starts.
        this.menu = new MenuView();
        RenderState.setView(this.menu);
        RenderState.setMode(null, 32);
        this.hud = new HudView();
        NativeBridge.setTarget(this.hud);
        final InputState inputState = new InputState();
        inputState.init();
        this.stage = inputState;
        DisplayBridge.setEngine(this.stage);
        SessionState.updateDisplaySize(false);
        SessionState.recordUniqueCells();
        SessionState.screenManager.start();
    }

    @Override
    public final void onPause() {
        this.paused = true;
        SessionState.screenManager.pause();
        this.hud.pause();
        this.menu.pause();
    }

    @Override
    public final void onTouch(final int event, final int id, final float x, final float y) {
        if (this.stage == null) return;
        this.stage.onPointer(event, id, x, y);
    }

    @Override
    public final void onResume() {
        SessionState.updateDisplaySize(true);
        // Unlike onKey and onTouch, this assumes onShow has already created stage.
        this.stage.poll();
        SessionState.screenManager.refresh();
        this.stage.reset();
    }
}
