package com.selmedor.xl.client.exim;

import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.client.tcClientServerDataSingle;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.lang.reflect.InvocationTargetException;

/**
 * Base class for custom import/export loggers.
 * It encapsulates logic related to logging of the errors,
 * rejects, and simple log messages.
 */
public abstract class tcExImLogger
{
   /**
    * Counter for the errors encountered during the import
    * or export process.
    */
   private int inErrorCount = 0;

   /**
    * Counter for the all the non-error log messages generated
    * during the import or export process.
    */
   private int inNonErrorCount = 0;

	/**
	 * The row number of the row that is currently being
	 * processed, or -1 if no row has been set.
	 */
	private int inCurrentRow = -1;

	/**
	 * Client/server data object to be used for all the
	 * database operations that the logger should perform.
	 */
	private tcClientServerData ioClientServerData;

	/**
	 * Task instance generated for this execution of the
	 * import or export process.
	 */
	private String isTaskInstanceKey;

	/**
	 * tlg dataset for this log.
	 */
	protected tcDataSet ioTlgDataSet;

	/**
	 * Default constructor.
	 * @param poClientServerData dataconnection to be used
	 * for all the database operations logger performs.
	 */
	public tcExImLogger(tcClientServerData poClientServerData,
						String psTaskInstanceKey)	{
		// The logger works on its own client/server data object obtained from the one passed in,
		// so its saves do not disturb the caller's object.
		ioClientServerData = poClientServerData.getNewClientServerData();

		isTaskInstanceKey = psTaskInstanceKey;
		// If the empty dataset cannot be built the exception is only printed, and ioTlgDataSet
		// stays null for later log calls.
		try	{
			ioTlgDataSet = initTlgDataSet();
		} catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}

	/**
	* Sets the row number that subsequent error messages
	* will refer to.
	*/
	public void setRow(int pnRow)
	{
		inCurrentRow = pnRow;
	}

	/**
	* The row number which err/rej is generated.
	*/
	public int getRow()
	{
		return inCurrentRow;
	}

	/**
	 * Task instance key used for the logging.
	 *
	 * @return String task_instance to be logged with the labels
	 *			in order to indicate export/import session it came from.
	 */
	public String getTaskInstanceKey()
	{
		return isTaskInstanceKey;
	}

	/**
	 * Implementations add one row to ioTlgDataSet per accepted message; nothing reaches the
	 * database until saveLogs() runs.
	 */
	abstract public void logError(String psTlgMessage, String psTlgCommand);

	abstract public void logMessage(String psTlgMessage, String psTlgCommand);
	/**
	 * Converts rejects and errors from the dataOP to the tlg-records
	 * in the database. Actual saving will be performed by the
	 * saveLogs() call later.
	 */
	public void logRejectsAndErrors(tcClientServerData poClientServerData,
									String psDataObjectName,
									int pnDataObjectInstance)
	{
		int mnErrorCount = poClientServerData.getErrorCount(psDataObjectName, pnDataObjectInstance);
		int mnRejectCount = poClientServerData.getRejectCount(psDataObjectName, pnDataObjectInstance);

		// With no errors and no rejects nothing is logged, so the row prefix of the subclass
		// logger is never applied.
		if((mnRejectCount == 0) && (mnErrorCount == 0))	{
			// There is no need to bother, there are no errors here.
			return;
		}

		// Errors are logged before rejects, and each is numbered from 0 within its own list, e.g.
		// "error # 0", "reject # 0".
		for(int mnIdx = 0; mnIdx < mnErrorCount; mnIdx++)	{
			String msMessage = "error # " + mnIdx + " on save: " + poClientServerData.getError(psDataObjectName, pnDataObjectInstance, mnIdx);
			logError(msMessage, "");
		}

		for(int mnIdx = 0; mnIdx < mnRejectCount; mnIdx++)	{
			String msMessage = "reject # " + mnIdx + " on save: " + poClientServerData.getReject(psDataObjectName, pnDataObjectInstance, mnIdx);
			// Rejects are routed through logError as well, so they count toward the error count
			// and pass the import logger's generic-message filter.
			logError(msMessage, "");
		}
	}

