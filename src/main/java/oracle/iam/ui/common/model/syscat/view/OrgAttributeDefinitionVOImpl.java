/*
 * Backs the view object of custom organization attribute definitions with an
 * OrgAttributeDefinitionDataProvider, creating a new provider on every getDataProvider call, so no
 * provider state carries between calls.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 *  Represents custom Org attribute definitions.
 */
public class OrgAttributeDefinitionVOImpl extends OIMProgrammaticVO
{

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider()
	{
		return new OrgAttributeDefinitionDataProvider();
	}

}
