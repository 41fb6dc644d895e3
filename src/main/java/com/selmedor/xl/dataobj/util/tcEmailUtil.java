/*
 * Formats dates and numbers for email text using a locale built from the server's language and
 * region system properties. Each format call first runs getLangaugeCountry, which reads the
 * system-property query and, on the first call in the JVM, stores the resulting Locale in a static
 * map shared by all instances. Later calls reuse that Locale even if the properties change.
 * getFormatter keeps one set of date, date-time and number formatters per locale in the
 * thread-local cache when that cache exists, and builds fresh ones otherwise.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class tcEmailUtil
{
  private static Logger fgLogger = Logger.getLogger("Xellerate.Requests");

  /**
   * Static map holding the server Locale under the key "l". Because it is static, it is filled
   * once and shared by every instance, which is why getServerLocale and the format methods read it
   * instead of the instance field.
   */
  private static HashMap loc = new HashMap();
  private Locale locale;

  /**
   * Reads the server language and region from the system properties, caches the
   * server locale on first use and returns an SQL condition on the email definition's
   * language and country.
   * @param ioDataBase
   * @return String, or null if the properties could not be read
   */
  public String getLangaugeCountry(tcDataProvider ioDataBase)
  {
    tcDataSet ld = null;

    String extraCond = null;
    String language = null;
    String country = null;
    fgLogger.debug(LoggerMessages.getMessage("EnterMethodDebug", "tcEmailUtil/getLangaugeCountry"));      
    try {
        String sel = "select pty_keyword, pty_value from pty where pty_keyword in ('user.language', 'user.region')";
        ld = CacheUtil.getSetCachedQuery(ioDataBase, sel, sel, "SystemProperties");
    
    
        // Rows with an empty value are skipped, so language or country stays null unless a
        // non-empty value exists. If a keyword repeats, the last non-empty row wins.
        for(int i = 0; i < ld.getRowCount(); ++i) {
            ld.goToRow(i);
            if(ld.getString("pty_keyword").equals("user.language") && !ld.getString("pty_value").equals("")) {
                language = ld.getString("pty_value");
            }
            if(ld.getString("pty_keyword").equals("user.region") && !ld.getString("pty_value").equals("")) {
                country = ld.getString("pty_value");
            }
        }
    
        // Only the first call builds the locale; a missing language or region is taken as an
        // empty value.
        if(loc.isEmpty()) {
            // For example, language "EN" and region "us" give Locale("en", "US").
            this.locale = new Locale(language == null ? "" : language.toLowerCase(),
                                     country == null ? "" : country.toUpperCase());
            loc.put("l", this.locale);
        }
    
        // Uses the raw property values, not the case-normalized ones; for example, en and US give
        // " and emd.emd_language='en' and emd.emd_country='US' ".
        extraCond = " and emd.emd_language='" + language + "' and emd.emd_country='" + country + "' ";
        
        fgLogger.debug(LoggerMessages.getMessage("EnterMethodDebug","tcEmailUtil/getLangaugeCountry"));
    } catch(tcDataSetException dse) {
        if(fgLogger.isErrorEnabled()) {
            fgLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcEmailUtil/getLangaugeCountry", dse.getMessage()),dse);
        }
    }       

    return extraCond;
  }

  /**
   * @return the cached server Locale, or null if it has not been loaded yet
   */

  public Locale getServerLocale()
  {
    return (Locale)this.loc.get("l");
  }
  
  /**
   * @return String
   * @throws ParseException
   *  Returns the date formatted with the server locale's DateFormat
   */
  public String formatDate(Date dateValue, tcDataProvider ioDataBase, boolean includeTime)
      throws ParseException
  {
    String dateStr = "";
    // Called only to make sure the shared locale is filled; the returned SQL fragment is
    // discarded.
    getLangaugeCountry(ioDataBase);

    fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailUtil/formatDate"));
    fgLogger.debug("Entered DateValue: "+dateValue);

    Locale loc = (Locale)this.loc.get("l");
    DateFormat dateFormat = null;
    // includeTime picks the LONG date plus MEDIUM time formatter; otherwise the LONG date-only
    // formatter is used.
    if(includeTime) {
        dateFormat = getDateTimeFormatter(loc);
    } else {
        dateFormat = getDateFormatter(loc);
    }
    if(dateValue != null && (!dateValue.equals(""))) {
        dateStr = dateFormat.format(dateValue);
    }	  	  

    fgLogger.debug("Entered DateValue: "+dateValue+" Returned Value: "+dateStr);
    fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailUtil/formatDate"));
    return dateStr;
  }
  /**
   * @return String
   * @throws NumberFormatException
   *  Returns the number formatted with the server locale's NumberFormat
   */
  public String formatNumber(String num, String typeNum, tcDataProvider ioDataBase)
    throws NumberFormatException
  {
	  fgLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailUtil/formatNumber"));
	  
	  getLangaugeCountry(ioDataBase);
	  Locale loc = (Locale)this.loc.get("l");
	  DecimalFormat df = null;
	  NumberFormat nf = null;	  
	  String strVal = "";
	  double dVal = 0;
	  // Null or empty input returns "" without parsing. An unrecognized typeNum also leaves "",
	  // and parse failures propagate as NumberFormatException.
	  if(num != null && (!num.equals("")))
	  {
	 	nf = getNumberFormatter(loc);
	  	if(typeNum.equals("double"))
	    {
	    	dVal = java.lang.Double.parseDouble(num);
            if(nf instanceof DecimalFormat) {
                df = (DecimalFormat)nf;
                // Forces at least one fraction digit, so with Locale("en", "US") the input "3"
                // prints as "3.0".
                df.setMinimumFractionDigits(1);
            }
            strVal = nf.format(dVal);
	    }//if double
	    else if(typeNum.equals("long"))
	    {
	    	// With Locale("en", "US"), "1234567" becomes "1,234,567", because the default number
	    	// format groups digits.
	    	strVal = nf.format(java.lang.Long.parseLong(num));
	    }//else if
        else if(typeNum.equals("short"))
        {            
        	// The value passes through a double and a wrapper before being formatted as a long; it
        	// is unchanged because short and int ranges fit exactly in a double.
        	dVal = (java.lang.Short.parseShort(num));
        	Short ss = new Short((short)dVal);
        	strVal = nf.format(ss.longValue());
        }//else if
	    else if(typeNum.equals("int"))
	    {	    
	    	dVal = java.lang.Integer.parseInt(num);
	    	Integer ii = new Integer((int)dVal);
	    	strVal = nf.format(ii.longValue());
	    }//else if	    
	  }
	  fgLogger.debug("Entered DateValue: "+num+" Returned Value: "+strVal);
	  fgLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcEmailUtil/formatNumber"));
	  return strVal;
  }

  /**
   * Indices into each locale's formatter array; FORMATTER_COUNT sizes that array and must stay one
   * past the highest index.
   */
  private static final int DATE_FORMATTER = 0;
  private static final int DATE_TIME_FORMATTER = 1;
  private static final int NUMBER_FORMATTER = 2;
  private static final int FORMATTER_COUNT = 3;
  
  private static DateFormat getDateFormatter(Locale loc) {
      return (DateFormat)getFormatter(loc, DATE_FORMATTER);
  }
  
  private static DateFormat getDateTimeFormatter(Locale loc) {
      return (DateFormat)getFormatter(loc, DATE_TIME_FORMATTER);
  }

  private static NumberFormat getNumberFormatter(Locale loc) {
      return (NumberFormat)getFormatter(loc, NUMBER_FORMATTER);
  }
  
  // Formatters are cached per locale in the thread-local cache when one is available.
  private static Format getFormatter(Locale loc, int indx) {
      Format format = null;
      Format[] lock = null;
      ThreadLocalCache tcache = ThreadLocalCache.getInstance();
      if(tcache != null) {
          lock = (Format[])tcache.get(loc);
          if(lock == null) {
              lock = new Format[FORMATTER_COUNT];
              DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, loc);
              df.setLenient(false);
              lock[DATE_FORMATTER] = df;
      
              DateFormat dtf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, loc);
              dtf.setLenient(false);
              lock[DATE_TIME_FORMATTER] = dtf;
              
              lock[NUMBER_FORMATTER] = NumberFormat.getInstance(loc);
              tcache.put(loc, lock);
          }
          format = lock[indx];
      } else {  
        switch(indx) {
          case DATE_FORMATTER:
              {
              DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, loc);
              df.setLenient(false);
              format = df;
              }
              break;
          case DATE_TIME_FORMATTER:
              {
              DateFormat dtf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, loc);
              dtf.setLenient(false);
              format = dtf;
              }
              break;
          case NUMBER_FORMATTER:
              {
              NumberFormat nf = NumberFormat.getInstance(loc);
              format = nf;
              }
              break;
        }
      }
      return format;      
  }
}
