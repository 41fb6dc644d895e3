package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRCA;
import com.selmedor.xl.dataobj.tcRCD;
import com.selmedor.xl.dataobj.tcRCE;
import com.selmedor.xl.dataobj.tcRCP;
import com.selmedor.xl.dataobj.tcRCU;
import com.selmedor.xl.dataobj.tcRCX;
import com.selmedor.xl.dataobj.tcRPC;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Each instance is bound to one tcDataProvider, used for every query, and to one
 * tcOrbServerObject, which is handed to every data object it saves. The lazily filled fields below
 * make an instance keep state between calls: the organization object key and the
 * literal-formatting data set are looked up once and then reused.
 */
public class tcReconciliationUtil {

    /**
     * Result codes returned by evaluateEvent. It returns 1 while required fields are still absent.
     * It returns 2, 3 or 4 for the first kind of match found: processes, then users, then
     * organizations. It returns 5 when the chosen matcher found nothing, and 6 when any exception
     * was caught and logged.
     */
    public static final int EVT_DATA_MISSING     = 1;
    public static final int EVT_PROCESS_FOUND    = 2;
    public static final int EVT_USER_FOUND       = 3;
    public static final int EVT_ORG_FOUND        = 4;
    public static final int EVT_NO_MATCH_FOUND   = 5;
    public static final int EVT_ERROR            = 6;

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Source of every query issued by this class. It is also handed to tcAttributeSource,
     * tcMTSUtil, CacheUtil and PreparedStatementUtil.
     */
    private tcDataProvider    ioDatabase;
    /**
     * Session passed as the first argument to every tcRCP, tcRCU, tcRCA, tcRPC and tcRCE created
     * here, so all records written by one instance belong to the same session.
     */
    private tcOrbServerObject ioCreator;

    /**
     * Translates a rule element's field name into a column name for a given owner type.
     * getRuleElementWhere relies on it to turn an rre_fieldname into a qualified SQL column.
     */
    private tcAttributeSource ioAttrSrc;
    /**
     * Filled on first use by getXellerateOrgObjectKey. Null or blank means the lookup has not run
     * yet, or it returned nothing, in which case the next call queries again.
     */
    private String isXellerateOrgObjKey = null;
    /**
     * Created once by getDummyDataSet and reused by every getSqlFormattedValue call. Each call
     * overwrites its single dummy_field value.
     */
    private tcDataSet ioDummyDs = null;
    private Hashtable ioReconDelete = null;

    /**
     * Only stores the collaborators and builds the attribute source on the same provider. No query
     * runs until a method is called.
     */
    public tcReconciliationUtil(tcDataProvider aDatabase, tcOrbServerObject aSession) {
        ioDatabase = aDatabase;
        ioCreator = aSession;
        ioAttrSrc = new tcAttributeSource(ioDatabase);
    }

    private tcDataProvider getDataBase() {
        return ioDatabase;
    }

    /**
     * Returns one of the EVT_ codes. The first applicable step wins: the required-data check, then
     * process matching, then user or organization matching picked by the object's obj_order_for
     * value. Each successful step also writes the matching rce_status. Every exception is caught
     * here, so callers only ever see EVT_ERROR, never a thrown exception.
     */
    public int evaluateEvent (String aRceKey) {
        try {
            String psSql;
            // Normalises the key to plain decimal digits before it is concatenated into SQL.
            // Non-numeric input throws NumberFormatException, which the catch below turns into
            // EVT_ERROR.
            aRceKey = toKey(aRceKey);
            tcDataSet moRceDataSet = new tcDataSet();
            // Joins the event to its object to get the object key and name, the current status and
            // obj_order_for in one row. Without goToRow the values come from the first row, and a
            // single rce_key yields at most one.
            psSql = new StringBuffer().append("select rce.obj_key, rce.rce_status, obj.obj_name, ").append("obj.obj_order_for from rce rce, obj obj where ").append("obj.obj_key=rce.obj_key and rce.rce_key=").append(aRceKey).toString();
            moRceDataSet.setQuery(getDataBase(), psSql);
            moRceDataSet.executeQuery();
            String lsObjKey = moRceDataSet.getString("obj_key");
            String lsObjName = moRceDataSet.getString("obj_name");
            String lsEvtStatus = moRceDataSet.getString("rce_status");
            String lsObjOrdFor = moRceDataSet.getString("obj_order_for");
            // Only events parked in "Required Data Missing" are re-checked. Once every required
            // field has arrived, the status becomes "Data Received" and evaluation carries on in
            // the same call instead of waiting for another pass.
            if (lsEvtStatus.equalsIgnoreCase("Required Data Missing")) {
                if (!hasRequiredData(aRceKey, lsObjKey)) {
                    return EVT_DATA_MISSING;
                }
                updateRceStatus(aRceKey, "Data Received");
            }
            // The orf_key to value map is loaded once here and shared by all three matchers, so
            // they judge the event by the same snapshot of rcd rows.
            Hashtable moEventData = getEventData(aRceKey);
            // Process matching always runs first. getProcessMatches returns false straight away
            // for trusted-source objects and for the organization object, so those events always
            // fall through to the user or organization branches below.
            boolean isFound = getProcessMatches(aRceKey, lsObjKey, moEventData);
            if (isFound) {
                updateRceStatus(aRceKey, "Processes Matched");
                return EVT_PROCESS_FOUND;
            }
            // The branch chooses the owner kind. "U" objects match users. "O" objects whose name
            // is a trusted source also match users. Every other case matches organizations,
            // including "O" objects that are not trusted sources. For example, obj_order_for "O"
            // on a non-trusted object goes to getOrgMatches.
            if (lsObjOrdFor.equalsIgnoreCase("U")) {
                isFound = getUserMatches(aRceKey, lsObjKey, moEventData);
                if (isFound) {
                    updateRceStatus(aRceKey, "Users Matched");
                    return EVT_USER_FOUND;
                }
            }
            else if ((lsObjOrdFor.equalsIgnoreCase("O")) && (tcMTSUtil.isTrustedSourceByName(getDataBase(), lsObjName))) {
                isFound = getUserMatches(aRceKey, lsObjKey, moEventData);
                if (isFound) {
                    updateRceStatus(aRceKey, "Users Matched");
                    return EVT_USER_FOUND;
                }
            }
            else {
                isFound = getOrgMatches(aRceKey, lsObjKey, moEventData);
                if (isFound) {
                    updateRceStatus(aRceKey, "Organizations Matched");
                    return EVT_ORG_FOUND;
                }
            }
            // Reached when the selected matcher saved nothing. The status is still updated, so the
            // event leaves its previous state even without a match.
            updateRceStatus(aRceKey, "No Match Found");
            return EVT_NO_MATCH_FOUND;
        }
        catch(Exception anEx) {
            // Any failure lands here, including one thrown by updateRceStatus. Status changes
            // written by earlier steps stay in place and are not rolled back by this method.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/evaluateEvent", anEx.getMessage()), anEx);               
        }
        return EVT_ERROR;
    }

    /**
     * Returns true only when every required top-level field of the object (orf_required '1', no
     * parent field) has at least one rcd row for the event. For example, required fields {10, 11}
     * with rcd rows for {10, 12} leave {11} outstanding, so the result is false. An object with no
     * required fields always yields true.
     */
    public boolean hasRequiredData(String aRceKey, String aObjKey) {
        try {
            String psSql;
            aRceKey = toKey(aRceKey);
            aObjKey = toKey(aObjKey);
            HashSet moPrfKeys = new HashSet();
            tcDataSet moPrfDataSet = new tcDataSet();
            // Child fields (those with a parent orf) are excluded, so only top-level required
            // fields take part in the check.
            psSql = new StringBuffer().append("select orf_key from orf where orf_required='1' ").append("and orf_parent_orf_key is null and obj_key=").append(aObjKey).toString();
            moPrfDataSet.setQuery(getDataBase(), psSql);
            moPrfDataSet.executeQuery();
            for (int i = 0; i < moPrfDataSet.getRowCount(); i++) {
                moPrfDataSet.goToRow(i);
                moPrfKeys.add(moPrfDataSet.getString("orf_key"));
            }
            HashSet moRcdKeys = new HashSet();
            tcDataSet moRcdDataSet = new tcDataSet();
            // Every rcd row of the event counts, whatever its value. A row that is present but
            // holds an empty value still satisfies the requirement.
            psSql = new StringBuffer().append("select orf_key from rcd where rce_key=").append(aRceKey).toString();
            moRcdDataSet.setQuery(getDataBase(), psSql);
            moRcdDataSet.executeQuery();
            for (int i = 0; i < moRcdDataSet.getRowCount(); i++) {
                moRcdDataSet.goToRow(i);
                String lsOrfKey = moRcdDataSet.getString("orf_key");
                // Removing each received field from the required set turns the check into a set
                // difference. Duplicate rcd rows for one field are harmless, because the second
                // removal finds nothing.
                if (moPrfKeys.contains(lsOrfKey)) {
                    moPrfKeys.remove(lsOrfKey);
                }
            }
            if (!moPrfKeys.isEmpty()) {
                return false;
            }
            return true;
        }
        catch(Exception anEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/hasRequiredData", anEx.getMessage()), anEx);              
        }
        // Any exception ends up as false. evaluateEvent then reports EVT_DATA_MISSING and leaves
        // the status untouched.
        return false;
    }

    /**
     * Builds the orf_key to rcd_value map that every matcher reads event values from. aRceKey must
     * already be normalised by the caller. If one field has several rcd rows, the row read last
     * overwrites the earlier ones.
     */
    private Hashtable getEventData(String aRceKey)
    throws Exception {
        String psSql;
        tcDataSet moEventDs = new tcDataSet();
        psSql = new StringBuffer().append("select rcd.orf_key, rcd.rcd_value ").append("from rcd rcd where ").append("rcd.rce_key=").append(aRceKey).toString();
        moEventDs.setQuery(getDataBase(), psSql);
        moEventDs.executeQuery();
        Hashtable moEventData = new Hashtable();
        for (int i = 0; i < moEventDs.getRowCount(); i++) {
            moEventDs.goToRow(i);
            moEventData.put(moEventDs.getString("orf_key"),
                            moEventDs.getString("rcd_value"));
        }
        return moEventData;
    }

    /**
     * For every process definition of the object that has a form, builds a query that finds live
     * instances (status not 'Revoked') whose key columns equal the event's key values. Each hit is
     * recorded as a tcRCP row and then passed to child-table matching. Returns true if at least
     * one tcRCP save succeeded.
     */
    private boolean getProcessMatches(String aRceKey, String aObjKey,
                                      Hashtable aEventData)
    throws Exception {
        // Trusted-source objects are never matched to process instances here. evaluateEvent sends
        // them to user matching instead.
        if (tcMTSUtil.isTrustedSource(getDataBase(), aObjKey)) {
            return false;
        }
        // The organization object is likewise excluded, which leaves it to organization matching.
        if (aObjKey.equals(getXellerateOrgObjectKey())) {
            return false;
        }
        boolean isMatched = false;
        String psSql;
        tcDataSet moResourceObjDs = new tcDataSet();
        // Lists the process definitions (tos) of the object's packages that have a form (sdk). The
        // sdk_name is used as the form's table name, and the key column is that name followed by
        // "_key".
        psSql = new StringBuffer().append("select tos.tos_key, tos.sdk_key, sdk.sdk_name ").append("from pkg pkg, tos tos, sdk sdk where ").append("sdk.sdk_key=tos.sdk_key and tos.pkg_key=pkg.pkg_key and ").append("tos.sdk_key is not null").append(" and pkg.obj_key=").append(aObjKey).toString();
        moResourceObjDs.setQuery(getDataBase(), psSql);
        moResourceObjDs.executeQuery();
        // The object row is read once, outside the loop. Its obj_order_for value then picks the
        // instance-link table (oiu or oio) for every form.
        tcDataSet moObject = new tcDataSet();
        psSql = new StringBuffer().append("select obj.obj_key, obj.obj_order_for ").append("from obj obj where ").append("obj.obj_key=").append(aObjKey).toString();
        moObject.setQuery(getDataBase(), psSql);
        moObject.executeQuery();
        for (int i = 0; i < moResourceObjDs.getRowCount(); i++) {
            moResourceObjDs.goToRow(i);
            String lsTosKey = moResourceObjDs.getString("tos_key");
            String lsSdkKey = moResourceObjDs.getString("sdk_key");
            String lsSdkName = moResourceObjDs.getString("sdk_name");
            tcDataSet moPrfDataSet = new tcDataSet();
            // Only top-level fields flagged prf_iskey '1' for this process definition take part.
            // Their column names, field types and case flags shape the WHERE clause.
            psSql = new StringBuffer().append("select prf.orf_key, prf.prf_columnname, ").append("orf.orf_fieldtype, prf.prf_case_insensitive ").append("from prf prf, orf orf where ").append("prf.orf_key=orf.orf_key and ").append("orf.orf_parent_orf_key is null and ").append("prf.prf_iskey='1' and ").append("prf.tos_key=").append(lsTosKey).toString();
            moPrfDataSet.setQuery(getDataBase(), psSql);
            moPrfDataSet.executeQuery();
            // A form without key fields is skipped entirely. Its instances can never be matched,
            // because no WHERE clause could be built for it.
            if (!moPrfDataSet.isEmpty()) {
                StringBuffer moProcQry = new StringBuffer();
                // "U" objects link instances through oiu and every other value goes through oio.
                // Both joins keep only instances whose ost_status is not 'Revoked'. The clause
                // ends with "and " so the key conditions can be appended directly.
                if (moObject.getString("obj_order_for").equals("U")) {
                    moProcQry.append(new StringBuffer().append("select prcTable.").append(lsSdkName).append("_key, ").append("orc.orc_key from ").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append(" prcTable, orc orc, ").append("oiu oiu, ost ost where ").toString());
                    moProcQry.append("orc.orc_key=prcTable.orc_key and ");
                    moProcQry.append("oiu.orc_key = orc.orc_key and ");
                    moProcQry.append("oiu.ost_key = ost.ost_key and ost.ost_status != 'Revoked' and ");
                }
                else {
                    moProcQry.append(new StringBuffer().append("select prcTable.").append(lsSdkName).append("_key, ").append("orc.orc_key from ").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append(" prcTable, orc orc, oio oio, ").append("ost ost where ").toString());
                    moProcQry.append("orc.orc_key=prcTable.orc_key and ");
                    moProcQry.append("oio.orc_key = orc.orc_key and ");
                    moProcQry.append("oio.ost_key = ost.ost_key and ost.ost_status != 'Revoked' and ");
                }
                for (int j = 0; j < moPrfDataSet.getRowCount(); j++) {
                    moPrfDataSet.goToRow(j);
                    String lsOrfKey = moPrfDataSet.getString("orf_key");
                    String lsColName = moPrfDataSet.getString("prf_columnname");
                    String lsOrfType = moPrfDataSet.getString("orf_fieldtype");
                    String lsITKey = null;
                    // For IT Resource fields the event carries a server name, while the form
                    // column stores the svr_key. The name is therefore translated through a
                    // name-to-key map. A name not in the map yields null, which is then rendered
                    // as the literal value.
                    if(lsOrfType.equalsIgnoreCase("IT Resource")) {
                        String lsITResName = (String)aEventData.get(lsOrfKey);
                        HashMap moITResourceMap = (HashMap)CacheUtil.getCachedObject(
                            "itResNameKeys", "ITResourceKey");
                        // The map is shared with getMatchedProcessesList through the
                        // "itResNameKeys" entry of the "ITResourceKey" cache region. When it is
                        // present, svr is not queried at all.
                        if(moITResourceMap != null) {
                            lsITKey = (String)moITResourceMap.get(lsITResName);
                        }
                        else {
                            // On a cache miss, every svr row is loaded into a new map, which is
                            // stored back under the same entry so that later calls reuse it.
                            moITResourceMap = new HashMap();
                            PreparedStatementUtil moStmtUtil = new PreparedStatementUtil();
                            moStmtUtil.setStatement(getDataBase(), "select svr_name, svr_key from svr");
                            moStmtUtil.execute();
                            tcDataSet moITResDs = moStmtUtil.getDataSet();
                            for(int k=0; k < moITResDs.getRowCount(); k++) {
                                moITResDs.goToRow(k);
                                moITResourceMap.put(moITResDs.getString("svr_name"), moITResDs.getString("svr_key"));
                            }
                            CacheUtil.putObjectIntoCache("itResNameKeys", moITResourceMap, "ITResourceKey");
                            lsITKey = (String)moITResourceMap.get(lsITResName);
                        }
                    }
                    // Key conditions are joined with " and ", so an instance matches only when all
                    // key columns agree. For example, two key fields produce "A='x' and B='y'"
                    // after the join clauses.
                    if (j > 0) {
                        moProcQry.append(" and ");
                    }
                    String lsQryVal;
                    String lsEventValue = (String) aEventData.get(lsOrfKey);
                    // Case-sensitive fields compare the raw column with the event value. The
                    // continue skips the UPPER form below.
                    if (!moPrfDataSet.getBoolean("prf_case_insensitive")) {
                        moProcQry.append(new StringBuffer().append(lsColName).append("=").toString());
                        lsQryVal = getSqlFormattedValue(lsEventValue);
                        // For IT Resource fields the translated svr_key replaces the event value
                        // that was formatted just above.
                        if(lsOrfType.equalsIgnoreCase("IT Resource")) {
                            lsQryVal = getSqlFormattedValue(lsITKey);
                        }
                        moProcQry.append(lsQryVal);
                        continue;
                    }
                    // Case-insensitive fields compare UPPER(column) with the uppercased event
                    // value. The event must carry a value for every such key field, because
                    // toUpperCase runs on it before the IT Resource override.
                    moProcQry.append("UPPER(");
                    moProcQry.append(lsColName);
                    moProcQry.append(")=");
                    lsQryVal = getSqlFormattedValue(lsEventValue.toUpperCase());
                    if(lsOrfType.equalsIgnoreCase("IT Resource")) {
                        lsQryVal = getSqlFormattedValue(lsITKey);
                    }
                    moProcQry.append(lsQryVal);
                }

                // Every returned instance is a match, so one event can link to several process
                // instances.
                tcDataSet moResDs = new tcDataSet();
                moResDs.setQuery(getDataBase(), moProcQry.toString());
                moResDs.executeQuery();
                for (int j = 0; j < moResDs.getRowCount(); j++) {
                    moResDs.goToRow(j);
                    String lsUdKey = moResDs.getString(new StringBuffer().append(lsSdkName).append("_key").toString());
                    String lsOrcKey = moResDs.getString("orc_key");
                    // One tcRCP is saved per matched instance, tagged with the form's sdk_key.
                    // Child-table matching runs only when the save reports success, so failed
                    // links never get child records.
                    tcRCP moRcpInst = new tcRCP(ioCreator, aRceKey, lsOrcKey, new byte[0]);
                    moRcpInst.setString("sdk_key", lsSdkKey);
                    boolean isRcpCreated = moRcpInst.save();
                    if (isRcpCreated) {
                        isMatched = true;
                        // Passes the instance's form row key (column sdk_name + "_key") as the
                        // parent user-data key. The child matcher uses it to restrict child rows
                        // to this instance.
                        matchChildTableData(lsUdKey, aRceKey, lsOrcKey, lsTosKey, lsSdkKey, lsSdkName);
                    }
                }
            }
        }
        // True if at least one instance link was saved for any form.
        return isMatched;
    }

