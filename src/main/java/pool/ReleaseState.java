/*
 * A pooled object's released flag, volatile so that every thread sees the latest value.
 */
package pool;

/**
 * Whether a Poolable instance is back in its pool.
 */
public abstract class ReleaseState {
    public static final class Default extends ReleaseState {
        public volatile boolean released;
    }
}
