/*
 * When a form field's default value changes, the code rewrites stored rows of that form that still
 * hold the old default. It looks up the form table and type through sdk_key and stops for type S
 * tables or an unchanged value. For resource lookup fields it maps names to svr keys. It then
 * selects matching rows of the field's version and builds an act_key to obj_key map from aap,
 * extended to child activities. Each row whose activity and object pair is not in that map gets
 * the new value, saved through tcUDProcess for type P or tcUDObject for type O between an audit
 * pushReason and popReason.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class tcSDCdefaultValueChanged extends tcBaseEvent
{
	/**
	 * Holds the sdk row first, then is replaced at the aap query, so the table name is copied into
	 * sTableName before that.
	 */
	tcDataSet ds = new tcDataSet();
	/**
	 * Rows of the form table that still carry the old default for this field and version.
	 */
	tcDataSet rowDs = new tcDataSet();
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	public tcSDCdefaultValueChanged()
	{
		setEventName("Updating process data based on new default value.");
	}

	protected void implementation() throws Exception
	{
		try
		{
			//ioDataObj is the sdc obj
			String oldValue = ioDataObj.getCurrentString("sdc_default_value");
			// oldValue comes from getCurrentString and newValue from getString, and the early
			// return below compares these two.
			String newValue = ioDataObj.getString("sdc_default_value");

			ds.setQuery(getDataBase(),
					new StringBuffer().append("select sdk_name,sdk_type from sdk where sdk_key=").append(ioDataObj.getSqlText("sdk_key")).toString());
			ds.executeQuery();
			String sTableName = ds.getString("sdk_name");
			String tableType = ds.getString("sdk_type");
			//Do not proceed for tables of type S.
			if(tableType.equals("S")) return;

			if(oldValue.equals(newValue)) return;
			//If it resource lookup field then obtain the resource keys instead of names
			if(ioDataObj.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField"))
			{
				tcDataSet oldValueSvr = new tcDataSet();
				oldValueSvr.setQuery(getDatabase(), "select svr_key from svr where svr_name='" + escapeQuotes(oldValue) + "'");
				oldValueSvr.executeQuery();
				// No svr row matching the name leaves an empty string, which makes the row query
				// below match rows where the column is null.
				if (oldValueSvr.isEmpty())
				{
					oldValue = "";
				} else
				{
					oldValue = oldValueSvr.getString("svr_key");
				}
				tcDataSet newValueSvr = new tcDataSet();
				newValueSvr.setQuery(getDatabase(), "select svr_key from svr where svr_name='" + escapeQuotes(newValue) + "'");
				newValueSvr.executeQuery();
				if (newValueSvr.isEmpty())
				{
					newValue = "";
				} else
				{
					newValue = newValueSvr.getString("svr_key");
				}
			}
			tcDataSet ds3 = null;
			String rowQuery = null;
			// For example, an old value of " abc " becomes where col ='abc' and T_version= 3,
			// while a blank or null old value selects rows whose column is null.
			if(oldValue != null && !oldValue.trim().equals(""))
				rowQuery = "select * from " + ds.getString("sdk_name") + " where " + ioDataObj.getString("sdc_name") + " ='" + escapeQuotes(oldValue.trim()) + "'" + " and " + ds.getString("sdk_name") + "_version= " + ioDataObj.getInt("sdc_version");
			else
				rowQuery = "select * from " + ds.getString("sdk_name") + " where " + ioDataObj.getString("sdc_name") + " is null" + " and " + ds.getString("sdk_name") + "_version= " + ioDataObj.getInt("sdc_version");
			rowDs.setQuery(getDataBase(), rowQuery);
			rowDs.executeQuery();

			//get aap list for table type
			String aapQuery = "select act_key, obj_key from aap where sdk_key=" + ioDataObj.getSqlText("sdk_key");
			ds = new tcDataSet();
			ds.setQuery(getDataBase(), aapQuery);
			ds.executeQuery();
			// Maps each act_key to a HashSet of the obj_keys that aap lists for it; rows whose
			// pair appears here are left unchanged.
			Hashtable hm = new Hashtable();
			for(int i=0; i< ds.getRowCount(); i++)
			{
				ds.goToRow(i);

				if(hm.containsKey(ds.getString("act_key")))
				{
					HashSet tempList = (HashSet) hm.get(ds.getString("act_key"));
					if(!tempList.contains(ds.getString("obj_key")))
					{
						tempList.add(ds.getString("obj_key"));
						hm.put(ds.getString("act_key"), tempList);
					}
				}
				else
				{
					HashSet tempList = new HashSet();
					tempList.add(ds.getString("obj_key"));
					hm.put(ds.getString("act_key"), tempList);
				}
				//adding same obj for child actitivites as well
				HashSet childActlist = getChildActList(ds.getString("act_key"));
				Iterator e = childActlist.iterator();
				while(e.hasNext())
				{
					// Stores the parent's set object itself, replacing any set stored earlier
					// under the child, so later additions to the parent's set also show for the
					// child.
					hm.put(e.next(), (HashSet)hm.get(ds.getString("act_key")));
				}
			}

			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());

			for(int i=0;i<rowDs.getRowCount();i++)
			{
				rowDs.goToRow(i);
				String tableName = "" + sTableName;
				String key = sTableName + "_key";
				// The row version read here is passed to the data object constructors with the row
				// key.
				byte[] rowver = rowDs.getByteArray(sTableName + "_rowver");

				// A row is updated when its activity has no aap entry at all, or, in the else
				// branch, when its obj_key is missing from that activity's set.
				if(!hm.containsKey(rowDs.getString("act_key")))
				{
					if(tableType.equals("P"))
					{
						String keyValue = rowDs.getString(sTableName + "_key");
						String formKey = rowDs.getString("orc_key");
						tcUDProcess lProcess = new tcUDProcess(getDataObject(), tableName, formKey, key, keyValue,null, null, rowver);
						lProcess.setString(ioDataObj.getString("sdc_name"), newValue);
						// The database user string is parsed as a long for the audit reason; a
						// non-numeric user throws into the outer catch.
						auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
						lProcess.save();

						auditEngine.popReason();

					} else
					if(tableType.equals("O"))
					{
						long key_value = rowDs.getLong(sTableName + "_key");
						String sRelatedKeyColumns[] = new String[1];
						long lRelatedKeyValues[] = new long[1];
						sRelatedKeyColumns[0] = "obi_key";
						// Object form rows are tied to their instance through obi_key as the
						// single related key column.
						lRelatedKeyValues[0] = rowDs.getLong("obi_key");
						tcUDObject lObjectData = new tcUDObject(getDataObject(), tableName, key, key_value, sRelatedKeyColumns, lRelatedKeyValues, rowver);
						lObjectData.setString(ioDataObj.getString("sdc_name"), newValue);
						auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
						lObjectData.save();
						auditEngine.popReason();
					}
				} else
				{

					if(!((HashSet)hm.get(rowDs.getString("act_key"))).contains(rowDs.getString("obj_key")))
					{
						if(tableType.equals("P"))
						{
							String keyValue = rowDs.getString(sTableName + "_key");
							String formKey = rowDs.getString("orc_key");
							tcUDProcess lProcess = new tcUDProcess(getDataObject(), tableName, formKey, key, keyValue,null, null, rowver);
							lProcess.setString(ioDataObj.getString("sdc_name"), newValue);
							auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
							lProcess.save();

							auditEngine.popReason();

						} else
						if(tableType.equals("O"))
						{
							long key_value = rowDs.getLong(sTableName + "_key");
							String sRelatedKeyColumns[] = new String[1];
							long lRelatedKeyValues[] = new long[1];
							sRelatedKeyColumns[0] = "obi_key";
							lRelatedKeyValues[0] = rowDs.getLong("obi_key");
							tcUDObject lObjectData = new tcUDObject(getDataObject(), tableName, key, key_value, sRelatedKeyColumns, lRelatedKeyValues, rowver);
							lObjectData.setString(ioDataObj.getString("sdc_name"), newValue);
							auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
							lObjectData.save();
							auditEngine.popReason();
						}
					}
				}
			}

		} catch(Exception e){
			// Any failure is logged and swallowed, so the caller sees no exception, and rows saved
			// before the failure stay changed.
			logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCdefaultValueChanged/implementation", e.getMessage()), e);
		}
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuotes(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns every descendant of act_key by following parent_key recursively; for A over B over C
	 * it returns {B, C}, and a query failure logs and returns what has been gathered so far.
	 */
	private HashSet getChildActList(String act_key)
	{
		HashSet temp = new HashSet();
		try
		{
			tcDataSet childActs = new tcDataSet();
			childActs.setQuery(getDataBase(), "select act_key from act where parent_key=" + act_key);
			childActs.executeQuery();

			for(int i = 0; i < childActs.getRowCount(); i++)
			{
				childActs.goToRow(i);
				String tempStr = childActs.getString("act_key");
				HashSet descendantActs = getChildActList(tempStr);
				temp.addAll(descendantActs);
				temp.add(tempStr);
			}
		} catch(Exception e)
		{
			logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCdefaultValueChanged/getChildActList", e.getMessage()), e);
		}
		return temp;
	}
}
