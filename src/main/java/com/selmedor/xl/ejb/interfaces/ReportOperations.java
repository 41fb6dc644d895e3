/*
 * Remote business interface for reports. It lists reports for a user key, gives metadata for a
 * report key, and returns data for a ReportInput or for a filter map and chosen columns. Every
 * call can fail with RemoteException and tcAPIException. The two per-user listings also declare
 * tcUserNotFoundException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public abstract interface ReportOperations extends EJBObject
{
  public abstract tcResultSet getOperationalReports(long userKey)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getHistoricalReports(long userKey)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  public abstract ReportMeta getReportMetadata(long reportKey)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getPagedReportData(ReportInput reportInput)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getCSVReportData(ReportInput reportInput)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findReportsFiltered(Map filter, String[] columns)
    throws tcAPIException, RemoteException;
}
