/*
 * Identity token holding a key, a locale and a presentation name. The name is copied from an
 * IdentityTokenDataImpl at construction and can be refreshed later by passing new data to update,
 * while the locale can be changed through setLocale.
 */
package oracle.iam.rm.server_api.impl;

import java.util.Locale;

import oracle.iam.rm.server_api.IdentityToken;

public class IdentityTokenImpl implements IdentityToken {

  private static final long serialVersionUID = 2L;
  
  private byte[] key;
  private String presentationName;
  private Locale locale;

  public IdentityTokenImpl(byte[] key, Locale locale, Object identityTokenData)
  {
    this.key = key;
    this.locale = locale;
    update(identityTokenData);
  }

  public String getPresentationName() { return presentationName; }
  public byte[] getKey() { return key; }

  public void update(Object identityTokenData)
  {
    // Any data object of another type makes this cast throw ClassCastException, and null data
    // fails with NullPointerException on the getter call.
    IdentityTokenDataImpl itd = (IdentityTokenDataImpl)identityTokenData;
    this.presentationName = itd.getPresentationName();
  }

  public Locale getLocale() { return locale; }

  public void setLocale(Locale locale) { this.locale = locale; }

}
