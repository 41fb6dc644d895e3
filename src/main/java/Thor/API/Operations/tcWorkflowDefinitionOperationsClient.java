/*
 * Gives callers one entry point for workflow and process definition operations, whether the bean
 * runs in the same server or remotely. Each operation method asks the base class's isRemote(),
 * casts the object from getRemoteInterface() or getLocalInterface() to the matching bean
 * interface, forwards its arguments unchanged and returns the bean's result as is. Only the remote
 * path catches java.rmi.RemoteException. It turns one into an IllegalInputException when the
 * wrapped cause names that class, and otherwise into a tcAPIException carrying the remote message.
 * The class keeps no state of its own: the path choice and both interface objects come from
 * tcBaseUtilityClient, set up by one of the two constructors.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperations;
import com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperationsLocal;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements tcWorkflowDefinitionOperationsIntf purely by delegation. Any operation called here
 * must exist on both bean interfaces, or one of the two casts will not compile. A new operation
 * therefore needs an entry in the interface, in both bean interfaces, and here with the same
 * remote/local branch and the same exception translation as its neighbours.
 */
public class tcWorkflowDefinitionOperationsClient extends tcBaseUtilityClient implements tcWorkflowDefinitionOperationsIntf
{
    /**
     * Builds a client from an existing data provider, which the base class receives together with
     * a fixed label string. Whether later calls go remote is decided by the base class's
     * isRemote(), not by this constructor.
     */
    public tcWorkflowDefinitionOperationsClient(tcDataProvider dataProvider)
    {
        super(dataProvider, "User Management API Class");
    }

    /**
     * Builds a client from an environment Hashtable, passed unchanged to the base class with the
     * same label string the other constructor uses.
     */
    public tcWorkflowDefinitionOperationsClient(Hashtable environment)
    {
        super(environment, "User Management API Class");
    }

