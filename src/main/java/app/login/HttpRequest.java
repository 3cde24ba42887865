/*
 * Builds one HTTP request and sends it through HostResolver. The body is either a url-encoded form
 * or a multipart form, and the multipart form can carry a skin image part. The success callback
 * decodes the body, for example by gzip. It turns some 503 pages into readable messages and throws
 * on failing statuses. Otherwise it hands the text to the response handler and, when the handler
 * accepts it, marks FormobileTracker and the finish listener. The failure callback may retry a
 * mob22 url on another host, or it reports the error. The volatile sending flag blocks overlapping
 * sends, and each final outcome runs the destroyer. Setters must be called before send().
 */
package app.login;

import app.core.AppController;
import app.core.Platform;
import app.core.StringCodec;
import app.locale.LocalizedText;
import z1.g_2;
import h1.Gdx;
import h1.p_2;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import m1.a_2;
import n1.Pixmap;
import n1.PixmapIO;
import n1.Texture;

public final class HttpRequest {
    /**
     * 15000 when one of the shorter constructors is used.
     */
    private final int timeoutMs;
    private final String url;

    private final String host;
    private final boolean gzipEnabled;
    private final Map params;
    private Texture skin;
    private String testSkin;
    private boolean multipart;
    /**
     * Runs once per final outcome (success, response error or network failure), but not when a
     * failure turns into a retry.
     */
    private Destroyable destroyer;
    private ErrorListener errorListener;
    private ResponseInterceptor responseHandler;

    private FinishListener finishListener;
    /**
     * Only matters for urls that HostResolver.isMob22Host accepts.
     */
    private boolean retryOnFail = true;
    private boolean rawResponse;
    /**
     * Taken from ProxyManager.current() at construction and passed back to
     * ProxyManager.recordFailure on network failure.
     */
    private final String requestId;



    /**
     * While true, send() returns at once; it is cleared on each final path and just before a
     * retry.
     */
    private volatile boolean sending;
    /**
     * Set by the failure callback to an alternative url; once set, every later send() targets it
     * instead of url.
     */
    private volatile String retryUrl;
    /**
     * Hosts that already failed for this request, created on first failure and kept across retries
     * so pickAlternative can skip them.
     */
    private Set failedUrls;

    public HttpRequest(String host, String url) {
        this(host, url, (Map) null);
    }

    public HttpRequest(String host, String url, boolean gzipEnabled) {
        this(host, url, (Map) null, gzipEnabled);
    }

    public HttpRequest(String host, String url, Map params) {
        this(host, url, params, false);
    }

    public HttpRequest(String host, String url, Map params, boolean gzipEnabled) {
        this(host, url, params, gzipEnabled, 15000);
    }

    public HttpRequest(String host, String url, Map params, boolean gzipEnabled,
                       int connectionTimeout) {
        this.host = host;
        this.url = url;
        this.params = params;
        this.gzipEnabled = gzipEnabled;
        this.timeoutMs = connectionTimeout;
        this.requestId = ProxyManager.current();
    }

    /**
     * The same boundary goes in the Content-Type header and in every delimiter line; the body ends
     * with DASHES+BOUNDARY+DASHES+CRLF.
     */
    final String BOUNDARY = "***sukasuka39***";
    final String CRLF = "\r\n";
    final String DASHES = "--";
    final String SKIN_FILE_NAME = "skin.png";

