/*
 * Runs createColumns with operation 4 when an existing column record is updated, after rejecting a
 * length change that crosses 4000. Inserts and deletes do nothing here.
 */
package com.selmedor.xl.client.events;

/**
 * Modifies table columns when a column is updated. Uses the utility class
 * that generates database specific column commands.
 *
 */
public class tcSDCModifyColumns extends tcSDCBaseEvent
{

	public tcSDCModifyColumns()
	{
		setEventName("Updating SDC Columns.");
	}
	protected void implementation()
		throws Exception
	{
		if(getDataObject().isUpdating())
		{
			// A length may not be changed across the 4000 boundary
			if ((((getDataObject().getInt("sdc_sql_length") > 4000) && (getDataObject().getCurrentInt("sdc_sql_length") <= 4000)) || ((getDataObject().getInt("sdc_sql_length") <= 4000) && (getDataObject().getCurrentInt("sdc_sql_length") > 4000))))
		 {
			handleError("SDK.INVALID_LENGTH_CHANGE");
		 }
			else
			{
				// Must be set before createColumns, because the base class reads the operation
				// back from the shared util.
				setOperation(4);
				try
			  {
					createColumns();
				}
				catch(Exception e)
				{
				  handleError("SDK.MODCOL",e);
				}
			}
		}
	}
}
