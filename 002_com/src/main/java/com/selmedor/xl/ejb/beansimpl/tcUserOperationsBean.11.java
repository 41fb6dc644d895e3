package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#changeFromServiceAccount(long)
	 */
	public void changeFromServiceAccount(long plObjectInstanceForUserKey)
		throws tcAPIException {
		final String METHOD = "changeFromServiceAccount";
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		String msQuery;

		try {
		    msQuery = "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu.oiu_key=" + plObjectInstanceForUserKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}

			if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}

			if (!moDataSet.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}

			tcOIU oiuInstance = new
				tcOIU((tcOrbServerObject)
					  getDataBase(),
					  moDataSet.getString("oiu_key"),
					  moDataSet.getByteArray("oiu_rowver"));

			oiuInstance.addErrorReceiver(this);
			oiuInstance.setString("oiu_serviceaccount", "0");
			AuditEngine engine;
			(engine = AuditEngine.getAuditEngine(this.getDataBase())).pushReason("API", new Long(this.getDataBase().getUser()).longValue());

			if (!oiuInstance.save()) {
				engine.popReason();

				tcError[] maoErrors = oiuInstance.getErrors();
				tcError[] maoRejections = oiuInstance.getRejections();
				oiuInstance.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				} else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
					throw new tcAPIException("Error while changing to service account");
				}
			}
			engine.popReason();

			oiuInstance.removeErrorReceiver(this);

			tcDataSet qds = new tcDataSet();
			String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Changed' and orc.orc_key=" + moDataSet.getSqlText("orc_key");
			qds.setQuery(getDataBase(), qds1Query);
			qds.executeQuery();

			if (!qds.isEmpty()) {
				String msMilKey = qds.getString("mil_key");
				tcScheduleItem newTask = new
					tcScheduleItem((tcOrbServerObject)
								   getDataBase(),
								   "",
								   moDataSet.getString("orc_key"),
								   msMilKey,
								   new byte[0],
								   new byte[0]);

				newTask.addErrorReceiver(this);
				newTask.setString("sch_note", "Changed From Service Account To Regular Account");
				engine.pushReason("API", new Long(this.getDataBase().getUser()).longValue());

				if (!newTask.save()) {
					engine.popReason();

					tcError[] maoErrors = newTask.getErrors();
					tcError[] maoRejections = newTask.getRejections();
					newTask.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					} else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
						throw new tcAPIException("Error while changing to service account");
					}
				}
				engine.popReason();
				newTask.removeErrorReceiver(this);

				if (qds.isNull("evt_key")) {
					tcScheduleItem addedTask = new
						tcScheduleItem((tcOrbServerObject) getDataBase(),
									   newTask.getString("sch_key"),
									   moDataSet.getString("orc_key"),
									   msMilKey,
									   newTask.getByteArray("sch_rowver"),
									   newTask.getByteArray("osi_rowver"));

					addedTask.addErrorReceiver(this);
					addedTask.setString("sch_data", "Account Type Changed");
					engine.pushReason("API", new Long(this.getDataBase().getUser()).longValue());

					if (!addedTask.save()) {
						engine.popReason();

						tcError[] maoErrors = addedTask.getErrors();
						tcError[] maoRejections = addedTask.getRejections();
						addedTask.removeErrorReceiver(this);

						if (maoErrors.length > 0) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
							throw new tcAPIException(maoErrors[0].isDescription);
						} else if (maoRejections.length > 0) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
							throw new tcAPIException(maoRejections[0].isDescription);
						} else {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while moving service account"));
							throw new tcAPIException("Error while moving service account");
						}
					}
					engine.popReason();
					addedTask.removeErrorReceiver(this);
				}
			}
		} catch(tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
	}

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#getUnAssignedGroups(long)
	 */
	public tcResultSet getUnAssignedGroups(long plUserKey)
		throws tcAPIException, tcUserNotFoundException {
		final String METHOD = "getUnAssignedGroups";
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet grpDataSet = new tcDataSet();
		tcDataSet UsrDataSet = new tcDataSet();

		try {
			UsrDataSet.setQuery(getDataBase(), "select usr_key, usr_login from usr where usr_key=" + plUserKey);
			UsrDataSet.executeQuery();
			if (UsrDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "User not present in the database."));
				throw new tcUserNotFoundException();
			}

			moDataSet = tcUSR.getMemberOf(getDataBase(), Long.toString(plUserKey));

			List lst=APIUtils.dataSetToArrayList(moDataSet,"ugp_key");

			String inClause = APIUtils.getInClause(lst,"ugp_key",false);
			String notInClause = inClause.replaceFirst(" in "," not in ");
			grpDataSet.setQuery(getDataBase(), "select ugp_key, ugp_name, ugp_display_name from ugp where "+ notInClause);
			grpDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error occurred while finding unassigned groups"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding unassigned groups");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
		return new tcMetaDataSet(grpDataSet, getDataBase());
	}

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#canResourceBeProvisioned(long, long)
	 */
	public boolean canResourceBeProvisioned(long userKey, long objectKey)
		throws tcAPIException, tcUserNotFoundException, tcObjectNotFoundException {
		final String METHOD = "canResourceBeProvisioned";
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet msMemberOf = new tcDataSet();
		tcDataSet UsrDataSet = new tcDataSet();
		tcDataSet ObjDataSet = new tcDataSet();

		try {
			UsrDataSet.setQuery(getDataBase(), "select usr_key, usr_login, act_key from usr where usr_key=" + userKey);
			UsrDataSet.executeQuery();
			if (UsrDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "User not found in the database."));
				throw new tcUserNotFoundException();
			}

			ObjDataSet.setQuery(getDataBase(), "select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + objectKey);
			ObjDataSet.executeQuery();

			if (ObjDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Object not found."));
				throw new tcObjectNotFoundException();
			}

			if (!ObjDataSet.getString("obj_allowall").equals("1")) {
				moDataSet = new tcDataSet();

				moDataSet.setQuery(getDataBase(), "select obj_key from acp where act_key=" + UsrDataSet.getSqlText("act_key") + " and obj_key=" + objectKey);
				moDataSet.executeQuery();

				if (moDataSet.getRowCount() != 1) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Not Allowed For Organization"));
					throw new tcAPIException("Not Allowed For Organization");
				}
			}

			moDataSet.setQuery(getDataBase(), "select oiu.oiu_key, obi.obj_key from oiu oiu, obi obi, ost ost where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oiu.usr_key=" + userKey);
			moDataSet.executeQuery();

			HashSet provObjs = new HashSet();

			for (int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);
				provObjs.add(moDataSet.getString("obj_key"));
			}

			if (!ObjDataSet.getString("obj_allow_multiple").equals("1") && provObjs.contains(Long.toString(objectKey))) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Multiple Instances Not Allowed"));
				throw new tcAPIException("Multiple Instances Not Allowed");
			}

			moDataSet = new tcDataSet();
			String query = "select obd.obd_parent_key, obj.obj_name from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=" + objectKey;
			moDataSet.setQuery(getDataBase(), query);
			moDataSet.executeQuery();

			boolean allowed=true;
			String parentObj;
			String parentObjName;
			HashSet notFound=new HashSet();
			StringBuffer notThere=new StringBuffer();

			for(int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);
				parentObj=moDataSet.getString("obd_parent_key");

				if(!provObjs.contains(parentObj)) {
					notFound.add(parentObj);
					parentObjName=moDataSet.getString("obj_name");

					if (allowed) {
						allowed= false;
					} else {
						notThere.append(",") ;
					}

					notThere.append(parentObjName);
				}
			}

			if (!allowed) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Required Resources Not Provisioned:"+ notThere.toString()));
				throw new tcAPIException("Required Resources Not Provisioned:"+notThere.toString());
			}

			ArrayList msMemberOfList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), Long.toString(userKey)), "ugp_key");

			String msPolicyDeniesRestriction =
				"select pop.obj_key from pop pop, pol pol, pog pog " +
				"where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key " +
				APIUtils.getInClause(msMemberOfList,"pog.ugp_key") +
				" and pop.pop_denial='1'";

			moDataSet = new tcDataSet();
			moDataSet.setQuery(getDataBase(), msPolicyDeniesRestriction);
			moDataSet.executeQuery();

			for (int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);

				if (moDataSet.getLong("obj_key")==objectKey) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/"+METHOD,  "Resource Denied By Policy"));
					throw new tcAPIException("Resource Denied By Policy");
				}
			}

			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
			return true;
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD,  "Error occurred while determining if user can be provisioned"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("Error occurred while determining if user can be provisioned");
		}
	}

	/**
	 * Returns lookup encoded value for the corresponding lookup decoded value
	 */
	public tcResultSet getEncodedValue(String strDecodeVal, String strFieldName) throws tcAPIException{
		return new tcMetaDataSet(getEncodedValueData(strDecodeVal, strFieldName), getDataBase());
	}

	private tcDataSetData getEncodedValueData(String strDecodeVal, String strFieldName) throws tcAPIException {
		tcDataSet moDataSet = new tcDataSet();
		String msQuery = null;
		boolean isWildcardsearch = false;
		// quotes are doubled so the values stay inside their SQL literals
		String fieldName = strFieldName.toLowerCase().replace("'", "''");
		
		try
		{
			msQuery = "select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"'";
			moDataSet.setQuery(this.getDataBase(), msQuery);
			moDataSet.executeQuery();
			long lkuLookupKey = moDataSet.getLong(0);
			if(lkuLookupKey == 0)
			{
				throw new tcAPIException("Lookup Code not present");
			}
			
		}
		catch (tcDataSetException e) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", e.getMessage()),e);
			throw new tcAPIException("Error occurred while executing query to get encoded value");
		}
		
		msQuery = null;
		moDataSet = new tcDataSet();
		if(strDecodeVal.indexOf("*") != -1)
		{
			strDecodeVal = strDecodeVal.replace('*','%');
			isWildcardsearch = true;
		}
		
		if (!isWildcardsearch)
		{
			msQuery =
				"SELECT lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in " +
				"(select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in " +
				"(select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"')) "+
				"AND lower(lkv.lkv_decoded) = '" +
				strDecodeVal.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
			
		}
		else
		{
			msQuery =
				"SELECT lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in " +
				"(select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in " +
				"(select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"')) "+ 
				"AND lower(lkv.lkv_decoded) like '" +
				strDecodeVal.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";					
			
		}

		try
		{
			moDataSet.setQuery(this.getDataBase(), msQuery);
			moDataSet.executeQuery();
		}
		catch (tcDataSetException e) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", e.getMessage()),e);
			throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
		}
		
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getEncodedValueData"));
		return moDataSet.getDataSetData();
		
	}
}
