/*
 * Holds one account status choice: account_status, the localized label, and usr_locked, its code
 * string. LookupUserAccountStatusDataprovider sets usr_locked to "1" for locked and "0" for
 * unlocked.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

 public class LoopupUserAccountStatusAdapterbean extends StaticModelAdapterBean {  
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String account_status;

    @ModelAttr
    private String usr_locked;

    /**
     * The row constructors pass a view row to the base class; the provider uses the no-argument
     * constructor and then sets both fields.
     */
    public LoopupUserAccountStatusAdapterbean(Row row) {
        super(row);
    }

    public LoopupUserAccountStatusAdapterbean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public LoopupUserAccountStatusAdapterbean() {
        super();
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setUsr_locked(String usr_locked) {
        this.usr_locked = usr_locked;
    }

    public String getUsr_locked() {
        return usr_locked;
    }
}
