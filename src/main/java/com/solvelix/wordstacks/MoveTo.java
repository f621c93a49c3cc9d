/*
 * A pooled action that moves its target from where it is when started to a target point over a set
 * duration. Instances come from pool slot 104 or are created and tagged 104, and setup attaches
 * them to a holder and stores the goal. start records the starting offset, update shrinks it by an
 * eased fraction of the remaining time, and finish can snap the target to the goal. Flag 65536
 * hides the target when the move ends, and flag 131072 queues widget operation 3 whenever the
 * finished state is set.
 */
package com.solvelix.wordstacks;

class MoveTo extends Holder {
    float duration = 0.0F;
    float targetX = 0.0F;
    float targetY = 0.0F;
    float timeLeft = 0.0F;
    /**
     * Starting position minus the goal, captured in start. update scales it down to zero as time
     * runs out.
     */
    float deltaX = 0.0F;
    float deltaY = 0.0F;

    /**
     * A null holder gives null, so callers must check the result.
     */
    public static MoveTo create(Holder action, float x, float y, float duration,
                                int tag) {
        if (action == null) {
            return null;
        } else {
            MoveTo result = Utils.castOrNull(MoveTo.class, MoveTo.obtain());
            result.setup(action, x, y, duration, tag);
            return result;
        }
    }

    public static MoveTo createFromActor(Widget widget, float x, float y,
                                         float duration, int tag) {
        // A null or disposed widget gives null rather than an action.
        if (widget != null && !widget.isDisposed()) {
            MoveTo result = Utils.castOrNull(MoveTo.class, MoveTo.obtain());
            result.setup(widget.getGesture(), x, y, duration, tag);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Reuses an object from slot 104 when the pool has one; otherwise makes a new one tagged 104.
     */
    public static Object obtain() {
        Pool pool = SlotRegistry.slot(104);
        if (pool.size() > 0) {
            return pool.pop();
        } else {
            MoveTo action = new MoveTo();
            action.setType(104);
            return action;
        }
    }

    @Override
    public final int reset() {
        // Clears only the running state; duration and the goal set by setup are kept.
        this.timeLeft = 0.0F;
        this.deltaX = 0.0F;
        this.deltaY = 0.0F;
        return 0;
    }

    @Override
    public final int start() {
        // A zero or negative duration snaps to the goal and finishes at once, which also keeps
        // update from dividing by that duration.
        if (this.duration <= 0.0F) {
            this.getTarget().setPosition(this.targetX, this.targetY);
            this.setFinished(true);
        } else {
            // The position is goal plus delta times the eased fraction: the fraction 1 gives the
            // starting point and 0 gives the goal.
            this.deltaX = this.getTarget().getPosX() - this.targetX;
            this.deltaY = this.getTarget().getPosY() - this.targetY;
            this.timeLeft = this.duration;
        }

        return 0;
    }

    @Override
    public final int update(float dt) {
        float left = this.timeLeft - dt;
        this.timeLeft = left;
        if (left <= 0.0F) {
            this.getTarget().setPosition(this.targetX, this.targetY);
            if (this.hasFlag(65536)) {
                this.getTarget().setVisible(false);
            }

            // When the move ends, a message packed from 205 and the target's queue index is
            // dispatched once.
            EntityCommands.dispatchThree(IntPacking.pack(205, this.getTarget().getQueueIndex()), null, null, null);
            this.setFinished(true);
        } else {
            // Example: duration 2, goal x 100, start x 40 gives deltaX -60. With 1.5 seconds left
            // the fraction is 0.75 and x is 100 - 60 * ease(0.75), which is 55 for a linear ease.
            float v = this.ease(left / this.duration);
            this.getTarget().setPosition(this.targetX + this.deltaX * v, this.targetY + this.deltaY * v);
        }

        return 0;
    }

    public final MoveTo setType(int tag) {
        super.setKind(tag);
        return this;
    }

    public final int setup(Holder action, float x, float y, float duration, int tag) {
        // Attaches with kind 8. If the action is already finished after that, the goal and
        // duration are left untouched.
        super.attach(action, 8, tag, 0);
        if (this.isFinished()) {
            return 0;
        } else {
            this.duration = duration;
            this.targetX = x;
            this.targetY = y;
            return 0;
        }
    }

    @Override
    public final int finish() {
        // An already finished action returns without finishing twice. The snap to the goal happens
        // only when flag 1 is set.
        if (this.isFinished()) {
            return 0;
        } else {
            super.finish();
            if (this.hasFlag(1)) {
                this.getTarget().setPosition(this.targetX, this.targetY);
                if (this.hasFlag(65536)) {
                    this.getTarget().setVisible(false);
                }
            }

            return 0;
        }
    }

    @Override
    public final boolean isFinished() {
        return super.isFinished();
    }

    @Override
    public final int setFinished(boolean isDone) {
        super.setFinished(isDone);
        // Runs on every call, whether isDone is true or false.
        if (this.hasFlag(131072)) {
            Widget.addOp(3, this.getTarget(), null);
        }

        return 0;
    }
}
