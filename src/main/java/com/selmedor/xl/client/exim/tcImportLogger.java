package com.selmedor.xl.client.exim;

import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.dataaccess.tcDataSetException;

/**
 * Class for the import logger.
 * It adds log records to the TLG data set.
 */

public class tcImportLogger
	extends tcExImLogger
{
	/**
	 * Default constructor.
	 * @param poClientServerData dataconnection to be used
	 * for all the database operations logger performs.
	 */
	public tcImportLogger(	tcClientServerData poClientServerData,
							String psTaskInstanceKey)	{

		super(poClientServerData, psTaskInstanceKey);
	}

	/**
	 * Adds an error record to the TLG data set, except for
	 * a few generic save failure messages which are skipped.
	 */
	public void logError(String psTlgMessage, String psTlgCommand) {
		// These suffix checks drop the generic save failure texts so only the specific error is
		// stored; a null message throws here, before any counting.
		if(psTlgMessage.endsWith("Data will not be saved."))	{
			// Generic message, not logged.
			return;
		}
		if(psTlgMessage.endsWith("Data validation failed."))	{
			// Generic message, not logged.
			return;
		}
		if(psTlgMessage.endsWith("Insert failed."))	{
			// Generic message, not logged.
			return;
		}
		if(psTlgMessage.endsWith("Update failed."))	{
			// Generic message, not logged.
			return;
		}
		if(psTlgMessage.endsWith("encountered an internal error."))	{
			// Generic message, not logged.
			return;
		}

		// Counting happens only after the filter, so skipped messages never raise the error count.
		incrementErrorCount();
		try	{
			ioTlgDataSet.insertRow();
			ioTlgDataSet.setString("tlg_type" , "IMPORT");

			ioTlgDataSet.setString("tlg_status", "ImportError");
			String msErrorMessage;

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

			// Import rows use -2 for pro_key and tmp_key, unlike -3 on export.
			ioTlgDataSet.setString("pro_key", "-2");

			ioTlgDataSet.setString("tmp_key", "-2");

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
		incrementNonErrorCount();
		try	{
			ioTlgDataSet.insertRow();

			ioTlgDataSet.setString("tlg_type" , "IMPORT");

			ioTlgDataSet.setString("tlg_status", "ImportMessage");

			String msTlgMessage = psTlgMessage;
			ioTlgDataSet.setString("tlg_message", msTlgMessage);

			ioTlgDataSet.setInt("tlg_notification", 0);

			ioTlgDataSet.setString("tlg_task_instance", getTaskInstanceKey());

			ioTlgDataSet.setString("tlg_command", psTlgCommand);

			ioTlgDataSet.setInt("tlg_counter", 1);

			ioTlgDataSet.setString("pro_key", "-2");

			ioTlgDataSet.setString("tmp_key", "-2");

			ioTlgDataSet.setString("tas_key", "-1");
		} catch(tcDataSetException poEx)	{
			poEx.printStackTrace();
		} catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}
}
