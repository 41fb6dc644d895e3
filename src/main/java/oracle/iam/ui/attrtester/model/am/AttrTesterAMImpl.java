/*
 * Application module giving typed access to its view object instance named TesterVO.
 */
package oracle.iam.ui.attrtester.model.am;

import oracle.iam.ui.common.model.tester.view.TesterVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

public class AttrTesterAMImpl extends ApplicationModuleImpl {

    public AttrTesterAMImpl() {
        super();
    }

    /**
     * The cast throws ClassCastException if that instance is not a TesterVOImpl.
     */
    public TesterVOImpl getTesterVO (){return (TesterVOImpl) findViewObject("TesterVO");}


}
