package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GameCore on Android: holds the activity and its GameView, runs the frames on the main looper,
 * forwards key and touch events to the listener, keeps the activity delegates, and maps the
 * engine's monkey:// paths to asset paths (monkey://data/) and file paths (internal, cache,
 * external).
 */
class BBAndroidGame extends GameCore {

	static Activity activity;
	static BBAndroidGame game;

	GameView view;
	ArrayList<ActivityBridge> activityDelegates = new ArrayList<ActivityBridge>();
	int nextRequestCode = 123;
	boolean running;

	/**
	 * A plain View: each frame the listener renders into the view's own bitmap through
	 * android.graphics.Canvas, and onDraw copies that bitmap to the screen.
	 */
	public static class GameView extends View {
		BBAndroidGame game;
		Bitmap frame;
		Canvas frameCanvas;

		public GameView( Context context ){
			super( context );
			init();
		}

		public GameView( Context context,AttributeSet attrs ){
			super( context,attrs );
			init();
		}

		void init(){
			setFocusable( true );
			setFocusableInTouchMode( true );
		}

		/** Resumes the frames (the activity regained focus). */
		public void onResume(){
			if( game!=null ) game.startFrames();
		}

		/** Stops the frames (the activity lost focus). */
		public void onPause(){
			if( game!=null ) game.stopFrames();
		}

		/** The canvas of the frame bitmap, made again whenever the size changes. */
		public Canvas getCanvas(){
			int w=game.getWidth();
			int h=game.getHeight();
			if( frame==null || frame.getWidth()!=w || frame.getHeight()!=h ){
				frame=Bitmap.createBitmap( w,h,Bitmap.Config.ARGB_8888 );
				frameCanvas=new Canvas( frame );
			}
			return frameCanvas;
		}

		/** The last rendered frame, or null before the first one. */
		public Bitmap getFrame(){
			return frame;
		}

		@Override protected void onDraw( Canvas canvas ){
			if( frame!=null ) canvas.drawBitmap( frame,0,0,null );
		}

		/** Typed characters reach the game as key event 3: backspace 8, enter 13, else the char. */
		@Override public boolean onKeyDown( int keyCode,KeyEvent event ){
			if( game==null ) return false;
			int chr=0;
			if( keyCode==KeyEvent.KEYCODE_DEL ){
				chr=8;
			}else if( keyCode==KeyEvent.KEYCODE_ENTER ){
				chr=13;
			}else{
				chr=event.getUnicodeChar();
			}
			if( chr==0 ) return super.onKeyDown( keyCode,event );
			game.sendKeyEvent( 3,chr );
			return true;
		}

		/** Touch events 7 (down), 8 (up) and 9 (move), with the pointer id and position. */
		@Override public boolean onTouchEvent( MotionEvent event ){
			if( game==null ) return false;
			int action=event.getActionMasked();
			int index=event.getActionIndex();
			switch( action ){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				game.dispatchTouch( 7,event.getPointerId( index ),event.getX( index ),event.getY( index ) );
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				game.dispatchTouch( 8,event.getPointerId( index ),event.getX( index ),event.getY( index ) );
				break;
			case MotionEvent.ACTION_MOVE:
				for( int i=0;i<event.getPointerCount();++i ){
					game.dispatchTouch( 9,event.getPointerId( i ),event.getX( i ),event.getY( i ) );
				}
				break;
			}
			return true;
		}
	}

	Handler handler=new Handler( Looper.getMainLooper() );

	Runnable frameTask=new Runnable(){
		public void run(){
			if( !running ) return;
			frame();
			int rate=mode>0 ? mode : 60;
			handler.postDelayed( this,1000/rate );
		}
	};

	public BBAndroidGame( AndroidGame activity,AndroidGame.GameView view ){
		BBAndroidGame.activity=activity;
		this.view=view;
		view.game=this;
		game=this;
	}

	/** The one game instance, made by AndroidGame. */
	public static BBAndroidGame getGame(){
		return game;
	}

	public Activity getActivity(){
		return activity;
	}

	public Context getContext(){
		return activity;
	}

	public GameView getGameView(){
		return view;
	}

	public void addActivityDelegate( ActivityBridge delegate ){
		if( !activityDelegates.contains( delegate ) ) activityDelegates.add( delegate );
	}

	public void removeActivityDelegate( ActivityBridge delegate ){
		activityDelegates.remove( delegate );
	}

	/** A new request code for startActivityForResult each call. */
	public int allocateRequestCode(){
		return ++nextRequestCode;
	}

