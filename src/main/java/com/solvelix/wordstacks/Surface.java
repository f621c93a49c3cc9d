package com.solvelix.wordstacks;

import android.graphics.Bitmap;

/**
 * A surface of the GraphicsDriver: one bitmap that images draw their frames from.
 */
class Surface {
	Bitmap bitmap;
	int width;
	int height;

	Surface(){
	}

	Surface( Bitmap bitmap ){
		this.bitmap=bitmap;
		prepare();
	}

	/** Takes the size of the bitmap, once it has been loaded into this surface. */
	public int prepare(){
		if( bitmap!=null ){
			width=bitmap.getWidth();
			height=bitmap.getHeight();
		}
		return 0;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	/** Frees the bitmap; the surface draws nothing after this. */
	public int dispose(){
		if( bitmap!=null ){
			bitmap.recycle();
			bitmap=null;
		}
		return 0;
	}
}
