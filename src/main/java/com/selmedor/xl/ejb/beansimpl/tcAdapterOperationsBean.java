/*
 * Marks adapters for compilation by setting adp_build to "1" through tcADP, which is built from
 * the row's adp_key and its row version bytes. compileAdapter finds one adapter by name with a
 * prepared statement. It fails if the name is empty, the adapter is missing or adp_build is
 * already "1", and on a failed save it throws the first error, or else the first rejection.
 * compileAll selects every row whose adp_build is not 'OK' and saves each in turn, recording
 * failures by adp_key in three Hashtables. Any failures are raised at the end as one
 * tcBulkException. Both methods call clearErrors and register the bean as the error receiver
 * before each save.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;
import Thor.API.Operations.tcAdapterOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcADP;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean; it passes itself to tcADP.addErrorReceiver, so save errors are collected through
 * this instance.
 */
public class tcAdapterOperationsBean extends tcBaseUtility
    implements SessionBean, tcAdapterOperationsIntf
{
  /**
   * Shared by every instance and by both operations, under the account management logger category.
   */
  private static Logger AccountMgmtLogger =
      Logger.getLogger("Xellerate.AccountManagement");

  public tcAdapterOperationsBean()
  {
    super("Adapter Management API Class");
  }

  /**
   * Nothing needs initialising when the container creates the bean.
   */
  public void ejbCreate()
    throws CreateException
  {
  }

  /**
   * Marks a specific adapter for compilation.
   * @param name  The unique name of the requested adapter.
   * @exception tcAPIException
   * @exception tcNoAdapterException
   */
  public void compileAdapter(String name)
    throws tcAPIException, tcNoAdapterException
  {
    AccountMgmtLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
        "tcAdapterOperationsBean/compileAdapter"));
    tcDataSet adpDataSet;
    adpDataSet = new tcDataSet();
    String query = "";
    // An empty name is rejected before any query runs.
    if (name.length() == 0)
    {
       AccountMgmtLogger.error(
           LoggerMessages.getMessage("ErrorMethodDebug",
           "tcAdapterOperationsBean/compileAdapter",
           "Did not specify any adpater name to compile"));
       throw new tcAPIException( "Did not specify any adpater name to compile");
    }
    // The row version is aliased adpRowVer because it is later read back by that alias with
    // getByteArray to build tcADP.
    query = "select adp_key, adp_name,adp_type,adp_standalone, adp_build, adp_rowver as adpRowVer  from adp where adp_name = ?";
    try
    {
        PreparedStatementUtil pre = new PreparedStatementUtil();
        pre.setStatement(getDataBase(),query);
        pre.setString(1,name);
        pre.execute(1);
        adpDataSet = pre.getDataSet();

        // tcNoAdapterException is not caught by either handler below, so the caller sees it with
        // the adapter name in its message.
        if (adpDataSet.getRowCount()==0) {
          AccountMgmtLogger.error(
              LoggerMessages.getMessage("ErrorMethodDebug",
              "tcAdapterOperationsBean/compileAdapter", "adapter does not exist"));
          throw new tcNoAdapterException (
              new StringBuffer()
                  .append("Adapter with name '")
                  .append(name)
                  .append("' does not exist.")
                  .toString());
        }
    }
    catch(tcDataSetException e)
    {
        // Both data access failures are logged twice and rethrown as tcAPIException with the same
        // fixed message, whatever the cause.
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAdapter", "adapter does not exist"));
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAdapter", e.getMessage()), e);
        throw new tcAPIException("adapter does not exist");
    }
    catch(tcDataAccessException e)
    {
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAdapter", "adapter does not exist"));
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAdapter", e.getMessage()), e);
        throw new tcAPIException("adapter does not exist");
    }
    String adpKey ="";
    try {
        // Values come from the current, first row of the name query.
        adpKey = adpDataSet.getString("adp_key");
        tcADP adp = new tcADP((tcOrbServerObject)getDataBase(), adpKey, adpDataSet.getByteArray("adpRowVer"));
        tcError maoErrors[], maoRejections[];
        // Errors are cleared before the receiver is registered, so only errors from this save are
        // collected.
        clearErrors();
        adp.addErrorReceiver(this);

        // For example, adp_build "1" throws "adapter already compiled", which the
        // tcDataSetException catch below does not intercept, while "0" is changed to "1" and
        // saved.
        if (adpDataSet.getString("adp_build").equals("1")) {
            throw new tcAPIException("adapter already compiled");
        }
        else {
            adp.setString("adp_build","1");
        }
        // A successful save returns at once, so the exit debug entry is written only when the save
        // fails with no errors and no rejections.
        if(adp.save()) {
            return;
        } else {
            maoErrors = adp.getErrors();
            maoRejections = adp.getRejections();
            adp.removeErrorReceiver(this);
            // Errors take precedence over rejections, and only the first entry's code, description
            // and severity are copied into the thrown exception.
            if(maoErrors.length > 0) {
              AccountMgmtLogger.error(
                  LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcAdapterOperationsBean/compileAdapter", new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(maoErrors[0].isCode);
              apie.SetMessage(maoErrors[0].isDescription);
              apie.setSeverity(maoErrors[0].isSeverity);
              throw apie;
            }

            if(maoRejections.length > 0) {
              AccountMgmtLogger.error(
                  LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcAdapterOperationsBean/compileAdapter", new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(maoRejections[0].isCode);
              apie.SetMessage(maoRejections[0].isDescription);
              apie.setSeverity(maoRejections[0].isSeverity);
              throw apie;
            }
            AccountMgmtLogger.debug(
                LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdapterOperationsBean/compileAdapter"));
        }
    }
    catch(tcDataSetException e)
    {
        // The message is the fixed text followed directly by the cause's message, with no
        // separator.
        throw new tcAPIException(new StringBuffer().append("adapter does not exist").append(e.getMessage()).toString());
    }
  }

  /**
   * Marks every adapter whose build status is not 'OK' for compilation.
   */
  public void compileAll()
    throws tcBulkException
  {
    AccountMgmtLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
        "tcAdapterOperationsBean/compileAll"));
    String query;
    tcDataSet adpDataSet = new tcDataSet();
    int adpRows = 0;
    String adpKey = "";
    // Rows already marked "1" also match this filter and are saved again unchanged.
    query = "select adp_key, adp_name,adp_type,adp_standalone, adp_build, adp_rowver as adpRowVer from adp where adp_build != 'OK'";
    try
    {
        adpDataSet.setQuery(getDataBase(),query);
        adpDataSet.executeQuery();
        // With no matching rows only an error is logged; adpRows stays 0, the loop is skipped and
        // the method returns normally.
        if (adpDataSet.getRowCount()==0) {
          AccountMgmtLogger.error(
              LoggerMessages.getMessage("ErrorMethodDebug",
              "tcAdapterOperationsBean/compileAll", "adapter does not exist"));
        } else {
          adpRows = adpDataSet.getTotalRowCount();
        }
    }
    catch(tcDataSetException e)
    {
        // A query failure is logged and then reported to the caller as a bulk exception.
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAll", "adapter does not exist"));
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAll", e.getMessage()), e);
        // A failed query yields a bulk exception with four empty arrays, because no adapter key is
        // known yet.
        throw new tcBulkException(
            "Error occurred while compiling one or more adapters",
            new String[0], new String[0], new String[0], new String[0]);
    }

    // Keyed by adp_key. The description table decides whether a bulk exception is thrown, and
    // severities are recorded only for errors and rejections.
    Hashtable errorDescriptions = new Hashtable();
    Hashtable errorCodes = new Hashtable();
    Hashtable errorSeverities = new Hashtable();

    for(int a=0;a<adpRows;a++)
    {
      String errorDescription = "";
      // Each adapter has its own try, so a data set failure on one row is recorded and the loop
      // continues with the next.
      try
      {
        adpDataSet.goToRow(a);
        adpKey = adpDataSet.getString("adp_key");
        tcADP adp = new tcADP((tcOrbServerObject)getDataBase(), adpKey, adpDataSet.getByteArray("adpRowVer"));
        tcError maoErrors[], maoRejections[];
        clearErrors();
        adp.addErrorReceiver(this);

        if (!adpDataSet.getString("adp_build").equals("1")) {
          // Not already marked to be compiled; do so now.
          adp.setString("adp_build", "1");
        }
        // The precedence matches compileAdapter (errors first, then rejections), but the first
        // entry is recorded under the key instead of thrown.
        if(!adp.save()) {
          maoErrors = adp.getErrors();
          maoRejections = adp.getRejections();
          adp.removeErrorReceiver(this);
          if(maoErrors.length > 0) {
            AccountMgmtLogger.error(
                LoggerMessages.getMessage("ErrorMethodDebug",
                "tcAdapterOperationsBean/compileAll", new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
            errorCodes.put(adpKey, maoErrors[0].isCode);
            errorDescriptions.put(adpKey, maoErrors[0].isDescription);
            errorSeverities.put(adpKey, maoErrors[0].isSeverity);
          }
          else if(maoRejections.length > 0) {
            AccountMgmtLogger.error(
                LoggerMessages.getMessage("ErrorMethodDebug",
                "tcAdapterOperationsBean/compileAll", new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
            errorCodes.put(adpKey, maoRejections[0].isCode);
            errorDescriptions.put(adpKey, maoRejections[0].isDescription);
            errorSeverities.put(adpKey, maoRejections[0].isSeverity);
          } else {
              // A save that fails with neither list filled records an empty code and a generic
              // description but no severity.
              AccountMgmtLogger.error(
                  LoggerMessages.getMessage("ErrorMethodDebug",
                  "compiling adapters.", "Error occurred while compiling adapters."));
              errorCodes.put(adpKey, "");
              errorDescriptions.put(adpKey, "Error occurred while compiling adapters.");
          }
        }
      }
      catch(tcDataSetException e)
      {
        // The recorded description appends the exception message to the generic text, with an
        // empty code.
        errorDescription = "Error occurred while compiling adapters. " + e.getMessage();
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "tcAdapterOperationsBean/compileAll", errorDescription), e);
        errorCodes.put(adpKey, "");
        errorDescriptions.put(adpKey, errorDescription);
       }
    }
    // Keys are taken from the description table, which every failure path fills, so each failed
    // adapter appears once. The three value arrays line up with keys by index.
    if(errorDescriptions.size() > 0) {
        AccountMgmtLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
            "compiling adapters.", "Error occurred while compiling one or more adapters."));
        String keys[] = (String[])errorDescriptions.keySet().toArray(new String[0]);
        throw new tcBulkException(
            "Error occurred while compiling one or more adapters", keys,
            getVlauesFromKeySet(keys, errorDescriptions),
            getVlauesFromKeySet(keys, errorCodes),
            getVlauesFromKeySet(keys, errorSeverities));
    }
  }


    /**
     * Returns the table values in the order of keys. A key with no entry gives a null element,
     * because Hashtable.get returns null. For example, keys {"5","9"} with a severity recorded
     * only for "5" give {severity of 5, null}.
     */
    private String[] getVlauesFromKeySet(String keys[], Hashtable htData) {
        String values[] = new String [keys.length];
        for(int i=0; i< keys.length; i++) {
            values[i] = (String)htData.get(keys[i]);
        }
        return values;
    }
}
