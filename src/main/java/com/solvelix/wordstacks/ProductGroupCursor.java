/*
 * Pooled iterator that walks a ProductGroup from the last item to the first. The static pool must
 * be set before takeFromPool. take sets index to the group size and schedules the cursor; release
 * drops the group and pools the cursor.
 */
package com.solvelix.wordstacks;

class ProductGroupCursor extends ProductGroupIterator {
     static ProductGroupCursorStack pool;

     public static ProductGroupCursor takeFromPool() {
         if (pool.isEmpty()) {
             return new ProductGroupCursor().initInstance();
         }
         return pool.pop();
     }

     public static ProductGroupCursor take(ProductGroup productGroup) {
         ProductGroupCursor cursor = takeFromPool();
         cursor.group = productGroup;
         cursor.index = productGroup.size;
         cursor.schedule();
         return cursor;
     }

     @Override
     public final int release() {
         this.group = null;
         pool.push(this);
         return 0;
     }

     @Override
     public final boolean hasNext() {
         return this.index > 0;
     }

     @Override
     public final StoreItem next() {
         // Pre-decrement read: with size 3 the cursor yields items[2], items[1] and items[0], then
         // hasNext turns false.
         this.index--;
         return this.group.items[this.index];
     }

     public final ProductGroupCursor initInstance() {
         super.init();
         return this;
     }
 }
