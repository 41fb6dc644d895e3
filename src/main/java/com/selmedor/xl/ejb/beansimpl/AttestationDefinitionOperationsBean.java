/*
 * Session bean operations that create, change, enable, disable, delete and look up attestation
 * process definitions kept in the apd table, and manage the administrator groups linked to them in
 * the apa table. Write methods first read the current row through PreparedStatementUtil to check
 * existence, status and duplicates and to fetch its rowver, then fill a tcAPD or tcAPA data object
 * and call save or delete. A failed save is turned into tcInvalidPermissionsException or
 * tcAPIException from the object's errors and rejections, or, for the bulk administrator methods,
 * collected per group key into one tcBulkException. Lookups return tcMetaDataSet results limited
 * by the current user's group memberships.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAPA;
import com.selmedor.xl.dataobj.tcAPD;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Holds no per-call state of its own: each method takes its database handle from getDataBase() on
 * tcBaseUtility, and the administrator methods register this bean as error receiver on each data
 * object only around its save or delete.
 */
public class AttestationDefinitionOperationsBean extends tcBaseUtility
  implements SessionBean
{
/**
 * Shared by all instances; every call below checks the level first, so messages are only built
 * when that level is on.
 */
private static Logger logger = Logger.getLogger("Xellerate.Attestation");

  public AttestationDefinitionOperationsBean()
  {
    super("Attestation Definitions API Class");
  }

  /**
   * Nothing is prepared at creation; each operation obtains its database through getDataBase()
   * when it runs.
   */
  public void ejbCreate()
    throws CreateException
  {
  }

  /**
   * Returns the apd_key of the new row. The steps run in a fixed order: reject a duplicate name or
   * code, validate the start date, fill a new tcAPD with schedule, status, names, scope XML,
   * reviewer and owner, then save. Any data-access failure before save becomes tcAPIException;
   * save failures are mapped after the try block, where apd is known to be set.
   */
  public long createAttestationDefinition(AttestationProcessDefinitionVO processVO)
    throws DuplicateAttestationProcessException, tcAPIException
  {
    tcAPD apd        = null;
    String xml       = null;
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      // Name and code are checked together, so a clash on either one alone is enough to reject the
      // new definition.
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_name=? or apd_code=?");
      statementUtil.setString(1, processVO.getProcessName());
      statementUtil.setString(2, processVO.getProcessCode());
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() > 0) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("duplicateAttestation", processVO.getProcessName(), processVO.getProcessCode()));
        }
        // DuplicateAttestationProcessException is declared by the method, so callers can tell a
        // clash apart from other failures reported as tcAPIException.
        throw new DuplicateAttestationProcessException("Duplicate Process Name Or Process Code");
      }
      // Unlike the enable, disable and update paths, which pass the existing key and the stored
      // apd_rowver, this passes a null key and an empty rowver; the key the row ends up with is
      // read back from apd_key after save.
      apd = new tcAPD((tcOrbServerObject)getDataBase(), null, new byte[0]);
      // Built from the current instant, so it carries the time of day; a start date equal to today
      // parses to midnight, which is before now, and is therefore rejected by the check below.
      java.sql.Date currentDate = new java.sql.Date(new java.util.Date().getTime());
      String startDateStr     = processVO.getProcessStartTime();
      // Without a parsable start date the epoch is used, which is rejected as past below
      java.util.Date startDateUtil       = new java.util.Date(0L);
      if ((startDateStr != null) && (!startDateStr.equals(""))) {
        try {
          // Only the date part is read, so a parsed start time is midnight of that day in the
          // JVM's default time zone. SimpleDateFormat is lenient by default, so out-of-range month
          // or day values roll over rather than fail.
          startDateUtil = new SimpleDateFormat("yyyy-MM-dd").parse(startDateStr);
        }
        catch (java.text.ParseException e) {
          if (logger.isErrorEnabled()) {
            logger.error("Error occurred while parsing the start date", e);
          }
        }
      }
      if (startDateUtil.before(currentDate)) {
        throw new tcAPIException("Process start time can not be in the past");
      }
      // Start and next start time begin equal, so the next start time of a new definition is its
      // start date.
      java.sql.Timestamp startTimeStamp = new java.sql.Timestamp(startDateUtil.getTime());
      apd.setTimestamp("apd_start_time", startTimeStamp);
      apd.setTimestamp("apd_next_start_time", startTimeStamp);
      // New definitions are stored as Active; enableAttestationDefinition and
      // disableAttestationDefinition move them between Active and Disabled afterwards.
      apd.setString("apd_status", "Active");
      apd.setString("apd_name", processVO.getProcessName());
      apd.setString("apd_code", processVO.getProcessCode());
      apd.setString("apd_reviewer_type", processVO.getReviewerType());
      try {
        // The whole value object is serialized to XML here; getAttestationProcessDefinition and
        // enableAttestationDefinition read it back through
        // AttestationScopeUtil.getScopeDefinition. Any failure, checked or not, is reported as
        // tcAPIException.
        xml = AttestationScopeUtil.convertToXML(processVO);
      }
      catch (Exception e) {
        if (logger.isErrorEnabled()) {
          logger.error("Error While creating the XML for Attestation Process definition", e);
        }
        throw new tcAPIException("Error While creating the XML for Attestation Process definition");
      }
      apd.setString("apd_attestation_definition", xml);
      String reviewerParameter = processVO.getReviewerParameter();
      statementUtil = new PreparedStatementUtil();
      // getReviewerType() must not be null, since equals is called on it. Only these two types
      // resolve a reviewer key; for any other type apd_reviewer is not set, and the reviewer
      // parameter survives only inside the XML.
      if (processVO.getReviewerType().equals("SPECIFIC.REVIEWER")) {
        statementUtil.setStatement(getDataBase(), "select usr_key from usr where usr_login=?");
        // The parameter is a user login; the matching usr_key is read from the result's current
        // row.
        statementUtil.setString(1, reviewerParameter);
        statementUtil.execute();
        tcDataSet userResultset = statementUtil.getDataSet();
        apd.setLong("apd_reviewer", userResultset.getLong("usr_key"));
      }
      else if (processVO.getReviewerType().equals("LABEL.GROUP.USER.HIGHEST.PRIORITY")) {
        // For this type the parameter is a group name, looked up in ugp the same way.
        statementUtil.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name=?");
        statementUtil.setString(1, reviewerParameter);
        statementUtil.execute();
        tcDataSet groupResultset = statementUtil.getDataSet();
        apd.setLong("apd_reviewer", groupResultset.getLong("ugp_key"));
      }
      // The grace period is copied as given; no range is checked.
      apd.setInt("apd_grace_period", processVO.getProcessGracePeriod());
      statementUtil = new PreparedStatementUtil();
      // The owner is given by group name and stored as its ugp_key; findAttestationProcesses later
      // uses apd_process_owner to decide visibility.
      statementUtil.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name=?");
      statementUtil.setString(1, processVO.getProcessOwner());
      statementUtil.execute();
      tcDataSet groupSet = statementUtil.getDataSet();
      apd.setLong("apd_process_owner", groupSet.getLong("ugp_key"));
    }
    catch (tcDataAccessException tae) {
      if (logger.isErrorEnabled()) {
      logger.error("Error occurred while creating Attestation Process", tae);
      }
      // The data-access description is appended to the message so the cause reaches the caller;
      // the tcDataSetException branch below gives only the fixed text.
      throw new tcAPIException("Error occurred while creating Attestation Process" + tae.isDescription);
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while creating Attestation Process", dse);
      }
      throw new tcAPIException("Error occurred while creating Attestation Process");
    }
    // save reports failure by returning false rather than throwing; the details are then read from
    // getErrors and getRejections.
    if (!apd.save()) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("attestationProcessCreateError", processVO.getProcessName(), processVO.getProcessCode()));
      }
      tcError[] errors = apd.getErrors();
      tcError[] rejected = apd.getRejections();
      // Errors win over rejections and only the first entry of each is used: its code and
      // description become the exception's code and message. The generic text is used only when
      // both lists are empty.
      if (errors.length > 0) {
        tcAPIException ex = new tcAPIException();
        ex.SetErrorCode(errors[0].isCode);
        ex.SetMessage(errors[0].isDescription);
        throw ex;
      }
      if (rejected.length > 0) {
        tcAPIException ex = new tcAPIException();
        ex.SetErrorCode(rejected[0].isCode);
        ex.SetMessage(rejected[0].isDescription);
        throw ex;
      }
      throw new tcAPIException("Error occurred while creating Attestation Process");
    }
    if (logger.isInfoEnabled()) {
      logger.info(LoggerMessages.getMessage("attestationProcessCreationSuccess", processVO.getProcessName(), processVO.getProcessCode(), apd.getString("apd_key")));
    }
    // The key is read from the saved data object, as in the success log above.
    return apd.getLong("apd_key");
  }

  /**
   * Moves a Disabled definition back to Active. The stored XML is parsed to learn the schedule
   * type; a recurring definition whose next start time is already past is refused, while one with
   * schedule type Once skips that check. The status change is saved through a tcAPD built with the
   * key and the rowver just read.
   */
  public void enableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException
  {
    tcAPD apd                                   = null;
    AttestationProcessDefinitionVO processVO    = null;
    try
    {
      PreparedStatementUtil statementUtil       = new PreparedStatementUtil();
      // One read fetches everything the checks need, plus apd_rowver for the save.
      statementUtil.setStatement(getDataBase(), "select apd_status, apd_next_start_time, apd_attestation_definition, apd_rowver from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet processResultset               = statementUtil.getDataSet();
      java.sql.Date nextProcessStartTime       = processResultset.getDate("apd_next_start_time");
      // Parsing happens before the status check, so the XML must be readable even for a definition
      // that is then refused.
      processVO                                = AttestationScopeUtil.getScopeDefinition(processResultset.getString("apd_attestation_definition"));
      java.sql.Date currentDate                = new java.sql.Date(new java.util.Date().getTime());
      // Only Disabled is accepted; Active and Deleted definitions are both refused.
      if (!processResultset.getString("apd_status").equals("Disabled")) {
        throw new tcAPIException("Attestation Process is not in disabled status");
      }
      // Recurring processes cannot be re-enabled with a next start time in the past
      if ((!(processVO.getProcessScheduleType().equals("Once"))) && (nextProcessStartTime.before(currentDate))) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("attestationDefEnablePastNextStartTime", ""));
        }
        throw new tcAPIException("Next start time for the process is in the past");
      }
      // The rowver read above goes with the key, tying this save to the row version the checks
      // saw.
      apd = new tcAPD((tcOrbServerObject)getDataBase(), String.valueOf(processKey), processResultset.getByteArray("apd_rowver"));
      apd.setString("apd_status", "Active");
      if (!apd.save()) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("attestationProcessEnableError", String.valueOf(processKey)));
        }
        tcError[] errors = apd.getErrors();
        tcError[] rejected = apd.getRejections();
        // All rejections are scanned for the permission code first, so a denial anywhere in the
        // list becomes tcInvalidPermissionsException even when other errors or an earlier
        // rejection are present; otherwise the first error, then the first rejection, sets the
        // code and message.
        for (int i = 0; i < rejected.length; ++i) {
          if (rejected[i].isCode.equals("DOBJ.UPDATE_PERMISSION_DENIED"))
            throw new tcInvalidPermissionsException();
        }
        if (errors.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(errors[0].isCode);
          ex.SetMessage(errors[0].isDescription);
          throw ex;
        }
        if (rejected.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(rejected[0].isCode);
          ex.SetMessage(rejected[0].isDescription);
          throw ex;
        }
        throw new tcAPIException("Error occurred while enabling an attestation process");
      }
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
      logger.error("Error occurred while enabling an attestation process", dse);
      }
      throw new tcAPIException("Error occurred while enabling an attestation process");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while enabling an attestation process", tae);
    }
    throw new tcAPIException("Error occurred while enabling an attestation process:" + tae.isDescription);
    }
  }

  /**
   * Mirror of enableAttestationDefinition: only an Active definition may be set to Disabled, with
   * no schedule check; the save uses the stored rowver and maps failures the same way.
   */
  public void disableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException
  {
    try
    {
      tcAPD apd = null;
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_status, apd_rowver from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet processResultset = statementUtil.getDataSet();
      String processStatus = processResultset.getString("apd_status");
      // Disabled and Deleted definitions are both refused.
      if (!processStatus.equals("Active")) {
        throw new tcAPIException("Attestation Process is not in active status");
      }
      apd = new tcAPD((tcOrbServerObject)getDataBase(), String.valueOf(processKey), processResultset.getByteArray("apd_rowver"));
      apd.setString("apd_status", "Disabled");
      if (!apd.save()) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("attestationProcessDisableError", String.valueOf(processKey)));
        }
        tcError[] errors = apd.getErrors();
        tcError[] rejected = apd.getRejections();
        // Same permission-first mapping as in enable; the code checked is the update denial
        // because the status change is a save.
        for (int i = 0; i < rejected.length; ++i) {
          if (rejected[i].isCode.equals("DOBJ.UPDATE_PERMISSION_DENIED"))
            throw new tcInvalidPermissionsException();
        }
        if (errors.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(errors[0].isCode);
          ex.SetMessage(errors[0].isDescription);
          throw ex;
        }
        if (rejected.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(rejected[0].isCode);
          ex.SetMessage(rejected[0].isDescription);
          throw ex;
        }
        throw new tcAPIException("Error occurred while disabling an attestation process");
      }
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
      logger.error("Error occurred while disabling an attestation process", dse);
      }
      throw new tcAPIException("Error occurred while disabling an attestation process");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while disabling an attestation process", tae);
    }
    throw new tcAPIException("Error occurred while disabling an attestation process: " + tae.isDescription);
    }
  }

  /**
   * Removes the definition through tcAPD.delete rather than a status save. Any status other than
   * Deleted is accepted, so both Active and Disabled definitions can be deleted.
   */
  public void deleteAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException
  {
    try
    {
      tcAPD apd= null;
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_status, apd_rowver from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet processResultset = statementUtil.getDataSet();
      String processStatus = processResultset.getString("apd_status");
      // A status of Deleted is refused up front, so deleting twice fails with tcAPIException
      // instead of reaching the data object.
      if (processStatus.equals("Deleted")) {
        throw new tcAPIException("Attestation Process is already deleted");
      }
      apd = new tcAPD((tcOrbServerObject)getDataBase(), String.valueOf(processKey), processResultset.getByteArray("apd_rowver"));
      // delete reports failure like save, by returning false.
      if (!apd.delete()) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("attestationProcessDeleteError", String.valueOf(processKey)));
        }
        tcError[] errors = apd.getErrors();
        tcError[] rejected = apd.getRejections();
        for (int i = 0; i < rejected.length; ++i) {
          // Here the delete-permission code is the one turned into tcInvalidPermissionsException.
          if (rejected[i].isCode.equals("DOBJ.DELETE_PERMISSION_DENIED"))
            throw new tcInvalidPermissionsException();
        }
        if (errors.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(errors[0].isCode);
          ex.SetMessage(errors[0].isDescription);
          throw ex;
        }
        if (rejected.length > 0) {
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(rejected[0].isCode);
          ex.SetMessage(rejected[0].isDescription);
          throw ex;
        }
        throw new tcAPIException("Error occurred while deleting an attestation process");
      }
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
      logger.error("Error occurred while deleting an attestation process", dse);
      }
      throw new tcAPIException("Error occurred while deleting an attestation process");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while deleting an attestation process", tae);
    }
    throw new tcAPIException("Error occurred while deleting an attestation process: " + tae.isDescription);
    }
  }

  /**
   * Returns the groups linked to the process in apa with their write and delete flags. A missing
   * process is reported as AttestationProcessNotFoundException; a process with no administrators
   * yields an empty result instead.
   */
  public tcResultSet getAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException
  {
    tcResultSet resultset = null;
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      // Existence is checked separately so that an unknown key and an empty administrator list can
      // be told apart.
      if (dataset.getRowCount() == 0) {
        throw new AttestationProcessNotFoundException("Attestation process with key:" + processKey + " does not exist");
      }
      PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
      // Inner join of ugp and apa on ugp_key, filtered to this process; result columns are
      // ugp_key, ugp_name, apa_write and apa_delete.
      statementUtil1.setStatement(getDataBase(), "select ugp.ugp_key, ugp.ugp_name, apa.apa_write, apa.apa_delete from ugp ugp, apa apa where ugp.ugp_key=apa.ugp_key and apa.apd_key=?");
      statementUtil1.setLong(1, processKey);
      statementUtil1.execute();
      dataset = statementUtil1.getDataSet();
      // The data set is wrapped in tcMetaDataSet to hand it back as tcResultSet.
      resultset = new tcMetaDataSet(dataset, getDataBase());
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting attestation process administrators", dse);
      }
      throw new tcAPIException("Error occurred while getting attestation process administrators");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while getting attestation process administrators", tae);
    }
    throw new tcAPIException("Error occurred while getting attestation process administrators: " + tae.isDescription);
    }
    return resultset;
  }

  /**
   * Lists candidate groups for addAdministrators: groups with no apa row for this process, limited
   * through gpp to the current user's groups.
   */
  public tcResultSet getUnassignedAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException
  {
    tcResultSet resultset = null;
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() == 0) {
        throw new AttestationProcessNotFoundException("Attestation process with key:" + processKey + " does not exist");
      }
      PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
      // The current user of this database handle; its group keys, read from tcUSR.getMemberOf, are
      // what limits the result.
      String subuser = getDataBase().getUser();
      // Only groups the current user's groups have administrative rights on are listed
      ArrayList subuserGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), subuser), "ugp_key");
      // The subquery collects the groups already in apa for this process and the outer query
      // excludes them; distinct removes repeats that the gpp join can produce when one group has
      // several gpp rows. The process key is the only bound parameter, while the group keys come
      // in through getInClause.
      String strQuery = "select distinct ugp.ugp_key, ugp.ugp_name from ugp ugp, gpp gpp where ugp.ugp_key not in (select apa.ugp_key from ugp ugp, apa apa, gpp gpp where ugp.ugp_key=apa.ugp_key and apa.apd_key=?) and ugp.ugp_key = gpp.ugp_key " + APIUtils.getInClause(subuserGroups, "gpp.gpp_ugp_key");
      statementUtil1.setStatement(getDataBase(), strQuery);
      statementUtil1.setLong(1, processKey);
      statementUtil1.execute();
      dataset = statementUtil1.getDataSet();
      resultset = new tcMetaDataSet(dataset, getDataBase());
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting unassigned attestation process administrators", dse);
      }
      throw new tcAPIException("Error occurred while getting unassigned attestation process administrators");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while getting unassigned attestation process administrators", tae);
    }
    throw new tcAPIException("Error occurred while getting unassigned attestation process administrators: " + tae.isDescription);
    } catch (tcClientDataAccessException cde) {
      // This extra catch covers the user and membership lookups, which getAdministrators does not
      // make.
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting unassigned attestation process administrators", cde);
      }
      throw new tcAPIException("Error occurred while getting unassigned attestation process administrators");
    }
    return resultset;
  }

  /**
   * Links each given group to the process in apa with its write and delete flags. All input is
   * checked before any row is written: the array must be non-empty, the process must exist, and
   * every key must match a ugp row. Rows are then saved one by one; a failing group does not stop
   * the loop, so the groups that saved stay linked and the failures come back together in one
   * tcBulkException.
   */
  public void addAdministrators(long processKey, AdminPermissions[] adminPermissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException
  {
    StringBuffer query = new StringBuffer();
    StringBuffer adminkeys = new StringBuffer();
    // An empty array is refused with tcAdminNotFoundException; a null array would fail on length,
    // so callers must pass an array.
    if (adminPermissions.length == 0)
      throw new tcAdminNotFoundException("Nothing to add");
    // Builds a comma-separated key list: for keys 5, 9 and 12 the query below becomes select
    // ugp_key from ugp where ugp_key in (5, 9, 12). The keys are longs, so the text holds only
    // digits, minus signs and separators.
    adminkeys.append(adminPermissions[0].getAdminKey());
    for (int i = 1; i < adminPermissions.length; ++i) {
      adminkeys.append(", ");
      adminkeys.append(adminPermissions[i].getAdminKey());
    }
    query.append("select ugp_key from ugp where ugp_key in (");
    query.append(adminkeys.toString());
    query.append(")");
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() == 0) {
        throw new AttestationProcessNotFoundException("Attestation process with key:" + processKey + " does not exist");
      }
      PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
      statementUtil1.setStatement(getDataBase(), query.toString());
      statementUtil1.execute();
      dataset = statementUtil1.getDataSet();
      // Each existing key yields one ugp row, so a row count below the array length means a
      // missing group. A key given twice also fails here: for 5, 5 the query returns one row
      // against a length of two.
      if (dataset.getRowCount() != adminPermissions.length)
        throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
    }
    catch (tcDataSetException sqle) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting group information.", sqle);
      }
      throw new tcAPIException("Error occurred while getting group information.");
    } catch (tcDataAccessException dae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while getting group information.", dae);
    }
    throw new tcAPIException("Error occurred while getting group information: " + dae.isDescription);
  }

    // Both tables are keyed by the group key as text, so a message and its code can be matched up
    // again when the bulk exception is built.
    Hashtable errorMessages = new Hashtable();
    Hashtable errorCodes = new Hashtable();

    for (int i = 0; i < adminPermissions.length; ++i) {
      tcError[] errors = null;
      String strValue = null;
      strValue = Long.toString(adminPermissions[i].getAdminKey());
      // Built with process key, group key and an empty rowver, the same way
      // createAttestationDefinition starts a new apd row.
      tcAPA apa = new tcAPA((tcOrbServerObject)getDataBase(), String.valueOf(processKey), strValue, new byte[0]);

      apa.setBoolean("apa_write", adminPermissions[i].getPermission("write"));

      apa.setBoolean("apa_delete", adminPermissions[i].getPermission("delete"));

      // Errors left on this bean from an earlier item are cleared before the bean is attached as
      // receiver for this save.
      clearErrors();

      apa.addErrorReceiver(this);

      if (!apa.save()) {
        errors = apa.getErrors();
        tcError[] rejected = apa.getRejections();

        // Detached before the failure is recorded; the unconditional call after the if detaches it
        // on the success path as well.
        apa.removeErrorReceiver(this);
        if (errors.length > 0)
        {
          // Same precedence as the single-row methods: first error, else first rejection, else a
          // generic message with an empty code.
          errorMessages.put(strValue, errors[0].isDescription);
          errorCodes.put(strValue, errors[0].isCode);
        }
        else if (rejected.length > 0)
        {
          errorMessages.put(strValue, rejected[0].isDescription);
          errorCodes.put(strValue, rejected[0].isCode);
        }
        else
        {
          errorMessages.put(strValue, "Error occurred while adding an administrative group.");
          errorCodes.put(strValue, "");
        }
      }

      apa.removeErrorReceiver(this);
    }

    if (errorMessages.size() > 0) {
      String[] keyList = (String[])errorMessages.keySet().toArray(new String[0]);
      // The key order comes from the Hashtable's key set, not from the input array;
      // getVlauesFromKeySet fetches messages and codes in that same order so the three arrays stay
      // aligned index by index.
      throw new tcBulkException("Error occurred while adding administrative groups", keyList, getVlauesFromKeySet(keyList, errorMessages), getVlauesFromKeySet(keyList, errorCodes));
    }
  }

  /**
   * Changes the write and delete flags of groups that are already administrators of the process.
   * It validates like addAdministrators, then for each group reads its apa row to get apa_rowver
   * and saves a tcAPA built from it. Data-access failures for one group are recorded and the loop
   * moves on; all recorded failures end in one tcBulkException.
   */
  public void updateAdministrators(long processKey, AdminPermissions[] adminPermissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException
  {
    StringBuffer query = new StringBuffer();
    StringBuffer adminkeys = new StringBuffer();
    if (adminPermissions.length == 0)
      throw new tcAdminNotFoundException("Nothing to update");
    adminkeys.append(adminPermissions[0].getAdminKey());
    for (int i = 1; i < adminPermissions.length; ++i) {
      adminkeys.append(", ");
      adminkeys.append(adminPermissions[i].getAdminKey());
    }
    query.append("select ugp_key from ugp where ugp_key in (");
    query.append(adminkeys.toString());
    query.append(")");
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() == 0) {
        throw new AttestationProcessNotFoundException("Attestation Process does not exist");
      }
      PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
      statementUtil1.setStatement(getDataBase(), query.toString());
      statementUtil1.execute();
      dataset = statementUtil1.getDataSet();
      if (dataset.getRowCount() != adminPermissions.length)
        throw new tcAdminNotFoundException("One or many of the admin group keys do not exist.");
    }
    catch (tcDataSetException sqle) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting group information.", sqle);
      }
      throw new tcAPIException("Error occurred while getting group information.");
    } catch (tcDataAccessException dae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while getting group information.", dae);
    }
    throw new tcAPIException("Error occurred while getting group information: " + dae.isDescription);
    }
    Hashtable errorMessages = new Hashtable();
    Hashtable errorCodes = new Hashtable();
    for (int i = 0; i < adminPermissions.length; ++i) {
      tcError[] errors = null;
      String strValue = null;
      try {
        strValue = Long.toString(adminPermissions[i].getAdminKey());
        PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
        // Reads the existing link for this process and group; its apa_rowver goes into the tcAPA
        // below.
        statementUtil1.setStatement(getDataBase(), "select ugp_key, apd_key, apa_rowver from apa where apd_key=? and ugp_key=?");
        statementUtil1.setLong(1, processKey);
        statementUtil1.setLong(2, adminPermissions[i].getAdminKey());
        statementUtil1.execute();
        tcDataSet dataset = statementUtil1.getDataSet();
        // A group that is not yet an administrator stops the whole call with tcAPIException, as
        // the per-item catches below handle only data-access exceptions; no bulk report is then
        // produced for earlier groups.
        if (dataset.getRowCount() == 0) {
          throw new tcAPIException("Group key = " + strValue + "is not an admin of the specified process");
        }
        tcAPA apa = new tcAPA((tcOrbServerObject)getDataBase(), String.valueOf(processKey), strValue, statementUtil1.getDataSet().getByteArray("apa_rowver"));
        apa.setBoolean("apa_write", adminPermissions[i].getPermission("write"));
        apa.setBoolean("apa_delete", adminPermissions[i].getPermission("delete"));
        clearErrors();
        apa.addErrorReceiver(this);
        if (!apa.save()) {
          errors = apa.getErrors();
          tcError[] rejected = apa.getRejections();
          apa.removeErrorReceiver(this);
          if (errors.length > 0)
          {
            errorMessages.put(strValue, errors[0].isDescription);
            errorCodes.put(strValue, errors[0].isCode);
          }
          else if (rejected.length > 0)
          {
            errorMessages.put(strValue, rejected[0].isDescription);
            errorCodes.put(strValue, rejected[0].isCode);
          }
          else
          {
            errorMessages.put(strValue, "Error occurred while updating an administrative group.");
            errorCodes.put(strValue, "");
          }
        }
        apa.removeErrorReceiver(this);
      }
      catch (tcDataSetException sde) {
        // A failure while reading or saving one group is stored under that group's key and the
        // loop continues with the next one. The unknown[i] key, with i the array index, is only
        // used if strValue was never set.
        if (logger.isErrorEnabled()) {
          logger.error("Error occurred while updating attestation process administrators", sde);
        }
        if (strValue != null)
        {
          errorMessages.put(strValue, sde.toString());
          errorCodes.put(strValue, "");
        }
        else {
          errorMessages.put("unknown[" + i + "]", sde.toString());
         errorCodes.put("unknown[" + i + "]", "");
        }
     } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
      logger.error("Error occurred while updating attestation process administrators", tae);
    }
    if (strValue != null)
    {
      errorMessages.put(strValue, tae.toString());
      errorCodes.put(strValue, "");
    }
    else {
      errorMessages.put("unknown[" + i + "]", tae.toString());
      errorCodes.put("unknown[" + i + "]", "");
    }
    }
    }
    if (errorMessages.size() > 0) {
      String[] keyList = (String[])errorMessages.keySet().toArray(new String[0]);
      throw new tcBulkException("Error occurred while updating administrative groups", keyList, getVlauesFromKeySet(keyList, errorMessages), getVlauesFromKeySet(keyList, errorCodes));
    }
  }

  /**
   * Rewrites an existing definition: names, reviewer, grace period, owner and scope XML are always
   * replaced, the three runtime timestamps only when the value object carries them, and the start
   * date only under the rule below. Checks run before any value is set: the process must exist and
   * no other row may use the new name or code.
   */
  public void updateAttestationDefinition(long processKey, AttestationProcessDefinitionVO vo)
    throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException
  {
    tcDataSet resultset = null;
    tcAPD apd       = null;
    String xml      = null;
    try {
      PreparedStatementUtil statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select apd_name, apd_code, apd_rowver from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      resultset = statementUtil.getDataSet();
      if (resultset.getRowCount() <= 0) {
        throw new AttestationProcessNotFoundException();
      }
      // The same statement helper is reused with a new query. The key itself is excluded, so
      // saving a definition under its current name and code does not count as a duplicate.
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key!=? and (apd_name=? or apd_code=?)");
      statementUtil.setLong(1, processKey);
      statementUtil.setString(2, vo.getProcessName());
      statementUtil.setString(3, vo.getProcessCode());
      statementUtil.execute();
      if (statementUtil.getDataSet().getRowCount() > 0) {
        if (logger.isErrorEnabled()) {
          logger.error(LoggerMessages.getMessage("duplicateAttestation", vo.getProcessName(), vo.getProcessCode()));
        }
        throw new DuplicateAttestationProcessException();
      }
      // Uses apd_rowver from the first query, whose data set is still held in resultset.
      apd = new tcAPD((tcOrbServerObject)getDataBase(), String.valueOf(processKey), resultset.getByteArray("apd_rowver"));

      // Each runtime timestamp is written only when non-null; a null leaves that column unset on
      // the data object.
      if (vo.getProcessNextStartTime() != null) {
        apd.setTimestamp("apd_next_start_time", new java.sql.Timestamp(vo.getProcessNextStartTime().getTime()));
      }
      if (vo.getProcessLastStartTime() != null) {
        apd.setTimestamp("apd_last_start_time", new java.sql.Timestamp(vo.getProcessLastStartTime().getTime()));
      }
      if (vo.getProcessLastCompletedTime() != null) {
        apd.setTimestamp("apd_last_completion_time", new java.sql.Timestamp(vo.getProcessLastCompletedTime().getTime()));
      }

      // As in createAttestationDefinition, a blank or unparsable start time falls back to the
      // epoch. That value differs from a start date stored by createAttestationDefinition, so it
      // leads to one of the two exceptions below: callers must send the current start date in
      // yyyy-MM-dd form even when they do not mean to change it.
      java.util.Date startDateUtil     = new java.util.Date(0L);
      String startDateStr         = vo.getProcessStartTime();
      if ((startDateStr != null) && (!startDateStr.equals(""))) {
        try {
          startDateUtil = new SimpleDateFormat("yyyy-MM-dd").parse(startDateStr);
        }
        catch (ParseException e) {
          if (logger.isErrorEnabled()) {
            logger.error("Error occurred while parsing the start date", e);
          }
        }
      }

      // The start date may only change while the process has never been started
      if ((startDateUtil != null) && (startDateUtil.getTime() != apd.getTimestamp("apd_start_time").getTime())) {
        // An empty or null apd_last_start_time means the process has never been started; only then
        // may the start date move, and the new date must again not be in the past. Resending the
        // stored date string parses back to the same midnight, matches to the millisecond, and
        // skips this whole block.
        if ((apd.getString("apd_last_start_time") == null) || (apd.getString("apd_last_start_time").equals(""))) {
          java.sql.Date currentDate = new java.sql.Date(new java.util.Date().getTime());

          if (startDateUtil.before(currentDate)) {
            throw new tcAPIException("Process start time can not be in the past");
          }
          // Next start time is reset along with the start time, as on creation.
          java.sql.Timestamp startTimeStamp = new java.sql.Timestamp(startDateUtil.getTime());
          apd.setTimestamp("apd_start_time", startTimeStamp);
          apd.setTimestamp("apd_next_start_time", startTimeStamp);
        }
        else {
          throw new tcAPIException("Attestation process start date can not be changed once it is instantiated");
        }
      }

      // Name and code are written unconditionally, already cleared by the duplicate check above.
      apd.setString("apd_name", vo.getProcessName());
      apd.setString("apd_code", vo.getProcessCode());
      apd.setString("apd_reviewer_type", vo.getReviewerType());
      String reviewerParameter = vo.getReviewerParameter();
      statementUtil = new PreparedStatementUtil();
      // As in createAttestationDefinition, these two reviewer types re-resolve apd_reviewer here.
      // For other types the stored reviewer key is kept.
      if (vo.getReviewerType().equals("SPECIFIC.REVIEWER")) {
        statementUtil.setStatement(getDataBase(), "select usr_key from usr where usr_login=?");
        statementUtil.setString(1, reviewerParameter);
        statementUtil.execute();
        tcDataSet userResultset = statementUtil.getDataSet();
        apd.setLong("apd_reviewer", userResultset.getLong("usr_key"));
      }
      else if (vo.getReviewerType().equals("LABEL.GROUP.USER.HIGHEST.PRIORITY")) {
        statementUtil.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name=?");
        statementUtil.setString(1, reviewerParameter);
        statementUtil.execute();
        tcDataSet groupResultset = statementUtil.getDataSet();
        apd.setLong("apd_reviewer", groupResultset.getLong("ugp_key"));
      }
      apd.setInt("apd_grace_period", vo.getProcessGracePeriod());

      // The owner is re-resolved from its group name on every update, the same lookup as on
      // creation.
      statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name=?");
      statementUtil.setString(1, vo.getProcessOwner());
      statementUtil.execute();
      tcDataSet groupSet = statementUtil.getDataSet();
      apd.setLong("apd_process_owner", groupSet.getLong("ugp_key"));
    }
    catch (tcDataAccessException tae) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while updating attestation proces definition", tae);
      }
      throw new tcAPIException("Error occurred while updating attestation proces definition: " + tae.isDescription);
    } catch (tcDataSetException dse) {
    if (logger.isErrorEnabled()) {
      logger.error("Error occurred while updating attestation proces definition", dse);
    }
    throw new tcAPIException("Error occurred while updating attestation proces definition");
  }
    // The XML is built after all fields are set and outside the data-access try; apd is set at
    // this point because every path through that try either assigns it or throws.
    try {
      xml = AttestationScopeUtil.convertToXML(vo);
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error("Error While creating the XML for Attestation Process definition", e);
      }
      throw new tcAPIException("Error While creating the XML for Attestation Process definition");
    }
    apd.setString("apd_attestation_definition", xml);
    // Failure mapping matches enableAttestationDefinition: update-permission rejection first, then
    // first error, then first rejection.
    if (!apd.save()) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("attestationProcessUpdateError", vo.getProcessName(), vo.getProcessCode()));
      }
      tcError[] errors = apd.getErrors();
      tcError[] rejected = apd.getRejections();
      for (int i = 0; i < rejected.length; ++i) {
        if (rejected[i].isCode.equals("DOBJ.UPDATE_PERMISSION_DENIED"))
          throw new tcInvalidPermissionsException();
      }
      if (errors.length > 0) {
        tcAPIException ex = new tcAPIException();
        ex.SetErrorCode(errors[0].isCode);
        ex.SetMessage(errors[0].isDescription);
        throw ex;
      }
      if (rejected.length > 0) {
        tcAPIException ex = new tcAPIException();
        ex.SetErrorCode(rejected[0].isCode);
        ex.SetMessage(rejected[0].isDescription);
        throw ex;
      }
      throw new tcAPIException("Error occurred while creating Attestation Process");
    }
  }

  /**
   * Unlinks the given groups from the process by deleting their apa rows. Validation matches
   * addAdministrators; then each group's apa row is read for its rowver and deleted, with
   * data-access failures recorded per group and returned together in one tcBulkException.
   */
  public void removeAdministrators(long processKey, long[] adminKeys)
    throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException
  {
    PreparedStatementUtil statementUtil = new PreparedStatementUtil();

    StringBuffer query = new StringBuffer();
    StringBuffer adminkeys = new StringBuffer();
    if (adminKeys.length == 0)
      throw new tcAdminNotFoundException("nothing to remove");
    // For keys 3, 7 and 11 the list becomes 3, 7, 11 and the query ends with ugp_key in(3, 7, 11).
    adminkeys.append(adminKeys[0]);

    for (int i = 1; i < adminKeys.length; ++i) {
      adminkeys.append(", ");
      adminkeys.append(adminKeys[i]);
    }
    query.append("select ugp_key from ugp where ugp_key in(");
    query.append(adminkeys.toString());
    query.append(")");
    try {
      statementUtil.setStatement(getDataBase(), "select apd_key from apd where apd_key=?");
      statementUtil.setLong(1, processKey);
      statementUtil.execute();
      tcDataSet dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() == 0) {
        throw new AttestationProcessNotFoundException("Attestation Process Does not exists");
      }

      statementUtil = new PreparedStatementUtil();
      statementUtil.setStatement(getDataBase(), query.toString());
      statementUtil.execute();
      dataset = statementUtil.getDataSet();
      if (dataset.getRowCount() != adminKeys.length)
        throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
    }
    catch (tcDataSetException sqle) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting group information", sqle);
      }
      throw new tcAPIException("Error occurred while getting group information.");
    } catch (tcDataAccessException dae) {
    if (logger.isErrorEnabled()) {
    logger.error("Error occurred while getting group information", dae);
    }
    throw new tcAPIException("Error occurred while getting group information : " + dae.isDescription);
  }

    Hashtable errorMessages = new Hashtable();
    Hashtable errorCodes = new Hashtable();
    for (int i = 0; i < adminKeys.length; ++i) {
      tcError[] errors = null;
      String strValue = null;
      try {
        strValue = Long.toString(adminKeys[i]);
        PreparedStatementUtil statementUtil1 = new PreparedStatementUtil();
        statementUtil1.setStatement(getDataBase(), "select apd_key, ugp_key, apa_rowver from apa where apd_key=? and ugp_key=?");
        statementUtil1.setLong(1, processKey);
        statementUtil1.setString(2, strValue);
        statementUtil1.execute();
        tcDataSet dataset = statementUtil1.getDataSet();
        // A group that is not an administrator of the process ends the call with tcAPIException
        // rather than a bulk entry, since only data-access exceptions are caught per item.
        if (dataset.getRowCount() == 0) {
          throw new tcAPIException("Group key = " + strValue + " is not an admin of the specified attestation process");
        }

        tcAPA apa = new tcAPA((tcOrbServerObject)getDataBase(), String.valueOf(processKey), strValue, dataset.getByteArray("apa_rowver"));

        clearErrors();
        apa.addErrorReceiver(this);
        // delete, like save, signals failure by returning false; the detach and recording steps
        // match addAdministrators.
        if (!apa.delete()) {
          errors = apa.getErrors();
          tcError[] rejected = apa.getRejections();
          apa.removeErrorReceiver(this);
          if (errors.length > 0)
          {
            errorMessages.put(strValue, errors[0].isDescription);
            errorCodes.put(strValue, errors[0].isCode);
          }
          else if (rejected.length > 0) {
            errorMessages.put(strValue, rejected[0].isDescription);
            errorCodes.put(strValue, rejected[0].isCode);
          }
          else {
            errorMessages.put(strValue, "Error occurred while deleting an Admin group.");
            errorCodes.put(strValue, "");
          }
        }
        apa.removeErrorReceiver(this);
      }
      catch (tcDataSetException e) {
        if (logger.isErrorEnabled()) {
          logger.error("Error occurred while removing attestation process administrators", e);
        }
        if (strValue != null)
        {
          errorMessages.put(strValue, e.toString());
          errorCodes.put(strValue, "");
        }
        else {
          errorMessages.put("unknown[" + i + "]", e.toString());
          errorCodes.put("unknown[" + i + "]", "");
        }
      } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
      logger.error("Error occurred while removing attestation process administrators", tae);
    }
    if (strValue != null)
    {
      errorMessages.put(strValue, tae.toString());
      errorCodes.put(strValue, "");
    }
    else {
      errorMessages.put("unknown[" + i + "]", tae.toString());
      errorCodes.put("unknown[" + i + "]", "");
    }
    }
    }
    if (errorMessages.size() > 0) {
      String[] keyList = (String[])errorMessages.keySet().toArray(new String[0]);
      throw new tcBulkException("Error occurred while deleting Admin groups", keyList, getVlauesFromKeySet(keyList, errorMessages), getVlauesFromKeySet(keyList, errorCodes));
    }
  }

  /**
   * Searches definitions visible to the current user. Four criteria keys are taken out of the map
   * and turned into joins and conditions on the query text; everything left in the map is passed
   * to tcDataSet.setQuery. The caller's map is changed by the removals. Deleted definitions never
   * appear in the result.
   */
  public tcResultSet findAttestationProcesses(Map criteria)
    throws tcAPIException
  {
    try
    {
      String subuser="";
      String processOwnerGroupName="";
      String reviewerUserLogin="";
      String reviewerGroupName="";
      String processReviewertype="";
      // Owner group and reviewer type are independent filters and can both apply.
      if(criteria.containsKey("Attestation Owner.Group Name"))
      {
        processOwnerGroupName=(String)criteria.get("Attestation Owner.Group Name");
        criteria.remove("Attestation Owner.Group Name");
      }
      if(criteria.containsKey("Attestation Definition.Reviewer Type"))
      {
        processReviewertype=(String)criteria.get("Attestation Definition.Reviewer Type");
        criteria.remove("Attestation Definition.Reviewer Type");
      }
      // User and group reviewer filters exclude each other: when both keys are present only
      // REVIEWERUSERID is taken, and REVIEWERGROUPID stays in the map that goes to setQuery.
      if(criteria.containsKey("REVIEWERUSERID"))
      {
        reviewerUserLogin=(String)criteria.get("REVIEWERUSERID");
        criteria.remove("REVIEWERUSERID");
      }
      else if(criteria.containsKey("REVIEWERGROUPID"))
      {
        reviewerGroupName=(String)criteria.get("REVIEWERGROUPID");
        criteria.remove("REVIEWERGROUPID");
      }
      // Visibility is based on the groups of the user behind this database handle.
      subuser = getDataBase().getUser();
      ArrayList subuserGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), subuser), "ugp_key");
      tcDataSet dataset = new tcDataSet();
      StringBuffer query = new StringBuffer("");
      // The from list ends with apa, so each optional table is appended with a trailing comma
      // before it.
      query.append("select distinct apd.apd_key, apd_name, apd_code, apd_status, apd_start_time, apd_next_start_time, apd_last_start_time, apd_last_completion_time, apd_reviewer_type, apd_reviewer, apd_process_owner from apd apd, ");
      // Owner and reviewer groups get separate aliases of ugp, so both filters can join ugp at
      // once.
      if(!processOwnerGroupName.equals(""))
      {
        query.append("ugp ownerGroup, ");
      }
      if(!reviewerUserLogin.equals(""))
      {
         query.append("usr reviewerUser, ");
      }
      else if(!reviewerGroupName.equals(""))
      {
         query.append("ugp reviewerGroup, ");
      }
      // Visible are processes administered by, or owned by, one of the current user's groups
      query.append("apa apa where ((apa.apd_key=apd.apd_key "+APIUtils.getInClause(subuserGroups, "apa.ugp_key")+") or "+APIUtils.getInClause(subuserGroups,"apd.apd_process_owner",false)+")");
      // Applied regardless of criteria, so Deleted definitions are never returned.
      query.append("and  apd_status <> 'Deleted'");
      if(!processReviewertype.equals(""))
      {
        // Reviewer type must match exactly; single quotes are escaped before the value is placed
        // in the text.
        query.append(" and apd.apd_reviewer_type='"+StringUtil.escapeSingleQuoteForDBUse(processReviewertype)+"'");
      }
      if(!processOwnerGroupName.equals(""))
      {
        // Escaping runs before the wildcard swap, and only * is changed to %, so a caller's * or %
        // both act as LIKE wildcards. For example, Audit* becomes like 'Audit%', matching every
        // group name starting with Audit.
        processOwnerGroupName=StringUtil.escapeSingleQuoteForDBUse(processOwnerGroupName);
        if(processOwnerGroupName.indexOf("*")!=-1)
        {
          processOwnerGroupName=processOwnerGroupName.replace('*','%');
        }
        query.append(" and apd.apd_process_owner=ownerGroup.ugp_key and ownerGroup.ugp_name like '"+processOwnerGroupName+"'");
      }
      if(!reviewerUserLogin.equals(""))
      {
        reviewerUserLogin=StringUtil.escapeSingleQuoteForDBUse(reviewerUserLogin);
        if(reviewerUserLogin.indexOf("*")!=-1)
        {
          reviewerUserLogin=reviewerUserLogin.replace('*','%');
        }
        query.append(" and apd.apd_reviewer=reviewerUser.usr_key and reviewerUser.usr_login like '"+reviewerUserLogin+"'");
      }
      else if(!reviewerGroupName.equals(""))
      {
        reviewerGroupName=StringUtil.escapeSingleQuoteForDBUse(reviewerGroupName);
        if(reviewerGroupName.indexOf("*")!=-1)
        {
          reviewerGroupName=reviewerGroupName.replace('*','%');
        }
        query.append(" and apd.apd_reviewer=reviewerGroup.ugp_key and reviewerGroup.ugp_name like '"+reviewerGroupName+"'");
      }
      // setQuery receives the built text together with whatever criteria entries are left after
      // the removals above.
      dataset.setQuery(getDataBase(),query.toString(),criteria,true);
      dataset.executeQuery();
      return new tcMetaDataSet(dataset,getDataBase());
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while finding attestation processes", dse);
      }
      throw new tcAPIException("Error occurred while finding attestation processes");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
      logger.error("Error occurred while finding attestation processes", tae);
    }
    throw new tcAPIException("Error occurred while finding attestation processes : " + tae.isDescription);
    } catch (tcClientDataAccessException dae) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while finding attestation processes", dae);
      }
      throw new tcAPIException("Error occurred while finding attestation processes");
    }
  }

  /**
   * Returns the definition as stored in its XML, then overlays the key, status and the three
   * runtime timestamps from apd columns, which other methods in this class write separately. For
   * the SPECIFIC.REVIEWER type, matched here ignoring case, the reviewer's first and last names
   * are looked up by the login kept as reviewer parameter.
   */
  public AttestationProcessDefinitionVO getAttestationProcessDefinition(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException
  {
    try
    {
      tcDataSet dataset = new tcDataSet();
      // The key is a long, so concatenating it yields only digits and an optional minus sign.
      String query = "select apd_key, apd_status, apd_next_start_time, apd_last_start_time, apd_last_completion_time, apd_attestation_definition from apd apd where apd_key=" + processKey;
      dataset.setQuery(getDataBase(), query);
      dataset.executeQuery();
      if(dataset.getRowCount()==0)
      {
        throw new AttestationProcessNotFoundException("Attestation Process with key: "+ processKey+ " does not exists");
      }
      String xml=dataset.getString("apd_attestation_definition");
      AttestationProcessDefinitionVO processDefinition;
      // Parse failures of any kind are reported as tcAPIException.
      try {
        processDefinition=AttestationScopeUtil.getScopeDefinition(xml);
      } catch (Exception e) {
        if (logger.isErrorEnabled()) {
          logger.error("Error occurred while parsing the xml", e);
        }
        throw new tcAPIException("Error occurred while parsing the xml");
      }
      // Row values override whatever the XML carries for these fields.
      processDefinition.setProcessKey(dataset.getLong("apd_key"));
      String  processReviewerType =processDefinition.getReviewerType();
      processDefinition.setProcessStatus(dataset.getString("apd_status"));
      processDefinition.setProcessNextStartTime(dataset.getDate("apd_next_start_time"));
      processDefinition.setProcessLastStartTime(dataset.getDate("apd_last_start_time"));
      processDefinition.setProcessLastCompletedTime(dataset.getDate("apd_last_completion_time"));
      if ((processReviewerType != null) && (processReviewerType.equalsIgnoreCase("SPECIFIC.REVIEWER"))) {
        String sQuery = "select usr_first_name , usr_last_name from usr where usr_login=? ";
        dataset = new tcDataSet();
        PreparedStatementUtil statementUtil = new PreparedStatementUtil();
        statementUtil.setStatement(getDataBase(), sQuery);
        statementUtil.setString(1, processDefinition.getReviewerParameter());
        statementUtil.execute();
        dataset = statementUtil.getDataSet();
        processDefinition.setReviewerFirstName(dataset.getString("usr_first_name"));
        processDefinition.setReviewerLastName(dataset.getString("usr_last_name"));
      }
      return processDefinition;
    }
    catch (tcDataSetException dse) {
      if (logger.isErrorEnabled()) {
        logger.error("Error occurred while getting attestation processes", dse);
      }
      throw new tcAPIException("Error occurred while getting attestation processes");
    } catch (tcDataAccessException tae) {
    if (logger.isErrorEnabled()) {
      logger.error("Error occurred while getting attestation processes", tae);
    }
    throw new tcAPIException("Error occurred while getting attestation processes");
    }
  }

  /**
   * Builds an array parallel to keySet: entry i is the value stored under keySet[i], or null if
   * the key is absent. For keys 5 and 9 with messages m5 and m9 the result is m5, m9, in key
   * order.
   */
  private String[] getVlauesFromKeySet(String[] keySet, Hashtable errorHash)
  {
    String[] retValue = new String[keySet.length];
    for (int i = 0; i < keySet.length; ++i) {
      retValue[i] = ((String)errorHash.get(keySet[i]));
    }
    return retValue;
  }
}
