package oracle.iam.ui.common.model.lookupcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.platform.pluginframework.PluginRegistry;
import oracle.iam.platform.utils.lookup.plugin.CustomizableLookupQuery;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Data provider that holds a lookup query together with its display and save fields.
 * @see oracle.iam.ui.platform.model.common.ProgrammaticVO
 */
public class LookupQueryDataProvider extends AbstractDataProvider<LookupQueryAdapterBean> {
	
	private static final long serialVersionUID = 1L;	

	private static final String preferencesPluginID = "oracle.iam.configservice.impl.CustomizableLookupQueryImpl";
	private static ADFLogger logger = LoggerUtils.createLogger();

	private String lookupQuery;
	private String displayField;
	private String saveField;
	
	
	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#create(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void create(LookupQueryAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#update(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void update(LookupQueryAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#delete(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void delete(LookupQueryAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#exists(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public boolean exists(LookupQueryAdapterBean e) {
		// No bean is ever reported as existing; this provider only supports search.
		return false;
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#lookup(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public LookupQueryAdapterBean lookup(LookupQueryAdapterBean mab) {
		return null;
	}	
	
	/**
	 * Sets the hard coded lookup query, display field and save field
	 * and returns an empty list of beans.
	 * @return empty List of <code>LookupQueryAdapterBean</code> beans.
	 * @see oracle.iam.platform.entitymgr.vo.SearchCriteria
	 */
	public List<LookupQueryAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
	    
	    // Hard coded lookup values
	    String lookupQuery = "select mls_locale_code as USR_NAME_PREFERRED_LANG from mls_locale where ( locale_flag=0 OR locale_flag=1 ) order by mls_locale_code asc";
	    // Display and save fields name the same column alias the query selects, so the shown and
	    // stored value are both the locale code.
	    String displayField = "USR_NAME_PREFERRED_LANG";
	    String saveField = "USR_NAME_PREFERRED_LANG";
		
		// The query, display field and save field are stored on the provider rather than returned;
		// callers read them back through the getters after search.
		setLookupQuery(lookupQuery);
		setDisplayField(displayField);
		setSaveField(saveField);

		// Always empty: this search yields no beans, only the field state set above.
		List<LookupQueryAdapterBean> results = new ArrayList<LookupQueryAdapterBean>();
		return results;
	}
	
    /**
     * Used to fetch the instance of the customizable lookup query plugin
     * @return CustomizableLookupQuery instance of the plugin, or null on failure
     */
    private CustomizableLookupQuery getLookupQueryPluginInstance() {

        // Stays null if the registry lookup throws, so callers must handle a null plugin.
        CustomizableLookupQuery provider = null;

        try {

            PluginRegistry pluginRegistry = PluginFramework.getPluginRegistry();
            // The plugin is found by the interface name plus this fixed plugin ID; the cast fails
            // inside the try if the registered instance has another type.
            provider = 
                (CustomizableLookupQuery)pluginRegistry.getPluginInstance(CustomizableLookupQuery.class.getName(),
                                                                          preferencesPluginID);
            
        } catch (Exception e) {
            
            // Exception messages may be null; the check avoids logging the text "null".
            if (e.getMessage() != null) {
                logger.log(ADFLogger.ERROR, "Exception: " + e.getMessage());
            } else {
                logger.log(ADFLogger.ERROR, "Exception");
            }
        }
        return provider;
    }


	public void setLookupQuery(String lookupQuery) {
		this.lookupQuery = lookupQuery;
	}

	public String getLookupQuery() {
		return lookupQuery;
	}


	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}

	public String getDisplayField() {
		return displayField;
	}


	public void setSaveField(String saveField) {
		this.saveField = saveField;
	}

	public String getSaveField() {
		return saveField;
	}
}
