/*
 * Exposes each IT resource instance operation of the inherited implementation through an EJB
 * session bean, wrapping every call in the same sequence. Each wrapper first runs
 * InputPreprocessor validation and then encoding when their static flags are on. It then opens an
 * audit transaction on the database from getDataBase(), times the inherited call, logs the elapsed
 * milliseconds, and closes the audit transaction in a finally block. The flag passed to
 * finishTransaction becomes true only after the inherited call returns normally, so an exception
 * from the call closes the audit transaction with false. Lifecycle callbacks are forwarded to the
 * superclass, except unsetSessionContext.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcRemoteManagerNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Holds no instance fields; all per-call state lives in local variables, and the only shared
 * object is the static logger.
 */
public class tcITResourceInstanceOperationsSession extends
		tcITResourceInstanceOperationsBean implements SessionBean {

    /**
     * Shared by every instance; each wrapper writes one info line of the form "API Call:
     * <implementation class>/<method> <elapsed ms>" to it, and only when info is enabled.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");
    
	public void ejbActivate() throws EJBException, RemoteException 
	{
		super.ejbActivate();
	}

	public void ejbPassivate() throws EJBException, RemoteException 
	{
		super.ejbPassivate();
	}

	public void setSessionContext(SessionContext sc) throws EJBException 
	{
		super.setSessionContext(sc);
	}

	/**
	 * Left empty, unlike the other lifecycle callbacks, so nothing is forwarded to the superclass
	 * here.
	 */
	public void unsetSessionContext() 
	{
	}

	public void ejbRemove() throws EJBException, RemoteException 
	{
		super.ejbRemove();
	}

	/**
	 * Every wrapper below follows the pattern described here; when encoding is on, the superclass
	 * receives the encoded map rather than the caller's original reference.
	 */
	public tcResultSet findITResourceInstances(Map phAttributeList)
			throws tcAPIException {
		// Validation runs before encoding, so it checks the caller's raw map; the two trailing
		// null arguments are passed the same way by every validate and encode call in this class.
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("phAttributeList", "java.util.Map",
					phAttributeList, null, null);
		}
		// encode returns Object, so the result is cast back to Map and replaces the parameter;
		// this happens before any audit transaction is opened.
		if (InputPreprocessor.validateEncode) {
			phAttributeList = (Map) InputPreprocessor.encode(
					"phAttributeList", "java.util.Map", phAttributeList, null,
					null);
		}
		// Starts false and is set true only after the inherited call and its log line complete, so
		// it tells finishTransaction whether the operation finished normally, not whether
		// startTransaction succeeded.
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         // The first argument is this method's name and the second is the implementation class
	         // name, both as literal strings that must be edited by hand if either is renamed.
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("findITResourceInstances", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        // Timing starts after the audit transaction is opened, so the figure covers only the
	        // inherited call; for example, a start of 1000 and an end of 1042 logs 42.
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.findITResourceInstances(phAttributeList);
        endTime = System.currentTimeMillis();
        // The message is built only when info is enabled, so no string work is done on calls that
        // would not log.
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/findITResourceInstances ").append(endTime-startTime).toString());
        }
	        // Reached only if the inherited call and the logging did not throw; an exception from
	        // the operation skips both this assignment and the log line.
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     // Runs on both the return and exception paths; by Java rules, an exception thrown here by
     // getAuditEngine or finishTransaction replaces any exception already propagating from the try
     // block.
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Key-based wrapper: no argument is validated or encoded, so the key reaches the superclass
	 * exactly as given, with the same audit, timing and logging order as findITResourceInstances.
	 */
	public tcResultSet getITResourceInstanceParameters(long lITResKey)
			throws tcITResourceNotFoundException, tcAPIException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("getITResourceInstanceParameters", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		// A tcITResourceNotFoundException from here passes through unchanged, and the audit
		// transaction is finished with false.
		tcResultSet returnValue = super.getITResourceInstanceParameters(lITResKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/getITResourceInstanceParameters ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Same key-only pattern; a tcITResourceDefinitionNotFoundException from the superclass reaches
	 * the caller after the finally block has closed the audit transaction.
	 */
	public tcResultSet findITResourceInstancesByDefinition(
			long lITResDefKey) throws tcITResourceDefinitionNotFoundException,
			tcAPIException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("findITResourceInstancesByDefinition", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.findITResourceInstancesByDefinition(lITResDefKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinition ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * The audit transaction name and the log line both carry this method's full name, which keeps
	 * it apart from the filtered variant below in the performance log.
	 */
	public tcResultSet findITResourceInstancesByRemoteManager(
			long lRemoteManagerKey) throws tcRemoteManagerNotFoundException, tcAPIException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("findITResourceInstancesByRemoteManager", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.findITResourceInstancesByRemoteManager(lRemoteManagerKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManager ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Both arguments are validated, map first and then array, and are then encoded in the same
	 * order.
	 */
	public tcResultSet findITResourceInstancesByRemoteManagerFiltered(
			Map phAttributeList, String[] pasFieldList)
			throws tcAPIException, tcInvalidAttributeException {
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("phAttributeList", "java.util.Map",
					phAttributeList, null, null);
			InputPreprocessor.validate("pasFieldList", "java.lang.String[]",
					pasFieldList, null, null);
		}
		if (InputPreprocessor.validateEncode) {
			phAttributeList = (Map) InputPreprocessor.encode(
					"phAttributeList", "java.util.Map", phAttributeList, null,
					null);
			// The encoded array replaces the caller's reference, so the superclass receives
			// whatever encode returned, cast to String[].
			pasFieldList = (String[]) InputPreprocessor.encode("pasFieldList",
					"java.lang.String[]", pasFieldList, null, null);
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("findITResourceInstancesByRemoteManagerFiltered", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.findITResourceInstancesByRemoteManagerFiltered(phAttributeList, pasFieldList);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFiltered ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Validation and encoding use the key "attributes" rather than the parameter name, as
	 * updateITResourceInstance also does.
	 */
	public void updateITResourceInstanceParameters(long lITResKey,
			Map phAttributeList) throws tcITResourceNotFoundException,
			tcInvalidAttributeException, tcAPIException {
		if (InputPreprocessor.validateInput) {
			// Unlike every other validate call in this class, this one passes an extra trailing
			// argument "2"; that is its only difference from the validation in
			// updateITResourceInstance.
			InputPreprocessor.validate("attributes", "java.util.Map",
					phAttributeList, null, null, "2");
		}
		if (InputPreprocessor.validateEncode) {
			phAttributeList = (Map) InputPreprocessor.encode("attributes",
					"java.util.Map", phAttributeList, null, null);
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateITResourceInstanceParameters", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.updateITResourceInstanceParameters(lITResKey, phAttributeList);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters ").append(endTime-startTime).toString());
        }
	        // With no return value, completion is recorded by this assignment alone before the
	        // finally block runs.
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Differs from updateITResourceInstanceParameters only in the delegated method, the audit and
	 * log names, and the absence of the extra validation argument.
	 */
	public void updateITResourceInstance(long lITResKey,
			Map phAttributeList) throws tcITResourceNotFoundException,
			tcInvalidAttributeException, tcAPIException {
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributes", "java.util.Map",
					phAttributeList, null, null);
		}
		if (InputPreprocessor.validateEncode) {
			phAttributeList = (Map) InputPreprocessor.encode("attributes",
					"java.util.Map", phAttributeList, null, null);
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateITResourceInstance", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.updateITResourceInstance(lITResKey, phAttributeList);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/updateITResourceInstance ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Returns a HashMap rather than a tcResultSet; the type string is validated and encoded as
	 * java.lang.String, so the superclass sees the encoded value.
	 */
	public HashMap getITResourceInstances(String psITResourceType)
			throws tcAPIException {
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("psITResourceType",
					"java.lang.String", psITResourceType, null, null);
		}
		if (InputPreprocessor.validateEncode) {
			psITResourceType = (String) InputPreprocessor.encode(
					"psITResourceType", "java.lang.String", psITResourceType,
					null, null);
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("getITResourceInstances", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		HashMap returnValue = super.getITResourceInstances(psITResourceType);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/getITResourceInstances ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Returns the key produced by the superclass. If DuplicateITResourceInstanceException or
	 * tcAttributeMissingException is thrown, nothing is logged and the audit transaction closes
	 * with false.
	 */
	public long createITResourceInstance(Map phAttributes)
			throws tcAPIException, tcAttributeMissingException,
			DuplicateITResourceInstanceException, tcInvalidAttributeException {
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("phAttributes", "java.util.Map",
					phAttributes, null, null);
		}
		if (InputPreprocessor.validateEncode) {
			phAttributes = (Map) InputPreprocessor.encode("phAttributes",
					"java.util.Map", phAttributes, null, null);
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("createITResourceInstance", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		// The returned long is held in a local so it can be returned only after the timing, the
		// log line and the flag update.
		long returnValue = super.createITResourceInstance(phAttributes);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/createITResourceInstance ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Key-only wrapper, built like getITResourceInstanceParameters.
	 */
	public tcResultSet getAdministrators(long lITSetupKey)
			throws tcAPIException, tcITResourceNotFoundException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.getAdministrators(lITSetupKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/getAdministrators ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Counterpart of getAdministrators: same key argument, a different inherited query, and the
	 * same audit and timing order.
	 */
	public tcResultSet getUnassignedAdministrators(
			long lITSetupKey) throws tcITResourceNotFoundException, tcAPIException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedAdministrators", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		tcResultSet returnValue = super.getUnassignedAdministrators(lITSetupKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/getUnassignedAdministrators ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;
	        return returnValue;
    }
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * The key and the four arrays go to the superclass unvalidated and unencoded, in the order
	 * received.
	 */
	public void addAdministrators(long lITSetupKey, long[] palTypeUserGroupKey,
			boolean[] pabAssign, boolean[] pabAddMembers, boolean[] pabEdit)
			throws tcAdminNotFoundException, tcAdminGroupInvalidException,
			tcITResourceNotFoundException, tcAPIException, tcBulkException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("addAdministrators", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.addAdministrators(lITSetupKey, palTypeUserGroupKey, pabAssign,
				pabAddMembers, pabEdit);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/addAdministrators ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Same parameter shape as addAdministrators, but its throws clause omits
	 * tcAdminGroupInvalidException.
	 */
	public void updateAdministrators(long lITSetupKey,
			long[] palTypeUserGroupKey, boolean[] pabAssign,
			boolean[] pabAllowAddMembers, boolean[] paballowEdit)
			throws tcAdminNotFoundException, tcITResourceNotFoundException,
			tcAPIException, tcBulkException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAdministrators", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.updateAdministrators(lITSetupKey, palTypeUserGroupKey, pabAssign,
				pabAllowAddMembers, paballowEdit);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/updateAdministrators ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * Takes a single key array; tcBulkException, like the other declared exceptions, passes
	 * through with the audit transaction closed as incomplete.
	 */
	public void removeAdministrators(long lITSetupKey,
			long[] palTypeUserGroupKeyToRemove) throws tcAdminNotFoundException,
			tcITResourceNotFoundException, tcAPIException, tcBulkException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeAdministrators", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.removeAdministrators(lITSetupKey, palTypeUserGroupKeyToRemove);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/removeAdministrators ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

	/**
	 * If tcITResourceNotFoundException is thrown, the finish call gets false; a normal return sets
	 * the flag only after the elapsed time is logged.
	 */
	public void deleteITResourceInstance(long itResourceInstanceKey)
			throws tcAPIException, tcITResourceNotFoundException {
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}
		boolean auditEngTransStarted = false;
        try {
        long startTime = 0;
        long endTime = 0;
        
			try {
	         AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteITResourceInstance", "com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean", getDataBase());
	        } catch (Exception x) {
	            x.printStackTrace();
	        }
	        startTime = System.currentTimeMillis();
		super.deleteITResourceInstance(itResourceInstanceKey);
        endTime = System.currentTimeMillis();
        if(logger.isInfoEnabled()){
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceInstanceOperationsBean/deleteITResourceInstance ").append(endTime-startTime).toString());
        }
	        auditEngTransStarted = true;	}
    finally
    {
     AuditEngine.getAuditEngine(getDataBase()).finishTransaction(auditEngTransStarted, getDataBase());
    }
}

}
