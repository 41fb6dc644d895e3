/*
 * Declares the single isRMRunning check that RemoteManagerOperationsClient implements, with
 * failures reported as tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.remotemanager.RMSData;

public abstract interface RemoteManagerOperationsIntf extends
		tcUtilityOperationsIntf {

	public abstract boolean isRMRunning(RMSData rmsData)
			throws tcAPIException;
}
