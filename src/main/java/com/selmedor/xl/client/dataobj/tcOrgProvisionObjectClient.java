/*
 * Client wrapper for a remote tcOrgProvisionObject, built on the business object base. It has two
 * public constructors. The shorter one delegates to the longer with two empty row-version arrays.
 * The longer one binds, stores the stub, replaces every null argument with an empty value and
 * calls OrgProvisionObject_initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOrgProvisionObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOrgProvisionObjectClient extends tcBusinessObjClient
{
	protected tcOrgProvisionObject ioServerOrgObject;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOrgProvisionObjectClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOrgProvisionObjectClient(tcDataSet iDataSet, String anOrgKey, String anOrganizationStatusTypeCodeKey, String anObjectKey, String anObjectVersion)
	{
		// Both byte arrays start empty here, so callers of this form never supply row versions.
		this(iDataSet, anOrgKey, anOrganizationStatusTypeCodeKey, anObjectKey, anObjectVersion, new byte[0], new byte[0]);
	}

	/**
	 * The two byte-array parameters differ only in the case of one letter and are passed to the
	 * server in this same order. Swapping them at a call site therefore compiles without
	 * complaint.
	 */
	public tcOrgProvisionObjectClient(tcDataSet iDataSet, String anOrgKey, String anOrganizationStatusTypeCodeKey, String anObjectKey, String anObjectVersion, byte[] aRowversion, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcOrgProvisionObject)bindToServer());
		if (anOrgKey == null)
			anOrgKey = "";
		if (anOrganizationStatusTypeCodeKey == null)
			anOrganizationStatusTypeCodeKey = "";
		if (anObjectKey == null)
			anObjectKey = "";
		if (anObjectVersion == null)
			anObjectVersion = "";
		if (aRowversion == null)
			aRowversion = new byte[0];
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerOrgObject.OrgProvisionObject_initialize(anOrgKey, anOrganizationStatusTypeCodeKey, anObjectKey, anObjectVersion, aRowversion, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOrgProvisionObjectClient/tcOrgProvisionObjectClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOrgProvisionObject iServerOrgObject)
	{
		ioServerOrgObject = iServerOrgObject;
		super.setInterface(iServerOrgObject);
	}
}
