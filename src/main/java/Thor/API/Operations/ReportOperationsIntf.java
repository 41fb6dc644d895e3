/*
 * Declares the report operations ReportOperationsClient implements, on top of the shared utility
 * operations contract. The two user-keyed lookups also declare tcUserNotFoundException, letting
 * that failure reach callers as its own type, while the rest declare only tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;

import java.util.Map;

public abstract interface ReportOperationsIntf extends tcUtilityOperationsIntf {

	public abstract tcResultSet getOperationalReports(long userKey)
			throws tcUserNotFoundException, tcAPIException, tcAPIException;

	public abstract tcResultSet getHistoricalReports(long userKey)
			throws tcUserNotFoundException, tcAPIException, tcAPIException;

	public abstract ReportMeta getReportMetadata(long reportKey)
			throws tcAPIException, tcAPIException;

	public abstract tcResultSet getPagedReportData(ReportInput reportInput)
			throws tcAPIException, tcAPIException;

	public abstract tcResultSet getCSVReportData(ReportInput reportInput)
			throws tcAPIException, tcAPIException;

	public abstract tcResultSet findReportsFiltered(Map criteria,
			String[] columns) throws tcAPIException, tcAPIException;
}
