package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Finishes a stop request for the worker, either calling setFutureRetry() on it or handing the
 * inner future on to its mFuture field.
 */
public final class WorkerStopRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture innerFuture;

    public WorkerStopRunnable(final ConstraintTrackingWorker worker, final ListenableFuture innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public final void run() {
        // The check of mAreConstraintsUnmet and the action taken on it run under worker.mLock, so it
        // cannot change between them.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(innerFuture);
            }
        }
    }
}
