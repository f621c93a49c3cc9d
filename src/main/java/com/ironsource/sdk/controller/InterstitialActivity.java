/*
 * Adds SafeDK tracing to ControllerActivity. Loading the class, constructing it and onCreate each
 * log an execution line. When the com.supersonicads SDK is enabled, the class setup and onCreate
 * run between StartTimeStats start and stop calls. With the SDK disabled, onCreate only runs the
 * parent's onCreate and then finishes the activity, and controllerSimpleName stays null.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity {
	
	/**
	 * Log tag for the lifecycle messages, set only by initControllerSimpleName to
	 * ControllerActivity's simple name.
	 */
	private static String controllerSimpleName = null;
	
	static {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.supersonicads")) {
			StartTimeStats.getInstance().startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
			initControllerSimpleName();
			StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
		}
	}

	/**
	 * The public constructor reaches this through this(logConstruction()), so this log line comes
	 * after that helper's. The public constructor stops the measure that may start here.
	 */
	private InterstitialActivity(StartTimeStats stats) {
		super();
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
	}

	public InterstitialActivity() {
		this(logConstruction());
		StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
	}

	// Logs the constructor call first, since no statement may come before this()
	private static StartTimeStats logConstruction() {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
		return StartTimeStats.getInstance();
	}

	static void initControllerSimpleName() {
		controllerSimpleName = ControllerActivity.class.getSimpleName();
	}

	/**
	 * Runs the parent's onCreate and then logs. onCreate calls it only on the SDK-enabled path,
	 * inside the timing calls.
	 */
	protected void createWithLogging(Bundle savedState) {
		super.onCreate(savedState);
		com.ironsource.sdk.utils.Logger.i(controllerSimpleName, "onCreate");
	}
	
	/**
	 * On Resume state
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.ironsource.sdk.utils.Logger.i(controllerSimpleName, "onResume");
	}

	/**
	 * On Pause state
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.ironsource.sdk.utils.Logger.i(controllerSimpleName, "onPause");
	}

	/**
	 * Each touch goes to DetectTouchUtils.activityOnTouch before the parent dispatches it, and the
	 * parent's result is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		DexBridge.isSDKEnabled("com.supersonicads");
		DetectTouchUtils.activityOnTouch(me);
		return super.dispatchTouchEvent(me);
	}
	
	@Override
	protected void onCreate(Bundle b) {
		Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
		if (DexBridge.isSDKEnabled("com.supersonicads")) {
			StartTimeStats.getInstance().startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
			createWithLogging(b);
			StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
		} else {
			super.onCreate(b);
			finish();
		}
	}
}
