package com.selmedor.xl.client.exim;

import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.client.tcClientServerDataSingle;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;

/**
 * Base class for the stored procedure logic handling.
 *
 * The goal of creating of this class is to have one entity that is responsible for
 * handling any stored procedure calls as well as do local logic processing
 * to it.
 */
public abstract class tcStoredProcedureObject {
	/**
         * Object that is designed to connect and call server-side stored
	 * procedures with the parameters required.
	 */
	protected tcClientServerData ioClientServerData;

	/**
         * This is just our convenience class that is build on top of the
         * tcClientServerData and simplifies manipulation with the underneath
         * class.
         */
	protected tcClientServerDataSingle ioClientServerDataSingle;

	/**
	 * Import/export logger that should be used to log any
	 * database related error that occur.
	 */
	protected tcExImLogger ioExImLogger;

	/**
         * DataProvider that should be used by the methods of this class
         * to do various queries.
         */
        protected tcDataProvider ioDataProvider;

	/**
	 * Class constructor.
	 *
	 * @param poClientServerData initialized connection
	 * to use to make stored procedure calls.
	 * @param poExImLogger initialized logger to report any issues.
	 *
	 * @throws NullPointerException in the case if any of the parameters are null.
	 */
	public tcStoredProcedureObject(	tcClientServerData poClientServerData,
					tcExImLogger poExImLogger)
	throws NullPointerException	{
		// Both arguments are required because the constructor calls into the client/server data
		// and keeps the logger.
		if((poClientServerData == null) || (poExImLogger == null)) {
			throw new NullPointerException();
		}

		ioClientServerData = poClientServerData;
		// Clearing drops any data left on the shared client/server data before this object uses
		// it.
		ioClientServerData.clear();
		ioExImLogger = poExImLogger;

		// The single-instance helper wraps a separate client/server data object, so its saves do
		// not mix with ioClientServerData.
		ioClientServerDataSingle = new tcClientServerDataSingle(
                                    poClientServerData.getNewClientServerData());

		ioDataProvider = ioClientServerData.getDataProvider();
	}

	/**
	 * Runs the procedure implemented by the subclass.
	 *
	 * @return the outcome of the procedure
	 * @throws tcDataSetException when any of the internal calls to the
	 * data set throw the exception.
	 */
	public abstract boolean runProcedure()
	throws tcDataSetException;

}
