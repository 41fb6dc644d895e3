/*
 * Forwards every operation of tcImportOperationsIntf to a server-side import component, choosing
 * for each call between a remote interface and a local interface. Each method asks the inherited
 * isRemote() which path to take. It casts the object from getRemoteInterface() or
 * getLocalInterface() to the matching import type, calls the method of the same name with the same
 * arguments and returns its result unchanged. On the remote path a RemoteException is translated:
 * if its nested detail names IllegalInputException, a new IllegalInputException is thrown;
 * otherwise a tcAPIException is thrown with the remote message. Every other checked exception from
 * either path passes straight through. The class declares no fields, so anything kept between
 * calls, such as added files or substitutions, is held behind those interfaces.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcImportOperations;
import com.selmedor.xl.ejb.interfaces.tcImportOperationsLocal;
import com.selmedor.xl.vo.ddm.FilePreview;
import com.selmedor.xl.vo.ddm.ImportView;
import com.selmedor.xl.vo.ddm.LockOwner;
import com.selmedor.xl.vo.ddm.RootObject;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class provides client access to the import functions.
 *
 * @see Thor.API.Operations.tcImportOperationsIntf
 */
public class tcImportOperationsClient extends tcBaseUtilityClient implements
    tcImportOperationsIntf {
  /**
   * Builds the client from an existing data provider. Both constructors pass the same fixed label
   * to tcBaseUtilityClient, whose inherited isRemote(), getRemoteInterface() and
   * getLocalInterface() every method here relies on.
   */
  public tcImportOperationsClient(tcDataProvider data) {
    super(data, "User Management API Class");
  }

  /**
   * Builds the client from a configuration table instead of a data provider; the table is handed
   * to the base class as it is.
   */
  public tcImportOperationsClient(Hashtable configuration) {
    super(configuration, "User Management API Class");
  }

  /**
   * Reports whether the lock is held, as the component answers. The false start value is
   * overwritten on both paths, so the only way to get no answer is a thrown exception.
   */
  public boolean isLockAcquired()
      throws tcAPIException {
    boolean lockAcquired = false;

    // The remote branch must catch RemoteException because that checked exception can come from
    // the remote call. The local branch has no catch, so exceptions from the local call propagate
    // as they are.
    if (isRemote()) {
      try {
        // The cast assumes the base class was set up for the import component; a different remote
        // type would fail here with ClassCastException.
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        lockAcquired = m_remoteImpl.isLockAcquired();
      } catch (RemoteException rex) {
        // The null test short-circuits, so a RemoteException without a nested cause goes to the
        // tcAPIException branch instead of raising NullPointerException. Example: a detail whose
        // toString() is "Thor.API.Exceptions.IllegalInputException: bad value" gives indexOf 0,
        // which passes the >= 0 test; an SQLException detail gives -1.
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          // The new exception is built with no arguments, so the remote message and the nested
          // cause are not carried over.
          throw new IllegalInputException();
        } else {
          // Every other remote failure becomes a tcAPIException holding getMessage(). For a
          // RemoteException with a nested cause, that message also includes the cause's text.
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      // In-process path: the same call is made on the local interface, with no exception
      // translation.
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      lockAcquired = localImpl.isLockAcquired();
    }

    return lockAcquired;
  }

  /**
   * Returns the lock holder's details exactly as the component reports them. The null start value
   * is replaced on both paths, so a null result can only come from the component itself.
   */
  public LockOwner getCurrentLockInfo()
      throws tcAPIException {
    LockOwner lockInfo = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        lockInfo = m_remoteImpl.getCurrentLockInfo();
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      lockInfo = localImpl.getCurrentLockInfo();
    }

    return lockInfo;
  }

  /**
   * Asks the component to take the lock. overRide is forwarded untouched, and its meaning is
   * decided entirely by the component. SQLException, NamingException and DDMException from the
   * call are not caught here, so they reach the caller directly on both paths.
   */
  public void acquireLock(boolean overRide)
      throws java.sql.SQLException,
             javax.naming.NamingException,
             com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        m_remoteImpl.acquireLock(overRide);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();
      localImpl.acquireLock(overRide);
    }
  }

  /**
   * Sends one XML file to the component, as a path plus its full text content, and returns the
   * collection it gives back. TransformationException passes through without being wrapped.
   */
  public Collection addXMLFile(String FilePath, String FileContent)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             com.selmedor.xl.ddm.exception.TransformationException,
             tcAPIException {
    Collection files = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        // Both strings are passed as they are, so the whole file content travels in this single
        // remote call.
        files = m_remoteImpl.addXMLFile(FilePath, FileContent);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();
      files = localImpl.addXMLFile(FilePath, FileContent);
    }

    return files;
  }

  /**
   * Hands over a set of files to remove and returns the collection the component answers with. The
   * argument is forwarded without any check, so an empty or null set is for the component to
   * handle.
   */
  public Collection removeFiles(Collection fileSet)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             com.selmedor.xl.ddm.exception.TransformationException,
             tcAPIException {
    Collection files = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        files = m_remoteImpl.removeFiles(fileSet);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      files = localImpl.removeFiles(fileSet);
    }

    return files;
  }

  /**
   * Returns a preview for the file identified by fileName and timeStamp. The pair is passed as it
   * is, and a null result, if any, comes from the component.
   */
  public FilePreview getFilePreview(String fileName, String timeStamp)
      throws com.selmedor.xl.ddm.exception.DDMException,
             com.selmedor.xl.ddm.exception.TransformationException,
             tcAPIException {
    FilePreview file = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        file = m_remoteImpl.getFilePreview(fileName, timeStamp);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      file = localImpl.getFilePreview(fileName, timeStamp);
    }

    return file;

  }

  /**
   * Takes no input, so the list returned depends only on what the component holds at the time of
   * the call.
   */
  public Collection getFileList()
      throws com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    Collection fileList = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        fileList = m_remoteImpl.getFileList();
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      fileList = localImpl.getFileList();
    }

    return fileList;
  }

  /**
   * Takes no argument, so which file is added is decided by the component, not by this client;
   * returns the collection the component reports.
   */
  public Collection addLastPreviewedFile()
      throws java.sql.SQLException,
             com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    Collection files = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        files = m_remoteImpl.addLastPreviewedFile();
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      files = localImpl.addLastPreviewedFile();
    }

    return files;
  }

  /**
   * Fetches messages for the given files as a HashMap; its keys and values are whatever the
   * component puts in.
   */
  public HashMap getImportMessages(Collection files)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             tcAPIException {
    HashMap messages = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        messages = m_remoteImpl.getImportMessages(files);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      messages = localImpl.getImportMessages(files);
    }

    return messages;
  }

  /**
   * The ImportView for the given files is built by the component and returned unchanged.
   */
  public ImportView getImportView(Collection files)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             tcAPIException {
    ImportView importView = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        importView = m_remoteImpl.getImportView(files);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      importView = localImpl.getImportView(files);
    }

    return importView;
  }

  /**
   * Forwards req and returns the candidate substitutions the component lists for it.
   */
  public Collection listPossibleSubstitutions(Collection req)
      throws java.sql.SQLException,
             com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    Collection possibleSubstitutions = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        possibleSubstitutions = m_remoteImpl.listPossibleSubstitutions(req);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      possibleSubstitutions = localImpl.listPossibleSubstitutions(req);
    }

    return possibleSubstitutions;
  }

  /**
   * Passes a RootObject and returns the RootObject the component finds for it, which may be a
   * different instance from the argument.
   */
  public RootObject findITResourceType(RootObject rootObject)
      throws java.sql.SQLException,
             com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    RootObject resource = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        resource = m_remoteImpl.findITResourceType(rootObject);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      resource = localImpl.findITResourceType(rootObject);
    }

    return resource;
  }

  /**
   * Returns the parameter collection the component finds for reqObj.
   */
  public Collection findITResourceTypeParams(RootObject reqObj)
      throws java.sql.SQLException,
             com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    Collection typeParams = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        typeParams = m_remoteImpl.findITResourceTypeParams(reqObj);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      typeParams = localImpl.findITResourceTypeParams(reqObj);
    }

    return typeParams;
  }

  /**
   * Records a substitution of rootObject by name on the component. Nothing comes back, so success
   * shows only as the absence of an exception.
   */
  public void addSubstitution(RootObject rootObject, String name)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             tcAPIException {
    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        m_remoteImpl.addSubstitution(rootObject, name);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      localImpl.addSubstitution(rootObject, name);
    }
  }

  /**
   * Removes a substitution for rootObject. Unlike addSubstitution, it declares no SQLException, so
   * callers only handle DDMException and tcAPIException here.
   */
  public void removeSubstitution(RootObject rootObject)
      throws com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        m_remoteImpl.removeSubstitution(rootObject);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      localImpl.removeSubstitution(rootObject);
    }
  }

  /**
   * Returns the substitutions the component currently holds, as a HashMap.
   */
  public HashMap getSubstitutions()
      throws com.selmedor.xl.ddm.exception.DDMException,
             tcAPIException {
    HashMap hMap = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        hMap = m_remoteImpl.getSubstitutions();
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      hMap = localImpl.getSubstitutions();
    }

    return hMap;
  }

  /**
   * Runs the import for req. tcBulkException, NamingException, SQLException and DDMException from
   * the component reach the caller unchanged; only a RemoteException on the remote path is
   * translated.
   */
  public void performImport(Collection req)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException, javax.naming.NamingException,
             tcBulkException,
             tcAPIException {
    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();

        m_remoteImpl.performImport(req);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      localImpl.performImport(req);
    }
  }

  /**
   * Returns the dependencies the component reports as missing for files. nullTagMsg is forwarded
   * as it is, and how it is used is up to the component.
   */
  public Collection getMissingDependencies(Collection files, String nullTagMsg)
      throws com.selmedor.xl.ddm.exception.DDMException,
             java.sql.SQLException,
             tcAPIException {
    Collection missingDependencies = null;

    if (isRemote()) {
      try {
        tcImportOperations m_remoteImpl =
            (tcImportOperations) getRemoteInterface();
        missingDependencies = m_remoteImpl.getMissingDependencies(files, nullTagMsg);
      } catch (RemoteException rex) {
        if ((rex.detail != null) &&
            (rex.detail.toString().indexOf(
             "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcImportOperationsLocal localImpl =
          (tcImportOperationsLocal) getLocalInterface();

      missingDependencies = localImpl.getMissingDependencies(files, nullTagMsg);
    }

    return missingDependencies;

  }

}
