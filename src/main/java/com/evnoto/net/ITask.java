package com.evnoto.net;

/**
 * A piece of work that a worker thread runs and that reports to its listeners.
 */
public interface ITask extends Runnable {
}
