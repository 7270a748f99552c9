package worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Finishes a stop request for the worker, either calling b() on it or handing the completer on to
 * its r field.
 */
public final class WorkerStopRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final c6.a_2 completer;

    public WorkerStopRunnable(final ConstraintTrackingWorker worker, final c6.a_2 completer) {
        super();
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public final void run() {
        final ConstraintTrackingWorker w = this.worker;
        final c6.a_2 future = this.completer;
        // The check of q and the action taken on it run under w.p, so q cannot change between
        // them.
        synchronized (w.p) {
            if (w.q) {
                w.b();
            } else {
                w.r.m(future);
            }
        }
    }
}
