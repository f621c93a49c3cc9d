/*
 * Relocates a widget with a two-phase effect. start() saves the target's alpha and runs a
 * MoveAction2 child with end value 0. When no child is active and alpha reads 0, update() moves
 * the target to (targetX, targetY) and runs a second child back to the saved alpha. Each phase
 * lasts half the requested duration, and instances come from the pool in registry slot 121.
 */
package com.solvelix.wordstacks;

class PooledSlideEffect extends Holder
{
    float duration = 0.0F;
    float targetX = 0.0F;
    float targetY = 0.0F;
    float startValue = 0.0F; 
    boolean fadingIn = false;

    public static PooledSlideEffect start(Widget control, float targetX, float targetY, float duration, int inDuration)
    {
        // Returns null without taking a pooled instance when the control is null or already
        // disposed.
        if(control == null)
            return null;
        if(control.isDisposed())
            return null;
        PooledSlideEffect result = Utils.castOrNull(PooledSlideEffect.class, obtain());
        result.setup(control.getGesture(), targetX, targetY, duration, inDuration);
        return result;
    }

    static public Object obtain() 
    {
        // The same slot number is passed to initialize() for new objects, so recycled and fresh
        // instances carry the same kind.
        Pool result = SlotRegistry.slot(121);
        if(result.size() > 0) 
        {
            return result.pop();
        }
        else 
        {
            PooledSlideEffect obj;
            obj = new PooledSlideEffect();
            obj.initialize(121);
            return obj;
        }
    }

    @Override
    public final int reset()
    {
        duration = 0.0F;
        targetX = 0.0F;
        targetY = 0.0F;
        startValue = 1.0F;
        return 0;
    }

    @Override
    public final int start()
    {
        // A non-positive duration skips both phases: the target jumps to the destination and the
        // effect finishes at once.
        if(this.duration <= 0.0F)
        {
            this.getTarget().setPosition(this.targetX, this.targetY);
            setFinished(true);
        }
        else
        {
            startValue = this.getTarget().getAlpha();
            fadingIn = false;
            MoveAction2.of(this, 0.0F, duration, getFlags());
        }
        return 0;
    }

    @Override
    public final int update(float dt)
    {
        if(!this.hasActiveChild(0, true))
        {
            // Once the action is idle, a non-zero alpha or a done fade-in means the second phase
            // has ended.
            if(!fadingIn && getTarget().getAlpha() == 0.0F) 
            {
                this.getTarget().setPosition(this.targetX, this.targetY);
                fadingIn = true;
                MoveAction2.of(this, startValue, duration, getFlags());
            }
            else {
                setFinished(true);
            }
        }
        return 0;
    }

    public final PooledSlideEffect initialize(int pos)
    {
        super.setKind(pos);
        return this;
    }

    public final int setup(Holder target, float targetX, float targetY, float duration, int inDuration)
    {
        this.attach(target, 528, inDuration, 0);
        // If attach() has already left the effect finished, the destination and timing are not
        // stored.
        if(this.isFinished())
            return 0;
        // Halved because the fade-out and the fade-in each run this long; for example, 0.8 gives
        // two phases of 0.4.
        this.duration = duration / 2.0F;
        this.targetX = targetX;
        this.targetY = targetY;
        return 0;
    }

    @Override
    public final int finish()
    {
        if(this.isFinished())
            return 0;
        super.finish();
        // Finishing early snaps the target to the destination only when flag 1 is set.
        if(this.hasFlag(1))
            this.getTarget().setPosition(this.targetX, this.targetY);
        return 0;
    }
}
