/*
 * Declares an abstract result holder typed by Result, plus a no-argument completion callback.
 */
package api.result;

public abstract class PendingResult<R extends Result> {
    public interface Callback {
        void onComplete();
    }
}
