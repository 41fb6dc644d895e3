/*
 * Data object for rows of table svr, keyed by svr_key and tied to a type through svd_key. Before
 * insert it rejects a second instance of a type whose svd row has svd_insert_multiple "0", and a
 * name already used within the type. After insert it adds svp rows from the type's spd defaults
 * and sets sug_read, sug_write and sug_delete to "1" for groups. A rename is checked for
 * duplicates and for lookup form fields whose default is the old name; after the update,
 * handleApplicationDefaults moves sdc defaults and aap values to the new name. Deletion needs
 * sug_delete rights, checked through isOperationAllowed, and first removes the svp and sug child
 * rows.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSVRIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcSVR extends tcTableDataObj
        implements _tcSVRIntfOperations {

    /**
     * One logger shared by all instances; every method logs entry and exit at debug level.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Sets only the table and key column names; no row is bound until initialize is called.
     */
    public tcSVR() {
        isTableName = "svr";
        isKeyName = "svr_key";
    }

    protected tcSVR(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "svr";
        isKeyName = "svr_key";
    }

    /**
     * Binds the object to the given svr_key and row version right away through initialize.
     */
    public tcSVR(tcOrbServerObject serverObject, String instanceKey, byte[] rowVersion) {
        super(serverObject);
        isTableName = "svr";
        isKeyName = "svr_key";
        initialize(instanceKey, rowVersion);
    }

    /**
     * SVR_initialize is an alias with the same effect as initialize.
     */
    public void SVR_initialize(String instanceKey, byte[] rowVersion) {
        initialize(instanceKey, rowVersion);
    }

    /**
     * Adds nothing to the superclass initialization.
     */
    public void initialize(String instanceKey, byte[] rowVersion) {
        super.initialize(instanceKey, rowVersion);

    }

    /**
     * Event handler
     */
    protected void eventPreInsert() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/eventPreInsert"));

        try {
            // svrds holds existing instances of the same type; svd_key holds that type's own svd
            // row.
            tcDataSet svrds = new tcDataSet();
            tcDataSet svd_key = new tcDataSet();

            svrds.setQuery(getDataBase(), "select * from svr where svd_key=" + getSqlText("svd_key"));
            svrds.executeQuery();

            // The svd flag is read only when an instance of this type already exists, so the first
            // instance of any type always passes this check.
            if (svrds.getRowCount() > 0) {


                //check to see the multi-instance value
                svd_key.setQuery(getDataBase(), "select * from svd where svd_key= " + getSqlText("svd_key"));
                svd_key.executeQuery();

                // "0" means the type allows a single instance: the error is recorded and the
                // method returns before super.eventPreInsert runs.
                if (svd_key.getString("svd_insert_multiple").equals("0")) {

                    logger.error(LoggerMessages.getMessage("CantBeMulType", "tcSVR/eventPreInsert"));
                    this.handleError("DOBJ.SVR_CANT_MAKE_MUTI_IT_TYPE");
                    return;
                }

            }

            //the instance name must be unique within its type
            tcDataSet duplic = new tcDataSet();
            // The name is matched together with svd_key, so the same name may be used under two
            // different types, for example "ldap1" under type 5 and "ldap1" under type 9.
            duplic.setQuery(getDataBase(), "select * from svr where svr_name=" + getSqlText("svr_name") + " and svd_key =" + getSqlText("svd_key") + "");
            duplic.executeQuery();

            if (duplic.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ResourceUnique", "tcSVR/eventPreInsert"));
                this.handleError("DOBJ.SVR_IT_RESOUCRE_NAME_UNIQUE");
                return;
            }


        } catch (Exception e) {
            // Exceptions are only logged, so execution falls through to super.eventPreInsert as if
            // both checks had passed.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/eventPreInsert", e.getMessage()), e);
        }

        super.eventPreInsert();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/eventPreInsert"));

    }

    /**
     * Event handler
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/eventPreUpdate"));

        try {

            // if the instance name is not changed, no need to go through all these checking
            String newName = getString("svr_name");
            // getString gives the value being saved and getCurrentString gives the stored one;
            // comparing them ignoring case means a case-only rename such as "Ldap" to "LDAP" skips
            // every check below.
            String origName = getCurrentString("svr_name");
            if (!newName.equalsIgnoreCase(origName)) {

                //Check for a duplicate instance name and for form fields that use the old name as default value
                tcDataSet ds = new tcDataSet();
                // The row being updated still holds its old name in the table, so it does not
                // count against its own new name.
                ds.setQuery(getDataBase(), "select count(*) count from svr where svd_key=" + getSqlText("svd_key") + " and svr_name=" + getSqlText("svr_name"));
                ds.executeQuery();

                if (ds.getInt("count") > 0) {
                    logger.error(LoggerMessages.getMessage("DupInstance", "tcSVR/eventPreUpdate"));
                    this.handleError("DOBJ.DUPLICATE_IT_RESOURCE_INSTANCE");
                    return;
                } else {
                    ds = new tcDataSet();
                    // Finds lookup fields, on active-version or unversioned forms, whose default
                    // value is the old name, so that renaming would leave those defaults pointing
                    // at nothing.
                    ds.setQuery(getDataBase(), "select sdk.sdk_form_description,sdc.sdc_label, sdk.sdk_name from sdc sdc, sdk sdk where sdc.sdk_key=sdk.sdk_key and sdc.sdc_field_type='ITResourceLookupField'  and (sdk.sdk_active_version=sdc.sdc_version OR sdk.sdk_active_version is NULL) and sdc.sdc_default_value=" + getCurrentSqlText("svr_name"));
                    ds.executeQuery();
                    if (ds.getRowCount() > 0) {
                        String labels = "";
                        String descr = "";
                        // Builds "label(description)," per row; for example, two fields Server and
                        // Host on form AD give "Server(AD),Host(AD)," before the trailing comma is
                        // cut.
                        for (int i = 0; i < ds.getRowCount(); i++) {
                            ds.goToRow(i);
                            if (!descr.equals(ds.getString("sdk_form_description"))) {
                                descr = ds.getString("sdk_form_description");
                            }

                            labels = labels + ds.getString("sdc_label") + "(" + descr + "),";
                        }

                        // rowCount is above zero here, so labels ends in a comma that this cut
                        // removes.
                        labels = labels.substring(0, labels.length() - 1);
                        logger.error(LoggerMessages.getMessage("NameConflict", "tcSVR/eventPreUpdate"));
                        // No return follows, so after the error is recorded the flow still reaches
                        // super.eventPreUpdate.
                        this.handleError("DOBJ.GEN_ERROR",
                                new String[]{
                                    "Changing the name of this resource causes a conflict." +
                                    "Please remove the Resource name from the default value field" +
                                    "from the following fields:" + labels
                                }, new String[]{});
                    }
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/eventPreUpdate", e.getMessage()), e);
            // Unlike eventPreInsert, a failure here returns and skips super.eventPreUpdate.
            return;
        }
        super.eventPreUpdate();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/eventPreUpdate"));

    }

    protected void eventPostUpdate() {
        // Runs the rename propagation before the superclass post-update handling.
        handleApplicationDefaults();
        super.eventPostUpdate();
    }

    /**
     * Adds attribute rows and, unless isDDM() is true, grants SYSTEM ADMINISTRATORS; the current
     * user's groups are not granted on this path.
     */
    public void postInsertDU() {
        addAttributes();
        //Ensure that the SYSTEM ADMINISTRATORS group is an administrator for
        //the IT resource if we are not inserting through DDM
        if (!isDDM())
            assignSystemAdminGroupAsAdmin();

    }

    private void assignSystemAdminGroupAsAdmin() {
        try {
            //Get the key of the SYSTEM ADMINISTRATORS group
            tcDataSet sysAdmins = new tcDataSet();
            // The group is found by its fixed name; when no such group exists, no record is
            // written.
            sysAdmins.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            sysAdmins.executeQuery();
            if (sysAdmins.getRowCount() > 0){
               //Add the SUG record with full rights
               tcSUG sug = new tcSUG(this, this.getString("svr_key"), sysAdmins.getString("ugp_key"), new byte[0]);
               sug.setString("sug_read", "1");
               sug.setString("sug_write", "1");
               sug.setString("sug_delete", "1");
               sug.save();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/assignSystemAdminGroupAsAdmin", e.getMessage()), e);
        }
    }

    /**
     * Event handler
     */
    protected void eventPostInsert() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/eventPostInsert"));
        // Order: attribute rows, then admin groups, then the superclass post-insert handling.
        addAttributes();
        assignAdmins();
        super.eventPostInsert();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/eventPostInsert"));

    }

    /**
     * Creates one svp row per spd row of this svr's type, each started with that attribute's
     * spd_field_default.
     */
    private void addAttributes() {
        try {
            //add setting values for the attributes for the instance
            tcDataSet spd = new tcDataSet();
            tcDataSet svp = new tcDataSet();

            spd.setQuery(getDataBase(),
                    "select * from spd where svd_key= " + getSqlText("svd_key"));
            spd.executeQuery();

            // The loop runs only when the first row's spd_key is non-empty.
            if (!spd.getString("spd_key").equals("")) {
                for (int i = 0; spd.getRowCount() > i; i++) {
                    spd.goToRow(i);
                    // The cast selects the constructor taking a String key; the row is built with
                    // a null key and empty row version, then filled and saved.
                    tcSVP svr_details = new tcSVP(
                            this,
                            (java.lang.String) null,
                            new byte[0]);

                    //fill the attribute value with its default
                    svr_details.setString("svr_key", getString("svr_key"));
                    svr_details.setString("spd_key", spd.getString("spd_key"));
                    svr_details.setString("svp_field_value", spd.getString("spd_field_default"));
                    svr_details.save();
                }

            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed attribute stops the remaining ones but
            // not the callers.
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcSVR:eventPostInsert"), e);
        }
    }

    private void assignAdmins() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/assignAdmins"));
        try {
            //Make the groups of the current user administrators for the resource
            tcDataSet groupsOfUser = new tcDataSet();
            // Selects every group of the current database user except ALL USERS.
            groupsOfUser.setQuery(getDataBase(), "SELECT * FROM ugp WHERE ugp_name !='ALL USERS' AND ugp_key in(SELECT ugp_key FROM usg WHERE usr_key=" + getDataBase().getUser() + ")");
            groupsOfUser.executeQuery();
            if (groupsOfUser.getRowCount() > 0) {
                for (int i = 0; i < groupsOfUser.getRowCount(); i++) { //add a record for each group to which the above user is a member

                    groupsOfUser.goToRow(i);
                    // Each of those groups gets read, write and delete rights on this svr row.
                    tcSUG sug = new tcSUG(this, this.getString("svr_key"), groupsOfUser.getString("ugp_key"), new byte[0]);
                    sug.setString("sug_read", "1");
                    sug.setString("sug_write", "1");
                    sug.setString("sug_delete", "1");
                    sug.save();
                }
            }

            //Ensure that the SYSTEM ADMINISTRATORS group is an administrator for
            //the IT resource
            //Get the key of the SYSTEM ADMINISTRATORS group

            tcDataSet sysAdmins = new tcDataSet();
            sysAdmins.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            sysAdmins.executeQuery();

            //check whether the group already has a SUG record
            tcDataSet sugAdminsExists = new tcDataSet();
            // Looks for an existing sug row for SYSTEM ADMINISTRATORS; a user in that group
            // already got one in the loop above, for example groups Ops and SYSTEM ADMINISTRATORS
            // give two rows and this check then finds one.
            sugAdminsExists.setQuery(getDataBase(), "SELECT * FROM sug WHERE svr_key=" + getString("svr_key") + " AND ugp_key=" + sysAdmins.getSqlText("ugp_key"));
            sugAdminsExists.executeQuery();
            // Adds the SYSTEM ADMINISTRATORS row only when the loop did not already add it, so the
            // pair is never inserted twice.
            if (!(sugAdminsExists.getRowCount() > 0))
            {
               tcSUG sug = new tcSUG(this, this.getString("svr_key"), sysAdmins.getString("ugp_key"), new byte[0]);
               sug.setString("sug_read", "1");
               sug.setString("sug_write", "1");
               sug.setString("sug_delete", "1");
               sug.save();

            }
       } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/assignAdmins", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/assignAdmins"));
    }


	/**
	 *  If IT resource form field default values and AAP values in the DB match the old IT resource name,
	 *  change them to the new name
	 *
	 */

    private void handleApplicationDefaults(){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/handleApplicationDefaults"));
        
        // Same case-insensitive test as eventPreUpdate: a name that is unchanged apart from case
        // needs no propagation.
        String origValue = getCurrentString("svr_name");
        String newValue = getString("svr_name");

        if(origValue.equalsIgnoreCase(newValue)){
            return;
        }
        try {
            tcDataSet sdc = new tcDataSet();

            // Reads every lookup field on an active form version; unlike the check in
            // eventPreUpdate, forms whose sdk_active_version is NULL are not matched.
            sdc.setQuery(getDataBase(), "select sdc_key, sdk.sdk_key, sdc_default_value, sdc_rowver " +
                    "from sdc sdc,sdk sdk where sdc.sdk_key = sdk.sdk_key and sdc_version = " +
                    "sdk.sdk_active_version " +
                    "and sdc_field_type='ITResourceLookupField'");

            sdc.executeQuery();

            // Collects the sdk_key of every row, matched or not, as a comma list that may repeat
            // keys, for example "5,5,9".
            StringBuffer sdkIds = new StringBuffer();
            for (int i = 0; i < sdc.getRowCount(); i++) {
                sdc.goToRow(i);
                String sdcKey = sdc.getString("sdc_key");
                String defaultVal = sdc.getString("sdc_default_value");
                String sdkKey = sdc.getString("sdk_key");

                if (i > 0) {
                    sdkIds.append(",");
                }

                sdkIds.append(sdkKey);

                // Only defaults equal to the old name, ignoring case, are rewritten.
                if (defaultVal.equalsIgnoreCase(getCurrentString("svr_name"))) {
                    byte[] rowVer = sdc.getByteArray("sdc_rowver");
                    // Each sdc row is loaded with the row version just read and saved with the new
                    // name.
                    tcSDC sdcitem = new tcSDC(this, sdc.getString("sdc_key"), sdc.getString("sdk_key"), rowVer);
                    sdcitem.setString("sdc_default_value", getString("svr_name"));
                    sdcitem.save();
                }
            }
            
            String sdkKeys = sdkIds.toString();

            // The list is empty only when the sdc query returned no rows; toString never returns
            // null.
            if(sdkKeys != null && !sdkKeys.trim().equals("")){
                // Selects aap rows that hold the old name and belong to one of the collected
                // forms.
                String sqlAAP = "select aap_key, obj_key, sdk_key, act_key, aap_rowver from aap where " +
                        "aap_value=" + getCurrentSqlText("svr_name") + " " +
                        "and sdk_key in (" + sdkKeys + ")";

                tcDataSet aap = new tcDataSet();
                aap.setQuery(getDataBase(), sqlAAP);
                aap.executeQuery();

                for (int i = 0; i < aap.getRowCount(); i++) {
                    aap.goToRow(i);
                    byte[] rowVer = aap.getByteArray("aap_rowver");
                    // Each aap row is loaded by its four keys and the row version just read, then
                    // saved with the new name.
                    tcAAP aapItem = new tcAAP(this,aap.getString("aap_key"), aap.getString("obj_key"),
                            aap.getString("sdk_key"), aap.getString("act_key"), rowVer);

                    aapItem.setString("aap_value", getString("svr_name"));
                    aapItem.save();
                }
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/handleApplicationDefaults", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/handleApplicationDefaults"));

    }

    /**
     * Event handler
     */
    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/eventPreDelete"));
        try {
            tcDataSet svr_details = new tcDataSet();
            tcDataSet sug = new tcDataSet();

            //do the following if the conditions are satisfied.
            boolean isDeleteAllowed = false;
            // Delete rights come from sug_delete through isOperationAllowed, or are granted
            // outright when a parent data object is set.
            isDeleteAllowed = this.isOperationAllowed("SEL_DELETE_ALLOW");

            if (isDeleteAllowed) {

                // Child svp rows are deleted one at a time, each with the row version just read.
                svr_details.setQuery(getDataBase(), "select svp_key,svp_rowver from svp svp where svr_key="
                        + getSqlText("svr_key"));
                svr_details.executeQuery();

                for (int i = 0; i < svr_details.getRowCount(); i++) {
                    svr_details.goToRow(i);

                    tcSVP svp = new tcSVP(this, svr_details.getString("svp_key"), svr_details.getByteArray("svp_rowver"));
                    // delete instance details
                    svp.delete();
                }

                //delete admin groups
                sug.setQuery(getDataBase(), "select ugp_key,sug_rowver from sug sug where svr_key="
                        + getSqlText("svr_key"));
                sug.executeQuery();

                for (int i = 0; i < sug.getRowCount(); i++) {
                    sug.goToRow(i);

                    tcSUG sug_details = new tcSUG(this, getString("svr_key"), sug.getString("ugp_key"),
                            sug.getByteArray("sug_rowver"));
                    // delete group privlages to instance
                    sug_details.delete();
                }
            } else {
                // Without delete rights nothing is removed and the error is recorded.
                logger.error(LoggerMessages.getMessage("DelDenied", "tcSVR/eventPreDelete"));
                this.handleError("DOBJ.DELETE_PERMISSION_DENIED");
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVR/eventPreDelete", e.getMessage()), e);
            // Any exception during the child deletes records a general error after logging.
            this.handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurs delete the Parameters"}, new String[]{});
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/eventPreDelete"));
    }

    public boolean isOperationAllowed(String operation)
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSVR/isOperationAllowed"));

        //When called through a parent data object the operation is always allowed
        if (ioParentDataObj != null) {
            return true;
        }

        // Insert rights are decided by the superclass and bypass the cache below.
        if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
            return super.isOperationAllowed(operation);
        }

        //First look for the operation in our internal cache
        Boolean boolWrapped = (Boolean) ihOperationAllowed.get(operation);
        if (boolWrapped != null) {
            return boolWrapped.booleanValue();
        }

        //get group that the user belongs
        tcDataSet groups = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
        // Turns the user's group rows into a list of ugp_key values for the IN clause.
        ArrayList old_groups = APIUtils.dataSetToArrayList(groups, "ugp_key");

        //Start with the premise that we are not allowed to do this
        boolean allowed = false;
        String sugColumn = null;

        //Unknown operations are not allowed
        if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
            sugColumn = "sug_write";
        } else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            sugColumn = "sug_delete";
        } else {
            return false;
        }

        //Allowed if any of the user's groups has the required right on this resource
        tcDataSet ds = new tcDataSet();
        // Counts sug rows for this svr among the user's groups with the chosen right set to "1";
        // for example, groups 3 and 7 with sug_delete "1" on group 7 give count 1, so deleting is
        // allowed.
        ds.setQuery(getDataBase(), "SELECT count(*) as count FROM sug WHERE svr_key="
                + getSqlText("svr_key")
                + " " + APIUtils.getInClause(old_groups, "ugp_key") + " and "
                + sugColumn + "='1'");
        ds.executeQuery();
        if (ds.getInt("count") > 0) {
            allowed = true;
        } else {
            allowed = false;
        }


        //Cache the result for later use
        ihOperationAllowed.put(operation, new Boolean(allowed));

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSVR/isOperationAllowed"));

        return allowed;
    }

}
