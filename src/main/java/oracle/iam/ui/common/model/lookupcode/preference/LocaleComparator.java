/*
 * Orders locales alphabetically by their display names as shown in a chosen viewing locale.
 */
package oracle.iam.ui.common.model.lookupcode.preference;

import java.util.Comparator;
import java.util.Locale;

import oracle.iam.platform.context.ContextManager;

public class LocaleComparator
  implements Comparator<Locale>
{
  /**
   * Defaults to the request's resolved locale when the object is created; the one-argument
   * constructor replaces it.
   */
  Locale browserLocale = ContextManager.getResolvedLocale();
  
  public LocaleComparator(Locale browserLocale)
  {
    this.browserLocale = browserLocale;
  }
  
  public LocaleComparator() {}
  
  public int compare(Locale locale1, Locale locale2)
  {
    // Uses plain String ordering, which is case-sensitive: in English, "French" sorts before
    // "German".
    return locale1.getDisplayName(this.browserLocale).toString().compareTo(locale2.getDisplayName(this.browserLocale).toString());
  }
}
