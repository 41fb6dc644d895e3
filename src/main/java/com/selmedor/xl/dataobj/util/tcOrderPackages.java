/*
 * Creates a tree of ORC process instances for a package, ordered for an organization, for a user,
 * or into an existing order, after checking that every branch of the package's pkh hierarchy ends
 * in a package with a tos row. createOrder walks the non-conditional pkh children recursively in
 * pkh_sequence order and saves one ORC per package through createProcessORC, linking each child to
 * its parent's orc_key. For a leaf package it also points the referenced OIU or OIO at the new
 * ORC. When tos_autosave is 1 and the form has no blank required fields, it then either auto-saves
 * the pending ORC or marks the OIU offlined and queues a JMS message. Options given through the
 * setters are read while every ORC is created, so they must be set before an order call, and they
 * stay on the instance for later calls.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIIntf;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.schedule.jms.messageproducer.ProvProcessOfflineMessageProducer;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class tcOrderPackages
{

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private tcDataProvider ioDataBase;
    private tcOrbServerObject ioCreator;
    private String isUsrKey;
    /**
     * Passed only to the top-level createOrder call as tosInstanceKey; children receive null, so
     * only the root ORC gets orc_tos_instance_key.
     */
    private String isOrcTosInstanceKey;
    private boolean ibOrdByPol;
    private boolean ibAddDataTask;
    private boolean ibAddFormTask;
    /**
     * Marks each ORC as a reconciliation event and makes createOrder return for leaf packages
     * right after linking the instance, skipping autosave and offline queueing.
     */
    private boolean ibReconciliationEvent;
    /**
     * -1 means unset; createProcessORC writes orc_target only for values of 0 or more.
     */
    private int inOrcTarget;
    /**
     * When set, it is attached to every ORC created, and each leaf ORC's orc_key is written back
     * to the tcOIU or tcOIO row it refers to.
     */
    private tcOIIntf ioOIObj;
    /**
     * Null or blank means no request; a non-blank value is copied to req_key and makes the order
     * eligible for offline processing.
     */
    private String isReqKey;

    /**
     * Every option starts off, and nothing is read from the database until an order method runs.
     */
    public tcOrderPackages(tcDataProvider ioDataBase, tcOrbServerObject ioCreator)
    {
        ibOrdByPol = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        inOrcTarget = -1;
        ioOIObj = null;
        isReqKey = null;
        this.ioDataBase = ioDataBase;
        this.ioCreator = ioCreator;
    }

    /**
     * A null or blank key is ignored, so an earlier non-blank value stays in place; for example,
     * passing "  " keeps the previous key.
     */
    public void useOrcTosInstanceKey(String orcTosInstanceKey)
    {
        if(orcTosInstanceKey == null || orcTosInstanceKey.trim().equals(""))
            return;
        else
            isOrcTosInstanceKey = orcTosInstanceKey;
        return;
    }

    public String orderPackageForOrganization(String actKey, String pkgKey)
        throws Exception
    {
        tcDataSet packageSet = executeKeyQuery("select pkg_name from pkg where pkg_key=?", pkgKey);
        packageSet.getString("pkg_name");
        // A non-empty result names a leaf package without a tos row, and the order is refused
        // before any ORC is created.
        Vector vector = checkProcessHierarchy(pkgKey);
        if(!vector.isEmpty())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/orderPackageForOrganization", "The process ".concat(String.valueOf(pkgKey)).concat(" cannot be requested as it is not well formed.")));
            throw new Exception((new StringBuffer()).append("The process ").append(pkgKey).append(" cannot be requested as it is not well formed.").toString());
        } else
        {
            String ordKey = "";
            // The organization's order row supplies the ord_key, and the tree is created without a
            // parent ORC.
            tcDataSet orderSet = executeKeyQuery("select ord_key from ord where act_key=?", actKey);
            ordKey = orderSet.getString("ord_key");
            String orcKey = createOrder(ordKey, pkgKey, null, 0, null, null, isOrcTosInstanceKey);
            return orcKey;
        }
    }

    public String orderPackageForUser(String usrKey, String pkgKey)
        throws Exception
    {
        // Kept on the instance, so usr_key is written on every ORC created by this call and by any
        // later call on the same object.
        isUsrKey = usrKey;
        Vector vector = checkProcessHierarchy(pkgKey);
        if(!vector.isEmpty())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/orderPackageForUser", "The process ".concat(String.valueOf(pkgKey)).concat(" cannot be requested as it is not well formed.")));
            throw new Exception((new StringBuffer()).append("The process ").append(pkgKey).append(" cannot be requested as it is not well formed.").toString());
        } else
        {
            String ordKey = "";
            String parentOrcKey = "";
            // The user's own ORC of the package named 'User' supplies both the order and the
            // parent ORC, so the new tree is created beneath it.
            String query = (new StringBuffer()).append("select ord_key, orc_key from orc orc, pkg pkg where ").append("orc.pkg_key = pkg.pkg_key and pkg.pkg_name='User' and orc.usr_key=?").toString();
            tcDataSet userOrcSet = executeKeyQuery(query, usrKey);
            ordKey = userOrcSet.getString("ord_key");
            parentOrcKey = userOrcSet.getString("orc_key");
            String orcKey = createOrder(ordKey, pkgKey, parentOrcKey, 0, null, null, isOrcTosInstanceKey);
            return orcKey;
        }
    }

    public String orderPackageForOrder(String ordKey, String pkgKey)
        throws Exception
    {
        tcDataSet packageSet = executeKeyQuery("select pkg_order_for_user from pkg where pkg_key=?", pkgKey);
        // Packages with pkg_order_for_user equal to 1 are refused here, before the hierarchy
        // check.
        if(packageSet.getString("pkg_order_for_user").equals("1"))
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/orderPackageForOrder", "The process ".concat(String.valueOf(pkgKey)).concat(" cannot be requested for an organization")));
            throw new Exception((new StringBuffer()).append("The process ").append(pkgKey).append(" cannot be requested for an organization").toString());
        }
        Vector vector = checkProcessHierarchy(pkgKey);
        if(!vector.isEmpty())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/orderPackageForOrder", "The process ".concat(String.valueOf(pkgKey)).concat(" cannot be requested as it is not well formed.")));
            throw new Exception((new StringBuffer()).append("The process ").append(pkgKey).append(" cannot be requested as it is not well formed.").toString());
        } else
        {
            String orcKey = createOrder(ordKey, pkgKey, null, 0, null, null, isOrcTosInstanceKey);
            return orcKey;
        }
    }

    /**
     * Depth-first check that returns an empty vector when every leaf under pkgKey has a tos row,
     * or else a one-element vector holding the first failing leaf's pkg_name. Unlike createOrder,
     * this walk includes conditional pkh rows. Example: A has children B and C, B has a tos row
     * and C has none; B returns empty, C returns its name, so A returns C's name.
     */
    private Vector checkProcessHierarchy(String pkgKey)
        throws Exception
    {
        Vector vector = new Vector();
        String pkhQuery = "select PKH_CHILD_PKG_KEY from pkh pkh  where pkh.pkg_key=?";
        tcDataSet childSet = executeKeyQuery(pkhQuery, pkgKey);
        if(childSet.getRowCount() == 0)
        {
            String tosQuery = "select tos_key from tos tos  where tos.pkg_key=?";
            tcDataSet tosSet = executeKeyQuery(tosQuery, pkgKey);
            if(tosSet.getRowCount() == 0)
            {
                String pkgQuery = "select pkg_name from pkg pkg  where pkg.pkg_key=?";
                tcDataSet packageSet = executeKeyQuery(pkgQuery, pkgKey);
                String pkgName = packageSet.getString("pkg_name");
                vector.addElement(pkgName);
            }
        } else
        {
            for(int i = 0; i < childSet.getRowCount(); i++)
            {
                childSet.goToRow(i);
                String childPkgKey = childSet.getString("PKH_CHILD_PKG_KEY");
                Vector childResult = checkProcessHierarchy(childPkgKey);
                // The walk stops at the first failing child, so later siblings are not checked.
                if(!childResult.isEmpty())
                    return childResult;
            }

        }
        return vector;
    }
    /**
     * A package with non-conditional pkh children gets one ORC without a tos key, and each child
     * is created under it. A package without such children is a leaf and gets an ORC with its
     * tos_key. requiredComplete and pkhKey come from the parent's pkh row, and top-level callers
     * pass 0 and null.
     */
    private String createOrder(String ordKey, String pkgKey, String parentOrcKey, int requiredComplete, String pkhKey, String packageInstanceKey, String tosInstanceKey) throws Exception {
        tcDataSet tcdataset = new tcDataSet();
        tcDataSet childPkhSet = new tcDataSet();
        tcDataSet tosSet = new tcDataSet();
        tcDataSet tcdataset3 = new tcDataSet();
        String queryPrefix = "select PKH_KEY, PKH_CHILD_PKG_KEY, PKH_REQUIRED_COMPLETE from pkh pkh  where pkh" + ".pkg_key=";
        // Rows with pkh_conditional = 1 are skipped, and ordering by pkh_sequence fixes the order
        // in which sibling ORCs are created.
        String query = queryPrefix + "?" + " and (pkh.pkh_conditional is null or pkh.pkh_conditional !=1) " + " order by pkh.pkh_sequence";
        childPkhSet = executeKeyQuery(query, pkgKey);
        if (childPkhSet.getRowCount() > 0) {
            // The parent ORC is saved first so that its orc_key exists before any child stores it
            // as orc_parent_key.
            String orcKey = createProcessORC(pkgKey, ordKey, null, parentOrcKey, requiredComplete, pkhKey, packageInstanceKey, tosInstanceKey);
            for (int i1 = 0; i1 < childPkhSet.getRowCount(); ++i1) {
                childPkhSet.goToRow(i1);
                String childPkhKey = childPkhSet.getString("PKH_KEY");
                String childPkgKey = childPkhSet.getString("PKH_CHILD_PKG_KEY");
                int childRequiredComplete = childPkhSet.getInt("PKH_REQUIRED_COMPLETE");
                // Each child gets this level's orcKey as both parent and package instance key, so
                // a grandchild's package instance is its immediate parent, not the root.
                createOrder(ordKey, childPkgKey, orcKey, childRequiredComplete, childPkhKey, orcKey, null);
            }

            return orcKey;
        } else {
            Object object = null;
            queryPrefix = "select tos.tos_key, tos.tos_autosave, pkg.pkg_name from tos tos, pkg pkg";
            // Packages named 'Organization Code' are excluded from this join, so for such a
            // package tosSet has no matching row.
            query = queryPrefix + " where tos.pkg_key=?" + " and tos.pkg_key=pkg.pkg_key " + "and pkg.pkg_name!='Organization Code'";
            tosSet = executeKeyQuery(query, pkgKey);
            String tosKey = tosSet.getString("tos_key");
            String orcKey = createProcessORC(pkgKey, ordKey, tosKey, parentOrcKey, requiredComplete, pkhKey, packageInstanceKey, tosInstanceKey);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataBase);
            tcDataSet instanceSet = new tcDataSet();
            // The referenced instance is reloaded with its current row version and repointed at
            // this leaf ORC; in a tree with several leaves, each leaf overwrites orc_key, so the
            // last one created stays.
            if (ioOIObj instanceof tcOIU) {
                query = "select oiu_key, oiu_rowver from oiu where oiu_key=" + ((tcDataObj) ioOIObj).getSqlText("oiu_key");
                instanceSet.setQuery(ioDataBase, query);
                instanceSet.executeQuery();
                tcOIU oiu = new tcOIU(ioCreator, instanceSet.getString("oiu_key"), instanceSet.getByteArray("oiu_rowver"));
                oiu.setString("orc_key", orcKey);
                // The OIU save runs under a Manual audit reason for the current user, and the push
                // and pop must stay paired. Long.parseLong throws if getUser is not numeric. The
                // OIO save below pushes no reason.
                auditEngine.pushReason("Manual", Long.parseLong(ioDataBase.getUser()));
                oiu.save();
                auditEngine.popReason();
            } else if (ioOIObj instanceof tcOIO) {
                query = "select oio_key, oio_rowver from oio where oio_key=" + ((tcDataObj) ioOIObj).getSqlText("oio_key");
                instanceSet.setQuery(ioDataBase, query);
                instanceSet.executeQuery();
                tcOIO oio = new tcOIO(ioCreator, instanceSet.getString("oio_key"), instanceSet.getByteArray("oio_rowver"));
                oio.setString("orc_key", orcKey);
                oio.save();
            }
            // Reconciliation orders end here, with the instance already linked to the ORC.
            if (ibReconciliationEvent) {
                return orcKey;
            }
            // Autosave is considered only when tos_autosave is exactly "1".
            if (tosSet.getString("tos_autosave").equals("1")) {
                byte formFound = 0;
                boolean hasEmptyFields = false;
                queryPrefix = "select sdk.sdk_key, sdk.sdk_name from tos, sdk where tos.sdk_key = sdk.sdk_key and tos.tos_key=";
                query = queryPrefix + tosKey;
                tcDataSet sdkDataSet = new tcDataSet();
                sdkDataSet.setQuery(ioDataBase, query);
                sdkDataSet.executeQuery();
                String sdkKey;
                // When the tos has an sdk form, its data is built in memory and checked for blank
                // required fields; without a form, formFound stays 0 and autosave goes ahead.
                if (!sdkDataSet.isNull("sdk_key")) {
                    formFound = 1;
                    sdkKey = sdkDataSet.getString("sdk_key");
                    tcDataSetData formData = computeProcessFormData(orcKey, tosKey, sdkKey, sdkDataSet.getString("sdk_name"));
                    hasEmptyFields = this.hasEmptyRequiredFields(sdkKey, new tcDataSet(formData));
                }
                // Goes on when there is no form or when every required field has a value.
                if (formFound == 0 || !hasEmptyFields || formFound == 0) {
                    queryPrefix = "select orc_status, sta_bucket, orc_rowver from orc orc, sta sta where ";
                    query = queryPrefix + "orc.orc_status=sta.sta_status and orc.orc_key=" + orcKey + "";
                    tcDataSet statusDataSet = new tcDataSet();
                    statusDataSet.setQuery(ioDataBase, query);
                    statusDataSet.executeQuery();
                    // Only an ORC whose status falls in the Pending bucket is auto-saved or
                    // queued; any other status leaves it as created.
                    if (statusDataSet.getString("sta_bucket").equalsIgnoreCase("Pending")) {
                        byte[] rowVersion = statusDataSet.getByteArray("orc_rowver");
                        tcORC orc = new tcORC(ioCreator, orcKey, "", "", "", rowVersion);
                        if (ioOIObj != null) {
                            orc.setOIObj(ioOIObj);
                        }
                       // With offline provisioning the account instance is marked as offlined and the process is queued instead of being auto-saved
                       if (ioOIObj instanceof tcOIU && offlineProvProcess() && sdkDataSet.isNull("sdk_key") == false) {
                          // This path needs an OIU reference, offlineProvProcess returning true
                          // and a form on the tos. It reloads the OIU with its usr_key and the
                          // obj_key of its obi row, both of which go into the queue message.
                          PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
                          preparedStatementUtil.setStatement(ioDataBase, "select oiu.oiu_key, oiu.usr_key, oiu.oiu_rowver, obi.obj_key from oiu, obi where oiu.oiu_key=? and oiu.obi_key=obi.obi_key");
                          preparedStatementUtil.setString(1, ((tcDataObj) ioOIObj).getSqlText("oiu_key"));
                          preparedStatementUtil.execute();
                          tcDataSet oiuDataSet = preparedStatementUtil.getDataSet();
                          tcOIU oiuobj = new tcOIU(ioCreator, oiuDataSet.getString("oiu_key"), oiuDataSet.getByteArray("oiu_rowver"));
                          // The offlined date is saved under a Manual audit reason before the
                          // message is sent, so a failed send throws after this save has already
                          // run.
                          oiuobj.setTimestamp("OIU_OFFLINED_DATE", new Timestamp((new Date()).getTime()));
                          auditEngine.pushReason("Manual", Long.parseLong(ioDataBase.getUser()));
                          oiuobj.save();
                          auditEngine.popReason();
                          // A false return, including one caused by an exception caught inside the
                          // submit, becomes an Exception here.
                          if (!submitMessagetoProcessOfflineQueue(orcKey, oiuDataSet.getString("usr_key"), oiuDataSet.getString("obj_key"))) {
                          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestReceived"));
                          throw new Exception("Error occurred sending JMS message for offlining");
                          }
                       }
                       else
                          orc.autoDOBSave();
                    }
                }
            }
            // The leaf's orcKey is returned whether or not autosave or queueing ran.
            return orcKey;
        }
    }

    /**
     * Builds and saves one ORC row, copying in only the options that are set: parent, pkh link,
     * user, tos instance key, policy flag, task flags, reconciliation flag, non-blank request key,
     * target and instance reference. orc_required_complete is always written.
     */
    private String createProcessORC(String pkgKey, String ordKey, String tosKey, String parentOrcKey, int requiredComplete, String pkhKey, String packageInstanceKey, String tosInstanceKey) throws Exception {
        // tosKey is null for a package with children, so such ORCs carry no tos.
        tcORC orc = new tcORC(ioCreator, null, ordKey, tosKey, pkgKey, new byte[0]);
        if (parentOrcKey != null) {
            orc.setString("orc_parent_key", parentOrcKey);
        }
        if (pkhKey != null) {
            orc.setString("pkh_key", pkhKey);
        }
        if (isUsrKey != null) {
            orc.setString("usr_key", isUsrKey);
        }
        if (tosInstanceKey != null)
           orc.setString("orc_tos_instance_key", tosInstanceKey);

        if (ibOrdByPol) {
            orc.setString("orc_orderby_policy", "1");
        }
        if (ibAddDataTask) {
            orc.addDataTask(true);
        }
        if (ibAddFormTask) {
            orc.addFormTask(true);
        }
        if (ibReconciliationEvent) {
            orc.setReconciliationEvent(true);
        }
        if (isReqKey != null && !isReqKey.trim().equals("")) {
            orc.setString("req_key", isReqKey);
        }
        orc.setInt("orc_required_complete", requiredComplete);
        if (packageInstanceKey != null) {
           orc.setString("orc_package_instance_key", packageInstanceKey);
        }
        if (inOrcTarget >= 0) {
            orc.setInt("orc_target", inOrcTarget);
        }
        if (ioOIObj != null) {
            orc.setOIObj(ioOIObj);
        }
        orc.save();
        String orcKey = orc.getString("orc_key");
        // A save that leaves orc_key null is reported as an exception instead of returning null.
        if (orc.isNull("orc_key")) {
            throw new Exception("ORC was not saved");
        }
        // A top-level process instance is its own package instance
        if (packageInstanceKey == null) {
            // A root ORC needs a second save because its own orc_key is known only after the
            // first; children already receive their package instance key before saving.
            tcORC packageOrc = new tcORC(ioCreator, orcKey, null, null, null, null);
            packageOrc.setString("orc_package_instance_key", orcKey);
            packageOrc.save();
        }
        return orcKey;
    }

    /**
     * Binds key to the single ? placeholder and returns the result set, so every query passed here
     * must have exactly one parameter.
     */
    private tcDataSet executeKeyQuery(String sql, String key)
        throws Exception
    {
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(ioDataBase, sql);
        statement.setString(1, key);
        statement.execute();
        return statement.getDataSet();
    }

    public void setUsrKey(String usrKey)
    {
        isUsrKey = usrKey;
    }

    /**
     * A negative value leaves orc_target unset.
     */
    public void setOrcTarget(int orcTarget)
    {
        inOrcTarget = orcTarget;
    }

    /**
     * A tcOIU or tcOIO is linked to leaf ORCs. Any other type is only passed to ORC setOIObj, and
     * null leaves all instance rows untouched.
     */
    public void setOIReference(tcOIIntf tcOIIntfObj)
    {
        ioOIObj = tcOIIntfObj;
    }

    public void setOrderedByPolicy(boolean ibOrdByPol){
        this.ibOrdByPol = ibOrdByPol;
    }

    public void setReconciliationEvent(boolean ibReconciliationEvent){
        this.ibReconciliationEvent = ibReconciliationEvent;
    }

    public void setRequestKey(String requestKey){
        isReqKey = requestKey;
    }

    /**
     * Sets ibAddDataTask, which createProcessORC turns into orc.addDataTask(true) on every ORC.
     */
    public void addObjectFormTask(boolean ibAddTask){
        ibAddDataTask = ibAddTask;
    }

    /**
     * Sets ibAddFormTask, which createProcessORC turns into orc.addFormTask(true) on every ORC.
     */
    public void addUserManagementFormTask(boolean ibAddTask){
        ibAddFormTask = ibAddTask;
    }

    /**
     * Reads the active-version fields of form sdkKey whose Required property is true, in any case,
     * from the FormDefinition cache under "SDK.RequiredFields." plus sdkKey. Returns true if any
     * of them is null or blank in formData. Example: FIRST null and LAST set to " " give true, and
     * the labels of both are logged.
     */
    private boolean hasEmptyRequiredFields(String sdkKey, tcDataSet formData)
        throws Exception
    {
        String queryPrefix = "select sdc_name, sdc_label from sdc sdc, sdk sdk,sdp sdp where ";
        String query = (new StringBuffer()).append(queryPrefix).append("sdc.sdc_key=sdp.sdc_key and sdk.sdk_key=sdc.sdk_key and ").append("sdc.sdk_key=").append(sdkKey).append(" and ").append("sdk.sdk_active_version = sdc.sdc_version").append(" and sdp.sdp_property_name='").append("Required").append("'").append(" and UPPER(sdp.sdp_property_value)='").append("true".toUpperCase()).append("'").toString();
        HashSet missingLabels = new HashSet();
        String string = "";
        String string2 = "";
        String string4 = "";
        tcDataSet requiredFields = CacheUtil.getSetCachedQuery(ioDataBase, query, (new StringBuffer()).append("SDK.RequiredFields.").append(sdkKey).toString(), "FormDefinition");
        // A form with no required fields can have nothing missing.
        if(requiredFields.isEmpty())
            return false;
        for(int i = 0; i < requiredFields.getRowCount(); i++)
        {
            requiredFields.goToRow(i);
            String fieldName = requiredFields.getString("sdc_name");
            String fieldLabel = requiredFields.getString("sdc_label");
            if(formData.isNull(fieldName))
            {
                missingLabels.add(fieldLabel);
            } else
            {
                String value = formData.getString(fieldName);
                // A value of only whitespace counts as empty.
                if(value == null || value.trim().equals(""))
                    missingLabels.add(fieldLabel);
            }
        }

        if(!missingLabels.isEmpty())
        {
            StringBuffer message = new StringBuffer();
            message.append("The following required fields have not been given values:");
            // Labels come from a HashSet, so duplicates are logged once and in no fixed order.
            Object[] labelArray = missingLabels.toArray();
            Object[] labels = labelArray;
            for(int j = 0; j < labelArray.length; j++)
            {
                if(j > 0)
                    message.append(", ");
                Object label = labels[j];
                message.append(label);
            }

            logger.info("/***********************************/");
            logger.info(message.toString());
            logger.info("/***********************************/");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns true only when the form has a field matching '%_PASSWORD' and rpw has a row for the
     * package's obj_key; every other combination returns false. In SQL LIKE the underscore matches
     * any single character, so the pattern matches any name with at least one character before
     * PASSWORD.
     */
    private boolean hasPwdField(String sdkKey, tcDataSet formData, String pkgKey)
        throws Exception
    {
        tcDataSet passwordFieldSet = new tcDataSet();
        String fieldQueryPrefix = "select sdc_name,sdc_label from sdc sdc,sdk sdk where sdk.sdk_key=sdc.sdk_key and ";
        String fieldQuery = (new StringBuffer()).append(fieldQueryPrefix).append("sdc.sdk_key=").append(sdkKey).append(" and ").append("sdk.sdk_active_version = sdc.sdc_version ").append(" and sdc.sdc_name like '%_PASSWORD'").toString();
        passwordFieldSet.setQuery(ioDataBase, fieldQuery);
        passwordFieldSet.executeQuery();
        String rpwQueryPrefix = "select rpw.obj_key from rpw , pkg where ";
        String rpwQuery = (new StringBuffer()).append(rpwQueryPrefix).append("rpw.obj_key = pkg.obj_key and ").append("pkg.pkg_key=").append(pkgKey).toString();
        tcDataSet rpwSet = new tcDataSet();
        rpwSet.setQuery(ioDataBase, rpwQuery);
        rpwSet.executeQuery();
        if(passwordFieldSet.getRowCount() != 0 && rpwSet.getRowCount() == 0)
            return false;
        if(passwordFieldSet.getRowCount() == 0 && rpwSet.getRowCount() != 0)
            return false;
        if(passwordFieldSet.getRowCount() == 0 && rpwSet.getRowCount() == 0)
            return false;
        return true;
    }

    /**
     * Builds the form values for a new ORC in memory. Defaults are applied, and prepopulation is
     * added when tos_auto_prepop is "1". Non-OIU instances get an empty usrKey; with no instance
     * (a process ordered for a user who holds none of its resource) there is no obi_key either.
     */
    private tcDataSetData computeProcessFormData(String orcKey, String tosKey, String sdkKey, String formName)
        throws tcDataSetException
    {
        new String();
        tcDataSet formSet = new tcDataSet();
        tcDataSet prepopSet = new tcDataSet();
        String usrKey;
        if(ioOIObj instanceof tcOIU)
        {
            usrKey = ((tcDataObj)ioOIObj).getString("usr_key");
        }
        else
        {
            usrKey = "";
        }
        String obiKey = ioOIObj == null ? null : ((tcDataObj)ioOIObj).getString("obi_key");
        // formName comes from sdk_name and is used as the table name, and the query selects that
        // table's rows for the new orc_key.
        String formQuery = (new StringBuffer()).append("select * from ").append(formName).append(" where orc_key=").append(orcKey).toString();
        formSet.setQuery(ioDataBase, formQuery);
        formSet.executeQuery();
        formSet.insertRow();
        formSet.deleteRow();
        // Defaults are applied by constructing tcDefaultDataUtil over formSet; the object itself
        // is not kept.
        new tcDefaultDataUtil(ioDataBase, formSet, tosKey, null, orcKey, usrKey);
        String prepopQueryPrefix = "select tos.tos_auto_prepop from tos tos where tos.tos_key=";
        String prepopQuery = (new StringBuffer()).append(prepopQueryPrefix).append(tosKey).toString();
        prepopSet.setQuery(ioDataBase, prepopQuery);
        prepopSet.executeQuery();
        // The flag is trimmed, so " 1" also enables prepopulation. ORC_KEY is set before
        // prepopulating, and obiKey, which is null when no instance is referenced, goes to the
        // utility.
        if(prepopSet.getString("tos_auto_prepop").trim().equals("1"))
        {
            formSet.setString("ORC_KEY", orcKey);
            tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(ioCreator);
            prePopulateUtility.setResoruceInstanceKey(obiKey);
            return prePopulateUtility.prePopulate(sdkKey, orcKey, formSet.getDataSetData());
        } else
        {
            return formSet.getDataSetData();
        }
    }

    /**
     * Sends processId, provUserKey and resourceKey through the offline message producer as the
     * current database user. The caller passes the obi row's obj_key as resourceInstanceKey. Any
     * exception is logged and reported as false, so the caller sees only success or failure.
     */
    private boolean submitMessagetoProcessOfflineQueue(String processInstanceKey, String resourceAssignedToUser, String resourceInstanceKey) {
       boolean sent = false;
       try {
          HashMap messageData = new HashMap();
          messageData.put("processId",processInstanceKey);
          messageData.put("provUserKey", resourceAssignedToUser);
          messageData.put("resourceKey", resourceInstanceKey);
          sent = new ProvProcessOfflineMessageProducer().sendMessage(messageData, ioDataBase.getUser(), ioDataBase);
       } catch (Exception e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/submitMessagetoProcessOfflineQueue", e.getMessage()), e);
       }
       return sent;
    }

    /**
     * True only when the XL.OfflineProvisioning property is "true", in any case, and the OIU is
     * policy-based, the order is a reconciliation event, or a non-blank request key is set. A
     * missing property, any other value, or a caught data exception gives false. Example: "TRUE"
     * with a non-policy OIU, no reconciliation and request key " " gives false.
     */
    private boolean offlineProvProcess()        {
        try {
           String query = "select pty_value from pty where pty_keyword='XL.OfflineProvisioning'";
           // The query text also serves as its own key in the SystemProperties cache.
           tcDataSet systemPropertyData = CacheUtil.getSetCachedQuery(ioDataBase, query, query, "SystemProperties");
           if (systemPropertyData.getRowCount() == 0) {
              return false;
           }
           else if (systemPropertyData.getString("pty_value").equalsIgnoreCase("true") == false) {
              return false;
           }
           else {
              PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
              preparedStatementUtil.setStatement(ioDataBase, "select oiu_key, oiu_policy_based from oiu where oiu_key=?");
              // Casts ioOIObj without checking; createOrder calls this only after confirming
              // ioOIObj is a tcOIU.
              preparedStatementUtil.setString(1, ((tcDataObj)ioOIObj).getSqlText("oiu_key"));
              preparedStatementUtil.execute();
              if ( (preparedStatementUtil.getDataSet().getBoolean("oiu_policy_based")) || ibReconciliationEvent || (isReqKey != null && !isReqKey.trim().equals("")) ) {
                 return true;
              }
              else
                 return false;
           }
       }
       catch (tcDataSetException e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/offlineProvProcess", e.getMessage()), e);
       }
       catch (tcDataAccessException e)  {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderPackages/offlineProvProcess", e.getMessage()), e);
       }
       return false;
    }

}
