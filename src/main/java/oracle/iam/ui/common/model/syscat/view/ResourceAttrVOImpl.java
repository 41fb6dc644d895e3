package oracle.iam.ui.common.model.syscat.view;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Adds nothing to the framework view object. All behavior comes from the base class.
 */
public class ResourceAttrVOImpl extends ViewObjectImpl
{
    /**
     * This is the default constructor (do not remove).
     */
    public ResourceAttrVOImpl()
    {
    }
}
