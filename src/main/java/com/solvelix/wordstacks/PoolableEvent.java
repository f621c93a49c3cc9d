/*
 * Recycles event objects through a shared static stack. obtain takes one from the stack or makes a
 * new one, binds a tree to it and schedules it; execute unbinds the tree and pushes the object
 * back.
 */
package com.solvelix.wordstacks;

class PoolableEvent extends PoolableBase
{
   static PoolableEventStack pool;
   RedBlackTree source;

   public PoolableEvent() {
      this.source = null;
   }

   public static PoolableEvent obtain(RedBlackTree source) {
      PoolableEvent event = acquire();
      event.source = source;
      event.schedule();
      return event;
   }

   public static PoolableEvent acquire() {
      boolean empty = pool.isEmpty();
      if (empty) {
         PoolableEvent event = new PoolableEvent();
         event.init();
         return event;
      } else {
         return pool.pop();
      }
   }

   @Override
   public final int execute() {
      this.source = null;
      pool.push(this);
      return 0;
   }

   public final PoolableEvent init() {
      super.self();
      return this;
   }

   /**
    * Must be called before execute(), which sets source to null.
    */
   public final LinkedNodeIterator iterator() {
      return LinkedNodeIterator.create(this.source.first());
   }
}
