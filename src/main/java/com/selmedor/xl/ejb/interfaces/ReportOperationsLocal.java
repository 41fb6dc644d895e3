/*
 * Declares the local business methods for reports: listing a user's operational and historical
 * reports, reading one report's metadata, fetching its paged or CSV data, and running filtered
 * searches.
 */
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
  /**
   * Unlike the report-data methods below, this method and getHistoricalReports also declare
   * tcUserNotFoundException for the given user key.
   */
  public abstract tcResultSet getOperationalReports(long userKey)
    throws tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getHistoricalReports(long userKey)
    throws tcUserNotFoundException, tcAPIException;

  /**
   * Takes a report key rather than a user key and returns a single ReportMeta, not a result set.
   */
  public abstract ReportMeta getReportMetadata(long reportKey)
    throws tcAPIException;

  /**
   * Only the bean decides which page is returned.
   */
  public abstract tcResultSet getPagedReportData(ReportInput reportInput)
    throws tcAPIException;

  /**
   * Takes the same ReportInput type as getPagedReportData; how its rows differ is up to the bean.
   */
  public abstract tcResultSet getCSVReportData(ReportInput reportInput)
    throws tcAPIException;

  /**
   * The bean sets what the filter map and column names must contain.
   */
  public abstract tcResultSet findReportsFiltered(Map filter, String[] columns)
    throws tcAPIException;
}
