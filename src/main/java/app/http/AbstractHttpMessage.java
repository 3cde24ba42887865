/*
 * Stores headers in a case-insensitive sorted map, so "Host" and "host" share one entry, and
 * getHeaderNames yields names in that order with no way to remove them.
 */
package app.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class AbstractHttpMessage implements WritableMessage {
  private byte[] body;

  private TreeMap<String, String> headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);

  public Iterator getHeaderNames() {
    return Collections.unmodifiableSet(headers.keySet()).iterator();
  }


  public void setHeader(String name, String value) {
    headers.put(name, value);
  }

  public byte[] getBody() {
    return body;
  }


  public boolean hasHeader(String name) {
    return headers.containsKey(name);
  }


  public String getHeader(String name) {
    String header = (String) headers.get(name);
    // Missing and empty headers both return ""; use hasHeader to tell them apart.
    return header == null ? "" : header;
  }
}
