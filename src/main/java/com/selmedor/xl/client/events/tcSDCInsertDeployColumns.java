/*
 * Deployment handler that first rejects a length change across 4000. Otherwise it looks up the
 * column's table and runs createColumns with operation 4 if the column already exists in the
 * schema, or operation 2 if it does not.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.util.tcStructureUtil;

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
			// For example, 3000 becoming 5000 or 5000 becoming 3000 reaches this line, while 3000
			// becoming 4000 does not, because 4000 counts as the lower side.
			handleError("SDK.INVALID_LENGTH_CHANGE");
		}
		else
		{
		logger.info("########length is #######"+ getDataObject().getInt("sdc_sql_length"));
			// a field whose column the table lacks yet (a new form's field, imported) is added, as tcSDCAddColumns adds it
			PreparedStatementUtil psu = new PreparedStatementUtil();
			psu.setStatement(getDataBase(), "select sdk_name, sdk_schema from sdk where sdk_key=?");
			psu.setString(1, getDataObject().getString("sdk_key"));
			psu.execute(1);
			// The existence check uses sdk_name and sdk_schema from the first returned row, and
			// the chosen code decides how createColumns builds its statements.
			setOperation(tcStructureUtil.isExistingColumn(getDataBase(), psu.getDataSet().getString("sdk_schema"),
					psu.getDataSet().getString("sdk_name"), getDataObject().getString("sdc_name")) ? 4 : 2);
			try
			{	createColumns();
			}
			catch(Exception e)
			{
				// Any failure while generating or writing statements is reported as SDK.MODCOL
				// along with the cause.
				handleError("SDK.MODCOL",e);
			}
		}
	}
}
