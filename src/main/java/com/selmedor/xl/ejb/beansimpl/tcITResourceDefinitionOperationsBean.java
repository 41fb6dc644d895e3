/*
 * Reads IT resource definitions from the svd table and the parameters of one definition from the
 * spd table. Each public method wraps row data in a tcMetaDataSet tied to the bean's database,
 * while a private method builds and runs the SQL through a tcDataSet. A tcDataSetException is
 * logged and rethrown as tcAPIException with a fixed message. An unknown definition key raises
 * tcITResourceDefinitionNotFoundException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcITResourceDefinitionOperationsBean extends tcBaseUtility
  implements SessionBean, tcITResourceDefinitionOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  public tcITResourceDefinitionOperationsBean()
  {
    super("IT Resource Definition Management API Class");
  }

  public void ejbCreate() throws CreateException
  {
  }

  /**
   * The search map goes through getMapping into tcMapping entries, which the private overload
   * turns back into a map keyed by column name.
   */
  public tcResultSet getITResourceDefinition(Map search) throws tcAPIException
  {
    return new tcMetaDataSet(getITResourceDefinition(getMapping(search)), getDataBase());
  }

  private tcDataSetData getITResourceDefinition(tcMapping[] mappings)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition"));
    tcDataSet ds = new tcDataSet();
    try
    {
      String select = "select svd_key, svd_svr_type, svd_insert_multiple, svd_updateby, svd_update, svd_rowver, svd_create, svd_createby from svd ";
      // Any entries still in this map after the type is handled are passed to setQuery together
      // with the base SQL.
      Map map = getMap(getColumnNameMap(mappings));

      if (map.containsKey("SVD_SVR_TYPE"))
      {
        // The server type is placed in a LIKE clause, so % and _ in the value act as wildcards. A
        // value O'Brien becomes 'O''Brien'. A null value concatenates as the text null, giving
        // like 'null'.
        String svrType = (String)map.get("SVD_SVR_TYPE");
        // escape quotes so the value stays a string literal
        select = select + "where svd.svd_svr_type like '" + (svrType == null ? null : svrType.replace("'", "''")) + "' ";

        // Removed after use, so setQuery receives only the remaining criteria.
        map.remove("SVD_SVR_TYPE");
      }

      ds.setQuery(getDataBase(), select, map, false);
      ds.executeQuery();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition"));
      return ds.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition", "Error occurred while getting IT Resource definition."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition", e.getMessage()), e);

      throw new tcAPIException("Error occurred while getting IT Resource definition.");
    }
  }

  /**
   * Throws tcITResourceDefinitionNotFoundException for an unknown key; a known definition with no
   * parameters yields an empty result instead.
   */
  public tcResultSet getITResourceDefinitionParameters(long svd_key)
    throws tcITResourceDefinitionNotFoundException, tcAPIException
  {
    return new tcMetaDataSet(getITResourceDefinitionParametersData(svd_key), getDataBase());
  }

  private tcDataSetData getITResourceDefinitionParametersData(long svd_key)
    throws tcITResourceDefinitionNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData"));

    tcDataSet ds = new tcDataSet();
    try
    {
      // The existence check runs first so that a missing definition can be told apart from one
      // without parameters. svd_key is a long, so the SQL text holds only a number.
      String select = "select svd_key from svd where svd_key=" + svd_key;
      ds.setQuery(getDataBase(), select);
      ds.executeQuery();
      if (ds.getRowCount() == 0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", "IT Resource definition with key '" + svd_key + "' does not exist."));

        throw new tcITResourceDefinitionNotFoundException("IT Resource definition with key '" + svd_key + "' does not exist.");
      }

      // The same tcDataSet is reused for the parameter query, replacing the existence result.
      select = "select spd_key, spd_field_name, spd_field_default, spd_field_encrypted, spd_updateby, spd_update, spd_rowver, spd_create, spd_createby from spd where svd_key=" + svd_key;

      ds.setQuery(getDataBase(), select);
      ds.executeQuery();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData"));

      return ds.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", "Error occurred while getting parameters of IT Resource definition with key '" + svd_key + "'."));

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", e.getMessage()), e);

      // The message names the key; the underlying exception is only logged.
      throw new tcAPIException("Error occurred while getting parameters of IT Resource definition with key '" + svd_key + "'.");
    }
  }
}
