package com.nordelin.common;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so tasks run in parallel instead of one after another
 * on the serial executor that execute() uses.
 */
public class AsyncTasks {

    @SafeVarargs
    public static <P> void safeExecuteOnExecutor(AsyncTask<P, ?, ?> asyncTask, P... params) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
