/*
 * Serializable carrier for a presentation name; its getter is package-private, so only code in
 * this package, such as IdentityTokenImpl.update, can read the name back.
 */
package oracle.iam.rm.server_api.impl;

import java.io.Serializable;

public class IdentityTokenDataImpl implements Serializable {

  private static final long serialVersionUID = 1L;

  private String presentationName;

  public IdentityTokenDataImpl(String presentationName) {
    this.presentationName = presentationName;
  }

  String getPresentationName() {
    return presentationName;
  }

}
