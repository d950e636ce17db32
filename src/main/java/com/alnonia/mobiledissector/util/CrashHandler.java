/*
 * Installs itself as the process-wide uncaught exception handler and reports each crash on a
 * background thread. It then waits, passes the crash to whichever handler was installed before,
 * and ends the process. init must run before a crash so that the context and the previous handler
 * are set.
 */
package com.alnonia.mobiledissector.util;

import android.content.Context;

import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.task.ExceptionReportTask;

public class  CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    public static final boolean DEBUG = true;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;

    private Context context;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }
    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获得默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//将CrashHandler设置为程序默认的ExceptionHandler
    }

    /** 当UncaughtException发生时会转入该函数来处理 */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try
        {
            if (ex != null) {
                // The report runs on a new thread, given the context, the crash message and the
                // throwable.
                new Thread(new ExceptionReportTask(context, ex.getLocalizedMessage(),ex,0)).start();
            }

            try
            {
                // Gives the report thread up to 3 s, the same as the upload timeouts, before the
                // previous handler or this one kills the process.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                TrackerLog.error("GSTracker", e.getLocalizedMessage());
            }

            // The previous handler, if any, runs first. The process is then killed, and exit code
            // 10 is used if killProcess has not already ended it.
            if (defaultHandler != null)
                defaultHandler.uncaughtException(thread, ex);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            // Any exception in this sequence is reported synchronously through ExceptionReporter.
            reportError(e);
        }
    }

    /**
     * Always returns true; a null throwable is ignored.
     */
    private boolean reportError(Throwable e)
    {
        if (e != null) {
            ExceptionReporter er = new ExceptionReporter(this.context);
            er.report(e.getLocalizedMessage(),"ERROR",e,this.context);
        }
        return true;
    }

}
