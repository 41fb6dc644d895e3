/*
 * Holds a single sortField string as a model attribute; SortFieldDataProvider returns one of these
 * with the field unset.
 */
package oracle.iam.ui.common.model.catalog;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

public class SortFieldAdapterBean extends StaticModelAdapterBean{
	
	private static final long serialVersionUID = 1L;
	
	@ModelAttr
	private String sortField;

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getSortField() {
		return sortField;
	}
   
}
