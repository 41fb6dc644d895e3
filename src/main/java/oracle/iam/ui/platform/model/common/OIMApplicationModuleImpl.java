package oracle.iam.ui.platform.model.common;

import oracle.jbo.server.ApplicationModuleImpl;

/** Base class of the screens' application modules. */
public class OIMApplicationModuleImpl extends ApplicationModuleImpl {
    public OIMApplicationModuleImpl() {
    }
}
