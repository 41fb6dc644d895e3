/*
 * Client wrapper for a remote tcPDF table data object. Unlike most siblings, the public
 * constructor first writes the three keys and the row version into the local data set columns
 * pdf_key, pkd_key, pkh_key and pdf_rowver. It then sends the same values to PDF_initialize, so
 * the local row and the server call start from the same values.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPDF;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPDFClient extends tcTableDataObjClient
{
	protected tcPDF ioServerPDF;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcPDFClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPDFClient(tcDataSet iDataSet, String aPackageDataFileKey, String aPackageDependencyKey, String aPackageDataHandlerKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcPDF)bindToServer());
		// Each null check sits inside this try next to its setter. An exception from an earlier
		// setter therefore also skips the later null checks, and those parameters reach the server
		// as they were passed in.
		try
		{
			if (aPackageDataFileKey == null)
				aPackageDataFileKey = "";
			iDataSet.setString("pdf_key", aPackageDataFileKey);
			if (aPackageDependencyKey == null)
				aPackageDependencyKey = "";
			iDataSet.setString("pkd_key", aPackageDependencyKey);
			if (aPackageDataHandlerKey == null)
				aPackageDataHandlerKey = "";
			iDataSet.setString("pkh_key", aPackageDataHandlerKey);
			if (aRowVersion == null)
				aRowVersion = new byte[0];
			iDataSet.setByteArray("pdf_rowver", aRowVersion);
		}
		catch (Exception E)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPDFClient/tcPDFClient", E.getMessage() }), E);
		}
		// Separate try block, so the remote initialization still runs after a local setter
		// failure.
		try
		{
			ioServerPDF.PDF_initialize(aPackageDataFileKey, aPackageDependencyKey, aPackageDataHandlerKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPDFClient/tcPDFClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPDF iServerPDF)
	{
		ioServerPDF = iServerPDF;
		super.setInterface(ioServerPDF);
	}
}
