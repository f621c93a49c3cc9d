package com.dralatec.traceback.cache;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The layer's background work: execute() runs a task on a pool thread, post() queues it on the
 * layer's own thread (in order, one at a time), runNow() runs it on the caller's thread.
 */
final class TaskRunner {

    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static Handler handler;

    private TaskRunner() {
    }

    static void execute(Runnable task) {
        pool.execute(task);
    }

    static void post(Runnable task) {
        getHandler().post(task);
    }

    static void runNow(Runnable task) {
        task.run();
    }

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("TaskRunner");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
