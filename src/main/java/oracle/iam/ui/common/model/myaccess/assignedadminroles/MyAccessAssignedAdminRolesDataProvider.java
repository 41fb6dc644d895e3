/*
 * Lists the admin roles assigned to a user for display. search takes the user from the userId
 * criterion, or else the logged-in user, and fetches that user's admin roles from the admin role
 * service. It copies each role's display name, name, description, scoped flag and id into a new
 * bean. The create, update and delete overrides do nothing, exists returns false and lookup
 * returns null.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class MyAccessAssignedAdminRolesDataProvider extends AbstractDataProvider<MyAccessAssignedAdminRolesAdapterBean> {
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;

    @Override
    public void create(MyAccessAssignedAdminRolesAdapterBean e) { }

    @Override
    public void update(MyAccessAssignedAdminRolesAdapterBean e) { }

    @Override
    public void delete(MyAccessAssignedAdminRolesAdapterBean e) { }

    @Override
    public boolean exists(MyAccessAssignedAdminRolesAdapterBean e) { return false; }

    @Override
    public MyAccessAssignedAdminRolesAdapterBean lookup(MyAccessAssignedAdminRolesAdapterBean mab) { return null; }

    public List<MyAccessAssignedAdminRolesAdapterBean> search(SearchCriteria searchCriteria,
                                                              Set<String> retAttrs, HashMap<String, Object> configParams) {

        logger.info(this.getClass()+"::search");
        List<MyAccessAssignedAdminRolesAdapterBean> adminRolesList = new ArrayList<MyAccessAssignedAdminRolesAdapterBean>();



        // The user is resolved before any service call; a missing value becomes the logged-in
        // user's key as a string.
        String userID = (String)getCriteriaValue(searchCriteria, "userId");
        if (userID==null)
            userID= OIMClientFactory.getLoginUserKey().toString();

        Map<String, Object> parametersMap = new HashMap<String, Object>();

        AdminRoleService adminRoleServices = OIMClientFactory.getAdminRoleService();
        try {
            // Each role returned produces one bean, kept in the service's order.
            List<AdminRole> adminRoles = adminRoleServices.getAdminRolesForUser(userID, null);
            
            for (AdminRole adminRole : adminRoles) {
                MyAccessAssignedAdminRolesAdapterBean assignedAdmindminRoles = new MyAccessAssignedAdminRolesAdapterBean();
                
                assignedAdmindminRoles.setAdminRoleName(adminRole.getRoleDisplayName());               
                assignedAdmindminRoles.setAdminRole(adminRole.getRoleName());
                assignedAdmindminRoles.setDescription(adminRole.getRoleDescription());
                assignedAdmindminRoles.setIsScoped(adminRole.isScoped());
                // The numeric role id is stored as its decimal string, so 42 becomes "42".
                assignedAdmindminRoles.setAdminRoleId(Long.toString(adminRole.getRoleId()));      
                adminRolesList.add(assignedAdmindminRoles);
            }
        } catch (Exception e) { }
        return adminRolesList;         
    }
}
