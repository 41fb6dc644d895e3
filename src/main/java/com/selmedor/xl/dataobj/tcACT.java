/*
 * Implements the data object for organization rows in table "act" by overriding the inherited
 * insert, update and delete event hooks. Before writes it checks the name, required form fields
 * and whether a delete or disable is allowed. After an insert it creates the organization's order
 * and provisioning object, completes its add milestone, sets it Active, copies the parent's
 * process rows and grants group admin rows; if ordering fails, the rest is skipped. Permission
 * checks count "aad" rows for the caller's groups, and instance results are cached. Child objects
 * send their errors here while registered as error receivers, and most failures are reported
 * through handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcACTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.FormMetaData;

import java.util.ArrayList;
import java.util.List;

public class tcACT extends tcTableDataObj
    implements _tcACTIntfOperations
{
	
	/**
	 * One static logger is shared by every instance; each method logs entry and exit at debug
	 * level with its own tag.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Sets the table and key names that the inherited persistence code uses; no owner is set and
     * no row is loaded.
     */
    public tcACT()
    {
        isTableName = "act";
        isKeyName = "act_key";
    }

    /**
     * Used when another server object owns this one; table and key names must still be set after
     * super because the parent constructor does not receive them.
     */
    protected tcACT(tcOrbServerObject owner)
    {
        super(owner);
        isTableName = "act";
        isKeyName = "act_key";
    }

    /**
     * An empty version array is passed through to the full constructor.
     */
    public tcACT(tcOrbServerObject owner, String objectKey)
    {
        this(owner, objectKey, new byte[0]);
    }

    /**
     * Table and key names are set before initialize, so the inherited load of objectKey and
     * objectVersion works against "act"/"act_key".
     */
    public tcACT(tcOrbServerObject owner, String objectKey, byte objectVersion[])
    {
        super(owner);
        isTableName = "act";
        isKeyName = "act_key";
        initialize(objectKey, objectVersion);
    }

    /**
     * Validates a new organization. The invalid-character check runs before the inherited
     * pre-insert hook, and the mandatory-field check runs after it.
     */
    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/eventPreInsert"));
        // act_upn always mirrors act_name on insert; on update it is copied only when the name
        // changes.
        setString("act_upn", getString("act_name"));
        
        // The name is trimmed first, so leading or trailing spaces are not judged as invalid
        // characters.
        if (containsInvalidCharacters(getString("act_name").trim())) {
        	logger.error(LoggerMessages.getMessage("InvalidCharsPresent","tcACT/eventPreInsert"));
			handleError("DOBJ.CONTAINS_INVALID_CHARS",new String[] {"Organization Name"},new String[] {});
		}
        
        super.eventPreInsert();
        // Validate mandatory fields
    	if (!checkMandatoryFields()) {
			logger.error(LoggerMessages.getMessage("OrganizationMandatoryFieldsBlank","tcACT/eventPreInsert"));
			handleError("DOBJ.ACT_BLANK_MANDATORY_FIELD_VALUE");
			// This return only skips the exit debug log; the error itself was already raised by
			// handleError.
			return;
		}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/eventPreInsert"));
    }

    /**
     * Runs the delete/disable rules first, then checks for a duplicate name only on a rename, then
     * checks invalid characters, the inherited hook and required fields, in that order.
     */
    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/eventPreUpdate"));
        validateDeleteAndDisable();
        // getString is the pending value and getCurrentString the stored one, so an unchanged name
        // skips both the act_upn copy and the duplicate query.
        if(!getString("act_name").equals(getCurrentString("act_name")))
        {
        	setString("act_upn", getString("act_name"));
        	tcDataSet dsChkDupOrg = new tcDataSet();		        
        	// Because the new name differs from this row's stored name, any match found here
        	// belongs to another organization; single quotes in the name are escaped before it is
        	// put in the SQL text.
        	dsChkDupOrg.setQuery(getDataBase(),"select act_key from act where " +
        			"act_name='"+ StringUtil.escapeSingleQuoteForDBUse(getString("act_name")) +"'");
        	try
        	{
        		dsChkDupOrg.executeQuery();
        	
        		if(dsChkDupOrg.getRowCount() > 0)
        		{
        			// Any count above zero, for example one existing row with the same name,
        			// raises the duplicate error.
        			handleError("DOBJ.ACT_DUPLICATE_ORGNAME");
        			logger.error(LoggerMessages.getMessage("DuplicateOrganizationName","tcACT/eventPreUpdate"));
        		}
        	} catch (tcDataSetException dse) {
        		// A failed duplicate query is reported as a generic update error instead of
        		// passing the rename silently.
        		dse.printStackTrace();
        		logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/eventPreUpdate",dse.getMessage()),dse);
        		handleError("DOBJ.GEN_ERROR",new String[] {"Error occurred while upadting an organization."},new String[] {},dse);
        	}
        }     
        
        if (containsInvalidCharacters(getString("act_name").trim())) {
        	logger.error(LoggerMessages.getMessage("InvalidCharsPresent","tcACT/eventPreUpdate"));
			handleError("DOBJ.CONTAINS_INVALID_CHARS",new String[] {"Organization Name"},new String[] {});
		}
        
        super.eventPreUpdate();
        // Validate mandatory fields
    	if (!checkMandatoryFields()) {
			logger.error(LoggerMessages.getMessage("OrganizationMandatoryFieldsBlank","tcACT/eventPreUpdate"));
			handleError("DOBJ.ACT_BLANK_MANDATORY_FIELD_VALUE");
			return;
		}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/eventPreUpdate"));
    }

    /**
     * Order matters: the milestone lookup joins on the order created by orderOrganizationProcess,
     * and the Active status, inherited processes and admin rows follow only after it.
     */
    protected void eventPostInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/eventPostInsert"));
        // A false result means ordering failed and was already reported, so the milestone, status,
        // inheritance, admin grants and the inherited post-insert hook are all skipped.
        if (!orderOrganizationProcess())
            return;
        completeAddOrganizationMilestone();
        setStatusToActive();
        inheritProcesses();
        assignAdmins();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/eventPostInsert"));
    }

    protected void eventPostUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/eventPostUpdate"));
        // Processes are copied again only when the parent key changed and the new parent is not
        // empty; clearing the parent copies nothing.
        if(!getCurrentString("PARENT_KEY").equals(getString("PARENT_KEY")) && !getString("PARENT_KEY").equals(""))
            inheritProcesses();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/eventPostUpdate"));
    }

    /**
     * The status is set to "Deleted" before validateDeleteAndDisable so that its delete branch
     * runs and compares against the stored status.
     */
    protected void eventPreDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/eventPreDelete"));
        setString("act_status", "Deleted");
        validateDeleteAndDisable();
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/eventPreDelete"));
    }

    /**
     * A delete is done as a soft delete: the row is kept and saved through the update path with
     * status "Deleted".
     */
    protected boolean deleteImplementation()
    {
        setString("act_status", "Deleted");
        return updateImplementation();
    }

    /**
     * Saves the Active status through a second instance loaded with this row's key and current row
     * version, and copies any errors or rejections from that save back to this object.
     */
    private void setStatusToActive()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/setStatusToActive"));
        String key = getString("act_key");
        byte version[] = getByteArray("act_rowver");
        // Passing act_rowver lets the second instance save against the version that was just
        // inserted; this object is its owner.
        tcACT act = new tcACT(this, key, version);
        // While registered, errors raised inside the inner save also reach this object.
        act.addErrorReceiver(this);
        act.setString("act_status", "Active");
        if(!act.save())
        {
            tcError errors[] = act.getErrors();
            tcError rejections[] = act.getRejections();
            for(int i = 0; i < errors.length; i++)
            {
                tcError errorcode = errors[i];
                // Errors and rejections both get isAction "E" before being forwarded, so both
                // kinds are reported the same way here.
                errorcode.isAction = "E";
                handleError(errorcode);
            }

            for(int i = 0; i < rejections.length; i++)
            {
                tcError reject = rejections[i];
                reject.isAction = "E";
                handleError(reject);
            }

        }
        act.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/setStatusToActive"));
    }

    /**
     * For each group of the current database user except "ALL USERS", saves an "aad" row for this
     * organization with write and delete set to "1". System Administrators rows also get
     * aad_data_level "2". If the user is not in that group, a row for it is added anyway. Example:
     * a user in ALL USERS and one other group gets one row for that group plus one System
     * Administrators row.
     */
    private void assignAdmins()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/assignAdmins"));
        try
        {
            String actKey = getString("act_key");
            String usrKey = getDataBase().getUser();
            tcDataSet user = tcUSR.getMemberOf(getDataBase(), usrKey);
            boolean sysAdmin = false;
            for(int i = 0; i < user.getRowCount(); i++)
            {
                user.goToRow(i);
                String group = user.getString("ugp_key");
                String groupName = user.getString("ugp_name");
                // This test is case-sensitive, while the System Administrators test below ignores
                // case.
                if(!groupName.equals("ALL USERS"))
                {
                    tcAAD admin = new tcAAD(this, actKey, group, new byte[0]);
                    admin.setString("ugp_key", group);
                    admin.setString("act_key", actKey);
                    admin.setString("aad_write", "1");
                    admin.setString("aad_delete", "1");
                    admin.addErrorReceiver(this);
                    if(groupName.equalsIgnoreCase("SYSTEM ADMINISTRATORS"))
                    {
                        sysAdmin = true;
                        admin.setString("aad_data_level", "2");
                    }
                    // The save result is not checked here; failures reach this object through the
                    // error receiver.
                    admin.save();
                    admin.removeErrorReceiver(this);
                }
            }

            if(!sysAdmin)
            {
                tcDataSet dsSysAdmin = new tcDataSet();
                dsSysAdmin.setQuery(getDataBase(), "select ugp_key from ugp where ugp_name='SYSTEM ADMINISTRATORS'");
                dsSysAdmin.executeQuery();
                // The key is read from the current row of the result with no row-count check.
                String key = dsSysAdmin.getString("ugp_key");
                tcAAD admin = new tcAAD(this, actKey, key, new byte[0]);
                admin.addErrorReceiver(this);
                admin.setString("aad_data_level", "2");
                admin.setString("aad_write", "1");
                admin.setString("aad_delete", "1");
                admin.save();
                admin.removeErrorReceiver(this);
            }
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/assignAdmins",ex.getMessage()),ex);
            handleError("DOBJ.ACT_ASSIGNADMINS_FAILED",ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/assignAdmins"));
    }

   
    /**
     * Answers whether the caller may run an operation on this organization. An object that has a
     * parent data object always gets true, and insert is decided by the parent class. Update and
     * delete need an "aad" row for one of the caller's groups with aad_write or aad_delete set to
     * '1'. Any other name returns false and is not cached.
     */
    public boolean isOperationAllowed(String operationName)
        throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/isOperationAllowed"));
        if(ioParentDataObj != null)
            return true;
        if(operationName.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            return super.isOperationAllowed(operationName);
        Object additionalInfo = null;
        // Update and delete answers are stored in the inherited ihOperationAllowed map, so later
        // calls on the same object reuse them without a query.
        Boolean processed = (Boolean)ihOperationAllowed.get(operationName);
        if(processed != null)
            return processed.booleanValue();
        String actField;
        if(operationName.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            actField = "aad_write";
        else
        if(operationName.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            actField = "aad_delete";
        else
            return false;
        
        // The caller's group keys are collected into a list and turned into a condition on
        // ugp_key; the two-argument getInClause result is placed right after the act_key condition
        // with no connector, unlike the three-argument calls in hasPermission.
        ArrayList groupCode = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        tcDataSet dsChkOrgDupName = new tcDataSet();		        
    	dsChkOrgDupName.setQuery(getDataBase(),"SELECT count(*) as count FROM aad WHERE act_key=" 
                + getSqlText("act_key") + "  " + APIUtils.getInClause(groupCode, "ugp_key") + " and " + actField + "='1'");
    	dsChkOrgDupName.executeQuery();
        boolean toReturn;
        // Example: two matching rows give count 2, so the answer is true; zero rows gives false.
        if(dsChkOrgDupName.getInt("count")>0)
            toReturn = true;
        else
            toReturn = false;
        ihOperationAllowed.put(operationName, new Boolean(toReturn));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/isOperationAllowed"));
        return toReturn;
    }

    /**
     * Saves an order for this organization, then a provisioning object for it, using the obj row
     * with a fixed name. Returns false after reporting any exception; eventPostInsert relies on
     * that to skip its later steps.
     */
    private boolean orderOrganizationProcess()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/orderOrganizationProcess"));
        try
        {
            String actkey = getString("act_key");
            // The first key passed is empty, so a new order is created rather than an existing one
            // loaded.
            tcORD order = new tcORD(this, "", actkey, new byte[0]);
            order.addErrorReceiver(this);
            order.save();
            order.removeErrorReceiver(this);
            tcDataSet pkg = new tcDataSet();
            // Only the first row's obj_key is used.
            pkg.setQuery(getDataBase(), "SELECT obj_key FROM obj WHERE obj_name='Xellerate Organization'");
            pkg.executeQuery();
            tcOrgProvisionObject orgObject = new tcOrgProvisionObject(this, null, null, pkg.getString("obj_key"), getString("act_key"), new byte[0], new byte[0]);
            // Unlike the order, this object has no error receiver registered, so its save errors
            // are not forwarded here.
            orgObject.save();
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/orderOrganizationProcess",ex.getMessage()),ex);
            handleError("DOBJ.ACT_ORDERPROCESS_FAILED",ex);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/orderOrganizationProcess"));
        return true;
    }

    /**
     * Copies the parent organization's "acp" rows to this organization, keeping each row's
     * self-serviceable flag. It only runs when the property value is exactly "TRUE" and a parent
     * key is set. Example: a parent with two acp rows leads to two tcACP saves for this
     * organization.
     */
    private void inheritProcesses()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/inheritProcesses"));
        tcDataSet parentObjects = new tcDataSet();
        tcDataSet orgprops = new tcDataSet();
        try
        {
            orgprops.setQuery(getDataBase(), "select pty_value from pty where pty_keyword ='XL.OrganizationProcessInherit'");
            orgprops.executeQuery();
            // Unlike the delete/disable property, this comparison is case-sensitive, so "true"
            // does not turn inheritance on.
            if(orgprops.getString("pty_value").equals("TRUE") && !getString("parent_key").equals(""))
            {
                parentObjects.setQuery(getDataBase(), "select obj_key, acp.ACP_SELF_SERVICABLE from acp acp where acp.act_key = " + getSqlText("parent_key") + "");
                parentObjects.executeQuery();
                if(parentObjects.getRowCount() > 0)
                {
                    for(int i = 0; i < parentObjects.getRowCount(); i++)
                    {
                        parentObjects.goToRow(i);
                        // Each new row is keyed by this organization's key and the parent's
                        // obj_key.
                        tcACP parentObject = new tcACP(this, getString("act_key"), parentObjects.getString("obj_key"), new byte[0]);
                        parentObject.addErrorReceiver(this);
                        parentObject.setString("ACP_SELF_SERVICABLE", parentObjects.getString("ACP_SELF_SERVICABLE"));
                        parentObject.save();
                        parentObject.removeErrorReceiver(this);
                    }

                }
            }
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/inheritProcesses",ex.getMessage()),ex);
            handleError("DOBJ.ACT_ADD_ACP_FAILED",ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/inheritProcesses"));
    }

    /**
     * Finds the schedule item of the "Add Organization" milestone in this organization's order and
     * marks it with status "C". The query must return exactly one row; none or several throw into
     * the catch and are reported as a milestone error.
     */
    private void completeAddOrganizationMilestone()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/completeAddOrganizationMilestone"));
        try
        {
            // Joins schedule, milestone, task, package, order-item and order tables so the
            // milestone and package names and this org's act_key select one schedule item.
            String sqlQuery = "select sch.sch_key, sch.sch_rowver, orc.orc_key, mil.mil_key, osi.osi_rowver from sch sch, mil mil, tos tos,pkg pkg, osi osi, orc orc " + "where sch.sch_key = osi.sch_key and osi.mil_key = mil.mil_key and mil.tos_key = tos.tos_key " + "and pkg.pkg_key=tos.pkg_key " + "and osi.orc_key = orc.orc_key and mil.mil_name = 'Add Organization' and " + "pkg.pkg_name = 'Xellerate Organization' and orc.act_key=" + getSqlText("act_key") + "";
            tcDataSet mileStones = new tcDataSet();
            mileStones.setQuery(getDataBase(), sqlQuery);
            mileStones.executeQuery();
            if(mileStones.getRowCount() == 0)
                throw new Exception("Query could not find the appropriate scheduleitem");
            if(mileStones.getRowCount() > 1)
                throw new Exception("Query found more than one scheduleitem");
            // Both row versions come from the same query, so the item is saved against the
            // versions just read.
            tcScheduleItem schItem = new tcScheduleItem(this, mileStones.getString("sch_key"), mileStones.getString("orc_key"), mileStones.getString("mil_key"), mileStones.getByteArray("sch_rowver"), mileStones.getByteArray("osi_rowver"));
            schItem.addErrorReceiver(this);
            schItem.setString("sch_status", "C");
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            // The audit reason carries the database user parsed as a long; a non-numeric user
            // value throws NumberFormatException, which the catch reports.
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            schItem.save();
            auditEngine.popReason();
            schItem.removeErrorReceiver(this);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/completeAddOrganizationMilestone",ex.getMessage()),ex);
            handleError("DOBJ.ERR_COMPLETING_ADDORGANIZATION",ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/completeAddOrganizationMilestone"));
    }
   

    /**
     * Returns false and reports an error when parent_key equals the key of the organization with
     * the fixed name queried here; a failed query is only logged and the method returns true.
     */
    private boolean checkParentKey()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/checkParentKey"));
        tcDataSet orgKey = new tcDataSet();
        try
        {
            orgKey.setQuery(getDataBase(), "select act_key from act where act_name = 'Xellerate Users'");
            orgKey.executeQuery();
            if(orgKey.getString("act_key").equals(getString("parent_key")))
            {
                handleError("DOBJ.ACT_ADD_PARENT_FAILED");
                logger.error(LoggerMessages.getMessage("checkparentkey","tcACT/checkParentKey"));
                return false;
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACT/checkParentKey",e.getMessage()),e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/checkParentKey"));
        return true;
    }

    /**
     * Reads a property that, when "TRUE" in any case, turns these checks off. Otherwise, a change
     * to status "Deleted" or to act_disabled "1" is refused when the organization still has
     * sub-organizations or users. Only one branch runs, and Deleted takes precedence.
     */
    private void validateDeleteAndDisable()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/validateDeleteAndDisable"));
    	boolean disableDeleteActionEnabled = false;
    	// The empty default means a failed or missing property lookup leaves the checks on.
    	String disableDeleteActionEnabledFlag = "";
    	try
    	{
	        String query = "select pty_keyword, pty_value from PTY " +
	               	 "where pty_keyword='ORG.DisableDeleteActionEnabled'";
	        tcDataSet dsOrgProperty = new tcDataSet();
	        dsOrgProperty.setQuery(getDataBase(),query);
	        dsOrgProperty.executeQuery();
	        disableDeleteActionEnabledFlag = dsOrgProperty.getString("pty_value");    		
    	}catch(Exception e)
    	{
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACT/validateDeleteAndDisable",e.getMessage()),e);
    	}
    	
    	//if the property is true, then we should honor the disable and delete action.  	
    	if (disableDeleteActionEnabledFlag.equalsIgnoreCase("TRUE"))
    		disableDeleteActionEnabled = true;
    	
        
        if(getString("act_status").equals("Deleted"))
        {
        	// The check applies only when the status actually changes, so saving a row that is
        	// already Deleted does not recount.
        	if (!getCurrentString("act_status").equals(getString("act_status")) && disableDeleteActionEnabled==false)
        	{
		            try
		            { 	
		            	tcDataSet chkSuborgs = new tcDataSet();	            
		            	chkSuborgs.setQuery(getDataBase(), 
		            			"select count(*) as counter from act where parent_key=" + getString("act_key"));
		            	chkSuborgs.executeQuery();
		            	
		            	tcDataSet chkUsers = new tcDataSet();
		            	chkUsers.setQuery(getDataBase(),"select count(*) as counter from usr where act_key=" + 
		            			getString("act_key") + " and usr_status != 'Deleted'");
		            	
		            	chkUsers.executeQuery();
		            	
		            	// Both counts decide the message. Example: 2 sub-organizations and 0 users
		            	// give the sub-organizations error; 0 and 3 give the users error; both
		            	// above zero give the combined one.
		            	if ((chkSuborgs.getInt("counter") > 0) && (chkUsers.getInt("counter") > 0))
		            	{
		            		handleError("DOBJ.ACT_DELETE_FAILED_SUB_ORGS_AND_USERS_EXIST",new String[]
		            		                 {"Delete only if there are no sub-organizations and users."},new String[]{});
		            		logger.error(LoggerMessages.getMessage("DeleteifnoSuborgandUsers","tcACT/validateDeleteAndDisable"));
		            	}
		            	else if (chkSuborgs.getInt("counter") > 0)
		            	{
		            		handleError("DOBJ.ACT_DELETE_FAILED_SUB_ORGS_EXIST",
		            				new String[]{"Delete only if there are no sub-organizations."},new String[]{});
		            		logger.error(LoggerMessages.getMessage("DeleteifnoSuborg","tcACT/validateDeleteAndDisable"));
		            	}
		            	else if (chkUsers.getInt("counter") > 0)
		            	{
		            		handleError("DOBJ.ACT_DELETE_FAILED_USERS_EXIST",
		            				new String[]{"Delete only if there are no users."},new String[]{});
		            		logger.error(LoggerMessages.getMessage("DeleteifnoUsers","tcACT/validateDeleteAndDisable"));
		            	}
		            } catch (Exception e) {
		            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACT/validateDeleteAndDisable",e.getMessage()),e);
		            }
        	}
         }else if(getString("act_disabled").equals("1"))
        {        
	        // Reached only when the pending status is not "Deleted"; the check applies only when
	        // act_disabled changes to "1".
	        if (!getCurrentString("act_disabled").equals(getString("act_disabled")) && disableDeleteActionEnabled==false)
	        {
		        try
		        {
		        	
		        	tcDataSet chkSuborgs = new tcDataSet();
		        	chkSuborgs.setQuery(getDataBase(), "select count(*) as counter from act where parent_key=" + getString("act_key"));
		        	chkSuborgs.executeQuery();
		        	
		        	tcDataSet chkUsers = new tcDataSet();
		        	// Here every usr row with this act_key is counted, whatever its status.
		        	chkUsers.setQuery(getDataBase(), "select count(*) as counter from usr where act_key=" + getString("act_key") );
		        	chkUsers.executeQuery();
		        	
		        	if ((chkSuborgs.getInt("counter") >0) && (chkUsers.getInt("counter") >0))
		        	{
		        		handleError("DOBJ.ACT_DISABLE_FAILED_SUB_ORGS_AND_USERS_EXIST",new String[]{
		        				"Disable only if there are no sub-organizations and users."},new String[]{});
		        		logger.error(LoggerMessages.getMessage("DisableifnoSuborgandUsers","tcACT/validateDeleteAndDisable"));
		        	}
		        	else if (chkSuborgs.getInt("counter") >0)
		        	{
		        		handleError("DOBJ.ACT_DISABLE_FAILED_SUB_ORGS_EXIST",
		        				new String[]{"Disable only if there are no sub-orgs."},new String[]{});
		        		logger.error(LoggerMessages.getMessage("DeleteifnoSuborg","tcACT/validateDeleteAndDisable"));
		        	}
		        	else if (chkUsers.getInt("counter") > 0)
		        	{
		        		handleError("DOBJ.ACT_DISABLE_FAILED_USERS_EXIST",
		        				new String[]{"Disable only if there are no users."},new String[]{});
		        		logger.error(LoggerMessages.getMessage("DisableifnoUsers","tcACT/validateDeleteAndDisable"));
		        	}
		        }catch (Exception e) {
		        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACT/validateDeleteAndDisable",e.getMessage()),e);
		        }
	        }
	        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/validateDeleteAndDisable"));
        }
    }

    /**
     * Runs only the order and milestone steps; the ordering result is ignored, so the milestone
     * step runs even after ordering fails.
     */
    public void postInsertDU()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACT/postInsertDU"));
        orderOrganizationProcess();
        completeAddOrganizationMilestone();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACT/postInsertDU"));
    }

    /**
     * Static check for an organization key without loading it. A null action gives false. "view"
     * needs any "aad" row for the key whose group is among the caller's groups; update and delete
     * also need aad_write or aad_delete = 1; insert is decided by tcDataObj.hasPermission. Actions
     * are lowercased first, so "VIEW" works, and unknown actions give false.
     */
    public static boolean hasPermission(String key, String dataObjectName, String currentUpdateAction, tcDataProvider db)
        throws Exception
    {
        boolean hasPermission = false;
        if(currentUpdateAction != null)
        {
            // Group keys of the current database user feed every SQL branch below.
            ArrayList groupCode = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(db, db.getUser()), "ugp_key");
            if(currentUpdateAction.toLowerCase().equals("view"))
            {
                String sqlQuery = "select count(*) as counter from aad where aad.ugp_key in( select aad.ugp_key from aad where " + APIUtils.getInClause(groupCode, "aad.ugp_key", false) + ") and aad.act_key = " + toKeyLiteral(key) + " ";
                tcDataSet dsPermQuery = new tcDataSet();
                dsPermQuery.setQuery(db, sqlQuery);
                dsPermQuery.executeQuery();
                // Any nonzero count, for example 1, grants permission.
                if(dsPermQuery.getInt("counter") != 0)
                    hasPermission = true;
            } else
            if(currentUpdateAction.toLowerCase().equals("sel_insert_allow"))
                hasPermission = tcDataObj.hasPermission(key, dataObjectName, currentUpdateAction, db);
            else
            if(currentUpdateAction.toLowerCase().equals("sel_update_allow"))
            {
                String sqlQuery = "select count(*) as counter from aad where " + APIUtils.getInClause(groupCode, "aad.ugp_key", false) + " and aad_write = 1 and aad.act_key = " + toKeyLiteral(key) + " ";
                tcDataSet dsPermQuery = new tcDataSet();
                dsPermQuery.setQuery(db, sqlQuery);
                dsPermQuery.executeQuery();
                if(dsPermQuery.getInt("counter") != 0)
                    hasPermission = true;
            } else
            if(currentUpdateAction.toLowerCase().equals("sel_delete_allow"))
            {
                String sqlQuery = "select count(*) as counter from aad where " + APIUtils.getInClause(groupCode, "aad.ugp_key", false) + " and aad_delete = 1 and aad.act_key = " + toKeyLiteral(key) + " ";
                tcDataSet dsPermQuery = new tcDataSet();
                dsPermQuery.setQuery(db, sqlQuery);
                dsPermQuery.executeQuery();
                if(dsPermQuery.getInt("counter") != 0)
                    hasPermission = true;
            }
        }
        return hasPermission;
    }

    /**
     * Escapes single quotes in the key and wraps it in quotes for the SQL text; key 12 becomes
     * '12'.
     */
    private static String toKeyLiteral(String key)
    {
        return "'" + StringUtil.escapeSingleQuoteForDBUse(key) + "'";
    }
    
    // Mandatory fields validation
    private boolean checkMandatoryFields() {
    	// Starting false means an empty field list, including one left empty by a failed lookup,
    	// returns false, and the callers then report a blank-mandatory-field error.
    	boolean isFilled = false;
    	ArrayList mandatoryFields = new ArrayList();
    	// The cast holds because mandatoryFields always builds an ArrayList; the list created on
    	// the line above is replaced.
    	mandatoryFields = (ArrayList) mandatoryFields(2,0);

		for (int countForField = 0; countForField < mandatoryFields.size(); countForField++) {
 			String strToCheck = getString((String) mandatoryFields.get(countForField));

			// The first null or empty field ends the check with false, so later fields are not
			// read.
			if ( strToCheck == null || strToCheck.equals("")) {
				return false;
			}
			isFilled = true;
		}
 		return isFilled;
    }
    
    // List mandatory fields
    private List mandatoryFields(long formKey, int formVersion ) {
    	// Builds the list from two sources: required, non-default fields of the given form key and
    	// version in sdc_order order, then non-optional attributes from the form metadata, mapped
    	// to column names through LKU. A name in both sources appears twice, which only means it
    	// is checked twice.
    	List mandatoryFields = new ArrayList();
    	String strQuery;
    	try {
    		int sdcCount;
    		int metaLength = 0;
    		
    		List formAttrib = null;
    		
    		// formKey and formVersion are numbers, so they go into the SQL text without quotes.
    		strQuery = "SELECT sdc_name, sdpr.sdp_property_value " +
			"FROM sdk, sdc " +
			"LEFT OUTER JOIN sdp_visible_v sdpv on sdc.sdc_key=sdpv.sdc_key " +
			"LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key " +
			" LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key " +
			"WHERE sdpr.sdp_property_value='true' and sdc.sdk_key=sdk.sdk_key and " +
			" (sdc.sdc_default is null or sdc.sdc_default='0') and " +
			" sdc.sdc_version=" + formVersion + " and " +
			" sdk.sdk_key="+ formKey +
			" ORDER BY sdc_order asc, sdc.sdc_key asc" ;
    		tcDataSet ds = new tcDataSet();
    		ds.setQuery(getDataBase(),strQuery);
    		ds.executeQuery();
    		sdcCount = ds.getRowCount();
    		
    		FormManagementMetaData metaFormManager = FormManagementMetaData.getInstance();	
    		// With no metadata for the form, metaLength stays 0 and the attribute loop is skipped.
    		FormMetaData meta = metaFormManager.getForm(Long.toString(formKey));
    		if(meta != null)
    		{
    			formAttrib = meta.getAttributes();
    			metaLength = formAttrib.size();
    		} 
    		
    		// A form with no fields from either source is only logged; the empty list is still
    		// returned.
    		if(sdcCount == 0 && metaLength == 0)	
    			logger.error(LoggerMessages.getMessage("DataInfoDebug", "tcACT/mandatoryFields", 
    					"Form with key "+ formKey +"does not have any fields defined."));

    		for(int oCount =0; oCount< sdcCount; oCount++) {
    			ds.goToRow(oCount);
    			mandatoryFields.add(ds.getString("sdc_name"));
    		}
    		
    		for(int metaCount =0; metaCount< metaLength; metaCount++) {
    			AttributeReference attrReference = (AttributeReference) formAttrib.get(metaCount);
    			Attribute attrib = attrReference.getAttribute();
    			if(!attrReference.isOptional()) {
    				String formAttribName = attrib.getMap() ;
    				// Each required attribute's map name is looked up in LKU to find the column it
    				// stands for.
    				strQuery = "SELECT LKU_FIELD FROM LKU WHERE LKU_TYPE_STRING_KEY = '" + formAttribName + "'";
    				ds = new tcDataSet();
    				ds.setQuery(getDataBase(),strQuery);
    				ds.executeQuery();
    		   	    			
    				// An empty LKU_FIELD means no mapping row gave a column, so the attribute's
    				// map name itself is used as the field name.
    				if(ds.getString("LKU_FIELD").equals("")) {
    					mandatoryFields.add(formAttribName);
    				} else {
    					mandatoryFields.add(ds.getString("LKU_FIELD"));
    				}    			
    			}	 			
    		}
    	} catch (Exception ex) {
    		// On any exception, the fields collected so far are still returned.
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACT/mandatoryFields", ex.getMessage()),ex);
    		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcACT/mandatoryFields"));
    	}
    	return mandatoryFields;
    }
}
