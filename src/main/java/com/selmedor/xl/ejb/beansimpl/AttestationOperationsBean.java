/*
 * Exposes attestation operations as a session bean. Every call works on the connection and caller
 * identity that getDataBase() returns. Write operations start a process, check and submit reviewer
 * responses, and mark tasks submitted. Each first checks the caller against the process owner
 * group or the task reviewer, then writes APD, ATR or APT rows through their data objects and
 * hands further work to offline JMS producers or to AttestationEngine. Read operations return
 * pending tasks, paged request details, execution history, delegation paths and an owner
 * dashboard. Paged queries run through stored procedures and keep their total row counts in the
 * StoredProcAPI cache. Every public method logs data access failures to the shared static logger
 * and rethrows them as tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.AttestationRecordNotDelegatedException;
import Thor.API.Exceptions.MissingResponsesException;
import Thor.API.Exceptions.TaskAlreadyAttestedException;
import Thor.API.Exceptions.UnknownAttestationRecordResponse;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.attestation.AttestationEngine;
import com.selmedor.xl.audit.userprofileaudit.UserProfileUtil;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAPD;
import com.selmedor.xl.dataobj.tcAPT;
import com.selmedor.xl.dataobj.tcATR;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.schedule.jms.messageproducer.AttestationRequestOfflineMessageProducer;
import com.selmedor.xl.schedule.jms.messageproducer.AttestationTaskDetailOfflineMessageProducer;
import com.selmedor.xl.schedule.jms.messageproducer.AttestationTaskOfflineMessageProducer;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.UDFormData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Holds no instance state besides what tcBaseUtility provides. The caller and connection are read
 * from getDataBase() on every call, so the public methods need no particular call order; the only
 * shared state is the static logger.
 */
