/*
 * Builds list-of-values rows for user preferences, in a mode fixed by the constructor string. In
 * "LOV" mode, search reads the Notification.Languages lookup and turns each decode into a Locale
 * with getLocale. It sorts those locales by display name with LocaleComparator and emits
 * label/value pairs. In "TIME_ZONE" mode it emits one row per Java time zone ID. Any other mode
 * string returns an empty list. The display locale comes from the "name" criterion attribute, or
 * else from the request's resolved locale.
 */
package oracle.iam.ui.common.model.lookupcode.preference;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.PreferenceUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class PreferenceDataProvider
  extends AbstractDataProvider<PreferenceAdapterBean>
{
  private static final long serialVersionUID = 1L;
  private String preference;
  private static ADFLogger logger = LoggerUtils.createLogger();
  /**
   * The JVM's locale list is read once at class load and shared by every instance for the name
   * lookups in getLocale.
   */
  private static Locale[] locales = Locale.getAvailableLocales();
  
  public PreferenceDataProvider(String preference)
  {
    this.preference = preference;
  }
  
  public void create(PreferenceAdapterBean e) {}
  
  public void update(PreferenceAdapterBean e) {}
  
  public void delete(PreferenceAdapterBean e) {}
  
  public boolean exists(PreferenceAdapterBean e)
  {
    return false;
  }
  
  public PreferenceAdapterBean lookup(PreferenceAdapterBean mab)
  {
    return null;
  }
  
  /**
   * Matches the Locale.toString form, such as "en_US", ignoring case. A name with no match,
   * including null, falls back to the request's resolved locale instead of returning null.
   */
  private Locale getLocale(String name)
  {
    logger.info("Total Locales :: " + locales.length);
    for (Locale locale : locales) {
      if (locale.toString().equalsIgnoreCase(name)) {
        return locale;
      }
    }
    return ContextManager.getResolvedLocale();
  }
  
  public List<PreferenceAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams)
  {
    List<PreferenceAdapterBean> preferences = new ArrayList<>();
    Locale localeFromCriteria = null;
    if (searchCriteria != null)
    {
      // The "name" criterion carries the locale the labels should be rendered in, not a filter on
      // the rows.
      String preferredlocale = (String)getCriteriaAttrValue(searchCriteria, new String[] { "name" });
      logger.info("Preferred locale is :: " + preferredlocale);
      localeFromCriteria = getLocale(preferredlocale);
    }
    if (localeFromCriteria == null) {
      localeFromCriteria = ContextManager.getResolvedLocale();
    }
    String[] timeZone = TimeZone.getAvailableIDs();
    // The mode string is compared exactly, so "lov" or "Time_Zone" match neither branch and give
    // an empty list.
    if (this.preference.equals("LOV"))
    {
      tcLookupOperationsIntf intf = OIMClientFactory.getLookupOperations();
      try
      {
        tcResultSet resultSet = intf.getLookupValues("Notification.Languages");
        int rows = resultSet.getTotalRowCount();
        logger.info("Total row :: " + rows);
        // This local list hides the static locales array inside this block; getLocale still
        // searches the static array.
        List<Locale> locales = new ArrayList<>();
        for (int i = 0; i < rows; i++)
        {
          resultSet.goToRow(i);
          // The code key is read only for logging; only the decode decides which locale becomes a
          // row.
          String name = resultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key");
          String value = resultSet.getStringValue("Lookup Definition.Lookup Code Information.Decode");
          logger.info("Lookup Definition.Lookup Code Information.Code Key:" + name);
          logger.info("Lookup Definition.Lookup Code Information.Decode:" + value);
          // Each decode must be a locale string such as "fr" or "pt_BR". An unmatched decode
          // becomes the resolved locale, so two such entries yield two identical rows.
          locales.add(getLocale(value));
        }
        // Sorting uses display names in the criteria locale, so the order matches the labels the
        // user sees.
        Collections.sort(locales, new LocaleComparator(localeFromCriteria));
        
        for (Locale locale : locales)
        {
          // For example, pt_BR becomes the value "pt-BR", with the label "Portuguese (Brazil)"
          // when the display locale is English.
          String ret = locale.toString().replaceAll("_", "-");
          preferences.add(new PreferenceAdapterBean(locale.getDisplayName(localeFromCriteria), ret));
        }
      }
      catch (tcAPIException e)
      {
        logger.log(ADFLogger.ERROR, "tcAPIException :" + e);
        // Each lookup failure is logged and then rethrown unchecked, so no partial list is
        // returned.
        throw new OIMRuntimeException(e);
      }
      catch (tcInvalidLookupException e)
      {
        logger.log(ADFLogger.ERROR, "tcInvalidLookupException :" + e);
        throw new OIMRuntimeException(e);
      }
      catch (tcColumnNotFoundException e)
      {
        logger.log(ADFLogger.ERROR, "tcColumnNotFoundException :" + e);
        throw new OIMRuntimeException(e);
      }
    }
    else if (this.preference.equals("TIME_ZONE"))
    {
      for (int i = 0; i < timeZone.length; i++)
      {
        TimeZone zone = TimeZone.getTimeZone(timeZone[i]);
        zone.getDisplayName(ContextManager.getResolvedLocale());
        // The label comes from PreferenceUtils formatting of the zone, and the stored value is the
        // raw zone ID, such as "America/New_York".
        preferences.add(new PreferenceAdapterBean(PreferenceUtils.getFormatedTimeZone(zone), timeZone[i]));
      }
    }
    return preferences;
  }
}
