/*
 * Holds the validation, notification and lookup logic for rows of the pxd table, where each row
 * lets a proxy user (pxd_proxy_key) act for an original user (pxd_orig_usr_key) between
 * pxd_start_date and an optional pxd_end_date. The pre-insert and pre-update hooks run a fixed
 * chain of checks: the proxy is active, the proxy is not the user, no proxy chain exists, and the
 * dates are acceptable. Each failed check goes to handleError. After an insert, or after an update
 * that changes the proxy, checkForEmailNotification mails the proxy, using a configured template
 * whose placeholders replaceProxyEmailTemplateData fills from the database. The static helpers
 * look up relationships that are active at the current time, building Oracle-style to_date
 * comparisons or plain quoted date literals depending on the reported database product.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.DateUtil;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.dataobj.util.tcEmailUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Date;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Pattern;

/**
 * Data object bound to the pxd table with key column pxd_key; every constructor sets both names,
 * and the superclass uses them for row access.
 */
public class tcPXD extends tcTableDataObj
{
  /**
   * These codes match the proxyActionType values passed to isTimeOK: 0 from eventPreInsert, 1 from
   * eventPreUpdate and 2 from eventPreDelete.
   */
  private static final int ACTION_INSERT = 0;
  private static final int ACTION_UPDATE = 1;
  private static final int ACTION_DELETE = 2;
  /**
   * Both loggers are obtained for the same category, so messages from either end up in the same
   * log.
   */
  private static Logger serverLogger = Logger.getLogger("Xellerate.Server");
  private static  Logger logger = Logger.getLogger("Xellerate.Server");;

  /**
   * Sets only the table and key names; no server object is passed to the superclass.
   */
  public tcPXD()
  {
    this.isTableName = "pxd";
    this.isKeyName = "pxd_key";
  }

  protected tcPXD(tcOrbServerObject serverObject)
  {
    super(serverObject);
    this.isTableName = "pxd";
    this.isKeyName = "pxd_key";
  }

  /**
   * The table and key names are assigned before initialize runs with the given key value and row
   * version.
   */
  public tcPXD(tcOrbServerObject serverObject, String keyValue, byte[] rowVersion)
  {
    super(serverObject);
    this.isTableName = "pxd";
    this.isKeyName = "pxd_key";
    initialize(keyValue, rowVersion);
  }

  /**
   * Any exception from the superclass check is logged and treated as a denial, so callers get
   * false rather than an exception.
   */
  public boolean isOperationAllowed(String operation)
  {
    try
    {
      return super.isOperationAllowed(operation);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/isOperationAllowed", e.getMessage()), e);
    }
    return false;
  }

