/*
 * Programmatic view object for segregation-of-duties details: each getDataProvider call builds a
 * new SODDetailDataProvider to supply its rows.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.SODDetailDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class SODDetailVOImpl extends OIMProgrammaticVO{
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new SODDetailDataProvider();
	}
}
