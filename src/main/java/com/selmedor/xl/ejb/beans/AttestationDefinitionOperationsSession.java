/*
 * Wraps each attestation-definition operation inherited from the superclass in the same sequence
 * of steps. First, when the static flags on InputPreprocessor are set, object arguments are
 * validated and then encoded, and the encoded value replaces the argument. Next, an audit
 * transaction is opened on the database returned by getDataBase(), and the inherited method is
 * called and timed. The elapsed milliseconds are logged at info level, and the audit transaction
 * is finished with a committed flag that becomes true only when the inherited call returns
 * normally. The lifecycle callbacks forward to the superclass, except unsetSessionContext, which
 * does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.util.Map;

import javax.ejb.SessionBean;

public class AttestationDefinitionOperationsSession extends AttestationDefinitionOperationsBean implements SessionBean {
    /**
     * Shared static logger for every instance, looked up by a fixed category name; each business
     * method writes its one timing line here.
     */
    private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Performance");

    /**
     * Lifecycle callback that only forwards to the superclass, so any activation state is handled
     * there.
     */
    public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
        super.ejbActivate();
    }

    /**
     * Forwards passivation to the superclass without adding any state of its own.
     */
    public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
        super.ejbPassivate();
    }

    /**
     * Forwards the context to the superclass; getDataBase() is inherited too, so it relies on
     * whatever state the superclass keeps.
     */
    public void setSessionContext(javax.ejb.SessionContext sessionContext) throws javax.ejb.EJBException {
        super.setSessionContext(sessionContext);
    }

    /**
     * Empty body that does not call the superclass, so nothing is cleared here.
     */
    public void unsetSessionContext() {
    }

    /**
     * Forwards removal to the superclass.
     */
    public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
        super.ejbRemove();
    }

    /**
     * Validation runs before encoding, so the checks see the caller's raw value, while the encoded
     * copy is the one passed to the superclass.
     */
    public long createAttestationDefinition(AttestationProcessDefinitionVO definition) throws DuplicateAttestationProcessException, tcAPIException {
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("definition", "com.selmedor.xl.vo.AttestationProcessDefinitionVO", definition, null, null);
        if (InputPreprocessor.validateEncode)
            definition = (AttestationProcessDefinitionVO)InputPreprocessor.encode("definition", "com.selmedor.xl.vo.AttestationProcessDefinitionVO", definition, null, null);
        // Stays false unless the inherited call and its logging both complete; the finally block
        // passes this value to finishTransaction to report success or failure.
        boolean committed = false;
        try
        {
            try
            {
                // Any exception from starting the audit transaction is printed and swallowed, so
                // the operation still runs even when no audit transaction was opened, and
                // finishTransaction is still called afterwards.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("createAttestationDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // The two timestamps bracket only the inherited call; for example, start 1000 and end
            // 1042 produce a log line ending in " 42".
            long startTime = System.currentTimeMillis();
            long createdId = super.createAttestationDefinition(definition);
            long endTime = System.currentTimeMillis();
            // The guard avoids building the message string when info logging is off.
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/createAttestationDefinition ").append(endTime - startTime).toString());
            // Set after logging, so an exception from the superclass or the logger leaves the flag
            // false.
            committed = true;
            return createdId;
        } finally {
            // Runs on both the normal and exceptional paths; if finishTransaction itself throws,
            // Java discards any exception already propagating from the try block and the caller
            // sees this one instead.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * The id is a primitive long and goes to the superclass exactly as given; the two flag checks
     * are followed by no call.
     */
    public void enableAttestationDefinition(long id) throws tcInvalidPermissionsException, tcAPIException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        // Same commit flag as the other methods: it stays false if the inherited enable throws a
        // permission or API exception.
        boolean committed = false;
        try
        {
            try
            {
                // The audit transaction is named after this method and the implementation class,
                // with the same swallow-and-continue handling on failure.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("enableAttestationDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            super.enableAttestationDefinition(id);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/enableAttestationDefinition ").append(endTime - startTime).toString());
            // Reached only after the inherited call and the timing log succeed.
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Mirrors enableAttestationDefinition, differing only in the method name recorded and the
     * inherited method called.
     */
    public void disableAttestationDefinition(long id) throws tcInvalidPermissionsException, tcAPIException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                // The method name passed here distinguishes this audit transaction from the enable
                // and delete ones.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("disableAttestationDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            super.disableAttestationDefinition(id);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/disableAttestationDefinition ").append(endTime - startTime).toString());
            // A failed disable leaves the flag false, so the audit engine is told the transaction
            // did not complete.
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Deletion follows the same wrapper, and the id reaches the superclass unchanged.
     */
    public void deleteAttestationDefinition(long id) throws tcInvalidPermissionsException, tcAPIException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteAttestationDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // Any tcInvalidPermissionsException or tcAPIException from here propagates after the
            // finally block has closed the audit transaction with committed false.
            super.deleteAttestationDefinition(id);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/deleteAttestationDefinition ").append(endTime - startTime).toString());
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Read operations are wrapped exactly like writes: they also open and finish an audit
     * transaction and are timed.
     */
    public tcResultSet getAdministrators(long id) throws tcAPIException, AttestationProcessNotFoundException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // The result is held in a local so that timing, logging and the commit flag are all
            // handled before it is returned.
            tcResultSet returnValue = super.getAdministrators(id);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/getAdministrators ").append(endTime - startTime).toString());
            // Marks success just before the return, so finishTransaction sees true while the
            // result is on its way back.
            committed = true;
            return returnValue;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Same shape as getAdministrators, delegating to the inherited lookup of administrators not
     * yet assigned to the definition.
     */
    public tcResultSet getUnassignedAdministrators(long id) throws tcAPIException, AttestationProcessNotFoundException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedAdministrators", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // An AttestationProcessNotFoundException from the superclass skips the log line and
            // the commit flag.
            tcResultSet returnValue = super.getUnassignedAdministrators(id);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/getUnassignedAdministrators ").append(endTime - startTime).toString());
            committed = true;
            return returnValue;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Only the admins array goes through validation and encoding; definitionId is a primitive and
     * is passed through unchanged.
     */
    public void addAdministrators(long definitionId, AdminPermissions admins[]) throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("admins", "com.selmedor.xl.vo.AdminPermissions[]", admins, null, null);
        if (InputPreprocessor.validateEncode)
            admins = (AdminPermissions[])InputPreprocessor.encode("admins", "com.selmedor.xl.vo.AdminPermissions[]", admins, null, null);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("addAdministrators", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // A tcBulkException or tcAdminNotFoundException here leaves committed false, so the
            // audit transaction is finished as not committed.
            super.addAdministrators(definitionId, admins);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/addAdministrators ").append(endTime - startTime).toString());
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Uses the same preprocessing of admins as addAdministrators before delegating to the
     * inherited update.
     */
    public void updateAdministrators(long definitionId, AdminPermissions admins[]) throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("admins", "com.selmedor.xl.vo.AdminPermissions[]", admins, null, null);
        if (InputPreprocessor.validateEncode)
            admins = (AdminPermissions[])InputPreprocessor.encode("admins", "com.selmedor.xl.vo.AdminPermissions[]", admins, null, null);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAdministrators", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // The encoded array, not the caller's original, is what the superclass receives when
            // encoding is enabled.
            super.updateAdministrators(definitionId, admins);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/updateAdministrators ").append(endTime - startTime).toString());
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Preprocesses the definition value object the same way as createAttestationDefinition, but
     * the id passes through unchanged.
     */
    public void updateAttestationDefinition(long id, AttestationProcessDefinitionVO definition) throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException {
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("definition", "com.selmedor.xl.vo.AttestationProcessDefinitionVO", definition, null, null);
        if (InputPreprocessor.validateEncode)
            definition = (AttestationProcessDefinitionVO)InputPreprocessor.encode("definition", "com.selmedor.xl.vo.AttestationProcessDefinitionVO", definition, null, null);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAttestationDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // The superclass may throw a duplicate, permission, not-found or API exception; each
            // leaves committed false and propagates after the finally block.
            super.updateAttestationDefinition(id, definition);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/updateAttestationDefinition ").append(endTime - startTime).toString());
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * The adminIds array is not passed to InputPreprocessor, unlike the AdminPermissions arrays in
     * the add and update methods.
     */
    public void removeAdministrators(long definitionId, long adminIds[]) throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeAdministrators", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // The definition id and the array of administrator ids go to the superclass unchanged.
            super.removeAdministrators(definitionId, adminIds);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/removeAdministrators ").append(endTime - startTime).toString());
            committed = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * The attribute map is validated and may be replaced by an encoded map before the search, so
     * the search criteria the superclass sees can differ from the caller's map.
     */
    public tcResultSet findAttestationProcesses(Map attributes) throws tcAPIException {
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
        if (InputPreprocessor.validateEncode)
            attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findAttestationProcesses", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // The search result is captured before timing ends, so the logged duration covers only
            // the inherited search.
            tcResultSet returnValue = super.findAttestationProcesses(attributes);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/findAttestationProcesses ").append(endTime - startTime).toString());
            committed = true;
            return returnValue;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }

    /**
     * Wraps a lookup by id that returns the definition value object, following the same audit,
     * timing and commit steps as the other methods.
     */
    public AttestationProcessDefinitionVO getAttestationProcessDefinition(long attestationProcessId) throws tcAPIException, AttestationProcessNotFoundException {
        if (InputPreprocessor.validateInput);
        if (InputPreprocessor.validateEncode);
        boolean committed = false;
        try
        {
            try
            {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAttestationProcessDefinition", "com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean", getDataBase());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // If the process is not found, the exception propagates, committed stays false, and no
            // timing line is logged.
            AttestationProcessDefinitionVO returnValue = super.getAttestationProcessDefinition(attestationProcessId);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled())
                logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.AttestationDefinitionOperationsBean/getAttestationProcessDefinition ").append(endTime - startTime).toString());
            committed = true;
            return returnValue;
        } finally {
            // Closes the audit transaction for this lookup, passing whether the lookup completed.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
        }
    }
}
