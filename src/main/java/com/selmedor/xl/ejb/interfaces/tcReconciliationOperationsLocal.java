/*
 * Declares the in-process (local EJB) view of a reconciliation-event service. Callers in the same
 * container obtain it from tcReconciliationOperationsLocalHome.create() and call it without remote
 * semantics, so no method declares RemoteException. The long returned by the event-creating
 * methods has the same type as the plReconciliationEventKey parameter that the add, finish,
 * process, close and link methods take. The add, finish and link methods also declare
 * tcEventNotFoundException. Many operations come in pairs that differ only by a trailing
 * date-format string, and getDefaultDateFormat returns a format string. Field data travels in raw
 * Map, List and Set types, so entry types are not checked at compile time.
 */
package com.selmedor.xl.ejb.interfaces;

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

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBLocalObject;

public interface tcReconciliationOperationsLocal extends EJBLocalObject
{
   /**
    * Returns a long whose type matches the event-key parameter of the methods below; this form has
    * no date-format argument, unlike the overload that follows.
    */
   long createReconciliationEvent(String psObjectName, Map paoFieldData, boolean pbSubmit)
      throws tcAPIException, tcObjectNotFoundException;
   
   long createReconciliationEvent(String psObjectName, Map paoFieldData, boolean pbSubmit, String psDateFormat)
      throws tcAPIException, tcObjectNotFoundException;
   
   /**
    * The overloads that also take plItemNumber declare tcAttributeNotFoundException and
    * tcInvalidAttributeException in addition, which the forms without it do not.
    */
   long addMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   long addMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   long addMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, Map paoFieldData)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   /**
    * addDirectMultiAttributeData mirrors addMultiAttributeData overload for overload, with the
    * same parameter lists and declared exceptions.
    */
   long addDirectMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   long addDirectMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addDirectMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, Map paoFieldData)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addDirectMultiAttributeData(long plReconciliationEventKey, String psFieldName, Map paoFieldData)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   /**
    * The bulk variants take a raw List instead of one Map and return void, so no per-entry value
    * comes back to the caller.
    */
   void addDirectBulkMultiAttributeData(long plReconciliationEventKey, String psFieldName, List paoList, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void addDirectBulkMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, List paoList)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   void addDirectBulkMultiAttributeData(long plReconciliationEventKey, String psFieldName, List paoList)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void addDirectBulkMultiAttributeData(long plReconciliationEventKey, long plItemNumber, String psFieldName, List paoList, String psDateFormat)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   /**
    * finish, process and close each take only the event key, but only this one declares the
    * event-not-found and data-received exceptions; the other two declare tcAPIException alone.
    */
   void finishReconciliationEvent(long plReconciliationEventKey)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void processReconciliationEvent(long plReconciliationEventKey)
      throws tcAPIException;
   
   void closeReconciliationEvent(long plReconciliationEventKey)
      throws tcAPIException;
   
   String getDefaultDateFormat()
      throws tcAPIException;
   
   /**
    * The types fit end to end: this returns a raw Set, getMissingAccounts takes a Set and returns
    * a tcResultSet, and deleteDetectedAccounts takes a tcResultSet and returns a long array.
    */
   Set provideDeletionDetectionData(String psObjectName, Map[] apaObjectIdentities)
      throws tcAPIException, tcIDNotFoundException, tcMultipleMatchesFoundException;
   
   tcResultSet getMissingAccounts(String psObjectName, Set paoObjectIdentities)
      throws tcAPIException, tcIDNotFoundException, tcDataNotProvidedException;
   
   long[] deleteDetectedAccounts(tcResultSet aoMetaDataSet)
      throws tcAPIException;
   
   long createDeleteReconciliationEvent(String psObjectName, Map paoFieldData)
      throws tcAPIException, tcObjectNotFoundException;
   
   long createDeleteReconciliationEvent(String psObjectName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcObjectNotFoundException;
   
   /**
    * The two overloads differ by a second long placed before the field name; both take a boolean
    * flag and declare only tcAPIException.
    */
   void providingAllMultiAttributeData(long plReconciliationEventKey, String psFieldName, boolean pbAllData)
      throws tcAPIException;
   
   void providingAllMultiAttributeData(long plReconciliationEventKey, long plSubMultiValueAttributeData, String psFieldName, boolean pbAllData)
      throws tcAPIException;
   
   /**
    * ignoreEvent and ignoreEventAttributeData return a boolean rather than an event key; the
    * attribute form also takes a table attribute name and an array of maps.
    */
   boolean ignoreEvent(String psObjectName, Map paoFieldData)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEvent(String psObjectName, Map paoFieldData, String psDateFormat)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEventAttributeData(String psObjectName, Map paoFieldData, String psTablesAttributeName, Map[] paoAttributeDataList, String psDateFormat)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEventAttributeData(String psObjectName, Map paoFieldData, String psTablesAttributeName, Map[] paoAttributeDataList)
      throws tcAPIException, tcObjectNotFoundException;
   
   /**
    * Both link methods take a second long key after the event key; only linkEventToUser declares
    * tcUserNotFoundException.
    */
   void linkEventToResourceInstanceForUser(long plReconciliationEventKey, long resourceInstanceKey)
      throws tcAPIException, tcEventNotFoundException;
   
   void linkEventToUser(long plReconciliationEventKey, long userKey)
      throws tcAPIException, tcEventNotFoundException, tcUserNotFoundException;
   
   /**
    * Dates are passed here as strings next to a raw criteria Map, with no separate date-format
    * parameter.
    */
   tcResultSet findReconciliationEvent(Map aoCriteria, String psStartDate, String psEndDate)
      throws tcAPIException;
}
