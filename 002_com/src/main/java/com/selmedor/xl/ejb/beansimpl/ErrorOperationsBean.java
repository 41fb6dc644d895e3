/*
 * Looks up one error code in the ERR table and returns its row as a metadata result set. The row
 * holds the description, remedy, count, last occurrence, action, help URL, severity and data
 * level. The code is bound as a statement parameter. A code with no row, or any data-layer
 * failure, reaches the caller as tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.ErrorOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class ErrorOperationsBean extends tcBaseUtility implements SessionBean, ErrorOperationsIntf {
	// logger to log the errors for the related Account Management APIs
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	public ErrorOperationsBean() {
		super("Error Management API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	@Override
	public tcResultSet getErrorDetails(String error_code) throws tcAPIException {
		try {
			tcDataSet errorData = new tcDataSet();

			PreparedStatementUtil pstmt = new PreparedStatementUtil();

			String msQuery = "select ERR_KEY, ERR_CODE, ERR_DESC,ERR_REMEDY,ERR_COUNT, ERR_LAST_OCCURANCE,  ERR_ACTION,ERR_HELP_URL,ERR_SEVERITY,ERR_DATA_LEVEL  from ERR where ERR_CODE = ?";

			pstmt.setStatement(getDataBase(), msQuery);
			pstmt.setString(1, error_code);
			pstmt.execute(1);

			errorData = pstmt.getDataSet();

			// No matching row is reported as an API error. The catch clauses below don't catch
			// this tcAPIException, so it leaves the method with a message that names the code.
			if (errorData.getRowCount() < 1) {
				throw new tcAPIException("Error code does not exist " + error_code);
			}

			return new tcMetaDataSet(errorData, getDataBase());
		} catch (tcDataSetException dse) {
			if (AccountMgmtLogger.isErrorEnabled()) {
				AccountMgmtLogger.error("Error occurred while finding error detail.", dse);
			}

			throw new tcAPIException("Error occurred while finding error detail.");
		} catch (tcDataAccessException e) {
			if (AccountMgmtLogger.isErrorEnabled()) {
				AccountMgmtLogger.error("Error occurred while finding error detail.", e);
			}

			throw new tcAPIException("Error occurred while finding error detail.");
		}
	}
}
