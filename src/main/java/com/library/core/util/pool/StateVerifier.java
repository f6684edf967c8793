package com.library.core.util.pool;

/**
 * Kept by each Poolable object: FactoryPools marks it recycled when the object goes back to its
 * pool and live again when the pool hands it out.
 */
public class StateVerifier {
    /**
     * Volatile so a flag set on one thread is seen at once by any other.
     */
    private volatile boolean isRecycled;

    void setRecycled(boolean isRecycled) {
        this.isRecycled = isRecycled;
    }
}
