package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ResourceData;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for user operations: provisioning, revoking object instances and updating user
 * data. All checks query the database through getDataBase().
 */
public class tcUserOperationsBean extends tcBaseUtility implements SessionBean,
   tcUserOperationsIntf
{

  
  /**
   * Every method here logs entry, exit and failures to the "Xellerate.AccountManagement" logger.
   */
  private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
 
 /* 
  * Provisions a new object instance to a user
  * 
  * @param userKey is the key of the user
  * @param objectKey is the key of the object instance that we are trying to provision user to.
  * @param serviceAccount to determine if it is a service or generic account.This can be set to true only for a service account.
  * 
  * @return ResourceData
  * @throws tcAPIException
  *			   tcObjectNotFoundException
  *			   tcProvisioningNotAllowedException
  *			   tcUserNotFoundException
  */
	public ResourceData 
     provisionResource(long userKey, long objectKey, boolean serviceAccount)
     throws tcAPIException, tcObjectNotFoundException,
     tcProvisioningNotAllowedException, tcUserNotFoundException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionResource"));
    tcUserProvisionObject maoObject;
    tcDataSet dsObject = new tcDataSet();
    String sQuery;
    ResourceData rdResult;
    tcError[] arrErrors;
    tcError[] arrRejections;
   

    // Users whose status is 'Deleted' count as missing and raise tcUserNotFoundException.
    sQuery = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
      try
      {
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      if (dsObject.getRowCount() == 0)
      {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "User with key '" + userKey + "' does not exist."));
          throw new tcUserNotFoundException("User with key '" + userKey +
              "' does not exist.");
      }

      sQuery = "select obj_key, obj_order_for from obj where obj_key=" +
          objectKey;
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      // The object must exist before its obj_order_for is read. Only objects ordered for "U", in
      // any case, may be provisioned to a user.
      if (dsObject.getRowCount() != 0)
      {
        if (!dsObject.getString("obj_order_for").equalsIgnoreCase("U"))
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + objectKey +"' is not ordered for Users"));
        	throw new tcProvisioningNotAllowedException("Object with key '"
            + objectKey +
            "' is not ordered for Users");

        }
      }
      else
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + objectKey + "' does not exist."));
    	 throw new tcObjectNotFoundException("Object with key '" +
            objectKey + "' does not exist.");
      }
      // The object also needs a package of type 'Provisioning'. With no such row it is rejected as
      // not provisionable rather than as not found.
      sQuery =
          "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg " +
          "WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" +
          objectKey;
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      if ((dsObject.getRowCount() == 0) ||
          (!dsObject.getString("pkg_type").equalsIgnoreCase("Provisioning")))
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Object with key '" + objectKey + "' does not have a provisioning process associated ".concat("with it")));
    	  		throw new tcProvisioningNotAllowedException(
                  "Object with key '" + objectKey +
                  "' does not have a provisioning process associated " +
                  "with it");
      }
      // Object and user keys are passed as decimal strings, e.g. 42L becomes "42".
      maoObject = new tcUserProvisionObject(this, null, null, Long.toString(
          objectKey), Long.toString(userKey), new byte[0], new byte[0]);

      // Errors held by this bean are cleared before it is registered as a receiver for this save.
      clearErrors();

      maoObject.addErrorReceiver(this);
      // The service account flag is written only when true. Otherwise the column is left as the
      // new object has it.
      if (serviceAccount)
    	  maoObject.setString("oiu_serviceaccount" , "1");
 
      if (maoObject.save())
      {
        maoObject.removeErrorReceiver(this);
        rdResult = new ResourceData();
        // On success the new obi_key and oiu_key are returned as decimal strings.
        rdResult.setObiKey(new Long(maoObject.getLong("obi_key")).toString());
        rdResult.setOiuKey(new Long(maoObject.getLong("oiu_key")).toString());
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/provisionResource"));
        return rdResult;
      }
      else
      {
        // Errors are read before the receiver is removed, and errors win over rejections. Only the
        // first entry of the winning array becomes the tcAPIException's code, message and
        // severity.
        arrErrors = maoObject.getErrors();
        arrRejections = maoObject.getRejections();
        maoObject.removeErrorReceiver(this);
        if (arrErrors.length > 0)
        {
          // Every error is scanned for DOBJ.INSERT_PERMISSION_DENIED before the first-error
          // fallback, so this code gives tcProvisioningNotAllowedException wherever it sits in the
          // array.
          for (int i = 0; i < arrErrors.length; i++)
            if (arrErrors[i].isCode.equals(
                "DOBJ.INSERT_PERMISSION_DENIED"))
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Logged in user not permitted to revoke this object instance"));
            	throw new tcProvisioningNotAllowedException(
                  "Logged in user not permitted to revoke this object instance");
            }
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource", "maoErrors:"
              + arrErrors[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrErrors[0].isCode);
          ex.SetMessage(arrErrors[0].isDescription);
          ex.setSeverity(arrErrors[0].isSeverity);
          throw ex;
        }
        else if (arrRejections.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoRejections:"
              + arrRejections[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrRejections[0].isCode);
          ex.SetMessage(arrRejections[0].isDescription);
          ex.setSeverity(arrRejections[0].isSeverity);
          throw ex;
        }
        else
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Error while provisioning object for user"));
        	throw new tcAPIException("Error while provisioning object for user");
        }
      }
    }
    catch (tcDataSetException e)
    {
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource","Error while provisioning object for user"));
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource", e.getMessage()), e);
    	throw new tcAPIException("Error while provisioning object for user");
    }
  }
    
    /**
     * 
     * Revokes a single object instance to a user.
     * 
     * @param UserKey is the key of the user
     * @param obiKey is the key of the object instance
     * @throws tcAPIException
     *              tcObjectNotFoundException
     *              tcRevocationNotAllowedException
     *              tcUserNotFoundException
     */
  public void revokeObject(long UserKey, long obiKey)
          throws tcAPIException,tcObjectNotFoundException,tcRevocationNotAllowedException,tcUserNotFoundException
  {    
	AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/revokeObject"));  
    StringBuffer sbTemp = new StringBuffer();
    tcDataSet dsObjectInstance = new tcDataSet();
    tcError[] arrErrors;
    tcError[] arrRejections;
    

    
    try
    {
      //////////////////////////////
      //Verify that the user exists
      //////////////////////////////
      sbTemp.append("SELECT usr_key FROM usr WHERE usr_key = ").append(
		  		UserKey).append(" and usr_status != 'Deleted'");
      dsObjectInstance.setQuery(getDataBase(), sbTemp.toString());
      dsObjectInstance.executeQuery();
      
      if (dsObjectInstance.getRowCount() == 0) 
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject", "User with key " + UserKey + " does not exist."));
        throw new tcUserNotFoundException("User with key " + UserKey + " does not exist.");
        
      }
    
      //////////////////////////////////////
      //Verify that the object instance exists
      //////////////////////////////////////
      sbTemp = new StringBuffer("SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE oiu_key = ");        
      // The instance must belong to the given user. An oiu_key held by another user raises
      // tcObjectNotFoundException.
      sbTemp.append(obiKey).append(" AND usr_key=").append(UserKey);
      dsObjectInstance.setQuery(getDataBase(), sbTemp.toString());
      dsObjectInstance.executeQuery();
      if (dsObjectInstance.getRowCount() != 0)
      {
        dsObjectInstance.getLong("orc_key");            
      }
      else
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject", "The given Object Instance for User does not exist."));
    	  throw new tcObjectNotFoundException("The given Object Instance for User does not exist.");
      }

      // The instance is built from the key and the oiu_rowver of the row just read.
      tcOIU oiuInstance = new tcOIU(this, dsObjectInstance.getString("oiu_key"), dsObjectInstance.getByteArray("oiu_rowver"));
      		
      // A successful revoke simply falls through to the exit log. Only a failed one inspects
      // errors and rejections.
      if (oiuInstance.revokeObjectInstance())
      {
        // Revoked.
      }            
      else
      {
        // As in provisioning, errors win over rejections and only the first entry is reported.
        arrErrors = oiuInstance.getErrors();
        arrRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (arrErrors.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject","maoErrors:"
                                + arrErrors[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrErrors[0].isCode);
          ex.SetMessage(arrErrors[0].isDescription);
          ex.setSeverity(arrErrors[0].isSeverity);
          throw ex;
        }
        else if (arrRejections.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" ,"maoRejections:"
                                + arrRejections[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrRejections[0].isCode);
          ex.SetMessage(arrRejections[0].isDescription);
          ex.setSeverity(arrRejections[0].isSeverity);
          throw ex;
        }
        else
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "Error occurred while disabling object instance for user."));
        	throw new tcAPIException("Error occurred while disabling object instance for user.");
        }
      }
    }
    catch(tcDataSetException e)
    {
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" , "Error occurred while revoking object for user."));
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" , e.getMessage()),e);
    	throw new tcAPIException("Error occurred while revoking object for user.");
      
    }
    // This exit log is reached only when the revoke succeeded.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/revokeObject"));  
  }
  
  /**
   * Revokes several object instances of one user. The user and all keys are validated first, then
   * each instance is revoked on its own and failures are reported together as a tcBulkException.
   */
  public void revokeObjects(long UserKey, long[] obiKeys) throws tcAPIException,
			tcObjectNotFoundException, tcRevocationNotAllowedException, tcUserNotFoundException, 
			tcBulkException 
  {
	  
	  AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/revokeObjects"));
	  
	  String[] keyValues;
	  String[] descriptionValues;
	  
	  StringBuffer sbTemp = new StringBuffer();
	  
	  tcDataSet objectInstance = new tcDataSet();
      StringBuffer keyValue = new StringBuffer();
      
      try{
    	  
        sbTemp.append("SELECT usr_key FROM usr WHERE usr_key = ").append(UserKey).append(" and usr_status != 'Deleted'");
        objectInstance.setQuery(getDataBase(), sbTemp.toString());
        objectInstance.executeQuery();
        if (objectInstance.getRowCount() == 0) 
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "User with key " + UserKey + " does not exist."));
          throw new tcUserNotFoundException("User with key " + UserKey + " does not exist.");
        }
        
        // An empty key array is rejected with tcUserNotFoundException("nothing to delete").
        if (obiKeys.length == 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "nothing to delete"));
          throw new tcUserNotFoundException("nothing to delete");
        }
        
        // The keys are joined into an IN list, e.g. {5, 7, 9} gives "5, 7, 9".
        keyValue.append(obiKeys[0]);
        for(int i=1; i< obiKeys.length; i++){
          keyValue.append(", ");
          keyValue.append(obiKeys[i]);
        }
        
        sbTemp = new StringBuffer();
        sbTemp.append("SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE usr_key=");
        sbTemp.append(UserKey);
        sbTemp.append(" and oiu_key in(");
        sbTemp.append(keyValue);
        sbTemp.append(")");
        objectInstance.setQuery(getDataBase(), sbTemp.toString());
        objectInstance.executeQuery();
        // The number of rows must equal the number of keys, so any key that is missing or belongs
        // to another user stops the whole call before anything is revoked. A repeated key such as
        // {5, 5} returns one row against a length of 2 and also throws here.
        if (objectInstance.getRowCount() != obiKeys.length){
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "one or more Object Instances for User does not exist."));
          throw new tcObjectNotFoundException("one or more Object Instances for User does not exist.");
        }
        
      } 
      catch (tcDataSetException x) 
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects","Error occurred while getting user information."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", x.getMessage()), x);
    	  throw new tcAPIException("Error occurred while getting user information.");
      }
      
      // Failures are collected per instance, keyed by the oiu_key string, so one failed revocation
      // does not stop the rest of the loop.
      Hashtable httErrors = new Hashtable();
      Hashtable ErrorsCode = new Hashtable();
      Hashtable ErrorsSeverity = new Hashtable();
      tcError[] arrErrors;
      tcError[] arrRejections;
      //iterate the dataset rows to retrieve each object instance and revoke it.
      for(int i=0; i<obiKeys.length; i++)
      {
    	  String obiKey = null;
    	  
        try{
          
          // Row i is visited for i up to obiKeys.length, which the count check has made equal to
          // the number of rows returned.
          objectInstance.goToRow(i);
          obiKey = objectInstance.getString("oiu_key");
          tcOIU oiuInstance = new tcOIU(this, obiKey, objectInstance.getByteArray("oiu_rowver"));
          // Errors are cleared and the receiver is added again for each instance, so each failure
          // is read from its own revoke.
          clearErrors();
          oiuInstance.addErrorReceiver(this);
          if (oiuInstance.revokeObjectInstance())
          {
            // Revoked.
          }
          else
          {
              arrErrors = oiuInstance.getErrors();
              arrRejections = oiuInstance.getRejections();
              oiuInstance.removeErrorReceiver(this);
              if (arrErrors.length > 0)
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "maoErrors:"+ arrErrors[0].isDescription));
                  ErrorsCode.put(obiKey , arrErrors[0].isCode);
                  httErrors.put(obiKey , arrErrors[0].isDescription);
                  ErrorsSeverity.put(obiKey, arrErrors[0].isSeverity);
              }
              else if (arrRejections.length > 0)
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "maoRejections:"+ arrRejections[0].isDescription));
            	  ErrorsCode.put(obiKey , arrRejections[0].isCode);
                  httErrors.put(obiKey , arrRejections[0].isDescription);
                  ErrorsSeverity.put(obiKey, arrRejections[0].isSeverity);
              }
              else
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "Error occurred while enabling object instance for user."));
            	  // This branch stores a code and a description but no severity for the key.
            	  ErrorsCode.put(obiKey, "");
            	  httErrors.put(obiKey, "Error occurred while enabling object instance for user.");
              }
          }
          oiuInstance.removeErrorReceiver(this);
          }
          catch(tcDataSetException e)
          {
            // A null obiKey means the failure came before the key was read from the row. It is
            // then recorded under "unknown[i]", e.g. "unknown[2]" for the third row.
            if (obiKey != null)
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", e.getMessage()), e);
                httErrors.put(obiKey , e.toString());
                ErrorsCode.put(obiKey,"");     
            }
            else
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "unknown["+i+"]"));
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", e.getMessage()), e);
                httErrors.put("unknown["+i+"]" , e.toString());  
                ErrorsCode.put("unknown["+i+"]","");
            }
          }
      }
      
      // This throws only if at least one instance failed. The tcBulkException lists every failed
      // key, with descriptions, codes and severities looked up in the same key order.
      if(httErrors.size() > 0)
      {
    	  		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects","Error occurred while revoking one or more objects"));
          // Hashtable key order is not defined, so the "first" error is whichever key the key set
          // yields first, not the first key in obiKeys.
          keyValues = (String[])httErrors.keySet().toArray(new String[0]);
          descriptionValues= getVlauesFromKeySet(keyValues, httErrors);
          // The first description becomes the exception message. Otherwise a generic message is
          // used.
          String firstError = descriptionValues[0];
          if(null != firstError && firstError != "")
          {
            throw new tcBulkException(firstError,
                keyValues, getVlauesFromKeySet(keyValues,httErrors),getVlauesFromKeySet(keyValues,ErrorsCode),
                getVlauesFromKeySet(keyValues,ErrorsSeverity));
          }
          else
          {
            throw new tcBulkException("Error occurred while revoking one or more objects",
                keyValues, getVlauesFromKeySet(keyValues,httErrors), getVlauesFromKeySet(keyValues,ErrorsCode),
                getVlauesFromKeySet(keyValues,ErrorsSeverity));
          }
      }   
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/revokeObjects"));  
  }
  
  /**
   * This method updates the data of a user.
   * 
   * @param rsData
   *		Contains the data that can be used to update data of a user.
   * @throws tcAPIException
   *		   tcUserNotFoundException
   */
	public void updateUser(tcResultSet rsData, Map map, boolean includeNulls)
			throws tcAPIException, tcUserNotFoundException,
			tcStaleDataUpdateException {
	        // rsData must be a tcMetaDataSet. Any other tcResultSet fails the cast with
	        // ClassCastException before any update runs.
	        updateUserData(((tcMetaDataSet) rsData).getDataSetData(), getMapping(map), includeNulls);
	        return;	
	}
	  
	/**
	 * Same as the three-argument form with includeNulls set to false.
	 */
	public void updateUser(tcResultSet rsData, Map map)
			throws tcAPIException, tcUserNotFoundException,
			tcStaleDataUpdateException {
        updateUserData(((tcMetaDataSet) rsData).getDataSetData(), getMapping(map), false);
        return;
	}

}
