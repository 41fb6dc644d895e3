/*
 * Search provider for MultiValuedAdapterBean. It copies the attributeName criterion's second
 * argument into a field and returns a list. Create, update and delete have empty bodies, exists
 * returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.multi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class MultiValuedDataProvider
        extends AbstractDataProvider<MultiValuedAdapterBean> {

    private static final long serialVersionUID = 1L;
    private String attribute;

    @Override
    public void create(MultiValuedAdapterBean e) {
    }

    @Override
    public void update(MultiValuedAdapterBean e) {
    }

    @Override
    public void delete(MultiValuedAdapterBean e) {
    }

    @Override
    public boolean exists(MultiValuedAdapterBean e) {
        return false;
    }

    @Override
    public MultiValuedAdapterBean lookup(MultiValuedAdapterBean mab) {
        return null;
    }

    public List<MultiValuedAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                             HashMap<String, Object> configParams) {
        List<MultiValuedAdapterBean> results = new ArrayList<MultiValuedAdapterBean>();
        SearchCriteria attributeCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, "attributeName");
        if (attributeCriteria != null) {
            // Because attribute is an instance field, a search lacking this criterion leaves the
            // value from an earlier search, or null, in place.
            attribute = (String)attributeCriteria.getSecondArgument();
        }

        // The list stays as created, with no beans added, so callers always get an empty result.
        return results;
    }
}
