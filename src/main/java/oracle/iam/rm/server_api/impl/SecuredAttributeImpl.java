/*
 * Wraps an attribute value that may be hidden from the reader. The one-argument constructor makes
 * a readable value; the no-argument constructor makes an unreadable null.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.SecuredValue;

public class SecuredAttributeImpl implements SecuredValue {

  private static final long serialVersionUID = 1L;

  private Object value;
  private boolean readable;

  public SecuredAttributeImpl(Object value) {
    this.value = value;
    this.readable = true;
  }

  public SecuredAttributeImpl() {
    this.value = null;
    this.readable = false;
  }

  /**
   * Reading an unreadable value throws SecurityException instead of returning null, so callers
   * should test isReadable first.
   */
  public Object getValue() {
    if (readable) {
      return value;
    }

    throw new SecurityException();
  }

  public boolean isReadable() { return readable; }

}
