package app.skin;

import app.core.ObservableValue;
import app.login.HttpRequest;

import com.badlogic.gdx.Gdx;

class AchTopErrorHandler implements HttpRequest.ErrorListener {
    final StatisticsApi owner; final int attempt; final ObservableValue result; final int start; final int length;
    AchTopErrorHandler(StatisticsApi owner, int attempt, ObservableValue result, int start, int length) {
        this.owner = owner; this.attempt = attempt; this.result = result; this.start = start; this.length = length;
    }
    @Override public void onError(Throwable error) {
        Gdx.app.d("getAchTop", "Update error 1");
        owner.retryWithBackoff("getAchTop", attempt, result, () -> owner.fetchAchTop(start, length, result, attempt + 1));
    }
}
