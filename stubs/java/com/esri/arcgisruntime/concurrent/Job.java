// Stand-in for ArcGIS Runtime's Job (the SDK is not served): a server-side task's progress and end.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.List;

public abstract class Job {
    public enum Status { NOT_STARTED, STARTED, SUCCEEDED, FAILED }

    private final List<Runnable> progressListeners = new ArrayList<>();
    private final List<Runnable> doneListeners = new ArrayList<>();
    private Status status = Status.NOT_STARTED;
    private int progress;
    private ArcGISRuntimeException error;

    /** Runs the job; it ends in SUCCEEDED, or FAILED with the error that [run] throws. */
    public boolean start() {
        // Runs the whole job on the calling thread before start returns, whereas the SDK's Job
        // runs in the background and reports through its listeners later.
        status = Status.STARTED;
        try {
            run();
            progress = 100;
            status = Status.SUCCEEDED;
        } catch (ArcGISRuntimeException e) {
            error = e;
            status = Status.FAILED;
        }
        for (Runnable listener : progressListeners) {
            listener.run();
        }
        for (Runnable listener : doneListeners) {
            listener.run();
        }
        return true;
    }

    protected abstract void run();

    public int getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }

    public ArcGISRuntimeException getError() {
        return error;
    }

    public void addProgressChangedListener(Runnable listener) {
        progressListeners.add(listener);
    }

    /** Runs the listener when the job ends, at once if it has. */
    public void addJobDoneListener(Runnable listener) {
        if (status == Status.SUCCEEDED || status == Status.FAILED) {
            listener.run();
        } else {
            doneListeners.add(listener);
        }
    }
}
