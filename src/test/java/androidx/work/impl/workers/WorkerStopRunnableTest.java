/*
 * Checks how WorkerStopRunnable settles a ConstraintTrackingWorker's own future. With constraints
 * unmet it sets retry itself; otherwise it passes on whatever the inner future completes with
 * later. Robolectric provides the Application that the worker needs.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkerStopRunnableTest {
    private static ConstraintTrackingWorker worker() {
        // Runnable::run is a direct executor, so submitted tasks run at once on the calling
        // thread.
        return new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
    }

    @Test
    public void retriesWhenConstraintsAreUnmetElseHandsOnTheInnerFuture() throws Exception {
        ConstraintTrackingWorker unmet = worker();
        unmet.mAreConstraintsUnmet = true;
        new WorkerStopRunnable(unmet, SettableFuture.<Result>create()).run();
        assertEquals(Result.retry(), unmet.mFuture.get());

        ConstraintTrackingWorker met = worker();
        SettableFuture<Result> inner = SettableFuture.create();
        new WorkerStopRunnable(met, inner).run();
        // The inner future is completed only after run, so success here shows the result is
        // forwarded when it arrives.
        inner.set(Result.success());
        assertEquals(Result.success(), met.mFuture.get());
    }
}
