/*
 * Delegates report queries, keyed by a user key, a report key, a ReportInput value or a criteria
 * map with column names, to a remote or local bean chosen through isRemote(). Arguments are
 * forwarded unchanged and results returned as the bean produces them. Remote failures are
 * translated by searching the nested cause's text for the IllegalInputException class name, giving
 * IllegalInputException on a match and tcAPIException otherwise; local failures propagate
 * untouched.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.ReportOperations;
import com.selmedor.xl.ejb.interfaces.ReportOperationsLocal;
import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class ReportOperationsClient extends tcBaseUtilityClient implements
		ReportOperationsIntf {

	public ReportOperationsClient(tcDataProvider provider) {
		super(provider, "User Management API Class");
	}

	public ReportOperationsClient(Hashtable environment) {
		super(environment, "User Management API Class");
	}

	/**
	 * Only RemoteException is caught, so a tcUserNotFoundException raised by either bean reaches
	 * the caller as its own type rather than being folded into tcAPIException.
	 */
	public tcResultSet getOperationalReports(long userKey)
			throws tcUserNotFoundException, tcAPIException, tcAPIException {

		tcResultSet aResultSet = null;

		if (isRemote()) {
			try {
				aResultSet = ((ReportOperations) getRemoteInterface())
						.getOperationalReports(userKey);
			} catch (RemoteException aAE) {
				// Matching is by text only: a name found anywhere in the cause's text, even inside
				// a longer message, gives an index of 0 or more and selects the second throw. A
				// null detail short-circuits the || to tcAPIException without calling toString().
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aResultSet = ((ReportOperationsLocal) getLocalInterface())
					.getOperationalReports(userKey);
		}
		return aResultSet;
	}

	/**
	 * Same flow as getOperationalReports; the two differ only in which bean method receives the
	 * user key.
	 */
	public tcResultSet getHistoricalReports(long userKey)
			throws tcUserNotFoundException, tcAPIException, tcAPIException {

		tcResultSet aResultSet = null;

		if (isRemote()) {
			try {
				aResultSet = ((ReportOperations) getRemoteInterface())
						.getHistoricalReports(userKey);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aResultSet = ((ReportOperationsLocal) getLocalInterface())
					.getHistoricalReports(userKey);
		}
		return aResultSet;
	}

	/**
	 * Reads metadata for one report key; unlike the user-keyed lookups it declares no
	 * user-not-found exception.
	 */
	public ReportMeta getReportMetadata(long reportKey) throws tcAPIException,
			tcAPIException {

		ReportMeta aReportMeta = null;

		if (isRemote()) {
			try {
				aReportMeta = ((ReportOperations) getRemoteInterface())
						.getReportMetadata(reportKey);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aReportMeta = ((ReportOperationsLocal) getLocalInterface())
					.getReportMetadata(reportKey);
		}
		return aReportMeta;
	}

	/**
	 * The ReportInput object is passed through whole; its fields are interpreted by the bean, not
	 * here.
	 */
	public tcResultSet getPagedReportData(ReportInput reportInput)
			throws tcAPIException, tcAPIException {

		tcResultSet aResultSet = null;

		if (isRemote()) {
			try {
				aResultSet = ((ReportOperations) getRemoteInterface())
						.getPagedReportData(reportInput);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aResultSet = ((ReportOperationsLocal) getLocalInterface())
					.getPagedReportData(reportInput);
		}
		return aResultSet;
	}

	/**
	 * Takes the same ReportInput type as getPagedReportData but calls a separate bean method,
	 * returning its result set as produced.
	 */
	public tcResultSet getCSVReportData(ReportInput reportInput)
			throws tcAPIException, tcAPIException {

		tcResultSet aResultSet = null;

		if (isRemote()) {
			try {
				aResultSet = ((ReportOperations) getRemoteInterface())
						.getCSVReportData(reportInput);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aResultSet = ((ReportOperationsLocal) getLocalInterface())
					.getCSVReportData(reportInput);
		}
		return aResultSet;
	}

	/**
	 * Forwards the criteria map and the column array together; a null array is not replaced here.
	 */
	public tcResultSet findReportsFiltered(Map criteria,
			String[] columns) throws tcAPIException, tcAPIException {

		tcResultSet aResultSet = null;

		if (isRemote()) {
			try {
				aResultSet = ((ReportOperations) getRemoteInterface())
						.findReportsFiltered(criteria, columns);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aResultSet = ((ReportOperationsLocal) getLocalInterface())
					.findReportsFiltered(criteria, columns);
		}
		return aResultSet;
	}
}
