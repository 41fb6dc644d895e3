/*
 * search always returns a one-element list with a new SortFieldAdapterBean whose sortField is
 * null, whatever criteria or params are passed. A fresh list and bean are built on every call, so
 * nothing carries over between searches. The other overrides do nothing, exists returns false and
 * lookup returns null.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class SortFieldDataProvider extends AbstractDataProvider<SortFieldAdapterBean> {
    private static final long serialVersionUID = 1L;

    public SortFieldDataProvider() {
    }

    @Override
    public void create(final SortFieldAdapterBean adapterBean) {
    }

    @Override
    public void update(final SortFieldAdapterBean adapterBean) {
    }

    @Override
    public void delete(final SortFieldAdapterBean adapterBean) {
    }

    @Override
    public boolean exists(final SortFieldAdapterBean adapterBean) {
        return false;
    }

    @Override
    public SortFieldAdapterBean lookup(final SortFieldAdapterBean mab) {
        return null;
    }

    public List<SortFieldAdapterBean> search(final SearchCriteria searchCriteria,
                                                          final Set<String> retAttrs,
                                                          final HashMap<String, Object> configParams) {
    	List<SortFieldAdapterBean> list = new ArrayList<SortFieldAdapterBean>();
    	SortFieldAdapterBean bean = new SortFieldAdapterBean();
    
    	// The bean is added without setting sortField, so the single row starts with a null value.
    	list.add(bean);
		return list;
    }

}
