/*
 * Programmatic view object listing catalog sort fields: each getDataProvider call builds a new
 * CatalogSortFieldLookupDataProvider for its rows.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.CatalogSortFieldLookupDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class CatalogSortFieldLookupVOImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new CatalogSortFieldLookupDataProvider();
	}
	
}
