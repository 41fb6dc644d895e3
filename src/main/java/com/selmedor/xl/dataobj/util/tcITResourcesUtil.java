/*
 * Reads IT resource data from the database. getSVRAttributes builds one flat table from an svr
 * row, its site location, its svp parameter values named through spd, and its svd type flags, and
 * getSVRAttribute picks one entry from that table. The private getSVRKey resolves a resource key
 * for a task by checking the task's acs links, then walking up parent_key, then falling back to
 * the system default resource. Every query runs on the provider passed to the constructor, which
 * the no-argument constructor leaves null. Exceptions are logged and turned into a null result.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

/**
 * <p>Function   - Gets resource information</p>
 */
public class tcITResourcesUtil {

    private tcDataProvider dbDatabase;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
	 * Default class constructor.
	 *
     */
    public tcITResourcesUtil() {
    }

    /**
	 * Class constructor specifying tcDataProvider.
	 *
	 * @param	dbConn	The data provider object
     */
    public tcITResourcesUtil(tcDataProvider dbConn) {
        dbDatabase = dbConn;
    }

    private void debug(String str) {
        logger.info(str);
    }

    /**
     * Gets the sVRKey attribute of the tcITResourcesUtil object
     *
     * @param   actKey  The task key
     * @param   strType The resource type
     * @return  The sVRKey value
     */
    private String getSVRKey(String actKey, String strType) {
        String strSelect = (new StringBuffer()).append("select * from svr where svr_key in (select svr_key from acs where act_key = ").append(actKey).append(") and svr_type='").append(strType).append("'").toString();
        String strSelectOnAct = (new StringBuffer()).append("select * from act where act_key=").append(actKey).append("").toString();
        String strSelectOnSystem = "select * from svr where svr_sys_default='1'";
        try {
            tcDataSet rsSVR = new tcDataSet();
            rsSVR.setQuery(dbDatabase, strSelect);
            rsSVR.executeQuery();
            // An empty svr_key on the result is treated as meaning no row matched.
            if (rsSVR.getString("svr_key").equals("")) {
                rsSVR.setQuery(dbDatabase, strSelectOnAct);
                rsSVR.executeQuery();
                if (rsSVR.getString("parent_key").equals("")) {
                    rsSVR.setQuery(dbDatabase, strSelectOnSystem);
                    rsSVR.executeQuery();
                    if (rsSVR.getString("svr_sys_default").equals("")) {
                        return null;
                    } else {
                        return rsSVR.getString("svr_key");
                    }
                } else {
                    return getSVRKey(rsSVR.getString("parent_key"), strType);
                }
            } else {
                return rsSVR.getString("svr_key");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcITResourcesUtil/getSVRKey",e.getMessage()),e);
        }
        return null;
    }

    /**
     * Gets the sVRAttributes attribute of the tcITResourcesUtil object
     *
     * @param   svrKey  The SVR key
     * @return  The sVRAttributes value
     */
    public Hashtable getSVRAttributes(String svrKey) {
        try {
            String strSvrQuery = (new StringBuffer()).append("select svr_name, svd_key from svr where svr_key=").append(svrKey).append("").toString();
            tcDataSet rsSvr = new tcDataSet();
            rsSvr.setQuery(dbDatabase, strSvrQuery);
            rsSvr.executeQuery();
            if (rsSvr.getString("svr_name").equals("")) {
                return null;
            }
            String strSvpQuery = (new StringBuffer()).append("select spd_key,svp_field_value from svp where svr_key=").append(svrKey).append("").toString();
            tcDataSet rsSvp = new tcDataSet();
            Hashtable ihSVRAttrTable = new Hashtable();
            rsSvp.setQuery(dbDatabase, strSvpQuery);
            rsSvp.executeQuery();
            String strSvsQuery = (new StringBuffer()).append("select sit_key from svs where svr_key=").append(svrKey).append("").toString();
            tcDataSet rsSvs = new tcDataSet();
            rsSvs.setQuery(dbDatabase, strSvsQuery);
            rsSvs.executeQuery();
            // Only the current svs row's sit_key feeds this query, so at most one site's location
            // is read.
            String strLocQuery = (new StringBuffer()).append("select * from sit,loc where sit_key=").append(rsSvs.getSqlText("sit_key")).append(" and loc.loc_key=sit.loc_key").toString();
            tcDataSet rsLoc = new tcDataSet();
            rsLoc.setQuery(dbDatabase, strLocQuery);
            rsLoc.executeQuery();
            String strSvdQuery = (new StringBuffer()).append("select svd_location_based, svd_insert_multiple, svd_svr_type from svd where svd_key=").append(rsSvr.getSqlText("svd_key")).append("").toString();
            tcDataSet rsSvd = new tcDataSet();
            rsSvd.setQuery(dbDatabase, strSvdQuery);
            rsSvd.executeQuery();
            // Each location key gets the loop index as a suffix, giving Name0 and City0 for the
            // first row and Name1 for a second.
            for (int nSvdRecNo = 0; rsLoc.getRowCount() > nSvdRecNo; nSvdRecNo++) {
                String strSiteAsAttr = (new StringBuffer()).append(nSvdRecNo).append("").toString();
                ihSVRAttrTable.put((new StringBuffer()).append("Name").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_NAME"));
                ihSVRAttrTable.put((new StringBuffer()).append("Street/P.O.Box").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_ADDRESS_1"));
                ihSVRAttrTable.put((new StringBuffer()).append("Site Type").append(strSiteAsAttr).toString(), rsLoc.getString("sit_type"));
                ihSVRAttrTable.put((new StringBuffer()).append("Site No.").append(strSiteAsAttr).toString(), rsLoc.getString("sit_floor"));
                ihSVRAttrTable.put((new StringBuffer()).append("Room").append(strSiteAsAttr).toString(), rsLoc.getString("sit_room"));
                ihSVRAttrTable.put((new StringBuffer()).append("City").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_CITY"));
                ihSVRAttrTable.put((new StringBuffer()).append("State").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_STATE"));
                ihSVRAttrTable.put((new StringBuffer()).append("Zip").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_ZIP"));
                ihSVRAttrTable.put((new StringBuffer()).append("Province").append(strSiteAsAttr).toString(), rsLoc.getString("loc_intl_state"));
                ihSVRAttrTable.put((new StringBuffer()).append("Postal Code").append(strSiteAsAttr).toString(), rsLoc.getString("loc_postal_code"));
                ihSVRAttrTable.put((new StringBuffer()).append("Country").append(strSiteAsAttr).toString(), rsLoc.getString("LOC_COUNTRY"));
            }

            // Each svp row needs its own spd query to turn spd_key into an attribute name; a later
            // row with the same field name replaces an earlier value.
            for (int nSvpRecNo = 0; rsSvp.getRowCount() > nSvpRecNo; nSvpRecNo++) {
                rsSvp.goToRow(nSvpRecNo);
                String strSpdQuery = (new StringBuffer()).append("select spd_field_name, spd_field_default, spd_field_encrypted from spd where spd_key=").append(rsSvp.getSqlText("spd_key")).append("").toString();
                tcDataSet rsSpd = new tcDataSet();
                rsSpd.setQuery(dbDatabase, strSpdQuery);
                rsSpd.executeQuery();
                // Encrypted values go into the table exactly as stored, so both branches produce
                // the same entry.
                if (rsSpd.getString("spd_field_encrypted").equals("1")) {
                    try {
                        // Encrypted values are stored as they are
                        ihSVRAttrTable.put(rsSpd.getString("spd_field_name"), rsSvp.getString("svp_field_value"));
                    } catch (Exception e) {
                        logger.error((new StringBuffer()).append("**Exception in ITResourceSUTIL while decrypting ").append(e.toString()).toString());
                    }
                } else {
                    ihSVRAttrTable.put(rsSpd.getString("spd_field_name"), rsSvp.getString("svp_field_value"));
                }
            }

            // The svd flags are stored under their column names; if there are several rows, the
            // last row wins.
            for (int nSvpSpecRecNo = 0; rsSvd.getRowCount() > nSvpSpecRecNo; nSvpSpecRecNo++) {
                rsSvd.goToRow(nSvpSpecRecNo);
                ihSVRAttrTable.put("svd_svr_type", rsSvd.getString("svd_svr_type"));
                ihSVRAttrTable.put("svd_location_based", rsSvd.getString("svd_location_based"));
                ihSVRAttrTable.put("svd_insert_multiple", rsSvd.getString("svd_insert_multiple"));
            }

            return ihSVRAttrTable;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcITResourcesUtil/getSVRAttributes",e.getMessage()),e);
            return null;
        }
    }

    /**
     * Gets the sVRAttribute attribute of the tcITResourcesUtil object
     *
     * @param   svrKey      The SVR key
     * @param   strAttrName The attribute name
     * @return  The sVRAttribute value
     */
    public String getSVRAttribute(String svrKey, String strAttrName) {
        // Rebuilds the whole table on every call. If getSVRAttributes returns null, the lookup
        // throws and the catch makes the result null.
        try {
            Hashtable ihQueryValues = getSVRAttributes(svrKey);
            return (String) ihQueryValues.get(strAttrName);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcITResourcesUtil/getSVRAttribute",e.getMessage()),e);
        }
        return null;
    }
}
