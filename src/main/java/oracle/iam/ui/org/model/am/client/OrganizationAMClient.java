/*
 * Client-side proxy for the organization application module. Each public method forwards its call
 * by name through the inherited riInvokeExportedMethod. It passes two parallel arrays: one holds
 * the Java type name of each declared parameter, the other holds the argument values. Methods
 * declared to return Boolean or String cast whatever comes back, and void methods ignore it. The
 * class has no fields besides serialVersionUID, so it keeps no state between calls.
 */
package oracle.iam.ui.org.model.am.client;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ui.org.model.am.common.OrganizationAM;

public class OrganizationAMClient extends oracle.jbo.client.remote.ApplicationModuleImpl implements OrganizationAM{

  /**
   * Fixed serialization version, so a serialized proxy only deserializes against a class that
   * declares the same value.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Public no-argument constructor that only runs the base class setup.
   */
  public OrganizationAMClient() {
    super();
  }
  /**
   * Not declared in OrganizationAM, so callers can reach it only through a reference typed as this
   * class.
   */
  public void setOrgKeyInfo(String orgKey) {
    // The type-name array and the value array must line up index by index, and the type names must
    // spell the remote method's declared parameter types exactly. The result is assigned but
    // unused because the method is void.
    Object _ret =
      riInvokeExportedMethod(this, "setOrgKeyInfo",new String[] {"java.lang.String" }

      , new Object[] {orgKey });
  }

  public Boolean deleteOrganizations(Set selectedKeys) {
    Object _ret =
      riInvokeExportedMethod(this, "deleteOrganizations",new String[] {"java.util.Set" }

      , new Object[] {selectedKeys });
    // A plain cast, not a conversion: a null result comes back as null, and a result of any other
    // type throws ClassCastException here.
    return (Boolean)_ret;
  }

  public Boolean enableOrganizations(Set selectedKeys) {
    Object _ret =
      riInvokeExportedMethod(this, "enableOrganizations",new String[] {"java.util.Set" }

      , new Object[] {selectedKeys });
    // Same cast rule as deleteOrganizations, so callers unboxing this Boolean must allow for null.
    return (Boolean)_ret;
  }

  public void setParentOrgDetail(String key, String val) {
    Object _ret =
      riInvokeExportedMethod(this, "setParentOrgDetail",new String[] {"java.lang.String" ,"java.lang.String" }

      , new Object[] {key ,val });
  }

  /**
   * The type name is the wrapper java.lang.Long, so a null userKey can be passed along.
   */
  public void setInitialInfo(Long userKey) {
    Object _ret =
      riInvokeExportedMethod(this, "setInitialInfo",new String[] {"java.lang.Long" }

      , new Object[] {userKey });
  }

  public void loadOrganizationDetail(String nodeKey) {
    Object _ret =
    riInvokeExportedMethod(this, "loadOrganizationDetail",new String[] {"java.lang.String" }

      , new Object[] {nodeKey });
  }

  public void updateOrgStatus(String newStatus, String information) {
    Object _ret =
      riInvokeExportedMethod(this, "updateOrgStatus",new String[] {"java.lang.String" ,"java.lang.String" }

      , new Object[] {newStatus ,information });
  }

