/*
 * Runs work off or on the main thread: a shared cached pool takes background tasks, and a
 * main-looper handler takes UI work unless the caller is already on the main thread.
 */
package com.android.content.utils.thread;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads on demand and reuses idle ones, so executeByIo never queues
     * behind busy tasks.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /** A task run once on a worker thread. */
    public abstract static class SingleRunTask implements Runnable {
        public abstract void doRun();

        @Override
        public final void run() {
            doRun();
        }
    }

    public static void executeByIo(SingleRunTask task) {
        IO.execute(task);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Already on the main thread, the runnable runs at once rather than after the queued
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static boolean isMainProcess(Context context) {
        // Application.getProcessName needs API 28; the main process is named after the package,
        // and other processes get a suffix.
        return context.getPackageName().equals(Application.getProcessName());
    }
}
