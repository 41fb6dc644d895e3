package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.dataobj.util.XLDatabase;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ResourceData;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextManager;

/**
 * <p>
 * The tcUserOperationsBean class allows to perform user-related operations
 * like provisioning and deprovisioning of objects.
 */
public class tcUserOperationsBean extends tcBaseUtility 
        implements SessionBean, tcUserOperationsIntf 
{
    
    /**
     * All methods log to the "Xellerate.AccountManagement" category, and the logger is shared by
     * every instance of the bean.
     */
    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
    
    /**
     * This method is used to get the keys of the users from info.
     * @param psObjName The name of the existing object
     * @param psColumnName The name of the column
     * @param psColumnValue The value of the column
     * @return The keys of the users whose process form column holds the value
     * @exception tcAPIException
     */
    public String[] getUserFromObjectInfo(String psObjName, String psColumnName, String psColumnValue)
    throws tcAPIException{
        // Looks up the keys of users whose provisioning process form for the named object holds
        // psColumnValue in psColumnName. Returns null when no form of the object has that column,
        // and a zero-length array when the column exists but no row matches.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo"));
        String[] masUserKeys = null;
        String msQuery = null;
        
        PreparedStatementUtil pstmt = new PreparedStatementUtil();

        tcDataSet moDataSet			= new tcDataSet();
        tcDataSet moCheckColumn		= null;
        tcDataSet moFinalAnswer		= null;

        try {
            // The object must exist by name. A missing object raises tcAPIException, and this
            // check runs before any form lookup.
            msQuery = "SELECT obj_key, obj_name FROM obj where obj_name=?";
            pstmt.setStatement(getDataBase(), msQuery);
            pstmt.setString(1, psObjName);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();

            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Object with name '" + psObjName + "' does not exist."));
            throw new tcAPIException("Object with name '" + psObjName + "' does not exist.");
            }
        }
        catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
            throw new tcAPIException("Error while checking presence of object");
        }
        catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
            throw new tcAPIException("Error while checking presence of object");
        }

        try {
            PreparedStatementUtil pstmt1 = new PreparedStatementUtil();
            // Collects the distinct process form table names (sdk_name) reachable from the object
            // through pkg and tos. Only packages of type 'Provisioning' count.
            msQuery = "SELECT distinct sdk.sdk_name"				+
                      " FROM obj obj, "									+
                            "pkg pkg, "									+
                            "tos tos, "									+
                            "sdk sdk"									+
                      " WHERE obj.obj_name=?"			+
                       " AND pkg.obj_key=obj.obj_key"					+
                       " AND pkg.pkg_type='Provisioning'"				+
                       " AND pkg.pkg_key=tos.pkg_key"					+
                       " AND tos.sdk_key=sdk.sdk_key";
            pstmt1.setStatement(getDataBase(), msQuery);
            pstmt1.setString(1, psObjName);
            pstmt1.execute(1);
            moDataSet = pstmt1.getDataSet();

            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                String msTableName = moDataSet.getString("sdk_name");
                PreparedStatementUtil checkStmt = new PreparedStatementUtil();
                String msCheckQuery = "SELECT sdc.sdc_name FROM sdk sdk, sdc sdc " +
                               "WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_name='" + msTableName + "' " +
                               "AND sdc.sdc_name=?";
                checkStmt.setStatement(getDataBase(), msCheckQuery);
                checkStmt.setString(1, psColumnName);
                checkStmt.execute(1);
                moCheckColumn = checkStmt.getDataSet();
                // The column name used in the next query is read back from sdc, so the identifier
                // written into the SQL text is one recorded for this form rather than the caller's
                // string as passed.
                if (moCheckColumn.getRowCount() > 0) {
                    moCheckColumn.goToRow(0);
                    String msColumnName = moCheckColumn.getString("sdc_name");
                    PreparedStatementUtil finalStmt = new PreparedStatementUtil();
                    // Form rows link to process instances through ORC_KEY, and orc supplies the
                    // owning user. Distinct gives one key per user even when a user has several
                    // instances whose form holds the value.
                    String msFinalQuery = "select distinct orc.usr_key from " + msTableName + " udt, orc orc " +
                                                   "where udt." + msColumnName + "=? "  +
                                                   "and orc.orc_key=udt.ORC_KEY";
                    finalStmt.setStatement(getDataBase(), msFinalQuery);
                    finalStmt.setString(1, psColumnValue);
                    finalStmt.execute(1);
                    moFinalAnswer = finalStmt.getDataSet();
                    // The array is sized from the result row count, so a form that has the column
                    // but no matching value yields a zero-length array.
                    masUserKeys = new String[moFinalAnswer.getRowCount()];
                    for (int j = 0; j < moFinalAnswer.getRowCount(); j++) {
                        moFinalAnswer.goToRow(j);
                        masUserKeys[j] = moFinalAnswer.getString("usr_key");
                    }
                }
            }
       }
        catch (tcDataSetException e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
                throw new tcAPIException("Error while getting user from object info");
        }
        catch (tcDataAccessException e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
                throw new tcAPIException("Error while getting user from object info");
        }

        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo"));
        return masUserKeys;
    }

    /*-------------------------------------------------------------------------------------

    tcUserOperationsBean.java

    provisionObject(long plUserKey, long plObjectKey);

    Methods which initiates provisioning for an object for a user.  All business logic
    is in tcUserProvisionObject defined in com.selmedor.xl.dataobj.

    -------------------------------------------------------------------------------------*/

    ////////////////////////////////////////////////////////////////////////////
    // Business interface methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * This method is used to perform object provisioning for a user
     * <p>This method uses the defaults to perform provisioning.
     * @param plObjectKey The key of the object to provision
     * @param plUserKey The key of the user to provision object to
     * @return long  The key of newly created object instance
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionObject(long,long)
     */
    public long provisionObject(long plUserKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        // Defaults the service account flag to false.
        return provisionObject(plUserKey, plObjectKey, false);
    }

    /**
     * This method is used to perform object provisioning for a user
     * <p>This service account flag allows to track whether this was a service
     * account or not
     * @param plObjectKey The key of the object to provision
     * @param plUserKey The key of the user to provision object to
     * @param pbServiceAccount The service account flag
     * @return long  The key of newly created object instance
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionObject(long,long, boolean)
     */
    public long provisionObject(long plUserKey, long plObjectKey, boolean pbServiceAccount) 
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        // Validates user, object and provisioning process in that order before creating the
        // instance. The first failing check decides the exception type: tcUserNotFoundException,
        // then tcObjectNotFoundException, then tcProvisioningNotAllowedException. Returns the new
        // oiu_key.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionObject"));
        tcDataSet moDataSet		= new tcDataSet();
        tcUserProvisionObject moUPO;
        String msQuery			= null;
        tcError[] maoErrors = null;
        tcError[] maoRejections = null;
        long requestKey = 0;

        msQuery = "select usr_key, usr_status,usr_disabled from usr where usr_key = " + plUserKey + " and usr_status != 'Deleted'";

        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            if (moDataSet.getRowCount() != 0) {
	            moDataSet.goToRow(0);
	            String usrStatus = moDataSet.getString("usr_status");
	            String usrDisabled = moDataSet.getString("usr_disabled");
	            if ("Deleted".equalsIgnoreCase(usrStatus)) {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/provisionObject",
                                "User with key '" + plUserKey + "' has been deleted."));
	                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist."); 
	            }

	            // A usr_disabled value of "1" marks a disabled user, and such users are refused
	            // with error code USR_IN_DISABLED_STATE. provisionResource does not make this
	            // check.
	            if ("1".equalsIgnoreCase(usrDisabled)) {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/provisionObject",
                                "User with key '" + plUserKey + "' is in disabled state."));
	                throw new tcAPIException("USR_IN_DISABLED_STATE", "User with key '" + plUserKey + "' is in disabled state..");
	            }
            }
            msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }
            // obj_order_for must be "U" in any case. Objects ordered for anything else are refused
            // with tcProvisioningNotAllowedException.
            if (!moDataSet.getString("obj_order_for").equalsIgnoreCase("U")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Users");
            }
            // An object counts as provisionable only if at least one package of type
            // 'Provisioning' is attached to it.
            msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type " +
                           "FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0 || !moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " +
                                        "with it");
            }
            


           	moUPO = null;
            // The request context map is read from ContextManager under "requestData". When it is
            // absent, requestKey stays 0 and the path without a request key below is taken.
            HashMap<String, ContextAware>  requestContext = ((HashMap<String, ContextAware>) ContextManager.getValue("requestData"));
            	if(null != requestContext)
                {
                    System.out.println("######   REQUEST CONTEXT FOUND #######");
                    HashMap<String,String> params = null;
                    if(requestContext != null)
                    	{
                    		params = new HashMap<String, String>();
                    		Iterator<String> it = requestContext.keySet().iterator();
                    		while(it.hasNext())
                    		{
                    			String name = it.next();
                    			// Every value in the request context must hold a String object
                    			// value, because any other type makes this cast throw
                    			// ClassCastException.
                    			params.put(name, (String) requestContext.get(name).getObjectValue());
                    		}
                    	}
                    // A present request context must carry a numeric "requestKey" entry. If that
                    // entry is missing or not a number, Long.valueOf throws NumberFormatException,
                    // which is not caught by this method.
                    requestKey = Long.valueOf(params.get("requestKey"));
                }

            // With a positive request key, the provisioning object is built on a tcOBJ data object
            // for the resource and carries the request key. Otherwise the constructor receives
            // this bean in place of the tcOBJ instance.
            if (requestKey > 0)
                {
                    tcOBJ resObjDO = new tcOBJ(XLDatabase.getInstance(), String.valueOf(plObjectKey), new byte [0]);
                    moUPO = new tcUserProvisionObject(resObjDO, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte [0], new byte[0], requestKey);
                }
                else
				{
					moUPO = new tcUserProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte[0], new byte[0]);
				}

            // Errors held from earlier calls are cleared before this bean registers as receiver,
            // so the bean starts this save with no stale errors.
            clearErrors();
            moUPO.addErrorReceiver(this);
            // The service account flag must be set before save() so it is stored with the new
            // instance. A false flag leaves the field unset.
            if (pbServiceAccount)
                moUPO.setString("oiu_serviceaccount", "1");
            if (moUPO.save()) {
                // The receiver is removed on both outcomes, and before any exception is thrown, so
                // the data object stops reporting to this bean once the save is done.
                moUPO.removeErrorReceiver(this);
            }
            else {
                // Errors take precedence over rejections, and rejections are examined only when
                // the error list is empty. A failed save that reports neither ends in a generic
                // tcAPIException.
                maoErrors     = moUPO.getErrors();
                maoRejections = moUPO.getRejections();
                moUPO.removeErrorReceiver(this);
                if ((maoErrors.length > 0)) {
                    // The scan runs in array order, and the first error with one of three
                    // recognised codes decides the exception. Permission denial becomes
                    // tcProvisioningNotAllowedException. The two date codes become tcAPIException
                    // carrying the original code, description and severity.
                    for (int i = 0; i < maoErrors.length; i++)
                        if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Logged in user not permitted to revoke this object instance"));
                            throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                        }
                        else if (maoErrors[i].isCode.equals("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE"))
                        {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Provisioning is not allowed after the deprovisioning date is reached."));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[i].isCode);
                            apiException.SetMessage(maoErrors[i].isDescription);
                            apiException.setSeverity(maoErrors[i].isSeverity);
                            throw apiException;
                        }
                        else if (maoErrors[i].isCode.equals("DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE"))
                        {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Provisioning is not allowed before the provisioning date is reached."));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[i].isCode);
                            apiException.SetMessage(maoErrors[i].isDescription);
                            apiException.setSeverity(maoErrors[i].isSeverity);
                            throw apiException;
                        }
                    // No recognised code was found, so only the first error is reported, including
                    // its action. Later errors in the array are not passed on.
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.setAction(maoErrors[0].isAction);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }
                else if ((maoRejections.length > 0)) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    apiException.setAction(maoRejections[0].isAction);
                    throw apiException;
                }        
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            }
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/provisionObject"));
            // oiu_key is assigned by the successful save and is the key of the new object
            // instance.
            return moUPO.getLong("oiu_key");
        }
        catch (tcDataSetException e) {
                // Only data set failures are wrapped here. The typed exceptions thrown above pass
                // through unchanged.
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Error while provisioning object for user"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", e.getMessage()), e);
                throw new tcAPIException("Error while provisioning object for user");
        }
    }

    /**
     * This method is used to perform resource provisioning for a user.
     * <P>This method uses defaults to perform resource provisioning.
     * @param plUserKey The key of the user to provision resource to
     * @param plObjectKey The key of the object to provision
     * @return ResourceData  the id for the resource being provisioned
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionResource(long,long)
     */
    public ResourceData provisionResource(long plUserKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        // Defaults the service account flag to false.
        return provisionResource(plUserKey, plObjectKey, false);
    }

    /**
     * This method is used to perform resource provisioning for a user
     * <p>This method uses service account flag to track whether this was provisioning
     * for service account or not.
     * @param plUserKey The key of the user to provision resource to
     * @param plObjectKey The key of the object to provision
     * @param pbServiceAccount The service account flag
     * @return ResourceData  the id for the resource being provisioned
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionResource(long,long, boolean)
     */
    public ResourceData provisionResource(long plUserKey, long plObjectKey, boolean pbServiceAccount) 
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        // Runs the same user, object and process checks as provisionObject, with three
        // differences: it does not refuse disabled users, it ignores any request context, and it
        // maps only the permission-denied code specially. Returns both obi_key and oiu_key.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionResource"));
        tcDataSet moDataSet		= new tcDataSet();
        tcUserProvisionObject moUPO;
        String msQuery			= null;
        tcError[] maoErrors = null;
        tcError[] maoRejections = null;

        // Only deleted users are excluded here, and usr_disabled is not read.
        msQuery = "select usr_key from usr where usr_key = " + plUserKey + " and usr_status != 'Deleted'";

        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }
            if (!moDataSet.getString("obj_order_for").equalsIgnoreCase("U")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Users");
            }
            msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type " +
                           "FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0 || !moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " +
                                        "with it");
            }
            moUPO = new tcUserProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte[0], new byte[0]);
            clearErrors();
            moUPO.addErrorReceiver(this);
            if (pbServiceAccount)
                moUPO.setString("oiu_serviceaccount", "1");
            if (moUPO.save()) {
                moUPO.removeErrorReceiver(this);
            }
            else {
                maoErrors     = moUPO.getErrors();
                maoRejections = moUPO.getRejections();
                moUPO.removeErrorReceiver(this);
                if ((maoErrors.length > 0)) {
                    for (int i = 0; i < maoErrors.length; i++)
                        if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Logged in user not permitted to revoke this object instance"));
                            throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                        }
                    // Unlike provisionObject, the error's action is not copied. Date-related codes
                    // get no special handling, and only the first error is reported.
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }
                else if ((maoRejections.length > 0)) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            }
            ResourceData rData = new ResourceData();
            // Both keys are read after a successful save and returned as decimal strings.
            rData.setObiKey(new Long(moUPO.getLong("obi_key")).toString());
            rData.setOiuKey(new Long(moUPO.getLong("oiu_key")).toString());
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/provisionResource"));
            return rData;
       } catch (tcDataSetException e) {
	    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Error while provisioning object for user"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", e.getMessage()), e);
            throw new tcAPIException("Error while provisioning object for user");
        }
    }

}
