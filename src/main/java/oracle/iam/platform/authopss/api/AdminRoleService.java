package oracle.iam.platform.authopss.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.vo.AdminRole;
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
}
