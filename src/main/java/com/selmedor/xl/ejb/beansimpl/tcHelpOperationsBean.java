/*
 * Answers two informational queries over the bean's database connection. getHelpAbout combines
 * fixed version and build strings with the database build number read from the xsd table, the
 * current user login and the database URL. getSortValue returns the session's NLS_SORT setting on
 * Oracle databases and null on any other. Both log a data access failure and rethrow it as
 * tcAPIException with a generic message.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcHelpOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcHelpOperationsBean extends tcBaseUtility implements SessionBean, tcHelpOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  private static final String qSortParameter = "SELECT value from NLS_SESSION_PARAMETERS where parameter='NLS_SORT'";

  private static final String cacheKey_OraCollator = "_oracollator";

  public tcHelpOperationsBean()
  {
    super("Help API Class");
  }

  /**
   * Nothing to prepare: each method gets its database through getDataBase on every call, so the
   * bean holds no state.
   */
  public void ejbCreate() throws CreateException
  {
  }

  /**
   * The Version and Build entries are constants; the other three come from the database. A
   * Hashtable rejects null values, so a null build value, login or URL throws NullPointerException
   * instead of being stored.
   */
  public Map getHelpAbout()
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcHelpOperationsBean/getHelpAbout"));

    Map about = new Hashtable();

    about.put("Version", "9.1.0.1849.0");
    about.put("Build", "1849.0");

    // Reads the build number stored in xsd under XL_BUILD_NUMBER; the alias build is the column
    // name read back below.
    String qDBBuild = "select xsd_value as build from xsd where xsd_code='XL_BUILD_NUMBER'";
    tcDataSet dbBuildNumberDS = new tcDataSet();
    try
    {
      dbBuildNumberDS.setQuery(getDataBase(), qDBBuild);
      dbBuildNumberDS.executeQuery();
      about.put("Database Build", dbBuildNumberDS.getString("build"));
      about.put("User", getDataBase().getUserLogin());
      about.put("Database", getDataBase().getURL());
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", "Error occurred while getting the database build number."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e.getMessage()), e);

      // The underlying exception is only logged; the thrown exception carries a fixed message
      // without it.
      throw new tcAPIException("Error occurred while getting the database build number.");
    }
    catch (tcDataAccessException e1)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", "Error occurred while getting the user login or database."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e1.getMessage()), e1);

      // The three catch blocks turn the checked data access exceptions into the single
      // tcAPIException type this method declares.
      throw new tcAPIException("Error occurred while getting the user login or database.");
    }
    catch (tcClientDataAccessException e1)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", "Error occurred while getting the user login or database."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e1.getMessage()), e1);

      throw new tcAPIException("Error occurred while getting the user login or database.");
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcHelpOperationsBean/getHelpAbout"));

    return about;
  }

  /**
   * Non-Oracle databases get null without running any query. On Oracle the value comes from
   * NLS_SESSION_PARAMETERS, so it reflects the current session. A null value there is reported as
   * tcAPIException with the code NLS_SORT_NOT_SET.
   */
  public String getSortValue()
    throws tcAPIException
  {
    String orasort = null;
    try
    {
      // the linguistic sort setting only exists on Oracle databases
      if (getDataBase().getDatabaseProductName().compareTo("Oracle") != 0) {
        return orasort;
      }
      // Runs through CacheUtil.getSetCachedQuery rather than a new tcDataSet, with the SQL text
      // passed twice and LinguisticSort as the last argument.
      tcDataSet collatorRS = CacheUtil.getSetCachedQuery(getDataBase(), "SELECT value from NLS_SESSION_PARAMETERS where parameter='NLS_SORT'", "SELECT value from NLS_SESSION_PARAMETERS where parameter='NLS_SORT'"
        , "LinguisticSort");
      orasort = collatorRS.getString("value");

      if (orasort == null)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", "NLS_SORT parameter is not set in the database"));
        throw new tcAPIException("NLS_SORT_NOT_SET", "NLS_SORT parameter is not set in the database");
      }
    }
    catch (tcDataSetException e1)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", "Error occurred while getting the database build number."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e1.getMessage()), e1);

      // As in getHelpAbout, the cause is logged and the caller receives only a fixed message.
      throw new tcAPIException("Error occurred while getting the database build number.");
    } catch (tcDataAccessException e2) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", "Error occurred while getting the user login or database."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e2.getMessage()), e2);

      throw new tcAPIException("Error occurred while getting the user login or database.");
    }
    catch (tcClientDataAccessException e3) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", "Error occurred while getting the user login or database."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e3.getMessage()), e3);

      throw new tcAPIException("Error occurred while getting the user login or database.");
    }

    return orasort;
  }
}
