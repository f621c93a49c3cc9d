/*
 * Pooled effect (pool slot 111) that moves its target back and forth between a given state and the
 * state it had when started. create takes an instance from the pool or makes one, and setup
 * attaches it and sets the cycle count; start records the target's scale and colour and launches
 * the first forward tween. Each update waits for the running child tween, then launches the
 * opposite one, and finish puts the recorded scale and colour back. reset clears every field
 * before an instance is reused.
 */
package com.solvelix.wordstacks;

/**
 * Alternates a pulse (and, unless the color is 0xffffff, a color effect) on its target,
 * switching direction on every step. Flag 0x10000 or 0x20000 selects the pulse mode;
 * flag 0x40000 makes it repeat without limit.
 */
class TimedEffect extends Holder {
    boolean reversing = false;
    int duration = 0;
    int elapsed = 0;
    float startX = 0;
    float startY = 0;
    float amplitude = 0;
    int color = 0;
    float currentX = 0;
    float currentY = 0;
    int currentColor = 0;

    public static TimedEffect create(Widget widget, int repeatCount, float start, float magnitude, int color, int flags) {
        if (widget == null || widget.isDisposed()) {
            return null;
        } else {
            TimedEffect effect = Utils.castOrNull(TimedEffect.class, obtain());
            // The single start value is used for both x and y.
            effect.setup(widget.getGesture(), repeatCount, start, start, magnitude, color, flags);
            return effect;
        }
    }

    public static Object obtain() {
        Pool pool = SlotRegistry.slot(111);
        if (pool.size() > 0) {
            return pool.pop();
        } else {
            TimedEffect effect = new TimedEffect();
            effect.setPoolId(111);
            return effect;
        }
    }

    @Override
    public final int reset() {
        this.reversing = false;
        this.duration = 0;
        this.elapsed = 0;
        this.amplitude = 0;
        this.startX = 0;
        this.startY = 0;
        this.color = 0;
        this.currentX = 0;
        this.currentY = 0;
        this.currentColor = 0;
        return 0;
    }
    
    @Override
    public final int start() {
        this.currentX = this.getTarget().getScaleX();
        this.currentY = this.getTarget().getScaleY();
        this.currentColor = this.getTarget().getColor();
        
        if(this.hasFlag(0x10000))
        {
        	MoveTween.create(this, this.startX, this.startY, this.amplitude * 0.5f, 0x10);
        	if(this.color != 0xffffff)
        	{
            	ColorFade.createFromControl(this, this.color, this.amplitude * 0.5f, 0x10010);
        	}
        }
        else if(this.hasFlag(0x20000))
        {
        	MoveTween.create(this, this.startX, this.startY, this.amplitude, 8);
        	if(this.color != 0xffffff)
        	{
            	ColorFade.createFromControl(this, this.color, this.amplitude, 0x10008);
        	}
        }
        else
        {
        	MoveTween.create(this, this.startX, this.startY, this.amplitude, 2);
        	if(this.color != 0xffffff)
        	{
            	ColorFade.createFromControl(this, this.color, this.amplitude, 0x10002);
        	}
        }
        return 0;
    }

    @Override
    public final int update(float f) {
        // A new leg starts only after the previous tween child has ended.
        if (this.hasActiveChild(0, true)) {
            return 0;
        } else {
            int color = 0x10002;

            if (this.reversing) {
                if(this.hasFlag(0x10000))
                {
                	// In mode 0x10000 the forward leg passes half the amplitude and the return leg
                	// one and a half times it as MoveTween.create's fourth argument: magnitude 1
                	// gives amplitude 0.5, so legs of 0.25 and 0.75.
                	MoveTween.create(this, this.currentX, this.currentY, this.amplitude * 1.5f, 0x4);
                	if(this.color != 0xffffff)
                	{
                		color = 0x10004;
                    	ColorFade.createFromControl(this, this.currentColor, this.amplitude * 1.5f, color);
                	}
                }
                else if(this.hasFlag(0x20000))
                {
                	color = 0x10010;
                	MoveTween.create(this, this.currentX, this.currentY, this.amplitude, 0x10);
                	if(this.color != 0xffffff)
                	{
	                	ColorFade.createFromControl(this, this.currentColor, this.amplitude, color);
                	}
                }
                else
                {
                	MoveTween.create(this, this.currentX, this.currentY, this.amplitude, 2);
                	if(this.color != 0xffffff)
                	{
	                	ColorFade.createFromControl(this, this.currentColor, this.amplitude, color);
                	}
                }
                this.reversing = false;
            } else {
                // Only forward legs count toward duration: with repeatCount 2 the target goes
                // forward, back, forward, back, and the third forward is replaced by finishing; a
                // duration of -1 never finishes.
                if (this.duration > 0 && ++this.elapsed >= this.duration) {
                    this.setFinished(true);
                    return 0;
                }
                
                color = 0x10010;
                
                if(this.hasFlag(0x10000))
                {
                	MoveTween.create(this, this.startX, this.startY, this.amplitude * 0.5f, 0x10);
                	if(this.color != 0xffffff)
                	{
	                	ColorFade.createFromControl(this, this.color, this.amplitude * 0.5f, color);
                	}
                }
                else if(this.hasFlag(0x20000))
                {
                	color = 0x10008;
                	MoveTween.create(this, this.startX, this.startY, this.amplitude, 0x8);
                	if(this.color != 0xffffff)
                	{
	                	ColorFade.createFromControl(this, this.color, this.amplitude, color);
                	}
                }
                else
                {
                	color = 0x10002;
                	MoveTween.create(this, this.startX, this.startY, this.amplitude, 2);
                	if(this.color != 0xffffff)
                	{
	                	ColorFade.createFromControl(this, this.color, this.amplitude, color);
                	}
                }

                this.reversing = true;
            }

            return 0;
        }
    }

    public final TimedEffect setPoolId(int id) {
        super.setKind(id);
        return this;
    }

    public final int setup(Holder target, int repeatCount, float startX, float startY, float magnitude, int color, int flags) {
        this.attach(target, 8, flags, 0);

        if (this.isFinished()) {
            return 0;
        } else {
            // reversing starts true so the first update returns to the recorded state after the
            // forward leg that start launches.
            this.reversing = true;
            this.duration = repeatCount;
            this.elapsed = 0;

            if (hasFlag(0x40000)) {
                this.duration = -1;
            }

            // A repeat count of 0 without flag 0x40000 finishes at once, before any values are
            // stored.
            if (this.duration == 0) {
                this.setFinished(true);
                return 0;
            }

            this.startX = startX;
            this.startY = startY;
            this.amplitude = magnitude / 2.0f;
            this.color = color;
            return 0;
        }
    }

    @Override
    public final int finish() {
        // Does nothing when already finished; otherwise restores the recorded scale, and the
        // colour only when color is not 0xffffff, matching start and update, which skip colour
        // fades for that value.
        if (this.isFinished()) {
            return 0;
        }
        super.finish();
        getTarget().setScaleX(this.currentX);
        getTarget().setScaleY(this.currentY);
        if(this.color != 0xffffff)
        {
            getTarget().setColor(this.currentColor);
        }
        return 0;
    }
}
