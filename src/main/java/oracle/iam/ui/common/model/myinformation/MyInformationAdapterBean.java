/*
 * Holds only the user's login, set from a row through the superclass or by setUserLogin. No
 * constructor takes the login directly.
 */
package oracle.iam.ui.common.model.myinformation;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** The my-information page of the signed-in user (its login). */
public class MyInformationAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String userLogin;

    public MyInformationAdapterBean() {
    }

    public MyInformationAdapterBean(Row row) {
        super(row);
    }

    public MyInformationAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getUserLogin() {
        return userLogin;
    }

    /**
     * The login is stored as given, with no check for null or empty.
     */
    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }
}
