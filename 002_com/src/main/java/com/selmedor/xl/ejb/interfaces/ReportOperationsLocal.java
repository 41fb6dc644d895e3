package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Same operations as ReportOperations, in the same JVM, so no RemoteException is declared.
 */
public abstract interface ReportOperationsLocal extends EJBLocalObject
{
  public abstract tcResultSet getOperationalReports(long paramLong)
    throws tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getHistoricalReports(long paramLong)
    throws tcUserNotFoundException, tcAPIException;

  public abstract ReportMeta getReportMetadata(long paramLong)
    throws tcAPIException;

  /**
   * Only the bean decides which page is returned.
   */
  public abstract tcResultSet getPagedReportData(ReportInput paramReportInput)
    throws tcAPIException;

  public abstract tcResultSet getCSVReportData(ReportInput paramReportInput)
    throws tcAPIException;

  public abstract tcResultSet findReportsFiltered(Map paramMap, String[] paramArrayOfString)
    throws tcAPIException;
}
