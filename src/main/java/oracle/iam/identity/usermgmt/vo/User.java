package oracle.iam.identity.usermgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.vo.Identity;

/**
 * A user: the user key and the user's attributes (see UserManagerConstants.AttributeName).
 */
public class User extends Identity {

    public User(String id) {
        super(id);
    }

    public User(String id, HashMap<String, Object> attributes) {
        super(id, attributes);
    }

    public String getId() {
        return getEntityId();
    }

    public String getLogin() {
        return (String) getAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId());
    }

    public String getDisplayName() {
        Object displayName = getAttribute(UserManagerConstants.AttributeName.DISPLAYNAME.getId());
        return displayName == null ? null : displayName.toString();
    }
}
