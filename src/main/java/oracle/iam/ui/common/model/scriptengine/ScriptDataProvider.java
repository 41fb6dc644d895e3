/*
 * Script data provider whose operations do nothing. Create, update and delete have empty bodies,
 * exists always reports false, lookup returns null and search returns an empty list. Any view
 * built on it therefore shows no scripts and keeps no changes.
 */
package oracle.iam.ui.common.model.scriptengine;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class ScriptDataProvider extends AbstractDataProvider<ScriptAdapterBean> {

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#create(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void create(ScriptAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#update(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void update(ScriptAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#delete(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void delete(ScriptAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#exists(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public boolean exists(ScriptAdapterBean e) {
        // Every bean is reported as absent, whatever its fields hold.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#lookup(T)
     */
    @Override
    public ScriptAdapterBean lookup(ScriptAdapterBean mab) {
        // Null for any argument, so callers must handle a missing result.
        return null;
    }

    /*
     * Returns no scripts.
     */
    public List<ScriptAdapterBean> search(SearchCriteria searchCriteria,
            Set<String> retAttrs, HashMap<String, Object> configParams) {
        // Criteria, returned attributes and config parameters are ignored. Collections.emptyList()
        // is immutable, so a caller that tries to add to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
