/*
 * Lets code in the same container call the import bean through EJBLocalObject, without the RMI
 * layer that the remote view uses.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcBulkException;

import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.TransformationException;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBLocalObject;
import javax.naming.NamingException;

/**
 * Local form of tcImportOperations with the same methods and without RemoteException. Keep the two
 * interfaces in step when one changes.
 */
public interface tcImportOperationsLocal extends EJBLocalObject
{
    
    /**
     * Declares no checked exceptions at all, so a failure here can reach the caller only as an
     * unchecked exception.
     */
    public abstract boolean isLockAcquired();


    public abstract LockOwner getCurrentLockInfo();
    

    /**
     * Keeps NamingException from the remote form, so even a local caller must handle a naming
     * failure when taking the lock.
     */
    public abstract void acquireLock(boolean force) throws SQLException, NamingException, DDMException;


    /**
     * Declares TransformationException besides the DDM and SQL failures, matching the remote
     * addXMLFile.
     */
    public abstract Collection addXMLFile(String fileName, String fileContent) throws DDMException, SQLException, TransformationException;

    
    public abstract Collection removeFiles(Collection fileNames) throws DDMException, SQLException, TransformationException;


    public abstract FilePreview getFilePreview(String fileName, String fileContent) throws DDMException, TransformationException;


    /**
     * Only DDMException is declared, so listing files reports no SQL failure.
     */
    public abstract Collection getFileList() throws DDMException;


    /**
     * Takes no arguments, so the file it adds comes from state the bean kept from earlier calls.
     */
    public abstract Collection addLastPreviewedFile() throws SQLException, DDMException;
    

    public abstract HashMap getImportMessages(Collection rootObjects) throws DDMException, SQLException;

    
    public abstract ImportView getImportView(Collection rootObjects) throws DDMException, SQLException;
    
    
    public abstract Collection listPossibleSubstitutions(Collection rootObjects) throws SQLException, DDMException;


    public abstract RootObject findITResourceType(RootObject rootObject) throws SQLException, DDMException;


    public abstract Collection findITResourceTypeParams(RootObject rootObject) throws SQLException, DDMException;
    
    
    public abstract void addSubstitution(RootObject rootObject, String keyToSubstituteWith) throws DDMException, SQLException;


    /**
     * Declares only DDMException, while addSubstitution also declares SQLException.
     */
    public abstract void removeSubstitution(RootObject rootObject) throws DDMException;
    

    public abstract HashMap getSubstitutions() throws DDMException;
    
    
    /**
     * Declares the same checked exceptions as the remote performImport except RemoteException.
     */
    public abstract void performImport(Collection rootObjects) throws DDMException, SQLException, NamingException, tcBulkException;
    
    
    /**
     * The accepted strategy values are decided by the bean, not by this signature.
     */
    public abstract Collection getMissingDependencies(Collection rootObjects, String missingDependencyStrategy) throws DDMException, SQLException;
}
