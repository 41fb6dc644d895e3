/*
 * Search provider for MultiRepresentedAdapterBean. It reads the attributeName criterion into a
 * field and returns a list. Create, update and delete do nothing, exists always returns false and
 * lookup always returns null.
 */
package oracle.iam.ui.common.model.multi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class MultiRepresentedDataProvider
        extends AbstractDataProvider<MultiRepresentedAdapterBean> {

    private static final long serialVersionUID = 1L;
    private String attribute;

    @Override
    public void create(MultiRepresentedAdapterBean e) {
    }

    @Override
    public void update(MultiRepresentedAdapterBean e) {
    }

    @Override
    public void delete(MultiRepresentedAdapterBean e) {
    }

    @Override
    public boolean exists(MultiRepresentedAdapterBean e) {
        return false;
    }

    @Override
    public MultiRepresentedAdapterBean lookup(MultiRepresentedAdapterBean mab) {
        return null;
    }

    public List<MultiRepresentedAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                             HashMap<String, Object> configParams) {
        List<MultiRepresentedAdapterBean> results = new ArrayList<MultiRepresentedAdapterBean>();
        SearchCriteria attributeCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, "attributeName");
        if (attributeCriteria != null) {
            // The field keeps this value across calls. When no attributeName criterion is present,
            // the earlier value, or null, remains.
            attribute = (String)attributeCriteria.getSecondArgument();
        }

        // Nothing is added to the list after it is created, so each search returns zero rows
        // whatever the criteria.
        return results;
    }
}