public class AttestationOperationsBean extends tcBaseUtility
    implements SessionBean
{

    public AttestationOperationsBean()
    {
        super("Attestation Operations API Class");
    }

    public void ejbCreate()
        throws CreateException
    {
    }

    /**
     * Creates one ATR request row for the named APD definition, queues its atr_key for offline
     * processing, then stamps the definition's apd_last_start_time. The order matters: the ATR
     * must be saved before queuing because its atr_key is the message, and the APD update runs
     * only after the queue helper returns. A failed send therefore leaves the last start time
     * unchanged. An unknown name gives AttestationProcessNotFoundException before any permission
     * check is made.
     */
    public void initiateAttestationProcess(String attestationProcessName)
        throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException
    {
        try
        {
            // Read once at the start and used only for apd_last_start_time, while
            // atr_execution_time below takes a fresh time. The two can differ by the time the
            // checks take.
            java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());
            PreparedStatementUtil stmt = new PreparedStatementUtil();
            // apd_rowver is read here so that the tcAPD object built after queuing carries the row
            // version from this read.
            stmt.setStatement(getDataBase(), "select apd_key, APD_ATTESTATION_DEFINITION ,  apd_reviewer_type, apd_reviewer, apd_rowver from apd where apd_name=?");
            stmt.setString(1, attestationProcessName);
            stmt.execute();
            tcDataSet attestDefn = stmt.getDataSet();
            if(attestDefn.getRowCount() > 0)
            {
                // Only the scheduler user or a member of the process owner group may start the process
                String schedulerUser = ConfigurationClient.getConfigurationClient().getComplexSetting("Scheduler").getString("XLUserName", "xelsysadm");
                // The login is compared without regard to case against the XLUserName value of the
                // Scheduler setting, which falls back to a fixed default when unset. The scheduler
                // skips the group check entirely.
                if(!getDataBase().getUserLogin().equalsIgnoreCase(schedulerUser))
                {
                    // Collects the ugp_key of every group the caller belongs to. The query then
                    // keeps the process only when it has an APA row and when its apd_process_owner
                    // passes the restriction that APIUtils.getInClause builds from these keys.
                    ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
                    PreparedStatementUtil checkUserStmt = new PreparedStatementUtil();
                    checkUserStmt.setStatement(getDataBase(), (new StringBuffer()).append("select apd.apd_key from apd apd , apa apa where apd.apd_name=? and apd.apd_key=apa.apd_key ").append(APIUtils.getInClause(userGroups, "apd.apd_process_owner")).toString());
                    checkUserStmt.setString(1, attestationProcessName);
                    checkUserStmt.execute();
                    // No row means the caller is neither the scheduler nor in a qualifying owner
                    // group, so the call is logged and refused before anything is written.
                    if(checkUserStmt.getDataSet().getRowCount() <= 0)
                    {
                        if(logger.isErrorEnabled())
                            logger.error(LoggerMessages.getMessage("InvalidPermAttestationProcess", attestationProcessName, getDataBase().getUserLogin()));
                        throw new tcInvalidPermissionsException("Process is not instantiated by scheduler or process owner");
                    }
                }
                long previousAttestID = 0L;
                PreparedStatementUtil previousRunStmt = new PreparedStatementUtil();
                // Sorted newest first, so the current row after execute is the latest earlier
                // request of this definition. Its atr_key becomes atr_previous_atr_instance on the
                // new request.
                previousRunStmt.setStatement(getDataBase(), "select atr_key, atr_create from atr where apd_key=? order by atr_create desc");
                previousRunStmt.setLong(1, attestDefn.getLong("apd_key"));
                previousRunStmt.execute();
                // With no earlier run previousAttestID stays 0 and the link column is left unset
                // rather than written as 0.
                if(previousRunStmt.getDataSet().getRowCount() > 0)
                    previousAttestID = previousRunStmt.getDataSet().getLong("atr_key");
                // Built without a key and with an empty row version. atr_key is read back from
                // this same object after save() and used as the queue message.
                tcATR AttestationData = new tcATR((tcOrbServerObject)getDataBase(), null, new byte[0]);
                AttestationData.setLong("apd_key", attestDefn.getLong("apd_key"));
                AttestationData.setString("APD_ATTESTATION_DEFINITION", attestDefn.getString("APD_ATTESTATION_DEFINITION"));
                AttestationData.setTimestamp("atr_execution_time", new Timestamp((new Date()).getTime()));
                if(previousAttestID != 0L)
                    AttestationData.setLong("atr_previous_atr_instance", previousAttestID);
                boolean bsvd = AttestationData.save();
                if(bsvd)
                {
                    // The queue helper throws tcAPIException when the message is not sent, which
                    // skips the APD update below.
                    submitAttestationRequestToOfflineQueue(AttestationData.getString("atr_key"));
                    tcAPD definitionRecord = new tcAPD((tcOrbServerObject)getDataBase(), attestDefn.getString("apd_key"), attestDefn.getByteArray("apd_rowver"));
                    definitionRecord.setTimestamp("apd_last_start_time", new Timestamp(currentDate.getTime()));
                    definitionRecord.save();
                } else
                {
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("attestationProcessInstantiationError", attestationProcessName));
                    // On a failed save the first error is preferred over the first rejection, and
                    // only element 0 of either array reaches the caller. With neither present, a
                    // generic message is thrown.
                    tcError errors[] = AttestationData.getErrors();
                    tcError rejections[] = AttestationData.getRejections();
                    if(errors.length > 0)
                    {
                        tcAPIException apie = new tcAPIException();
                        apie.SetErrorCode(errors[0].isCode);
                        apie.SetMessage(errors[0].isDescription);
                        throw apie;
                    }
                    if(rejections.length > 0)
                    {
                        tcAPIException apie = new tcAPIException();
                        apie.SetErrorCode(rejections[0].isCode);
                        apie.SetMessage(rejections[0].isDescription);
                        throw apie;
                    } else
                    {
                        throw new tcAPIException("Error occurred while creating atestation request");
                    }
                }
            } else
            {
                // Reached when no APD row has this name, so no ATR row is created and nothing is
                // queued.
                throw new AttestationProcessNotFoundException((new StringBuffer()).append("Attestation Process with name:").append(attestationProcessName).append(" does not exist").toString());
            }
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occurred while initiating the attestation process", e);
            // Only this catch copies the exception's isDescription into the message; the two
            // catches below throw fixed text.
            throw new tcAPIException((new StringBuffer()).append("An Error occurred while initiating the attestation process: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occurred while initiating the attestation process", dse);
            throw new tcAPIException("An Error occurred while initiating the attestation process");
        }
        catch(tcClientDataAccessException cde)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occurred while initiating the attestation process", cde);
            throw new tcAPIException("An Error occurred while initiating the attestation process");
        }
    }

    /**
     * Validates a reviewer's responses for one APT task, then hands them to
     * AttestationEngine.submitResponses. The checks run in order: the caller must be in the owner
     * group or be the reviewer, the task must be Pending, every response must be one of four known
     * words, and every record key must be an ATD row of this task. The first failed check throws
     * and nothing is submitted. Element 0 of the array is read unconditionally, so the array must
     * hold at least one response.
     */
    public void submitReponses(long taskKey, AttestationItemResponse attestationRecordsResponse[], String supportingInfo, String submitterLogin)
        throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse
    {
        try
        {
            PreparedStatementUtil checkPermStmt = new PreparedStatementUtil();
            // The usg table is inner-joined on the owner group, so a reviewer passes only when
            // that group has at least one member. Several rows may come back, one per matching
            // membership, and all of them share the task's apt_status.
            checkPermStmt.setStatement(getDataBase(), "SELECT apd.apd_process_owner, apt.APT_REVIEWER, apt.apt_status FROM apd apd, atr atr, apt apt, usg usg WHERE atr.APD_KEY  = apd.apd_key AND apt.atr_key  = atr.atr_key AND usg.ugp_key = apd.apd_process_owner AND apt.apt_key=? AND (usg.usr_key = ? OR apt.APT_REVIEWER = ?)");
            checkPermStmt.setLong(1, taskKey);
            // getUser() yields the caller's user key as text. It is parsed to a long and bound
            // twice: once for the group membership and once for the reviewer column.
            checkPermStmt.setLong(2, Long.parseLong(getDataBase().getUser()));
            checkPermStmt.setLong(3, Long.parseLong(getDataBase().getUser()));
            checkPermStmt.execute();
            tcDataSet apt = checkPermStmt.getDataSet();
            if(apt.getRowCount() == 0)
                throw new tcInvalidPermissionsException("User who is submitting responses and task reviewer are different");
            // The comparison is exact. Any other status, such as Submitted written by attestTask,
            // makes the task count as already attested.
            if(!apt.getString("apt_status").equals("Pending"))
                throw new TaskAlreadyAttestedException("Task is already submitted for attestation.");
            StringBuffer whereClause = new StringBuffer();
            StringBuffer recordKeys = new StringBuffer();
            StringBuffer invalidRecordKeys = new StringBuffer("");
            tcDataSet invalidRecordsInfo = new tcDataSet();
            // recordKeys is filled alongside the validation, but the query below binds keys
            // individually from the array instead.
            recordKeys.append(attestationRecordsResponse[0].getRecordKey());
            // The four words are compared case-sensitively, so certify in lower case counts as
            // unknown. All unknown record keys are gathered into one comma-separated list and
            // reported in a single exception.
            if(!attestationRecordsResponse[0].getResponse().equals("Certify") && !attestationRecordsResponse[0].getResponse().equals("Reject") && !attestationRecordsResponse[0].getResponse().equals("Decline") && !attestationRecordsResponse[0].getResponse().equals("Delegate"))
                invalidRecordKeys.append(attestationRecordsResponse[0].getRecordKey());
            for(int i = 1; i < attestationRecordsResponse.length; i++)
            {
                if(!attestationRecordsResponse[i].getResponse().equals("Certify") && !attestationRecordsResponse[i].getResponse().equals("Reject") && !attestationRecordsResponse[i].getResponse().equals("Decline") && !attestationRecordsResponse[i].getResponse().equals("Delegate"))
                {
                    invalidRecordKeys.append(", ");
                    invalidRecordKeys.append(attestationRecordsResponse[i].getRecordKey());
                }
                recordKeys.append(", ");
                recordKeys.append(attestationRecordsResponse[i].getRecordKey());
            }

            if(!invalidRecordKeys.toString().equals(""))
            {
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("invalidResponseRecords", invalidRecordKeys.toString()));
                throw new UnknownAttestationRecordResponse((new StringBuffer()).append("Response specified for the records: ").append(invalidRecordKeys.toString()).append(" not known").toString());
            }
            // Every submitted record must belong to the given task
            whereClause.append("select atd_key from atd where apt_key=? and atd_key in(");
            // Emits one placeholder per response. With three responses the query ends in(?, ?, ?),
            // parameter 1 is the task key and parameters 2 to 4 are the record keys.
            for(int i = 0; i < attestationRecordsResponse.length; i++)
            {
                if(i > 0)
                    whereClause.append(", ");
                whereClause.append("?");
            }
            whereClause.append(")");
            PreparedStatementUtil taskRecordsStmt = new PreparedStatementUtil();
            taskRecordsStmt.setStatement(getDataBase(), whereClause.toString());
            // The task key takes parameter 1, which is why record key i is bound at position i + 2
            // below.
            taskRecordsStmt.setLong(1, taskKey);
            for(int i = 0; i < attestationRecordsResponse.length; i++)
            {
                long recordKey;
                try
                {
                    // The key is turned into text, trimmed and parsed, so a value such as " 42 "
                    // is accepted. A non-numeric key gets the same "do not belong" error as a
                    // record from another task.
                    recordKey = Long.parseLong(String.valueOf(attestationRecordsResponse[i].getRecordKey()).trim());
                }
                catch(NumberFormatException nfe)
                {
                    throw new tcAPIException((new StringBuffer()).append("Some of the records do not belong to the attestation task:").append(taskKey).toString());
                }
                taskRecordsStmt.setLong(i + 2, recordKey);
            }
            taskRecordsStmt.execute();
            // The counts must match exactly. A key from another task lowers the row count. So does
            // a key repeated in the array, since IN matches each ATD row once, so duplicates are
            // refused as well.
            if(attestationRecordsResponse.length != taskRecordsStmt.getDataSet().getRowCount())
                throw new tcAPIException((new StringBuffer()).append("Some of the records do not belong to the attestation task:").append(taskKey).toString());

            // Runs only after every check has passed. The supporting info and submitter login are
            // forwarded unchanged with the current connection.
            AttestationEngine.getInstance().submitResponses(attestationRecordsResponse, supportingInfo, submitterLogin, getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occured while submitting responses for attestation records", e);
            // As in the other methods, only tcDataAccessException contributes its isDescription
            // text to the rethrown message.
            throw new tcAPIException((new StringBuffer()).append("An Error occured while submitting responses for attestation records: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occured while submitting responses for attestation records", dse);
            throw new tcAPIException("An Error occured while submitting responses for attestation records");
        }
        catch(tcClientDataAccessException cde)
        {
            if(logger.isErrorEnabled())
                logger.error("An Error occured while submitting responses for attestation records", cde);
            throw new tcAPIException("An Error occured while submitting responses for attestation records");
        }
    }

    /**
     * Marks an APT task Submitted once every ATD record of it has a response, then queues the task
     * key for offline processing. Only the task's reviewer may do this; owner-group membership
     * alone is not enough. The missing-response check runs before the reviewer check, so a
     * non-reviewer calling on an incomplete task gets MissingResponsesException instead of a
     * permission error.
     */
    public void attestTask(long taskKey)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException
    {
        try
        {
            PreparedStatementUtil stmt = new PreparedStatementUtil();
            // Any ATD row of the task with a null response blocks submission. A task with no ATD
            // rows at all passes this check.
            stmt.setStatement(getDataBase(), "select atd.atd_response from atd atd, apt apt where atd.apt_key=apt.apt_key and apt.apt_key=? and atd.atd_response is null");
            stmt.setLong(1, taskKey);
            stmt.execute();
            if(stmt.getDataSet().getRowCount() > 0)
                throw new MissingResponsesException((new StringBuffer()).append("Response is not provided for one more records in the attestation task:").append(taskKey).toString());
            PreparedStatementUtil taskStmt = new PreparedStatementUtil();
            taskStmt.setStatement(getDataBase(), "select apt_key, apt_reviewer, apt_rowver from apt where apt_key=?");
            taskStmt.setLong(1, taskKey);
            taskStmt.execute();
            // The caller's key is compared numerically with apt_reviewer from the current row of
            // the task query.
            if(Long.parseLong(getDataBase().getUser()) != taskStmt.getDataSet().getLong("apt_reviewer"))
            {
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidPermForTaskAttestation", String.valueOf(taskKey), getDataBase().getUserLogin()));
                throw new tcInvalidPermissionsException("User who is attesting the task and task reviewer are different");
            }
            tcAPT tcApt = new tcAPT((tcOrbServerObject)getDataBase(), String.valueOf(taskKey), taskStmt.getDataSet().getByteArray("apt_rowver"));
            tcApt.setString("apt_status", "Submitted");
            tcApt.setTimestamp("apt_completion_time", new Timestamp((new Date()).getTime()));
            tcApt.save();
            // Queued only after the status and completion time have been saved. If sending fails,
            // tcAPIException is thrown even though the status was already set to Submitted.
            submitAttestationTaskToOfflineQueue(String.valueOf(taskKey));
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", e);
            throw new tcAPIException((new StringBuffer()).append("An error occured while attesting the task: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", dse);
            throw new tcAPIException("An error occured while attesting the task");
        }
        catch(tcClientDataAccessException cde)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", cde);
            throw new tcAPIException("An error occured while attesting the task");
        }
    }

    /**
     * Lets a member of the task's process owner group push chosen ATD record keys to the offline
     * task detail queue. Unlike submitReponses, the query matches only on owner-group membership,
     * so being the task's reviewer does not qualify. The keys are forwarded unchanged as one
     * message.
     */
    public void attestSpecificTask(String attestationRecordsToSubmit[], long taskKey)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException
    {
        try
        {
            PreparedStatementUtil checkPermStmt = new PreparedStatementUtil();
            checkPermStmt.setStatement(getDataBase(), "SELECT apd.apd_process_owner, apt.APT_REVIEWER, apt.apt_status FROM apd apd, atr atr, apt apt, usg usg WHERE atr.APD_KEY  = apd.apd_key AND apt.atr_key  = atr.atr_key AND usg.ugp_key = apd.apd_process_owner AND apt.apt_key=? AND usg.usr_key = ? ");
            checkPermStmt.setLong(1, taskKey);
            checkPermStmt.setLong(2, Long.parseLong(getDataBase().getUser()));
            checkPermStmt.execute();
            if(checkPermStmt.getDataSet().getRowCount() == 0)
                throw new tcInvalidPermissionsException("User is not a member of the process owner group ");
            submitAttestationTaskDetailToOfflineQueue(attestationRecordsToSubmit);
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", e);
            throw new tcAPIException((new StringBuffer()).append("An error occured while attesting the task: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", dse);
            throw new tcAPIException("An error occured while attesting the task");
        }
        catch(tcClientDataAccessException cde)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while attesting the task", cde);
            throw new tcAPIException("An error occured while attesting the task");
        }
    }

    /**
     * Lists the Pending APT tasks whose reviewer is userKey, joined to their ATR request and APD
     * definition. The userKey argument is used as given and not compared with the caller.
     */
    public tcResultSet getPendingAttestationTasks(long userKey)
        throws tcAPIException
    {
        try
        {
            PreparedStatementUtil stmt = new PreparedStatementUtil();
            // The left outer join on apt_delegated_by keeps tasks that were never delegated; for
            // those the DELEGATOR columns come back null.
            stmt.setStatement(getDataBase(), "select apd.apd_key, apd.apd_name, apd.apd_code, atr.atr_key, atr.atr_scope_type, apt.apt_key, apt.apt_delegated_by, usr.usr_login as DELEGATORUSERID, usr.usr_first_name as DELEGATORFIRSTNAME, usr.usr_last_name as DELEGATORLASTNAME, atr.atr_execution_time from atr atr, apt apt left outer join usr usr on apt.apt_delegated_by=usr.usr_key, apd apd where apt.atr_key=atr.atr_key and atr.apd_key=apd.apd_key and apt.apt_reviewer=? and apt.apt_status=?");
            stmt.setLong(1, userKey);
            stmt.setString(2, "Pending");
            stmt.execute();
            tcDataSet dsAttestationTasks = stmt.getDataSet();
            return new tcMetaDataSet(dsAttestationTasks, getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the pending attestation tasks", e);
            throw new tcAPIException("An error occurred while getting the pending attestation tasks");
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the pending attestation tasks", dse);
            throw new tcAPIException("An error occurred while getting the pending attestation tasks");
        }
    }

    /** The pending tasks of the reviewer, as getPendingAttestationTasks(long); the criteria narrow nothing. */
    public tcResultSet getPendingAttestationTasks(long userKey, Map criteria)
        throws tcAPIException
    {
        // The criteria map is ignored, so the result always equals the one-argument overload for
        // the same key.
        return getPendingAttestationTasks(userKey);
    }

    /** The number of records (ATD) in the tasks of the attestation request. */
    public int getAttestationRequestTasksCount(long requestKey)
        throws tcAPIException
    {
        try
        {
            PreparedStatementUtil stmt = new PreparedStatementUtil();
            stmt.setStatement(getDataBase(), "select count(*) as RECORDS from atd atd, apt apt where atd.apt_key=apt.apt_key and apt.atr_key=?");
            stmt.setLong(1, requestKey);
            stmt.execute();
            // count(*) always returns one row, so a request with no tasks or no records yields 0
            // rather than an empty set.
            return stmt.getDataSet().getInt("RECORDS");
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while counting the attestation records", e);
            throw new tcAPIException("An error occurred while counting the attestation records");
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while counting the attestation records", dse);
            throw new tcAPIException("An error occurred while counting the attestation records");
        }
    }

    /**
     * Although the parameter is named taskKey, it is matched against atd_key. The upa_key and
     * oiu_key of that record select a user profile audit snapshot, which UserProfileUtil loads and
     * returns as process form data. A tcDataSetException is logged and falls through to the
     * generic exception after the try.
     */
    public UDFormData getEntitlementRecordDetails(long taskKey)
        throws tcAPIException
    {
        tcDataSet attestationRecordInfo = null;
        try
        {
            PreparedStatementUtil stmt = new PreparedStatementUtil();
            // Both keys are read as strings from the current row and passed straight to
            // populateSnapShotProcessData.
            stmt.setStatement(getDataBase(), "select oiu_key, upa_key from atd where atd_key=?");
            stmt.setLong(1, taskKey);
            stmt.execute();
            UserProfileUtil upUtil = new UserProfileUtil();
            upUtil.populateSnapShotProcessData(getDataBase(), stmt.getDataSet().getString("upa_key"), stmt.getDataSet().getString("oiu_key"));
            return upUtil.getProcessFormData();
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while getting the process form data form user audit profile", e);
            throw new tcAPIException("An error occured while getting the process form data");
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occured while getting the process form data form user audit profile", dse);
        }
        throw new tcAPIException("An error occured while getting the process form data");
    }

    /**
     * Returns one page of a request's records through a stored procedure. Parameter 1 is the
     * result cursor, 2 the caller, 3 and 4 the paging values, 5 a flag asking for a total, 6 the
     * total as output, 7 and 8 the filter lists, and 9 the request key. A cached total lets repeat
     * calls with the same filters skip the count. A tcClientDataAccessException is logged and
     * falls to the generic exception after the try.
     */
    public tcResultSet getAttestationRequestDetails(long taskDetailKey, Map filterColumns, int totalRows, int noOfRows)
        throws tcAPIException
    {
        tcDataSet dsAttestationDetails = null;
        try
        {
            String requestDetailsKey = "";
            String dsKeyFromCache = "";
            boolean getDetailsFromCache = false;
            int totalRowsCount = 0;
            Integer totalRowsFromCache = null;
            if(filterColumns == null)
                filterColumns = new HashMap();
            requestDetailsKey = (new StringBuffer()).append("API:getAttestationRequestDetails:attributes=").append(filterColumns.toString()).toString();
            // Example: filters {Attestation Tasks.Key=7} and key 55 give
            // API:getAttestationRequestDetails:attributes={Attestation
            // Tasks.Key=7}:AttestationRequestKey=55. Neither the caller nor the paging values are
            // part of the key, so all pages and callers with the same filters and key share one
            // cached total.
            dsKeyFromCache = (new StringBuffer()).append(requestDetailsKey).append(":AttestationRequestKey=").append(taskDetailKey).toString();
            CallableStatementUtil callStmt = new CallableStatementUtil();
            callStmt.setStatement(getDataBase(), "{ call XL_SP_GetAttestationReqDtls( ?,?,?,?,?,?,?,?,? ) }");
            callStmt.setOutputCursor(1);
            callStmt.setString(2, getDataBase().getUser());
            callStmt.setInt(3, totalRows);
            callStmt.setInt(4, noOfRows);
            // The total row count is cached; when it is not cached yet, the procedure is asked to compute it
            totalRowsFromCache = (Integer)CacheUtil.getCachedObject(dsKeyFromCache, "StoredProcAPI");
            // getDetailsFromCache is true exactly when the cache holds no total. In that case
            // parameter 5 is 1, and output 6 is read after execution and cached. Otherwise
            // parameter 5 is 0 and the cached total is used.
            if(totalRowsFromCache == null)
                getDetailsFromCache = true;
            if(getDetailsFromCache)
                callStmt.setInt(5, 1);
            else
                callStmt.setInt(5, 0);
            callStmt.setOutputInt(6);
            String filterColumnList = "";
            String filterValueList = "";
            if(filterColumns != null)
            {
                // Each known map key becomes one column. Columns and values are joined into
                // parallel comma-separated lists in the fixed order key, status, response.
                // Example: Attestation Tasks.Key=7 and Attestation Data.Record Response=Certify
                // give "apt.apt_key, atd.atd_response" and "7, Certify". Map keys other than these
                // three are ignored.
                if(filterColumns.containsKey("Attestation Tasks.Key"))
                {
                    filterColumnList = "apt.apt_key";
                    filterValueList = (String)filterColumns.get("Attestation Tasks.Key");
                }
                if(filterColumns.containsKey("Attestation Data.Record Status"))
                    if(filterColumnList.equals(""))
                    {
                        filterColumnList = "atd.atd_status";
                        filterValueList = (String)filterColumns.get("Attestation Data.Record Status");
                    } else
                    {
                        filterColumnList = (new StringBuffer()).append(filterColumnList).append(", atd.atd_status").toString();
                        filterValueList = (new StringBuffer()).append(filterValueList).append(", ").append(filterColumns.get("Attestation Data.Record Status")).toString();
                    }
                if(filterColumns.containsKey("Attestation Data.Record Response"))
                    if(filterColumnList.equals(""))
                    {
                        filterColumnList = "atd.atd_response";
                        filterValueList = (String)filterColumns.get("Attestation Data.Record Response");
                    } else
                    {
                        filterColumnList = (new StringBuffer()).append(filterColumnList).append(", atd.atd_response").toString();
                        filterValueList = (new StringBuffer()).append(filterValueList).append(", ").append(filterColumns.get("Attestation Data.Record Response")).toString();
                    }
            }
            // With no recognised filter, both lists are bound as SQL null rather than as empty
            // strings.
            if(!filterColumnList.equals(""))
            {
                callStmt.setString(7, filterColumnList);
                callStmt.setString(8, filterValueList);
            } else
            {
                callStmt.setString(7, null);
                callStmt.setString(8, null);
            }
            callStmt.setLong(9, taskDetailKey);
            callStmt.execute();
            if(getDetailsFromCache)
            {
                totalRowsCount = callStmt.getInt(6);
                // Only a freshly computed total is stored. A cached total is never refreshed here,
                // so later calls with the same key keep returning it.
                CacheUtil.putObjectIntoCache(dsKeyFromCache, new Integer(totalRowsCount), "StoredProcAPI");
            } else
            {
                totalRowsCount = totalRowsFromCache.intValue();
            }
            // The result's inTotalRows is overwritten with the total, fresh or cached, instead of
            // the number of rows in this page.
            callStmt.getDataSetData().inTotalRows = totalRowsCount;
            return new tcMetaDataSet(callStmt.getDataSetData(), getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", e);
            throw new tcAPIException((new StringBuffer()).append("An error occurred while getting the attestation request details: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", dse);
            throw new tcAPIException("An error occurred while getting the attestation request details");
        }
        catch(tcClientDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", e);
        }
        throw new tcAPIException("An error occurred while getting the attestation request details");
    }

    /**
     * Uses the same paging, cache-key scheme and total caching as getAttestationRequestDetails,
     * but calls the dashboard procedure, which takes a tenth parameter. That parameter is a SQL
     * fragment chosen from the Record Response filter. The response filter never enters the column
     * and value lists here; only the key and status filters do.
     */
    public tcResultSet getRequestDetailsForDashBoard(long taskDetailKey, Map filterColumns, int totalRows, int noOfRows)
        throws tcAPIException
    {
        tcDataSet dsAttestationDetails = null;
        try
        {
            String requestDetailsKey = "";
            String dsKeyFromCache = "";
            boolean getDetailsFromCache = false;
            int totalRowsCount = 0;
            Integer totalRowsFromCache = null;
            if(filterColumns == null)
                filterColumns = new HashMap();
            requestDetailsKey = (new StringBuffer()).append("API:getRequestDetailsForDashBoard:attributes=").append(filterColumns.toString()).toString();
            dsKeyFromCache = (new StringBuffer()).append(requestDetailsKey).append(":AttestationRequestKey=").append(taskDetailKey).toString();
            CallableStatementUtil callStmt = new CallableStatementUtil();
            callStmt.setStatement(getDataBase(), "{ call XL_SP_GetAttstnReqDtls_DBoard( ?,?,?,?,?,?,?,?,?,? ) }");
            callStmt.setOutputCursor(1);
            callStmt.setString(2, getDataBase().getUser());
            callStmt.setInt(3, totalRows);
            callStmt.setInt(4, noOfRows);
            // The total row count is cached; when it is not cached yet, the procedure is asked to compute it
            totalRowsFromCache = (Integer)CacheUtil.getCachedObject(dsKeyFromCache, "StoredProcAPI");
            if(totalRowsFromCache == null)
                getDetailsFromCache = true;
            if(getDetailsFromCache)
                callStmt.setInt(5, 1);
            else
                callStmt.setInt(5, 0);
            callStmt.setOutputInt(6);
            String filterColumnList = "";
            String filterValueList = "";
            String attResponse = "All";
            if(filterColumns != null)
            {
                // Key and status are mapped exactly as in getAttestationRequestDetails, in the
                // same order.
                if(filterColumns.containsKey("Attestation Tasks.Key"))
                {
                    filterColumnList = "apt.apt_key";
                    filterValueList = (String)filterColumns.get("Attestation Tasks.Key");
                }
                if(filterColumns.containsKey("Attestation Data.Record Status"))
                    if(filterColumnList.equals(""))
                    {
                        filterColumnList = "atd.atd_status";
                        filterValueList = (String)filterColumns.get("Attestation Data.Record Status");
                    } else
                    {
                        filterColumnList = (new StringBuffer()).append(filterColumnList).append(", atd.atd_status").toString();
                        filterValueList = (new StringBuffer()).append(filterValueList).append(", ").append(filterColumns.get("Attestation Data.Record Status")).toString();
                    }
                if(filterColumns.containsKey("Attestation Data.Record Response"))
                    attResponse = (String)filterColumns.get("Attestation Data.Record Response");
            }
            String clause = "";
            // Matching ignores case. Example: CertifyReject selects submitted Certify or Reject
            // records, and NoResponse selects unanswered records or ones in Response Provided
            // status. Any other value, including the default All, selects the union of both
            // groups.
            if(attResponse.equalsIgnoreCase("NoRESPONSE"))
                clause = "AND (ATD.atd_response IS NULL OR ATD.atd_status = 'Response Provided')";
            else if(attResponse.equalsIgnoreCase("CERTIFY"))
                clause = "AND (ATD.atd_response IN ('Certify') AND ATD.atd_status = 'Response Submitted')";
            else if(attResponse.equalsIgnoreCase("REJECT"))
                clause = "AND (ATD.atd_response IN ('Reject') AND ATD.atd_status = 'Response Submitted')";
            else if(attResponse.equalsIgnoreCase("CERTIFYREJECT"))
                clause = "AND (ATD.atd_response IN ('Certify', 'Reject') AND ATD.atd_status = 'Response Submitted')";
            else
                clause = "AND ((ATD.atd_response IN ('Certify', 'Reject') AND ATD.atd_status = 'Response Submitted') OR (ATD.atd_response IS NULL OR ATD.atd_status = 'Response Provided'))";
            if(!filterColumnList.equals(""))
            {
                callStmt.setString(7, filterColumnList);
                callStmt.setString(8, filterValueList);
            } else
            {
                callStmt.setString(7, null);
                callStmt.setString(8, null);
            }
            callStmt.setLong(9, taskDetailKey);
            // The fragment is always one of the fixed strings above; no text from the filter map
            // is passed in this parameter.
            callStmt.setString(10, clause);
            callStmt.execute();
            if(getDetailsFromCache)
            {
                totalRowsCount = callStmt.getInt(6);
                CacheUtil.putObjectIntoCache(dsKeyFromCache, new Integer(totalRowsCount), "StoredProcAPI");
            } else
            {
                totalRowsCount = totalRowsFromCache.intValue();
            }
            callStmt.getDataSetData().inTotalRows = totalRowsCount;
            return new tcMetaDataSet(callStmt.getDataSetData(), getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", e);
            throw new tcAPIException((new StringBuffer()).append("An error occurred while getting the attestation request details: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", dse);
            throw new tcAPIException("An error occurred while getting the attestation request details");
        }
        catch(tcClientDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation request details", e);
        }
        throw new tcAPIException("An error occurred while getting the attestation request details");
    }

    /**
     * Checks that the APD key exists, then reuses the same statement object for a second query.
     * That query lists every ATR request of the process with its name, reviewer type, execution
     * and completion times. The query has no ORDER BY, so rows come in whatever order the database
     * returns. A tcDataSetException falls to the generic exception after the try.
     */
    public tcResultSet getAttestationProcessExecutionHistory(long attestationProcessKey)
        throws tcAPIException, AttestationProcessNotFoundException
    {
        PreparedStatementUtil stmt = new PreparedStatementUtil();
        try
        {
            stmt.setStatement(getDataBase(), "select apd_key, apd_name from apd where apd_key=?");
            stmt.setLong(1, attestationProcessKey);
            stmt.execute();
            if(stmt.getDataSet().getRowCount() <= 0)
                throw new AttestationProcessNotFoundException("Specified attestation process key does not exist");
            stmt.setStatement(getDataBase(), "select apd.apd_name, atr.atr_key, atr.atr_execution_time, apd.apd_reviewer_type, atr.atr_completion_time  from atr atr, apd apd where atr.apd_key=? and atr.apd_key=apd.apd_key");
            stmt.setLong(1, attestationProcessKey);
            stmt.execute();
            tcDataSet attestationProcessHistory = stmt.getDataSet();
            return new tcMetaDataSet(attestationProcessHistory, getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the process execution history", e);
            throw new tcAPIException((new StringBuffer()).append("An error occurred while getting the process execution history: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the process execution history", dse);
        }
        throw new tcAPIException("An error occurred while getting the process execution history");
    }

    public tcResultSet getAttestationRecordDelegatedPath(long attestationRecordKey)
        throws tcAPIException, AttestationRecordNotDelegatedException
    {
        PreparedStatementUtil stmt = new PreparedStatementUtil();
        try
        {
            // The record must have atd_delegated_from set. Its ATR key and oiu_key then locate the
            // other records of the same chain.
            stmt.setStatement(getDataBase(), "SELECT atr.atr_key, ATD.oiu_key FROM atd atd, apt apt, atr atr WHERE atd.apt_key = apt.apt_key AND atr.atr_key = apt.atr_key AND atd.atd_delegated_from IS NOT NULL AND atd.atd_key = ?");
            stmt.setLong(1, attestationRecordKey);
            stmt.execute();
            tcDataSet delegatedAttestationRecordsInfo = stmt.getDataSet();
            if(delegatedAttestationRecordsInfo.getRowCount() <= 0)
                throw new AttestationRecordNotDelegatedException("Specified attestation record is not delegated");
            // Both values are taken from the current row. A record key matches at most one ATD
            // row, so there is exactly one such row here.
            long oiuKey = delegatedAttestationRecordsInfo.getLong("oiu_key");
            long atrKey = delegatedAttestationRecordsInfo.getLong("atr_key");
            // Lists every ATD record of the same request and oiu_key whose key does not exceed the
            // given one, ascending, with each reviewer's name, response and comment. Example:
            // records 10, 14 and 20 share a request and oiu_key; called with 14, the result holds
            // 10 and 14.
            stmt.setStatement(getDataBase(), "SELECT apt.apt_reviewer, usr.usr_login AS REVIEWERUSERID, usr.usr_first_name AS REVIEWERFIRSTNAME, usr.usr_last_name AS REVIEWERLASTNAME, apt.atr_key, apt.apt_completion_time, atd.atd_comment, atd.atd_response, atd.atd_delegated_from FROM ATD ATD, APT APT, usr usr WHERE apt.apt_reviewer=usr.usr_key AND apt.apt_key=atd.apt_key AND apt.atr_key = ? AND ATD.oiu_key=? AND atd.atd_key <= ? ORDER BY atd_key ASC ");
            stmt.setLong(1, atrKey);
            stmt.setLong(2, oiuKey);
            stmt.setLong(3, attestationRecordKey);
            stmt.execute();
            tcDataSet attestationRecords = stmt.getDataSet();
            return new tcMetaDataSet(attestationRecords, getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation record delegation path", e);
            throw new tcAPIException((new StringBuffer()).append("An error occurred while getting the attestation record delegation path: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation record delegation path", dse);
        }
        throw new tcAPIException("An error occurred while getting the attestation record delegation path");
    }

    /**
     * Builds the caller's owner dashboard. It covers every APD not Disabled or Deleted whose owner
     * passes the caller's group restriction, with the tallies of its latest request. Processes
     * never run are appended with only key, name and code. Null tallies then become 0, and for
     * rows with a previous request, that request's completion and execution times fill two added
     * columns.
     */
    public tcResultSet getOwnerAttestationProcesses()
        throws tcAPIException
    {
        PreparedStatementUtil stmt = new PreparedStatementUtil();
        try
        {
            // Gathers the caller's group keys once; both queries below restrict apd_process_owner
            // with them.
            ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            // The subquery gives the latest atr_execution_time for each apd_key. A request row is
            // kept when its execution time appears in that set.
            stmt.setStatement(getDataBase(), (new StringBuffer()).append("select apd.apd_key, apd.apd_name, apd.apd_code, atr.atr_key, atr.atr_previous_atr_instance, atr.atr_execution_time, atr.atr_completion_time, atr.atr_total_records, atr.atr_certified_records, atr.atr_rejected_records, atr.atr_declined_records, atr.atr_delegated_records from atr atr, apd apd where apd.apd_status not in('Disabled', 'Deleted') ").append(APIUtils.getInClause(userGroups, "apd.apd_process_owner")).append(" and atr.apd_key=apd.apd_key ").append("and atr.atr_execution_time in (select  max(atr_execution_time) from atr GROUP BY apd_key )").toString());
            stmt.execute();
            tcDataSet attestationProcessDetails = stmt.getDataSet();
            // Processes that were never executed are appended with only their key, name and code
            PreparedStatementUtil notExecuted = new PreparedStatementUtil();
            // "not in(select atr.apd_key from atr)" keeps only definitions that have no ATR
            // request at all.
            notExecuted.setStatement(getDataBase(), (new StringBuffer()).append("select apd.apd_key, apd.apd_name, apd.apd_code from apd apd where apd.apd_status not in('Disabled', 'Deleted') and apd.apd_key not in(select atr.apd_key from atr) ").append(APIUtils.getInClause(userGroups, "apd.apd_process_owner")).toString());
            notExecuted.execute();
            tcDataSet notExecutedProcessDetails = notExecuted.getDataSet();
            for(int i = 0; i < notExecutedProcessDetails.getRowCount(); i++)
            {
                notExecutedProcessDetails.goToRow(i);
                // When the first query returned no rows, the first never-run process is written
                // after setting ibEmpty to false rather than after insertRow. Every later process
                // gets a newly inserted row.
                if(i == 0 && attestationProcessDetails.getRowCount() == 0)
                    attestationProcessDetails.getDataSetData().ibEmpty = false;
                else
                    attestationProcessDetails.insertRow();
                attestationProcessDetails.setString("apd_key", notExecutedProcessDetails.getString("apd_key"));
                attestationProcessDetails.setString("apd_name", notExecutedProcessDetails.getString("apd_name"));
                attestationProcessDetails.setString("apd_code", notExecutedProcessDetails.getString("apd_code"));
            }

            // The two columns are added with a type that depends on the reported database product
            // name. For any other product name, no columns are added.
            if(getDataBase().getDatabaseProductName().equals("Microsoft SQL Server"))
            {
                tcColumn completionTimeColumn = new tcColumn("LASTREQUESTCOMPLETIONTIME", "Previous Attestation Request Completion Time", 12, 0, 0, 0, false);
                tcColumn executionTimeColumn = new tcColumn("LASTREQUESTEXECUTIONTIME", "Previous Attestation Request Execution Time", 12, 0, 0, 0, false);
                attestationProcessDetails.addColumn(completionTimeColumn);
                attestationProcessDetails.addColumn(executionTimeColumn);
            } else
            if(getDataBase().getDatabaseProductName().equals("Oracle"))
            {
                tcColumn completionTimeColumn = new tcColumn("LASTREQUESTCOMPLETIONTIME", "Previous Attestation Request Completion Time", 4, 0, 0, 0, false);
                tcColumn executionTimeColumn = new tcColumn("LASTREQUESTEXECUTIONTIME", "Previous Attestation Request Execution Time", 4, 0, 0, 0, false);
                attestationProcessDetails.addColumn(completionTimeColumn);
                attestationProcessDetails.addColumn(executionTimeColumn);
            }
            for(int i = 0; i < attestationProcessDetails.getRowCount(); i++)
            {
                attestationProcessDetails.goToRow(i);
                // Never-run rows, and requests without stored tallies, get 0 in each count column
                // so every row carries numbers.
                if(attestationProcessDetails.isNull("atr_total_records"))
                    attestationProcessDetails.setLong("atr_total_records", 0L);
                if(attestationProcessDetails.isNull("atr_certified_records"))
                    attestationProcessDetails.setLong("atr_certified_records", 0L);
                if(attestationProcessDetails.isNull("atr_rejected_records"))
                    attestationProcessDetails.setLong("atr_rejected_records", 0L);
                if(attestationProcessDetails.isNull("atr_declined_records"))
                    attestationProcessDetails.setLong("atr_declined_records", 0L);
                if(attestationProcessDetails.isNull("atr_delegated_records"))
                    attestationProcessDetails.setLong("atr_delegated_records", 0L);
                // Runs one extra query per row that links to a previous request; never-run rows
                // have no link and are skipped.
                if(!attestationProcessDetails.isNull("atr_previous_atr_instance"))
                {
                    PreparedStatementUtil prereviousAtr = new PreparedStatementUtil();
                    prereviousAtr.setStatement(getDataBase(), "select atr_key, atr_execution_time, atr_completion_time from atr where atr_key=?");
                    prereviousAtr.setLong(1, attestationProcessDetails.getLong("atr_previous_atr_instance"));
                    prereviousAtr.execute();
                    tcDataSet previousAttestationRequestDetails = prereviousAtr.getDataSet();
                    // Each timestamp is copied only when set, so a previous request that has not
                    // completed leaves LASTREQUESTCOMPLETIONTIME empty.
                    if(!previousAttestationRequestDetails.isNull("atr_completion_time"))
                        attestationProcessDetails.setTimestamp("LASTREQUESTCOMPLETIONTIME", previousAttestationRequestDetails.getTimestamp("atr_completion_time"));
                    if(!previousAttestationRequestDetails.isNull("atr_execution_time"))
                        attestationProcessDetails.setTimestamp("LASTREQUESTEXECUTIONTIME", previousAttestationRequestDetails.getTimestamp("atr_execution_time"));
                }
            }

            return new tcMetaDataSet(attestationProcessDetails, getDataBase());
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the process owner attestation requests", e);
            throw new tcAPIException((new StringBuffer()).append("An error occurred while getting the process owner attestation requests: ").append(e.isDescription).toString());
        }
        catch(tcDataSetException dse)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the process owner attestation requests", dse);
            throw new tcAPIException("An error occurred while getting the process owner attestation requests");
        }
        catch(tcClientDataAccessException cde)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the process owner attestation requests", cde);
        }
        throw new tcAPIException("An error occurred while getting the process owner attestation requests");
    }

    /**
     * Sends the atr_key with the caller's user key to the request producer. Any exception from the
     * producer is logged and swallowed, and success is judged only by the returned flag. A false
     * return and a thrown exception therefore end in the same tcAPIException.
     */
    private void submitAttestationRequestToOfflineQueue(String jmsMessage)
        throws tcAPIException
    {
        boolean sent = false;
        try
        {
            AttestationRequestOfflineMessageProducer messageProducer = new AttestationRequestOfflineMessageProducer();
            sent = messageProducer.sendMessage(jmsMessage, getDataBase().getUser(), getDataBase());
            if(logger.isInfoEnabled())
                logger.info(LoggerMessages.getMessage("attestationRequestMessageSubmitted", jmsMessage));
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationOperationsBean/submitAttestationRequestToOfflineQueue", e.getMessage()), e);
        }
        if(!sent)
            throw new tcAPIException("An Error occurred while initiating the attestation process");
    }

    /**
     * Same pattern as the request sender, with the APT key as the message. A send failure surfaces
     * as the task attestation error text.
     */
    private void submitAttestationTaskToOfflineQueue(String jmsMessage)
        throws tcAPIException
    {
        boolean sent = false;
        try
        {
            AttestationTaskOfflineMessageProducer messageProducer = new AttestationTaskOfflineMessageProducer();
            sent = messageProducer.sendMessage(jmsMessage, getDataBase().getUser(), getDataBase());
            if(logger.isInfoEnabled())
                logger.info(LoggerMessages.getMessage("attestationTaskMessageSubmitted", jmsMessage));
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationOperationsBean/submitAttestationTaskToOfflineQueue", e.getMessage()), e);
        }
        if(!sent)
            throw new tcAPIException("An error occured while attesting the task");
    }

    /**
     * Sends the whole array of ATD keys as one message through the task detail producer; failures
     * are handled as in the other two senders.
     */
    private void submitAttestationTaskDetailToOfflineQueue(String jmsMessage[])
        throws tcAPIException
    {
        boolean sent = false;
        try
        {
            AttestationTaskDetailOfflineMessageProducer messageProducer = new AttestationTaskDetailOfflineMessageProducer();
            sent = messageProducer.sendMessage(jmsMessage, getDataBase().getUser(), getDataBase());
            if(logger.isInfoEnabled())
                logger.info(LoggerMessages.getMessage("attestationTaskMessageSubmitted", jmsMessage));
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AttestationOperationsBean/submitAttestationTaskToOfflineQueue", e.getMessage()), e);
        }
        if(!sent)
            throw new tcAPIException("An error occured while attesting the task");
    }

    private String[] getVlauesFromKeySet(String keysOfTaskDetail[], Hashtable tcKeyValueMapRef)
    {
        String responseKeys[] = new String[keysOfTaskDetail.length];
        for(int i = 0; i < keysOfTaskDetail.length; i++)
            responseKeys[i] = (String)tcKeyValueMapRef.get(keysOfTaskDetail[i]);

        return responseKeys;
    }

    /**
     * Returns the ATD records of one APT task that have a Delegate response still in Response
     * Provided status. Each row carries the provisioned user, obj name, reviewer and delegate
     * names. The left outer joins keep rows whose delegate or reviewer has no usr row, leaving
     * those name columns null.
     */
    public tcDataSet getAttestationTaskDetailKeys(long taskDetailKey)
        throws tcAPIException
    {
        tcDataSet ds = null;
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select apt.apt_key, usr.usr_key PROVISIONEDUSERKEY, ");
        sbQuery.append("usr.USR_FIRST_NAME PROVISIONEDUSERFIRSTNAME, ");
        sbQuery.append("usr.USR_LAST_NAME PROVISIONEDUSERLASTNAME, ");
        sbQuery.append("usr.USR_LOGIN PROVISIONEDUSERID, ");
        sbQuery.append("orc.orc_tos_instance_key, ");
        sbQuery.append("atd.upa_key USERPROFILEAUDITKEY, ");
        sbQuery.append("oiu.oiu_last_attested_on, oiu.oiu_last_attested_by, ");
        sbQuery.append("atd.atd_comment, atd.atd_status, atd.atd_response, ");
        sbQuery.append("obj.obj_key, obj.obj_name, atd.atd_delegated_to, ");
        sbQuery.append("usr_atd.USR_FIRST_NAME DELEGATEDUSERFIRSTNAME, ");
        sbQuery.append("usr_atd.USR_LAST_NAME DELEGATEDUSERLASTNAME, ");
        sbQuery.append("usr_atd.USR_LOGIN DELEGATEDUSERID, ");
        sbQuery.append("apt.apt_reviewer, ");
        sbQuery.append("usr_apt.USR_FIRST_NAME REVIEWERFIRSTNAME, ");
        sbQuery.append("usr_apt.USR_LAST_NAME REVIEWERLASTNAME, ");
        sbQuery.append("usr_apt.USR_LOGIN REVIEWERUSERID, ");
        sbQuery.append("atd.atd_key ");
        sbQuery.append(" from apt LEFT OUTER JOIN usr usr_apt ON ");
        sbQuery.append(" apt.apt_reviewer = usr_apt.usr_key, ");
        sbQuery.append("atd LEFT OUTER JOIN usr usr_atd ON ");
        sbQuery.append(" atd.atd_delegated_to = usr_atd.usr_key,");
        sbQuery.append("orc, obi, obj, usr, oiu ");
        sbQuery.append(" where (apt.apt_key  = atd.apt_key) AND\t");
        sbQuery.append("(oiu.oiu_key  = atd.oiu_key) AND\t");
        sbQuery.append("(orc.orc_key  = oiu.orc_key) AND\t");
        sbQuery.append("(obi.obi_key  = oiu.obi_key) AND\t");
        sbQuery.append("(obj.obj_key  = obi.obj_key) AND ");
        sbQuery.append("(oiu.usr_key  = usr.usr_key) AND ");
        // taskDetailKey is a long, so only a number is written into the query text rather than
        // bound as a parameter.
        sbQuery.append((new StringBuffer()).append("apt.apt_key  = ").append(taskDetailKey).toString());
        sbQuery.append("  and atd.atd_status = 'Response Provided'");
        sbQuery.append("  and atd.atd_response ='Delegate'");
        PreparedStatementUtil stmt = new PreparedStatementUtil();
        stmt.setStatement(getDataBase(), sbQuery.toString());
        try
        {
            stmt.execute();
        }
        catch(tcDataAccessException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation task detail keys", e);
            throw new tcAPIException("An error occurred while getting the attestation task detail keys");
        }
        catch(tcDataSetException e)
        {
            if(logger.isErrorEnabled())
                logger.error("An error occurred while getting the attestation task detail keys", e);
            throw new tcAPIException("An error occurred while getting the attestation task detail keys");
        }
        // Reached only when execute succeeded; both failure types have already been rethrown as
        // tcAPIException.
        ds = stmt.getDataSet();
        return ds;
    }

    /**
     * Forwards directly to AttestationEngine.updateResponses with the current connection. As the
     * throws clause shows, data access exceptions reach the caller without being wrapped.
     */
    public void updateResponses(String responseToBeUpdated[], String response, String supportingInfo)
        throws tcDataAccessException, tcAPIException, tcDataSetException
    {
        AttestationEngine.getInstance().updateResponses(responseToBeUpdated, response, supportingInfo, getDataBase());
    }

    public void sendWarningEmails(List userAttestationRecords)
        throws tcAPIException
    {
        // Delegates to AttestationEngine.sendWarningEmailstoReviewers with this bean's connection;
        // the list is passed through unchanged.
        AttestationEngine.getInstance().sendWarningEmailstoReviewers(userAttestationRecords, getDataBase());
    }

    /**
     * A single logger under the Xellerate.Attestation category, shared by every instance. Each
     * method checks the level before building a message.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Attestation");

}
