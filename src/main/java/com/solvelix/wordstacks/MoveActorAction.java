/*
 * Pooled tween that moves an actor from its current position to a target over a duration. create
 * takes an instance from pool slot 103 and attaches it to the widget's gesture. start records the
 * offset from the target, and update shrinks that offset by the eased remaining fraction each
 * step. On arrival the actor snaps to the target and event 204 is dispatched with its queue index.
 */
package com.solvelix.wordstacks;

class MoveActorAction extends Holder {
    float deltaX;
    float deltaY;
    float duration;
    float targetX;
    float targetY;
    float timeLeft;
    
    MoveActorAction() {
        this.duration = 0.0f;
        this.timeLeft = 0.0f;
        this.targetX = 0.0f;
        this.targetY = 0.0f;
        this.deltaX = 0.0f;
        this.deltaY = 0.0f;
    }
    
    public static MoveActorAction create(Widget widget, final float targetX, final float targetY, final float duration, final int n) {
        if (widget == null || widget.isDisposed()) {
            return null;
        }
        // obtain reuses an instance popped from slot 103 or builds one tagged with that kind,
        // which is why reset must zero every field.
        final MoveActorAction moveActorAction = Utils.castOrNull(MoveActorAction.class, obtain());
        moveActorAction.setTarget(widget.getGesture(), targetX, targetY, duration, n);
        return moveActorAction;
    }
    
    public static Object obtain() {
        final Pool slot = SlotRegistry.slot(103);
        if (slot.size() > 0) {
            return slot.pop();
        }
        final MoveActorAction moveActorAction = new MoveActorAction();
        moveActorAction.initPool(103);
        return moveActorAction;
    }
    
    @Override
    final public int reset() {
        this.duration = 0.0f;
        this.timeLeft = 0.0f;
        this.targetX = 0.0f;
        this.targetY = 0.0f;
        this.deltaX = 0.0f;
        this.deltaY = 0.0f;
        return 0;
    }
    
    @Override
    final public int start() {
        // A zero or negative duration skips the tween and places the actor at once.
        if (this.duration <= 0.0f) {
            this.getTarget().setPosition(this.targetX, this.targetY);
            this.setFinished(true);
        }
        else {
            // Deltas hold start minus target, so update writes target plus delta times the eased
            // remaining fraction. For example, going from (100, 50) to (0, 0) over 2 s, after 1 s
            // the fraction is 0.5, and with ease returning its input the actor sits at (50, 25).
            this.deltaX = this.getTarget().getPosX() - this.targetX;
            this.deltaY = this.getTarget().getPosY() - this.targetY;
            this.timeLeft = this.duration;
        }
        return 0;
    }
    
    @Override
    final public int update(final float n) {
        this.timeLeft -= n;
        if (this.timeLeft <= 0.0f) {
            this.getTarget().setPosition(this.targetX, this.targetY);
            // Snapping to the exact target avoids leftover easing error before the completion
            // event goes out.
            EntityCommands.dispatchThree(IntPacking.pack(204, this.getTarget().getQueueIndex()), null, null, null);
            this.setFinished(true);
        }
        else {
            final float interpolate = this.ease(this.timeLeft / this.duration);
            this.getTarget().setPosition(this.targetX + this.deltaX * interpolate, this.targetY + this.deltaY * interpolate);
        }
        return 0;
    }
    
    final public MoveActorAction initPool(final int poolId) {
        super.setKind(poolId);
        return this;
    }
    
    final public int setTarget(final Holder action, final float targetX, final float targetY, final float duration, final int n) {
        this.attach(action, 4, n, 0);
        // If attaching already finished the action, the tween fields stay zero.
        if (this.isFinished()) {
            return 0;
        }
        this.duration = duration;
        this.targetX = targetX;
        this.targetY = targetY;
        return 0;
    }
    
    @Override
    final public int finish() {
        if (this.isFinished()) {
            return 0;
        }
        super.finish();
        // An early finish snaps to the target only when flag 1 is set; otherwise the actor stays
        // where the tween left it.
        if (this.hasFlag(1)) {
            this.getTarget().setPosition(this.targetX, this.targetY);
        }
        return 0;
    }
}
