package oracle.iam.ui.authenticated.proxy.bean;

import oracle.iam.ui.platform.view.backing.BaseStateMB;

/**
 * State bean for the add/edit proxy page.
 */
public class AddProxyStateBean extends BaseStateMB {
    /**
     * Holds the add result across the applyProxy listener and the later sendAction navigation.
     */
    private static final long serialVersionUID = 1L;
    
    // flag to remember whether the add/edit proxy succeeded
    private boolean addProxySucceeded = false;
    
    public AddProxyStateBean() {
        super();
    }
    
    public void setAddProxySucceeded(boolean addProxySucceeded) {
        this.addProxySucceeded = addProxySucceeded;
    }

    public boolean isAddProxySucceeded() {
        return addProxySucceeded;
    }
}
