package com.solvelix.wordstacks;

/**
 * Reverse iterator over a RuleList, recycled through pool.
 */
class PooledRuleIterator extends RuleIterator
{
   static PooledRuleIteratorStack pool;
   static public PooledRuleIterator obtain(RuleList src)
   {
      PooledRuleIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledRuleIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledRuleIterator()).init() : 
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
   @Override
   public final Rule next()
   { return source.items[--index]; }
   public final PooledRuleIterator init()
   {
      super.reset();
      return this;
   }
}
