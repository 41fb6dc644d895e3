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
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean,
		tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	

	/**
	 * Clears the service-account flag on one account instance. userKey is matched against
	 * oiu.oiu_key, not usr_key. The flag is saved first, and the schedule item is created
	 * afterwards.
	 */
	public void changeFromServiceAccount(long userKey)throws tcAPIException
	{
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/changeFromServiceAccount"));
		tcDataSet oiu = new tcDataSet(); 
		String SQLQuery = "";
		try
		{
			StringBuffer SQLQueryBuf = new StringBuffer().append("select oiu.oiu_key, oiu.oiu_serviceaccount,");
			SQLQueryBuf.append(" oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost ") ;
			SQLQueryBuf.append("where oiu.ost_key=ost.ost_key and ") ;
			SQLQueryBuf.append("oiu.oiu_key=").append(userKey);
			SQLQuery = SQLQueryBuf.toString();
	
			oiu.setQuery(getDataBase(), SQLQuery);
			oiu.executeQuery();
	
			// This check must come before any getString, since there is no row to read.
			if (oiu.getRowCount() == 0)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}
	
			// Status is compared case-insensitively and checked before the flag. A revoked account
			// reports "Account Already Revoked" even if it is not a service account.
			if (oiu.getString("ost_status").equalsIgnoreCase("Revoked"))
			{
	
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}
			// Only the exact value "1" counts as a service account. Any other value, including
			// "0", is rejected.
			if (!oiu.getString("oiu_serviceaccount").equals("1"))
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}
	
			tcOIU updOIU = new tcOIU((tcOrbServerObject) getDataBase(), oiu.getString("oiu_key"),oiu.getByteArray("oiu_rowver"));
			// The receiver collects errors from save. It is removed on every branch so this bean
			// is not left registered on the object.
			updOIU.addErrorReceiver(this);
			updOIU.setString("oiu_serviceaccount", "0");
			AuditEngine t = AuditEngine.getAuditEngine(getDataBase());
			// The audit reason (API plus the current user, parsed as a long) is pushed before each
			// save and popped on both the success and failure branches. That keeps the push and
			// pop balanced for the next save.
			t.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
			if (updOIU.save())
			{
				t.popReason();
				updOIU.removeErrorReceiver(this);
	
				tcDataSet map = new tcDataSet();
				
				StringBuffer mapQueryBuf = new StringBuffer().append("select mil_key, evt_key from ");
				mapQueryBuf.append("mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.");
				mapQueryBuf.append("tos_key and mil.mil_name='Service Account Changed' and orc.orc_key=");
				mapQueryBuf.append(oiu.getSqlText("orc_key"));
				String mapQuery = mapQueryBuf.toString();
				map.setQuery(getDataBase(), mapQuery);
				map.executeQuery();
	
				// Only the first matching milestone row is used. If the process has no 'Service
				// Account Changed' milestone, the method ends after the flag change, and no
				// schedule item is created.
				if (!map.isEmpty())
				{
					String mil_key = map.getString("mil_key");		
					
					// An empty key and zero-length row versions make tcScheduleItem create a new
					// row for the milestone on this process.
					tcScheduleItem newItem = new tcScheduleItem((tcOrbServerObject) getDataBase(),"",oiu.getString("orc_key"),mil_key,new byte[0],new byte[0]);
					newItem.addErrorReceiver(this);
					newItem.setString("sch_note", "Changed From Service Account To Regular Account");
					t.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
					if (newItem.save())
					{
						t.popReason();
						newItem.removeErrorReceiver(this);
	
						// The second save runs only when the milestone has no evt_key. It reuses
						// the sch_key and both row versions read back from newItem, so newItem
						// must be saved first.
						if (map.isNull("evt_key"))
						{
							// Move Service Account
							tcScheduleItem moveItem = new tcScheduleItem((tcOrbServerObject) getDataBase(), newItem.getString("sch_key"), oiu.getString("orc_key"), mil_key, newItem.getByteArray("sch_rowver"), newItem.getByteArray("osi_rowver"));
							moveItem.addErrorReceiver(this);
							moveItem.setString("sch_data", "Account Type Changed");
							t.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
							if (moveItem.save())
							{
								t.popReason();
								moveItem.removeErrorReceiver(this);
							}
							else
							{//moveItem.save()
								t.popReason();
								tcError[] maoErrors = moveItem.getErrors();
								tcError[] maoRejections = moveItem.getRejections();
								moveItem.removeErrorReceiver(this);
	
								// Errors take precedence over rejections, and only the first
								// description is reported. The generic message is used only when
								// both arrays are empty.
								if (maoErrors.length > 0)
								{
									AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
									throw new tcAPIException(maoErrors[0].isDescription);
								}
	
								if (maoRejections.length > 0)
								{
									AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
									throw new tcAPIException(maoRejections[0].isDescription);
								}
	
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while moving service account"));
								throw new tcAPIException("Error while moving service account");
							}
						}
					}//newItem.save()
					else
					{
						t.popReason();
						tcError[] maoErrors = newItem.getErrors();
						tcError[] maoRejections = newItem.getRejections();
						newItem.removeErrorReceiver(this);
	
						if (maoErrors.length > 0)
						{
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
							throw new tcAPIException(maoErrors[0].isDescription);
						}
	
						if (maoRejections.length > 0)
						{
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
							throw new tcAPIException(maoRejections[0].isDescription);
						}
	
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
						throw new tcAPIException("Error while changing to service account");
					}
				}
			}//updOIU.save()
			else
			{
				t.popReason();
				tcError[] maoErrors = updOIU.getErrors();
				tcError[] maoRejections = updOIU.getRejections();
				updOIU.removeErrorReceiver(this);
	
				if (maoErrors.length > 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				}
	
				if (maoRejections.length > 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
	
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
				throw new tcAPIException("Error while changing to service account");
			}
		}
		catch(tcClientDataAccessException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		catch(tcDataSetException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		catch(tcDataAccessException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/changeFromServiceAccount"));
	}

	/**
	 * Returns every group in ugp except those the user is a member of. The cost grows with the
	 * group count times the membership count.
	 */
	public tcResultSet getUnAssignedGroups(long usr_key) throws tcAPIException,    tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getUnAssignedGroups"));
		tcDataSet associatedGroups = new tcDataSet();
		tcDataSet groups = new tcDataSet();
		tcDataSet userKey = new tcDataSet();
		try {
			userKey.setQuery(getDataBase(),"select usr_key, usr_login from usr where usr_key=" + usr_key);
			userKey.executeQuery();
	
			// Exactly one row is required. Zero rows means no such user, and this exception is not
			// wrapped by the catch below.
			if (userKey.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", "User not present in the database."));
				throw new tcUserNotFoundException();
			}
	
			associatedGroups = tcUSR.getMemberOf(getDataBase(),Long.toString(usr_key));
			groups.setQuery(getDataBase(), "select ugp_key, ugp_name from ugp");
			groups.executeQuery();
	
			// i-- after deleteRow makes the loop read the same index again, because the following
			// row now sits in the deleted row's place. Without it, a group right after a removed
			// one would be skipped and could be returned as unassigned.
			for (int i = 0; i < groups.getRowCount(); i++) {
				groups.goToRow(i);
				long ugp_key = groups.getLong("ugp_key");
	
				for (int j = 0; j < associatedGroups.getRowCount(); j++) {
					associatedGroups.goToRow(j);
					long ausgp_key = associatedGroups.getLong("ugp_key");
					if (ugp_key == ausgp_key) {
						groups.deleteRow();
						i--;
						break;
					} 
				}// for (int j=0; j < associatedGroups.getRowCount(); j++)
			} // for(int i=0; i < groups.getRowCount(); i++) 
		  } //try
		catch (tcDataSetException de) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", "Error occurred while finding unassigned groups"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", de.getMessage()),de);
			throw new tcAPIException("Error occurred while finding unassigned groups");
		} 
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getUnAssignedGroups"));
		return new tcMetaDataSet(groups, getDataBase());
	}

	/**
	 * Returns true or throws, and never returns false. Checks run in this order: user exists,
	 * object exists, organization allowed, single instance, prerequisites held, policy denial. The
	 * first failing check decides the message.
	 */
	public boolean canResourceBeProvisioned(long usr_key, long obj_key)	throws tcAPIException, tcUserNotFoundException,	tcObjectNotFoundException 
	{
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/canResourceBeProvisioned"));
		tcDataSet ousergroups = new tcDataSet();
		tcDataSet userRes = new tcDataSet();
		tcDataSet orgObjects = new tcDataSet();
		tcDataSet usrKey = new tcDataSet();
		try 
		{
			usrKey.setQuery(getDataBase(),"select usr_key, usr_login, act_key from usr where usr_key=" + usr_key);
			usrKey.executeQuery();
	
			if (usrKey.getRowCount() != 1) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "User not found in the database."));
				throw new tcUserNotFoundException();
			}
	
			orgObjects.setQuery(getDataBase(),"select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + obj_key);
			orgObjects.executeQuery();
	
			if (orgObjects.getRowCount() != 1) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Object not found."));
				throw new tcObjectNotFoundException();
			}
			// Unless obj_allowall is exactly "1", the user's organization (act_key) needs exactly
			// one acp row for this object.
			if (!orgObjects.getString("obj_allowall").equals("1")) 
			{
				ousergroups = new tcDataSet();
				ousergroups.setQuery(getDataBase(),"select obj_key from acp where act_key=" + usrKey.getSqlText("act_key") + " and obj_key=" + obj_key);
				ousergroups.executeQuery();
				if (ousergroups.getRowCount() != 1) 
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Not Allowed For Organization"));
					throw new tcAPIException("Not Allowed For Organization");
				}
			}
			userRes.setQuery(getDataBase(),"select oiu.oiu_key, obi.obj_key from oiu oiu, obi obi, ost ost where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oiu.usr_key=" + usr_key);
			userRes.executeQuery();
			HashSet userRes_key = new HashSet();
			for (int i = 0; i < userRes.getRowCount(); i++) 
			{
				userRes.goToRow(i);
				userRes_key.add(userRes.getString("obj_key"));
			}
			
			// The set holds obj_key as strings, so obj_key is converted with Long.toString; a Long
			// would never match. Only instances that are not revoked count, so a revoked earlier
			// instance does not block a new one.
			if (!orgObjects.getString("obj_allow_multiple").equals("1") && userRes_key.contains(Long.toString(obj_key))) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Multiple Instances Not Allowed"));
				throw new tcAPIException("Multiple Instances Not Allowed");
			}
	
			
			tcDataSet ds = new tcDataSet();
			StringBuffer dsQueryBuf = new StringBuffer().append("select obd.obd_parent_key, obj.obj_name from ");
			dsQueryBuf.append("obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=");
			dsQueryBuf.append(obj_key);
			String dsQuery = dsQueryBuf.toString();
	
			ds.setQuery(getDataBase(), dsQuery);
			ds.executeQuery();		
	
			boolean flag = true;
			
			HashSet hs = new HashSet();
			
			StringBuffer bfRes = new StringBuffer();
	
			// Each parent object listed in obd for this object must already be held by the user.
			// flag stays true until the first missing parent, and names are joined with commas,
			// for example "Required Resources Not Provisioned:A,B".
			for (int i = 0; i < ds.getRowCount(); i++) 
			{
											
				ds.goToRow(i);
				String parentRes_key = ds.getString("obd_parent_key");
				if(!userRes_key.contains(parentRes_key))
				{
					hs.add(parentRes_key);								
								
					String parentRes_name = ds.getString("obj_name");
					if(flag)
						flag = false;
					else
						bfRes.append(",");
	
					
					bfRes.append(parentRes_name);
				}
			}
			
			String parentResources = bfRes.toString();
	
			if (!flag) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Required Resources Not Provisioned:"+parentResources));
				throw new tcAPIException("Required Resources Not Provisioned:"+parentResources);
			}
			
			// The object is denied if any policy linked to one of the user's groups lists it with
			// pop_denial='1'.
			ArrayList arlUserGrps = APIUtils.dataSetToArrayList(tcUSR.
					getMemberOf(getDataBase(), Long.toString(usr_key)), "ugp_key");
			String serv = "select pop.obj_key from pop pop, pol pol, pog pog where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key " +
					APIUtils.getInClause(arlUserGrps, "pog.ugp_key") + " and pop.pop_denial='1'";
			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), serv);
			rs.executeQuery();
			for (int resourceCount = 0; resourceCount < rs.getRowCount(); resourceCount++) 
			{
				rs.goToRow(resourceCount);
				long obj_key1 = rs.getLong("obj_key");
				if (obj_key1 == obj_key) 
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Resource Denied By Policy"));
					throw new tcAPIException("Resource Denied By Policy");
				}
			}//for (int resourceCount =0; resourceCount < rs.getRowCount(); resourceCount++)
		} 
		catch (tcDataSetException de) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Error occurred while determining if user can be provisioned"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", de.getMessage()),de);			
			throw new tcAPIException("Error occurred while determining if user can be provisioned");			
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/canResourceBeProvisioned"));
		return true;
	}

	public tcResultSet getEncodedValue(String decode, String lookup) throws tcAPIException 
	{
		return new tcMetaDataSet(getEncodedValueData(decode, lookup), getDataBase());
	}//public tcResultSet getEncodedValue

	private tcDataSetData getEncodedValueData(String decode, String lookup)	throws tcAPIException 
	{
		
		tcDataSet dSet = new tcDataSet();
		tcDataSet dataSetData = null;
		boolean wildCard = false;
		try 
		{
			// single quotes are doubled so the values stay inside the SQL literals
			String query2 = "select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='" + lookup.toLowerCase().replace("'", "''") + "'";
			dSet.setQuery(getDataBase(), query2);
			dSet.executeQuery();
			// A first-column key of 0 is treated as no lookup with this name. The check runs
			// before either value query is built.
			if(dSet.getLong(0)==0)
			{
				throw new tcAPIException("Lookup Code not present");
			}
		} 
		catch (tcDataSetException de)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", de.getMessage()),de);
			throw new tcAPIException("Error occurred while executing query to get encoded value");
		}

		String query = "";
		tcDataSet dataSet = new tcDataSet();
		// Each '*' becomes the SQL wildcard '%' and switches the match to LIKE. For example,
		// "Adm*" becomes "adm%" and matches "administrator". Without '*', the match is an exact,
		// case-insensitive equality, so '%' or '_' in decode are taken literally.
		if (decode.indexOf("*") != -1) 
		{
			decode = decode.replace('*', '%');
			wildCard = true;
		}
		if (wildCard == false) 
		{
			// The lookup name resolves to lookup keys, then to every lku row whose type key
			// matches case-insensitively. All encoded values of those rows with a matching decoded
			// value are returned, so more than one row is possible.
			query = "SELECT lkv.lkv_encoded FROM lkv, lku WHERE "
					+ "UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='"+lookup.toLowerCase().replace("'", "''")+"')) "
					+ "AND lower(lkv.lkv_decoded) = '" + decode.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
		} 
		else 
		{
			query = "SELECT lkv.lkv_encoded FROM lkv, lku WHERE "
					+ "UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='"+lookup.toLowerCase().replace("'", "''")+"')) "
					+ "AND lower(lkv.lkv_decoded) like '" + decode.toLowerCase().replace("'", "''")	+ "' and lku.lku_key=lkv.lku_key";
		}
		try 
		{
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
		} 
		catch (tcDataSetException dse) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", dse.getMessage()),dse);
			throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getEncodedValueData"));
		return dataSet.getDataSetData();
	} 
}
