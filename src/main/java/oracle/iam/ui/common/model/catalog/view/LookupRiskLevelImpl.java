/*
 * Programmatic view object for the risk-level lookup: each getDataProvider call builds a new
 * LookupRiskLevelDataProvider to supply its rows.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.LookupRiskLevelDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupRiskLevelImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new LookupRiskLevelDataProvider();
	}
}
