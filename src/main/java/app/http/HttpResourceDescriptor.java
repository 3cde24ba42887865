/*
 * Message whose descriptor defaults to "*" and whose setter rejects null, so getDescriptor never
 * returns null.
 */
package app.http;

public class HttpResourceDescriptor extends AbstractHttpMessage implements MutableDescriptor {

  private String descriptor = "*";


  public String getDescriptor() {
    return this.descriptor;
  }

  public void setDescriptor(String descriptor) {
    if (descriptor == null) {
      throw new IllegalArgumentException("http resource descriptor must not be null");
    }
    this.descriptor = descriptor;
  }
}
