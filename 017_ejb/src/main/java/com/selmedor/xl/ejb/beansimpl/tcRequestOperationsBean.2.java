package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility
                                     implements SessionBean,
                                                tcRequestOperationsIntf
{
  static  Logger reqLogger = Logger.getLogger("Xellerate.Requests");

  private String getQueryFiltering(Map filters)
    throws tcAPIException
  {
    String key;
    String value;
    StringBuffer sbFiltering;
    StringTokenizer st;

    sbFiltering = new StringBuffer();
    for(Iterator i = filters.keySet().iterator(); i.hasNext();)
    {
      key   = (String)i.next();
      value = (String)filters.get(key);
      sbFiltering.append(" and ");
      st = new StringTokenizer(value, ";");
      if(st.countTokens() > 1)
      {
        sbFiltering.append(" (");
        while(st.hasMoreTokens())
        {
          value = st.nextToken().trim();
          if(("Requests.key".equalsIgnoreCase(key)) ||
             ("Requests.Created By".equalsIgnoreCase(key)))
            sbFiltering.append(new StringBuffer().append(" ").append(getColumnName(key)).append(" ").toString());
          else
          {
            sbFiltering.append("upper(");
            sbFiltering.append(getColumnName(key));
            sbFiltering.append(')');
          }
          if(value.indexOf("*") != -1)
          {
            value = value.replace('*', '%');
            sbFiltering.append(" like ");
          } else
          {
            sbFiltering.append("=");
          }
          if(("Requests.key".equalsIgnoreCase(key)) ||
             ("Requests.Created By".equalsIgnoreCase(key)))
          {
            sbFiltering.append('\'');
            sbFiltering.append(value.replace("'", "''"));
            sbFiltering.append('\'');
            sbFiltering.append(" OR ");
          } else
          {
            sbFiltering.append("upper('");
            sbFiltering.append(value.replace("'", "''"));
            sbFiltering.append("') OR ");
          }
        }

        sbFiltering.replace(sbFiltering.length() - 4, sbFiltering.length(), ") ");
      } else
      {
        if(("Requests.key".equalsIgnoreCase(key)) ||
           ("Requests.Created By".equalsIgnoreCase(key)))
        {
            if (getColumnName(key).equalsIgnoreCase("REQUESTER")) {
                sbFiltering.append(" rqr.usr_login ");
            } else {
                sbFiltering.append(new StringBuffer().append(" ").append(getColumnName(key)).append(" ").toString());
            }
        }
        else
        {
          sbFiltering.append(" upper(");
          if (getColumnName(key).equalsIgnoreCase("REQUESTER")) {
              sbFiltering.append("rqr.usr_login");
          } else {
              sbFiltering.append(getColumnName(key));
          }
          sbFiltering.append(") ");
        }
        if(value.indexOf("*") != -1)
        {
          value = value.replace('*', '%');
          sbFiltering.append(" like ");
        } else
        {
          sbFiltering.append("=");
        }
        if(("Requests.key".equalsIgnoreCase(key)) ||
           ("Requests.Created By".equalsIgnoreCase(key)))
        {
          sbFiltering.append('\'');
          sbFiltering.append(value.replace("'", "''"));
          sbFiltering.append('\'');
        }
        else
        {
          sbFiltering.append("upper('");
          sbFiltering.append(value.replace("'", "''"));
          sbFiltering.append("') ");
        }
      }
    }

    return sbFiltering.toString();
  }

  public tcResultSet findRequests(long requestKeys[])
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;
    tcDataSet dataSet = new tcDataSet();
      tcREQ tcREQ = new tcREQ();
    StringBuffer theQStrBuf;
    String allowedRequest[];

     //    Filter only those requests to which
     //    logged user is allowed.
      try {
          allowedRequest = tcREQ.getAllowedRequestsFromReqKey(getDataBase(),
                  getDataBase().getUser(),
                  requestKeys);
      } catch (tcDataAccessException e) {
          throw new tcAPIException(e.getMessage());
      } catch (tcClientDataAccessException e) {
          throw new tcAPIException(e.getMessage());
      } catch (tcDataSetException e) {
          throw new tcAPIException(e.getMessage());
      }
      theQStrBuf = getRequestBaseQueryStringBuffer2();
      if(allowedRequest == null || allowedRequest.length <= 0)
      {
          try {
              theQStrBuf.append(" and 1 = 2");
              dataSet.setQuery(getDataBase(), theQStrBuf.toString());
              dataSet.executeQuery();
              metaDSTcMetaDataSet = new tcMetaDataSet(dataSet, getDataBase());
              return metaDSTcMetaDataSet;
          } catch (tcDataSetException ex) {
              throw new tcAPIException(ex.getMessage());
          }
      }
      try {
          // Split the key list into groups of 1000 per "in" clause
          theQStrBuf.append(" and ( req.req_key in (");
          for(int i = 0; i < allowedRequest.length; i++)
          {
              if(i > 0)
              {
                  if(i % 1000 == 0)
                      theQStrBuf.append(") or req.req_key in (");
                  else
                      theQStrBuf.append(',');
              }
              theQStrBuf.append( allowedRequest[i] );
          }
          theQStrBuf.append(") )");
          dataSet.setQuery(getDataBase(), theQStrBuf.toString());
          dataSet.executeQuery();
          metaDSTcMetaDataSet = new tcMetaDataSet(dataSet, getDataBase());
          return metaDSTcMetaDataSet;
      } catch (tcDataSetException e) {
          throw new tcAPIException(e.getMessage());
      }
  }

  public tcResultSet findRequestsByDate(Date msStartDate,
                                                           Date msEndDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByDate(msStartDate.getTime(), msEndDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsByDate(long msStartDate,
                                                        long msEndDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate"));
    StringBuffer theQStrBuf;
    tcDataSetData results = null;
    tcDataSet dataSet = new tcDataSet();
    Date msStartDate2;
    Date msEndDate2;

    msStartDate2 = new Date(msStartDate);
    msEndDate2   = new Date(msEndDate);
    try
    {
      String msStartDateString;
      String msEndDateString;

      msStartDateString = tcDateFormatter.format(msStartDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      msEndDateString = tcDateFormatter.format(msEndDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());

      reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "msStartDateString", msStartDateString));
      reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "msEndDateString", msEndDateString));

      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create > to_date('");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" and req_create < to_date('");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create > '");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("' and req_create < '");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("' order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate"));
    return results;
  }

  public tcResultSet findRequestsAfterDate(Date msDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(findRequestsAfterDate(msDate.getTime()), getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsAfterDate(long msDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate"));
    Date msDate2;
    tcDataSetData results = null;
    StringBuffer theQStrBuf;
    tcDataSet dataSet = new tcDataSet();

    msDate2 = new Date(msDate);
    try
    {
      String msDateString;

      msDateString = tcDateFormatter.format(msDate2,
                                            tcDateFormatter.SHORT,
                                            tcDateFormatter.LONGDAY,
                                            getDataBase());
      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create > to_date('");
        theQStrBuf.append(msDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create > '");
        theQStrBuf.append(msDateString);
        theQStrBuf.append("'");
        theQStrBuf.append(" order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate"));
    return results;
  }

  public tcResultSet findRequestsBeforeDate(Date msDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(findRequestsBeforeDate(msDate.getTime()), getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsBeforeDate(long msDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate"));
    Date msDate2;
    tcDataSetData results = null;
    StringBuffer theQStrBuf;
    tcDataSet dataSet = new tcDataSet();

    msDate2 = new Date(msDate);
    try
    {
      String msDateString;

      msDateString = tcDateFormatter.format(msDate2,
                                            tcDateFormatter.SHORT,
                                            tcDateFormatter.LONGDAY,
                                            getDataBase());
      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create < to_date('");
        theQStrBuf.append(msDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create < '");
        theQStrBuf.append(msDateString);
        theQStrBuf.append("'");
        theQStrBuf.append(" order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate"));
    return results;
  }

  public tcResultSet findRequestsByStatusDate(String msRequestStatus[],
                                                                 Date msStartDate,
                                                                 Date msEndDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByStatusDate(msRequestStatus,
                                 msStartDate.getTime(),
                                 msEndDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsByStatusDate(String msRequestStatus[],
                                                              long msStartDate,
                                                              long msEndDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate"));
    StringBuffer theQStrBuf;
    tcDataSetData results = null;
    tcDataSet dataSet = new tcDataSet();
    Date msStartDate2;
    Date msEndDate2;

    msStartDate2 = new Date(msStartDate);
    msEndDate2   = new Date(msEndDate);
    try
    {
      String msStartDateString;
      String msEndDateString;

      msStartDateString = tcDateFormatter.format(msStartDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      msEndDateString = tcDateFormatter.format(msEndDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      theQStrBuf = getRequestHistoryBaseQueryStringBuffer(msRequestStatus);
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and rqh_create > to_date('");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" and rqh_create < to_date('");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
      }else
      {
        theQStrBuf.append(" and rqh_create > '");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("' and rqh_create < '");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("' order by req.req_key ");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      // Remove duplicate requests (rows are ordered by req_key).
      long rid = 0;
      for (int iCnt = 0; iCnt < dataSet.getRowCount(); iCnt++) {
          dataSet.goToRow(iCnt);
          if (rid == dataSet.getLong("req_key")) {
              dataSet.deleteRow();
              iCnt--;
          } else {
              rid = dataSet.getLong("req_key");
          }
      }
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate"));
    return results;
  }

  public tcResultSet findRequestsByStatusAfterDate(String msRequestStatus[],
                                                                      Date msDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByStatusAfterDate(msRequestStatus, msDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

}
