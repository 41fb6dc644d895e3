/*
 * Maintains one row of the oio table and drives its lifecycle through the insert and update hooks
 * that tcTableDataObj exposes. Before an insert, init loads shared state from the database: the
 * object key, the multiplicity flag, the obi status, the parent objects, and the maps from ost
 * status to key and from key to launch flag. checkAllowMultiple, buildDependencyList and
 * setOstStatus then read that state in order. After an insert or update, provision orders a
 * package, createDependencyList writes ood rows, checkLaunchDependent wakes dependent instances
 * and checkDERRequest completes rio rows. The setters only take effect if they are called before
 * the save that fires these hooks.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcOIOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Overrides the insert and update hooks of tcTableDataObj and calls each super hook after its own
 * work.
 */
public class tcOIO extends tcTableDataObj implements _tcOIOIntfOperations, tcOIIntf {
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Filled by init through getSqlText, so later queries append it directly as SQL text.
	 */
	private String isObjKey;
	/**
	 * Holds the obj_allow_multiple column; any value other than "1" makes checkAllowMultiple count
	 * existing instances.
	 */
	private String isAllowMultiple;
	/**
	 * Compared in provision against tcOBI.getStatusFromCode(2); provisioning runs only on a match.
	 */
	private String isObiStatus;
	/**
	 * Maps ost_status names such as "Ready", "Waiting" or "Revoked" to ost_key for this object; it
	 * stays null until init runs, and provision and checkDERRequest call init lazily when it is
	 * null.
	 */
	private HashMap ihObjStatusKeys;
	/**
	 * Maps ost_key to its ost_launch_dependent flag; checkLaunchDependent treats "1" as
	 * "dependents may start".
	 */
	private HashMap ihObjStatusLaunchDependents;
	private boolean ibLaunchDependent = false;
	/**
	 * Rows of obd_parent_key for this object, loaded by init and consumed by buildDependencyList
	 * as the set of required parent objects.
	 */
	private tcDataSet ioParentObjectsDS;
	/**
	 * A null, "" or "0" value all count as "no user" in provision.
	 */
	private String isUsrKey = null;
	private boolean ibInstall = false;
	private String isDescriptiveData = null;
	private String isInitialOstKey = null;
	/**
	 * Written by buildDependencyList and read by setOstStatus to choose between Ready and Waiting,
	 * so the build must run first.
	 */
	private boolean ibDependencyFulfilled = false;
	/**
	 * Holds oodDataHolder entries built before the insert; createDependencyList writes one ood row
	 * for each entry after the insert.
	 */
	private Vector ioDependencyList;
	private String isReqKey = null;
	/**
	 * When set, the multiplicity check, the dependency build and write, launch propagation and rio
	 * completion are all skipped, and the status is forced to Ready.
	 */
	private boolean ibReconciliationEvent = false;

	public tcOIO() {
		this.isTableName = "oio";
		this.isKeyName = "oio_key";
	}

	protected tcOIO(tcOrbServerObject orbObject) {
		super(orbObject);
		this.isTableName = "oio";
		this.isKeyName = "oio_key";
	}

	/**
	 * Loads an existing row identified by key and row version through the inherited initialize.
	 */
	public tcOIO(tcOrbServerObject orbObject, String key, byte[] rowVersion) {
		super(orbObject);
		this.isTableName = "oio";
		this.isKeyName = "oio_key";
		initialize(key, rowVersion);
	}

	/**
	 * Exposes the inherited initialize through the interface operations.
	 */
	public void OIO_initialize(String key, byte[] rowVersion)
	{
		initialize(key, rowVersion);
 	}

	/**
	 * Runs the steps in order: init fills the fields, checkAllowMultiple reads them, and
	 * buildDependencyList sets ibDependencyFulfilled before setOstStatus reads it.
	 */
	public void eventPreInsert() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/eventPreInsert")); //$NON-NLS-1$
		init();
		checkAllowMultiple();
		int i = 0;

		if (i != 0) {
			return;
		}
		buildDependencyList();
		i = 0;

		if (i != 0) {
			return;
		}
		setOstStatus();

		i = 0;

