package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Finishes a stop request for the worker, either calling setFutureRetry() on it or handing the
 * completer on to its mFuture field.
 */
public final class WorkerStopRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture completer;

    public WorkerStopRunnable(final ConstraintTrackingWorker worker, final ListenableFuture completer) {
        super();
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public final void run() {
        final ConstraintTrackingWorker w = this.worker;
        final ListenableFuture future = this.completer;
        // The check of mAreConstraintsUnmet and the action taken on it run under w.mLock, so it cannot
        // change between them.
        synchronized (w.mLock) {
            if (w.mAreConstraintsUnmet) {
                w.setFutureRetry();
            } else {
                w.mFuture.setFuture(future);
            }
        }
    }
}
