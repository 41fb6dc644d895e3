package oracle.iam.selfservice.self.selfmgmt.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;

/**
 * The signed-in user's self service (the caller of ContextManager), over the user service.
 */
public class AuthenticatedSelfServiceImpl implements AuthenticatedSelfService {

    private static String caller() {
        String login = ContextManager.getOIMUser();
        if (login == null)
            throw new IllegalStateException("No user is signed in");
        return login;
    }

    public User getProfileDetails(Set<String> attrNames) throws UserLookupException {
        try {
            return Platform.getService(UserManager.class).getDetails(caller(), attrNames, true);
        } catch (Exception e) {
            throw new UserLookupException(e.getMessage(), e);
        }
    }

    public List<User> getMyDirects(SearchCriteria criteria, HashMap<String, Object> configParams)
            throws AccessDeniedException, AuthSelfServiceException {
        try {
            SearchCriteria mine = new SearchCriteria(UserManagerConstants.AttributeName.MANAGER_KEY.getId(),
                Long.valueOf(getProfileDetails(null).getId()), SearchCriteria.Operator.EQUAL);
            return Platform.getService(UserManager.class).search(criteria == null ? mine
                : new SearchCriteria(mine, criteria, SearchCriteria.Operator.AND), null, configParams);
        } catch (UserLookupException e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        } catch (oracle.iam.identity.exception.UserSearchException e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        }
    }

    /** Changes the signed-in user's attributes; the answer holds the user's key under usr_key. */
    public HashMap<String, Object> modifyProfileDetails(HashMap<String, Object> attributes)
            throws AccessDeniedException, AuthSelfServiceException {
        ArrayList<String> self = new ArrayList<String>();
        self.add(caller());
        try {
            Platform.getService(UserManager.class).modify(self, attributes, true);
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(UserManagerConstants.AttributeName.USER_KEY.getId(), getProfileDetails(null).getId());
            return result;
        } catch (AccessDeniedException e) {
            throw e;
        } catch (Exception e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        }
    }
}
