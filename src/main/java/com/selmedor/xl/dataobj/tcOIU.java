/*
 * Keeps rows of the oiu table as a table data object, moving each row through insert and update
 * hooks that check it, give it an ost status and start provisioning. eventPreInsert first calls
 * init to load the obi's obj row, its obd parent objects and the ost status map. It then runs the
 * allow-multiple, deny-list, dependency and parent checks in that order, stopping at the first
 * that fails, and fills app_instance_key and pol_key. eventPostInsert and eventPostUpdate order a
 * provisioning process, write oud dependency rows, hand waiting dependents to handleLaunchProcess
 * and mark matching riu rows completed. Enable, disable, revoke and reconciliation status calls
 * work on a row that already has an orc_key, and a reconciliation flag set beforehand skips most
 * checks and the dependency work.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcOIUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcOIU extends tcTableDataObj implements _tcOIUIntfOperations, tcOIIntf
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * obj_key of this row's obi, loaded by init through getSqlText and spliced straight into the
     * later queries that filter on the object.
     */
    private String isObjKey;
    /**
     * obj_allow_multiple of the object as loaded by init; checkAllowMultiple lets any number of
     * instances through only when this is "1".
     */
    private String isAllowMultiple;
    /**
     * obi_status loaded by init; provision goes ahead only when it equals
     * tcOBI.getStatusFromCode(2).
     */
    private String isObiStatus;
    /**
     * Maps each ost_status name of the object (for example "Ready", "Waiting", "Revoked") to its
     * ost_key; filled by init and null until init has run, which provision and checkDERRequest
     * test for before use.
     */
    private HashMap ihObjStatusKeys;
    /**
     * Maps each ost_key of the object to its ost_launch_dependent value; checkLaunchDependent
     * reads it for the new status of this row.
     */
    private HashMap ihObjStatusLaunchDependents;
    private boolean ibLaunchDependent = false;
    /**
     * One row per obd parent of this object with the parent's obj_allow_multiple; loaded by init
     * and walked by buildDependencyList and isParentProvisioned.
     */
    private tcDataSet ioParentObjectsDS;
    private String isInitialOstKey = null;		//Keeps the value of the Initial state of the Object
    /**
     * Set by buildDependencyList and possibly cleared afterwards by isParentProvisioned;
     * setOstStatus reads it to choose Ready or Waiting, so both must run before it.
     */
    private boolean ibDependencyFulfilled = false;
    /**
     * oudDataHolder entries built in the pre-insert step and turned into oud rows by
     * createDependencyList once the row has its oiu_key.
     */
    private Vector ioDependencyList;
    private String isReqKey = null;
    /**
     * When true, the multiplicity, deny-list and dependency work is skipped, the status goes
     * straight to Ready and the default process is ordered; it must be set before the save that
     * fires the hooks.
     */
    private boolean ibReconciliationEvent = false;
	/**
	 * Reconciliation event key, only stored and returned by its setter and getter here.
	 */
	private String rceKey=null;
	
    public tcOIU()
    {
        // Names the table and key column the superclass works on; every constructor sets the same
        // pair.
        isTableName = "oiu";
        isKeyName = "oiu_key";
    }

    protected tcOIU(tcOrbServerObject io_orbServerObject)
    {
        super(io_orbServerObject);
        isTableName = "oiu";
        isKeyName = "oiu_key";
    }

    /**
     * Loads an existing row by key and row version, the form the other methods use to update oiu
     * rows they found by query.
     */
    public tcOIU(tcOrbServerObject io_orbServerObject, String is_OIUKey, byte ab_Rowver[])
    {
        super(io_orbServerObject);
        isTableName = "oiu";
        isKeyName = "oiu_key";
        initialize(is_OIUKey, ab_Rowver);
    }

    /**
     * Same loading as the three-argument constructor, for an instance that already exists.
     */
    public void OIU_initialize(String is_OIUKey, byte ab_Rowver[])
    {
        initialize(is_OIUKey, ab_Rowver);
    }

    /**
     * Runs the pre-insert checks in order; each failing check has already called handleError, and
     * the early return skips super.eventPreInsert so the insert goes no further.
     */
    public void eventPreInsert()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/eventPreInsert"));
        // Must run first because every check below reads the fields and status map it loads.
        init();
		
		setServiceAccountFlag();
        if(!checkAllowMultiple())
            return;

		if(!isObjAllowed())
			return;

        if(!buildDependencyList())
            return;

        if(!isParentProvisioned())
            return;

        // Runs after buildDependencyList and isParentProvisioned because it reads the
        // ibDependencyFulfilled they settle.
        if(!setOstStatus())
            return;

		// An account of a resource that has an application instance belongs to it (the cart names its own).
		if(getString("app_instance_key").equals(""))
		{
			try
			{
				PreparedStatementUtil appInstance = new PreparedStatementUtil();
				// Ordering by key makes the first row, whose value is copied, the lowest
				// app_instance_key when an object has several.
				appInstance.setStatement(getDataBase(), "select app_instance_key from app_instance where object_key=? order by app_instance_key");
				appInstance.setString(1, isObjKey);
				appInstance.execute();
				// With no app_instance row for the object the column stays empty.
				if(!appInstance.getDataSet().isEmpty())
					setString("app_instance_key", appInstance.getDataSet().getString("app_instance_key"));
			}
			catch (Exception e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/eventPreInsert",e.getMessage()),e);
				handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred while getting the application instance."}, new String[0], e);
			}
		}

		// When no pol_key is given, the rqo row of this obi supplies one; if found, the pol_key is
		// copied, the row is marked policy based with "1" and pop_revoke_object for that obj and
		// policy is copied into oiu_policy_revoke.
		if(getString("pol_key").equals(""))
		{
			try
			{
				tcDataSet OIUDS = new tcDataSet();
				StringBuffer polKeyQuery=new StringBuffer();
				polKeyQuery.append("select pol_key, obi.obj_key ");
				polKeyQuery.append("from rqo,obi where rqo.obi_key = obi.obi_key and ");
				polKeyQuery.append("obi.obi_key = ");
				polKeyQuery.append(getSqlText("obi_key"));

				OIUDS.setQuery(getDataBase(), polKeyQuery.toString());
				OIUDS.executeQuery();

				// An empty pol_key from the lookup leaves the row not policy based and skips the
				// pop query.
				if (!OIUDS.getString("pol_key").equals(""))
				{
					this.setString("pol_key",OIUDS.getString("pol_key"));

					// The buffer is emptied and reused for the second query.
					polKeyQuery.setLength(0);
					polKeyQuery.append("select pop_revoke_object ");
					polKeyQuery.append("from POP where obj_key = ");
					polKeyQuery.append(OIUDS.getString("obj_key"));
					polKeyQuery.append("  and pol_key = ");
					polKeyQuery.append(OIUDS.getString("pol_key"));

					OIUDS.setQuery(getDataBase(), polKeyQuery.toString());
					OIUDS.executeQuery();
					
					this.setString("oiu_policy_based","1");
					this.setString("oiu_policy_revoke",OIUDS.getString("pop_revoke_object"));
				}
				
			}
			catch (Exception e)
			{	
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/eventPreInsert",e.getMessage()),e);
				handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred while getting policy."}, new String[0], e);
			}
		}
        // Reached only when every check above passed.
        super.eventPreInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/eventPreInsert"));
    }

	/**
	 * Returns true when the user has no upp row, an empty deny list or a list that does not name
	 * this object; more than one upp row, a match or an exception reports an error and returns
	 * false.
	 */
	private boolean isObjAllowed()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/isObjAllowed"));
		//This method is used to check the validity of an object
		//in case of policy, the saved or current object should not match with any object
		//that the user policy specifies. 
		try
		{
			StringBuffer denyListQuery=new StringBuffer();
			denyListQuery.append("select upp_deny_list ");
			denyListQuery.append("from upp,usr where usr.usr_key=upp.usr_key and usr.usr_key=");
			denyListQuery.append(getSqlText("usr_key"));

			tcDataSet denyListDS=new tcDataSet();
			denyListDS.setQuery(getDataBase(), denyListQuery.toString());
			denyListDS.executeQuery();

			// Zero rows means the user has no deny list at all, so the object is allowed.
			int rowCount=denyListDS.getRowCount();

			//Return error if the user has more than one entry
			if(rowCount>1)
			{
				logger.error(LoggerMessages.getMessage("Currentdeniedlisthasmulentry", "tcOIU/isObjAllowed"));
				handleError("DOBJ.GEN_ERROR", new String[]{"Current denied list has more than one entry for user"}, new String[0]);
				return false;
			}
			else if(rowCount==0)
			{
				return true;
			}

			// StringTokenizer splits on whitespace, so each object name in the list must hold no
			// spaces; for "ObjA ObjB" the loop builds 'ObjA','ObjB', and the trailing comma is cut
			// below.
			StringTokenizer st=new StringTokenizer(denyListDS.getString("UPP_DENY_LIST"));
			
			//Generate the quoted list of the objects (separated by commas) for IN SQL operator
			StringBuffer deniedObjectList=new StringBuffer();
			while(st.hasMoreTokens())
			{
				deniedObjectList.append('\'');
				deniedObjectList.append(StringUtil.escapeSingleQuoteForDBUse(st.nextToken()));

				//Append a comma
				deniedObjectList.append("',");
			}
			
			// A blank list yields no tokens and an empty buffer, which counts as allowed.
			if(deniedObjectList.length()>0)
			{
				StringBuffer deniedObjectsQuery=new StringBuffer();
				deniedObjectsQuery.append("select obj_key from obj where obj_key=");
				deniedObjectsQuery.append(isObjKey);
				deniedObjectsQuery.append(" and obj_name in (");
				//Remove the last comma
				deniedObjectsQuery.append(deniedObjectList.substring(0,deniedObjectList.length()-1));
				deniedObjectsQuery.append(")");

				tcDataSet deniedObjectListDS = new tcDataSet();
				deniedObjectListDS.setQuery(getDataBase(), deniedObjectsQuery.toString());
				deniedObjectListDS.executeQuery();

				//In this case, 'that' object is denied for 'this' user
				if(deniedObjectListDS.getRowCount()!=0)
				{
					logger.error(LoggerMessages.getMessage("objectdenbypolicy", "tcOIU/isObjAllowed"));
					handleError("DOBJ.GEN_ERROR", new String[]{"The object cannot be provisioned to user because is denied by a policy"}, new String[0]);
					return false;
				}
				else
					return true;
			}
			return true;
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/isObjAllowed",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred checking if object is denied for user."}, new String[0], e);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/isObjAllowed"));
			return false;
		}
	}
	
    /**
     * provision runs first so orc_key and ost_key are settled before the dependency rows and
     * dependent launches; createDependencyList needs this row's oiu_key, which exists only after
     * the insert.
     */
    public void eventPostInsert()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/eventPostInsert"));
        provision();
        createDependencyList();
        checkLaunchDependent();
        checkDERRequest();
        super.eventPostInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/eventPostInsert"));
    }

    /**
     * init reloads the object fields and status maps before the update hooks use them.
     */
    public void eventPreUpdate()
    {
        init();
        super.eventPreUpdate();
    }

    /**
     * Unlike eventPostInsert, dependents are checked before provision runs, and no dependency rows
     * are written on update.
     */
    public void eventPostUpdate()
    {
        checkLaunchDependent();
        provision();
        checkDERRequest();
        super.eventPostUpdate();
    }

    /**
     * Returns false after reporting an error when the object forbids several instances and this
     * user already holds one whose ost_key is not the Revoked key; reconciliation and
     * allow-multiple objects always pass.
     */
    private boolean checkAllowMultiple()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/checkAllowMultiple"));
		if(ibReconciliationEvent)
		//Multiplicity check is ignored for Reconciliation Events.
			return true;
        try
        {
            if(isAllowMultiple.equals("1"))
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/checkAllowMultiple"));
                return true;
            }

            // Counts this user's oiu rows for the same obj_key that are not in the Revoked status;
            // a count of 1 or more blocks the insert.
            StringBuffer multiplicityQuery=new StringBuffer();
            multiplicityQuery.append("select count(*) as count from obi obi, oiu oiu where obi.obi_key=oiu.obi_key and oiu.ost_key != ");
            multiplicityQuery.append(ihObjStatusKeys.get("Revoked"));
            multiplicityQuery.append(" and obi.obj_key = ");
            multiplicityQuery.append(isObjKey);
            multiplicityQuery.append(" and oiu.usr_key=");
            multiplicityQuery.append(getSqlText("usr_key"));

            tcDataSet objectMultiplicityDS = new tcDataSet();
            objectMultiplicityDS.setQuery(getDataBase(), multiplicityQuery.toString());
            objectMultiplicityDS.executeQuery();
            
            if(objectMultiplicityDS.getInt("count")>0)
            {
                StringBuffer setErrorANDaddREQComment=new StringBuffer();
				// Loads the obi's req_key, the object name and the user login to build the
				// message.
				setErrorANDaddREQComment.append("select obi.req_key, usr_login, obj_name from obi obi, obj obj, usr usr where obi.obj_key=obj.obj_key and obi.obi_key="); 
				setErrorANDaddREQComment.append(getSqlText("obi_key"));
				setErrorANDaddREQComment.append(" and usr.usr_key="); 
				setErrorANDaddREQComment.append(getSqlText("usr_key"));

				tcDataSet reqKeyDS = new tcDataSet();
				reqKeyDS.setQuery(getDataBase(), setErrorANDaddREQComment.toString());
				reqKeyDS.executeQuery();
                
                String isError = "";
                // Only when the obi belongs to a request is an Admin comment saved on it through
                // tcRQC; without one the error is reported with an empty message.
                if(!reqKeyDS.isNull("req_key"))
                {
                    String isReqKey=reqKeyDS.getString("req_key");
                    String isObjName=reqKeyDS.getString("obj_name");
                    String isUsrLogin=reqKeyDS.getString("usr_login");

                    tcRQC rqcDO = new tcRQC(this, null, new byte[0]);
                    rqcDO.setString("req_key", isReqKey);
                    //Add a request comment about the multiplicity violation
                    isError = new StringBuffer().append("The Object ").append(isObjName).append(" could not be provisioned for User ").append(isUsrLogin).append(" because multiple instances are not allowed per user").toString();
                    rqcDO.setString("rqc_type", "Admin");
                    rqcDO.setString("rqc_comment", isError);
                    rqcDO.save();
                }
                handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                    isError
                }, new String[0]);
                return false;
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/isObjAllowed",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking multiplicity rule of Object."
            }, new String[0], e);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/checkAllowMultiple"));
        return true;
    }

    /**
     * Sets ost_key to the Ready or Waiting key of the status map; a missing map entry sets null
     * rather than failing.
     */
    private boolean setOstStatus()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/setOstStatus"));
		
		try
        {
            if(ibReconciliationEvent)
            //For reconciliation events, directly set it's status as "Ready"
            {
                setString("ost_key", (String)ihObjStatusKeys.get("Ready"));
                return true;
            }

            // Example: a row whose parents are all in launch-dependent statuses goes to Ready,
            // while one with an unprovisioned parent goes to Waiting.
            if(ibDependencyFulfilled)
            {
                setString("ost_key", (String)ihObjStatusKeys.get("Ready"));
            } else
            {
                setString("ost_key", (String)ihObjStatusKeys.get("Waiting"));
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/setOstStatus",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred setting initial status"
            }, new String[0], e);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/setOstStatus"));
        return true;
    }

    /**
     * Starts a provisioning process only for a row with no orc_key, in the Ready status and whose
     * obi_status equals tcOBI.getStatusFromCode(2); any other row is left unchanged.
     */
    public void provision()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/provision"));
		if(!(getString("orc_key").trim()).equals(""))
            return;
        // Lazy load for callers that reach provision without going through the insert or update
        // hooks.
        if(ihObjStatusKeys == null)
            init();
        try
        {
            if(getString("ost_key").equals(ihObjStatusKeys.get("Ready")))
            {
                if(!isObiStatus.equals(tcOBI.getStatusFromCode(2)))
                    return;
                String is_packageKey = "";
				String sql;
				// Reconciliation always uses the object's default process; otherwise a matching
				// rule picks the pkg_key from rop, and with no rule the default process is used.
				if(ibReconciliationEvent)
				{
					is_packageKey=getDefaultProcess();	
				}
				else
				{
	                // Get the Rule Key
	                String ruleKey = (new tcRuleEvaluator(getDataBase())).findUserProvisioningProcessDeterminationRule(getSqlText("oiu_key"));
					if(ruleKey!=null && !ruleKey.equals(""))
					{
						sql="select pkg_key from rop rop where rul_key="+ruleKey;

						tcDataSet RuleDS=new tcDataSet();
						RuleDS.setQuery(getDataBase(),sql);
						RuleDS.executeQuery();
						is_packageKey=RuleDS.getString("pkg_key");
					}
					else
					{
						is_packageKey=getDefaultProcess();
					}					
				}
                // An empty package key reports DOBJ.OIU_PROV_PROCESS_NOT_FOUND instead of ordering
                // anything.
                if(!is_packageKey.equals(""))
                {
                    tcOrderPackages packageOrder = new tcOrderPackages(getDataBase(), this);
                    packageOrder.setOrcTarget(0);
                    packageOrder.setOIReference(this);
					packageOrder.setReconciliationEvent(ibReconciliationEvent);
					
					// The request key is passed on only when this row has one.
					if(!isNull("req_key"))
						packageOrder.setRequestKey(getString("req_key"));

                    String orcKey = packageOrder.orderPackageForUser(getSqlText("usr_key"), is_packageKey);
                    sql = "select orc_key, orc_rowver from orc where orc_key = "+orcKey;
                    tcDataSet ioDS = new tcDataSet();
                    ioDS.setQuery(getDataBase(),sql);
                    ioDS.executeQuery();
                    // The update is saved through a second instance loaded with this row's key and
                    // row version, while the same values are set on this object so its fields
                    // match what was saved.
                    tcOIU ioOIU = new tcOIU(this, getString("oiu_key"), getByteArray("oiu_rowver"));
                    ioOIU.setString("orc_key",orcKey);
                    setString("orc_key",orcKey);
					// A status given through setInitialOstKey replaces the Provisioning status.
					if(isInitialOstKey!=null && !isInitialOstKey.trim().equals(""))
					{
						//If isInitialOstKey is set
						ioOIU.setString("ost_key",isInitialOstKey);
						setString("ost_key",isInitialOstKey);
                    }
					else
					{
	                    ioOIU.setString("ost_key",(String)ihObjStatusKeys.get("Provisioning"));
						setString("ost_key",(String)ihObjStatusKeys.get("Provisioning"));
					}

					// The save is wrapped in a Manual audit reason carrying the database user
					// parsed as a long; a non-numeric user makes Long.parseLong throw, which the
					// catch below reports.
					AuditEngine auditEngine=AuditEngine.getAuditEngine(getDataBase());
					auditEngine.pushReason("Manual",Long.parseLong(getDataBase().getUser()));

                    ioOIU.save();

					auditEngine.popReason();
                } else
                {
					logger.error(LoggerMessages.getMessage("NoProvProFndfortheObject", "tcOIU/provision"));
                    handleError("DOBJ.OIU_PROV_PROCESS_NOT_FOUND", new String[] {
                        "No Provisioning Process found for the object"
                    }, new String[0]);
                }
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/provision",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Event Post Insert of the OIU object, contact system administrator."
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/provision"));
    }

    /**
     * Builds one oudDataHolder per obd parent of this object and settles ibDependencyFulfilled in
     * up to three passes: parents ordered in the same request, parents this user already holds,
     * and parents with no instance at all. Reconciliation skips it and keeps the flag false.
     */
    private boolean buildDependencyList()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/buildDependencyList"));
        if(ibReconciliationEvent)
            return true;

        try
        {
            // Keep track of parent object which are fulfilled..
            Hashtable ph_fulfillableParents = new Hashtable();
            // Keyed by parent obj_key; each pass removes the parents it handles, so each parent
            // yields at most one holder.
            for(int i = 0; i < ioParentObjectsDS.getRowCount(); i++)
            {
                ioParentObjectsDS.goToRow(i);
                ph_fulfillableParents.put(ioParentObjectsDS.getString("obd_parent_key"),ioParentObjectsDS.getString("obj_allow_multiple"));
            }

            String isReqKey = getString("req_key");
            // Starts true; any pass below can clear it, none sets it back.
            ibDependencyFulfilled = true;
            ioDependencyList = new Vector();


            // First pass, only for a row that belongs to a request: the obi rows of the same
            // request, left-joined to this user's oiu row and its ost status.
            if(isReqKey != null && !isReqKey.trim().equals(""))
            {
                // Request Information ..
                StringBuffer sqlBuffer = new StringBuffer();
                sqlBuffer.append("select oiu.oiu_key, ");
				sqlBuffer.append("ost.ost_launch_dependent, obj.obj_key, obi.obi_status ");
                sqlBuffer.append("from obj obj, obi obi left outer join oiu oiu on oiu.obi_key=obi.obi_key and oiu.usr_key=").append(getSqlText("usr_key"));
                sqlBuffer.append(" left outer join ost ost on oiu.ost_key=ost.ost_key ");
                sqlBuffer.append("where obi.obj_key=obj.obj_key and obi.req_key=").append(getSqlText("req_key"));

                tcDataSet ioDS = new tcDataSet();
                ioDS.setQuery(getDataBase(), sqlBuffer.toString());
                ioDS.executeQuery();


                for(int i = 0; i < ioDS.getRowCount(); i++)
                {
                    ioDS.goToRow(i);
                    String isDSOIUKey = ioDS.getString("oiu_key");
                    String isDSObjKey = ioDS.getString("obj_key");
                    String isDSObiStatus = ioDS.getString("obi_status");

                    String isDSOstLaunchDependent = ioDS.getString("ost_launch_dependent");
                    if(ph_fulfillableParents.containsKey(isDSObjKey))
                    {
                        // A parent in the request with no oiu yet and an obi_status equal to code
                        // 2 is skipped here and stays in the table for the later passes.
                        if(isDSOIUKey.trim().equals("") && isDSObiStatus.trim().equalsIgnoreCase(tcOBI.getStatusFromCode(2)))
                            continue;
                        // A blank flag (no oiu yet) keeps the dependency fulfilled; any value
                        // other than "1" clears it, e.g. a parent in a status with flag "0".
                        if(!isDSOstLaunchDependent.trim().equals("") && !isDSOstLaunchDependent.trim().equals("1"))
                            ibDependencyFulfilled = false;
                        oudDataHolder oudDH = new oudDataHolder(isDSObjKey);

                        // The parent oiu_key is recorded only when the parent instance exists; the
                        // request key is recorded for every parent found in this pass.
                        if(!isDSOIUKey.trim().equals(""))
                        {
                            oudDH.setParentKey(isDSOIUKey);

                        }
                        oudDH.setREQKey(isReqKey);
                        ioDependencyList.add(oudDH);
                        ph_fulfillableParents.remove(isDSObjKey);
                    }
                }
            }

            // Second pass over this user's oiu rows whose orc is not in a Cancelled sta bucket or
            // has no orc status; here only a launch-dependent flag of exactly "1" keeps the
            // dependency fulfilled.
            if(!ph_fulfillableParents.isEmpty())
            {

                StringBuffer sqlBuffer = new StringBuffer();
                sqlBuffer.append("select oiu.oiu_key, ost.ost_launch_dependent, obj.obj_key, orc.orc_status ");
                sqlBuffer.append("from obi obi, obj obj, ost ost, oiu oiu ");
                sqlBuffer.append("left outer join orc orc ");
                sqlBuffer.append("on oiu.orc_key=orc.orc_key ");
                sqlBuffer.append("left outer join sta sta ");
                sqlBuffer.append("on sta.sta_status=orc.orc_status where obi.obj_key=obj.obj_key and (sta.sta_bucket != 'Cancelled' or sta.sta_status is null) ");
				sqlBuffer.append("and ost.ost_key=oiu.ost_key and obi.obi_key=oiu.obi_key and oiu.usr_key=").append(getSqlText("usr_key"));

                tcDataSet ioDS = new tcDataSet();
                ioDS.setQuery(getDataBase(), sqlBuffer.toString());

                ioDS.executeQuery();
                for(int i = 0; i < ioDS.getRowCount(); i++)
                {
                    ioDS.goToRow(i);
                    String isDSOIUKey = ioDS.getString("oiu_key");
                    String isDSObjKey = ioDS.getString("obj_key");
                    String isDSOstLaunchDependent = ioDS.getString("ost_launch_dependent");

                    if(ph_fulfillableParents.containsKey(isDSObjKey))
                    {
                        if(!isDSOstLaunchDependent.trim().equals("1"))
                            ibDependencyFulfilled = false;
                        oudDataHolder oudDH = new oudDataHolder(isDSObjKey);
                        oudDH.setParentKey(isDSOIUKey);
                        ioDependencyList.add(oudDH);
                        ph_fulfillableParents.remove(isDSObjKey);
                    }
                }

            }

            // Parents found in neither pass have no instance for the user, so the dependency is
            // unfulfilled and their holders carry no parent key.
            if(!ph_fulfillableParents.isEmpty())
            {
                ibDependencyFulfilled = false;
                Enumeration e = ph_fulfillableParents.keys();

                while(e.hasMoreElements())
                {
                    String isDSObjKey = (String)e.nextElement();
                    oudDataHolder oudDH = new oudDataHolder(isDSObjKey);
                    ioDependencyList.add(oudDH);
                }


            }            
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/eventPostUpdate",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred updating dependency list of object instance."
            }, new String[0], e);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/buildDependencyList"));
        return true;
    }

    /**
     * Clears ibDependencyFulfilled when the object has obd parents but the user holds no oiu of
     * any parent outside the Revoked status; it never sets the flag, and returns false only on an
     * exception.
     */
    private boolean isParentProvisioned()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/isParentProvisioned"));
        if(ibReconciliationEvent)
            return true;

		try
        {
            // Keep track of parent allowMultiple
            Hashtable ph_allowMultiple = new Hashtable();
            for(int i = 0; i < ioParentObjectsDS.getRowCount(); i++)
            {
                ioParentObjectsDS.goToRow(i);
                // Only whether the table is empty is used below; the stored values are not read.
                ph_allowMultiple.put(ioParentObjectsDS.getString("obd_parent_key"),(ioParentObjectsDS.getString("obj_allow_multiple")));
            }

            if(!ph_allowMultiple.isEmpty())
            {
                StringBuffer sqlBuffer = new StringBuffer();
                sqlBuffer.append("SELECT oiu.oiu_key, oiu.usr_key, ost.ost_launch_dependent, obj.obj_key, obj.OBJ_NAME, ost.OST_STATUS ");
				sqlBuffer.append(" FROM obj obj, obd obd, oiu oiu, ost ost, obi obi ");
				sqlBuffer.append(" WHERE obd.obd_parent_key=obj.obj_key AND obd.obd_child_key=").append(isObjKey);
				sqlBuffer.append(" AND oiu.ost_key = ost.ost_key AND oiu.obi_key = obi.obi_key ");
				sqlBuffer.append(" And obi.obj_key = obj.obj_key AND ost.ost_status != 'Revoked' ");
				sqlBuffer.append(" AND oiu.usr_key = "). append(getSqlText("usr_key"));


                tcDataSet ioDS = new tcDataSet();
                ioDS.setQuery(getDataBase(), sqlBuffer.toString());

                ioDS.executeQuery();
                // One non-revoked instance of any single parent is enough to leave the flag as it
                // was.
                if(ioDS.getRowCount() == 0)
                	ibDependencyFulfilled = false;
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/isParentProvisioned",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred finding parent resource instance provisoning status."
            }, new String[0], e);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/isParentProvisioned"));
        return true;
    }

    /**
     * Writes an oud row for each holder from buildDependencyList, then links existing oud rows of
     * this user that wait on this object without a parent to this new instance. Errors are
     * reported with DOBJ.OIU_DEPENDENCY_LIST_ERROR.
     */
    private void createDependencyList()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/createDependencyList"));
		if(ibReconciliationEvent)
			return;
		
        try
        {
            for(int i = 0; i < ioDependencyList.size(); i++)
            {
                oudDataHolder oudDH = (oudDataHolder)ioDependencyList.elementAt(i);
                String isOBJKey = oudDH.getOBJKey();
                // A new oud row keyed by this oiu_key and the parent obj_key, with an empty row
                // version.
                tcOUD oudDO = new tcOUD(this, getString("oiu_key"), isOBJKey, new byte[0]);

                if(oudDH.hasParentKey())
                    oudDO.setString("oud_parent_oiu_key", oudDH.getParentKey());
                if(oudDH.hasREQKey())
                    oudDO.setString("req_key", oudDH.getREQKey());
                 oudDO.save();
            }

            // Finds this user's oud rows whose obj_key is this obi's object and whose parent oiu
            // is still null, so dependents created earlier get this instance as their parent.
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select oud.oiu_key, oud.obj_key, oud.oud_rowver from oud oud, obi obi, oiu oiu ");
            sqlBuffer.append("where oud.obj_key=obi.obj_key and obi.obi_key=").append(getSqlText("obi_key"));
            sqlBuffer.append(" and oud.oud_parent_oiu_key is null and oud.oiu_key=oiu.oiu_key and ");
			sqlBuffer.append("oiu.usr_key=").append(getSqlText("usr_key"));

            String isReqKey = getString("req_key");
            String orderbySubString="";
            // With a request, oud rows without a request or of the same request match; without
            // one, only oud rows without a request match.
            if(isReqKey != null && !isReqKey.trim().equals(""))
				orderbySubString=" and (oud.req_key is null or oud.req_key="+getSqlText("req_key")+")";
			else
				orderbySubString=" and oud.req_key is null";
			
			sqlBuffer.append(orderbySubString);
                
            tcDataSet ioDS = new tcDataSet();
            ioDS.setQuery(getDataBase(), sqlBuffer.toString());
            ioDS.executeQuery();
            for(int i = 0; i < ioDS.getRowCount(); i++)
            {
                ioDS.goToRow(i);
                tcOUD oudDO = new tcOUD(this, ioDS.getString("oiu_key"), ioDS.getString("obj_key"), ioDS.getByteArray("oud_rowver"));
                oudDO.setString("oud_parent_oiu_key", getString("oiu_key"));
                oudDO.save();
            }

        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/createDependencyList",e.getMessage()),e);
            handleError("DOBJ.OIU_DEPENDENCY_LIST_ERROR", new String[] {
                "Error occurred updating dependency list of object instance."
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/createDependencyList"));
    }

    /**
     * Moves a waiting instance to Ready when every parent its oud rows point at is in a status
     * whose launch-dependent flag is "1"; rows with an orc_key or in the Revoked status are left
     * unchanged.
     */
    public void handleLaunchProcess()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/handleLaunchProcess"));
        if(!(getString("orc_key").trim()).equals(""))
            return;

		// The instance was loaded by key, so the status map must be loaded before the Revoked
		// comparison.
		init();
        // A revoked instance is left unchanged too.
        if(getString("ost_key").equals(ihObjStatusKeys.get("Revoked")))
            return;
        try
        {

            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select oud.obj_key, oud.oud_parent_oiu_key, ost.ost_launch_dependent ");
            sqlBuffer.append("from oud left outer join oiu oiu on oud.oud_parent_oiu_key=oiu.oiu_key ");
            sqlBuffer.append("left outer join ost ost on oiu.ost_key=ost.ost_key where oud.oiu_key=").append(getSqlText("oiu_key"));

            tcDataSet ioDS = new tcDataSet();
            ioDS.setQuery(getDataBase(), sqlBuffer.toString());
            ioDS.executeQuery();
            // Starts true, so an instance with no oud rows goes straight to Ready.
            boolean launchDependent = true;
            for(int i = 0; i < ioDS.getRowCount(); i++)
            {
                ioDS.goToRow(i);
                // A parent in a status with flag "0", or an oud row with no parent oiu (blank
                // flag), stops the launch; e.g. flags "1" and "0" leave the instance waiting.
                if(!ioDS.getString("ost_launch_dependent").equals("1"))
                {
                    launchDependent = false;
			        break;
                }
            }

            if(!launchDependent )
                return;

            setString("ost_key", (String)ihObjStatusKeys.get("Ready"));

			AuditEngine auditEngine=AuditEngine.getAuditEngine(getDataBase());
			// The status change is saved under a Manual audit reason carrying the database user.
			auditEngine.pushReason("Manual",Long.parseLong(getDataBase().getUser()));

			save();

			auditEngine.popReason();
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/handleLaunchProcess",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred determining dependency status"
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/handleLaunchProcess"));
    }

    /**
     * Loads obj_key, allow-multiple and obi status for this row's obi, the obd parent rows, and
     * the ost status maps; the two blocks catch errors separately, so a failure loading the object
     * still lets the status maps load.
     */
    private void init()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/init"));
        try
        {

            String isSqlBuff = new StringBuffer().append("select obj.obj_key, obj_allow_multiple, obi_status from obj obj, obi obi where obj.obj_key=obi.obj_key ").append("and obi.obi_key=").append(getSqlText("obi_key")).toString();

            tcDataSet ioObjectDS = new tcDataSet();
            ioObjectDS.setQuery(getDataBase(), isSqlBuff);
            ioObjectDS.executeQuery();
            // Kept as SQL text because later queries splice it in directly.
            isObjKey = ioObjectDS.getSqlText("obj_key");
            isAllowMultiple = ioObjectDS.getString("obj_allow_multiple");
            isObiStatus = ioObjectDS.getString("obi_status");

            isSqlBuff = new StringBuffer().append("select obd_parent_key, obj_allow_multiple from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd_child_key=").append(isObjKey).toString();
            ioParentObjectsDS = new tcDataSet();
            ioParentObjectsDS.setQuery(getDataBase(), isSqlBuff);
            ioParentObjectsDS.executeQuery();
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/init",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in init() method of the OIU object, contact system administrator."
            }, new String[0], e);
        }

        try
        {
            // Fresh maps on each call, so statuses of a previous load never linger.
            ihObjStatusKeys = new HashMap();
            ihObjStatusLaunchDependents = new HashMap();
            String is_sqlBuff = new StringBuffer().append("select ost_launch_dependent, ost_key, ost_status from ost ost, obi obi where ost.obj_key=obi.obj_key and obi.obi_key=").append(getSqlText("obi_key")).toString();
            tcDataSet ioDS = new tcDataSet();
            ioDS.setQuery(getDataBase(), is_sqlBuff);
            ioDS.executeQuery();
            for(int i = 0; i < ioDS.getRowCount(); i++)
            {
                ioDS.goToRow(i);
                // If two ost rows share a status name, the later row's key wins.
                ihObjStatusKeys.put(ioDS.getString("ost_status"), ioDS.getString("ost_key"));
                ihObjStatusLaunchDependents.put(ioDS.getString("ost_key"), ioDS.getString("ost_launch_dependent"));
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/init",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in init() method of the OIU object, contact system administrator."
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/init"));
    }

	// Defaults the service account flag to "0" when it is not set.
	private void setServiceAccountFlag()
	{
		if(isNull("oiu_serviceaccount"))
			setString("oiu_serviceaccount", "0");
	}

    /**
     * Hands each dependent oiu of this user to handleLaunchProcess when this row moved into a
     * status whose launch-dependent flag is "1".
     */
    private void checkLaunchDependent()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/checkLaunchDependent"));
        if(ibReconciliationEvent)
		{
			//In case of reconciliation, launch dependents should not be provisioned.
			return;			
		}

		// Nothing to do when ost_key equals the value getCurrentString reports for it.
		if(getString("ost_key").equals(getCurrentString("ost_key")))
            return;

    	String ct_ostKey = getString("ost_key");
        if(ct_ostKey.equals(""))
            return;

		// An ost_key missing from the map counts like a flag other than "1" and stops here.
		int flagIsTrue = 0;
		String ostldep = (String)ihObjStatusLaunchDependents.get(ct_ostKey);
		if(ostldep != null)
		{
			if(ostldep.equals("1"))
				flagIsTrue=1;
		}

        if(flagIsTrue==0)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/checkLaunchDependent"));
            return;
        }
        try
        {
            // Dependents are this user's oiu rows with an oud row whose parent is this instance;
            // each rechecks all of its own parents.
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select oiu.oiu_key, oiu.oiu_rowver from oiu oiu, oud oud ");
            sqlBuffer.append("where oiu.oiu_key=oud.oiu_key and oud.oud_parent_oiu_key=").append(getSqlText("oiu_key"));
            sqlBuffer.append(" and oiu.usr_key=").append(getSqlText("usr_key"));

            tcDataSet ioDS = new tcDataSet();
            ioDS.setQuery(getDataBase(), sqlBuffer.toString());
            ioDS.executeQuery();

            for(int i = 0; i < ioDS.getRowCount(); i++)
            {
                ioDS.goToRow(i);
				tcOIU ioOIU  = new tcOIU(this, ioDS.getString("oiu_key"), ioDS.getByteArray("oiu_rowver"));
                ioOIU.handleLaunchProcess();
            }
        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/checkLaunchDependent",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Event Post Insert of the OIU object, contact system administrator."
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/checkLaunchDependent"));
    }

    /**
     * Without forcing, the check runs only when ost_key differs from getCurrentString("ost_key").
     */
    protected void checkDERRequest()
    {
        checkDERRequest(false);
    }

    /**
     * Marks open riu rows of this instance completed when the status changes to match the
     * request's action. The XL.RequestCompleteStatus property, read through the SystemProperties
     * cache, lets forceCheck run the check even without a status change.
     */
    protected void checkDERRequest(boolean forceCheck)
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/checkDERRequest"));

		int requestCompletedFlag = 0;
		String sQuery="select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
		try{
		tcDataSet requestDS = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, sQuery,"SystemProperties");
		if(!requestDS.isEmpty()){
		String flagValue =requestDS.getString("pty_value");
		if(flagValue.equalsIgnoreCase("true")){
		requestCompletedFlag=1;
		}
		}
		}catch(tcDataSetException e){
		e.printStackTrace();
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/checkDERRequest",e.getMessage()),e);
		}

        // Reconciliation returns only after the property read above.
        if(ibReconciliationEvent)
            return;
	// Property "true" with forceCheck runs even if ost_key is unchanged; in every other case an
	// unchanged ost_key returns.
	if(requestCompletedFlag!=0){
        if(!forceCheck && getString("ost_key").equals(getCurrentString("ost_key")))
            return;
	}else{
	if(getString("ost_key").equals(getCurrentString("ost_key")))
            return;	
	}
        
        if(getString("ost_key").equals(""))
            return;

        if(ihObjStatusKeys == null)
            init();

        try
        {
            // Open riu rows of this oiu whose request has not completed and whose req_stage_flag
            // is not 7.
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select riu.riu_key, riu.riu_rowver, req.req_stage_flag ");
            sqlBuffer.append("from riu riu, req req ");
            sqlBuffer.append("where riu.req_key=req.req_key and ");
            sqlBuffer.append("riu.riu_completed='0' and req.req_stage_flag!=7 and ");
            sqlBuffer.append("riu.oiu_key=").append(getSqlText("oiu_key"));

            // Enabled, Disabled and Revoked limit the match to requests of the same action; any
            // other status adds no action filter.
            if(getString("ost_key").equals(ihObjStatusKeys.get("Enabled")))
                sqlBuffer.append(" and req.req_obj_action='Enable'");
            else if(getString("ost_key").equals(ihObjStatusKeys.get("Disabled")))
                sqlBuffer.append(" and req.req_obj_action='Disable'");
            else if(getString("ost_key").equals(ihObjStatusKeys.get("Revoked")))
                sqlBuffer.append(" and req.req_obj_action='Revoke'");

            tcDataSet ioDS = new tcDataSet();
            ioDS.setQuery(getDataBase(), sqlBuffer.toString());
            ioDS.executeQuery();
            for(int i = 0; i < ioDS.getRowCount(); i++)
            {
                ioDS.goToRow(i);
                // Only rows whose request reached stage 6 or more are completed; e.g. stage 6 is
                // marked "1", stage 5 is left open.
                if(ioDS.getInt("req_stage_flag") >= 6)
                {
                    tcRIU ioRIU  = new tcRIU(this, ioDS.getString("riu_key"), null, null, null, null, null, ioDS.getByteArray("riu_rowver"));
                    ioRIU.setString("riu_completed", "1");
                    ioRIU.save();
                }
            }

        }
        catch(Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/checkDERRequest",e.getMessage()),e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Event Post Insert of the OIU object, contact system administrator."
            }, new String[0], e);
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/checkDERRequest"));
    }
    
    // Getting default process from table PKG
    private String getDefaultProcess()
	{    
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/getDefaultProcess"));
		String pkgKey = "";
		try{
			String query="select pkg_key from pkg pkg where pkg_type='Provisioning'"+"  and pkg_obj_default=1 and obj_key = "+isObjKey;
			tcDataSet OIUDS = CacheUtil.getSetCachedQuery(getDataBase(),query,query,"ProcessDefinition");
			pkgKey = OIUDS.getString("pkg_key");
		}
		catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/getDefaultProcess",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", new String[] {
			"Error occurred while getDefaultProcess, contact system administrator."
			}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/getDefaultProcess"));
    	return pkgKey;
	}
  
    //To set value of ost status before OIU is created
	public void setInitialOstKey(String isInitialOstKey)
	{
		this.isInitialOstKey=isInitialOstKey;
	}
    
    //Method to enable an object instance.
	public boolean enableObjectInstance()
	{		
		return enableObjectInstance(null);
	}

    //Method to enable an object instance.
	public boolean enableObjectInstance(String processName)
	{		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/enableObjectInstance"));
        try
        {

            // Check if the object is provisioned or not
            String loc_ORCKey = this.getString("orc_key");
            if(loc_ORCKey.trim().equals(""))
            {
				logger.error(LoggerMessages.getMessage("provnotinitiatedyet", "tcOIU/enableObjectInstance"));
                handleError("DOBJ.OIU_PROV_NOT_INITIATED_YET", new String[] {
                    "Cannot enable object instance as provisioning not initiated yet."
                }, new String[0]);
                return false;
			}

			// Check if the object is in the "Disabled" status in ost table..
			tcDataSet ostDS = new tcDataSet();
			ostDS.setQuery(this.getDataBase(), "select ost_status from ost where ost_key="+getSqlText("ost_key"));
			ostDS.executeQuery();

            String osttatus = ostDS.getString("ost_status");

			if(!osttatus.equalsIgnoreCase("Disabled"))
			{
				logger.error(LoggerMessages.getMessage("OBJCANNOTBEENABLED", "tcOIU/enableObjectInstance"));
				handleError("DOBJ.OIU_OBJ_NOT_DISABLED_YET",
            	            new String[]{"Cannot enable object instance as it is not disabled."},
            	            new String[0]);
				return false;
			}

			// If everything is fine, we can go ahead and enable the process..
			tcProcessUtilities ioProcUtil = new tcProcessUtilities(this);
			if(!ioProcUtil.enableProcess(this, processName))
			{
				tcError[] errorList=getErrors();
				if(errorList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcOIU/enableObjectInstance"));
					handleError(errorList[0].isCode, new String[]{"Error occurred while enabling an object instance."}, new String[0]);
					return false;
				}

				tcError[] rejectionList=getRejections();
				if(rejectionList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance", "tcOIU/enableObjectInstance"));
					handleError(rejectionList[0].isCode, new String[]{"Error occurred while enabling an object instance."}, new String[0]);
		            return false;
				}
			}
        }
        catch(Exception loc_E)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/enableObjectInstance",loc_E.getMessage()),loc_E);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred enabling an object instance."}, new String[0], loc_E);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("leftMethodDebug", "tcOIU/enableObjectInstance"));
		return true;
	}

	/**
	 * Sets the OIU status to the given status through reconciliation and saves it,
	 * pushing a reconciliation reason with the given key to the AuditEngine.
	 *
	 * @param statusName
	 * @param abefKey
	 * @return true if the status was set
	 */
	public boolean setOIUStatusThroughRecon(String statusName, long abefKey)
	{		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/setOIUStatusThroughRecon"));
                try
                {
                    // Check if the object is provisioned or not
                    String loc_ORCKey = this.getString("orc_key");
                    if(loc_ORCKey.trim().equals(""))
                    {
						logger.error(LoggerMessages.getMessage("Objinsstatuscannotbeset", "tcOIU/setOIUStatusThroughRecon"));
                        handleError("DOBJ.OIU_PROV_NOT_INITIATED_YET", new String[] {
                            "Cannot set status of object instance as provisioning not initiated yet."
                        }, new String[0]);
						return false;
					}

					// Check if the object is already in the requested status
					tcDataSet oiuDS = new tcDataSet();
					oiuDS.setQuery(this.getDataBase(), "select ost_status from ost where ost_key="+getSqlText("ost_key"));
					oiuDS.executeQuery();
					String status = oiuDS.getString("ost_status");
					if(status.equalsIgnoreCase("Disabled") && statusName.equalsIgnoreCase("Disabled"))
					{
						logger.warn(LoggerMessages.getMessage("ObjInsisalreadyDisabled", "tcOIU/setOIUStatusThroughRecon"));
						return false;
					}
					if(status.equalsIgnoreCase("Enabled") && statusName.equalsIgnoreCase("Enabled"))
					{
						logger.warn(LoggerMessages.getMessage("ObjInsisalreadyEnabled", "tcOIU/setOIUStatusThroughRecon"));
						return false;
					}
		
					// get the KEY for the requested status
					PreparedStatementUtil ostStatement = new PreparedStatementUtil();
					StringBuffer queryBuffer= new StringBuffer();
					queryBuffer.append("select ost.ost_key ");
					queryBuffer.append("from ost ost, obi obi where ost.obj_key=obi.obj_key and obi.obi_key=?");
					queryBuffer.append(" and ost.ost_status='");
					queryBuffer.append(statusName == null ? null : StringUtil.escapeSingleQuoteForDBUse(statusName));
					queryBuffer.append("'");
					ostStatement.setStatement(getDataBase(), queryBuffer.toString());
					ostStatement.setLong(1, getLong("obi_key"));
					ostStatement.execute();
					oiuDS = ostStatement.getDataSet();
					
					// A status name the object does not define reports an error and saves nothing.
					if(oiuDS.getRowCount()>0)
					{
						oiuDS.goToRow(0);
						this.setString("ost_key", oiuDS.getSqlText("ost_key"));
						AuditEngine auditEngine=AuditEngine.getAuditEngine(getDataBase());
						//Pushing the reconciliation reason with the given key
						auditEngine.pushReason("Reconciliation",abefKey);
						save();
						auditEngine.popReason();
					}
					else
					{
						logger.error(LoggerMessages.getMessage("Untosetoiustatus", "tcOIU/setOIUStatusThroughRecon"));
                        handleError("DOBJ.GEN_ERROR", new String[] { "Unable to set the OIU status."}, new String[0]);
						return false;
					}
                }
                catch(Exception loc_E)
                {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/setOIUStatusThroughRecon",loc_E.getMessage()),loc_E);
                    handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred enabling an object instance."}, new String[0], loc_E);
					return false;
                }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/setOIUStatusThroughRecon"));
		return true;
	}
	
	//Method to disable an object instance.
	public boolean disableObjectInstance()
	{		
		return disableObjectInstance(null);
	}

	//Method to disable an object instance.
	public boolean disableObjectInstance(String processName)
	{		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/disableObjectInstance"));

		try
        {

            // Check if the object is provisioned or not
            String loc_ORCKey = this.getString("orc_key");
            if(loc_ORCKey.trim().equals(""))
            {
				logger.error(LoggerMessages.getMessage("Objinscanotbedisabled", "tcOIU/disableObjectInstance"));
                handleError("DOBJ.OIU_PROV_NOT_INITIATED_YET", new String[] {
                    "Cannot disable object instance as provisioning not initiated yet."
                }, new String[0]);
                return false;
			}

			// Check if the object is already in "Disabled" status
			tcDataSet oiuDS = new tcDataSet();
			oiuDS.setQuery(this.getDataBase(), "select ost_status from ost where ost_key="+getSqlText("ost_key"));
			oiuDS.executeQuery();
			String status = oiuDS.getString("ost_status");
			if(status.equalsIgnoreCase("Disabled"))
			{
				logger.error(LoggerMessages.getMessage("ObjInsisalreadyDisabled", "tcOIU/disableObjectInstance"));
				handleError("DOBJ.OIU_OBJ_ALREADY_DISABLED",
            	            new String[]{"Cannot disable object instance as it is already disabled."},
            	            new String[0]);
				return false;
			}

			// If everything is fine, we can go ahead and disable the process..
			tcProcessUtilities ioProcUtil = new tcProcessUtilities(this);
			if(!ioProcUtil.disableProcess(this, processName))
			{
				tcError[] errorList=getErrors();
				if(errorList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcOIU/disableObjectInstance"));
					handleError(errorList[0].isCode, new String[]{"Error occurred while disabling an object instance."}, new String[0]);
					return false;
				}

				tcError[] rejectionList=getRejections();
				if(rejectionList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance", "tcOIU/disableObjectInstance"));
					handleError(rejectionList[0].isCode, new String[]{"Error occurred while disabling an object instance."}, new String[0]);
		            return false;
				}
			}
        }
        catch(Exception loc_E)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/disableObjectInstance",loc_E.getMessage()),loc_E);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred enabling an object instance."}, new String[0], loc_E);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/disableObjectInstance"));
		return true;
	}

	/**
	 * Passes a null process name to the one-argument form.
	 */
	public boolean revokeObjectInstance()
	{		
		return revokeObjectInstance(null);
	}
	
	/**
	 * Writes ost_key straight to the table with a prepared update instead of save, so none of this
	 * class's hooks or audit reason pushes run for it.
	 */
	public boolean revokeObjectInstanceForced(String usrKey,String oiuKey,String revokedOstKey)
	{
		PreparedStatementUtil psUtility = new PreparedStatementUtil();
		try
		{
			psUtility.setStatement(this.getDataBase(),"update oiu set ost_key= ? where usr_key=? and oiu_key=?");
			psUtility.setString(1, revokedOstKey);
			psUtility.setString(2, usrKey);
			psUtility.setString(3, oiuKey);
			psUtility.executeUpdate(1);
			return true;
		}
		catch(Exception loc_E)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/revokeObjectInstanceForced",loc_E.getMessage()),loc_E);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred revoking an object instance."}, new String[0], loc_E);
            return false;
        }
	}

	//Method to revoke an object instance.
	public boolean revokeObjectInstance(String processName)
	{		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOIU/revokeObjectInstance"));

		try
        {
            // Check if the object is provisioned or not
            String  loc_ORCKey = this.getString("orc_key");
			// Kept for the direct update path below.
			String usrKey=getSqlText("usr_key");
			String oiuKey=getSqlText("oiu_key");
			tcDataSet oiuDS = new tcDataSet();
			oiuDS.setQuery(this.getDataBase(), "select ost_status, obj_key from ost where ost_key="+getSqlText("ost_key"));
			oiuDS.executeQuery();

			String status = oiuDS.getString("ost_status");

			// A waiting instance without an order is set to "Revoked" directly
			if(loc_ORCKey.trim().equals("") && status.trim().equalsIgnoreCase("Waiting"))
			{
				tcDataSet revokeDS = new tcDataSet();
				// Finds the object's Revoked ost_key, taken from the obj_key of the current status
				// row.
				revokeDS.setQuery(this.getDataBase(), "select ost_key from ost where ost_status='Revoked' and obj_key="+oiuDS.getString("obj_key"));
				revokeDS.executeQuery();
				
				return revokeObjectInstanceForced(usrKey,oiuKey,revokeDS.getString("ost_key"));
			}

			// Check if the object is already in "Revoked" status
			if(status.equalsIgnoreCase("Revoked"))
			{
				logger.error(LoggerMessages.getMessage("Objalreadyrevoked", "tcOIU/revokeObjectInstance"));
				handleError("DOBJ.OIU_OBJ_ALREADY_REVOKED",
           	            	new String[]{"Cannot revoke object instance as it is already revoked."},
            	            new String[0]);
				return false;
			}

			// If everything is fine, we can go ahead and cancel the process..
			tcProcessUtilities ioProcUtil = new tcProcessUtilities(this);
			if(!ioProcUtil.cancelProcess(this, processName))
			{
				tcError[] errorList=getErrors();
				if(errorList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcOIU/revokeObjectInstance"));
					handleError(errorList[0].isCode, new String[]{"Error occurred revoking an object instance."},new String[0]);
					return false;
				}

				tcError[] rejectionList=getRejections();
				if(rejectionList.length>0)
				{
					logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcOIU/revokeObjectInstance"));
					handleError(rejectionList[0].isCode, new String[]{"Error occurred revoking an object instance."},new String[0]);
		            return false;
				}
			}
        }
        catch(Exception loc_E)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug" , "tcOIU/revokeObjectInstance",loc_E.getMessage()),loc_E);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred revoking an object instance."}, new String[0], loc_E);
            return false;
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOIU/revokeObjectInstance"));
		return true;
	}

	/**
	 * Must be called before the save whose hooks should treat this row as a reconciliation event.
	 */
	public void setReconciliationEvent(boolean ibReconciliationEvent)
	{
		this.ibReconciliationEvent=ibReconciliationEvent;
	}

	public void setReconciliationEventKey(String rceKey){
		this.rceKey = rceKey;
	}

	public String getReconciliationEventKey(){
		return this.rceKey;
	}

	/**
	 * Carries one parent obj_key, an optional parent oiu_key and an optional req_key from
	 * buildDependencyList to createDependencyList; each has method treats null or blank as absent.
	 */
	private class oudDataHolder
    {

        public void setOBJKey(String is_OBJKey)
        {
            isOBJKey = is_OBJKey;
        }

        public String getOBJKey()
        {
            return isOBJKey;
        }

        public boolean hasOBJKey()
        {
            return isOBJKey != null && !isOBJKey.trim().equals("");
        }

        public void setREQKey(String is_REQKey)
        {
            isREQKey = is_REQKey;
        }

        public String getREQKey()
        {
            return isREQKey;
        }

        public boolean hasREQKey()
        {
            return isREQKey != null && !isREQKey.trim().equals("");
        }

        public void setParentKey(String is_ParentKey)
        {
            isParentKey = is_ParentKey;
        }

        public String getParentKey()
        {
            return isParentKey;
        }

        public boolean hasParentKey()
        {
            return isParentKey != null && !isParentKey.trim().equals("");
        }

        private String isOBJKey;
        private String isREQKey;
        private String isParentKey;

        /**
         * Only the obj_key is required; the parent and request keys are set afterwards when known.
         */
        public oudDataHolder(String oBJKey)
        {
            isOBJKey = oBJKey;

        }
    }

}
