/*
 * Runs a subclass's doInBackground on a dedicated background-priority HandlerThread and hands
 * progress and the result to the main thread. execute calls onPreExecute on the caller's thread,
 * then posts MSG_START to the worker handler. The worker computes the result and posts MSG_FINISH
 * to the main-thread handler, which records the end time, clears running, calls onPostExecute and
 * quits the worker thread. One TaskHandler class serves both loopers and dispatches on the message
 * code.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final int MSG_START = 0;
    private static final int MSG_FINISH = 1;

    private static final int MSG_PROGRESS = 2;

    /**
     * Starts true at construction, so isRunning reports true even before execute; it is cleared by
     * cancel or when the result is delivered.
     */
    private volatile boolean running = true;

    private long startTime;
    private long endTime;

    private HandlerThread workerThread;

    private TaskHandler workHandler;

    private TaskHandler uiHandler;

    private Params[] params;

    public BackgroundTask() {
        workerThread = new HandlerThread("ThreadTask", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();

        workHandler = new TaskHandler(workerThread.getLooper());
        uiHandler = new TaskHandler(Looper.getMainLooper());
    }

    public synchronized boolean isRunning() {
        return running;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected synchronized void onProgressUpdate(final Progress... values) {
    }

    protected final void publishProgress(Progress... values) {
        // Posts to the main looper, so onProgressUpdate runs on the main thread whichever thread
        // calls this.
        uiHandler.obtainMessage(MSG_PROGRESS, values).sendToTarget();
    }

    protected synchronized void onPostExecute(final Result result) {
    }

    public final boolean isStopped() {
        return !running;
    }

    public void cancel() {
        running = false;
        workerThread.quit();
    }

    public void execute(Params... params) {
        running = true;
        this.params = params;
        onPreExecute();
        workHandler.sendEmptyMessage(MSG_START);
    }

    public long getDuration() {
        return endTime - startTime;
    }

    private class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    startTime = System.currentTimeMillis();
                    // doInBackground runs here on the worker thread; its result goes through
                    // uiHandler, so onPostExecute runs on the main thread.
                    uiHandler.obtainMessage(MSG_FINISH, doInBackground(params)).sendToTarget();
                    break;
                case MSG_FINISH:
                    endTime = System.currentTimeMillis();
                    running = false;
                    onPostExecute((Result) msg.obj);
                    try {
                        workerThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_PROGRESS:
                    onProgressUpdate((Progress[]) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
