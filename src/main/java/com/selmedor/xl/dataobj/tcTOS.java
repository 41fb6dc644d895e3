package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcTOSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Data object for rows of the "tos" table, keyed by tos_key. Pre-insert and pre-update checks
 * cover the auto pre-populate flag and the SDK form link. Pre-delete refuses a row that still has
 * orders in orc.
 */
public class tcTOS extends tcTableDataObj implements _tcTOSIntfOperations {

    // Logger
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    String  sysvalMilKey;

 /**
  * This constructor initialises [TableName] and [KeyName]
  */
    public tcTOS() {
       super.isTableName = "tos";
       super.isKeyName   = "tos_key";
    }


   protected tcTOS(tcOrbServerObject serverObject) {
       super(serverObject);
       super.isTableName = "tos";
       super.isKeyName   = "tos_key";
   }

   public tcTOS(tcOrbServerObject serverObject, String keyValue, byte[] serializedData){
       super(serverObject);
       super.isTableName = "tos";
       super.isKeyName   = "tos_key";
       initialize(keyValue,serializedData);
   }


   /**
    * Form change is allowed if previous value for form key is empty. Any
    * other kind of form change is not allowed. This method is called from
    * eventPreUpdate so make sure that you are not putting any
    * other validation instructions here.
    * @return boolean - true on success and false on failure
    */
    protected boolean validateSDKFormChange(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/validateSDKFormChange"));
        String previousFormKey = getCurrentString("sdk_key");

        // The change is rejected only when the stored key was non-empty and the new key differs
        // from it, ignoring case. Setting a key where none was stored, or keeping the same one,
        // passes.
        if( !previousFormKey.equalsIgnoreCase(getString("sdk_key")) && !previousFormKey.equals("") ){
            logger.error(LoggerMessages.getMessage("ChngNotAllowed", "tcTOS/validateSDKFormChange"));
            handleError("DOBJ.GEN_ERROR", new String[]{"SDK form cannot be changed."}, new String[]{});
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/validateSDKFormChange"));
        return true;
    }

    /**
     * Validates chosen SDKForm.  Definitions for the validation:<br>
     * <ol>
     * <li> If previous process table for the process is not related to an object
     * then user is free to choose any of user defined forms(except already
     * assigned forms)</li>
     * <li>If previous form for the process is related to any object, then user
     * is free to choose any of user defined form which is not related to any
     * object or related to the same object as the related form</li>
     * </ol>
     * Conditions <b>2</b>, guarantees that for a process, multiple user defined
     * forms should not be related to different objects.
     * @return boolean - true on success and false on failure.
     */
    protected boolean validateSDKForm(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/validateSDKForm"));
        tcDataSet rs;
        try{
            // An empty sdk_key means no form is linked, so none of the checks below apply.
            if( getString("sdk_key").equals("") )
                return true;

            //Check for Approval process
            rs = new tcDataSet();
            // A match here is reported through handleError, but the method does not return. The
            // checks that follow still run.
            rs.setQuery(ioDataBase, "select count(*) as count from pkg pkg where pkg.pkg_type='Approval' and pkg.pkg_key="+getSqlText("pkg_key"));
            rs.executeQuery();
            if( rs.getInt("count")>0 ){
                logger.error(LoggerMessages.getMessage("IllegalAppProcess", "tcTOS/validateSDKForm"));
                handleError("DOBJ.GEN_ERROR", new String[]{"This SDK form cannot be assigned to an Approval Process."},new String[]{});
            }

            rs = new tcDataSet();
            rs.setQuery(ioDataBase, "select count(*) as count from tos tos where tos.sdk_key="+getSqlText("sdk_key"));
            rs.executeQuery();

            // Any other process already using this form must belong to the same object as this
            // process. The inner query counts uses whose pkg.obj_key falls outside the object of
            // this row's pkg_key.
            if( rs.getInt("count")> 0 ){
                tcDataSet rs2 = new tcDataSet();
                rs2.setQuery(ioDataBase, "select count(*) as count from tos tos , pkg pkg where tos.sdk_key=" +getSqlText("sdk_key")+" " +
                            "and tos.pkg_key=pkg.pkg_key " +
                            "and pkg.obj_key not in (select pkg.obj_key from pkg pkg where pkg.pkg_key="+getSqlText("pkg_key")+")");
                rs2.executeQuery();

                //User defined-object relationship is not holding
                if( rs2.getInt("count")> 0 ){
                    // The rejected form key is cleared on the row before the error is raised, so
                    // the invalid link is not kept.
                    setString("sdk_key", "");
                    logger.error(LoggerMessages.getMessage("AlreadyAssigned", "tcTOS/validateSDKForm"));
                    handleError("DOBJ.GEN_ERROR", 
                        new String[]{"This User Defined Table cannot be assigned to this process since it is already assigned to a process for a different object."},
                        new String[]{});
                    return false;
                }
            }
            rs = new tcDataSet();
            rs.setQuery(ioDataBase, "select sdk.sdk_type from sdk sdk where sdk.sdk_key="+getSqlText("sdk_key"));

            rs.executeQuery();

            // Only forms of sdk_type "P" (any case) may be linked. Two errors are raised here: the
            // specific TOS_WRONG_FORM code and a generic message.
            if( !rs.getString("sdk_type").equalsIgnoreCase("P") ){
                setString("sdk_key", "");
                logger.error(LoggerMessages.getMessage("WrongForm", "tcTOS/validateSDKForm"));
                handleError("DOBJ.TOS_WRONG_FORM");
                logger.error(LoggerMessages.getMessage("NotUsrDefined", "tcTOS/validateSDKForm"));
                handleError("DOBJ.GEN_ERROR", new String[]{"The Table must be a User Defined Process Table."},new String[]{});
                return false;
            }
        }catch(Exception e){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTOS/validateSDKForm", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR",new String[]{"Error occurred while valadating User Defined Table for this process, contact system administrator."},new String[]{});
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/validateSDKForm"));
        return true;
    }

    /**
     * Order matters: the flag is checked first, then the form, and only then the base pre-insert
     * logic runs.
     */
    protected void eventPreInsert(){
        validateAutoPopulateFlag();
        validateSDKForm();
        super.eventPreInsert();
    }

    /**
     * validateSDKFormChange runs before validateSDKForm, so a change away from an existing form is
     * reported before the form itself is checked. Each validator reports its own failure through
     * handleError, and their return values are not used here.
     */
    protected void eventPreUpdate(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/eventPreUpdate"));
        try{
            validateAutoPopulateFlag();
            validateSDKFormChange();
            validateSDKForm();
        }catch(Exception e){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTOS/eventPreDelete", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/eventPreUpdate"));
        }
    }

    /**
     * Validates the Auto pre-populate flag. Only '0', '1' or an empty value
     * are accepted.
     */
    protected void validateAutoPopulateFlag(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/validateAutoPopulateFlag"));
        // The values "0", "1" and blank (spaces only) are accepted. The null test comes after the
        // calls to equals, so it cannot guard them.
        if( !getString("tos_auto_prepop").equals("0")   &&
        !getString("tos_auto_prepop").equals("1")   &&
        !getString("tos_auto_prepop").trim().equals("")  &&
        getString("tos_auto_prepop") != null )
        {
            logger.error(LoggerMessages.getMessage("NotValidValues", "tcTOS/validateAutoPopulateFlag"));
            handleError("DOBJ.GEN_ERROR",new String[]{ "Error occurred while saving the Auto pre-populate field,only '0' "+
            "or '1' are valid values."},new String[]{});
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/validateAutoPopulateFlag"));
    }

    protected void eventPostUpdate(){
        super.eventPostUpdate();
    }

    protected void eventPostDelete(){
        super.eventPostDelete();
    }

    protected void eventPostInsert(){
        super.eventPostInsert();
    }


/**
 * Checks if TOS has any associated orders and prohibits any deletion of the TOS
 */
    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/eventPreDelete"));
        tcDataSet rs = new tcDataSet();
        try
        {
            // The row's own key value is joined directly into the SQL. Any non-zero count of
            // orders blocks the delete before the base pre-delete logic runs.
            rs.setQuery(super.ioDataBase, "select count(*) as total from orc where tos_key=" + super.isKeyValue + "");
            rs.executeQuery();
            if( rs.getInt("total") != 0 ){
                logger.error(LoggerMessages.getMessage("HasOrders", "tcTOS/eventPreDelete"));
                handleError("DOBJ.TOS_HAS_ORDERS");
                return;
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTOS/eventPreDelete", e.getMessage()), e);
            // If the order check itself fails, the delete is also blocked, under a separate error
            // code.
            handleError("DOBJ.TOS_ORDER_CHECK_FAILED",e);
            return;
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/eventPreDelete"));
    }

    /**
     * Checks if various ugp_keys are allowed to execute a task whose name is 'task'.
     * @param task - String cotains the name of the task
     * @return boolean - true/false based on whether operation is allowed or not.
     * @throws Exception - if database operation fails.
     */
    public boolean isOperationAllowed(String task) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/isOperationAllowed"));
        Boolean permitted = null;

        // This method can be invoked in two different moods.

        // Using this .. User will be able to verify, whether an operation is allowed
        // on child dataobj based on the parent dataobj.
        if(this.ioParentDataObj != null) {
            // A child data object takes its permission from the parent and skips both its own
            // cache and its own query.
            return this.ioParentDataObj.isOperationAllowed(task);
        }

        // Normal and default usage
        if( (permitted = (Boolean) this.ihOperationAllowed.get(task)) != null){
            return permitted.booleanValue();
        }

        //Here we should compare all userGroups user belong to, with allowed
        //groups to execute a method. If there is a match, then permission allowed.
        //For comparison we will get user's groups from tcUSR.getMemberOf() and
        //allowed ugp_keys from pug.
        ArrayList userGroups        = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()), "ugp_key");

        // Only the insert, update and delete tasks are checked here. All three depend on
        // pug_write='1' for the user's groups on this pkg_key. Any other task name is not cached
        // and is denied.
        if(task.equalsIgnoreCase("SEL_INSERT_ALLOW") ||
            task.equalsIgnoreCase("SEL_UPDATE_ALLOW") ||
            task.equalsIgnoreCase("SEL_DELETE_ALLOW") ){

             String grantType = "pug_write";
             tcDataSet rs = new tcDataSet();
             rs.setQuery(getDataBase(),"SELECT count(*) as count FROM pug WHERE pkg_key="+getSqlText("pkg_key")+" "+APIUtils.getInClause(userGroups, "ugp_key")+" and "+grantType+"='1'");
             rs.executeQuery();
             if(rs.getInt("count")>0)
                permitted = new Boolean(true);
             else
                permitted = new Boolean(false);
             ihOperationAllowed.put(task,permitted);
             logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/isOperationAllowed"));
        }
        // Permission is denied by default. That covers task names not handled above.
        return (permitted != null && permitted.booleanValue());   // Default access is denied
    }

	/**
	 * Overrides the deleteDeploymentImpl method
	 *@return boolean
	 */
    public boolean deleteDeploymentImpl(){
        return super.deleteDeploymentImpl();
    }

    /**
     * checks if execution of operation is allowed for new dataObject.
     * this is a static method so that operation on new dataObject can be verified.
     * method is similar to isOperationAllowed but since no dataObject is created,
     * this is made as static method.
     * @param pkgKey - Primary key of package. It is needed since task authorisation
     *                 is based on dataobject
     * @param ugpKey - Key of group user belongs to.
     * @param operation - Operation which is going to be executed.
     * @param dataBase - data provider connection
     * @return boolean - status for operation allowed. true for allowed.
     * @throws Exception - if database operation fails.
     */
    public static boolean hasPermission(String pkgKey, String ugpKey, String operation, tcDataProvider dataBase)  throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTOS/hasPermission"));
        boolean permitted = false;
        if(operation == null) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/hasPermission"));
            return permitted;
        }

        // The ugpKey argument is not used for the view, update or delete checks. Group membership
        // comes from the current database user. Only the insert path passes ugpKey on.
        ArrayList ugpKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(dataBase, dataBase.getUser()), "ugp_key");

        // View is granted if any of the user's groups has any pug row for the package, whatever
        // its write or delete flags.
        if(operation.toLowerCase().equals("view")){
            //perform view permission check.
            // user must belong to one of the ugp_key which has view permission.

            String query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where " +
                            APIUtils.getInClause( ugpKeys , "pug.ugp_key", false)+" ) and pug.pkg_key = "+toKeyLiteral(pkgKey)+" ";

            tcDataSet rs = new tcDataSet();
            rs.setQuery(dataBase, query);
            rs.executeQuery();
            if(rs.getInt("counter") !=0){
                permitted = true;
            }
        }
        else if(operation.toLowerCase().equals("sel_insert_allow")){
            permitted = tcDataObj.hasPermission(pkgKey, ugpKey, operation, dataBase);
        }
        else if(operation.toLowerCase().equals("sel_update_allow")){
            // Update needs pug_write = 1 for one of the user's groups on the package. Delete,
            // below, needs pug_delete = 1 in the same way.
            String query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where" +
                            APIUtils.getInClause(ugpKeys, "pug.ugp_key", false)+" and pug_write = 1) and pug.pkg_key = "+toKeyLiteral(pkgKey)+" ";

            tcDataSet rs = new tcDataSet();
            rs.setQuery(dataBase, query);
            rs.executeQuery();
            if(rs.getInt("counter") !=0){
                permitted = true;
            }
        }
        else if(operation.toLowerCase().equals("sel_delete_allow")){
            String query = "select count(*) as counter from pug where pug.ugp_key in( select pug.ugp_key from pug where " +
                            APIUtils.getInClause(ugpKeys, "pug.ugp_key", false)+" and pug_delete = 1) and pug.pkg_key = "+toKeyLiteral(pkgKey)+" ";

            tcDataSet rs = new tcDataSet();
            rs.setQuery(dataBase, query);
            rs.executeQuery();
            if(rs.getInt("counter") !=0){
                permitted = true;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTOS/hasPermission"));
        return permitted;

    }

    /**
     * Renders a numeric key for use in a query.
     * @param key - key value
     * @return String - numeric literal, or "null" if no key is given
     */
    private static String toKeyLiteral(String key) {
        if (key == null) {
            return "null";
        }
        return String.valueOf(Long.parseLong(key.trim()));
    }

}
