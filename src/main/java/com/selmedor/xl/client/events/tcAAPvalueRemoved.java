/*
 * Handles removal of an aap value by resetting the affected data rows. It picks a replacement
 * value: the nearest ancestor act's aap_value for the same sdk_key and obj_key, else the sdc
 * default, else "". That value is written onto every active-version row of the sdk table whose sdc
 * column equals the removed value. Only rows for this act_key are touched, plus descendants that
 * have no aap row of their own. Saves go through tcUDProcess or tcUDObject, chosen by sdk_type,
 * inside an audit reason push/pop, and errors are logged, not rethrown.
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

/*
 * 1. Get the sdc value
 * 2. Find the records below it
 * 3. set them to the parent's value or their default value, if available
*/
public class tcAAPvalueRemoved extends tcBaseEvent {
	
	String sParentValue = null;
	String sSDCdefaultValue = null;
	String sSDCKey = null;
	String sSDCName = null;
	String sSDKName = null;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	public tcAAPvalueRemoved() {
		setEventName("Removing Organizations' Value based on a variant type");
	}

	protected void implementation() throws java.lang.Exception {
		try {
			tcDataSet sdcSet = new tcDataSet();
			// Find the active version, because all the access properties are
			// set against that.
			sdcSet
					.setQuery(
							getDataBase(),
							"select sdk_type,sdc_version,sdc_name, sdk.sdk_key, sdc_default_value, sdc_field_type from sdc sdc,sdk sdk where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and sdk.sdk_key="
									+ ioDataObj.getSqlText("sdk_key"));
			sdcSet.executeQuery();
			sSDCdefaultValue = sdcSet.getString("sdc_default_value");
			// Despite its name, sSDCKey receives the sdk.sdk_key column.
			sSDCKey = sdcSet.getString("sdk_key");
			sSDCName = sdcSet.getString("sdc_name");
			String sSDCType = sdcSet.getString("sdk_type");
			
			// Get the table name
			tcDataSet sdcSet2 = new tcDataSet();
			sdcSet2.setQuery(getDataBase(),
							"select sdk_name from sdk where sdk_key="
									+ sdcSet.getSqlText("sdk_key"));
			sdcSet2.executeQuery();
			// The sdk_name value names the table to update and is the prefix for its _key, _rowver
			// and _version columns.
			sSDKName = sdcSet2.getString("sdk_name");
			
			// Get Default value to be used in removed scenario
			String tempdef = sSDCdefaultValue;

			// Get parent value if necessary
			String parent = getParentAAPValue(ioDataObj.getString("act_key"), ioDataObj.getString("obj_key"));
			// A parent value takes precedence over the default: with default "A" and parent "B"
			// the rows get "B"; with neither set they get "".
			if(parent != null){
				tempdef = parent;
			}
			
			// Replacing null with "" keeps the trim() check in the loop from failing.
			if(tempdef == null){
				tempdef="";
			}
			
			// Get OLD AAP Value
			String sOLDvalue = ioDataObj.getCurrentString("aap_value");
			
			// For lookup fields both the removed value and the replacement are translated from
			// svr_name to svr_key. A replacement name with no svr row becomes "", and then the
			// loop updates nothing.
			if(sdcSet.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")){
				tcDataSet tempSvrSet = new tcDataSet();
				PreparedStatementUtil psSvr = new PreparedStatementUtil();
				psSvr.setStatement(getDatabase(), "select svr_key from svr where svr_name=?");
				psSvr.setString(1, sOLDvalue);
				psSvr.execute(1);
				tempSvrSet = psSvr.getDataSet();
				if(tempSvrSet.isEmpty()){
					sOLDvalue = "";
				}else{
					sOLDvalue = tempSvrSet.getString("svr_key");
				}
					
				tcDataSet tempSvrSet2 = new tcDataSet();
				PreparedStatementUtil psSvr2 = new PreparedStatementUtil();
				psSvr2.setStatement(getDatabase(), "select svr_key from svr where svr_name=?");
				psSvr2.setString(1, tempdef);
				psSvr2.execute(1);
				tempSvrSet2 = psSvr2.getDataSet();
				if(tempSvrSet2.isEmpty()){
					tempdef = "";
				}else{
					tempdef = tempSvrSet2.getString("svr_key");
				}
			}
			
			
			// The act itself is always included, so the IN list is never empty.
			HashSet actkeys = getChildActList(ioDataObj.getString("act_key"), ioDataObj.getString("obj_key"),
					ioDataObj.getString("sdk_key"));
			actkeys.add(ioDataObj.getString("act_key"));
			// The separator is appended only while more keys follow, so {"5","7"} gives "5, 7"
			// with no trailing comma.
			StringBuffer actkeyString = new StringBuffer();
			Iterator it = actkeys.iterator();
			while(it.hasNext()){
				actkeyString.append(((String)it.next()));
				if(it.hasNext()) actkeyString.append(", ");
			}
			
			// Get ALL the associated UD/OPI records
			tcDataSet set = new tcDataSet();
			set.setQuery(
					getDataBase(),
					"select * from " + sSDKName + " where " + sSDCName
							+ " ='" + quoteLiteral(sOLDvalue) + "' and act_key in (" + actkeyString.toString()+ ") "+ 
							"and " + sSDKName + "_version= " + sdcSet.getInt("sdc_version") );
			// Unlike the value-changed handler, only rows equal to the removed value are matched,
			// not rows holding the default.
			set.executeQuery();
			AuditEngine ae = null;
			ae = AuditEngine.getAuditEngine(getDataBase());		

			// Now set to default value or the parent one (if any)
			for (int i = 0; i < set.getRowCount(); i++) {
				set.goToRow(i);
				byte[] rowver = set.getByteArray(sSDKName + "_rowver");
				String sTempOBI_Key = "";
				// When the replacement is blank, every row is visited but none is changed.
				if ( !tempdef.trim().equals("")) {

					if (sSDCType.equals("com.selmedor.xl.client.dataobj.tcUDProcessClient")) {
						sTempOBI_Key = set.getString(sSDKName + "_key");
						String sOrcKey = set.getString("orc_key");
						tcUDProcess myOPI = new tcUDProcess(getDataObject(),
								sSDKName, sOrcKey, sSDKName + "_key",
								(String) sTempOBI_Key, null, null, set
										.getByteArray(sSDKName + "_rowver"));
						myOPI.setString(sSDCName,tempdef);
						// The numeric database user is recorded as the audit reason for each
						// single save, then popped.
						ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
						myOPI.save();
						ae.popReason();
					} else if (sSDCType.equals("com.selmedor.xl.client.dataobj.tcUDObjectClient")) {

						long lTempUD_Key = set.getLong(sSDKName + "_key");
						
						String[] sMarName = { "obi_key" };
						long[] lMarVelu = { set.getLong("obi_key") };
						tcUDObject myOBI = new tcUDObject(getDataObject(),sSDKName, set.getString(sSDKName + "_key"), lTempUD_Key, sMarName, lMarVelu,	set.getByteArray(sSDKName + "_rowver"));
						myOBI.setString(sSDCName, tempdef);
						ae.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
						myOBI.save();
						ae.popReason();
					}
				}
			}

		} catch (Exception e) {
			// Failures are only logged, so removal of the aap row itself proceeds.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPvalueRemoved/implementation",e.getMessage()),e);
		}
		

	}
	
