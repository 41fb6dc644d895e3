/*
 * Application module implementation that hands callers the open task status view object, looked up
 * by its registered instance name and cast to its implementation class.
 */
package oracle.iam.ui.authenticated.selfprov.model.am;

import oracle.iam.ui.common.model.selfprovuser.view.OpenTaskStatusVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

public class SelfProvUserAMImpl extends ApplicationModuleImpl {
    /**
     * This is the default constructor.
     */
    public SelfProvUserAMImpl() {
    }
    
    public OpenTaskStatusVOImpl getOpenTaskStatusVO() {
        return (OpenTaskStatusVOImpl)findViewObject("OpenTaskStatusVO");
    }
}
