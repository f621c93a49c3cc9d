/*
 * Receives the stored page count and posts the next upload check on the manager's handler, in
 * place of any pending check.
 */
package com.dralatec.traceback.cache;

import android.os.Handler;

final class SyncCallback implements PageStorage.PageCountCallback {
  private boolean immediate;
  final EventManager this$0;
  
  SyncCallback(EventManager manager, boolean immediate) {
    this.this$0 = manager;
    this.immediate = immediate;
  }
  
  @Override
  public final void onCount(int count) {
    // Clearing first keeps at most one check from this path pending on the handler.
    this.this$0.handler.removeCallbacksAndMessages(null);
    Handler handler = this.this$0.handler;
    SyncRunnable syncRunnable = new SyncRunnable(this);
    long l = 0L;
    // Zero delay when the count reaches the batch size or the request was immediate; 3 pages,
    // batch size 20 and immediate false wait getDelay() ms.
    if (!this.this$0.throttle(count) && !this.immediate)
      l = this.this$0.getDelay();
    handler.postDelayed(syncRunnable, l);
  }
}
