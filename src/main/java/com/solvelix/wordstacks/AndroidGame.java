package com.solvelix.wordstacks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;

/**
 * Game host activity; most lifecycle calls are also forwarded to every entry in
 * bbGame.activityDelegates.
 */
class AndroidGame extends FragmentActivity
{
	BBAndroidGame bbGame;
	GameView gameView;
	public static class GameView extends BBAndroidGame.GameView
	{
		public GameView( Context context){ super(context); }
		public GameView( Context context,AttributeSet attrs ) { super(context,attrs); }
	}

	public static IntentHandler notificationHandler;
	public static boolean isAppForeground;
	public static Bundle createInstanceState;
	
	public static String pushRegistrationToken = "";
	
	@Override public void onCreate( Bundle savedInstanceState ){
		// Kept in a static so other code can read it; null on a fresh start.
		createInstanceState = savedInstanceState;
		super.onCreate( savedInstanceState );
		// createCrashlytics() returns null when that SDK is disabled, and that null is still
		// passed on.
		SpecialsBridge.fabricWith(this, createCrashlytics());

		hideStatusBar();
		
		BBAndroidGame.activity = this;
		
		// The host: the view the game draws into, and the game that runs it.
		gameView = new GameView( this );
		bbGame = new AndroidGameImpl( this,gameView );
		setContentView( gameView );
		gameView.requestFocus();
		
		AdvertisingId.getAdvertisingId();
		
		// Null when the intent has no extras; a null intent gives an empty Bundle instead.
		if (getIntentExtras(getIntent()) != null) {
			for (String key : getIntentExtras(getIntent()).keySet()) {
				Log.d("FCM", "Key: " + key + " Value: " + getIntentExtras(getIntent()).get(key));
			}
		}

	    Intent intent = getIntent();
		// Static and may be unset; without it, notification intents are ignored.
		if( notificationHandler != null ){
			notificationHandler.handleActivity( this );
			notificationHandler.handleIntent( intent );
		}
		
		runMain( bbGame );
		bbGame.run();
	}
	
	/**
	 * The program's main: assigns the globals that the code reads before anything sets them, then
	 * creates the app, which registers its board as the game's listener. The first frame starts it.
	 */
	static void runMain( BBAndroidGame game ){
		SessionState.game = game;
		RenderState.state = new DrawState().self();
		
		ScreenManager.timeScale = 1.0f;
		ScreenManager.pendingKey = -1;
		ScreenManager.fpsHistory = new float[30];
		ScreenManager.tiltFilterX = new FloatList().self();
		ScreenManager.tiltFilterY = new FloatList().self();
		ScreenManager.touchPos = new Vector2();
		ScreenManager.prevTouchPos = new Vector2();
		ScreenManager.removeQueue = new TouchHandlerList();
		ScreenManager.bottomNodes = new TouchHandlerList();
		ScreenManager.topNodes = new TouchHandlerList();
		
		ScreenManager.setInstance( null );
	}
    
	/**
	 * A null token or any exception resets the registry with ""; pushRegistrationToken then keeps
	 * its earlier value.
	 */
	public static void queryPushRegistrationToken() {
    	try {
	    	FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
	    	String token = instanceId.getToken();
	    	if (token != null) {
	    		Log.d("FCM", "token = " + token);
	    		pushRegistrationToken = token;
	    		PushRegistry.registerToken(token, "FCM");
	    	} else {
	    		Log.d("FCM", "null token");
	    		PushRegistry.resetToken("");
	    	}
    	} catch (Exception e) {
    		Log.d("FCM", "query exception");
    		PushRegistry.resetToken("");
    	}
	}
	
	
	public void hideStatusBar(){
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19, so older devices keep their bars.
		if( Build.VERSION.SDK_INT>=19 ){
		  getWindow().getDecorView().setSystemUiVisibility	( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		  													| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		  													| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		  													| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		  													| View.SYSTEM_UI_FLAG_FULLSCREEN
		  													| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		}
	}

	@Override public void onWindowFocusChanged( boolean gotFocus ){
		// Order mirrors itself: view before game on resume, game before view on suspend.
		if( gotFocus ){
			gameView.onResume();
			bbGame.resumeGame();
			// Reapplied on every focus gain so the bars hide again after other windows.
			hideStatusBar();
		}else{
			bbGame.suspendGame();
			gameView.onPause();
		}
	}
	
	@Override public void onBackPressed(){
		// The first delegate returning true consumes the press; later delegates and the key events
		// are skipped.
		for( ActivityBridge l : bbGame.activityDelegates ){
			if (l.onBackPressed()) {
				return;
			}
		}
		// Each code is sent as a 1 event and then a 2 event.
		bbGame.sendKeyEvent(1,27);
		bbGame.sendKeyEvent(2,27);

		bbGame.sendKeyEvent(1,416);
		bbGame.sendKeyEvent(2,416);
	}
	
	@Override public void onStart(){
		super.onStart();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onStart();
		}
	}
	
	@Override public void onRestart(){
		super.onRestart();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onRestart();
		}
	}
	@Override public void onResume(){
		super.onResume();
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onResume();
		}
		isAppForeground = true;
	}
	/**
	 * Delegates are torn down before super and set up after it, the reverse of startup.
	 */
	@Override public void onPause(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onPause();
		}
		super.onPause();
		isAppForeground = false;
	}
	@Override public void onStop(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onStop();
		}
		super.onStop();
	}
	@Override protected void onDestroy(){
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onDestroy();
		}
		super.onDestroy();
	}
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}
	
	@Override public void onSaveInstanceState( Bundle savedState ){
		super.onSaveInstanceState( savedState );
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onSaveInstanceState(savedState);
		}
	}
	
	@Override public void onNewIntent( Intent intent ){
		super.onNewIntent(intent);
		for( ActivityBridge l : bbGame.activityDelegates ){
			l.onNewIntent( intent );
		}
		if( notificationHandler != null ){
			notificationHandler.handleActivityIntent( this, intent );
			notificationHandler.handleIntent( intent );
		}
	}

	public static Crashlytics createCrashlytics() {
		Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.crashlytics")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;-><init>()V");
		Crashlytics crashlytics = new Crashlytics();
		stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;-><init>()V");
		return crashlytics;
	}

	/**
	 * Never throws on a null intent; the result may still be null.
	 */
	public static Bundle getIntentExtras(Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
		if (intent == null) {
			return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
		}
		return intent.getExtras();
	}

}
