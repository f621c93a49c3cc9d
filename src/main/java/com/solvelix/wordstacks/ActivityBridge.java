package com.solvelix.wordstacks;

import android.content.Intent;
import android.os.Bundle;

/**
 * An activity delegate: AndroidGame forwards its lifecycle calls to every delegate added through
 * BBAndroidGame.addActivityDelegate. Each call does nothing unless overridden.
 */
class ActivityBridge {

	public void onStart(){
	}
	public void onRestart(){
	}
	public void onResume(){
	}
	public void onPause(){
	}
	public void onStop(){
	}
	public void onDestroy(){
	}
	public void onActivityResult( int requestCode,int resultCode,Intent data ){
	}
	public void onNewIntent( Intent intent ){
	}
	public void onSaveInstanceState( Bundle savedState ){
	}
	/** True consumes the back press; the other delegates and the key events are skipped. */
	public boolean onBackPressed(){
		return false;
	}
}
