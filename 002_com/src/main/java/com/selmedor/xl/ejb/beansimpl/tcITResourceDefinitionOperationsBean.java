/*
 * Reads IT resource definitions (rows of svd) and their parameters (rows of spd, linked by
 * svd_key), and updates a definition's attributes. The two public readers run SQL through a
 * tcDataSet and wrap the resulting tcDataSetData in a tcMetaDataSet bound to the same
 * getDataBase() handle. Every query skips rows whose soft-delete column is set. The update first
 * confirms the definition exists and reads its row version, then copies the caller's attributes
 * onto a tcSVD and saves it. Data-layer failures are logged in full and rethrown as tcAPIException
 * with a fixed message.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSVD;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcITResourceDefinitionOperationsBean extends tcBaseUtility
  implements SessionBean, tcITResourceDefinitionOperationsIntf
{
  /**
   * One static logger is shared by all instances; each method logs entry and exit at debug level
   * and failures at error level.
   */
  private static Logger logger = Logger.getLogger("Xellerate.APIs");
  public tcITResourceDefinitionOperationsBean()
  {
    super("IT Resource Definition Management API Class");
  }

  /**
   * Empty body: no setup runs here beyond what the constructor already did.
   */
  public void ejbCreate() throws CreateException
  {
  }

  /**
   * Converts the caller's attribute map to tcMapping entries, delegates the query, and wraps the
   * raw rows for the caller.
   */
  public tcResultSet getITResourceDefinition(Map phAttributeList)
    throws tcAPIException
  {
    return new tcMetaDataSet(getITResourceDefinition(getMapping(phAttributeList)), getDataBase());
  }

  private tcDataSetData getITResourceDefinition(tcMapping[] paoAttributeList) throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition"));

    tcDataSet moDataSet = new tcDataSet();

    try
    {
      // The base query ends with a space so that extra "and ..." clauses can be appended directly
      // to it.
      String msQuery = "select svd_key, svd_svr_type, svd_insert_multiple, svd_updateby, svd_update, svd_rowver, svd_create, svd_createby from svd where svd_is_soft_delete is null ";
      // Caller attribute names are translated to column names and then turned back into a map
      // keyed by column, which is what the containsKey check and setQuery below use.
      tcMapping[] maoColumnArray = getColumnNameMap(paoAttributeList);
      Map moColumnMap = getMap(maoColumnArray);
      // SVD_SVR_TYPE is put into the SQL by hand as a LIKE pattern, so a value such as "AD%"
      // matches every type beginning with AD. It is then removed so setQuery does not receive it
      // as well.
      if (moColumnMap.containsKey("SVD_SVR_TYPE"))
      {
        String msSvrType = (String)moColumnMap.get("SVD_SVR_TYPE");
        // Escape quotes so the value stays inside the SQL string literal
        if (msSvrType != null)
        {
          msSvrType = msSvrType.replace("'", "''");
        }
        msQuery = msQuery + "and svd.svd_svr_type like '" + msSvrType + "' ";
        moColumnMap.remove("SVD_SVR_TYPE");
      }
      moDataSet.setQuery(getDataBase(), msQuery, moColumnMap, false);
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition")); 
      return moDataSet.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition", "Error occurred while getting IT Resource definition."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinition", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting IT Resource definition.");
    }
  }

  public tcResultSet getITResourceDefinitionParameters(long plITResourceDefinitionKey)
    throws tcITResourceDefinitionNotFoundException, tcAPIException
  {
    return new tcMetaDataSet(getITResourceDefinitionParametersData(plITResourceDefinitionKey), getDataBase());
  }

  /**
   * Runs two queries on one tcDataSet: an existence check on svd, then the parameter rows from
   * spd.
   */
  private tcDataSetData getITResourceDefinitionParametersData(long plITResourceDefinitionKey)
    throws tcITResourceDefinitionNotFoundException, tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData"));

    tcDataSet moDataSet = new tcDataSet();
    String msQuery;
    try
    {
      // The key is a long, so it is written into the SQL as plain digits without quotes.
      msQuery = "select svd_key from svd where svd_is_soft_delete is null and svd_key=" + plITResourceDefinitionKey;

      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      // This check separates a missing or soft-deleted definition, which raises
      // tcITResourceDefinitionNotFoundException, from a definition that has no parameters, which
      // returns an empty result.
      if (moDataSet.getRowCount() == 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", "IT Resource definition with key '" + plITResourceDefinitionKey + "' does not exist."));
        throw new tcITResourceDefinitionNotFoundException("IT Resource definition with key '" + plITResourceDefinitionKey + "' does not exist.");
      }

      // setQuery replaces the earlier query on the same data set, so only the spd rows are
      // returned.
      msQuery = "select spd_key, spd_field_name, spd_field_default, spd_field_encrypted, spd_updateby, spd_update, spd_rowver, spd_create, spd_createby from spd where spd_is_soft_delete is null and svd_key=" + plITResourceDefinitionKey;
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData")); 
      return moDataSet.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", "Error occurred while getting parameters of IT Resource definition with key '" + plITResourceDefinitionKey + "'."));
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/getITResourceDefinitionParametersData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting parameters of IT Resource definition with key '" + plITResourceDefinitionKey + "'.");
    }
  }

  /**
   * Sets every supplied attribute on the svd row, not only the type name. Only the key and
   * SVD_DATA_LEVEL are refused.
   */
  public void updateITResourceDefinitionName(long itResourceDefinitionKey, Map attributes)	
    throws tcITResourceDefinitionNotFoundException, tcAPIException, tcInvalidAttributeException
  {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName"));
	
	tcDataSet moDataSet = null;
	PreparedStatementUtil pstmt = null;
	
	// Uses a bound parameter. It also reads svd_rowver, which is passed to tcSVD together with the
	// key.
	String msQuery = "select svd_key, svd_rowver from svd where svd_is_soft_delete is null and svd_key =?";
	String curSVDKey = "";
	byte[] svdRowVer = null;
	try
    {
      pstmt = new PreparedStatementUtil();
      pstmt.setStatement(getDataBase(), msQuery);
      pstmt.setLong(1, itResourceDefinitionKey);
	  pstmt.execute(1);
	  moDataSet = pstmt.getDataSet();
 
      // A missing key ends here. The handlers below catch only data-layer exceptions, so this
      // not-found exception reaches the caller unchanged.
      if (moDataSet.getRowCount() == 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "IT Resource Definition type with key '" + itResourceDefinitionKey + "' does not exist."));
        throw new tcITResourceDefinitionNotFoundException("IT Resource Definition type with key '" + itResourceDefinitionKey + "' does not exist.");
      }
	  curSVDKey = moDataSet.getString("svd_key");
      svdRowVer = moDataSet.getByteArray("svd_rowver");
    }
	catch(tcDataSetException e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "IT Resource type definition instance does not exist " + e.getMessage()), e);
        throw new tcAPIException("OBJECT_INSTANCE_SPECIFIED", "IT Resource type definition instance does not exist");
	} 
	catch (tcDataAccessException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "IT Resource type definition instance does not exist " + dse.getMessage()), dse);
      throw new tcAPIException("OBJECT_INSTANCE_SPECIFIED", "IT Resource type definition instance does not exist");
	}
	
	// Built only after the lookup succeeded, so the key and row version come from the row that was
	// just read.
	tcSVD moSVD = new tcSVD((tcOrbServerObject)getDataBase(), curSVDKey, svdRowVer);
	
    // The condition 1=2 never holds, so this query returns no rows.
    msQuery = "Select SVD_SVR_TYPE from svd where 1=2";
    moDataSet.setQuery(getDataBase(), msQuery);
    tcMapping[] paoMapAttributes = getMapping(attributes);
	// Attribute names are translated to column names before the loop checks them.
	tcMapping[] paoAttributes = getColumnNameMap(paoMapAttributes);
	try{
	moDataSet.executeQuery();
        // Each entry is checked and set in turn, but save runs only after the loop. A bad entry
        // that follows valid ones still stops the call before anything is written.
        for (int i = 0; i < paoAttributes.length; i++)
        {
          String msMapName = paoAttributes[i].name;
          // An entry whose column name is empty after translation is rejected as an invalid
          // attribute.
          if (msMapName.equalsIgnoreCase(""))
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", new StringBuilder().append("'").append(msMapName).append("' is ").append("not a valid attribute name.").toString()));

            throw new tcInvalidAttributeException("'" + msMapName + "' is not a valid attribute name.");
          }
      
          // The comparisons ignore case, so "SVD_KEY" and "svd_data_level" are also refused.
          if (msMapName.equalsIgnoreCase("svd_key"))
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "Cannot provide IT Resource Type Definition.Key"));
            throw new tcInvalidAttributeException("Cannot update IT Resource Type Definition.Key");
          }

          if (msMapName.equalsIgnoreCase("SVD_DATA_LEVEL"))
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "Can't update data level"));
            throw new tcInvalidAttributeException("Can't update IT Resource Type Definition.System Level");
          }
      
          moSVD.setString(paoAttributes[i].name, paoAttributes[i].value);
        }
		// Clears errors held by this object before the save, so the result does not depend on
		// earlier calls.
		clearErrors();
		// When save returns false, errors take precedence over rejections. Only the first entry of
		// the chosen array reaches the caller, with its code, description and severity. If both
		// arrays are empty, a generic ERROR_UPDATING_OBJECT_INSTANCE exception is thrown.
		if(!moSVD.save()) {
			tcError[] maoErrors = moSVD.getErrors();
			tcError[] maoRejections = moSVD.getRejections();
			if (maoErrors.length > 0)
			{
			  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "maoErrors:" + maoErrors[0].isDescription));

			  tcAPIException apiException = new tcAPIException();
			  apiException.SetErrorCode(maoErrors[0].isCode);
			  apiException.SetMessage(maoErrors[0].isDescription);
			  apiException.setSeverity(maoErrors[0].isSeverity);
			  throw apiException;
			}

			if (maoRejections.length > 0)
			{
			  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "maoRejections:" + maoRejections[0].isDescription));

			  tcAPIException apiException = new tcAPIException();
			  apiException.SetErrorCode(maoRejections[0].isCode);
			  apiException.SetMessage(maoRejections[0].isDescription);
			  apiException.setSeverity(maoRejections[0].isSeverity);
			  throw apiException;
			}

			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "Error occurred while updating IT Resource type definition instance."));

			throw new tcAPIException("ERROR_UPDATING_OBJECT_INSTANCE", "Error occurred while updating IT Resource type definition instance.");
		}		
	}
	catch(tcDataSetException e) {
	  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName", "Error occurred while updating IT Resource Definition type instance with key '" + itResourceDefinitionKey + "'. " + e.getMessage()), e);
	  throw new tcAPIException("Error occurred while IT Resource Definition type instance with key '" + itResourceDefinitionKey + "'.");
	} 
	// Reached only after a successful save; the method returns nothing, so success is shown only
	// by the absence of an exception.
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceDefinitionOperationsBean/updateITResourceDefinitionName"));
	
  }
  
}
