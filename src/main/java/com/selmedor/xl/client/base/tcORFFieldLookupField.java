/*
 * Supplies a lookup query for the field rows whose obj_key matches the obj_key in the bound data
 * set, spliced in as SQL text. With no data set, or when reading the key throws, it returns a
 * query whose 1=2 condition yields no rows.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcLookupField;

public class tcORFFieldLookupField extends tcLookupField
{
	public tcORFFieldLookupField()
	{
	}

	public String getLookupQuery()
	{
		if(getDataSet() == null)
			return "select orf_key, orf_fieldname from orf where 1=2";
			
		try
		{
			String msQry = "select orf_key, orf_fieldname from orf where obj_key=" + getDataSet().getSqlText("obj_key");
			return msQry;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "select orf_key, orf_fieldname from orf where 1=2";
	}
}
