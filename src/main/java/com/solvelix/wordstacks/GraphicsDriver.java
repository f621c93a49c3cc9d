package com.solvelix.wordstacks;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The graphics driver: draws with android.graphics.Canvas into the GameView's frame bitmap.
 * RenderState forwards its draw calls here; color and alpha tint every draw, flags 1 draws
 * additively, the viewport clips in screen coordinates and the transform maps each draw.
 */
class GraphicsDriver {
	Canvas canvas;
	int baseSave;
	Paint paint=new Paint();
	Matrix matrix=new Matrix();
	float[] values=new float[9];
	int red=255;
	int green=255;
	int blue=255;
	float alpha=1.0F;
	int blend;
	Rect src=new Rect();
	RectF dst=new RectF();

	GraphicsDriver(){
		paint.setAntiAlias( true );
		paint.setFilterBitmap( true );
	}

	BBAndroidGame game(){
		return BBAndroidGame.getGame();
	}

	/** The screen width and height. */
	public int getWidth(){
		return game().getWidth();
	}

	public int getHeight(){
		return game().getHeight();
	}

	/**
	 * Begins a frame on the view's canvas. 0: nothing can be drawn; 1: the frame is drawn.
	 */
	public int getMode(){
		BBAndroidGame g=game();
		if( g==null || g.getGameView()==null ) return 0;
		canvas=g.getGameView().getCanvas();
		baseSave=canvas.save();
		return 1;
	}

	/** Ends the frame begun by getMode. */
	public int endFrame(){
		if( canvas!=null ){
			canvas.restoreToCount( baseSave );
			canvas=null;
		}
		return 0;
	}

	/** Drops what the driver keeps between frames; Canvas keeps nothing. */
	public int update(){
		return 0;
	}

	public int pause(){
		return 0;
	}

	public int resume(){
		return 0;
	}

	/** The alpha of the following draws, 0 to 1. */
	public int setBlue( float alpha ){
		this.alpha=alpha;
		return 0;
	}

	/** The blend of the following draws: 0 alpha blending, 1 additive. */
	public int setFlags( int blend ){
		this.blend=blend;
		return 0;
	}

	/** The color of the following draws, each component 0 to 255. */
	public int setColor( float r,float g,float b ){
		red=clamp( (int)r );
		green=clamp( (int)g );
		blue=clamp( (int)b );
		return 0;
	}

	static int clamp( int c ){
		return c<0 ? 0 : ( c>255 ? 255 : c );
	}

	/** Clips the following draws to the rectangle, in screen coordinates. */
	public int setViewport( int x,int y,int w,int h ){
		if( canvas==null ) return 0;
		canvas.restoreToCount( baseSave );
		baseSave=canvas.save();
		canvas.clipRect( x,y,x+w,y+h );
		return 0;
	}

	/** The transform of the following draws. */
	public int setTransform( float ix,float iy,float jx,float jy,float tx,float ty ){
		values[0]=ix; values[1]=jx; values[2]=tx;
		values[3]=iy; values[4]=jy; values[5]=ty;
		values[6]=0; values[7]=0; values[8]=1;
		matrix.setValues( values );
		return 0;
	}

	/** Clears the clipped area with the color, components 0 to 255. */
	public int applyDepth( float r,float g,float b ){
		if( canvas==null ) return 0;
		canvas.drawColor( Color.rgb( clamp( (int)r ),clamp( (int)g ),clamp( (int)b ) ),PorterDuff.Mode.SRC );
		return 0;
	}

