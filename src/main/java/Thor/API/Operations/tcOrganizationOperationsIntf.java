/*
 * Declares the organization operations contract as abstract methods, on top of the utility
 * operations inherited from tcUtilityOperationsIntf. Most methods take an organization by its long
 * key and either return a tcResultSet of rows or change stored state. A few lookups take a raw Map
 * of attribute criteria instead. Enable, disable and delete each come as a single-key method and a
 * long[] bulk method, and only methods taking a long[] declare tcBulkException. The declarations
 * impose no call order; implementations decide how keys and maps are resolved.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.ResourceData;

import java.util.Map;

public abstract interface tcOrganizationOperationsIntf
  extends tcUtilityOperationsIntf
{
  /**
   * Takes a raw, untyped Map of search attributes; the declaration fixes neither key names nor
   * value types, so callers must follow the implementation's conventions.
   */
  public abstract tcResultSet findOrganizations(Map attributes)
    throws tcAPIException, tcAPIException;
  
  /**
   * Takes the same kind of untyped attribute Map as findOrganizations, plus a String[] of field
   * names passed along with it.
   */
  public abstract tcResultSet findOrganizationsFiltered(Map attributes, String[] fields)
    throws tcAPIException, tcAPIException;
  
  /**
   * Key-based lookups such as this one declare tcOrganizationNotFoundException, unlike the two
   * Map-based searches above, so an unknown orgKey can be reported as a checked error.
   */
  public abstract tcResultSet getAdministrators(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getListOfUsers(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getSubOrganizations(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  /**
   * Returns the new organization's key as a long; the declared exceptions separate duplicate,
   * missing-attribute, invalid-attribute and invalid-name failures so callers can handle each one.
   */
  public abstract long createOrganization(Map attributes)
    throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException, tcAPIException;
  
  /**
   * The two boolean flags are passed as given; updateAdministrator below takes the same four
   * arguments.
   */
  public abstract void addAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException;
  
  /**
   * Overloaded: this form takes an autoSave flag, and the next takes an attribute Map and
   * additionally declares tcInvalidAttributeException.
   */
  public abstract void addObjectAllowed(long orgKey, long objectKey, boolean autoSave)
    throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException, tcAPIException;
  
  public abstract void addObjectAllowed(long orgKey, long objectKey, Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException, tcAPIException;
  
  /**
   * The tcResultSet overload declares tcStaleDataUpdateException while the long-key overload below
   * does not, so only this form can report stale data.
   */
  public abstract void updateOrganization(tcResultSet organization, Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException, tcAPIException;
  
  public abstract void updateOrganization(long orgKey, Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract void enableOrganization(long orgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * Bulk form of enableOrganization; besides the single-key exceptions it declares
   * tcBulkException.
   */
  public abstract void enableOrganizations(long[] orgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;
  
  public abstract void disableOrganization(long orgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * Bulk form of disableOrganization, with tcBulkException added as in enableOrganizations.
   */
  public abstract void disableOrganizations(long[] orgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;
  
  public abstract void deleteOrganization(long orgKey)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * Bulk form of deleteOrganization, with tcBulkException added as in the other array methods.
   */
  public abstract void deleteOrganizations(long[] orgKeys)
    throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;
  
  public abstract long getNumberOfUsers(long orgKey)
    throws tcOrganizationNotFoundException, tcAPIException, tcAPIException;
  
  public abstract long getNumberOfSubOrgs(long orgKey)
    throws tcOrganizationNotFoundException, tcAPIException, tcAPIException;
  
  public abstract void removeObjectAllowed(long orgKey, long objectKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException;
  
  public abstract void updateObjectAllowed(long orgKey, long objectKey, Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException, tcAPIException;
  
  public abstract tcResultSet getObjectsAllowed(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract void removeAdministrator(long orgKey, long groupKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException;
  
  public abstract void updateAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
    throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * The keys to move come first and the target organization last, the same order as
   * moveOrganizations below; both declare tcBulkException.
   */
  public abstract void moveUsers(long[] userKeys, long orgKey)
    throws tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException, tcAPIException;
  
  public abstract void moveOrganizations(long[] orgKeys, long parentOrgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcBulkException, tcAPIException;
  
  public abstract tcResultSet getUnassignedAdministrators(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getUnassignedResources(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getUnassignedSubOrganizations(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getUnassignedUsers(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract tcResultSet getObjects(long orgKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  /**
   * Returns a long, while provisionResource below takes the same two keys and returns a
   * ResourceData value object; both declare tcProvisioningNotAllowedException.
   */
  public abstract long provisionObject(long orgKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException, tcAPIException;
  
  public abstract ResourceData provisionResource(long orgKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException, tcAPIException;
  
  /**
   * Takes the same key pair as the provisioning methods but answers with a boolean and does not
   * declare tcProvisioningNotAllowedException.
   */
  public abstract boolean canResourceBeProvisioned(long orgKey, long objectKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException;
  
  /**
   * Looks up the encoded form of decodedValue in the lookup named lookupTypeName.
   */
  public abstract tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
    throws tcAPIException, tcAPIException;
  
  /**
   * Map-keyed overload of getAdministrators; unlike the Map-based searches it still declares
   * tcOrganizationNotFoundException.
   */
  public abstract tcResultSet getAdministrators(Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
  
  /**
   * Map-keyed overload of getUnassignedAdministrators, declaring the same exceptions as its
   * long-key form.
   */
  public abstract tcResultSet getUnassignedAdministrators(Map attributes)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;
}