	/**
	 * Converts rejects and errors from the "Single" instance to the tlg-records
	 * in the database. Actual saving will be performed by the
	 * saveLogs() call later.
	 */
	public void logRejectsAndErrors(tcClientServerDataSingle poClientServerDataSingle)
	{
		int mnErrorCount = poClientServerDataSingle.getErrorCount();
		int mnRejectCount = poClientServerDataSingle.getRejectCount();

		// Same early exit as the data-object variant, with counts taken from the single instance.
		if((mnRejectCount == 0) && (mnErrorCount == 0))	{
			// There is no need to bother, there are no errors here.
			return;
		}

		for(int mnIdx = 0; mnIdx < mnErrorCount; mnIdx++)	{
			String msMessage = "error # " + mnIdx + " on save: " + poClientServerDataSingle.getError(mnIdx);
			logError(msMessage, "");
		}

		for(int mnIdx = 0; mnIdx < mnRejectCount; mnIdx++)	{
			String msMessage = "reject # " + mnIdx + " on save: " + poClientServerDataSingle.getReject(mnIdx);
			logError(msMessage, "");
		}
	}

	private tcDataSet initTlgDataSet()
				throws Exception	{

      tcDataProvider moDataProvider = ioClientServerData.getDataProvider();
      tcDataSet moTlgDataSet = new tcDataSet();

      // The condition 1 = 2 selects no rows, so the dataset starts empty but carries the tlg
      // column layout for inserted rows.
      moTlgDataSet.setQuery(	moDataProvider,
					"select tlg_key, pro_key, tmp_key, " +
					"tas_key, tlg_date, tlg_type, tlg_status, " +
					"tlg_message, tlg_notification, " +
					"tlg_reqaction, tlg_user, tlg_task_instance, " +
					"tlg_command, tlg_counter, " +
					"tlg_end from tlg where 1 = 2");

      moTlgDataSet.executeQuery();

      return moTlgDataSet;
   }

	/**
	 * Will save logs using the tlgDataSet.
	 */
	public void saveLogs()	{
		String masParams[] = new String[1];

		try	{
			int mnRowCount = ioTlgDataSet.getRowCount();

			// Rows are visited from index 1 up to but not including the row count, with each row
			// saved one at a time.
			for(int mnIdx = 1; mnIdx < mnRowCount; mnIdx++)	{
				ioTlgDataSet.goToRow(mnIdx);

				// The second parameter of 0 here indicates that
				// there is only 1 instance of this object expected in the
				// client/server data.
				masParams[0] = "";

				// Instance 0 is reused for every row, so each save replaces the previous row in
				// the client/server data.
				ioClientServerData.initialize(	"com.selmedor.xl.dataobj.tcTLG",
												0,
												ioTlgDataSet,
												masParams,
												new byte[0]);

				ioClientServerData.save("com.selmedor.xl.dataobj.tcTLG", 0);
			}
			// Start over with an empty tlg data set.
			ioTlgDataSet = initTlgDataSet();
		}	catch(ClassNotFoundException pocnfeex) 	{
			pocnfeex.printStackTrace();
		}	catch(NoSuchMethodException ponsmeex)	{
			ponsmeex.printStackTrace();
		}	catch(InvocationTargetException poiteex) 	{
			poiteex.printStackTrace();
		}	catch(IllegalAccessException poiaeex) 	{
			poiaeex.printStackTrace();
		}	catch(InstantiationException poiexeex)	{
			poiexeex.printStackTrace();
		} catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}

	/**
	 * Subclasses call these so the counts reflect only messages that were actually recorded.
	 */
	protected void incrementErrorCount()	{
		inErrorCount++;
	}

	public int getErrorCount()	{
		return inErrorCount;
	}

	protected void incrementNonErrorCount()	{
		inNonErrorCount++;
	}

	public int getNonErrorCount()	{
		return inNonErrorCount;
	}

}
