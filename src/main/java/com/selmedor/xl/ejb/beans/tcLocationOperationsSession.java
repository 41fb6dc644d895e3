/*
 * Wraps the location queries of tcLocationOperationsBean as a session bean, adding input checks,
 * an audit transaction and a timing log around each inherited call. Each method first validates
 * and then optionally encodes its arguments, depending on the InputPreprocessor flags. This
 * happens outside the try block, so a rejected input never opens or closes an audit transaction.
 * The method then starts an audit transaction named after itself, times the delegated call, and in
 * finally closes the transaction with a flag that is false only when the call threw. Results and
 * exceptions reach the caller unchanged.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcLocationOperationsSession extends tcLocationOperationsBean implements SessionBean {
    /**
     * Same performance category as the other session classes; in this class it is used only for
     * the per-call timing lines.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");


    public tcLocationOperationsSession() {
    }

    /**
     * The container calls these lifecycle callbacks, and each forwards to tcLocationOperationsBean
     * so that its own handling runs.
     */
    public void ejbActivate()
            throws EJBException, RemoteException {
        super.ejbActivate();
    }

    public void ejbPassivate()
            throws EJBException, RemoteException {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext context)
            throws EJBException {
        super.setSessionContext(context);
    }

    /**
     * Does nothing and, unlike the other callbacks, does not forward to the superclass.
     */
    public void unsetSessionContext() {
    }

    public void ejbRemove()
            throws EJBException, RemoteException {
        super.ejbRemove();
    }


    public tcResultSet findLocations(Map phAttributeList)
            throws tcAPIException {
        // Validation runs on the raw argument before any encoding, so it checks what the caller
        // actually sent.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The value returned by encode replaces the argument, so the delegate and the
            // audit-wrapped call receive the encoded map.
            phAttributeList = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        boolean success = true;
        try {
            try {
                // A failure to start the audit transaction is printed and ignored, so the lookup
                // still runs, and finishTransaction in finally is still called in that case.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findLocations", "com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean", getDataBase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            tcResultSet returnValue = super.findLocations(phAttributeList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean/findLocations " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            // Marks the call as failed before rethrowing, so finally reports false; for example, a
            // tcAPIException from the delegate ends the audit with success false and writes no
            // timing line.
            success = false;
            throw e;
        } finally {
            // Runs on every exit from the try, with success still true on a normal return; the
            // engine is looked up again from getDataBase rather than kept from the start call.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    public tcResultSet findLocationsFiltered(Map phAttributeList, String[] pasFieldList)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
            // Each parameter is checked against its own declared type name, the map first and then
            // the field list.
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", pasFieldList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            phAttributeList = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
            // The encoded array replaces pasFieldList, so the delegate filters on the encoded
            // field names.
            pasFieldList = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", pasFieldList, null, null);
        }
        boolean success = true;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findLocationsFiltered", "com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean", getDataBase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            tcResultSet returnValue = super.findLocationsFiltered(phAttributeList, pasFieldList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean/findLocationsFiltered " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Same validate, encode, audit and timing sequence as findLocations, recorded under the
     * transaction name findSites.
     */
    public tcResultSet findSites(Map phAttributeList)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            phAttributeList = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        boolean success = true;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findSites", "com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean", getDataBase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            tcResultSet returnValue = super.findSites(phAttributeList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean/findSites " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * tcLocationNotFoundException from the delegate is also caught, recorded as a failed audit
     * transaction and rethrown unchanged.
     */
    public tcResultSet getListOfSites(long lKey)
            throws tcAPIException, tcLocationNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        boolean success = true;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getListOfSites", "com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean", getDataBase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            tcResultSet returnValue = super.getListOfSites(lKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean/getListOfSites " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Takes no arguments; the audited and timed call returns the delegate's array itself, not a
     * copy.
     */
    public String[] getUserLocationRoles()
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        boolean success = true;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUserLocationRoles", "com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean", getDataBase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            String returnValue[] = super.getUserLocationRoles();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLocationOperationsBean/getUserLocationRoles " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }
}
