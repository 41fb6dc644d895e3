/*
 * Holds one catalog sort-field choice as a name and value pair of model attributes;
 * CatalogSortFieldLookupDataProvider sets both to the same column key.
 */
package oracle.iam.ui.common.model.catalog;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

public class CatalogSortFieldLookupAdapterBean extends StaticModelAdapterBean{
	
	private static final long serialVersionUID = 1L;
	
	@ModelAttr
	private String sortFieldName;

    @ModelAttr
    private String sortFieldValue;


	public void setSortFieldName(String sortFieldName) {
		this.sortFieldName = sortFieldName;
	}

	public String getSortFieldName() {
		return sortFieldName;
	}

	public void setSortFieldValue(String sortFieldValue) {
		this.sortFieldValue = sortFieldValue;
	}

	public String getSortFieldValue() {
		return sortFieldValue;
	}

   
}