    /**
     * Returns the workflow definition as XML text for a process looked up by name. The string
     * comes straight from the bean and is neither parsed nor checked here, so a null or unknown
     * name is judged by the bean alone.
     */
    public String getWorkflowDefinitionXML(String processName) throws
        tcAPIException, tcAPIException
    {
        // isRemote() is asked again on every call, so each call is routed by whatever the base
        // class answers at that moment.
        if (isRemote())
        {
            try
            {
                // getRemoteInterface() must yield an object implementing
                // tcWorkflowDefinitionOperations, or this cast fails at runtime with
                // ClassCastException.
                return ((tcWorkflowDefinitionOperations)
                        getRemoteInterface()).getWorkflowDefinitionXML(
                                processName);
            }
            catch (java.rmi.RemoteException rEx)
            {
                // Detection works on text: the detail's toString() is searched for the class name.
                // A detail printing as "Thor.API.Exceptions.IllegalInputException: bad name" gives
                // indexOf 0, which passes the >= 0 test, and a text without the name gives -1. The
                // null test comes first so that && short-circuits: a RemoteException without a
                // detail goes to the else branch instead of throwing NullPointerException.
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    // A fresh exception with no message is thrown. The detail's own message and
                    // stack are not carried over, so the caller learns only that the input was
                    // rejected.
                    throw new IllegalInputException();
                }
                else
                {
                    // Any other remote failure becomes a tcAPIException, including one whose
                    // detail is null. RemoteException.getMessage() appends the nested detail's
                    // message when there is one, so that text survives into the new exception.
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            // The local path has no try block, so whatever the local bean throws reaches the
            // caller unchanged. Only remote callers see the translated exceptions above.
            return ((tcWorkflowDefinitionOperationsLocal)
                    getLocalInterface()).getWorkflowDefinitionXML(processName);
        }
    }

    /**
     * Looks up the same process by name as the XML variant, but returns the WorkflowDefinition
     * object the bean builds. Routing and exception mapping are the same.
     */
    public WorkflowDefinition getWorkflowDefinition(String processName) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getWorkflowDefinition(processName);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal)
                    getLocalInterface()).getWorkflowDefinition(processName);
        }
    }

    /**
     * Overload keyed by the numeric process key instead of the name. Java picks it when a long, or
     * an int widened to long, is passed, so a key held in a String runs the name-based overload
     * unless it is parsed first.
     */
    public String getWorkflowDefinitionXML(long processKey) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations)
                        getRemoteInterface()).getWorkflowDefinitionXML(
                                processKey);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal)
                    getLocalInterface()).getWorkflowDefinitionXML(processKey);
        }
    }

    /**
     * Object-returning counterpart of the key-based XML lookup. The key is forwarded with no range
     * check here, so zero or negative keys are left to the bean.
     */
    public WorkflowDefinition getWorkflowDefinition(long processKey) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getWorkflowDefinition(processKey);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal)
                    getLocalInterface()).getWorkflowDefinition(processKey);
        }
    }

    /**
     * Creates a process from the given definition. Being void, it reports failure only by
     * throwing; on the local path any bean exception passes through untranslated.
     */
    public void createProcess(ProcessDefinition processDefinition) throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                 .createProcess(processDefinition);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal)
             getLocalInterface()).createProcess(processDefinition);
        }
    }

    /**
     * Returns the bean's forms as a tcResultSet; nothing is filtered or paged in this class.
     */
    public tcResultSet getForms() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getForms();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getForms();
        }
    }

    /**
     * Passes formKey and sign to the bean without reading them, so their meaning and allowed
     * values are set entirely by the bean's getChildForms.
     */
    public tcResultSet getChildForms(long formKey, int sign) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getChildForms(formKey, sign);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getChildForms(formKey, sign);
        }
    }

    /**
     * Passes both the adapter name and the object key through; whether either may be null or zero
     * is for the bean to decide.
     */
    public tcResultSet getAdapterMappings(String adapterName,
                                          long objectKey) throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getAdapterMappings(adapterName, objectKey);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getAdapterMappings(adapterName, objectKey);
        }
    }

    /**
     * Even calls with no argument go through the full remote/local switch, so a network failure
     * surfaces as tcAPIException. Because the mapping matches on detail text, an
     * IllegalInputException can still arise here if the remote side reports one.
     */
    public tcResultSet getAvailableEventHandlers() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getAvailableEventHandlers();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getAvailableEventHandlers();
        }
    }

    /**
     * Returns the bean's adapter list unchanged as a tcResultSet.
     */
    public tcResultSet getAvailableAdapters() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getAvailableAdapters();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getAvailableAdapters();
        }
    }

    /**
     * Uses a separate bean method from getAvailableAdapters; this class neither merges nor
     * compares the two lists.
     */
    public tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getAvailableTaskAssignmentAdapters();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getAvailableTaskAssignmentAdapters();
        }
    }

    /**
     * Fetches rows for the object named by objectName, which is forwarded verbatim with no
     * trimming or case change.
     */
    public tcResultSet getUserDefinedFields(String objectName) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getUserDefinedFields(objectName);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getUserDefinedFields(objectName);
        }
    }

    /**
     * The result rows come straight from the bean's getTaskAssignmentRule.
     */
    public tcResultSet getTaskAssignmentRule() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getTaskAssignmentRule();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getTaskAssignmentRule();
        }
    }

    /**
     * Takes a WorkflowDefinition, the same type getWorkflowDefinition returns, whereas
     * createProcess takes a ProcessDefinition. Like createProcess, it reports failure only through
     * exceptions.
     */
    public void updateWorkflow(WorkflowDefinition processDefinition) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                 .updateWorkflow(processDefinition);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
             .updateWorkflow(processDefinition);
        }
    }

    /**
     * Forwards to the bean and returns its result set unchanged.
     */
    public tcResultSet getTaskStatusKeyMapping() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getTaskStatusKeyMapping();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getTaskStatusKeyMapping();
        }
    }

    /**
     * objectKey is forwarded unchanged to select the object whose statuses are listed.
     */
    public tcResultSet getObjectStatuses(long objectKey) throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getObjectStatuses(objectKey);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getObjectStatuses(objectKey);
        }
    }

    /**
     * Returns the bean's rule rows as given, with the same exception mapping as the other lookups.
     */
    public tcResultSet getAllRules() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getAllRules();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getAllRules();
        }
    }

    public tcResultSet getTaskAssignmentTypes() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getTaskAssignmentTypes();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getTaskAssignmentTypes();
        }
    }

    /**
     * Permission checks return the bean's boolean directly. A remote failure throws instead of
     * yielding false, so a failed check is never reported as a denial.
     */
    public boolean isWorkflowCreationPermitted() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .isWorkflowCreationPermitted();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .isWorkflowCreationPermitted();
        }
    }

    /**
     * This class does not call the update check before updateWorkflow, nor the creation check
     * before createProcess. Any enforcement of these permissions lies with the bean.
     */
    public boolean isWorkflowUpdatePermitted() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .isWorkflowUpdatePermitted();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .isWorkflowUpdatePermitted();
        }
    }

    /**
     * Batch form of addAdministrator. All three arrays travel in one call, so the remote path
     * makes a single round trip however many keys are given. The arrays are neither null-checked
     * nor compared in length here.
     */
    public void addAdministrators(long processDefKey, long[] entityKeys,
                                  boolean[] entityStatuses,
                                  boolean[] administratorTypes) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        // The specific not-found exceptions in the signature are never produced by the catch
        // below, which yields only IllegalInputException or tcAPIException. They reach the caller
        // only when the bean call throws them directly rather than wrapped in a RemoteException.
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .addAdministrators(processDefKey, entityKeys,
                                           entityStatuses, administratorTypes);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .addAdministrators(processDefKey, entityKeys, entityStatuses,
                                      administratorTypes);
        }
    }

    /**
     * Single-entity form; the two booleans go to the bean exactly as given.
     */
    public void addAdministrator(long processDefKey, long entityKey,
                                 boolean entityStatus,
                                 boolean administratorType) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .addAdministrator(processDefKey, entityKey, entityStatus,
                                          administratorType);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .addAdministrator(processDefKey, entityKey, entityStatus,
                                     administratorType);
        }
    }

    /**
     * Removes several entities by key in one bean call. An empty array is still forwarded, and
     * what happens then is up to the bean.
     */
    public void removeAdministrators(long processDefKey, long[] entityKeys) throws
        tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .removeAdministrators(processDefKey, entityKeys);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .removeAdministrators(processDefKey, entityKeys);
        }
    }

    /**
     * Single-key removal, forwarded unchanged with the same exception handling as the batch form.
     */
    public void removeAdministrator(long processDefKey, long entityKey) throws
        tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .removeAdministrator(processDefKey, entityKey);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .removeAdministrator(processDefKey, entityKey);
        }
    }

    /**
     * Takes the same argument shape as addAdministrators and makes one forwarded call. The arrays
     * are passed through without any check here.
     */
    public void updateAdministrators(long processDefKey, long[] entityKeys,
                                     boolean[] entityStatuses,
                                     boolean[] administratorTypes) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .updateAdministrators(processDefKey, entityKeys,
                                              entityStatuses, administratorTypes);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                           .updateAdministrators(processDefKey, entityKeys,
                             entityStatuses, administratorTypes);
        }
    }

    /**
     * Single-entity update; processDefKey and entityKey are forwarded together with both flags.
     */
    public void updateAdministrator(long processDefKey, long entityKey,
                                    boolean entityStatus,
                                    boolean administratorType) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((tcWorkflowDefinitionOperations) getRemoteInterface())
                        .updateAdministrator(processDefKey, entityKey, entityStatus,
                                             administratorType);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                .updateAdministrator(processDefKey, entityKey, entityStatus,
                                     administratorType);
        }
    }

    /**
     * Returns a raw Vector from the bean. Its element type is not stated here, so callers must
     * cast each element to whatever the bean stores.
     */
    public Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getUserAttributesForTrustedSourceReconMapping();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getUserAttributesForTrustedSourceReconMapping();
        }
    }

    /**
     * Counterpart of getUserAttributesForTrustedSourceReconMapping, likewise returning an untyped
     * Vector straight from the bean.
     */
    public Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getOrgAttributesForTrustedSourceReconMapping();
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getOrgAttributesForTrustedSourceReconMapping();
        }
    }

    /**
     * The length comes back as a String, not a number, so callers that need arithmetic must parse
     * it. They must also cope with whatever the bean returns for a missing table or column.
     */
    public String getColumnLength(String tableName, String colName) throws
        tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((tcWorkflowDefinitionOperations) getRemoteInterface())
                       .getColumnLength(tableName, colName);
            }
            catch (java.rmi.RemoteException rEx)
            {
                if ((rEx.detail != null) && (rEx.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0))
                {
                    throw new IllegalInputException();
                }
                else
                {
                    throw new tcAPIException(rEx.getMessage());
                }
            }
        }
        else
        {
            return ((tcWorkflowDefinitionOperationsLocal) getLocalInterface())
                   .getColumnLength(tableName, colName);
        }
    }
}
