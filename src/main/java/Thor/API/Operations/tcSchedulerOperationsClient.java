/*
 * Forwards ten scheduler calls, keyed by task and attribute keys or by criteria maps, to a bean,
 * picking the remote or local interface on each call through isRemote() from the base class.
 * Methods that return a result set or a key hand back the bean's value directly, and the rest
 * return nothing. On the remote path only RemoteException is caught: if the text of its nested
 * cause names IllegalInputException, that type is thrown with no message, otherwise a
 * tcAPIException carrying the remote message is thrown. On the local path every exception from the
 * bean passes straight through. No state is held here beyond what the base class keeps from
 * construction.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcSchedulerOperations;
import com.selmedor.xl.ejb.interfaces.tcSchedulerOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
*  Client class delegating to the remote or local tcSchedulerOperations bean.
**/
public class tcSchedulerOperationsClient extends tcBaseUtilityClient
	implements tcSchedulerOperationsIntf {
/**
 * Builds the client from an existing data provider, handing it to the base class together with a
 * fixed label string.
 */
public tcSchedulerOperationsClient(tcDataProvider aDataProvider) {
   super(aDataProvider, "User Management API Class");
}

/**
 * Builds the client from a naming-context environment table; the same fixed label string is handed
 * to the base class.
 */
public tcSchedulerOperationsClient(Hashtable ctx) {
   super(ctx, "User Management API Class");
}
 /**
  * taskKey and the attribute map reach the bean unchanged; no key range or map content check is
  * made here, so a zero or negative key is the bean's concern.
  */
 public void updateScheduleTask(long taskKey,
        Map attributes) throws tcAPIException,
        tcScheduledTaskNotFoundException, tcInvalidAttributeException,
        tcAttributeMissingException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                // The cast assumes getRemoteInterface() yields a tcSchedulerOperations; otherwise
                // a ClassCastException escapes, since only RemoteException is caught below.
                try {
                    ((tcSchedulerOperations)getRemoteInterface()).updateScheduleTask(taskKey,
                            attributes);
                }
   catch (RemoteException remoteException) {
                    // Only a text match decides the type: a cause printing as
                    // "java.sql.SQLException: timeout" gives indexOf -1, so the else branch wraps
                    // it in tcAPIException, while a null detail goes the same way without the text
                    // test.
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        // The new exception carries no message, so the remote cause's details are
                        // dropped at this point.
                        throw new IllegalInputException();
                    } else {
                        // getMessage() on RemoteException includes the nested cause's message when
                        // detail is set, so the caller still sees that text.
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   ((tcSchedulerOperationsLocal)getLocalInterface()).updateScheduleTask(taskKey,
     attributes);
}
 }
 /**
  * Both keys are passed through as given; whether taskAttributeKey belongs to taskKey is not
  * checked by this client.
  */
 public void updateScheduleTaskAttribute(long taskKey, long taskAttributeKey,
        Map attributes) throws tcAPIException,
        tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcSchedulerOperations)getRemoteInterface()).updateScheduleTaskAttribute(taskKey,
                            taskAttributeKey,
                            attributes);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   ((tcSchedulerOperationsLocal)getLocalInterface()).updateScheduleTaskAttribute(taskKey,
     taskAttributeKey,
     attributes);
}
 }
 /**
  * Returns the bean's result set directly on both paths; when a RemoteException occurs nothing is
  * returned and one of the two translated exceptions is thrown instead.
  */
 public tcResultSet getScheduleTaskAttributes(long taskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    // The method leaves the try block only by this return or by a throw from the
                    // catch, so no return is needed after the if/else.
                    return ((tcSchedulerOperations)getRemoteInterface()).getScheduleTaskAttributes(taskKey);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).getScheduleTaskAttributes(taskKey);
}
 }
 /**
  * The key comes straight from the bean on either path; this client does not check or store it.
  */
 public long createScheduleTask(Map attributes)
        throws tcAPIException, tcAttributeMissingException,
        DuplicateScheduleTaskException, tcInvalidAttributeException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    return ((tcSchedulerOperations)getRemoteInterface()).createScheduleTask(attributes);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).createScheduleTask(attributes);
}
 }
 /**
  * Returns the bean's long for the added attribute directly; the attribute map is forwarded
  * without inspection.
  */
 public long addScheduleTaskAttribute(long taskKey,
        Map attributes) throws tcAPIException,
        tcInvalidAttributeException, DuplicateScheduleTaskAttributeException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    return ((tcSchedulerOperations)getRemoteInterface()).addScheduleTaskAttribute(taskKey,
                            attributes);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).addScheduleTaskAttribute(taskKey,
     attributes);
}
 }
 /**
  * The criteria map is the only input and is forwarded as given, so what it matches, including an
  * empty map, is decided by the bean.
  */
 public tcResultSet findScheduleTasks(Map criteria)
        throws tcAPIException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    return ((tcSchedulerOperations)getRemoteInterface()).findScheduleTasks(criteria);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).findScheduleTasks(criteria);
}
 }
 /**
  * Same pass-through as the task search, but forwarded to the bean's attribute search method.
  */
 public tcResultSet findScheduleTaskAttributes(Map criteria)
        throws tcAPIException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    return ((tcSchedulerOperations)getRemoteInterface()).findScheduleTaskAttributes(criteria);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).findScheduleTaskAttributes(criteria);
}
 }
 /**
  * Only the attribute key is sent; no task key is involved, so the bean alone resolves which task
  * the attribute belongs to.
  */
 public void deleteScheduleTaskAttribute(long taskAttributeKey)
        throws tcAPIException, tcNoSuchTaskAttributeException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcSchedulerOperations)getRemoteInterface()).deleteScheduleTaskAttribute(taskAttributeKey);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   ((tcSchedulerOperationsLocal)getLocalInterface()).deleteScheduleTaskAttribute(taskAttributeKey);
}
 }
 /**
  * Forwards the task key for deletion; a not-found exception from the bean propagates unchanged on
  * both paths.
  */
 public void deleteScheduleTask(long taskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException,
        tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcSchedulerOperations)getRemoteInterface()).deleteScheduleTask(taskKey);
                }
   catch (RemoteException remoteException) {
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   ((tcSchedulerOperationsLocal)getLocalInterface()).deleteScheduleTask(taskKey);
}
 }
 /**
  * criteria and requiredAttributes are handed over as given; no null or length check on the array
  * happens here, so an empty array reaches the bean as is.
  */
 public tcResultSet findScheduleTaskClassesFiltered(Map criteria,
        String[] requiredAttributes) throws tcAPIException,
        tcInvalidAttributeException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    // The result set from the remote bean is returned without wrapping, matching
                    // what the local branch returns.
                    return ((tcSchedulerOperations)getRemoteInterface()).findScheduleTaskClassesFiltered(criteria,
                            requiredAttributes);
                }
   catch (RemoteException remoteException) {
                    // Same translation as elsewhere: a detail whose text contains the
                    // IllegalInputException class name becomes that type, anything else becomes
                    // tcAPIException.
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        throw new IllegalInputException();
                    } else {
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   return ((tcSchedulerOperationsLocal)getLocalInterface()).findScheduleTaskClassesFiltered(criteria,
     requiredAttributes);
}
 }

}
