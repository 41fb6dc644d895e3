/*
 * Represents one organization provisioning instance as a composite of two member records, a tcOBI
 * for the object instance and a tcOIO linking it to the act key, which initialize creates and
 * registers. An insert saves the OBI first, copies its generated obi_key and the act key into the
 * OIO, and then saves the OIO. Updates and deletes act on the OIO before the OBI and stop at the
 * first failure. Before an insert, the object's multiplicity rule is checked against existing
 * non-revoked instances, and every delete attempt reports an error. Operation permissions come
 * from the current user's groups and are stored per flag in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.orb.dataobj._tcOrgProvisionObjectIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcOrgProvisionObject extends tcBusinessObj
    implements _tcOrgProvisionObjectIntfOperations
{

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Link record member, which stays null after the first two constructors until initialize runs,
     * so setInstall, setDescriptiveData and setUser must follow an initialize call.
     */
    private tcOIO ioOIO;
    private tcOBI ioOBI;
    private String isOioKey;
    private String isObiKey;
    /**
     * Object definition key, which selects the multiplicity and admin-only rules and the oug
     * permission rows.
     */
    private String isObjKey;
    /**
     * Act key, copied into the OIO at initialize and again at insert, and used to scope both the
     * duplicate count and the aad permission query.
     */
    private String isActKey;
    /**
     * When true, checkAllowMultiple returns at once and both members are saved as reconciliation
     * events.
     */
    private boolean ibReconciliationEvent;
    /**
     * Passed only to the OBI member, and only at insert time.
     */
    private boolean doAutoSave;

    public tcOrgProvisionObject()
    {
        ibReconciliationEvent = false;
        doAutoSave = true;
        ioOIO = null;
    }

    protected tcOrgProvisionObject(tcOrbServerObject theTcOrbServerObject)
    {
        super(theTcOrbServerObject);
        ibReconciliationEvent = false;
        doAutoSave = true;
        ioOIO = null;
    }

    public tcOrgProvisionObject(tcOrbServerObject theTcOrbServerObject, String theObiKey, String theOioKey, String theObjKey, String theActKey, byte myImageData[], byte binary[])
    {
        super(theTcOrbServerObject);
        ibReconciliationEvent = false;
        doAutoSave = true;
        ioOIO = null;
        initialize(theObiKey, theOioKey, theObjKey, theActKey, myImageData, binary);
    }

    public void OrgProvisionObject_initialize(String theObiKey, String theOioKey, String theObjKey, String theActKey, byte myImageData[], byte binary[])
    {
        initialize(theObiKey, theOioKey, theObjKey, theActKey, myImageData, binary);
    }

    public void initialize(String theObiKey, String theOioKey, String theObjKey, String theActKey, byte myImageData[], byte binary[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrgProvisionObject/initialize"));
        isObiKey = theObiKey;
        isOioKey = theOioKey;
        isObjKey = theObjKey;
        isActKey = theActKey;
        // The OIO gets the act key and the OBI gets the object key right away, so both carry their
        // parent references before any save; insert sets act_key again together with obi_key.
        ioOIO = new tcOIO(this, theOioKey, binary);
        ioOIO.setString("act_key", theActKey);
        ioOBI = new tcOBI(this, theObiKey, myImageData);
        ioOBI.setString("obj_key", theObjKey);
        ioOBI.setRequestObject(false);
        addMemberObject(ioOBI);
        addMemberObject(ioOIO);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrgProvisionObject/initialize"));
    }

    /**
     * Deletes the link record before the instance record, and returns false without touching the
     * OBI if the OIO delete fails.
     */
    protected boolean deleteImplementation()
    {
        if(!ioOIO.delete())
            return false;
        if(!ioOBI.delete())
            return false;
        else
            return true;
    }

    /**
     * Saves the OIO and then the OBI, returning false at the first save that fails.
     */
    protected boolean updateImplementation()
    {
        if(!ioOIO.save())
            return false;
        if(!ioOBI.save())
            return false;
        else
            return true;
    }

    protected boolean insertImplementation()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrgProvisionObject/insertImplementation"));
        ioOBI.setReconciliationEvent(ibReconciliationEvent);
        ioOBI.setDoAutoSave(doAutoSave);
        // The OBI must be saved first because the OIO row needs the obi_key that this save
        // produces; if it fails, nothing is written for the OIO.
        if(!ioOBI.save())
        {
            return false;
        } else
        {
            // Reads the key assigned by the OBI save and keeps it in isObiKey before stamping it
            // on the OIO.
            isObiKey = ioOBI.getString("obi_key");
            ioOIO.setReconciliationEvent(ibReconciliationEvent);
            ioOIO.setString("act_key", isActKey);
            ioOIO.setString("obi_key", isObiKey);
            if(!ioOIO.save())
                return false;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrgProvisionObject/insertImplementation"));
            return true;
        }
    }

    protected void eventPreDelete()
    {
        // Every delete attempt reports DOBJ.GEN_ERROR with a fixed message before the parent hook
        // runs.
        handleError("DOBJ.GEN_ERROR", new String[] {
            "This object cannot be deleted"
        }, new String[0]);
        super.eventPreDelete();
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrgProvisionObject/eventPreInsert"));
        // The multiplicity check reports its own DOBJ.GEN_ERROR on a violation, and the parent
        // pre-insert hook runs afterwards.
        checkAllowMultiple();
        boolean passed = false;
        if(passed){
            return;
        }
        else{
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrgProvisionObject/eventPreInsert"));
            return;
        }
    }

    protected void eventPostInsert()
    {
        super.eventPostInsert();
    }

    /**
     * Returns true without a query for reconciliation events. Otherwise it reads
     * obj_allow_multiple through the ObjectDefinition cache, keyed by the SQL text, and only when
     * that flag is not "1" does it count instances of the same object and act whose status is not
     * Revoked. A count above zero reports DOBJ.GEN_ERROR and returns false. For example, with the
     * flag "0" and one non-revoked instance for this act, the count is 1 and the check fails.
     */
    private boolean checkAllowMultiple()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrgProvisionObject/checkAllowMultiple"));
        if(ibReconciliationEvent)
            return true;
        try
        {
            String sql = (new StringBuffer()).append("select obj_key, obj_allow_multiple from obj where obj_key=").append(toSqlLiteral(isObjKey)).toString();
            tcDataSet rs = CacheUtil.getSetCachedQuery(getDataBase(), sql, sql, "ObjectDefinition");
            if(!rs.getString("obj_allow_multiple").equals("1"))
            {
                String sqlQuery = (new StringBuffer()).append("select count(*) as count from obi obi, oio oio, ost ost where obi.obi_key=oio.obi_key and oio.ost_key=ost.ost_key and ost.ost_status != 'Revoked' and obi.obj_key=").append(toSqlLiteral(isObjKey)).append(" and oio.act_key=").append(toSqlLiteral(isActKey)).toString();
                tcDataSet orgProvSet = new tcDataSet();
                orgProvSet.setQuery(getDataBase(), sqlQuery);
                orgProvSet.executeQuery();
                int instances = orgProvSet.getInt("count");
                if(instances > 0)
                {
                    logger.error(LoggerMessages.getMessage("Thisobcannotbeprovmulttimes", "tcOrgProvisionObject/checkAllowMultiple"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "This object cannot be provisioned multiple times"
                    }, new String[0]);
                    return false;
                }
            }
        }
        catch(Exception ex)
        {
            // Any query failure is reported as a general error and treated as a failed check.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrgProvisionObject/checkAllowMultiple", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking multiplicity rule of Object."
            }, new String[0], ex);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrgProvisionObject/checkAllowMultiple"));
        return true;
    }

    public void setInstall(boolean theInstall)
    {
        ioOIO.setInstall(theInstall);
    }

    public void setDescriptiveData(String theDiscriptiveData)
    {
        ioOIO.setDescriptiveData(theDiscriptiveData);
    }

    /**
     * Returns true at once, with nothing stored, for an object that has a parent data object.
     * Otherwise the answer for a flag is read from ihOperationAllowed, keyed by the exact flag
     * string, or is computed and stored there.
     */
    public boolean isOperationAllowed(String theAllowFlag)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrgProvisionObject/isOperationAllowed"));
        if(ioParentDataObj != null)
            return true;
        tcDataSet aadSet = null;
        ArrayList groupList = null;
        Boolean answer = null;
        if((answer = (Boolean)ihOperationAllowed.get(theAllowFlag)) != null)
            return answer.booleanValue();
        // The current user's group keys feed the IN clauses of both group-based permission
        // queries.
        aadSet = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
        groupList = APIUtils.dataSetToArrayList(aadSet, "ugp_key");
        String applyColumn = "";
        // Only insert, update and delete flags can be granted
        if(!theAllowFlag.equalsIgnoreCase("SEL_INSERT_ALLOW") && !theAllowFlag.equalsIgnoreCase("SEL_UPDATE_ALLOW")
                && !theAllowFlag.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            return false;
        // The same aad_write column decides all three accepted flags, so insert, update and delete
        // get one answer per user.
        String permissionColumn = "aad_write";
        boolean permission = false;
        aadSet = new tcDataSet();
        // A row in oug for this object and one of the user's groups grants permission outright,
        // and the admin-only and aad checks are skipped.
        aadSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM oug WHERE obj_key=").append(toSqlLiteral(isObjKey)).append(" ").append(APIUtils.getInClause(groupList, "ugp_key")).toString());
        aadSet.executeQuery();
        if(aadSet.getInt("count") > 0)
            permission = true;
        if(!permission)
        {
            aadSet = new tcDataSet();
            aadSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT obj_objadminonly FROM obj WHERE obj_key=").append(toSqlLiteral(isObjKey)).toString());
            aadSet.executeQuery();
            // An admin-only object denies anyone without an oug grant; otherwise one of the user's
            // groups must have aad_write '1' for this act. Example: no oug row, obj_objadminonly
            // '0' and one aad row with aad_write '1' gives true.
            if(aadSet.getString("obj_objadminonly").equals("1"))
                permission = false;
            else
            if(!permission)
            {
                aadSet = new tcDataSet();
                aadSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM aad WHERE act_key=").append(toSqlLiteral(isActKey)).append(" ").append(APIUtils.getInClause(groupList, "ugp_key")).append(" and ").append(permissionColumn).append("='1'").toString());
                aadSet.executeQuery();
                if(aadSet.getInt("count") > 0)
                    permission = true;
                else
                    permission = false;
            } else
            {
                permission = false;
            }
        }
        // Both true and false results are stored under the flag.
        ihOperationAllowed.put(theAllowFlag, new Boolean(permission));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrgProvisionObject/isOperationAllowed"));
        return permission;
    }

    public void setUser(String theNewUserName)
    {
        ioOIO.setUser(theNewUserName);
    }

    public void setReconciliationEvent(boolean theBoolean)
    {
        ibReconciliationEvent = theBoolean;
    }

    public void setDoAutoSave(boolean doAutoSave)
    {
        this.doAutoSave = doAutoSave;
    }

    /**
     * Quotes a value for SQL by doubling each single quote, so a'b becomes 'a''b'; null yields the
     * bare word null.
     */
    private static String toSqlLiteral(String value)
    {
        if(value == null)
            return "null";
        return (new StringBuffer()).append("'").append(value.replaceAll("'", "''")).append("'").toString();
    }

}