	/** A paint for shapes: the color and alpha. */
	Paint shapePaint(){
		paint.reset();
		paint.setAntiAlias( true );
		paint.setStyle( Paint.Style.FILL );
		paint.setColor( Color.argb( clamp( (int)( alpha*255 ) ),red,green,blue ) );
		if( blend==1 ) paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.ADD ) );
		return paint;
	}

	/** A paint for images: tinted by the color, faded by the alpha. */
	Paint imagePaint(){
		paint.reset();
		paint.setAntiAlias( true );
		paint.setFilterBitmap( true );
		paint.setAlpha( clamp( (int)( alpha*255 ) ) );
		if( red!=255 || green!=255 || blue!=255 ) paint.setColorFilter( new LightingColorFilter( Color.rgb( red,green,blue ),0 ) );
		if( blend==1 ) paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.ADD ) );
		return paint;
	}

	int begin(){
		int save=canvas.save();
		canvas.concat( matrix );
		return save;
	}

	public int fillRect( float x,float y,float w,float h ){
		if( canvas==null ) return 0;
		int save=begin();
		canvas.drawRect( x,y,x+w,y+h,shapePaint() );
		canvas.restoreToCount( save );
		return 0;
	}

	/** Fills the oval inside the rectangle. */
	public int drawRectOutline( float x,float y,float w,float h ){
		if( canvas==null ) return 0;
		int save=begin();
		dst.set( x,y,x+w,y+h );
		canvas.drawOval( dst,shapePaint() );
		canvas.restoreToCount( save );
		return 0;
	}

	public int drawLine( float x1,float y1,float x2,float y2 ){
		if( canvas==null ) return 0;
		int save=begin();
		Paint p=shapePaint();
		p.setStyle( Paint.Style.STROKE );
		p.setStrokeWidth( 1 );
		canvas.drawLine( x1,y1,x2,y2,p );
		canvas.restoreToCount( save );
		return 0;
	}

	public int drawPoint( float x,float y ){
		if( canvas==null ) return 0;
		int save=begin();
		canvas.drawRect( x,y,x+1,y+1,shapePaint() );
		canvas.restoreToCount( save );
		return 0;
	}

	/** Draws the whole surface with its top left at x,y. */
	public int drawImage( Surface surface,float x,float y ){
		if( canvas==null || surface==null || surface.bitmap==null ) return 0;
		int save=begin();
		canvas.drawBitmap( surface.bitmap,x,y,imagePaint() );
		canvas.restoreToCount( save );
		return 0;
	}

	/** Draws the w by h region at srcX,srcY of the surface with its top left at x,y. */
	public int drawImageRegion( Surface surface,float x,float y,int srcX,int srcY,int w,int h ){
		if( canvas==null || surface==null || surface.bitmap==null ) return 0;
		int save=begin();
		src.set( srcX,srcY,srcX+w,srcY+h );
		dst.set( x,y,x+w,y+h );
		canvas.drawBitmap( surface.bitmap,src,dst,imagePaint() );
		canvas.restoreToCount( save );
		return 0;
	}

	/**
	 * Draws a polygon textured from the surface: verts holds x, y, u, v for each corner, u and v
	 * counted from srcX,srcY in the surface.
	 */
	public int drawFramePixels( float[] verts,Surface surface,int srcX,int srcY ){
		if( canvas==null || surface==null || surface.bitmap==null ) return 0;
		int n=verts.length/4;
		if( n<3 ) return 0;
		float[] pts=new float[n*2];
		float[] tex=new float[n*2];
		for( int i=0;i<n;++i ){
			pts[i*2]=verts[i*4];
			pts[i*2+1]=verts[i*4+1];
			tex[i*2]=verts[i*4+2]+srcX;
			tex[i*2+1]=verts[i*4+3]+srcY;
		}
		Paint p=imagePaint();
		p.setShader( new BitmapShader( surface.bitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP ) );
		int save=begin();
		canvas.drawVertices( Canvas.VertexMode.TRIANGLE_FAN,n*2,pts,0,tex,0,null,0,null,0,0,p );
		canvas.restoreToCount( save );
		return 0;
	}

	/** A new blank surface, or null when the size is not positive. */
	public Surface createSurface( int w,int h ){
		if( w<=0 || h<=0 ) return null;
		return new Surface( Bitmap.createBitmap( w,h,Bitmap.Config.ARGB_8888 ) );
	}

	/** The surface of an image file, or null when it can't be loaded. */
	public Surface loadSurface( String path ){
		Surface surface=new Surface();
		if( !loadInto( surface,path ) ) return null;
		surface.prepare();
		return surface;
	}

	/**
	 * Loads an image file into the surface; false when it can't be loaded. Safe off the main
	 * thread: the loader thread calls it, and the surface's prepare runs after.
	 */
	public boolean loadInto( Surface surface,String path ){
		Bitmap bitmap=game().loadBitmap( path );
		if( bitmap==null ) return false;
		if( !bitmap.isMutable() || bitmap.getConfig()!=Bitmap.Config.ARGB_8888 ){
			Bitmap copy=bitmap.copy( Bitmap.Config.ARGB_8888,true );
			if( copy!=null ) bitmap=copy;
		}
		surface.bitmap=bitmap;
		return true;
	}

	/** Reads the w by h pixels at x,y of the frame into pixels, from offset, pitch apart. */
	public int drawPixels( int[] pixels,int x,int y,int w,int h,int offset,int pitch ){
		Bitmap frame=game().getGameView().getFrame();
		if( frame==null ) return 0;
		frame.getPixels( pixels,offset,pitch,x,y,w,h );
		return 0;
	}

	/** Writes the w by h pixels, from offset, pitch apart, to x,y of the surface. */
	public int writePixels( Surface surface,int[] pixels,int x,int y,int w,int h,int offset,int pitch ){
		if( surface==null || surface.bitmap==null ) return 0;
		surface.bitmap.setPixels( pixels,offset,pitch,x,y,w,h );
		return 0;
	}
}
