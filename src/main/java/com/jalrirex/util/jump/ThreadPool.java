/*
 * Submits Runnables to one shared fixed-size pool, created the first time execute2 is called.
 */
package com.jalrirex.util.jump;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {

	/**
	 * volatile makes the fully built pool visible to threads that skip the lock.
	 */
	private static volatile ExecutorService pool;

	/**
	 *获取线程池，线程数：Cpu核心数<br/>
	 *如果取不到Cpu核心数,默认线程数为2
	 */
	private static Executor getExecutor() {
		if (pool == null) {
			synchronized (ThreadPool.class) {
				// This second check under the lock stops two racing first callers from each
				// creating a pool.
				if (pool == null)
					pool = Executors.newFixedThreadPool(Runtime.getRuntime()
							.availableProcessors() > 0 ? Runtime.getRuntime()
							.availableProcessors() : 2);
			}
		}
		return pool;
	}

	/**
	 * 在线程池中执行Runnable
	 */
	public static void execute2(Runnable runnable) {
		getExecutor().execute(runnable);
	}
}
