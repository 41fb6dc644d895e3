package oracle.iam.ui.common.model.lookupcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.LookupUtils;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * 
 * 
 * This class provides methods to perform CRUD operations on look up VO
 * 
 * 
 */
public class LookupCodeDataProvider extends
	AbstractDataProvider<LookupCodeAdapterBean> {

    /** id used to check version compatibility */
    private static final long serialVersionUID = 1L;
    /** lookup code to search */
    private String lookupCode;

    /** logger instance **/
    private static ADFLogger logger = LoggerUtils.createLogger();

    /** display value for bundle **/
    private static final String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";

    /** resource bundle key prefixes for status and type **/
    private static final String ORG_STATUS_PREFIX = "ORG_STATUS";
    private static final String ORG_TYPE_PREFIX = "ORG_TYPE";

    /**
     * Creates a data provider for the given lookup code.
     * 
     */
    public LookupCodeDataProvider(String lookupCode) {
	// The code may carry an underscore suffix; each search strips it from its own copy, so the
	// field keeps the code as given.
	this.lookupCode = lookupCode;
    }

    /**
     * {@inheritDoc}
     */
    public void create(LookupCodeAdapterBean e) {
	// TODO Add implementation for create
    }

    /**
     * {@inheritDoc}
     */
    public void update(LookupCodeAdapterBean e) {
	// TODO Add implementation for update
    }

    /**
     * {@inheritDoc}
     */
    public void delete(LookupCodeAdapterBean e) {
	// TODO Add implementation for delete
    }

    /**
     * {@inheritDoc}
     */
    public boolean exists(LookupCodeAdapterBean e) {
	// TODO Add implementation for exists
	return false;
    }

    /**
     * {@inheritDoc}
     */
    public LookupCodeAdapterBean lookup(LookupCodeAdapterBean mab) {
	// TODO Add implementation for lookup
	return null;
    }

    /**
     * Method implements the search method that is used to search for
     * lookupvalues
     * <p>
     * The {@code searchCriteria} contains the search criteria with which the
     * search needs to be performed.
     * </p>
     * <p>
     * The {@code retAttrs} contains the attributes which the search must
     * retrieve (used only when the search is performed from UI layer).
     * </p>
     * <p>
     * The {@code configParams} contains any specific configuration parameters
     * required to perform the search.
     * </p>
     * 
     * @param searchCriteria
     *            instance
     * @param retAttrs
     *            retAttrs instance
     * @param configParams
     *            configParams instance
     * @return List of {@link LookupCodeAdapterBean}
     */
    public List<LookupCodeAdapterBean> search(SearchCriteria searchCriteria,
	    Set<String> retAttrs, HashMap<String, Object> configParams) {
	logger.info("LookupCodeDataProvider:search");
	logger.info("LookupCodeDataProvider: searchCriteria: " + searchCriteria);

	List<LookupCodeAdapterBean> lookupCodeBeans = new ArrayList<LookupCodeAdapterBean>();

	Map<String, String> lookupValues = null;

	// for I18N check, store lookupcode before update
	String tempLookupCode = this.lookupCode;
	String lookupCode = this.lookupCode;
	// Strip any suffix starting at the first underscore.
	if (lookupCode != null) {
	    // Example: "Lookup.Organization.Type_Search" becomes "Lookup.Organization.Type"; the
	    // original is kept in tempLookupCode for the "System" check.
	    int index = lookupCode.indexOf("_");
	    if (index > -1) {
		lookupCode = lookupCode.substring(0, index);
	    }
	}

	// if search criteria is not specified
	if (searchCriteria == null) {
	    logger.info("LookupCodeDataProvider: running search with criteria: \"*\"");

	    // With no criteria every value of the lookup is fetched using the "*" wildcard.
	    lookupValues = LookupUtils.getLookupValues("*", lookupCode);
	} else {
	    SearchCriteria nameCriteria = SearchCriteriaUtils
		    .findCriteriaWithName(searchCriteria, "name");
	    Object valueArg = null;

	    if (nameCriteria != null) {
		valueArg = nameCriteria.getSecondArgument();
	    }

	    String lookupCriteria = "*";
	    SearchCriteria lookupCodeCriteria = SearchCriteriaUtils
		    .findCriteriaWithName(searchCriteria, "lookupCode");

	    if (lookupCodeCriteria != null) {
		// A lookupCode criterion overrides the code from the constructor for this search
		// alone.
		lookupCode = (String) lookupCodeCriteria.getSecondArgument();
	    }

	    if (valueArg != null) {
		lookupCriteria = valueArg.toString();

		// A trailing wildcard is added so the name acts as a prefix, e.g. "Acc" becomes "Acc*".
		if (!lookupCriteria.endsWith("*")) {
		    lookupCriteria = lookupCriteria + "*";
		}
	    }

	    logger.info("LookupCodeDataProvider: running search with criteria: "
		    + "\"" + lookupCriteria + "\"" + " code: " + lookupCode);

	    lookupValues = LookupUtils.getLookupValues(lookupCriteria,
		    lookupCode);
	}

	if (lookupValues != null) {
	    logger.info("LookupCodeDataProvider: lookupValues: " + lookupValues);

	    LookupCodeAdapterBean adapterBean = null;

	    // Org.ALL type is defined as "System", special handling
	    // here.
	    if (tempLookupCode != null
		    && tempLookupCode.equals("Lookup.Organization.Type_Search")) {
		// Only the "_Search" variant gets the extra "System" entry; the check uses the unstripped
		// code.
		lookupValues.put("System", "System");
	    }

	    for (String key : lookupValues.keySet()) {
		adapterBean = new LookupCodeAdapterBean(key,
			lookupValues.get(key));

		// for I18N check

		if (lookupCode.equals("Lookup.Organization.Type")) {
		    // Type and status values are shown through resource bundle keys built from a prefix
		    // and the value, falling back to the raw value when no key is found.
		    adapterBean
			    .setDisplayValue(getDisplayType(lookupValues
				    .get(key)));
		} else if (lookupCode
			.equals("Lookup.WebClient.Organizations.Status")) {
		    adapterBean
			    .setDisplayValue(getDisplayStatus(lookupValues
				    .get(key)));
		}

		lookupCodeBeans.add(adapterBean);

	    }
	} else {
	    logger.info("LookupCodeDataProvider: lookupValues is null, no results to display");
	}

	logger.info("LookupCodeDataProvider: lookupCodeBeans: "
		+ lookupCodeBeans.size());

	// sort the lookup result by name
	Collections.sort(lookupCodeBeans, new LookupCodeComparator());

	return lookupCodeBeans;
    }

    /*
     * For I18N status add prefix again to get
     * "oracle.iam.ui.common.model.CommonModelBundle caption key"
     */

    private String getDisplayStatus(String status) {
	String rbKey = UIResourceBundleUtil.getResourceBundleKey(status,
		ORG_STATUS_PREFIX);
	return UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey,
		status);
    }

    private String getDisplayType(String type) {
	String rbKey = UIResourceBundleUtil.getResourceBundleKey(type,
		ORG_TYPE_PREFIX);
	return UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey,
		type);
    }

    /*
     * Compares two beans by name, ignoring case.
     */

    public class LookupCodeComparator implements
	    Comparator<LookupCodeAdapterBean> {
	@Override
	public int compare(LookupCodeAdapterBean o1, LookupCodeAdapterBean o2) {
	    // Assumes both names are non-null; toLowerCase uses the default locale.
	    return o1.getName().toLowerCase()
		    .compareTo(o2.getName().toLowerCase());
	}
    }

}
