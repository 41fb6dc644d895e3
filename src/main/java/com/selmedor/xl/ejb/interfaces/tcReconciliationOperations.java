/*
 * Declares the remote component interface for reconciliation events. It covers creating an event
 * from a map of field data, attaching multi-valued attribute data by event id, and finish, process
 * and close calls on an event id. It also covers deletion detection, ignore checks, linking an
 * event to a user, and searching for events. Several methods come in pairs that differ only by a
 * trailing String dateFormat, and many attribute methods have a further form that takes an
 * objectId. Maps, lists and sets are raw types, so their contents are not checked at compile time.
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

/**
 * Extends javax.ejb.EJBObject, making it the type that tcReconciliationOperationsHome.create()
 * returns.
 */
public abstract interface tcReconciliationOperations extends
    javax.ejb.EJBObject
{

  /**
   * Returns a long, the same type as the eventId parameter of the add, finish, process, close and
   * link methods. It declares tcObjectNotFoundException, which none of the eventId methods
   * declare.
   */
  public abstract long createReconciliationEvent(String objectType, Map fieldData,
      boolean submit) throws tcAPIException, tcObjectNotFoundException,
      java.rmi.RemoteException;

  public abstract long createReconciliationEvent(String objectType, Map fieldData,
      boolean submit, String dateFormat) throws tcAPIException,
      tcObjectNotFoundException, java.rmi.RemoteException;

  /**
   * Single-record adds take a Map and return a long. The objectId overloads also declare
   * tcAttributeNotFoundException and tcInvalidAttributeException, which the forms without objectId
   * do not.
   */
  public abstract long addMultiAttributeData(long eventId,
      String attributeName, Map fieldData, String dateFormat) throws tcAPIException,
      tcEventNotFoundException, tcEventDataReceivedException,
      java.rmi.RemoteException;

  public abstract long addMultiAttributeData(long eventId,
      String attributeName, Map fieldData) throws tcAPIException,
      tcEventNotFoundException, tcEventDataReceivedException,
      java.rmi.RemoteException;

  public abstract long addMultiAttributeData(long eventId, long objectId,
      String attributeName, Map fieldData, String dateFormat)
      throws tcAPIException, tcEventNotFoundException,
      tcAttributeNotFoundException, tcEventDataReceivedException,
      tcInvalidAttributeException, java.rmi.RemoteException;

  public abstract long addMultiAttributeData(long eventId, long objectId,
      String attributeName, Map fieldData) throws tcAPIException,
      tcEventNotFoundException, tcAttributeNotFoundException,
      tcEventDataReceivedException, tcInvalidAttributeException,
      java.rmi.RemoteException;

  /**
   * The Direct variants match addMultiAttributeData overload for overload, with the same
   * parameters and the same declared exceptions.
   */
  public abstract long addDirectMultiAttributeData(long eventId,
      String attributeName, Map fieldData, String dateFormat) throws tcAPIException,
      tcEventNotFoundException, tcEventDataReceivedException,
      java.rmi.RemoteException;

  public abstract long addDirectMultiAttributeData(long eventId, long objectId,
      String attributeName, Map fieldData, String dateFormat)
      throws tcAPIException, tcEventNotFoundException,
      tcAttributeNotFoundException, tcEventDataReceivedException,
      tcInvalidAttributeException, java.rmi.RemoteException;

  public abstract long addDirectMultiAttributeData(long eventId, long objectId,
      String attributeName, Map fieldData) throws tcAPIException,
      tcEventNotFoundException, tcAttributeNotFoundException,
      tcEventDataReceivedException, tcInvalidAttributeException,
      java.rmi.RemoteException;

  public abstract long addDirectMultiAttributeData(long eventId,
      String attributeName, Map fieldData) throws tcAPIException,
      tcEventNotFoundException, tcEventDataReceivedException,
      java.rmi.RemoteException;

  /**
   * Bulk forms take a raw List of records and return void, so unlike the single-record forms they
   * hand back no long. They follow the same objectId and exception split.
   */
  public abstract void addDirectBulkMultiAttributeData(long eventId,
      String attributeName, List dataList, String dateFormat)
      throws tcAPIException, tcEventNotFoundException,
      tcEventDataReceivedException, java.rmi.RemoteException;

  public abstract void addDirectBulkMultiAttributeData(long eventId,
      long objectId, String attributeName, List dataList)
      throws tcAPIException, tcEventNotFoundException,
      tcAttributeNotFoundException, tcEventDataReceivedException,
      tcInvalidAttributeException, java.rmi.RemoteException;

  public abstract void addDirectBulkMultiAttributeData(long eventId,
      String attributeName, List dataList) throws tcAPIException,
      tcEventNotFoundException, tcEventDataReceivedException,
      java.rmi.RemoteException;

  public abstract void addDirectBulkMultiAttributeData(long eventId,
      long objectId, String attributeName, List dataList, String dateFormat)
      throws tcAPIException, tcEventNotFoundException,
      tcAttributeNotFoundException, tcEventDataReceivedException,
      tcInvalidAttributeException, java.rmi.RemoteException;

  /**
   * Of the three eventId calls, only this one declares tcEventNotFoundException and
   * tcEventDataReceivedException; process and close declare just tcAPIException besides
   * RemoteException.
   */
  public abstract void finishReconciliationEvent(long eventId)
      throws tcAPIException, tcEventNotFoundException,
      tcEventDataReceivedException, java.rmi.RemoteException;

  public abstract void processReconciliationEvent(long eventId)
      throws tcAPIException, java.rmi.RemoteException;

  public abstract void closeReconciliationEvent(long eventId)
      throws tcAPIException, java.rmi.RemoteException;

  public abstract String getDefaultDateFormat() throws tcAPIException,
      java.rmi.RemoteException;

  /**
   * The deletion calls have matching types. This returns a Set, getMissingAccounts accepts a Set
   * and returns a tcResultSet, and deleteDetectedAccounts accepts a tcResultSet and returns
   * long[]. The signatures do not force one result to feed the next.
   */
  public abstract Set provideDeletionDetectionData(String objectType,
      Map[] hashMaps) throws tcAPIException, tcIDNotFoundException,
      tcMultipleMatchesFoundException, java.rmi.RemoteException;

  /**
   * The only method here that declares tcDataNotProvidedException.
   */
  public abstract tcResultSet getMissingAccounts(String objectType, Set objectIdentities)
      throws tcAPIException, tcIDNotFoundException,
      tcDataNotProvidedException, java.rmi.RemoteException;

  public abstract long[] deleteDetectedAccounts(tcResultSet resultSet)
      throws tcAPIException, java.rmi.RemoteException;

  /**
   * Same objectType and fieldData shape as createReconciliationEvent without the submit flag, with
   * the same long return type and the same declared exceptions.
   */
  public abstract long createDeleteReconciliationEvent(String objectType, Map fieldData)
      throws tcAPIException, tcObjectNotFoundException,
      java.rmi.RemoteException;

  public abstract long createDeleteReconciliationEvent(String objectType, Map fieldData,
      String dateFormat) throws tcAPIException,
      tcObjectNotFoundException, java.rmi.RemoteException;

  /**
   * Takes an allData flag and returns nothing. Its objectId overload declares no extra exceptions,
   * unlike the objectId forms of the add methods.
   */
  public abstract void providingAllMultiAttributeData(long eventId,
      String attributeName, boolean allData) throws tcAPIException,
      java.rmi.RemoteException;

  public abstract void providingAllMultiAttributeData(long eventId,
      long objectId, String attributeName, boolean allData)
      throws tcAPIException, java.rmi.RemoteException;

  /**
   * Takes the same objectType and fieldData as event creation but returns a boolean instead of a
   * long, so the same map can be passed to both.
   */
  public abstract boolean ignoreEvent(String objectType, Map fieldData)
      throws tcAPIException, tcObjectNotFoundException,
      java.rmi.RemoteException;

  public abstract boolean ignoreEvent(String objectType, Map fieldData, String dateFormat)
      throws tcAPIException, tcObjectNotFoundException,
      java.rmi.RemoteException;

  /**
   * attributeData is an array of raw Maps, and the signature itself does not exclude a null or
   * empty array.
   */
  public abstract boolean ignoreEventAttributeData(String objectType, Map fieldData,
      String attributeName, Map[] attributeData, String dateFormat) throws tcAPIException,
      tcObjectNotFoundException, java.rmi.RemoteException;

  public abstract boolean ignoreEventAttributeData(String objectType, Map fieldData,
      String attributeName, Map[] attributeData) throws tcAPIException,
      tcObjectNotFoundException, java.rmi.RemoteException;

  /**
   * Both link methods take an eventId and a userId, but only linkEventToUser declares
   * tcUserNotFoundException.
   */
  public abstract void linkEventToResourceInstanceForUser(long eventId,
      long userId) throws tcAPIException, tcEventNotFoundException,
      java.rmi.RemoteException;

  public abstract void linkEventToUser(long eventId, long userId)
      throws tcAPIException, tcEventNotFoundException,
      tcUserNotFoundException, java.rmi.RemoteException;

  /**
   * Searches by a raw Map of identification keys plus two strings, and returns a tcResultSet
   * rather than a single event id.
   */
  public abstract tcResultSet findReconciliationEvent(Map identificationKeys,
      String targetSystemName, String eventFinalStatus)
      throws tcAPIException, java.rmi.RemoteException;
}
