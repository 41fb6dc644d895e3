/*
 * Static helpers that adapters call to read and write provisioning rows through a tcDataProvider.
 * They cover change detection on data objects, uniqueness checks, key lookups across the orc, obj,
 * ost and pkg tables, reads and writes of process-form fields, ordering a package for a user, and
 * IT resource property access. Most lookups run a chain of queries, each result feeding the next
 * (orc row, then tos_key, then the sdk_name form table, then the form row), and report a failed
 * step as a negative numeric string instead of throwing. Writes go through data objects built from
 * a key and row version, several inside an AuditEngine pushReason/popReason pair. Nearly all
 * public methods are static synchronized, so calls through them are serialized on the class lock.
 */
package com.selmedor.xl.util.adapters;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.dataobj.tcSVPClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.tcUnsupportedDataObjException;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.server.tcOrbServerObject;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static members; callers pass the provider into every call, so no state is kept
 * between calls.
 */
public class tcUtilXellerateOperations {

	
	/**
	 * Private so the class cannot be instantiated; every operation is reached through the class
	 * name.
	 */
	private tcUtilXellerateOperations() {
	}
	
	/**
	 * Checks whether the value of field (passed as first param) and fieldname
	 * (passed as second parameter) is changed or not.
	 *
	 * @param   dataObj     An instance of tcDataObj 
	 *                      <code>tcDataObj</code>
	 * @param   fieldName   Name of the field in string format.
	 **/
	public static synchronized boolean isValueChanged(tcDataObj dataObj, String fieldName) throws Exception {
		// Stays false for any type code the switch does not list (3, for example), so such fields
		// always report unchanged.
		boolean retval=false;
		String fieldNameType = fieldName;
		int type;

		// Schedule items are rejected before getDataType is asked, so the switch only ever sees
		// other data object kinds.
		if(dataObj instanceof tcScheduleItem)
			throw new tcUnsupportedDataObjException("tcScheduleItem is not supported data object type");

		type = dataObj.getDataType(fieldNameType);

		// data type codes as returned by tcDataObj.getDataType
		switch (type) {
			case 1:
				// Each case compares the value from getX with the value from getCurrentX for the
				// same field and type; any difference sets the result.
				if (dataObj.getBoolean(fieldNameType) != dataObj.getCurrentBoolean(fieldNameType)) 
					retval=true;
				break;
			case 2:
				if (dataObj.getByte(fieldNameType) != dataObj.getCurrentByte(fieldNameType)) 
					retval=true;
				break;
			case 4:
				if (dataObj.getDate(fieldNameType) != dataObj.getCurrentDate(fieldNameType)) 
					retval=true;
				break;
			case 5:
				if (dataObj.getDouble(fieldNameType) != dataObj.getCurrentDouble(fieldNameType)) 
					retval=true;
				break;
			case 6:
				if (dataObj.getFloat(fieldNameType) != dataObj.getCurrentFloat(fieldNameType)) 
					retval=true;
				break;
			case 7:
				if (dataObj.getInt(fieldNameType) != dataObj.getCurrentInt(fieldNameType)) 
					retval=true;
				break;
			case 8:
				if (dataObj.getLong(fieldNameType) != dataObj.getCurrentLong(fieldNameType)) 
					retval=true;
				break;
			case 9:
				if (dataObj.getShort(fieldNameType) != dataObj.getCurrentShort(fieldNameType)) 
					retval=true;
				break;
			case 10:
				// The getString result is the receiver of equals, so it must be non-null; a null
				// current value with a non-null value counts as changed, since equals(null) is
				// false.
				if (!dataObj.getString(fieldNameType).equals(dataObj.getCurrentString(fieldNameType))) 
					retval=true;
				break;
			// Codes 11 and 12 are compared through getLong, exactly as code 8 is.
			case 11:
				if (dataObj.getLong(fieldNameType) != dataObj.getCurrentLong(fieldNameType)) 
					retval=true;
				break;
			case 12:
				if (dataObj.getLong(fieldNameType) != dataObj.getCurrentLong(fieldNameType)) 
					retval=true;
				break;
		}	
		return retval;
	}

	
	/**
	 * Checks whether the passed value exists in the passed column
	 * of the data object's table.
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   dataObj     An instance of tcDataObj 
	 *                      <code>tcDataObj</code>
	 * @param   fieldName   Name of the column in string format.
	 * @param   value       Value of the unique column in string format.
	 **/
	public static synchronized boolean checkValueUniqueness(tcDataProvider provider, tcDataObj dataObj, String fieldName, String value) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();
		String tableName;

		// Checked before the cast below, so a schedule item gets the specific unsupported-type
		// exception rather than a cast failure.
		if(dataObj instanceof tcScheduleItem)
			throw new tcUnsupportedDataObjException("tcScheduleItem is not supported data object type");

