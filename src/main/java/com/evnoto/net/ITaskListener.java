package com.evnoto.net;

/**
 * Hears a task start, be cancelled, fail or succeed. Called on the thread that runs the task.
 */
public interface ITaskListener<T extends ITask> {
    void onStarted(T task, Object attachment);

    void onCanceled(T task, Object attachment);

    void onFail(T task, Object[] result);

    void onSuccess(T task, Object[] result);
}
