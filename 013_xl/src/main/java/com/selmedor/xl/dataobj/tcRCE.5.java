package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Date;

public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations {
    private static Logger logger;

    static {
        logger = Logger.getLogger("Xellerate.Server");
    }

    private void deleteChildTableRecords(String orcKey, tcChildTableDetailsHolder tcChildTableDetailsHolder,
                                         String key, String value)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/deleteChildTableRecords"));

        String sdkKey = tcChildTableDetailsHolder.getSdkKey();
        String sdkName = tcChildTableDetailsHolder.getSdkName();
        String[] childTableRecordsToKeep = tcChildTableDetailsHolder.getChildTableRecordsToKeep();
        int cnt = 0;
        StringBuffer query = new StringBuffer();
        query.append(new StringBuffer().append("select * from ").append(sdkName).toString());
        query.append(new StringBuffer().append(" where orc_key=").append(orcKey).toString());
        if (childTableRecordsToKeep != null && childTableRecordsToKeep.length > 0) {
            cnt = childTableRecordsToKeep.length;
            query.append(new StringBuffer().append(" and ").append(sdkName).append("_key not in (").toString());
        }

        // Long key lists are split into unions of sub-selects of at most 1000 keys each
        if (cnt > 1000) {
            for (int i = 0; i < cnt; i++) {
                if (i % 1000 == 0) {
                    if (i != 0)
                        query.append(")) union (");
                    else {
                        query.append("(");
                    }

                    query.append(new StringBuffer().append(" select ").append(sdkName).append("_key from ").append(sdkName).append(" where ").append(sdkName).append("_key in (").toString());

                    query.append(childTableRecordsToKeep[i]);
                } else {
                    query.append(new StringBuffer().append(", ").append(childTableRecordsToKeep[i]).toString());
                }
            }
        } else {
            for (int i = 0; i < cnt; i++) {
                if (i > 0)
                    query.append(", ");
                query.append(childTableRecordsToKeep[i]);
            }
        }

        if (cnt > 1000)
            query.append(")))");
        else if (cnt > 0) {
            query.append(")");
        }

        if ((key != null) && (!key.trim().equals(""))) {
            query.append(new StringBuffer().append(" and ").append(key).append("=").toString());
            query.append(value);
        }

        com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
        resSet.setQuery(getDataBase(), query.toString());
        resSet.executeQuery();

        if (resSet.isEmpty()) {
            return;
        }

        String[][] details = getChildTables(sdkKey, resSet.getString(new StringBuffer().append(sdkName).append("_version").toString()));

        for (int i = 0; i < resSet.getRowCount(); i++) {
            resSet.goToRow(i);
            String sdkKeyValue = resSet.getString(new StringBuffer().append(sdkName).append("_key").toString());

            if (!deleteChildOfChildTable(details, orcKey, new StringBuffer().append(sdkName).append("_key").toString(), sdkKeyValue)) {
                this.logger.error(LoggerMessages.getMessage("Childdeletionfailed", "tcRCE/deleteChildTableRecords"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete child of process child data."}, new String[0]);

                return;
            }
            tcUDProcess utp = getUDProcessObject(resSet, sdkKey, sdkName, orcKey);
            utp.setChildTableFlag(true);

            AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

            if (!utp.delete()) {
                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete process child data."}, new String[0]);

                ae.popReason();
                return;
            }

            ae.popReason();
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/deleteChildTableRecords"));
    }

    private boolean deleteChildOfChildTable(String[][] detailsOfChild, String orcKey, String key, String value)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/deleteChildOfChildTable"));

        if (detailsOfChild == null) {
            return true;
        }

        for (int i = 0; i < detailsOfChild.length; i++) {
            String[][] details = null;
            String childSdkKey = detailsOfChild[i][0];
            String childSdkName = detailsOfChild[i][1];

            StringBuffer query = new StringBuffer();
            query.append(new StringBuffer().append("select * from ").append(childSdkName).toString());
            query.append(new StringBuffer().append(" where ").append(key).append("=").toString());
            query.append(value);

            com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
            resSet.setQuery(getDataBase(), query.toString());
            resSet.executeQuery();

            if (resSet.isEmpty()) {
                continue;
            }

            details = getChildTables(childSdkKey, resSet.getString(new StringBuffer().append(childSdkName).append("_version").toString()));

            for (int j = 0; j < resSet.getRowCount(); j++) {
                resSet.goToRow(j);
                String sdkKeyValue = resSet.getString(new StringBuffer().append(childSdkName).append("_key").toString());

                if (!deleteChildOfChildTable(details, orcKey, new StringBuffer().append(childSdkName).append("_key").toString(), sdkKeyValue)) {
                    this.logger.error(LoggerMessages.getMessage("Childdeletionfailed", "tcRCE/deleteChildOfChildTable"));

                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete child of process child data."}, new String[0]);

                    return false;
                }
                tcUDProcess utp = getUDProcessObject(resSet, childSdkKey, childSdkName, orcKey);
                utp.setChildTableFlag(true);

                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

                if (!utp.delete()) {
                    this.logger.error(LoggerMessages.getMessage("Failedtodeleteprocesschilddata", "tcRCE/deleteChildOfChildTable"));

                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete process child data."}, new String[0]);

                    ae.popReason();
                    return false;
                }

                ae.popReason();
            }
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/deleteChildOfChildTable"));

        return true;
    }

    private String[][] getChildTables(String sdkKey, String version)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/getChildTables"));

        String[][] details = (String[][]) null;

        com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
        resSet.setQuery(getDataBase(), new StringBuffer().append("select sdk.sdk_key, sdk.sdk_name from sdk sdk, sdh sdh where sdk.sdk_key=sdh.sdh_child_key and sdh.sdh_parent_key=").append(sdkKey).append(" and sdh.sdh_parent_version=").append(version).toString());
        resSet.executeQuery();

        if (resSet.isEmpty()) {
            return details;
        }

        details = new String[resSet.getRowCount()][2];

        for (int i = 0; i < resSet.getRowCount(); i++) {
            resSet.goToRow(i);
            details[i][0] = resSet.getString("sdk_key");
            details[i][1] = resSet.getString("sdk_name");
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/getChildTables"));

        return details;
    }

    private boolean revokeProcess(String orcKey) {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/revokeProcess"));

        try {
            com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
            resSet.setQuery(getDataBase(), new StringBuffer().append("select obj.obj_order_for, ost.ost_key from obj obj, ost ost where ost.ost_status='Revoked' and ost.obj_key=obj.obj_key and obj.obj_key=").append(getString("obj_key")).toString());

            resSet.executeQuery();

            String orderFor = resSet.getString("obj_order_for");
            String ostKey = resSet.getString("ost_key");

            com.selmedor.xl.dataaccess.tcDataSet targetSet = new com.selmedor.xl.dataaccess.tcDataSet();
            if (orderFor.equals("U")) {
                targetSet.setQuery(getDataBase(), new StringBuffer().append("select oiu.oiu_key, oiu.oiu_rowver from oiu oiu where oiu.orc_key=").append(orcKey).toString());

                targetSet.executeQuery();

                if (!targetSet.isEmpty()) {
                    tcOIU targetOIU = new tcOIU(this,
                            targetSet.getString("oiu_key"),
                            targetSet.getByteArray("oiu_rowver"));

                    targetOIU.setString("ost_key", ostKey);

                    AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                    ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

                    targetOIU.save();

                    ae.popReason();
                }
            } else {
                targetSet.setQuery(getDataBase(), new StringBuffer().append("select oio.oio_key, oio.oio_rowver from oio oio where oio.orc_key=").append(orcKey).toString());

                targetSet.executeQuery();

                if (!targetSet.isEmpty()) {
                    tcOIO targetOIO = new tcOIO(this,
                            targetSet.getString("oio_key"),
                            targetSet.getByteArray("oio_rowver"));

                    targetOIO.setString("ost_key", ostKey);

                    targetOIO.save();
                }
            }

            tcProcessUtilities tpu = new tcProcessUtilities(this);
            tpu.cancelORC(orcKey, null, true);

            com.selmedor.xl.dataaccess.tcDataSet milSet = new com.selmedor.xl.dataaccess.tcDataSet();
            milSet.setQuery(getDataBase(), new StringBuffer().append("select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=").append(orcKey).toString());

            milSet.executeQuery();

            if (milSet.isEmpty()) {
                return true;
            }

            tcScheduleItem sch = new tcScheduleItem(this, null, orcKey, milSet.getString("mil_key"), new byte[0], new byte[0]);

            AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

            if (!sch.save()) {
                ae.popReason();
                this.logger.error(LoggerMessages.getMessage("Failtoinsertapprnotitask", "tcRCE/revokeProcess"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to insert appropriate notification task."}, new String[0]);

                return false;
            }

            ae.popReason();

            if (!milSet.isNull("evt_key")) {
                return true;
            }

            // Without an event handler the notification task is marked as processed directly
            tcScheduleItem sch2 = new tcScheduleItem(this, sch.getString("sch_key"), orcKey, milSet.getString("mil_key"), sch.getByteArray("sch_rowver"), sch.getByteArray("osi_rowver"));

            sch2.setString("sch_data", "Event Processed");

            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
            if (!sch2.save()) {
                ae.popReason();

                this.logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/revokeProcess"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to set appropriate response for notification task."}, new String[0]);

                return false;
            }

            ae.popReason();
        } catch (Exception e) {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRCE/revokeProcess", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred revoking process."}, new String[0], e);

            this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRCE/revokeProcess"));

            return false;
        }

        return true;
    }

    private tcUDProcess getUDProcessObject(com.selmedor.xl.dataaccess.tcDataSet resSet, String sdkKey, String sdkName, String orcKey)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/getUDProcessObject"));

        ArrayList keys = new ArrayList();
        ArrayList values = new ArrayList();

        tcUDProcess utp = null;

        String key = new StringBuffer().append(sdkName).append("_key").toString();

        for (int i = 0; i < resSet.getColumnCount(); i++) {
            if ((!resSet.getColumnName(i).toUpperCase().endsWith("_KEY")) || (resSet.getColumnName(i).equalsIgnoreCase("orc_key")) || (resSet.getColumnName(i).equalsIgnoreCase(key)))
                continue;
            keys.add(resSet.getColumnName(i));
            values.add(resSet.getString(resSet.getColumnName(i)));
        }

        String[] keyArray = new String[keys.size()];

        for (int i = 0; i < keys.size(); i++) {
            keyArray[i] = ((String) keys.get(i));
        }

        String[] valuesArray = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            valuesArray[i] = ((String) values.get(i));
        }

        if (resSet.isNull(key)) {
            com.selmedor.xl.dataaccess.tcDataSet tSet = new com.selmedor.xl.dataaccess.tcDataSet();
            tSet.setQuery(getDataBase(), new StringBuffer().append("select sdk_active_version from sdk where sdk_key=").append(sdkKey).toString());
            tSet.executeQuery();

            utp = new tcUDProcess(this, new StringBuffer().append("").append(sdkName).toString(), orcKey, key, resSet.getString(key), keyArray, valuesArray, new byte[0]);

            utp.setString(new StringBuffer().append(sdkName).append("_version").toString(), tSet.getString("sdk_active_version"));
        } else {
            utp = new tcUDProcess(this, new StringBuffer().append("").append(sdkName).toString(), orcKey, key, resSet.getString(key), keyArray, valuesArray, resSet.getByteArray(new StringBuffer().append(sdkName).append("_rowver").toString()));
        }

        utp.setReconciliationFlag(true);

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/getUDProcessObject"));

        return utp;
    }

    private String provisionObject(String entityKey, String entityType) {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/provisionObject"));

        try {
            if (entityType.equalsIgnoreCase("USR")) {

                // A trusted source updates the user record itself
                if (tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
                    return updateUserRecord(entityKey);
                }
                // Record a reconciliation exception once the initial reconciliation date has passed
                String entReconEnabled = APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", "false");

                if (entReconEnabled.equalsIgnoreCase("true")) {
                    String query = "select obj_initial_recon_date from obj where obj_key = " + getString(
                            "obj_key");
                    com.selmedor.xl.dataaccess.tcDataSet exceptionSet = CacheUtil.getSetCachedQuery(
                            getDataBase(), query, query, "Reconciliation");
                    Date date = new Date();
                    String reconDate = exceptionSet.getString("obj_initial_recon_date");
                    if ((reconDate != null) && (!reconDate.equals("")) && (date
                                                                                   .compareTo(exceptionSet
                                                                                                       .
                                                                                                                       getDate(
                                                                                                                               "obj_initial_recon_date")) > 0)) {
                        com.selmedor.xl.dataaccess.tcDataSet set = new com.selmedor.xl.dataaccess.tcDataSet();
                        StringBuffer querybuf = new StringBuffer();
                        querybuf.append("select count(oiu.oiu_key) as oiu_count ");
                        querybuf.append("from obj obj, obi obi, oiu oiu, ost ost ");
                        querybuf.append("where obi.obj_key=obj.obj_key and oiu.obi_key=obi.obi_key ");
                        querybuf.append("and ost.obj_key=obj.obj_key ");
                        querybuf.append("and oiu.ost_key=ost.ost_key and oiu.usr_key=");
                        querybuf.append(entityKey);
                        querybuf.append(" and obj.obj_key=");
                        querybuf.append(getString("obj_key"));
                        querybuf.append(" and (ost_status='Revoked' or ost_status='Disabled')");
                        set.setQuery(getDataBase(), querybuf.toString());
                        set.executeQuery();
                        tcRCX tcrcx = new tcRCX(
                                (tcOrbServerObject) getDataBase(), null, new byte[0]);
                        tcrcx.setString("usr_key", entityKey);
                        tcrcx.setString("rce_key",
                                        getString("rce_key"));
                        set.goToRow(0);
                        if (set.getInt("oiu_count") > 0) {
                            tcrcx.setString("rcx_exception",
                                            "RESOURCE_DEPROVISIONED");
                            tcrcx.setString("rcx_exception_desc",
                                            "Resource Deprovisioned");
                        } else {
                            tcrcx.setString("rcx_exception",
                                            "RESOURCE_NEVER_PROVISIONED");
                            tcrcx.setString("rcx_exception_desc",
                                            "Resource Never Provisioned");
                        }
                        tcrcx.save();
                    }
                }

                tcUserProvisionObject tupo = new tcUserProvisionObject(this, null, null, getString("obj_key"), entityKey, new byte[0], new byte[0]);

                tupo.setReconciliationEvent(true);
                tupo.setReconciliationEventKey(getString("rce_key"));

                if (!tupo.save()) {
                    return null;
                }

                String oiuKey = tupo.getString("oiu_key");

                com.selmedor.xl.dataaccess.tcDataSet oiuSet = new com.selmedor.xl.dataaccess.tcDataSet();
                oiuSet.setQuery(getDataBase(), new StringBuffer().append("select orc_key from oiu where oiu_key=").append(oiuKey).toString());

                oiuSet.executeQuery();

                String orcKey = oiuSet.getString("orc_key");

                if (!insertProcessData(orcKey)) {
                    return null;
                }

                return orcKey;
            }

            com.selmedor.xl.dataaccess.tcDataSet set = new com.selmedor.xl.dataaccess.tcDataSet();
            set.setQuery(getDataBase(), "select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'");

            set.executeQuery();

            if (getString("obj_key").equals(set.getString("obj_key"))) {
                return updateOrgRecord(entityKey);
            }

            tcOrgProvisionObject orpo = new tcOrgProvisionObject(this, null, null, getString("obj_key"), entityKey, new byte[0], new byte[0]);

            orpo.setReconciliationEvent(true);

            if (!orpo.save()) {
                return null;
            }

            String oioKey = orpo.getString("oio_key");

            com.selmedor.xl.dataaccess.tcDataSet oioSet = new com.selmedor.xl.dataaccess.tcDataSet();
            oioSet.setQuery(getDataBase(), new StringBuffer().append("select orc_key from oio where oio_key=").append(oioKey).toString());

            oioSet.executeQuery();

            String orcKey = oioSet.getString("orc_key");

            if (!insertProcessData(orcKey)) {
                return null;
            }

            return orcKey;
        } catch (Exception e) {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRCE/provisionObject", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred provisioning object to user."}, new String[0], e);

            this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRCE/provisionObject"));
        }

        return null;
    }
}
