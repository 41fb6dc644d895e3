package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcDataNotProvidedException;
import Thor.API.Exceptions.tcEventDataReceivedException;
import Thor.API.Exceptions.tcEventNotFoundException;
import Thor.API.Exceptions.tcIDNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcMultipleMatchesFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcReconciliationOperations;
import com.selmedor.xl.ejb.interfaces.tcReconciliationOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client facade for reconciliation operations. Every method has the same shape: if the client is
 * remote, call the remote interface and translate any RemoteException; otherwise call the local
 * interface and let its exceptions pass through unchanged. New methods should follow the same
 * shape so that both modes report errors alike.
 */
public class tcReconciliationOperationsClient extends tcBaseUtilityClient implements tcReconciliationOperationsIntf {

	/**
	 * Constructor for invocation through JNDI
	 * 
	 * @param db
	 *            base object for initializing client
	 */
	public tcReconciliationOperationsClient(tcDataProvider db) {
		// The label passed to the base class is used as given. Changing it changes what the base
		// class receives for this client.
		super(db, "User Management API Class");
	}

	/**
	 * Constructor for Base Utility Client
	 * 
	 * @param connectionInfo
	 *            connection information for initializing client
	 */
	public tcReconciliationOperationsClient(Hashtable connectionInfo) {
		// Uses the same label as the data-provider constructor, so both ways of building the
		// client initialise the base class alike.
		super(connectionInfo, "User Management API Class");
	}
	
	/**
     * Creates a reconciliation event without any data except the basic date, type of event, and default status.  
     * Once an event is created, specific data should be entered into the reconciliation fields for 
     * reconciliation purpose.  If a user is known the tcUser data can be used as well. It also creates the Multi-Attribute data.
     *
     * @param resourceName String passed in is resource object name.
     * @param requiredItems Map passed in contains the mandatory non-data field information that is
     * required to create the event.
     * @param isMissingAccountsComputationReq boolean If true, the missing
     *            account in the system will be found out per resource.
     * @return The Event Key of the reconciliation event created.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API
     *            operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException Reconciliation
	 *            resource not found. Data preparation failed.
	 * @throws tcAPIException Exception produced by API operations. Data
	 *            preparation failed.
     */
	public long createReconciliationEvent(String resourceName, Map requiredItems,
    		boolean isMissingAccountsComputationReq)
			throws tcAPIException, tcObjectNotFoundException, tcAPIException{
		
		// The mode decides which interface type the next cast expects. The remote interface's
		// methods declare RemoteException and the local ones are called without that handling.
		// Casting to the wrong one would fail with a ClassCastException.
		if (isRemote()) {
			try {
				// The result is returned straight from the remote call. Nothing is cached or
				// post-processed on the client side.
				return ((tcReconciliationOperations)getRemoteInterface()).
					createReconciliationEvent(resourceName, requiredItems, isMissingAccountsComputationReq);
			}catch (RemoteException remoteException) {
				// Remote failures are sorted by a text match on the wrapped cause's toString, not
				// by its type. When the cause mentions the illegal-input class name, a new
				// IllegalInputException is thrown without the remote message. Every other remote
				// failure, including one with a null detail, becomes a tcAPIException carrying
				// RemoteException.getMessage(). Renaming or moving the illegal-input class would
				// silently send those failures to the second branch.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// In local mode any exception from the implementation reaches the caller as it was
			// thrown. The RemoteException translation above applies only to remote calls.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				createReconciliationEvent(resourceName, requiredItems, isMissingAccountsComputationReq);	
		}//end if else
	}

    /**
     * Creates a reconciliation event without any data except the basic date, type of event, and default status. Once an
     * event is created, specific data should be entered into the reconciliation fields for reconciliation purpose. If a
     * user is known the tcUser data can be used as well. It also creates the Multi-Attribute data.
     *
     * @param resourceName String passed in is resource object name.
     * @param requiredItems Map passed in contains the mandatory non-data field information that is required to create the
     *            event.
     * @param isMissingAccountsComputationReq boolean If true, the missing account in the system will be found out per
     *            resource.
     * @param orchName String passed in is the name of the orchestration process.
     * @return The Event Key of the reconciliation event created.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException Reconciliation resource not found. Data preparation failed.
     * @throws tcAPIException Exception produced by API operations. Data preparation failed.
     */
	public long createReconciliationEvent(String resourceName, Map requiredItems,
			boolean isMissingAccountsComputationReq, String orchName)
			throws tcAPIException, tcObjectNotFoundException, tcAPIException{
		
		// Same dispatch as the overload without an orchestration name. orchName is forwarded
		// unchanged in both modes.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				createReconciliationEvent(resourceName, requiredItems, isMissingAccountsComputationReq, orchName);
			}catch (RemoteException remoteException) {
				// Same translation rule: the illegal-input text match wins, and everything else,
				// including a null detail, becomes a tcAPIException with the remote message.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path; exceptions are not translated.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			createReconciliationEvent(resourceName, requiredItems, isMissingAccountsComputationReq, orchName);	
		}//end if else
	}
	
