/*
 * Wraps an Android support `Pools.Pool` so that `acquire` never comes back empty-handed: when the
 * underlying pool has nothing, a `Factory` builds a fresh object. Every public creator passes a
 * backing pool, a factory and a `Resetter` to `newPool`, which returns a `FactoryPool`. On
 * release, the `FactoryPool` marks `Poolable` objects as recycled, resets the object and then
 * hands it back to the backing pool. `acquire` clears that recycled flag again. List pools clear
 * each list on release, while `Poolable` pools use a resetter that does nothing.
 */
package com.library.core.util.pool;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared resetter whose `reset` ignores its argument; because it touches nothing,
     * `getNoOpResetter` can cast it to a `Resetter` of any type.
     */
    private static final Resetter<Object> noOpResetter = new Resetter() {
        public void reset(Object object) {
        }
    };

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Default list pool: it keeps up to 20 spare lists and locks its methods through
        // `SynchronizedPool`.
        return createSynchronizedListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createSynchronizedListPool(int maxPoolSize) {
        return newPool(new Pools.SynchronizedPool(maxPoolSize), new Factory<List<T>>() {
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            public void reset(List<T> list) {
                // Lists are emptied on release, so the next caller of `acquire` gets an empty
                // list, not leftovers from the previous user.
                list.clear();
            }
        });
    }

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> createPool(int maxPoolSize, Factory<T> factory) {
        // `SimplePool` does no locking; `createSynchronizedPool` is the variant for a pool shared
        // between threads.
        return createPoolWithDefaultResetter(new Pools.SimplePool(maxPoolSize), factory);
    }

    private static <T extends FactoryPools.Poolable> Pools.Pool<T> createPoolWithDefaultResetter(Pools.Pool<T> pool, FactoryPools.Factory<T> factory) {
        return newPool(pool, factory, getNoOpResetter());
    }

    private static <T> Pools.Pool<T> newPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
        return new FactoryPools.FactoryPool(pool, factory, resetter);
    }

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> createSynchronizedPool(int maxPoolSize, FactoryPools.Factory<T> factory) {
        return createPoolWithDefaultResetter(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // reuse a pooled instance, or create a new one when the pool is empty
            T object = this.pool.acquire();
            // An empty backing pool returns null, so `maxPoolSize` limits how many spare objects
            // are kept, not how many can exist.
            if (object == null) {
                object = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + object.getClass());
                }
            }

            // Clears the recycled flag so the object's `StateVerifier` treats it as live again
            // while the caller holds it.
            if (object instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) object).getStateVerifier().setRecycled(false);
            }

            return object;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getStateVerifier().setRecycled(true);
            }

            // The resetter runs before the object goes back to the pool, even when a full backing
            // pool then declines to keep it and `release` returns false.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }
}
