/*
 * Wraps a provider so that its first result is kept and returned by every later get. After one
 * successful call the wrapped provider is dropped and never called again.
 */
package scoping;

import dagger.internal.Preconditions;

/**
 * Memoizes the value of another provider using thread-safe double-check locking.
 */
public final class SingletonProvider implements javax.inject.Provider {
    /**
     * A private sentinel, rather than null, marks a value not yet computed, so a delegate that
     * returns null is still cached.
     */
    private static final Object UNSET = new Object();

    private volatile javax.inject.Provider delegate;
    private volatile Object instance = UNSET;

    private SingletonProvider(final javax.inject.Provider delegate) {
        this.delegate = delegate;
    }

    public static javax.inject.Provider wrap(final javax.inject.Provider delegate) {
        Preconditions.checkNotNull(delegate);

        // A provider that is already wrapped comes back unchanged, so wrapping it twice adds no
        // second layer.
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }

        return new SingletonProvider(delegate);
    }

    private static Object checkRecursiveResult(final Object cachedInstance, final Object result) {
        // Reached when the delegate's get called back into this same provider, which the reentrant
        // lock allows, and that inner call had already stored a value. The same object passes; a
        // different one throws.
        if (cachedInstance != UNSET && cachedInstance != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + cachedInstance + " & " + result + ". This is likely "
                    + "due to a circular dependency.");
        }

        return result;
    }

    @Override
    public Object get() {
        // Double-check idiom for lazy initialization of instance fields
        Object result = instance;
        // Fast path: once a value is stored, reads skip the lock.
        if (result == UNSET) {
            synchronized (this) {
                // Checked again under the lock, because another thread may have stored the value
                // while this one waited.
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = checkRecursiveResult(instance, result);
                    // release reference to delegate object
                    delegate = null;
                }
            }
        }
        return result;
    }
}
