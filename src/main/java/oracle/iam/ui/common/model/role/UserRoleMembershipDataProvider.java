/*
 * Lists the roles held by the user whose key comes from getCurrentUserKey, each wrapped in a
 * RoleMembershipAdapterBean. search ignores its criteria, return attributes and params, and
 * getCurrentUserRoleMemberships always asks RoleManager for memberships whose role name matches
 * "*", with STARTROW 0 and ENDROW 200 and true as the last argument. The user key and the profile
 * from getCurrentUser are cached in fields after first use, so one instance keeps serving the same
 * user.
 */
package oracle.iam.ui.common.model.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class UserRoleMembershipDataProvider extends AbstractDataProvider<RoleMembershipAdapterBean> {
    private static final long serialVersionUID = 1L;
    public static final String ROLE_NAME = RoleManagerConstants.ROLE_NAME;
    /**
     * Both caches start null, are filled lazily, and are never reset.
     */
    private User user;
    private String userKey;

    @Override
    public void create(RoleMembershipAdapterBean e) {
        //no-op
    }

    @Override
    public void update(RoleMembershipAdapterBean e) {
        //no-op
    }

    @Override
    public void delete(RoleMembershipAdapterBean e) {
        //no-op
    }

    @Override
    public boolean exists(RoleMembershipAdapterBean e) {
        return false;
    }

    @Override
    public RoleMembershipAdapterBean lookup(RoleMembershipAdapterBean mab) {
        return null;
    }
    
    /**
     * Returns a plain ArrayList rather than a PagedArrayList, so no start row or total count
     * travels with the list.
     */
    public List<RoleMembershipAdapterBean> search(SearchCriteria searchCriteria, 
                                                    Set<String> retAttrs,
                                                  HashMap<String, Object> configParams) {
        List<RoleMembershipAdapterBean> roleAdapters = new ArrayList<RoleMembershipAdapterBean>();
        for (Role role : getCurrentUserRoleMemberships()) {
            RoleMembershipAdapterBean roleAdapter = new RoleMembershipAdapterBean();
            roleAdapter.setIdentity(role);
            roleAdapters.add(roleAdapter);
        }
        return roleAdapters;
    }
       
       private List<Role> getCurrentUserRoleMemberships() {
           SearchCriteria criteria = new SearchCriteria(ROLE_NAME, "*", SearchCriteria.Operator.EQUAL);
           HashMap<String, Object> configParams = new HashMap<String, Object>();
           // Fixed window of STARTROW 0 to ENDROW 200; memberships outside it are not returned.
           configParams.put("STARTROW", 0);
           configParams.put("ENDROW", 200);
           List<Role> roles = new ArrayList<Role>();
           try {
               // No return attributes are named, and both failure kinds are rethrown unchecked.
               roles.addAll(OIMClientFactory.getRoleManager().getUserMemberships(getCurrentUserKey(),
                                                                                 criteria,
                                                                                 null,
                                                                                 configParams,
                                                                                 true));
               return roles;
           } catch (UserMembershipException e) {
               throw new OIMRuntimeException(e);
           } catch (AccessDeniedException e) {
               throw new OIMRuntimeException(e);
           }
       }  
       
    /**
     * Uses the key "1" when none has been set and keeps it in the field; subclasses can override
     * this.
     */
    protected String getCurrentUserKey(){
        if(userKey == null)
           userKey = "1";        
        return userKey;
    }

    /**
     * Asks for every USER attribute that the configuration service defines. With the base
     * getCurrentUserKey the null check always passes, and the profile comes from the authenticated
     * self-service rather than from userKey.
     */
    protected User getCurrentUser() {
        if (user == null) {
            try {
                Map<String, AttributeDefinition> attributes = OIMClientFactory.getConfigManager().getAttributes(Constants.Entity.USER);
                if (getCurrentUserKey() != null) {
                    user = OIMClientFactory.getAuthenticatedSelfService().getProfileDetails(attributes.keySet());
                }
            } catch (UserLookupException e) {
                throw new OIMRuntimeException(e);
            } catch (NoSuchEntityException ne) {
                throw new OIMRuntimeException(ne);
            } catch (oracle.iam.configservice.exception.AccessDeniedException ae) {
                throw new OIMRuntimeException(ae);
            }catch (ConfigManagerException ce) {
                throw new OIMRuntimeException(ce);
            }
        }
        return user;
    }
       
}
