package com.solvelix.wordstacks;

class GameScreen2 extends GameListener {
    GraphicsDriver menu;
    AudioPlayer hud;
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
    public final void onStop() {
        // menu is only created in onStart, so this must not run before it.
        this.menu.update();
    }

    @Override
    public final void onResize(final int event, final int keycode) {
        // stage is null until onStart, so earlier input is dropped.
        if (this.stage == null) return;
        this.stage.handleKeyEvent(event, keycode);
        // Every event reaches stage, but only event 1 triggers screen-manager key handling.
        if (event != 1) return;
        if (keycode == 432) SessionState.screenManager.getHeight();
        else if (keycode == 416) SessionState.screenManager.getWidth();
    }

    @Override
    public final void onCreate() {
        // No frames are drawn between onPause and onResume.
        if (this.paused) return;
        SessionState.updateDisplaySize(true);
        final int viewTheme = this.menu.getMode();
        // Mode 0 draws without a begin/end pair. Mode 2 draws the overlay instead of the normal
        // screen.
        if (viewTheme != 0) RenderState.reset();
        if (viewTheme == 2) SessionState.screenManager.getFlags();
        else SessionState.screenManager.getScale();
        if (viewTheme != 0) RenderState.clearDrawTarget();
        this.menu.endFrame();
    }

    @Override
    public final void onResume() {
        // Resumes in the reverse order of onPause, then clears paused.
        this.menu.resume();
        this.hud.resumeAll();
        SessionState.screenManager.getStatus();
        this.paused = false;
    }

    @Override
    public final void onStart() {
        // The view, native target and input engine are all registered before the screen manager
        // starts.
        this.menu = new GraphicsDriver();
        RenderState.setView(this.menu);
        RenderState.setFont(null, 32);
        this.hud = new AudioPlayer();
        NativeBridge.setTarget(this.hud);
        AudioFacade.install(this.hud);
        final InputState inputState = new InputState();
        inputState.init();
        this.stage = inputState;
        InputBridge.setEngine(this.stage);
        SessionState.updateDisplaySize(false);
        SessionState.recordUniqueCells();
        SessionState.screenManager.getDepth();
    }

    @Override
    public final void onPause() {
        this.paused = true;
        SessionState.screenManager.getResult();
        this.hud.pauseAll();
        this.menu.pause();
    }

    @Override
    public final void onTouch(final int event, final int id, final float x, final float y) {
        if (this.stage == null) return;
        this.stage.onPointer(event, id, x, y);
    }

    @Override
    public final void onUpdate() {
        SessionState.updateDisplaySize(true);
        // Unlike onResize and onTouch, this assumes onStart has already created stage.
        this.stage.poll();
        SessionState.screenManager.getLocale();
        this.stage.reset();
    }
}
