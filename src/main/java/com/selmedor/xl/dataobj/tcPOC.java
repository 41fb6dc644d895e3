/*
 * Keeps rows of the POC table, each tied to a policy (pol_key), an object, an sdk key and a parent
 * sdk key. initialize writes each of these keys into its column as well as a field. Inserts store
 * an empty string in place of a null or blank poc_field_value. After an update or delete, the
 * superclass hook runs first; then, when the policy's pol_retrofit_policy is "1", users in groups
 * assigned to the policy are flagged for a policy update.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOC extends tcTableDataObj {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    protected String isPOLKey;
    protected String isOBJKey;
    protected String isSDKKey;
    protected String isParentSDKKey;

    public tcPOC() {
        super();
        isTableName = "POC";
        isKeyName = "poc_key";
        isPOLKey = "";
    }

    protected tcPOC(tcOrbServerObject orbserverobject) {
        super(orbserverobject);
        isTableName = "POC";
        isKeyName = "poc_key";
        isPOLKey = "";
    }

    public tcPOC(tcOrbServerObject orbserverobject, String pocKey, String polKey,
            String objKey, String sdkKey, String parentSdkKey, byte rowVersion[]) {
        super(orbserverobject);
        isTableName = "POC";
        isKeyName = "poc_key";
        isPOLKey = "";
        initialize(pocKey, polKey, objKey, sdkKey, parentSdkKey, rowVersion);
    }

    public void POC_initialize(String pocKey, String polKey, String objKey, String sdkKey,
            String parentSdkKey, byte rowVersion[]) {
        initialize(pocKey, polKey, objKey, sdkKey, parentSdkKey, rowVersion);
    }

    /**
     * super.initialize runs first; afterwards each key is both kept in its field and written to
     * its column, so a new row starts with pol_key, obj_key, sdk_key and poc_parent_sdk_key set.
     */
    public void initialize(String pocKey, String polKey, String objKey, String sdkKey,
            String parentSdkKey, byte rowVersion[]) {
        super.initialize(pocKey, rowVersion);
        isPOLKey = polKey;
        setString("pol_key", polKey);
        isOBJKey = objKey;
        setString("obj_key", objKey);
        isSDKKey = sdkKey;
        setString("sdk_key", sdkKey);
        isParentSDKKey = parentSdkKey;
        setString("poc_parent_sdk_key", parentSdkKey);
    }

    protected void eventPreInsert() {
        String field_value = getString("poc_field_value");
        // Whitespace-only values are normalized to an empty string, as null ones are.
        if (field_value == null || field_value.trim().equals("")) {
            setString("poc_field_value", "");
        }

        super.eventPreInsert();
    }

    protected void eventPostUpdate() {
        super.eventPostUpdate();

        updateUserPolicies();
    }

    protected void eventPostDelete() {
        super.eventPostDelete();

        updateUserPolicies();
    }

    /**
     * Errors are only logged, so a failed flag update does not reject the update or delete that
     * triggered it.
     */
    private void updateUserPolicies() {
        try {
            tcDataSet tempDataSet = new tcDataSet();

            String polPolicyList = "select pol_retrofit_policy"
                    + " from pol where pol_key=" + this.getLong("pol_key") + "";

            tempDataSet.setQuery(getDataBase(), polPolicyList);
            tempDataSet.executeQuery();

            String strPolicyRetrofit = tempDataSet
                    .getString("pol_retrofit_policy");

            // if the policy needs to be propagated to the following users
            if ((strPolicyRetrofit != null)
                    && (strPolicyRetrofit.equals("1"))) {
                String update_sql = "update usr set usr_policy_update"
                        + " = '1' where usr_key in (select usr.usr_key from"
                        + " usr usr, usg usg, pog pog where usr.usr_key ="
                        + " usg.usr_key and usg.ugp_key = pog.ugp_key and"
                        + " pog.pol_key = " + this.getLong("pol_key") + " and"
                        + " usr.usr_status not in ('Deleted', 'Rejected', "
                        + "'Disabled') and (usr_policy_update is null or "
                        + "usr_policy_update != 1))";

                getDataBase().writeStatement(update_sql);
            }
        } catch (Exception e) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPOC/updateUserPolicies", e.getMessage()), e);
        }
    }
}
