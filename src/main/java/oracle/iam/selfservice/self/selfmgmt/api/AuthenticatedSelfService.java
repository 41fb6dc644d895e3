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
        throws oracle.iam.platform.authz.exception.AccessDeniedException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** Changes the signed-in user's profile attributes; the answer holds the user's key. */
    java.util.HashMap<String, Object> modifyProfileDetails(java.util.HashMap<String, Object> attributes)
        throws oracle.iam.platform.authz.exception.AccessDeniedException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** The signed-in user's challenge questions with their answers. */
    java.util.Map<String, Object> getChallengeValuesForSelf()
        throws oracle.iam.selfservice.exception.QuestionsNotDefinedException, oracle.iam.selfservice.exception.AuthSelfServiceException;

    /** Stores the signed-in user's answers to the challenge questions (question to answer). */
    void setChallengeValues(java.util.Map<String, Object> challengeValues)
        throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.SetChallengeValueException;
}
