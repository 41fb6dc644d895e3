/*
 * Builds the status lookup query: all sta rows without a data set, otherwise statuses joined
 * through msg to its mil_key.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcLookupField;

class tcStatusEditor extends tcLookupField
{
	public String getLookupQuery()
	{
		try
		{
			if(this.getDataSet() == null)
				return "select * from sta";
			else
			return "select distinct sta_status,sta_bucket, sta.sta_key from sta sta, msg msg where msg.sta_key=sta.sta_key and msg.mil_key="
					+ getDataSet().getSqlText("mil_key"); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached only after an exception while building the filtered query.
		return "select * from sta";
	}
}
