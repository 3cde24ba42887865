// Stand-in for libGDX's Net (com.badlogic.gdx.Net) with HttpRequest a_2, HttpResponse b_2, HttpResponseListener c_2, under the obfuscated name h1.p_2.
package h1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HTTP through the JDK on a background thread; opening a URL only logs it. */
public class p_2 {
    /** sendHttpRequest: runs the request on its own thread and calls the listener there */
    public void a(final a_2 request, final c_2 listener) {
        Thread t = new Thread(() -> {
            b_2 response;
            try {
                response = execute(request);
            } catch (Throwable e) {
                if (listener != null) listener.a(e);
                return;
            }
            if (listener != null) listener.b(response);
        }, "http-" + request.url);
        t.setDaemon(true);
        t.start();
    }

    private static b_2 execute(a_2 request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        c.setRequestMethod(request.method);
        c.setInstanceFollowRedirects(true);
        c.setConnectTimeout(request.timeout);
        c.setReadTimeout(request.timeout);
        for (Map.Entry<String, String> h : request.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        if (request.content != null && !"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.content.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                try (InputStream s = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = s.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                    body = buf.toByteArray();
                }
            }
            return new b_2(status, c.getHeaderFields(), body);
        } finally {
            c.disconnect();
        }
    }

    /** openURI: there is no browser here, so the URL is logged */
    public boolean b(String uri) {
        System.out.println("[Net] open URI: " + uri);
        return true;
    }

    public boolean openURI(String uri) { return b(uri); }

    public boolean openUrl(String uri) { return b(uri); }

    /** An HTTP request, as the request builder (t1.a_2) makes it. */
    public static class a_2 {
        String method = "GET";
        String url;
        int timeout;
        String content;
        final Map<String, String> headers = new LinkedHashMap<>();

        /** getUrl */
        public String g() { return url; }

        /** setUrl */
        public void l(String url) { this.url = url; }

        public void setMethod(String method) { this.method = method; }

        public void setTimeOut(int millis) { this.timeout = millis; }

        public void setHeader(String name, String value) { headers.put(name, value); }

        public void setContent(String content) { this.content = content; }
    }

    /** An HTTP response, its body read in full. */
    public static class b_2 {
        private final HttpStatus status;
        private final Map<String, List<String>> headers;
        private final byte[] body;

        b_2(int status, Map<String, List<String>> headers, byte[] body) {
            this.status = new HttpStatus(status);
            this.headers = headers;
            this.body = body;
        }

        public HttpStatus getStatus() { return status; }

        public byte[] getResult() { return body; }

        /** the result as a UTF-8 string */
        public String c() { return new String(body, StandardCharsets.UTF_8); }

        /** the raw result as a stream */
        public InputStream a() { return new ByteArrayInputStream(body); }

        /** getHeader(name), case-insensitive */
        public String b(String name) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) return h.getValue().get(0);
            }
            return null;
        }
    }

    /** An HTTP status code. */
    public static class HttpStatus {
        private final int code;

        public HttpStatus(int code) { this.code = code; }

        /** getStatusCode */
        public int a() { return code; }
    }

    /** HttpResponseListener: b handleHttpResponse, a failed; called on the request's thread. */
    public interface c_2 {
        void b(b_2 response);

        void a(Throwable t);
    }
}
