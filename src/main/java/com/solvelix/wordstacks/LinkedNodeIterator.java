/*
 * Pooled iterator that follows TreeNode16 links from a start node, returning each node's
 * StateStack value until successor yields null; create binds the start and calls schedule, and
 * execute clears it and returns the object to the pool.
 */
package com.solvelix.wordstacks;

class LinkedNodeIterator extends PoolableBase
{
   static LinkedNodeIteratorPool pool;
   TreeNode16 head = null;
   
   // region acq
   public static LinkedNodeIterator create(TreeNode16 o)
   {
      LinkedNodeIterator iterator = LinkedNodeIterator.acquire();
      iterator.head = o;
      
      iterator.schedule();
      
      return iterator;
   }
   
   public static LinkedNodeIterator acquire()
   {
      if (pool.isEmpty()) 
      {
         LinkedNodeIterator created = new LinkedNodeIterator();
         created.init();
         return created;
      }
      else
      {
         return pool.pop();
      }
   }
   
   @Override
   public final int execute()
   {
      head = null;
      pool.push(this);
      return 0;
   }
   
   //region init
   public final LinkedNodeIterator init()
   {
      super.self();
      return this;
   }
   
   public final boolean hasNext()
   {
      return head != null;
   }
   
   public final StateStack next()
   {
      TreeNode16 push = head;
      // Advances before returning so the next call sees the successor.
      head = push.successor();
      return push.value;
   }
}
