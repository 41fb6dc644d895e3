/*
 * Wraps each organization operation of the base bean in a method that optionally validates and
 * encodes object-typed arguments, opens an audit transaction, times the inherited call and then
 * closes the audit transaction. Every business method follows the same order. First come
 * InputPreprocessor checks gated by its two static flags. Then AuditEngine.startTransaction runs
 * with the method name and the base bean's class name. Then the super call runs between two
 * currentTimeMillis readings, followed by an info log of the elapsed milliseconds. Last comes
 * finishTransaction, with a flag that is true only if the super call returned normally. The only
 * state held here is the static logger; lifecycle callbacks forward to the base bean except
 * unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.ResourceData;

import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean whose public business methods each call the base bean method of the same name
 * through super. All the business logic lives in tcOrganizationOperationsBean. This class adds
 * only input preprocessing, audit bracketing and timing around each call.
 */
public class tcOrganizationOperationsSession extends tcOrganizationOperationsBean
   implements SessionBean
{
	/**
	 * Static, so every instance loaded by the same class loader shares one logger. Each method
	 * checks isInfoEnabled before building its timing message, so when info is off no string
	 * concatenation happens.
	 */
	private static Logger	logger = Logger.getLogger("Xellerate.Performance");
/**
 * Sets nothing up; container lifecycle state arrives later through setSessionContext.
 */
public tcOrganizationOperationsSession()
{
}

/**
 * Forwarded unchanged so the base bean can handle activation; this class has no instance fields of
 * its own to restore.
 */
public void ejbActivate()
	throws javax.ejb.EJBException, java.rmi.RemoteException
{
	super.ejbActivate();
}

/**
 * Forwarded to the base bean; nothing here needs saving before passivation because the only field
 * is static.
 */
public void ejbPassivate()
	throws javax.ejb.EJBException, java.rmi.RemoteException
{
	super.ejbPassivate();
}

/**
 * Passes the container's context on to the base bean; this class keeps no reference of its own to
 * it.
 */
public void setSessionContext(SessionContext ctx)
	throws javax.ejb.EJBException
{
	super.setSessionContext(ctx);
}

/**
 * Does nothing and does not call the base bean, unlike the other lifecycle callbacks in this
 * class.
 */
public void unsetSessionContext()
{
}

/**
 * Lets the base bean run its own removal handling when the container discards the instance.
 */
public void ejbRemove()
	throws javax.ejb.EJBException, java.rmi.RemoteException
{
	super.ejbRemove();
}


/**
 * Returns the base bean's result set for organizations matching the attribute map. The map is
 * validated and may be replaced by an encoded version before the lookup. The result set that comes
 * back is returned as is.
 */
public tcResultSet findOrganizations (Map phAttributeList) throws tcAPIException
{
	// validateInput is a static flag read on every call, so its current value decides each request
	// separately. Validation runs before the try block, so if it throws, no audit transaction is
	// started or finished.
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList","java.util.Map",phAttributeList,null,null);
	}
	
	// Encoding replaces the caller's map reference with whatever encode returns, so the base bean
	// sees only the encoded map. The cast requires encode to hand back a Map for a Map argument.
	if(InputPreprocessor.validateEncode)
	{
		phAttributeList = (Map)InputPreprocessor.encode("phAttributeList","java.util.Map",phAttributeList,null,null);
	}
	
	// Stays false unless the super call finishes without throwing. The finally block passes it to
	// finishTransaction, so an exception from the base bean closes the audit transaction with
	// false and a normal return closes it with true.
	boolean isDone = false;
	
	try
	{
		// The null default is never returned: either the super call assigns it or its exception
		// leaves the method.
		tcResultSet $result_rSet = null;
		// Opening the audit transaction is best effort. Any Exception it raises is printed and
		// swallowed, and the business call still runs. finishTransaction in the finally block is
		// called even when no transaction may have started.
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("findOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			// Timing starts after the audit transaction is opened, so the logged figure covers
			// only the base bean call, not auditing or preprocessing.
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.findOrganizations(phAttributeList);
			
			long endTime = System.currentTimeMillis();
			// The elapsed milliseconds are appended after the fixed prefix; for example, start
			// 1000 and end 1042 log the prefix followed by 42. When the base call throws, this
			// point is never reached and nothing is logged.
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/findOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		// Set just before return, so the flag is true only when a result is actually in hand.
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		// getAuditEngine is called again here with a fresh getDataBase result rather than reusing
		// a reference from the start. This runs on normal return and on anything thrown inside the
		// outer try, Errors included.
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Same bracket as findOrganizations, with a String array of field names passed through as well.
 * Both arguments are validated and then encoded, the map before the array in each step.
 */
public tcResultSet findOrganizationsFiltered (Map phAttributeList, String[] pasFieldList) throws tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		// Two validate calls share one line; if the first throws, the field list is never checked
		// and no audit transaction is opened.
		InputPreprocessor.validate("phAttributeList","java.util.Map",phAttributeList,null,null);InputPreprocessor.validate("pasFieldList","java.lang.String[]",pasFieldList,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		phAttributeList = (Map)InputPreprocessor.encode("phAttributeList","java.util.Map",phAttributeList,null,null);
		// The field array is encoded as a whole and the returned object is cast back to String[],
		// so the base bean receives the encoded array rather than the caller's.
		pasFieldList = (String[])InputPreprocessor.encode("pasFieldList","java.lang.String[]",pasFieldList,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("findOrganizationsFiltered","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// Both references passed here are the ones left after the encoding block, not
			// necessarily the caller's originals.
			$result_rSet = super.findOrganizationsFiltered(phAttributeList,pasFieldList);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/findOrganizationsFiltered ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's result set for one organization key. The
 * key is a primitive, so both preprocessing blocks are empty. Any key value, including zero or
 * negative, reaches the base bean unchanged.
 */
public tcResultSet getAdministrators (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	// Empty because this class passes only Map, String, String[] and tcResultSet arguments to
	// InputPreprocessor; long, boolean and long array parameters are never preprocessed.
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	// The first argument names the operation for the audit record, and the second names the base
	// bean class rather than this session class.
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAdministrators","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getAdministrators(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getAdministrators ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		// Reached only after the super call returned, so finishTransaction sees true exactly when
		// the caller gets a result.
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's user result set for one organization key;
 * the key is forwarded unchanged.
 */
public tcResultSet getListOfUsers (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getListOfUsers","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// An exception declared by the base bean, such as organization not found, skips the
			// log and leaves isDone false.
			$result_rSet = super.getListOfUsers(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getListOfUsers ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's sub-organization result set for the given
 * key.
 */
public tcResultSet getSubOrganizations (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getSubOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// The result set from the base bean is returned without inspection, so an empty set
			// passes through as is.
			$result_rSet = super.getSubOrganizations(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getSubOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Creates an organization from the attribute map and returns the long the base bean produces. The
 * -1 start value is only a placeholder, because a normal return always carries the base bean's
 * value. Any declared failure, such as a duplicate or a missing attribute, propagates with the
 * audit transaction closed as not done.
 */
public long createOrganization (Map phMapping) throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phMapping","java.util.Map",phMapping,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		// Whenever validateEncode is on, the base bean sees encoded attribute values, not the
		// caller's raw ones.
		phMapping = (Map)InputPreprocessor.encode("phMapping","java.util.Map",phMapping,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		long $result_rSet = -1;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("createOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// Assigned before isDone is set, so if the base call throws, the placeholder is
			// discarded along with the stack frame.
			$result_rSet = super.createOrganization(phMapping);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/createOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Adds an administrator to an organization through the base bean, and both keys and both boolean
 * flags pass through untouched. The method is void, so isDone is the only sign of success given to
 * finishTransaction.
 */
public void addAdministrator (long plOrganizationKey, long plAdminKey, boolean pbPrimary, boolean pbCanAddAdd) throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("addAdministrator","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// The call sits directly in the outer try, so a declared exception such as organization or
		// group not found leaves isDone false.
		super.addAdministrator(plOrganizationKey,plAdminKey,pbPrimary,pbCanAddAdd);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/addAdministrator ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Overload taking an auto-provision flag, with nothing preprocessed. Its audit transaction and log
 * line use the same name as the Map overload below, so that name alone does not tell the two
 * apart.
 */
public void addObjectAllowed (long plOrganizationKey, long plObjectKey, boolean pbAutoProvision) throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("addObjectAllowed","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// All three primitive arguments are forwarded in the order received.
		super.addObjectAllowed(plOrganizationKey,plObjectKey,pbAutoProvision);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/addObjectAllowed ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Overload taking a property map, which is validated and encoded before the base call. The label
 * given to validate and encode is phAttributeList, the same label the attribute maps elsewhere in
 * this class use.
 */
public void addObjectAllowed (long plOrganizationKey, long plObjectKey, Map phProperties) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
{
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList","java.util.Map",phProperties,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		phProperties = (Map)InputPreprocessor.encode("phAttributeList","java.util.Map",phProperties,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("addObjectAllowed","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// Receives the encoded property map when validateEncode is on.
		super.addObjectAllowed(plOrganizationKey,plObjectKey,phProperties);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/addObjectAllowed ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Updates an organization identified by a result set plus an attribute map, and both go through
 * preprocessing, result set first. The base bean's stale-data exception, like its other declared
 * ones, propagates after the audit transaction is closed as not done.
 */
public void updateOrganization (tcResultSet poOrgResultSet, Map phAttributeList) throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException
{
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("poOrgResultSet","Thor.API.tcResultSet",poOrgResultSet,null,null);InputPreprocessor.validate("phAttributeList","java.util.Map",phAttributeList,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		// The result set handed to the base bean is whatever encode returns for it, cast back to
		// tcResultSet.
		poOrgResultSet = (tcResultSet)InputPreprocessor.encode("poOrgResultSet","Thor.API.tcResultSet",poOrgResultSet,null,null);
		phAttributeList = (Map)InputPreprocessor.encode("phAttributeList","java.util.Map",phAttributeList,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.updateOrganization(poOrgResultSet,phAttributeList);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/updateOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Key-based overload; the map is validated and encoded under the label attributes. Its audit
 * transaction and log line share the name of the result-set overload above.
 */
public void updateOrganization (long plOrganizationKey, Map phAttrList) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("attributes","java.util.Map",phAttrList,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		phAttrList = (Map)InputPreprocessor.encode("attributes","java.util.Map",phAttrList,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.updateOrganization(plOrganizationKey,phAttrList);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/updateOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Enables one organization by key through the base bean, inside an audit transaction and with
 * timing; no preprocessing applies to the key.
 */
public void enableOrganization (long planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("enableOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.enableOrganization(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/enableOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Bulk form taking a key array. The array is not passed to InputPreprocessor, so a null or empty
 * array reaches the base bean as is. The whole batch runs in one audit transaction: any exception
 * from the base bean, its bulk exception included, finishes it with isDone false. On success the
 * logged time covers the entire batch.
 */
public void enableOrganizations (long[] planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("enableOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// One call for the whole array; this layer makes no per-key audit or timing entries.
		super.enableOrganizations(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/enableOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Disables one organization by key through the base bean, using the same audit and timing bracket
 * as enableOrganization.
 */
public void disableOrganization (long planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("disableOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.disableOrganization(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/disableOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Bulk disable with the same rules as enableOrganizations: the array is forwarded unpreprocessed,
 * and the audit transaction and the timing cover the whole batch.
 */
public void disableOrganizations (long[] planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("disableOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.disableOrganizations(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/disableOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Deletes one organization by key through the base bean; the declared invalid-operation and
 * not-found exceptions pass straight through after the audit transaction closes.
 */
public void deleteOrganization (long planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteOrganization","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.deleteOrganization(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/deleteOrganization ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Bulk delete; one audit transaction and one timing entry cover every key in the array, which
 * reaches the base bean unchanged.
 */
public void deleteOrganizations (long[] planOrgKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.deleteOrganizations(planOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/deleteOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Returns the base bean's user count for the key. The -1 initializer is overwritten before any
 * return, so a caller never receives it from this layer.
 */
public long getNumberOfUsers (long plOrganizationKey) throws tcOrganizationNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		long $result_rSet = -1;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfUsers","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// An exception here propagates instead of a count, and the audit transaction closes
			// with false.
			$result_rSet = super.getNumberOfUsers(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getNumberOfUsers ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Returns the base bean's sub-organization count for the key, with the same placeholder and audit
 * handling as getNumberOfUsers.
 */
public long getNumberOfSubOrgs (long plOrganizationKey) throws tcOrganizationNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		long $result_rSet = -1;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfSubOrgs","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getNumberOfSubOrgs(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getNumberOfSubOrgs ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Removes an allowed object from an organization through the base bean; both keys are forwarded
 * unchanged.
 */
public void removeObjectAllowed (long plOrganizationKey, long plObjectKey) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeObjectAllowed","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.removeObjectAllowed(plOrganizationKey,plObjectKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/removeObjectAllowed ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Updates an allowed object's property map. The map is validated and encoded under the
 * phAttributeList label, as in the Map overload of addObjectAllowed.
 */
public void updateObjectAllowed (long plOrganizationKey, long plObjectKey, Map phProperties) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
{
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList","java.util.Map",phProperties,null,null);
	}
	
	if(InputPreprocessor.validateEncode)
	{
		phProperties = (Map)InputPreprocessor.encode("phAttributeList","java.util.Map",phProperties,null,null);
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateObjectAllowed","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// Receives the encoded property map whenever validateEncode is on.
		super.updateObjectAllowed(plOrganizationKey,plObjectKey,phProperties);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/updateObjectAllowed ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's allowed-object result set for an
 * organization key.
 */
public tcResultSet getObjectsAllowed (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjectsAllowed","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getObjectsAllowed(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getObjectsAllowed ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Removes an administrator from an organization through the base bean; no preprocessing applies to
 * either key.
 */
public void removeAdministrator (long plOrganizationKey, long plAdminKey) throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeAdministrator","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.removeAdministrator(plOrganizationKey,plAdminKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/removeAdministrator ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Updates an administrator entry, taking a group key in the second position where addAdministrator
 * takes an admin key. All four arguments are forwarded unchanged.
 */
public void updateAdministrator (long plOrganizationKey, long plGroupKey, boolean pbPrimary, boolean pbCanAddAdd) throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAdministrator","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.updateAdministrator(plOrganizationKey,plGroupKey,pbPrimary,pbCanAddAdd);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/updateAdministrator ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Moves the listed users to the target organization in one audited, timed call. The key array is
 * not preprocessed. Any exception from the base bean, bulk or not, closes the single audit
 * transaction as not done.
 */
public void moveUsers (long[] plUserKeyList, long plTargetOrgKey) throws tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("moveUsers","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		// The array reference is forwarded as received, so the base bean works on the caller's
		// array object.
		super.moveUsers(plUserKeyList,plTargetOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/moveUsers ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Moves the listed organizations under the given parent in one audited call, with the same array
 * and failure handling as moveUsers.
 */
public void moveOrganizations (long[] plOrgKeyList, long plParentOrgKey) throws tcAPIException, tcOrganizationNotFoundException, tcBulkException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("moveOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		super.moveOrganizations(plOrgKeyList,plParentOrgKey);
		
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/moveOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's result set of unassigned administrators
 * for an organization key.
 */
public tcResultSet getUnassignedAdministrators (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedAdministrators","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getUnassignedAdministrators(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getUnassignedAdministrators ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's result set of unassigned resources for an
 * organization key.
 */
public tcResultSet getUnassignedResources (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedResources","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getUnassignedResources(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getUnassignedResources ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's result set of unassigned sub-organizations
 * for an organization key.
 */
public tcResultSet getUnassignedSubOrganizations (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedSubOrganizations","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getUnassignedSubOrganizations(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getUnassignedSubOrganizations ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through returning the base bean's result set of unassigned users for an
 * organization key.
 */
public tcResultSet getUnassignedUsers (long plOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedUsers","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getUnassignedUsers(plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getUnassignedUsers ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Audited, timed pass-through that forwards an object key to the base bean and returns its result
 * set unchanged.
 */
public tcResultSet getObjects (long plObjectKey) throws tcAPIException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		tcResultSet $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjects","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			$result_rSet = super.getObjects(plObjectKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getObjects ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Returns the long the base bean produces for provisioning an object to an organization. The
 * argument order is object key then organization key, the reverse of provisionResource below, and
 * that order is kept in the super call.
 */
public long provisionObject (long plObjectKey, long plOrganizationKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		long $result_rSet = -1;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("provisionObject","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// The -1 placeholder is replaced here; if provisioning is refused, the base bean's
			// exception propagates instead and isDone stays false.
			$result_rSet = super.provisionObject(plObjectKey,plOrganizationKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/provisionObject ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Returns the base bean's ResourceData for provisioning a resource to an organization; here the
 * organization key comes first.
 */
public ResourceData provisionResource(long pOrganizationKey, long pResourceKey)
	throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		ResourceData $result_rSet = null;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("provisionResource","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// The ResourceData object from the base bean is returned directly, so a null from it
			// reaches the caller as null.
			$result_rSet = super.provisionResource(pOrganizationKey,pResourceKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/provisionResource ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

/**
 * Asks the base bean whether the resource can be provisioned for the organization. The true
 * initializer never reaches the caller, because the super result replaces it before return.
 */
public boolean canResourceBeProvisioned(long pOrganizationKey, long pResourceKey)
	throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
{
	if(InputPreprocessor.validateInput)
	{
		
	}
	
	if(InputPreprocessor.validateEncode)
	{
		
	}
	
	boolean isDone = false;
	
	try
	{
		boolean $result_rSet = true;
		try
		{
	AuditEngine.getAuditEngine(getDataBase()).startTransaction("canResourceBeProvisioned","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			long startTime = System.currentTimeMillis();
		
			// An exception from the base bean propagates in place of an answer, so the caller
			// never receives a default of true or false from this layer.
			$result_rSet = super.canResourceBeProvisioned(pOrganizationKey,pResourceKey);
			
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
			{
				String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/canResourceBeProvisioned ";
				logger.info(msg + (endTime - startTime));
			}
		
		
		isDone = true;
		return $result_rSet;
	}
	finally
	{
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
	}
	
}

	/**
	 * Looks up through the base bean using a value and a lookup type name. Both strings are
	 * validated and then encoded under the labels strDecodeVal and strFieldName, which differ from
	 * the parameter names.
	 */
	public tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
	throws tcAPIException
	{
		if(InputPreprocessor.validateInput)
		{
			// The value is validated before the lookup type name; if the first check throws, the
			// second never runs.
			InputPreprocessor.validate("strDecodeVal","java.lang.String",decodedValue,null,null);InputPreprocessor.validate("strFieldName","java.lang.String",lookupTypeName,null,null);
		}
		
		if(InputPreprocessor.validateEncode)
		{
			// lookupTypeName is encoded as well as decodedValue, so the field name the base bean
			// receives can differ from the caller's.
			decodedValue = (String)InputPreprocessor.encode("strDecodeVal","java.lang.String",decodedValue,null,null);lookupTypeName = (String)InputPreprocessor.encode("strFieldName","java.lang.String",lookupTypeName,null,null);
		}
		
		boolean isDone = false;
		
		try
		{
			tcResultSet $result_rSet = null;
			try
			{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("getEncodedValue","com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean",getDataBase());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
				long startTime = System.currentTimeMillis();
			
				// Gets whatever the encoding block left in both variables, so the base bean sees
				// encoded strings whenever validateEncode is on.
				$result_rSet = super.getEncodedValue(decodedValue,lookupTypeName);
				
				long endTime = System.currentTimeMillis();
				if(logger.isInfoEnabled())
				{
					String msg = "API Call: com.selmedor.xl.ejb.beansimpl.tcOrganizationOperationsBean/getEncodedValue ";
					logger.info(msg + (endTime - startTime));
				}
			
			
			isDone = true;
			return $result_rSet;
		}
		finally
		{
			// Closes this lookup's audit transaction with the isDone value set above. It runs on
			// every path that got past the preprocessing blocks.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isDone,getDataBase());
		}
		
	}
}
