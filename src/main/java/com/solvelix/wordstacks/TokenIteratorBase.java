package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TokenStack. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class TokenIteratorBase extends PoolableBase {

	TokenStack source = null;
	int index = 0;

	static TokenIteratorBaseStack pool;

	public final TokenIteratorBase reset() {
		super.self();
		return this;
	}

	public static TokenIteratorBase acquire() {
		if (TokenIteratorBase.pool.isEmpty()) {
			return new TokenIteratorBase().reset();
		}
		return TokenIteratorBase.pool.pop();
	}

	public static TokenIteratorBase obtain(TokenStack source) {
		TokenIteratorBase x = TokenIteratorBase.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		TokenIteratorBase.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public Token next() {
		return this.source.items[this.index++];
	}
}
