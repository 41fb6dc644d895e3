/*
 * Builds a lookup query listing cor rows linked through eac to the data set's current err_key.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcLookupField;

class tcCorCode extends tcLookupField
{

    public tcCorCode()
    {
    }

    public String getLookupQuery()
    {
        if(getDataSet() == null)
            return "select * from err where 1=2";
        try
        {
            return "select cor.cor_key, cor.cor_desc, cor.cor_code, cor.cor_note from cor cor, eac eac where cor.cor_key=eac.cor_key and eac.err_key=" + getDataSet().getSqlText("err_key");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached when building the query throws; the 1=2 condition makes the query return no
        // rows, as when no data set is attached.
        return "select * from err where 1=2";
    }
}
