package com.alnonia.mobiledissector.task;

import android.content.Context;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.upload.ExceptionReporter;

/**
 * Reports one exception on its own thread. level indexes the levels in the order Constants
 * lists them: 0 FATAL (an uncaught crash), 1 ERROR, 2 WARNING, 3 DEBUG.
 */
public class ExceptionReportTask implements Runnable {
	private static final String[] LEVELS = {Constants.LEVEL_FATAL, Constants.LEVEL_ERROR,
			Constants.LEVEL_WARNING, Constants.LEVEL_DEBUG};

	private Context context;
	private String message;
	private Throwable ex;
	private int level;

	public ExceptionReportTask(Context context, String message, Throwable ex, int level) {
		this.context = context;
		this.message = message;
		this.ex = ex;
		this.level = level;
	}

	@Override
	public void run() {
		new ExceptionReporter(context).report(message, LEVELS[level], ex, context);
	}
}