	/*
	 * Returns null if there is no value set for a parent
	 */
	public String getParentAAPValue(String act_key, String obj_key){
		// Walks up the act parent chain. An empty parent_key means there is no parent, so the
		// result is null. An ancestor whose aap row for this sdk_key and obj_key is absent (empty
		// aap_key) sends the search one level higher. Example: act 9 has parent 4 with no aap row,
		// and 4 has parent 2 with aap_value "X", so the result is "X". Any exception also yields
		// null, which makes the caller fall back to the sdc default.
		try{
			tcDataSet parentAct = new tcDataSet();
			parentAct.setQuery(getDataBase(),
					"select parent_key from act where act_key=" + act_key);
			parentAct.executeQuery();
			
			if(parentAct.getString("parent_key").equals("")){
				return null;
			}else{
				tcDataSet parentAAP = new tcDataSet();
				parentAAP.setQuery(getDataBase(),
						"select * from aap where act_key=" + parentAct.getSqlText("parent_key") + " and sdk_key=" +
						ioDataObj.getSqlText("sdk_key") + " and obj_key=" + obj_key);
				parentAAP.executeQuery();
				if(parentAAP.getString("aap_key").equals("")){
					return getParentAAPValue(parentAct.getString("parent_key"), obj_key);
				}else{
					return parentAAP.getString("aap_value");
				}
			}
			
		}catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPvalueRemoved/getParentAAPValue", e.getMessage()),
					e);
			return null;
		}
		
	}
	
	/**
	 * Same recursive collection as in the value-changed handler: children without their own aap
	 * row for objKey and sdkKey, plus their qualifying descendants; a failed query returns what
	 * was gathered.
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
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPvalueRemoved/getChildActList", e.getMessage()),
					e);
		}
		return actKeys;
	}
	
	/**
	 * Doubles single quotes for use inside an SQL literal; null is returned unchanged.
	 */
	private static String quoteLiteral(String value){
		return value == null ? null : value.replaceAll("'", "''");
	}

}
