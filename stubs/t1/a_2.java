// Stand-in for libGDX's HttpRequestBuilder (com.badlogic.gdx.net.HttpRequestBuilder), under its obfuscated name t1.a_2.
package t1;

import h1.p_2;

/** Builds an HTTP request step by step. */
public class a_2 {
    private p_2.a_2 request;

    /** newRequest */
    public a_2 e() {
        request = new p_2.a_2();
        return this;
    }

    /** method */
    public a_2 d(String method) {
        request.setMethod(method);
        return this;
    }

    /** url */
    public a_2 g(String url) {
        request.l(url);
        return this;
    }

    /** timeout in milliseconds */
    public a_2 f(int millis) {
        request.setTimeOut(millis);
        return this;
    }

    /** header */
    public a_2 c(String name, String value) {
        request.setHeader(name, value);
        return this;
    }

    /** content */
    public a_2 b(String content) {
        request.setContent(content);
        return this;
    }

    /** build: returns the request and starts over */
    public p_2.a_2 a() {
        p_2.a_2 r = request;
        request = null;
        return r;
    }
}
