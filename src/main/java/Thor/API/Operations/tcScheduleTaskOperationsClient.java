/*
 * Forwards six schedule-task calls to a bean, choosing per call between the remote and the local
 * interface the base class supplies, based on isRemote(). Every method has the same shape: on the
 * remote path only RemoteException is caught and translated, while on the local path anything the
 * bean throws reaches the caller untouched. The translation looks for the IllegalInputException
 * class name in the text of the nested cause and rethrows that type, otherwise it wraps the
 * message in tcAPIException. No state is kept here beyond what the base class holds from
 * construction.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperations;
import com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
*  Client class delegating to the remote or local tcScheduleTaskOperations bean.
**/
public class tcScheduleTaskOperationsClient extends tcBaseUtilityClient
	implements tcScheduleTaskOperationsIntf {
/**
 * Builds the client from an existing data provider, which the base class receives together with a
 * fixed label string.
 */
public tcScheduleTaskOperationsClient(tcDataProvider aDataProvider) {
   super(aDataProvider, "User Management API Class");
}

/**
 * Builds the client from a naming-context environment table instead of a data provider; the same
 * fixed label goes to the base class.
 */
public tcScheduleTaskOperationsClient(Hashtable ctx) {
   super(ctx, "User Management API Class");
}
 /**
  * Passes both strings to the bean unchanged; no null or empty check happens here, so any
  * validation of the key or value is left to the bean.
  */
 public void updateITResourceParameter(String svpKey,
        String value) throws tcITResourceNotFoundException,
        tcAPIException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                // The cast assumes getRemoteInterface() yields a tcScheduleTaskOperations; if it
                // does not, a ClassCastException escapes uncaught because only RemoteException is
                // handled.
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).updateITResourceParameter(svpKey,
                            value);
                }
   catch (RemoteException remoteException) {
                    // detail is the nested cause carried by RemoteException, and
                    // Throwable.toString() by default starts with the cause's class name, so a
                    // cause printing as "Thor.API.Exceptions.IllegalInputException: bad key" gives
                    // indexOf 0 and passes the >= 0 test. A null detail skips the text test and
                    // falls to the generic wrapper.
                    if ((remoteException.detail != null)
                            && (remoteException.detail.toString().indexOf(
                                    "Thor.API.Exceptions.IllegalInputException") >= 0)) {
                        // The rethrown exception is freshly built with no message, so the remote
                        // cause's text is not passed on to the caller.
                        throw new IllegalInputException();
                    } else {
                        // RemoteException.getMessage() appends the nested cause's message when
                        // detail is set, so that text survives inside the tcAPIException even
                        // though the cause object itself is not attached.
                        throw new tcAPIException(remoteException.getMessage());
                    }
                }
   }
else {
   // Since is local
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).updateITResourceParameter(svpKey,
     value);
}
 }
 /**
  * Same remote/local dispatch; the filter data set is handed to the bean exactly as given.
  */
 public void executeEscalationOnTask(tcDataSet dsInTaskFilter) throws tcAPIException,
        tcTaskNotFoundException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).executeEscalationOnTask(dsInTaskFilter);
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
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).executeEscalationOnTask(dsInTaskFilter);
}
 }
 /**
  * The attribute map goes to the bean as is; an empty or null map is not rejected by this client.
  */
 public void updateScheduleTask(String strTaskDisplayName,
        Map mapUpdateTaskAttributes) throws tcAPIException,
        tcTaskNotFoundException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).updateScheduleTask(strTaskDisplayName,
                            mapUpdateTaskAttributes);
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
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).updateScheduleTask(strTaskDisplayName,
     mapUpdateTaskAttributes);
}
 }
 /**
  * Exceptions other than RemoteException are not caught, so the declared not-found exceptions from
  * the bean propagate unchanged on both paths.
  */
 public void daemonTriggerObject(tcDataSet aDataSet)
        throws tcAPIException, tcRequestNotFoundException,
        tcObjectNotFoundException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).daemonTriggerObject(aDataSet);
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
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).daemonTriggerObject(aDataSet);
}
 }
 /**
  * lTimeInterval is passed through as a raw long; no range or sign check is made on either path.
  */
 public void createScheduleItem(String strTaskName, String strTaskDescription,
        Map mapAttributes, long lTimeInterval)
        throws tcAPIException, tcProcessNotFoundException,
        tcTaskNotFoundException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).createScheduleItem(strTaskName,
                            strTaskDescription, mapAttributes, lTimeInterval);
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
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).createScheduleItem(strTaskName,
     strTaskDescription,
     mapAttributes,
     lTimeInterval);
}
 }
 /**
  * Delegates with the same dispatch; the caller sees either the bean's outcome or one of the two
  * translated exceptions.
  */
 public void approveRequestObject(String aRequestReferenceString,
        tcDataSet aDataSet) throws tcAPIException, tcObjectNotFoundException,
        tcRequestNotFoundException, tcAPIException {
  // Test if this is remote or local
  if (isRemote()) {
                try {
                    ((tcScheduleTaskOperations)getRemoteInterface()).approveRequestObject(aRequestReferenceString,
                            aDataSet);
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
   ((tcScheduleTaskOperationsLocal)getLocalInterface()).approveRequestObject(aRequestReferenceString,
     aDataSet);
}
 }

}
