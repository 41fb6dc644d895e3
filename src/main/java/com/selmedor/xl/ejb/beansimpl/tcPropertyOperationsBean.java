/*
 * Reads a single configuration value: getPropertyValue queries the pty table for the rows whose
 * pty_keyword equals the keyword and returns the pty_value of that row.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Operations.tcPropertyOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcPropertyOperationsBean extends tcBaseUtility
  implements SessionBean, tcPropertyOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  public tcPropertyOperationsBean() { super("Property Management API Class");
  }

  public void ejbCreate()
    throws CreateException
  {
  }

  /**
   * Requires exactly one matching row, and each rejection is logged before it is thrown. Only
   * tcDataSetException from the query is turned into tcAPIException. A null keyword becomes the
   * text null in the query.
   */
  public String getPropertyValue(String keyword)
    throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPropertyOperationsBean/getPropertyValue"));
    tcDataSet pdPtyDataSet = new tcDataSet();
    try {
      // single quotes are doubled so the value stays inside the SQL literal
      String query = "select " + "pty_key as ptyKey" + ", pty_value as ptyValue" + " from pty" + " where pty_keyword = " + "'" + (keyword == null ? null : keyword.replace("'", "''")) + "'";
      pdPtyDataSet.setQuery(getDataBase(), query);
      pdPtyDataSet.executeQuery();
      // For example, a keyword stored twice gives a row count of 2, which falls to the default
      // branch and raises tcDuplicatePropertyException.
      switch (pdPtyDataSet.getRowCount())
      {
      case 0:
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPropertyOperationsBean/getPropertyValue", "keyword '" + keyword + "' does not exist."));

        throw new tcPropertyNotFoundException("keyword '" + keyword + "' does not exist.");
      case 1:
        break;
      default:
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPropertyOperationsBean/getPropertyValue", "keyword '" + keyword + "' has more than one value"));

        throw new tcDuplicatePropertyException("keyword '" + keyword + "' has more than one value");
      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPropertyOperationsBean/getPropertyValue"));
      // This line is reached only with exactly one row. The value is read through the ptyValue
      // alias given in the select list.
      return pdPtyDataSet.getString("ptyValue");
    } catch (tcDataSetException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPropertyOperationsBean/getPropertyValue", "Error occurred while getting property value for keyword='" + keyword + "'"));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPropertyOperationsBean/getPropertyValue", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting property value for keyword='" + keyword + "'");
    }
  }
}