	/**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. It does not use GetMultiAttributeData to find the
     * corresponding record within the Multi-Attribute table.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @param orchName String passed in is the name of the orchestration process.
     * @return Event. This returns the reconciliation event modified record.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public long addMultiAttributeData(long eventKey, String primamryField, Map fieldDataMap, String orchName)
		throws tcAPIException, tcEventNotFoundException,tcEventDataReceivedException, tcAPIException{
    	
    	// Overload that also forwards the orchestration name. Both branches pass identical
    	// arguments, so the two modes differ only in error handling.
    	if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addMultiAttributeData(eventKey, primamryField, fieldDataMap, orchName);
			}catch (RemoteException remoteException) {
				// Translation as in the other methods. Declared exceptions such as
				// tcEventNotFoundException are never raised here from a remote failure; remote
				// failures arrive only as IllegalInputException or tcAPIException.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path returns the implementation's key directly and lets its declared
			// exceptions propagate.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addMultiAttributeData(eventKey, primamryField, fieldDataMap, orchName);	
		}//end if else
		
		
		
		
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. It does not use GetMultiAttributeData to find the
     * corresponding record within the Multi-Attribute table.
     * 
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @return tcEvent. This returns the reconciliation event modified record.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public long addMultiAttributeData(long eventKey, String primamryField, Map fieldDataMap)
		throws tcAPIException, tcEventNotFoundException,tcEventDataReceivedException, tcAPIException{
    	
		
		// Variant without orchestration name; dispatch and return are otherwise identical to the
		// overload above.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addMultiAttributeData(eventKey, primamryField, fieldDataMap);
			}catch (RemoteException remoteException) {
				// Only the illegal-input text match keeps a distinct type. Event-not-found and
				// data-received conditions from a remote server come back as tcAPIException.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call; exceptions propagate unchanged.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addMultiAttributeData(eventKey, primamryField, fieldDataMap);	
		}//end if else
		
		
		
		
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. Here the data is not matched and is forcibly
     * created.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @param orchName String passed in is the name of the orchestration process.
     * @return Event Key. This returns the reconciliation event key of the record modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public long addMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField, Map fieldDataMap,
                                     String orchName)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
    	
    	// Variant keyed by an explicit multi-attribute key. The key is passed through as is; any
    	// check on zero happens behind the interface, not in this client.
    	if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap, orchName);
			}catch (RemoteException remoteException) {
				// Remote tcAttributeNotFoundException or tcInvalidAttributeException are not
				// rebuilt here. They surface as tcAPIException unless the cause text matches the
				// illegal-input class.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path returns the implementation's result unchanged.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap, orchName);	
		}//end if else
		
		
		
		
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. Here the data is not matched and is forcibly
     * created.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @return Event. This returns the reconciliation event of the record modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public long addMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField, Map fieldDataMap)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
    	
		
		// Same as the keyed overload above, without an orchestration name.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap);
			}catch (RemoteException remoteException) {
				// Translation rule shared by every method; see the class comment.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path; no translation.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap);	
		}//end if else
		
		
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. It does not use GetMultiAttributeData to find the
     * corresponding record within the Multi-Attribute table.
     * 
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @param orchName String passed in is the name of the orchestration process.
     * @return tcEvent. This returns the reconciliation event modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public long addDirectMultiAttributeData(long eventKey, String primamryField, Map fieldDataMap, String orchName)
		throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException, tcAPIException{
    	
		
		// Direct variant with orchestration name. The client adds no matching logic and forwards
		// all arguments unchanged.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addDirectMultiAttributeData(eventKey, primamryField, fieldDataMap, orchName);
			}catch (RemoteException remoteException) {
				// Remote failure translation, same text match as elsewhere.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call returns the implementation's value.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectMultiAttributeData(eventKey, primamryField, fieldDataMap, orchName);	
		}//end if else
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. It does not use GetMultiAttributeData to find the
     * corresponding record within the Multi-Attribute table.
     * 
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @return tcEvent. This returns the reconciliation event modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public long addDirectMultiAttributeData(long eventKey, String primamryField, Map fieldDataMap)
	throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException, tcAPIException{		
	// Direct variant without orchestration name. It follows the same remote/local split as all
	// other methods.
	if (isRemote()) {
		try {
			return ((tcReconciliationOperations)getRemoteInterface()).
			addDirectMultiAttributeData(eventKey, primamryField, fieldDataMap);
		}catch (RemoteException remoteException) {
			// Same translation; a null detail always yields tcAPIException.
			if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
				throw new IllegalInputException();
			else
				throw new tcAPIException(remoteException.getMessage()); 
		}//end try catch		
	}else{
		
		// Local path; exceptions propagate unchanged.
		return ((tcReconciliationOperationsLocal)getLocalInterface()).
		addDirectMultiAttributeData(eventKey, primamryField, fieldDataMap);	
	}//end if else
	 }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. Here the data is not matched and is forcibly
     * created.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @param orchName String passed in is the name of the orchestration process.
     * @return tcEvent. This returns the reconciliation event modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public long addDirectMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField,
                                           Map fieldDataMap, String orchName)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
    	
    	// Direct, keyed variant with orchestration name; arguments are forwarded in the same order
    	// in both modes.
    	if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addDirectMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap, orchName);
			}catch (RemoteException remoteException) {
				// Translation as elsewhere. The specific declared exceptions are not reproduced
				// for remote failures.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap, orchName);	
		}//end if else
    	
    }
    
    /**
     * This method associates a piece of Multi-Attribute data with a reconciliation event. It should be used when the
     * mapping rules do not provide the Field Name, when the data is being provided from outside the reconciliation
     * engine, or when custom Multi-Attribute data is being updated. Here the data is not matched and is forcibly
     * created.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param fieldDataMap Map in which primary field data is stored
     * @return tcEvent. This returns the reconciliation event modified.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public long addDirectMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField, Map fieldDataMap)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
    	
    	
		
		// Direct, keyed variant without orchestration name.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				addDirectMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap);
			}catch (RemoteException remoteException) {
				// Same remote failure translation.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call returns the key unchanged.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectMultiAttributeData(eventKey, multiAttributeKey, primamryField, fieldDataMap);	
		}//end if else
		
		
    	
    }
    
    /**
     * This method provides a simple bulk addDirectMultiAttributeData operation.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param tcdata List of tcData
     * @param orchName String passed in is the name of the orchestration process.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public void addDirectBulkMultiAttributeData(long eventKey, String primamryField, List tcdata, String orchName)
		throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException, tcAPIException{
    	
    	
		
		// Bulk variant. It returns nothing, so success is signalled only by the absence of an
		// exception. The list is handed over as is in both modes.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				addDirectBulkMultiAttributeData(eventKey, primamryField, tcdata, orchName);
			}catch (RemoteException remoteException) {
				// A remote failure anywhere in the bulk call is reported as one exception. This
				// client gives no per-item result.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectBulkMultiAttributeData(eventKey, primamryField, tcdata, orchName);	
		}//end if else
		
		
    	
    }
    
    /**
     * This method provides a simple bulk addDirectMultiAttributeData operation.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param tcdata List of tcData
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public void addDirectBulkMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField,
                                               List tcdata)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
		
		// Keyed bulk variant without orchestration name; void like the other bulk calls.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				addDirectBulkMultiAttributeData(eventKey, multiAttributeKey, primamryField, tcdata);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectBulkMultiAttributeData(eventKey, multiAttributeKey, primamryField, tcdata);	
		}//end if else
    }
    
    /**
     * This method provides a simple bulk addDirectMultiAttributeData operation.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param tcdata List of tcData
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public void addDirectBulkMultiAttributeData(long eventKey, String primamryField, List tcdata)
		throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException, tcAPIException{
    	
    	
		
		// Bulk variant without key or orchestration name.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				addDirectBulkMultiAttributeData(eventKey, primamryField, tcdata);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectBulkMultiAttributeData(eventKey, primamryField, tcdata);	
		}//end if else
		
		
    	
    }
    
    /**
     * This method provides a simple bulk addDirectMultiAttributeData operation.
     *
     * @param eventKey Event for which the Multi-Attribute is created
     * @param multiAttributeKey Multi-Attribute key
     * @param primamryField Resource Primary Field name in the Multi-Attribute data
     * @param tcdata List of tcData
     * @param orchName String passed in is the name of the orchestration process.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws Thor.API.Exceptions.tcAttributeNotFoundException Multi-Attribute key passed is null or zero. Data
     *             preparation failed.
     * @throws tcAPIException
     */
    public void addDirectBulkMultiAttributeData(long eventKey, long multiAttributeKey, String primamryField,
                                               List tcdata, String orchName)
		throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
			tcEventDataReceivedException, tcInvalidAttributeException, tcAPIException{
    	
    	
		
		// Keyed bulk variant with orchestration name.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				addDirectBulkMultiAttributeData(eventKey, multiAttributeKey, primamryField, tcdata, orchName);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			addDirectBulkMultiAttributeData(eventKey, multiAttributeKey, primamryField, tcdata, orchName);	
		}//end if else
		
		
    	
    }
    
    /**
     * This method completes the data for a reconciliation event and pre-processes the Multi-Attribute data in order to
     * deal with situation where not all data was matched to a single account or the data provided matched more than one
     * account. It sets the event status to Ready to be processed.
     *
     * @param eventKey Event for which the reconciliation event is finished
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException No event exists with the specified key. Data preparation
     *             failed.
     * @throws tcAPIException
     */
    public void finishReconciliationEvent(long eventKey) throws tcAPIException, tcEventNotFoundException,
    	tcEventDataReceivedException, tcAPIException{
    	
		
		// Void call; completion without an exception is the only success signal in either mode.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				finishReconciliationEvent(eventKey);
			}catch (RemoteException remoteException) {
				// Remote event-not-found conditions surface as tcAPIException, not
				// tcEventNotFoundException.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			finishReconciliationEvent(eventKey);	
		}//end if else
		
		
		
    }
    
    /**
     * This method takes a previously finished reconciliation event and performs the appropriate operation on the
     * Identity Manager data. It sets the event status to Processed.
     *
     * @param eventKey Event for which the reconciliation event is processed.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws tcAPIException Operation failed.
     */
    public void processReconciliationEvent(long eventKey) throws tcAPIException, tcAPIException{
    	

		
		// Void call forwarded by event key in both modes.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				processReconciliationEvent(eventKey);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			processReconciliationEvent(eventKey);	
		}//end if else    		
    }
    
    /**
     * This method sets an event to the closed status.
     *
     * @param eventKey Event for which the reconciliation event is processed.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws tcAPIException Exception produced by API operations. Operation failed.
     */
    public void closeReconciliationEvent(long eventKey) throws tcAPIException, tcAPIException{
		
		// Void call forwarded by event key in both modes.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				closeReconciliationEvent(eventKey);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			closeReconciliationEvent(eventKey);	
		}//end if else     	
    }
    
    /**
     * This gets the default date format stored in DBConstants
     *
     * @return String. This returns the default date format.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws tcAPIException Exception produced by API operations. Operation failed.
     */
    public String getDefaultDateFormat() throws tcAPIException, tcAPIException{

    	// Takes no arguments, yet still needs the mode check, because the value comes from the
    	// server side in both modes.
    	if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
					getDefaultDateFormat();
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path returns the implementation's string unchanged.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				getDefaultDateFormat();	
		}//end if else    	    	
    }
    
    /**
     * Get the difference between the data provided in the event and the data for all users in the system. This method
     * is used only for reconciliation event where all accounts of a particular resource need to be verified since the
     * last reconciliation event. It does not perform the actual deletion of the accounts. It is used only for detection
     * of multi-attribute field combinations that do not match to any currently stored attribute values.
     *
     * @param resourceName Name of resource for which we need to detect accounts to be deleted.
     * @param data provided for Delete detection.
     * @return Set of multi-attribute field identifiers that did not match an account in the system.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcIDNotFoundException 0 resourceKey value passed into the provideDeletionDetectionData
     *             method.
     * @throws tcIDNotFoundException
     */
    public Set provideDeletionDetectionData(String resourceName, Map[] data)
		throws tcAPIException, tcIDNotFoundException, tcMultipleMatchesFoundException, tcAPIException{
    	
		
		// The array of maps is passed through unchanged. Empty or null handling, if any, is
		// decided behind the interface.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
					provideDeletionDetectionData(resourceName, data);
			}catch (RemoteException remoteException) {
				// Remote tcIDNotFoundException and tcMultipleMatchesFoundException surface as
				// tcAPIException here.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call returns the implementation's Set directly.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				provideDeletionDetectionData(resourceName, data);	
		}//end if else    	    	    	
    	
    }
    
    /**
     * Retrieve setOfFields that, together with the user data, constitute a unique match to a consideredfields account
     * in the system but do not constitute a match to any data from the setOfFields.
     *
     * @param resourceName Name of reconciliation resource being processed.
     * @param setOfData Set of Multi-Attribute fields used toidentify the account in the system that isgoing to be used
     *            for multi-match resolution.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcIDNotFoundException Thrown if either the resourceKey is zero or the userOrgKey is
     *             zero.
     * @throws Thor.API.Exceptions.tcDataNotProvidedException Thrown if not data was used in the verification of missing
     *             accounts.
     */
    public tcResultSet getMissingAccounts(String resourceName, Set setOfData)
	    throws tcAPIException, tcIDNotFoundException, tcDataNotProvidedException, tcAPIException{
    	     
		// The Set is forwarded as given in both modes.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
					getMissingAccounts(resourceName, setOfData);
			}catch (RemoteException remoteException) {
				// Remote tcIDNotFoundException and tcDataNotProvidedException surface as
				// tcAPIException.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local path returns the implementation's result set unchanged.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				getMissingAccounts(resourceName, setOfData);	
		}//end if else    	   	
    	
    }
    
    /**
     * This removes the detected accounts and the corresponding attribute records from the reconciliation data.
     *
     * @param accountsToBeDeletedList list of accounts obtained from method getMissingAccounts.
     * @throws tcAPIException Exception produced by API operations. Operation failed.
     */
    public long[] deleteDetectedAccounts(tcResultSet accountsToBeDeletedList)
	  throws tcAPIException, tcAPIException{
    	
		
		// The result set is forwarded as given, and the returned long array comes straight from
		// the implementation.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
					deleteDetectedAccounts(accountsToBeDeletedList);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				deleteDetectedAccounts(accountsToBeDeletedList);	
		}//end if else
		
		
		
	}
    
    /**
     * Creates a reconciliation event of Delete action type without any data except the basic date, type of event, and
     * default status. Once an event is created, specific data should be entered into the reconciliation fields for
     * reconciliation purpose. If a unique user is identified the tcUser data should be used as well. This will also
     * create the Multi-Attribute data.
     *
     * @param resourceName Name of resource for which to events have to be deleted.
     * @param requiredItems Map passed in contains the mandatory non-data field information that is required to create the
     *            event.
     * @return tcEvent. This returns the newly created reconciliationEvent.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException Reconciliation resource not found. Data preparation failed.
     * @throws tcAPIException
     */
    public long createDeleteReconciliationEvent(String resourceName, Map requiredItems)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	
    	// Delete-event creation without orchestration name; same dispatch shape as
    	// createReconciliationEvent.
    	if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				createDeleteReconciliationEvent(resourceName, requiredItems);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call returns the new event key.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			createDeleteReconciliationEvent(resourceName, requiredItems);	
		}//end if else   	
    }
    
    /**
     * Creates a reconciliation event of Delete action type without any data except the basic date, type of event, and
     * default status. Once an event is created, specific data should be entered into the reconciliation fields for
     * reconciliation purpose. If a unique user is identified the tcUser data should be used as well. This will also
     * create the Multi-Attribute data.
     *
     * @param resourceName Name of resource for which to events have to be deleted.
     * @param requiredItems Map passed in contains the mandatory non-data field information that is required to create the
     *            event.
     * @param orchName String passed in is the name of the orchestration process.
     * @return tcEvent. This returns the newly created reconciliationEvent.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException Reconciliation resource not found. Data preparation failed.
     * @throws tcAPIException
     */
    public long createDeleteReconciliationEvent(String resourceName, Map requiredItems, String orchName)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	
    	
		
		// Orchestration-name variant of the call above.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				createDeleteReconciliationEvent(resourceName, requiredItems, orchName);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			createDeleteReconciliationEvent(resourceName, requiredItems, orchName);	
		}//end if else    	
    }
    
    /**
     * This informs the system that all multi-attribute data being used for reconciliation has been provided in the
     * multi-attribute table. This method overrides the isMultiAttributeMatchingDone flag for a single reconciliation
     * event. The method does not have any explicit determination of what constitutes an error or an success in multi
     * matching. The Orchestration Process is using the method for multi-matching.
     *
     * @param eventKey Event for which Multi-attribute data need to be provideDeletionDetectionData
     * @param resourceName Name of resource being deleted in the provideDeletionDetectionData call.
     * @param isProvided boolean If true, the system assumes that the multi-attribute data based on which the system attempted to multi match accounts is not all present in multi-attribute table
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws tcAPIException
     */
    public void providingAllMultiAttributeData(long eventKey, String resourceName, boolean isProvided)
                                    throws tcAPIException, tcAPIException{
    	
		// Void call; isProvided is forwarded unchanged in both modes.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				providingAllMultiAttributeData(eventKey, resourceName, isProvided);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			providingAllMultiAttributeData(eventKey, resourceName, isProvided);	
		}//end if else
		
		
    	
    }
    
    /**
     * This informs the system that all multi-attribute data being used for reconciliation has been provided in the
     * multi-attribute table. This method overrides the isMultiAttributeMatchingDone flag for a single reconciliation
     * event. The method does not have any explicit determination of what constitutes an error or an success in multi
     * matching. The Orchestration Process is using the method for multi-matching.
     *
     * @param eventKey Event for which Multi-attribute data need to be provideDeletionDetectionData
     * @param multiAttributeKey Multi-Attribute key
     * @param resourceName Name of resource being deleted in the provideDeletionDetectionData call.
     * @param isProvided boolean If true, the system assumes that the multi-attribute data based on which the system attempted to multi match accounts is not all present in multi-attribute table
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws tcAPIException
     */
    public void providingAllMultiAttributeData(long eventKey, long multiAttributeKey, String resourceName,
                                            boolean isProvided) throws tcAPIException, tcAPIException{
    	
		// Keyed variant of the call above.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				providingAllMultiAttributeData(eventKey, multiAttributeKey, resourceName, isProvided);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			providingAllMultiAttributeData(eventKey, multiAttributeKey, resourceName, isProvided);	
		}//end if else
		
		
    	
    }
    
    /**
     * This marks the event and any associated event attributes as Ignored. An event that is ignored will no longer be
     * processed.
     *
     * @param resourceObjectStatusName Name of the resource object status.
     * @param eventRequiredDataMap Map passed in contains the mandatory non-data field information that is required to
     *            ignore the event.
     * @return Returns true if the event is marked as Ignored.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException The event is not valid.
     * @throws tcAPIException
     */
    public boolean ignoreEvent(String resourceObjectStatusName, Map eventRequiredDataMap)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	

		
		// The boolean result comes straight from the implementation in both modes.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				ignoreEvent(resourceObjectStatusName, eventRequiredDataMap);
			}catch (RemoteException remoteException) {
				// A remote tcObjectNotFoundException surfaces as tcAPIException, not as a false
				// return.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			ignoreEvent(resourceObjectStatusName, eventRequiredDataMap);	
		}//end if else
		
		
    	
    }
    
    /**
     * This marks the event and any associated event attributes as Ignored. An event that is ignored will no longer be
     * processed.
     *
     * @param resourceObjectStatusName Name of the resource object status.
     * @param eventRequiredDataMap Map passed in contains the mandatory non-data field information that is required to
     *            ignore the event.
     * @param orchName String passed in is the name of the orchestration process.
     * @return Returns true if the event is marked as Ignored.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException The event is not valid.
     * @throws tcAPIException
     */
    public boolean ignoreEvent(String resourceObjectStatusName, Map eventRequiredDataMap, String orchName)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	
		// Orchestration-name variant of ignoreEvent.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
				ignoreEvent(resourceObjectStatusName, eventRequiredDataMap, orchName);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
			ignoreEvent(resourceObjectStatusName, eventRequiredDataMap, orchName);	
		}//end if else
		
    	
    }
    
    /**
     * This marks the event and any associated event attributes as Ignored. An event that is ignored will no longer be
     * processed.
     *
     * @param resourceObjectStatusName Name of the resource object status.
     * @param eventRequiredDataMap Map passed in contains the mandatory non-data field information that is required to
     *            ignore the event.
     * @param multiAttributeFieldName Name of the multi attribute field. This is used to uniquely identify the rows from
     *            the multi attribute table.
     * @param multiAttributeMappingInfo Map array containing the additional information used to identify the rows to be
     *            ignored. Each map consists of name of the multi attribute field ignore.
     * @param orchName String passed in is the name of the orchestration process.
     * @return Returns true if the event is marked as Ignored.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException The event is not valid.
     * @throws tcAPIException
     */
    public boolean ignoreEventAttributeData(String resourceObjectStatusName, Map eventRequiredDataMap,
                                          String multiAttributeFieldName, Map[] multiAttributeMappingInfo, String orchName)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	    	
		// The mapping-info array is forwarded unchanged; the client does not inspect it.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
						ignoreEventAttributeData(resourceObjectStatusName, eventRequiredDataMap, 
								multiAttributeFieldName, multiAttributeMappingInfo, orchName);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
					ignoreEventAttributeData(resourceObjectStatusName, eventRequiredDataMap, 
							multiAttributeFieldName, multiAttributeMappingInfo, orchName);	
		}//end if else
		
    }
    
    /**
     * This marks an event attribute data as Ignored. An event attribute that is ignored will no longer be processed.
     *
     * @param resourceObjectStatusName Name of the resource object status.
     * @param eventRequiredDataMap Map passed in contains the mandatory non-data field information that is required to
     *            ignore the event.
     * @param multiAttributeFieldName Name of the multi attribute field. This is used to uniquely identify the rows from
     *            the multi attribute table.
     * @param multiAttributeMappingInfo Map array containing the additional information used to identify the rows to be
     *            ignored. Each map consists of name of the multi attribute field ignore.
     * @return Returns true if the event attribute is marked as Ignored.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcObjectNotFoundException The event is not valid.
     * @throws tcAPIException
     */
    public boolean ignoreEventAttributeData(String resourceObjectStatusName, Map eventRequiredDataMap,
                                          String multiAttributeFieldName, Map[] multiAttributeMappingInfo)
		throws tcAPIException, tcObjectNotFoundException, tcAPIException{
    	    	
		// Variant without orchestration name.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
						ignoreEventAttributeData(resourceObjectStatusName, eventRequiredDataMap, 
								multiAttributeFieldName, multiAttributeMappingInfo);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				ignoreEventAttributeData(resourceObjectStatusName, eventRequiredDataMap, 
						multiAttributeFieldName, multiAttributeMappingInfo);	
		}//end if else
		
    }
    
    /**
     * This adds an EVT_EVEN_RESOURCE_KEY to the tcEvent record.
     *
     * @param eventKey Event to be linked.
     * @param resourceInstanceKey Key for the resource instance that was provisioned or deleted.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException Unable to retrieve the event that was passed as a parameter.
     * @throws tcAPIException
     */
    public void linkEventToResourceInstanceForUser(long eventKey, long resourceInstanceKey)
		throws tcAPIException, tcEventNotFoundException, tcAPIException{
    	
		
		// Void call; both keys are forwarded unchanged.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				linkEventToResourceInstanceForUser(eventKey, resourceInstanceKey);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			linkEventToResourceInstanceForUser(eventKey, resourceInstanceKey);	
		}//end if else
		
		
    }
    
    /**
     * This adds an EVT_EVEN_USR_KEY to the tcEvent record.
     *
     * @param eventKey Event to be linked.
     * @param userKey Key for the user that was provisioned or deleted.
     * @throws Thor.API.Exceptions.tcAPIException Exception produced by API operations. Operation failed.
     * @throws Thor.API.Exceptions.tcEventNotFoundException Unable to retrieve the event that was passed as a parameter.
     * @throws tcAPIException
     * @throws Thor.API.Exceptions.tcUserNotFoundException Unable to retrieve user.
     */
    public void linkEventToUser(long eventKey, long userKey)
		throws tcAPIException, tcEventNotFoundException, tcUserNotFoundException, tcAPIException{
    	
		
		// Void call. A remote tcUserNotFoundException surfaces as tcAPIException.
		if (isRemote()) {
			try {
				((tcReconciliationOperations)getRemoteInterface()).
				linkEventToUser(eventKey, userKey);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			((tcReconciliationOperationsLocal)getLocalInterface()).
			linkEventToUser(eventKey, userKey);	
		}//end if else
		
		
    }

    /**
     * Finds reconciliation events matching the given criteria.
     *
     * @param findReconAccountCriteria criteria the events have to match
     * @param resourceObjectName name of the resource object
     * @param additionalWhereFromClause additional clause for the search
     * @return the matching reconciliation events
     * @throws tcAPIException
     */
	@Override
	public tcResultSet findReconciliationEvent(Map findReconAccountCriteria,
			String resourceObjectName, String additionalWhereFromClause)
			throws tcAPIException, tcAPIException {

		
		// All three arguments, including the additional clause text, are passed through unchanged.
		// Any validation of that clause happens behind the interface.
		if (isRemote()) {
			try {
				return ((tcReconciliationOperations)getRemoteInterface()).
					findReconciliationEvent(findReconAccountCriteria, resourceObjectName, additionalWhereFromClause);
			}catch (RemoteException remoteException) {
				// Same translation rule.
				if (remoteException.detail!=null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >=0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage()); 
			}//end try catch
			
		}else{
			
			// Local call returns the implementation's result set.
			return ((tcReconciliationOperationsLocal)getLocalInterface()).
				findReconciliationEvent(findReconAccountCriteria, resourceObjectName, additionalWhereFromClause);	
		}//end if else
    	    	    	
	}
}
