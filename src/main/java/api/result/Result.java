package api.result;

import com.google.android.gms.common.api.Status;

/**
 * Bound for the value types used by PendingResult and ResultCallback.
 */
public interface Result {
    /**
     * Returns the {@link com.google.android.gms.common.api.Status} of this {@link Result}
     */
    Status getStatus();
}
