/*
 * Keeps the ENT_LIST entitlement table in step with the lookup values offered by form fields
 * marked as entitlements, and runs as a scheduled task. execute runs a fixed sequence. It
 * soft-deletes entries of forms that lost their entitlement field, updates changed entries and
 * inserts new ones from Lookup Code fields. It then does the same for fields whose values come
 * from a Lookup Query, and finally soft-deletes valid entries that neither source still backs.
 * Each step builds a tcDataSet by SQL and hands it to processData with an operation flag (1
 * insert, 2 soft delete, 3 update); processData splits it into batches, maps rows to ENT_LIST
 * columns, resolves the IT resource key and calls the entitlements API. Afterwards new
 * entitlements are published, a catalog sync job is triggered and, if the static flag is set, the
 * assignment task is rescheduled.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.Operations.tcEntitlementsOperationsIntf;
import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.EntityPublicationService;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.scheduler.api.SchedulerService;

public class tcEntitlementListLoad extends SchedulerBaseTask {

	/**
	 * Static, so it is shared by every instance in the JVM; callers raise it through
	 * setTriggerAssignmentListLoadFlag and execute clears it after trying to reschedule the
	 * assignment task.
	 */
	private static boolean triggerAssignmentListLoadFlag = false;
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Lookup values of Entitlement fields that use a 'Lookup Code', on child forms at their active
	 * version, tied to an object through TOS and PKG; rows already in ENT_LIST for the same object
	 * and code are excluded, so a rerun inserts nothing twice. It also returns sdkparent, which
	 * the IT resource lookup needs.
	 */
	private static String processFormQuery =

			" select distinct pkg.obj_key objectkey,lkv.LKV_KEY lkvKey, lkv.LKV_ENCODED lkvEncoded, lkv.LKV_DECODED lkvDecode, sdc.SDC_KEY sdckey,sdkchild.SDK_KEY sddkKey, sdkparent.sdk_key sdkparent, lkv.LKV_CREATE lkvCreateDate ,lkv.LKV_CREATEBY lkvCreateBy  "
					+ "from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg  "
					+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement' and sdpentitlement.SDP_PROPERTY_VALUE='true' and sdplookup.SDP_PROPERTY_NAME='Lookup Code' and sdpentitlement.sdC_key=sdplookup.sdC_key  "
					+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY  "
					+ "and lku.LKU_TYPE_STRING_KEY = sdplookup.SDP_PROPERTY_VALUE  "
					+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
					+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key  "
					+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version  "
					+ "and tos.SDK_KEY= sdkparent.SDK_KEY  "
					+ "and tos.PKG_KEY=pkg.PKG_KEY  "
					+ "and sdc.sdc_version=sdkchild.sdk_active_version  "
					+ "and not exists(select 'x' from ENT_LIST p where p.OBJ_KEY=pkg.OBJ_KEY and p.ent_code = lkv.lkv_encoded)";

	/**
	 * Same selection as processFormQuery, but the object comes straight from OBJ.SDK_KEY of the
	 * parent form, and existing rows are excluded by object and LKV_KEY instead of by code.
	 */
	private static String objectFormQuery =

			" select distinct obj.obj_key objectkey,lkv.LKV_KEY lkvKey, lkv.LKV_ENCODED lkvEncoded, lkv.LKV_DECODED lkvDecode , sdpentitlement.SDC_KEY sdckey,sdkchild.SDK_KEY sddkKey , lkv.LKV_CREATE lkvCreateDate ,lkv.LKV_CREATEBY lkvCreateBy  "
					+ "from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent,OBJ obj  "
					+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement' and sdpentitlement.SDP_PROPERTY_VALUE='true' "
					+ "and sdplookup.SDP_PROPERTY_NAME='Lookup Code' and sdpentitlement.sdC_key=sdplookup.sdC_key  "
					+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY  "
					+ "and lku.LKU_TYPE_STRING_KEY = sdplookup.SDP_PROPERTY_VALUE  "
					+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
					+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key  "
					+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version  "
					+ "and obj.SDK_key=sdkparent.SDK_KEY  "
					+ "and sdc.sdc_version=sdkchild.sdk_active_version  "
					+ "and not exists(select 'x' from ENT_LIST p where p.OBJ_KEY=obj.OBJ_KEY and p.LKV_KEY=lkv.LKV_KEY) ";

	/**
	 * Keys of ENT_LIST rows still backed by a Lookup Code field: same object, same child form and
	 * a code present in that field's lookup. execute removes these keys from the soft-delete
	 * candidates.
	 */
	private String deletelookupcodesubQuery =

			"select el.ent_list_key   "
					+ " from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg,OBJ obj,ENT_LIST el   "
					+ " where sdpentitlement.SDP_PROPERTY_NAME='Entitlement' and sdpentitlement.SDP_PROPERTY_VALUE='true'  "
					+ " and sdplookup.SDP_PROPERTY_NAME='Lookup Code'    "
					+ " and sdpentitlement.sdC_key=sdplookup.sdC_key "
					+ " and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY  "
					+ "and lku.LKU_TYPE_STRING_KEY = sdplookup.SDP_PROPERTY_VALUE  "
					+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
					+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key  "
					+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version  "
					+ "and tos.SDK_KEY= sdkparent.SDK_KEY  "
					+ "and tos.PKG_KEY=pkg.PKG_KEY  "
					+ "and pkg.obj_key=obj.OBJ_KEY  "
					+ " and sdc.sdc_version=sdkchild.sdk_active_version  "
					+ "and el.OBJ_KEY=obj.obj_key\t\t"
					+ " and el.SDK_KEY=sdkchild.sdk_key and el.ent_code =  lkv.lkv_encoded";

	/**
	 * All valid ENT_LIST rows, aliased to the column names that processDataInBatch reads for flag
	 * 2; execute appends the conditions that narrow it to unbacked rows.
	 */
	private String deleteQuery =

			"   select els.OBJ_KEY objectKey,els.SDK_KEY sddkkey,els.SDC_KEY sdckey,els.ENT_LIST_KEY entListKey,els.LKV_KEY lkvKey,els.ENT_LIST_ROWVER entListRowver,els.ENT_CODE lkvEncoded,els.ENT_VALUE lkvDecode from ENT_LIST els where els.ENT_VALID=1  ";

	/**
	 * Existing ENT_LIST rows whose lookup value still exists but whose decoded text or field key
	 * differs, or which are marked invalid; flag 3 rewrites and revalidates them.
	 */
	private String updateSql =

			" select distinct el.ENT_LIST_ROWVER entListRowver,el.ENT_LIST_KEY entListKey,obj.obj_key objectkey,lkv.LKV_KEY lkvKey, lkv.LKV_ENCODED lkvEncoded, lkv.LKV_DECODED lkvDecode, sdpentitlement.SDC_KEY sdckey,sdkchild.SDK_KEY sddkKey, lkv.LKV_CREATE lkvCreateDate ,lkv.LKV_CREATEBY lkvCreateBy, sdkparent.sdk_key sdkparent "
					+ " from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg,OBJ obj,ENT_LIST el  "
					+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement' and sdpentitlement.SDP_PROPERTY_VALUE='true' "
					+ "and sdplookup.SDP_PROPERTY_NAME='Lookup Code' and sdpentitlement.sdC_key=sdplookup.sdC_key  "
					+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY  "
					+ "and lku.LKU_TYPE_STRING_KEY = sdplookup.SDP_PROPERTY_VALUE  "
					+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
					+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key  "
					+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version  "
					+ "and tos.SDK_KEY= sdkparent.SDK_KEY  "
					+ "and tos.PKG_KEY=pkg.PKG_KEY  "
					+ "and pkg.obj_key=obj.OBJ_KEY  "
					+ "and sdc.sdc_version=sdkchild.sdk_active_version  "
					+ "and el.OBJ_KEY=obj.obj_key  "
					+ "and lkv.lkv_encoded = el.ent_code  "
					+ "and el.SDK_KEY=sdkchild.sdk_key "
					+ "and (  lkv.lkv_decoded != el.ent_value  "
					+ "or sdc.sdc_key != el.sdc_key  "
					+ "or   el.ent_valid=0)";

	/**
	 * Returns rows only when the active version of the form given by the bound key still has a
	 * LookupField column flagged Entitlement=true with no default; detectStaleData treats zero
	 * rows as stale.
	 */
	private String detectStaleDataQuery = "select sdc.sdc_key,sdc.sdc_name,sdc.sdc_label,sdc.sdc_field_type, sdp.sdp_property_name, sdp.sdp_property_value,lkv.lkv_decoded, sdc.sdc_order from lkv lkv,sdk sdk, "
			+ "sdc sdc left outer join sdp sdp on sdc.sdc_key=sdp.sdc_key "
			+ "where sdk.sdk_key = ? "
			+ "and sdk.sdk_key=sdc.sdk_key and sdc.sdc_version= sdk.sdk_active_version and (sdc.sdc_default is null or sdc.sdc_default='0') "
			+ "and sdc.sdc_field_type=lkv.lkv_encoded and sdp.sdp_property_name='Entitlement' and sdp.sdp_property_value='true' and sdc.sdc_field_type ='LookupField' "
			+ "order by sdk.sdk_key, sdc.sdc_order";

	/**
	 * Finds the IT resource (svr_key) of a form's active version through its ITResourceLookupField
	 * column, whose 'Type' property holds the IT resource definition key.
	 */
	private String getItResourceKeyFromQuery = "select svr.svr_key, sdc_name from sdk, sdc, sdp, svr "
			+ " where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key = ? "
			+ " and sdc.sdc_field_type='ITResourceLookupField' "
			+ " and sdc.sdc_key=sdp.sdc_key and sdp.sdp_property_name='Type' and svr.svd_key = sdp.sdp_property_value and sdc.sdc_version= sdk.sdk_active_version";

	/**
	 * Maps an ENT_LIST row to its application instance through object and IT resource keys,
	 * skipping soft-deleted instances.
	 */
	private String getAppInstanceKeyForEntitlement = "select app_instance.app_instance_key from app_instance app_instance, ent_list ent_list "
			+ " where ent_list.obj_key=app_instance.object_key and  ent_list.svr_key=app_instance.itresource_key and  ent_list.ent_list_key=? and app_instance_is_soft_delete != '1'";

	/**
	 * Name of the scheduler job started by runCatalogSyncJob once the ENT_LIST changes are made.
	 */
	private String jobName = "Catalog Synchronization Job";

	@Override
	public void execute() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "EntitlementListLoad/execute"));
		tcDataSet selectedData = null;
		if (isStopped()) {
			return;
		}
		tcEntitlementsOperationsIntf operationsIntf = null;

		try {
			// If this lookup fails, the error is only logged and the steps below still run with a
			// null interface.
			operationsIntf = (tcEntitlementsOperationsIntf) getUtility("Thor.API.Operations.tcEntitlementsOperationsIntf");
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementListLoad/execute", e.getMessage()));
		}
		logger.info("Starting processing of records if entitlement data has become stale ");
		selectedData = detectStaleData();
		processData(selectedData, operationsIntf, 2);

		logger.info("Starting processing of records if any lookup code has been Updated ");
		selectedData = getDataSetToModifyEntList(updateSql);
		processData(selectedData, operationsIntf, 3);

		logger.info("Starting processing all process form in DB which has Entitlement field");

		selectedData = getEntitlementForForm(processFormQuery);
		logger.info("Starting processing of data for process form");
		processData(selectedData, operationsIntf, 1);
		logger.info("End with the processing of process form data. Now Starting processing all Object form in DB which has Entitlement field");
		// only for lookup field query logic

		List listOfList = getParentChildDataAndLookUpQueryForProcessForm();
		// null when the Lookup Query fields could not be read; the delete step is then skipped.
		boolean lookupQueryFieldsRead = listOfList != null;
		if (!lookupQueryFieldsRead) {
			listOfList = new ArrayList();
		}
		processLookUpQueryUpdate(listOfList, operationsIntf);
		processLookUpQueryInsert(listOfList, operationsIntf);

		if (isStopped()) {
			return;
		}
		logger.info("Starting processing of records if any lookup code has been delted");
		if (lookupQueryFieldsRead) {
			// Without this extra condition, entries produced only by Lookup Query fields would
			// look unbacked, because deletelookupcodesubQuery covers Lookup Code fields alone.
			String lookupQryDeleteCondn = getLookupQueryEntriesSelQry(listOfList, operationsIntf);
			// Builds "... where els.ENT_VALID=1 and ( els.ent_list_key not in (<backed keys>) and
			// <not-in chunks> )", so a valid row is soft-deleted only when no Lookup Code field
			// and no Lookup Query field still yields its object and code.
			selectedData = getDataSetToModifyEntList(deleteQuery + " and ( els.ent_list_key  not in ("
					+ deletelookupcodesubQuery + ")" + lookupQryDeleteCondn + " )");
			processData(selectedData, operationsIntf, 2);
		}
		logger.info("After processing all deletion of lookup code");
		logger.info("After processing all updation of lookup code");

		// Trigger the catalog synchronization job
		runCatalogSyncJob();

		if (isTriggerAssignmentListLoadFlag()) {
			try {

				tcSchedulerOperationsIntf schedulerOperationsIntf = (tcSchedulerOperationsIntf) getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
				// -1 signals that the assignment task key could not be read.
				long key = getScheduleTaskKey(schedulerOperationsIntf);
				if (key != -1) {
					enableTriggersExceuteLoadingTask(schedulerOperationsIntf, key);
				}
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementListLoad/execute",
						e.getMessage()));
			}
			// Cleared even when the reschedule failed, so one request causes at most one attempt.
			setTriggerAssignmentListLoadFlag(false);

		}

	}

	/**
	 * Starts the catalog synchronization job now unless the scheduler reports status 5 for it; any
	 * exception is logged so execute can finish.
	 */
	private void runCatalogSyncJob() {

		SchedulerService schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);

		try {
			if (schedulerService.getStatusOfJob(jobName) != 5)
				schedulerService.triggerNow(jobName);

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/runCatalogSyncJob", e.getMessage()));
		}
	}

	/**
	 * Returns the ENT_LIST rows of every form key that still has valid entries but whose
	 * entitlement lookup field has gone, or null when there are none or a query fails. The column
	 * aliases match what processDataInBatch reads for flag 2, so the caller can soft-delete them
	 * directly.
	 */
	private tcDataSet detectStaleData()
	{
		Set<String> keysToSelect = new HashSet<String>();
		
		String query = "select distinct sdk_key from ent_list where ent_valid = 1";
		tcDataSet ds = null;
		tcDataSet staleDataDs = null;
		PreparedStatementUtil pstmt = new PreparedStatementUtil();
		pstmt.setStatement(getDataBase(), query);
		try {
			pstmt.execute();
			ds = pstmt.getDataSet();
			
			//loop through and for each sdk_key, check if data in entitlement form is consistent with ent_list
			for(int i = 0; i < ds.getRowCount(); i++)
			{
				ds.goToRow(i);
				String sdkKey = ds.getString("sdk_key");
				// A new statement per key, while ds still holds the outer result being walked.
				pstmt = new PreparedStatementUtil();
				pstmt.setStatement(getDataBase(), detectStaleDataQuery);
				pstmt.setString(1, sdkKey);
				pstmt.execute();				
				if(pstmt.getDataSet().getRowCount() == 0)
				{
					keysToSelect.add(sdkKey);
				}
			}
				
			// The IN list is built only for a non-empty set, since an empty "in ()" is not valid
			// SQL.
			if(keysToSelect.size() > 0)
			{
				// Keys are joined unquoted, e.g. {"12","40"} gives "sdk_key in (12,40)"; they come
				// from the ent_list query above, not from input.
				query = "select obj_key objectkey, sdk_key sddkkey, sdc_key sdckey, ent_list_key entlistkey, lkv_key lkvkey, ent_list_rowver entlistrowver, ent_code lkvencoded, ent_value lkvdecode from ent_list where sdk_key in (" + getCommaDelimitedString(keysToSelect) + ")";
				
				pstmt = new PreparedStatementUtil();
				pstmt.setStatement(getDataBase(), query);
				pstmt.execute();
				staleDataDs = pstmt.getDataSet();
			}

		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementListLoad/detectStaleData", e.getMessage()));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEntitlementListLoad/detectStaleData", e.getMessage()));
		}
		
		return staleDataDs;
	}
	
	/**
	 * Joins the values with commas and no trailing comma: {"5","7"} gives "5,7" (order follows the
	 * HashSet); an empty set gives "".
	 */
	private String getCommaDelimitedString(Set<String> set)
	{
		StringBuffer ret = new StringBuffer();
		
		int i = 0;
		for(String key : set)
		{
			ret.append(key);
			// i counts the values written so far, so the comma goes after all values but the last.
			if(i++ < set.size() - 1)
			{
				ret.append(',');
			}
		}
		
		return ret.toString();
	}

	/**
	 * For each lookup-query field, selects ENT_LIST rows whose object, code and decoded value no
	 * longer appear together among valid rows, which means the text changed or the row is invalid,
	 * and sends them as updates (flag 3).
	 */
	private void processLookUpQueryUpdate(List listOfList, tcEntitlementsOperationsIntf operationsIntf) {
		String queryUpdate = " select distinct el.ENT_LIST_ROWVER entListRowver,el.ENT_LIST_KEY entListKey, obj.obj_key objectkey,lkv.LKV_KEY lkvKey, lkv.LKV_ENCODED lkvEncoded, lkv.LKV_DECODED lkvDecode, sdpentitlement.SDC_KEY sdckey,sdkchild.SDK_KEY sddkKey, lkv.LKV_CREATE lkvCreateDate ,lkv.LKV_CREATEBY lkvCreateBy, sdkparent.sdk_key sdkparent  "
				+ "from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg,OBJ obj, ent_list el  "
				+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement'  and sdpentitlement.SDP_PROPERTY_VALUE='true' and sdplookup.SDP_PROPERTY_NAME='Lookup Query' and sdpentitlement.sdC_key=sdplookup.sdC_key "
				+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY "
				+ "and lku.LKU_TYPE_STRING_KEY = ?  "
				+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
				+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key "
				+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version "
				+ "and tos.SDK_KEY= sdkparent.SDK_KEY and tos.PKG_KEY=pkg.PKG_KEY and pkg.obj_key=obj.OBJ_KEY "
				+ " and sdc.sdc_version=sdkchild.sdk_active_version and sdkchild.sdk_key=? and sdkparent.sdk_key=?  "
				+ "and obj.obj_key || '-' || lkv.lkv_encoded || '-' || lkv.lkv_decoded not in (SELECT OBJ_KEY || '-' || ENT_CODE || '-' || ENT_VALUE from ENT_LIST where ENT_VALID=1) "
				+ "and el.ent_code = lkv.LKV_ENCODED  and el.OBJ_KEY=obj.obj_key  and el.SDK_KEY=sdkchild.sdk_key";
		// One prepared statement is reused; each pass rebinds all three parameters, so no value
		// carries over between fields.
		PreparedStatementUtil pstmtUpdate = new PreparedStatementUtil();
		pstmtUpdate.setStatement(getDataBase(), queryUpdate);
		for (int i = 0; i < listOfList.size(); i++) {
			List list = (ArrayList) listOfList.get(i);
			// Parameter 1 is the lookup code, 2 the child form key and 3 the parent form key,
			// matching the element layout from getParentChildDataAndLookUpQueryForProcessForm.
			pstmtUpdate.setString(1, (String) list.get(2));
			pstmtUpdate.setInt(2, (Integer) list.get(1));
			pstmtUpdate.setInt(3, (Integer) list.get(0));
			try {
				pstmtUpdate.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryUpdate", e.getMessage()));
			} catch (tcDataSetException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryUpdate", e.getMessage()));
			}
			// Execution errors are only logged, and the data set read here then goes to
			// processData.
			tcDataSet selectedData = pstmtUpdate.getDataSet();
			processData(selectedData, operationsIntf, 3);

		}

	}

	/**
	 * For each lookup-query field, selects lookup values whose object and code pair is missing
	 * from ENT_LIST entirely, valid or not, and inserts them (flag 1).
	 */
	private void processLookUpQueryInsert(List listOfList, tcEntitlementsOperationsIntf operationsIntf) {

		// The alias "obj" matches the OBJ table of the query below; the result is "" when no
		// resource objects are to be ignored.
		String ignoreROs = getIgnoreEntitlementResourceObjects("obj");

		String query = " select distinct obj.obj_key objectkey,lkv.LKV_KEY lkvKey, lkv.LKV_ENCODED lkvEncoded, lkv.LKV_DECODED lkvDecode, sdpentitlement.SDC_KEY sdckey,sdkchild.SDK_KEY sddkKey, lkv.LKV_CREATE lkvCreateDate ,lkv.LKV_CREATEBY lkvCreateBy, sdkparent.sdk_key sdkparent  "
				+ "from SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg,OBJ obj  "
				+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement'  and sdpentitlement.SDP_PROPERTY_VALUE='true' and sdplookup.SDP_PROPERTY_NAME='Lookup Query' and sdpentitlement.sdC_key=sdplookup.sdC_key "
				+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key and sdkchild.sdk_KEY=sdc.SDK_KEY "
				+ "and lku.LKU_TYPE_STRING_KEY = ?  "
				+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
				+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key and sdh.SDH_CHILD_KEY= sdkchild.sdk_key "
				+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version "
				+ "and tos.SDK_KEY= sdkparent.SDK_KEY and tos.PKG_KEY=pkg.PKG_KEY and pkg.obj_key=obj.OBJ_KEY "
				+ " and sdc.sdc_version=sdkchild.sdk_active_version and sdkchild.sdk_key=? and sdkparent.sdk_key=?  "
				+ "and obj.obj_key || '-'|| lkv.LKV_ENCODED not in(SELECT OBJ_KEY || '-'|| ENT_CODE from ENT_LIST)"
				+ ignoreROs;

		PreparedStatementUtil pstmt = new PreparedStatementUtil();
		pstmt.setStatement(getDataBase(), query);
		for (int i = 0; i < listOfList.size(); i++) {

			List list = (ArrayList) listOfList.get(i);
			pstmt.setString(1, (String) list.get(2));
			pstmt.setInt(2, (Integer) list.get(1));
			pstmt.setInt(3, (Integer) list.get(0));

			try {
				pstmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryInsert", e.getMessage()));
			} catch (tcDataSetException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryInsert", e.getMessage()));
			}
			tcDataSet selectedData = pstmt.getDataSet();
			processData(selectedData, operationsIntf, 1);
		}

	}

	/**
	 * Reads parent key, child key and raw lookup query text for each process form ('P') child
	 * field marked Entitlement with a 'Lookup Query'. It returns only rows whose query names a
	 * lookup code, and returns null instead of a partial list on SQL or naming errors.
	 */
	private List getParentChildDataAndLookUpQueryForProcessForm() {
		List parentChildDataList = new ArrayList();
		// Pairs with DirectDB.clear() in the finally block; the data goes through a plain JDBC
		// connection instead of getDataBase().
		DirectDB.useDirectDB();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		String query = " SELECT sdkparent.sdk_key parentSdkKey ,sdkchild.sdk_key childSdkKey,sdplookup.SDP_PROPERTY_VALUE lookupQuery "
				+ " FROM sdp sdpentitlement, sdp sdplookup, sdc sdc, sdk sdkchild, sdh sdh, sdk sdkparent "
				+ " WHERE sdpentitlement.SDP_PROPERTY_NAME='Entitlement' "
				+ " and sdpentitlement.SDP_PROPERTY_VALUE='true' "
				+ " and sdplookup.SDP_PROPERTY_NAME='Lookup Query' "
				+ " and sdpentitlement.sdC_key=sdplookup.sdC_key"
				+ " and sdplookup.SDC_KEY=sdc.SDC_KEY "
				+ " and sdpentitlement.sdc_key = sdc.sdc_key "
				+ " and sdkchild.sdk_KEY=sdc.SDK_KEY "
				+ " and sdh.SDH_PARENT_KEY = sdkparent.sdk_key "
				+ "  and sdh.SDH_CHILD_KEY= sdkchild.sdk_key"
				+ " and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION "
				+ " and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version "
				+ " and sdkchild.sdk_type='P' ";

		try {
			connection = DirectDB.getConnection();
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				logger.info("getting loook up code from look up query--> ");
				// A field whose query text has no parsable lookup code is dropped here and is
				// never inserted, updated or shielded from deletion.
				String lookupCode = parserQueryAndLookupCode(resultSet.getString("lookupQuery"));
				if (lookupCode != null) {
					List data = new ArrayList();
					data.add(new Integer(resultSet.getInt("parentSdkKey")));
					data.add(new Integer(resultSet.getInt("childSdkKey")));
					data.add(lookupCode);
					parentChildDataList.add(data);
				}
			}

		} catch (SQLException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getParentChildDataAndLookUpQueryForProcessForm", e.getMessage()));
			// null, not an empty list, so execute can tell a failed read from no fields and skip
			// the delete step.
			parentChildDataList = null;

		} catch (NamingException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getParentChildDataAndLookUpQueryForProcessForm", e.getMessage()));
			parentChildDataList = null;
		} finally {
			DirectDB.clear();
			try {
				if (connection != null)
					connection.close();
				if (statement != null)
					statement.close();
				if (resultSet != null)
					resultSet.close();
			} catch (SQLException e1) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/getParentChildDataAndLookUpQueryForProcessForm", e1.getMessage()));
			}
		}

		return parentChildDataList;
	}

	/**
	 * Takes the code from a query such as "... where lku_type_string_key = 'Lookup.Groups' and
	 * ...": the regex ends after the opening quote, the text up to the next quote is
	 * "Lookup.Groups", trimmed. Matching is case-sensitive, so an upper-case column name yields
	 * null.
	 */
	private String parserQueryAndLookupCode(String query) {

		String lookUpCodeSTartRegEx = "lku_type_string_key\\s*=\\s*'";
		Pattern pattern = Pattern.compile(lookUpCodeSTartRegEx);
		Matcher matcher = pattern.matcher(query);

		if (matcher.find()) {
			int lookupCodeStart = matcher.end();
			logger.info("Look up query has following look up code-->" + lookupCodeStart);

			return query.substring(lookupCodeStart).substring(0, query.substring(lookupCodeStart).indexOf("'"))
					.trim();
		}
		return null;
	}

	/**
	 * Looks up the scheduled task that runs tcEntitlementsAssignmentTask by its class name and
	 * returns its key. API and column errors are logged and give -1.
	 */
	private long getScheduleTaskKey(tcSchedulerOperationsIntf schedulerOperationsIntf) {

		Map taskmap = new HashMap();
		tcResultSet resultSet = null;

		try {
			taskmap.put("Task Scheduler.ClassName",
					"com.selmedor.xl.schedule.tasks.tcEntitlementsAssignmentTask");
			resultSet = schedulerOperationsIntf.findScheduleTasks(taskmap);
			return resultSet.getLongValue("Task Scheduler.Key");
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getScheduleTaskKey", e.getMessage()));
		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getScheduleTaskKey", e.getMessage()));
		}
		return -1;
	}

	/**
	 * Sets both start times of the given task to about two seconds ahead so the scheduler picks it
	 * up almost at once; all four API exceptions are only logged.
	 */
	static void enableTriggersExceuteLoadingTask(tcSchedulerOperationsIntf schedulerOperationsIntf, long key) {
		try {
			Map updateMap = new HashMap();
			updateMap.put("Task Scheduler.Start Time", getDate(2));
			updateMap.put("Task Scheduler.Next Start Time", getDate(2));
			schedulerOperationsIntf.updateScheduleTask(key, updateMap);
		} catch (tcAPIException e1) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/enableTriggersExceuteLoadingTask", e1.getMessage()));
		} catch (tcScheduledTaskNotFoundException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/enableTriggersExceuteLoadingTask", e.getMessage()));
		} catch (tcInvalidAttributeException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/enableTriggersExceuteLoadingTask", e.getMessage()));
		} catch (tcAttributeMissingException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/enableTriggersExceuteLoadingTask", e.getMessage()));
		}

	}

	/**
	 * Formats the current time and changes only the seconds field: 10:15:30 with 2 gives
	 * "yyyy-MM-dd 10:15:32". The sum is appended as a plain integer, and the minutes and hours are
	 * left as formatted.
	 */
	private static String getDate(int secondsToAdd) {

		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateAsOfNow = sdf.format(now);
		int ss = Integer.parseInt(dateAsOfNow.substring(dateAsOfNow.lastIndexOf(':') + 1));
		dateAsOfNow = dateAsOfNow.substring(0, dateAsOfNow.lastIndexOf(':') + 1);
		ss = ss + secondsToAdd;
		dateAsOfNow = dateAsOfNow + ss;
		return dateAsOfNow;
	}

	/**
	 * Runs a fixed SQL string with no parameters, logs any error and returns whatever data set the
	 * utility holds.
	 */
	private tcDataSet getDataSetToModifyEntList(String sql) {
		PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
		preparedStatementUtil.setStatement(getDataBase(), sql);
		try {
			preparedStatementUtil.execute();
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getDataSetToModifyEntList", e.getMessage()));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getDataSetToModifyEntList", e.getMessage()));
		}
		return preparedStatementUtil.getDataSet();
	}

	/**
	 * A null data set, as detectStaleData returns when nothing is stale, is a no-op. Larger sets
	 * go in windows of 1000 rows, each becoming one API call.
	 */
	private void processData(tcDataSet selectedData, tcEntitlementsOperationsIntf operationsIntf,
			int operationFlag) {
		if (selectedData == null) {
			return;
		}
		try {
			int count = selectedData.getRowCount();
			logger.debug("Total no. of records = " + count);
			// count 0 still reaches processDataInBatch, which then sends an empty list to the API.
			if (count <= 1000) {
				logger.debug("Processing " + count + " records ");
				processDataInBatch(selectedData, operationsIntf, operationFlag, 0, count);
			} else {
				int startrow = 0;
				int endrow = 1000;
				// Trace for 2500 rows: [0,1000), then [1000,2000); endrow becomes 3000, which is
				// over 2500 by less than 1000, so it is clamped to 2500 for the last window
				// [2000,2500). Next endrow is 3500, the gap is not under 1000, so no clamp and the
				// loop ends. With 2000 rows endrow reaches 3000, the gap is exactly 1000, and the
				// loop ends after two windows.
				do {
					logger.debug("Processing records from rows " + startrow + "to " + (endrow - 1));
					processDataInBatch(selectedData, operationsIntf, operationFlag, startrow, endrow);
					startrow = startrow + 1000;
					endrow = endrow + 1000;
					if (endrow > count && (endrow - count) < 1000) {
						endrow = count;
					}
				} while (endrow <= count);
			}

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/processData", e.getMessage()));

		}

	}

	/**
	 * Turns rows [startrow, endrow) into column maps and sends them in one call:
	 * createEntitlementList for flag 1, otherwise modfiyEntitlementlist with the maps and the data
	 * set. Rows for flags 1 and 3 are kept only when an IT resource key resolves; flag 2 rows are
	 * always kept.
	 */
	private void processDataInBatch(tcDataSet selectedData, tcEntitlementsOperationsIntf operationsIntf,
			int operationFlag, int startrow, int endrow) {

		try {
			List list = new ArrayList();
			// De-duplicates by form key, object key and code within this window only; equal rows
			// in different 1000-row windows are not compared.
			Set<EntListEntry> insertEntSet = new HashSet<EntListEntry>();
			for (int i = startrow; i < endrow; i++) {
				if (selectedData.goToRow(i)) {

					Map columnvalueMap = new HashMap();
					if (operationFlag == 1) {
						// LKV_CREATE,LKV_CREATEBY
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// The insert copies the lookup value's creation date and creator,
						// formatted the same way as getDate.
						columnvalueMap.put("ENT_LIST_CREATE",
								sdf.format(new Date(selectedData.getDate("lkvCreateDate").getTime())).toString());
						columnvalueMap.put("ENT_LIST_CREATEBY",
								new Integer(selectedData.getInt("lkvCreateBy")).toString());
						columnvalueMap.put("ENT_VALID", "1");
						// get the display name from lkvDecode
						columnvalueMap.put("ENT_DISPLAY_NAME",
								getDisplayName(selectedData.getString("lkvDecode")));

					} else if (operationFlag == 2) {
						logger.debug("Soft delteing  " + selectedData.getString("entListKey") + " entitlemet key");

						columnvalueMap.put("ENT_LIST_KEY", selectedData.getString("entListKey"));
						columnvalueMap.put("ENT_VALID", "0");
						// The row version bytes are turned into a String with the platform charset
						// and passed back as-is.
						columnvalueMap.put("ENT_LIST_ROWVER",
								new String(selectedData.getByteArray("entListRowver")));

					} else if (operationFlag == 3) {
						logger.debug("Updatinig " + selectedData.getString("entListKey") + " entitlemet key");
						columnvalueMap.put("ENT_LIST_KEY", selectedData.getString("entListKey"));
						columnvalueMap.put("ENT_VALID", "1");
						columnvalueMap.put("ENT_LIST_ROWVER",
								new String(selectedData.getByteArray("entListRowver")));
						columnvalueMap.put("ENT_DISPLAY_NAME",
								getDisplayName(selectedData.getString("lkvDecode")));

					}

					// Common columns for all flags; the flag 2 data sets from detectStaleData and
					// deleteQuery alias their columns to these names.
					columnvalueMap.put("SDK_KEY", selectedData.getString("sddkkey"));
					columnvalueMap.put("ENT_CODE", selectedData.getString("lkvEncoded"));
					columnvalueMap.put("ENT_VALUE", selectedData.getString("lkvDecode"));

					columnvalueMap.put("OBJ_KEY", new Integer(selectedData.getInt("objectkey")).toString());
					columnvalueMap.put("LKV_KEY", new Integer(selectedData.getInt("lkvKey")).toString());

					columnvalueMap.put("SDC_KEY", selectedData.getString("sdckey"));

					/*
					 * And SVR_KEY
					 */

					if (operationFlag == 1 || operationFlag == 3) {

						// A null code drops the row for flags 1 and 3, as the else branch below
						// that adds it is reserved for flag 2.
						String lkvStr = selectedData.getString("lkvEncoded");
						if (lkvStr != null) {
							// An encoded value such as "12~Group A" splits into ["12","Group A"],
							// and 12 is checked as an svr_key; it must parse as an int and match
							// exactly one svr row.
							String[] splitITResKey = lkvStr.split("~");
							if (splitITResKey != null && splitITResKey.length > 1
									&& splitITResKey[0] != null) {

								try {
									PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
									String itResSQL = "select svr_name from svr where svr_key=?";
									preparedStatementUtil.setStatement(getDataBase(), itResSQL);
									preparedStatementUtil.setInt(1, Integer.parseInt(splitITResKey[0]));
									preparedStatementUtil.execute();
									tcDataSet itres = preparedStatementUtil.getDataSet();
									if (itres.getRowCount() == 1) {
										// Settting SVR_KEY
										columnvalueMap.put("SVR_KEY", splitITResKey[0]);
										// Apply check to stop insertion of duplicated entries in 2 separate
										// forms

										EntListEntry entListEntry = new EntListEntry(
												selectedData.getString("sddkkey"),
												new Integer(selectedData.getInt("objectkey")).toString(),
												selectedData.getString("lkvEncoded"));

										if (!insertEntSet.contains(entListEntry)) {
											insertEntSet.add(entListEntry);
											list.add(columnvalueMap);
										} else {
											logger.info(
													"Insertion to ent_list will be skipped for duplicate entry "
															+ selectedData.getString("lkvEncoded"));
										}
									} else {
										// Rows whose prefix matches no single IT resource are
										// logged and left out of the batch.
										logger.error("Invalid ITResource Key in entitlement "
												+ selectedData.getString("lkvEncoded"));
									}
								} catch (NumberFormatException nfe) {
									logger.error("Error parsing for ITResource Key in entitlement "
											+ selectedData.getString("lkvEncoded"));
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcEntitlementListLoad/processData", nfe.getMessage()));
								} catch (tcDataAccessException ee) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcEntitlementListLoad/processData", ee.getMessage()));
								} catch (tcDataSetException ee1) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcEntitlementListLoad/processData", ee1.getMessage()));
								}

							} else {
								// Without a "~" prefix, the IT resource comes from the parent form
								// via "sdkparent". That column is returned by processFormQuery,
								// updateSql and the Lookup Query update and insert queries, and
								// the row is kept only if exactly one IT resource matches.
								try {
									PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
									preparedStatementUtil.setStatement(getDataBase(), getItResourceKeyFromQuery);
									preparedStatementUtil.setInt(1, selectedData.getInt("sdkparent"));
									preparedStatementUtil.execute();
									tcDataSet itres = preparedStatementUtil.getDataSet();
									if (itres.getRowCount() == 1) {
										// Settting SVR_KEY
										columnvalueMap.put("SVR_KEY", itres.getString("svr_key"));

										// Apply check to stop insertion of duplicated entries in 2 separate
										// forms

										EntListEntry entListEntry = new EntListEntry(
												selectedData.getString("sddkkey"),
												new Integer(selectedData.getInt("objectkey")).toString(),
												selectedData.getString("lkvEncoded"));

										if (!insertEntSet.contains(entListEntry)) {
											insertEntSet.add(entListEntry);
											list.add(columnvalueMap);
										} else {
											logger.info(
													"Insertion to ent_list will be skipped for duplicate entry "
															+ selectedData.getString("lkvEncoded"));
										}

									}

								} catch (tcDataAccessException ee) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcEntitlementListLoad/processData", ee.getMessage()));
								} catch (tcDataSetException ee1) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcEntitlementListLoad/processData", ee1.getMessage()));
								}
							}

						}
					} else {
						list.add(columnvalueMap);
					}
				}
				// A stop request abandons the whole window, so its rows are not sent at all.
				if (isStopped()) {
					return;
				}
			}
			if (operationFlag == 1) {
				// Only inserts return keys, and only these are published.
				long[] keys = operationsIntf.createEntitlementList(list);
				publishEntitlements(keys);
			} else {
				if (operationFlag != 1) {
					operationsIntf.modfiyEntitlementlist(list, selectedData);
				}
			}

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/processData", e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/processData", e.getMessage()));
		} catch (tcInvalidAttributeException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/processData", e.getMessage()));
		}

	}

	/**
	 * Identity of an ENT_LIST row for de-duplication: form key, object key and code. The enclosing
	 * task instance is part of equals and hashCode, so entries from different task instances never
	 * match.
	 */
	private class EntListEntry {
		private String sdkKey = null;
		private String objKey = null;
		private String entCode = null;

		public EntListEntry(String sdkKey, String objKey, String entCode) {
			super();
			this.sdkKey = sdkKey;
			this.objKey = objKey;
			this.entCode = entCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Each null field contributes 0, matching the null checks in equals.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((entCode == null) ? 0 : entCode.hashCode());
			result = prime * result + ((objKey == null) ? 0 : objKey.hashCode());
			result = prime * result + ((sdkKey == null) ? 0 : sdkKey.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			EntListEntry other = (EntListEntry) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (entCode == null) {
				if (other.entCode != null)
					return false;
			} else if (!entCode.equals(other.entCode))
				return false;
			if (objKey == null) {
				if (other.objKey != null)
					return false;
			} else if (!objKey.equals(other.objKey))
				return false;
			if (sdkKey == null) {
				if (other.sdkKey != null)
					return false;
			} else if (!sdkKey.equals(other.sdkKey))
				return false;
			return true;
		}

		private tcEntitlementListLoad getOuterType() {
			return tcEntitlementListLoad.this;
		}

	}

	/**
	 * For each new entitlement key, copies every publication of its application instance to the
	 * entitlement, with the same scope id and hierarchical flag, in one bulk call. Keys without a
	 * single live application instance are only logged.
	 */
	private void publishEntitlements(long[] entKeys) {
		EntityPublicationService entityPublicationService = (EntityPublicationService) Platform.getService(EntityPublicationService.class);
		
		PolicyConstants.Resources appInstEntityType = PolicyConstants.Resources.APPLICATION_INSTANCE;
		PolicyConstants.Resources entEntityType = PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT;
		for (int i = 0; i < entKeys.length; i++) {
			String appInstKey = getAppInstanceKeyOfEntitlement(entKeys[i]);
			if (appInstKey != null) {
				List eList = new LinkedList();
				List<EntityPublication> appInstEntPub = entityPublicationService
						.listEntityPublications(appInstEntityType, appInstKey, null);
				for (EntityPublication ap : appInstEntPub) {
					EntityPublication entPub = new EntityPublication(String.valueOf(entKeys[i]),
							PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT, ap.getScopeIdAsLong(),
							ap.isHierarchicalScope());
					eList.add(entPub);
				}
				if (!eList.isEmpty()) {
					entityPublicationService.addEntityPublications(eList);
				}

			} else {
				logger.debug("Cannot find AppInstance Key for entitlement" + entKeys[i]);
			}
		}

	}

	/**
	 * Returns the application instance key only when exactly one row matches; zero or several
	 * rows, or an error, give null.
	 */
	private String getAppInstanceKeyOfEntitlement(long entKey) {
		String appInstanceKey = null;
		PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
		preparedStatementUtil.setStatement(getDataBase(), getAppInstanceKeyForEntitlement);
		preparedStatementUtil.setLong(1, entKey);

		try {
			preparedStatementUtil.execute();
			tcDataSet appInst = preparedStatementUtil.getDataSet();
			if (appInst.getRowCount() == 1) {
				appInst.goToRow(0);
				appInstanceKey = appInst.getString("app_instance_key");
			}
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getAppInstanceKeyOfEntitlement", e.getMessage()));

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getAppInstanceKeyOfEntitlement", e.getMessage()));
		}

		return appInstanceKey;
	}

	/**
	 * "ADRes~Domain Users" gives "Domain Users" only if exactly one IT resource is named "ADRes";
	 * otherwise, or without "~", the decoded text is returned whole. Only the first "~" splits.
	 */
	private String getDisplayName(String decoded) {
		// It is not certain that the format will be in compliance with ITResource~Display Name

		if (decoded.contains("~")) {
			// check if it is in valid format
			String itResName = decoded.substring(0, decoded.indexOf("~"));
			if (isITResNameValid(itResName)) {
				return decoded.substring(decoded.indexOf("~") + 1);
			}

		}

		return decoded;
	}

	/**
	 * True only for exactly one svr row with that name; no match, duplicates or a query error give
	 * false.
	 */
	private boolean isITResNameValid(String itResName) {

		PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
		String itResSQL = "select svr_key from svr where svr_name=?";
		preparedStatementUtil.setStatement(getDataBase(), itResSQL);
		preparedStatementUtil.setString(1, itResName);
		try {
			preparedStatementUtil.execute();
			tcDataSet itres = preparedStatementUtil.getDataSet();
			if (itres.getRowCount() == 1) {
				return true;
			} else {
				return false;
			}
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/isITResNameValid", e.getMessage()));
			return false;
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/isITResNameValid", e.getMessage()));
			return false;
		}

	}

	/**
	 * Converts keys to their decimal strings in the same order: {3, 4} gives ["3","4"].
	 */
	private List<String> convertLongArrayToStringList(long[] array) {
		List<String> list = new ArrayList<String>();
		for (long key : array) {
			list.add(String.valueOf(key));

		}
		return list;
	}

	/**
	 * Runs a form query with the ignore list appended under the alias "pkg", which the query must
	 * define; errors are logged and the utility's data set is returned.
	 */
	private tcDataSet getEntitlementForForm(String queryString) {
		logger.debug("Processing query in getEntitlementForForm method" + queryString);
		String ignoreROsql = getIgnoreEntitlementResourceObjects("pkg");

		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append(queryString);
		if (ignoreROsql != null && !ignoreROsql.equals("")) {
			sbQuery.append(ignoreROsql);
		}

		PreparedStatementUtil pstmt = new PreparedStatementUtil();
		pstmt.setStatement(getDataBase(), sbQuery.toString());
		try {
			pstmt.execute();
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getEntitlementForForm", e.getMessage()));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcEntitlementListLoad/getEntitlementForForm", e.getMessage()));
		}
		return pstmt.getDataSet();
	}

	/**
	 * Static, so the value is shared by all task instances in the JVM.
	 */
	private static boolean isTriggerAssignmentListLoadFlag() {
		return triggerAssignmentListLoadFlag;
	}

	/**
	 * Called from outside this class to ask execute to reschedule the assignment task at the end
	 * of its next run.
	 */
	public static void setTriggerAssignmentListLoadFlag(boolean triggerAssignmentListLoadFlag) {
		tcEntitlementListLoad.triggerAssignmentListLoadFlag = triggerAssignmentListLoadFlag;
	}

	/**
	 * Collects every "objkey-code" pair the lookup-query fields currently produce and turns them
	 * into chunks of " and els.OBJ_KEY || '-'|| els.ENT_CODE not in ('3-A','3-B')", which execute
	 * appends to the delete query. An empty list gives "", so no extra condition is added.
	 */
	private String getLookupQueryEntriesSelQry(List listOfList, tcEntitlementsOperationsIntf operationsIntf) {
		List obj_lkvencodedlist = new ArrayList();
		PreparedStatementUtil pstmt = new PreparedStatementUtil();
		String sql = "select obj.obj_key || '-'|| lkv.LKV_ENCODED  objkey_lkvencoded from  SDP sdpentitlement, SDP sdplookup ,SDC sdc,SDK sdkchild,LKU lku ,LKV lkv,SDH sdh, sdk sdkparent, TOS tos,PKG pkg,OBJ obj  "
				+ "where sdpentitlement.SDP_PROPERTY_NAME='Entitlement'  and sdpentitlement.SDP_PROPERTY_VALUE='true' and sdplookup.SDP_PROPERTY_NAME='Lookup Query' and sdpentitlement.sdC_key=sdplookup.sdC_key "
				+ "and sdplookup.SDC_KEY=sdc.SDC_KEY and sdpentitlement.sdc_key = sdc.sdc_key "
				+ "and sdkchild.sdk_KEY=sdc.SDK_KEY  and lku.LKU_TYPE_STRING_KEY = ?  "
				+ "and LKU.LKU_KEY=lkv.LKU_KEY  "
				+ "and sdh.SDH_PARENT_KEY = sdkparent.sdk_key  and sdh.SDH_CHILD_KEY= sdkchild.sdk_key "
				+ "and sdh.SDH_PARENT_VERSION = sdkparent.SDK_ACTIVE_VERSION and sdh.SDH_CHILD_VERSION= sdkchild.sdk_active_version "
				+ "and tos.SDK_KEY= sdkparent.SDK_KEY and tos.PKG_KEY=pkg.PKG_KEY and pkg.obj_key=obj.OBJ_KEY  "
				+ "and sdc.sdc_version=sdkchild.sdk_active_version and sdkchild.sdk_key=? and sdkparent.sdk_key=?";
		pstmt.setStatement(getDataBase(), sql);
		for (int i = 0; i < listOfList.size(); i++) {
			List list = (ArrayList) listOfList.get(i);
			// The same parameter order as in processLookUpQueryUpdate: code, child form key,
			// parent form key.
			pstmt.setString(1, (String) list.get(2));
			pstmt.setInt(2, (Integer) list.get(1));
			pstmt.setInt(3, (Integer) list.get(0));
			try {
				pstmt.execute();
				tcDataSet selectedData = pstmt.getDataSet();
				for (int j = 0; j < selectedData.getRowCount(); j++) {
					if (selectedData.goToRow(j)) {
						String objkey_lkvencoded = selectedData.getString("objkey_lkvencoded");
						obj_lkvencodedlist.add(objkey_lkvencoded);

					}
				}

			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryInsert", e.getMessage()));
			} catch (tcDataSetException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/processLookUpQueryInsert", e.getMessage()));
			}

		}
		String sqlcondition = "";
		// Trace for 2500 pairs: k=0, 1000 and 2000 open a list; k=999 and 1999 close it at the
		// chunk limit, and k=2499 closes the last list, giving three ANDed lists of 1000, 1000 and
		// 500. With one pair, k=0 both opens and closes.
		if (obj_lkvencodedlist.size() > 0) {
			for (int k = 0; k < obj_lkvencodedlist.size(); k++) {
				// at most 1000 literals per not-in list
				if (k % 1000 == 0) {
					sqlcondition = sqlcondition + " and  els.OBJ_KEY || '-'|| els.ENT_CODE not in (";
				}
				// escape single quotes for the SQL literal
				String entry = String.valueOf(obj_lkvencodedlist.get(k)).replace("'", "''");
				if (k == obj_lkvencodedlist.size() - 1 || k % 1000 == 999) {
					sqlcondition = sqlcondition + "'" + entry + "')";
				} else {
					sqlcondition = sqlcondition + "'" + entry + "',";
				}

			}

		}
		return sqlcondition;

	}

	/**
	 * Reads the "Ignore Resource List" task attribute, e.g. "AD User, LDAP", looks up those object
	 * names with bound parameters and returns " and <joinTable>.obj_key not in (3,8)". An empty
	 * attribute, no matching objects or a query error give "".
	 */
	private String getIgnoreEntitlementResourceObjects(String joinTable) {

		String ignoreROList = getAttribute("Ignore Resource List");

		StringBuffer ignoreROSQL = new StringBuffer("");
		if (ignoreROList != null && !ignoreROList.equals("")) {
			StringTokenizer moTokenizer = new StringTokenizer(ignoreROList, ",");
			PreparedStatementUtil pstmt = new PreparedStatementUtil();
			StringBuffer ROsql = new StringBuffer();
			ROsql.append("select obj_key from obj where obj_name in (");
			// countTokens is read before any token is taken, so the number of placeholders equals
			// the number of values bound below; empty tokens between commas are not counted.
			int count = moTokenizer.countTokens();
			for (int i = 0; i < count; i++) {
				ROsql.append("?");
				if (i + 1 != count) {
					ROsql.append(",");
				}

			}
			ROsql.append(")");
			pstmt.setStatement(getDataBase(), ROsql.toString());
			int index = 1;
			while (moTokenizer.hasMoreTokens()) {
				String ROname = moTokenizer.nextToken().trim();
				pstmt.setString(index, ROname);
				index++;
			}

			try {
				pstmt.execute();
				tcDataSet resultData = pstmt.getDataSet();
				int rowcount = resultData.getRowCount();
				if (rowcount > 0) {
					// The not-in list is opened only when rows exist, as an empty "not in ()"
					// would break the caller's SQL.
					ignoreROSQL.append(" and " + joinTable + ".obj_key not in (");
				}
				for (int i = 0; i < rowcount; i++) {
					if (resultData.goToRow(i)) {
						String obj_key = resultData.getString("obj_key");
						if (obj_key != null && !obj_key.equals("")) {
							ignoreROSQL.append(obj_key);
						}

					}
					if (i + 1 != rowcount) {
						ignoreROSQL.append(",");
					}

				}
				if (rowcount > 0) {
					ignoreROSQL.append(")");
				}

			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/getIgnoreEntitlementResourceObjects", e.getMessage()));
			} catch (tcDataSetException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/getIgnoreEntitlementResourceObjects", e.getMessage()));
			}
		}
		return ignoreROSQL.toString();
	}

	/**
	 * Auto-publishes the given ids as the given resource type under the current database user's
	 * key. A null or empty list does nothing, and any exception is logged.
	 */
	private void autoPublishEntities(List<String> entityIdList, PolicyConstants.Resources resourceType) {

		if (entityIdList != null && !entityIdList.isEmpty()) {
			try {
				String loggedinUsrKey = getDataBase().getUser();
				EntityPublicationService entityPublicationService = (EntityPublicationService) Platform
						.getService(EntityPublicationService.class);
				entityPublicationService.autoPublish(loggedinUsrKey, entityIdList, resourceType);

			} catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEntitlementListLoad/autoPublishEntities", e.getMessage()));
			}

		}

	}

}
