/*
 * Forwards location and site lookups to a location component that may be remote or in-process,
 * using the same pattern as tcImportOperationsClient. Each method checks the inherited isRemote(),
 * casts getRemoteInterface() or getLocalInterface() to the location type, calls the method of the
 * same name and returns its result unchanged. A RemoteException whose nested detail names
 * IllegalInputException becomes a new IllegalInputException without the remote message. Any other
 * RemoteException becomes a tcAPIException carrying getMessage(). The class declares no fields,
 * and exceptions on the local path pass through untouched.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcLocationOperations;
import com.selmedor.xl.ejb.interfaces.tcLocationOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class provides client access to the location lookup functions.
 * 
 * @see Thor.API.Operations.tcLocationOperationsIntf
 */
public class tcLocationOperationsClient extends tcBaseUtilityClient implements
    tcLocationOperationsIntf {
  /**
   * Both constructors hand the base class the same fixed label that the import client uses. They
   * differ only in whether a data provider or a configuration table is passed on.
   */
  public tcLocationOperationsClient(tcDataProvider data) {
    super(data, "User Management API Class");
  }

  public tcLocationOperationsClient(Hashtable configuration) {
    super(configuration, "User Management API Class");
  }
  
  /**
   * Returns the locations that match the fields in the given map.
   * 
   * @param fields
   *            Map contains the fields and values used to find the locations
   * @return tcResultSet containing the locations
   * @throws tcAPIException
   *             Thrown if an error occurs while carrying out the operation.
   */
  public tcResultSet findLocations(Map fields) throws tcAPIException,
      tcAPIException {
    // The null start value is replaced on both paths, so a null result set can only come from the
    // component.
    tcResultSet locationDetails = null;

    if (isRemote()) {
      try {
        tcLocationOperations m_remoteImpl = (tcLocationOperations) getRemoteInterface();

        locationDetails = m_remoteImpl.findLocations(fields);
      } catch (RemoteException rex) {
        // A null detail short-circuits this test and leads to tcAPIException rather than
        // NullPointerException. Any detail whose toString() contains the class name, at any
        // position, counts as a match.
        if ((rex.detail != null)
            && (rex.detail.toString().indexOf(
                "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcLocationOperationsLocal localImpl = (tcLocationOperationsLocal) getLocalInterface();

      locationDetails = localImpl.findLocations(fields);
    }

    return locationDetails;
  }

  /**
   * Works like findLocations but also forwards attributes unchanged; how that array shapes the
   * result set is up to the component.
   */
  public tcResultSet findLocationsFiltered(Map fields, String[] attributes)
      throws tcAPIException, tcAPIException {
    tcResultSet locationDetails = null;

    if (isRemote()) {
      try {
        tcLocationOperations m_remoteImpl = (tcLocationOperations) getRemoteInterface();

        locationDetails = m_remoteImpl.findLocationsFiltered(fields, attributes);
      } catch (RemoteException rex) {
        if ((rex.detail != null)
            && (rex.detail.toString().indexOf(
                "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcLocationOperationsLocal localImpl = (tcLocationOperationsLocal) getLocalInterface();

      locationDetails = localImpl.findLocationsFiltered(fields, attributes);
    }

    return locationDetails;
  }

  /**
   * Uses the same field-map lookup as findLocations, but runs the component's site query instead.
   */
  public tcResultSet findSites(Map fields) throws tcAPIException,
      tcAPIException {
    tcResultSet locationDetails = null;

    if (isRemote()) {
      try {
        tcLocationOperations m_remoteImpl = (tcLocationOperations) getRemoteInterface();

        locationDetails = m_remoteImpl.findSites(fields);
      } catch (RemoteException rex) {
        if ((rex.detail != null)
            && (rex.detail.toString().indexOf(
                "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcLocationOperationsLocal localImpl = (tcLocationOperationsLocal) getLocalInterface();

      locationDetails = localImpl.findSites(fields);
    }

    return locationDetails;
  }

  /**
   * Looks up sites by a numeric key. tcLocationNotFoundException from the component is not caught
   * here, so it reaches the caller on either path.
   */
  public tcResultSet getListOfSites(long key) throws tcAPIException,
      tcLocationNotFoundException, tcAPIException {
    tcResultSet locationDetails = null;

    if (isRemote()) {
      try {
        tcLocationOperations m_remoteImpl = (tcLocationOperations) getRemoteInterface();

        locationDetails = m_remoteImpl.getListOfSites(key);
      } catch (RemoteException rex) {
        // Only IllegalInputException is picked out of the nested detail; every other remote
        // failure, including a not-found condition sent this way, becomes tcAPIException.
        if ((rex.detail != null)
            && (rex.detail.toString().indexOf(
                "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcLocationOperationsLocal localImpl = (tcLocationOperationsLocal) getLocalInterface();

      locationDetails = localImpl.getListOfSites(key);
    }

    return locationDetails;
  }

  /**
   * Takes no input and returns the role names the component reports. The result is null only if
   * the component returns null, since both paths overwrite the start value.
   */
  public String[] getUserLocationRoles() throws tcAPIException, tcAPIException {
    String[] userLocationRoles = null;

    if (isRemote()) {
      try {
        tcLocationOperations m_remoteImpl = (tcLocationOperations) getRemoteInterface();

        userLocationRoles = m_remoteImpl.getUserLocationRoles();
      } catch (RemoteException rex) {
        if ((rex.detail != null)
            && (rex.detail.toString().indexOf(
                "Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(rex.getMessage());
        }
      }
    } else {
      tcLocationOperationsLocal localImpl = (tcLocationOperationsLocal) getLocalInterface();

      userLocationRoles = localImpl.getUserLocationRoles();
    }

    return userLocationRoles;
  }

}
