/*
 * Runs the data collection of one session and records its progress in two places: the session's
 * row and the XL.DataCollectionStatus property. The status is first set to in progress in both.
 * The session's entities are read and collected one by one through DataCollectionUtil. endSession
 * then writes the final status, and a note for a failure. Any failure, including one while writing
 * the completed status, leads to a second endSession with the failed status and the stack trace.
 * The original error is then raised as tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.DataCollectionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.DataCollectionUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Stateless data collection bean: collects each entity of a session (the entity rows the session
 * was begun with) through DataCollectionUtil into the staging tables. The session and the
 * XL.DataCollectionStatus property go to IN PROGRESS, then to COMPLETED, or to FAILED with the
 * failure as the session's note.
 */
public class DataCollectionOperationsBean extends tcBaseUtility implements SessionBean, DataCollectionOperationsIntf
{
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  public DataCollectionOperationsBean()
  {
    super("Data Collection API Class");
  }

  public void ejbCreate() throws CreateException
  {
  }

  public void performDataCollectionForSession(String sessionID)
    throws tcAPIException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionOperationsBean/performDataCollectionForSession"));
    // One DataCollectionUtil serves the whole call, so the property updates and every entity's
    // collection share it and this bean.
    DataCollectionUtil util = new DataCollectionUtil(getDataBase(), this);
    try
    {
      // The property is set before the session row. If setting it throws, the catch still tries to
      // mark both as failed.
      util.setPTYProperty(DataCollectionUtil.PTY_PROPERTY_DC_STATUS, DataCollectionUtil.DC_STATUS_IN_PROGRESS);
      PreparedStatementUtil psUtil = new PreparedStatementUtil();
      // Parameter 1 is the status and 2 the session ID, matching the placeholders of
      // UPDATE_SESSION_DETAILS_BEGIN.
      psUtil.setStatement(getDataBase(), DataCollectionUtil.UPDATE_SESSION_DETAILS_BEGIN);
      psUtil.setString(1, DataCollectionUtil.DC_STATUS_IN_PROGRESS);
      psUtil.setString(2, sessionID);
      psUtil.executeUpdate();

      // A new PreparedStatementUtil is made for each statement, not reused after executeUpdate.
      psUtil = new PreparedStatementUtil();
      psUtil.setStatement(getDataBase(), DataCollectionUtil.GET_CURRENT_SESSION_ENTITIES);
      psUtil.setString(1, sessionID);
      psUtil.execute();
      tcDataSet entities = psUtil.getDataSet();
      // Entities are collected in the order the query returns them, each from its since_date. A
      // session with no entity rows goes straight to COMPLETED. The first entity that throws stops
      // the loop, and the rest are not collected.
      for (int i = 0; i < entities.getRowCount(); i++)
      {
        entities.goToRow(i);
        util.collectData(entities.getString("entity_name"), entities.getTimestamp("since_date"));
      }
      // The completed status carries an empty note. If this endSession throws, the catch below
      // marks the session FAILED instead.
      endSession(util, sessionID, DataCollectionUtil.DC_STATUS_COMPLETED, "");
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "DataCollectionOperationsBean/performDataCollectionForSession", e.getMessage()), e);
      try
      {
        // The failure note is the full stack trace of the first error as a string.
        endSession(util, sessionID, DataCollectionUtil.DC_STATUS_FAILED, DataCollectionUtil.getExceptionStackTraceAsString(e));
      }
      catch (Exception e2)
      {
        // A failure while recording the failure is only logged, so the caller still gets the
        // original error below.
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "DataCollectionOperationsBean/performDataCollectionForSession", e2.getMessage()), e2);
      }
      // Only the message of the first error reaches the caller; the stack trace stays in the log
      // and the session note.
      throw new tcAPIException(e.getMessage());
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionOperationsBean/performDataCollectionForSession"));
  }

  /**
   * Writes the final status to the property and then to the session row. Parameters are 1 status,
   * 2 note, 3 session ID, in the order UPDATE_SESSION_DETAILS_END expects. Errors propagate to the
   * caller.
   */
  private void endSession(DataCollectionUtil util, String sessionID, String status, String note) throws Exception
  {
    util.setPTYProperty(DataCollectionUtil.PTY_PROPERTY_DC_STATUS, status);
    PreparedStatementUtil psUtil = new PreparedStatementUtil();
    psUtil.setStatement(getDataBase(), DataCollectionUtil.UPDATE_SESSION_DETAILS_END);
    psUtil.setString(1, status);
    psUtil.setString(2, note);
    psUtil.setString(3, sessionID);
    psUtil.executeUpdate();
  }
}
