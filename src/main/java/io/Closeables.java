package io;

import java.io.Closeable;

import v3.Throwables;

/**
 * Useful functions for dealing with {@link Closeable}s.
 */

public abstract class Closeables {
    /**
     * Closes the given {@link Closeable}. If {@code e} is null, any exception thrown by the close
     * operation is propagated. Otherwise that exception is added as a suppressed exception to
     * {@code e}. This method is intended to be called in the {@code finally} block of a
     * {@code try-finally} block.
     *
     * @param closeable The {@code Closeable} object to be closed, or null, in which case
     *     this method does nothing
     * @param e The exception to add the close exception to as a suppressed exception, or null
     */
    public static final void closeQuietly(Closeable closeable, Throwable e) {
        // With e null a close failure propagates unchecked. With e set, the failure becomes
        // suppressed on e and is not thrown, so e stays the primary exception.
        try {
            if (closeable != null) {
                if (e == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable closeError) {
                    Throwables.addSuppressed(e, closeError);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, which lets a checked exception
        // escape undeclared. The return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
