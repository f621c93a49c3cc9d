package com.solvelix.wordstacks;

/**
 * Runs one job on its own thread: launch starts download on a new thread, and isBusy stays true
 * until download returns. A busy job is not launched again.
 */
class LoadCallback implements Runnable {
	volatile boolean running;
	Thread thread;

	boolean isBusy() {
		return running;
	}

	void launch() {
		if (running) return;
		running = true;
		thread = new Thread(this::runJob);
		thread.start();
	}

	/** The job; runs on the thread that launch starts. */
	void download() {
	}

	public void run() {
		try {
			download();
		} finally {
			running = false;
		}
	}

	/**
	 * The thread's body, kept apart from run: subclasses that are also ListenerRegistry
	 * callbacks (Callback3) take run as their per-tick delivery step.
	 */
	private void runJob() {
		try {
			download();
		} finally {
			running = false;
		}
	}

	/** Keeps what a finished job produced (NativeByteBuffer.loadThen hands in the buffer). */
	void onLoaded(Object result) {
		this.result = result;
	}

	Object getResult() {
		return result;
	}

	Object result;
}
