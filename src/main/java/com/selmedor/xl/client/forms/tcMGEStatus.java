package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcLookupField;

public class tcMGEStatus extends tcLookupField
{
    public tcMGEStatus()
    {
    }

	public String getLookupQuery()
	{
		// Without a data set, a query whose condition is never true is returned, so the lookup
		// lists no rows.
		if (getDataSet()==null) return "select * from sta where 1=2";

		try
		{
			// Limits the statuses to those linked through msg to the current row's mil_key.
			return "select distinct sta_status, sta_bucket, sta.sta_key "+
				"from sta sta, msg msg "+
				"where msg.sta_key=sta.sta_key "+
				"and msg.mil_key="+getDataSet().getSqlText("mil_key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached when building the query throws, giving the same empty query.
		return "select * from sta where 1=2";
	}
}
