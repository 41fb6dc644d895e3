/*
 * Exposes the queue operations of tcQueueOperationsBean as an EJB session bean, and every public
 * API method here runs the same wrapper before calling the superclass method of the same name.
 * Each wrapper first optionally validates and then optionally encodes its String or Map arguments
 * through InputPreprocessor, depending on two static flags; long keys and boolean flags go through
 * untouched. It then opens an audit transaction named after the method, times the superclass call
 * with the wall clock, and logs the duration at info level. Finally it closes the audit
 * transaction in a finally block, with a flag that is true only when the call returned normally.
 * The lifecycle callbacks forward to the superclass, except unsetSessionContext, which does
 * nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateQueueException;
import Thor.API.Exceptions.tcExistingAdministratorException;
import Thor.API.Exceptions.tcExistingMemberException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidParentException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.Exceptions.tcNotExistingAdministratorException;
import Thor.API.Exceptions.tcNotExistingMemberException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

// Wraps each API call of the bean in an audit transaction and logs how long the call took.
public class tcQueueOperationsSession extends tcQueueOperationsBean implements SessionBean
{
   
	/**
	 * One static logger shared by all instances; every wrapper writes its timing line here, and
	 * checks isInfoEnabled on it before building the message.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * The container creates session beans through a public no-argument constructor; this one adds
	 * nothing beyond the superclass construction.
	 */
	public tcQueueOperationsSession()
	{
	}

	/**
	 * The lifecycle callbacks forward to the superclass, which handles whatever it holds across
	 * activation, passivation and removal; this class keeps no instance state of its own, only the
	 * static logger.
	 */
	public void ejbActivate()
		throws EJBException, RemoteException
	{
		super.ejbActivate();
	}

	public void ejbPassivate()
		throws EJBException, RemoteException
	{
		super.ejbPassivate();
	}

	/**
	 * The context is passed up to the superclass; getDataBase, which every wrapper below calls, is
	 * also inherited from the superclass.
	 */
	public void setSessionContext(SessionContext context)
		throws EJBException
	{
		super.setSessionContext(context);
	}

	/**
	 * Unlike the other callbacks, this one does not forward to the superclass.
	 */
	public void unsetSessionContext()
	{
	}

	public void ejbRemove()
		throws EJBException, RemoteException
	{
		super.ejbRemove();
	}

    /**
     * Validation runs on the caller's map before encoding, and encoding replaces criteria with the
     * object it returns, so the superclass sees the encoded map whenever validateEncode is set.
     * Both flags are static and read on every call, so a change to them applies to the next call
     * without recreating the bean.
     */
    public tcResultSet findQueues(Map criteria)
	throws tcAPIException
	{
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("phAttributeList", "java.util.Map", criteria, null, null);
		if(InputPreprocessor.validateEncode)
			criteria = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", criteria, null, null);
		// success stays false unless the superclass call returns and its log line is written, so
		// the finally block reports a failed audit transaction when anything in the try throws.
		boolean success = false;
		// Both times start at zero and are only read on the normal path; if the superclass call
		// throws, no duration is logged at all.
		long startTime =0;
		long endTime = 0;
		// Left unassigned until the call succeeds; Java's definite-assignment rules accept the
		// return below because any exception from the try leaves the method before reaching it.
		tcResultSet returnSet;
		try
		{
			try
			{
				// Opened before the timer starts, so audit setup time is not counted in the logged
				// duration. The method name and bean class name are string literals here and in
				// the log message, so renaming a method means editing both strings.
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("findQueues", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 // A failure to start the audit transaction is printed and then ignored, so the API
			 // call still runs and finishTransaction is still called in the finally block even
			 // when startTransaction threw.
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			// Any declared exception, such as tcAPIException, propagates from here to the caller
			// after the finally block has closed the audit transaction.
			tcResultSet resultSet = super.findQueues(criteria);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				// The duration is in milliseconds from the wall clock. For example, a start of
				// 1000 and an end of 1045 logs "API Call:
				// com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean/findQueues 45". The message
				// is only built when info logging is on, so disabled logging costs no string work.
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("findQueues").append(" ").append(endTime - startTime).toString());
			}
			// Set only after the log call, so an exception thrown while logging would also mark
			// the audit transaction as failed.
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			// Runs on both the normal and the exception path with the current success flag. The
			// engine is looked up again from getDataBase rather than kept from the start call. If
			// finishTransaction itself throws, that exception replaces any exception already
			// thrown by the superclass call.
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Only a long key is passed, so no argument goes through InputPreprocessor and the two flag
     * checks take no action; the rest is the same audit and timing wrapper as findQueues.
     */
    public tcResultSet getMembers(long queueKey)
        throws tcAPIException, tcQueueNotFoundException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getMembers", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			// tcQueueNotFoundException from the superclass reaches the caller unchanged, with no
			// timing line and the audit transaction closed with success false.
			tcResultSet resultSet = super.getMembers(queueKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getMembers").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Same wrapper as getMembers, audited and logged under the name getChildQueues; the queue key
     * goes to the superclass as given.
     */
    public tcResultSet getChildQueues(long queueKey)
        throws tcAPIException, tcQueueNotFoundException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getChildQueues", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			tcResultSet resultSet = super.getChildQueues(queueKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getChildQueues").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Same wrapper as getMembers, audited and logged under the name getAdministrators; the queue
     * key is not preprocessed.
     */
    public tcResultSet getAdministrators(long queueKey)
        throws tcAPIException, tcQueueNotFoundException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			tcResultSet resultSet = super.getAdministrators(queueKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getAdministrators").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * The write and delete strings are each validated and each encoded under their own parameter
     * labels, while groupKey is passed as is. Both strings are validated before either is encoded,
     * so validation always sees the caller's raw values.
     */
    public tcResultSet getQueuesForGroup(long groupKey, String write, String delete)
        throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException
	{
		if(InputPreprocessor.validateInput)
		{
			InputPreprocessor.validate("psWrite", "java.lang.String", write, null, null);
			InputPreprocessor.validate("psDelete", "java.lang.String", delete, null, null);
		}
		if(InputPreprocessor.validateEncode)
		{
			write = (String)InputPreprocessor.encode("psWrite", "java.lang.String", write, null, null);
			delete = (String)InputPreprocessor.encode("psDelete", "java.lang.String", delete, null, null);
		}
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getQueuesForGroup", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			// Receives the encoded strings when validateEncode is set and the caller's originals
			// otherwise; tcGroupNotFoundException and tcInvalidPermissionsException from here
			// reach the caller after the audit transaction is closed as failed.
			tcResultSet resultSet = super.getQueuesForGroup(groupKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getQueuesForGroup").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Mirrors getQueuesForGroup with a user key in place of the group key; the same psWrite and
     * psDelete labels are used for preprocessing, and the audit and log name read
     * getQueuesForMemberUser.
     */
    public tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)
        throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException
	{
		if(InputPreprocessor.validateInput)
		{
			InputPreprocessor.validate("psWrite", "java.lang.String", write, null, null);
			InputPreprocessor.validate("psDelete", "java.lang.String", delete, null, null);
		}
		if(InputPreprocessor.validateEncode)
		{
			write = (String)InputPreprocessor.encode("psWrite", "java.lang.String", write, null, null);
			delete = (String)InputPreprocessor.encode("psDelete", "java.lang.String", delete, null, null);
		}
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getQueuesForMemberUser", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			tcResultSet resultSet = super.getQueuesForMemberUser(userKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getQueuesForMemberUser").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Same key-only wrapper as getMembers, audited and logged under getMemberUsersForQueue;
     * nothing is validated or encoded.
     */
    public tcResultSet getMemberUsersForQueue(long queueKey)
        throws tcAPIException, tcQueueNotFoundException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getMemberUsersForQueue", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			tcResultSet resultSet = super.getMemberUsersForQueue(queueKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getMemberUsersForQueue").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}

    /**
     * Name and description are validated and then encoded under their own labels; parentKey is
     * passed unchanged. The key returned by the superclass is handed back only when that call
     * returns, which is also the only case where the audit transaction is marked successful.
     */
    public long createQueue(String queueName, String queueDescription, long parentKey)
        throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException
	{
		if(InputPreprocessor.validateInput)
		{
			InputPreprocessor.validate("psQueueName", "java.lang.String", queueName, null, null);
			InputPreprocessor.validate("psQueueDescription", "java.lang.String", queueDescription, null, null);
		}
		if(InputPreprocessor.validateEncode)
		{
			queueName = (String)InputPreprocessor.encode("psQueueName", "java.lang.String", queueName, null, null);
			queueDescription = (String)InputPreprocessor.encode("psQueueDescription", "java.lang.String", queueDescription, null, null);
		}
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		// Like returnSet in the result-set wrappers, this stays unassigned until the call
		// succeeds, and the exception path never reads it.
		long returnKey;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("createQueue", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			// tcDuplicateQueueException or tcInvalidParentException from here skips the timing log
			// and ends the audit transaction with success false before propagating.
			long queueKey = super.createQueue(queueName, queueDescription, parentKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("createQueue").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnKey = queueKey;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnKey;
	}

    /**
     * queueData goes through the same phAttributeList validation and encoding as the criteria in
     * findQueues, while queueKey is passed unchanged. With no return value, the success flag given
     * to finishTransaction is the only outcome this wrapper records.
     */
    public void editQueue(long queueKey, Map queueData)
        throws tcAPIException, tcInvalidAttributeException
	{
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("phAttributeList", "java.util.Map", queueData, null, null);
		if(InputPreprocessor.validateEncode)
			queueData = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", queueData, null, null);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("editQueue", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.editQueue(queueKey, queueData);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("editQueue").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * write and delete are boolean primitives here, unlike the String write and delete of
     * getQueuesForGroup, so nothing is validated or encoded before the superclass call.
     */
    public void addMember(long queueKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcExistingMemberException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("addMember", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			// Any exception from here, such as tcExistingMemberException, skips the timing log and
			// leaves success false for the audit transaction.
			super.addMember(queueKey, groupKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("addMember").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Same shape as addMember, audited and logged as updateMember; the keys and boolean flags go
     * straight to the superclass.
     */
    public void updateMember(long queueKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcNotExistingMemberException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateMember", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.updateMember(queueKey, groupKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("updateMember").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Takes only the two keys, so there is nothing to preprocess; a tcNotExistingMemberException
     * from the superclass ends the audit transaction as failed.
     */
    public void deleteMember(long queueKey, long groupKey)
        throws tcAPIException, tcNotExistingMemberException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteMember", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.deleteMember(queueKey, groupKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("deleteMember").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Same shape as addMember, audited and logged as addAdministrator;
     * tcExistingAdministratorException from the superclass propagates after the finally block.
     */
    public void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcExistingAdministratorException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("addAdministrator", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.addAdministrator(queueKey, groupKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("addAdministrator").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Same shape as updateMember, audited and logged as updateAdministrator; no argument is
     * preprocessed.
     */
    public void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcNotExistingAdministratorException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAdministrator", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.updateAdministrator(queueKey, groupKey, write, delete);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("updateAdministrator").append(" ").append(endTime - startTime).toString());
            }
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Same key-only shape as deleteMember, audited and logged as deleteAdministrator.
     */
    public void deleteAdministrator(long queueKey, long groupKey)
        throws tcAPIException, tcNotExistingAdministratorException
	{
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteAdministrator", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			super.deleteAdministrator(queueKey, groupKey);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("deleteAdministrator").append(" ").append(endTime - startTime).toString());
			}
			success = true;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
	}

    /**
     * Preprocesses criteria exactly like findQueues, under the same phAttributeList label, before
     * calling the superclass getRootQueues.
     */
    public tcResultSet getRootQueues(Map criteria)
        throws tcAPIException
	{
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("phAttributeList", "java.util.Map", criteria, null, null);
		if(InputPreprocessor.validateEncode)
			criteria = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", criteria, null, null);
		boolean success = false;
		long startTime =0;
		long endTime = 0;
		tcResultSet returnSet;
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRootQueues", "com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean", getDataBase());                    
			}catch(Exception e)
			{
			 e.printStackTrace();
			}
			startTime = System.currentTimeMillis();
			tcResultSet resultSet = super.getRootQueues(criteria);
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				// The last wrapper's timing line follows the same format, so log readers can split
				// every entry on the slash and the final space to get the method name and the
				// duration in milliseconds.
				logger.info(new StringBuffer().append("API Call: ").append("com.selmedor.xl.ejb.beansimpl.tcQueueOperationsBean").append("/").append("getRootQueues").append(" ").append(endTime - startTime).toString());
			}
			success = true;
			returnSet = resultSet;
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
		return returnSet;
	}
}
