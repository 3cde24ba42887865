/*
 * Registered under ExceptionHandler.KEY, it receives uncaught exceptions and passes each one to
 * the object that Thread's static getUncaughtExceptionPreHandler returns, if that object is an
 * UncaughtExceptionHandler. The reflective lookup stores its result, a Method or null, in the
 * volatile preHandler field, so later calls reuse it. On any other API level the call returns at
 * once.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import tasks.ExceptionHandler;

import context.ExecutionContext;
import context.HandlerBase;

/** Passes uncaught exceptions to the platform's pre-handler on API levels 26 and 27. */
public final class ThreadExceptionHandler extends HandlerBase implements ExceptionHandler {
    // Holds this until the lookup has run, then the found method or null.
    private volatile Object preHandler = this;

    public ThreadExceptionHandler() {
        super(ExceptionHandler.KEY);
    }

    @Override public void handleUncaught(ExecutionContext context, Throwable throwable)
        throws IllegalAccessException, InvocationTargetException {
        // O is 26 and P is 28, so only 26 and 27 pass.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
            return;
        }
        Method preHandlerMethod = findPreHandler();
        // The method is static, so invoke gets a null receiver, and the null argument array means
        // no arguments; its reflection exceptions go to the caller.
        Object localPreHandler = preHandlerMethod != null ?
            preHandlerMethod.invoke(null, null) : null;
        // Anything other than an UncaughtExceptionHandler, including null, is ignored.
        Thread.UncaughtExceptionHandler winner = localPreHandler instanceof Thread.UncaughtExceptionHandler ?
            (Thread.UncaughtExceptionHandler)localPreHandler : null;
        if (winner != null) {
            winner.uncaughtException(Thread.currentThread(), throwable);
        }
    }

    private Method findPreHandler() {
        Object current = preHandler;
        if (current != this) {
            return (Method)current;
        }

        Method result;
        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // The method is kept only when both PUBLIC and STATIC are set; otherwise null is
            // cached.
            result = (method.getModifiers() & (Modifier.PUBLIC | Modifier.STATIC)) == (Modifier.PUBLIC | Modifier.STATIC) ?
                method : null;
        } catch (Throwable t) {
            // Any failure, such as the method being absent, caches null, so the lookup is not
            // tried again.
            result = null;
        }
        preHandler = result;
        return result;
    }
}