    /**
     * Writes its own leading delimiter, then a Content-Disposition header whose name is login; a
     * non-null skinFileName adds the filename, an image/png Content-Type and the file content read
     * from disk.
     */
    private String buildFilePart(String login, String skinFileName) {
        StringBuilder sb = new StringBuilder();
        login = encodeValue(login);
        skinFileName = encodeValue(skinFileName);
        sb.append(DASHES + BOUNDARY + CRLF);
        sb.append("Content-Disposition: form-data; name=\"" + login + "\"");
        if(skinFileName != null) {
            sb.append(";filename=\"" + skinFileName + "\"");
        }
        sb.append(CRLF);

        if(skinFileName != null) {
            sb.append("Content-Type: image/png"+CRLF);
        }

        sb.append(CRLF);

        if(skinFileName != null) {
            if(!skin.S().f()){
                skin.S().e();
            }

            Pixmap pixmap = skin.S().g();
            // With testSkin set, its text must parse as an int skin number, or parseInt throws
            // NumberFormatException.
            if(testSkin != null){
                pixmap = AppController.getSkinManager().getSkin(Integer.parseInt(testSkin)).getTexture().S().g();
                AppController.getSettings().getFiles().a("engine/testskins/"+testSkin+".png");
            }

            // The file is SKIN_FILE_NAME normally and engine/testskins/<testSkin>.png for a test
            // skin.
            a_2 file = AppController.getSettings().getFiles().a(SKIN_FILE_NAME);

            if(testSkin != null){
                file  = AppController.getSettings().getFiles().a("engine/testskins/"+testSkin+".png");
            }

            // Only the normal case calls PixmapIO.b with the pixmap and later file.e(); a test
            // skin file is read as it is.
            if(testSkin == null){
                PixmapIO.b(file,pixmap);
            }
            // The part body is whatever g_2.d returns for the file's A() value.
            sb.append(g_2.d(file.A()));

            sb.append(CRLF);

            if(testSkin == null) {
                file.e();
            }
        }
        return sb.toString();
    }

    /**
     * Holds no delimiter; callers add DASHES+BOUNDARY+CRLF first. A null value leaves only the
     * header and the blank line.
     */
    private String buildFieldPart(String key, String value) {
        StringBuilder sb = new StringBuilder();
        key = encodeValue(key);
        value = encodeValue(value);

        sb.append("Content-Disposition: form-data; name=\"" + key + "\""+CRLF); // parameter name
        sb.append(CRLF);
        if(value != null) {
            sb.append(value);
            sb.append(CRLF);
        }

        return sb.toString();
    }

    /**
     * Returns its input unchanged, so keys and values go into both body forms verbatim.
     */
    private String encodeValue(String value) {
        return value;
    }

