/*
 * Builds the organization-scope details of a user's admin role memberships for read-only display.
 * search resolves the target user and asks the admin role service for that user's memberships in
 * the named role. For each membership that has a scope id, it looks up the organization by key and
 * copies its name, parent and type into a bean. The configured organization result attributes,
 * plus the parent name, form the attribute set requested from the organization manager. The
 * create, update and delete overrides do nothing, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class AdminRolesDetailsDataProvider extends AbstractDataProvider<MyAdminRoleDetailsAdapterBean> {
    private static final long serialVersionUID = 1L;
    /**
     * Attribute name added to the organization return set alongside the configured table
     * attributes, so that the parent organization can come back in each search.
     */
    private static final String parentOrgName = "Parent Organization Name";

    @Override
    public void create(MyAdminRoleDetailsAdapterBean e) {

    }

    @Override
    public void update(MyAdminRoleDetailsAdapterBean e) {

    }

    @Override
    public void delete(MyAdminRoleDetailsAdapterBean e) {

    }

    @Override
    public boolean exists(MyAdminRoleDetailsAdapterBean e) {
        return false;
    }

    @Override
    public MyAdminRoleDetailsAdapterBean lookup(MyAdminRoleDetailsAdapterBean mab) {
        return null;
    }

    /**
     * Organization key attribute that is compared with a membership's scope id to find exactly
     * that organization.
     */
    private static final String orgKey = "act_key";
    private static ADFLogger logger = LoggerUtils.createLogger();

    public List<MyAdminRoleDetailsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                      HashMap<String, Object> configParams) {
        List<MyAdminRoleDetailsAdapterBean> adminRolesList = new ArrayList<MyAdminRoleDetailsAdapterBean>();

        ConfigManager configManager = OIMClientFactory.getConfigManager();
        // A null criteria returns an immutable empty list before any service call, although the
        // config manager has already been fetched by then.
        if (searchCriteria == null)
            return Collections.emptyList();

        String adminRolesName = (String)getCriteriaAttrValue(searchCriteria, "adminRole");
        boolean isScoped = true;

        Set<String> searchReturnAttrs = new HashSet<String>();
        List<String> searchTableAttrs = new ArrayList<String>();

        // A failure to fetch the configured organization columns is rethrown wrapped in
        // OIMRuntimeException, which aborts the whole search.
        try {
            searchTableAttrs =
                    configManager.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION);
            for (String attr: searchTableAttrs) {
                searchReturnAttrs.add(attr);
            }
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        searchReturnAttrs.add(parentOrgName);
        // Scoped defaults to true and is replaced only when the criteria carry a value, which must
        // then be a Boolean for the cast to succeed.
        if (getCriteriaAttrValue(searchCriteria, "isScoped") != null)
            isScoped = (Boolean)getCriteriaAttrValue(searchCriteria, "isScoped");

        String userID = (String)getCriteriaAttrValue(searchCriteria, "userId");

        // Without a userId criterion, the search falls back to the logged-in user's key.
        if (userID == null)
            userID = OIMClientFactory.getLoginUserKey().toString();


        AdminRoleService adminRoleServices = OIMClientFactory.getAdminRoleService();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        List<AdminRoleMembership> scopedAdminRoleMembershipList;
        scopedAdminRoleMembershipList =
                adminRoleServices.listUsersMembership(userID, adminRolesName, null, true, paramsMap);

        // Every membership yields exactly one bean, in the service's order. When the scope id is
        // null or the organization search does not return a single match, the bean is added with
        // all of its fields left unset.
        for (AdminRoleMembership adminRoleMembership: scopedAdminRoleMembershipList) {
            List<Organization> orgs = null;
            MyAdminRoleDetailsAdapterBean assignedAdmindminRoles = new MyAdminRoleDetailsAdapterBean();

            String orgId = adminRoleMembership.getScopeId();
            if (orgId != null) {
                try {
                    SearchCriteria oimCriteria =
                        new SearchCriteria(orgKey, orgId, oracle.iam.platform.entitymgr.vo.SearchCriteria.Operator.EQUAL);

                    // For example, a membership with scope id "5" searches for act_key equal to
                    // "5", and only a one-element result fills the bean.
                    orgs = orgManager.search(oimCriteria, searchReturnAttrs, null);

                    if (orgs != null && orgs.size() == 1) {

                        Organization org = orgs.get(0);
                        // Only the hierarchy flag, organization name, parent name and type are
                        // set; the role, user, scoped and id fields stay null.
                        assignedAdmindminRoles.setIsHierarchial(adminRoleMembership.isHierarchicalScope());
                        String orgDisplayName =
                            (String)org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_NAME.getId());
                        String orgParentOrgName =
                            (String)org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_PARENT_NAME.getId());
                        String orgType =
                            (String)org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_TYPE.getId());

                        assignedAdmindminRoles.setOrganization(orgDisplayName);
                        assignedAdmindminRoles.setParentOrg(orgParentOrgName);
                        assignedAdmindminRoles.setType(orgType);
                    }
                } catch (OrganizationManagerException e) {
                    logger.log(ADFLogger.ERROR, "OrganizationManagerException ", e);
                    throw new OIMRuntimeException(e);
                } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
                    logger.log(ADFLogger.ERROR, "AccessDeniedException ", e);
                    throw new OIMRuntimeException(e);
                }

            }
            adminRolesList.add(assignedAdmindminRoles);
        }


        return adminRolesList;
    }
}
