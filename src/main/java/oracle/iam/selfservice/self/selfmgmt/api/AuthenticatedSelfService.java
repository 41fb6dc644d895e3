package oracle.iam.selfservice.self.selfmgmt.api;

import java.util.Set;

import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.selfservice.exception.UserLookupException;

/**
 * The logged-in user's self service.
 */
public interface AuthenticatedSelfService {

    /** The logged-in user's profile with the attributes asked for. */
    User getProfileDetails(Set<String> attrNames) throws UserLookupException;

    /** The users whose manager the signed-in user is. */
    java.util.List<User> getMyDirects(oracle.iam.platform.entitymgr.vo.SearchCriteria criteria,
                                      java.util.HashMap<String, Object> configParams)
        throws oracle.iam.platform.authz.exception.AccessDeniedException, oracle.iam.identity.exception.UserManagerException;

    /** Changes the signed-in user's profile attributes; the answer holds the user's key. */
    java.util.HashMap<String, Object> modifyProfileDetails(java.util.HashMap<String, Object> attributes)
        throws oracle.iam.platform.authz.exception.AccessDeniedException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** Changes the signed-in user's password; a wrong current password or a mismatched confirmation is refused. */
    void changePassword(char[] oldPassword, char[] newPassword, char[] confirmPassword)
        throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.ChangePasswordException;

    /** The signed-in user's challenge questions and answers. */
    java.util.Map<String, Object> getChallengeValuesForSelf()
        throws oracle.iam.selfservice.exception.QuestionsNotDefinedException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** Stores the signed-in user's answers by question; a wrong number of answers or an unknown question is refused. */
    void setChallengeValues(java.util.Map<String, Object> quesAnsMap)
        throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.SetChallengeValueException;

    /** The challenge questions the user (by login) has answered. */
    String[] getUserDefinedChallengeQuestions(String userLogin)
        throws oracle.iam.selfservice.exception.UserAccountDisabledException,
               oracle.iam.selfservice.exception.UserAccountInvalidException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** Makes the user (by key, or by login) the signed-in user's proxy for the period; the answer is the proxy's key. */
    String addProxyForUser(String proxyUserId, java.util.Date startDate, java.util.Date endDate, boolean isUserLogin)
        throws oracle.iam.identity.exception.UserManagerException, oracle.iam.platform.authz.exception.AccessDeniedException;

    /** Changes the proxy (by key): pxyOriginalUserEntityId, pxyProxyUserEntityId, proxystartdate, proxyenddate. */
    void updateProxyForUser(String proxyKey, java.util.HashMap<String, Object> attributes)
        throws oracle.iam.identity.exception.UserManagerException, oracle.iam.platform.authz.exception.AccessDeniedException;

    /** Removes every proxy of the signed-in user. */
    void removeAllProxiesForUser()
        throws oracle.iam.identity.exception.UserManagerException, oracle.iam.platform.authz.exception.AccessDeniedException;

    /** Removes one proxy (by key) of the signed-in user. */
    void removeProxy(String proxyKey)
        throws oracle.iam.identity.exception.UserManagerException, oracle.iam.platform.authz.exception.AccessDeniedException;
}
