/*
 * Holds one direct report's attributes for binding: key and login, display and personal names,
 * e-mail and telephone, organization, country, role, user type, two status fields, and a start and
 * end date. Each field is independent and is read and written only through its own accessor; no
 * field is derived from another and no value is checked. The row constructors pass the row to
 * StaticModelAdapterBean and set no field here, and the no-argument constructor leaves every field
 * null.
 */
package oracle.iam.ui.common.model.directreports;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A direct report of the signed-in user (a user whose manager the user is). */
public class DirectReportsAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    /**
     * The underscore is part of the name and carries into getUsr_key and setUsr_key, so the bean
     * property is usr_key; the key is held as text, not as a number.
     */
    @ModelAttr
    private String usr_key;
    @ModelAttr
    private String userLogin;
    @ModelAttr
    private String displayName;
    @ModelAttr
    private String firstName;
    @ModelAttr
    private String middleName;
    @ModelAttr
    private String lastName;
    @ModelAttr
    private String email;
    @ModelAttr
    private String telephoneNumber;
    @ModelAttr
    private String organization;
    @ModelAttr
    private String country;
    @ModelAttr
    private String role;
    @ModelAttr
    private String oimUserType;
    /**
     * status and accountStatus are separate fields, and setting one never changes the other.
     */
    @ModelAttr
    private String status;
    @ModelAttr
    private String accountStatus;
    /**
     * Both dates use oracle.jbo.domain.Date, not java.util.Date, so a caller holding a
     * java.util.Date must convert it before calling the setter.
     */
    @ModelAttr
    private oracle.jbo.domain.Date startDate;
    @ModelAttr
    private oracle.jbo.domain.Date endDate;

    public DirectReportsAdapterBean() {
    }

    public DirectReportsAdapterBean(Row row) {
        super(row);
    }

    public DirectReportsAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getUsr_key() {
        return usr_key;
    }

    public void setUsr_key(String usr_key) {
        this.usr_key = usr_key;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOimUserType() {
        return oimUserType;
    }

    public void setOimUserType(String oimUserType) {
        this.oimUserType = oimUserType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public oracle.jbo.domain.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(oracle.jbo.domain.Date startDate) {
        this.startDate = startDate;
    }

    public oracle.jbo.domain.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(oracle.jbo.domain.Date endDate) {
        this.endDate = endDate;
    }
}
