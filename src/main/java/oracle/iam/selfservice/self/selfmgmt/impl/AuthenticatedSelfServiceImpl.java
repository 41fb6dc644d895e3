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

    /** The signed-in user's questions and answers (PCQ); none is refused. */
    public java.util.Map<String, Object> getChallengeValuesForSelf()
            throws oracle.iam.selfservice.exception.QuestionsNotDefinedException, AuthSelfServiceException {
        java.util.Map<String, Object> values = new HashMap<String, Object>();
        for (String[] row : oracle.iam.platform.utils.DBQuery.rows("SELECT PCQ.PCQ_QUESTION, PCQ.PCQ_ANSWER FROM PCQ, USR"
                + " WHERE PCQ.USR_KEY = USR.USR_KEY AND UPPER(USR.USR_LOGIN) = UPPER(?)", caller())) {
            values.put(row[0], row[1]);
        }
        if (values.isEmpty())
            throw new oracle.iam.selfservice.exception.QuestionsNotDefinedException("No challenge questions are set for " + caller());
        return values;
    }

    /**
     * Sets the signed-in user's answers through the user operations of the Thor API (as the caller);
     * too few answers or a question not offered are refused.
     */
    public void setChallengeValues(java.util.Map<String, Object> challengeValues)
            throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.SetChallengeValueException {
        try {
            Platform.getService(Thor.API.Operations.tcUserOperationsIntf.class).setChallengeValuesForSelf(challengeValues);
        } catch (Thor.API.Exceptions.tcNumberOfChallengesMismatchException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcInvalidQuestionException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.getMessage(), e);
        } catch (Exception e) {
            throw new oracle.iam.selfservice.exception.SetChallengeValueException(e.getMessage(), e);
        }
    }
}