  public String getUserMembershipRule(String orgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "getUserMembershipRule",new String[] {"java.lang.String" }

      , new Object[] {orgKey });
    // Same cast rule as the Boolean methods: null passes through, and a non-String result throws
    // ClassCastException.
    return (String)_ret;
  }

  public void saveUserMembershipRule(String orgKey,
                                     String exprStringFromPicker) {
    Object _ret =
      riInvokeExportedMethod(this, "saveUserMembershipRule",new String[] {"java.lang.String" ,"java.lang.String" }

      , new Object[] {orgKey ,exprStringFromPicker });
  }

  public void findRoleMembership(String actionCmd, String objectKey, boolean isDrill, String nodeId) {
    // isDrill is boxed into a Boolean because the value array holds Objects. Its type name stays
    // the primitive "boolean" so that it matches the declared primitive parameter.
    Object _ret =
      riInvokeExportedMethod(this, "findRoleMembership",new String[] {"java.lang.String" ,"java.lang.String" ,"boolean" ,"java.lang.String" }

      , new Object[] {actionCmd ,objectKey ,new Boolean (isDrill) ,nodeId });
  }

  public Boolean revokeUserAdminRoles(Set userKeys, String task, String objectKey, String userId) {
    Object _ret =
      riInvokeExportedMethod(this, "revokeUserAdminRoles",new String[] {"java.util.Set" ,"java.lang.String" ,"java.lang.String" ,"java.lang.String" }

      , new Object[] {userKeys ,task ,objectKey ,userId });
    return (Boolean)_ret;
  }

  public String getAvailableRolesRule(String orgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "getAvailableRolesRule",new String[] {"java.lang.String" }

      , new Object[] {orgKey });
    return (String)_ret;
  }

  public void saveRoleRule(String orgKey, String exprStringFromPicker) {
    Object _ret =riInvokeExportedMethod(this, "saveRoleRule",new String[] {"java.lang.String" ,"java.lang.String" }

      , new Object[] {orgKey ,exprStringFromPicker });
  }

  public void setOrgKeyForProvisionedAccounts(String selOrgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "setOrgKeyForProvisionedAccounts",new String[] {"java.lang.String" }

      , new Object[] {selOrgKey });
  }

  public void setOrgKeyForAvailableAccounts(String selOrgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "setOrgKeyForAvailableAccounts",new String[] {"java.lang.String" }

      , new Object[] {selOrgKey });
  }

    public void setOrgKeyForEntitlements(String selOrgKey) {
        Object _ret =
            riInvokeExportedMethod(this, "setOrgKeyForEntitlements",new String[] {"java.lang.String" }

            , new Object[] {selOrgKey });
    }

  /**
   * No-argument call: null is passed for both the type-name array and the value array.
   */
  public void refreshOrgHierarchy() {
    Object _ret =
      riInvokeExportedMethod(this, "refreshOrgHierarchy",null
      , null );
  }

  public void findOrgDetailsForHierarcy(String search) {
    Object _ret =
      riInvokeExportedMethod(this, "findOrgDetailsForHierarcy",new String[] {"java.lang.String" }

      , new Object[] {search });
  }
  public String getParentOrgKey(String pararentName) {
    Object _ret =
      riInvokeExportedMethod(this, "getParentOrgKey",new String[] {"java.lang.String" }
      , new Object[] {pararentName });
    // The returned key is a String. A null result reaches the caller unchanged.
    return (String)_ret;
  }

  /**
   * Both long arguments are boxed into Long objects for the Object array. Their type names stay
   * "long", for example objectKey 5 travels as Long 5 with type "long".
   */
  public void revokeAppsForOrganizations(long objectKey, long userKey) {
    Object _ret =
      riInvokeExportedMethod(this, "revokeAppsForOrganizations",new String[] {"long" ,"long" }

      , new Object[] {new Long (objectKey) ,new Long (userKey) });
  }

  public void enableAppsForOrganizations(long objectKey, long orgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "enableAppsForOrganizations",new String[] {"long" ,"long" }

      , new Object[] {new Long (objectKey) ,new Long (orgKey) });
  }

  public void disableAppsForOrganizations(long objectKey, long orgKey) {
    Object _ret =
      riInvokeExportedMethod(this, "disableAppsForOrganizations",new String[] {"long" ,"long" }

      , new Object[] {new Long (objectKey) ,new Long (orgKey) });
  }

  /**
   * The type names give the declared parameter types, java.util.List and java.util.Set, not the
   * arguments' runtime classes, so an ArrayList is still listed as java.util.List.
   */
  public void assignUserAdminRole(List userKeyList, Set roles, String objectKey) {
    Object _ret =
      riInvokeExportedMethod(this, "assignUserAdminRole",new String[] {"java.util.List" ,"java.util.Set" ,"java.lang.String" }

      , new Object[] {userKeyList ,roles ,objectKey });
  }

  public void setPwdPolicyDetail(String policyName, String policyKey) {
    Object _ret =
      riInvokeExportedMethod(this, "setPwdPolicyDetail",new String[] {"java.lang.String" ,"java.lang.String" }

      , new Object[] {policyName ,policyKey });
  }

  public void refreshOrgRoles() {
    Object _ret =
      riInvokeExportedMethod(this, "refreshOrgRoles",null
      , null );
  }

  public void refreshOrgMembers() {
    Object _ret =
      riInvokeExportedMethod(this, "refreshOrgMembers",null
      , null );
  }

  /**
   * The localized message string is forwarded as-is alongside the key set. The proxy does not read
   * or format it.
   */
  public Boolean bulkDeleteOrganizations(Set keysToDelete,
                                         String localizedErrorMessagesBulkOrgDelete) {
    Object _ret =
      riInvokeExportedMethod(this, "bulkDeleteOrganizations",new String[] {"java.util.Set" ,"java.lang.String" }

      , new Object[] {keysToDelete ,localizedErrorMessagesBulkOrgDelete });
    return (Boolean)_ret;
  }

  public Boolean bulkDisableOrganizations(Set keysToDisable,
                                          String localizedErrorMessagesBulkOrgDisable) {
    Object _ret =
      riInvokeExportedMethod(this, "bulkDisableOrganizations",new String[] {"java.util.Set" ,"java.lang.String" }

       , new Object[] {keysToDisable ,localizedErrorMessagesBulkOrgDisable });
    // Same Boolean cast rule as the other bulk methods.
    return (Boolean)_ret;
  }

  public Boolean bulkEnableOrganizations(Set keysToEnable,
                                         String localizedErrorMessagesBulkOrgEnable) {
    Object _ret =
      riInvokeExportedMethod(this, "bulkEnableOrganizations",new String[] {"java.util.Set" ,"java.lang.String" }

      , new Object[] {keysToEnable ,localizedErrorMessagesBulkOrgEnable });
    return (Boolean)_ret;
  }

  /**
   * Both sets are forwarded untouched. Their element types are not checked here because the
   * parameters are raw Set.
   */
  public Boolean revokeUserAdminRolesList(Set bulkKeys, Set bulkRoles,
                                          String objectKey) {
    Object _ret =
      riInvokeExportedMethod(this, "revokeUserAdminRolesList",new String[] {"java.util.Set" ,"java.util.Set" ,"java.lang.String" }

      , new Object[] {bulkKeys ,bulkRoles ,objectKey });
    return (Boolean)_ret;
  }

  public void initSearchParentOrg() {
    Object _ret =
      riInvokeExportedMethod(this, "initSearchParentOrg",null
      , null );
  }

  public void refreshAdminRoleUsers() {
    Object _ret =
      riInvokeExportedMethod(this, "refreshAdminRoleUsers",null
      , null );
  }

  /**
   * The wrapper type java.lang.Boolean is used here rather than "boolean", matching the declared
   * Boolean parameter, so null can be sent.
   */
  public void deleteOrganization(Boolean removeOrphans) {
    Object _ret =
      riInvokeExportedMethod(this, "deleteOrganization",new String[] {"java.lang.Boolean" }

      , new Object[] {removeOrphans });
  }

  /**
   * The Map is listed by its interface type java.util.Map. The keys and values inside it are not
   * inspected.
   */
  public Boolean updateMembership(Map checkedKeys, Set selectedRadios,
                               String objectKey) {
    Object _ret =
      riInvokeExportedMethod(this, "updateMembership",new String[] {"java.util.Map" ,"java.util.Set" ,"java.lang.String" }

      , new Object[] {checkedKeys ,selectedRadios ,objectKey });
    return (Boolean)_ret;
  }

  /**
   * Two-argument form: a parent organization name travels with the key set. The type names must
   * stay in this order to match the declared signature.
   */
  public Boolean disableOrganizations(Set selectedKeys,  String parentOrgName) {
    Object _ret =
      riInvokeExportedMethod(this, "disableOrganizations",new String[] {"java.util.Set" ,"java.lang.String" }

      , new Object[] {selectedKeys ,parentOrgName });
    return (Boolean)_ret;
  }
}
