package oracle.iam.ui.common.model.lookupcode.lookup.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.LookupUtils;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

/**
 * Data provider responsible for returning a list of <param>LookupsAdapterBean</param> adapters 
 * built from the values of a lookup type, sorted by lookup code.
 * 
 * @see oracle.iam.ui.platform.model.common.ModelAdapterBean
 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO
 * @see oracle.iam.platform.entitymgr.vo.SearchCriteria
 */
public class LookupsDataProvider extends AbstractDataProvider<LookupsAdapterBean> {
	
	private static final long serialVersionUID = 3252897076808323227L;
	
	/**
	 * Holds the lookup type name, not a code; search can overwrite it from the criteria, so it
	 * changes between calls.
	 */
	private String lookupCode = null;
	
	public LookupsDataProvider() {
		// use default constructor
	}
	
	public LookupsDataProvider(final String lookupCode) {
		super();
		this.lookupCode = lookupCode;
	}
	
	
	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#create(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void create(LookupsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#update(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void update(LookupsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#delete(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void delete(LookupsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#exists(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public boolean exists(LookupsAdapterBean e) {
		return false;
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#lookup(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public LookupsAdapterBean lookup(LookupsAdapterBean mab) {
		return null;
	}
	
	/**
	 * Retrieve a list of <param>LookupsAdapterBean</param> beans. The lookup type and an optional 
	 * meaning filter are taken from the given <param>SearchCriteria</param>; without criteria all 
	 * values of the current lookup type are returned.
	 * @param searchCriteria Filter criteria on associated <param>ViewObjectImpl</param>
	 * @param retAttrs Returning attributes
	 * @return List of <param>LookupsAdapterBean</param> adapter beans.
	 */
	public List<LookupsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
		Map<String, String> lookupValues = null;
		List<LookupsAdapterBean> lookupCodeBeans = new ArrayList<LookupsAdapterBean>();
		
	    if (searchCriteria == null) {
	    	
	    	// Without criteria all values of the current lookup type are fetched with the "*"
	    	// wildcard.
	    	lookupValues = LookupUtils.getLookupValues("*", 
	    			                                   this.lookupCode);	    	
	    } else {
	    	
	    	// retrieve the lookup type
			SearchCriteria lookupCodeCriteria =
				SearchCriteriaUtils.findCriteriaWithName(searchCriteria, 
				                                         "Bind_LookupType");
			if (lookupCodeCriteria != null) {
				// A Bind_LookupType criterion replaces the stored lookup type for this and later
				// searches.
				this.lookupCode = (String)lookupCodeCriteria.getSecondArgument();
			}
			
			
	    	// retrieve the meaning attribute
			SearchCriteria nameCriteria =
				SearchCriteriaUtils.findCriteriaWithName(searchCriteria, 
				                                         "Meaning");
			Object valueArg = null;
			if (nameCriteria != null) valueArg = nameCriteria.getSecondArgument(); 	
			
			//perform wildcard search on lookup values
			String lookupCriteria = "*";
			// A meaning filter becomes a prefix match: "Sal" becomes "Sal*", while "Sal*" is kept
			// as is.
			if (valueArg != null) {
				lookupCriteria = String.valueOf(valueArg);
				if (!lookupCriteria.endsWith("*")) {
					lookupCriteria = lookupCriteria + "*";
				}				     		
			}
			
			lookupValues = LookupUtils.getLookupValues(lookupCriteria, 
					                                   this.lookupCode);	 
	    }
	    
		
		if (lookupValues != null) {
			
			// Throws NullPointerException when no lookup type was set by the constructor or the
			// criteria.
			if (this.lookupCode.equals("Lookup.Organization.Type")) {
				// Organization types always include a System entry, added after the fetch so it
				// appears whatever the meaning filter.
				lookupValues.put("System", "System");
			} 
			
			for (String key : lookupValues.keySet()) {
				lookupCodeBeans.add(new LookupsAdapterBean(this.lookupCode, 
				                                           key, 
				                                           lookupValues.get(key)));
			}
		}

		// Sorting happens after the map is read, so output order does not depend on the map's
		// iteration order.
		Collections.sort(lookupCodeBeans, new LookupCodeComparator());
		
		return lookupCodeBeans;
	}
	
	/**
	 * <code>Comparator</code> that sorts a <code>List</code> of <code>LookupsAdapterBean</code> 
	 * objects by looking at their <code>LookupCode</code> values, ignoring case.
	 * @see Comparator
	 * @see List
	 * @see LookupsAdapterBean
	 * @see Collections#sort(List, Comparator)
	 */
	public class LookupCodeComparator implements Comparator<LookupsAdapterBean> {
		
		@Override
		public int compare(LookupsAdapterBean o1, LookupsAdapterBean o2) {
			// Case is ignored, so "abc" and "ABC" compare equal and keep their relative order; a
			// null lookup code throws.
			return o1.getLookupCode().toLowerCase().compareTo(o2.getLookupCode().toLowerCase());
		}
	}

}
