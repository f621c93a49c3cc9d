package com.solvelix.wordstacks;

/**
 * Pooled iterator over a TransformStack's rows. execute clears the source and returns the object to
 * the pool that obtain pops from.
 */
class RowIterator extends PoolableBase
{
   static RowIteratorPool pool;
   TransformStack source = null;
   int index = 0;
   
   // region acq
   public static RowIterator create(TransformStack framed)
   {
      RowIterator iterator = RowIterator.obtain();
      iterator.source = framed;
      // Reset here because execute leaves index where iteration stopped.
      iterator.index = 0;
      
      iterator.schedule();
      
      return iterator;
   }
   
   public static RowIterator obtain()
   {
      if (pool.isEmpty()) 
      {
         RowIterator created = new RowIterator();
         created.init();
         return created;
      }
      else
      {
         return pool.pop();
      }
   }
   
   // region redemption
   @Override
   public int execute()
   {
      source = null;
      
      // release back into pool
      pool.push(this);
      
      return 0;
   }
   
   // region init
   public final RowIterator init()
   {
      super.self();
      return this;
   }

   public boolean hasNext()
   {
      return index < source.size();
   }

   public Transform next()
   {
      return source.items[index++];
   }
}
