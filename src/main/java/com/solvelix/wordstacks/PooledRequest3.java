/*
 * Pooled request holding an OfferMap; getResult reads it and execute clears it and returns the
 * object to the shared pool.
 */
package com.solvelix.wordstacks;

class PooledRequest3 extends PoolableBase
{
    static PooledRequest3Pool pool;
    OfferMap tree;
    
    public PooledRequest3() {
        this.tree = null;
    }
    
    /**
     * Takes a pooled or new instance, attaches tree and calls the base schedule.
     */
    public static PooledRequest3 obtain(final OfferMap tree) {
        final PooledRequest3 result = PooledRequest3.obtainFromPool();
        result.tree = tree;
        result.schedule();
        return result;
    }
    
    public static PooledRequest3 obtainFromPool() {
        return PooledRequest3.pool.isEmpty() ? new PooledRequest3().init() : PooledRequest3.pool.pop();
    }
    
    /**
     * Clears tree before pushing this object to the pool, so getResult must run before execute.
     */
    @Override
    public final int execute() {
        this.tree = null;
        PooledRequest3.pool.push(this);
        return 0;
    }
    
    public final PooledRequest3 init() {
        super.self();
        return this;
    }
    
    /**
     * Builds an ExpiringItemNodeIterator from tree.first().
     */
    public final ExpiringItemNodeIterator getResult() {
        return ExpiringItemNodeIterator.obtain(this.tree.first());
    }
}
