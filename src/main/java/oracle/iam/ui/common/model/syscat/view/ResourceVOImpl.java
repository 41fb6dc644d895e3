package oracle.iam.ui.common.model.syscat.view;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Plain framework view object with no custom behaviour.
 */
public class ResourceVOImpl extends ViewObjectImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public ResourceVOImpl() {
    }

}
