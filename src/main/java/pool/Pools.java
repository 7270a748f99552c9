package pool;

import android.util.Log;

import k0.g_2;

/**
 * Object pools that create instances on demand and track a released flag on Poolable items.
 */
public final class Pools {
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

    public static final class FactoryPool<T>
            implements k0.e_2<T> {
        public final Factory<T> factory;
        public final k0.e_2<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(k0.e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Acquires an instance from the pool, creating one if the pool is empty.
        @Override
        public final T b() {
            // The backing pool returns null when it holds nothing, which is the signal to build a
            // fresh instance.
            Object t = this.pool.b();
            if (t == null) {
                t = this.factory.create();
                // Level 2 is VERBOSE, so the string is only built when verbose logging is on for
                // this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder b = android.support.v4.media.b_2.b("Created new ");
                    b.append(t.getClass());
                    Log.v("FactoryPools", b.toString());
                }
            }
            // The state is cast to ReleaseState.Default, so a Poolable with any other state type
            // throws ClassCastException here.
            if (t instanceof Poolable) {
                ((ReleaseState.Default) ((Poolable) t).getState()).released = false;
            }
            return (T) t;
        }

        // Releases an instance back to the pool.
        @Override
        public final boolean a(T t) {
            // The flag is set before reset and before the pool accepts the item, so it stays true
            // even when a full pool drops it.
            if (t instanceof Poolable) {
                ((ReleaseState.Default) ((Poolable) t).getState()).released = true;
            }
            this.resetter.reset(t);
            return this.pool.a(t);
        }
    }

    /**
     * The cast is harmless because the empty resetter never touches its argument.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> k0.e_2<T> create(int maxPoolSize, Factory<T> factory) {
        return new FactoryPool<T>(new g_2<T>(maxPoolSize), factory, (Resetter<T>) EMPTY_RESETTER);
    }
}
