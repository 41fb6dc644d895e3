/*
 * Serves a fixed list of two open-task status choices, Pending and Rejected, built once when the
 * class loads. search ignores its criteria, attributes and parameters and returns that list; the
 * write methods do nothing, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.selfprovuser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class OpenTaskStatusDataProvider extends AbstractDataProvider<OpenTaskStatusAdapterBean> {

    /**
     * Static and shared by every instance; search returns this very list, so a caller that changes
     * it changes what later searches see.
     */
    private static List<OpenTaskStatusAdapterBean> results = new ArrayList<OpenTaskStatusAdapterBean>();

    static {
        OpenTaskStatusAdapterBean bean = new OpenTaskStatusAdapterBean();
        bean.setStatusValue("Pending");
        results.add(bean);

        bean = new OpenTaskStatusAdapterBean();
        bean.setStatusValue("Rejected");
        results.add(bean);
    }

    @Override
    public void create(OpenTaskStatusAdapterBean e) {
    }

    @Override
    public void update(OpenTaskStatusAdapterBean e) {
    }

    @Override
    public void delete(OpenTaskStatusAdapterBean e) {
    }

    @Override
    public boolean exists(OpenTaskStatusAdapterBean e) {
        return false;
    }

    @Override
    public OpenTaskStatusAdapterBean lookup(OpenTaskStatusAdapterBean mab) {
        return null;
    }

    public List<OpenTaskStatusAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                  HashMap<String, Object> configParams) {
        return results;
    }
}