	/** Starts the frames: the first frame starts the game. */
	public void run(){
		startFrames();
	}

	void startFrames(){
		if( running ) return;
		running=true;
		handler.post( frameTask );
	}

	void stopFrames(){
		running=false;
		handler.removeCallbacks( frameTask );
	}

	/** One frame: start the game once, update it, render it into the view's bitmap. */
	void frame(){
		dispatchStart();
		dispatchUpdate();
		if( !started || paused ) return;
		view.getCanvas();
		dispatchCreate();
		view.invalidate();
	}

	/** Key events: 1 down, 2 up, 3 a typed char. */
	public void sendKeyEvent( int event,int key ){
		dispatchResize( event,key );
	}

	public void suspendGame(){
		dispatchPause();
	}

	public void resumeGame(){
		dispatchResume();
	}

	/** Shows the soft keyboard (true) or hides it (false). */
	@Override public void setMuted( boolean enabled ){
		super.setMuted( enabled );
		InputMethodManager mgr=(InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		if( mgr==null ) return;
		if( enabled ){
			view.requestFocus();
			mgr.showSoftInput( view,0 );
		}else{
			mgr.hideSoftInputFromWindow( view.getWindowToken(),0 );
		}
	}

	@Override public String getPlatform(){
		// The saved state, kept in the activity's preferences.
		SharedPreferences prefs=activity.getPreferences( Context.MODE_PRIVATE );
		return prefs.getString( ".monkeystate","" );
	}

	@Override public void setLocale( String url ){
		// Opens the url in its own app.
		try{
			Intent browse=new Intent( Intent.ACTION_VIEW,Uri.parse( url ) );
			activity.startActivity( browse );
		}catch( Exception ex ){
		}
	}

	@Override public boolean getTouchState( int port,float[] x,float[] y,float[] z,boolean[] buttons ){
		// No joysticks on this host.
		return false;
	}

	@Override public int getResourceId( String state ){
		// Saves the state that getPlatform reads back.
		SharedPreferences prefs=activity.getPreferences( Context.MODE_PRIVATE );
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString( ".monkeystate",state );
		editor.commit();
		return 0;
	}

	@Override int getWidth(){
		int w=view.getWidth();
		return w>0 ? w : activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override int getHeight(){
		int h=view.getHeight();
		return h>0 ? h : activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** The file path of a monkey://internal/, cache/ or external/ path; other monkey:// paths give "". */
	@Override String resolvePath( String path ){
		if( !path.startsWith( "monkey://" ) ){
			return path;
		}else if( path.startsWith( "monkey://internal/" ) ){
			File f=activity.getFilesDir();
			if( f!=null ) return f+"/"+path.substring( 18 );
		}else if( path.startsWith( "monkey://cache/" ) ){
			File f=activity.getCacheDir();
			if( f!=null ) return f+"/"+path.substring( 15 );
		}else if( path.startsWith( "monkey://external/" ) ){
			File f=Environment.getExternalStorageDirectory();
			if( f!=null ) return f+"/"+path.substring( 18 );
		}
		return "";
	}

	/** The path in the APK's assets of a monkey://data/ path, else "". */
	String toAssetPath( String path ){
		if( path.startsWith( "monkey://data/" ) ) return path.substring( 14 );
		return "";
	}

	@Override public InputStream openStream( String path ){
		if( !path.startsWith( "monkey://data/" ) ) return super.openStream( path );
		try{
			return activity.getAssets().open( toAssetPath( path ) );
		}catch( IOException ex ){
		}
		return null;
	}

	/** Loads a bitmap from the assets or a file; null when it can't be read. */
	Bitmap loadBitmap( String path ){
		InputStream in=openStream( path );
		if( in==null ) return null;
		try{
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
			opts.inScaled=false;
			return BitmapFactory.decodeStream( in,null,opts );
		}finally{
			try{ in.close(); }catch( IOException ex ){}
		}
	}

	/** Loads a sound into the pool; 0 when it can't be loaded. */
	int loadSound( String path,SoundPool pool ){
		try{
			if( path.startsWith( "monkey://data/" ) ){
				AssetFileDescriptor afd=activity.getAssets().openFd( toAssetPath( path ) );
				try{
					return pool.load( afd,1 );
				}finally{
					try{ afd.close(); }catch( IOException ex ){}
				}
			}else{
				return pool.load( resolvePath( path ),1 );
			}
		}catch( IOException ex ){
		}
		return 0;
	}
}
