/*
 * Runs TimerTasks at a fixed rate, with times in milliseconds, on one scheduler thread that cancel
 * stops.
 */
package com.jalrirex.util.timer;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于单线程 ScheduledExecutorService 的简单定时器
 */
public class TimerScheduler {
	ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
	public void cancel() {
		if(executor != null && !executor.isShutdown()) {
			// After shutdown, periodic tasks stop, and a later schedule call is rejected with an
			// exception.
			executor.shutdown();
		}
	}
	public void schedule(TimerTask timerTask, long delay, long period) {
		if(executor != null) {
			executor.scheduleAtFixedRate(timerTask, delay, period, TimeUnit.MILLISECONDS);
		}
	}
}
