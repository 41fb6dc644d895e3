package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;

/**
 * Applies column changes to the table during deployment. Uses the utility class
 * that generates database specific column commands.
 *
 */
public class tcSDCInsertDeployColumns extends tcSDCBaseEvent
{

	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
	public tcSDCInsertDeployColumns()
	{
		setEventName("Deployment Insert SDC Columns.");
	}
	protected void implementation()
		throws Exception
	{
		logger.info("============inside tcSDCInsertDeployColumns implementation============");
		
		// A length may not be changed across the 4000 boundary
		if ((((getDataObject().getInt("sdc_sql_length") > 4000) && (getDataObject().getCurrentInt("sdc_sql_length") <= 4000)) || ((getDataObject().getInt("sdc_sql_length") <= 4000) && (getDataObject().getCurrentInt("sdc_sql_length") > 4000))))
		{
			handleError("SDK.INVALID_LENGTH_CHANGE");
		}
		else
		{
		logger.info("########length is #######"+ getDataObject().getInt("sdc_sql_length"));
			setOperation(4);
			try
			{	createColumns();
			}
			catch(Exception e)
			{
				handleError("SDK.MODCOL",e);
			}
		}
	}
}