    /**
     * Read-only variant of the process query used by the ignore checks. It saves nothing. It reads
     * the tos and key-field lists through the "Reconciliation" query cache, handles Date and IT
     * Resource key fields, and merges the hits of every form into one data set without duplicate
     * orc_key values. Returns null when no form has key fields.
     */
    private tcDataSet getMatchedProcessesList(String aObjKey, Hashtable aEventData)
    throws Exception {
        String psSql;
        psSql = new StringBuffer().append("select tos.tos_key, tos.sdk_key, sdk.sdk_name ").append("from pkg pkg, tos tos, sdk sdk where ").append("sdk.sdk_key=tos.sdk_key and tos.pkg_key=pkg.pkg_key and ").append("tos.sdk_key is not null").append(" and pkg.obj_key=").append(aObjKey).toString();
        // The SQL text itself serves as the cache key, so two calls for the same object share one
        // cached result.
        tcDataSet moResourceObjDs = CacheUtil.getSetCachedQuery(getDataBase(), psSql, psSql, "Reconciliation");
        tcDataSet moProcessList = null;
        tcDataSet moObject = new tcDataSet();
        psSql = new StringBuffer().append("select obj.obj_key, obj.obj_order_for ").append("from obj obj where ").append("obj.obj_key=").append(aObjKey).toString();
        moObject.setQuery(getDataBase(), psSql);
        moObject.executeQuery();
        // Unlike getProcessMatches, this method does not exclude trusted sources or the
        // organization object. Its callers check those cases before calling it.
        for (int i = 0; i < moResourceObjDs.getRowCount(); i++) {
            moResourceObjDs.goToRow(i);
            String lsTosKey = moResourceObjDs.getString("tos_key");
            String lsSdkKey = moResourceObjDs.getString("sdk_key");
            String lsSdkName = moResourceObjDs.getString("sdk_name");
            psSql = new StringBuffer().append("select prf.orf_key, prf.prf_columnname, ").append("prf.prf_case_insensitive ").append("from prf prf, orf orf where ").append("prf.orf_key=orf.orf_key and ").append("orf.orf_parent_orf_key is null and ").append("prf.prf_iskey='1' and ").append("prf.tos_key=").append(lsTosKey).toString();
            tcDataSet moPrfDataSet = CacheUtil.getSetCachedQuery(getDataBase(), psSql, psSql, "Reconciliation");
            if (!moPrfDataSet.isEmpty()) {
                StringBuffer moProcQry = new StringBuffer();
                if (moObject.getString("obj_order_for").equals("U")) {
                    // The select list adds the literal sdk_key, sdk_name and tos_key and renames
                    // the form key to ud_key. areAccountsIdentical reads these column names to
                    // reload the matched form row.
                    moProcQry.append(new StringBuffer().append("select ").append(lsSdkKey).append(" as sdk_key, '").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append("' as sdk_name, ").toString());
                    moProcQry.append(new StringBuffer().append(lsTosKey).append(" as tos_key, prcTable.").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append("_key as ud_key, orc.orc_key from ").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append(" prcTable, orc orc, ").append("oiu oiu, ost ost where ").toString());
                    moProcQry.append("orc.orc_key=prcTable.orc_key and ");
                    moProcQry.append("oiu.orc_key = orc.orc_key and ");
                    moProcQry.append("oiu.ost_key = ost.ost_key and ost.ost_status != 'Revoked' and ");
                }
                else {
                    moProcQry.append(new StringBuffer().append("select ").append(lsSdkKey).append(" as sdk_key, '").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append("' as sdk_name, ").toString());
                    moProcQry.append(new StringBuffer().append(lsTosKey).append(" as tos_key, prcTable.").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append("_key as ud_key, orc.orc_key from ").toString());
                    moProcQry.append(new StringBuffer().append(lsSdkName).append(" prcTable, orc orc, oio oio, ").append("ost ost where ").toString());
                    moProcQry.append("orc.orc_key=prcTable.orc_key and ");
                    moProcQry.append("oio.orc_key = orc.orc_key and ");
                    moProcQry.append("oio.ost_key = ost.ost_key and ost.ost_status != 'Revoked' and ");
                }
                for (int j = 0; j < moPrfDataSet.getRowCount(); j++) {
                    moPrfDataSet.goToRow(j);
                    String lsOrfKey = moPrfDataSet.getString("orf_key");
                    String lsColName = moPrfDataSet.getString("prf_columnname");
                    // The field type is queried per key field, without the cache, because the
                    // cached key-field query above does not return orf_fieldtype.
                    psSql = new StringBuffer().append("select orf_fieldtype from orf where orf_key=").append(lsOrfKey).toString();
                    tcDataSet moTempOrfDataSet = new tcDataSet();
                    moTempOrfDataSet.setQuery(getDataBase(), psSql);
                    moTempOrfDataSet.executeQuery();
                    if (j > 0) {
                        moProcQry.append(" and ");
                    }
                    String lsQryVal;
                    boolean isCaseInsensitive;
                    isCaseInsensitive = moPrfDataSet.getBoolean("prf_case_insensitive");
                    // Date fields ignore the case flag. The event value is parsed with tcRCD's
                    // storage format, then written as a database-specific date literal.
                    if (moTempOrfDataSet.getString("orf_fieldtype").equals("Date")) {
                        // The event must carry a value for each Date key field. A missing value is
                        // cast to null and the parse throws.
                        Date moTempDate = new SimpleDateFormat(tcRCD.getDateStorageFormat()).parse((String) aEventData.get(lsOrfKey));
                        String lsQryDate = tcDateFormatter.format(moTempDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
                        // On Oracle the date is reformatted through tcDateFormatter and wrapped in
                        // to_date with the pattern shown. Elsewhere it becomes a quoted
                        // java.sql.Timestamp string of the form yyyy-mm-dd hh:mm:ss.f.
                        if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                            moProcQry.append(new StringBuffer().append(lsColName).append("= to_date('").append(lsQryDate).append("', 'MM/DD/YY HH24:MI:SS')").toString());
                        }
                        else {
                            lsQryDate = new Timestamp(moTempDate.getTime()).toString();
                            lsQryDate = getSqlFormattedValue(lsQryDate);
                            moProcQry.append(new StringBuffer().append(lsColName).append("=").append(lsQryDate).toString());
                        }
                    }
                    else if(moTempOrfDataSet.getString("orf_fieldtype").equals("IT Resource")) {
                        String lsITResKey = (String)aEventData.get(lsOrfKey);
                        String lsITKey = null;
                        HashMap moITResourceMap1 = (HashMap)CacheUtil.getCachedObject(
                            "itResNameKeys", "ITResourceKey");
                        if(moITResourceMap1 != null) {
                            lsITKey = (String)moITResourceMap1.get(lsITResKey);
                        }
                        else {
                            moITResourceMap1 = new HashMap();
                            PreparedStatementUtil moStmtUtil = new PreparedStatementUtil();
                            moStmtUtil.setStatement(getDataBase(), "select svr_name, svr_key from svr");
                            moStmtUtil.execute();
                            tcDataSet moITResDs = moStmtUtil.getDataSet();
                            for(int k=0; k < moITResDs.getRowCount(); k++) {
                                moITResDs.goToRow(k);
                                moITResourceMap1.put(moITResDs.getString("svr_name"), moITResDs.getString("svr_key"));
                            }
                            CacheUtil.putObjectIntoCache("itResNameKeys", moITResourceMap1, "ITResourceKey");
                            lsITKey = (String)moITResourceMap1.get(lsITResKey);
                        }
                        moProcQry.append(new StringBuffer().append(lsColName).append("=").toString());
                        lsQryVal = getSqlFormattedValue(lsITKey);
                        moProcQry.append(lsQryVal);
                    }
                    else {
                        // Plain fields follow the same case rules as getProcessMatches: an exact
                        // comparison, or UPPER(column) against the uppercased value.
                        if (!isCaseInsensitive) {
                            moProcQry.append(new StringBuffer().append(lsColName).append("=").toString());
                            lsQryVal = getSqlFormattedValue((String) aEventData.get(lsOrfKey));
                            moProcQry.append(lsQryVal);
                            continue;
                        }
                        moProcQry.append("UPPER(");
                        moProcQry.append(lsColName);
                        moProcQry.append(")=");
                        lsQryVal = getSqlFormattedValue(((String) aEventData.get(lsOrfKey)).toUpperCase());
                        moProcQry.append(lsQryVal);
                    }
                }
                tcDataSet moTempProcesses = new tcDataSet();
                moTempProcesses.setQuery(getDataBase(), moProcQry.toString());
                moTempProcesses.executeQuery();
                // The first form's result becomes the list itself. Rows from later forms are
                // appended only when their orc_key is not yet present, so one instance never
                // appears twice.
                if (moProcessList == null) {
                    moProcessList = moTempProcesses;
                }
                else {
                    // The set of known orc_key values is rebuilt from the current list for each
                    // later form, so it also covers rows appended while processing earlier forms.
                    HashSet moKeys = new HashSet();
                    for (int j = 0; j < moProcessList.getRowCount(); j++) {
                        moProcessList.goToRow(j);
                        moKeys.add(moProcessList.getString("orc_key"));
                    }
                    for (int j = 0; j < moTempProcesses.getRowCount(); j++) {
                        moTempProcesses.goToRow(j);
                        String lsOrcKey = moTempProcesses.getString("orc_key");
                        if (!moKeys.contains(lsOrcKey)) {
                            if(moProcessList.getRowCount()>0)
                                moProcessList.insertRow();
                            else {
                                moProcessList.insertRow();
                                moProcessList.deleteRow();
                            }
                             moProcessList.setString("sdk_key", moTempProcesses.getString("sdk_key"));
                             moProcessList.setString("tos_key", moTempProcesses.getString("tos_key"));
                             moProcessList.setString("sdk_name", moTempProcesses.getString("sdk_name"));
                             moProcessList.setString("ud_key", moTempProcesses.getString("ud_key"));
                             moProcessList.setString("orc_key", lsOrcKey);
                            moKeys.add(lsOrcKey);
                        }
                    }
                }
            }
        }
        // Null means no form had key fields. Callers treat null like an empty list, meaning
        // nothing to compare against.
        return moProcessList;
    }

