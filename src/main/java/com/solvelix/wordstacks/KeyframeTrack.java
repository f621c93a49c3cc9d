/*
 * Holds parallel arrays of key times and event references and pushes those events into a
 * TrackEventList. paint emits every key at or after a given time, paintBounds emits the keys
 * inside a time window, and release emits all of them. allocate sizes both arrays together. setKey
 * fills one slot in each, so its index must be below the allocated count.
 */
package com.solvelix.wordstacks;

class KeyframeTrack implements Painter
{

   /**
    * Kept the same length as values, with one time per event slot.
    */
   float[] times;
   EventRef[] values;

   KeyframeTrack()
   {
      this.times = Utils.EMPTY_FLOATS;
      this.values = new EventRef[0];
   }

   public final KeyframeTrack allocate(int count)
   {
      this.times = new float[count];
      this.values = new EventRef[count];
      return this;
   }

   public final int size()
   {
      return Utils.arrayLength(this.times);
   }

   public final float[] getTimes()
   {
      return this.times;
   }

   public final void setKey(int index, float time, EventRef value)
   {
      this.times[index] = time;
      this.values[index] = value;
   }

   @Override
   public final void paint(Skeleton context, float time, TrackEventList out)
   {
      if(out != null)
      {
         if(Utils.arrayLength(this.times) != 0)
         {
            int count = Utils.arrayLength(this.times);

            for(int index = 0; index < count; ++index)
            {
               float keyTime = this.times[index];
               // Every key at or after the time is pushed, in index order, not only the nearest
               // one.
               if(keyTime >= time)
               {
                  out.push(this.values[index]);
               }
            }
         }
      }
   }

   @Override
   public final void paintBounds(Skeleton context, float from, float to, float alpha, TrackEventList out, boolean flag)
   {
      // Does nothing when there is no list, when there are no keys, or when the end time is zero.
      if(out != null && Utils.arrayLength(this.times) != 0 && to != 0.0F)
      {
         float[] keyTimes = this.times;
         int index = 0;
         // These early returns, and the stop at the first key past the end time, treat the times
         // as ascending.
         if(to < keyTimes[0])
         {
            return;
         }

         if(from > keyTimes[Utils.arrayLength(keyTimes) - 1])
         {
            return;
         }

         // Emits the events after the start time, up to and including the end time
         for(; index < Utils.arrayLength(keyTimes); ++index)
         {
            // A start time of zero includes a key at time 0. With keys 0, 1 and 2, the window 0 to
            // 1 emits keys 0 and 1, and the window 0.5 to 2 emits keys 1 and 2.
            if(from == 0.0F || keyTimes[index] > from)
            {
               if(keyTimes[index] > to)
               {
                  return;
               }

               out.push(this.values[index]);
            }
         }
      }
   }

   @Override
   public final void release(TrackEventList out)
   {
      int count = Utils.arrayLength(this.values);

      for(int index = 0; index < count; ++index)
      {
         out.push(this.values[index]);
      }

   }
}
