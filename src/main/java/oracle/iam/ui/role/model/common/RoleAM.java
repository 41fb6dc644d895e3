/*
 * Declares the role operations a client may call on this application module, extending
 * ApplicationModule so a remote client class can implement it by forwarding each call by name. The
 * parameter types here must be mirrored by the type-name strings such a client sends.
 */
package oracle.iam.ui.role.model.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jbo.ApplicationModule;

/**
 * ApplicationModule: It is a JBO class used to invoke Sever side method from
 * Remote Client.
 */
public interface RoleAM extends ApplicationModule {
    
    void raiseTaskFlowLaunchEvent();
    
    /**
     * Returns a boxed Boolean, unlike the primitive boolean of isUserMemberDynamic and
     * isDirectParent, so an implementation may return null.
     */
    Boolean deleteRoles(Set roleKeys);

    void addParentsToRole(String roleKey, List roleParents);

    void removeParentsFromRole(String parentKey,
                                      String childKey);

    void findRolePublications(String entityId);

    void publishRole(String roleKey, List roleOrgs);

    void removeRolePublications(String roleKey,
                                       Set orgKeys);

    void updateRolePublications(Map scopeHierUpdateMap);

    void getOrganizationDetail(String scopeKey);

    void saveUserMembershipRule(String roleKey,
                                String expressionString);
    
    void roleDetailsWithRoleRule(String roleKey);

    void getRoleMembers(String roleKey, String typeFlag);

    boolean isUserMemberDynamic(String roleKey, String userKey);

    /**
     * Parameter names may differ from an implementation's, since only types and order define the
     * signature.
     */
    String findRoleKeyByName(String childRoleName);

    void findRoleParentsByKey(String roleKey);

    void findRoleDetailsForHierarcy(String roleKey);

    void findRoleChildrenByKey(String roleKey);

    void findRoleByKey(String roleKey);

    void findOrgByKey(String roleKey);


    void loadRoleDetails(String roleKey);

    boolean isDirectParent(String parentRoleKey,
                                  String childRoleKey);
        
}
