package com.selmedor.xl.client.exim;

import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.dataaccess.tcDataSetException;

/**
 * Class for the export logger.
 * It adds log records to the TLG data set.
 */

public class tcExportLogger
	extends tcExImLogger
{
	public tcExportLogger(	tcClientServerData poClientServerData,
							String psTaskInstanceKey)	{

		super(poClientServerData, psTaskInstanceKey);
	}

	/**
	 * Adds an error record to the TLG data set.
	 */
	public void logError(String psTlgMessage, String psTlgCommand) {
		// The counter is raised before the row is inserted, so a failed insert still counts as an
		// error.
		incrementErrorCount();
		try	{
			ioTlgDataSet.insertRow();

			ioTlgDataSet.setString("tlg_type" , "EXPORT");

			ioTlgDataSet.setString("tlg_status", "ExportError");

			String msErrorMessage;

			// If getRow() returns non-negative number than the row
			// has been set by the external code. Otherwise it just
			// stays as initialized (-1)
			if(getRow() >= 0) {
				msErrorMessage = "Error on row " + Integer.toString(getRow()) + ":" + psTlgMessage;
			} else	{
				msErrorMessage = "Error :" + psTlgMessage;
			}

			ioTlgDataSet.setString("tlg_message", msErrorMessage);

			ioTlgDataSet.setInt("tlg_notification", 0);

			ioTlgDataSet.setString("tlg_task_instance", getTaskInstanceKey());

			ioTlgDataSet.setString("tlg_command", psTlgCommand);

			ioTlgDataSet.setInt("tlg_counter", 1);

			// Export rows use -3 for pro_key and tmp_key, while the import logger uses -2, which
			// keeps the two kinds of rows apart.
			ioTlgDataSet.setString("pro_key", "-3");

			ioTlgDataSet.setString("tmp_key", "-3");

			ioTlgDataSet.setString("tas_key", "-1");
		} catch(tcDataSetException poEx)	{
			poEx.printStackTrace();
		} catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}

	/**
	 * Non error message logging
	 */
	public void logMessage(String psTlgMessage, String psTlgCommand)	{
		// Messages carry no row prefix, unlike errors.
		incrementNonErrorCount();
		try	{
			ioTlgDataSet.insertRow();

			ioTlgDataSet.setString("tlg_type" , "EXPORT");

			ioTlgDataSet.setString("tlg_status", "ExportMessage");

			String msTlgMessage = psTlgMessage;

			ioTlgDataSet.setString("tlg_message", msTlgMessage);

			ioTlgDataSet.setInt("tlg_notification", 0);

			ioTlgDataSet.setString("tlg_task_instance", getTaskInstanceKey());

			ioTlgDataSet.setString("tlg_command", psTlgCommand);

			ioTlgDataSet.setInt("tlg_counter", 1);

			ioTlgDataSet.setString("pro_key", "-3");

			ioTlgDataSet.setString("tmp_key", "-3");

			ioTlgDataSet.setString("tas_key", "-1");
		} catch(tcDataSetException poEx)	{
			poEx.printStackTrace();
		} catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}
}
