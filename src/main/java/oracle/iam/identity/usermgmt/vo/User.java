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

    /** The display name; a multi-language value gives its base text. */
    public String getDisplayName() {
        Object name = getAttribute(UserManagerConstants.AttributeName.DISPLAYNAME.getId());
        if (name instanceof java.util.Map)
            name = ((java.util.Map<?, ?>) name).get("base");
        return (String) name;
    }

    public String getLastName() {
        return (String) getAttribute(UserManagerConstants.AttributeName.LASTNAME.getId());
    }

    public void setEmployeeType(String employeeType) {
        setAttribute(UserManagerConstants.AttributeName.EMPTYPE.getId(), employeeType);
    }

    public String getEmployeeType() {
        return (String) getAttribute(UserManagerConstants.AttributeName.EMPTYPE.getId());
    }

    /** Whether the account is locked: "1" locked, "0" not (AttributeValues.ACCOUNT_STATUS_*). */
    public String getAccountStatus() {
        Object locked = getAttribute(UserManagerConstants.AttributeName.LOCKED.getId());
        return locked == null ? null : locked.toString();
    }

    public String getLogin() {
        return (String) getAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId());
    }

    /** The user's own locale (its usr_locale attribute, as "en_US"); null when the user has none. */
    public java.util.Locale getLocale() {
        Object locale = getAttribute("usr_locale");
        if (locale == null || locale.toString().length() == 0)
            return null;
        String[] parts = locale.toString().split("_", 3);
        return parts.length == 1 ? new java.util.Locale(parts[0])
            : parts.length == 2 ? new java.util.Locale(parts[0], parts[1]) : new java.util.Locale(parts[0], parts[1], parts[2]);
    }

    public void setLastName(String lastName) {
        setAttribute(UserManagerConstants.AttributeName.LASTNAME.getId(), lastName);
    }

    public void setFirstName(String firstName) {
        setAttribute(UserManagerConstants.AttributeName.FIRSTNAME.getId(), firstName);
    }

    public void setLogin(String login) {
        setAttribute(UserManagerConstants.AttributeName.USER_LOGIN.getId(), login);
    }
}
