package oracle.iam.ui.common.model.proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

/**
 * To show UserProxy Details
 */
public class UserProxyDataProvider extends AbstractDataProvider<UserProxyAdapterBean> {
    private static final long serialVersionUID = 1L;

    public UserProxyDataProvider() {
        super();
    }
    
    /**
     * <code>create</code> empty implementation.
     * @param e
     */
    @Override
    public void create(UserProxyAdapterBean e) {
    }

    /**
     * <code>update</code> empty implementation.
     * @param e
     */
    @Override
    public void update(UserProxyAdapterBean e) {
    }

    /**
     *<code>delete</code> empty implementation.
     * @param e
     */
    @Override
    public void delete(UserProxyAdapterBean e) {
    }

    /**
     * <code>exists</code> empty implementation. 
     * @param e
     * @return always false
     */
    @Override
    public boolean exists(UserProxyAdapterBean e) {
        return false;
    }

    /**
     * <code>lookup</code> empty implementation.
     * @param mab
     * @return always null
     */
    @Override
    public UserProxyAdapterBean lookup(UserProxyAdapterBean mab) {
        return null;
    }

    /**
     * <code>search</code>
     * @param searchCriteria
     * @param retAttrs
     * @param configParams
     * @return list holding a single empty UserProxyAdapterBean.
     */
    public List<UserProxyAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                HashMap<String, Object> configParams) {
        
        List<UserProxyAdapterBean> beans =new ArrayList<UserProxyAdapterBean>();
        
        // This single new bean is the one row the view binds to; removing it leaves the view with
        // no rows.
        beans.add(new UserProxyAdapterBean());
        
        return beans;
    }
}
