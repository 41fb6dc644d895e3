/*
 * Session bean that looks up one row of the ERR table by its code and returns all its descriptive
 * columns as a tcMetaDataSet. An unknown code and a data-access failure both surface as
 * tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.ErrorOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class ErrorOperationsBean extends tcBaseUtility implements SessionBean,
		ErrorOperationsIntf {
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
	public ErrorOperationsBean() {
		super("Error Management API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	@Override
	public tcResultSet getErrorDetails(String errorCode)
			throws tcAPIException {
		try {
			tcDataSet tcds = new tcDataSet();
			// Double single quotes so the code stays inside the SQL string literal
			String escapedCode = errorCode == null ? null : errorCode.replace("'", "''");
			// For example, the code a'b is quoted as 'a''b' in the WHERE clause.
			String query = "select ERR_KEY, ERR_CODE, ERR_DESC,ERR_REMEDY,ERR_COUNT, ERR_LAST_OCCURANCE,  ERR_ACTION,ERR_HELP_URL,ERR_SEVERITY,ERR_DATA_LEVEL  from ERR where ERR_CODE = '" + escapedCode + "'";
			tcds.setQuery(getDataBase(),query);
			tcds.executeQuery();
			// No matching row is an error, not an empty result, and the message shows the
			// unescaped code.
			if(tcds.getRowCount() <1){
				throw new tcAPIException("Error code does not exist "+errorCode);
			}
			
			return new tcMetaDataSet(tcds, getDataBase());
			
	}catch(com.selmedor.xl.dataaccess.tcDataSetException ex){
		// The underlying exception is logged only when error logging is enabled, and the rethrown
		// tcAPIException keeps just a fixed message.
		if(AccountMgmtLogger.isErrorEnabled()){
            AccountMgmtLogger.error("Error occurred while finding error detail.", ex);
       }
       throw new tcAPIException("Error occurred while finding error detail.");
	
	}

}
}
