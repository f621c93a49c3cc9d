/*
 * Forward cursor over an ImageSpriteList, recycled through a static stack: obtain pops one or
 * builds one, create binds it and enqueues it, and run pushes it back.
 */
package com.solvelix.wordstacks;

class ImageSpriteIterator extends Job {

	ImageSpriteList source = null;
	int index = 0;

	static ImageSpriteIteratorStack pool;
	public static ImageSpriteIterator create(ImageSpriteList source) {
		ImageSpriteIterator x = ImageSpriteIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static ImageSpriteIterator obtain() {
		if(pool.isEmpty()) {
			// A fresh instance goes through reset, which runs Job's init before first use.
			return new ImageSpriteIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		ImageSpriteIterator.pool.push(this);
		return 0;
	}

	public final ImageSpriteIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public ImageSprite next() {
		return this.source.items[this.index++];
	}

}
