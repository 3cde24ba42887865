// Stand-in for OneSignal's Continue (com.onesignal): wraps a callback that receives the result of an asynchronous call.
package com.onesignal;

import java.util.function.Consumer;

public final class Continue {
    private final Consumer<ContinueResult> onFinished;

    private Continue(Consumer<ContinueResult> onFinished) {
        this.onFinished = onFinished;
    }

    public static Continue with(Consumer<ContinueResult> onFinished) {
        return new Continue(onFinished);
    }

    void resume(ContinueResult result) {
        onFinished.accept(result);
    }
}
