package com.alnonia.mobiledissector.util;

import java.util.concurrent.Semaphore;

/**
 * Lets one tracker task at a time work on the cache, whose entries are read, changed and written
 * back as whole strings.
 */
public class ThreadLimiter {
	private static final Semaphore permits = new Semaphore(1);

	public static void acquire() {
		permits.acquireUninterruptibly();
	}

	public static void release() {
		permits.release();
	}
}
