/*
 * Declares the import operations that tcImportOperationsClient implements by forwarding them to a
 * local or remote component. They cover lock handling, adding, listing, previewing and removing
 * XML files, messages and views for a file set, substitutions of RootObjects, the import itself
 * and missing dependencies. It extends tcUtilityOperationsIntf, so implementors also owe that
 * interface's methods. Every method declares tcAPIException, which the client uses for failed
 * remote calls.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;

import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.Collection;
import java.util.HashMap;

public interface tcImportOperationsIntf extends tcUtilityOperationsIntf{

	public boolean isLockAcquired()throws tcAPIException;

	public com.selmedor.xl.vo.ddm.LockOwner getCurrentLockInfo()throws tcAPIException;

	/**
	 * Callers must handle the checked SQLException, NamingException and DDMException as well as
	 * tcAPIException.
	 */
	public void acquireLock(boolean overRide)throws java.sql.SQLException,
	  javax.naming.NamingException,
	  com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	/**
	 * TransformationException is declared only here, on removeFiles and on getFilePreview, so only
	 * those calls need to handle it.
	 */
	public Collection addXMLFile(String FilePath, String FileContent)
	  throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException, com.selmedor.xl.ddm.exception.TransformationException,tcAPIException;

	public Collection removeFiles(Collection fileSet)throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException,com.selmedor.xl.ddm.exception.TransformationException,tcAPIException;


	public FilePreview getFilePreview(String fileName,String timeStamp)
	  throws com.selmedor.xl.ddm.exception.DDMException,
	  com.selmedor.xl.ddm.exception.TransformationException,tcAPIException;

	public Collection getFileList()throws com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	public Collection addLastPreviewedFile()
	  throws java.sql.SQLException,
	  com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	public HashMap getImportMessages(Collection fileSet)throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException,tcAPIException;

	public ImportView getImportView(Collection fileSet)throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException,tcAPIException;

	public Collection listPossibleSubstitutions(Collection orig)throws java.sql.SQLException,
	  com.selmedor.xl.ddm.exception.DDMException,tcAPIException ;

	public RootObject findITResourceType(RootObject inObj)
	  throws java.sql.SQLException,
	  com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	public Collection findITResourceTypeParams(RootObject resType)
	  throws java.sql.SQLException,
	  com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	public void addSubstitution(RootObject original, String newId)
	  throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException,tcAPIException;

	public void removeSubstitution(RootObject original)
	  throws com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	public HashMap getSubstitutions()throws com.selmedor.xl.ddm.exception.DDMException,tcAPIException;

	/**
	 * Only performImport declares tcBulkException, so the import step is the one call whose
	 * callers must handle it.
	 */
	public void performImport(Collection fileSet)
	  throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException, javax.naming.NamingException,tcBulkException,tcAPIException;

	public Collection getMissingDependencies(Collection fileSet,String missingTagStr)
	  throws com.selmedor.xl.ddm.exception.DDMException,
	  java.sql.SQLException,tcAPIException;
}