		// The data object must also be a tcTableDataObj; any other kind fails this cast with
		// ClassCastException.
		tableName = ((tcTableDataObj)dataObj).getTableName();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Table and column names go into the SQL text; only the value is bound as a parameter, so
		// fieldName must be a plain column name of that table.
		ps.setStatement(provider, "select count(*) as cnt from " + tableName + " where " + fieldName + " =?");
		ps.setString(1, value);
		ps.execute();
		// count(*) yields one row even when nothing matches, so cnt is always readable; the result
		// is true (unique) only when cnt is 0, and false for any existing row.
		if (ps.getDataSet().getInt("cnt") > 0){
			return false;
		}
		return true;
	}


	/**
	 * Checks whether the passed value exists in the passed column
	 * of the data object's table.
	 * Note: The checking is not case sensitive, i.e. either uppercase or lowercase
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   dataObj     An instance of tcDataObj 
	 *                      <code>tcDataObj</code>
	 * @param   fieldName   Name of the column in string format.
	 * @param   value       Value of the unique column in string format.
	 **/
	public static synchronized boolean checkValueUniquenessIgnoreCase(tcDataProvider provider, tcDataObj dataObj, String fieldName, String value) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();
		String tableName;
		
		if(dataObj instanceof tcScheduleItem)
			throw new tcUnsupportedDataObjException("tcScheduleItem is not supported data object type");

		tableName = ((tcTableDataObj)dataObj).getTableName();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// The column is upper-cased in SQL but not trimmed, while the bound value is both trimmed
		// and upper-cased.
		ps.setStatement(provider, "select count(*) as cnt from " + tableName + " where upper(" + fieldName + ") =?");
		// Example: value " abc " is bound as "ABC", which matches a stored "abc" or "Abc" but not
		// a stored " abc" with spaces.
		ps.setString(1, value.trim().toUpperCase());
		ps.execute();
		if (ps.getDataSet().getInt("cnt") > 0) {
			return false;
		}
		return true;
	}

	
	/**
	 * Checks whether the passed value exists in the orc table.
	 * If it exists then returns the obj_key, else returns -1.
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   orcKey      orc_key in string
	 **/
	public static synchronized String getObjKeyfromOrcKey(tcDataProvider provider,String orcKey) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();

		// obj_key is taken from pkg through the orc row's pkg_key, so an orc row without a
		// matching pkg yields no row.
		dataSet.setQuery(provider, "select obj_key from orc, pkg where orc.pkg_key = pkg.pkg_key and orc.orc_key = '" + orcKey+"'");
		dataSet.executeQuery();
		// "-1" covers both no match and more than one match; only a single row gives a real key.
		if (dataSet.getRowCount()!= 1)
			return "-1";

		return dataSet.getString("obj_key");
	}

	
	/**
	 * Returns the obj_order_for of the given object, else returns -1.
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   objKey      obj_key in string
	 **/
	public static synchronized String getObjOrderForfromObjKey(tcDataProvider provider,String objKey) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();

		dataSet.setQuery(provider, "select obj_order_for from obj where obj_key = '" + objKey+"'");
		dataSet.executeQuery();
		// As above, zero or several obj rows both produce "-1".
		if (dataSet.getRowCount()!= 1)
			return "-1";

		return dataSet.getString("obj_order_for");
	}
	
	
	/**
	 * Returns ost_key for given passed ostStatus and objectName
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   objKey      obj_key in string
	 * @param   ostStatus   ost_status for which ost_key has to be found
	 **/
	public static synchronized String getOstKey(tcDataProvider provider,String objKey,String ostStatus) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();

		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// objKey must match exactly, while the status comparison ignores case and surrounding
		// spaces; "  active " and "ACTIVE" match the same row.
		ps.setStatement(provider, "select ost_key from ost where obj_key = ? and upper(ost_status) = ?");
		ps.setString(1, objKey);
		ps.setString(2, ostStatus.trim().toUpperCase());
		ps.execute();
		// Returns "-1" when no status matches and also when several ost rows match, so an
		// ambiguous status is reported as missing.
		if (ps.getDataSet().getRowCount()!= 1)
			return "-1";

		return ps.getDataSet().getString("ost_key");
	}


	/**
	 * Returns true if ost_key is set for an obj_key in an orc or else returns false.
	 * Here objType is "U" for a user object instance (oiu) or "O" for an
	 * organization object instance (oio).
	 *
	 * @param   provider    An instance of tcDataProvider 
	 *                      <code>tcDataProvider</code>
	 * @param   orcKey      orc_key in string format
	 * @param   objType     obje_type for which the ost_key has to be set.
	 * @param   ostKey      ost_key to be set in oiu or oio (depending on objType) in string
	 **/
	public static synchronized boolean setOstKeyforObject(tcDataProvider provider,String orcKey, String objType, String ostKey) throws Exception {
		tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet();
		tcOIU oiu;
		tcOIO oio;

		// The type test is exact and case-sensitive: "u" or "O " falls to the final branch and
		// returns false, and a null objType throws NullPointerException here.
		if (objType.equals("U")) {
			// Key and row version are both read because the tcOIU constructor below needs both to
			// address the row.
			dataSet.setQuery(provider, "select oiu_key, oiu_rowver from oiu where orc_key = '" + orcKey+"'");
			dataSet.executeQuery();
			// Zero or several oiu rows for the orc key both return false without saving anything.
			if (dataSet.getRowCount()!= 1)
				return false;

			// The provider is cast to tcOrbServerObject, so callers must pass an object that is
			// both.
			oiu = new tcOIU((tcOrbServerObject) provider,dataSet.getString("oiu_key"),dataSet.getByteArray("oiu_rowver"));
			oiu.setString("ost_key",ostKey);
			 
			com.selmedor.xl.audit.engine.AuditEngine auditEngine =
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(provider);
			
			// The reason is pushed before save and popped right after, so the save runs with the
			// "Adapter" reason on the audit engine.
			auditEngine.pushReason("Adapter",0);

			boolean rc = oiu.save();
			auditEngine.popReason();

			// Returns save's own result, so a save that reports failure gives false.
			return rc;			
		}
		else if (objType.equals("O")) {
			dataSet.setQuery(provider, "select oio_key, oio_rowver from oio where orc_key = '" + orcKey+"'");
			dataSet.executeQuery();
			if (dataSet.getRowCount()!= 1)
				return false;
			// Unlike the "U" branch, this save runs without pushing an audit reason.
			oio = new tcOIO((tcOrbServerObject) provider,dataSet.getString("oio_key"),dataSet.getByteArray("oio_rowver"));
			oio.setString("ost_key",ostKey);
			return oio.save();
		}
		else {
			return false;
		}
	}
	
	/**
	 * Prints a line to the System.out
	 *
	 * @param   strToDisplay    String that has to be displayed in System.out
	 **/

	public static synchronized void printLine(String strToDisplay) {
		System.out.println(strToDisplay);
	}


	/**
	 * Determine whether or not a particular user has ordered a particular process
	 * definition.  If so, return the process instance key.
	 *
	 * @param   provider        An instance of tcDataProvider 
	 *                          <code>tcDataProvider</code>
	 * @param   processName     The name of the package to be queried for
	 * @param   processUserKey  The key of the user
	 * @return  the process instance key, "-10" if no user key is given,
	 *          "-20" if no process instance is found.
	 **/
	public static synchronized String checkProcessOrderedForUser(tcDataProvider provider, String processName, String processUserKey) throws Exception {
		String proc_inst_key = "";
		// A null or blank user key returns "-10" before any query; a null processName throws
		// NullPointerException on the next line.
		if ((processUserKey == null) || processUserKey.trim().equals("")) {
			return "-10";
		}
		String capsProcessName = processName.toUpperCase();

 		//find a process instance for the specified user
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Matches the package name ignoring case and skips instances whose status falls in the
		// 'Cancelled' bucket, so a cancelled earlier order does not count.
		ps.setStatement(provider, "select orc_key from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.usr_key=? and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processUserKey);
		ps.execute();

		if (ps.getDataSet().isEmpty()){
			return "-20";
		}

		// Reads orc_key from the data set's current row; when several live instances match, only
		// that one is returned.
		proc_inst_key = ps.getDataSet().getString("orc_key");

		// A blank key read back is treated the same as no row, giving "-20".
		if ((proc_inst_key == null) || proc_inst_key.trim().equals("")){
			return "-20";
		}else{
			return proc_inst_key;
		}
	}

	/**
	 * Boolean Version of Determine whether or not a particular user has ordered a particular process
	 * definition.
	 *
	 * @param   provider        An instance of tcDataProvider 
	 *                          <code>tcDataProvider</code>
	 * @param   processName     The name of the package to be queried for
	 * @param   processUserKey  The key of the user
	 * @return  "1" if the process was ordered, else the negative error code.
	 **/
	public static synchronized String chckProcOrderedForUser(tcDataProvider provider, String processName, String processUserKey) throws Exception {
		int orderedFlag = 0;
		// Relies on checkProcessOrderedForUser returning either a key or a negative code, both
		// parseable as integers.
		String proc_inst_key = checkProcessOrderedForUser(provider,processName,processUserKey);
		// Example: key "12345" parses to 12345, which is not negative, so "1" is returned; "-20"
		// parses to -20 and is returned unchanged. A non-numeric orc_key throws
		// NumberFormatException.
		orderedFlag = (Integer.parseInt(proc_inst_key));
		if (orderedFlag >= 0) {
			proc_inst_key = "1";
		}
		return proc_inst_key;
	}
	

	/**
	 * Determine whether or not a particular organization has ordered a particular process
	 * definition.  If so, return the process instance key.
	 *
	 * @param   provider        An instance of tcDataProvider 
	 *                          <code>tcDataProvider</code>
	 * @param   processName     The name of the package to be queried for
	 * @param   processActKey   The key of the organization
	 * @return  the process instance key, "-10" if no organization key is given,
	 *          "-20" if no process instance is found.
	 **/
	public static synchronized String checkProcessOrderedForAct(tcDataProvider provider, String processName, String processActKey) throws Exception {
		String proc_inst_key = "";
		
		if ((processActKey == null) || processActKey.trim().equals("")) {
			return "-10";
		}
		String capsProcessName = processName.toUpperCase();
		//find a process instance for the specified organization
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// "orc.usr_key is null" keeps only instances ordered for the organization itself, not for
		// a user inside it.
		ps.setStatement(provider, "select orc_key from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.act_key=? and orc.usr_key is null and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processActKey);
		ps.execute();

		if (ps.getDataSet().isEmpty()) {
			return "-20";
		}

		proc_inst_key = ps.getDataSet().getString("orc_key");

		if((proc_inst_key==null) || (proc_inst_key.trim().equals(""))) {
			return "-20";
		} else {
			return proc_inst_key;
		}
	}

	/**
	 * Boolean version of Determine whether or not a particular organization has ordered a particular process
	 * definition.
	 *
	 * @param   provider        An instance of tcDataProvider 
	 *                          <code>tcDataProvider</code>
	 * @param   processName     The name of the package to be queried for
	 * @param   processActKey   The key of the organization
	 * @return  "1" if the process was ordered, else the negative error code.
	 **/
	public static synchronized String chckProcOrderedForAct(tcDataProvider provider, String processName, String processActKey) throws Exception {
		int orderedFlag = 0;
		// Same conversion as chckProcOrderedForUser: any non-negative key becomes "1", error codes
		// pass through.
		String proc_inst_key = checkProcessOrderedForAct(provider,processName,processActKey);
		orderedFlag = (Integer.parseInt(proc_inst_key));
		if (orderedFlag >= 0){
			proc_inst_key = "1";
		}
		return proc_inst_key;

	}

	/**
	 * Determine whether or not a process was ordered for a parent Act.  
	 * If so, return the process instance key.
	 *
	 * @param   provider        An instance of tcDataProvider 
	 *                          <code>tcDataProvider</code>
	 * @param   processName     The name of the package to be queried for
	 * @param   processActKey   The key of the organization whose parent is checked
	 * @return  the process instance key, "-10" if no organization key is given,
	 *          "-50" if there is no parent, "-20" if no process instance is found.
	 **/
	public static synchronized String checkProcessOrderedForParentAct(tcDataProvider provider, String processName, String processActKey) throws Exception {
		String proc_inst_key = "";
	    
		if ((processActKey == null) || processActKey.trim().equals("")) {
			return "-10";
		}
		String capsProcessName = processName.toUpperCase();

		//find the parent organization
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		ps.setStatement(provider, "select parent_key from act where act_key=?");
		ps.setString(1, processActKey);
		ps.execute();
		// The organization key is replaced by its parent key, so the instance query below runs
		// against the parent, not the organization passed in.
		processActKey = ps.getDataSet().getString("parent_key");

		if((processActKey==null) || (processActKey.trim().equals(""))) {
			// "-50" means the organization has no parent; it is checked before the instance query,
			// so the codes come in the order -10, -50, -20.
			return "-50";
		}

		ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Same organization-level query as checkProcessOrderedForAct, bound to the parent key.
		ps.setStatement(provider, "select orc_key from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.act_key=? and orc.usr_key is null and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processActKey);

		ps.execute();
		if (ps.getDataSet().isEmpty()) {
			return "-20";
		}
		proc_inst_key = ps.getDataSet().getString("orc_key");
		if((proc_inst_key==null) || (proc_inst_key.trim().equals(""))) {
			return "-20";
		}
		else {
			return proc_inst_key;
		}
    }


	/**
	 * Get data from the process form of the process instance ordered for a user
	 **/

	public static synchronized String getDataFromProcessOrderedForUser(tcDataProvider provider, String processName, String processUserKey, String fieldName) throws Exception {
		
		String proc_inst_key, data = "";
		String parent_key = "";
		String tableName = "";

		// Error codes for this chain: -10 blank user key, -20 no live instance, -30 instance
		// without tos_key, -40 no form table, -50 no form row.
		if ((processUserKey == null) || processUserKey.trim().equals("")) {
			return "-10";
		}
		String capsProcessName = processName.toUpperCase();
		
		//find a process instance for the specified user
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		ps.setStatement(provider, "select orc.orc_key, orc.tos_key from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.usr_key=? and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processUserKey);
		ps.execute();

		if (ps.getDataSet().isEmpty()) {
			return "-20";
		}
		proc_inst_key = ps.getDataSet().getString("orc_key");
		if ((proc_inst_key == null) || (proc_inst_key.trim().equals(""))) {
			return "-20";
		}
		// tos_key links the instance to its form definition; without it there is no table to read,
		// hence "-30".
		parent_key = ps.getDataSet().getString("tos_key");
		if ((parent_key == null) || (parent_key.trim().equals(""))) {
			return "-30";
		}
		
		// sdk_name read below is the form's table name, which the final query reads from.
		procInstDataSet.setQuery(provider, "select tos.sdk_key, sdk.sdk_name from tos tos, sdk sdk where tos.sdk_key=sdk.sdk_key and tos_key=" + parent_key);
		procInstDataSet.executeQuery();
		if (procInstDataSet.isEmpty()){
			return "-40";
		}
		
		tableName = procInstDataSet.getString("sdk_name");
		if ((tableName == null) || (tableName.trim().equals(""))) {
			return "-40";
		}
		// Runs after the lookups, so a bad name can still come back as a negative code first; only
		// letters, digits, _, $ and # pass, e.g. "UD_FORM_NAME" passes and "a,b" throws.
		if (!fieldName.matches("[A-Za-z0-9_$#]+")) {
			throw new Exception("Invalid field name");
		}
		// The form row is found by orc_key, so each instance is expected to own one row in its
		// form table.
		procInstDataSet.setQuery(provider, "select " + fieldName + " from " + tableName + " where orc_key=" + proc_inst_key);
		procInstDataSet.executeQuery();
		if (procInstDataSet.isEmpty()) {
			return "-50";
		}
		
		// The field value is returned as is; a value that itself looks like "-20" cannot be told
		// apart from an error code.
		data = procInstDataSet.getString(fieldName);
		return data;
	}

	/**
	* Purpose - Get data from process instance
	**/

	public static synchronized String getDataFromProcessOrderedForAct(tcDataProvider provider, String processName, String processActKey, String fieldName) throws Exception {
		
		String proc_inst_key, data = "";
		String parent_key = "";
		String tableName = "";

		// Same codes as the user variant (-10 to -50), with the instance found by organization
		// key.
		if ((processActKey == null) || processActKey.trim().equals("")) {
			return "-10";
		}
		String capsProcessName = processName.toUpperCase();

		//find a process instance for the specified organization
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Restricted to organization-level instances through "orc.usr_key is null".
		ps.setStatement(provider, "select orc.orc_key, orc.tos_key from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.act_key=? and orc.usr_key is null and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processActKey);
		ps.execute();

		if (ps.getDataSet().isEmpty()) {
			return "-20";
		}

		proc_inst_key = ps.getDataSet().getString("orc_key");
		if ((proc_inst_key == null) || (proc_inst_key.trim().equals(""))) {
			return "-20";
		}
		parent_key = ps.getDataSet().getString("tos_key");
		if ((parent_key == null) || (parent_key.trim().equals(""))) {
			return "-30";
		}
		
		procInstDataSet.setQuery(provider, "select tos.sdk_key, sdk.sdk_name from tos tos, sdk sdk where tos.sdk_key=sdk.sdk_key and tos_key=" + parent_key);
		procInstDataSet.executeQuery();
		if (procInstDataSet.isEmpty()) {
			return "-40";
		}

		tableName = procInstDataSet.getString("sdk_name");
		if ((tableName == null) || (tableName.trim().equals(""))) {
			return "-40";
		}
		// Same field name check as the user variant, done after the lookups.
		if (!fieldName.matches("[A-Za-z0-9_$#]+")) {
			throw new Exception("Invalid field name");
		}
		procInstDataSet.setQuery(provider, "select " + fieldName + " from " + tableName + " where orc_key=" + proc_inst_key);
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-50";
		}
		data = procInstDataSet.getString(fieldName);

		return data;
  	}

	/**
	* Purpose - Get data from process instance
	**/

	public static synchronized String getDataFromOrc(tcDataProvider provider, String processKey, String fieldName) throws Exception {
		
		String  data = "";
		String parent_key = "";
		String tableName = "";

		// processKey is the orc key itself, so no package name is involved in this chain.
		if ((processKey == null) || processKey.trim().equals("")) {
			return "-10";
		}

		//find the process instance with the specified key
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		// The key goes straight into the query text, and instances in the 'Cancelled' bucket are
		// excluded, giving "-20" for them.
		procInstDataSet.setQuery(provider, "select orc.orc_key, orc.tos_key from orc orc, sta sta where orc.orc_key=" + processKey + " and orc.orc_status=sta.sta_status and sta.sta_bucket !='Cancelled'");
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-20";
		}

		// The key is replaced by the value read back from orc, which the final form query then
		// uses.
		processKey = procInstDataSet.getString("orc_key");
		if ((processKey == null) || (processKey.trim().equals(""))) {
			return "-20";
		}

		parent_key = procInstDataSet.getString("tos_key");
		if ((parent_key == null) || (parent_key.trim().equals(""))) {
			return "-30";
		}
		
		procInstDataSet.setQuery(provider, "select tos.sdk_key, sdk.sdk_name from tos tos, sdk sdk where tos.sdk_key=sdk.sdk_key and tos_key=" + parent_key);
		procInstDataSet.executeQuery();
		if (procInstDataSet.isEmpty()) {
			return "-40";
		}
		tableName = procInstDataSet.getString("sdk_name");
		if ((tableName == null) || (tableName.trim().equals(""))){
			return "-40";
		}
		// Same character check on fieldName before it is placed in the SQL.
		if (!fieldName.matches("[A-Za-z0-9_$#]+")) {
			throw new Exception("Invalid field name");
		}
		procInstDataSet.setQuery(provider, "select " + fieldName + " from " + tableName + " where orc_key=" + processKey);
		procInstDataSet.executeQuery();
		if (procInstDataSet.isEmpty()) {
			return "-50";
		}
		data = procInstDataSet.getString(fieldName);
		
		return data;
	}

	/**
	* Purpose - Set data for process instance
	**/

	public static synchronized String setDataForOrcProcess(tcDataProvider provider, String processKey, String fieldName, String fieldValue) throws Exception {
		String parent_key = "";
		String tableName = "";
		String keyColumn = "";
		String row_ver = "";

		// Codes follow the read chain: -10 blank key, -20 no live instance, -30 no tos_key, -40 no
		// form table, -50 no form row.
		if ((processKey == null) || processKey.trim().equals("")) {
			return "-10";
		}

		//find the process instance with the specified key
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		procInstDataSet.setQuery(provider, "select orc.orc_key, orc.tos_key from orc orc, sta sta where orc.orc_key=" + processKey + " and orc.orc_status=sta.sta_status and sta.sta_bucket !='Cancelled'");
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-20";
		}

		processKey = procInstDataSet.getString("orc_key");
		if ((processKey == null) || (processKey.trim().equals(""))) {
			return "-20";
		}

		parent_key = procInstDataSet.getString("tos_key");
		if ((parent_key == null) || (parent_key.trim().equals(""))) {
			return "-30";
		}

		procInstDataSet.setQuery(provider, "select tos.sdk_key, sdk.sdk_name from tos tos, sdk sdk where tos.sdk_key=sdk.sdk_key and tos_key=" + parent_key);
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()){
			return "-40";
		}

		tableName = procInstDataSet.getString("sdk_name");
		if ((tableName == null) || (tableName.trim().equals(""))) {
			return "-40";
		}

		// select * is used so that both the key column and the rowver column of the form row are
		// available below.
		procInstDataSet.setQuery(provider, "select * from " + tableName + " where orc_key=" + processKey);
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-50";
		}

		// Column names come from the table name: table "UD_FORM" gives key column "UD_FORM_key"
		// and row version column "UD_FORM_rowver".
		keyColumn = tableName + "_key";
		// The variable named row_ver receives the value of the form row's key column.
		row_ver = procInstDataSet.getString(keyColumn);
		tcUDProcess udProcess = new tcUDProcess(
			(tcOrbServerObject) provider, 
			tableName, 
			processKey, 
			keyColumn, 
			row_ver, 
			null, 
			null, 
			procInstDataSet.getByteArray(tableName + "_rowver"));
		// The value is set by field name on the form data object; it is written only when save
		// runs.
		udProcess.setString(fieldName, fieldValue);
		
		com.selmedor.xl.audit.engine.AuditEngine auditEngine = 
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(provider);

		// The save runs with the "Adapter" reason pushed on the audit engine, which is popped
		// right after.
		auditEngine.pushReason("Adapter",0);
		udProcess.save();
		auditEngine.popReason();

		// "1" is returned whenever save returns without throwing; save's result is not inspected.
		return "1";
	}

	/**
	 * Purpose - Set data for process instance
	 *
	 **/
	public static synchronized String setDataForProcessOrderedForUser(tcDataProvider provider, String processName, String processUserKey, String fieldName, String fieldValue) throws Exception {
		String proc_inst_key, capsProcessName;
		String parent_key, tableName, row_ver, keyColumn = "";

		// Codes as in setDataForOrcProcess, with the instance found by package name and user key
		// instead of orc key.
		if((processUserKey==null) || processUserKey.trim().equals("")){
			return "-10";
		}
		capsProcessName = processName.toUpperCase();

	//find a process instance for the specified user
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Of the selected columns only orc_key and tos_key are read below.
		ps.setStatement(provider, "select orc.orc_key, orc.tos_key, orc.pkg_key, orc.act_key, orc.ord_key, orc.orc_suppcode from orc orc, pkg pkg, sta sta where UPPER(pkg.pkg_name)=? and pkg.pkg_key=orc.pkg_key and orc.usr_key=? and orc.orc_status=sta.sta_status and sta.sta_bucket != 'Cancelled'");
		ps.setString(1, capsProcessName);
		ps.setString(2, processUserKey);
		ps.execute();

		if (ps.getDataSet().isEmpty()){
			return "-20";
		}
		proc_inst_key = ps.getDataSet().getString("orc_key");
		if ((proc_inst_key==null) || proc_inst_key.trim().equals("")) {
			return "-20";
		}
		parent_key = ps.getDataSet().getString("tos_key");
		if ((parent_key == null) || parent_key.trim().equals("")) {
			return "-30";
		}

		procInstDataSet.setQuery(provider, "select tos.sdk_key, sdk.sdk_name from tos tos, sdk sdk where tos.sdk_key=sdk.sdk_key and tos_key=" + parent_key);
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-40";
		}

		tableName = procInstDataSet.getString("sdk_name");
		if ((tableName == null) || tableName.trim().equals("")) {
			return "-40";
		}

		procInstDataSet.setQuery(provider, "select * from " + tableName + " where orc_key=" + proc_inst_key);
		procInstDataSet.executeQuery();

		if (procInstDataSet.isEmpty()) {
			return "-50";
		}

		if (procInstDataSet.isEmpty()) {
			return "-50";
		}

		// Same column naming as setDataForOrcProcess: table name plus "_key" and "_rowver".
		keyColumn = tableName + "_key";
		row_ver = procInstDataSet.getString(keyColumn);
		tcUDProcess udProcess = new tcUDProcess(
			(tcOrbServerObject) provider, 
			tableName, 
			proc_inst_key, 
			keyColumn, 
			row_ver, 
			null, 
			null, 
			procInstDataSet.getByteArray(tableName + "_rowver"));
		udProcess.setString(fieldName, fieldValue);

		com.selmedor.xl.audit.engine.AuditEngine auditEngine = 
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(provider);
		
		auditEngine.pushReason("Adapter",0);
		// As in setDataForOrcProcess, a save that returns normally always leads to "1".
		udProcess.save();
		auditEngine.popReason();
		return "1";
	}


	/*
	 * This method is used to retrive all SDK Data Objects' column keys name
	 */
	private static Vector getSDKDataObjectKeys(tcDataProvider serverObject, String formType) {
		Vector keys = new Vector();

		// Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
		// string is kept.
		String formClassName = formType.substring(formType.lastIndexOf(".") + 1, formType.length());
		// Drops the first two characters: "a.b.tcUD_FORM" gives "tcUD_FORM", then "UD_FORM". A
		// class name shorter than two characters throws outside the try block.
		String formName = formClassName.substring(2, formClassName.length());

		try {
			tcDataSet dgKeySetObj = new com.selmedor.xl.dataobj.tcDataSet();
			// In SQL LIKE the underscore matches any single character, so '%_key' selects any
			// column name ending in "key" after at least one character.
			dgKeySetObj.setQuery(serverObject, "select * from sdk sdk, sdc sdc where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '" + formName + "'"+ " and sdc.sdc_name like '%_key'");
			dgKeySetObj.executeQuery();
			// "orc_key" is always first, ahead of the form's key columns; it is added only after
			// the query succeeds.
			keys.addElement("orc_key");
			for(int iLoop=0 ; iLoop<dgKeySetObj.getRowCount(); iLoop++) {
				dgKeySetObj.goToRow(iLoop);
				keys.addElement(dgKeySetObj.getString("sdc_name").trim());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return keys;
	}

	/**
	 * Order a Process for a particular target user
	 **/
	public static synchronized String orderProcessForUser(tcDataProvider provider, String ProcessName, String ProcessUserKey) throws Exception {
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		com.selmedor.xl.dataobj.PreparedStatementUtil process = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// The package name is matched ignoring case by lower-casing both sides.
		process.setStatement(provider, "select pkg_key from pkg pkg where LOWER(pkg_name)=?");
		process.setString(1, ProcessName.toLowerCase());
		process.execute();
		procInstDataSet = process.getDataSet();
		tcOrderPackages orderHelper = new tcOrderPackages(provider, (tcOrbServerObject) provider);
		// The user's instance of the process's resource is handed on, as tcOIU hands itself on when it orders its process.
		com.selmedor.xl.dataobj.PreparedStatementUtil instance = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		// Links the user's existing object instance to the package through the shared obj_key.
		instance.setStatement(provider, "select oiu.oiu_key, oiu.oiu_rowver from oiu oiu, obi obi, pkg pkg where oiu.obi_key = obi.obi_key"
				+ " and obi.obj_key = pkg.obj_key and oiu.usr_key = ? and pkg.pkg_key = ?");
		instance.setString(1, ProcessUserKey);
		// Reads pkg_key from the first lookup's current row; the same key is used again for the
		// order below.
		instance.setString(2, procInstDataSet.getString("pkg_key"));
		instance.execute();
		// The reference is set only when such an instance exists; otherwise the package is ordered
		// without one.
		if (!instance.getDataSet().isEmpty())
			orderHelper.setOIReference(new tcOIU((tcOrbServerObject) provider, instance.getDataSet().getString("oiu_key"),
					instance.getDataSet().getByteArray("oiu_rowver")));
		// The result of orderPackageForUser is returned to the caller unchanged.
		return orderHelper.orderPackageForUser(ProcessUserKey, procInstDataSet.getString("pkg_key"));
	}

	/**
	 * Get the IT resource instance key using Resource Definition Name and Instance Name
	 * Example Resource Definition Name = Active Directory
	 *	    Instance Name = demoad
	 **/
	public static synchronized String getITAssetKey(tcDataProvider provider, String resourceDefName, String itAssentInstanceName) throws Exception {
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		// Both the definition type and the instance name are bound parameters and must match
		// exactly.
		String query = "select svr_key from svr svr,svd svd where svd.svd_svr_type=? and svd.svd_key= svr.svd_key and svr.svr_name=?";
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		ps.setStatement(provider, query);
		ps.setString(1, resourceDefName);
		ps.setString(2, itAssentInstanceName);
		ps.execute();
		// Unlike the process helpers, a missing record raises an exception instead of returning a
		// negative code.
		if (ps.getDataSet().isEmpty()) {
			throw new Exception("IT Asset records don't exist");
		} else {
			return ps.getDataSet().getString("svr_key");
		}
	}

	/**
	 * Get the IT resource properties using IT Resource Instance Name
	 * Example IT Resource Instance Name = demoad
	 **/
	public static Hashtable getITAssetProperties(tcDataProvider provider, String itAssentInstanceName) throws Exception {
		// Not synchronized, unlike most methods here, so calls to it are not serialized on the
		// class lock.
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		Hashtable propertyMap = new Hashtable();
		String query = "";

		// One row per property of the named instance, each carrying its field name and value.
		query = "select svp.svr_key, spd.spd_field_name, svp_field_value from svp svp, svr svr, spd spd where spd.spd_key=svp.spd_key and svp.svr_key=svr.svr_key and svr.svr_name=?";
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		ps.setStatement(provider, query);
		ps.setString(1, itAssentInstanceName);
		ps.execute();
		procInstDataSet = ps.getDataSet();
		if (procInstDataSet.getRowCount() == 0) {
			throw new Exception("Server Name or Properties Not Found");
		} else {
			// get svr Key
			propertyMap.put("svr_key", procInstDataSet.getString("svr_key"));
			for (int i=0;i<procInstDataSet.getRowCount();i++){
				procInstDataSet.goToRow(i);
				// Hashtable rejects null keys and values, so a property with a null value makes
				// put throw NullPointerException.
				propertyMap.put(procInstDataSet.getString("spd_field_name"), procInstDataSet.getString("svp_field_value"));
			}
			return propertyMap;
		}
	}

	/**
	 * Update IT resource data using property name, IT Resource Instance Name and new property value
	 * For Example : User wants to change Active Directory (demoad)"Orphaned Account Container" property value from "East" to "West"
	 * Here property name = Orphaned Account Container
	 * 	IT Resource Instance Name = demoad
	 *	New value = West
	 **/
	public static void updateITAssetProperty(tcOrbServerObject serverObject, tcDataProvider provider, String itAssentInstanceName, String fieldName, String fieldValue) throws Exception {
		tcDataSet procInstDataSet = new com.selmedor.xl.dataobj.tcDataSet();
		String query = "";
		// Finds the one property row of the named instance whose definition field name matches,
		// together with its key and row version.
		query = "select svp.svr_key, svp.svp_field_value, svp.svp_key, svp.spd_key, svp_updateby, svp_update, svp_note, svp_rowver, svp_data_level, svp_create, svp_createby from svp svp, svr svr, spd spd where spd.spd_key=svp.spd_key and svp.svr_key=svr.svr_key and svr.svr_name=? and spd_field_name = ?";
		com.selmedor.xl.dataobj.PreparedStatementUtil ps = new com.selmedor.xl.dataobj.PreparedStatementUtil();
		ps.setStatement(provider, query);
		ps.setString(1, itAssentInstanceName);
		ps.setString(2, fieldName);
		ps.execute();
		// Both an unknown instance and an unknown property name end in the same exception.
		if (ps.getDataSet().getRowCount() == 0) {
			throw new Exception("Server Name or Properties Not Found");
		} else {
			com.selmedor.xl.dataobj.tcDataSet svpDataSet = new com.selmedor.xl.dataobj.tcDataSet();
			// The condition 1=2 can never be true, so this data set has the svp_field_value column
			// but never any rows.
			svpDataSet.setQuery(provider, "select svp_field_value from svp where 1=2");
			// The key and row version are taken from the matched row's current position in the
			// data set.
			tcSVPClient svpObj = new tcSVPClient(svpDataSet, ps.getDataSet().getString("svp_key"), ps.getDataSet().getByteArray("svp_rowver"));
			svpObj.setString("svp_field_value", fieldValue);
			// Only svp_field_value is set before save, so that is the one column this method
			// changes.
			svpObj.save();
		}
	}
}
