/*
 * Forwards each RoleAM operation from a remote client to a same-named exported method on the
 * application module's server side, using riInvokeExportedMethod from ApplicationModuleImpl. Every
 * call passes the method name as a string, an array of fully qualified parameter type names and a
 * matching array of argument values. The two arrays must stay aligned in length and order with the
 * server method's signature. Methods declared void discard whatever the call returns, and the four
 * that return a value cast the untyped Object result to the interface's return type.
 */
package oracle.iam.ui.role.model.client;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ui.role.model.common.RoleAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

/**
 * ApplicationModule: It is a JBO class used to invoke Sever side method from
 * Remmote Client. 
 */
public class RoleAMClient extends ApplicationModuleImpl implements RoleAM {
    /**
     * Public no-argument constructor that only defers to the ApplicationModuleImpl constructor;
     * the class declares no fields of its own.
     */
    public RoleAMClient() {
        super();
    }


    /**
     * Takes no parameters, so both the type-name array and the argument array are passed as null
     * rather than as empty arrays.
     */
    public void raiseTaskFlowLaunchEvent() {
        riInvokeExportedMethod(this, "raiseTaskFlowLaunchEvent", null, null);
    }

    /**
     * The Set travels as the single argument; the type string "java.util.Set" names the declared
     * parameter type, not the runtime class of roleKeys such as a HashSet.
     */
    public Boolean deleteRoles(Set roleKeys) {
        Object _ret = riInvokeExportedMethod(this, "deleteRoles",
                                             new String[] {
                                             "java.util.Set" },
                                             new Object[] { roleKeys });
        // Plain cast with no unboxing, so a null result reaches the caller as null, while a
        // non-Boolean result throws ClassCastException here.
        return ((Boolean)_ret);
    }

    /**
     * Argument order matters: parentKey goes first and childKey second, matching the two
     * java.lang.String entries.
     */
    public void removeParentsFromRole(String parentKey,
                                      String childKey) {
        riInvokeExportedMethod(this, "removeParentsFromRole",
                               new String[] { "java.lang.String",
                               "java.lang.String" },
                               new Object[] { parentKey,
                               childKey });
    }

    public void findRolePublications(String entityId) {
        riInvokeExportedMethod(this, "findRolePublications",
                               new String[] { "java.lang.String" },
                               new Object[] { entityId });
    }

    /**
     * The List is declared as java.util.List in the type array, so callers may pass any List
     * implementation.
     */
    public void publishRole(String roleKey, List roleOrgs) {
        riInvokeExportedMethod(this, "publishRole",
                               new String[] { "java.lang.String", "java.util.List" },
                               new Object[] { roleKey, roleOrgs });
    }

    public void removeRolePublications(String roleKey,
                                       Set orgKeys) {
        riInvokeExportedMethod(this, "removeRolePublications",
                               new String[] { "java.lang.String", "java.util.Set" },
                               new Object[] { roleKey, orgKeys });
    }

    /**
     * The whole Map is sent as one argument with no client-side check of its keys or values.
     */
    public void updateRolePublications(Map scopeHierUpdateMap) {
        riInvokeExportedMethod(this, "updateRolePublications",
                               new String[] { "java.util.Map" },
                               new Object[] { scopeHierUpdateMap });
    }

    public void getOrganizationDetail(String orgKey) {
        riInvokeExportedMethod(this, "getOrganizationDetail",
                               new String[] { "java.lang.String" },
                               new Object[] { orgKey });
    }

    public void saveUserMembershipRule(String roleKey,
                                       String expressionString) {
        riInvokeExportedMethod(this, "saveUserMembershipRule",
                               new String[] { "java.lang.String",
                               "java.lang.String" },
                               new Object[] { roleKey,
                               expressionString });
    }

    public void roleDetailsWithRoleRule(String roleKey) {
        riInvokeExportedMethod(this, "roleDetailsWithRoleRule",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    /**
     * Both strings, including typeFlag, are forwarded unchanged with no client-side validation.
     */
    public void getRoleMembers(String roleKey, String typeFlag) {
        riInvokeExportedMethod(this, "getRoleMembers",
                               new String[] { "java.lang.String",
                               "java.lang.String" },
                               new Object[] { roleKey, typeFlag });
    }

    /**
     * The result is unboxed with booleanValue, so the exported method must return a non-null
     * Boolean; null would raise NullPointerException on the client.
     */
    public boolean isUserMemberDynamic(String roleKey, String userKey) {
        Object _ret = riInvokeExportedMethod(this, "isUserMemberDynamic",
                                             new String[] {
                                             "java.lang.String",
                                             "java.lang.String" },
                                             new Object[] { roleKey, userKey });
        return ((Boolean)_ret).booleanValue();
    }

    /**
     * Returns the String result cast as is, so null passes through to the caller.
     */
    public String findRoleKeyByName(String sourceRoleName) {
        Object _ret = riInvokeExportedMethod(this, "findRoleKeyByName",
                                             new String[] {
                                             "java.lang.String" },
                                             new Object[] { sourceRoleName });
        return (String)_ret;
    }

    public void findRoleParentsByKey(String roleKey) {
        riInvokeExportedMethod(this, "findRoleParentsByKey",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    /**
     * The name string must keep the exact spelling findRoleDetailsForHierarcy, because the
     * exported method is looked up by this name.
     */
    public void findRoleDetailsForHierarcy(String roleKey) {
        riInvokeExportedMethod(this, "findRoleDetailsForHierarcy",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    public void findRoleChildrenByKey(String roleKey) {
        riInvokeExportedMethod(this, "findRoleChildrenByKey",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    public void findRoleByKey(String roleKey) {
        riInvokeExportedMethod(this, "findRoleByKey",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    public void findOrgByKey(String orgKey) {
        riInvokeExportedMethod(this, "findOrgByKey",
                               new String[] { "java.lang.String" },
                               new Object[] { orgKey });
    }

    public void loadRoleDetails(String roleKey) {
        riInvokeExportedMethod(this, "loadRoleDetails",
                               new String[] { "java.lang.String" },
                               new Object[] { roleKey });
    }

    /**
     * Same unboxing as isUserMemberDynamic: parentRoleKey is sent first and childRoleKey second,
     * and a null result would throw NullPointerException.
     */
    public boolean isDirectParent(String parentRoleKey,
                                  String childRoleKey) {
        Object _ret = riInvokeExportedMethod(this, "isDirectParent",
                                             new String[] {
                                             "java.lang.String",
                                             "java.lang.String" },
                                             new Object[] { parentRoleKey,
                                             childRoleKey });
        return ((Boolean)_ret).booleanValue();
    }

    /**
     * Unlike removeParentsFromRole, which sends one parent key, this sends the role key together
     * with a whole List of parents.
     */
    public void addParentsToRole(String roleKey, List roleParents) {
        riInvokeExportedMethod(this, "addParentsToRole",
                               new String[] {
                               "java.lang.String","java.util.List" },
                               new Object[] { roleKey, roleParents });
    }
}
