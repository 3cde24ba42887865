/*
 * Read-only view that adds a reason string to a message.
 */
package app.http;

public interface HasReason extends HttpMessage {
  String getReason();
}
