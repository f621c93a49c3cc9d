/*
 * Declares a Firebase JobDispatcher job service that does no work itself; its construction is
 * timed the same way as the messaging service's.
 */
package com.solvelix.wordstacks;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyJobService extends JobService {

	public MyJobService() {
		this(startConstructorMeasure());
	}

	private MyJobService(StartTimeStats startTimeStats) {
		super();
		startTimeStats.stopMeasure("Lcom/solvelix/wordstacks/MyJobService;-><init>()V");
	}

	// Logs the construction and starts the SafeDK measurement before the superclass constructor runs
	private static StartTimeStats startConstructorMeasure() {
		Logger.d("FirebaseJobDispatcher|SafeDK: Execution> Lcom/solvelix/wordstacks/MyJobService;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("FirebaseJobDispatcher|SafeDK: Execution> Lcom/solvelix/wordstacks/MyJobService;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.firebase.jobdispatcher|Lcom/solvelix/wordstacks/MyJobService;-><init>()V");
		return instance;
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		// Returning false reports that no work is still running for this job, so the job counts as
		// finished as soon as it starts.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the dispatcher not to reschedule a job that was stopped.
		return false;
	}
}
