/*
 * Turns touches on a pooled widget into numbered actions sent through EntityCommands under
 * IntPacking.pack(100, id). state drives everything: 0 idle, 1 pressed, 2 released and waiting 0.2
 * s, 3 held 0.4 s, and 4 to 7 for drags in each direction. obtain runs init, which listens on the
 * callback under that key, and onRelease undoes this.
 */
package com.solvelix.wordstacks;

class SwipeWidget extends Widget {

    static public com.solvelix.wordstacks.SwipeWidget obtain(Widget parentWidget, int widgetType, SceneNode2 container,
            TextListener handler) {
        com.solvelix.wordstacks.SwipeWidget widget = (Utils
                .castOrNull(com.solvelix.wordstacks.SwipeWidget.class, com.solvelix.wordstacks.SwipeWidget.acquirePooled()));
        widget.init(parentWidget, widgetType, container, handler);
        return widget;
    }

    /**
     * Pops a widget from slot 33's pool when the pool is not empty; otherwise it creates one
     * tagged with type 33.
     */
    static public Object acquirePooled() {
        Pool widgetPool = SlotRegistry.slot(33);
        if (widgetPool.size() > 0) return widgetPool.pop();
        com.solvelix.wordstacks.SwipeWidget swipeWidget = new com.solvelix.wordstacks.SwipeWidget();
        swipeWidget.withType(33);
        return swipeWidget;
    }

    @Override
    public final int onRelease() {
        if (this.callback != null)
            this.callback.unregister(IntPacking.pack(100, this.getId()));
        this.callback = null;
        this.state = 0;
        this.holdTime = 0.0F;
        this.pressX = 0.0F;
        this.pressY = 0.0F;
        return 0;
    }

    public final com.solvelix.wordstacks.SwipeWidget withType(int swipeType) {
        super.setupIndex(swipeType);
        return this;
    }

    /**
     * Setting the current state again does nothing. Any state except 3 restarts holdTime, and
     * entering state 2 arms the 0.2 s repeatTimer.
     */
    public final int setState(int newState) {
        if (this.state == newState) return 0;
        this.state = newState;
        if (this.state != 3)
            this.holdTime = 0.0F;
        if (this.state == 2)
            this.repeatTimer = 0.2F;
        return 0;
    }

    public final int init(Widget parentWidget, int widgetType, SceneNode2 container, TextListener callback) {
        super.initPooledWidget(parentWidget, widgetType, container, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        this.callback = callback;
        if (this.callback != null)
            this.callback.listen(IntPacking.pack(100, this.getId()));
        this.setInteractive(true);
        // One eighth of the horizontal cell spacing, so a spacing of 40 gives a threshold of 5.
        this.dragThreshold = ScreenManager.getCellSpacingX() * 0.125F;
        return 0;
    }

    /**
     * Action 0 is never sent. The action event carries holdTime and the last release point, and it
     * travels with the id event and the current payload.
     */
    public final int emitAction(int actionType) {
        if (this.callback != null && actionType != 0) {
            Event currentEvt = this.getPayload();
            Event proxy = Event.fromInt(actionType);
            proxy.setFloatValue(this.holdTime);
            Vector2 pointData = new Vector2();
            pointData.setXY(this.touchX, this.touchY);
            proxy.setHandle(pointData);
            EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()), Event.fromInt(this.getId()), proxy,
                    currentEvt);
        }
        return 0;
    }

    @Override
    public final int onEndTouch() {
        super.onEndTouch();
        this.setState(0);
        return 0;
    }

    @Override
    public final int onBeginTouch(float x, float y) {
        // A press while in state 2 keeps state 2, so the next release emits action 2 instead of
        // waiting again.
        this.pressX = x;
        this.pressY = y;
        this.setTouchActive(true);
        if (this.state != 2)
            this.setState(1);
        return 0;
    }

    @Override
    public final int onDragTouch(float dragX, float dragY) {
        float deltaX = dragX - this.pressX;
        float deltaY = dragY - this.pressY;
        // Uses the sum of both axis moves; the larger axis then picks 6 or 7 by the sign of x, or
        // 4 or 5 by the sign of y. For example, with a threshold of 5, a press at (10,10) dragged
        // to (4,12) gives 8, which is horizontal and negative, so the state becomes 6 and the
        // press point moves to (4,12).
        if (MathUtil.absFloat(deltaX) + MathUtil.absFloat(deltaY) >= this.dragThreshold) {
            this.pressX = dragX;
            this.pressY = dragY;
            this.setState(MathUtil.absFloat(deltaX) > MathUtil.absFloat(deltaY) ? deltaX < 0.0F ? 6 : 7
                    : deltaY < 0.0F ? 4 : 5);
        }
        return 0;
    }

    @Override
    public final int onEndTouchAt(float dropX, float dropY) {
        this.touchX = dropX;
        this.touchY = dropY;
        // A release from state 1 emits nothing; it moves to 2 and waits for a second press or for
        // the timer to run out.
        if (this.state == 1) {
            this.setState(2);
            return 1;
        }
        // A hold (state 3) released outside the widget is dropped; every other case passes the
        // state to emitAction.
        if (this.state != 3 || this.containsPoint(dropX, dropY, 0.0F, 0.0F, -99999.0F, -99999.0F)) {
            this.emitAction(this.state);
            this.setState(0);
            return 1;
        } else {
            this.setState(0);
        }
        return 0;
    }

    @Override
    public final int onFocusChanged(boolean focused) {
        if (!focused) this.endTouch();
        return 0;
    }

    @Override
    public final int onUpdate(float deltaSeconds) {
        float accumulatedTime = this.holdTime += deltaSeconds;
        // holdTime grows on every update and setState restarts it, so 0.4 s after the last change
        // to another state the widget moves to state 3.
        if (this.state != 3 && accumulatedTime >= 0.4F)
            this.setState(3);
        if (this.repeatTimer > 0.0F) {
            if (this.state == 2) {
                float updatedTimer = this.repeatTimer - deltaSeconds;
                this.repeatTimer = updatedTimer;
                // When the wait after a single release runs out, action 1 is emitted and the state
                // returns to 1.
                if (updatedTimer <= 0.0F) {
                    this.emitAction(1);
                    this.setState(1);
                }
            } else
                this.repeatTimer = 0.0F;
        }
        return 0;
    }

    @Override
    public final boolean hitTest(float x, float y) {
        if (!this.isVisible())
            return false;
        // An active touch claims every point, so a drag that leaves the widget still reaches it.
        if (this.isTouchActive())
            return true;
        return this.containsPoint(x, y, 0.0F, 0.0F, -99999.0F, -99999.0F);
    }

    TextListener callback = null;
    float dragThreshold = 0.0F;
    int state = 0;
    float holdTime = 0.0F;
    float pressX = 0.0F;
    float pressY = 0.0F;
    float repeatTimer = 0.0F;
    float touchX = 0.0F;
    float touchY = 0.0F;
}
