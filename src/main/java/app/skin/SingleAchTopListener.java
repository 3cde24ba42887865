/*
 * Receives a single-achievement-top reply and hands it to parseAchTop, which sets result. When
 * parsing returns false, it logs a shortened copy of the reply and schedules the same fetch again
 * through retryWithBackoff, with the attempt count raised by one.
 */
package app.skin;

import app.core.ObservableValue;
import app.login.HttpRequest;

import com.badlogic.gdx.Gdx;

class SingleAchTopListener implements HttpRequest.ResponseInterceptor {
    final StatisticsApi owner; final ObservableValue result; final int attempt; final int start; final int length; final int id;
    SingleAchTopListener(StatisticsApi owner, ObservableValue result, int attempt, int start, int length, int id) {
        this.owner = owner; this.result = result; this.attempt = attempt; this.start = start; this.length = length; this.id = id;
    }
    @Override public boolean onResponse(String data) {
        if (!owner.parseAchTop(data, result)) {
            Gdx.app.e("getSingleAchTop", "unusable answer: " + StatisticsApi.truncateForLog(data));
            owner.retryWithBackoff("getSingleAchTop", attempt, result, () -> owner.fetchSingleAchTop(start, length, id, result, attempt + 1));
        }
        return true;
    }
}
