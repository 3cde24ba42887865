// Stand-in for OneSignal's ContinueResult (com.onesignal): the outcome handed to a Continue callback.
package com.onesignal;

public final class ContinueResult {
    private final boolean success;
    private final Object data;
    private final Throwable throwable;

    ContinueResult(boolean success, Object data, Throwable throwable) {
        this.success = success;
        this.data = data;
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
