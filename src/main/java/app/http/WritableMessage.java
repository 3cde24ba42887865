/*
 * Extends the read-only message contract with setting a single header value.
 */
package app.http;

public interface WritableMessage extends HttpMessage {
  void setHeader(String name, String value);
}
