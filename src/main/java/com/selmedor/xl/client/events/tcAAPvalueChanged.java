/*
 * Propagates a change of aap_value to existing data rows. If the stored and new values differ, it
 * loads the active-version sdc definition for the form's sdk_key and the sdk table name. It then
 * rewrites every row of that table whose sdc column holds the old value or the sdc default. Only
 * rows for this act_key are touched, plus descendant act rows that have no aap row of their own
 * for the same obj_key and sdk_key. Each row is saved through tcUDProcess or tcUDObject, chosen by
 * sdk_type, inside an audit reason push/pop, and any exception is logged rather than rethrown.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashSet;
import java.util.Iterator;

public class tcAAPvalueChanged extends tcBaseEvent {
	/**
	 * These fields are filled during implementation and read only there, so their values last only
	 * from one event run to the next.
	 */
	tcDataSet sdcSet = new tcDataSet(); // active sdc definition
	tcDataSet dataRows = new tcDataSet(); // actual values
	tcDataSet sdkSet = new tcDataSet();
	String sSDK_NAME = null;
	String sSDC_NAME = null;

	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	public tcAAPvalueChanged() {
		setEventName("Changing Organizations' Value based on a variant type");
	}

	protected void implementation() throws java.lang.Exception {
		try {
			String sOld_AAPVALUE = ioDataObj.getCurrentString("aap_value");
			String sAAPVALUE = ioDataObj.getString("aap_value");
			// getCurrentString gives the stored value and getString the pending one; if they are
			// equal there is nothing to propagate.
			if (sOld_AAPVALUE.equals(sAAPVALUE)) {
				return;
			}
			// get the active version of SDC based on 
			// the field "SDK_KEY" on AAP form.
			sdcSet.setQuery(
					getDataBase(),
					"select sdk_type,sdc_version,sdc_name,sdc_key,sdk.sdk_key, sdc_field_type, sdc_default_value, sdc_rowver from sdc sdc,sdk sdk where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and sdk.sdk_key="
							+ ioDataObj.getSqlText("sdk_key"));
			// No goToRow is issued, so the getString calls below read whatever row the set is
			// positioned on after executeQuery.
			sdcSet.executeQuery();
		
			sSDC_NAME = sdcSet.getString("sdc_name");
			String sSDK_TYPE = sdcSet.getString("sdk_type");
			
			String sTempDefaultSDCValue = sdcSet.getString("sdc_default_value");
		
			// get the table name

			sdkSet.setQuery(
					getDataBase(),
					"select sdk_name from sdk where sdk_key="
							+ sdcSet.getSqlText("sdk_key"));
			sdkSet.executeQuery();
			// sdk_name is both the table that is queried and updated below and the prefix of its
			// _key, _rowver and _version columns.
			sSDK_NAME = sdkSet.getString("sdk_name");
			
			// For this field type the data rows hold svr_key, while aap values hold svr_name, so
			// both values are translated. A name with no svr row becomes "", so old value "X" with
			// no match only finds rows whose column is "".
			if(sdcSet.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")){
				tcDataSet tempSvrSet = new tcDataSet();
				PreparedStatementUtil psSvr = new PreparedStatementUtil();
				psSvr.setStatement(getDatabase(), "select svr_key from svr where svr_name=?");
				psSvr.setString(1, sOld_AAPVALUE);
				psSvr.execute(1);
				tempSvrSet = psSvr.getDataSet();
				if(tempSvrSet.isEmpty()){
					sOld_AAPVALUE = "";
				}else{
					sOld_AAPVALUE = tempSvrSet.getString("svr_key");
				}
					
				tcDataSet tempSvrSet2 = new tcDataSet();
				PreparedStatementUtil psSvr2 = new PreparedStatementUtil();
				psSvr2.setStatement(getDatabase(), "select svr_key from svr where svr_name=?");
				psSvr2.setString(1, sAAPVALUE);
				psSvr2.execute(1);
				tempSvrSet2 = psSvr2.getDataSet();
				if(tempSvrSet2.isEmpty()){
					sAAPVALUE = "";
				}else{
					sAAPVALUE = tempSvrSet2.getString("svr_key");
				}
			}	
			
			
			// The act itself is always added, so the IN list built below is never empty.
			HashSet actKeys = getChildActList(ioDataObj.getString("act_key"), ioDataObj.getString("obj_key"),
					ioDataObj.getString("sdk_key"));
			actKeys.add(ioDataObj.getString("act_key"));
			
			String actKeyString = null;
			Iterator it = actKeys.iterator();
			
			// Joins the keys without quotes, so {"5","7"} becomes "5, 7" in the IN clause.
			while(it.hasNext()){
				if(actKeyString == null)
					actKeyString = (String)it.next();
				else
					actKeyString = actKeyString+", "+(String)it.next();
			}

			// get the records, but now compare it to the default value. If
			// that is the same then update as well
			dataRows.setQuery(
					getDataBase(),
					"select * from " + sSDK_NAME + " where " + sSDC_NAME
							+ " in ('" + quoteLiteral(sOld_AAPVALUE) + "','" + quoteLiteral(sTempDefaultSDCValue) + "') and act_key in (" + actKeyString + ") "+
							"and " + sSDK_NAME + "_version= " + sdcSet.getInt("sdc_version") );
			// Rows still holding the sdc default are matched as well as rows holding the old
			// value, but only those in the active version (_version equal to sdc_version).
			dataRows.executeQuery();
			AuditEngine ae = null;
			ae = AuditEngine.getAuditEngine(getDataBase());
			for (int i = 0; dataRows.getRowCount() > i; i++) {
				dataRows.goToRow(i);

				// Only these two sdk_type values lead to a save; rows of any other type are read
				// and skipped.
				if (sSDK_TYPE
						.equals("com.selmedor.xl.client.dataobj.tcUDProcessClient")) {
					String sTempOPI_Key = dataRows.getString(sSDK_NAME + "_key");
					String sOrcKey = dataRows.getString("orc_key");
					tcUDProcess myOPI = new tcUDProcess(getDataObject(),
							sSDK_NAME, sOrcKey, sSDK_NAME + "_key",
							(String) sTempOPI_Key, null, null, dataRows
									.getByteArray(sSDK_NAME + "_rowver"));
					myOPI.setString(sSDC_NAME,sAAPVALUE );
					// The audit reason uses the database user parsed as a long; a non-numeric user
					// raises NumberFormatException, which lands in the catch block below.
					ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
					myOPI.save();
					ae.popReason();
					
				} else if (sSDK_TYPE
						.equals("com.selmedor.xl.client.dataobj.tcUDObjectClient")) {

					long lTempUD_Key = dataRows.getLong(sSDK_NAME + "_key");
					
					// obi_key is passed as the single name/value pair that identifies the parent
					// row.
					String[] sMarName = { "obi_key" };
					long[] lMarVelu = { dataRows.getLong("obi_key") };
					tcUDObject myOBI = new tcUDObject(getDataObject(), sSDK_NAME,
							dataRows.getString(sSDK_NAME + "_key"),
							lTempUD_Key, sMarName, lMarVelu, dataRows
									.getByteArray(sSDK_NAME + "_rowver"));
					myOBI.setString(sSDC_NAME, sAAPVALUE);
					ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
					myOBI.save();
					ae.popReason();
					
				}
			}
		} catch (Exception e) {
			// The error is logged and swallowed, so the triggering save goes on and rows already
			// saved in the loop stay saved.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPvalueChanged/implementation", e.getMessage()),
					e);
		}
	}
	
	/**
	 * Depth first, collects the children of parentKey that have no aap row for objKey and sdkKey,
	 * plus their own qualifying descendants. A child with its own aap row is skipped along with
	 * its whole subtree. Example: act 1 has children 2 and 3, and 3 has an aap row, so the result
	 * is {2} plus 2's qualifying descendants. If a query fails, the keys gathered so far are
	 * returned.
	 */
	private HashSet getChildActList(String parentKey, String objKey, String sdkKey){
		HashSet actKeys = new HashSet();
		try{
			tcDataSet kids = new tcDataSet();
			kids.setQuery(getDataBase(),
					"select act_key from act where parent_key=" + parentKey + " and act_key not in (select act_key from aap where obj_key=" +
					objKey + " and sdk_key=" + sdkKey + ")");
			kids.executeQuery();
			for(int i=0; i<kids.getRowCount(); i++){
				kids.goToRow(i);
				String tempkey = kids.getString("act_key");
				actKeys.addAll(getChildActList(tempkey, objKey, sdkKey));
				actKeys.add(tempkey);
			}
		}catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPvalueChanged/getChildActList", e.getMessage()),
					e);
		}
		return actKeys;
	}
	
	/**
	 * Doubles single quotes for an SQL literal, so O'Brien becomes O''Brien; null stays null and
	 * then concatenates as the text "null".
	 */
	private static String quoteLiteral(String value){
		return value == null ? null : value.replaceAll("'", "''");
	}
	
}
