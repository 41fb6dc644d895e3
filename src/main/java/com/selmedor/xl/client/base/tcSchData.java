/*
 * Supplies a lookup query for the rsc rows linked through mrp rows to the mil_key in the bound
 * data set. With no data set, or when reading the key throws, it returns a query whose 1=2
 * condition yields no rows.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcLookupField;

class tcSchData extends tcLookupField
{
	public tcSchData()
	{
	}

	public String getLookupQuery()
	{
		if(getDataSet() == null)
			return "select rsc_data from rsc where 1=2";
			
		try
		{
			return "select rsc.rsc_data, rsc.rsc_desc from rsc rsc, mrp mrp where mrp.rsc_key=rsc.rsc_key and mrp.mil_key=" + super.getDataSet().getSqlText("mil_key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "select * from rsc where 1=2";
	}

    /**
     * Overriding tcLookupField's setTextValue() method
     */
    public void setTextValue(String psText) {
	super.setTextValue(psText);
	// After the text is stored, the field becomes read-only when a non-empty text was given but
	// getTextValue reads back empty. psText must not be null, because equals is called on it.
	if (!psText.equals("")) {
	    if (getTextValue().equals(""))
		setEditable(false);

	}

    }    
}
