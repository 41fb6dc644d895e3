/*
 * Carries a user's login, first and last name and a list of earlier passwords through plain
 * getters and setters, with no checks on what is set.
 */
package oracle.iam.passwordmgmt.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user a password is checked for: the names a password may not hold and the passwords the
 * user had before (newest first).
 */
public class UserInfo implements Serializable {

    private String userLogin;

    private String firstName;

    private String lastName;

    /**
     * Starts as an empty list, so a UserInfo whose history was never set yields an empty list, not
     * null. setPasswordHistory replaces the list itself, and a null passed there is stored as it
     * is.
     */
    private List<String> passwordHistory = new ArrayList<String>();

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<String> getPasswordHistory() {
        return passwordHistory;
    }

    public void setPasswordHistory(List<String> passwordHistory) {
        this.passwordHistory = passwordHistory;
    }
}