     /**
      * Matches the child table data of a reconciliation event against the
      * child tables of the matched process and records the result in RPC.
      *
      * @param aUdKey String user data key of the matched process form
      * @param aRceKey String event key
      * @param aProcKey String process key
      * @param aTOSKey String process definition key
      * @param aSdkKey String form key of the process form
      * @param aTabName String table name of the process form
      * @throws Exception Exception
      */
     public void matchChildTableData(String aUdKey,String aRceKey,String aProcKey,String aTOSKey,String aSdkKey,String aTabName)
            throws Exception{
            //first get the match criteria for child table offered
         aRceKey = toKey(aRceKey);
         // Selects the event's top-level rcm entries (rcm_parent_rcm_key null). The outer joins
         // keep an entry even when no prf row of this process definition maps its field, and the
         // per-entry method below records such entries as unmatched through its empty-string
         // checks.
         String psSql = new StringBuffer().append("select rcm.rcm_key, ").append("rcm.orf_key, rcm.rcm_fieldname, rcm.rcm_value, ").append("prf.sdk_key, sdk.sdk_name from rcm rcm ").append("left outer join prf prf on prf.orf_key=rcm.orf_key and ").append("prf.tos_key=").append(aTOSKey).append(" left outer join sdk sdk on prf.sdk_key=sdk.sdk_key ").append("where rcm.rcm_parent_rcm_key is null and ").append("rcm.rce_key=").append(aRceKey).toString();
        tcDataSet ioRcmDs = new tcDataSet();
        ioRcmDs.setQuery(getDataBase(),psSql);
        ioRcmDs.executeQuery();
        // Each top-level entry is handled separately against the same parent instance. Results are
        // written as tcRPC rows, and nothing is returned.
        for(int i = 0; i<ioRcmDs.getRowCount(); i++){
            ioRcmDs.goToRow(i);
            matchChildTableData(aUdKey,aRceKey,aProcKey,aTOSKey,aSdkKey,
                    ioRcmDs.getString("rcm_key"),
                    ioRcmDs.getString("orf_key"),
                    ioRcmDs.getString("sdk_key"),
                    ioRcmDs.getString("sdk_name"),
                    aTabName);
        }
    }
    /**
     * Adds a new record into the RPC table for one child table entry of the event.
     *
     * @param aUdKey String user data key of the parent form
     * @param aRceKey String event key
     * @param aProcKey String process key
     * @param aTOSKey String process definition key
     * @param aSdkKey String form key of the parent form
     * @param aRcmKey String key of the child table entry
     * @param aORFKey String field key of the child table entry
     * @param aChildSdkKey String form key of the child table
     * @param aChildTblName String table name of the child table
     * @param aTabName String table name of the parent form
     * @throws Exception Exception
     */
    public void matchChildTableData(String aUdKey,String aRceKey,String aProcKey,String aTOSKey,String aSdkKey,String aRcmKey,
                                    String aORFKey,String aChildSdkKey,String aChildTblName,String aTabName)
            throws Exception
    {
        // Writes exactly one outcome tcRPC row for the entry, or one per matching child row. The
        // outcomes, in the order they are tested, are: field not processed, field not mapped,
        // wrong child table, all-data create, key fields missing, then update per match or create
        // when nothing matched. Matches recurse into nested entries.
        String methodName = "tcReconciliationUtil:matchChildTableData";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        //first check whether the orf_key and sdk_key are present
        if(aORFKey.trim().equals("")){
            //ORF Key has not been provided
            tcRPC eventProcess = new tcRPC(ioCreator, null,
                            aRceKey, aProcKey,aRcmKey, new byte[0]);
            eventProcess.setString("rpc_reason", "Field Not Processed");//Reason why not Matched
            eventProcess.save();
        }
        else if(aChildSdkKey.trim().equals("")){
            tcRPC eventProcess = new tcRPC(ioCreator, null,
                                        aRceKey, aProcKey,aRcmKey, new byte[0]);
            eventProcess.setString("rpc_reason" , "Field Not Mapped To Child Table");//Reason why not Matched
            eventProcess.save();
        }
        else {
            //check whether the child table belongs to the parent form
            tcDataSet sdhDataSet = new tcDataSet();
            // The child form must be registered under the parent form in sdh. A zero count means
            // the entry points at a table that does not belong to this process form.
            sdhDataSet.setQuery(getDataBase(),new StringBuffer().append("select count(*) as count from sdh where sdh_parent_key=").append(aSdkKey).append(" and sdh_child_key=").append(aChildSdkKey).toString());
            sdhDataSet.executeQuery();
            if (sdhDataSet.getInt("count") == 0) {
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                    aRceKey, aProcKey,aRcmKey, new byte[0]);
                eventProcess.setString("rpc_reason" ,"Field Linked To Wrong Child Table");//Reason why not Matched
                eventProcess.save();
                return;
            }
            //check whether all data is allowed for this child table attribute
            String psSql = new StringBuffer().append("select rcm.rcm_all_data from prf prf, rcm rcm, orf orf ").append("where rcm.orf_key=prf.orf_key and ").append("prf.orf_key=orf.orf_key and ").append("rcm.rcm_type='T' and orf.orf_key=").append(aORFKey).append(" and rcm.rcm_key=").append(aRcmKey).toString();
            tcDataSet moRcmDs = new tcDataSet();
            moRcmDs.setQuery(getDataBase(), psSql);
            moRcmDs.executeQuery();
            String lsAllData = "";
            //check whether no fields defined
            boolean isNoKeyFieldsMapped = false;
            // At most the first row is used. Any value other than "1" counts as not all-data.
            if (moRcmDs.getRowCount() > 0) {
                lsAllData = moRcmDs.getString("rcm_all_data");
            }
            // Collects the entry's key fields: 'F' rows under this rcm entry whose orf is a child
            // of the entry's field and is flagged prf_iskey. Their column names and values build
            // the child-row lookup.
            psSql = new StringBuffer().append("select orf.orf_fieldname, prf.prf_columnname, ").append("rcm.rcm_value, rcm.rcm_all_data, prf.prf_iskey, prf.prf_case_insensitive ").append("from prf prf, rcm rcm, orf orf where ").append("rcm.orf_key=prf.orf_key and ").append("prf.orf_key=orf.orf_key and ").append("prf.prf_iskey='1' and ").append("rcm.rcm_type='F' and ").append("orf.orf_parent_orf_key=").append(aORFKey).append(" and rcm.rcm_parent_rcm_key=").append(aRcmKey).toString();
            tcDataSet moRcm = new tcDataSet();
            moRcm.setQuery(getDataBase(), psSql);
            moRcm.executeQuery();
            // With no key fields there is nothing to match on, which produces the "Key Fields For
            // Match Not Defined" outcome below unless all data is allowed.
            if(moRcm.getRowCount()==0)
                isNoKeyFieldsMapped = true;
            // With all data allowed, the entry becomes a create without looking at existing child
            // rows. No nested entries are visited in this case.
            if(lsAllData.equals("1")){
                //all data is allowed in the child table, record it for creation and return
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,aRcmKey, new byte[0]);
                eventProcess.setString("rpc_reason" ,"No Match");//Reason why not Matched
                eventProcess.setString("rpc_action" ,"Create");//Action to be taken
                eventProcess.setString("sdk_key", aChildSdkKey);
                eventProcess.save();
                return;
            }
            else  if(isNoKeyFieldsMapped && !lsAllData.equals("1")){
                //Key fields not mapped
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,aRcmKey, new byte[0]);
                eventProcess.setString("rpc_reason" ,"Key Fields For Match Not Defined");//Reason why not Matched
                 eventProcess.setString("sdk_key", aChildSdkKey);
                eventProcess.save();
                return;
            }
            // For a child table C with key columns A and B the finished query reads "select C_key
            // from C where A = 'x' and UPPER(B)= 'Y' and P_key=<parent key>", where P is the
            // parent form's table name.
            StringBuffer moChildTabQry = new StringBuffer();
            moChildTabQry.append(new StringBuffer().append("select ").append(aChildTblName).append("_key from ").toString());
            moChildTabQry.append(new StringBuffer().append(aChildTblName).append(" where ").toString());
            for (int j = 0; j < moRcm.getRowCount(); j++) {
                moRcm.goToRow(j);
                if(j>0)
                    moChildTabQry.append(" and ");
                // Here the case flag is compared with the string "1". A value of "1" means UPPER
                // on both sides, and anything else means an exact comparison.
                if(moRcm.getString("prf_case_insensitive").equals("1")){
                    moChildTabQry.append("UPPER(");
                    moChildTabQry.append(moRcm.getString("prf_columnname"));
                    moChildTabQry.append(")= ");
                    moChildTabQry.append(getSqlFormattedValue(moRcm.getString("rcm_value").toUpperCase()));
                }
                else{
                    moChildTabQry.append(moRcm.getString("prf_columnname"));
                    moChildTabQry.append(" = ");
                    moChildTabQry.append(getSqlFormattedValue(moRcm.getString("rcm_value")));
                }
            }
            //now will do the match
            moChildTabQry.append(new StringBuffer().append(" and ").append(aTabName).append("_key=").append(aUdKey).toString());
            tcDataSet moMatchList = new tcDataSet();
            moMatchList.setQuery(getDataBase(), moChildTabQry.toString());
            moMatchList.executeQuery();
            boolean isMatchFound = false;
            // Each matching child row gets its own Update record whose rpc_primary_key holds the
            // child row key. Several matches produce several records for the same rcm entry.
            for (int j = 0; j < moMatchList.getRowCount(); j++) {
                moMatchList.goToRow(j);
                //create RPC record for the match
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,aRcmKey, new byte[0]);
                eventProcess.setString("sdk_key", aChildSdkKey);
                eventProcess.setString("rpc_primary_key", moMatchList.getString(new StringBuffer().append(aChildTblName).append("_key").toString()));//UD Key of the matched child row
                eventProcess.setString("rpc_action","Update");//Action to be taken
                eventProcess.save();
                // rpc_key is read only after save, because the nested entries need the saved
                // record's key as their rpc_parent_rpc_key.
                String lsRpcKey = eventProcess.getString("rpc_key");
                String lsUDKey = moMatchList.getString(new StringBuffer().append(aChildTblName).append("_key").toString());
                isMatchFound = true;
                // Descends one level: the child row becomes the parent row, and the child form
                // becomes the parent form, for entries nested under this rcm.
                matchChildTableData(lsUDKey,lsRpcKey,aRceKey,aProcKey,aTOSKey,aChildSdkKey,aChildTblName);
            }
            // When no child row satisfied all key conditions, the entry is recorded as a Create on
            // the child form.
            if(!isMatchFound){
                //no matching child row found
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                        aRceKey, aProcKey,aRcmKey, new byte[0]);
                eventProcess.setString("rpc_reason" ,"No Match");//Reason why not Matched
                eventProcess.setString("rpc_action" ,"Create");//Action to be taken
                 eventProcess.setString("sdk_key", aChildSdkKey);
                eventProcess.save();
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }


    /**
     * Recursively matches the nested child table entries below the given RPC record
     * and adds a new record into the RPC table for each of them.
     *
     * @param aUdKey String user data key of the parent child row
     * @param aParentRpcKey String RPC_KEY of parent record
     * @param aRceKey String event key
     * @param aProcKey String process key
     * @param aTOSKey String process definition key
     * @param aSdkKey String form key of the parent child table
     * @param aTabName String table name of the parent child table
     * @throws Exception Exception
     */
    public void matchChildTableData(String aUdKey,String aParentRpcKey,String aRceKey,String aProcKey,String aTOSKey,String aSdkKey,String aTabName)
    throws Exception
    {
        //get the records that have this rpc key as parent
        String psSql = new StringBuffer().append("select rcm.rcm_key, ").append("rcm.orf_key, rcm.rcm_fieldname, rcm.rcm_value, ").append("prf.sdk_key, sdk.sdk_name from rpc rpc, rcm ").append("rcm left outer join prf on prf.orf_key=rcm.orf_key and ").append("prf.tos_key=").append(aTOSKey).append(" left outer join sdk on prf.sdk_key=sdk.sdk_key ").append("where rcm.rcm_parent_rcm_key=rpc.rcm_key and rcm.rcm_type='T' ").append("and rpc.rpc_key=").append(aParentRpcKey).toString();
        // Same decision sequence as the per-entry method, applied to the entries nested under the
        // rcm of aParentRpcKey. Every record written carries rpc_parent_rpc_key so the tree can be
        // rebuilt. There is no rcm_all_data check at this level, and recursion stops when an entry
        // has no nested 'T' rows or no matching child row.
        tcDataSet ioRcmDs = new tcDataSet();
        ioRcmDs.setQuery(getDataBase(),psSql);
        ioRcmDs.executeQuery();
        // Each nested entry is handled on its own. A failure in one is thrown and stops the
        // remaining siblings.
        for(int i = 0; i<ioRcmDs.getRowCount(); i++){
            ioRcmDs.goToRow(i);
            //get the rcm_key
            String lsRcmKey = ioRcmDs.getString("rcm_key");
            String lsORFKey = ioRcmDs.getString("orf_key");
            String lsRcmFldName = ioRcmDs.getString("rcm_fieldname");
            String lsRcmFldValue = ioRcmDs.getString("rcm_value");
            String lsChildSdkKey = ioRcmDs.getString("sdk_key");
            String lsTableName = ioRcmDs.getString("sdk_name");
            //check whether the orf_key and sdk_key are present
            if(lsORFKey.trim().equals("")){
                //ORF Key has not been provided
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,lsRcmKey, new byte[0]);
                // Linking to the parent record keeps unmatched nested entries attached to their
                // place in the tree.
                eventProcess.setString("rpc_parent_rpc_key", aParentRpcKey);
                eventProcess.setString("rpc_reason", "Field Not Processed");//Reason why not Matched
                eventProcess.save();
            }
            else if(lsChildSdkKey.trim().equals("")){
                //field is not mapped to a child table
                tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,lsRcmKey, new byte[0]);
                eventProcess.setString("rpc_parent_rpc_key", aParentRpcKey);
                eventProcess.setString("rpc_reason" , "Field Not Mapped To Child Table");//Reason why not Matched
                eventProcess.save();
            }
            else {
                //check whether the child table belongs to the parent table
                tcDataSet sdhDataSet = new tcDataSet();
                // aSdkKey is the form of the level above, so each level checks that its own child
                // table is registered under that parent.
                sdhDataSet.setQuery(getDataBase(),new StringBuffer().append("select count(*) as count from sdh where sdh_parent_key=").append(aSdkKey).append(" and sdh_child_key=").append(lsChildSdkKey).toString());
                sdhDataSet.executeQuery();
                if (sdhDataSet.getInt("count") == 0) {
                    tcRPC eventProcess = new tcRPC(ioCreator, null,
                                            aRceKey, aProcKey,lsRcmKey, new byte[0]);
                    eventProcess.setString("rpc_reason" ,"Field Linked To Wrong Child Table");//Reason why not Matched
                    eventProcess.setString("rpc_parent_rpc_key",aParentRpcKey);
                    eventProcess.save();
                }
                else {
                    //find the key fields of this child table and match again
                    String tsFieldQry = new StringBuffer().append("select orf.orf_fieldname, prf.prf_columnname, rcm.rcm_value, prf.prf_case_insensitive ").append("from prf prf, rcm rcm, orf orf where ").append("rcm.orf_key=prf.orf_key and ").append("prf.orf_key=orf.orf_key and ").append("prf.prf_iskey='1' and ").append("orf.orf_parent_orf_key=").append(lsORFKey).append(" and ").append("rcm.rcm_parent_rcm_key=").append(lsRcmKey).toString();
                    tcDataSet ioFields = new tcDataSet();
                    ioFields.setQuery(getDataBase(),tsFieldQry);
                    ioFields.executeQuery();
                    // With no key fields the entry gets an unmatched record and is not searched
                    // further.
                    if(ioFields.isEmpty()){
                        //no key fields defined create a RPC row
                        tcRPC eventProcess = new tcRPC(ioCreator, null,
                                                        aRceKey, aProcKey,lsRcmKey, new byte[0]);
                        eventProcess.setString("rpc_reason" ,"Key Fields For Match Not Defined");//Reason why not Matched
                        eventProcess.setString("rpc_parent_rpc_key",aParentRpcKey);
                        eventProcess.save();
                    }
                    else{
                        StringBuffer moChildTabQry = new StringBuffer();
                        moChildTabQry.append(new StringBuffer().append("select ").append(lsTableName).append("_key from ").toString());
                        // At this level the child rows are also restricted to the process instance
                        // (orc_key), in addition to the parent row key appended below.
                        moChildTabQry.append(new StringBuffer().append(lsTableName).append(" where ").append("orc_key=").append(aProcKey).append(" and ").toString());
                        for (int j = 0; j < ioFields.getRowCount(); j++) {
                            ioFields.goToRow(j);
                            if(j>0)
                                moChildTabQry.append(" and ");
                            if(ioFields.getString("prf_case_insensitive").equals("1")){
                                moChildTabQry.append("UPPER(");
                                moChildTabQry.append(ioFields.getString("prf_columnname"));
                                moChildTabQry.append(")= ");
                                moChildTabQry.append(getSqlFormattedValue(ioFields.getString("rcm_value").toUpperCase()));
                            }
                            else{
                                moChildTabQry.append(ioFields.getString("prf_columnname"));
                                moChildTabQry.append(" = ");
                                moChildTabQry.append(getSqlFormattedValue(ioFields.getString("rcm_value")));
                            }
                        }
                        //now will do the match
                        moChildTabQry.append(new StringBuffer().append(" and ").append(aTabName).append("_key=").append(aUdKey).toString());
                        // Same per-match pattern as the top level: an Update record per child row,
                        // followed by recursion with the new record as parent.
                        tcDataSet moMatchList = new tcDataSet();
                        moMatchList.setQuery(getDataBase(), moChildTabQry.toString());
                        moMatchList.executeQuery();
                        boolean isMatchFound = false;
                        for (int j = 0; j < moMatchList.getRowCount(); j++) {
                            moMatchList.goToRow(j);
                            //create RPC record for the match
                            tcRPC eventProcess = new tcRPC(ioCreator, null,
                                                            aRceKey, aProcKey,lsRcmKey, new byte[0]);
                            eventProcess.setString("sdk_key", lsChildSdkKey);
                            eventProcess.setString("rpc_primary_key", moMatchList.getString(new StringBuffer().append(lsTableName).append("_key").toString()));//UD Key of the matched child row
                            eventProcess.setString("rpc_action","Update");//Action to be taken
                            eventProcess.setString("rpc_parent_rpc_key", aParentRpcKey);
                            eventProcess.save();
                            String lsChildRpcKey = eventProcess.getString("rpc_key");
                            String lsUDKey = moMatchList.getString(new StringBuffer().append(lsTableName).append("_key").toString());
                            isMatchFound = true;
                            // Recursion depth follows the rcm nesting of the event. Each call is
                            // bounded by the rows that rcm actually holds.
                            matchChildTableData(lsUDKey,lsChildRpcKey,aRceKey,aProcKey,aTOSKey,lsChildSdkKey,lsTableName);
                        }
                        // No child row matched, so the nested entry is recorded as a Create under
                        // its parent record.
                        if(!isMatchFound){
                            //no matching child row found
                            tcRPC eventProcess = new tcRPC(ioCreator, null,
                                                    aRceKey, aProcKey,lsRcmKey, new byte[0]);
                            eventProcess.setString("rpc_reason" ,"No Match");//Reason why not Matched
                            eventProcess.setString("rpc_action" ,"Create");//Action to be taken
                            eventProcess.setString("sdk_key", lsChildSdkKey);
                            eventProcess.setString("rpc_parent_rpc_key", aParentRpcKey);
                            eventProcess.save();
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves one tcRCU per user key found by the rule-based search. Returns true if any save
     * succeeded. Passing aRceKey lets the search write exception reports for this event.
     */
    private boolean getUserMatches(String aRceKey, String aObjKey, Hashtable aEventData)
    throws Exception {
        boolean isMatched = false;
        HashSet moMatches = getMatchedUserList(aRceKey, aObjKey,aEventData);
        Iterator moUsrIter = moMatches.iterator();
        while (moUsrIter.hasNext()) {
            String lsUsrKey = (String) moUsrIter.next();
            tcRCU moRcuInst = new tcRCU(ioCreator, aRceKey, lsUsrKey,
                                        new byte[0]);
            boolean isRcuCreated = moRcuInst.save();
            if (isRcuCreated) {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * Gets the list of users matching the event data
     * @param aRceKey String Record Event key for which the list is required
     * @throws Exception Exception
     * @return HashSet
     */
    private HashSet getMatchedUserList(String aRceKey, String aObjKey,Hashtable aEventData)
    throws Exception {
        // The three-argument form always enables exception reporting. ignoreEvent's process path
        // calls the four-argument form with false to avoid it.
        return getMatchedUserList(aRceKey, aObjKey,aEventData, true);
    }

    /**
     * Evaluates every active rrl rule of the object and merges the user keys each rule returns
     * into one set, so a user found by two rules is counted once. Rules that produce an empty
     * WHERE clause are skipped. The exception-report block may write tcRCX rows when nothing has
     * been matched so far.
     */
    private HashSet getMatchedUserList(String aRceKey, String aObjKey,Hashtable aEventData, boolean isExceptionRequired)
    throws Exception {
        String methodName = "tcReconciliationUtil:getMatchedUserList";
        String psSql;
        psSql = new StringBuffer().append("select rrl.rrl_key, rrl.rrl_name, rrl.rrl_operator from rrl ").append("rrl where rrl.rrl_active='1' and rrl.obj_key=").append(aObjKey).toString();
        // The active rule list is read through the "Reconciliation" query cache, keyed by its SQL
        // text.
        tcDataSet moRrlDs = CacheUtil.getSetCachedQuery(getDataBase(), psSql,
                                                        psSql, "Reconciliation");
        HashSet moUsrKeys = new HashSet();
        for (int i = 0; i < moRrlDs.getRowCount(); i++) {
            moRrlDs.goToRow(i);
            String lsRrlKey = moRrlDs.getString("rrl_key");
            String lsRrlName = moRrlDs.getString("rrl_name");
            String lsOperator = moRrlDs.getString("rrl_operator");
            // The owner type "User Profile Data" tells getRuleElementWhere how to map rule field
            // names to usr columns.
            String lsQryWhere = getRuleWhere(lsRrlKey, aEventData,"User Profile Data");
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQueryWhere", lsQryWhere));
            // An empty or null clause, for example from a rule without rre rows, is skipped rather
            // than run as an unrestricted query.
            if ((lsQryWhere != null) && (!lsQryWhere.trim().equals(""))) {
                // The group tables are joined only when the clause refers to UGP.UGP_NAME. The
                // usrmgr self-join is always present because evaluateExceptionCases can map the
                // manager field to USRMGR.USR_LOGIN.
                if (lsQryWhere.indexOf("UGP.UGP_NAME") != -1) {
                    psSql = new StringBuffer().append("select distinct usr.usr_key, usr.usr_status from usr usr ").append("left outer join usr usrmgr on usr.usr_manager_key=usrmgr.usr_key ").append("left outer join usg usg on usr.usr_key=usg.usr_key ").append("left outer join ugp ugp on usg.ugp_key=ugp.ugp_key ").append("where usr.usr_status!='Deleted' and ").append(lsQryWhere).toString();
                }
                else {
                    psSql = new StringBuffer().append("select distinct usr.usr_key,usr.usr_status from usr usr ").append("left outer join usr usrmgr on usr.usr_manager_key=usrmgr.usr_key ").append("where usr.usr_status!='Deleted' and ").append(lsQryWhere).toString();
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRrlName", lsRrlName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQuery", psSql));
                tcDataSet moUserDs = new tcDataSet();
                moUserDs.setQuery(getDataBase(), psSql);
                moUserDs.executeQuery();
                for (int j = 0; j < moUserDs.getRowCount(); j++) {
                    moUserDs.goToRow(j);
                    String lsUsrKey = moUserDs.getString("usr_key");
                    if (!moUsrKeys.contains(lsUsrKey) && !moUserDs.getString("usr_status").equalsIgnoreCase("Deleted") ) {
                        moUsrKeys.add(lsUsrKey);
                    }
                }
                // All conditions must hold: the XL.EnableExceptionReports property is "true",
                // reporting is requested, the object is not a trusted source, no user has been
                // collected yet, and an event key is present. The check sits inside the rule loop,
                // so it runs once per rule with a non-empty clause.
                if((APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", "false")).equalsIgnoreCase("true")
                    && isExceptionRequired && !tcMTSUtil.isTrustedSource(getDataBase(), aObjKey)
                    && moUsrKeys.size() == 0 && aRceKey != null) {
                        String lsTempQry = new StringBuffer().append("select obj_initial_recon_date ").append("from obj where obj_key = ").append(aObjKey).toString();
                        tcDataSet moReconDate = CacheUtil.getSetCachedQuery(getDataBase(), lsTempQry, lsTempQry, "Reconciliation");
                        Date moCurrDate = new Date();
                        String lsInitialReconDate = moReconDate.getString("obj_initial_recon_date");
                        // The object's initial reconciliation date must be set and lie before the
                        // current time. Events for objects without that date never produce
                        // exception rows.
                        if((lsInitialReconDate != null && !lsInitialReconDate.equals("")) && (moCurrDate.compareTo(moReconDate.getDate("obj_initial_recon_date")) > 0)) {
                            // If this rule's query returned rows, a USER_DELETED record is written
                            // for the first row's user. Otherwise a USER_NOT_FOUND record is
                            // written for the event alone.
                            if(moUserDs.getRowCount() > 0) {
                                moUserDs.goToRow(0);
                                String lsUserKey = moUserDs.getString("usr_key");
                                tcRCX moRcxInst = new tcRCX((tcOrbServerObject)getDataBase(), null, new byte[0]);
                                moRcxInst.setString("usr_key", lsUserKey);
                                moRcxInst.setString("rce_key", aRceKey);
                                moRcxInst.setString("rcx_exception", "USER_DELETED");
                                moRcxInst.setString("rcx_exception_desc", "User Deleted");
                                moRcxInst.save();
                            }
                            else {
                                tcRCX moRcxInst = new tcRCX((tcOrbServerObject)getDataBase(), null, new byte[0]);
                                moRcxInst.setString("rce_key", aRceKey);
                                moRcxInst.setString("rcx_exception", "USER_NOT_FOUND");
                                moRcxInst.setString("rcx_exception_desc", "User Not Found");
                                moRcxInst.save();
                            }
                        }
                }
            }
        }
        // May be empty. Callers decide what an empty or multi-user result means.
        return moUsrKeys;
    }

    /**
     * Gets the list of users matching the event data
     * @param aObjKey String Object for which Rule should be applied
     * @param aEventData Hashtable  Contains the orf_key for the fields
     * @param aRuleDataSet tcDataSet dataset containing rules for the specified objectKey
     * @throws Exception Exception
     * @return HashSet
     */
    private HashSet getMatchedUserList(String aObjKey, Hashtable aEventData,tcDataSet aRuleDataSet)
    throws Exception {
        // Same rule evaluation as above, but over a rule data set supplied by the caller: the
        // deletion-detection holder passes its cached rrl rows. No event key is involved and no
        // exception reports are written.
        String methodName = "tcReconciliationUtil:getMatchedUserList";
        String psSql;
        HashSet moUsrKeys = new HashSet();
        for (int i = 0; i < aRuleDataSet.getRowCount(); i++) {
            aRuleDataSet.goToRow(i);
            String lsRrlKey = aRuleDataSet.getString("rrl_key");
            String lsRrlName = aRuleDataSet.getString("rrl_name");
            String lsOperator = aRuleDataSet.getString("rrl_operator");
            String lsQryWhere = getRuleWhere(lsRrlKey, aEventData,"User Profile Data");
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQueryWhere", lsQryWhere));
            if ((lsQryWhere != null) && (!lsQryWhere.trim().equals(""))) {
                if (lsQryWhere.indexOf("UGP.UGP_NAME") != -1) {
                    psSql = new StringBuffer().append("select distinct usr.usr_key from usr usr ").append("left outer join usr usrmgr on usr.usr_manager_key=usrmgr.usr_key ").append("left outer join usg usg on usr.usr_key=usg.usr_key ").append("left outer join ugp ugp on usg.ugp_key=ugp.ugp_key ").append("where usr.usr_status!='Deleted' and ").append(lsQryWhere).toString();
                }
                else {
                    psSql = new StringBuffer().append("select distinct usr.usr_key from usr usr ").append("left outer join usr usrmgr on usr.usr_manager_key=usrmgr.usr_key ").append("where usr.usr_status!='Deleted' and ").append(lsQryWhere).toString();
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRrlName", lsRrlName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQuery", psSql));
                tcDataSet moUserDs = new tcDataSet();
                moUserDs.setQuery(getDataBase(), psSql);
                moUserDs.executeQuery();
                for (int j = 0; j < moUserDs.getRowCount(); j++) {
                    moUserDs.goToRow(j);
                    String lsUsrKey = moUserDs.getString("usr_key");
                    if (!moUsrKeys.contains(lsUsrKey)) {
                        moUsrKeys.add(lsUsrKey);
                    }
                }
            }
        }
        return moUsrKeys;
    }

    /**
     * Saves one tcRCA per organization key found by the rules. Returns true if any save succeeded.
     */
    private boolean getOrgMatches(String aRceKey, String aObjKey, Hashtable aEventData)
    throws Exception {
        HashSet moMatches = getMatchedOrgList(aObjKey, aEventData);
        boolean isMatched = false;
        Iterator moOrgIter = moMatches.iterator();
        while (moOrgIter.hasNext()) {
            String lMsActKey = (String) moOrgIter.next();
            tcRCA moRcaInst = new tcRCA(ioCreator, aRceKey, lMsActKey,
                                        new byte[0]);
            boolean isRcuCreated = moRcaInst.save();
            if (isRcuCreated) {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * Organization counterpart of the user search. Each active rule's clause is built with owner
     * type "Request Target Information" and run against act, and the organization keys of all
     * rules are merged into one set.
     */
    private HashSet getMatchedOrgList(String aObjKey, Hashtable aEventData)
    throws Exception {
        String methodName = "tcReconciliationUtil:getMatchedOrgList";
        String psSql;
        psSql = new StringBuffer().append("select rrl.rrl_key, rrl.rrl_name, rrl.rrl_operator from rrl ").append("rrl where rrl.rrl_active='1' and rrl.obj_key=").append(aObjKey).toString();
        tcDataSet moRrlDs = CacheUtil.getSetCachedQuery(getDataBase(), psSql,
                                                        psSql, "Reconciliation");
        HashSet moActKeys = new HashSet();
        for (int i = 0; i < moRrlDs.getRowCount(); i++) {
            moRrlDs.goToRow(i);
            String lsRrlKey = moRrlDs.getString("rrl_key");
            String lsRrlName = moRrlDs.getString("rrl_name");
            String lsOperator = moRrlDs.getString("rrl_operator");
            String QryWhere = getRuleWhere(lsRrlKey, aEventData,"Request Target Information");
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQueryWhere", QryWhere));
            if ((QryWhere != null) && (!QryWhere.trim().equals(""))) {
                // The paract self-join is always present because evaluateExceptionCases can map
                // the parent field to PARACT.ACT_NAME. Deleted organizations are excluded.
                psSql = new StringBuffer().append("select distinct act.act_key from act act ").append("left outer join act paract on act.parent_key=paract.act_key ").append("where act.act_status!='Deleted' and ").append(QryWhere).toString();
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRrlName", lsRrlName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQuery", psSql));
                tcDataSet moActDs = new tcDataSet();
                moActDs.setQuery(getDataBase(), psSql);
                moActDs.executeQuery();
                for (int j = 0; j < moActDs.getRowCount(); j++) {
                    moActDs.goToRow(j);
                    String lsActKey = moActDs.getString("act_key");
                    if (!moActKeys.contains(lsActKey)) {
                        moActKeys.add(lsActKey);
                    }
                }
            }
        }
        return moActKeys;
    }

    /**
     * Used for getting list of Organization against the requested object name
     *
     * @param aObjKey String name of the object for  matching rules
     * @param aEventData Hashtable contains event data
     * @param aRuleDataSet tcDataSet  dataset which contains the rules for the object
     * @throws Exception Exception
     * @return HashSet
     */
    private HashSet getMatchedOrgList(String aObjKey, Hashtable aEventData,tcDataSet aRuleDataSet)
    throws Exception {
        // Variant driven by a supplied rule data set, used by the deletion-detection holder in
        // organization mode.
        String methodName = "tcReconciliationUtil:getMatchedOrgList";
        String psSql;
        HashSet moActKeys = new HashSet();
        for (int i = 0; i < aRuleDataSet.getRowCount(); i++) {
            aRuleDataSet.goToRow(i);
            String lsRrlKey = aRuleDataSet.getString("rrl_key");
            String lsRrlName = aRuleDataSet.getString("rrl_name");
            String lsOperator = aRuleDataSet.getString("rrl_operator");
            String QryWhere = getRuleWhere(lsRrlKey, aEventData,"Request Target Information");
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQueryWhere", QryWhere));
            if ((QryWhere != null) && (!QryWhere.trim().equals(""))) {
                psSql = new StringBuffer().append("select distinct act.act_key from act act ").append("left outer join act paract on act.parent_key=paract.act_key ").append("where act.act_status!='Deleted' and ").append(QryWhere).toString();
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRrlName", lsRrlName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQuery", psSql));
                tcDataSet moActDs = new tcDataSet();
                moActDs.setQuery(getDataBase(), psSql);
                moActDs.executeQuery();
                for (int j = 0; j < moActDs.getRowCount(); j++) {
                    moActDs.goToRow(j);
                    String lsActKey = moActDs.getString("act_key");
                    if (!moActKeys.contains(lsActKey)) {
                        moActKeys.add(lsActKey);
                    }
                }
            }
        }
        return moActKeys;
    }

    /**
     * Builds the WHERE text for one rule. Each rre element becomes a parenthesised condition, and
     * the conditions are joined by the rule's operator. Elements that point at a child rule
     * recurse. For example, an OR rule with elements X and Y yields "(X) or (Y)".
     */
    private String getRuleWhere(String aRrlKey, Hashtable aEventData,
                                String ownertype)
    throws Exception {
        String methodName = "tcReconciliationUtil:getRuleWhere";
        String psSql;
        psSql = new StringBuffer().append("select rrl_operator from rrl where ").append("rrl_key=").append(aRrlKey).toString();
        tcDataSet moRrlDs = new tcDataSet();
        moRrlDs.setQuery(getDataBase(), psSql);
        moRrlDs.executeQuery();
        String lsOperator = moRrlDs.getString("rrl_operator");
        String lsOperVal = null;
        // Only the exact strings "AND" and "OR" are recognised. Any other operator value falls
        // back to " and ".
        if (lsOperator.equals("AND")) {
            lsOperVal = " and ";
        }
        else if (lsOperator.equals("OR")) {
            lsOperVal = " or ";
        }
        else
            lsOperVal = " and ";
        // Rule elements are read through the "Reconciliation" query cache. The outer join to orf
        // supplies the field name even when an element has no orf.
        psSql = new StringBuffer().append("select rre.rre_key, rre.rre_child_rrl_key, rre.orf_key, ").append("rre.rre_fieldname, rre.rre_operator, ").append("rre.rre_casesensitive, rre.rre_transform, ").append("orf.orf_fieldname from rre rre left outer join orf orf on ").append("rre.orf_key=orf.orf_key where rrl_key=").append(aRrlKey).toString();
        tcDataSet moRreDs = CacheUtil.getSetCachedQuery(getDataBase(), psSql,
                                                        psSql, "Reconciliation");
        StringBuffer moQryWhere = new StringBuffer();
        for (int i = 0; i < moRreDs.getRowCount(); i++) {
            moRreDs.goToRow(i);
            // The separator goes before every element except the first, so no leading operator
            // appears.
            if (i > 0) {
                moQryWhere.append(lsOperVal);
            }
            moQryWhere.append("(");
            // A child rule's clause is nested inside this element's parentheses, so its own
            // operator is grouped correctly inside the parent's.
            if (!moRreDs.isNull("rre_child_rrl_key")) {
                String lsChildRrlKey = moRreDs.getString("rre_child_rrl_key");
                String lsChildRuleWhere = getRuleWhere(lsChildRrlKey,
                        aEventData, ownertype);
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msChildRuleWhere", lsChildRuleWhere));
                if ((lsChildRuleWhere != null) &&
                    (!lsChildRuleWhere.trim().equals(""))) {
                    moQryWhere.append(lsChildRuleWhere);
                }
                else {
                    // An empty child clause is replaced by a neutral term: "1=2" under OR and
                    // "1=1" under AND, so the empty child neither widens nor narrows the parent's
                    // result.
                    if (lsOperVal.equals(" or ")) {
                        moQryWhere.append("1=2");
                    }
                    else {
                        moQryWhere.append("1=1");
                    }
                }
            }
            else {
                // Leaf element: the field, operator, case flag and transform go to
                // getRuleElementWhere, which reads the event value itself.
                String lsRreKey = moRreDs.getString("rre_key");
                String lsOrfKey = moRreDs.getString("orf_key");
                String lsOrfName = moRreDs.getString("orf_fieldname");
                String lsRreFldName = moRreDs.getString("rre_fieldname");
                String lsRreOper = moRreDs.getString("rre_operator");
                String lsRreCase = moRreDs.getString("rre_casesensitive");
                String lsTransform = moRreDs.getString("rre_transform");
                String lsRreWhere = getRuleElementWhere(lsRreKey, lsOrfKey,
                        lsRreFldName, lsRreOper, lsRreCase, lsTransform,
                        aEventData,ownertype);
                moQryWhere.append(lsRreWhere);
            }
            moQryWhere.append(")");
        }
        // Returns "" when the rule has no elements. Callers treat that as "skip this rule".
        return moQryWhere.toString();
    }

    /**
     * Turns one rule element into a SQL condition. It maps the rule field to a qualified column,
     * transforms the event value, applies case folding, and emits an equality, a like pattern or
     * an act_name subquery according to the operator. An unknown operator yields null.
     */
    private String getRuleElementWhere(String aRreKey, String aOrfKey,
                                       String aRreFldName, String aRreOper,
                                       String aRreCase, String aTransform,
                                       Hashtable aEventData,String ownerlevel)
    throws Exception {
        // The element's transform parameters are collected by name, for example "Start Point" and
        // "Token Number". They are read through the query cache.
        Hashtable moTransParams = new Hashtable();
        String psSql = new StringBuffer().append("select rrt_key, rrt_name, rrt_value from rrt where rre_key=").append(aRreKey).toString();
        tcDataSet moRrtDs = CacheUtil.getSetCachedQuery(getDataBase(), psSql,
                                                        psSql, "Reconciliation");
        for (int i = 0; i < moRrtDs.getRowCount(); i++) {
            moRrtDs.goToRow(i);
            moTransParams.put(moRrtDs.getString("rrt_name"),
                              moRrtDs.getString("rrt_value"));
        }
        String lsRuleEle;
        psSql = new StringBuffer().append("select orf_fieldtype from orf where orf_key=").append(aOrfKey).toString();
        tcDataSet moTempOrfDataSet = new tcDataSet();
        moTempOrfDataSet.setQuery(getDataBase(), psSql);
        moTempOrfDataSet.executeQuery();

        //qualify the attribute column with its table alias
        String lsTableName = ioAttrSrc.getAttrColumnName(ownerlevel,aRreFldName);
        // The table alias is the text before the first underscore of the column name: USR_LOGIN
        // becomes USR.USR_LOGIN. The column name must contain an underscore, otherwise substring
        // receives -1 and throws.
        String tableAlias = lsTableName.substring(0,lsTableName.indexOf("_"));
        lsTableName = tableAlias+"."+lsTableName;

        // Substitutes the special columns that need the joined aliases. For example,
        // PARENT.PARENT_KEY becomes PARACT.ACT_NAME.
        lsTableName = evaluateExceptionCases(lsTableName,ownerlevel);

        // Transforms apply only to values the event actually carries. A missing value then becomes
        // "" so that the comparisons below can still be built.
        String lsValue = (String) aEventData.get(aOrfKey);
        if(lsValue != null)
            lsValue = applyTransform(lsValue, aTransform, moTransParams);

        if(lsValue==null)
            lsValue="";
        //if case sensitive is not selected
        if ((aRreCase.equals("") || aRreCase.equals("0")) && !moTempOrfDataSet.getString("orf_fieldtype").equals("Date")) {
            // Case-insensitive elements (rre_casesensitive empty or "0") wrap the column in UPPER
            // and uppercase the value. Date fields are never folded, so their literal stays
            // parseable.
            lsTableName = new StringBuffer().append("UPPER(").append(lsTableName).append(")").toString();
            lsValue = lsValue.toUpperCase();
        }
        // The test runs on the uppercased column text, so it still finds ACT.ACT_KEY after UPPER(
        // has been wrapped around it. Such elements become a subquery on the organization name.
        if (lsTableName != null && lsTableName.toUpperCase().indexOf("ACT.ACT_KEY") >= 0) {
            lsRuleEle = getRuleElementWithActKey(aRreOper,lsValue,aRreCase);
        }
        else if (aRreOper.equalsIgnoreCase("Equals")) {
            // Date values are parsed with tcRCD's storage format, so an empty or malformed event
            // value throws ParseException here.
            if (moTempOrfDataSet.getString("orf_fieldtype").equals("Date")) {
                Date moTempDate = new SimpleDateFormat(tcRCD.getDateStorageFormat()).parse(lsValue);
                String lsQryDate = tcDateFormatter.format(moTempDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
                if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                    lsRuleEle = new StringBuffer().append("(").append(lsTableName).append("= to_date('").append(lsQryDate).append("', 'MM/DD/YY HH24:MI:SS')").append(")").toString();
                }
                else {
                    lsQryDate = new Timestamp(moTempDate.getTime()).toString();
                    lsQryDate = getSqlFormattedValue(lsQryDate);

                    lsRuleEle = new StringBuffer().append("(").append(lsTableName).append("=").append(lsQryDate).append(")").toString();
                }
            }
            else {
                // On Oracle the comparison uses the plain literal. On other databases the literal
                // gets the case- and accent-sensitive collation named here.
                if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                    lsRuleEle = new StringBuffer().append("(").append(lsTableName).append("=").append(getSqlFormattedValue(lsValue)).append(")").toString();
                }
                else {
                    lsRuleEle = new StringBuffer().append("(").append(lsTableName).append("=").append(getSqlFormattedValue(lsValue)).append(" COLLATE SQL_Latin1_General_CP1_CS_AS)").toString();
                }
            }
        }
        else if (aRreOper.equalsIgnoreCase("Contains")) {
            // Contains wraps the value in wildcards: "smi" becomes "%smi%". Wildcard characters
            // already inside the value are not escaped.
            lsValue = new StringBuffer().append("%").append(lsValue).append("%").toString();
            if (getDataBase().getDatabaseProductName().equals(
                    "Oracle")) {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(")").toString();
            }
            else {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(" COLLATE SQL_Latin1_General_CP1_CS_AS)").toString();
            }
        }
        else if (aRreOper.equalsIgnoreCase("Starts With")) {
            // Starts With appends one wildcard: "smi" becomes "smi%".
            lsValue = new StringBuffer().append(lsValue).append("%").toString();
            if (getDataBase().getDatabaseProductName().equals(
                    "Oracle")) {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(")").toString();
            }
            else {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(" COLLATE SQL_Latin1_General_CP1_CS_AS)").toString();
            }
        }
        else if (aRreOper.equalsIgnoreCase("Ends With")) {
            // Ends With prepends one wildcard: "smi" becomes "%smi".
            lsValue = new StringBuffer().append("%").append(lsValue).toString();
            if (getDataBase().getDatabaseProductName().equals(
                    "Oracle")) {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(")").toString();
            }
            else {
                lsRuleEle = new StringBuffer().append("(").append(lsTableName).append(" like ").append(getSqlFormattedValue(lsValue)).append(" COLLATE SQL_Latin1_General_CP1_CS_AS)").toString();
            }
        }
        else {
            // Any other operator yields null, which getRuleWhere appends as text inside the
            // element's parentheses.
            lsRuleEle = null;
        }
        return lsRuleEle;
    }

    /*
     * Method to evaluate the case when actkey field is selected
     * in the matching rules
     *
     * @param Operator String
     * @param Value String
     * @param RreCase String
     * @throws Exception Exception
     * @return String
     *
     */
    private String getRuleElementWithActKey(String aOperator,String aValue,String aRreCase)
        throws Exception {
        // Builds a condition on usr.usr_key through the organization name rather than on the key
        // column itself. An empty or null value returns "", and the caller appends that inside its
        // parentheses.
        if(aValue != null && !aValue.equals("") ){
            //convert the given value to a subquery for usr table
            //first check whether the field is case sensitive
            boolean caseInsensitive = true;
            if ((aRreCase.equals("") || aRreCase.equals("0")) ) {
                caseInsensitive = false;
            }
            // like is used for the three pattern operators. Every other operator, including
            // Equals, compares with "=".
            String lsOperator = "like";
            if (aOperator.equalsIgnoreCase("Contains")) {
                aValue = new StringBuffer().append("%").append(aValue).append("%").toString();
            }
            else if (aOperator.equalsIgnoreCase("Starts With")) {
                aValue = new StringBuffer().append(aValue).append("%").toString();
            }
            else if (aOperator.equalsIgnoreCase("Ends With")) {
                aValue = new StringBuffer().append("%").append(aValue).toString();
            }
            else {
                lsOperator="=";
            }
            aValue = getSqlFormattedValue(aValue);
            // Off Oracle, the collation clause is appended to the literal only on the path that
            // compares act_name without UPPER.
            if(!getDataBase().getDatabaseProductName().equals("Oracle")){
                if (caseInsensitive)
                    aValue = new StringBuffer().append(aValue).append(" COLLATE SQL_Latin1_General_CP1_CS_AS").toString();
            }
            String lsreturnValue = "";
            if(caseInsensitive){
                // The result reads like "usr.usr_key in (select usr2.usr_key from usr usr2, act
                // act where usr2.act_key=act.act_key and act.act_name like '%x%')". This is a usr
                // condition, so it fits the user queries that alias usr as "usr".
                lsreturnValue = new StringBuffer().append("usr.usr_key in (select usr2.usr_key from usr usr2, act act ").append(" where usr2.act_key=act.act_key and ").append(" act.act_name ").append(lsOperator).append(aValue).append(")").toString();
            }
            else {
                // When the element's case flag is empty or "0", both the organization name and the
                // value pass through UPPER.
                lsreturnValue = new StringBuffer().append("usr.usr_key in (select usr2.usr_key from usr usr2, act act ").append(" where usr2.act_key=act.act_key and ").append(" UPPER(act.act_name) ").append(lsOperator).append(" UPPER(").append(aValue).append("))").toString();
            }
            return lsreturnValue;
        }
        return "";
    }

    /**
     * This method is to evaluate the exception cases
     *
     *@param aColumnName String
     *@param aObjectLevel String
     *
     */
    private String evaluateExceptionCases(String aColumnName,String aObjectLevel){
            // Maps the two qualified columns that reach through a self-join to the display column
            // of the joined alias. The comparison ignores case. Any other name, and null, is
            // returned as given.
            String methodName = "tcReconciliationUtil:evaluateExceptionCases";
            if(aColumnName == null)
                return aColumnName;
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "psColumnName", aColumnName));
            if(aColumnName.equalsIgnoreCase("PARENT.PARENT_KEY"))
                return "PARACT.ACT_NAME";
            if(aColumnName.equalsIgnoreCase("USR.USR_MANAGER_KEY"))
                return "USRMGR.USR_LOGIN";
        return aColumnName;
    }

    private String applyTransform(String aValue, String aTransform,
                                  Hashtable aParams)
    throws Exception {
        // Substring keeps characters from "Start Point" up to but excluding "End Point": "jsmith"
        // with 1 and 4 gives "smi". Missing or non-numeric parameters throw NumberFormatException,
        // and out-of-range positions throw StringIndexOutOfBoundsException.
        if (aTransform.equalsIgnoreCase("Substring")) {
            String lsStartPt = (String) aParams.get("Start Point");
            String lsEndPt = (String) aParams.get("End Point");
            aValue = aValue.substring(Integer.parseInt(lsStartPt),
                                      Integer.parseInt(lsEndPt));
        }
        else if (aTransform.equalsIgnoreCase("Endstring")) {
            String lsStartPt = (String) aParams.get("Start Point");
            // Endstring keeps everything from "Start Point" on: "jsmith" with 1 gives "smith".
            aValue = aValue.substring(Integer.parseInt(lsStartPt));
        }
        else if (aTransform.equalsIgnoreCase("None")){
            // "None" and any unrecognised transform name both leave the value unchanged.
            return aValue;
        }
        else if (aTransform.equalsIgnoreCase("Tokenize")) {
            String lsDelimiter = (String) aParams.get("Delimiters");
            String lsToknNo = (String) aParams.get("Token Number");
            String lsAddSpace = (String) aParams.get("Space Delimiter");
            // "Token Number" counts from 1. When "Space Delimiter" reads "true", a space is added
            // to the delimiter set.
            int tokenNumber = Integer.parseInt(lsToknNo);
            if(Boolean.valueOf(lsAddSpace).booleanValue())
                lsDelimiter = new StringBuffer().append(lsDelimiter).append(" ").toString();
            StringTokenizer moTokenizer = new StringTokenizer(aValue,
                lsDelimiter);
            //token number 0 means the first token
            if(tokenNumber == 0)
                tokenNumber=1;
            // Token 2 of "a,b,c" with delimiter "," is "b". Token 0 is treated as 1 and gives "a".
            // Asking for token 5 of those three tokens gives "".
            if (moTokenizer.countTokens() >= tokenNumber) {
                int liCnt = 1;
                while (moTokenizer.hasMoreTokens()) {
                    aValue = moTokenizer.nextToken();
                    if (liCnt == tokenNumber)
                        break;
                    liCnt++;
                }
            }
            else {
                aValue = "";
            }
        }
        // Transform names are matched ignoring case.
        return aValue;
    }

    private void updateRceStatus(String aRceKey, String aRceStatus)
    throws Exception {
        String psSql;
        // Reads the current rce_rowver because the tcRCE constructor takes it together with the
        // key, then saves only the status change. Without that constructor's row, save() would
        // have no existing record to update.
        psSql = new StringBuffer().append("select rce_key, rce_rowver ").append("from rce where rce_key=").append(aRceKey).toString();
        tcDataSet moRcDs = new tcDataSet();
        moRcDs.setQuery(getDataBase(), psSql);
        moRcDs.executeQuery();
        tcRCE moRceInst = new tcRCE(ioCreator, moRcDs.getString("rce_key"),
                                    moRcDs.getByteArray("rce_rowver"));
        moRceInst.setString("rce_status", aRceStatus);
        moRceInst.save();
    }

    private String getXellerateOrgObjectKey()
    throws Exception {
        // Looked up by upper-cased object name and kept in the field. A blank result is not kept,
        // so the query repeats on every call until the object exists.
        if((isXellerateOrgObjKey == null) || (isXellerateOrgObjKey.trim().equals(""))) {
            String lsQry = new StringBuffer().append("select obj_key from obj where ").append("upper(obj_name)='").append("XELLERATE ORGANIZATION").append("'").toString();
            tcDataSet moXlOrgDs = new tcDataSet();
            moXlOrgDs.setQuery(getDataBase(), lsQry);
            moXlOrgDs.executeQuery();
            isXellerateOrgObjKey = moXlOrgDs.getString("obj_key");
        }
        return isXellerateOrgObjKey;
    }

    private tcDataSet getDummyDataSet() throws Exception {
        // The "where 1=2" query returns no rows. The data set exists only for its dummy_field
        // column, which getSqlFormattedValue uses to render literals.
        if(ioDummyDs == null) {
            ioDummyDs = new tcDataSet();
            ioDummyDs.setQuery(getDataBase(), new StringBuffer().append("select que_description as dummy_field from que where 1=2").toString());
            ioDummyDs.executeQuery();
        }
        return ioDummyDs;
    }

    private static String toKey(String aKey) throws NumberFormatException {
        // Trims and reparses as long, so " 007 " becomes "7". Null, blank or non-numeric text, or
        // values beyond long range, throw NumberFormatException.
        String lsKey = aKey == null ? null : aKey.trim();
        return Long.toString(Long.parseLong(lsKey));
    }

    private String getSqlFormattedValue(String aStr) throws Exception {
        // The value is written into the shared dummy column and read back with getSqlText, so the
        // literal text comes from tcDataSet's own formatting. Successive calls overwrite the same
        // column.
        tcDataSet moTmpDs = getDummyDataSet();
        moTmpDs.setString("dummy_field", aStr);
        return moTmpDs.getSqlText("dummy_field");
    }

    /**
     * Builds the data holder used for deletion detection of the given object
     */
    public tcReconDelAcctDataHolder startDeletionDetection(String aObjKey, String aObjName)
    throws Exception {
        String psSql;
        // Builds the per-object snapshot for deletion detection. Trusted sources keep their active
        // rules and top-level fields for user matching. The organization object keeps the same
        // data for organization matching. Any other object keeps, per process definition, its key
        // fields and all live form rows with their key columns.
        aObjKey = toKey(aObjKey);
        // Trusted sources have no form rows to snapshot. Accounts are later resolved by running
        // the owner rules against each reported map.
        if(tcMTSUtil.isTrustedSource(getDataBase(), aObjKey)) {
            tcReconDelAcctDataHolder moTempData = new tcReconDelAcctDataHolder(aObjKey, aObjName, true);
            tcDataSet moRrlDs = new tcDataSet();
            psSql = new StringBuffer().append("select rrl.rrl_key, rrl.rrl_name, rrl.rrl_operator from rrl ").append("rrl where rrl.rrl_active='1' and rrl.obj_key=").append(aObjKey).toString();
            moRrlDs.setQuery(getDataBase(), psSql);
            moRrlDs.executeQuery();
            moTempData.addOwnerMatchingRules(moRrlDs);
            tcDataSet moOrfDs = new tcDataSet();
            psSql = new StringBuffer().append("select orf_key, orf_fieldname from orf where orf_parent_orf_key ").append("is null and obj_key=").append(aObjKey).toString();
            moOrfDs.setQuery(getDataBase(), psSql);
            moOrfDs.executeQuery();
            // Without top-level fields the reported maps could not be turned into event data, so
            // holder construction fails.
            if(moOrfDs.isEmpty()) {
                throw new Exception("No Reconciliation Fields defined");
            }
            moTempData.addReconciliationFields(moOrfDs);
            return moTempData;
        }
        // The organization object's holder is named with the fixed name the holder's constructor
        // tests for organization mode.
        if(aObjKey.equals(getXellerateOrgObjectKey())) {
            tcReconDelAcctDataHolder moTempData = new tcReconDelAcctDataHolder(aObjKey, "Xellerate Organization", false);
            tcDataSet moRrlDs = new tcDataSet();
            psSql = new StringBuffer().append("select rrl.rrl_key, rrl.rrl_name, rrl.rrl_operator from rrl ").append("rrl where rrl.rrl_active='1' and rrl.obj_key=").append(aObjKey).toString();
            moRrlDs.setQuery(getDataBase(), psSql);
            moRrlDs.executeQuery();
            moTempData.addOwnerMatchingRules(moRrlDs);
            tcDataSet moOrfDs = new tcDataSet();
            psSql = new StringBuffer().append("select orf_key, orf_fieldname from orf where orf_parent_orf_key ").append("is null and obj_key=").append(aObjKey).toString();
            moOrfDs.setQuery(getDataBase(), psSql);
            moOrfDs.executeQuery();
            if(moOrfDs.isEmpty()) {
                throw new Exception("No Reconciliation Fields defined");
            }
            moTempData.addReconciliationFields(moOrfDs);
            return moTempData;
        }
        tcDataSet moObject = new tcDataSet();
        psSql = new StringBuffer().append("select obj.obj_name, obj.obj_order_for ").append("from obj obj where ").append("obj.obj_key=").append(aObjKey).toString();
        moObject.setQuery(getDataBase(), psSql);
        moObject.executeQuery();
        String lsObjOrdFor = moObject.getString("obj_order_for");
        String lsObjName = moObject.getString("obj_name");
        // Objects with obj_order_for "O" link instances through oio and all others through oiu,
        // the same choice the matching queries make.
        String lsConTable = "oiu";
        if(lsObjOrdFor.equals("O")) {
            lsConTable = "oio";
        }
        tcReconDelAcctDataHolder moTempData = new tcReconDelAcctDataHolder(aObjKey, lsObjName, false);
        tcDataSet moResourceObjDs = new tcDataSet();
        psSql = new StringBuffer().append("select tos.tos_key, tos.sdk_key, sdk.sdk_name ").append("from pkg pkg, tos tos, sdk sdk where ").append("sdk.sdk_key=tos.sdk_key and tos.pkg_key=pkg.pkg_key and ").append("tos.sdk_key is not null").append(" and pkg.obj_key=").append(aObjKey).toString();
        moResourceObjDs.setQuery(getDataBase(), psSql);
        moResourceObjDs.executeQuery();
        for (int i = 0; i < moResourceObjDs.getRowCount(); i++) {
            moResourceObjDs.goToRow(i);
            String lsTosKey = moResourceObjDs.getString("tos_key");
            String lsSdkKey = moResourceObjDs.getString("sdk_key");
            String lsSdkName = moResourceObjDs.getString("sdk_name");
            tcDataSet moPrfDataSet = new tcDataSet();
            psSql = new StringBuffer().append("select prf.orf_key, orf.orf_fieldname, prf.prf_columnname from ").append("prf prf, orf orf where ").append("prf.orf_key=orf.orf_key and ").append("orf.orf_parent_orf_key is null and ").append("prf.prf_iskey='1' and ").append("prf.tos_key=").append(lsTosKey).toString();
            moPrfDataSet.setQuery(getDataBase(), psSql);
            moPrfDataSet.executeQuery();
            int matchFound = 1;
            // Only process definitions with key fields are snapshotted. The others can never be
            // matched during evaluation.
            if (!moPrfDataSet.isEmpty()) {
                moTempData.addMatchingRules(lsTosKey, moPrfDataSet);
                StringBuffer moProcQry = new StringBuffer();
                // For a form T with key columns A and B the query selects T_key, A, B, orc_key and
                // the instance's tos_key over every instance whose status is not 'Revoked',
                // ordered by T_key.
                moProcQry.append(new StringBuffer().append("select udtable.").append(lsSdkName).append("_key, ").toString());
                for (int j = 0; j < moPrfDataSet.getRowCount(); j++) {
                    moPrfDataSet.goToRow(j);
                    String lsColName = moPrfDataSet.getString("prf_columnname");
                    moProcQry.append(new StringBuffer().append("udtable.").append(lsColName).append(", ").toString());
                }
                moProcQry.append("udtable.orc_key, orc.tos_key from ");
                moProcQry.append(new StringBuffer().append(lsConTable).append(" oitable, ost ost, ").toString());
                moProcQry.append(new StringBuffer().append(lsSdkName).append(" udtable, orc orc where ").toString());
                moProcQry.append("oitable.orc_key=udtable.orc_key and ");
                moProcQry.append("oitable.ost_key=ost.ost_key and ");
                moProcQry.append("oitable.orc_key=orc.orc_key and ");
                moProcQry.append("ost.ost_status!='Revoked' ");
                moProcQry.append("order by ");
                moProcQry.append(new StringBuffer().append("udtable.").append(lsSdkName).append("_key").toString());
                tcDataSet moDs = new tcDataSet();
                moDs.setQuery(getDataBase(), moProcQry.toString());
                moDs.executeQuery();
                // The rule set and the rows are stored under the process definition and the form
                // name. evaluateAccount later pairs each row's tos_key with the matching rule set.
                moTempData.addAccountData(lsTosKey, lsSdkName, moDs);
            }
        }
        return moTempData;
    }

    /**
     * Provides the account keys matched for the given reconciliation data
     *
     * @param aObjKey String
     * @param aMatches Map[]
     * @throws Exception Exception
     * @return Set
     */

    public Set provideDeletionDetectionData (String aObjKey, Map[] aMatches)
    throws Exception {
        // The holder comes from the cache or is built on first use. Each reported map is resolved
        // to one account key. A map matching nothing is skipped, while a map matching more than
        // one account aborts the whole call.
        tcReconDelAcctDataHolder moTempData = getRCDataHolder(aObjKey, null);
        Set ioRemainingAccounts = new HashSet();
        try {
            for(int i=0; i<aMatches.length; i++) {
                Long lAccountKey = moTempData.evaluateAccount(aMatches[i]);
                // -1 from evaluateAccount means more than one account matched the map.
                if(lAccountKey.longValue() == -1) {
                    throw new Exception("Multiple Matches Found");
                }
                else if(lAccountKey.longValue() == -2l) {
                    // -2 means no account matched. Such a map simply contributes no key.
                    continue;
                }
                // Keys are collected as Long values, the form in which getRemainingAccounts tests
                // its exception set.
                ioRemainingAccounts.add(lAccountKey);
            }
            return ioRemainingAccounts;
        }
        catch (tcDataSetException anEx) {
             // Data-set failures are logged and rethrown as a plain Exception carrying the
             // message, so callers see a single exception type.
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/provideDeletionDetectionData", anEx.getMessage()), anEx);               
            throw new Exception(new StringBuffer().append("DataSet Exception Occurred:")
            .append(anEx.getMessage()).toString());
        }
    }

    /**
     * provide the data holder corresponding to this object key
     */
    public tcReconDelAcctDataHolder getRCDataHolder(String aObjKey, String aObjName)
    throws Exception {
        // Holders are cached by object key in the "Reconciliation" region. The lookup uses aObjKey
        // as passed, before startDeletionDetection normalises it, so the same key in another
        // textual form builds a second holder.
        tcReconDelAcctDataHolder moTempData = (tcReconDelAcctDataHolder)CacheUtil.getCachedObject(
            aObjKey, "Reconciliation");
        if(moTempData != null) {
            return moTempData;
        }
        moTempData = startDeletionDetection(aObjKey, aObjName);
        CacheUtil.putObjectIntoCache(aObjKey, moTempData, "Reconciliation");
        return moTempData;
    }

    /**
     * used to get the list of accounts that were deleted
     */
    public tcDataSet getMissingAccounts(String aObjKey, Set aExceptions)
    throws Exception {
        // aExceptions must contain Long keys, as built by provideDeletionDetectionData. Accounts
        // in that set are left out of the returned data set.
        tcReconDelAcctDataHolder moTempData = getRCDataHolder(aObjKey, null);
        try {
            return moTempData.getRemainingAccounts(aExceptions);
        }catch(tcDataSetException anEx) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/getMissingAccounts", anEx.getMessage()), anEx);            
            throw new Exception(new StringBuffer().append("DataSet Exception Occurred:")
                                .append(anEx.getMessage()).toString());
        }
    }

    /**
     * Creates delete reconciliation events for the given accounts
     *
     * @param aAccounts Rowset
     * @throws Exception Exception
     * @return long[]
     */
    public long[] deleteDetectedAccounts(tcDataSet aAccounts)
    throws Exception {
        // Object key and name come from the current row before the loop. The data set must carry
        // obj_key and obj_name columns, as getRemainingAccounts produces.
        String lsObjKey = aAccounts.getString("obj_key");
        String lsObjName = aAccounts.getString("obj_name");
        if((lsObjKey == null) || (lsObjKey.trim().equals(""))) {
            throw new Exception("tcObjectNotFoundException");
        }
        // One new rce key per account row, in row order. The array is returned only when every row
        // succeeded.
        long laReturnVal[] = new long[aAccounts.getRowCount()];
        for (int i = 0; i < aAccounts.getRowCount(); i++) {
            aAccounts.goToRow(i);
            // A fresh delete event is created for each row. If a later row fails, the events
            // already saved stay in place, because nothing here undoes them.
            tcRCE moRceInst = new tcRCE(ioCreator, null, new byte[0]);
            moRceInst.setString("obj_key", lsObjKey);
            moRceInst.setString("rce_delete_event", "1");
            boolean isRceCreated = moRceInst.save();
            if (!isRceCreated) {
                 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/deleteDetectedAccounts", "Failed to create Reconciliation Event for object "));                
                throw new Exception(new StringBuffer()
                                    .append("Failed to create Reconciliation Event for object ")
                                    .append(lsObjName).toString());
            }
            // The key is read after save, since the event needs its own key before the match link
            // can be written.
            laReturnVal[i] = moRceInst.getLong("rce_key");
            String lsRceKey = moRceInst.getString("rce_key");

            // The link kind follows the holder mode that produced the rows: usr_key for trusted
            // sources, act_key for the organization object, orc_key for process instances.
            if (tcMTSUtil.isTrustedSource(getDataBase(), lsObjKey)) {
                String lsUsrKey = aAccounts.getString("usr_key");
                tcRCU moRcuInst = new tcRCU(ioCreator, lsRceKey, lsUsrKey, new byte[0]);
                boolean isRcuCreated = moRcuInst.save();
                if (!isRcuCreated) {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/deleteDetectedAccounts", "Failed to specify matched user for reconciliation event "));                    
                    throw new Exception(new StringBuffer().append("Failed to specify matched user for reconciliation event ").append(lsRceKey).toString());
                }

            }
            else if(lsObjKey.equals(getXellerateOrgObjectKey())) {
                String lsActKey = aAccounts.getString("act_key");
                tcRCA moRcaInst = new tcRCA(ioCreator, lsRceKey, lsActKey, new byte[0]);
                boolean isRcaCreated = moRcaInst.save();
                if(!isRcaCreated) {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/deleteDetectedAccounts", "Failed to specify matched Org for reconciliation event"));                    
                    throw new Exception(new StringBuffer().append("Failed to specify matched Org for reconciliation event ")
                                        .append(lsRceKey)
                                        .toString());
                }
            }
            else {
                String lsProcKey = aAccounts.getString("orc_key");
                tcRCP moRcpInst = new tcRCP(ioCreator, lsRceKey, lsProcKey, new byte[0]);
                boolean isRcpCreated = moRcpInst.save();
                if (!isRcpCreated) {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/deleteDetectedAccounts", "Failed to specify matched process for reconciliation event "));                    
                    throw new Exception(new StringBuffer().append("Failed to specify matched process for reconciliation event ")
                                        .append(lsRceKey)
                                        .toString());
                }
            }
        }
        return laReturnVal;
    }

    /**
     * Checks whether the received event can be ignored because the matched
     * user, organization or account already holds identical data
     *
     * @param aRceKey String
     * @param aObjKey String
     * @param aTransferMap Map
     * @throws Exception Exception
     * @return boolean
     */
    public boolean ignoreEvent(String aRceKey, String aObjKey, Map aTransferMap)
    throws Exception {
        // Returns true only when the event matches exactly one existing record and that record
        // already holds the same values for every field the event carries. The record kind depends
        // on the object: a user for trusted sources, an organization for the organization object,
        // otherwise a process instance, which also requires at least one user match.
        aObjKey = toKey(aObjKey);
        //get the map values
        Hashtable ioOrfList = getORFData(aObjKey, aTransferMap);
        if(tcMTSUtil.isTrustedSource(getDataBase(), aObjKey)) {
            //this is to check for trusted sources
            HashSet moUserList = getMatchedUserList(aRceKey,aObjKey, ioOrfList);
             // Zero or several matched users both mean the event cannot be skipped.
             if(moUserList.size() != 1 )
             {
                 return false;
             }
            // The set holds exactly one key at this point, so the loop just extracts it.
            String lsUserKey = null;
            Iterator iter = moUserList.iterator();
            while(iter.hasNext()) {
                lsUserKey = (String)iter.next();
            }
            return isUserIdentical(aObjKey, ioOrfList, lsUserKey);
        }
        else if(aObjKey.equals(getXellerateOrgObjectKey())) {
            //this is to check for org sources
            HashSet moOrgList = getMatchedOrgList(aObjKey, ioOrfList);
             if(moOrgList.size() != 1 )
            {
                return false;
            }
            String lsOrgKey = null;
            Iterator iter = moOrgList.iterator();
            while(iter.hasNext()) {
                lsOrgKey = (String)iter.next();
            }
            return isOrgIdentical(aObjKey, ioOrfList, lsOrgKey);
        }else {
            logger.debug("tcReconcilicationUtil/ignoreEvent process");
            // Exception reporting is disabled here because this is only a check, not an evaluation
            // of the event.
            HashSet moUsersMatched = getMatchedUserList(aRceKey,aObjKey,ioOrfList,false);
            logger.debug(new StringBuffer().append("tcReconcilicationUtil/ignoreEvent process moUsersMatched size =").append(moUsersMatched.size()).toString());
            boolean isIgnored = false;
            // Without any matching user the event is never ignored, whatever the process instances
            // hold.
            if(moUsersMatched.size() > 0 ) {
                //the event is ignored only if exactly one matched account holds identical data
                tcDataSet moProcessList = getMatchedProcessesList(aObjKey,ioOrfList);
                logger.debug(new StringBuffer().append("tcReconcilicationUtil/ignoreEvent process matched processes list size =").append(moProcessList == null ? 0 : moProcessList.getRowCount()).toString());
                // Null means no form had key fields, and more than one row means the match is
                // ambiguous. Either way the event is processed.
                if(moProcessList == null) {
                    isIgnored = false;
                }
                else if(moProcessList.getRowCount() != 1 ) {
                    isIgnored =  false;
                }
                else {
                    isIgnored = areAccountsIdentical(aObjKey,ioOrfList,moProcessList);
                }
            }
            logger.debug(new StringBuffer().append("tcReconcilicationUtil/ignoreEvent process isIgnored= ").append(isIgnored).toString());
            return isIgnored;
        }
    }

    /**
     * Checks whether the received child table data can be ignored because the
     * matched account already holds identical data
     *
     * @param aObjKey String
     * @param aTransferMap Map
     * @param aChildTableName String
     * @param aAttributes  Map[]
     * @throws Exception Exception
     * @return boolean
     */
    public boolean ignoreEventAttributeData(String aObjKey, Map aTransferMap,String aChildTableName, Map[] aAttributes)
    throws Exception {
        // Child-table variant of ignoreEvent, valid only for process objects. Trusted sources and
        // the organization object throw, because they have no child tables. It returns true only
        // when exactly one instance matches and its child rows equal the supplied rows.
        aObjKey = toKey(aObjKey);
        //get the map values
        Hashtable ioOrfList = getORFData(aObjKey, aTransferMap);
        if(tcMTSUtil.isTrustedSource(getDataBase(), aObjKey)) {
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/ignoreEventAttributeData", "Wrong method called"));            
            throw new Exception("Wrong method called");
        }
        else if(aObjKey.equals(getXellerateOrgObjectKey())) {
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/ignoreEventAttributeData", "Wrong method called"));            
            throw new Exception("Wrong method called");
        }else {
            // The parent's top-level values (aTransferMap) locate the instance. aAttributes are
            // compared only against that single instance's child rows.
            tcDataSet moProcessList = getMatchedProcessesList(aObjKey,ioOrfList);
            if(moProcessList == null) {
                return false;
            }
            else if(moProcessList.getRowCount() != 1 ) {
                return false;
            }
            else {
                return areAccountsIdentical(aObjKey,aChildTableName,aAttributes,moProcessList);
            }
        }
    }

    /**
     * Converts a field-name map into the orf_key map the matchers expect. Only top-level fields of
     * the object are considered, names not in the map are left out, and unknown map entries are
     * ignored.
     */
    private Hashtable getORFData(String aObjKey, Map aTransferMap)
    throws Exception {
        String psSql;
        psSql = new StringBuffer().append("select orf_key, orf_fieldname from orf where ").append("orf_parent_orf_key is null and obj_key=").append(aObjKey).toString();
        tcDataSet moOrfDataSet = CacheUtil.getSetCachedQuery(getDataBase(), psSql, psSql, "Reconciliation");
        if(moOrfDataSet.isEmpty()) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/getORFData", "No Reconciliation Fields defined"));            
            throw new Exception("No Reconciliation Fields defined");
        }
        Hashtable ioORFDataList = new Hashtable();
        for(int i=0; i<moOrfDataSet.getRowCount(); i++) {
            moOrfDataSet.goToRow(i);
            String lsOrfKey = moOrfDataSet.getString("orf_key");
            String lsOrfName = moOrfDataSet.getString("orf_fieldname");
            // Fields whose value is null or absent never enter the result. The identical-checks
            // use containsKey to tell "sent" from "not sent".
            String lsValue = (String)aTransferMap.get(lsOrfName);
            if(lsValue != null)
                ioORFDataList.put(lsOrfKey, lsValue);
        }
        return ioORFDataList;
    }

    /**
     * Compares the single matched instance's form row with the event values. Only fields the event
     * carries are compared, and the first difference stops the loop and gives false. Dates, IT
     * resources and the status column are normalised before the comparison.
     */
    private boolean areAccountsIdentical(String aObjKey, Hashtable aORFData, tcDataSet aProcessesList)
    throws tcDataSetException, ParseException, tcDataAccessException {
        String lsSdkName = aProcessesList.getString("sdk_name");
        String lsUDKey   = aProcessesList.getString("ud_key");
        String lsOrcKey = aProcessesList.getString("orc_key");
        tcDataSet moUDDataSet = new tcDataSet();
        // The row is fetched by both orc_key and form key, using the columns produced by
        // getMatchedProcessesList.
        moUDDataSet.setQuery(getDataBase(),
                             new StringBuffer().append("select * from ").append(lsSdkName).append(" where orc_key=").append(lsOrcKey).append(" and ").append(lsSdkName).append("_key=").append(lsUDKey).toString());
        moUDDataSet.executeQuery();

        String lsTOSKey = aProcessesList.getString("tos_key");
        String psSql;
        // Multi-valued fields are excluded, since child tables are compared by the attribute-data
        // variant.
        psSql = new StringBuffer().append("select prf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname ").append("from prf prf, orf orf where ").append("prf.orf_key=orf.orf_key and ").append("orf.orf_parent_orf_key is null and ").append("orf.orf_fieldtype!='Multi-Valued' and ").append("prf.tos_key=").append(lsTOSKey).toString();
        tcDataSet moProDataSet = new tcDataSet();
        moProDataSet.setQuery(getDataBase(), psSql);
        moProDataSet.executeQuery();
        boolean isFound = true;
        for (int j = 0; j < moProDataSet.getRowCount(); j++) {
            // isFound is checked at the top of each pass, so the first mismatch stops the loop one
            // field later without further queries.
            if (!isFound)
                break;
            moProDataSet.goToRow(j);
            String lsOrfKey = moProDataSet.getString("orf_key");
            String lsOrfName = moProDataSet.getString("orf_fieldname");
            String lsOrfFldType =  moProDataSet.getString("orf_fieldtype");
            String lsColName = moProDataSet.getString("prf_columnname");
            String lsEventValue = (String)aORFData.get(lsOrfKey);
            String lsUDValue = "";
            int liDataType = 0;

            // The OIM_OBJECT_STATUS column is not read from the form. It is compared with the
            // instance's ost_status found through oiu.
            if ("OIM_OBJECT_STATUS".equalsIgnoreCase(lsColName)) {
                tcDataSet moTempOstDataSet = new tcDataSet();
                moTempOstDataSet.setQuery(getDataBase(),
                    new StringBuffer().append("select ost.ost_status from ost,oiu where oiu.orc_key=")
                        .append(lsOrcKey)
                        .append(" and ost.ost_key=oiu.ost_key")
                        .toString());
                moTempOstDataSet.executeQuery();
                moTempOstDataSet.goToRow(0);
                lsUDValue = moTempOstDataSet.getString("OST_STATUS");
                }
            else {
                lsUDValue = moUDDataSet.getString(lsColName);
                liDataType = moUDDataSet.getDataType(lsColName);
            }

            // Fields the event did not send are skipped, so a partial event can still count as
            // identical.
            if(aORFData.containsKey(lsOrfKey)) {
                // For data types 4 and 12 reported by getDataType, both sides are turned into
                // java.sql.Timestamp strings so the text forms line up.
                if(liDataType == 4 || liDataType == 12) {
                    if(lsEventValue != null && !lsEventValue.equals("")) {
                        Date ldDate = new SimpleDateFormat( tcRCD.getDateStorageFormat()
            	).parse(lsEventValue);
                        lsEventValue = new Timestamp(ldDate.getTime()).toString();
                    }
                    lsUDValue = moUDDataSet.getTimestamp(lsColName).toString();
                }

                if(lsOrfFldType.equalsIgnoreCase("IT Resource")) {
                    //the event carries the IT resource name, the form stores its key
                    PreparedStatementUtil moSvrStmt = new PreparedStatementUtil();
                    moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_name = ?");
                    moSvrStmt.setString(1, lsEventValue);
                    moSvrStmt.execute();
                    tcDataSet moTempSvrDataSet = moSvrStmt.getDataSet();

                    // A known server name is replaced by its svr_key. An unknown value is kept as
                    // sent, and is only logged when it turns out to be a key already.
                    if(moTempSvrDataSet.getRowCount() > 0)
                        lsEventValue = moTempSvrDataSet.getString("svr_key");
                    else
                    {
                        moSvrStmt = new PreparedStatementUtil();
                        moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_key = ?");
                        moSvrStmt.setString(1, lsEventValue);
                        moSvrStmt.execute();
                        moTempSvrDataSet = moSvrStmt.getDataSet();

                        if(moTempSvrDataSet.getRowCount() > 0) {
                             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/areAccountsIdentical", "Server key has been provided for the IT resource field. Please Provide the Server Name"));                            
                        }
                    }
                }

                //a missing event value only matches a missing stored value
                if(lsEventValue == null && lsUDValue != null) {
                    isFound = false;
                }
                // Comparison is exact and case-sensitive. For example, "Jdoe" against a stored
                // "jdoe" counts as different.
                if((lsEventValue != null) &&
                   !lsEventValue.equals(lsUDValue)) {
                    isFound = false;
                }
            }
        }
        return isFound;
    }

    /**
     * Checks whether the given child table rows are identical to the child table
     * data of the matched account
     *
     * @param aObjKey String
     * @param aChildTableName String
     * @param aAttributes Map[]
     * @param aProcessesList tcDataSet
     * @throws Exception Exception
     * @return boolean
     */
    private boolean areAccountsIdentical(String aObjKey,String aChildTableName,Map[] aAttributes
                                             ,tcDataSet aProcessesList) throws Exception
    {
        // Checks that the supplied child rows equal the instance's child rows as sets. The counts
        // must match, there must be at least one key field, each supplied row must match exactly
        // one stored row on its key fields, and every other supplied field of that row must equal
        // the stored value.
        String tp_key     = aProcessesList.getString("tos_key");
        String psSql;
        psSql = new StringBuffer().append("select prf.orf_key, orf.orf_fieldname, prf.sdk_key, ")
            .append("sdk.sdk_name from prf prf, orf orf, sdk sdk where ")
            .append("prf.orf_key=orf.orf_key and ")
            .append("prf.sdk_key=sdk.sdk_key and ")
            .append("orf.orf_fieldname=")
            .append(getSqlFormattedValue(aChildTableName))
            .append(" and ")
            .append("prf.tos_key=")
            .append(tp_key).toString();
        // The child table is located through the parent orf whose field name equals
        // aChildTableName within this process definition. A missing mapping throws.
        tcDataSet moChildTabMappingList = new tcDataSet();
        moChildTabMappingList.setQuery(getDataBase(),psSql);
        moChildTabMappingList.executeQuery();
        if(moChildTabMappingList.isEmpty()){
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationUtil/areAccountsIdentical", "Child Table mapping Not Found"));            
            throw new Exception("Child Table mapping Not Found");
        }
        // If several mappings share the name, only the first row is used.
        String laParentKey = moChildTabMappingList.getString("orf_key");
        String lsChildKey = moChildTabMappingList.getString("sdk_key");
        String lsChildName = moChildTabMappingList.getString("sdk_name");
        //fetch the child table rows of the account
        String lsSdkName = aProcessesList.getString("sdk_name");
        String lsUDKey   = aProcessesList.getString("ud_key");
        String lsOrcKey = aProcessesList.getString("orc_key");
        // Child rows are filtered by orc_key and by the parent form's key column holding the
        // matched ud_key.
        tcDataSet moUDDataSet = new tcDataSet();
        moUDDataSet.setQuery(getDataBase(),
                         new StringBuffer().append("select * from ")
                         .append(lsChildName)
                         .append(" where orc_key=")
                         .append(lsOrcKey)
                         .append(" and ")
                         .append(lsSdkName)
                         .append("_key=")
                         .append(lsUDKey)
                         .toString());
        moUDDataSet.executeQuery();
        //check if the number of rows in both the lists are identical or not
        if(moUDDataSet.getRowCount()!= aAttributes.length)
            return false;
        //fetch the field list
        Hashtable moFieldList = new Hashtable();
        HashSet   moKeyFields = new HashSet();
        //fetch all the fields of the child table
        psSql= new StringBuffer().append("select prf.orf_key, orf.orf_fieldname, ")
            .append("prf.prf_columnname, prf.prf_iskey from prf prf, orf orf where ")
            .append("prf.orf_key=orf.orf_key and ")
            .append("orf.orf_parent_orf_key=")
            .append(laParentKey)
            .append(" and orf.orf_fieldtype!='Multi-Valued' ")
            .append("and prf.tos_key=")
            .append(tp_key).toString();
        // Every non-multi-valued child field becomes a name-to-column entry, and fields flagged
        // prf_iskey also go into the key set.
        tcDataSet moFieldListDataSet = new tcDataSet();
        moFieldListDataSet.setQuery(getDataBase(),psSql);
        moFieldListDataSet.executeQuery();
        for(int i = 0; i< moFieldListDataSet.getRowCount(); i++){
            moFieldListDataSet.goToRow(i);
            String lsORFName = moFieldListDataSet.getString("orf_fieldname");
            String lsColmnName = moFieldListDataSet.getString("prf_columnname");
            String lsIsKey = moFieldListDataSet.getString("prf_iskey");
            moFieldList.put(lsORFName,lsColmnName);
            if(lsIsKey.equals("1"))
                moKeyFields.add(lsORFName);
        }
        //check to make sure that minimum one element is mapped in keyset
        if(moKeyFields.isEmpty()){
            //no keys found
            return false;
        }

        //for every row we need to match all the records
        for(int i = 0; i< aAttributes.length; i++){
            // Counts stored rows whose key fields all equal this supplied row. For example, two
            // stored rows with the same key values give 2, and the method returns false.
            int matchCount = 0;
            //check if atleast one record is matching with the given values
            for(int j = 0; j<moUDDataSet.getRowCount(); j++){
                moUDDataSet.goToRow(j);
                //now check for each and every key field
                boolean isRecordMatch = true;
                Iterator iter = moKeyFields.iterator();
                // A supplied row that lacks any key field makes the whole result false at once.
                while(iter.hasNext() && isRecordMatch==true){
                    String lsFieldName = (String)iter.next();
                    if(!aAttributes[i].containsKey(lsFieldName))
                        return false;
                    String lsNewValue = (String) aAttributes[i].get(lsFieldName);
                    String lsDBValue = moUDDataSet.getString((String) moFieldList.get(lsFieldName));
                    int liDataType =  moUDDataSet.getDataType((String) moFieldList.get(lsFieldName));
                    // Date-typed columns (types 4 and 12) are compared as Timestamp strings, as in
                    // the parent comparison.
                    if(liDataType == 4 || liDataType == 12) {
                        if(lsNewValue != null && !lsNewValue.equals("")) {
                            Date ldDate = new SimpleDateFormat( tcRCD.getDateStorageFormat()
            	).parse(lsNewValue);
                            lsNewValue = new Timestamp(ldDate.getTime()).toString();
                        }
                        lsDBValue = moUDDataSet.getTimestamp((String) moFieldList.get(lsFieldName)).toString();
                    }
                    if(!lsNewValue.equals(lsDBValue))
                        isRecordMatch = false;
                }
                // Once the keys match, every field the supplied row carries must equal its stored
                // column, so a single differing value ends the check with false.
                if(isRecordMatch){
                    //found a record
                    matchCount++;
                    //check all the data fields
                    Enumeration moEnum = moFieldList.keys();
                    while(moEnum.hasMoreElements()){
                        String lsFieldName = (String)moEnum.nextElement();
                        if(!aAttributes[i].containsKey(lsFieldName))
                            continue;
                        String lsNewValue = (String) aAttributes[i].get(lsFieldName);
                        String lsDBValue = moUDDataSet.getString((String) moFieldList.get(lsFieldName));
                        int liDataType =  moUDDataSet.getDataType((String) moFieldList.get(lsFieldName));
                        if(liDataType == 4 || liDataType == 12) {
                            if(lsNewValue != null && !lsNewValue.equals("")) {
                                Date ldDate = new SimpleDateFormat( tcRCD.getDateStorageFormat()
                    	).parse(lsNewValue);
                                lsNewValue = new Timestamp(ldDate.getTime()).toString();
                            }
                            lsDBValue = moUDDataSet.getTimestamp((String) moFieldList.get(lsFieldName)).toString();
                        }
                        if(!lsNewValue.equals(lsDBValue))
                            return false;
                    }
                }
            }
            //check if exactly one match was found, if not return false
            if(matchCount!=1){
                // Exactly one stored row must correspond to each supplied row.
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the matched user's usr row with the event values, over every field mapped in any
     * form of the object. Organization and manager names are translated to keys first, and the
     * user login is compared ignoring case. The first difference stops the loop.
     */
    private boolean isUserIdentical(String aObjKey, Hashtable aORFData, String aUserKey)
    throws tcDataSetException, ParseException, tcDataAccessException {
        String psSql;
        tcDataSet moUserDataSet = new tcDataSet();
        PreparedStatementUtil moStmt = new PreparedStatementUtil();
        psSql = new StringBuffer().append("select * from usr ")
            .append(" where usr_key=")
            .append(aUserKey)
            .toString();
        moUserDataSet.setQuery(getDataBase(), psSql);
        moUserDataSet.executeQuery();

        // Fields are taken from all process definitions of the object's packages, so a field
        // mapped in several forms is checked once per mapping.
        psSql = new StringBuffer().append("select orf.orf_key, orf.orf_fieldname, ")
            .append("orf.orf_fieldtype, prf.prf_columnname from orf orf, prf prf, tos tos, ")
            .append("pkg pkg, obj obj where orf.orf_key=prf.orf_key ")
            .append("and prf.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key ")
            .append("and obj.obj_key = pkg.obj_key and obj.obj_key = ")
            .append(aObjKey).toString();
        tcDataSet moProDataSet = new tcDataSet();
        moProDataSet.setQuery(getDataBase(), psSql);
        moProDataSet.executeQuery();
        boolean isFound = true;
        tcAttributeSource attrSource = new tcAttributeSource(getDataBase());
        for (int j = 0; j < moProDataSet.getRowCount(); j++) {
            if (!isFound)
                break;
            moProDataSet.goToRow(j);
            String lsOrfKey = moProDataSet.getString("orf_key");
            String lsOrfName = moProDataSet.getString("orf_fieldname");
            String lsOrfFldType =  moProDataSet.getString("orf_fieldtype");
            String lsColName = moProDataSet.getString("prf_columnname");
            String lsEventValue = (String)aORFData.get(lsOrfKey);
            // Mapped column names go through the attribute source with owner type "User Profile
            // Data" to obtain the usr column.
            String lsAttrColName = attrSource.getAttrColumnName("User Profile Data", lsColName);
            String lsUserValue = moUserDataSet.getString(lsAttrColName);
            int liDataType = moUserDataSet.getDataType(lsAttrColName);
            if(aORFData.containsKey(lsOrfKey)) {
                if(liDataType == 4 || liDataType == 12) {
                    if(lsEventValue != null && !lsEventValue.equals("")) {
                        Date ldDate = new SimpleDateFormat( tcRCD.getDateStorageFormat()
            	).parse(lsEventValue);
                        lsEventValue = new Timestamp(ldDate.getTime()).toString();
                    }
                    lsUserValue = moUserDataSet.getTimestamp(lsAttrColName).toString();
                }
                 // An organization name in the event is compared through its act_key. If no
                 // organization has that name, the name itself is compared, which then differs
                 // from the stored key.
                 if(lsColName.equals("Organization Name")) {
                     psSql ="select act_key from act where act_name=? ";
                     moStmt.setStatement(getDataBase(), psSql);
                     moStmt.setString(1, lsEventValue);
                     moStmt.execute(1);
                     tcDataSet moOrgDs = moStmt.getDataSet();
                     if(moOrgDs.getRowCount() > 0)
                         lsEventValue = moOrgDs.getString("act_key");
                 }
                 // A manager login is likewise turned into the manager's usr_key before the
                 // comparison.
                 if(lsColName.equals("Manager Login")) {
                     psSql ="select usr_key from usr where usr_login=? ";
                     moStmt.setStatement(getDataBase(), psSql);
                     moStmt.setString(1, lsEventValue);
                     moStmt.execute(1);
                     tcDataSet moUsrDs = moStmt.getDataSet();
                     if(moUsrDs.getRowCount() > 0)
                         lsEventValue = moUsrDs.getString("usr_key");
                 }

                 if(lsOrfFldType.equalsIgnoreCase("IT Resource")) {
                     //the event carries the IT resource name, the user record stores its key
                     PreparedStatementUtil moSvrStmt = new PreparedStatementUtil();
                     moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_name = ?");
                     moSvrStmt.setString(1, lsEventValue);
                     moSvrStmt.execute();
                     tcDataSet moTempSvrDataSet = moSvrStmt.getDataSet();

                     if(moTempSvrDataSet.getRowCount() > 0)
                         lsEventValue = moTempSvrDataSet.getString("svr_key");
                     else
                     {
                         moSvrStmt = new PreparedStatementUtil();
                         moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_key = ?");
                         moSvrStmt.setString(1, lsEventValue);
                         moSvrStmt.execute();
                         moTempSvrDataSet = moSvrStmt.getDataSet();

                         if(moTempSvrDataSet.getRowCount() > 0) {
                              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/isUserIdentical", "Server key has been provided for the IT resource field. Please Provide the Server Name"));                            
                         }
                     }
                 }

                 //a missing event value only matches a missing stored value
                if(lsEventValue == null && lsUserValue != null) {
                    isFound = false;
                }
                //the user login is compared case insensitively
                if(lsEventValue != null) {
                    // All fields except User Login are compared exactly. User Login ignores case,
                    // so "JDOE" and "jdoe" count as equal.
                    if(!lsColName.equals("User Login")) {
                        if(!lsEventValue.equals(lsUserValue)) {
                            isFound = false;
                        }
                    }
                    else{
                        if(!lsEventValue.equalsIgnoreCase(lsUserValue)) {
                            isFound = false;
                        }
                    }
                }
            }
        }
        return isFound;
    }

    /**
     * Compares the matched organization's act row with the event values, over the fields mapped in
     * the package whose upper-cased name is the organization object's name. Only sent fields are
     * compared, with the same date and IT Resource handling as the other checks.
     */
    private boolean isOrgIdentical(String aObjKey, Hashtable aORFData, String aOrgKey)
    throws tcDataSetException, ParseException, tcDataAccessException {
        String psSql;
        tcDataSet moOrgDataSet = new tcDataSet();
        psSql = new StringBuffer().append("select * from act ")
            .append(" where act_key=")
            .append(aOrgKey)
            .toString();
        moOrgDataSet.setQuery(getDataBase(), psSql);
        moOrgDataSet.executeQuery();

        psSql = new StringBuffer().append("select orf.orf_key, orf.orf_fieldname, ")
            .append("orf.orf_fieldtype, prf.prf_columnname from orf orf, prf prf, tos tos, ")
            .append("pkg pkg where orf.orf_key=prf.orf_key ")
            .append("and prf.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key ")
            .append("and upper(pkg.pkg_name)='XELLERATE ORGANIZATION'").toString();
        tcDataSet moProDataSet = new tcDataSet();
        moProDataSet.setQuery(getDataBase(), psSql);
        moProDataSet.executeQuery();
        boolean isFound = true;
        tcAttributeSource attrSource = new tcAttributeSource(getDataBase());
        for (int j = 0; j < moProDataSet.getRowCount(); j++) {
            if (!isFound)
                break;
            moProDataSet.goToRow(j);
            String lsOrfKey = moProDataSet.getString("orf_key");
            String lsOrfName = moProDataSet.getString("orf_fieldname");
            String lsOrfFldType =  moProDataSet.getString("orf_fieldtype");
            String lsColName = moProDataSet.getString("prf_columnname");
            String lsEventValue = (String)aORFData.get(lsOrfKey);
            // Mapped column names are translated to act columns through the attribute source
            // before reading the row.
            lsColName = attrSource.getColumnName(lsColName);
            String lsOrgValue = moOrgDataSet.getString(lsColName);
            int liDataType = moOrgDataSet.getDataType(lsColName);
            if(aORFData.containsKey(lsOrfKey)) {
                if(liDataType == 4 || liDataType == 12) {
                    if(lsEventValue != null && !lsEventValue.equals("")) {
                        Date ldDate = new SimpleDateFormat( tcRCD.getDateStorageFormat()
            	).parse(lsEventValue);
                        lsEventValue = new Timestamp(ldDate.getTime()).toString();
                    }
                    lsOrgValue = moOrgDataSet.getTimestamp(lsColName).toString();
                }
                if(lsOrfFldType.equalsIgnoreCase("IT Resource")) {
                    //the event carries the IT resource name, the organization record stores its key
                    PreparedStatementUtil moSvrStmt = new PreparedStatementUtil();
                    moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_name = ?");
                    moSvrStmt.setString(1, lsEventValue);
                    moSvrStmt.execute();
                    tcDataSet moTempSvrDataSet = moSvrStmt.getDataSet();

                    if(moTempSvrDataSet.getRowCount() > 0)
                        lsEventValue =  moTempSvrDataSet.getString("svr_key");
                    else
                    {
                        moSvrStmt = new PreparedStatementUtil();
                        moSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_key = ?");
                        moSvrStmt.setString(1, lsEventValue);
                        moSvrStmt.execute();
                        moTempSvrDataSet = moSvrStmt.getDataSet();

                        if(moTempSvrDataSet.getRowCount() > 0) {
                             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReconciliationOperationsBean/processReconDataField", "Server key has been provided for the IT resource field. Please Provide the Server Name"));                            
                        }
                    }
                }

                //a missing event value only matches a missing stored value
                if(lsEventValue == null && lsOrgValue != null) {
                    isFound = false;
                }
                if((lsEventValue != null)&&
                   !lsEventValue.equals(lsOrgValue)) {
                    isFound = false;
                }
            }
        }
        return isFound;
    }

    /**
     * This method is used to print the contents of the map
     *
     * @param aTransferMap Map
     */
    private void printMapContents(Map aTransferMap){
        // Logs every key and value at debug level. Keys and values must be Strings, or the casts
        // throw ClassCastException.
        String methodName = "tcReconciliationUtil:printMapContents";
        Set ioKeySet = aTransferMap.keySet();
        for(Iterator iter = ioKeySet.iterator(); iter.hasNext();){

            String lsfldName= (String)iter.next();
            String lsValue = (String)aTransferMap.get(lsfldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msKey", lsfldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msValue", lsValue));
        }
    }

    /**
     * This method checks if there are any pending events before the specified event
     *
     * @param aCurrentEventKey String key of the event whose posterior events are to be checked
     * @param aObjKey String Object key of the object for which event is received
     * @return boolean true/false Boolean true/false whether there are any pre events in pending status.
     */
    public boolean hasPendingEvents(String aCurrentEventKey, String aObjKey) {
        // Returns true when the object has obj_recon_sequence "1" and at least one earlier event
        // of the same object is still in 'Event Received' or 'Data Received' and carries no
        // identifying value that the current event lacks. Identifying values are User Login for
        // the user object, Organization Name for the organization object, and key fields
        // otherwise. Every failure leads to false.
        int count = 0;
        String lsCondVal = "";
        String lsDBName = "";
        PreparedStatementUtil moStmt = new PreparedStatementUtil();
        try {
        // If the product name cannot be read it stays "", and the non-Oracle query forms below are
        // chosen.
        lsDBName = getDataBase().getDatabaseProductName();
        } catch (Exception anEx) {
                logger.error( LoggerMessages.getMessage( "hasPendingEvents",
                                                                            "Error while getting database product name" ), anEx );                
        }
        String lsObjName = "";
        String lsObjSeqColumn = "";
        try {
                // A non-numeric object key means no sequencing check, so false is returned.
                aObjKey = toKey(aObjKey);
        } catch ( NumberFormatException anEx ) {
                return false;
        }


        String lsSql1 = new StringBuffer().append(
                "select obj.obj_key, obj.obj_name, obj.obj_recon_sequence")
                        .append(" from obj obj")
                        .append(" where ")
                        .append(" obj.obj_key=")
                        .append(aObjKey).toString();

        try {
                // The object row is cached by its SQL text. The stored obj_key replaces the
                // argument so the bound parameter matches the table value.
                tcDataSet moObjectDataSet = CacheUtil.getSetCachedQuery(
                        getDataBase(), lsSql1, lsSql1, "Reconciliation" );
                if ( moObjectDataSet.getRowCount() <= 0 ) {
                        return false;
                } else {
                        moObjectDataSet.goToRow( 0 );
                        lsObjName = moObjectDataSet.getString( "obj_name" );
                        aObjKey = moObjectDataSet.getString( "obj_key" );
                        lsObjSeqColumn = moObjectDataSet.getString( "obj_recon_sequence" );
                }
        } catch ( tcDataSetException anEx ) {
                logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                anEx );                
        }

        // Sequencing is opt-in per object. Any value other than "1", including "" after a lookup
        // failure, returns false.
        if( !"1".equalsIgnoreCase(lsObjSeqColumn)) {
                //obj_recon_sequence is not set for this object
                return false;
        } else {

                // Verifies that the identifying field is actually mapped for the object. Without a
                // User Login or Organization Name mapping, no earlier event could be compared.
                String lsCondition = "select orf.orf_key, orf.orf_fieldname, prf.prf_columnname from orf orf, prf prf, obj obj "
                    + " where orf.orf_key=prf.orf_key and orf.obj_key=obj.obj_key "
                    + " and obj.obj_name=? and prf.prf_columnname=?";

                // prepare query to check whether user login or org name has been defined in the event attribute mapping
                if ( "Xellerate User".equals( lsObjName ) ) {
                        // For the user object, an earlier event counts when each of its User Login
                        // values also appears in the current event. For example, earlier "jdoe"
                        // and current "jdoe" count, so the result is true, while earlier "asmith"
                        // against current "jdoe" does not. An earlier event with no login value
                        // also counts.
                        moStmt.setStatement( getDataBase(), lsCondition );
                        moStmt.setString( 1, "Xellerate User" );
                        moStmt.setString( 2, "User Login" );
                        try {
                                moStmt.execute();
                                if ( moStmt.getDataSet().getRowCount() == 0 ) {
                                        return false;
                                }
                        } catch ( tcDataSetException anEx ) {
                                logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                                anEx );                                
                        } catch ( tcDataAccessException anEx ) {
                                logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                                anEx );                                
                        }
                        if ( lsDBName.equals( "Oracle" )) {
                        //Query for Oracle
                        String lsOracleSql = "select count (distinct prev.rce_key) as count "
                                + " from rce prev, rce cur "
                                + " where  prev.rce_key < cur.rce_key "
                                + " and prev.obj_key = cur.obj_key "
                                + " and cur.rce_key=? "
                                + " and cur.obj_key=? "
                                + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                + " and not exists "
                                + " (select * "
                                + " from rcd outer, orf, prf, pkg, tos "
                                + " where "
                                + " outer.orf_key = orf.orf_key and "
                                + " outer.rce_key = prev.rce_key "
                                + " and prf.PRF_columnname = 'User Login' and "
                                + " prf.tos_key = tos.tos_key and "
                                + " orf.orf_key = prf.orf_key and "
                                + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                + " not exists "
                                + " (select * "
                                + " from rcd inner, pkg pkg1, tos tos1 "
                                + " where "
                                + " inner.orf_key = outer.orf_key and "
                                + " inner.rcd_value = outer.rcd_value and "
                                + " inner.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                + " pkg1.obj_key=cur.obj_key"
                                + " )" + ") ";

                        lsSql1 = lsOracleSql;
                        } else {

                        //Query for SQLServer
                        String lsSqlServerQuery = "select count (distinct prev.rce_key) as count "
                                + " from rce prev , rce cur "
                                + " where  prev.rce_key < cur.rce_key "
                                + " and prev.obj_key = cur.obj_key "
                                + " and cur.rce_key=? "
                                + " and cur.obj_key=? "
                                + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                + " and not exists "
                                + " (select * "
                                + " from rcd outerrcd with (nolock), orf with (nolock), prf with (nolock), pkg with (nolock), tos with (nolock) "
                                + " where "
                                + " outerrcd.orf_key = orf.orf_key and "
                                + " outerrcd.rce_key = prev.rce_key "
                                + " and prf.PRF_columnname = 'User Login' and "
                                + " prf.tos_key = tos.tos_key and "
                                + " orf.orf_key = prf.orf_key and "
                                + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                + " not exists "
                                + " (select * "
                                + " from rcd innerrcd with (nolock), pkg pkg1 with (nolock), tos tos1 with (nolock) "
                                + " where "
                                + " innerrcd.orf_key = outerrcd.orf_key and "
                                + " innerrcd.rcd_value = outerrcd.rcd_value and "
                                + " innerrcd.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                + " pkg1.obj_key=cur.obj_key"
                                + " )" + ") ";

                        lsSql1 = lsSqlServerQuery;

                        }
                } else if ( "Xellerate Organization".equals( lsObjName ) ) {
                        // Same pattern for the organization object, keyed on Organization Name
                        // values.
                        moStmt.setStatement( getDataBase(), lsCondition );
                        moStmt.setString( 1, "Xellerate Organization" );
                        moStmt.setString( 2, "Organization Name" );
                        try {
                                moStmt.execute();
                                if ( moStmt.getDataSet().getRowCount() == 0 ) {
                                        return false;
                                }
                        } catch ( tcDataSetException anEx ) {
                                logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                                anEx );                                
                        } catch ( tcDataAccessException anEx ) {
                                logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                                anEx );                                
                        }
                        if ( lsDBName.equals( "Oracle" )) {
                        //Query for Oracle
                        String lsOracleSql = "select count (distinct prev.rce_key) as count "
                                + " from rce prev, rce cur "
                                + " where  prev.rce_key < cur.rce_key "
                                + " and prev.obj_key = cur.obj_key "
                                + " and cur.rce_key=? "
                                + " and cur.obj_key=? "
                                + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                + " and not exists "
                                + " (select * "
                                + " from rcd outer, orf, prf, pkg, tos "
                                + " where "
                                + " outer.orf_key = orf.orf_key and "
                                + " outer.rce_key = prev.rce_key "
                                + " and prf.PRF_columnname = 'Organization Name' and "
                                + " prf.tos_key = tos.tos_key and "
                                + " orf.orf_key = prf.orf_key and "
                                + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                + " not exists "
                                + " (select * "
                                + " from rcd inner, pkg pkg1, tos tos1 "
                                + " where "
                                + " inner.orf_key = outer.orf_key and "
                                + " inner.rcd_value = outer.rcd_value and "
                                + " inner.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                + " pkg1.obj_key=cur.obj_key"
                                + " )" + ") ";

                        lsSql1 = lsOracleSql;
                        } else {

                        //Query for SQLServer
                        String lsSqlServerQuery = "select count (distinct prev.rce_key) as count "
                                + " from rce prev , rce cur "
                                + " where  prev.rce_key < cur.rce_key "
                                + " and prev.obj_key = cur.obj_key "
                                + " and cur.rce_key=? "
                                + " and cur.obj_key=? "
                                + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                + " and not exists "
                                + " (select * "
                                + " from rcd outerrcd with (nolock), orf with (nolock), prf with (nolock), pkg with (nolock), tos with (nolock) "
                                + " where "
                                + " outerrcd.orf_key = orf.orf_key and "
                                + " outerrcd.rce_key = prev.rce_key "
                                + " and prf.PRF_columnname = 'Organization Name' and "
                                + " prf.tos_key = tos.tos_key and "
                                + " orf.orf_key = prf.orf_key and "
                                + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                + " not exists "
                                + " (select * "
                                + " from rcd innerrcd with (nolock), pkg pkg1 with (nolock), tos tos1 with (nolock) "
                                + " where "
                                + " innerrcd.orf_key = outerrcd.orf_key and "
                                + " innerrcd.rcd_value = outerrcd.rcd_value and "
                                + " innerrcd.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                + " pkg1.obj_key=cur.obj_key"
                                + " )" + ") ";

                        lsSql1 = lsSqlServerQuery;

                        }
                } else {
                        // For other objects, every key-field value of the earlier event must also
                        // appear in the current event for it to count as pending ahead of it.
                        if ( lsDBName.equals( "Oracle" )) {
                        //Query for Oracle
                        String lsOracleSql = "select count (distinct prev.rce_key) as count "
                                + " from rce prev, rce cur "
                                + " where  prev.rce_key < cur.rce_key "
                                + " and prev.obj_key = cur.obj_key "
                                + " and cur.rce_key=? "
                                + " and cur.obj_key=? "
                                + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                + " and not exists "
                                + " (select * "
                                + " from rcd outer, orf, prf, pkg, tos "
                                + " where "
                                + " outer.orf_key = orf.orf_key and "
                                + " outer.rce_key = prev.rce_key "
                                + " and prf.PRF_iskey = '1' and "
                                + " prf.tos_key = tos.tos_key and "
                                + " orf.orf_key = prf.orf_key and "
                                + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                + " not exists "
                                + " (select * "
                                + " from rcd inner, pkg pkg1, tos tos1 "
                                + " where "
                                + " inner.orf_key = outer.orf_key and "
                                + " inner.rcd_value = outer.rcd_value and "
                                + " inner.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                + " pkg1.obj_key=cur.obj_key"
                                + " )" + ") ";

                        lsSql1 = lsOracleSql;

                        } else {
                                //query for sqlserver

                                String lsSqlServerQuery = "select count (distinct prev.rce_key) as count "
                                        + " from rce prev, rce cur "
                                        + " where  prev.rce_key < cur.rce_key "
                                        + " and prev.obj_key = cur.obj_key "
                                        + " and cur.rce_key=? "
                                        + " and cur.obj_key=? "
                                        + " and prev.rce_status IN ('Event Received', 'Data Received') "
                                        + " and not exists "
                                        + " (select * "
                                        + " from rcd outerrcd with (nolock), orf with (nolock), prf with (nolock), pkg with (nolock), tos with (nolock) "
                                        + " where "
                                        + " outerrcd.orf_key = orf.orf_key and "
                                        + " outerrcd.rce_key = prev.rce_key "
                                        + " and prf.PRF_iskey = '1' and "
                                        + " prf.tos_key = tos.tos_key and "
                                        + " orf.orf_key = prf.orf_key and "
                                        + " pkg.pkg_key=tos.pkg_key and pkg.obj_key=prev.obj_key and "
                                        + " not exists "
                                        + " (select * "
                                        + " from rcd innerrcd with (nolock), pkg pkg1 with (nolock), tos tos1 with (nolock) "
                                        + " where "
                                        + " innerrcd.orf_key = outerrcd.orf_key and "
                                        + " innerrcd.rcd_value = outerrcd.rcd_value and "
                                        + " innerrcd.rce_key = cur.rce_key and pkg1.pkg_key=tos1.pkg_key and"
                                        + " pkg1.obj_key=cur.obj_key" + " )" + ") ";

                                lsSql1 = lsSqlServerQuery;

                        }
                }

                // Both parameters are bound as strings, the event key as given by the caller and
                // the object key as read from obj.
                moStmt.setStatement( getDataBase(), lsSql1 );
                moStmt.setString( 1, aCurrentEventKey );
                moStmt.setString( 2, aObjKey );
                tcDataSet moDataSet = null;
                try {
                        moStmt.execute();                        
                        moDataSet = moStmt.getDataSet();
                        // A failure to execute or read the count is logged and leaves count at 0,
                        // which returns false.
                        moDataSet.goToRow( 0 );
                        String ls1 = moDataSet.getString( "count" );
                        count = Integer.parseInt( ls1 );
                } catch ( tcDataSetException anEx ) {
                        logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                        anEx );                        
                } catch ( tcDataAccessException anEx ) {
                        logger.error( LoggerMessages.getMessage( "hasPendingEvents", "" ),
                                        anEx );                        
                }
                if ( count > 0 ) {
                        return true;
                }
        }
        return false;
    }

    /**
     * Caches the matching rules and account data used for deletion detection
     */
    protected class tcReconDelAcctDataHolder {
        /**
         * ioSdkData maps form name to the form's snapshot rows, ioTosPrf maps process definition
         * key to its key-field rows, and ioTosSdk maps process definition key to form name.
         * ioRrlDs and ioOrfDs are set only in user and organization modes.
         */
        Hashtable ioSdkData = null;
        Hashtable ioTosPrf = null;
        Hashtable ioTosSdk = null;
        tcDataSet ioRrlDs = null;
        tcDataSet ioOrfDs = null;
        String isObjKey=null, isObjName=null;
        /**
         * Fixed at construction. It decides whether accounts are resolved by owner rules (user and
         * organization modes) or by comparing form rows (normal mode).
         */
        private int inMode = -1;
        private static final int XELLERATE_USER_MODE = 1;
        private static final int XELLERATE_ORG_MODE =  2;
        private static final int NORMAL_MODE =  3;
        boolean trustedSource=false;

        public tcReconDelAcctDataHolder(String aObjKey, String aObjName, boolean aTrustedSource) {
            ioSdkData = new Hashtable();
            ioTosPrf = new Hashtable();
            ioTosSdk = new Hashtable();
            isObjKey = aObjKey;
            isObjName = aObjName;
            trustedSource=aTrustedSource;
            // A trusted source always selects user mode. Otherwise the object name decides, so
            // aObjName must not be null for a non-trusted object.
            if(trustedSource)
                inMode = XELLERATE_USER_MODE;
            else if(isObjName.equals("Xellerate Organization"))
                inMode = XELLERATE_ORG_MODE;
            else
                inMode = NORMAL_MODE;
        }

        /**
         * Stores the key-field rows of one process definition. evaluateAccount looks them up by
         * each snapshot row's tos_key.
         */
        public void addMatchingRules(String aTosKey, tcDataSet aDataSet) {
            ioTosPrf.put(aTosKey, aDataSet);
        }

        public void addOwnerMatchingRules(tcDataSet aDataSet) {
            ioRrlDs = aDataSet;
        }

        public void addReconciliationFields(tcDataSet aDataSet) {
            ioOrfDs = aDataSet;
        }

        /**
         * When the form name is already stored, the stored rows stay in ioSdkData and the new data
         * set is not kept. The new set is only passed to addMissingColumns with the stored one as
         * argument.
         */
        public void addAccountData(String aTosKey, String aSdkName, tcDataSet aDataSet)
        throws tcDataSetException {
            ioTosSdk.put(aTosKey, aSdkName);
            if(ioSdkData.containsKey(aSdkName)) {
                aDataSet.addMissingColumns((tcDataSet)ioSdkData.get(aSdkName));
            }
            else {
                ioSdkData.put(aSdkName, aDataSet);
            }
        }

        public String[] getTosKeys() {
            return (String[])ioTosPrf.keySet().toArray(new String[0]);
        }

        /**
         * Returns the matched account key as a Long, -1 for more than one match, or -2 for none.
         * In user and organization modes the owner rules decide. In normal mode every snapshot row
         * is compared field by field with the map.
         */
        public Long evaluateAccount(Map aMatch)
        throws Exception {
            // -2 is the starting value, so a holder without snapshot rows reports "no match".
            Long lResultVal = new Long(-2);
            if(inMode == XELLERATE_USER_MODE) {
                //fetch the no of matches found
                Hashtable moEventData = getORFData(aMatch);
                // The reported map is first converted to orf keys, using the field list captured
                // when the holder was built.
                HashSet moTempSet = getMatchedUserList(isObjKey, moEventData, ioRrlDs);

                int liCount = moTempSet.size();
                if(liCount == 1) {
                    lResultVal = new Long(((moTempSet.iterator().next()).toString()));
                }
                else if(liCount > 1)
                    lResultVal = new Long(-1);
                else
                    lResultVal = new Long(-2);
                return lResultVal;
            }
            else if(inMode == XELLERATE_ORG_MODE) {
                Hashtable moEventData = getORFData(aMatch);
                HashSet moTempSet = getMatchedOrgList(isObjKey, moEventData, ioRrlDs);
                int liCount = moTempSet.size();
                if(liCount == 1)
                    lResultVal = new Long(((moTempSet.iterator().next()).toString()));
                else if(liCount > 1)
                    lResultVal = new Long(-1);
                else
                    lResultVal = new Long(-2);
                return lResultVal;
            }
            //iterate over the account data of every form
            Enumeration sdkData = ioSdkData.keys();
            // Counts matches over every form. After the second match the result stays -1, while a
            // single match keeps that row's orc_key.
            int liMatchCount = 0;
            while(sdkData.hasMoreElements()) {
                String sdkName = (String)sdkData.nextElement();
                tcDataSet moTempDs = (tcDataSet)ioSdkData.get(sdkName);

                //loop through all the row in this tcdataset and get the count of all the matches
                for(int j=0; j<moTempDs.getRowCount(); j++) {
                    boolean isFound = true;
                    moTempDs.goToRow(j);
                    // Each row is checked against the key fields of its own process definition, so
                    // forms with different key columns are handled in one pass.
                    String lsTosKey = moTempDs.getString("tos_key");
                    tcDataSet moRuleSet = (tcDataSet)ioTosPrf.get(lsTosKey);
                    //now start evaluating with each and every fields from the moRuleSet then comparing them
                    for(int k=0; k<moRuleSet.getRowCount() && (isFound==true);k++) {
                        moRuleSet.goToRow(k);
                        String lsOrfName = moRuleSet.getString("orf_fieldname");
                        String lsColName = moRuleSet.getString("prf_columnname");
                        String lsNewValue = (String)aMatch.get(lsOrfName);
                        String lsDBValue =  moTempDs.getString(lsColName);
                        // Every key field name must be present in aMatch. A missing one gives
                        // null, and the equals call throws NullPointerException.
                        if(!lsNewValue.equals(lsDBValue))
                            isFound = false;
                    }

                    //if atleast the match is found increse the counter
                    if(isFound==true) {
                        liMatchCount++;
                        if (liMatchCount > 1)
                            lResultVal = new Long(-1);
                        else
                            lResultVal = new Long(moTempDs.getLong("ORC_KEY"));
                    }
                }
            }
            return lResultVal;
        }

        /**
         * Returns the accounts that were not reported: all current users or organizations, or all
         * snapshot instances, minus the Long keys in aExceptionList. Rows carry obj_key and
         * obj_name so that deleteDetectedAccounts can read them.
         */
        public tcDataSet getRemainingAccounts(Set aExceptionList) throws Exception {
            if(inMode == XELLERATE_USER_MODE) {
                tcDataSet moFinalSet = new tcDataSet();
                // Users are listed when their status is not 'Deleted' and usr_data_level is not 2
                // (or is null), with the object key and name added as constant columns.
                String psSql = new StringBuffer().append("select ").append(isObjKey).append(" as obj_key, ").append(getSqlFormattedValue(String.valueOf(isObjName))).append(" ").append("as obj_name, usr.usr_key, ").append("usr.usr_login from usr usr where ").append("usr.usr_status!='Deleted' and ").append("(usr.usr_data_level!=2 ").append("or usr.usr_data_level is null)").toString();
                moFinalSet.setQuery(getDataBase(), psSql);
                moFinalSet.executeQuery();
                //now will iterate from the exception list and will delete all the rows with the same key
                for(int i=0; i<moFinalSet.getRowCount(); i++ ) {
                    moFinalSet.goToRow(i);
                    if(aExceptionList.contains(new Long(moFinalSet.getLong("usr_key")))) {
                        moFinalSet.deleteRow();
                        // deleteRow shrinks the set, so the index steps back and the row that
                        // moved into this position is examined on the next pass.
                        i = i-1;
                    }
                }
                return moFinalSet;
            }
            else if(inMode == XELLERATE_ORG_MODE) {
                tcDataSet moFinalSet = new tcDataSet();
                // Organizations are listed when their status is not 'Deleted' and act_cust_type is
                // not 'System'.
                String psSql = new StringBuffer().append("select ").append(isObjKey).append(" as obj_key, ").append(getSqlFormattedValue(String.valueOf(isObjName))).append(" ").append("as obj_name, act.act_key, ").append("act.act_name from act act where ").append("act.act_status!='Deleted' and ").append("act.act_cust_type!='System'").toString();
                moFinalSet.setQuery(getDataBase(), psSql);
                moFinalSet.executeQuery();
                //now will iterate from the exception list and will delete all the rows with the same key
                for(int i=0; i<moFinalSet.getRowCount(); i++ ) {
                    moFinalSet.goToRow(i);
                    if(aExceptionList.contains(new Long(moFinalSet.getLong("act_key")))) {
                        moFinalSet.deleteRow();
                        i = i-1;
                    }
                }
                return moFinalSet;
            }
            tcDataSet moFinalSet = new tcDataSet();
            // The "1=2" query yields an empty data set with the right columns. The unmatched
            // snapshot rows are then appended to it one by one.
            String psSql = "select obj.obj_key, obj.obj_name, sdk.sdk_name, orc.orc_key "
                + "from tos tos, obj obj, sdk sdk, orc orc, pkg pkg where "
                    + "pkg.pkg_key=tos.pkg_key and pkg.obj_key=obj.obj_key and "
                    + "tos.sdk_key=sdk.sdk_key and orc.tos_key=tos.tos_key and 1=2";
            moFinalSet.setQuery(getDataBase(), psSql);
            moFinalSet.executeQuery();
            Enumeration moEnum = ioSdkData.keys();
            while(moEnum.hasMoreElements()) {
                String lsSdkName = (String)moEnum.nextElement();
                tcDataSet moTempDs = (tcDataSet)ioSdkData.get(lsSdkName);
                for(int j=0; j<moTempDs.getRowCount(); j++) {
                    moTempDs.goToRow(j);
                    String lsTosKey = moTempDs.getString("tos_key");
                    Long lOrcKey = new Long(moTempDs.getLong("orc_key"));
                    // The exception set must hold Long keys, since a String "5" would never equal
                    // the Long 5 built here.
                    if(!aExceptionList.contains(lOrcKey)) {
                        if(moFinalSet.getRowCount()>0)
                            moFinalSet.insertRow();
                        else {
                            moFinalSet.insertRow();
                            moFinalSet.deleteRow();
                        }
                        moFinalSet.setString("obj_key", isObjKey);
                        moFinalSet.setString("obj_name", isObjName);
                        moFinalSet.setString("sdk_name", lsSdkName);
                        moFinalSet.setLong("orc_key", lOrcKey.longValue());
                    }
                }
            }
            return moFinalSet;
        }

        /**
         * Maps the reported field names to orf keys using the top-level fields captured at
         * construction. Fields with null values are left out.
         */
        private Hashtable getORFData(Map aMatch)
        throws Exception {
            Hashtable moEventData = new Hashtable();
            for(int i=0; i<ioOrfDs.getRowCount(); i++) {
                ioOrfDs.goToRow(i);
                String lsOrfKey = ioOrfDs.getString("orf_key");
                String lsOrfFldName = ioOrfDs.getString("orf_fieldname");
                String lsValue = (String)aMatch.get(lsOrfFldName);
                if(lsValue != null)
                    moEventData.put(lsOrfKey, lsValue);
            }
            return moEventData;
        }
    }

}
