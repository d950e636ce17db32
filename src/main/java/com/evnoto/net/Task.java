package com.evnoto.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A task whose work is doWork; run() tells the listeners that it started, then that it succeeded
 * with the work's results or failed with the exception.
 */
public abstract class Task implements ITask {
    private final List<ITaskListener<ITask>> listeners = new ArrayList<>();
    private volatile boolean canceled;

    public void addListener(ITaskListener<ITask> listener) {
        listeners.add(listener);
    }

    public void cancel() {
        canceled = true;
    }

    protected boolean isCanceled() {
        return canceled;
    }

    /** The work; its return value is handed to onSuccess. */
    protected abstract Object[] doWork() throws Exception;

    @Override
    public void run() {
        for (ITaskListener<ITask> l : listeners) l.onStarted(this, null);
        try {
            Object[] result = doWork();
            if (canceled) {
                for (ITaskListener<ITask> l : listeners) l.onCanceled(this, null);
            } else {
                for (ITaskListener<ITask> l : listeners) l.onSuccess(this, result);
            }
        } catch (Exception e) {
            for (ITaskListener<ITask> l : listeners) l.onFail(this, new Object[]{e});
        }
    }
}
