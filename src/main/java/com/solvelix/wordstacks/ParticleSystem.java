/*
 * Groups live particles into chains keyed by an integer slot, caps how many exist at maxCount, and
 * drives them each frame. acquire takes a pooled Particle and links it into its slot's chain.
 * update advances every particle, lets death and sub emitters spawn from them, and releases the
 * expired ones afterwards. draw renders them all using the caller's color, alpha and flags, then
 * restores those. shiftX and shiftY queue an offset that the next draw adds to every position.
 */
package com.solvelix.wordstacks;

class ParticleSystem
{
    /**
     * Shared scratch stack: update collects expired particles here and drains it through release
     * once every chain has been walked.
     */
    public static ParticleStack pool;

    /**
     * Cap on count; it is 0 after construction and after setEffect, so acquire returns null until
     * setMaxCount is called.
     */
    public int maxCount;
    public JsonAnimationActor effect;
    public int count;
    /**
     * Maps a slot number to the chain holding its particles; chains are created on demand and stay
     * after they empty.
     */
    public AscendingIntOrder slots;
    public float offsetX;
    public float offsetY;
    /**
     * Set by shiftX or shiftY and cleared by draw once the offset has been applied.
     */
    public boolean offsetDirty;

    public ParticleSystem()
    {
        maxCount = 0;
        effect = null;
        count = 0;
        slots = new AscendingIntOrder().reset();
        offsetX = 0.0f;
        offsetY = 0.0f;
        offsetDirty = false;
    }

    public final ParticleSystem setEffect(JsonAnimationActor _1)
    {
        maxCount = 0;
        effect = _1;
        return this;
    }

    /**
     * Hands every particle in every chain to Particle.release and zeroes count; the chains stay in
     * slots, and any pending offset is dropped.
     */
    public final void clear()
    {
        count = 0;
        InverseList _int1 = slots.values();
        LinkedParticleChainStack _1 = _int1.iterate();
        while(_1.hasHead())
        {
            ParticleChain _2 = _1.pop();
            while(_2.hasItems())
            {
                _2.removeFirst().release();
            }
        }
        offsetX = 0.0f;
        offsetY = 0.0f;
        offsetDirty = false;
    }
    public final int setMaxCount(int _1)
    {
        maxCount = _1;
        return 0;
    }
    public final int getCount()
    {
        return count;
    }
    /**
     * Returns null once count reaches maxCount. Otherwise it links a pooled or new particle at the
     * tail of slot _1's chain and stores the node in the particle's texture field so release can
     * unlink it. The caller must then set emitter, life and the other fields that reset leaves
     * untouched.
     */
    public final Particle acquire(int _1)
    {
        Particle _2 = null;
        if(count >= maxCount)
        {
            _2 = null;
            return _2;
        }
        else
        {
        }
        count = count + 1;
        ParticleChain _3 = null;
        _3 = slots.get(_1);
        if(_3 == null)
        {
            _3 = new ParticleChain().self();
            ParticleChain.prepare();
            slots.put(_1,_3);
        }
        else
        {
        }
        _2 = Particle.obtain();
        _2.texture = _3.addLast(_2);
        return _2;
    }
    /**
     * count only goes down here, so particles released directly through Particle.release still
     * count against maxCount.
     */
    public final void release(Particle _1)
    {
        count = count - 1;
        _1.release();
    }
    /**
     * Every particle gets update with the same arguments. The death emitter bursts from a particle
     * before it is released, while its position is still set; live particles feed their sub
     * emitter with _1.
     */
    public final void update(float _1, float _2, float _3)
    {
        InverseList _local_order = null;
        LinkedParticleChainStack _local_stack = null;
        ParticleChain _local_chain = null;
        ParticleIterator _local_it = null;
        Particle _local_particle = null;
        _local_order = slots.values();
        _local_stack = _local_order.iterate();
        while(_local_stack.hasHead())
        {
            _local_chain = _local_stack.pop();
            _local_it = _local_chain.iterator();
            while(_local_it.hasNext())
            {
                _local_particle = _local_it.next();
                _local_particle.update(_1,_2,_3);
                if(_local_particle.expired)
                {
                    if(_local_particle.emitter.deathEmitter != null)
                    {
                        _local_particle.emitter.deathEmitter.emitBurst(this,_local_particle);
                    }
                    // expired particles are released after iterating
                    pool.push(_local_particle);
                }
                else if(_local_particle.emitter.subEmitter != null)
                {
                    _local_particle.emitter.subEmitter.emitOverTime(this,_local_particle,_1);
                }
                else
                {
                }
            }
        }
        while(pool.isNotEmpty())
        {
            Particle _15 = null;
            _15 = pool.pop();
            release(_15);
        }
    }
    public final void draw()
    {
        InverseList _local_order = null;
        LinkedParticleChainStack _local_stack = null;
        ParticleChain _local_chain = null;
        ParticleIterator _local_it = null;
        Particle _local_particle = null;
        float _local_red = 1.0f;
        float _local_green = 1.0f;
        float _local_blue = 1.0f;
        float[] _1 = RenderState.getColor();
        float _2 = RenderState.getBlue();
        int _3 = RenderState.getFlags();
        boolean _loop1 = false;
        // Any channel of the current color below 255 turns on tinting, with factors scaled into
        // 0..1: red 128 gives about 0.502. Full white skips the multiply. The getBlue value
        // becomes every particle's alpha multiplier.
        if(_1[0] < 255.0f || _1[1] < 255.0f || _1[2] < 255.0f)
        {
            _loop1 = true;
            _local_red = _1[0] / 255.0f;
            _local_green = _1[1] / 255.0f;
            _local_blue = _1[2] / 255.0f;
        }
        else
        {
            _loop1 = false;
        }
        _local_order = slots.values();
        _local_stack = _local_order.iterate();
        while(_local_stack.hasHead())
        {
            _local_chain = _local_stack.pop();
            _local_it = _local_chain.iterator();
            while(_local_it.hasNext())
            {
                _local_particle = _local_it.next();
                // The pending offset is added to the stored position, so it moves particles for
                // good, once per draw that follows a shift.
                if(offsetDirty)
                {
                    _local_particle.posX = _local_particle.posX + offsetX;
                    _local_particle.posY = _local_particle.posY + offsetY;
                }
                _local_particle.draw(_loop1,_local_red,_local_green,_local_blue,_2);
            }
        }
        // Restores the color, getBlue value and flags that each particle's draw changed.
        RenderState.setColor(_1[0],_1[1],_1[2]);
        RenderState.setBlue(_2);
        RenderState.setFlags(_3);
        if(offsetDirty)
        {
            offsetX = 0.0f;
            offsetY = 0.0f;
            offsetDirty = false;
        }
    }
    /**
     * Shifts add up until the next draw applies them: shiftX(3) then shiftX(2) moves particles by
     * 5.
     */
    public final int shiftX(float _1)
    {
        offsetX = offsetX + _1;
        offsetDirty = true;
        return 0;
    }
    public final int shiftY(float _1)
    {
        offsetY = offsetY + _1;
        offsetDirty = true;
        return 0;
    }
}
