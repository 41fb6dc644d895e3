/*
 * Turns the admin roles that AdminRoleService returns for one organization key into
 * OrgAdminRolesAdapterBean rows. search reads the key from the criteria, asks the service for that
 * organization's roles, and passes each role through createBean, which copies its fields onto a
 * fresh bean. create, update and delete only log a line; exists and lookup log a line and return
 * false and null.
 */
package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class OrgAdminRolesDataProvider extends AbstractDataProvider<OrgAdminRolesAdapterBean>
{
    private static ADFLogger logger = LoggerUtils.createLogger();

    @Override
    public void create(OrgAdminRolesAdapterBean e) {
        logger.info("Create Method ::" + getClass());
    }

    @Override
    public void update(OrgAdminRolesAdapterBean e) {
        logger.info("Update Method ::" + getClass());
    }

    @Override
    public void delete(OrgAdminRolesAdapterBean e) {
        logger.info("Delete Method ::" + getClass());
    }

    @Override
    public boolean exists(OrgAdminRolesAdapterBean e) {
        logger.info("Exists Method ::" + getClass());
        return false;
    }

    @Override
    public OrgAdminRolesAdapterBean lookup(OrgAdminRolesAdapterBean mab) {
        logger.info("Lookup Method ::" + getClass());
        return null;
    }

    public List<OrgAdminRolesAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        List<OrgAdminRolesAdapterBean> beanList;
        AdminRoleService admRoleSrvc;
        String orgKey; 

        logger.info("Search Method :: " + getClass());

        // The key is read from the criteria attribute "orgKey" and cast to String, so a value of
        // any other type fails here with a ClassCastException.
        orgKey = (String)getCriteriaAttrValue(searchCriteria, new String[]{"orgKey"});
        beanList = new ArrayList<OrgAdminRolesAdapterBean>();

        logger.fine("Org Key retreived as :: " + orgKey);
        // The service is fetched even when the key is null; in that case no service call is made
        // and the empty list is returned.
        admRoleSrvc = OIMClientFactory.getAdminRoleService();
        if (orgKey != null) {
            List<AdminRole> admRoles = admRoleSrvc.getAdminRoles(orgKey);

            // A null or empty role list also yields the empty list, never null.
            if (admRoles != null && admRoles.size() != 0) {
                logger.info("Admin Roles found. Creating Beans");
                for (AdminRole admRole : admRoles) {
                    OrgAdminRolesAdapterBean bean = new OrgAdminRolesAdapterBean();
                    // createBean fills the bean it is given and returns that same instance.
                    bean = createBean(bean, admRole);
                    beanList.add(bean);
                }
            }
        }

        return beanList;
    }

    /**
     * Copies only the non-null fields of the role and skips the setter for each missing one. The
     * numeric role id becomes its decimal string, e.g. 42 becomes "42". A null role leaves the
     * bean untouched.
     */
    private OrgAdminRolesAdapterBean createBean(OrgAdminRolesAdapterBean bean, AdminRole admRole) {
        if (admRole != null) {
            if (admRole.getRoleId() != null) {
                bean.setRoleId(Long.toString(admRole.getRoleId()));
            }
            if (admRole.getRoleDescription() != null) {
                bean.setRoleDesrciption(admRole.getRoleDescription());
            }
            if (admRole.getRoleDisplayName() != null) {
                bean.setRoleDisplayName(admRole.getRoleDisplayName());
            }
            if (admRole.getRoleName() != null) {
                bean.setRoleName(admRole.getRoleName());
            }
        }
        
        return bean;
    }
}
