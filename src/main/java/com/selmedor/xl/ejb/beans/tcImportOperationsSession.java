/*
 * Exposes the import operations of tcImportOperationsBean as a session bean and adds a timing log
 * line around each inherited call. Each business method reads the wall clock before and after it
 * delegates to the superclass. When info logging is enabled on the Xellerate.Performance logger,
 * it logs the method's path and the elapsed milliseconds. Methods that call DirectDB.useDirectDB
 * first also call DirectDB.clear in a finally block, so the pair stays balanced whether the
 * delegate returns or throws. Exceptions pass to the caller unchanged, and a failed call writes no
 * timing line because the throw skips the log statement.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcBulkException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.TransformationException;
import com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class tcImportOperationsSession extends tcImportOperationsBean implements SessionBean {
    /**
     * Static, so every instance shares it; the category name is the same one the other session
     * classes here log their per-call durations to.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");


    public tcImportOperationsSession() {
    }

    /**
     * The container calls these lifecycle callbacks, and each one forwards to
     * tcImportOperationsBean so that the superclass's own activation, passivation and removal
     * handling runs.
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

    public boolean isLockAcquired() {
        // Starts as true but is always replaced by the delegate's result; if the delegate throws,
        // no value is returned at all.
        boolean success = true;
        try {
            // The measured span covers only the delegated call: if it starts at 1000 ms and ends
            // at 1042 ms, the logged line ends in 42.
            long startTime = System.currentTimeMillis();
            success = super.isLockAcquired();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/isLockAcquired " + (endTime - startTime));

        } catch (Throwable e) {
            // Rethrowing the caught Throwable compiles because precise rethrow limits it to what
            // the try body can raise, and the caller receives the same exception object.
            throw e;
        }
        return success;
    }

    public com.selmedor.xl.vo.ddm.LockOwner getCurrentLockInfo() {
        try {
            long startTime = System.currentTimeMillis();
            com.selmedor.xl.vo.ddm.LockOwner returnValue = super.getCurrentLockInfo();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getCurrentLockInfo " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        }
    }

    public void acquireLock(boolean force)
            throws SQLException, NamingException, DDMException {
        try {
            // Called before the timer starts, so its cost is not in the logged duration; the
            // finally block pairs it with clear even when acquireLock throws SQLException,
            // NamingException or DDMException.
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            super.acquireLock(force);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/acquireLock " + (endTime - startTime));

        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Returns the delegate's collection as it is, inside the DirectDB bracket; the wrapper does
     * not inspect or copy it.
     */
    public Collection addXMLFile(String path, String fileName)
            throws DDMException, TransformationException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.addXMLFile(path, fileName);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/addXMLFile " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * The files collection goes to the delegate untouched; this wrapper adds no null or empty
     * check, so tcImportOperationsBean decides how those cases behave.
     */
    public Collection removeFiles(Collection files)
            throws DDMException, TransformationException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.removeFiles(files);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/removeFiles " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Runs without the DirectDB bracket used by addXMLFile and removeFiles, and only times the
     * call.
     */
    public FilePreview getFilePreview(String path, String fileName)
            throws DDMException, TransformationException {
        try {
            long startTime = System.currentTimeMillis();
            com.selmedor.xl.vo.ddm.FilePreview returnValue = super.getFilePreview(path, fileName);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getFilePreview " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Also unbracketed; an exception from the delegate skips both the end time and the log line.
     */
    public Collection getFileList()
            throws DDMException {
        try {
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.getFileList();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getFileList " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Takes no arguments and, like addXMLFile, runs between useDirectDB and clear.
     */
    public Collection addLastPreviewedFile()
            throws DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.addLastPreviewedFile();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/addLastPreviewedFile " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * imFileKeys is passed through unchecked, and the returned HashMap is handed back exactly as
     * the delegate built it.
     */
    public HashMap getImportMessages(Collection imFileKeys)
            throws DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.HashMap returnValue = super.getImportMessages(imFileKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getImportMessages " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Same bracket and timing as getImportMessages, for the same kind of key collection.
     */
    public ImportView getImportView(Collection imFileKeys)
            throws DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            com.selmedor.xl.vo.ddm.ImportView returnValue = super.getImportView(imFileKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getImportView " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Bracketed by DirectDB; the objects collection and the result both pass through unchanged.
     */
    public Collection listPossibleSubstitutions(Collection objects)
            throws DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.listPossibleSubstitutions(objects);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/listPossibleSubstitutions " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * SQLException from the delegate passes through the rethrow, and DirectDB.clear still runs
     * before it reaches the caller.
     */
    public RootObject findITResourceType(RootObject itr)
            throws SQLException, DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            com.selmedor.xl.vo.ddm.RootObject returnValue = super.findITResourceType(itr);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/findITResourceType " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Same pattern as findITResourceType, returning the delegate's collection for the given rt.
     */
    public Collection findITResourceTypeParams(RootObject rt)
            throws SQLException, DDMException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.findITResourceTypeParams(rt);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/findITResourceTypeParams " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * The substitution is recorded inside the DirectDB bracket; a thrown DDMException or
     * SQLException still reaches clear before propagating.
     */
    public void addSubstitution(RootObject rootObject, String key)
            throws DDMException, SQLException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            super.addSubstitution(rootObject, key);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/addSubstitution " + (endTime - startTime));

        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Not bracketed by DirectDB, although addSubstitution is; adding a useDirectDB call here also
     * needs the matching clear in a finally block.
     */
    public void removeSubstitution(RootObject rootObject)
            throws DDMException {
        try {
            long startTime = System.currentTimeMillis();
            super.removeSubstitution(rootObject);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/removeSubstitution " + (endTime - startTime));

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Unbracketed read that returns the delegate's map as is.
     */
    public HashMap getSubstitutions()
            throws DDMException {
        try {
            long startTime = System.currentTimeMillis();
            java.util.HashMap returnValue = super.getSubstitutions();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getSubstitutions " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * tcBulkException and NamingException reach the caller only after DirectDB.clear has run; a
     * failed import writes no timing line.
     */
    public void performImport(Collection imFileKeys)
            throws DDMException, NamingException, tcBulkException {
        try {
            DirectDB.useDirectDB();
            long startTime = System.currentTimeMillis();
            super.performImport(imFileKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/performImport " + (endTime - startTime));

        } catch (Throwable e) {
            throw e;
        } finally {
            DirectDB.clear();
        }
    }

    /**
     * Like getFilePreview, runs without DirectDB; relationshipKind goes to the delegate without
     * any check.
     */
    public Collection getMissingDependencies(Collection imFileKeys, String relationshipKind)
            throws DDMException {
        try {
            long startTime = System.currentTimeMillis();
            java.util.Collection returnValue = super.getMissingDependencies(imFileKeys, relationshipKind);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcImportOperationsBean/getMissingDependencies " + (endTime - startTime));

            return returnValue;
        } catch (Throwable e) {
            throw e;
        }
    }
}
