/*
 * Provides object pools that reuse instances and fall back to a factory when none is free. create
 * wraps a fixed-size SimplePool in a FactoryPool with a no-op resetter. acquire clears the
 * released flag on a Poolable, while release sets it, runs the resetter, then offers the instance
 * back.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class Pools {
    /**
     * Shared no-op resetter, cast to any element type in create.
     */
    public static final Resetter<Object> EMPTY_RESETTER;
    
    static {
        EMPTY_RESETTER = new Resetter<Object>() {
            @Override
            public void reset(Object o) {
            }
        };
    }

    public interface Poolable {
        ReleaseState getState();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * A Poolable must return a ReleaseState.Default from getState, or the casts in acquire and
     * release throw ClassCastException.
     */
    public static final class FactoryPool<T>
            implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Acquires an instance from the pool, creating one if the pool is empty.
        @Override
        public final T acquire() {
            T t = this.pool.acquire();
            if (t == null) {
                t = this.factory.create();
                // The string is only built when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder message = new StringBuilder("Created new ");
                    message.append(t.getClass());
                    Log.v("FactoryPools", message.toString());
                }
            }
            if (t instanceof Poolable) {
                ((ReleaseState.Default) ((Poolable) t).getState()).released = false;
            }
            return t;
        }

        // Releases an instance back to the pool.
        @Override
        public final boolean release(T t) {
            if (t instanceof Poolable) {
                ((ReleaseState.Default) ((Poolable) t).getState()).released = true;
            }
            this.resetter.reset(t);
            // Reset runs before the offer, so even an instance the pool refuses has been reset;
            // SimplePool returns false when it is full.
            return this.pool.release(t);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> create(int maxPoolSize, Factory<T> factory) {
        // SimplePool rejects a maxPoolSize of zero or less with IllegalArgumentException.
        return new FactoryPool<T>(new SimplePool<T>(maxPoolSize), factory, (Resetter) EMPTY_RESETTER);
    }
}
