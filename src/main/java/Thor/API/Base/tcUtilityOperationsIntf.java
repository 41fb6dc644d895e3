/*
 * Contract shared by the utility clients: a name, the language, country and variant that make up a
 * locale, and close.
 */
package Thor.API.Base;

import Thor.API.Exceptions.tcAPIException;

public abstract interface tcUtilityOperationsIntf
{
  public abstract String getName()
    throws tcAPIException;

  public abstract void setLanguage(String language);

  public abstract void setCountry(String country);

  public abstract void setVariant(String variant);

  public abstract void close();
}