    public void setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
    }

    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }

    public ResponseInterceptor getResponseHandler() {
        return responseHandler;
    }

    /**
     * Each body branch reads params as it is at call time; configure the multipart, skin,
     * listeners and other flags beforehand.
     */
    public void send() {
            if (sending) return;
            sending = true;
            // Called for every url; the tracker ignores urls without the formobile marker.
            FormobileTracker.markStarted(url);
            String targetUrl = retryUrl != null? retryUrl : url;

            t1.a_2 requestBuilder = new t1.a_2()
                                      .e()
                                      .d(host)
                                      .g(targetUrl)
                                      .f(timeoutMs);
            // The gzip header and gzip decoding of the reply both depend on gzipEnabled.
            if (gzipEnabled) requestBuilder.c("Accept-Encoding", "gzip");

        if(params!=null) {
            // Keys and values are cast to String, so any other type throws ClassCastException
            // here.
            if (multipart) {
                requestBuilder.c("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();

                    stringBuilder.append(DASHES+BOUNDARY+CRLF)
                            .append(buildFieldPart((String) entry.getKey(), (String) entry.getValue()));
                }
                stringBuilder.append(DASHES+BOUNDARY+DASHES+CRLF);

                requestBuilder.b(stringBuilder.toString());
            }else {
                // Joins pairs with "=" and "&" in the map's iteration order; for example {a=1,
                // b=2} can give "a=1&b=2".
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<Map.Entry<String,String>> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String,String> entry = iter.next();
                    stringBuilder.append(encodeValue(entry.getKey())).append("=").append(encodeValue(entry.getValue()));
                    stringBuilder.append("&");
                }
                // Drops the trailing "&"; an empty map gives an empty body.
                if(stringBuilder.length() >0)
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);

                requestBuilder.b(stringBuilder.toString());
            }
        }

        // Requires params to be non-null, since usebase64=1 is put into the caller's map before
        // the fields and the skin file part are written.
        if(skin != null) {
            requestBuilder.c("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

                params.put("usebase64", "1");

                StringBuilder stringBuilder = new StringBuilder();
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();

                    stringBuilder.append(DASHES+BOUNDARY+CRLF)
                    .append(buildFieldPart((String) entry.getKey(), (String) entry.getValue()));
                }

                stringBuilder.append(buildFilePart("skin", SKIN_FILE_NAME));
                stringBuilder.append(DASHES+BOUNDARY+DASHES+CRLF);

                requestBuilder.b(stringBuilder.toString());
        }

        // Kept final so the failure callback can ask it for the url actually used.
        final p_2.a_2 httpCall = requestBuilder.a();

        p_2.c_2 httpCallback = new p_2.c_2() {
            @Override
            public void b(p_2.b_2 httpResponse) {
                // Any answer, even an error status, counts as reaching a host.
                HostResolver.resetFailures();
                try {
                    String resultAsString;
                    String contentEncoding = httpResponse.b("Content-Encoding");
                    // Decodes as gzip only when enabled and the header is exactly "gzip";
                    // otherwise the bytes are read as UTF-8.
                    if (gzipEnabled && contentEncoding != null && contentEncoding.equals("gzip")) {
                        resultAsString = StringCodec.decodeGzip(httpResponse.a());
                    } else {
                        resultAsString = new String(httpResponse.getResult(), "UTF-8");
                    }

                    boolean isCloudflareResponse = false;
                    boolean isSiteOfflineResponse = false;

                    // Only 503 replies are rewritten: a page containing "cloudflare", "Ray ID" and
                    // "Just a moment..." becomes the block message, and a page without
                    // "cloudflare" but with "Site off-line" becomes the overloaded message.
                    if (httpResponse.getStatus().a() == 503) {
                        if (resultAsString.contains("cloudflare")) {
                            if (resultAsString.contains("Ray ID") && resultAsString.contains("Just a moment...")) {
                                resultAsString = new String(
                                        "Your IP is blocked by CloudFlare.\n" +
                                                "Contact the game support with your IP address!\n\nsupport@mail.example"
                                );
                                isCloudflareResponse = true;
                            }
                        } else {
                            if (resultAsString.contains("Site off-line")) {
                                resultAsString = new String("Login server is overloaded");
                                isSiteOfflineResponse = true;
                            }
                        }
                    }

                    // Reduces to: not raw and (status outside 200–299 or a rewritten 503). For
                    // example 404 throws, a rewritten 503 throws, and with rawResponse even 500
                    // reaches the handler.
                    if (!rawResponse && (
                            (
                                    httpResponse.getStatus().a() / 100 != 2
                                    && (!isCloudflareResponse && !isSiteOfflineResponse)
                            )
                            ||
                            (
                                    isCloudflareResponse
                                    || isSiteOfflineResponse
                            )
                    )) {
                        // The rewritten messages leave out the url, so the error text is just
                        // status and message.
                        if (isCloudflareResponse || isSiteOfflineResponse) {
                            throw new Exception(
                                    "status: " + httpResponse.getStatus().a()
                                            + ", response: " + resultAsString
                            );
                        }
                        throw new Exception(
                                "url:" + url
                                        + ", status: " + httpResponse.getStatus().a()
                                        + ", response: " + resultAsString
                        );
                    }

                    // With no handler ok stays false, so neither the tracker nor finishListener is
                    // told of success.
                    boolean ok = false;

                    if (responseHandler != null) {
                        ok = responseHandler.onResponse(resultAsString);
                    }
                    if (ok) {
                        FormobileTracker.markCompleted(url);
                        if(finishListener !=null) {
                            finishListener.onFinish();
                        }
                    }
                } catch (Throwable throwable) {
                    try {
                        if (errorListener != null) {
                            errorListener.onError(throwable);
                        }
                        // Transfers cut short get a one-line message with the url instead of the
                        // full throwable.
                        if (isCutShort(throwable)) {
                            Gdx.app.e("HttpResponseHelper", "transfer cut short: " + url);
                        } else {
                            Gdx.app.f("HttpResponseHelper", "handleHttpResponse", throwable);
                        }
                    } finally {
                        if (destroyer != null) {
                            destroyer.destroy();
                        }
                        sending = false;
                    }
                    return;
                }

                if (destroyer != null) {
                    destroyer.destroy();
                }
                sending = false;
            }

            @Override
            public void a(Throwable e) {
                String failedUrl = httpCall.g() != null? httpCall.g() : url;
                // The mob22 test uses the original url, and the failed host is taken from the url
                // actually tried. Clearing sending lets the nested send() pass its guard, and it
                // builds a fresh call to alt.
                if (retryOnFail && HostResolver.isMob22Host(url)) {
                    if (failedUrls == null) failedUrls = new HashSet();
                    failedUrls.add(HostResolver.extractHost(failedUrl));
                    String alt = HostResolver.pickAlternative(url, failedUrl, failedUrls);
                    if (alt != null) {
                        Gdx.app.d("HttpResponseHelper", "no answer from "+HostResolver.extractHost(failedUrl)+" ("+e.getClass().getSimpleName()+"), repeating on "+HostResolver.extractHost(alt));
                        retryUrl = alt;
                        sending = false;
                        send();
                        return;
                    }
                }
                try {

                    // Keeps the first 28 characters for the log lines and for recordFailure.
                    String shortUrl = failedUrl.length() > 28 ? failedUrl.substring(0, 28) : failedUrl;
                    HostResolver.onHostUnreachable(failedUrl);
                    String throwableString = String.valueOf(e.getMessage());
                    // "No route to host" is wrapped in the localized NO_INTERNET message with the
                    // original as cause; the address-family message only switches the platform to
                    // prefer IPv4 and keeps the error.
                    if (throwableString.contains("No route to host")) {
                        e = new Throwable(LocalizedText.NO_INTERNET.localizedText(), e);
                    } else {
                        if (throwableString.contains("Address family not supported by protocol family")) {
                            Platform.preferIpv4();
                        }
                    }
                    if (errorListener != null) {
                        Gdx.app.c("HttpResponse", e.getClass().toString());
                        errorListener.onError(e);
                    }
                    // Re-read after the possible wrap, so a wrapped no-route error misses the
                    // filters below and is logged in full.
                    throwableString = String.valueOf(e.getMessage());
                    ProxyManager.recordFailure(requestId, shortUrl);
                    // Timeouts, refused connections and unknown hosts get a short message;
                    // anything else is logged with its throwable.
                    boolean shouldLog = true;
                    if (throwableString.contains("connect timed out")) {
                        Gdx.app.e("HttpResponseHelper", "connect timed out // " + shortUrl);
                        shouldLog = false;
                    }
                    if (throwableString.contains("Connection refused: connect")) {
                        Gdx.app.e("HttpResponseHelper", "Connection refused: connect // " + shortUrl);
                        shouldLog = false;
                    }
                    if (e.toString().contains("UnknownHostException")) {
                        Gdx.app.e("HttpResponseHelper", "Unknown Host // " + shortUrl);
                        shouldLog = false;
                    }
                    if (shouldLog) {
                        Gdx.app.f("HttpResponseHelper", "failed // " + shortUrl, e);
                    }
                } finally {

                    if (destroyer != null) {
                        destroyer.destroy();
                    }
                    sending = false;
                }
            }
        };

            try {
                // Only exceptions thrown while dispatching are caught here; results arrive through
                // httpCallback.
                HostResolver.sendRequest(httpCall, httpCallback);
            }  catch (Exception e) {
                Gdx.app.f("ConnectionListener", "sendHttpRequest", e);
            }
        }

    /**
     * Example: EOFException gives true, an IOException "Connection reset by peer" gives true, and
     * a non-IO exception gives false.
     */
    private static boolean isCutShort(Throwable t) {
        if (!(t instanceof IOException)) return false;
        if (t instanceof EOFException) return true;
        String msg = t.getMessage();
        return msg != null
                && (msg.contains("Premature EOF")
                || msg.contains("Unexpected end of ZLIB input stream")
                || msg.contains("Connection reset"));
    }

    /**
     * A non-null skin makes send() write a multipart body with the skin file part.
     */
    public void setSkin(Texture skin) {
        this.skin = skin;
    }

    public void setTestSkin(String name) {
        this.testSkin = name;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setDestroyer(Destroyable destroyer) {
        this.destroyer = destroyer;
    }

    /**
     * Same as setDestroyer.
     */
    public void setDestroyListener(Destroyable destroyer) {
        setDestroyer(destroyer);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setResponseHandler(ResponseInterceptor responseHandler) {
        this.responseHandler = responseHandler;
    }

    /**
     * Same as setResponseHandler.
     */
    public void setResponseInterceptor(ResponseInterceptor responseHandler) {
        setResponseHandler(responseHandler);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }


    /**
     * Called after each final outcome of a send, whether success or error.
     */
    public  interface Destroyable {
        void destroy();
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Returning true marks the request as successful for the tracker and the finish listener.
     */
    public interface ResponseInterceptor {
        boolean onResponse(String result);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }
}
