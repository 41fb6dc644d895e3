/*
 * Lists the names of the script engines available through javax.script, rebuilt on every search
 * call. The create, update and delete operations are empty, exists returns false and lookup
 * returns null. The list can only be read through this provider, never changed.
 */
package oracle.iam.ui.common.model.scriptengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class ScriptEngineDataProvider extends
        AbstractDataProvider<ScriptEngineAdapterBean> {

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#create(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void create(ScriptEngineAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#update(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void update(ScriptEngineAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#delete(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public void delete(ScriptEngineAdapterBean e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#exists(oracle.iam.ui.platform.model.common.ModelAdapterBean)
     */
    @Override
    public boolean exists(ScriptEngineAdapterBean e) {
        // No bean is ever reported as existing.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#lookup(T)
     */
    @Override
    public ScriptEngineAdapterBean lookup(ScriptEngineAdapterBean mab) {
        // Null for every argument, including null.
        return null;
    }

    /*
     * Lists JavaScript followed by every script engine the manager finds.
     */
    public List<ScriptEngineAdapterBean> search(SearchCriteria searchCriteria,
            Set<String> retAttrs, HashMap<String, Object> configParams) {

            // Search criteria, returned attributes and config parameters are not read. A new
            // ScriptEngineManager is built on each call, so discovery runs again every time.
            List<ScriptEngineAdapterBean> scriptEngines = new ArrayList<ScriptEngineAdapterBean>();
            
            //Always add JavaScript
            ScriptEngineAdapterBean scriptEngine = new ScriptEngineAdapterBean(
                    "JavaScript");
            // JavaScript goes in first whatever the manager discovers, so the list is never empty
            // even when no engine factory is registered.
            scriptEngines.add(scriptEngine);

            // create a script engine manager
            ScriptEngineManager mgr = new ScriptEngineManager();
            // get the list of script engines
            List<ScriptEngineFactory> factories = mgr.getEngineFactories();

            // Discovered engines follow the JavaScript entry in the manager's order. No duplicate
            // check is done, so a factory whose engine name is also JavaScript adds a second
            // entry.
            for (ScriptEngineFactory factory : factories) {
                // The bean holds the factory's engine name, which can differ from the short names
                // that ScriptEngineManager.getEngineByName resolves.
                scriptEngine = new ScriptEngineAdapterBean(
                        factory.getEngineName());
                scriptEngines.add(scriptEngine);
            }

            // A mutable ArrayList in insertion order, with at least one element.
            return scriptEngines;
    }
}
