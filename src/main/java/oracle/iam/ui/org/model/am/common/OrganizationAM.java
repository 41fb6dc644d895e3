/*
 * Declares, under the names shown, the operations callable on the organization application module.
 * These cover deleting, enabling and disabling organizations singly or in bulk, reading and saving
 * rule strings, assigning and revoking admin roles, changing app access and refreshing views. It
 * extends ApplicationModule, and OrganizationAMClient implements each method by forwarding it by
 * name with matching type-name strings.
 */
package oracle.iam.ui.org.model.am.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jbo.ApplicationModule;

public interface OrganizationAM extends ApplicationModule {
  /**
   * The abstract modifier adds nothing here, since interface methods without a body are implicitly
   * public and abstract.
   */
  abstract Boolean deleteOrganizations(Set selectedKeys);

  abstract Boolean enableOrganizations(Set selectedKeys);

  abstract void setParentOrgDetail(String key, String val);

  abstract void setInitialInfo(Long userKey);

  abstract void loadOrganizationDetail(String nodeKey);

  abstract void updateOrgStatus(String newStatus, String information);

  abstract String getUserMembershipRule(String orgKey);

  /**
   * Changing a parameter type here also means changing the matching type-name string in
   * OrganizationAMClient, or the forwarded call will not match.
   */
  abstract void saveUserMembershipRule(String orgKey,
                                       String exprStringFromPicker);

  /**
   * isDrill is a primitive boolean, so it can never be null. The client boxes it before
   * forwarding.
   */
  abstract void findRoleMembership(String actionCmd, String objectKey,
                                   boolean isDrill, String nodeId);

  abstract Boolean revokeUserAdminRoles(Set userKeys, String task,
                                        String objectKey, String userId);

  abstract String getAvailableRolesRule(String orgKey);

  abstract void saveRoleRule(String orgKey, String exprStringFromPicker);

  /**
   * These three setters take the selected organization key as a String, while the app methods
   * below take keys as primitive longs.
   */
  abstract void setOrgKeyForProvisionedAccounts(String selOrgKey);
  abstract void setOrgKeyForAvailableAccounts(String selOrgKey);
    abstract void setOrgKeyForEntitlements(String selOrgKey);

  abstract void refreshOrgHierarchy();

  abstract void findOrgDetailsForHierarcy(String search);

  abstract String getParentOrgKey(String pararentName);

  /**
   * Primitive long parameters cannot be null, and the client forwards them with type name "long".
   */
  abstract void revokeAppsForOrganizations(long objectKey, long userKey);

  abstract void enableAppsForOrganizations(long objectKey, long orgKey);

  abstract void disableAppsForOrganizations(long objectKey, long orgKey);

  /**
   * Raw List and Set: the interface does not constrain element types, so both sides must agree on
   * what the elements are.
   */
  abstract void assignUserAdminRole(List userKeyList, Set roles,
                                    String objectKey);

  abstract void setPwdPolicyDetail(String policyName, String policyKey) ;

  abstract void refreshOrgRoles();

  abstract void refreshOrgMembers();

  /**
   * Boolean is a wrapper type, so an implementation may return null as well as true or false.
   */
  abstract Boolean bulkDeleteOrganizations(Set keysToDelete,
                                           String localizedErrorMessagesBulkOrgDelete) ;

  abstract Boolean bulkDisableOrganizations(Set keysToDisable,
                                            String localizedErrorMessagesBulkOrgDisable);

  abstract Boolean bulkEnableOrganizations(Set keysToEnable,
                                           String localizedErrorMessagesBulkOrgEnable);

  abstract Boolean revokeUserAdminRolesList(Set bulkKeys, Set bulkRoles,
                                            String objectKey);

  abstract void initSearchParentOrg() ;

  abstract void refreshAdminRoleUsers();

  /**
   * Wrapper Boolean rather than boolean, so null is a legal argument distinct from true and false.
   */
  abstract void deleteOrganization(Boolean removeOrphans);

  /**
   * Raw Map and Set parameters leave key, value and element types unchecked at compile time.
   */
  abstract Boolean updateMembership(Map checkedKeys, Set selectedRadios,
                                 String objectKey);

  abstract Boolean disableOrganizations(Set selectedKeys,
                                        String parentOrgName);
}
