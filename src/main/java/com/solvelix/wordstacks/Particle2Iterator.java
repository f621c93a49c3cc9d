/*
 * Pooled forward cursor over a Particle2List. obtain reuses a pooled instance when one exists,
 * create binds it at index 0 and enqueues it, and run pushes it back.
 */
package com.solvelix.wordstacks;

class Particle2Iterator extends Job {

	Particle2List source = null;
	int index = 0;

	static Particle2IteratorPool pool;
	public static Particle2Iterator create(Particle2List source) {
		Particle2Iterator x = Particle2Iterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static Particle2Iterator obtain() {
		if(pool.isEmpty()) {
			return new Particle2Iterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		Particle2Iterator.pool.push(this);
		return 0;
	}

	public final Particle2Iterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// size() is read on each call, so the bound follows changes to the list.
		return (this.index < this.source.size());
	}

	public Particle2 next() {
		return this.source.items[this.index++];
	}

}
