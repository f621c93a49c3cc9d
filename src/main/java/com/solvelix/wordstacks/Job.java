/*
 * Jobs push themselves onto the shared static jobQueue; drain pops and runs each until the queue
 * is empty.
 */
package com.solvelix.wordstacks;

class Job {
   static JobStack jobQueue;

   public final int enqueue() {
      jobQueue.push(this);
      return 0;
   }

   public static int drain() {
      while(!jobQueue.isEmpty()) {
         jobQueue.pop().run();
      }

      return 0;
   }

   public Job init() {
      return this;
   }

   public int run() {
      return 0;
   }
}
