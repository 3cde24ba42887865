/*
 * Read-only view that adds a resource descriptor string to a message.
 */
package app.http;

public interface HasDescriptor extends HttpMessage {
  String getDescriptor();
}
