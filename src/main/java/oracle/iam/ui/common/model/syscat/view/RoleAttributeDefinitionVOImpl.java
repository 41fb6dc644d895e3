/*
 * Programmatic view object whose rows are the role custom attribute definitions; each
 * getDataProvider call returns a new RoleAttributeDefinitionDataProvider, which ignores writes.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Role attributes manager view
 */
public class RoleAttributeDefinitionVOImpl extends OIMProgrammaticVO {

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new RoleAttributeDefinitionDataProvider();
    }
}
