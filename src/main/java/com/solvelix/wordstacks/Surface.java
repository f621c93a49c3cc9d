package com.solvelix.wordstacks;

import android.graphics.Bitmap;

/**
 * A surface of the graphics driver (MenuView): one bitmap that images draw their frames from.
 */
class Surface {
	Bitmap bitmap;
	int width;
	int height;

	Surface( Bitmap bitmap ){
		this.bitmap=bitmap;
		this.width=bitmap.getWidth();
		this.height=bitmap.getHeight();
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
