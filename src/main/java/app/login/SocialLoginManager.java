/*
 * Runs a browser-based social login through a single shared instance. startLogin opens an auth
 * page tagged with a random session id, then polls the chosen endpoint, waiting two seconds
 * between polls. Polling stops on status 200, when the five-minute deadline passes, or on cancel.
 * attemptId is the shared guard: every start, cancel, success and failure increments it, and each
 * timer and HTTP callback stops once its captured id no longer matches. On success the credentials
 * go to the login screen and to one of two profile login methods on the main thread.
 */
package app.login;

import java.security.SecureRandom;
import java.util.Objects;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import com.badlogic.gdx.Gdx;
import z1.z_2;
import z1.a0_2;

public final class SocialLoginManager {
    /**
     * Five minutes in milliseconds, counted from startLogin.
     */
    private static final long TIMEOUT = 300000L;
    private static final String PROXY_REUS = "https://auth-ru.example/mobile_auth_donate.php";
    private static final String PROXY_DEFAULT = "https://auth.example/mobile_auth_donate.php";
    private static final SocialLoginManager instance = new SocialLoginManager();
    private volatile boolean inProgress;
    private volatile String provider = "vk";
    private volatile int attemptId;
    private volatile long deadline;

    private SocialLoginManager() {
    }

    public static SocialLoginManager getInstance() {
        return instance;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public String getProvider() {
        return this.provider;
    }

    public synchronized void startLogin(String prov) {
        // A second start while one is running is ignored, even for another provider.
        if (this.inProgress) {
            return;
        }
        this.inProgress = true;
        this.attemptId++;
        this.deadline = System.currentTimeMillis() + TIMEOUT;
        this.provider = prov;
        String proxy = this.selectDonateUrl();
        // Compared before resolveUrl replaces proxy, so the check sees the unresolved constant.
        boolean isReUrl = PROXY_REUS.equals(proxy);
        proxy = HostResolver.resolveUrl(proxy);
        String sid = this.generateSessionId();
        String hostPart = proxy.substring(8, proxy.indexOf(47, 8));
        Gdx.app.log("XsollaSocialLogin", "Starting social login via " + prov + " (" + hostPart + ")");
        String authUrl = proxy + "?go=" + prov + "&sid=" + sid + (isReUrl ? "&ret=ru" : "");
        Gdx.net.openUrl(authUrl);
        this.scheduleRetryPoll(this.attemptId, sid, proxy);
    }

    public synchronized void cancel() {
        if (!this.inProgress) {
            return;
        }
        // Bumping the id is what stops the pending timer; a request already in flight is not
        // aborted, but its callbacks return early.
        ++this.attemptId;
        this.inProgress = false;
        Gdx.app.log("XsollaSocialLogin", "Social login cancelled");
    }

    private void scheduleRetryPoll(final int attempt, final String pollId, final String proxyUrl) {
        ThreadUtil.runDelayedInThread(2000L, new Runnable(){

            @Override
            public void run() {
                if (attempt != SocialLoginManager.this.attemptId) {
                    return;
                }
                // The deadline is only checked when a timer fires, so expiry is noticed up to two
                // seconds late.
                if (System.currentTimeMillis() > SocialLoginManager.this.deadline) {
                    SocialLoginManager.this.failLogin(attempt, LocalizedText.SOCIAL_LOGIN_FAILED.localizedText());
                    return;
                }
                // A pending URI with the auth prefix is cleared; polling goes on regardless, since
                // the credentials come from the poll response.
                String token = AppController.getAccount() != null ? AppController.getAccount().getPendingUri() : null;
                if (token != null && token.startsWith("exampleapp://auth")) {
                    AppController.getAccount().setPendingUri("");
                }
                SocialLoginManager.this.pollAuthStatus(attempt, pollId, proxyUrl);
            }
        });
    }

    private void pollAuthStatus(final int attempt, final String pollId, final String proxyUrl) {
        HttpRequest req = new HttpRequest("GET", proxyUrl + "?poll=" + pollId);
        req.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String responseText) {
                if (attempt != SocialLoginManager.this.attemptId) {
                    return true;
                }
                a0_2 json = new z_2().parse(responseText);
                int status = json.getInt("status", 0);
                // Any other status, including a missing one read as 0, schedules another poll
                // after the two-second delay.
                if (status == 200) {
                    SocialLoginManager.this.completeLogin(attempt, json.getString("id", ""), json.getString("pass", ""));
                } else {
                    SocialLoginManager.this.scheduleRetryPoll(attempt, pollId, proxyUrl);
                }
                return true;
            }
        });
        req.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                if (attempt != SocialLoginManager.this.attemptId) {
                    return;
                }
                // Network errors are retried the same way, limited only by the deadline.
                SocialLoginManager.this.scheduleRetryPoll(attempt, pollId, proxyUrl);
            }
        });
        req.send();
    }

    private synchronized void completeLogin(final int attempt, final String id, final String pass) {
        if (attempt != this.attemptId) {
            return;
        }
        // The id is bumped before the credential check, so failLogin is passed the new id to get
        // past its own guard.
        ++this.attemptId;
        this.inProgress = false;
        if (id.length() == 0 || pass.length() == 0) {
            this.failLogin(this.attemptId, LocalizedText.SOCIAL_LOGIN_FAILED.localizedText());
            return;
        }
        Gdx.app.log("XsollaSocialLogin", "Social login succeeded, master id " + id);
        ThreadUtil.runOnMain(new Runnable(){

            @Override
            public void run() {
                if (AppController.getDialogs().getLoginScreen() != null) {
                    AppController.getDialogs().getLoginScreen().fillCredentials(id, pass);
                }
                // Which login method runs is decided when the task runs on the main thread.
                if (AppController.getSettings().isMordaLoginEnabled()) {
                    AppController.getProfile().loginMorda(id, pass, false);
                } else {
                    AppController.getProfile().login(id, pass, false);
                }
            }
        });
    }

    private synchronized void failLogin(int attempt, final String message) {
        if (attempt != this.attemptId) {
            return;
        }
        ++this.attemptId;
        this.inProgress = false;
        Gdx.app.log("XsollaSocialLogin", "Social login failed: " + message);
        ThreadUtil.runOnMain(new Runnable(){

            @Override
            public void run() {
                AppController.getDialogs().showMessage(message);
            }
        });
    }

    private String selectDonateUrl() {
        String server = AppController.getSettings().getServerRegion();
        boolean isRu = Objects.equals(server, "rus");
        // Region rus, ge or direct2 picks the regional endpoint; ProxyManager.current() then
        // overrides this, forcing the regional one for those same three values and the default one
        // for none.
        String url = isRu || Objects.equals(server, "ge") || Objects.equals(server, "direct2") ? PROXY_REUS : PROXY_DEFAULT;
        String override = ProxyManager.current();
        if (Objects.equals(override, "rus") || Objects.equals(override, "ge") || Objects.equals(override, "direct2")) {
            url = PROXY_REUS;
        }
        if (Objects.equals(override, "none")) {
            url = PROXY_DEFAULT;
        }
        return url;
    }

    private String generateSessionId() {
        SecureRandom rng = new SecureRandom();
        byte[] buf = new byte[16];
        rng.nextBytes(buf);
        StringBuilder sb = new StringBuilder(32);
        // 16 random bytes become 32 lowercase hex digits, high nibble first; for byte 0xA3, b >> 4
        // & 0xF is 10 and b & 0xF is 3, giving a3. The mask is needed because bytes are signed and
        // b >> 4 alone is negative there.
        for (int i = 0; i < 16; ++i) {
            byte b = buf[i];
            sb.append(Character.forDigit(b >> 4 & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
