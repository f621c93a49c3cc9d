/*
 * Reads a Particle2List backward through pooled iterators: acquire pops a spare or creates one,
 * obtain sets the source and its count, and run returns it to the pool.
 */
package com.solvelix.wordstacks;

class PooledParticle2Iterator extends Particle2Iterator
{
   static PooledParticleIteratorPool pool;
   static public PooledParticle2Iterator obtain(Particle2List src)
   {
      PooledParticle2Iterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledParticle2Iterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledParticle2Iterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   /**
    * Count 3 reads items[2], items[1], items[0].
    */
   @Override
   public final Particle2 next()
   { return source.items[--index]; }
   public final PooledParticle2Iterator init()
   {
      super.reset();
      return this;
   }
}
