/*
 * Holds a settable status and reason; reason starts null and setReason accepts null, so getReason
 * may return null.
 */
package app.http;

public class HttpResponse extends AbstractHttpMessage implements ResponseSetter {
  private short status;


  private String reason;


  public String getReason() {
    return this.reason;
  }


  public void setStatus(short status) {
    this.status = status;
  }


  public void setReason(String reason) {
    this.reason = reason;
  }
}
