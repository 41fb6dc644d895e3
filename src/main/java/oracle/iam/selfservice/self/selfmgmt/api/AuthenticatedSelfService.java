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
}
