/*
 * Handles a transport error on a single-achievement-top request by logging it, then gives
 * retryWithBackoff a retry that repeats the same fetch with the attempt count raised by one.
 */
package app.skin;

import app.core.ObservableValue;
import app.login.HttpRequest;

import com.badlogic.gdx.Gdx;

class SingleAchTopErrorHandler implements HttpRequest.ErrorListener {
    final StatisticsApi owner; final int attempt; final ObservableValue result; final int start; final int length; final int id;
    SingleAchTopErrorHandler(StatisticsApi owner, int attempt, ObservableValue result, int start, int length, int id) {
        this.owner = owner; this.attempt = attempt; this.result = result; this.start = start; this.length = length; this.id = id;
    }
    @Override public void onError(Throwable error) {
        Gdx.app.d("getSingleAchTop", "Update error 1");
        // The retry reuses start, length, id and result, so only the attempt number changes
        // between tries.
        owner.retryWithBackoff("getSingleAchTop", attempt, result, () -> owner.fetchSingleAchTop(start, length, id, result, attempt + 1));
    }
}
