/*
 * Wraps each operation of the inherited GCOperationsBean as a session bean method, and every
 * method runs the same steps around a call to the superclass. If the static switches on
 * InputPreprocessor are set, each argument is validated and then encoded. Next an audit
 * transaction is opened on the bean's database, and the superclass call is timed and its elapsed
 * milliseconds logged to the performance logger. The audit transaction is closed in a finally
 * block with a flag saying whether the call returned. Lifecycle callbacks pass through to the
 * superclass, except unsetSessionContext and ejbCreate, whose bodies are empty.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.GCOperationsBean;
import com.selmedor.xl.gc.vo.designtime.GenericAdapter;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Bean implementation class for Enterprise Bean: GCOperations
 */
public class GCOperationsSession extends GCOperationsBean implements SessionBean {
  /**
   * Shared by every instance and used only for info-level timing lines; each line is guarded by
   * isInfoEnabled, so the message string is not built when info logging is off.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Performance");

  public GCOperationsSession () {
    super();
  }
  /**
   * The container callbacks from here through ejbRemove forward to the superclass, so its own
   * handling of activation, passivation, context and removal still runs.
   */
  public void ejbActivate() throws EJBException, java.rmi.RemoteException {
    super.ejbActivate();
  }
  public void ejbPassivate() throws EJBException, java.rmi.RemoteException {
    super.ejbPassivate();
  }
  public void setSessionContext(SessionContext sessionContext) throws EJBException {
    super.setSessionContext(sessionContext);
  }
  /**
   * Body is empty and does not call the superclass.
   */
  public void unsetSessionContext() {
  }
  public void ejbRemove() throws EJBException, java.rmi.RemoteException {
    super.ejbRemove();
  }
  /**
   * Nothing is set up at creation time.
   */
  public void ejbCreate() throws javax.ejb.CreateException {
  }
  /**
   * Template for every wrapped operation below: preprocess the argument, start an audit
   * transaction named after this method and the superclass, capture the superclass result in
   * tmpval, and finish the audit transaction whatever happens. A tcAPIException or runtime
   * exception from the superclass still reaches the caller, after the finally block has run.
   */
  public java.util.HashMap formValidationResults(java.util.HashMap formNames)throws tcAPIException {
    // Validation sees the raw caller value, before any encoding, and each switch is checked on its
    // own, so either step can run without the other.
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("formNames", "java.util.HashMap", formNames, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The value returned by encode replaces the parameter, so that value is what the superclass
      // receives.
      formNames = (java.util.HashMap) InputPreprocessor.encode("formNames", "java.util.HashMap", formNames, null, null);
    }
    // Stays false unless the superclass call returns normally, and that is what finishTransaction
    // is told in the finally block.
    boolean success=false;
 try{
 try {
		// Opening the audit transaction is best effort: any exception here is only printed to
		// standard error and the operation goes on, and finishTransaction in the finally block is
		// still called.
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("formValidationResults","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    // Only the superclass call is timed, so preprocessing and audit work fall outside the span;
    // for example, a start of 1000 and an end of 1042 log a line ending in formValidationResults
    // 42.
    long startTime=System.currentTimeMillis();  
  java.util.HashMap tmpval= super.formValidationResults( formNames);
    long endTime=System.currentTimeMillis();  	
	// No timing line is written if the superclass throws, because control goes straight to the
	// finally block.
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/formValidationResults "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	// Runs on every exit path, including after startTransaction failed; the audit engine is looked
	// up again from getDataBase here rather than kept from the start.
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Same wrapper for a call with no result: success is set once the superclass returns, and there
   * is no value to hand back.
   */
  public void setParentVersion(java.util.HashMap dm)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("dm", "java.util.HashMap", dm, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      dm = (java.util.HashMap) InputPreprocessor.encode("dm", "java.util.HashMap", dm, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("setParentVersion","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
     super.setParentVersion( dm);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/setParentVersion "+(endTime-startTime));
	 success=true;
	}
	finally
	{
	// Reached whether setParentVersion completed or threw, with success recording which.
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Returns the GenericAdapter that the superclass yields for connectorName, after the name has
   * been validated and possibly encoded; no null check is made on the result here.
   */
  public GenericAdapter lookup(String connectorName)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("connectorName", "java.lang.String", connectorName, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      connectorName = (String) InputPreprocessor.encode("connectorName", "java.lang.String", connectorName, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("lookup","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  GenericAdapter tmpval= super.lookup( connectorName);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/lookup "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * The adapter object itself goes through validate and encode, with its full class name as the
   * declared type, and the long from the superclass is passed back unchanged.
   */
  public long saveConnectorDefinition(com.selmedor.xl.gc.vo.designtime.GenericAdapter adapter)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("adapter", "com.selmedor.xl.gc.vo.designtime.GenericAdapter", adapter, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      adapter = (GenericAdapter) InputPreprocessor.encode("adapter", "com.selmedor.xl.gc.vo.designtime.GenericAdapter", adapter, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("saveConnectorDefinition","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  long tmpval= super.saveConnectorDefinition( adapter);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/saveConnectorDefinition "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Same pattern as lookup, but passes back the superclass's boolean for connectorName.
   */
  public boolean connectorLookup(String connectorName)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("connectorName", "java.lang.String", connectorName, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      connectorName = (String) InputPreprocessor.encode("connectorName", "java.lang.String", connectorName, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("connectorLookup","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  boolean tmpval= super.connectorLookup( connectorName);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/connectorLookup "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * The whole attribute map is validated and encoded as one java.util.Map argument before the
   * search, and the tcResultSet from the superclass is returned unchanged.
   */
  public tcResultSet findConnectorDefinitions(java.util.Map phAttributeList)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      phAttributeList = (java.util.Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("findConnectorDefinitions","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  tcResultSet tmpval= super.findConnectorDefinitions( phAttributeList);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/findConnectorDefinitions "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Returns the superclass's String for the preprocessed connectorName.
   */
  public String checkResourceObject(String connectorName)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("connectorName", "java.lang.String", connectorName, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      connectorName = (String) InputPreprocessor.encode("connectorName", "java.lang.String", connectorName, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("checkResourceObject","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  String tmpval= super.checkResourceObject( connectorName);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/checkResourceObject "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Takes no arguments, so both preprocessing steps are skipped and the wrapper starts directly
   * with the audit transaction.
   */
  public java.lang.String getDefaultDateFormat()throws tcAPIException {
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("getDefaultDateFormat","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  java.lang.String tmpval= super.getDefaultDateFormat();
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/getDefaultDateFormat "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Like getDefaultDateFormat, there is no input to validate or encode, and the map from the
   * superclass is returned as is.
   */
  public java.util.HashMap getUserFieldUpdtedTasks()throws tcAPIException {
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("getUserFieldUpdtedTasks","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  java.util.HashMap tmpval= super.getUserFieldUpdtedTasks();
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/getUserFieldUpdtedTasks "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Both strings are validated, propertyName first, before either is encoded, and the encoded pair
   * is what the superclass receives.
   */
  public boolean isValidFieldProperty(String propertyName,String propertyValue)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("propertyName", "java.lang.String", propertyName, null, null);
      InputPreprocessor.validate("propertyValue", "java.lang.String", propertyValue, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      propertyName = (String) InputPreprocessor.encode("propertyName", "java.lang.String", propertyName, null, null);
      propertyValue = (String) InputPreprocessor.encode("propertyValue", "java.lang.String", propertyValue, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("isValidFieldProperty","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  boolean tmpval= super.isValidFieldProperty( propertyName, propertyValue);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/isValidFieldProperty "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * tableName is validated and possibly encoded before it reaches the superclass, and the
   * ArrayList comes back unchanged.
   */
  public java.util.ArrayList getColumnNames(String tableName)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("tableName", "java.lang.String", tableName, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      tableName = (String) InputPreprocessor.encode("tableName", "java.lang.String", tableName, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("getColumnNames","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  java.util.ArrayList tmpval= super.getColumnNames( tableName);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/getColumnNames "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
  /**
   * Last wrapped operation: selection follows the same validate-then-encode path, and the List
   * from the superclass is returned unchanged.
   */
  public java.util.List getFieldValues(String selection)throws tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("selection", "java.lang.String", selection, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      selection = (String) InputPreprocessor.encode("selection", "java.lang.String", selection, null, null);
    }
    boolean success=false;
 try{
 try {
		AuditEngine.getAuditEngine(getDataBase()).
		startTransaction("getFieldValues","com.selmedor.xl.ejb.beansimpl.GCOperationsBean", getDataBase());
	  } catch (Exception e) {
		e.printStackTrace();	
		
	}
    long startTime=System.currentTimeMillis();  
  java.util.List tmpval= super.getFieldValues( selection);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.GCOperationsBean/getFieldValues "+(endTime-startTime));
	 success=true;
    return tmpval;
	}
	finally
	{
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,getDataBase());	
	}
   }
}
