/*
 * Reads, writes and prepopulates the user-defined form row of a process instance, and adds,
 * updates and removes its child form rows. Most methods find the form via orc, tos and sdk, name
 * the table by sdk_name, pick columns from sdc and sdh, and run SQL built from those names through
 * tcDataSet. Reads return tcDataSetData wrapped in tcMetaDataSet. Writes go through tcUDProcess,
 * with this bean as error receiver and an audit reason pushed around each save or delete. Paths
 * that save or delete a row end in checkStatusAndCallbackProvisioningHandler, and child writes may
 * add SoD holder and checker steps.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormEntryNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.SODUtils;
import com.selmedor.xl.dataobj.util.XLDatabase;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextAwareString;
import oracle.iam.platform.context.ContextManager;

/**
 * The bean declares only static fields, so each call depends on what tcBaseUtility supplies:
 * getDataBase() for every query and for the logged-in user, and clearErrors plus error receiving
 * for tcUDProcess. It also depends on ContextManager values set by the caller.
 */
public class tcFormInstanceOperationsBean extends tcBaseUtility
    implements SessionBean, tcFormInstanceOperationsIntf
{
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    private static final String MANUAL_REVOKE_ENTITLEMENT_TASK_NAME="ManualRevokeEntitlementStart";
    
    public tcFormInstanceOperationsBean()
    {
        super("Form Instance Management API Class");
    }

    /**
     * The body is empty, so it never throws the declared CreateException.
     */
    public void ejbCreate() throws CreateException{}

    /**
     * Returns the process form row as stored. Because viewMode is true, a process with no form row
     * yet gets an empty row set instead of prepopulated values, and nothing is written either way.
     */
    public tcResultSet getProcessFormDataInViewMode(long plProcessInstanceKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException ,tcProcessNotFoundException
   {
       return new tcMetaDataSet (getProcessFormDataData(plProcessInstanceKey, true), getDataBase());
   }

    /**
     * Does the same lookup as the view-mode read. When no form row exists and the tos row has
     * auto-prepopulation set to "1", the result carries prepopulated values computed in memory;
     * they are not saved.
     */
    public tcResultSet getProcessFormData(long plProcessInstanceKey)
            throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,tcProcessNotFoundException
    {
        return new tcMetaDataSet (getProcessFormDataData(plProcessInstanceKey, false), getDataBase());
    }

    /**
     * Does the work for both public readers; viewMode matters only when the form table holds no
     * row for the process. moDataSet is reused for the oiu lookup and the auto-prepopulation flag,
     * and the other data sets serve one query each. The three caught data access failures become a
     * generic tcAPIException. The not-atomic and form-not-found exceptions, and the permission
     * tcAPIException, pass through unchanged.
     */
    private tcDataSetData getProcessFormDataData(long plProcessInstanceKey, boolean viewMode)
            throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,tcProcessNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDataData"));

        HashMap<String, String> moFormData = new HashMap();
        String msUdColumnList = new String();
        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moSdcInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();
        tcDataSet moReturnDataSet = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();

        try {

            // The permission check runs only when exactly one oiu row links a user to this
            // process. With zero or several rows the method goes on without checking.
            String msQuery = "select usr_key from oiu where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 1) {
                String msUserKey = moDataSet.getString("usr_key");

                // The logged-in user needs VIEW_SEARCH on the linked user. Without it the read
                // stops with a tcAPIException naming both the login and the user key, before any
                // form data is read.
                if(!APIUtils.hasOESAuthZAccess(getDataBase().getUser(),PolicyConstants.Resources.USER,msUserKey,PolicyConstants.UserActions.VIEW_SEARCH))
                {
                    throw new tcAPIException("Error occurred while getting form data for process instance with key '" +
                            plProcessInstanceKey + "' as logged in user " +" '"+ getDataBase().getUserLogin()+"'" +" does not have permission to view user '"+ msUserKey+"' .");
                }
            }

            // The left outer join keeps a row when tos has no form, with the sdk columns null. No
            // row at all means the orc key did not join a tos row, and that is reported as not
            // atomic.
            msQuery =
                    "select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version, orc.orc_tasks_archived from " +
                            "orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where " +
                            "orc.tos_key=tos.tos_key and orc.orc_key=" + plProcessInstanceKey;
            moSdkInfoDataSet.setQuery(getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();
            if(moSdkInfoDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormDataData",
                        "Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process."));
                throw new tcNotAtomicProcessException("Process instance with key '" + plProcessInstanceKey +
                        "' is not an instance of an atomic process.");
            }

            // A row with a null sdk_key separates a process that exists but has no form from one
            // that is not atomic.
            if (moSdkInfoDataSet.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormDataData",
                        "User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'."));
                throw new tcFormNotFoundException("User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'.");
            }

            // The form's data table is named by sdk_name. The key and the active version are kept
            // as strings because they are spliced into later SQL text.
            String msFormDefinitionKey = moSdkInfoDataSet.getString("sdk_key");
            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msFormActiveVersion = moSdkInfoDataSet.getString("sdk_active_version");
            String msUdVersionColumn = msUdTableName + "_VERSION";

            // Selects the whole row only to learn whether the process already has form data. The
            // column list for the real result comes from sdc further down.
            msQuery = "select * from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();

            // With no form row yet, the answer is either an empty row set or prepopulated values,
            // and nothing is written to the table in either case.
            if (moUdInfoDataSet.getRowCount() == 0) {

                moUdInfoDataSet.insertRow();
                moUdInfoDataSet.deleteRow();
                msQuery = "select tos.tos_auto_prepop from tos tos, orc orc where orc.tos_key=tos.tos_key and orc.orc_key=" + plProcessInstanceKey;
                moDataSet.setQuery(getDataBase(), msQuery);
                moDataSet.executeQuery();

                // The && stops at viewMode, so the view-mode read never reads tos_auto_prepop.
                // Otherwise only a flag that trims to "1" turns prepopulation on: " 1" does, while
                // "0" returns the empty set.
                if ( !viewMode && moDataSet.getString("tos_auto_prepop").trim().equals("1")) {
                    // ORC_KEY is filled in so the row data handed to prePopulate carries the
                    // process key along with the form key and process key arguments.
                    moUdInfoDataSet.setString("ORC_KEY", Long.toString(plProcessInstanceKey));
                    tcPrePopulateUtility moPrePopUtility = new tcPrePopulateUtility(this);

                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getProcessFormDataData"));
                    // Returns straight from here, so the sdc column filtering below does not apply
                    // to prepopulated results.
                    return moPrePopUtility.prePopulate(msFormDefinitionKey, Long.toString(plProcessInstanceKey), moUdInfoDataSet.getDataSetData());
                } else {
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getProcessFormDataData"));
                    return moUdInfoDataSet.getDataSetData();

                }
            }

            // The columns are those of the active form version plus any default columns. Sorting
            // by name keeps the result columns in a stable order.
            msQuery =
                    "select sdc_name from sdc where sdk_key=" + moSdkInfoDataSet.getString("sdk_key") +
                            " and (sdc_version=" + msFormActiveVersion + " or sdc_default=1) " +
                            "order by sdc_name";
            moSdcInfoDataSet.setQuery(getDataBase(), msQuery);
            moSdcInfoDataSet.executeQuery();

            // Adds a leading comma before each name: sdc names CITY and ZIP give
            // ",ud.CITY,ud.ZIP".
            for (int i = 0; i < moSdcInfoDataSet.getRowCount(); i++) {
                moSdcInfoDataSet.goToRow(i);
                msUdColumnList = msUdColumnList + ",ud." + moSdcInfoDataSet.getString("sdc_name");
            }
            // Dropping the first character turns ",ud.CITY,ud.ZIP" into "ud.CITY,ud.ZIP". At least
            // one sdc row must match, because substring(1) on an empty list throws
            // StringIndexOutOfBoundsException.
            msUdColumnList = msUdColumnList.substring(1);
            // The join with orc adds orc_tasks_archived to the form columns, so the caller gets it
            // in the same row.
            msQuery = "select " + msUdColumnList + ",orc.orc_tasks_archived from " + msUdTableName + " ud , orc orc where ud.orc_key=orc.orc_key and orc.orc_key=" + plProcessInstanceKey;
            moReturnDataSet.setQuery(getDataBase(), msQuery);
            moReturnDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData"));
            return moReturnDataSet.getDataSetData();
        }

        catch (tcDataSetException e) {
            // The tcDataSetException is logged twice, once with the process key and once with its
            // own message and stack. The caller sees only a generic tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData",
                    "Error occurred while getting form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form data for process instance with key '" +
                    plProcessInstanceKey + "'.");
        }
        catch(tcDataAccessException e){
            // Failures raised by the data access layer, on the server side here and on the client
            // side below, get the same two log entries and the same generic tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData",
                    "tcDataAccessException occurred while getting form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form data for process instance with key '" +
                    plProcessInstanceKey + "'.");
        }
        catch(tcClientDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData",
                    "tcClientDataAccessException occurred while getting form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form data for process instance with key '" +
                    plProcessInstanceKey + "'.");
        }
    }

    /**
     * Public entry for writing the parent process form. Unless some map key contains "_PASSWORD",
     * the write runs inside an extra ACCOUNTPWDRESET admin context that carries a NOT_PWD_EVENT
     * entry. A write that touches a password field runs in the caller's context as is. Both paths
     * pass the map through getMapping to the private worker.
     */
    public void  setProcessFormData(long plProcessInstanceKey, Map phAttributeList)
            throws tcAPIException, tcInvalidValueException,   tcNotAtomicProcessException,
            tcFormNotFoundException, tcRequiredDataMissingException, tcProcessNotFoundException{

        /* Context Code for Password Reset */
        if(!isPwdField(phAttributeList)){
            try {
                // The context is pushed before the value is set, so setValue lands in this new
                // context and not in the caller's.
                ContextManager.pushContext("ACCOUNTPWDRESET", ContextManager.ContextTypes.ADMIN, "");

                // The NOT_PWD_EVENT entry lives only as long as the pushed context, which the
                // finally block removes.
                ContextManager.setValue("NOT_PWD_EVENT", new ContextAwareString("NOT_PWD_EVENT"), true);
                setProcessFormData(plProcessInstanceKey, getMapping(phAttributeList));


            }catch (tcAPIException e) {
                throw e;
            }
            finally {
                // Pops the context on every exit, normal or exceptional, so the NOT_PWD_EVENT
                // entry never stays behind for later calls.
                ContextManager.popContext();
            }
        }
        else {
            // Password changes are saved without the extra context and its entry.
            setProcessFormData(plProcessInstanceKey, getMapping(phAttributeList));
        }
        /* Context Code for Password Reset Ends */

    }

    /**
     * Returns true as soon as any key contains "_PASSWORD": both "UD_APP_PASSWORD" and
     * "OLD_PASSWORD_HINT" match. A null or empty map returns false. Keys are read as String, and
     * null keys are skipped.
     */
    private boolean isPwdField(Map phAttributeList) {
        if(phAttributeList!=null && phAttributeList.size()>0){
            Iterator<String> i = phAttributeList.keySet().iterator();
            String key;
            while(i.hasNext()){
                key = i.next();
                if(key!=null && key.contains("_PASSWORD"))
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Tells whether the caller runs inside a request. The result is true only when the requestData
     * context map exists and its requestKey parses to a number above zero. No map gives false, and
     * so does a requestKey of 0.
     */
    private boolean isRequestContextAvailable() {
        // The context value is cast to a map of ContextAware entries. Each entry is turned into a
        // String through getObjectValue before the key is read.
        HashMap<String, ContextAware> requestContext = (HashMap<String, ContextAware>) ContextManager.getValue("requestData");
        long requestKey = 0;
        if (null != requestContext){
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcFormInstanceOperationsBean/isRequestContextAvailable",
                    "######   REQUEST CONTEXT FOUND #######"));
            HashMap<String, String> params = null;
            if (requestContext != null)
            {
                params = new HashMap();
                for (String name: requestContext.keySet())
                {
                    params.put(name, (String)requestContext.get(name).getObjectValue());
                }
            }
            // When a requestData map is present, a missing requestKey makes Long.valueOf(null)
            // throw NumberFormatException, and a non-numeric one does too. Such a map is therefore
            // expected to carry a numeric requestKey.
            requestKey= Long.valueOf(params.get("requestKey"));
        }
        if (requestKey > 0)
            return true;
        else
            return false;
    }


    /**
     * Writes one parent form row: it inserts the row when the process has none, and otherwise
     * updates it under the row version read here. Values are set column by column on a
     * tcUDProcess, which is saved under an API audit reason; the errors and rejections it reports
     * become tcAPIException. After a first insert on a process whose orc_target is 0, it clears
     * the linked oiu offlined date. Last, it calls the provisioning callback.
     */
    private void setProcessFormData(long plProcessInstanceKey, tcMapping[] phAttributeList)
            throws tcAPIException, tcInvalidValueException,   tcNotAtomicProcessException,
            tcFormNotFoundException, tcRequiredDataMissingException, tcProcessNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormInstanceOperationsBean/setProcessFormData"));

        // Both arrays stay null here. Only the child-form writers pass foreign key names and
        // values.
        String[] masUdForeignKeyNames = null;
        String[] masUdForeignKeyValues = null;
        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();

        try{
            // The orc row is checked on its own first, so a missing process gets its own message
            // before the join below could report it as not atomic.
            String msQuery = "select orc_key from orc where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if(moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/setProcessFormData",
                        "Process instance with key '" + plProcessInstanceKey + "' does not exist."));
                throw new tcProcessNotFoundException("Process instance with key '" + plProcessInstanceKey + "' does not exist.");
            }

            // Uses the same left outer join as the read path, so a tos without a form still yields
            // a row whose sdk columns are null.
            msQuery =
                    "select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version, tos.tos_autosave from " +
                            "orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where " +
                            "orc.tos_key=tos.tos_key and orc.orc_key=" + plProcessInstanceKey;
            moSdkInfoDataSet.setQuery(getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();

            if(moSdkInfoDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/setProcessFormData",
                        "Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process."));
                throw new tcNotAtomicProcessException("Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process.");
            }

            if (moSdkInfoDataSet.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/setProcessFormData",
                        "User-defined form does not exist for process instance with key '" +
                                plProcessInstanceKey + "'."));
                throw new tcFormNotFoundException("User-defined form does not exist for process instance with key '" +
                        plProcessInstanceKey + "'.");
            }

            // Column names follow the table name: form table UD_APP gives primary key UD_APP_key,
            // row version UD_APP_ROWVER and version column UD_APP_VERSION.
            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msUdPrimaryKeyName = msUdTableName + "_key";
            String msUdRowVersion = msUdTableName + "_ROWVER";
            String msUdVersionColumn = msUdTableName + "_VERSION";

            // Reads the existing row's key, version and row version. On update the row version
            // bytes go to tcUDProcess, so the save works against the row as read here.
            msQuery = "select " + msUdPrimaryKeyName + ", " + msUdVersionColumn + ", " + msUdRowVersion + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();

            tcUDProcess moUD;

            // Records whether this call creates the row. The offlined-date step after the save
            // runs only for inserts.
            boolean udInsert = false;
            // One helper data set serves the column type lookups in both loops below.
            tcDataSet ds = new tcDataSet();

            // With no row yet, a new tcUDProcess is built with a null primary key and a null row
            // version, and the active form version is stamped on it after the values.
            if(moUdInfoDataSet.getRowCount() == 0) {
                udInsert = true; // data insertion
                // Outside a request the bean itself is the parent object. With a request key in
                // context, a tcORC for this process, built on XLDatabase.getInstance() with an
                // empty byte array, takes its place.
                if(!isRequestContextAvailable()){
                    moUD = new tcUDProcess(this,
                            ""+msUdTableName,
                            Long.toString(plProcessInstanceKey),
                            msUdPrimaryKeyName,
                            null,
                            masUdForeignKeyNames,
                            masUdForeignKeyValues,
                            null);
                }else{
                    tcORC orcDO = new tcORC(XLDatabase.getInstance(),
                            String.valueOf(plProcessInstanceKey),
                            null,
                            null,
                            null,
                            new byte[0]);
                    moUD = new tcUDProcess(orcDO,
                            ""+msUdTableName,
                            Long.toString(plProcessInstanceKey),
                            msUdPrimaryKeyName,
                            null,
                            masUdForeignKeyNames,
                            masUdForeignKeyValues,
                            null);
                }

                // Keep the access policy key on the form when the account was provisioned by a policy
                String tmpQry="select oiu.pol_key, oiu.usr_key, oiu.oiu_policy_based from oiu oiu  where oiu.orc_key=" + plProcessInstanceKey;
                // Copies pol_key from the oiu row only when oiu_policy_based is exactly "1". With
                // no oiu row nothing is copied.
                tcDataSet tmpDataSet = new tcDataSet();
                tmpDataSet.setQuery(getDataBase(), tmpQry);
                tmpDataSet.executeQuery();
                if(tmpDataSet.getRowCount()!=0){
                    if(tmpDataSet.getString("oiu_policy_based").equals("1"))
                        moUD.setString("pol_key", tmpDataSet.getString("pol_key"));
                }

                // Clears errors left on this bean by earlier work before the bean is attached as
                // error receiver of the new tcUDProcess.
                clearErrors();
                moUD.addErrorReceiver(this);
                // Each mapping is written with a setter chosen by the column's data type code from
                // moUD.getDataType. The same logic is repeated in the update branch, so a change
                // here must be made in both.
                for(int i = 0; i < phAttributeList.length; i++){

                    // For type codes 4 and 12, a null or empty value stores an empty string. Any
                    // other value must parse with Timestamp.valueOf in the yyyy-[m]m-[d]d
                    // hh:mm:ss[.f...] format; a bad value throws IllegalArgumentException, which
                    // the final catch turns into ERROR_OCCURED_SETTING_FORM_DATA.
                    if (moUD.getDataType(phAttributeList[i].name) == 4) {
                        if (phAttributeList[i].value == null || phAttributeList[i].value.equals(""))
                            moUD.setString(phAttributeList[i].name, "");
                        else
                            moUD.setTimestamp(phAttributeList[i].name, Timestamp.valueOf(phAttributeList[i].value));

                    } else if (moUD.getDataType(phAttributeList[i].name) == 12) {
                        if (phAttributeList[i].value == null || phAttributeList[i].value.equals(""))
                            moUD.setString(phAttributeList[i].name, "");
                        else
                            moUD.setTimestamp(phAttributeList[i].name, Timestamp.valueOf(phAttributeList[i].value));

                    }
                    else if (moUD.getDataType(phAttributeList[i].name) == 10) // for boolean value
                    {
                        // Type code 10 is checked again against the column's data type name. Only
                        // when that name is BOOLEAN is the value stored as a Boolean; otherwise it
                        // is stored as a string.
                        String varType = null;
                        try{
                            // If the lookup fails, the error is printed and ignored. varType stays
                            // null, so the value falls back to setString.
                            varType = ds.getColumnDataType(getDataBase(),phAttributeList[i].name);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (varType!=null && varType.equalsIgnoreCase("BOOLEAN")){
                            // A null value, or the text "null" in any case, stores "0". "1" stores
                            // TRUE, and any other text, such as "true" or "yes", stores FALSE.
                            if(phAttributeList[i].value==null||phAttributeList[i].value.equalsIgnoreCase("null"))
                                moUD.setString(phAttributeList[i].name, "0");
                            else
                                moUD.setBoolean(phAttributeList[i].name,(phAttributeList[i].value.equalsIgnoreCase("1") ? Boolean.TRUE : Boolean.FALSE) );
                        }else {
                            moUD.setString(phAttributeList[i].name, phAttributeList[i].value);
                        }
                    }
                    else {
                        // All other type codes are passed through as the raw string, null
                        // included.
                        moUD.setString(phAttributeList[i].name, phAttributeList[i].value);
                    }
                }
                // This is set after the loop, so the active version from sdk wins over any version
                // value the caller put in the map.
                moUD.setString(msUdVersionColumn, moSdkInfoDataSet.getString("sdk_active_version"));

            }
            else {
                // When a row exists, tcUDProcess is bound to its primary key and row version
                // bytes. The version column keeps its stored value unless the map sets it.
                if(!isRequestContextAvailable())
                    moUD = new tcUDProcess(this,
                            ""+msUdTableName,
                            Long.toString(plProcessInstanceKey),
                            msUdPrimaryKeyName,
                            moUdInfoDataSet.getString(msUdPrimaryKeyName),
                            masUdForeignKeyNames,
                            masUdForeignKeyValues,
                            moUdInfoDataSet.getByteArray(msUdRowVersion));
                else{
                    tcORC orcDO = new tcORC(XLDatabase.getInstance(),
                            String.valueOf(plProcessInstanceKey),
                            null,
                            null,
                            null,
                            new byte[0]);
                    moUD = new tcUDProcess(orcDO,
                            ""+msUdTableName,
                            Long.toString(plProcessInstanceKey),
                            msUdPrimaryKeyName,
                            moUdInfoDataSet.getString(msUdPrimaryKeyName),
                            masUdForeignKeyNames,
                            masUdForeignKeyValues,
                            moUdInfoDataSet.getByteArray(msUdRowVersion));
                }
                // Uses the same clearing and typed value loop as the insert branch, with no
                // version stamping afterwards.
                clearErrors();
                moUD.addErrorReceiver(this);
                for(int i = 0; i < phAttributeList.length; i++){
                    if (moUD.getDataType(phAttributeList[i].name) == 4) {
                        if (phAttributeList[i].value == null || phAttributeList[i].value.equals(""))
                            moUD.setString(phAttributeList[i].name, "");
                        else
                            moUD.setTimestamp(phAttributeList[i].name, Timestamp.valueOf(phAttributeList[i].value));
                    }
                    else if (moUD.getDataType(phAttributeList[i].name) == 12) {
                        if (phAttributeList[i].value == null || phAttributeList[i].value.equals(""))
                            moUD.setString(phAttributeList[i].name, "");
                        else
                            moUD.setTimestamp(phAttributeList[i].name, Timestamp.valueOf(phAttributeList[i].value));

                    }
                    else if (moUD.getDataType(phAttributeList[i].name) == 10) // for boolean value
                    {
                        String varType = null;
                        try{
                            varType = ds.getColumnDataType(getDataBase(),phAttributeList[i].name);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (varType!=null && varType.equalsIgnoreCase("BOOLEAN")){
                            if(phAttributeList[i].value==null||phAttributeList[i].value.equalsIgnoreCase("null"))
                                moUD.setString(phAttributeList[i].name, "0");
                            else
                                moUD.setBoolean(phAttributeList[i].name,(phAttributeList[i].value.equalsIgnoreCase("1") ? Boolean.TRUE : Boolean.FALSE) );
                        }else {
                            moUD.setString(phAttributeList[i].name, phAttributeList[i].value);
                        }
                    }
                    else {
                        moUD.setString(phAttributeList[i].name, phAttributeList[i].value);
                    }
                }
            }

            AuditEngine engine = null;
            // The audit reason carries the logged-in user, whose key must parse as a long. Both
            // the failure path and the success path below pop it once before going on.
            engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));

            // On a failed save, the first error wins over the first rejection. A generic
            // ERROR_OCCURED_SETTING_FORM_DATA is raised only when both lists are empty, and later
            // entries in either list are not reported.
            if (!moUD.save()) {
                // Pops the reason before reading the errors, so it is off the audit stack before
                // any exception leaves.
                engine.popReason();
                tcError[] maoErrors = moUD.getErrors();
                tcError[] maoRejections = moUD.getRejections();

                // Detaches the receiver before throwing, so this bean stops collecting errors from
                // the failed object.
                moUD.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setProcessFormData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    // Copies the error code, message and severity from the tcError, so the caller
                    // sees the code that tcUDProcess produced; the handler below rethrows
                    // exceptions that carry a code.
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }

                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setProcessFormData",
                            "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }

                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/setProcessFormData",
                        "Error occurred while setting form data for process instance with key '" +
                                plProcessInstanceKey + "'."));
                throw new tcAPIException("ERROR_OCCURED_SETTING_FORM_DATA", "Error occurred while setting form data for process instance with key '" +
                        plProcessInstanceKey + "'.");

            }

            // On the success path the reason is popped before the follow-up oiu update, which
            // pushes its own.
            engine.popReason();

            // On the first save of the form, clear the offlined date of the account instance
            tcDataSet tmpData = new tcDataSet();
            // The offlined date on the oiu row is cleared only when orc_target reads 0 and this
            // call inserted the form row. Updates and other target values leave it alone.
            msQuery="select orc_target from orc where orc_key=" + plProcessInstanceKey;
            tmpData.setQuery(getDataBase(), msQuery);
            tmpData.executeQuery();
            if(tmpData.getInt("orc_target") == 0 && udInsert){
                PreparedStatementUtil pPrepStmt = new PreparedStatementUtil();
                // Passes the process key as a bound parameter of a prepared statement rather than
                // as spliced text.
                String qry = "select oiu_key, oiu_rowver, oiu_offlined_date from oiu where orc_key=?";
                pPrepStmt.setStatement(getDataBase(),qry);
                pPrepStmt.setLong(1, plProcessInstanceKey);
                pPrepStmt.execute();
                tmpData = pPrepStmt.getDataSet();
                // Nothing is written when the date is already null.
                if(!tmpData.isNull("oiu_offlined_date")){
                    // The oiu object is built with moUD as parent and the row version just read,
                    // marked null for the date, and saved under its own audit reason.
                    tcOIU moOIU = new tcOIU(moUD, tmpData.getString("oiu_key"), tmpData.getByteArray("oiu_rowver"));
                    moOIU.setNull("oiu_offlined_date", true);
                    engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));
                    moOIU.save();
                    engine.popReason();
                }
            }

            // Detaches the receiver only after every save on this path has run.
            moUD.removeErrorReceiver(this);

            // Called last, after the form row and any oiu change are saved.
            checkStatusAndCallbackProvisioningHandler(plProcessInstanceKey);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormInstanceOperationsBean/setProcessFormData"));
        }
        catch(tcAPIException e) {
            // A tcAPIException from inside the try, such as the save failure reports, is logged.
            // It is rethrown unchanged when it carries an error code; otherwise a new one with
            // ERROR_OCCURED_SETTING_FORM_DATA replaces it.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    "Error occurred while setting form data for process instance with key '" +
                            plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData", e.getMessage()), e);
            if(!((e.getErrorCode()) == null || (e.getErrorCode()) == ""))
                throw e;
            else
                throw new tcAPIException("ERROR_OCCURED_SETTING_FORM_DATA", "Error occurred while setting form data for process instance with key '" +
                        plProcessInstanceKey + "'.");
        }
        catch(Exception e)
        {
            // Anything else is wrapped with ERROR_OCCURED_SETTING_FORM_DATA. This includes the
            // tcProcessNotFoundException, tcNotAtomicProcessException and tcFormNotFoundException
            // thrown above, so callers receive them as tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    "Error occurred while setting form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData", e.getMessage()), e);
            throw new tcAPIException("ERROR_OCCURED_SETTING_FORM_DATA", "Error occurred while setting form data for process instance with key '" + plProcessInstanceKey + "'.");
        }

    }

    /**
     * Returns a process's form definition key in two steps, so a missing process and a process
     * without a form give different exceptions. Both are thrown inside the try and pass through,
     * since only tcDataSetException is caught.
     */
    public long getProcessFormDefinitionKey(long plProcessInstanceKey)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDefinitionKey"));

        tcDataSet moDataSet = new tcDataSet();
        try
        {
            String msQuery = "select orc_key from orc where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                        "Process instance with key '" + plProcessInstanceKey + "' does not exist."));
                throw new tcProcessNotFoundException("Process instance with key '" + plProcessInstanceKey + "' does not exist.");
            }

            // Uses inner joins, so a tos row without a form yields no row at all, unlike the outer
            // joins used elsewhere.
            msQuery = "select sdk.sdk_key from orc orc, tos tos, sdk sdk where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key and orc.orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                // Logs at info level, not error, before the form-not-found exception.
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                        "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                        "Form definition key not found for process instance with key '" + plProcessInstanceKey + "'."));
                throw new tcFormNotFoundException("Form definition key not found for process instance with key '" + plProcessInstanceKey + "'.");
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDefinitionKey"));
            return moDataSet.getLong("sdk_key");

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                    "Error occurred while getting process form defintion key for" +
                            " object instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDefinitionKey", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting process form defintion key for object" +
                    " instance with key '" + plProcessInstanceKey + "'.");
        }
    }

    /**
     * Returns sdk_active_version of a form definition. A missing form is detected through a null
     * sdk_key and a form without an active version through a null sdk_active_version, each with
     * its own exception.
     */
    public int getActiveVersion(long plFormDefinitionKey)
        throws tcVersionNotDefinedException, tcFormNotFoundException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getActiveVersion"));

        tcDataSet moDataSet = new tcDataSet();
        try
        {
            String msQuery = "select sdk_key, sdk_active_version from sdk where sdk_key=" + plFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // The two null checks run in this order, so an unknown key reports the missing form
            // and never the missing version.
            if (moDataSet.isNull("sdk_key"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getActiveVersion",
                        "Form definition with key '" + plFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Form definition with key '" + plFormDefinitionKey + "' does not exist.");
            }

            if (moDataSet.isNull("sdk_active_version"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getActiveVersion",
                        "Active version is not defined for form definition with key '" + plFormDefinitionKey + "'."));
                throw new tcVersionNotDefinedException("Active version is not defined for form definition with key '" + plFormDefinitionKey + "'.");
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion"));
            return moDataSet.getInt("sdk_active_version");

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion",
                    "Error occurred while getting active form version for form definition with key '" +
                            plFormDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting active form version for form definition with key '" +
                    plFormDefinitionKey + "'.");
        }
    }

    /**
     * Returns the version stamped on the process's own form row, which can differ from the form's
     * active version. The orc row is not checked separately, so a missing process is reported as
     * tcNotAtomicProcessException.
     */
    public int getProcessFormVersion(long plProcessInstanceKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcVersionNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormVersion"));

        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();

        try
        {
            String msQuery =
                "select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version from orc " +
                "orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key " +
                "and orc.orc_key=" + plProcessInstanceKey;
            moSdkInfoDataSet.setQuery(getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();

            if(moSdkInfoDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormVersion",
                        "Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process."));
                throw new tcNotAtomicProcessException("Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process.");
            }

            if (moSdkInfoDataSet.isNull("sdk_key"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormVersion",
                        "User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'."));
                throw new tcFormNotFoundException("User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'.");
            }

            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msUdVersionColumn = msUdTableName + "_VERSION";

            // The version column name follows the table: form table UD_APP gives UD_APP_VERSION.
            msQuery = "select " + msUdVersionColumn + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();

            // A null version raises tcVersionNotFoundException, thrown without an error log,
            // unlike the other checks.
            if (moUdInfoDataSet.isNull(msUdVersionColumn))
            {
                throw new tcVersionNotFoundException("A version of form for process instance with key '" + plProcessInstanceKey + "' does not exist.");
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormVersion"));
            return moUdInfoDataSet.getInt(msUdVersionColumn);

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormVersion",
                    "Error occurred while getting process form version."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormVersion", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting process form version.");
        }
    }

    /**
     * Lists the child forms of a parent form. pnParentFormVersion is passed on, but the worker
     * replaces it with the parent's active version.
     */
    @Deprecated
    public tcResultSet getChildFormDefinition(long plParentFormDefinitionKey, int pnParentFormVersion)
        throws tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException
    {
        return new tcMetaDataSet (getChildFormDefinitionData(plParentFormDefinitionKey, pnParentFormVersion), getDataBase());
    }

    /**
     * Resolves the parent's active version and confirms that an sdl row marks it as current. It
     * then returns the sdh links for that parent version, joined to each child's sdk name and
     * description. A missing parent raises tcVersionNotDefinedException, not
     * tcFormNotFoundException.
     */
    private tcDataSetData getChildFormDefinitionData(long plParentFormDefinitionKey, int pnParentFormVersion)
        throws tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getChildFormDefinitionData"));

        tcDataSet moDataSet = new tcDataSet();
        try
        {
            String msQuery = "select sdk_key, sdk_active_version from sdk where sdk_key=" + plParentFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                        "Parent form with key '" + plParentFormDefinitionKey + "' does not exist."));
                throw new tcVersionNotDefinedException("Parent form with key '" + plParentFormDefinitionKey + "' does not exist.");
            }

            // Overwrites the argument: the active version is used whatever version the caller
            // passed. A parent at active version 2 lists version 2's children even when 1 was
            // requested. A null active version makes parseInt throw NumberFormatException, which
            // is not caught here.
            pnParentFormVersion = Integer.parseInt(moDataSet.getString("sdk_active_version"));

            // The active version counts as defined only if an sdl row for this form has it as
            // sdl_current_version.
            msQuery = "select sdl_key from sdl where sdk_key=" + plParentFormDefinitionKey + " and sdl_current_version=" + pnParentFormVersion;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                        "Form version '" + pnParentFormVersion + "' is not defined."));
                throw new tcVersionNotDefinedException("Form version '" + pnParentFormVersion + "' is not defined.");
            }

            // Each row gives a child key, the child version tied to this parent version, and the
            // child's table name and description. A parent with no children returns an empty set
            // rather than an exception.
            msQuery =
                "select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name, sdk.sdk_form_description from sdh sdh, sdk sdk where " +
                "sdk.sdk_key=sdh.sdh_child_key and sdh_parent_key=" + plParentFormDefinitionKey + " and " +
                "sdh_parent_version=" + pnParentFormVersion;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData"));
            return moDataSet.getDataSetData();

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                    "Error occurred while getting child form(s) definition for parent form with key '" +
                            plParentFormDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting child form(s) definition for parent form with key '" +
                    plParentFormDefinitionKey + "'.");
        }
    }

    /**
     * Returns all rows of a child form table that belong to a process, with the columns chosen by
     * the worker.
     */
    public tcResultSet getProcessFormChildData(long plChildFormDefinitionKey, long plProcessInstanceKey)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {
        return new tcMetaDataSet (getProcessFormChildDataData(plChildFormDefinitionKey, plProcessInstanceKey), getDataBase());
    }

    /**
     * Picks the child columns to show, then selects those columns from the child table for every
     * row with this orc_key. It does not check that the process exists or that the child belongs
     * to its form.
     */
    private tcDataSetData getProcessFormChildDataData(long plChildFormDefinitionKey, long plProcessInstanceKey)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData"));

        String msUdColumnList = new String();
        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moSdcInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();
        tcDataSet moReturnDataSet = new tcDataSet();
        tcDataSet moParentSdkInfoDataSet = new tcDataSet();

        try
        {
            String  msQuery =
                    "select sdk_key, sdk_name ,sdk_active_version from sdk where sdk_key="+ plChildFormDefinitionKey;
            moSdkInfoDataSet.setQuery( getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();

            if(moSdkInfoDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                        "User-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("User-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            // The child's active version is used only when the process has no child rows yet.
            String activeVersion = moSdkInfoDataSet.getString("sdk_active_version");
            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msUdVersionColumn = msUdTableName + "_VERSION";

            // The rows themselves are not read here; this query only decides which column set
            // applies.
            msQuery = "select orc_key, " + msUdVersionColumn + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();

            // With child rows present, the columns are those of the child version that sdh links
            // to the parent form's active version, plus default columns.
            if( moUdInfoDataSet.getRowCount() != 0)
            {
                String parentSdkKey = "";
                String parentSdkVersion = "";
                // Finds the parent form and its active version through the process's orc and tos
                // rows.
                String parentSdkQuery =
                        "select sdk.sdk_key, sdk.sdk_active_version from orc orc, tos tos, sdk sdk where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key and orc.orc_key = " + plProcessInstanceKey;
                moParentSdkInfoDataSet.setQuery(getDataBase(), parentSdkQuery);
                moParentSdkInfoDataSet.executeQuery();

                parentSdkKey = moParentSdkInfoDataSet.getString("sdk_key");
                parentSdkVersion = moParentSdkInfoDataSet.getString("sdk_active_version");

                // The sub-select must return at most one sdh row. For parent form 10 at version 3
                // and child 20, it picks sdh_child_version where parent key is 10, child key is 20
                // and parent version is 3.
                msQuery =
                        "select sdc_name from sdc where sdk_key=" + plChildFormDefinitionKey +
                                " and (sdc_version=(select sdh.sdh_child_version from sdh sdh where sdh.sdh_parent_key=" + parentSdkKey
                                + " and sdh.sdh_child_key=" + plChildFormDefinitionKey  + " and sdh.sdh_parent_version=" +
                                parentSdkVersion + ") or sdc_default = 1) " +  "order by sdc_name";

            }
            else
            {
                // With no child rows yet, the child's own active version is used, plus default
                // columns.
                msQuery =
                        "select sdc_name from sdc where sdk_key=" + moSdkInfoDataSet.getString("sdk_key") +
                                " and (sdc_version=" + activeVersion + " or sdc_default=1) " +
                                "order by sdc_name";

            }

            moSdcInfoDataSet.setQuery( getDataBase(),msQuery);
            moSdcInfoDataSet.executeQuery();

            // Joins the names with ", " and a leading separator: CITY and ZIP give ", CITY, ZIP".
            for (int i = 0; i < moSdcInfoDataSet.getRowCount(); i++)
            {
                moSdcInfoDataSet.goToRow(i);
                msUdColumnList = msUdColumnList + ", " + moSdcInfoDataSet.getString("sdc_name");
            }
            // substring(2) drops the leading ", ", giving "CITY, ZIP". At least one sdc row must
            // match, or substring throws StringIndexOutOfBoundsException.
            msUdColumnList = msUdColumnList.substring(2);
            // Selects every child row of the process, in no set order.
            msQuery = "select " + msUdColumnList + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moReturnDataSet.setQuery(getDataBase(), msQuery);
            moReturnDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData"));
            return moReturnDataSet.getDataSetData();

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                    "Error occurred while getting child form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting child form data for process instance with key '" +
                plProcessInstanceKey + "'.");
        }

    }

    /**
     * Same as the two-key read, narrowed to the one child row whose primary key is
     * childPrimaryKey.
     */
    public tcResultSet getProcessFormChildData(long plChildFormDefinitionKey, long plProcessInstanceKey, long childPrimaryKey)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {
       return new tcMetaDataSet (getProcessFormChildDataData(plChildFormDefinitionKey, plProcessInstanceKey,childPrimaryKey), getDataBase());
    }

    /**
     * Chooses columns as the two-key worker does; only the final select adds a filter on the child
     * table's primary key column.
     */
    private tcDataSetData getProcessFormChildDataData(long plChildFormDefinitionKey, long plProcessInstanceKey,long childPrimaryKey)
       throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData"));

        String msUdColumnList = new String();
        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moSdcInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();
        tcDataSet moReturnDataSet = new tcDataSet();
        tcDataSet moParentSdkInfoDataSet = new tcDataSet();

        try
        {
            String  msQuery =
                    "select sdk_key, sdk_name ,sdk_active_version from sdk where sdk_key="+ plChildFormDefinitionKey;
            moSdkInfoDataSet.setQuery( getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();

            if(moSdkInfoDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                        "User-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("User-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            String activeVersion = moSdkInfoDataSet.getString("sdk_active_version");
            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msUdVersionColumn = msUdTableName + "_VERSION";


            msQuery = "select orc_key, " + msUdVersionColumn + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();
            if( moUdInfoDataSet.getRowCount() != 0)
            {
                String parentSdkKey = "";
                String parentSdkVersion = "";
                String parentSdkQuery =
                        "select sdk.sdk_key, sdk.sdk_active_version from orc orc, tos tos, sdk sdk where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key and orc.orc_key = " + plProcessInstanceKey;
                moParentSdkInfoDataSet.setQuery(getDataBase(), parentSdkQuery);
                moParentSdkInfoDataSet.executeQuery();

                parentSdkKey = moParentSdkInfoDataSet.getString("sdk_key");
                parentSdkVersion = moParentSdkInfoDataSet.getString("sdk_active_version");

                msQuery =
                        "select sdc_name from sdc where sdk_key=" + plChildFormDefinitionKey +
                                " and (sdc_version=(select sdh.sdh_child_version from sdh sdh where sdh.sdh_parent_key=" + parentSdkKey
                                + " and sdh.sdh_child_key=" + plChildFormDefinitionKey  + " and sdh.sdh_parent_version=" +
                                parentSdkVersion + ") or sdc_default = 1) " +  "order by sdc_name";

            }
            else
            {
                msQuery =
                        "select sdc_name from sdc where sdk_key=" + moSdkInfoDataSet.getString("sdk_key") +
                                " and (sdc_version=" + activeVersion + " or sdc_default=1) " +
                                "order by sdc_name";

            }

            moSdcInfoDataSet.setQuery( getDataBase(),msQuery);
            moSdcInfoDataSet.executeQuery();

            for (int i = 0; i < moSdcInfoDataSet.getRowCount(); i++)
            {
                moSdcInfoDataSet.goToRow(i);
                msUdColumnList = msUdColumnList + ", " + moSdcInfoDataSet.getString("sdc_name");
            }
            msUdColumnList = msUdColumnList.substring(2);
            // The key column is the table name plus "_KEY": table UD_GRP with key 55 adds
            // "UD_GRP_KEY = 55" to the filter.
            msQuery = "select " + msUdColumnList + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey + " and " + msUdTableName +"_KEY = "+childPrimaryKey;

            moReturnDataSet.setQuery(getDataBase(), msQuery);
            moReturnDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData"));
            return moReturnDataSet.getDataSetData();

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                    "Error occurred while getting child form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting child form data for process instance with key '" +
                    plProcessInstanceKey + "'.");
        }

    }
    /**
     * Decides whether the mapped values would duplicate an existing child row of the process,
     * judged only on the columns that prf marks as keys. It returns false when some existing row
     * matches the supplied values on every key column. It returns true otherwise, including when
     * no key columns are set up or the process has no child rows.
     */
    private boolean isProcessFormChildDataDataUnique(long plChildFormDefinitionKey, long plProcessInstanceKey, tcMapping[] paoAttributeList)
            throws tcFormNotFoundException, tcAPIException
    {

       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique"));

        tcDataSet moSdkInfoDataSet = new tcDataSet();
        tcDataSet moSdcInfoDataSet = new tcDataSet();
        tcDataSet moUdInfoDataSet = new tcDataSet();
        tcDataSet moReturnDataSet = new tcDataSet();
        tcDataSet moPrfInfoDataSet = new tcDataSet();
        tcDataSet moParentSdkInfoDataSet = new tcDataSet();
        ArrayList childFormKeyColumnNameList = new ArrayList();
        String childFormKeyColumnNamesStr1 = "";
        String childFormKeyColumnNamesStr2 = "";

        try
        {
            String msQuery =
                    "select sdk_key, sdk_name ,sdk_active_version from sdk where sdk_key="+ plChildFormDefinitionKey;
            moSdkInfoDataSet.setQuery( getDataBase(), msQuery);
            moSdkInfoDataSet.executeQuery();

            if(moSdkInfoDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique",
                        "User-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("User-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            String activeVersion = moSdkInfoDataSet.getString("sdk_active_version");
            String msUdTableName = moSdkInfoDataSet.getString("sdk_name");
            String msUdVersionColumn = msUdTableName + "_VERSION";

            // Only the row count matters here: it picks which sdc version rule gives the key
            // columns' types.
            msQuery = "select orc_key, " + msUdVersionColumn + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey;
            moUdInfoDataSet.setQuery(getDataBase(), msQuery);
            moUdInfoDataSet.executeQuery();


            // The key columns of the child form are the prf rows with prf_iskey '1'.
            msQuery =
                    "select prf_columnname, prf_iskey from prf where sdk_key=" + plChildFormDefinitionKey +
                            " and prf_iskey='1'";
            moPrfInfoDataSet.setQuery(getDataBase(),msQuery);
            moPrfInfoDataSet.executeQuery();


            // Builds two lists of key column names: a quoted one for an SQL IN list and a plain
            // one for a select list. Names GROUP_ID and ROLE give "'GROUP_ID', 'ROLE'" and
            // "GROUP_ID, ROLE".
            for (int rowIndex = 0; rowIndex < moPrfInfoDataSet.getRowCount(); rowIndex++){
                moPrfInfoDataSet.goToRow(rowIndex);
                String childFormKeyColumnName = moPrfInfoDataSet.getString("prf_columnname") ;
                if (childFormKeyColumnName!=null && childFormKeyColumnName.length()!=0){
                    childFormKeyColumnNameList.add(childFormKeyColumnName);
                    if(rowIndex>0){
                        childFormKeyColumnNamesStr1 = childFormKeyColumnNamesStr1 + ", " ;
                        childFormKeyColumnNamesStr2 = childFormKeyColumnNamesStr2 + ", " ;
                    }
                    childFormKeyColumnNamesStr1 = childFormKeyColumnNamesStr1 + "'" + childFormKeyColumnName +  "'" ;
                    childFormKeyColumnNamesStr2 = childFormKeyColumnNamesStr2 + childFormKeyColumnName ;
                }
            }
            // Without key columns no duplicate can be found, so the add is allowed, and an error
            // is logged naming the form key.
            if(childFormKeyColumnNameList.size()==0){
                logger.error("tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique: no PRF isKey set up for sdk:" + plChildFormDefinitionKey);
                return true;
            }


            // With no child rows yet, the types come from the child's active version; otherwise
            // they come from the child version that sdh links to the parent's active version. Both
            // queries include default columns and keep only the key columns.
            if(moUdInfoDataSet.getRowCount() == 0)
            {

                msQuery =
                        "select sdc_name, sdc_variant_type from sdc where sdk_key=" + moSdkInfoDataSet.getString("sdk_key") +
                                " and (sdc_version=" + activeVersion + " or sdc_default=1)" +
                                 " and sdc_name in (" + childFormKeyColumnNamesStr1 + ") order by sdc_name";

            }
            else
            {
                String parentSdkKey = "";
                String parentSdkVersion = "";
                String parentSdkQuery =
                        "select sdk.sdk_key, sdk.sdk_active_version from orc orc, tos tos, sdk sdk where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key and orc.orc_key = " + plProcessInstanceKey;
                moParentSdkInfoDataSet.setQuery(getDataBase(), parentSdkQuery);
                moParentSdkInfoDataSet.executeQuery();

                parentSdkKey = moParentSdkInfoDataSet.getString("sdk_key");
                parentSdkVersion = moParentSdkInfoDataSet.getString("sdk_active_version");

                msQuery =
                        "select sdc_name,sdc_variant_type from sdc where sdk_key=" + plChildFormDefinitionKey +
                                " and (sdc_version=(select sdh.sdh_child_version from sdh sdh where sdh.sdh_parent_key=" + parentSdkKey
                                + " and sdh.sdh_child_key=" + plChildFormDefinitionKey  + " and sdh.sdh_parent_version=" +
                                parentSdkVersion + ") or sdc_default = 1) "  + " and sdc_name in (" + childFormKeyColumnNamesStr1 + ") order by sdc_name";

            }

            moSdcInfoDataSet.setQuery( getDataBase(),msQuery);
            moSdcInfoDataSet.executeQuery();
            // Maps each key column name to its sdc_variant_type. Only the value "Date", in any
            // case, changes how values are compared below.
            HashMap fieldTypeHash = new HashMap();

            for (int i = 0; i < moSdcInfoDataSet.getRowCount(); i++)
            {
                moSdcInfoDataSet.goToRow(i);
                fieldTypeHash.put(moSdcInfoDataSet.getString("sdc_name"),moSdcInfoDataSet.getString("sdc_variant_type"));

            }
            // Reads the key columns of every existing child row of the process.
            msQuery =  "select " + childFormKeyColumnNamesStr2 + " from " + msUdTableName + " where orc_key=" + plProcessInstanceKey ;
            logger.debug("@@@@tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique msQuery=" + msQuery);
            moReturnDataSet.setQuery(getDataBase(), msQuery);
            moReturnDataSet.executeQuery();

            boolean isUnique = true;

            ArrayList isUniqueByRowList = new ArrayList();
            // A row counts as unique when at least one key column differs from the supplied value.
            // With keys GROUP_ID and ROLE and stored row (G1, R1), supplying G1 and R2 gives
            // column results false and true, so the row is unique. Supplying G1 and R1 gives false
            // and false, so the row is a duplicate.
            for (int rowIndex = 0; rowIndex < moReturnDataSet.getRowCount(); rowIndex++){
                moReturnDataSet.goToRow(rowIndex);

                boolean isUniqueByRow = false;

                ArrayList isUniqueByKeyColumnList = new ArrayList();

                for(int j=0;j< childFormKeyColumnNameList.size();j++){

                    String childFormKeyColumnName = (String)childFormKeyColumnNameList.get(j);
                    logger.debug("@@@@tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique childFormKeyColumnName = " + childFormKeyColumnName);
                    boolean isUniqueByKeyColumn = true;

                    // These defaults apply when the map has no entry for this key column. The
                    // value stays "", and for non-Date types it is compared with the stored value
                    // like any other string.
                    String msMapName = "";
                    String msMapValue ="";
                    String msMapType="";



                    // Names match case-insensitively. If several map names match, the last one's
                    // value is used.
                    for(int i = 0; i < paoAttributeList.length; i++)
                    {
                        msMapName = paoAttributeList[i].name ;

                        if(childFormKeyColumnName.equalsIgnoreCase(msMapName)){
                            msMapValue = paoAttributeList[i].value;
                            msMapType = (String)fieldTypeHash.get(childFormKeyColumnName);
                            logger.debug("@@@@tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique msMapName = " + msMapName + " msMapValue =" + msMapValue + " msMapType=" +msMapType);
                        }
                    }


                    // A null supplied value is never compared, so that column counts as differing
                    // and the row is treated as unique.
                    if(msMapValue!=null ){

                        // Date columns are compared as instants: the supplied text is parsed with
                        // Timestamp.valueOf and compared with the stored timestamp by getTime.
                        // Values that differ only by a trailing ".0" fraction therefore match.
                        if("Date".equalsIgnoreCase(msMapType)){
                            if(Timestamp.valueOf(msMapValue).getTime()==moReturnDataSet.getTimestamp(childFormKeyColumnName).getTime()){
                                isUniqueByKeyColumn = false;
                            }
                        }
                        else{
                            // Other types compare the exact stored string, case included, so
                            // "admin" and "Admin" count as different.
                            if(msMapValue.equals(moReturnDataSet.getString(childFormKeyColumnName))){
                                isUniqueByKeyColumn = false;
                            }
                        }
                    }
                    logger.debug("tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique isUniqueByKeyColumn= " + isUniqueByKeyColumn);
                    isUniqueByKeyColumnList.add(new Boolean(isUniqueByKeyColumn));
                }
                // Boolean("True") parses case-insensitively to TRUE and contains uses equals, so
                // this asks whether any key column differed.
                if (isUniqueByKeyColumnList.contains(new Boolean("True"))){
                    isUniqueByRow = true;
                }
                isUniqueByRowList.add(new Boolean(isUniqueByRow));
                logger.debug( "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique isUniqueByRow= " + isUniqueByRow);
            }
            // One duplicate row is enough to make the whole result false. With no existing rows
            // the list is empty and the result stays true.
            if ( isUniqueByRowList.contains(new Boolean("False"))){
                isUnique = false;
            }
            logger.debug( "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique isUnique= " + isUnique);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique"));

            return isUnique;

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique",
                    "Error occurred while getting child form data for process instance with key '" + plProcessInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/isProcessFormChildDataDataUnique", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting child form data for process instance with key '" +
                    plProcessInstanceKey + "'.");
        }

    }

    /**
     * Starts an SoD checker for the process when SoD checking is enabled and a pending HOLD task
     * instance is found for it; otherwise it does nothing. The property lookup defaults to
     * "FALSE", so an unset property disables the check.
     */
    public void executeSODCheck(long plProcessInstanceKey)
            throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException,
            tcNotAtomicProcessException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/executeSODCheck"));
        SODUtils sodutils = new SODUtils(getDataBase(),this);
        //check to see if Sod Check is required or not

        boolean soDCheckRequiredValue = false;
        String soDCheckRequired = APIUtils.getPTYProperty(getDataBase(), "XL.SoDCheckRequired", "FALSE");
        logger.info("the system property that specifies if SoD check is required or not is set to" + soDCheckRequired);
        // Any value other than "false", in any case, enables the check: "TRUE", "yes" and "0" all
        // turn it on.
        if(soDCheckRequired.equalsIgnoreCase("FALSE"))
            soDCheckRequiredValue = false;
        else
            soDCheckRequiredValue = true;
        // A result of -1 skips the checker even when the property enables it.
        long plTaskInstanceKey = SODUtils.findPendingTaskInstance(getDataBase(),"HOLD", plProcessInstanceKey);
        if((soDCheckRequiredValue) && (plTaskInstanceKey != -1))
        {
            sodutils.createSODCheckerInstance(plProcessInstanceKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/executeSODCheck"));

    }


    /**
     * Returns the requestKey from the requestData context map, or 0 when there is no such map. As
     * in isRequestContextAvailable, a map without a numeric requestKey makes Long.valueOf throw
     * NumberFormatException.
     */
    private long getRequestKeyFromContext() {
        HashMap<String, ContextAware> requestContext = (HashMap)ContextManager.getValue("requestData");
        long requestKey = 0;
        if (requestContext != null){
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcFormInstanceOperationsBean/getRequestKeyFromContext"));
            HashMap<String, String> params = null;
            if (requestContext != null)
            {
                params = new HashMap();
                for (String name: requestContext.keySet())
                {
                    params.put(name, (String)requestContext.get(name).getObjectValue());
                }
                requestKey= Long.valueOf(params.get("requestKey"));
            }
        }
        return requestKey;
    }

    /**
     * Map-based entry that lets the caller ask for the SoD holder before the add and the SoD
     * checker after it.
     */
    public long addProcessFormChildData(long plChildFormDefinitionKey, long plProcessInstanceKey, Map phAttributeList,boolean createHolder, boolean createSODChecker)
            throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcNotAtomicProcessException, tcAPIException
    {
        return addProcessFormChildData(plChildFormDefinitionKey, plProcessInstanceKey, getMapping(phAttributeList),createHolder,createSODChecker);
    }

    /**
     * Map-based entry with both SoD flags off, so no holder or checker is created.
     */
    public long addProcessFormChildData(long plChildFormDefinitionKey, long plProcessInstanceKey, Map phAttributeList)
            throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcNotAtomicProcessException, tcAPIException
    {
        return addProcessFormChildData(plChildFormDefinitionKey, plProcessInstanceKey, getMapping(phAttributeList),false,false);
    }

    /**
     * Adds one child form row under the parent form row of a process and returns the new row's
     * primary key. Order matters: the duplicate check runs first, then the optional SoD holder,
     * then the checks on child form, process, parent form row and column names. Only then come the
     * save, the optional SoD checker and the provisioning callback.
     */
    private long addProcessFormChildData(long plChildFormDefinitionKey, long plProcessInstanceKey, tcMapping[] paoAttributeList,boolean createHolder,boolean createSODChecker)
            throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcNotAtomicProcessException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/addProcessFormChildData"));
        // Runs before any existence check and outside the try. An unknown child form therefore
        // surfaces as tcFormNotFoundException from the uniqueness check, and a duplicate as
        // tcAPIException with code duplicateChildFormData.
        if(!isProcessFormChildDataDataUnique(plChildFormDefinitionKey, plProcessInstanceKey, paoAttributeList)){
            tcAPIException apiException = new tcAPIException();
            apiException.SetErrorCode("duplicateChildFormData");
            apiException.SetMessage("The entered form data already exists.");
            throw apiException;
        }
        SODUtils sodutils = new SODUtils(getDataBase(), this);
        boolean sodcheckonchild = false;
        //check to see if Sod Check is required or not
        boolean soDCheckRequiredValue = false;
        String soDCheckRequired = APIUtils.getPTYProperty(getDataBase(), "XL.SoDCheckRequired", "FALSE");
        logger.info("the system property that specifies if SoD check is required or not is set to" + soDCheckRequired);
        if(soDCheckRequired.equalsIgnoreCase("FALSE"))
            soDCheckRequiredValue = false;
        else
            soDCheckRequiredValue =  true;
        // The holder is created only when the property enables SoD and the caller asked for it.
        // Its boolean result later gates the checker.
        if(soDCheckRequiredValue && createHolder )
        {
            try{
                // This block sits outside the try below, so a tcAPIException from
                // createHolderInstance reaches the caller as the same exception object.
                sodcheckonchild = sodutils.createHolderInstance(plProcessInstanceKey);
            }
            catch(tcAPIException ex){
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode("SoD task nonexistant");
                apiException.SetMessage("Failed due to non creation of tasks for SoD");
                throw ex;
            }
        }
        // Two foreign keys are filled in later: ORC_KEY and the parent form's primary key.
        String[] masUdForeignKeyNames = new String[2];
        String[] masUdForeignKeyValues = new String[2];
        tcDataSet moDataSet = new tcDataSet();
        tcDataSet moParentUdDataSet = new tcDataSet();
        try
        {
            // The child form must exist; its sdk_name names the child table and its primary key
            // column.
            String msQuery = "select sdk_key, sdk_name from sdk where sdk_key=" + plChildFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            String msChildUdTableName = moDataSet.getString("sdk_name");
            String msChildUdPrimaryKeyName = msChildUdTableName + "_key";
            // The orc row is checked separately, so a missing process gets its own message. Like
            // the other checks inside the try, it reaches the caller wrapped by the final catch.
            msQuery = "select orc_key from orc where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Process instance with key '" + plProcessInstanceKey + "' does not exist."));
                throw new tcProcessNotFoundException("Process instance with key '" + plProcessInstanceKey + "' does not exist.");
            }

            // Uses the same outer join as the parent reads, giving the parent form's table, key
            // and active version for this process.
            msQuery =
                    "select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version from " +
                    "orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where " +
                    "orc.tos_key=tos.tos_key and orc.orc_key=" + plProcessInstanceKey;
            moParentUdDataSet.setQuery(getDataBase(), msQuery);
            moParentUdDataSet.executeQuery();

            if(moParentUdDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process."));
                throw new tcNotAtomicProcessException("Process instance with key '" + plProcessInstanceKey + "' is not an instance of an atomic process.");
            }

            if (moParentUdDataSet.isNull("sdk_key"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'."));
                throw new tcFormNotFoundException("User-defined form does not exist for process instance with key '" + plProcessInstanceKey + "'.");
            }

            String msParentUdTableName = moParentUdDataSet.getString("sdk_name");
            String msParentUdVersionColumn = msParentUdTableName + "_VERSION";

            String msParentUdPrimaryKeyName = msParentUdTableName + "_key";

            // Stays -1 when the parent form has no active version, and the sdh sub-select then
            // looks for parent version -1.
            int msParentUdFormActiveVersion  = -1;

            if (!moParentUdDataSet.isNull("sdk_active_version"))
                msParentUdFormActiveVersion = Integer.parseInt(moParentUdDataSet.getString("sdk_active_version"));

            // The parent form must already have a row for this process, because the child row
            // stores that row's primary key. Without it, tcRequiredDataMissingException is thrown
            // and rethrown unchanged by its own catch.
            msQuery = "select " + msParentUdPrimaryKeyName + ", " + msParentUdVersionColumn + " from " + msParentUdTableName + " where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Parent form is required to have data before child form can be populated."));
                throw new tcRequiredDataMissingException("Parent form is required to have data before child form can be populated.");
            }

            String msParentUdPrimaryKeyValue = moDataSet.getString(msParentUdPrimaryKeyName);

            // Loads the child columns of the version that sdh ties to the parent's active version.
            // Default columns are not included here, unlike the read paths, so only these names
            // pass the check below.
            msQuery =
                "select sdc_name, sdc_default_value, sdc_version from sdc where sdk_key=" + plChildFormDefinitionKey + " and " +
                "sdc_version=(select sdh.sdh_child_version from sdh sdh where sdh.sdh_parent_key="+moParentUdDataSet.getString("sdk_key") +
                " and sdh.sdh_child_key="+plChildFormDefinitionKey+
                " and sdh.sdh_parent_version="+msParentUdFormActiveVersion+")";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // An empty result covers both a missing sdh link and a child version with no columns.
            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "No user-defined fields exist for this version of the form with key '" + plChildFormDefinitionKey + "'."));
                throw new tcFormNotFoundException("No user-defined fields exist for this version of the form with key '" + plChildFormDefinitionKey + "'.");
            }

            // For example, process 1001 under parent table UD_APP with row key 7 gives names
            // ORC_KEY and UD_APP_key with values "1001" and "7".
            masUdForeignKeyNames[0] = "ORC_KEY";
            masUdForeignKeyValues[0] = Long.toString(plProcessInstanceKey);
            masUdForeignKeyNames[1] = msParentUdPrimaryKeyName;
            masUdForeignKeyValues[1] = msParentUdPrimaryKeyValue;

            tcUDProcess moUD ;

            // Chooses the parent object as the parent-form writer does. In the request branch the
            // request key is also stored in the row's request_key column when it is above zero.
            if(!isRequestContextAvailable())
                moUD = new tcUDProcess(this,
                        ""+msChildUdTableName,
                        Long.toString(plProcessInstanceKey),
                        msChildUdPrimaryKeyName,
                        null,
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        null);
            else {
                tcORC orcDO = new tcORC(XLDatabase.getInstance(),
                        String.valueOf(plProcessInstanceKey),
                        null,
                        null,
                        null,
                        new byte[0]);
                moUD = new tcUDProcess(orcDO,
                        ""+msChildUdTableName,
                        Long.toString(plProcessInstanceKey),
                        msChildUdPrimaryKeyName,
                        null,
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        null);

                long requestKey = getRequestKeyFromContext();
                if (requestKey  > 0)
                    moUD.setLong("request_key", requestKey);
            }


            // Marks the object as a child-table row before any value is set.
            moUD.setChildTableFlag(true);

            clearErrors();
            moUD.addErrorReceiver(this);

            // Each name must equal an sdc name of that version, ignoring case. A name that matches
            // no row throws tcInvalidValueException before its value is set, and the final catch
            // wraps that exception.
            for(int i = 0; i < paoAttributeList.length; i++)
            {
                String msMapName = paoAttributeList[i].name;

                logger.debug("@@@@tcFormInstanceOperationsBean/addProcessFormChildData msMapName = " + msMapName );
                logger.debug("@@@@tcFormInstanceOperationsBean/addProcessFormChildData msMapValue = " +  paoAttributeList[i].value );

                // The scan breaks on a match, and the last-row test fires only after row j has
                // failed to match. With sdc names A and B, the name C fails at j = 1.
                for(int j = 0; j < moDataSet.getRowCount(); j++)
                {
                    moDataSet.goToRow(j);

                    if(msMapName.equalsIgnoreCase(moDataSet.getString("sdc_name")))
                        break;
                    if(j == (moDataSet.getRowCount()-1))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addProcessFormChildData",
                                "Attribute '" + msMapName + "' is not a user-defined column for this particular " +
                                        "version of the child form with key '" + plChildFormDefinitionKey + "'."));
                        throw new tcInvalidValueException("Attribute '" + msMapName + "' is not a user-defined column for this particular " +
                                "version of the child form with key '" + plChildFormDefinitionKey + "'.");
                    }
                }

                // Only type code 4 is parsed with Timestamp.valueOf here; other codes, 12
                // included, are stored as strings.
                if (moUD.getDataType(msMapName) == 4) {
                    if (paoAttributeList[i].value == null || paoAttributeList[i].value.equals(""))
                        moUD.setString(msMapName, "");
                    else
                        moUD.setTimestamp(msMapName, Timestamp.valueOf(paoAttributeList[i].value));
                }
                else
                    moUD.setString(msMapName, paoAttributeList[i].value);

            }

            // All rows of moDataSet share one sdc_version, because the query fixed it to a single
            // sub-select value, so the cursor position after the loops does not matter.
            moUD.setString(msChildUdTableName + "_VERSION", moDataSet.getString("sdc_version"));


            // The same audit reason push as the parent writer, with one pop on each of the two
            // paths below.
            AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));

            // Reports a failed save as the parent writer does: first error, else first rejection,
            // else a generic message. The audit reason is popped and the receiver removed first.
            if(!moUD.save())
            {
                engine.popReason();
                tcError[] maoErrors = moUD.getErrors();
                tcError[] maoRejections = moUD.getRejections();

                moUD.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/addProcessFormChildData",
                            "maoErrors:" + maoErrors[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }

                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/addProcessFormChildData",
                            "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }

                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Error occurred while adding form data for process instance with key '" +
                                plProcessInstanceKey + "'."));
                throw new tcAPIException("Error occurred while adding form data for process instance with key '" +
                                         plProcessInstanceKey + "'.");
            }
            engine.popReason();
            moUD.removeErrorReceiver(this);

            // The checker needs all three: SoD enabled, a holder created by this call, and the
            // caller's request for it.
            if(soDCheckRequiredValue && sodcheckonchild && createSODChecker)
            {
                sodutils.createSODCheckerInstance(plProcessInstanceKey);
            }
            checkStatusAndCallbackProvisioningHandler(plProcessInstanceKey);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData"));
            // Reads the key back from the saved object, so it is the primary key assigned to the
            // new row.
            return moUD.getLong(msChildUdPrimaryKeyName);

        }

        catch(tcRequiredDataMissingException dataMissingException)
        {
            // Parent-data failures are logged and rethrown with their own type.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    "Parent Form Data is not present."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData", dataMissingException.getMessage()), dataMissingException);
            throw dataMissingException;
        }
        catch(tcAPIException apiException) {
            // A tcAPIException raised inside the try, such as the save failure reports, is logged
            // and rethrown unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    "Error occurred while validating password policy '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData", apiException.getMessage()), apiException);
            throw apiException;
        }
        catch(Exception e)
        {
            // All other exceptions, including the not-found, not-atomic and invalid-value ones
            // thrown above, become tcAPIException with code ERROR_OCCURED_SAVING_CHILD_DATA.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    "Error occurred while adding data for process instance with key '" +
                                              plProcessInstanceKey + "' to child " + "form with key '" + plChildFormDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData", e.getMessage()), e);

            String error_code ="ERROR_OCCURED_SAVING_CHILD_DATA";
            if(e instanceof tcRequiredDataMissingException)
                error_code = ((tcRequiredDataMissingException)e).isMessage;

            throw new tcAPIException(error_code,
            "Error occurred while adding data for process instance with key '" +
            plProcessInstanceKey + "' to child " + "form with key '" + plChildFormDefinitionKey + "'.");
        }
    }

    /**
     * Removes one child form row by its primary key. For a disconnected resource whose child form
     * has an entitlement field, when MANUAL_PROV_WS is absent from the context, it schedules the
     * configured revoke task and returns without deleting. Otherwise it deletes the row through
     * tcUDProcess, inside an SoD holder and checker when enabled, and calls the provisioning
     * callback.
     */
    public void removeProcessFormChildData(long plChildFormDefinitionKey, long plChildFormPrimaryKey)
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/removeProcessFormChildData"));

        SODUtils sodutils = new SODUtils(getDataBase(), this);
        String[] masUdForeignKeyNames;
        String[] masUdForeignKeyValues;
        boolean sodcheckonchild = false;
        //check to see if Sod Check is required or not
        boolean soDCheckRequiredValue = false;
        String soDCheckRequired = APIUtils.getPTYProperty(getDataBase(), "XL.SoDCheckRequired", "FALSE");
        logger.info("the system property that specifies if SoD check is required or not is set to" + soDCheckRequired);
        if(soDCheckRequired.equalsIgnoreCase("FALSE"))
            soDCheckRequiredValue = false;
        else
            soDCheckRequiredValue =  true;
        // Both arrays stay filled with nulls; a delete passes no foreign key values.
        masUdForeignKeyNames = new String[2];
        masUdForeignKeyValues = new String[2];
        tcDataSet moDataSet = new tcDataSet();

        try {
            // The child form is looked up only for its table name. A missing form raises
            // tcFormNotFoundException, which the final catch replaces with the generic
            // tcAPIException.
            String msQuery = "select sdk_key, sdk_name from sdk where sdk_key=" + plChildFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if(moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/removeProcessFormChildData",
                        "Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            String msChildUdTableName = moDataSet.getString("sdk_name");
            String msChildUdPrimaryKeyName = msChildUdTableName + "_key";
            String msChildUdRowVer = msChildUdTableName + "_rowver";

            // The row version column name follows the table: UD_GRP gives UD_GRP_rowver. The row's
            // orc_key identifies the process for every later step.
            msQuery = "select " + msChildUdRowVer + ", orc_key from " + msChildUdTableName + " where " + msChildUdPrimaryKeyName + "=" + plChildFormPrimaryKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // A missing row is logged as a warning and raised as tcFormEntryNotFoundException,
            // which its own catch rethrows unchanged.
            if(moDataSet.getRowCount()==0) {
                logger.warn(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/removeProcessFormChildData",
                        "Child form entry with primary key '" + plChildFormPrimaryKey + "' does not exist."));
                throw new tcFormEntryNotFoundException("Child form entry with primary key '" + plChildFormPrimaryKey + "' does not exist.");
            }

            // The entitlement check runs whenever the row exists, but it matters only together
            // with a disconnected resource.
            boolean hasEntitlementField= APIUtils.hasEntitlementField(getDataBase(),String.valueOf(plChildFormDefinitionKey));
            if ((APIUtils.isDisconnectedResource(getDataBase(),moDataSet.getString("orc_key")))&&(hasEntitlementField)){
                // Any value under MANUAL_PROV_WS skips the revoke-task path and falls through to a
                // direct delete.
                Object o = ContextManager.getValue("MANUAL_PROV_WS");
                if(o==null){
                    // For disconnected resources the entry is revoked through the configured revoke task
                    String milKey =APIUtils.getMilKeyOfRevokeEntTask(getDataBase(),plChildFormDefinitionKey);
                    if (milKey!=null){
                        AuditEngine engine =null;
                        engine= AuditEngine.getAuditEngine(getDataBase());
                        // The note records which child row to revoke as "definition key:primary
                        // key"; 42 and 1001 give "42:1001". The primary key also goes into
                        // osi_child_table_key.
                        String osiNoteValue =plChildFormDefinitionKey+":"+plChildFormPrimaryKey;
                        // The schedule item is created for the row's process and the task key,
                        // with an empty name argument and two empty byte arrays.
                        tcScheduleItem revTask = new tcScheduleItem(this,"",moDataSet.getString("orc_key"),milKey,new byte[0], new byte[0]);
                        revTask.setString("osi_note", osiNoteValue);
                        revTask.setString("osi_child_table_key", plChildFormPrimaryKey+"");
                        engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));
                        // Saves under an API audit reason. The reason is popped before the result
                        // is checked, so a failed save still leaves the audit stack balanced.
                        boolean revTaskSaved = revTask.save();
                        engine.popReason();
                        if (!revTaskSaved) {
                            throw new tcAPIException("Error occurred while scheduling revoke task for child form entry with primary key '" + plChildFormPrimaryKey + "' in " +
                                    "child table with key '" + plChildFormDefinitionKey + "'.");
                        }
                        // Returns without deleting, without SoD handling and without the
                        // provisioning callback.
                        return;
                    }else{
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                                "Child table delete trigger task is not configured for disconnected resource with child table with key '" + plChildFormDefinitionKey + "'."));
                        // This tcAPIException, like the failed-save one above, is caught by the
                        // final catch and replaced by the generic removal message.
                        throw new tcAPIException("Child table delete trigger task is not configured for disconnected resource with child table with key '" + plChildFormDefinitionKey + "'.");
                    }
                }
            }

            // Unlike the add path, the holder here depends only on the property, not on a caller
            // flag.
            if(soDCheckRequiredValue){
                try{
                    sodcheckonchild=sodutils.createHolderInstance(moDataSet.getLong("orc_key"));
                }
                catch(tcAPIException ex){
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode("SoD task nonexistant");
                    apiException.SetMessage("Failed due to non creation of tasks for SoD");
                    throw ex;
                }
            }

            tcUDProcess moUD;
            // Chooses the parent object as the other writers do. The row is bound to its primary
            // key and to the row version read above.
            if(!isRequestContextAvailable())
                moUD = new tcUDProcess(this,
                        ""+msChildUdTableName,
                        moDataSet.getString("orc_key"),
                        msChildUdPrimaryKeyName,
                        Long.toString(plChildFormPrimaryKey),
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        moDataSet.getByteArray(msChildUdRowVer));
            else {
                tcORC orcDO = new tcORC(XLDatabase.getInstance(),
                        moDataSet.getString("orc_key"),
                        null,
                        null,
                        null,
                        new byte[0]);
                moUD = new tcUDProcess(orcDO,
                        ""+msChildUdTableName,
                        moDataSet.getString("orc_key"),
                        msChildUdPrimaryKeyName,
                        Long.toString(plChildFormPrimaryKey),
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        moDataSet.getByteArray(msChildUdRowVer));
            }
            moUD.setChildTableFlag(true);

            clearErrors();
            moUD.addErrorReceiver(this);

            // The reason is pushed just before the delete, and each of the two paths below pops it
            // once.
            AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));

            // A failed delete reports the first error, else the first rejection, else a generic
            // message. All three are tcAPIException caught by the final catch, so the caller gets
            // the generic removal message and the details appear only in the log.
            if(!moUD.delete())
            {
                engine.popReason();
                tcError[] maoErrors = moUD.getErrors();
                tcError[] maoRejections = moUD.getRejections();

                moUD.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/removeProcessFormChildData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/removeProcessFormChildData",
                            "maoRejections:" + maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isDescription);
                }

                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/removeProcessFormChildData",
                        "Error occurred while removing child form entry with primary key '" + plChildFormPrimaryKey + "' in " +
                                "child table with key '" + plChildFormDefinitionKey + "'."));

                throw new tcAPIException("Error occurred while removing child form entry with primary key '" + plChildFormPrimaryKey + "' in " +
                        "child table with key '" + plChildFormDefinitionKey + "'.");
            }
            engine.popReason();
            moUD.removeErrorReceiver(this);
            // The checker runs after a successful delete only when a holder was created above.
            if(soDCheckRequiredValue && sodcheckonchild )
            {
                sodutils.createSODCheckerInstance(moDataSet.getLong("orc_key"));
            }

            // The process key comes from the deleted row's orc_key, read before the delete.
            checkStatusAndCallbackProvisioningHandler(moDataSet.getLong("orc_key"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/removeProcessFormChildData"));

        }
        catch(tcFormEntryNotFoundException ex) {
            // Rethrows as is, so a missing row keeps its own exception type instead of the generic
            // wrap.
            throw ex;
        }
        catch(Exception e)
        {
            // Everything else, including tcFormNotFoundException and each tcAPIException raised
            // inside the try, becomes one generic tcAPIException naming the child row and
            // definition key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/removeProcessFormChildData",
                    "Error occurred while removing child form entry with primary key '" + plChildFormPrimaryKey + "' in child " +
                            "table with key '" + plChildFormDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/removeProcessFormChildData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while removing child form entry with primary key '" + plChildFormPrimaryKey + "' in child " +
                    "table with key '" + plChildFormDefinitionKey + "'.");
        }

  }

  /**
   * Map-based entry that converts the attributes and delegates to the private worker.
   */
  public void updateProcessFormChildData(long plChildFormDefinitionKey, long plChildFormPrimaryKey, Map phAttributeList)
        throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException
  {
      this.updateProcessFormChildData(plChildFormDefinitionKey, plChildFormPrimaryKey, getMapping(phAttributeList));
  }

  /**
   * Updates one child form row found by its primary key. It finds the owning process from the row
   * and takes the parent form's active version to pick the allowed child columns. It then checks
   * each attribute name, wraps the save in an SoD holder and checker when enabled, and ends with
   * the provisioning callback.
   */
  private void updateProcessFormChildData(long plChildFormDefinitionKey, long plChildFormPrimaryKey, tcMapping[] paoAttributeList)
        throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException
  {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
              "tcFormInstanceOperationsBean/updateProcessFormChildData"));


        SODUtils sodutils = new SODUtils(getDataBase(),this);
        String[] masUdForeignKeyNames;
        String[] masUdForeignKeyValues;
        boolean sodcheckonchild=false;
        //check to see if Sod Check is required or not
        boolean soDCheckRequiredValue=false;
        String soDCheckRequired = APIUtils.getPTYProperty(getDataBase(),"XL.SoDCheckRequired","FALSE");
        logger.info("the system property that specifies if SoD check is required or not is set to"+soDCheckRequired);
        if(soDCheckRequired.equalsIgnoreCase("FALSE"))
        {
            soDCheckRequiredValue=false;
        }
        else
        {
            soDCheckRequiredValue= true ;
        }
        masUdForeignKeyNames = new String[2];
        masUdForeignKeyValues = new String[2];
        tcDataSet moDataSet = new tcDataSet();
        tcDataSet moUdTableDataSet = new tcDataSet();
        tcDataSet moSdcDataSet = new tcDataSet();
        tcDataSet moParentSdkInfoDataSet = new tcDataSet();

        try
        {
            // A missing child form raises tcFormNotFoundException, which the final catch turns
            // into a generic tcAPIException.
            String msQuery = "select sdk_key, sdk_name from sdk where sdk_key=" + plChildFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateProcessFormChildData",
                        "Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Child user-defined form with key '" + plChildFormDefinitionKey + "' does not exist.");
            }

            String msChildUdTableName = moDataSet.getString("sdk_name");
            String msChildUdPrimaryKeyName = msChildUdTableName + "_key";
            String msChildUdRowVer = msChildUdTableName + "_rowver";
            // These suffixes are lowercase, while the name check below builds the version name
            // with uppercase "_VERSION".
            String msChildUdVersionColumn = msChildUdTableName + "_version";

            // Reads the row version, stored version and orc_key of the row being updated. The
            // allowed columns below come from the parent's active version, not from this stored
            // value.
            msQuery = "select " + msChildUdRowVer + ", " +msChildUdVersionColumn +", orc_key from " + msChildUdTableName + " where " + msChildUdPrimaryKeyName + "=" + plChildFormPrimaryKey;
            moUdTableDataSet.setQuery(getDataBase(), msQuery);
            moUdTableDataSet.executeQuery();

            if(moUdTableDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateProcessFormChildData",
                        "Child form entry with primary key '" + plChildFormPrimaryKey + "' does not exist."));
                throw new tcFormEntryNotFoundException("Child form entry with primary key '" + plChildFormPrimaryKey + "' does not exist.");
            }

            // Kept as the string read from the row and spliced into the parent lookup.
            String plProcessInstanceKey= moUdTableDataSet.getString("orc_key");

            String parentSdkKey = "";
            String parentSdkVersion = "";
            // Finds the parent form and its active version through the row's process.
            String parentSdkQuery =
                    "select sdk.sdk_key, sdk.sdk_active_version from orc orc, tos tos, sdk sdk where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key and orc.orc_key = " + plProcessInstanceKey;
            moParentSdkInfoDataSet.setQuery(getDataBase(), parentSdkQuery);
            moParentSdkInfoDataSet.executeQuery();

            parentSdkKey = moParentSdkInfoDataSet.getString("sdk_key");
            parentSdkVersion = moParentSdkInfoDataSet.getString("sdk_active_version");

            // Only columns of the child version linked to the parent's active version are allowed;
            // default columns are not added.
            msQuery = "select sdc_name , sdc_default_value, sdc_version  from sdc where sdk_key =" + plChildFormDefinitionKey + " and " +
                    "sdc_version = ( select sdh.sdh_child_version from sdh sdh " +
                    " where sdh.sdh_parent_key=" + parentSdkKey +
                    " and sdh.sdh_child_key="+plChildFormDefinitionKey+
                    " and sdh.sdh_parent_version="+parentSdkVersion+")";


            moSdcDataSet.setQuery(getDataBase(), msQuery);
            moSdcDataSet.executeQuery();
            // With no allowed columns no attribute could pass, so the update stops before the SoD
            // holder is created.
            if(moSdcDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateProcessFormChildData",
                        "No user-defined fields exist for this version of the form with key '" + plChildFormDefinitionKey + "'."));
                throw new tcFormNotFoundException("No user-defined fields exist for this version of the form with key '" + plChildFormDefinitionKey + "'.");

            }
            // The holder is created after the form setup is checked but before attribute names are
            // checked, so an invalid attribute stops the update after the holder exists.
            if (soDCheckRequiredValue)
            { try{
                sodcheckonchild = sodutils.createHolderInstance(moUdTableDataSet.getLong("orc_key"));
            }
            catch(tcAPIException ex)
            {  tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode("SoD task nonexistant");
                apiException.SetMessage("Failed due to non creation of tasks for SoD");
                throw ex; }}

            tcUDProcess moUD ;
            if(!isRequestContextAvailable())
                moUD = new tcUDProcess(this,
                        ""+msChildUdTableName,
                        moUdTableDataSet.getString("orc_key"),
                        msChildUdPrimaryKeyName,
                        Long.toString(plChildFormPrimaryKey),
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        moUdTableDataSet.getByteArray(msChildUdRowVer));
            else {
                tcORC orcDO = new tcORC(XLDatabase.getInstance(),
                        moUdTableDataSet.getString("orc_key"),
                        null,
                        null,
                        null,
                        new byte[0]);
                moUD = new tcUDProcess(orcDO,
                        ""+msChildUdTableName,
                        moUdTableDataSet.getString("orc_key"),
                        msChildUdPrimaryKeyName,
                        Long.toString(plChildFormPrimaryKey),
                        masUdForeignKeyNames,
                        masUdForeignKeyValues,
                        moUdTableDataSet.getByteArray(msChildUdRowVer));
            }

            moUD.setChildTableFlag(true);

            clearErrors();
            moUD.addErrorReceiver(this);

            // Each attribute name must match an allowed sdc name, ignoring case, or be this
            // table's version column carrying a valid value.
            for(int i = 0; i < paoAttributeList.length; i++)
            {
                String msMapName = paoAttributeList[i].name;
                int j=0;
                // The version test runs inside the scan, right after the first sdc row fails to
                // match. A version attribute that is not itself an sdc name is therefore validated
                // at j = 0 and never reaches the invalid-attribute branch.
                while(j < moSdcDataSet.getRowCount())
                {
                    moSdcDataSet.goToRow(j);

                    if(msMapName.equalsIgnoreCase(moSdcDataSet.getString("sdc_name")))
                        break;
                    // contains is case-sensitive and uses uppercase "_VERSION". For table name
                    // UD_GRP, the name UD_GRP_VERSION goes to the version check, while
                    // ud_grp_version does not.
                    if(msMapName.contains ( msChildUdTableName+"_VERSION" ) )
                    {
                        // A version value that differs from the child version linked to the
                        // parent's active version stops the update with tcAPIException.
                        if(!isChildTableVersionValid(plChildFormDefinitionKey,paoAttributeList[i].value))
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                    "Value for the attribute "+msMapName+" is not valid."));
                            throw new tcAPIException("Error occurred while updating child form version with primary key '" + plChildFormPrimaryKey + "' in " +
                                    "child table with key '" + plChildFormDefinitionKey + "'." + "Child table version is not valid ");
                        }
                        break;
                    }
                    // Reached only when row j is the last one and no earlier branch broke out.
                    if(j == (moSdcDataSet.getRowCount()-1))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                "Attribute '" + msMapName + "' is not a user-defined column for this particular " +
                                        "version of the child form with key '" + plChildFormDefinitionKey + "'."));
                        throw new tcInvalidValueException("Attribute '" + msMapName + "' is not a user-defined column for this particular " +
                                "version of the child form with key '" + plChildFormDefinitionKey + "'.");
                    }
                    j++;
                }

                // As in the add path, only type code 4 gets Timestamp parsing. The version
                // attribute and all other columns are set as strings.
                if (moUD.getDataType(msMapName) == 4) {
                    if (paoAttributeList[i].value == null || paoAttributeList[i].value.equals(""))
                        moUD.setString(msMapName, "");
                    else
                        moUD.setTimestamp(msMapName, Timestamp.valueOf(paoAttributeList[i].value));
                }
                else
                    moUD.setString(msMapName, paoAttributeList[i].value);
            }


            // The same push and single pop per path as the other writers.
            AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API" , Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));

            // Reports a failed save as the add path does. These tcAPIException values reach the
            // caller unchanged through the tcAPIException catch.
            if(!moUD.save())
            {
                engine.popReason();
                tcError[] maoErrors = moUD.getErrors();
                tcError[] maoRejections = moUD.getRejections();

                moUD.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/updateProcessFormChildData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }

                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/updateProcessFormChildData",
                            "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }

                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateProcessFormChildData",
                        "Error occurred while updating child form entry with primary key '" + plChildFormPrimaryKey + "' in " +
                                "child table with key '" + plChildFormDefinitionKey + "'."));

                throw new tcAPIException("Error occurred while updating child form entry with primary key '" + plChildFormPrimaryKey + "' in " +
                        "child table with key '" + plChildFormDefinitionKey + "'.");
            }
            engine.popReason();
            moUD.removeErrorReceiver(this);
            // The checker runs only after a holder created by this call.
            if (soDCheckRequiredValue && sodcheckonchild)
            { sodutils.createSODCheckerInstance(moUdTableDataSet.getLong("orc_key"));
            }
            checkStatusAndCallbackProvisioningHandler(moUdTableDataSet.getLong("orc_key"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData"));

        }
        catch(tcAPIException apiException) {
            // A tcAPIException, including a failed version check and the save reports, is logged
            // and rethrown unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                    "Error occurred while validating password policy '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData", apiException.getMessage()), apiException);
            throw apiException;
        }

        catch(Exception e)
        {
            // Other exceptions, including tcFormNotFoundException, tcFormEntryNotFoundException
            // and tcInvalidValueException raised above, become one generic tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                    "Error occurred while updating child form entry with primary key '" + plChildFormPrimaryKey + "' in child " +
                            "table with key '" + plChildFormDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating child form entry with primary key '" + plChildFormPrimaryKey + "' in child " +
                    "table with key '" + plChildFormDefinitionKey + "'.");
        }
    }


    /**
     * Checks the given child table version against the child version linked to the parent form's active version.
     * @param plChildFormDefinitionKey child form definition key
     * @param version child table version to check
     * @return true only if the version matches
     */
    private boolean  isChildTableVersionValid(long plChildFormDefinitionKey,String version)
    {
       try{
              tcDataSet sdhDataSet = new tcDataSet();
              tcDataSet sdkDataSet = new tcDataSet();
              // Only the first parent key returned is used, so a child linked to several parent
              // forms is checked against one of them.
              String query="select distinct sdh.sdh_parent_key from sdh where sdh.sdh_child_key ="+ plChildFormDefinitionKey;
              sdhDataSet.setQuery(getDataBase(),query);
              sdhDataSet.executeQuery();
               int parentKey=sdhDataSet.getInt("sdh_parent_key");
                 query="select sdk.sdk_active_version from sdk where sdk_key ="+parentKey;
                 sdkDataSet.setQuery(getDataBase(),query);
                 sdkDataSet.executeQuery();
                 int parentTableActiveVersion=sdkDataSet.getInt("sdk_active_version");
                 // Looks up the child version that sdh links to the parent's active version. If
                 // parent active version 4 links child version 2, only "2" is accepted.
                 query="select sdh.sdh_child_version from sdh where sdh.sdh_parent_key ="+parentKey+" and sdh.sdh_parent_version = "+parentTableActiveVersion +" and sdh.sdh_child_key ="+plChildFormDefinitionKey;
                  sdhDataSet.setQuery(getDataBase(),query);
                  sdhDataSet.executeQuery();
                   int childTableVersion=sdhDataSet.getInt("sdh_child_version");
                    // Compares as text, so "2" passes but "02" or "2.0" fails.
                    if(!version.equalsIgnoreCase(String.valueOf(childTableVersion))){
                  return false;
                    }
         return true;
       }catch (Exception exception) {
                  // Any exception, such as a null version or a failed query, is logged and counts
                  // as invalid.
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                          "tcFormInstanceOperationsBean/isChildTableVersionValid",
                          "Error occurred while validating child table version" + plChildFormDefinitionKey + "'."));
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/isChildTableVersionValid", exception.getMessage()), exception);
                 return false;
          }
    }

    /**
     * Builds prepopulated object form values for a user without saving anything; the map gives the
     * starting values.
     */
    public tcResultSet prepopulateObjectForm(long plUserKey, long plFormDefinitionKey, Map phFormValues)
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException
    {
        return new tcMetaDataSet (prepopulateObjectForm(plUserKey, plFormDefinitionKey, getMapping(phFormValues)) , getDataBase());
  }

    /**
     * Checks that the user and form exist and makes an empty in-memory row shaped like the form
     * table. It writes the supplied values into that row and hands it to prePopulateApiForm with
     * the form and user keys. Only tcDataSetException is converted to tcAPIException here, so a
     * badly formatted timestamp throws IllegalArgumentException, which passes through unchanged.
     */
    private tcDataSetData prepopulateObjectForm(long plUserKey, long plFormDefinitionKey, tcMapping[] paoFormValues)
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateObjectForm"));
        tcDataSet moDataSet = new tcDataSet();
        tcMapping[] paoMapping = null;

        try
        {

            tcPrePopulateUtility moPrePopUtility = new tcPrePopulateUtility(this);

             // The user is checked before the form, each with its own exception. Both are thrown
             // inside the try and pass through, because only tcDataSetException is caught.
             String msQuery = "select usr_key from usr where usr_key=" + plUserKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/prepopulateObjectForm",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }

            msQuery = "select sdk_name from sdk where sdk_key=" + plFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/prepopulateObjectForm",
                        "Form with key '" + plFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Form with key '" + plFormDefinitionKey + "' does not exist.");
            }

            // The condition 1=2 matches no row, so the query yields the table's columns without
            // data.
            msQuery = "select * from " + moDataSet.getString("sdk_name") + " where 1=2";
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            moDataSet.insertRow();
            moDataSet.deleteRow();

            // The loop runs over paoFormValues.length but indexes paoMapping, so the array from
            // getColumnNameMap needs at least that many entries.
            paoMapping = getColumnNameMap(paoFormValues);

            for(int i = 0; i < paoFormValues.length; i++)
            {
                String msMapName = paoMapping[i].name;
                String msMapValue = paoMapping[i].value;

                // Type code 4 values are parsed with Timestamp.valueOf, and a null or empty value
                // stores an empty string. Other types are stored as strings.
                if (moDataSet.getDataType(msMapName) == 4) {
                    if (msMapValue == null || msMapValue.equals(""))
                        moDataSet.setString(msMapName, "");
                    else
                        moDataSet.setTimestamp(msMapName, Timestamp.valueOf(msMapValue));
                }
                else
                    moDataSet.setString(msMapName, msMapValue);

            }

            // The result comes from the prepopulation utility, not from the data set itself.
            tcDataSetData moReturnDataSetData = moPrePopUtility.prePopulateApiForm(Long.toString(plFormDefinitionKey), Long.toString(plUserKey), moDataSet.getDataSetData());
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateObjectForm"));
            return  moReturnDataSetData;

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateObjectForm",
                    "Error occurred while pre-populating object form."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateObjectForm", e.getMessage()), e);
            throw new tcAPIException("Error occurred while pre-populating object form.");
        }
    }

    /**
     * Process-form counterpart of prepopulateObjectForm: it checks the process instead of a user,
     * and nothing is saved.
     */
    public tcResultSet prepopulateProcessForm(long plProcessInstanceKey, long plFormDefinitionKey, Map phFormValues)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {
        return new tcMetaDataSet (prepopulateProcessForm(plProcessInstanceKey, plFormDefinitionKey,  getMapping(phFormValues)) , getDataBase());
    }

    /**
     * Follows the same steps as the object-form version, except that ORC_KEY is set on the blank
     * row and prePopulate receives the process key. As there, only tcDataSetException is
     * converted.
     */
    private tcDataSetData prepopulateProcessForm(long plProcessInstanceKey, long plFormDefinitionKey, tcMapping[] paoFormValues)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException
    {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateProcessForm"));

        tcDataSet moDataSet = new tcDataSet();
        try  {

            tcPrePopulateUtility moPrePopUtility = new tcPrePopulateUtility(this);

            // Only the process's existence is checked. The form key comes from the argument and is
            // not compared with the process's own form.
            String msQuery = "select orc_key from orc where orc_key=" + plProcessInstanceKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/prepopulateProcessForm",
                        "Process instance with key '" + plProcessInstanceKey + "' does not exist."));
                throw new tcProcessNotFoundException("Process instance with key '" + plProcessInstanceKey + "' does not exist.");
            }

            msQuery = "select sdk_name from sdk where sdk_key=" + plFormDefinitionKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if(moDataSet.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/prepopulateProcessForm",
                        "Form with key '" + plFormDefinitionKey + "' does not exist."));
                throw new tcFormNotFoundException("Form with key '" + plFormDefinitionKey + "' does not exist.");
            }

            // As in the object form, a query that matches no row gives the table's columns without
            // data.
            msQuery = "select * from " + moDataSet.getString("sdk_name") + " where 1=2";
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            moDataSet.insertRow();
            moDataSet.deleteRow();
            tcMapping[] paoMapping = getColumnNameMap(paoFormValues);

            // ORC_KEY is filled with the process key, so the row handed to prePopulate carries it.
            moDataSet.setString("ORC_KEY", Long.toString(plProcessInstanceKey));
            for (int i = 0; i < paoFormValues.length; i++)
            {
                String msMapName = paoMapping[i].name;
                String msMapValue = paoMapping[i].value;

                if (moDataSet.getDataType(msMapName) == 4) {
                    if (msMapValue == null || msMapValue.equals(""))
                        moDataSet.setString(msMapName, "");
                    else
                        moDataSet.setTimestamp(msMapName, Timestamp.valueOf(msMapValue));
                }
                else
                    moDataSet.setString(msMapName, msMapValue);

            }

            // Unlike the object form, prePopulate gets the process key as its second argument.
            tcDataSetData moReturnDataSetData = moPrePopUtility.prePopulate(Long.toString(plFormDefinitionKey), Long.toString(plProcessInstanceKey), moDataSet.getDataSetData());

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateProcessForm"));
            return moReturnDataSetData;

        }
        catch(tcDataSetException e)  {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateProcessForm",
                    "Error occurred while pre-populating process form."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateProcessForm", e.getMessage()), e);
            throw new tcAPIException("Error occurred while pre-populating process form.");
        }
    }
}