		if (i != 0) {
			return;
		}
		super.eventPreInsert();
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/eventPreInsert")); //$NON-NLS-1$
	}

	/**
	 * provision runs first so that ost_key may already hold the Provisioning or initial status
	 * when checkLaunchDependent and checkDERRequest compare it. createDependencyList needs this
	 * row's oio_key, which exists only after the insert.
	 */
	public void eventPostInsert() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/eventPostInsert")); //$NON-NLS-1$
		provision();
 		createDependencyList();
		checkLaunchDependent();
		checkDERRequest();
		super.eventPostInsert();
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/eventPostInsert")); //$NON-NLS-1$
	}

	/**
	 * Reloads the status maps so the post-update steps compare against this object's current ost
	 * rows.
	 */
	public void eventPreUpdate() {
		init();
		super.eventPreUpdate();
	}

	public void eventPostUpdate() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/eventPostUpdate")); //$NON-NLS-1$
		checkLaunchDependent();
		provision();
		checkDERRequest();
		super.eventPostUpdate();
		this.logger.debug(LoggerMessages.getMessage("leftMethodDebug","tcOIO/eventPostUpdate")); //$NON-NLS-1$
	}

	/**
	 * Moves a waiting instance to Ready once every parent it depends on has reached a status whose
	 * launch flag is "1". An instance that already has an orc_key has been provisioned and is left
	 * alone.
	 */
	public void handleLaunchProcess() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/handleLaunchProcess")); //$NON-NLS-1$
		if (!getString("orc_key").trim().equals("")) {
			return;
		}
		init();
		// A revoked instance is never moved back to Ready either.
		if (getString("ost_key").equals(this.ihObjStatusKeys.get("Revoked"))) {
			return;
		}
		try {
			// Reads one row per ood dependency of this instance, joined to the parent instance's
			// status flag.
			String	lsQuery = new StringBuffer().append("select ood.obj_key, ood.ood_parent_oio_key, ost.ost_launch_dependent from ood left outer join oio oio on ood.ood_parent_oio_key=oio.oio_key left outer join ost ost on oio.ost_key=ost.ost_key where ood.oio_key=").append(getSqlText("oio_key")).toString();

			tcDataSet lds = new tcDataSet();
			lds.setQuery(getDataBase(), lsQuery);
			lds.executeQuery();
			// With zero dependency rows the flag stays true, so an instance with no dependencies
			// is moved to Ready.
			boolean lbBoolean = true;
			// One parent whose flag is not "1" is enough to stop. For example, flags "1" and "0"
			// leave the status unchanged.
			for (int i = 0; i < lds.getRowCount(); i++) {
				lds.goToRow(i);
				if (!lds.getString("ost_launch_dependent").equals("1")) {
					lbBoolean = false;
					break;
				}
			}
			if (lbBoolean != true) {
				return;
			}
			setString("ost_key", (String)this.ihObjStatusKeys.get("Ready"));
			save();
		}
		catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/handleLaunchProcess",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred determining dependency status" }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/handleLaunchProcess")); //$NON-NLS-1$
	}

	/**
	 * Runs two independent queries, each in its own try, so a failure in the first is reported but
	 * the status maps are still rebuilt.
	 */
	private void init() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/init"));
		try {
			String lsQuery = new StringBuffer()
				.append("select obj.obj_key, obj_allow_multiple, obi_status from obj obj, obi obi where obj.obj_key=obi.obj_key and obi.obi_key=")
				.append(getSqlText("obi_key")).toString();
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), lsQuery);
			dataSet.executeQuery();
			this.isObjKey = dataSet.getSqlText("obj_key");
			this.isAllowMultiple = dataSet.getString("obj_allow_multiple");
			this.isObiStatus = dataSet.getString("obi_status");
			// Appends isObjKey as SQL text; this query and later ones depend on the first query
			// having set it.
			String lsParentObjectsQuery = new StringBuffer().append("select obd_parent_key from obd where obd_child_key=").append(this.isObjKey).toString();
			this.ioParentObjectsDS = new tcDataSet();
			this.ioParentObjectsDS.setQuery(getDataBase(), lsParentObjectsQuery);
			this.ioParentObjectsDS.executeQuery();
		}
		catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/init",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in init() method of the OIO object, contact system administrator." }, new String[0], e);
		}
		try {
			// The maps are replaced on every call, so entries from a previous object do not
			// survive.
			this.ihObjStatusKeys = new HashMap();
			this.ihObjStatusLaunchDependents = new HashMap();
			String lsQuery = new StringBuffer()
				.append("select ost_launch_dependent, ost_key, ost_status from ost ost, obi obi where ost.obj_key=obi.obj_key and obi.obi_key=")
				.append(getSqlText("obi_key")).toString();
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), lsQuery);
			dataSet.executeQuery();
			// If two ost rows share an ost_status, the later row's key overwrites the earlier one
			// in ihObjStatusKeys.
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				this.ihObjStatusKeys.put(dataSet.getString("ost_status"), dataSet.getString("ost_key"));
				this.ihObjStatusLaunchDependents.put(dataSet.getString("ost_key"), dataSet.getString("ost_launch_dependent"));
			}
		}
		catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/init",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in init() method of the OIO object, contact system administrator." }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/init")); //$NON-NLS-1$
	}

	/**
	 * Returns the pkg_key of this object's default 'Provisioning' package, or "" if the query
	 * fails. It relies on init having set isObjKey.
	 */
	public String getDefaultProcess() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/getDefaultProcess"));
		String lsResult = "";
		try {
			String lsQuery = new StringBuffer().append("select pkg_key from pkg pkg where  pkg_type='Provisioning'  and pkg_obj_default=1 and obj_key = ").append(this.isObjKey).toString();
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), lsQuery);
			dataSet.executeQuery();
			lsResult = dataSet.getString("pkg_key");
		} catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/getDefaultProcess",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while getDefaultProcess, contact system administrator." }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/getDefaultProcess"));
		return lsResult;
	}

	/**
	 * Rejects the insert when the object disallows multiple instances and the same act_key already
	 * holds a non-revoked instance of it. Reconciliation events bypass the check.
	 */
	private boolean checkAllowMultiple() {

		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/checkAllowMultiple"));
		if(this.ibReconciliationEvent)
		{
			return true;
		}
		try {
			if (!this.isAllowMultiple.equals("1")) {
				// Counts instances for this object and act_key whose status is not Revoked. For
				// example, one existing Ready instance gives a count of 1, and the insert is
				// rejected.
				String lsQuery = new StringBuffer()
					.append("select count(*) as count from obi obi, oio oio where obi.obi_key=oio.obi_key and oio.ost_key != ")
					.append(this.ihObjStatusKeys.get("Revoked"))
					.append(" and obi.obj_key = ")
					.append(this.isObjKey).append(" and oio.act_key=")
					.append(getSqlText("act_key")).toString();
				tcDataSet dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), lsQuery);
				dataSet.executeQuery();
				if (dataSet.getInt("count") > 0) {
					lsQuery = new StringBuffer()
						.append("select obi.req_key, act_name, obj_name from obi obi, obj obj, act act where obi.obj_key=obj.obj_key and obi.obi_key=")
						.append(getSqlText("obi_key")).append(" and act.act_key=")
						.append(getSqlText("act_key")).toString();

					tcDataSet lds = new tcDataSet();
					lds.setQuery(getDataBase(), lsQuery);
					lds.executeQuery();
					String lsComment = "";
					// An Admin rqc comment is written only when the obi row carries a req_key;
					// otherwise lsComment stays "" and the error carries empty text.
					if (!lds.isNull("req_key")) {
						String lsREQKey = lds.getString("req_key");
						String lsOBJName = lds.getString("obj_name");
						String lsACTName = lds.getString("act_name");
						tcRQC lio = new tcRQC(this, null, new byte[0]);
						lio.setString("req_key", lsREQKey);

						lsComment = new StringBuffer().append("The Object ")
							.append(lsOBJName)
							.append(" could not be provisioned for Organization ")
							.append(lsACTName)
							.append(" because multiple instances are not allowed per organization")
							.toString();

						lio.setString("rqc_type", "Admin");
						lio.setString("rqc_comment", lsComment);
						lio.save();
					}
					handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { lsComment }, new String[0]);
					return false;
				}
			}
		}
		catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/checkAllowMultiple",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking multiplicity rule of Object." }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/checkAllowMultiple"));
		return true;
	}

	/**
	 * Picks the initial status with this precedence: reconciliation gives Ready; otherwise a
	 * fulfilled dependency gives Ready and an unfulfilled one gives Waiting; finally ibInstall
	 * overrides to Ready. For example, unfulfilled with install set ends as Ready.
	 */
	private boolean setOstStatus() {

		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/setOstStatus"));
		try
		{
			if(this.ibReconciliationEvent)
			{
				setString("ost_key",(String)this.ihObjStatusKeys.get("Ready"));
				return true;
			}

			if(this.ibDependencyFulfilled)
			{
				setString("ost_key",(String)this.ihObjStatusKeys.get("Ready"));
			}
			else
			{
				setString("ost_key",(String)this.ihObjStatusKeys.get("Waiting"));
			}

			if(this.ibInstall)
			{
				setString("ost_key",(String)this.ihObjStatusKeys.get("Ready"));
			}
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/setOstStatus",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking for required objects" }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/setOstStatus"));
		return true;
	}

	/**
	 * Orders a provisioning package for an instance that is Ready, not yet provisioned (empty
	 * orc_key) and whose obi status matches tcOBI.getStatusFromCode(2); in every other case it
	 * does nothing.
	 */
	public void provision() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/provision"));
		if (!getString("orc_key").trim().equals("")) {
			return;
		}
		if (this.ihObjStatusKeys == null) {
			init();
		}
		try {
			if (getString("ost_key").equals(this.ihObjStatusKeys.get("Ready"))) {
				if (!this.isObiStatus.equals(tcOBI.getStatusFromCode(2)))
				{
					return;
				}
				String lsPKGKey = "";
				// Package choice: reconciliation uses the default package. Otherwise an org rule
				// maps to a rop pkg_key; with no rule, the default package is used when there is
				// no user, and the package named 'User' is used when there is one.
				if(this.ibReconciliationEvent)
				{
					lsPKGKey = getDefaultProcess();
				}
				else
				{
					lsPKGKey = "";
					String lsRulKey = new tcRuleEvaluator(getDataBase()).findOrgProvisioningProcessDeterminationRule(getSqlText("oio_key"));
					if ((lsRulKey == null) || (lsRulKey.equals("")))
					{
						if ((this.isUsrKey == null) || (this.isUsrKey.equals("")) || (this.isUsrKey.equals("0")))
						{
							lsPKGKey = getDefaultProcess();
						}
						else
						{
							String lsPkgKeyquery = "select pkg_key from pkg pkg where pkg_name='User'";
	
							tcDataSet dataSet = new tcDataSet();
							dataSet.setQuery(getDataBase(), lsPkgKeyquery);
							dataSet.executeQuery();
							lsPKGKey = dataSet.getString("pkg_key");
						}
					}
					else
					{
						String lsQuery = new StringBuffer().append("select pkg_key from rop rop where rul_key=").append(lsRulKey).toString();
						tcDataSet dataSet = new tcDataSet();
						dataSet.setQuery(getDataBase(), lsQuery);
						dataSet.executeQuery();
						lsPKGKey = dataSet.getString("pkg_key");
					}
				}
				// An empty package key means no process could be chosen, and this is reported as
				// an error instead of ordering.
				if (!lsPKGKey.equals(""))
				{
					tcOrderPackages ltOrderPackages = new tcOrderPackages(getDataBase(), this);
					// The descriptive data and the user's login are both handed to
					// useOrcTosInstanceKey; the login call comes second when a user is set.
					if ((this.isDescriptiveData != null) && (!this.isDescriptiveData.trim().equals(""))) {
						ltOrderPackages.useOrcTosInstanceKey(this.isDescriptiveData);
					}
					if ((this.isUsrKey != null) && (!this.isUsrKey.equals(""))
						&& (!this.isUsrKey.equals("0"))) {
						// The user key is quoted through toSqlLiteral instead of being appended as
						// raw SQL text.
						String lsQuery = new StringBuffer().append("select usr_login from usr usr where usr_key=").append(toSqlLiteral(this.isUsrKey)).toString();
						tcDataSet dataSet = new tcDataSet();
						dataSet.setQuery(getDataBase(), lsQuery);
						dataSet.executeQuery();
						String lsUserInstanceKey = dataSet.getString("usr_login");
						ltOrderPackages.setUsrKey(this.isUsrKey);
						ltOrderPackages.useOrcTosInstanceKey(lsUserInstanceKey);
					}
					ltOrderPackages.setOrcTarget(1);
					ltOrderPackages.setOIReference(this);
					ltOrderPackages.setReconciliationEvent(this.ibReconciliationEvent);
					if (!isNull("req_key")) {
						ltOrderPackages.setRequestKey(getString("req_key"));
					}
					// Orders the package for this instance's act_key and returns the new orc key,
					// which is stored on the instance below.
					String lsOrcKey = ltOrderPackages.orderPackageForOrganization(getSqlText("act_key"), lsPKGKey);
					String lsOrcQuery = new StringBuffer().append("select orc_key, orc_rowver from orc where orc_key = ").append(lsOrcKey).toString();

					tcDataSet dataSet = new tcDataSet();
					dataSet.setQuery(getDataBase(), lsOrcQuery);
					dataSet.executeQuery();
					// A fresh tcOIO loaded with this row's key and row version is what gets saved.
					// ost_key is also set on this object so that the later post-insert steps read
					// the new status.
					tcOIO oio = new tcOIO(this, getString("oio_key"), getByteArray("oio_rowver"));
					oio.setString("orc_key", lsOrcKey);
					// A caller-supplied initial status takes priority over the object's
					// "Provisioning" status. If neither is present, ost_key stays as it was.
					if ((this.isInitialOstKey != null) && (!this.isInitialOstKey.trim().equals("")))
					{
						oio.setString("ost_key", this.isInitialOstKey);
						setString("ost_key", this.isInitialOstKey);
					}
					else if (this.ihObjStatusKeys != null)
					{
						String lsProvisioningKey = (String)this.ihObjStatusKeys.get("Provisioning");
						if ((lsProvisioningKey != null) && (!lsProvisioningKey.trim().equals("")))
						{
							oio.setString("ost_key", lsProvisioningKey);
							setString("ost_key", lsProvisioningKey);
						}
					}
					oio.save();
				}
				else
				{
					this.logger.error(LoggerMessages.getMessage("NoProvProFndfortheObject","tcOIO/provision")); //$NON-NLS-1$
					handleError("DOBJ.GEN_ERROR", new String[] { "No Provisioning Process found for the object" }, new String[0]);
				}
			}
		} catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/provision",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Post Insert of the OIU object, contact system administrator." }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/provision")); //$NON-NLS-1$
	}

	/**
	 * Decides which parent objects this instance depends on and whether they are all satisfied.
	 * Each parent object key is resolved at most once, in three passes; a key is removed from the
	 * set as soon as a pass records it.
	 */
	private boolean buildDependencyList() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/buildDependencyList")); //$NON-NLS-1$
		if(this.ibReconciliationEvent)
		{
			return true;
		}

		try
		{
			HashSet loREQReferences = new HashSet();
			for (int i = 0; i < this.ioParentObjectsDS.getRowCount(); i++) {
				this.ioParentObjectsDS.goToRow(i);
				loREQReferences.add(this.ioParentObjectsDS.getString("obd_parent_key"));
			}
			String lsREQKey = getString("req_key");
			// Starts optimistic; any parent with a launch flag other than "1", or any parent left
			// unresolved, turns it false.
			this.ibDependencyFulfilled = true;
			this.ioDependencyList = new Vector();
			if ((lsREQKey != null) && (!lsREQKey.trim().equals("")))
			{
				// Pass one, only when the row has a req_key: looks at obi rows in the same
				// request, with any oio they already have for this act_key.
				String lsQuery = new StringBuffer()
					.append("select oio.oio_key, ost.ost_launch_dependent, obj.obj_key, obi.obi_status from obj obj, obi obi left outer join oio oio on oio.obi_key=obi.obi_key and oio.act_key=")
					.append(getSqlText("act_key"))
					.append(" left outer join ost ost on oio.ost_key=ost.ost_key ")
					.append("where obi.obj_key=obj.obj_key and obi.req_key=").append(getSqlText("req_key")).toString();

				tcDataSet lDependencyList = new tcDataSet();
				lDependencyList.setQuery(getDataBase(), lsQuery);
				lDependencyList.executeQuery();
				for (int i = 0; i < lDependencyList.getRowCount(); i++)
				{
					lDependencyList.goToRow(i);
					String lsOIOKey = lDependencyList.getString("oio_key");
					String lsOBJKey = lDependencyList.getString("obj_key");
					String lsObiStatus = lDependencyList.getString("obi_status");
					String lsOstLaunchDependent = lDependencyList.getString("ost_launch_dependent");
					if (!loREQReferences.contains(lsOBJKey))
						continue;
					// A parent from the request counts when it already has an instance, or when
					// its obi status differs from tcOBI.getStatusFromCode(2). Its holder records
					// the request key and, when an instance exists, the parent oio_key.
					if ((!lsOIOKey.trim().equals("")) || (!lsObiStatus.trim().equalsIgnoreCase(tcOBI.getStatusFromCode(2))))
					{
						if (!lsOstLaunchDependent.trim().equals("1")) {
							this.ibDependencyFulfilled = false;
						}
						oodDataHolder lio = new oodDataHolder(lsOBJKey);
						if (!lsOIOKey.trim().equals("")) {
							lio.setParentKey(lsOIOKey);
						}
						lio.setREQKey(lsREQKey);
						this.ioDependencyList.add(lio);
						loREQReferences.remove(lsOBJKey);
					}
				}

			}

			// Pass two: looks for the remaining parents among this act_key's existing instances
			// whose orc status is not in the 'Cancelled' bucket or has no status.
			if (!loREQReferences.isEmpty())
			{
				String lsQuery = new StringBuffer()
					.append("select oio.oio_key, ost.ost_launch_dependent, obj.obj_key, orc.orc_status from obi obi, obj obj, ost ost, oio oio left outer join orc orc on oio.orc_key=orc.orc_key left outer join sta sta on sta.sta_status=orc.orc_status where obi.obj_key=obj.obj_key and (sta.sta_bucket != \'Cancelled\' or sta.sta_status is null) and ost.ost_key=oio.ost_key and obi.obi_key=oio.obi_key and oio.act_key=")
					.append(getSqlText("act_key")).toString();

				tcDataSet lDependencyList = new tcDataSet();
				lDependencyList.setQuery(getDataBase(), lsQuery);
				lDependencyList.executeQuery();
				for (int i = 0; i < lDependencyList.getRowCount(); i++)
				{
					lDependencyList.goToRow(i);
					String lsOIOKey = lDependencyList.getString("oio_key");
					String lsOBJKey = lDependencyList.getString("obj_key");
					String lsOstLaunchDependent = lDependencyList.getString("ost_launch_dependent");
					if (!loREQReferences.contains(lsOBJKey))
						continue;
					if (!lsOstLaunchDependent.trim().equals("1")) {
						this.ibDependencyFulfilled = false;
					}
					oodDataHolder lio = new oodDataHolder(lsOBJKey);
					lio.setParentKey(lsOIOKey);
					this.ioDependencyList.add(lio);
					loREQReferences.remove(lsOBJKey);
				}

			}

			// Pass three: parents still unresolved get a holder with only the object key. They
			// leave the dependency unfulfilled, so setOstStatus picks Waiting. For example,
			// parents {A, B} with A found Ready-flagged and B missing ends as Waiting.
			if (!loREQReferences.isEmpty())
			{
				this.ibDependencyFulfilled = false;
				Iterator loIterator = loREQReferences.iterator();
				while (loIterator.hasNext())
				{
					String lsOBJKey = (String)loIterator.next();
					oodDataHolder lio = new oodDataHolder(lsOBJKey);
					this.ioDependencyList.add(lio);
				}
			}
		}
		catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/buildDependencyList",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred updating dependency list of object instance." }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/buildDependencyList")); //$NON-NLS-1$
		return true;
	}

	/**
	 * Persists the dependency list as ood rows for this instance, then links older waiting ood
	 * rows to this new instance.
	 */
	private void createDependencyList() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/createDependencyList"));
		if(this.ibReconciliationEvent)
		{
			return;
		}
		try
		{
			for (int i = 0; i < this.ioDependencyList.size(); i++) {
				oodDataHolder localDependencyHolder = (oodDataHolder)this.ioDependencyList.elementAt(i);
				String lsOBJKey = localDependencyHolder.getOBJKey();
				// Creates a new ood row keyed by this oio_key and the parent object key; blank
				// parent or request keys are left unset.
				tcOOD ood = new tcOOD(this, getString("oio_key"), lsOBJKey, new byte[0]);
				if (localDependencyHolder.hasParentKey()) {
					ood.setString("ood_parent_oio_key", localDependencyHolder.getParentKey());
				}
				if (localDependencyHolder.hasREQKey()) {
					ood.setString("req_key", localDependencyHolder.getREQKey());
				}
				ood.save();
			}

			// Back-fill: finds ood rows of other instances for the same act_key that wait on this
			// object with no parent yet.
			String	lsQueryPart1 = new StringBuffer().append("select ood.oio_key, ood.obj_key, ood.ood_rowver from ood ood, obi obi, oio oio where ood.obj_key=obi.obj_key and obi.obi_key=")
						.append(getSqlText("obi_key"))
						.append(" and ood.ood_parent_oio_key is null and ood.oio_key=oio.oio_key and ")
						.append("oio.act_key=")
						.append(getSqlText("act_key")).toString();

			String	lsQuery;
			String	lsREQKey = getString("req_key");
			// With a request, only rows with no req_key or with this request's req_key are linked;
			// without a request, only rows with no req_key are linked.
			if ((lsREQKey != null) && (!lsREQKey.trim().equals(""))) {
				lsQuery = new StringBuffer().append(lsQueryPart1).append(" and (ood.req_key is null or ood.req_key=").append(getSqlText("req_key")).append(")").toString();
			}
			else {
				lsQuery = new StringBuffer().append(lsQueryPart1).append(" and ood.req_key is null").toString();
			}

			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), lsQuery);
			dataSet.executeQuery();
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				tcOOD ood = new tcOOD(this, dataSet.getString("oio_key"), dataSet.getString("obj_key"), dataSet.getByteArray("ood_rowver"));
				ood.setString("ood_parent_oio_key", getString("oio_key"));
				ood.save();
			}
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/createDependencyList",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.OIO_DEPENDENCY_LIST_ERROR", new String[] { "Error occurred updating dependency list of object instance." }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/createDependencyList")); //$NON-NLS-1$
	}

	/**
	 * When this instance's status changes to one whose launch flag is "1", asks every child
	 * instance that names it as ood parent (same act_key) to re-check its own readiness through
	 * handleLaunchProcess.
	 */
	private void checkLaunchDependent() {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/checkLaunchDependent")); //$NON-NLS-1$
		if(this.ibReconciliationEvent)
		{
			return;
		}

		// An ost_key equal to getCurrentString("ost_key") means no status change, so there is
		// nothing to propagate.
		if (getString("ost_key").equals(getCurrentString("ost_key"))) {
			return;
		}
		String lsOstKey = getString("ost_key");
		if (lsOstKey.equals("")) {
			return;
		}
		int	i = 0;
		// The flag comes from ihObjStatusLaunchDependents, so init must have loaded this object's
		// ost rows.
		if (((String)this.ihObjStatusLaunchDependents.get(lsOstKey)).equals("1")) {
			try {
				String	lsQuery = new StringBuffer().append("select oio.oio_key, oio.oio_rowver from oio oio, ood ood where oio.oio_key=ood.oio_key and ood.ood_parent_oio_key=")
						.append(getSqlText("oio_key"))
						.append(" and oio.act_key=")
						.append(getSqlText("act_key")).toString();

				tcDataSet dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), lsQuery);
				dataSet.executeQuery();
				for (i = 0; i < dataSet.getRowCount(); i++) {
					dataSet.goToRow(i);
					tcOIO oio = new tcOIO(this, dataSet.getString("oio_key"), dataSet.getByteArray("oio_rowver"));
					oio.handleLaunchProcess();
				}
			}
			catch (Exception e) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/checkLaunchDependent",e.getMessage()),e); //$NON-NLS-1$
				handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Post Insert of the OIO object, contact system administrator." }, new String[0], e);
			}
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/checkLaunchDependent")); //$NON-NLS-1$
	}

	/**
	 * Uses the non-forced variant, which skips the work when the status is unchanged.
	 */
	protected void checkDERRequest()
	{

		checkDERRequest(false);
	}

	/**
	 * Marks open rio rows of this instance as completed once the status change matches the
	 * requested action.
	 */
	protected void checkDERRequest(boolean force) {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/checkDERRequest"));
		boolean	requestCompleteStatus=false;
		// Reads the XL.RequestCompleteStatus property through CacheUtil.getSetCachedQuery under
		// "SystemProperties"; only the value "true" (any case) enables forcing.
		String query="select pty_value from pty where pty_keyword=\'XL.RequestCompleteStatus\'";
		try {
			tcDataSet settcDataSet = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "SystemProperties");
			if(!settcDataSet.isEmpty())
			{
				if(settcDataSet.getString("pty_value").equalsIgnoreCase("true"))
				{
					requestCompleteStatus=true;
				}
			}
		} catch (tcDataSetException e) {
			e.printStackTrace();
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIU/checkDERRequest",e.getMessage()),e); //$NON-NLS-1$
		}
		// The property is read before this check, but reconciliation events still return without
		// touching rio rows.
		if(this.ibReconciliationEvent)
		{
			return;
		}
		// Unchanged status returns early, except when the property is true and force is set. With
		// the property false, force has no effect.
		if (requestCompleteStatus)
		{
			if (!force)
			{
				if (getString("ost_key").equals(getCurrentString("ost_key")))
				{
					return;
				}
			}
		}
		else
		{
			if (getString("ost_key").equals(getCurrentString("ost_key")))
			{
				return;
			}
		}

		if (getString("ost_key").equals("")) {
			return;
		}
		if (this.ihObjStatusKeys == null) {
			init();
		}
		try {
			// Selects uncompleted rio rows for this instance whose req_stage_flag is not 7.
			String	lsQuery = new StringBuffer().append("select rio.rio_key, rio.rio_rowver, req.req_stage_flag from rio rio, req req where rio.req_key=req.req_key and rio.rio_completed=\'0\' and req.req_stage_flag!=7 and rio.oio_key=")
					.append(getSqlText("oio_key")).toString();

			// Enabled, Disabled and Revoked narrow the rows to requests with the matching action;
			// any other status keeps every open row.
			if (getString("ost_key").equals(this.ihObjStatusKeys.get("Enabled"))) {
				lsQuery = new StringBuffer().append(lsQuery).append(" and req.req_obj_action=\'Enable\'").toString();
			}
			else if (getString("ost_key").equals(this.ihObjStatusKeys.get("Disabled"))) {
				lsQuery = new StringBuffer().append(lsQuery).append(" and req.req_obj_action=\'Disable\'").toString();
			}
			else if (getString("ost_key").equals(this.ihObjStatusKeys.get("Revoked"))) {
				lsQuery = new StringBuffer().append(lsQuery).append(" and req.req_obj_action=\'Revoke\'").toString();
			}

			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), lsQuery);
			dataSet.executeQuery();
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				// Only rows whose req_stage_flag is 6 or more are marked completed; the rest stay
				// open.
				if (dataSet.getInt("req_stage_flag") >= 6) {
					tcRIO lio = new tcRIO(this, dataSet.getString("rio_key"), null, null, null, null, null, dataSet.getByteArray("rio_rowver"));

					lio.setString("rio_completed", "1");
					lio.save();
				}
			}
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/checkDERRequest",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in Event Post Insert of the OIO object, contact system administrator." }, new String[0], e);
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/checkDERRequest"));
	}

	public boolean enableObjectInstance()
	{
		return enableObjectInstance(null);
	}

	/**
	 * Re-enables a provisioned, disabled instance through tcProcessUtilities.enableProcess and
	 * reports failure as false.
	 */
	public boolean enableObjectInstance(String processArgument)
	{
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/enableObjectInstance"));
		try
		{
			// An empty orc_key means no process exists yet to enable.
			if (getString("orc_key").trim().equals(""))
			{
				this.logger.error(LoggerMessages.getMessage("OIOprovnotinitiatedyet","tcOIO/enableObjectInstance")); //$NON-NLS-1$
				handleError("DOBJ.OIO_PROV_NOT_INITIATED_YET", new String[] { "Cannot enable object instance as provisioning not initiated yet." }, new String[0]);
				return false;
			}

			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), new StringBuffer().append("select ost_status from ost where ost_key=").append(getSqlText("ost_key")).toString());
			dataSet.executeQuery();
			// The status name is looked up from ost, and only "Disabled" (any case) may be
			// enabled.
			if (!dataSet.getString("ost_status").equalsIgnoreCase("Disabled"))
			{
				this.logger.error(LoggerMessages.getMessage("OIOprovnotdisabledyet","tcOIO/enableObjectInstance")); //$NON-NLS-1$
				handleError("DOBJ.OIO_OBJ_NOT_DISABLED_YET", new String[] { "Cannot enable object instance as it is not disabled." }, new String[0]);
				return false;
			}
			if (!new tcProcessUtilities(this).enableProcess(this, processArgument))
			{
				// On a false result, the first recorded error code is reported, or else the first
				// rejection code. If both are empty, the method still returns true.
				tcError[] errors = getErrors();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance","tcOIO/enableObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while enabling an object instance." }, new String[0]);
					return false;
				}

				errors = getRejections();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untoenabletheobjinstance","tcOIO/enableObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while enabling an object instance." }, new String[0]);
					return false;
				}
			}
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/enableObjectInstance",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred enabling an object instance." }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/enableObjectInstance"));
		return true;
	}

	public boolean disableObjectInstance()
	{
		return disableObjectInstance(null);
	}

	/**
	 * Mirrors enableObjectInstance: it requires an orc_key, rejects an instance already
	 * "Disabled", and reports failure through the same error-then-rejection check.
	 */
	public boolean disableObjectInstance(String processArgument)
	{
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/disableObjectInstance"));
		try
		{
			if (getString("orc_key").trim().equals(""))
			{
				this.logger.error(LoggerMessages.getMessage("OIOprovnotinitiatedyet","tcOIO/disableObjectInstance")); //$NON-NLS-1$
				handleError("DOBJ.OIO_PROV_NOT_INITIATED_YET", new String[] { "Cannot disable object instance as provisioning not initiated yet." }, new String[0]);
				return false;
			}

			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), new StringBuffer().append("select ost_status from ost where ost_key=").append(getSqlText("ost_key")).toString());
			dataSet.executeQuery();
			if (dataSet.getString("ost_status").equalsIgnoreCase("Disabled"))
			{
				this.logger.error(LoggerMessages.getMessage("ObjInsisalreadyDisabled","tcOIO/disableObjectInstance")); //$NON-NLS-1$
				handleError("DOBJ.OIO_OBJ_ALREADY_DISABLED", new String[] { "Cannot disable object instance as it is already disabled." }, new String[0]);
				return false;
			}
			if (!new tcProcessUtilities(this).disableProcess(this, processArgument))
			{
				tcError[] errors = getErrors();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance","tcOIO/disableObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while disabling an object instance." }, new String[0]);
					return false;
				}

				errors = getRejections();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untodisabletheobjinstance","tcOIO/disableObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while disabling an object instance." }, new String[0]);
					return false;
				}
			}
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/disableObjectInstance",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred enabling an object instance." }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/disableObjectInstance"));
		return true;
	}

	public boolean revokeObjectInstance()
	{
		return revokeObjectInstance(null);
	}

	// Sets the status directly in the table, without running a process.
	public boolean revokeObjectInstanceForced(String actKey,String oioKey,String ostKey)
	{
		PreparedStatementUtil lsQuery=new PreparedStatementUtil();
		try {
			lsQuery.setStatement(getDataBase(),"update oio set ost_key= ? where act_key=? and oio_key=?");
			lsQuery.setString(1, ostKey);
			lsQuery.setString(2, actKey);
			lsQuery.setString(3, oioKey);
			lsQuery.executeUpdate(1);
		} catch (Exception e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIU/revokeObjectInstanceForced",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred revoking an object instance." }, new String[0], e);
			return false;
		}
		return true;
	}

	/**
	 * Revokes an instance by cancelling its process, or sets the status directly when no process
	 * was ever started.
	 */
	public boolean revokeObjectInstance(String processArgument)
	{
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcOIO/revokeObjectInstance")); //$NON-NLS-1$
		try
		{
			String	orcKey = getString("orc_key");
			String	actKey = getSqlText("act_key");
			String	oioKey = getSqlText("oio_key");
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), new StringBuffer().append("select ost_status, obj_key from ost where ost_key=").append(getSqlText("ost_key")).toString());
			dataSet.executeQuery();
			String lsOstStatus=dataSet.getString("ost_status");
			// A Waiting instance without an orc_key has no process to cancel, so it is moved
			// straight to this object's Revoked status.
			if ( orcKey.trim().equals("") && lsOstStatus.trim().equalsIgnoreCase("Waiting"))
			{
				tcDataSet lds = new tcDataSet();
				lds.setQuery(getDataBase(), new StringBuffer().append("select ost_key from ost where ost_status=\'Revoked\' and obj_key=").append(dataSet.getString("obj_key")).toString());
				lds.executeQuery();
				return revokeObjectInstanceForced(actKey,oioKey,lds.getString("ost_key"));
			}

			// Revoking an already revoked instance is reported as an error and returns false.
			if (dataSet.getString("ost_status").equalsIgnoreCase("Revoked"))
			{
				this.logger.error(LoggerMessages.getMessage("Objalreadyrevoked","tcOIO/revokeObjectInstance")); //$NON-NLS-1$
				handleError("DOBJ.OIO_OBJ_ALREADY_REVOKED", new String[] { "Cannot revoke object instance as it is already revoked." }, new String[0]);
				return false;
			}

			// Failure handling matches enable: first error code, then first rejection code; if
			// neither exists the revoke continues.
			if (!new tcProcessUtilities(this).cancelProcess(this, processArgument))
			{
				tcError[] errors = getErrors();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance","tcOIO/revokeObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while reoking an object instance." }, new String[0]);
					return false;
				}

				errors = getRejections();
				if (errors.length > 0)
				{
					this.logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance","tcOIO/revokeObjectInstance")); //$NON-NLS-1$
					handleError(errors[0].isCode, new String[] { "Error occurred while disabling an object instance." }, new String[0]);
					return false;
				}
			}
			// its process cancelled, the instance ends in the object's Revoked status
			PreparedStatementUtil revoked = new PreparedStatementUtil();
			revoked.setStatement(getDataBase(), "select ost_key from ost where ost_status='Revoked' and obj_key=?");
			revoked.setString(1, dataSet.getString("obj_key"));
			revoked.execute();
			// If the object has no Revoked ost row, the status is left as cancelProcess set it and
			// the method still returns true.
			if (!revoked.getDataSet().isEmpty() && !revokeObjectInstanceForced(actKey, oioKey, revoked.getDataSet().getString("ost_key")))
				return false;
		}
		catch (Exception e)
		{
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOIO/revokeObjectInstance",e.getMessage()),e); //$NON-NLS-1$
			handleError("DOBJ.OBJ_REVOKE_ERROR", new String[] { "Error occurred revoking an object instance." }, new String[0], e);
			return false;
		}
		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcOIO/revokeObjectInstance")); //$NON-NLS-1$
		return true;
	}

	/**
	 * Stores the user that provision uses to pick the 'User' package and to look up usr_login. Set
	 * it before the insert.
	 */
	public void setUser(String isUsrKey)
	{
		this.isUsrKey = isUsrKey;
	}

	/**
	 * Wraps the value in single quotes and doubles each embedded quote. For example, O'Neil
	 * becomes 'O''Neil'.
	 */
	private static String toSqlLiteral(String value)
	{
		StringBuffer lsBuffer = new StringBuffer().append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') {
				lsBuffer.append('\'');
			}
			lsBuffer.append(c);
		}
		return lsBuffer.append('\'').toString();
	}

	/**
	 * Read by setOstStatus during eventPreInsert, so it must be set before the insert; true forces
	 * Ready.
	 */
	public void setInstall(boolean ibInstall)
	{
		this.ibInstall = ibInstall;
	}

	/**
	 * A non-blank value is passed to tcOrderPackages.useOrcTosInstanceKey during provision.
	 */
	public void setDescriptiveData(String isDescriptiveData)
	{
		this.isDescriptiveData = isDescriptiveData;
	}

	/**
	 * A non-blank value replaces the "Provisioning" status that provision would otherwise set.
	 */
	public void setInitialOstKey(String isInitialOstKey)
	{
		this.isInitialOstKey = isInitialOstKey;
	}

	/**
	 * Affects both the pre-insert and post-insert steps, so it must be set before the save.
	 */
	public void setReconciliationEvent(boolean ibReconciliationEvent)
	{
		this.ibReconciliationEvent = ibReconciliationEvent;
	}

	/**
	 * Carries one dependency until createDependencyList writes it as an ood row. The object key is
	 * always given, while the request and parent keys are optional, and the has methods treat null
	 * or blank values as absent.
	 */
	private class oodDataHolder
	{
		private String isOBJKey;
		private String isREQKey;
		private String isParentKey;

		public oodDataHolder(String isOBJKey)
		{
			this.isOBJKey = isOBJKey;
		}

		public void setOBJKey(String isOBJKey)
		{
			this.isOBJKey = isOBJKey;
		}

		public String getOBJKey()
		{
			return this.isOBJKey;
		}

		public boolean hasOBJKey()
		{
			return (this.isOBJKey != null) && (!this.isOBJKey.trim().equals(""));
		}

		public void setREQKey(String isREQKey)
		{
			this.isREQKey = isREQKey;
		}

		public String getREQKey()
		{
			return this.isREQKey;
		}

		public boolean hasREQKey()
		{
			return (this.isREQKey != null) && (!this.isREQKey.trim().equals(""));
		}

		public void setParentKey(String isParentKey)
		{
			this.isParentKey = isParentKey;
		}

		public String getParentKey()
		{
			return this.isParentKey;
		}

		public boolean hasParentKey()
		{
			return (this.isParentKey != null) && (!this.isParentKey.trim().equals(""));
		}
	}
}
