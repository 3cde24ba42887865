/*
 * Writable message whose status code and reason can be set; HttpResponse implements it.
 */
package app.http;

public interface ResponseSetter extends WritableMessage, HasReason {
  void setStatus(short status);

  void setReason(String reason);
}
