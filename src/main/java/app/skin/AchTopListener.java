package app.skin;

import app.core.ObservableValue;
import app.login.HttpRequest;

import com.badlogic.gdx.Gdx;

class AchTopListener implements HttpRequest.ResponseInterceptor {
    final StatisticsApi owner; final ObservableValue result; final int attempt; final int start; final int length;
    AchTopListener(StatisticsApi owner, ObservableValue result, int attempt, int start, int length) {
        this.owner = owner; this.result = result; this.attempt = attempt; this.start = start; this.length = length;
    }
    @Override public boolean onResponse(String data) {
        if (!owner.parseAchTop(data, result)) {
            Gdx.app.e("getAchTop", "unusable answer: " + StatisticsApi.truncateForLog(data));
            owner.retryWithBackoff("getAchTop", attempt, result, new AchTopRetry(this));
        }
        return true;
    }
}
