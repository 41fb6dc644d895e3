/*
 * Manages attestation process definitions stored in the apd table and the user groups that
 * administer them through the apa table. The operations cover create, update, enable, disable,
 * delete, search and read of definitions. Most of them first run parameterized lookups through
 * PreparedStatementUtil against getDataBase() to check existence, status, uniqueness or dates.
 * They then fill a tcAPD or tcAPA data object and call save or delete, turning a failure into an
 * exception built from the object's errors and rejections. The full definition travels as XML in
 * apd_attestation_definition, written by AttestationScopeUtil.convertToXML and read back by
 * getScopeDefinition, while status, reviewer, owner and schedule columns sit beside it for
 * querying and state changes.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.Operations.AttestationDefinitionOperationsIntf;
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
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.SystemUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Holds no instance fields of its own; all data access goes through the inherited getDataBase().
 * For tcAPA saves the bean passes itself as error receiver, calling the inherited clearErrors just
 * before each registration.
 */
public class AttestationDefinitionOperationsBean extends tcBaseUtility implements
        SessionBean, AttestationDefinitionOperationsIntf
{
    /**
     * Shared by all instances. Every call below checks the level first, so LoggerMessages text is
     * only built when that level is on.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Attestation");
    
	/**
	 * Passes a descriptive name to the tcBaseUtility constructor; nothing else is set up here.
	 */
	public AttestationDefinitionOperationsBean()
	{
		super("Attestation Definitions API Class");
	}

	/**
	 * Creation callback from the EJB container; the bean keeps no per-instance state, so there is
	 * nothing to prepare.
	 */
	public void ejbCreate()
		throws CreateException
	{
	}
	
	/**
	 * Inserts a new definition and returns the apd_key read back after save. The uniqueness check,
	 * start-date validation, XML conversion and reviewer and owner lookups all run before save is
	 * called, so a failure in any of them throws before this method writes anything.
	 */
	public long createAttestationDefinition(AttestationProcessDefinitionVO definition)
            throws DuplicateAttestationProcessException,tcAPIException
    {
        tcAPD             apdDataObj;
        PreparedStatementUtil statement;
        tcDataSet             dataSet;

        try
        {
            statement = new PreparedStatementUtil();
            // Name and code are each checked against every stored definition and a match on either
            // counts. For example, a new definition named Q2 that reuses the code of an existing
            // Q1 is still rejected.
            statement.setStatement(getDataBase(),"select apd_key from apd where apd_name=? or apd_code=?");
            statement.setString(1, definition.getProcessName());
            statement.setString(2, definition.getProcessCode());
            statement.execute();
            dataSet = statement.getDataSet();
            // Any matching row at all, including a Deleted definition, blocks the new name or
            // code, because the query does not filter on apd_status.
            if (dataSet.getRowCount() > 0)
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("duplicateAttestation", 
                            definition.getProcessName(), definition.getProcessCode()));
                }
                throw new DuplicateAttestationProcessException("Duplicate Process Name Or Process Code");    
            }
            // A null key with an empty row-version array is how this class builds a data object
            // for a row it is about to insert; the update paths pass the real key and the stored
            // apd_rowver instead.
            apdDataObj = new tcAPD((tcOrbServerObject)getDataBase(), (String)null, new byte[0]);

            //handle the start time of the definition
            java.sql.Date dNow = new java.sql.Date(new java.util.Date().getTime());
            String startTime = definition.getProcessStartTime();
            // The default of epoch zero means an empty or unparseable start time reaches the
            // past-date check below and is refused there rather than stored.
            java.util.Date stratTimeDate = new java.util.Date(0);
            if(startTime != null && !startTime.equals("")) 
            {
                try
                {
                   
                    // The pattern yields midnight local time of the given day, so 2030-01-15
                    // becomes the first instant of that date. A ParseException is only logged,
                    // which leaves the epoch default in place.
                    stratTimeDate = (new SimpleDateFormat("yyyy-MM-dd",SystemUtil.getDefaultLocale())).
                                                                                    parse(startTime);  
                    
                }
                catch(ParseException e)
                {
                    if (logger.isErrorEnabled()) {
                        logger.error("Error occurred while parsing the start date", e);
                    }
                }
            }
            // The comparison is against the current instant, so a start date of today, parsed to
            // midnight, is already earlier than now and is refused; the earliest date accepted is
            // tomorrow.
            if (stratTimeDate.before (dNow))
            {
                throw new tcAPIException("Process start time can not be in the past");    
            }

            // A new process starts in Active status with its next run equal to its start time.
            apdDataObj.setTimestamp("apd_start_time", new java.sql.Timestamp(stratTimeDate.getTime()));
            apdDataObj.setTimestamp("apd_next_start_time", new java.sql.Timestamp(stratTimeDate.getTime()));
            apdDataObj.setString("apd_status", "Active");
            apdDataObj.setString("apd_name", definition.getProcessName());
            apdDataObj.setString("apd_code", definition.getProcessCode());
            apdDataObj.setString("apd_reviewer_type", definition.getReviewerType());
            String processDefinitionXML = null;

            try
            {
                // Any failure in the conversion is logged and reported as one tcAPIException. The
                // XML holds the whole definition and is parsed again by getScopeDefinition in
                // enableAttestationDefinition and getAttestationProcessDefinition.
                processDefinitionXML = AttestationScopeUtil.convertToXML(
                        definition);
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) {
                    logger.error("Error While creating the XML for Attestation Process definition", e);
                }
                throw new tcAPIException(
                        "Error While creating the XML for Attestation Process definition");
            }

            apdDataObj.setString("apd_attestation_definition", processDefinitionXML);

            // The reviewer parameter means different things per reviewer type: a user login for
            // SPECIFIC.REVIEWER and a group name for LABEL.GROUP.USER.HIGHEST.PRIORITY. Any other
            // type leaves apd_reviewer unset.
            String reviewerValue = definition.getReviewerParameter();
            statement = new PreparedStatementUtil();
            if (definition.getReviewerType()
                                   .equals("SPECIFIC.REVIEWER"))
            {
                // Only the resolved usr_key goes into the column; the login stays in the XML,
                // where getAttestationProcessDefinition reads it again to fetch the reviewer's
                // names.
                statement.setStatement(getDataBase(),"select usr_key from usr where usr_login=?");
                statement.setString(1, reviewerValue);
                statement.execute();
                apdDataObj.setLong("apd_reviewer",
                                       statement.getDataSet().getLong("usr_key"));

            }
            else if (definition.getReviewerType()
                                       .equals("LABEL.GROUP.USER.HIGHEST.PRIORITY"))
            {
                // For the group-based reviewer type the group name is resolved to its ugp_key, the
                // same lookup used for the process owner just after.
                statement.setStatement(getDataBase(),"select ugp_key from ugp where ugp_name=?");
                statement.setString(1, reviewerValue);
                statement.execute();
                apdDataObj.setLong("apd_reviewer",
                                       statement.getDataSet().getLong("ugp_key"));
            }

            apdDataObj.setInt("apd_grace_period", definition.getProcessGracePeriod());
            statement = new PreparedStatementUtil();
            // The owner is given as a group name and stored as its ugp_key.
            // findAttestationProcesses compares apd_process_owner with the caller's groups to
            // decide what the caller can see.
            statement.setStatement(getDataBase(),"select ugp_key from ugp where ugp_name=?");
            statement.setString(1, definition.getProcessOwner());
            statement.execute();
            apdDataObj.setLong("apd_process_owner",
                                   statement.getDataSet().getLong("ugp_key"));
        }
        catch (tcDataAccessException dae)
        {
            // Data-access failures add the description from the exception to the message, while
            // data-set failures below give only the generic text.
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while creating Attestation Process", dae);
            }
            throw new tcAPIException("Error occurred while creating Attestation Process" + 
                dae.isDescription);
        }
        catch (tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while creating Attestation Process", dse);
            }
            throw new tcAPIException(
                    "Error occurred while creating Attestation Process");
        }

        // save runs outside the try, so its own failures are read from getErrors and getRejections
        // rather than reaching the catch blocks above.
        if (!apdDataObj.save())
        {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("attestationProcessCreateError",definition.getProcessName(), definition.getProcessCode()));
            }
            tcError[] maoErrors = apdDataObj.getErrors();
            tcError[] maoRejections = apdDataObj.getRejections();

            // Only the first entry is reported, and errors take precedence over rejections. When
            // both arrays are empty, a generic message is thrown.
            if (maoErrors.length > 0)
            {
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                throw apiException;
            }
            else if (maoRejections.length > 0)
            {
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                throw apiException;
            }
            else
            {
                throw new tcAPIException(
                        "Error occurred while creating Attestation Process");
            }
        }
        if (logger.isInfoEnabled()) {
            logger.info(LoggerMessages.getMessage("attestationProcessCreationSuccess",
                    definition.getProcessName(), definition.getProcessCode(), 
                    apdDataObj.getString("apd_key")));
        }
        // Read only after a successful save, so it is the key of the row just inserted.
        return apdDataObj.getLong("apd_key");
    }

	/**
	 * Moves a definition from Disabled to Active. One query fetches status, next start time,
	 * stored XML and row version, and only apd_status is written.
	 */
	public void enableAttestationDefinition(long processDefKey)
            throws tcInvalidPermissionsException, tcAPIException
    {
        PreparedStatementUtil statement;
        tcDataSet             dataSet;
        tcAPD                 apdDataObj;

        try
        {
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(),"select apd_status, apd_next_start_time, " +
                    "apd_attestation_definition, apd_rowver from apd where apd_key=?");
            statement.setLong(1, processDefKey);
            statement.execute();
            dataSet = statement.getDataSet();
            
            Date processNextStartdate = dataSet.getDate("apd_next_start_time");
            String processdefXML = dataSet.getString("apd_attestation_definition");
            // The XML is parsed here only to learn the schedule type used by the next-start check.
            AttestationProcessDefinitionVO attProcessDefVO = AttestationScopeUtil.getScopeDefinition(processdefXML);
            Date curDate = new Date(new java.util.Date().getTime());

            // Only a Disabled definition can be enabled; an Active or Deleted one is refused
            // before any write.
            if (!dataSet.getString("apd_status")
                                  .equals("Disabled"))
            {
                    // Raised for any status other than Disabled, with the same generic
                    // tcAPIException type used for the date check, so callers tell them apart only
                    // by message.
                    throw new tcAPIException("Attestation Process is not in disabled status");
            }
            //a process that is not run once cannot be enabled with a next start time in the past
            if (!attProcessDefVO.getProcessScheduleType().equals("Once") && 
                processNextStartdate.before(curDate))
            {
                // Reached when a schedule type other than Once has a next start that is already
                // past. Such a definition can first be given a later apd_next_start_time through
                // updateAttestationDefinition; a Once definition is enabled whatever its next
                // start says.
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("attestationDefEnablePastNextStartTime", ""));
                }
                throw new tcAPIException("Next start time for the process is in the past");
            }

            // The key and the apd_rowver from the query above are handed to the data object, so
            // the write refers to the row version that was just checked.
            apdDataObj = new tcAPD((tcOrbServerObject)getDataBase(),
                                       String.valueOf(processDefKey),
                                       dataSet.getByteArray("apd_rowver"));

            apdDataObj.setString("apd_status", "Active");

            // When save fails, the permission case is looked for first, then the failure is
            // reported in the same way as in createAttestationDefinition.
            if (!apdDataObj.save())
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("attestationProcessEnableError",
                            String.valueOf(processDefKey)));
                }
                tcError[] maoErrors = apdDataObj.getErrors();
                tcError[] maoRejections = apdDataObj.getRejections();

                // A permission rejection anywhere in the list outranks every other failure and
                // becomes tcInvalidPermissionsException; only without one are the first error or
                // first rejection reported.
                for (int i = 0; i < maoRejections.length; i++)
                {
                    if (maoRejections[i].isCode.
                                                equals("DOBJ.UPDATE_PERMISSION_DENIED"))
                    {
                        throw new tcInvalidPermissionsException();
                    }
                }

                if (maoErrors.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    throw apiException;
                }
                else if (maoRejections.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    throw apiException;
                }
                else
                {
                    throw new tcAPIException(
                            "Error occurred while enabling an attestation process");
                }
            }
        }
        catch (tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while enabling an attestation process", dse);
            }
            throw new tcAPIException(
                    "Error occurred while enabling an attestation process");
        }
        catch (tcDataAccessException dae)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while enabling an attestation process", dae);
            }
            throw new tcAPIException(
                    "Error occurred while enabling an attestation process:" + dae.isDescription);
        }
    }
	
	/**
	 * Reverse of enableAttestationDefinition: only an Active definition may be disabled, and only
	 * apd_status changes. No schedule check is made in this direction.
	 */
	public void disableAttestationDefinition(long processDefKey)
            throws tcInvalidPermissionsException, tcAPIException
    {
        PreparedStatementUtil statement;
        tcDataSet             dataSet;
        tcAPD                 apdDataObj;

        try
        {
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(),"select apd_status, apd_rowver from apd where apd_key=?");
            statement.setLong(1, processDefKey);
            statement.execute();
            dataSet = statement.getDataSet();

            // Both Disabled and Deleted fail this check, so disabling twice is an error rather
            // than a no-op.
            if (!dataSet.getString("apd_status")
                                   .equals("Active"))
            {
                throw new tcAPIException(
                        "Attestation Process is not in active status");
            }

            // Built from the row version just read, as in enableAttestationDefinition.
            apdDataObj = new tcAPD((tcOrbServerObject)getDataBase(),
                                       String.valueOf(processDefKey),
                                       dataSet.getByteArray("apd_rowver"));

            apdDataObj.setString("apd_status", "Disabled");

            if (!apdDataObj.save())
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("attestationProcessDisableError",
                            String.valueOf(processDefKey)));
                }
                tcError[] maoErrors = apdDataObj.getErrors();
                tcError[] maoRejections = apdDataObj.getRejections();

                // As in enableAttestationDefinition, an update-permission rejection takes priority
                // over the first error or rejection.
                for (int i = 0; i < maoRejections.length; i++)
                {
                    if (maoRejections[i].isCode.
                                                equals("DOBJ.UPDATE_PERMISSION_DENIED"))
                    {
                        throw new tcInvalidPermissionsException();
                    }
                }

                if (maoErrors.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    throw apiException;
                }
                else if (maoRejections.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    throw apiException;
                }
                else
                {
                    throw new tcAPIException(
                            "Error occurred while disabling an attestation process");
                }
            }
        }
        catch (tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while disabling an attestation process", dse);
            }
            throw new tcAPIException(
                    "Error occurred while disabling an attestation process");
        }
        catch (tcDataAccessException dae)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while disabling an attestation process", dae);
            }
            throw new tcAPIException(
                    "Error occurred while disabling an attestation process: " + dae.isDescription);
        }
    }
	
	/**
	 * Deletes the apd row through the data object, refusing only when the stored status already
	 * reads Deleted. Both Active and Disabled definitions can be deleted.
	 */
	public void deleteAttestationDefinition(long processDefKey)
            throws tcInvalidPermissionsException, tcAPIException
    {
        PreparedStatementUtil statement;
        tcDataSet             dataSet;
        tcAPD                 apdDataObj;

        try
        {
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(),"select apd_status, apd_rowver from apd where apd_key=?");
            statement.setLong(1, processDefKey);
            statement.execute();
            dataSet = statement.getDataSet();

            if (dataSet.getString("apd_status")
                             .equals("Deleted"))
            {
                throw new tcAPIException(
                        "Attestation Process is already deleted");
            }

            apdDataObj = new tcAPD((tcOrbServerObject)getDataBase(),
                                       String.valueOf(processDefKey),
                                       dataSet.getByteArray("apd_rowver"));

            // Uses the data object's delete instead of save; its failure is reported through the
            // same errors and rejections arrays.
            if (!apdDataObj.delete())
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("attestationProcessDeleteError",
                            String.valueOf(processDefKey)));
                }
                tcError[] maoErrors = apdDataObj.getErrors();
                tcError[] maoRejections = apdDataObj.getRejections();

                // Here the rejection looked for is the delete permission code,
                // DOBJ.DELETE_PERMISSION_DENIED, not the update one used by enable and disable.
                for (int i = 0; i < maoRejections.length; i++)
                {
                    if (maoRejections[i].isCode.
                                                equals("DOBJ.DELETE_PERMISSION_DENIED"))
                    {
                        throw new tcInvalidPermissionsException();
                    }
                }

                if (maoErrors.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    throw apiException;
                }
                else if (maoRejections.length > 0)
                {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    throw apiException;
                }
                else
                {
                    throw new tcAPIException(
                            "Error occurred while deleting an attestation process");
                }
            }
        }
        catch (tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while deleting an attestation process", dse);
            }
            throw new tcAPIException(
                    "Error occurred while deleting an attestation process");
        }
        catch (tcDataAccessException dae)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while deleting an attestation process", dae);
            }
            throw new tcAPIException(
                    "Error occurred while deleting an attestation process: " + dae.isDescription);
        }
    }
	
	/**
	 * Returns the groups that administer a definition with their write and delete flags, after
	 * checking that the definition exists. The result wraps the data set in tcMetaDataSet together
	 * with the database handle.
	 */
	public tcResultSet getAdministrators(long processDefKey)
		throws tcAPIException,
			   AttestationProcessNotFoundException
	{
		tcDataSet moDataSet;

		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),"select apd_key from apd where apd_key=?");
			statement.setLong(1, processDefKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			// An unknown key gives AttestationProcessNotFoundException rather than an empty
			// result, so callers can tell a missing process from one with no administrators.
			if (moDataSet.getRowCount() == 0)
			{
				throw new AttestationProcessNotFoundException("Attestation process with key:"
                        + processDefKey + " does not exist");
			}
			statement = new PreparedStatementUtil();

			// The join keeps only groups that have an apa row for this definition. Columns come
			// back as ugp_key, ugp_name, apa_write and apa_delete, the same flags that
			// addAdministrators and updateAdministrators set.
			String msQueryString = "select ugp.ugp_key, ugp.ugp_name, apa.apa_write, apa.apa_delete from ugp ugp, apa apa where ugp.ugp_key" +
					"=apa.ugp_key and apa.apd_key=?";

			statement.setStatement(getDataBase(),msQueryString);
			statement.setLong(1, processDefKey);
			statement.execute();

			moDataSet = statement.getDataSet();

			return new tcMetaDataSet(moDataSet,getDataBase());
		}
		catch (tcDataSetException dse)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting attestation process administrators", dse);
			}
			throw new tcAPIException(
					"Error occurred while getting attestation process administrators");
		}
		catch (tcDataAccessException dae)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting attestation process administrators", dae);
			}
			throw new tcAPIException(
					"Error occurred while getting attestation process administrators: " +
					dae.isDescription);
		}
	}
	
	/**
	 * Lists candidate groups for addAdministrators: groups not yet linked to this definition that
	 * also pass the visible-roles condition.
	 */
	public tcResultSet getUnassignedAdministrators(long processDefKey)
		throws tcAPIException,
			   AttestationProcessNotFoundException
	{
		tcDataSet moDataSet;

		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),"select apd_key from apd where apd_key=?");
			statement.setLong(1, processDefKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0)
			{
				throw new AttestationProcessNotFoundException("Attestation process with key:"
                        + processDefKey + " does not exist");
			}
			statement = new PreparedStatementUtil();

			String loggedInUsrKey = getDataBase().getUser();
			APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
					loggedInUsrKey), "ugp_key");

			// The subquery collects the groups already in apa for this definition. The condition
			// from GPPReplacementUtil is joined with and, so a group must pass both parts to
			// appear.
			String msQueryString = "select distinct ugp.ugp_key, ugp.ugp_name from ugp ugp where ugp.ugp_key not in " +
					"(select apa.ugp_key  from ugp ugp, apa apa where ugp.ugp_key=apa.ugp_key and apa.apd_key=?) and " +
					GPPReplacementUtil.getVisibleRolesWhereClause();
			statement.setStatement(getDataBase(),msQueryString);
			statement.setLong(1, processDefKey);
			statement.execute();

			moDataSet = statement.getDataSet();

			return new tcMetaDataSet(moDataSet,getDataBase());
		}
		catch (tcDataSetException dse)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting unassigned attestation process administrators", dse);
			}
			throw new tcAPIException(
					"Error occurred while getting unassigned attestation process administrators");
		}
		catch (tcDataAccessException dae)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting unassigned attestation process administrators", dae);
			}
			throw new tcAPIException(
					"Error occurred while getting unassigned attestation process administrators: " +
					dae.isDescription);
		}
		catch (tcClientDataAccessException e) 
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting unassigned attestation process administrators", e);
			}
			throw new tcAPIException(
				"Error occurred while getting unassigned attestation process administrators");
		}
	}
	
	/**
	 * Links each given group to the definition with its write and delete permissions. An empty
	 * array, an unknown definition or any unknown group key stops the call before any apa row is
	 * saved. After that, every group is saved on its own and all failures are thrown together.
	 */
	public void addAdministrators(long processDefKey, AdminPermissions[] admins)
		throws tcBulkException,
			   AttestationProcessNotFoundException,
			   tcAdminNotFoundException,
			   tcAPIException
	{
		tcAPA        moAPA;
		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();
		tcError[]    maoErrors;
		tcError[]    maoRejections;
        String[] keyArray;
		String       curGrpKey;

		// An empty array is refused up front; it also keeps the IN list below from being empty.
		if (admins.length == 0)
		{
			throw new tcAdminNotFoundException("Nothing to add");
		}

		// Builds a comma-separated list of numeric keys for the IN clause. For keys 7, 12 and 30
		// the query becomes select ugp_key from ugp where ugp_key in (7, 12, 30).
		keys.append(admins[0].getAdminKey());
		for (int i = 1; i < admins.length; i++)
		{
			keys.append(", ");
			keys.append(admins[i].getAdminKey());
		}
		msQuery.append("select ugp_key from ugp where ugp_key in (");
		msQuery.append(keys.toString());
		msQuery.append(")");

		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),"select apd_key from apd where apd_key=?");
			statement.setLong(1, processDefKey);
			statement.execute();
			tcDataSet moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0)
			{
				throw new AttestationProcessNotFoundException("Attestation process with key:" + processDefKey + " does not exist");
			}
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery.toString());
			statement.execute();
			moDataSet = statement.getDataSet();
			// Comparing the row count with the array length catches unknown keys and also repeats.
			// Passing group 7 twice gives in (7, 7), which returns one row against a length of 2,
			// so the call is refused.
			if (moDataSet.getRowCount() != admins.length)
			{
				throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
			}

		}
		catch (tcDataSetException dse)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information.", dse);
			}
			throw new tcAPIException("Error occurred while getting group information.");
		}
		catch (tcDataAccessException dae) 
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information.", dae);
			}
			throw new tcAPIException("Error occurred while getting group information: " +
				dae.isDescription);
		}


		// Two tables keyed by the group key string hold the message and the code for each failed
		// group; after the loop they become parallel arrays for tcBulkException.
		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		for (int i = 0; i < admins.length; i++)
		{
			curGrpKey = null;
			curGrpKey = Long.toString(admins[i].getAdminKey());
			// A new apa row is identified by the pair of process key and group key, with an empty
			// row-version array as for the new tcAPD in createAttestationDefinition.
			moAPA = new tcAPA((tcOrbServerObject)getDataBase(),
				String.valueOf(processDefKey), curGrpKey,
				new byte[0]);

			// Permissions are read from AdminPermissions by the names write and delete and stored
			// in apa_write and apa_delete.
			moAPA.setBoolean("apa_write", admins[i].getPermission("write"));
			moAPA.setBoolean("apa_delete", admins[i].getPermission("delete"));

			// Each group's save starts after clearErrors, with the bean attached as error receiver
			// only around that one save.
			clearErrors();
			moAPA.addErrorReceiver(this);

			if (!moAPA.save())
			{

				maoErrors = moAPA.getErrors();
				maoRejections = moAPA.getRejections();

				moAPA.removeErrorReceiver(this);

				// Per group, only the first error is kept, or else the first rejection. A group
				// whose save failed with neither gets a generic message and an empty code.
				if (maoErrors.length > 0)
				{
					errors.put(curGrpKey, maoErrors[0].isDescription);
					errorCodes.put(curGrpKey, maoErrors[0].isCode);
				}
				else if (maoRejections.length > 0)
				{
					errors.put(curGrpKey, maoRejections[0].isDescription);
					errorCodes.put(curGrpKey, maoRejections[0].isCode);
				}
				else
				{
					errors.put(curGrpKey, "Error occurred while adding an administrative group.");
					errorCodes.put(curGrpKey, "");
				}
			}
			moAPA.removeErrorReceiver(this);
		}

		// Thrown only after every group has been tried, so one failure does not stop the groups
		// after it from being saved.
		if (errors.size() > 0)
		{
			// The key array fixes one order, and getVlauesFromKeySet reads both tables in that
			// order, so keys, messages and codes line up index by index.
			keyArray = (String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException(
				"Error occurred while adding administrative groups",
				keyArray,
				getVlauesFromKeySet(keyArray, errors),
				getVlauesFromKeySet(keyArray, errorCodes));
		}
	}
	
	/**
	 * Changes the write and delete flags of groups that already administer the definition. The
	 * checks before the loop match addAdministrators. Each group is then re-read from apa to get
	 * its row version before it is saved.
	 */
	public void updateAdministrators(long processDefKey, AdminPermissions[] admins)
		throws tcBulkException,
			   AttestationProcessNotFoundException,
			   tcAdminNotFoundException,
			   tcAPIException
	{
		tcAPA        moAPA;
		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();
		tcError[]    maoErrors;
		tcError[]    maoRejections;
		PreparedStatementUtil tmpStatement = null;
        String[] keyArray;
		String       curGrpKey;
		if (admins.length == 0)
		{
			throw new tcAdminNotFoundException("Nothing to update");
		}

		keys.append(admins[0].getAdminKey());
		for (int i = 1; i < admins.length; i++)
		{
			keys.append(", ");
			keys.append(admins[i].getAdminKey());
		}
		msQuery.append("select ugp_key from ugp where ugp_key in (");
		msQuery.append(keys.toString());
		msQuery.append(")");

		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),"select apd_key from apd where apd_key=?");
			statement.setLong(1, processDefKey);
			statement.execute();
			tcDataSet moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0)
			{
				throw new AttestationProcessNotFoundException(
						"Attestation Process does not exist");
			}
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery.toString());
			statement.execute();
			moDataSet = statement.getDataSet();
			// As in addAdministrators, a repeated or unknown key makes the count differ and stops
			// the call before any group is changed.
			if (moDataSet.getRowCount() != admins.length)
			{
				throw new tcAdminNotFoundException("One or many of the admin group keys do not exist.");
			}
		}
		catch (tcDataSetException dse)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information.", dse);
			}
			throw new tcAPIException("Error occurred while getting group information.");
		}
		catch (tcDataAccessException dae) 
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information.", dae);
			}
			throw new tcAPIException("Error occurred while getting group information: " +
				dae.isDescription);
		}

		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		for (int i = 0; i < admins.length; i++)
		{
			curGrpKey = null;
			try
			{
				curGrpKey = Long.toString(admins[i].getAdminKey());

                tmpStatement = new PreparedStatementUtil();

				// The apa row for this pair must already exist, and its apa_rowver is needed to
				// build the data object for the update.
				tmpStatement.setStatement(getDataBase(),"select ugp_key, apd_key, apa_rowver from apa where " +
					"apd_key=? and ugp_key=?");
				tmpStatement.setLong(1, processDefKey);
				tmpStatement.setLong(2, admins[i].getAdminKey());
				tmpStatement.execute();
				if (tmpStatement.getDataSet().getRowCount() == 0)
				{
					// This tcAPIException is not one of the types caught per group below. It
					// leaves the method at once instead of going into the bulk result, so groups
					// later in the array are not processed.
					throw new tcAPIException("Group key = " + curGrpKey +
							" is not an admin of the specified process");
				}
				moAPA = new tcAPA((tcOrbServerObject)getDataBase(),
					String.valueOf(processDefKey), curGrpKey,
					tmpStatement.getDataSet().getByteArray(
						"apa_rowver"));

				moAPA.setBoolean("apa_write", admins[i].getPermission("write"));
				moAPA.setBoolean("apa_delete", admins[i].getPermission("delete"));

				// Same cleared-state and receiver handling around the save as in
				// addAdministrators.
				clearErrors();
				moAPA.addErrorReceiver(this);
				if (!moAPA.save())
				{

					maoErrors = moAPA.getErrors();
					maoRejections = moAPA.getRejections();

					moAPA.removeErrorReceiver(this);

					if (maoErrors.length > 0)
					{
						errors.put(curGrpKey, maoErrors[0].isDescription);
						errorCodes.put(curGrpKey, maoErrors[0].isCode);
					}
					else if (maoRejections.length > 0)
					{
						errors.put(curGrpKey, maoRejections[0].isDescription);
						errorCodes.put(curGrpKey, maoRejections[0].isCode);
					}
					else
					{
						errors.put(curGrpKey,
							"Error occurred while updating an administrative group.");
						errorCodes.put(curGrpKey, "");
					}
				}
				moAPA.removeErrorReceiver(this);
			}
			catch (tcDataSetException dse)
			{
				if (logger.isErrorEnabled()) {
					logger.error("Error occurred while updating attestation process administrators", dse);
				}
				// A data failure for one group is recorded under its key with the exception text
				// and an empty code, and the loop goes on with the next group.
				if (curGrpKey != null)
				{
					errors.put(curGrpKey, dse.toString());
					errorCodes.put(curGrpKey, "");
				}
				else
				{
					// The unknown[i] key, where i is the array index, is used when the failure
					// came before curGrpKey was set, so the entry still shows up in the bulk
					// result.
					errors.put("unknown[" + i + "]", dse.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
			catch (tcDataAccessException dae) 
			{
				if (logger.isErrorEnabled()) {
					logger.error("Error occurred while updating attestation process administrators", dae);
				}
				if (curGrpKey != null)
				{
					errors.put(curGrpKey, dae.toString());
					errorCodes.put(curGrpKey, "");
				}
				else
				{
					errors.put("unknown[" + i + "]", dae.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}

		if (errors.size() > 0)
		{
			keyArray = (String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException(
				"Error occurred while updating administrative groups",
				keyArray,
				getVlauesFromKeySet(keyArray, errors),
				getVlauesFromKeySet(keyArray, errorCodes));
		}
	}
	
	/**
	 * Rewrites an existing definition from the value object: name, code, reviewer, owner, grace
	 * period, schedule times and the stored XML. The row must exist, and its name and code must
	 * not clash with another definition. The start date may only change while apd_last_start_time
	 * is empty.
	 */
	public void updateAttestationDefinition(long processDefKey, 
            AttestationProcessDefinitionVO definition)
            throws DuplicateAttestationProcessException, 
            tcInvalidPermissionsException, tcAPIException, 
            AttestationProcessNotFoundException
    
    {
        tcAPD             apdDataObj;
        PreparedStatementUtil statement;
        tcDataSet             dataSet;

        try
        {
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(),"select apd_name, apd_code, apd_rowver from apd where apd_key=?");
            statement.setLong(1, processDefKey);
            statement.execute();
            dataSet = statement.getDataSet();
            
            // The same query result also supplies the row version used to build the data object
            // below.
            if (dataSet.getRowCount() <= 0)
            {
               throw new AttestationProcessNotFoundException();    
            }
            // The statement is reused with a new query; apd_key!=? excludes this definition, so
            // keeping its own name or code does not count as a clash.
            statement.setStatement(getDataBase(),"select apd_key from apd where apd_key!=? " + 
                "and (apd_name=? or apd_code=?)");
            statement.setLong(1, processDefKey);
            statement.setString(2, definition.getProcessName());
            statement.setString(3, definition.getProcessCode());
            statement.execute();
            if (statement.getDataSet().getRowCount() > 0)
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("duplicateAttestation", 
                            definition.getProcessName(), definition.getProcessCode()));
                }
                throw new DuplicateAttestationProcessException();    
            }
              
            apdDataObj = new tcAPD((tcOrbServerObject)getDataBase(),
                                       String.valueOf(processDefKey),
                                       dataSet.getByteArray("apd_rowver"));
                                       

            // Next start, last start and last completion times are set only when the value object
            // carries them; a null skips the setter for that column.
            if (definition.getProcessNextStartTime() != null) 
            {
               apdDataObj.setTimestamp("apd_next_start_time", 
                                new java.sql.Timestamp (definition.getProcessNextStartTime().getTime()));
            }
            
            if (definition.getProcessLastStartTime() != null) 
            {
                apdDataObj.setTimestamp("apd_last_start_time", 
                                 new java.sql.Timestamp (definition.getProcessLastStartTime().getTime()));
            }
            
            if (definition.getProcessLastCompletedTime() != null) 
            {
                apdDataObj.setTimestamp("apd_last_completion_time",
                                 new java.sql.Timestamp (definition.getProcessLastCompletedTime().getTime()));
            }
            
            
            //handle the start time of the definition
            java.util.Date stratTimeDate = new java.util.Date(0);
            // As in createAttestationDefinition, a blank or unparseable start time leaves epoch
            // zero. If that differs from the stored apd_start_time, the branch below refuses it,
            // either for the last-start rule or as a past date.
            String startTime = definition.getProcessStartTime();
            if(startTime != null && !startTime.equals("")) 
            {
                try
                {
                    stratTimeDate = (new SimpleDateFormat("yyyy-MM-dd",SystemUtil.getDefaultLocale())).
                                                                                    parse(startTime);
                    
                }
                catch(ParseException e)
                {
                    if (logger.isErrorEnabled()) {
                        logger.error("Error occurred while parsing the start date", e);
                    }
                }
            }

            // The start time counts as changed only when its millisecond value differs from
            // apd_start_time. Resubmitting the stored date, for example 2030-01-15 parsed to the
            // same midnight as on creation, skips the whole block and its checks.
            if(stratTimeDate != null && stratTimeDate.getTime() != apdDataObj.getTimestamp("apd_start_time").getTime()) 
            {
                //the start time can not be changed once this process is instantiated
                if(apdDataObj.getString("apd_last_start_time") !=null && !apdDataObj.getString("apd_last_start_time").equals(""))
                {
                    throw new tcAPIException("Attestation process start date can not be changed once it is instantiated");    
                } 

                // A changed start date must still be later than now, and apd_next_start_time is
                // set to the same instant, as on creation.
                Date dNow = new Date(new java.util.Date().getTime());
                if (stratTimeDate.before (dNow))    
                {
                    throw new tcAPIException("Process start time can not be in the past");    
                }
                apdDataObj.setTimestamp("apd_start_time", new java.sql.Timestamp(stratTimeDate.getTime()));
                apdDataObj.setTimestamp("apd_next_start_time", new java.sql.Timestamp(stratTimeDate.getTime()));

            }
            
            apdDataObj.setString("apd_name", definition.getProcessName());
            apdDataObj.setString("apd_code", definition.getProcessCode());
            apdDataObj.setString("apd_reviewer_type", definition.getReviewerType());
            
            String reviewerValue = definition.getReviewerParameter();
            statement = new PreparedStatementUtil();
            // As in createAttestationDefinition, only "SPECIFIC.REVIEWER" and
            // "LABEL.GROUP.USER.HIGHEST.PRIORITY" resolve the reviewer; other types keep the stored apd_reviewer.
            if (definition.getReviewerType().equals("LABEL.GROUP.USER.HIGHEST.PRIORITY"))
            {
                statement.setStatement(getDataBase(),"select ugp_key from ugp where ugp_name=?");
                statement.setString(1, reviewerValue);
                statement.execute();
                apdDataObj.setLong("apd_reviewer",
                                       statement.getDataSet().getLong("ugp_key"));
            }
            if (definition.getReviewerType().equals("SPECIFIC.REVIEWER"))
            {
                statement.setStatement(getDataBase(),"select usr_key from usr where usr_login=?");
                statement.setString(1, reviewerValue);
                statement.execute();
                apdDataObj.setLong("apd_reviewer", 
                statement.getDataSet().getLong("usr_key"));
               
            }
            
          
            // The owner group name is resolved to its ugp_key again on every update, even when it
            // is unchanged.
            apdDataObj.setInt("apd_grace_period", 
                                  definition.getProcessGracePeriod());
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(),"select ugp_key from ugp where ugp_name=?");
            statement.setString(1, definition.getProcessOwner());
            statement.execute();
            apdDataObj.setLong("apd_process_owner",
                                   statement.getDataSet().getLong("ugp_key"));
                                  
            // The XML is built from the same value object as the columns above and replaces the
            // stored definition as a whole.
            String processDefinitionXML = null;
            
            try
            {
                processDefinitionXML = AttestationScopeUtil.convertToXML(
                                               definition);
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) {
                    logger.error("Error While creating the XML for Attestation Process definition", e);
                }
                
                throw new tcAPIException(
                        "Error While creating the XML for Attestation Process definition");
            }
            
            apdDataObj.setString("apd_attestation_definition",
                                     processDefinitionXML);
            
            
        }
        catch(tcDataAccessException dae)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while updating attestation proces definition", dae);
            }
            throw new tcAPIException(
                    "Error occurred while updating attestation proces definition: " + 
                dae.isDescription);    
        }
        catch (tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while updating attestation proces definition", dse);
            }
            throw new tcAPIException(
                    "Error occurred while updating attestation proces definition");    
        }
               

        // As in createAttestationDefinition, save runs after the try; the update-permission
        // rejection is checked before errors and other rejections.
        if (!apdDataObj.save())
        {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("attestationProcessUpdateError",definition.getProcessName(), definition.getProcessCode()));
            }
            tcError[] maoErrors = apdDataObj.getErrors();
            tcError[] maoRejections = apdDataObj.getRejections();

            for (int i = 0; i < maoRejections.length; i++)
            {
                if (maoRejections[i].isCode.
                                            equals("DOBJ.UPDATE_PERMISSION_DENIED"))
                {
                    throw new tcInvalidPermissionsException();
                }
            }

            if (maoErrors.length > 0)
            {
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                throw apiException;
            }
            else if (maoRejections.length > 0)
            {
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                throw apiException;
            }
            else
            {
                throw new tcAPIException(
                        "Error occurred while creating Attestation Process");
            }
        }
    }
    
    /**
     * Deletes the apa rows that link the given groups to the definition. The empty-array,
     * existence and group-key checks match addAdministrators, and each group must also already
     * administer this definition.
     */
    public void removeAdministrators(long processDefKey, long[] adminGroupKeys)
		throws tcAdminNotFoundException,
			   AttestationProcessNotFoundException,
			   tcAPIException,
			   tcBulkException
	{
		tcDataSet    moDataSet;
        String[] keyArray;
		PreparedStatementUtil statement = new PreparedStatementUtil();
		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();

		if (adminGroupKeys.length == 0)
		{
			throw new tcAdminNotFoundException("nothing to remove");
		}

		// Keys are plain longs, so the IN list is their decimal text, for example in(4, 9).
		keys.append(adminGroupKeys[0]);
		for (int i = 1; i < adminGroupKeys.length; i++)
		{
			keys.append(", ");
			keys.append(adminGroupKeys[i]);
		}
		msQuery.append("select ugp_key from ugp where ugp_key in(");
		msQuery.append(keys.toString());
		msQuery.append(")");
		try
		{
			statement.setStatement(getDataBase(),"select apd_key from apd where apd_key=?");
			statement.setLong(1,processDefKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if( moDataSet.getRowCount() == 0 )
			{
				throw new AttestationProcessNotFoundException("Attestation Process Does not exists");
			}
			statement = new  PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery.toString());
			statement.execute();
			moDataSet = statement.getDataSet();
			// A key repeated in the array fails this count check just as in addAdministrators.
			if (moDataSet.getRowCount() != adminGroupKeys.length )
			{
				throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
			}
		}
		catch(tcDataSetException dse)
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information", dse);
			}
			throw new tcAPIException("Error occurred while getting group information.");
		}
		catch (tcDataAccessException dae) 
		{
			if (logger.isErrorEnabled()) {
				logger.error("Error occurred while getting group information", dae);
			}
			throw new tcAPIException("Error occurred while getting group information : " +
								  dae.isDescription);
		}

		tcAPA           moAPA;
		Hashtable       errors = new Hashtable();
		Hashtable       errorCodes = new Hashtable();
		tcError[]       maoErrors;
		tcError[]       maoRejections;
		String       curGrpKey;
        tcDataSet    moTmpDS;
		for(int i=0; i<adminGroupKeys.length;i++)
		{
			curGrpKey = null;

			try
			{

				// The group key string serves as the bulk-result key and is also bound as a string
				// parameter in the query below.
				curGrpKey = Long.toString(adminGroupKeys[i]);
				// check if the group is a part of the process administrators
                statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(),"select apd_key, ugp_key, apa_rowver from apa where apd_key" +
						"=? and ugp_key=?");
				statement.setLong(1,processDefKey);
				statement.setString(2,curGrpKey);
				statement.execute();
				moTmpDS = statement.getDataSet();
				if (moTmpDS.getRowCount() == 0)
				{
					// As in updateAdministrators, this exception is not caught per group, so a key
					// that is not an administrator ends the call at once without a bulk report.
					throw new tcAPIException("Group key = " + curGrpKey +
										  " is not an admin of the specified attestation process");
				}
				// The row version read just above is handed to the data object before delete.
				moAPA = new tcAPA((tcOrbServerObject)getDataBase(), String.valueOf(processDefKey), curGrpKey,
								   moTmpDS.getByteArray("apa_rowver"));
				clearErrors();
				moAPA.addErrorReceiver(this);
				if (!moAPA.delete())
				{

					maoErrors = moAPA.getErrors();
					maoRejections = moAPA.getRejections();

					moAPA.removeErrorReceiver(this);

					// Failure details are kept per group in the same way as in addAdministrators.
					if (maoErrors.length > 0)
					{
						errors.put(curGrpKey, maoErrors[0].isDescription);
						errorCodes.put(curGrpKey, maoErrors[0].isCode);
					}
					else if (maoRejections.length > 0)
					{
						errors.put(curGrpKey, maoRejections[0].isDescription);
						errorCodes.put(curGrpKey, maoRejections[0].isCode);
					}
					else
					{
						errors.put(curGrpKey, "Error occurred while deleting an Admin group.");
						errorCodes.put(curGrpKey, "");
					}
				}
				moAPA.removeErrorReceiver(this);
			}
			catch (tcDataSetException dse)
			{
				if (logger.isErrorEnabled()) {
					logger.error("Error occurred while removing attestation process administrators", dse);
				}
				if (curGrpKey != null)
				{
					errors.put(curGrpKey, dse.toString());
					errorCodes.put(curGrpKey, "");
				}
				else
				{
					errors.put("unknown[" + i + "]", dse.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
			catch (tcDataAccessException dae) 
			{
				if (logger.isErrorEnabled()) {
					logger.error("Error occurred while removing attestation process administrators", dae);
				}
				if (curGrpKey != null)
				{
					errors.put(curGrpKey, dae.toString());
					errorCodes.put(curGrpKey, "");
				}
				else
				{
					errors.put("unknown[" + i + "]", dae.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}

		// All groups are attempted before this exception, and its key, message and code arrays are
		// aligned by getVlauesFromKeySet.
		if (errors.size() > 0)
		{
			keyArray = (String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while deleting Admin groups",
									   keyArray,
									   getVlauesFromKeySet(keyArray, errors),
									   getVlauesFromKeySet(keyArray, errorCodes));
		}

	}
    
    /**
     * Searches the definitions the logged-in user can see, meaning those that the user's groups
     * administer or own, leaving out Deleted ones. Special attribute keys are taken out of the map
     * and turned into joins and LIKE conditions, and the remaining entries go to the data set as
     * ordinary filters. The removals change the caller's map.
     */
    public tcResultSet findAttestationProcesses(Map attributes)
        throws tcAPIException
    {
        String ownerGroupName = "";
        String reviewerUserId = "";
        String reviewerGroupId = "";
        String reviewerType = "";
        try
        {
            // Each special key is removed once it is read, so setQuery below never receives it.
            if (attributes.containsKey("Attestation Owner.Group Name"))
            {
                ownerGroupName = (String)attributes.get("Attestation Owner.Group Name");
                attributes.remove("Attestation Owner.Group Name");              
            }
            
            if (attributes.containsKey("Attestation Definition.Reviewer Type"))
            {
                reviewerType = (String)attributes.get("Attestation Definition.Reviewer Type");
                attributes.remove("Attestation Definition.Reviewer Type");
            }
            
            //check which variable contains a valid value
            if (attributes.containsKey("REVIEWERUSERID"))
            {
                // When both reviewer keys are present, only the user one is used, and
                // REVIEWERGROUPID stays in the map and reaches setQuery with the other attributes.
                reviewerUserId = (String)attributes.get("REVIEWERUSERID");   
                attributes.remove("REVIEWERUSERID");
                
            }
            else if (attributes.containsKey("REVIEWERGROUPID"))
            {
                reviewerGroupId = (String)attributes.get("REVIEWERGROUPID");
                attributes.remove("REVIEWERGROUPID");
            }    
            
            
            String loggedInUsrKey = getDataBase().getUser();
            // The group keys of the logged-in user drive the visibility condition below.
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                                                                        getDataBase(),
                                                                        loggedInUsrKey),
                                                                "ugp_key");
            
            tcDataSet  attestationData = new tcDataSet();
            StringBuffer query = new StringBuffer("");
            query.append("select distinct apd.apd_key, apd_name, apd_code, apd_status, apd_start_time, apd_next_start_time, " +
                    "apd_last_start_time, apd_last_completion_time, apd_reviewer_type, apd_reviewer, apd_process_owner " + 
                    "from apd apd, ");
            // Extra tables join the from list only when their filter is used. Each one ends with a
            // comma because apa is always the last table.
            if (!ownerGroupName.equals("")) 
            {
                query.append("ugp ownerGroup, ");    
            }
            if (!reviewerUserId.equals("")) 
            {
                query.append("usr reviewerUser, ");  
            }
            else if (!reviewerGroupId.equals("")) 
            {
                query.append("ugp reviewerGroup, ");    
            }
            
            // A row qualifies either through an apa link to one of the user's groups or through an
            // owner group the user belongs to. The distinct in the select collapses the repeats
            // the apa join gives when several of the user's groups administer one definition.
            query.append("apa apa where ((apa.apd_key=apd.apd_key " + 
                    APIUtils.getInClause(msMemberOf,
                                            "apa.ugp_key") +
                        ") or " + 
                        APIUtils.getInClause(msMemberOf,
                                            "apd.apd_process_owner", false) + ")");
            
            // Deleted definitions never appear in a search.
            query.append("and  apd_status <> 'Deleted'");
            
            if (!reviewerType.equals(""))
            {
               // Values are put into the SQL text directly, so single quotes are escaped first.
               reviewerType = StringUtil.escapeSingleQuoteForDBUse(reviewerType);
               query.append(" and apd.apd_reviewer_type='" + reviewerType + "'");   
            }
            
            if(!ownerGroupName.equals(""))
            {
               ownerGroupName = StringUtil.escapeSingleQuoteForDBUse(ownerGroupName);
               // A * in the input becomes the SQL wildcard %, so Fin* matches every owner group
               // whose name starts with Fin. Without a *, LIKE still treats any % or _ typed in as
               // wildcards.
               if (ownerGroupName.indexOf("*") != -1)
                {
                    ownerGroupName = ownerGroupName.replace('*','%');   
                }
               query.append(" and apd.apd_process_owner=ownerGroup.ugp_key and " +
                       "ownerGroup.ugp_name like '" + ownerGroupName + "'");   
            }
            
            
            if (!reviewerUserId.equals(""))
            {
                reviewerUserId = StringUtil.escapeSingleQuoteForDBUse(reviewerUserId);
                if (reviewerUserId.indexOf("*") != -1)
                {
                    reviewerUserId = reviewerUserId.replace('*','%');   
                }
                // apd_reviewer is compared with usr_key here and with ugp_key in the group branch;
                // the same column holds either key depending on reviewer type.
                query.append(" and apd.apd_reviewer=reviewerUser.usr_key" +
                        " and reviewerUser.usr_login like '" + reviewerUserId + "'");  
                           
            }
            else if (!reviewerGroupId.equals(""))
            {
                reviewerGroupId = StringUtil.escapeSingleQuoteForDBUse(reviewerGroupId);
                if (reviewerGroupId.indexOf("*") != -1)
                {
                    reviewerGroupId = reviewerGroupId.replace('*','%');   
                }
                query.append(" and apd.apd_reviewer=reviewerGroup.ugp_key" +
                        " and reviewerGroup.ugp_name like '" + reviewerGroupId + "'");     
            }                                                 
            
            attestationData.setQuery(getDataBase(),query.toString(),attributes,true);
            attestationData.executeQuery();
    
            // The result is wrapped with the database handle, as in getAdministrators.
            return new tcMetaDataSet(attestationData,getDataBase());
        }
        catch(tcDataSetException dse)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while finding attestation processes", dse);
            }
            throw new tcAPIException(
                    "Error occurred while finding attestation processes");
        }
        catch (tcDataAccessException dae) 
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while finding attestation processes", dae);
            }
            throw new tcAPIException(
                    "Error occurred while finding attestation processes : " +
                                              dae.isDescription);
        }
        catch (tcClientDataAccessException e)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while finding attestation processes", e);
            }
            throw new tcAPIException(
            "Error occurred while finding attestation processes");
        }
    }
    
    
    /**
     * Rebuilds the value object from the stored XML, then sets key, status and the three schedule
     * times from the columns of the same row.
     */
    public AttestationProcessDefinitionVO getAttestationProcessDefinition(long processDefKey)
        throws tcAPIException, AttestationProcessNotFoundException
    {
    
        
        try
        {
            
            tcDataSet  attestationData = null;
            
            String query = "select apd_key, apd_status, apd_next_start_time, apd_last_start_time, " +
                    "apd_last_completion_time, apd_attestation_definition from apd apd where apd_key=?";
            
            PreparedStatementUtil statement = new PreparedStatementUtil ();
            statement.setStatement(getDataBase(), query);
            statement.setLong(1, processDefKey);
            statement.execute();
            attestationData = statement.getDataSet();
            
            // An unknown key is reported as not found rather than as an empty value object.
            if(attestationData.getRowCount() == 0)
            {
                throw new 
                    AttestationProcessNotFoundException("Attestation Process with key: " + 
                    processDefKey + " does not exists");    
            }
            
            String processDefinitionXML = 
                attestationData.getString("apd_attestation_definition");
            
            AttestationProcessDefinitionVO processDefinition = null;
            
            try 
            {
                // Any failure while parsing is logged and turned into a tcAPIException, so
                // processDefinition is only used below once parsing has succeeded.
                processDefinition = AttestationScopeUtil.getScopeDefinition 
                    (processDefinitionXML);
                
            }
            catch(Exception e)
            {
                if (logger.isErrorEnabled()) {
                    logger.error("Error occurred while parsing the xml", e);
                }
                throw new tcAPIException(
                        "Error occurred while parsing the xml");    
            }
            
            // These values must come from the columns. enableAttestationDefinition and
            // disableAttestationDefinition change apd_status only and leave the XML as it was.
            processDefinition.setProcessKey(
                    attestationData.getLong("apd_key"));
            
            String reviewerType = processDefinition.getReviewerType();
            processDefinition.setProcessStatus(
                    attestationData.getString("apd_status"));
            
            processDefinition.setProcessNextStartTime(
                        attestationData.getDate("apd_next_start_time"));
                    
            processDefinition.setProcessLastStartTime(
                        attestationData.getDate("apd_last_start_time"));
            
            processDefinition.setProcessLastCompletedTime(
                        attestationData.getDate("apd_last_completion_time"));
            
            // Unlike create and update, the reviewer type is compared case-insensitively here. For
            // a specific reviewer, the login stored in the XML is used to look up the user's first
            // and last names.
            if (reviewerType != null && 
                    reviewerType.equalsIgnoreCase("SPECIFIC.REVIEWER"))
            {
                query = "select usr_first_name , usr_last_name from " +
                        "usr where usr_login=? ";
                
                tcDataSet userData = new tcDataSet();
                
                statement = new PreparedStatementUtil ();
                statement.setStatement(getDataBase(), query);
                statement.setString(1, processDefinition.
                                            getReviewerParameter());
                statement.execute();
                
                userData = statement.getDataSet();
                processDefinition.setReviewerFirstName(
                                userData.getString("usr_first_name"));
                
                processDefinition.setReviewerLastName(
                                userData.getString("usr_last_name"));
            }
            
            return processDefinition;    
        }
        catch (tcDataSetException dse) 
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while getting attestation processes", dse);
            }
            throw new tcAPIException(
                    "Error occurred while getting attestation processes");
        }
        catch(tcDataAccessException e)
        {
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred while getting attestation processes", e);
            }
            throw new tcAPIException(
                "Error occurred while getting attestation processes");
        }
        
        
    }

	/**
	 * Returns the values of table in the order of keySet, giving an array aligned index by index
	 * with the keys; a key missing from the table yields null at its position.
	 */
	private String[] getVlauesFromKeySet(String[] keySet, Hashtable table)
	{
		String[] values = new String[keySet.length];

		for (int i = 0; i < keySet.length; i++)
		{
			values[i] = (String)table.get(keySet[i]);
		}

		return values;
	}

}
