/*
 * Supplies at most one read-only row holding all parameters of the IT resource whose key is given
 * in the search criteria. search gets the key through a private helper, reads the parameter map
 * through ITResourceUtils and wraps it in a single adapter bean. The create, update and delete
 * hooks do nothing, exists always answers false and lookup always returns null, so search is the
 * only path that returns data.
 */
package oracle.iam.ui.common.model.itresource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public final class ITResourceParametersDataProvider extends AbstractDataProvider<ITResourceProgrammaticAdapterBean> {
    private static final long serialVersionUID = 1L;
    
    public ITResourceParametersDataProvider() {
        super();
    }

    @Override
    public void create(ITResourceProgrammaticAdapterBean e) {
        // No-op
    }

    @Override
    public void update(ITResourceProgrammaticAdapterBean e) {
        // No-op
    }

    @Override
    public void delete(ITResourceProgrammaticAdapterBean e) {
        // No-op
    }

    @Override
    public boolean exists(ITResourceProgrammaticAdapterBean e) {
        return false;
    }

    @Override
    public ITResourceProgrammaticAdapterBean lookup(ITResourceProgrammaticAdapterBean mab) {
        return null;
    }

    /**
     * Returns a list of zero or one bean: empty when the criteria hold no Long key, otherwise one
     * bean built from the resource's parameter map. retAttrs and configParams are not read.
     */
    public List<ITResourceProgrammaticAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        List<ITResourceProgrammaticAdapterBean> itResourceParams = new ArrayList<ITResourceProgrammaticAdapterBean>(1);
        
        Long itResourceKey = getITResourceKeyFromSearchCriteria(searchCriteria);
        if (itResourceKey != null) {
            Map<String, String> params = ITResourceUtils.getITResourceParametersMap(itResourceKey);
            ITResourceProgrammaticAdapterBean adapterBean = new ITResourceProgrammaticAdapterBean(params);
            // The key is stored under the same name the criterion used, so the returned row
            // carries the key it was searched by.
            adapterBean.setAttribute("iTResourceKey", itResourceKey);
            itResourceParams.add(adapterBean);
        }
        
        return itResourceParams;
    }
    
    /**
     * The second argument is tried before the first, so the Long key is found on either side of
     * the criterion. A String key such as "42" fails both tests and yields null, which makes
     * search return an empty list.
     */
    private Long getITResourceKeyFromSearchCriteria(SearchCriteria searchCriteria) {
        Long itResourceKey = null;
        
        SearchCriteria foundCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, "iTResourceKey");
        if (foundCriteria != null) {
            if (foundCriteria.getSecondArgument() instanceof Long) {
                itResourceKey = (Long) foundCriteria.getSecondArgument();
            }
            else if (foundCriteria.getFirstArgument() instanceof Long) {
                itResourceKey = (Long) foundCriteria.getFirstArgument();
            }
        }

        return itResourceKey;
    }
}
