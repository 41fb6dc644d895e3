/*
 * Entity for a password change that wraps rows in a change-password adapter bean, supplies a
 * change-password data provider, and checks that the new password differs from the old one for one
 * fixed account id. The entity definition is looked up once by its full name and then cached in a
 * static field.
 */
package oracle.iam.ui.common.model.changepassword.entity;

import oracle.iam.ui.common.model.changepassword.ChangePasswordAdapterBean;
import oracle.iam.ui.common.model.changepassword.ChangePasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class ChangePasswordEOImpl extends EntityImpl {

    private static EntityDefImpl mDefinitionObject;
    
    public ChangePasswordEOImpl() {
    }
    
    public ModelAdapterBean toAdapterBean(Row row) {
        return new ChangePasswordAdapterBean(row);
    }

    public DataProvider <? extends ModelAdapterBean>getDataProvider() {
        return new ChangePasswordDataProvider();
    }
    
    /**
     * Returns false only when both passwords are non-null, accountId equals the fixed account
     * string exactly, and the two passwords are equal. Any other account id, or a null password,
     * passes the check.
     */
    public boolean validateOldAndNewPassword() {
        boolean returnValue = true;
        String accountIdVal = (String) getAttribute("accountId");
        String oldPaswrdVal = (String) getAttribute("oldPassword");
        String newPaswrdVal = (String) getAttribute("newPassword");
        if(oldPaswrdVal != null && newPaswrdVal != null &&
           ("Oracle Identity Manager".trim()).equals(accountIdVal)){
            if (oldPaswrdVal.equals(newPaswrdVal)){
                returnValue = false;
            } 
        }
    return returnValue;
    }
    
    /**
     * Synchronized so that concurrent first calls perform a single lookup; every later call
     * returns the cached definition.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject =
                EntityDefImpl.findDefObject("oracle.iam.ui.common.model.changepassword.entity.ChangePasswordEO");
        }
        return mDefinitionObject;
    }
}
