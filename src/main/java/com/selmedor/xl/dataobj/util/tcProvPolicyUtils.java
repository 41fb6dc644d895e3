/*
 * Evaluates the access policies a user holds through group membership and brings the user's
 * provisioned objects in line with them. evaluatePolicies reads each policy reachable through usg
 * and pog and feeds every policy object row to addObject. addObject sorts objects into allow, deny
 * and organisation-deny tables and ranks competing policies by priority; afterwards every denied
 * object is removed from the allow table. For untargeted runs the code then deletes child form
 * rows of policies that no longer apply and rewrites the upp profile and its upd details, saving a
 * history copy first. doProvisioning then saves or re-tags instances, adds policy child data,
 * raises one request for request-only objects, and cancels denied instances or ones that no longer
 * apply. The per-run tables are instance fields rebuilt at the start of each evaluation, so
 * evaluations running at the same time on one instance would share them.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataBase;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQU;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.tcUHD;
import com.selmedor.xl.dataobj.tcUPD;
import com.selmedor.xl.dataobj.tcUPH;
import com.selmedor.xl.dataobj.tcUPP;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcProvPolicyUtils
{
    /**
     * Shared by all instances; each failure path in this class logs through it with the
     * "ErrorMethodDebug" message key.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Provider for every query, and server object handed to the data objects that save or delete
     * rows; both are fixed by the constructor.
     */
    tcDataProvider ioDataProvider;
    tcOrbServerObject ioOrbServer;
    /**
     * Key and login of the user under evaluation, set at the start of each run and read by the
     * helpers that query by user.
     */
    String isUsrKey;
    String isLogin;
    Hashtable ihObjects;
    /**
     * Allowed objects keyed by object key; each value is a seven-element array holding the object
     * name, revoke flag, allow-all flag, allow-multiple flag, winning policy key, policy name and
     * priority as text.
     */
    Hashtable ihAllow;
    /**
     * Losing policies for an allowed object, keyed by object name; each value is a HashMap whose
     * entries are arrays of policy key, name and priority, read by saveUpp to list the extra
     * policy names.
     */
    Hashtable ihAllowExtra;
    /**
     * Denied objects, object key to object name, taken from policy rows whose pop_denial is "1".
     */
    Hashtable ihDeny;
    /**
     * Objects a policy allows that are neither in the user's organisation object list nor marked
     * allow-all; object key to name. They never reach ihAllow and are only written to the profile
     * lists.
     */
    Hashtable ihOrgDeny;
    /**
     * Policy key to a two-element allow/deny name list; addObject removes the policies that lose
     * an object from it.
     */
    Hashtable ihPolicies;
    /**
     * Every policy met in this run, with the same lists; read by removeChildRecord, addUpdEntries
     * and the loops that add child data.
     */
    Hashtable ihAllPoliciesThatApply;
    /**
     * Object keys linked to the user's organisation through acp, filled by getAllowListforOrg
     * before any policy row is read.
     */
    Vector ivOrgObjects;
    /**
     * Objects to be requested instead of provisioned directly: object key to a pair of object name
     * and policy key.
     */
    Hashtable ihReqObjects;
    /**
     * Object key to a Vector of provisioning modes, one entry per policy row that names the
     * object.
     */
    Hashtable ihDirObjects;
    /**
     * Object keys a targeted run may cancel; null when no object or policy target is given.
     */
    HashSet ihTargetObjects;
    /**
     * Text trace of each run; code here only appends to it, so it grows across runs on the same
     * instance.
     */
    private String isLog;

    /**
     * The per-run tables stay null until an evaluation method builds them, so the helpers that
     * read them must only run from inside evaluatePolicies.
     */
    public tcProvPolicyUtils(tcDataProvider dataProvider, tcOrbServerObject orbServer)
    {
        isLog = "";
        ioDataProvider = dataProvider;
        ioOrbServer = orbServer;
    }

    /**
     * Full evaluation over every object of every policy the user holds, including the profile
     * rewrite and child row cleanup.
     */
    public boolean evaluatePolicies_All(String usrKey, String usrLogin)
    {
        return evaluatePolicies(usrKey, usrLogin, null, null, null);
    }

    /**
     * Evaluates only the rows for this one object; the key must parse as a long, or the run
     * returns false.
     */
    public boolean evaluatePolicies_Object(String usrKey, String usrLogin, String objKey)
    {
        return evaluatePolicies(usrKey, usrLogin, null, objKey, null);
    }

    /**
     * Evaluates only objects that the given policy also names, across all of the user's policies,
     * so another held policy with a lower priority value can still win those objects.
     */
    public boolean evaluatePolicies_Policy(String usrKey, String usrLogin, String polKey)
    {
        return evaluatePolicies(usrKey, usrLogin, polKey, null, null);
    }

    /**
     * Runs a full, untargeted evaluation when the group has at least one policy; a group with none
     * returns true without touching the user. The group key is not passed on, so the run also
     * rewrites the profile, as evaluatePolicies_All does.
     */
    public boolean evaluatePolicies_UGP(String usrKey, String usrLogin, String ugpKey)
    {
        boolean success = true;
        try
        {
            // A non-numeric key throws NumberFormatException here, and the catch below turns it
            // into false before any query runs.
            ugpKey = checkKey(ugpKey);
            tcDataSet policySet = new tcDataSet();
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("select distinct (pol.pol_key) from pol pol, pog pog where pol.pol_key = pog.pol_key and pog.ugp_key=").append(ugpKey);
            String query = queryBuffer.toString();
            policySet.setQuery(ioDataProvider, query);
            policySet.executeQuery();
            // Only emptiness is tested; a group linked to one or more policies gives the same full
            // run.
            if(!policySet.isEmpty())
                success = evaluatePolicies(usrKey, usrLogin, null, null, null);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/evaluatePolicies_UGP", e.getMessage()), e);
            success = false;
        }
        return success;
    }

    /**
     * Rebuilds all per-run tables and collects every object of every policy the user holds through
     * group membership. It then applies denies, removes child rows of dropped policies, rewrites
     * the policy profile (both only when no target is given) and provisions, in that order. Any
     * exception is logged and gives false;
     * writes already made are not undone here.
     */
    private boolean evaluatePolicies(String usrKey, String usrLogin, String polKey, String objKey, String ugpKey)
    {
        boolean success = true;
        try
        {
            // Each key must be null or parse as a long; a bad key throws and the run returns false
            // before any table is touched.
            usrKey = checkKey(usrKey);
            polKey = checkKey(polKey);
            objKey = checkKey(objKey);
            ugpKey = checkKey(ugpKey);
            // Rebuilt on every call, so one instance can evaluate users one after another without
            // state carrying over from the previous user.
            ihAllow = new Hashtable();
            ihAllowExtra = new Hashtable();
            ihDeny = new Hashtable();
            ihOrgDeny = new Hashtable();
            ihPolicies = new Hashtable();
            ihAllPoliciesThatApply = new Hashtable();
            ihObjects = new Hashtable();
            ihDirObjects = new Hashtable();
            ihReqObjects = new Hashtable();
            ivOrgObjects = new Vector();
            isUsrKey = usrKey;
            isLogin = usrLogin;
            isLog+=(new StringBuffer("\n***Evaluating Policies for :")).append(usrLogin).append(", target policy = ").append(polKey).append(", target object = ").append(objKey).append(", target group = ").append(ugpKey).append("\n").toString();
            // A user who has been deprovisioned, or whose provisioning date still lies ahead, gets
            // no evaluation at all, and the run still returns true.
            if(isValidPolicyWindow(usrKey))
            {
                isLog+=new StringBuffer("***The following objects are being evaluated:\n").toString();
                // Must be filled before the loop below, since addObject checks each allowed object
                // against this list to decide organisation denial.
                ivOrgObjects = getAllowListforOrg();
                tcDataSet policySet = new tcDataSet();
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("select distinct pol.pol_key, pol.pol_name, pol.pol_request, pol.pol_priority ");
                queryBuffer.append("from usg usg, pog pog, pol pol where usg.ugp_key=pog.ugp_key and pog.pol_key=pol.pol_key ");
                queryBuffer.append("and usg.usr_key=");
                queryBuffer.append(isUsrKey);
                policySet.setQuery(ioDataProvider, queryBuffer.toString());
                policySet.executeQuery();
                // Each row is one policy reached through any of the user's groups; distinct keeps
                // a policy held through two groups from being read twice, because every selected
                // column comes from pol.
                int policyCount = policySet.getRowCount();

                for(int j = 0; j < policyCount; j++)
                {
                    policySet.goToRow(j);
                    String policyKey = policySet.getString("pol_key");
                    String policyName = policySet.getString("pol_name");
                    String policyRequest = policySet.getString("pol_request");
                    long priority = policySet.getLong("pol_priority");
                    tcDataSet objectSet = new tcDataSet();
                    String query;
                    // An object target narrows each policy's rows to that one object, so only the
                    // policies that name it contribute.
                    if(objKey != null)
                        query = (new StringBuffer()).append("select obj.obj_key, obj.obj_name, obj.obj_allow_multiple, obj.obj_allowall, pop.pop_denial, pop.pop_revoke_object from pop pop, obj obj where pop.pol_key = ").append(policyKey).append(" and pop.obj_key = obj.obj_key and obj.obj_key = ").append(objKey).toString();
                    else
                    if(polKey != null)
                    {
                        queryBuffer = new StringBuffer();
                        queryBuffer.append("select obj.obj_key, obj.obj_name, obj.obj_allow_multiple, obj.obj_allowall, pop.pop_denial, pop.pop_revoke_object from pop pop, obj obj where pop.pol_key = ");
                        queryBuffer.append(policyKey).append(" and pop.obj_key = obj.obj_key and obj.obj_key in ");
                        query = queryBuffer.toString();
                        queryBuffer = new StringBuffer();
                        queryBuffer.append(query).append("(select obj.obj_key from pop pop, obj obj where pop.pol_key = ").append(polKey);
                        queryBuffer.append(" and pop.obj_key = obj.obj_key)");
                        query = queryBuffer.toString();
                    }
                    else
                    if(ugpKey != null)
                    {
                        queryBuffer = new StringBuffer();
                        queryBuffer.append("select obj.obj_key, obj.obj_name, obj.obj_allow_multiple, obj.obj_allowall, pop.pop_denial, pop.pop_revoke_object from pop pop, obj obj where pop.pol_key = ");
                        queryBuffer.append(policyKey).append(" and pop.obj_key = obj.obj_key and obj.obj_key in ");
                        query = queryBuffer.toString();
                        queryBuffer = new StringBuffer(query);
                        queryBuffer.append("(select obj.obj_key from pop pop, obj obj where pop.obj_key = obj.obj_key and pop.pol_key in ");
                        query = queryBuffer.toString();
                        queryBuffer = new StringBuffer();
                        queryBuffer.append(query).append("(select pol.pol_key from pog pog, pol pol where pog.pol_key = pol.pol_key and pog.ugp_key = ");
                        queryBuffer.append(ugpKey).append("))");
                        query = queryBuffer.toString();
                    } else
                    {
                        // No target: every object of the policy is read.
                        queryBuffer = new StringBuffer();
                        queryBuffer.append("select obj.obj_key, obj.obj_name, obj.obj_allow_multiple, obj.obj_allowall, pop.pop_denial, pop.pop_revoke_object from pop pop, obj obj where pop.pol_key = ").append(policyKey);
                        queryBuffer.append(" and pop.obj_key = obj.obj_key");
                        query = queryBuffer.toString();
                    }
                    objectSet.setQuery(ioDataProvider, query);
                    objectSet.executeQuery();
                    int objectCount = objectSet.getRowCount();
                    for(int row = 0; row < objectCount; row++)
                    {
                        objectSet.goToRow(row);
                        // Keys and flags are trimmed because they are later compared with equals;
                        // only pop_revoke_object is checked for null first.
                        String objectKey = objectSet.getString("obj_key").trim();
                        String objectName = objectSet.getString("obj_name").trim();
                        String denial = objectSet.getString("pop_denial").trim();
                        String revoke = objectSet.getString("pop_revoke_object");
                        // A missing revoke flag is treated as "0".
                        if(revoke == null || revoke.equals(""))
                            revoke = "0";
                        else
                            revoke = revoke.trim();
                        String allowAll = objectSet.getString("obj_allowall").trim();
                        String allowMultiple = objectSet.getString("obj_allow_multiple").trim();
                        isLog+=(new StringBuffer("   ")).append(objectName).append(", deny = ").append(denial).append(", revoke = ").append(revoke).append(", allow all = ").append(allowAll).append(", allow multiple = ").append(allowMultiple).append("\n").toString();
                        // addObject merges this row with earlier rows for the same object, and on
                        // equal priority values the policy read first keeps the object, so the
                        // outcome depends on this row order.
                        addObject(policyKey, policyName, priority, objectKey, objectName, denial, revoke, allowAll, allowMultiple, policyRequest);
                    }

                }

                // denied objects are never allowed
                Enumeration enumeration = ihDeny.keys();
                // A denial from any one policy beats allows from all the others, because the
                // removal runs only after every row has been merged.
                do
                {
                    if(!enumeration.hasMoreElements())
                        break;
                    String deniedKey = (String)enumeration.nextElement();
                    ihAllow.remove(deniedKey);
                } while(true);
                isLog+=(new StringBuffer("***The Deny List for ")).append(isLogin).append(" is: ").toString();
                if(ihDeny.size() == 0)
                    isLog+=(new StringBuffer()).append("NONE\n").toString();
                else
                    isLog+=(new StringBuffer("\n")).append(ihDeny.toString()).append("\n").toString();
                isLog+=(new StringBuffer("***The adjusted Allow List for ")).append(isLogin).append(" is: ").toString();
                if(ihAllow.size() == 0)
                    isLog+=(new StringBuffer()).append("NONE\n").toString();
                else
                {
                    isLog+=(new StringBuffer()).append("\n").toString();
                    // Elements are the seven-element arrays described on ihAllow; only the name
                    // and the three flags are logged.
                    for(Enumeration allowed = ihAllow.elements(); allowed.hasMoreElements();)
                    {
                        String allowEntry[] = (String[])allowed.nextElement();
                        isLog+=(new StringBuffer("   ")).append(allowEntry[0]).append(", revoke = ").append(allowEntry[1]).append(", allow all = ").append(allowEntry[2]).append(", allow multiple = ").append(allowEntry[3]).append("\n").toString();
                    }

                }
                // Must run before updatePolicyProfile, which deletes and rewrites the upd rows
                // this reads.
                // A targeted run sees only part of each policy, so the profile is kept as is.
                if(polKey == null && objKey == null && ugpKey == null)
                {
                    removeChildRecord(usrKey);
                    updatePolicyProfile();
                }
                // Cleared on each run so a target set from an earlier run cannot limit an
                // untargeted one.
                ihTargetObjects = null;
                // An object target limits the no-longer-applies cancellations to that one object.
                if(objKey != null)
                {
                    ihTargetObjects = new HashSet();
                    ihTargetObjects.add(objKey.trim());
                } else
                if(polKey != null)
                {
                    // A policy target limits those cancellations to every object the policy names;
                    // keys are trimmed to match the trimmed keys compared in
                    // revokeObjectsWhichNoLongerApply.
                    ihTargetObjects = new HashSet();
                    PreparedStatementUtil targetStatement = new PreparedStatementUtil();
                    targetStatement.setStatement(ioDataProvider, "select obj_key from pop where pol_key = ?");
                    targetStatement.setLong(1, Long.parseLong(polKey.trim()));
                    targetStatement.execute();
                    tcDataSet targetSet = targetStatement.getDataSet();
                    for(int t = 0; t < targetSet.getRowCount(); t++)
                    {
                        targetSet.goToRow(t);
                        ihTargetObjects.add(targetSet.getString("obj_key").trim());
                    }
                }
                // Runs for any user inside the window, targeted or not; provisioning reads
                // ihAllow, ihReqObjects and ihTargetObjects as built above.
                doProvisioning(objKey);
            } else
            {
                isLog+=(new StringBuffer("***User ")).append(isLogin).append(" is outside of the provisioning interval. No policies will be evaluated.\n").toString();
            }
        }
        catch(Exception e)
        {
            success = false;
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/evaluatePolicies", e.getMessage()), e);
        }
        return success;
    }

    /**
     * Finds policies in the user's stored upd rows that are missing from ihAllPoliciesThatApply
     * and deletes the rows each one added to child tables of the user's process forms. Example:
     * stored details name policies 5 and 7 and only 7 applied this run; for each non-revoked
     * instance whose object is in the stored upp allow list, child rows carrying pol_key 5 are
     * deleted.
     */
    private void removeChildRecord(String usrKey)
        throws tcDataSetException
    {
        Hashtable temp = new Hashtable();
        StringBuffer sb = new StringBuffer();
        sb.append("select pol_key, upp_allow_list from upp,upd ");
        sb.append("where upp.upp_key=upd.upp_key and usr_key=");
        sb.append(usrKey);
        tcDataSet UdList = new tcDataSet();
        UdList.setQuery(ioDataProvider, sb.toString());
        UdList.executeQuery();

        int rowCount = UdList.getRowCount();
        if(rowCount > 0)
        {
            for(int x = 0; x < rowCount; x++)
            {
                UdList.goToRow(x);
                String policyKey = UdList.getString("pol_key");
                // Keyed by policy, so each dropped policy is handled once; upp_allow_list comes
                // from the upp row, so every entry holds the whole profile list.
                if(!ihAllPoliciesThatApply.containsKey(policyKey))
                {
                    String oldAllowList = UdList.getString("upp_allow_list");
                    temp.put(policyKey, oldAllowList);
                }

            }

            for(Enumeration e = temp.keys(); e.hasMoreElements();)
            {
                String policyKey = (String)e.nextElement();
                String oldAllowList = (String)temp.get(policyKey);
                // The stored list holds entries such as "Exchange [Pol A:Pol B]"; quotes are
                // escaped first, then getQuotedString strips known policy suffixes and quotes each
                // name for the in clause.
                oldAllowList = StringUtil.escapeSingleQuoteForDBUse(oldAllowList);
                oldAllowList = getQuotedString(oldAllowList, ioDataProvider);
                sb.delete(0, sb.length());
                sb.append("select distinct sdk.sdk_key, sdk.sdk_name, sdh_child_key child_key, ");
                sb.append("sdkchild.sdk_name child_name, obj_name, orc.orc_key ");
                sb.append("from oiu, obj, obi, ost, orc, tos, sdk, sdh, sdk sdkchild ");
                sb.append("where oiu.obi_key=obi.obi_key and obi.obj_key=obj.obj_key and ");
                sb.append("oiu.ost_key=ost.ost_key and orc.tos_key=tos.tos_key and ");
                sb.append("oiu.orc_key=orc.orc_key and tos.sdk_key=sdk.sdk_key and ");
                sb.append("sdh.sdh_parent_key=sdk.sdk_key and ost.ost_status!='Revoked' and ");
                // sdk_type 'P' limits the search to process forms, and the sdh join yields each
                // child table of those forms.
                sb.append("sdkchild.sdk_key=sdh_child_key and sdk.sdk_type='P' and ");
                sb.append("oiu.usr_key=");
                sb.append(usrKey);
                // An empty quoted list leaves the query unnarrowed by object name, so it covers
                // every non-revoked instance of the user.
                if(oldAllowList != null && oldAllowList.length() > 0)
                {
                    sb.append(" and obj_name in (");
                    sb.append(oldAllowList);
                    sb.append(')');
                }
                tcDataSet UDChildList = new tcDataSet();
                UDChildList.setQuery(ioDataProvider, sb.toString());
                UDChildList.executeQuery();
                rowCount = UDChildList.getRowCount();
                for(int i = 0; i < rowCount; i++)
                {
                    UDChildList.goToRow(i);
                    String sdkchild = UDChildList.getString("child_name");
                    String orcKey = UDChildList.getString("orc_key");
                    String dataStr = sdkchild + "_key";
                    String verStr = sdkchild + "_ROWVER";
                    String args[] = null;
                    String lastArgs[] = null;
                    // getUDInfo narrows each child table to this order's rows tagged with the
                    // dropped policy, so rows with any other pol_key stay untouched.
                    tcDataSet UDChildData = getUDInfo(sdkchild, orcKey, policyKey, ioDataProvider);
                    if(UDChildData.getRowCount() > 0)
                    {
                        for(int y = 0; y < UDChildData.getRowCount(); y++)
                        {
                            UDChildData.goToRow(y);
                            // Each child row is opened by its key and row version and flagged as a
                            // child table before the delete; the audit reason names the dropped
                            // policy and is popped after each delete.
                            tcUDProcess child = new tcUDProcess(ioOrbServer, sdkchild, orcKey, dataStr, UDChildData.getString(dataStr), args, lastArgs, UDChildData.getByteArray(verStr));
                            child.setChildTableFlag(true);
                            AuditEngine ae = AuditEngine.getAuditEngine(ioDataProvider);
                            ae.pushReason("Auto Group Membership", Long.parseLong(policyKey));
                            child.delete();
                            ae.popReason();
                        }

                    }
                }

            }

        }
    }

    private void doProvisioning(String objKey)
        throws Exception
    {
        // The user's non-revoked instances are read once and the same dataset goes to every step
        // in this order: provisioning may change pol_key and revoke flags in that in-memory
        // dataset, and the revocation steps read them. Instances created during provisioning are
        // not in the dataset, so the same run never cancels them.
        tcDataSet provisionedObjects = getProvisionedObjects(isUsrKey);
        provisionObjects(provisionedObjects);
        revokeDeniedObjects(provisionedObjects);
        revokeObjectsWhichNoLongerApply(provisionedObjects);
    }

    private void provisionObjects(tcDataSet provisionedObjects)
        throws Exception
    {
        isLog+=(new StringBuffer()).append("***Provisioning Objects (direct)...").toString();
        // Every allowed object is handled directly first; this fills ihReqObjects with the objects
        // that must go by request, which are then sent together in one request.
        Enumeration enumeration = ihAllow.keys();
        if(!enumeration.hasMoreElements())
            isLog+=(new StringBuffer()).append("NONE\n").toString();
        else
        {
            isLog+=(new StringBuffer()).append("\n").toString();
            while(enumeration.hasMoreElements()) 
            {
                String objKey = (String)enumeration.nextElement();
                String allowEntry[] = (String[])ihAllow.get(objKey);
                // Passes the name, revoke flag, allow-multiple flag and winning policy key, array
                // slots 0, 1, 3 and 4.
                provisionObject(provisionedObjects, objKey, allowEntry[0], allowEntry[1], allowEntry[3], allowEntry[4]);
            }
        }
        isLog+=(new StringBuffer()).append("***Provisioning Objects (by Request)...").toString();
        if(ihReqObjects.size() > 0)
        {
            isLog+=(new StringBuffer()).append("\n").toString();
            provisionRequestObjects();
        } else
        {
            isLog+=(new StringBuffer()).append("NONE\n").toString();
        }
    }

    /**
     * Matches the allowed object against every existing instance; each match marks the object as
     * found, and a match with a process order is brought in line with the winning policy. When
     * nothing matches, the object is either provisioned directly or queued for a request. Example:
     * object 101 has no instance and every policy naming it is marked "D", so a new policy-based
     * instance is saved with the winner's pol_key.
     */
    private void provisionObject(tcDataSet provisionedObjects, String objKey, String objName, String revoke, String allowMultiple, String polKey)
        throws Exception
    {
        boolean instanceFound = false;
        String obiKey;
        tcUserProvisionObject userObject;
        String orcKey, oldPolKey;
        for(int i = 0; i < provisionedObjects.getRowCount(); i++)
        {
            provisionedObjects.goToRow(i);
            // Read for each row before the object test, so on a match they describe that same row.
            oldPolKey = provisionedObjects.getString("pol_key");
            orcKey = provisionedObjects.getString("orc_key");
            if (provisionedObjects.getString("obj_key").trim().equals(objKey))
            {

                // Acts only on policy-based instances whose stored flag is "1" and differs from
                // the merged flag, so a stored "0" is never raised back to "1" here.
                if(provisionedObjects.getString("oiu_policy_based").equals("1") && 
                        provisionedObjects.getString("oiu_policy_revoke").trim().equals("1") && 
                        !provisionedObjects.getString("oiu_policy_revoke").trim().equals(revoke.trim()))
                {
                    isLog+=(new StringBuffer("Provisioned object ")).append(provisionedObjects.getString("obj_name")).append(": Updating revoke flag to ").append(revoke).append("\n").toString();

                    obiKey = provisionedObjects.getString("obi_key");
                    userObject = new tcUserProvisionObject(ioOrbServer, obiKey, provisionedObjects.getString("oiu_key"), objKey, isUsrKey, provisionedObjects.getByteArray("obi_rowver"), provisionedObjects.getByteArray("oiu_rowver"));
                    userObject.setString("oiu_policy_revoke", revoke);
                    // Keeps the shared dataset in step with the saved row, since the revoke step
                    // later reads oiu_policy_revoke from it.
                    provisionedObjects.setString("oiu_policy_revoke", revoke);
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
                    auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                    userObject.save();
                    auditEngine.popReason();
                }
                // An instance without a process order still counts as found, so the object is
                // neither provisioned again nor requested, but it gets no child data.
                if(orcKey.equals(""))
                {
                    instanceFound = true;
                } else
                {
                    instanceFound = true;
                    // With no policy, or the same policy, on the instance, only child data is
                    // added; with a different policy, the winner's form values replace the old
                    // ones and the instance is re-tagged.
                    if(oldPolKey == null || oldPolKey.trim().length() <= 0 || oldPolKey.equals(polKey))
                    {
                        insertAllApplicableChilds(objKey, orcKey);
                    } else
                    {
                        // pof holds the winning policy's process form values for this object; rows
                        // are grouped per form table so each table is loaded and saved once.
                        StringBuffer queryBuffer = new StringBuffer();
                        queryBuffer.append("select pof_key, pof_field_name, pof_field_value, ");
                        queryBuffer.append("sdk.sdk_name, sdk.sdk_key ");
                        queryBuffer.append("from pof, sdk ");
                        queryBuffer.append("where pof.sdk_key=sdk.sdk_key and sdk_type='P' and pof.pol_key=");
                        queryBuffer.append(polKey);
                        queryBuffer.append(" and pof.obj_key=");
                        queryBuffer.append(objKey);
                        tcDataSet poflist = new tcDataSet();
                        poflist.setQuery(ioDataProvider, queryBuffer.toString());
                        poflist.executeQuery();
                        if(poflist.getRowCount() > 0)
                        {
                            // Maps a form table name to a Hashtable of column name to value, plus
                            // an sdk_key entry used for the column-type query.
                            Hashtable sdkDetails = new Hashtable();
                            for(int y = 0; y < poflist.getRowCount(); y++)
                            {
                                poflist.goToRow(y);
                                String sdkName = poflist.getString("sdk_name");
                                if(sdkDetails.containsKey(sdkName))
                                    ((Hashtable)sdkDetails.get(sdkName)).put(poflist.getString("pof_field_name"), poflist.getString("pof_field_value"));
                                else
                                {
                                    String sdkKey = poflist.getString("sdk_key");
                                    Hashtable args = new Hashtable();
                                    args.put("sdk_key", sdkKey);
                                    args.put(poflist.getString("pof_field_name"), poflist.getString("pof_field_value"));
                                    sdkDetails.put(sdkName, args);
                                }
                            }

                            for(Enumeration udtables = sdkDetails.keys(); udtables.hasMoreElements();)
                            {
                                String sdkName = (String)udtables.nextElement();
                                String udKey = sdkName + "_key";
                                String udRowver = sdkName + "_ROWVER";
                                String udVersion = sdkName + "_VERSION";
                                Hashtable table = (Hashtable)sdkDetails.get(sdkName);
                                String sdkKey = (String)table.get("sdk_key");
                                String args[] = null;
                                String lastArgs[] = null;
                                // Loads the form row this instance holds under the old policy;
                                // when there is none, the table is skipped and nothing is saved
                                // for it.
                                tcDataSet UDData = getUDInfo(sdkName, orcKey, oldPolKey, ioDataProvider);
                                if(UDData.getRowCount() != 0)
                                {
                                    queryBuffer.delete(0, queryBuffer.length());
                                    queryBuffer.append("select sdc_name, sdc_variant_type ");
                                    queryBuffer.append("from sdc where sdk_key=");
                                    queryBuffer.append(sdkKey);
                                    queryBuffer.append(" and sdc_version=");
                                    // Column types are read for the version the row was saved
                                    // with, so Date columns are recognised in that version's
                                    // layout.
                                    queryBuffer.append(UDData.getString(udVersion));
                                    tcDataSet sdTypes = new tcDataSet();
                                    sdTypes.setQuery(ioDataProvider, queryBuffer.toString());
                                    sdTypes.executeQuery();
                                    tcUDProcess child = new tcUDProcess(ioOrbServer, sdkName, orcKey, udKey, UDData.getString(udKey), args, lastArgs, UDData.getByteArray(udRowver));
                                    for(int z = 0; z < sdTypes.getRowCount(); z++)
                                    {
                                        sdTypes.goToRow(z);
                                        String sdcName = sdTypes.getString("sdc_name");
                                        String sdcType = sdTypes.getString("sdc_variant_type");
                                        // Only columns both defined for that version and set by
                                        // the policy are written; a Date value must be in
                                        // Timestamp.valueOf form, yyyy-mm-dd hh:mm:ss[.f...], or
                                        // IllegalArgumentException ends the run with false.
                                        if(table.containsKey(sdcName))
                                            if(sdcType.equalsIgnoreCase("Date"))
                                            {
                                                child.setTimestamp(sdcName, Timestamp.valueOf((String)table.get(sdcName)));
                                            } else
                                            {
                                                child.setString(sdcName, (String)table.get(sdcName));
                                            }
                                    }

                                    // Re-tags the form row, so later lookups by policy find it
                                    // under the winning policy.
                                    child.setString("pol_key", polKey);
                                    AuditEngine ae = AuditEngine.getAuditEngine(ioDataProvider);
                                    ae.pushReason("Access Policy", Long.parseLong(polKey));
                                    child.save();
                                    ae.popReason();
                                    // Adds child table values from every policy that applied in
                                    // this run, not only from the winner; the loop body is empty
                                    // and the work sits in the update clause.
                                    for(Enumeration polkeys = ihAllPoliciesThatApply.keys(); polkeys.hasMoreElements(); addUDChildData((String)polkeys.nextElement(), orcKey, objKey, ioDataProvider));
                                }
                            }

                            // Row versions are re-read, since an earlier save in this pass may
                            // have changed them.
                            PreparedStatementUtil rowVersionStatement = new PreparedStatementUtil();
                            rowVersionStatement.setStatement(ioDataProvider, "select obi.obi_rowver, oiu.oiu_rowver from oiu oiu, obi obi where oiu.obi_key = obi.obi_key and oiu.oiu_key = ?");
                            rowVersionStatement.setLong(1, provisionedObjects.getLong("oiu_key"));
                            rowVersionStatement.execute();
                            tcDataSet rowVersions = rowVersionStatement.getDataSet();
                            // The instance's pol_key is saved, and the shared dataset is updated
                            // as well, so later rows and steps see the winner.
                            userObject = new tcUserProvisionObject(ioOrbServer, provisionedObjects.getString("obi_key"), provisionedObjects.getString("oiu_key"), objKey, isUsrKey, rowVersions.getByteArray("obi_rowver"), rowVersions.getByteArray("oiu_rowver"));
                            userObject.setString("pol_key", polKey);
                            AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
                            auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                            userObject.save();
                            auditEngine.popReason();
                            provisionedObjects.setString("pol_key", polKey);
                        } else
                        {
                            // The winning policy sets no form values, so the instance keeps its
                            // old pol_key and only child data is added.
                            insertAllApplicableChilds(objKey, orcKey);
                        }
                    }
                }
            }
        }

        // Reached only when no existing instance matched the object.
        if(!instanceFound)
            if(shouldUseDirectProvisioning(objKey))
            {
                isLog+=(new StringBuffer("Provisioning object ")).append(objName).append(" directly\n").toString();
                // Empty keys and row versions make the data object create a new instance rather
                // than open one.
                userObject = new tcUserProvisionObject(ioOrbServer, "", "", objKey, isUsrKey, new byte[0], new byte[0]);
                userObject.setString("oiu_policy_based", "1");
                userObject.setString("oiu_policy_revoke", revoke);
                userObject.setString("pol_key", polKey);
                AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
                auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                userObject.save();
                auditEngine.popReason();
            } else
            {
                // Queued for provisionRequestObjects, which runs only after every allowed object
                // has been handled.
                ihReqObjects.put(objKey, (new String[] {
                    objName, polKey
                }));
            }
    }

    /**
     * Adds child data only when the order's process form already has a row for this order, since
     * addUDChildData reads the parent row's key from it; an empty form name skips everything.
     */
    private void insertAllApplicableChilds(String objKey, String orcKey)
        throws tcDataSetException, Exception
    {
        String query = (new StringBuffer()).append("select sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version, tos.tos_autosave from sdk sdk, tos tos, orc orc where orc.tos_key=tos.tos_key and tos.sdk_key = sdk.sdk_key and orc.orc_key=").append(orcKey).toString();
        tcDataSet ds = new tcDataSet();
        ds.setQuery(ioDataProvider, query);
        ds.executeQuery();
        // Reads the first row without goToRow; the query selects by a single order key.
        String flex = ds.getString("sdk_name");
        if(!flex.equals("") )
        {
            // The form's key column is named after its table: for a table UD_X the column is
            // UD_X_key.
            query = (new StringBuffer()).append("select ").append(flex).append("_key from ").append(ds.getString("sdk_name")).append(" where orc_key = ").append(orcKey).toString();
            tcDataSet ds1 = new tcDataSet();
            ds1.setQuery(ioDataProvider, query);
            ds1.executeQuery();
            if(ds1.getRowCount() > 0)
            {
                for(Enumeration enumeration = ihAllPoliciesThatApply.keys(); enumeration.hasMoreElements(); addUDChildData((String)enumeration.nextElement(), orcKey, objKey, ioDataProvider));
            }
        }
    }

    /**
     * Reads the key, version and row version of a form's rows for one order, optionally only rows
     * tagged with one policy. For a table T the query is select T_key,T_VERSION,T_ROWVER from T
     * where orc_key=..., plus and pol_key=... when polKey is not null. Non-numeric keys throw
     * NumberFormatException before any query runs.
     */
    public static tcDataSet getUDInfo(String tableName, String orcKey, String polKey, tcDataProvider dataProvider)
        throws tcDataSetException
    {
        orcKey = checkKey(orcKey);
        polKey = checkKey(polKey);
        StringBuffer queryBuffer = new StringBuffer();
        String keyColumn = tableName + "_key";
        String rowverColumn = tableName + "_ROWVER";
        String versionColumn = tableName + "_VERSION";
        queryBuffer.append("select ");
        queryBuffer.append(keyColumn);
        queryBuffer.append(',');
        queryBuffer.append(versionColumn);
        queryBuffer.append(',');
        queryBuffer.append(rowverColumn);
        queryBuffer.append(" from ");
        queryBuffer.append(tableName);
        queryBuffer.append(" where orc_key=");
        queryBuffer.append(orcKey);
        if(polKey != null)
        {
            queryBuffer.append(" and pol_key=");
            queryBuffer.append(polKey);
        }
        String query = queryBuffer.toString();
        tcDataSet dataset = new tcDataSet();
        dataset.setQuery(dataProvider, query);
        dataset.executeQuery();
        return dataset;
    }

    /**
     * Object-form counterpart of getUDInfo, filtering by obi_key; here the keys are appended
     * without going through checkKey.
     */
    private tcDataSet getUDObjectInfo(String tableName, String obiKey, String polKey)
        throws tcDataSetException
    {
        StringBuffer queryBuffer = new StringBuffer();
        String keyColumn = tableName + "_key";
        String rowverColumn = tableName + "_ROWVER";
        String versionColumn = tableName + "_VERSION";
        queryBuffer.append("select ");
        queryBuffer.append(keyColumn);
        queryBuffer.append(',');
        queryBuffer.append(versionColumn);
        queryBuffer.append(',');
        queryBuffer.append(rowverColumn);
        queryBuffer.append(" from ");
        queryBuffer.append(tableName);
        queryBuffer.append(" where obi_key=");
        queryBuffer.append(obiKey);
        if(polKey != null)
        {
            queryBuffer.append(" and pol_key=");
            queryBuffer.append(polKey);
        }
        String query = queryBuffer.toString();
        tcDataSet dataset = new tcDataSet();
        dataset.setQuery(ioDataProvider, query);
        dataset.executeQuery();
        return dataset;
    }

    /**
     * On a first evaluation with policies, creates the upp row and then re-reads it for its new
     * key before adding upd rows; with no profile and no policies nothing is written. An existing
     * profile is first copied to a new uph history row with its details in uhd, then its details
     * are replaced and the profile lists rewritten.
     */
    private void updatePolicyProfile()
        throws Exception
    {
        tcDataSet profileSet = new tcDataSet();
        profileSet.setQuery(ioDataProvider, (new StringBuffer()).append("select * from upp where usr_key = ").append(isUsrKey).toString());
        profileSet.executeQuery();
        if(profileSet.getRowCount() == 0)
        {
            if(ihPolicies.size() == 0)
                return;
            saveUpp();
            // Re-read because saveUpp does not hand back the generated upp_key.
            profileSet.setQuery(ioDataProvider, (new StringBuffer()).append("select * from upp where usr_key = ").append(isUsrKey).toString());
            profileSet.executeQuery();
            addUpdEntries(profileSet.getString("upp_key"));
        } else
        {
            // Empty key and row version create a new history row; its key is read back after save
            // for the detail copies.
            tcUPH history = new tcUPH(ioOrbServer, "", isUsrKey, new byte[0]);
            history.setString("uph_allow_list", profileSet.getString("upp_allow_list"));
            history.setString("uph_deny_list", profileSet.getString("upp_deny_list"));
            history.setString("uph_org_not_allow_list", profileSet.getString("upp_org_not_allow_list"));
            history.save();
            // The copy must run before deleteUpdEntries removes the rows it reads.
            copyUpdToUhd(profileSet.getString("upp_key"), history.getString("uph_key"));
            deleteUpdEntries(profileSet.getString("upp_key"));
            addUpdEntries(profileSet.getString("upp_key"));
            saveUpp();
        }
    }

    /**
     * select * across instance, object, object instance and status lets callers read oiu, obj and
     * obi columns and row versions from one row; instances in status Revoked are left out.
     */
    private tcDataSet getProvisionedObjects(String usrKey)
        throws Exception
    {
        tcDataSet provisionedObjects = new tcDataSet();
        provisionedObjects.setQuery(ioDataProvider, (new StringBuffer()).append("select * from oiu oiu, obj obj, obi obi, ost ost where oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key and oiu.usr_key = ").append(usrKey).append(" and oiu.ost_key = ost.ost_key and ost.ost_status != 'Revoked'").toString());
        provisionedObjects.executeQuery();
        return provisionedObjects;
    }

    /**
     * Cancels each instance of a denied object, policy-based or not and whatever its revoke flag,
     * and whether or not the run has a target.
     */
    private void revokeDeniedObjects(tcDataSet provisionedObjects)
        throws Exception
    {
        isLog+=(new StringBuffer()).append("***Revoking Denied Objects...").toString();
        if(provisionedObjects.getRowCount() == 0)
        {
            isLog+=(new StringBuffer()).append("NONE\n").toString();
            return;
        }
        isLog+=(new StringBuffer()).append("\n").toString();
        tcProcessUtilities processUtilities = new tcProcessUtilities(ioOrbServer);
        for(int i = 0; i < provisionedObjects.getRowCount(); i++)
        {
            provisionedObjects.goToRow(i);
            String objKey = provisionedObjects.getString("obj_key");
            if(ihDeny.containsKey(objKey))
            {
                isLog+=(new StringBuffer("Provisioned Object ")).append(provisionedObjects.getString("obj_name")).append(": Canceling\n").toString();
                // The cancel acts on the instance's process order.
                processUtilities.cancelProcess(provisionedObjects.getString("orc_key"));
            }
        }
    }

    /**
     * Cancels only policy-based instances whose revoke flag is "1" and whose object is neither
     * allowed nor denied, and, in a targeted run, is a targeted object. Denied objects were
     * already handled by revokeDeniedObjects.
     */
    private void revokeObjectsWhichNoLongerApply(tcDataSet provisionedObjects)
        throws Exception
    {
        isLog+=(new StringBuffer()).append("***Revoking  Object which no longer apply...").toString();
        if(provisionedObjects.getRowCount() == 0)
        {
            isLog+=(new StringBuffer()).append("NONE\n").toString();
            return;
        }
        isLog+=(new StringBuffer()).append("\n").toString();
        tcProcessUtilities processUtilities = new tcProcessUtilities(ioOrbServer);
        for(int i = 0; i < provisionedObjects.getRowCount(); i++)
        {
            provisionedObjects.goToRow(i);
            String temp = provisionedObjects.getString("obj_key").trim();
            // Example: in an untargeted run, object 101 dropped out of every policy and its
            // instance has flags 1 and 1, so it is cancelled; the same instance with revoke "0" is
            // kept, as is one that is not policy-based.
            if((ihTargetObjects == null || ihTargetObjects.contains(temp)) && !ihDeny.containsKey(temp) && !ihAllow.containsKey(temp) && provisionedObjects.getString("OIU_POLICY_BASED").equals("1") && provisionedObjects.getString("OIU_POLICY_REVOKE").equals("1"))
            {
                isLog+=(new StringBuffer("Provisioned object ")).append(provisionedObjects.getString("obj_name")).append(" is being cancelled because it no longer applies\n").toString();
                processUtilities.cancelProcess(provisionedObjects.getString("orc_key"));
            }
        }
    }

    /**
     * Cancels the process order of every non-revoked instance of the user, policy-based or not,
     * then returns true; a failure propagates as an exception instead of returning false.
     */
    public boolean deProvisionAllObjects(String usrKey)
        throws Exception
    {
        usrKey = checkKey(usrKey);
        isLog+=(new StringBuffer()).append("***Revoking all provisioned objects for user ").append(usrKey).append("\n").toString();
        tcProcessUtilities processUtilities = new tcProcessUtilities(ioOrbServer);
        tcDataSet provisionedObjects = getProvisionedObjects(usrKey);
        for(int i = 0; i < provisionedObjects.getRowCount(); i++)
        {
            provisionedObjects.goToRow(i);
            processUtilities.cancelProcess(provisionedObjects.getString("orc_key"));
        }

        return true;
    }

    /**
     * Writes one uhd row per upd row of the profile under the new history key, copying its allow
     * and deny lists.
     */
    private void copyUpdToUhd(String uppKey, String uphKey)
        throws Exception
    {
        tcDataSet detailSet = new tcDataSet();
        detailSet.setQuery(ioDataProvider, (new StringBuffer()).append("select * from upd where upp_key = ").append(uppKey).toString());
        detailSet.executeQuery();
        for(int i = 0; i < detailSet.getRowCount(); i++)
        {
            detailSet.goToRow(i);
            tcUHD historyDetail = new tcUHD(ioOrbServer, uphKey, detailSet.getString("pol_key"), new byte[0]);
            historyDetail.setString("uhd_allow_list", detailSet.getString("upd_allow_list"));
            historyDetail.setString("uhd_deny_list", detailSet.getString("upd_deny_list"));
            historyDetail.save();
        }

    }

    /**
     * Each detail row is deleted with its row version, under an audit reason naming its policy.
     */
    private void deleteUpdEntries(String uppKey)
        throws Exception
    {
        tcDataSet detailSet = new tcDataSet();
        detailSet.setQuery(ioDataProvider, (new StringBuffer()).append("select * from upd where upp_key = ").append(uppKey).toString());
        detailSet.executeQuery();
        for(int i = 0; i < detailSet.getRowCount(); i++)
        {
            detailSet.goToRow(i);
            String polKey = detailSet.getString("pol_key");
            tcUPD detail = new tcUPD(ioOrbServer, detailSet.getString("upp_key"), polKey, detailSet.getByteArray("upd_rowver"));
            AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
            auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
            detail.delete();
            auditEngine.popReason();
        }

    }

    /**
     * Creates or updates the user's upp row with three comma-joined lists: allowed objects with
     * their policies, denied names (policy denials and organisation denials together) and
     * organisation denials alone.
     */
    private void saveUpp()
        throws Exception
    {
        tcDataSet profileSet = new tcDataSet();
        profileSet.setQuery(ioDataProvider, (new StringBuffer()).append("select * from upp where usr_key = ").append(isUsrKey).toString());
        profileSet.executeQuery();
        tcUPP profile;
        if(profileSet.getRowCount() == 0)
            profile = new tcUPP(ioOrbServer, "", isUsrKey, new byte[0]);
        else
            profile = new tcUPP(ioOrbServer, profileSet.getString("upp_key"), profileSet.getString("usr_key"), profileSet.getByteArray("upp_rowver"));
        Enumeration enumeration = ihAllow.elements();
        Vector allowList = new Vector();
        StringBuffer entryBuffer = new StringBuffer();
        // each entry reads "object [policy:other policy...]"
        while(enumeration.hasMoreElements())
        {
            String allowEntry[] = (String[])enumeration.nextElement();
            entryBuffer.append(allowEntry[0]);
            entryBuffer.append(" [");
            entryBuffer.append(allowEntry[5]);
            // Extras are looked up by object name, the key addObject stores them under.
            if(ihAllowExtra.containsKey(allowEntry[0]))
            {
                HashMap extraPolicies = (HashMap)ihAllowExtra.get(allowEntry[0]);
                for(Iterator iterator = extraPolicies.keySet().iterator(); iterator.hasNext();)
                {
                    String extraKey = (String)iterator.next();
                    String extraPolicy[] = (String[])extraPolicies.get(extraKey);
                    entryBuffer.append(':');
                    entryBuffer.append(extraPolicy[1]);
                }

            }
            entryBuffer.append(']');
            allowList.addElement(entryBuffer.toString());
            entryBuffer.delete(0, entryBuffer.length());
        }

        // A HashSet folds a name that is both policy-denied and organisation-denied into one
        // entry; the resulting order is unspecified.
        HashSet denied = new HashSet();
        for(enumeration = ihDeny.elements(); enumeration.hasMoreElements(); denied.add((String)enumeration.nextElement()));
        for(enumeration = ihOrgDeny.elements(); enumeration.hasMoreElements(); denied.add((String)enumeration.nextElement()));
        Iterator deniedIterator = denied.iterator();
        Vector denyList = new Vector();
        for(; deniedIterator.hasNext(); denyList.addElement((String)deniedIterator.next()));
        profile.setString("upp_allow_list", createList(allowList.elements()));
        profile.setString("upp_deny_list", createList(denyList.elements()));
        profile.setString("upp_org_not_allow_list", createList(ihOrgDeny.elements()));
        profile.save();
    }

    /**
     * Joins elements with commas: a, b, c gives "a,b,c", and no elements give an empty string.
     */
    private String createList(Enumeration enumeration)
    {
        String list = "";
        while(enumeration.hasMoreElements())
        {
            if(list.equals(""))
            {
                list = (String)enumeration.nextElement();
                continue;
            }
            list = new StringBuffer(list).append(",").append((String)enumeration.nextElement()).toString();
        }

        return list;
    }

    /**
     * Turns a stored allow list into a quoted, comma-separated list for an SQL in clause. Example
     * with Pol A a known policy: "Exchange [Pol A:Pol B],Mail" gives 'Exchange','Mail'. A suffix
     * whose first name is not a policy is kept, so "Tool [v2]" gives 'Tool [v2]'. Null or empty
     * input gives an empty string; input made only of commas has no tokens and gives null.
     */
    public static String getQuotedString(String allowList, tcDataProvider provider)
        throws tcDataSetException
    {
        String quoted = null;
        if(allowList != null && allowList.length() > 0)
        {
            StringTokenizer tokenizer = new StringTokenizer(allowList, ",");
            StringBuffer quotedBuffer = new StringBuffer();
            int tokenCount = tokenizer.countTokens();
            if(tokenCount > 0)
            {
                // All policy names are loaded once per call so each suffix can be tested against
                // them.
                Hashtable allPoliciesList = getAllPolicyNames(provider);
                for(int j = 0; j < tokenCount; j++)
                {
                    String token = tokenizer.nextToken();
                    // lastIndexOf finds the final bracket, so a bracket inside the object name
                    // itself stays part of the name.
                    int open = token.lastIndexOf("[");
                    if(j != 0)
                        quotedBuffer.append(',');
                    quotedBuffer.append('\'');
                    if(open != -1)
                    {
                        int close = token.indexOf("]", open);
                        if(close != -1)
                        {
                            // strip a trailing "[policy...]" suffix when it names a known policy
                            String policyName = token.substring(open + 1, close).trim();
                            int colon;
                            if((colon = policyName.indexOf(":")) != -1)
                                policyName = policyName.substring(0, colon);
                            if(allPoliciesList.containsKey(policyName))
                                quotedBuffer.append(token.substring(0, open).trim());
                            else
                                quotedBuffer.append(token.trim());
                        } else
                        {
                            quotedBuffer.append(token.trim());
                        }
                    } else
                    {
                        quotedBuffer.append(token.trim());
                    }
                    quotedBuffer.append('\'');
                }

                quoted = quotedBuffer.toString();
            }
        } else
        {
            quoted = "";
        }
        return quoted;
    }

    /**
     * Maps policy name to policy key; when two policies share a name, the row read later wins.
     */
    public static Hashtable getAllPolicyNames(tcDataProvider dataProvider)
        throws tcDataSetException
    {
        Hashtable policyNames = new Hashtable();
        tcDataSet policySet = new tcDataSet();
        policySet.setQuery(dataProvider, "select distinct pol.pol_key, pol.pol_name from pol ");
        policySet.executeQuery();
        for(int i = 0; i < policySet.getRowCount(); i++)
        {
            policySet.goToRow(i);
            policyNames.put(policySet.getString("pol_name"), policySet.getString("pol_key"));
        }

        return policyNames;
    }

    /**
     * Writes one upd row per policy met in this run with that policy's allow and deny name lists,
     * each saved under an audit reason naming the policy.
     */
    private void addUpdEntries(String uppKey)
    {
        Enumeration enumeration = ihAllPoliciesThatApply.keys();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String polKey = (String)enumeration.nextElement();
            String lists[] = (String[])ihAllPoliciesThatApply.get(polKey);
            String allowList = lists[0];
            String denyList = lists[1];
            tcUPD detail = new tcUPD(ioOrbServer, uppKey, polKey, new byte[0]);
            detail.setString("upd_allow_list", allowList);
            detail.setString("upd_deny_list", denyList);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
            auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
            detail.save();
            auditEngine.popReason();
        } while(true);
    }

    /**
     * Records one policy-object row. The policy's name lists and the object's modes are updated
     * for every row first, so a denied or organisation-denied object still appears in them. Branch
     * order sets precedence: a denial comes first, then organisation denial, then merging with an
     * existing allow, then a fresh allow.
     */
    private void addObject(String polKey, String polName, long PolPriority, String objKey, String objName, String denial, String revoke, String allowAll, String allowMultiple, String request)
    {
        updatePolicyList(polKey, denial, objName);
        updateDirectProvisionList(objKey, request);
        if(denial.equals("1"))
            ihDeny.put(objKey, objName);
        else
        if(!ivOrgObjects.contains(objKey) && !allowAll.equals("1"))
            ihOrgDeny.put(objKey, objName);
        else
        if(ihAllow.containsKey(objKey))
        {
            String allowEntry[] = (String[])ihAllow.get(objKey);
            String existingRevoke = allowEntry[1];
            String PolKey2 = allowEntry[4];
            String PolName2 = allowEntry[5];
            String PolPriority2Str = allowEntry[6];
            // The stored priority is kept as text, so it is parsed back for the comparison.
            long PolPriority2 = Long.parseLong(allowEntry[6]);
            // Revoke flags merge toward keeping: a "0" from either policy leaves "0", so existing
            // "1" with incoming "0" gives "0".
            if(existingRevoke.equals("0") || revoke.equals("0"))
                allowEntry[1] = "0";
            ihAllow.put(objKey, allowEntry);
            // a lower priority value wins; the other policy is kept as an extra
            if(PolPriority < PolPriority2)
            {
                // Example: existing priority 5 and incoming 2; 2 < 5, so the displaced winner
                // leaves ihPolicies while ihAllPoliciesThatApply still holds it.
                if(ihPolicies != null && ihPolicies.containsKey(PolKey2))
                    ihPolicies.remove(PolKey2);
                // The replacement entry carries the merged revoke flag and the incoming policy's
                // own allow-all and allow-multiple values.
                ihAllow.put(objKey, (new String[] {
                    objName, allowEntry[1], allowAll, allowMultiple, polKey, polName, Long.toString(PolPriority)
                }));
                if(ihAllowExtra.containsKey(objName))
                {
                    HashMap extraPolicies = (HashMap)ihAllowExtra.get(objName);
                    extraPolicies.put(PolKey2, (new String[] {
                        PolKey2, PolName2, PolPriority2Str
                    }));
                    ihAllowExtra.put(objName, extraPolicies);
                } else
                {
                    String extraPolicy[] = {
                        PolKey2, PolName2, PolPriority2Str
                    };
                    HashMap extraPolicies = new HashMap();
                    extraPolicies.put(PolKey2, extraPolicy);
                    ihAllowExtra.put(objName, extraPolicies);
                }
            } else
            {
                // An equal or higher value keeps the existing winner, removes the incoming policy
                // from ihPolicies and records it as an extra, so ties go to the policy read first.
                ihPolicies.remove(polKey);
                if(ihAllowExtra.containsKey(objName))
                {
                    HashMap extraPolicies = (HashMap)ihAllowExtra.get(objName);
                    extraPolicies.put(PolKey2, (new String[] {
                        polKey, polName, Long.toString(PolPriority)
                    }));
                    ihAllowExtra.put(objName, extraPolicies);
                } else
                {
                    String extraPolicy[] = {
                        polKey, polName, Long.toString(PolPriority)
                    };
                    HashMap extraPolicies = new HashMap();
                    extraPolicies.put(PolKey2, extraPolicy);
                    ihAllowExtra.put(objName, extraPolicies);
                }
            }
        } else
        {
            // A new allow entry stores this policy's own flags, and its priority as text for later
            // comparisons.
            if(revoke == null || revoke.equals(""))
                revoke = "0";
            ihAllow.put(objKey, (new String[] {
                objName, revoke, allowAll, allowMultiple, polKey, polName, Long.toString(PolPriority)
            }));
        }
    }

    /**
     * Appends objName to the policy's comma-separated allow list (denial other than "1") or deny
     * list (denial "1"). The same two-element array is put into both ihPolicies and
     * ihAllPoliciesThatApply. addUpdEntries later writes these lists out.
     */
    private void updatePolicyList(String polKey, String denial, String objName)
    {
        String lists[];
        String allowList;
        String denyList;
        if(ihPolicies.containsKey(polKey))
        {
            lists = (String[])ihPolicies.get(polKey);
            allowList = lists[0];
            denyList = lists[1];
        } else
        {
            lists = new String[2];
            allowList = "";
            denyList = "";
        }
        // Example, for a policy that stays in ihPolicies: rows Mail (allow), VPN (deny) and Wiki
        // (allow) give allow "Mail,Wiki" and deny "VPN".
        if(!denial.equals("1"))
        {
            if(allowList.equals(""))
                allowList = objName;
            else
                allowList = (new StringBuffer(allowList)).append(",").append(objName).toString();
        } else
        if(denyList.equals(""))
            denyList = objName;
        else
            denyList = (new StringBuffer(denyList)).append(",").append(objName).toString();
        lists[0] = allowList;
        lists[1] = denyList;
        ihPolicies.put(polKey, lists);
        ihAllPoliciesThatApply.put(polKey, lists);
    }

    /**
     * Writes the child table rows a policy defines for an object onto one process order, then
     * deletes that policy's rows it no longer defines. poc rows come ordered by table and record
     * number, so each run of rows sharing both becomes one child record. A record is saved only
     * when no row with the same values already exists for the order; either way its key is kept
     * for the cleanup.
     */
    public static void addUDChildData(String polKey, String orcKey, String objKey, tcDataProvider dataProvider)
        throws Exception
    {
        // Each key must be null or numeric, otherwise NumberFormatException propagates to the
        // caller.
        polKey = checkKey(polKey);
        orcKey = checkKey(orcKey);
        objKey = checkKey(objKey);
        StringBuffer queryBuffer = new StringBuffer();
        HashMap childKeys = new HashMap();
        queryBuffer.append("select distinct sdc.sdk_key, poc_record_number, sdk.sdk_name, ");
        queryBuffer.append("sdc_name, sdc_variant_type, sdc_version, poc_field_value, ");
        queryBuffer.append("parent_sdk.sdk_key as parent_sdk_key, ");
        queryBuffer.append("parent_sdk.sdk_name as parent_sdk_name, ");
        queryBuffer.append("parent_sdk.sdk_active_version as parent_sdk_active_version ");
        queryBuffer.append("from sdh,sdc,poc,sdk,sdk parent_sdk ");
        queryBuffer.append("where sdc.sdk_key=sdh_child_key and ");
        queryBuffer.append("sdk.sdk_type='P' and poc.pol_key=");
        queryBuffer.append(polKey);
        queryBuffer.append(" and sdc.sdk_key=sdk.sdk_key ");
        queryBuffer.append(" and sdh_parent_version=parent_sdk.sdk_active_version ");
        queryBuffer.append("and sdh_child_version = sdk.sdk_active_version ");
        queryBuffer.append("and sdc_version=sdh_child_version ");
        queryBuffer.append("and sdh.sdh_parent_key=poc.poc_parent_sdk_key ");
        queryBuffer.append("and parent_sdk.sdk_key=poc.poc_parent_sdk_key ");
        queryBuffer.append("and poc_field_name=sdc_name and poc.obj_key=");
        queryBuffer.append(objKey);
        // This ordering lets the loop find record boundaries by comparing each row with the one
        // before it.
        queryBuffer.append(" order by sdc.sdk_key, poc_record_number");
        tcDataSet fieldSet = new tcDataSet();
        fieldSet.setQuery(dataProvider, queryBuffer.toString());
        fieldSet.executeQuery();
        if(fieldSet.getRowCount() > 0)
        {
            String currentTable = "";
            String currentRecord = "";
            tcUDProcess childProcess = null;
            Hashtable fieldValues = new Hashtable();
            StringBuffer whereClause = new StringBuffer();
            for(int i = 0; i < fieldSet.getRowCount(); i++)
            {
                fieldSet.goToRow(i);
                String parentName = fieldSet.getString("parent_sdk_name");
                String parentKeyColumn = (new StringBuffer(String.valueOf(parentName))).append("_key").toString();
                String childName = fieldSet.getString("sdk_name");
                String recordNumber = fieldSet.getString("poc_record_number");
                // A change of table or record number closes the previous record and starts a new
                // one; rows (T1, 1, a), (T1, 1, b), (T1, 2, a) give two T1 records.
                if(!childName.equalsIgnoreCase(currentTable) || !recordNumber.equalsIgnoreCase(currentRecord))
                {
                    String childKeyColumn = (new StringBuffer(String.valueOf(childName))).append("_key").toString();
                    String childVersionColumn = (new StringBuffer(String.valueOf(childName))).append("_VERSION").toString();
                    if(childProcess != null)
                    {
                        // save the previous record unless an identical one already exists
                        StringBuffer existingQuery = new StringBuffer();
                        existingQuery.append("select ");
                        existingQuery.append(currentTable);
                        existingQuery.append("_key as akey from ");
                        existingQuery.append(currentTable);
                        existingQuery.append(" where orc_key=");
                        existingQuery.append(orcKey);
                        // The where clause holds one equality per field of the record, so an
                        // existing row matches only when every field the policy sets is equal.
                        existingQuery.append(whereClause.toString());
                        tcDataSet existingSet = new tcDataSet();
                        existingSet.setQuery(dataProvider, existingQuery.toString());
                        existingSet.executeQuery();
                        String childKey;
                        if(existingSet.getRowCount() == 0)
                        {
                            AuditEngine auditEngine = AuditEngine.getAuditEngine(dataProvider);
                            auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                            childProcess.save();
                            auditEngine.popReason();
                            // After save, the new key is read back from the data object itself.
                            childKey = childProcess.getString((new StringBuffer(String.valueOf(currentTable))).append("_key").toString());
                        } else
                        {
                            existingSet.goToRow(0);
                            childKey = existingSet.getString("akey");
                        }
                        // Keys are collected per table as a comma list for the not in clause used
                        // in the cleanup.
                        if(childKeys.containsKey(currentTable))
                        {
                            StringBuffer keyList = (StringBuffer)childKeys.get(currentTable);
                            keyList.append(',');
                            keyList.append(childKey);
                        } else
                        {
                            StringBuffer keyList = new StringBuffer();
                            keyList.append(childKey);
                            childKeys.put(currentTable, keyList);
                        }
                    }
                    whereClause.delete(0, whereClause.length());
                    String keyColumns[] = {
                        "orc_key"
                    };
                    String keyValues[] = {
                        orcKey
                    };
                    // These casts need the provider to also be a tcOrbServerObject here and a
                    // tcDataBase further down; any other provider throws ClassCastException.
                    childProcess = new tcUDProcess((tcOrbServerObject)dataProvider, childName, orcKey, childKeyColumn, "", keyColumns, keyValues, new byte[0]);
                    // The order's parent form row is read without a policy filter; its key links
                    // the child record to it, so that row must already exist.
                    tcDataSet parentInfo = getUDInfo(parentName, orcKey, null, dataProvider);
                    childProcess.setString("pol_key", polKey);
                    childProcess.setString(childVersionColumn, fieldSet.getString("sdc_version"));
                    childProcess.setString(parentKeyColumn, parentInfo.getString(parentKeyColumn));
                    childProcess.setChildTableFlag(true);
                    currentTable = childName;
                    currentRecord = recordNumber;
                }
                if(recordNumber.equalsIgnoreCase(currentRecord))
                {
                    whereClause.append(" and ");
                    whereClause.append(fieldSet.getString("sdc_name"));
                    if(fieldSet.getString("sdc_variant_type").equalsIgnoreCase("Date"))
                    {
                        // A Date value must be in Timestamp.valueOf form; the formatted text goes
                        // into the where clause, wrapped in to_date on Oracle and as a plain
                        // quoted literal elsewhere.
                        Timestamp date = Timestamp.valueOf(fieldSet.getString("poc_field_value"));
                        String formattedDate = tcDateFormatter.format(date, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, (tcDataBase)dataProvider);
                        childProcess.setTimestamp(fieldSet.getString("sdc_name"), date);
                        if(((tcDataBase)dataProvider).getDatabaseProductName().equals("Oracle"))
                        {
                            whereClause.append(" = to_date('");
                            whereClause.append(formattedDate);
                            whereClause.append("', 'MM/DD/YY HH24:MI:SS')");
                        } else
                        {
                            whereClause.append("  = '");
                            whereClause.append(formattedDate);
                            whereClause.append('\'');
                        }
                    } else
                    {
                        childProcess.setString(fieldSet.getString("sdc_name"), fieldSet.getString("poc_field_value"));
                        fieldValues.put(fieldSet.getString("sdc_name"), fieldSet.getString("poc_field_value"));
                        whereClause.append("  = '");
                        // Single quotes in the value are doubled so the literal stays intact:
                        // O'Neil becomes 'O''Neil'.
                        whereClause.append(substituteStr(fieldSet.getString("poc_field_value"), "'", "''"));
                        whereClause.append('\'');
                    }
                }
            }

            // The last record has no following boundary row, so it is closed here in the same way.
            if(childProcess != null)
            {
                StringBuffer existingQuery = new StringBuffer();
                existingQuery.append("select ");
                existingQuery.append(currentTable);
                existingQuery.append("_key as akey from ");
                existingQuery.append(currentTable);
                existingQuery.append(" where orc_key=");
                existingQuery.append(orcKey);
                existingQuery.append(whereClause.toString());
                tcDataSet existingSet = new tcDataSet();
                existingSet.setQuery(dataProvider, existingQuery.toString());
                existingSet.executeQuery();
                String childKey;
                if(existingSet.getRowCount() == 0)
                {
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(dataProvider);
                    auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                    childProcess.save();
                    auditEngine.popReason();
                    childKey = childProcess.getString((new StringBuffer(String.valueOf(currentTable))).append("_key").toString());
                } else
                {
                    existingSet.goToRow(0);
                    childKey = existingSet.getString("akey");
                }
                if(childKeys.containsKey(currentTable))
                {
                    StringBuffer keyList = (StringBuffer)childKeys.get(currentTable);
                    keyList.append(',');
                    keyList.append(childKey);
                } else
                {
                    StringBuffer keyList = new StringBuffer();
                    keyList.append(childKey);
                    childKeys.put(currentTable, keyList);
                }
            }
        }
        // remove this policy's child records that are no longer defined by it
        if(childKeys.size() > 0)
        {
            // Only tables that got at least one record are cleaned, so a table for which the
            // policy now defines nothing keeps its old rows; rows of other policies are never
            // touched, because the query filters on pol_key.
            for(Iterator iterator = childKeys.keySet().iterator(); iterator.hasNext();)
            {
                String tableName = (String)iterator.next();
                String keyList = ((StringBuffer)childKeys.get(tableName)).toString();
                String keyColumn = (new StringBuffer(String.valueOf(tableName))).append("_key").toString();
                String rowverColumn = (new StringBuffer(String.valueOf(tableName))).append("_rowver").toString();
                queryBuffer.delete(0, queryBuffer.length());
                queryBuffer.append("SELECT ");
                queryBuffer.append(keyColumn);
                queryBuffer.append(',');
                queryBuffer.append(rowverColumn);
                queryBuffer.append(" FROM ");
                queryBuffer.append(tableName);
                queryBuffer.append(" WHERE orc_key=");
                queryBuffer.append(orcKey);
                queryBuffer.append(" and pol_key=");
                queryBuffer.append(polKey);
                queryBuffer.append(" and ");
                queryBuffer.append(keyColumn);
                // Example: kept keys 11,12 for table T mean rows of T for this order and policy
                // with any other key are deleted, each with its row version.
                queryBuffer.append(" not in (");
                queryBuffer.append(keyList);
                queryBuffer.append(')');
                tcDataSet staleSet = new tcDataSet();
                staleSet.setQuery(dataProvider, queryBuffer.toString());
                staleSet.executeQuery();
                int staleCount = staleSet.getRowCount();
                for(int k = 0; k < staleCount; k++)
                {
                    staleSet.goToRow(k);
                    String staleKey = staleSet.getString(keyColumn);
                    byte rowver[] = staleSet.getByteArray(rowverColumn);
                    tcUDProcess staleProcess = new tcUDProcess((tcOrbServerObject)dataProvider, tableName, orcKey, keyColumn, staleKey, null, null, rowver);
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(dataProvider);
                    auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                    staleProcess.delete();
                    auditEngine.popReason();
                }

            }

        }
    }

    /**
     * Object-form counterpart of addUDChildData: the same walk over poc rows for forms of type
     * 'O', keyed by obi_key, saving a record only when a count of matching rows is zero. It
     * collects no keys and deletes nothing.
     */
    private void addUDObjChildData(String polKey, String obiKey, String objKey)
        throws Exception
    {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct sdc.sdk_key, poc_record_number, sdk.sdk_name, ");
        queryBuffer.append("sdc_name, sdc_variant_type, sdc_version, poc_field_value, ");
        queryBuffer.append("parent_sdk.sdk_key as parent_sdk_key, ");
        queryBuffer.append("parent_sdk.sdk_name as parent_sdk_name, ");
        queryBuffer.append("parent_sdk.sdk_active_version as parent_sdk_active_version ");
        queryBuffer.append("from sdh,sdc,poc,sdk,sdk parent_sdk ");
        queryBuffer.append("where sdc.sdk_key=sdh_child_key and ");
        queryBuffer.append("sdk.sdk_type='O' and poc.pol_key=");
        queryBuffer.append(polKey);
        queryBuffer.append(" and sdc.sdk_key=sdk.sdk_key ");
        queryBuffer.append(" and sdh_parent_version=parent_sdk.sdk_active_version ");
        queryBuffer.append("and sdh_child_version = sdk.sdk_active_version ");
        queryBuffer.append("and sdc_version=sdh_child_version ");
        queryBuffer.append("and sdh.sdh_parent_key=poc.poc_parent_sdk_key ");
        queryBuffer.append("and parent_sdk.sdk_key=poc.poc_parent_sdk_key ");
        queryBuffer.append("and poc_field_name=sdc_name and poc.obj_key=");
        queryBuffer.append(objKey);
        queryBuffer.append(" order by sdc.sdk_key, poc_record_number");
        tcDataSet fieldSet = new tcDataSet();
        fieldSet.setQuery(ioDataProvider, queryBuffer.toString());
        fieldSet.executeQuery();
        if(fieldSet.getRowCount() > 0)
        {
            String currentTable = "";
            String currentRecord = "";
            tcUDObject childObject = null;
            Hashtable fieldValues = new Hashtable();
            StringBuffer whereClause = new StringBuffer();
            // One audit engine serves the whole walk; each save still pushes and pops its own
            // reason.
            AuditEngine auditEngine = AuditEngine.getAuditEngine(ioDataProvider);
            for(int i = 0; i < fieldSet.getRowCount(); i++)
            {
                fieldSet.goToRow(i);
                String parentName = fieldSet.getString("parent_sdk_name");
                String parentKeyColumn = (new StringBuffer(String.valueOf(parentName))).append("_key").toString();
                String childName = fieldSet.getString("sdk_name");
                String recordNumber = fieldSet.getString("poc_record_number");
                if(!childName.equalsIgnoreCase(currentTable) || !recordNumber.equalsIgnoreCase(currentRecord))
                {
                    String childKeyColumn = (new StringBuffer(String.valueOf(childName))).append("_key").toString();
                    String childVersionColumn = (new StringBuffer(String.valueOf(childName))).append("_VERSION").toString();
                    if(childObject != null)
                    {
                        StringBuffer countQuery = new StringBuffer();
                        countQuery.append("select count(*) as count from ");
                        countQuery.append(currentTable);
                        countQuery.append(" where obi_key=");
                        countQuery.append(obiKey);
                        countQuery.append(whereClause.toString());
                        tcDataSet countSet = new tcDataSet();
                        countSet.setQuery(ioDataProvider, countQuery.toString());
                        countSet.executeQuery();
                        int count = countSet.getInt("count");
                        if(count == 0)
                        {
                            auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                            childObject.save();
                            auditEngine.popReason();
                        }
                    }
                    whereClause.delete(0, whereClause.length());
                    String keyColumns[] = {
                        "obi_key"
                    };
                    // The object instance key must parse as a long here, or NumberFormatException
                    // ends the call.
                    long keyValues[] = {
                        Long.parseLong(obiKey)
                    };
                    // A zero key and an empty row version make the data object create a new row.
                    childObject = new tcUDObject(ioOrbServer, childName, childKeyColumn, 0L, keyColumns, keyValues, new byte[0]);
                    tcDataSet parentInfo = getUDObjectInfo(parentName, obiKey, null);
                    childObject.setString("pol_key", polKey);
                    childObject.setString(childVersionColumn, fieldSet.getString("sdc_version"));
                    childObject.setString(parentKeyColumn, parentInfo.getString(parentKeyColumn));
                    currentTable = childName;
                    currentRecord = recordNumber;
                }
                if(recordNumber.equalsIgnoreCase(currentRecord))
                {
                    whereClause.append(" and ");
                    whereClause.append(fieldSet.getString("sdc_name"));
                    if(fieldSet.getString("sdc_variant_type").equalsIgnoreCase("Date"))
                    {
                        Timestamp date = Timestamp.valueOf(fieldSet.getString("poc_field_value"));
                        String formattedDate = tcDateFormatter.format(date, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, (tcDataBase)ioDataProvider);
                        childObject.setTimestamp(fieldSet.getString("sdc_name"), date);
                        if(((tcDataBase)ioDataProvider).getDatabaseProductName().equals("Oracle"))
                        {
                            whereClause.append(" = to_date('");
                            whereClause.append(formattedDate);
                            whereClause.append("', 'MM/DD/YY HH24:MI:SS')");
                        } else
                        {
                            whereClause.append("  = '");
                            whereClause.append(formattedDate);
                            whereClause.append('\'');
                        }
                    } else
                    {
                        childObject.setString(fieldSet.getString("sdc_name"), fieldSet.getString("poc_field_value"));
                        fieldValues.put(fieldSet.getString("sdc_name"), fieldSet.getString("poc_field_value"));
                        whereClause.append("  = '");
                        whereClause.append(substituteStr(fieldSet.getString("poc_field_value"), "'", "''"));
                        whereClause.append('\'');
                    }
                }
            }

            if(childObject != null)
            {
                StringBuffer countQuery = new StringBuffer();
                countQuery.append("select count(*) as count from ");
                countQuery.append(currentTable);
                countQuery.append(" where obi_key=");
                countQuery.append(obiKey);
                countQuery.append(whereClause.toString());
                tcDataSet countSet = new tcDataSet();
                countSet.setQuery(ioDataProvider, countQuery.toString());
                countSet.executeQuery();
                int count = countSet.getInt("count");
                if(count == 0)
                {
                    auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                    childObject.save();
                    auditEngine.popReason();
                }
            }
        }
    }

    /**
     * Only validates: a non-null key must parse as a long after trimming, otherwise
     * NumberFormatException is thrown; the key is returned untrimmed, and null passes through.
     */
    private static String checkKey(String key)
    {
        if(key != null)
            Long.parseLong(key.trim());
        return key;
    }

    /**
     * Replaces every occurrence of target, scanning left to right without overlaps: "O'Neil" with
     * "'" replaced by "''" gives "O''Neil". An empty source is returned as it is.
     */
    public static String substituteStr(String source, String target, String replacement)
    {
        int index = source.indexOf(target);
        int start = 0;
        StringBuffer result = new StringBuffer();
        for(; index != -1; index = source.indexOf(target, start))
        {
            result.append(source.substring(start, index));
            result.append(replacement);
            start = index + target.length();
        }
        result.append(source.substring(start));

        if(result.length() == 0)
            return source;
        else
            return result.toString();
    }

    /**
     * Records, for each policy row, whether that policy wants the object requested (pol_request
     * "1") or provisioned directly; the modes accumulate, so an object named by two policies can
     * hold both.
     */
    private void updateDirectProvisionList(String objKey, String request)
    {
        // "R" = provision by request, "D" = provision directly
        String mode;
        if(request.equals("1"))
            mode = "R";
        else
            mode = "D";
        Vector modes;
        if(!ihDirObjects.containsKey(objKey))
        {
            modes = new Vector();
            modes.addElement(mode);
        } else
        {
            modes = (Vector)ihDirObjects.get(objKey);
            modes.addElement(mode);
        }
        ihDirObjects.put(objKey, modes);
    }

    /**
     * Reads the object keys linked through acp to the user's organisation (usr.act_key);
     * obj_allowall is selected but only the keys are kept, and addObject reads allow-all from the
     * policy rows instead.
     */
    private Vector getAllowListforOrg()
        throws Exception
    {
        tcDataSet objectSet = new tcDataSet();
        objectSet.setQuery(ioDataProvider, (new StringBuffer()).append("select obj.obj_key, obj.obj_allowall from usr usr, acp acp, obj obj where usr.act_key = acp.act_key and acp.obj_key = obj.obj_key and usr.usr_key = ").append(isUsrKey).toString());
        objectSet.executeQuery();
        Vector objectKeys = new Vector();
        for(int i = 0; i < objectSet.getRowCount(); i++)
        {
            objectSet.goToRow(i);
            objectKeys.addElement(objectSet.getString("obj_key"));
        }

        return objectKeys;
    }

    /**
     * Decides from the modes of all policies naming the object: only "D" gives true, only "R"
     * gives false, and both give the XL.DirectProvision server property, default FALSE. The
     * property is parsed as a Boolean, so only "true" in any letter case enables it. An object
     * with no recorded modes throws.
     */
    private boolean shouldUseDirectProvisioning(String objKey)
        throws Exception
    {
        if(!ihDirObjects.containsKey(objKey))
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/shouldUseDirectProvisioning", "Incorrect attempt to directly provision an object"));
            throw new Exception("Incorrect attempt to directly provision an object");
        }
        Vector modes = (Vector)ihDirObjects.get(objKey);
        String directProvision = tcServerProperties.getValue("XL.DirectProvision", "FALSE");
        boolean directAllowed = (new Boolean(directProvision)).booleanValue();
        boolean byRequest = false;
        boolean direct = false;
        if(modes.contains("R"))
            byRequest = true;
        if(modes.contains("D"))
            direct = true;
        if(direct)
            if(!byRequest)
                return true;
            else
            if(directAllowed)
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Drops objects that already have an open self-request (type 'S', action 'Add', user target)
     * for this user. It then raises one system request for the rest, adds the user and each object
     * with its policy key, and completes the request. Example: 101 and 102 are queued and 102 is
     * already pending, so the request carries only 101.
     */
    private void provisionRequestObjects()
        throws Exception
    {
        if(ihReqObjects.size() > 0)
        {
            Enumeration enumeration = ihReqObjects.keys();
            StringBuffer objectKeys = new StringBuffer(100);
            while(enumeration.hasMoreElements())
            {
                String objKey = (String)enumeration.nextElement();
                if(objectKeys.length() != 0)
                    objectKeys.append(',');
                objectKeys.append(objKey);
            }

            // skip objects that already have an open request for this user
            StringBuffer queryBuffer = new StringBuffer(256);
            queryBuffer.append("select distinct rqo.obj_key from req, rqo, rqu, ost ");
            queryBuffer.append("where req.req_type='S' and req.req_obj_action='Add' ");
            queryBuffer.append("and req.req_target_type='U' and rqu.usr_key=");
            queryBuffer.append(isUsrKey);
            queryBuffer.append(" and req.req_key=rqo.req_key and req.req_key=rqu.req_key ");
            // A request in any status other than the listed closed or rejected ones counts as
            // open.
            queryBuffer.append("and req.ost_key=ost.ost_key and ost.ost_status not in (");
            queryBuffer.append("'Not Approved', 'Request Complete', ");
            queryBuffer.append("'Request Cancelled',  'Request Closed', 'Resource Objects Not Approved') ");
            queryBuffer.append("and rqo.obj_key in (");
            queryBuffer.append(objectKeys);
            queryBuffer.append(')');
            tcDataSet openRequests = new tcDataSet();
            openRequests.setQuery(ioDataProvider, queryBuffer.toString());
            openRequests.executeQuery();
            for(int i = 0; i < openRequests.getRowCount(); i++)
            {
                openRequests.goToRow(i);
                String objKey = openRequests.getString("obj_key");
                ihReqObjects.remove(objKey);
            }

        }
        if(ihReqObjects.size() > 0)
        {
            // An empty key and row version create the request; its key is read back after save.
            tcREQ request = new tcREQ(ioOrbServer, "", new byte[0]);
            request.setSystemRequest(true);
            request.setString("REQ_OBJ_ACTION", "Add");
            request.setString("REQ_TYPE", "S");
            request.setString("REQ_TARGET_TYPE", "U");
            request.setString("REQ_PRIORITY", "Medium");
            request.save();
            long reqKey = request.getLong("req_key");
            addRequestUser(reqKey, Long.parseLong(isUsrKey));
            Enumeration reqObjectKeys = ihReqObjects.keys();
            while(reqObjectKeys.hasMoreElements()) 
            {
                String objKey = (String)reqObjectKeys.nextElement();
                String requestEntry[] = (String[])ihReqObjects.get(objKey);
                isLog+=(new StringBuffer("Provisioning object ")).append(requestEntry[0]).append(" by Request with policy ").append(requestEntry[1]).append("\n").toString();
                addRequestObject(reqKey, Long.parseLong(objKey), Long.parseLong(requestEntry[1]));
            }
            // Completion runs only after the user and all objects are attached.
            completeRequestCreation(reqKey);
        }
    }

    /**
     * Attaches a user to an existing request after checking that the request exists, targets users
     * ('U') and that the user exists. A failed save throws, with a message chosen by whether the
     * record reports errors, rejections or neither. Data set failures are logged and rethrown as a
     * plain Exception naming both keys.
     */
    public void addRequestUser(long reqKey, long usrKey)
        throws Exception
    {
        tcDataSet dataset = new tcDataSet();
        String targetType = "";
        try
        {
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("select req_key, req_target_type from req where req_key=").append(reqKey);
            String query = queryBuffer.toString();
            dataset.setQuery(ioDataProvider, query);
            dataset.executeQuery();
            if(dataset.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", (new StringBuffer("Request with key (")).append(reqKey).append(") does not exist.").toString()));
                throw new Exception((new StringBuffer("Request with key (")).append(reqKey).append(") does not exist.").toString());
            }
            targetType = dataset.getString("req_target_type");
            if(!targetType.equals("U"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", (new StringBuffer("Request with key '")).append(reqKey).append("' is not for provisioning users.").toString()));
                throw new Exception((new StringBuffer("Request with key '")).append(reqKey).append("' is not for provisioning users.").toString());
            }
            query = (new StringBuffer("select usr_key from usr where usr_key=")).append(usrKey).toString();
            dataset.setQuery(ioDataProvider, query);
            dataset.executeQuery();
            if(dataset.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", (new StringBuffer("User with key '")).append(usrKey).append("' does not exist.").toString()));
                throw new Exception((new StringBuffer("User with key '")).append(usrKey).append("' does not exist.").toString());
            }
            tcRQU requestUser = new tcRQU(ioOrbServer, Long.toString(reqKey), Long.toString(usrKey), new byte[0]);
            if(!requestUser.save())
            {
                tcError errors[] = requestUser.getErrors();
                tcError rejections[] = requestUser.getRejections();
                if(errors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", "Encountered Errors while saving record"));
                    throw new Exception("Encountered Errors while saving record");
                }
                if(rejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", "Encountered Rejections while saving record"));
                    throw new Exception("Encountered Rejections while saving record");
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", "Error occurred while adding request for user."));
                    throw new Exception("Error occurred while adding request for user.");
                }
            }
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestUser", e.getMessage()), e);

            throw new Exception((new StringBuffer("Error occurred while adding a request with key '")).append(reqKey).append("' for user with key '").append(usrKey).append("'.").toString());
        }
    }

    /**
     * Attaches an object to an existing request, with the key of the policy that caused it, after
     * checking that the request and the object exist; failures are handled as in addRequestUser.
     */
    public void addRequestObject(long reqKey, long objKey, long polKey)
        throws Exception
    {
        tcDataSet dataset = new tcDataSet();
        try
        {
            String query = (new StringBuffer("select req_key from req where req_key=")).append(reqKey).toString();
            dataset.setQuery(ioDataProvider, query);
            dataset.executeQuery();
            if(dataset.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", (new StringBuffer("Request with key (")).append(reqKey).append(") does not exist.").toString()));
                throw new Exception((new StringBuffer("Request with key (")).append(reqKey).append(") does not exist.").toString());
            }
            query = (new StringBuffer("select obj_key from obj where obj_key=")).append(objKey).toString();
            dataset.setQuery(ioDataProvider, query);
            dataset.executeQuery();
            if(dataset.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", (new StringBuffer("Object with key ")).append(objKey).append(" does not exist.").toString()));

                throw new Exception((new StringBuffer("Object with key ")).append(objKey).append(" does not exist.").toString());
            }
            tcRequestObject requestObject = new tcRequestObject(ioOrbServer, Long.toString(reqKey), Long.toString(objKey), null, new byte[0], new byte[0]);
            requestObject.setLong("pol_key", polKey);
            if(!requestObject.save())
            {
                tcError errors[] = requestObject.getErrors();
                tcError rejections[] = requestObject.getRejections();
                if(errors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", "Encountered Errors while saving record"));

                    throw new Exception("Encountered Errors while saving record");
                }
                if(rejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", "Encountered Rejections while saving record"));

                    throw new Exception("Encountered Rejections while saving record");
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", "Error occurred while adding request object."));

                    throw new Exception("Error occurred while adding request object.");
                }
            }
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/addRequestObject", e.getMessage()), e);

            throw new Exception((new StringBuffer("Error occurred while adding an object with key '")).append(objKey).append("' to request with key '").append(reqKey).append("'.").toString());
        }
    }

    /**
     * Reopens the request with its current row version and completes its creation; a missing
     * request throws before any data object is made.
     */
    public void completeRequestCreation(long reqKey)
        throws Exception
    {
        tcDataSet dataset = new tcDataSet();
        try
        {
            String query = (new StringBuffer("select req_key, req_rowver from req where req_key=")).append(reqKey).toString();
            dataset.setQuery(ioDataProvider, query);
            dataset.executeQuery();
            if(dataset.getRowCount() == 0)
                throw new Exception((new StringBuffer("Request with key '")).append(reqKey).append("' does not exist.").toString());
            tcREQ request = new tcREQ(ioOrbServer, dataset.getString("req_key"), dataset.getByteArray("req_rowver"));
            request.completeRequestCreation();
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/completeRequestCreation", e.getMessage()), e);

            throw new Exception((new StringBuffer("Error occurred while completing request with key '")).append(reqKey).append("'.").toString());
        }
    }

    /**
     * Returns false once the deprovisioned date's time value is not zero, or when a provisioning
     * date is set and lies after now; otherwise true. Any exception is logged and gives false,
     * which evaluatePolicies treats as being outside the window.
     */
    private boolean isValidPolicyWindow(String usrKey)
    {
        try {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(ioDataProvider,
                    (new StringBuffer())
                    .append("select usr_policy_update, usr_provisioning_date, usr_provisioned_date, usr_deprovisioning_date, usr_deprovisioned_date, usr_rowver from usr where usr_key = ")
                    .append(usrKey).toString());
            ds.executeQuery();
            Date startDate = ds.getDate("usr_provisioning_date");
            Date revocationDate = ds.getDate("usr_deprovisioned_date");
            Date now = new Date(System.currentTimeMillis());
            if (revocationDate.getTime() != 0L) {
                return false;
            }
            if (startDate.getTime() != 0L && startDate.after(now)) {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvPolicyUtils/isValidPolicyWindow", e.getMessage()), e);
            return false;
        }
    }
}
