/*
 * Declares the audit operations the client implements: snapshot generation for users and groups,
 * user profile lookup, processing and reissuing audit messages, and listing users without
 * snapshots. Every method reports failure through tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

public abstract interface tcAuditOperationsIntf extends tcUtilityOperationsIntf {

	public abstract void generateSnapshot(long usrKey) throws tcAPIException;

	public abstract tcResultSet getUserProfile(long userKey)
			throws tcAPIException, tcAPIException;

	public abstract boolean processAuditMessageOnline(int auditKey)
			throws tcAPIException, tcAPIException;

	/**
	 * Identifier and type are plain strings; the interface fixes no format for them.
	 */
	public abstract void reIssueAuditMessageByIdentifier(String identifier,
			String type) throws tcAPIException, tcAPIException;

	public abstract void processIdentifierOffline(String identifier,
			String type, String UDType, String lookupValue)
			throws tcAPIException, tcAPIException;

	public abstract String[] getUsersWithNoSnapshots() throws tcAPIException,
			tcAPIException;

	public abstract void generateSnapshotForUserOnline(long usrKey)
			throws tcAPIException, tcAPIException;

	public abstract void generateGPASnapshot(long groupKey)
			throws tcAPIException;

}
