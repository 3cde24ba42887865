/*
 * Read-only access to header names, header values by name, and the body.
 */
package app.http;

import java.util.Iterator;

public interface HttpMessage {
  Iterator getHeaderNames();

  byte[] getBody();

  boolean hasHeader(String name);

  String getHeader(String name);


}
