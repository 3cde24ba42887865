/*
 * Combines header writing with a settable descriptor; HttpResourceDescriptor implements it.
 */
package app.http;

public interface MutableDescriptor extends WritableMessage, HasDescriptor {
  void setDescriptor(String descriptor);
}
