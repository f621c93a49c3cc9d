/*
 * A poolable task that carries an EffectMap between obtain and execute. obtain takes an instance
 * from the static pool, or builds one, sets its source and schedules it. getValue wraps the
 * source's first node in an ActorNodeIterator. execute clears the source and pushes the task back
 * onto the pool, so getValue must be called before execute.
 */
package com.solvelix.wordstacks;

class PooledTask extends PoolableBase {
  static PooledTaskStack pool;
  EffectMap source;

  PooledTask() {
    this.source = null;
  }

  public static PooledTask obtain(EffectMap source) {
    PooledTask task = acquire();
    task.source = source;
    task.schedule();
    return task;
  }

  /**
   * The static pool must be assigned before the first call, since isEmpty is called on it
   * directly.
   */
  public static PooledTask acquire() {
    if (pool.isEmpty()) {
      PooledTask task = new PooledTask();
      task.init();
      return task;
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

  public final PooledTask init() {
    super.self();
    return this;
  }

  public final ActorNodeIterator getValue() {
    return ActorNodeIterator.obtain(source.firstNode());
  }
}
