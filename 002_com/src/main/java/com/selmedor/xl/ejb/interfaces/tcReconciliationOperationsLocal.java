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

/**
 * Local EJB view of reconciliation operations; methods run in-process, so no RemoteException is
 * declared and callers must share the server's JVM.
 */
public interface tcReconciliationOperationsLocal extends EJBLocalObject
{
   /**
    * Returns the new event's key; the other calls here take that long to refer to the same event.
    */
   long createReconciliationEvent(String paramString, Map paramMap, boolean paramBoolean)
      throws tcAPIException, tcObjectNotFoundException;
   
   /**
    * Same as the three-argument form with one extra string argument passed through.
    */
   long createReconciliationEvent(String paramString1, Map paramMap, boolean paramBoolean, String paramString2)
      throws tcAPIException, tcObjectNotFoundException;
   
   long addMultiAttributeData(long paramLong, String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   long addMultiAttributeData(long paramLong, String paramString, Map paramMap)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   /**
    * Variants with a second long also declare tcAttributeNotFoundException and
    * tcInvalidAttributeException, which the single-long forms do not.
    */
   long addMultiAttributeData(long paramLong1, long paramLong2, String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addMultiAttributeData(long paramLong1, long paramLong2, String paramString, Map paramMap)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addDirectMultiAttributeData(long paramLong, String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   long addDirectMultiAttributeData(long paramLong1, long paramLong2, String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addDirectMultiAttributeData(long paramLong1, long paramLong2, String paramString, Map paramMap)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   long addDirectMultiAttributeData(long paramLong, String paramString, Map paramMap)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   /**
    * Bulk variants take a List where the single forms take one Map, and return nothing.
    */
   void addDirectBulkMultiAttributeData(long paramLong, String paramString1, List paramList, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void addDirectBulkMultiAttributeData(long paramLong1, long paramLong2, String paramString, List paramList)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   void addDirectBulkMultiAttributeData(long paramLong, String paramString, List paramList)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void addDirectBulkMultiAttributeData(long paramLong1, long paramLong2, String paramString1, List paramList, String paramString2)
      throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
   
   /**
    * Declares tcEventDataReceivedException like the add methods, so it can fail on the state of an
    * event already given data.
    */
   void finishReconciliationEvent(long paramLong)
      throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
   
   void processReconciliationEvent(long paramLong)
      throws tcAPIException;
   
   void closeReconciliationEvent(long paramLong)
      throws tcAPIException;
   
   String getDefaultDateFormat()
      throws tcAPIException;
   
   /**
    * Returns a Set that getMissingAccounts accepts as its own Set argument.
    */
   Set provideDeletionDetectionData(String paramString, Map[] paramArrayOfMap)
      throws tcAPIException, tcIDNotFoundException, tcMultipleMatchesFoundException;
   
   /**
    * Declares tcDataNotProvidedException, unlike provideDeletionDetectionData.
    */
   tcResultSet getMissingAccounts(String paramString, Set paramSet)
      throws tcAPIException, tcIDNotFoundException, tcDataNotProvidedException;
   
   /**
    * Takes a tcResultSet of the kind getMissingAccounts returns and yields one long per created
    * event.
    */
   long[] deleteDetectedAccounts(tcResultSet paramTcResultSet)
      throws tcAPIException;
   
   long createDeleteReconciliationEvent(String paramString, Map paramMap)
      throws tcAPIException, tcObjectNotFoundException;
   
   long createDeleteReconciliationEvent(String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcObjectNotFoundException;
   
   void providingAllMultiAttributeData(long paramLong, String paramString, boolean paramBoolean)
      throws tcAPIException;
   
   void providingAllMultiAttributeData(long paramLong1, long paramLong2, String paramString, boolean paramBoolean)
      throws tcAPIException;
   
   /**
    * A boolean result with no event key; unlike createReconciliationEvent, nothing here returns an
    * id.
    */
   boolean ignoreEvent(String paramString, Map paramMap)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEvent(String paramString1, Map paramMap, String paramString2)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEventAttributeData(String paramString1, Map paramMap, String paramString2, Map[] paramArrayOfMap, String paramString3)
      throws tcAPIException, tcObjectNotFoundException;
   
   boolean ignoreEventAttributeData(String paramString1, Map paramMap, String paramString2, Map[] paramArrayOfMap)
      throws tcAPIException, tcObjectNotFoundException;
   
   void linkEventToResourceInstanceForUser(long paramLong1, long paramLong2)
      throws tcAPIException, tcEventNotFoundException;
   
   void linkEventToUser(long paramLong1, long paramLong2)
      throws tcAPIException, tcEventNotFoundException, tcUserNotFoundException;
   
   /**
    * Lookup only; declares no not-found exception, so callers handle an empty result set rather
    * than a throw.
    */
   tcResultSet findReconciliationEvent(Map paramMap, String paramString1, String paramString2)
      throws tcAPIException;
}
