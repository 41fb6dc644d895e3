package oracle.iam.platform.authopss.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleVO;
import oracle.iam.platform.authopss.vo.Capability;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The admin role service of the authorization layer.
 */
public interface AdminRoleService {

    AdminRole getAdminRole(String roleName);

    /**
     * The admin roles that meet the criteria; null when none does.
     */
    List<AdminRole> search(SearchCriteria criteria, Map<String, Object> configParams);

    /** The role of the given id with its capabilities and scopes; null when there is none. */
    AdminRoleVO getAdminRoleVO(String roleId);

    /** Adds the role; the one given back carries its new id. */
    AdminRoleVO createAdminRole(AdminRoleVO adminRole);

    /** Replaces the role of the same id, its capabilities and scopes. */
    AdminRoleVO modifyAdminRole(AdminRoleVO adminRole);

    /** A new capability for the action on the resource type; null when the resource has no such action. */
    Capability getCapability(String resourceName, String actionName);
}
