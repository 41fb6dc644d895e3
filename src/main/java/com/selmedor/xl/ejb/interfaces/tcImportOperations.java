/*
 * Declares what a remote client can ask of the import bean: taking and checking the import lock,
 * adding, previewing and removing XML files, getting messages, views, substitutions and missing
 * dependencies for chosen root objects, and running the import. As an EJBObject, its arguments and
 * results are passed by value over RMI.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcBulkException;

import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.TransformationException;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;
import javax.naming.NamingException;

/**
 * Remote interface of the import session bean; each method can also fail with RemoteException on
 * the transport.
 */
public interface tcImportOperations extends EJBObject
{
    /**
     * Declares only RemoteException, so checking the lock reports no SQL or DDM failure.
     */
    public abstract boolean isLockAcquired() throws RemoteException;


    public abstract LockOwner getCurrentLockInfo() throws RemoteException;
    

    /**
     * The force flag is passed on to the bean; what it does with an existing lock is decided
     * there.
     */
    public abstract void acquireLock(boolean force) throws SQLException, NamingException, DDMException, RemoteException;


    /**
     * The file name and the full file content come as two Strings, and TransformationException is
     * declared beside the DDM and SQL failures, so callers must handle all three.
     */
    public abstract Collection addXMLFile(String fileName, String fileContent) throws DDMException, SQLException, TransformationException, RemoteException;

    
    public abstract Collection removeFiles(Collection fileNames) throws DDMException, SQLException, TransformationException, RemoteException;


    /**
     * Unlike addXMLFile, this declares no SQLException, so a preview reports only DDM and
     * transformation failures.
     */
    public abstract FilePreview getFilePreview(String fileName, String fileContent) throws DDMException, TransformationException, RemoteException;


    public abstract Collection getFileList() throws DDMException, RemoteException;


    /**
     * Takes no file arguments, so what it adds must come from state the bean keeps between calls.
     */
    public abstract Collection addLastPreviewedFile() throws SQLException, DDMException, RemoteException;
    

    public abstract HashMap getImportMessages(Collection rootObjects) throws DDMException, SQLException, RemoteException;

    
    public abstract ImportView getImportView(Collection rootObjects) throws DDMException, SQLException, RemoteException;
    
    
    public abstract Collection listPossibleSubstitutions(Collection rootObjects) throws SQLException, DDMException, RemoteException;


    public abstract RootObject findITResourceType(RootObject rootObject)  throws SQLException, DDMException, RemoteException;
    
    
    public abstract Collection findITResourceTypeParams(RootObject rootObject) throws SQLException, DDMException, RemoteException;
    
    
    /**
     * The replacement is named by a String key, while the root object being replaced is passed
     * whole.
     */
    public abstract void addSubstitution(RootObject rootObject, String keyToSubstituteWith) throws DDMException, SQLException, RemoteException;


    public abstract void removeSubstitution(RootObject rootObject) throws DDMException, RemoteException;
    

    public abstract HashMap getSubstitutions() throws DDMException, RemoteException;
    
    
    /**
     * Besides the DDM and SQL failures, a tcBulkException may be thrown, which lets the bean
     * report several failures together.
     */
    public abstract void performImport(Collection rootObjects) throws DDMException, SQLException, NamingException,
            tcBulkException, RemoteException;
    
    
    /**
     * The strategy is a plain String, and the bean decides which values it accepts.
     */
    public abstract Collection getMissingDependencies(Collection rootObjects, String missingDependencyStrategy) throws DDMException, SQLException, RemoteException;
}
