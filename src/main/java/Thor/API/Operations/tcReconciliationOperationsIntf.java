/*
 * Declares a reconciliation API made only of abstract methods with no bodies, so all behavior lies
 * in whatever class implements it. The signatures form a chain: createReconciliationEvent returns
 * a long, and the other methods take a long of that type as eventKey. The add...MultiAttributeData
 * methods take that key plus a field name and a Map or List, and finish, process and close each
 * take it again. A second chain runs through the types alone: provideDeletionDetectionData yields
 * a Set, getMissingAccounts takes a Set and yields a tcResultSet, and deleteDetectedAccounts takes
 * a tcResultSet and yields a long array.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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
 * In an interface the abstract modifier here, and the public abstract on each member, are implicit
 * and add nothing. The interface also inherits every member of tcUtilityOperationsIntf, so
 * implementers must supply those too.
 */
public abstract interface tcReconciliationOperationsIntf extends tcUtilityOperationsIntf
{
  /**
   * Map is a raw type here and in the other signatures, so the compiler checks neither key nor
   * value types, and a mismatch can surface only at run time inside the implementation.
   */
  public abstract long createReconciliationEvent(String objectName, Map reconData, boolean eventFinished) throws tcAPIException, tcObjectNotFoundException;
  
  /**
   * Differs from the previous overload only by the dateFormat string. getDefaultDateFormat returns
   * a String of the same kind.
   */
  public abstract long createReconciliationEvent(String objectName, Map reconData, boolean eventFinished, String dateFormat) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract long addMultiAttributeData(long eventKey, String fieldName, Map data, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  public abstract long addMultiAttributeData(long eventKey, String fieldName, Map data) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  /**
   * The overloads that take a parentRowKey add tcAttributeNotFoundException and
   * tcInvalidAttributeException to the throws clause, which the overloads without it lack, so
   * their callers must handle two more checked exceptions.
   */
  public abstract long addMultiAttributeData(long eventKey, long parentRowKey, String fieldName, Map data, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract long addMultiAttributeData(long eventKey, long parentRowKey, String fieldName, Map data) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract long addDirectMultiAttributeData(long eventKey, String fieldName, Map data, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  public abstract long addDirectMultiAttributeData(long eventKey, long parentRowKey, String fieldName, Map data, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract long addDirectMultiAttributeData(long eventKey, long parentRowKey, String fieldName, Map data) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract long addDirectMultiAttributeData(long eventKey, String fieldName, Map data) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  /**
   * The bulk variants take a raw List instead of a single Map and return void, so unlike the
   * single-row methods they give back no long.
   */
  public abstract void addDirectBulkMultiAttributeData(long eventKey, String fieldName, List dataList, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  public abstract void addDirectBulkMultiAttributeData(long eventKey, long parentRowKey, String fieldName, List dataList) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract void addDirectBulkMultiAttributeData(long eventKey, String fieldName, List dataList) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  public abstract void addDirectBulkMultiAttributeData(long eventKey, long parentRowKey, String fieldName, List dataList, String dateFormat) throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException;
  
  public abstract void finishReconciliationEvent(long eventKey) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException;
  
  /**
   * Declares only tcAPIException, unlike finishReconciliationEvent, so a caller is not forced to
   * catch tcEventNotFoundException here.
   */
  public abstract void processReconciliationEvent(long eventKey) throws tcAPIException;
  
  public abstract void closeReconciliationEvent(long eventKey) throws tcAPIException;
  
  public abstract String getDefaultDateFormat() throws tcAPIException;
  
  /**
   * Takes an array of Maps; as with any Java array parameter, a caller may pass null or a
   * zero-length array, and the signature alone does not say which is accepted.
   */
  public abstract Set provideDeletionDetectionData(String objectName, Map[] accountData) throws tcAPIException, tcIDNotFoundException, tcMultipleMatchesFoundException;
  
  public abstract tcResultSet getMissingAccounts(String objectName, Set accountKeys) throws tcAPIException, tcIDNotFoundException, tcDataNotProvidedException;
  
  /**
   * The returned long array has no length bound in the signature, so callers should read its
   * length rather than assume it matches the row count of accounts.
   */
  public abstract long[] deleteDetectedAccounts(tcResultSet accounts) throws tcAPIException;
  
  public abstract long createDeleteReconciliationEvent(String objectName, Map reconData) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract long createDeleteReconciliationEvent(String objectName, Map reconData, String dateFormat) throws tcAPIException, tcObjectNotFoundException;
  
  /**
   * Returns void and takes a boolean flag, and the two overloads mirror the parentRowKey split
   * used by addMultiAttributeData.
   */
  public abstract void providingAllMultiAttributeData(long eventKey, String fieldName, boolean allProvided) throws tcAPIException;
  
  public abstract void providingAllMultiAttributeData(long eventKey, long parentRowKey, String fieldName, boolean allProvided) throws tcAPIException;
  
  /**
   * Returns a boolean rather than a long, so its result cannot feed the eventKey parameters the
   * other methods take.
   */
  public abstract boolean ignoreEvent(String objectName, Map reconData) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract boolean ignoreEvent(String objectName, Map reconData, String dateFormat) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract boolean ignoreEventAttributeData(String objectName, Map reconData, String fieldName, Map[] attributeData, String dateFormat) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract boolean ignoreEventAttributeData(String objectName, Map reconData, String fieldName, Map[] attributeData) throws tcAPIException, tcObjectNotFoundException;
  
  public abstract void linkEventToResourceInstanceForUser(long eventKey, long instanceKey)
    throws tcAPIException, tcEventNotFoundException, tcAPIException;
  
  public abstract void linkEventToUser(long eventKey, long userKey)
    throws tcAPIException, tcEventNotFoundException, tcUserNotFoundException, tcAPIException;
  
  /**
   * sortField and sortOrder are plain Strings, so their valid values are not constrained by the
   * type, and the criteria Map is raw as elsewhere.
   */
  public abstract tcResultSet findReconciliationEvent(Map criteria, String sortField, String sortOrder)
    throws tcAPIException, tcAPIException;
}
