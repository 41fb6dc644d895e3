/*
 * Declares the contract through which a programmatic view object reads its rows and its entity
 * writes its changes. Every implementation must be serializable, since the interface extends
 * Serializable, so a provider held by a view or an entity can be serialized along with it.
 */
package oracle.iam.ui.platform.model.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The source of a programmatic view object's rows and the target of its entity's changes: search gives
 * the beans matching the criteria (configParams: OIMProgrammaticVO's SEARCH_* paging and sort keys),
 * create, update and delete apply one bean.
 */
public interface DataProvider<T extends ModelAdapterBean> extends Serializable {

    /**
     * Returns the beans for one search, and the shown implementation may ignore all three
     * arguments.
     */
    List<T> search(SearchCriteria searchCriteria, Set<String> returnAttrs, HashMap<String, Object> configParams);

    void create(T bean);

    void update(T bean);

    void delete(T bean);

    /** True when the bean's entity exists in the source. */
    boolean exists(T bean);

    /** The bean's entity as the source holds it; null when it holds none. */
    T lookup(T bean);
}
