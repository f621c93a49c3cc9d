/*
 * Drives the game's lifecycle callbacks. onStart builds the GraphicsDriver, AudioPlayer and
 * InputState and registers them with RenderState, NativeBridge, AudioFacade and InputBridge.
 * onCreate runs a frame pass unless paused, onPause and onResume flip the paused flag around audio
 * and graphics, and onUpdate polls input and then resets it. Key and touch callbacks are dropped
 * until onStart has run, but the other callbacks use the drivers without checks, so onStart must
 * come first.
 */
package com.solvelix.wordstacks;

class GameScreen2 extends GameListener {
    GraphicsDriver graphics;
    AudioPlayer audio;
    InputState input;
    boolean paused;

    GameScreen2() {
        this.graphics = null;
        this.audio = null;
        this.input = null;
        this.paused = false;
    }

    public final GameScreen2 self() {
        return this;
    }

    @Override
    public final void onStop() {
        // graphics is only created in onStart, so this must not run before it.
        this.graphics.update();
    }

    @Override
    public final void onResize(final int event, final int keycode) {
        // input is null until onStart, so earlier input is dropped.
        if (this.input == null) return;
        this.input.handleKeyEvent(event, keycode);
        // Every event reaches input, but only event 1 triggers screen-manager key handling.
        if (event != 1) return;
        if (keycode == 432) SessionState.screenManager.getHeight();
        else if (keycode == 416) SessionState.screenManager.getWidth();
    }

    @Override
    public final void onCreate() {
        // No frames are drawn between onPause and onResume.
        if (this.paused) return;
        SessionState.updateDisplaySize(true);
        // Any nonzero mode wraps the pass in RenderState.reset and clearDrawTarget. Mode 2 calls
        // getFlags and every other mode calls getScale, so mode 0 runs only getScale and endFrame.
        final int viewTheme = this.graphics.getMode();
        if (viewTheme != 0) RenderState.reset();
        if (viewTheme == 2) SessionState.screenManager.getFlags();
        else SessionState.screenManager.getScale();
        if (viewTheme != 0) RenderState.clearDrawTarget();
        this.graphics.endFrame();
    }

    @Override
    public final void onResume() {
        this.graphics.resume();
        this.audio.resumeAll();
        SessionState.screenManager.getStatus();
        // paused is cleared only after graphics and audio have resumed, so onCreate never draws
        // against a paused driver.
        this.paused = false;
    }

    @Override
    public final void onStart() {
        this.graphics = new GraphicsDriver();
        RenderState.setView(this.graphics);
        RenderState.setFont(null, 32);
        this.audio = new AudioPlayer();
        NativeBridge.setTarget(this.audio);
        AudioFacade.install(this.audio);
        final InputState inputState = new InputState();
        // The input is initialised before it is stored or handed to InputBridge, so key and touch
        // callbacks never see it half set up.
        inputState.init();
        this.input = inputState;
        InputBridge.setEngine(this.input);
        SessionState.updateDisplaySize(false);
        SessionState.recordUniqueCells();
        SessionState.screenManager.getDepth();
    }

    @Override
    public final void onPause() {
        // paused is set first so that onCreate stops drawing before audio and graphics are paused.
        this.paused = true;
        SessionState.screenManager.getResult();
        this.audio.pauseAll();
        this.graphics.pause();
    }

    @Override
    public final void onTouch(final int event, final int id, final float x, final float y) {
        if (this.input == null) return;
        this.input.onPointer(event, id, x, y);
    }

    @Override
    public final void onUpdate() {
        SessionState.updateDisplaySize(true);
        // Unlike onResize and onTouch, this assumes onStart has already created input.
        this.input.poll();
        SessionState.screenManager.getLocale();
        // reset comes after poll and the screen-manager call, so both see this tick's input before
        // it is cleared.
        this.input.reset();
    }
}