  /**
   * Checks run in a fixed order: active proxy, proxy differs from user, no chain, valid dates;
   * each failure is reported separately through handleError.
   */
  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/eventPreInsert"));
    if (!isProxyValid())
    {
      handleError("DOBJ.PROXY_USER_INVALID");
    }
    if (isSameUserAsProxy())
    {
      logger.error(LoggerMessages.getMessage("Proxysame", "tcPXD/eventPreInsert"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Proxy is the same as the user been proxied" }, null);
    }
    if (isRecursiveProxy())
    {
      logger.error(LoggerMessages.getMessage("Proxyisarecursiveproxy", "tcPXD/eventPreInsert"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Proxy is a recursive proxy" }, null);
    }
    // Mode 0 makes isTimeOK apply its end-date checks for a new row.
    if (!isTimeOK(0))
    {
      logger.error(LoggerMessages.getMessage("Startdateandenddateconf", "tcPXD/eventPreInsert"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Start date and end date conflict" }, null);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/eventPreInsert"));
  }

  /**
   * The proxy is notified before the superclass post-insert handling runs; mail failures are
   * caught inside checkForEmailNotification, so they never stop the insert flow.
   */
  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/eventPostInsert"));
    checkForEmailNotification();
    super.eventPostInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/eventPreInsert"));
  }

  /**
   * Same check chain as eventPreInsert, but isTimeOK runs in update mode 1.
   */
  protected void eventPreUpdate()
  {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/eventPreUpdate"));
    if (!isProxyValid())
    {
      handleError("DOBJ.PROXY_USER_INVALID");
    }
    if (isSameUserAsProxy())
    {
      logger.error(LoggerMessages.getMessage("Proxysame", "tcPXD/eventPreUpdate"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Proxy is the same as the user been proxied" }, null);
    }
    if (isRecursiveProxy())
    {
      logger.error(LoggerMessages.getMessage("Proxyisarecursiveproxy", "tcPXD/eventPreUpdate"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Proxy is a recursive proxy" }, null);
    }
    if (!isTimeOK(1))
    {
      logger.error(LoggerMessages.getMessage("Startdateandenddateconf", "tcPXD/eventPreUpdate"));
      handleError("DOBJ.GEN_ERROR", new String[] { "Start date and end date conflict" }, null);
    }
    
    
    
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/eventPreUpdate"));
  }

/**
 * Sends the notification only when the proxy column changes, so edits to the dates alone send no
 * mail.
 */
protected void eventPostUpdate(){
	String currproxy = getCurrentString("pxd_proxy_key");
	String newproxy = getString("pxd_proxy_key");
	// For example, a current proxy of "5" and a new value of "7" sends mail; a null or empty new
	// value, or "5" again, does not.
	if(newproxy!=null && newproxy.length()>0 && !currproxy.equals(newproxy)){
		logger.info("**************Proxy user changed *********");
		checkForEmailNotification();
	}
	super.eventPostUpdate();
}

  /**
   * Mode 2 falls into an empty case in isTimeOK, which returns true, so dates do not restrict
   * deletion.
   */
  protected void eventPreDelete()
  {
    if (!isTimeOK(2))
    {
      handleError("DOBJ.GEN_ERROR", new String[] { "Start date and end date conflict" }, null);
    }
  }

  /**
   * Returns true when saving this row would create a proxy chain, that is, when a pxd row active
   * at the start date either names this row's original user as a proxy or names this row's proxy
   * as an original user.
   */
  private boolean isRecursiveProxy()
  {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/isRecursiveProxy"));
    Date startDate = getDate("pxd_start_date");
    getDate("pxd_end_date");
    String origUserKey = getString("pxd_orig_usr_key");
    String proxyKey = getString("pxd_proxy_key");
    String dateCondition = null;
    StringBuffer query = new StringBuffer();
    try
    {
      // A start date whose time is 0 counts as unset, and the value from getCurrentDate is used
      // instead.
      if (startDate.getTime() == 0L)
      {
        startDate = getCurrentDate("pxd_start_date");
      }
      // With no usable start date, or with neither key present, the check is skipped and the
      // method returns false.
      if ((startDate.getTime() == 0L ) || 
              (proxyKey == null && origUserKey == null)
      ){
      }else {
        Object ignored = null;
        String formattedDate = tcDateFormatter.format(startDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        // The active window is inclusive here: start <= date and (end >= date, or no end date),
        // unlike the strict bounds used by the static lookups.
        if (getDataBase().getDatabaseProductName().equals("Oracle")){
			dateCondition=" and pxd_start_date <= to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') "
				+"and (pxd_end_date >= to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') "
				+"or pxd_end_date is null)";
		}
		else {
			dateCondition=" and pxd_start_date <= '"+formattedDate+"'"
			+" and (pxd_end_date >= '"+formattedDate+"' or pxd_end_date is null)";
		}
		// Missing keys fall back to getCurrentString, so an update that changes only one column
		// still checks against the other stored key.
		if (origUserKey == null){
          origUserKey = getCurrentString("pxd_orig_usr_key");
        }
        if (proxyKey == null)
        {
          proxyKey = getCurrentString("pxd_proxy_key");
        }

        if (origUserKey == null && proxyKey==null){
        	return false;
        }
        
        // a proxy chain exists if the proxied user is itself a proxy, or the proxy is itself proxied
        query.append("select count(*) as count ");
        query.append("from pxd pxd ");
        // For example, original user 10 and proxy 20 match any active row with pxd_proxy_key=10 or
        // pxd_orig_usr_key=20, so a count of 1 or more means a chain.
        query.append("where (pxd_proxy_key=");
        query.append(origUserKey);
        query.append(" or pxd_orig_usr_key=");
        query.append(proxyKey);
        query.append(")");
        query.append(dateCondition);
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), query.toString());
        dataSet.executeQuery();

        int count = dataSet.getInt("count");
        if (count > 0)
        {
          return true;
        }
      }
    }
    catch (tcClientDataAccessException e)
    {
      // Data access failures are only logged; control then reaches the final return, so an error
      // counts as no chain.
      serverLogger.error(LoggerMessages.getMessage("ProxyRecursiveConditionErr", ""), e);
      
    }
    catch (tcDataAccessException e)
    {
    	serverLogger.error(LoggerMessages.getMessage("ProxyRecursiveConditionErr", ""), e);
    }
    catch (tcDataSetException e)
    {
    	serverLogger.error(LoggerMessages.getMessage("ProxyRecursiveConditionErr", ""), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/isRecursiveProxy"));
    return false;
  }

  /**
   * Counts rows for the same original user whose dates strictly enclose this row's start date;
   * because the end-date comparison has no null alternative, rows without an end date are never
   * counted.
   */
  private boolean isMultipleProxy()
  {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/isMultipleProxy"));
    Date startDate = getDate("pxd_start_date");
    getDate("pxd_end_date");
    String origUserKey = getString("pxd_orig_usr_key");
    String query = "select count(*) as count from pxd where pxd_orig_usr_key=" + origUserKey;
    try
    {
      // As in isRecursiveProxy, a zero start time is replaced by the value from getCurrentDate
      // before the query is built.
      if (startDate.getTime() == 0L)
      {
        startDate = getCurrentDate("pxd_start_date");
      }
      if (((startDate == null) || (origUserKey == null))
              ){
      }else {
        Object ignored = null;
        String formattedDate = tcDateFormatter.format(startDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        if (getDataBase().getDatabaseProductName().equals("Oracle"))
        {
          query = query + " and pxd_start_date < to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS')" + " and pxd_end_date > to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') ";
        }
        else
        {
          query = query + " and pxd_start_date < '" + formattedDate + "'" + " and pxd_end_date > '" + formattedDate + "' ";
        }
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        int count = dataSet.getInt("count");
        if (count > 0)
        {
          return true;
        }
      }
    }
    catch (tcClientDataAccessException e)
    {
    	// Errors are logged and the method returns false, as if no overlap had been found.
    	serverLogger.error(LoggerMessages.getMessage("ProxyMultiProxyConditionErr", ""), e);
    }
    catch (tcDataAccessException e)
    {
    	serverLogger.error(LoggerMessages.getMessage("ProxyMultiProxyConditionErr", ""), e);
    }
    catch (tcDataSetException e)
    {
    	serverLogger.error(LoggerMessages.getMessage("ProxyMultiProxyConditionErr", ""), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/isMultipleProxy"));
    return false;
  }

  /**
   * Compares the original user key with the proxy key, taking the proxy from getCurrentString when
   * the new value is null or empty, so an update that leaves the proxy unchanged is still
   * compared.
   */
  private boolean isSameUserAsProxy()
  {
    String origUserKey = getString("pxd_orig_usr_key");
    String currentProxyKey = getString("pxd_proxy_key");
    if (currentProxyKey == null || currentProxyKey.length() == 0)
    {
      currentProxyKey = getCurrentString("pxd_proxy_key");
    }
    if (origUserKey.equals(currentProxyKey))
    {
      return true;
    }
    return false;
  }

  /**
   * Reads usr_status for the proxy's usr_key; the proxy is valid only when that status is exactly
   * "Active".
   */
  private boolean isProxyValid()
  {
    boolean status = true;
    try
    {
      String proxyKey = getString("pxd_proxy_key");
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(getDataBase(), "select usr_status from usr where usr_key=" + proxyKey);
      dataSet.executeQuery();
      // The comparison is case-sensitive, so any other value, including a different letter case,
      // makes the proxy invalid.
      if (!dataSet.getString("usr_status").equals("Active")){
        status = false;
      }
      return status;
      
    }
    catch (tcDataSetException e)
    {
    	// A data set failure is logged and reported as an invalid proxy.
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/isProxyValid", e.getMessage()), e);
    }
    return false;
  }

  /**
   * Returns false when the row's dates are unacceptable for the given action; a date whose time is
   * 0 counts as absent and skips every check that involves it.
   */
  private boolean isTimeOK(int proxyActionType)
  {
    boolean status = true;
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/isTimeOK"));
    Date startDate = getDate("pxd_start_date");
    Date endDate = getDate("pxd_end_date");
    String origUserKey = getString("pxd_orig_usr_key");
    String proxyKey = getString("pxd_proxy_key");
    DateUtil dateUtil = new DateUtil();
    
    if ((getCurrentString("pxd_orig_usr_key").equals(origUserKey)) )
    {
      Object ignored = null;
    }
    if ((getCurrentString("pxd_proxy_key").equals(proxyKey)) )
    {
      Object ignored = null;
    }
    switch (proxyActionType)
    {
    case 0:
      // Insert case: an end date for which DateUtil.isAfterToday returns false is rejected.
      if ((endDate.getTime() != 0L) && (!dateUtil.isAfterToday(endDate)))
      {
        status = false;
      }
      // The start/end ordering check runs only when both dates are set, and fails when
      // isAfterGivenDate(startDate, endDate) returns false.
      if ((endDate.getTime() != 0L) && (startDate.getTime() != 0L) && (!dateUtil.isAfterGivenDate(startDate, endDate)))
      {
        status = false;
      }
      break;
    case 1:
      // The update case applies the same two tests as insert.
      if ((endDate.getTime() != 0L) && (!dateUtil.isAfterToday(endDate)))
      {
        status = false;
      }
      if ((endDate.getTime() != 0L) && (startDate.getTime() != 0L) && (!dateUtil.isAfterGivenDate(startDate, endDate)))
      {
        status = false;
      }
    case 2:
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/isTimeOK"));
    return status;
  }

  /**
   * Returns the original-user keys of every relationship in which proxyKey is the proxy and that
   * is active now; active means start < now and (end > now, or no end date).
   */
  public static String[] getCurrentProxiedUser(String proxyKey, tcDataProvider provider) throws Exception
  {
	  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/getCurrentProxiedUser"));
	  String[] proxiedUser = new String[0];
    String formattedDate = null;
    try
    {
      Object validityCondition = null;
      // The current time is formatted into the provider's date text, and the same text is used in
      // both the Oracle and the non-Oracle condition.
      formattedDate = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, provider);
      if (provider.getDatabaseProductName().equals("Oracle"))
      {
        validityCondition = " and pxd_start_date < to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') " + "and (pxd_end_date > to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') " + "or pxd_end_date is null) ";
      }
      else
      {
        validityCondition = " and pxd_start_date < '" + formattedDate + "' and (pxd_end_date > '" + formattedDate + "' or pxd_end_date is null) ";
      }
      // toKeyLiteral turns the key into a numeric literal; a null key gives "pxd_proxy_key=null",
      // which matches no rows under SQL null comparison, and a non-numeric key throws
      // NumberFormatException, which the catch blocks here do not handle.
      String query = "select pxd_orig_usr_key from pxd where pxd_proxy_key=" + toKeyLiteral(proxyKey) + (String)validityCondition;
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(provider, query);
      dataSet.executeQuery();
      // With no matching rows the zero-length array from the start of the method is returned,
      // never null; for example, rows "5" and "9" give {"5", "9"}.
      if (dataSet.getRowCount() > 0)
      {
        int rowCount = dataSet.getRowCount();
        proxiedUser = new String[rowCount];
        for (int row = 0; row < rowCount; row++)
        {
          dataSet.goToRow(row);
          proxiedUser[row] = dataSet.getString("pxd_orig_usr_key");
        }
      }
    }
    catch (tcClientDataAccessException e)
    {
    	// Each data access exception is logged and then rethrown as a plain Exception that carries
    	// a fixed message and not the cause.
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUser", e.getMessage()), e);
      throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataAccessException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUser", e.getMessage()), e);
      throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataSetException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUser", e.getMessage()), e);
    throw new Exception("Error while getting the proxy information for user.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/getCurrentProxiedUser"));
    return proxiedUser;
  }

  /**
   * Joins the keys from getCurrentProxiedUser with commas and no spaces, for example "5,9";
   * returns null, not an empty string, when there are none.
   */
  public static String getCurrentProxiedUserString(String proxyKey, tcDataProvider provider) throws Exception
  {
	  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/getCurrentProxiedUserString"));
	  String proxy = null;
    String[] proxiedUsers = getCurrentProxiedUser(proxyKey, provider);
    if ((proxiedUsers != null) && (proxiedUsers.length > 0))
    {
      StringBuffer joined = new StringBuffer();
      for (int i = 0; i < proxiedUsers.length; i++)
      {
        if (i != 0)
        {
          joined.append(",");
        }
        joined.append(proxiedUsers[i]);
      }
      
      proxy = joined.toString();
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/getCurrentProxiedUserString"));
    return proxy;
  }

  /**
   * Looks up the proxy currently acting for origUserKey, using the same strict active window as
   * getCurrentProxiedUser; returns null when there is no such row.
   */
  public static String getCurrentProxyUser(String origUserKey, tcDataProvider provider) throws Exception
  {
	  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/getCurrentProxyUser"));
	  String proxyUser = null;
    String formattedDate = null;
    try
    {
      Object validityCondition = null;
      formattedDate = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, provider);
      if (provider.getDatabaseProductName().equals("Oracle"))
      {
        validityCondition = " and pxd_start_date < to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') " + "and (pxd_end_date > to_date('" + formattedDate + "', 'MM/DD/YY HH24:MI:SS') " + "or pxd_end_date is null) ";
      }
      else
      {
        validityCondition = " and pxd_start_date < '" + formattedDate + "' and (pxd_end_date > '" + formattedDate + "' or pxd_end_date is null)";
      }
      String query = "select pxd_proxy_key from pxd where pxd_orig_usr_key=" + toKeyLiteral(origUserKey) + (String)validityCondition;
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(provider, query);
      dataSet.executeQuery();
      if (dataSet.getRowCount() > 0)
      {
        dataSet.getRowCount();
        // Only the proxy key from the current row of the data set is returned, even if several
        // active rows match.
        proxyUser = dataSet.getString("pxd_proxy_key");
      }
    }
    catch (tcClientDataAccessException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxyUser", e.getMessage()), e);
    throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataAccessException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxyUser", e.getMessage()), e);
    throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataSetException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxyUser", e.getMessage()), e);
    throw new Exception("Error while getting the proxy information for user.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/getCurrentProxyUser"));
    return proxyUser;
  }

  /**
   * Sends the proxy a mail about the relationship; every exception is caught and logged here, so a
   * mail problem never propagates to the insert or update hook that called it.
   */
  protected void checkForEmailNotification()
  {
		  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/checkForEmailNotification"));

    try
    {
      tcEmailUtil emailUtil = new tcEmailUtil();
      String propertyKeyword = "XL.ProxyNotificationTemplate";
      
      tcEmailNotificationUtil notificationUtil = new tcEmailNotificationUtil(getDataBase());
      String languageCountry = emailUtil.getLangaugeCountry(getDataBase());
      String templateName = null;
      tcDataSet propertyDataSet = new tcDataSet();
      // The template name comes from the property XL.ProxyNotificationTemplate.
      propertyDataSet.setQuery(getDataBase(), "select pty_key, pty_value from pty  where pty_keyword = '" + propertyKeyword + "'");
      propertyDataSet.executeQuery();
      if (propertyDataSet.getRowCount() != 0)
      {
        templateName = propertyDataSet.getString("pty_value");
        // A property row with an empty value falls back to "Notify Proxy User"; with no property
        // row templateName stays null and no mail is sent.
        if ((templateName != null) && (templateName.length() == 0))
        {
          templateName = "Notify Proxy User";
        }
      }
      if ((templateName != null) && (!templateName.equals("")))
      {
      tcDataSet templateDataSet = new tcDataSet();
      // The template must have status 'D', and the language/country text from tcEmailUtil is
      // appended verbatim to the where clause.
      templateDataSet.setQuery(getDataBase(), "select emd.emd_key,emd.emd_name from emd emd where emd.emd_name='" + templateName + "'" + " and emd.emd_status='D'" + languageCountry);
      templateDataSet.executeQuery();
      
      
    
		tcDataSet rcptUser= new tcDataSet();
		// The recipient is the proxy user's email address.
		rcptUser.setQuery(getDataBase(),"select usr.usr_email from usr usr where usr.usr_key="+getString("PXD_PROXY_KEY"));
		rcptUser.executeQuery();
		// Mail is sent only when a template key was found and the recipient has a non-empty email
		// address.
		if (!(templateDataSet.getString("emd_key").equals(""))&&!(rcptUser.getString("usr_email").equals(""))){
	        notificationUtil.constructEmail(templateDataSet.getString("emd_name"));

			// The subject and body both go through replaceProxyEmailTemplateData, so the same
			// placeholders work in either.
			String subject=replaceProxyEmailTemplateData(notificationUtil.getSubject());
			tcDataSet senderDataSet = new tcDataSet();
			 // The sender is the email of the template's owning user; when that is empty, the
			 // address of the user with login XELSYSADM is used instead.
			 senderDataSet.setQuery(getDataBase(), "select usr.usr_email from usr usr, emd emd where emd.usr_key=usr.usr_key and emd.emd_name='" + templateName + "'" + languageCountry);
			    senderDataSet.executeQuery();
			   if (!(senderDataSet.getString("usr_email").equals(""))){
				   notificationUtil.setFromAddress(senderDataSet.getString("usr_email"));
			   }else{
			    // fall back to the system administrator's address as sender
			    senderDataSet.setQuery(getDataBase(), "select usr_email from usr where usr_login='XELSYSADM'");
			    senderDataSet.executeQuery();
			    notificationUtil.setFromAddress(senderDataSet.getString("usr_email"));
			   }
			notificationUtil.setSubject(subject);
			String body=notificationUtil.getBody();
			body=replaceProxyEmailTemplateData(body);

			notificationUtil.setBody(body);
			
			// The mail goes only to the proxy; the proxied user gets no copy from this method.
			notificationUtil.sendEmail(rcptUser.getString("usr_email"));

		}
      }

    }
    catch (Exception e)
    {
		// Failures are both printed to standard error and logged, then swallowed.
		e.printStackTrace();
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/checkForEmailNotification", e.getMessage()), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/checkForEmailNotification"));
  }
  
  
  /**
   * Replaces placeholders of the form <Entity.Field> in a subject or body with the proxied user's
   * name and login and the proxy dates; placeholders it does not know are left in the text and
   * listed in a debug message.
   */
  private String replaceProxyEmailTemplateData(String infoStr) {
		Pattern ftsKeyPattern = null;
		Pattern key = null;
		Pattern templatePattern[] = new Perl5Pattern[2];
		Pattern ftsGlobalPattrn = null;
		PatternCompiler templateCompiler = new Perl5Compiler();
		PatternMatcher templateMatcher = new Perl5Matcher();
		StringBuffer sbuf = new StringBuffer("");
		tcDataSet emailAttachmentDS = null;
		tcEmailUtil utl = new tcEmailUtil();
		
		// pattern matching template variables of the form <Entity.Field>
		try {
			// Both parts of the placeholder may hold letters, digits, underscore, hyphen and
			// whitespace, so "<Proxied User.First Name>" matches as one token.
			templatePattern[0] = templateCompiler
					.compile("<[a-zA-Z0-9\\_\\-\\s]*\\.[a-zA-Z0-9\\_\\-\\s]*>");
		} catch (MalformedPatternException e) {
			// A compile failure is only logged, and templatePattern[0] stays null.
			if (logger.isErrorEnabled())
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPXD/replaceProxyEmailTemplateData", e.getMessage()), e);
		}

		PatternMatcherInput pinput = new PatternMatcherInput(infoStr);
		MatchResult m1 = null;
		String replacementStr = "";
		try {
			// load the proxied user's details and the proxy dates
			emailAttachmentDS = new tcDataSet();
			// The data comes from joining usr and pxd on this row's original user key; the values
			// are read from the data set's current row.
			emailAttachmentDS.setQuery(getDataBase(),
					"select usr_first_name ,usr_last_name, usr_login, pxd_start_date, pxd_end_date "+
					"from usr,pxd  "+
					"where pxd.pxd_orig_usr_key=usr.usr_key and pxd.pxd_orig_usr_key="+getString("pxd_orig_usr_key"));
			emailAttachmentDS.executeQuery();
			
			// The matcher scans the original text held by pinput, while replacements are applied
			// to infoStr, so match offsets always refer to the unmodified input.
			while (templateMatcher.contains(pinput, templatePattern[0])) {
				m1 = templateMatcher.getMatch();
				replacementStr = "";
				
				if (m1.toString().equals("<Proxied User.First Name>")) {
					replacementStr = emailAttachmentDS
					.getString("usr_first_name");
				}
				if (m1.toString().equals("<Proxied User.Last Name>")) {
					replacementStr = emailAttachmentDS
					.getString("usr_last_name");
				}
				if (m1.toString().equals("<Proxied User.Login>")) {
					replacementStr = emailAttachmentDS
					.getString("usr_login");
				}
				if (m1.toString().equals("<Proxy.Start Date>")) {
					replacementStr = utl.formatDate(new java.util.Date(emailAttachmentDS
					.getTimestamp("pxd_start_date").getTime()), 
					getDataBase(), true);
					
					logger.info("Proxy startdate  ***** : "+replacementStr);

				}
				// An end date that reads as an empty string is written as "undefined end date"
				// instead of a formatted date.
				if (m1.toString().equals("<Proxy.End Date>")) {
					if (emailAttachmentDS
					.getString("pxd_end_date").equals("")) {
						replacementStr = "undefined end date";
					}else{
						replacementStr = utl.formatDate(new java.util.Date(emailAttachmentDS
						.getTimestamp("pxd_end_date").getTime()), 
						getDataBase(), true);
						logger.info("Proxy End Date ***** : "+replacementStr);

					}
				}
				// Unknown placeholders, and placeholders whose value is empty, are collected as a
				// comma-separated list such as "<A.B>, <C.D>" for the debug message.
				if (replacementStr == null || replacementStr.equals("")) {
					/* no value for this template variable; collect it for the debug message */
					if (sbuf.toString().equals("")) {
						sbuf.append(m1.toString());
					} else {
						sbuf.append(", " + m1.toString());
					}
				} else {
					// replace substitutes every occurrence at once, so a placeholder that appears
					// twice is filled on its first match and its later matches find the same value
					// again.
					infoStr = replace(infoStr, m1.toString(), replacementStr);
				}
				// Scanning resumes just past the end of the current match, so the same placeholder
				// position is never matched twice.
				pinput.setCurrentOffset(m1.beginOffset(0) + m1.length());

			}
			/*
			 * template variables that could not be replaced are reported
			 * in a debug message.
			 */
			if (!(sbuf.toString().equals(""))) {
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"proxyMailNotReplacedTemplates", sbuf
									.toString()));
				}
			}

		} catch (Exception ehr) {
			if (logger.isErrorEnabled())
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPXD/replaceProxyEmailTemplateData", ehr.getMessage()), ehr);
		}
		// On any exception, the text is returned with only the replacements made before the
		// failure.
		return infoStr;

	}

/**
 * Method replace, replaces every occurrence of oldTemplate in infoStr
 * with newReplacement and returns the result.
 * infoStr is either the BODY or the HEADER (Subject)
 * @param infoStr
 * @param oldTemplate
 * @param newReplacement
 * @return infoStr //body or subject
 */
public static String replace(String infoStr, String oldTemplate,
		String newReplacement) {
	// Copies the text between matches, then the replacement, advancing past each match; for
	// example, replace("a<X.Y>b<X.Y>", "<X.Y>", "Z") gives "aZbZ".
	StringBuffer result = new StringBuffer();
	// startindex: It's the starting point from where searching of the string
	// to be replaced is to be done
	int startindex = 0;
	int endindex = 0;
	int index = 0;
	while ((index = infoStr.indexOf(oldTemplate, startindex)) >= 0) {
		result.append(infoStr.substring(startindex, index));
		result.append(newReplacement);
		// Searching restarts after the replaced text, so a replacement that contains oldTemplate
		// is not expanded again.
		startindex = index + oldTemplate.length();
	}
	// Whatever follows the last match, or the whole string when there is no match, is appended
	// unchanged.
	result.append(infoStr.substring(startindex));
	return result.toString();
}
/**
 * Returns, without running it, the SQL that selects the currently proxied original users for
 * proxyKey, with the column aliased as proxieduser and the same strict active window as
 * getCurrentProxiedUser.
 */
public static String getCurrentProxiedUsersQuery(String proxyKey, tcDataProvider provider) throws Exception{
	
	String str = null;
	String valcond=null;
	String query=null;
	// The date formatting sits outside the try, so any exception it raises reaches the caller
	// unwrapped.
	str = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, provider);
	try
	{
	if (provider.getDatabaseProductName().equals("Oracle"))
	{
	  valcond = " and pxd_start_date < to_date('" + str + "', 'MM/DD/YY HH24:MI:SS') " + "and (pxd_end_date > to_date('" + str + "', 'MM/DD/YY HH24:MI:SS') " + "or pxd_end_date is null) ";
	}
	else
	{
	  valcond = " and pxd_start_date < '" + str + "' and (pxd_end_date > '" + str + "' or pxd_end_date is null)";
	}
	}
	catch (tcClientDataAccessException e)
	{
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUsersQuery", e.getMessage()), e);
	throw new Exception("Error while getting the database product name.");
	}
	catch (tcDataAccessException e)
	{
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUsersQuery", e.getMessage()), e);
	throw new Exception("Error while getting the database product name.");
	}
	// The key passes through toKeyLiteral, so a null key produces a query that matches nothing.
	query="select pxd_orig_usr_key proxieduser from pxd where pxd_proxy_key=" + toKeyLiteral(proxyKey) + valcond;
	return query;
}

/**
 * Renders a key as a SQL literal: null becomes the word null, and anything else is parsed as a
 * long and printed back, so " 42 " becomes "42".
 */
private static String toKeyLiteral(String key) {
	if (key == null) {
		return "null";
	}
	// A value that is not a whole number within long range throws NumberFormatException to the
	// caller.
	return String.valueOf(Long.parseLong(key.trim()));
}
/**
 * Counts the original users that proxyKey currently acts for, using the strict active window;
 * because the key is a long, it is concatenated directly.
 */
public static int getCurrentProxiedUsersCount(long proxyKey, tcDataProvider provider)throws Exception{
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPXD/getCurrentProxiedUsersCount"));
	int count=0;
	try {
		String str = null;
		Object validityCondition = null;
		str = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, provider);
		if (provider.getDatabaseProductName().equals("Oracle"))
		{
		  validityCondition = " and pxd_start_date < to_date('" + str + "', 'MM/DD/YY HH24:MI:SS') " + "and (pxd_end_date > to_date('" + str + "', 'MM/DD/YY HH24:MI:SS') " + "or pxd_end_date is null) ";
		}
		else
		{
		  validityCondition = " and pxd_start_date < '" + str + "' and (pxd_end_date > '" + str + "' or pxd_end_date is null) ";
		}
		String query = "select count(pxd_orig_usr_key) as count from pxd where pxd_proxy_key=" + proxyKey + (String)validityCondition;
		tcDataSet dataSet = new tcDataSet();
		dataSet.setQuery(provider, query);
		dataSet.executeQuery();
			// count(...) always returns one row, so the first row is read directly without
			// checking the row count.
			dataSet.goToRow(0);
			count=dataSet.getInt("count");
		
	}catch (tcClientDataAccessException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUsersCount", e.getMessage()), e);
      throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataAccessException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUsersCount", e.getMessage()), e);
      throw new Exception("Error while getting the database product name.");
    }
    catch (tcDataSetException e)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPXD/getCurrentProxiedUser", e.getMessage()), e);
    throw new Exception("Error while getting the proxy information for user.");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPXD/getCurrentProxiedUsersCount"));
    return count;
}
}
