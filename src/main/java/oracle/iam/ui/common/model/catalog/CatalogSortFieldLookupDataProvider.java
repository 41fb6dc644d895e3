/*
 * Builds the catalog sort-field choices from the metadata definition manager's collection of
 * sorting columns, making one bean per map key. Each bean uses the key as both its name and its
 * value, and the map's values are not used. search ignores its criteria, return attributes and
 * config params. The other overrides do nothing, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class CatalogSortFieldLookupDataProvider  extends AbstractDataProvider<CatalogSortFieldLookupAdapterBean> {
    private static final long serialVersionUID = 1L;
    public CatalogSortFieldLookupDataProvider() {
    }

    @Override
    public void create(final CatalogSortFieldLookupAdapterBean adapterBean) {
    }

    @Override
    public void update(final CatalogSortFieldLookupAdapterBean adapterBean) {
    }

    @Override
    public void delete(final CatalogSortFieldLookupAdapterBean adapterBean) {
    }

    @Override
    public boolean exists(final CatalogSortFieldLookupAdapterBean adapterBean) {
        return false;
    }

    @Override
    public CatalogSortFieldLookupAdapterBean lookup(final CatalogSortFieldLookupAdapterBean mab) {
        return null;
    }

    public List<CatalogSortFieldLookupAdapterBean> search(final SearchCriteria searchCriteria,

                                                          final Set<String> retAttrs,
                                                          final HashMap<String, Object> configParams) {
    	List<CatalogSortFieldLookupAdapterBean> beans = new ArrayList<CatalogSortFieldLookupAdapterBean>();

    	MetaDataDefinitionManager metaDataDefinitionManager = OIMClientFactory.getCatalogMetaDataDefinitionManager();

			try {
				// Beans follow the iteration order of the returned map's key set, so their order
				// depends on the map type the manager returns.
				Map<String, String> sortedColumns = metaDataDefinitionManager.getCollectionOfSortingColumnForCatalog();
				Set<String> set=sortedColumns.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					CatalogSortFieldLookupAdapterBean bean = new CatalogSortFieldLookupAdapterBean();
					String key = it.next();
					// Name and value are the same key, so whatever the UI shows is also the value
					// it submits.
					bean.setSortFieldName(key);
					bean.setSortFieldValue(key);
                    
                    beans.add(bean);
					 System.out.println("Key: " + key);
				}
				
			} catch (CatalogException e) {
				// The CatalogException is rethrown unchecked, so a failure gives the caller an
				// exception and not an empty list.
				throw new OIMRuntimeException(e);
			}


		return beans;
    }

}
