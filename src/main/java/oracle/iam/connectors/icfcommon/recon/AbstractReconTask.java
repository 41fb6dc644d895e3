/*
 * Base for scheduled reconciliation tasks: init() reads the "IT Resource Name" task parameter,
 * loads that resource's configuration and builds a connector facade from it, and subclasses then
 * search the resource with getFilter() and the attributes and options from buildAttributesToGet().
 * Incremental runs are driven by the "Latest Token" parameter: getFilter() turns it into a
 * greater-than condition on the incremental attribute, and updateTokenParameter() writes the new
 * token back to the scheduled task. The token is stored as serialized XML when the resource allows
 * any token type, otherwise as a formatted date or a decimal long. init() must run first, because
 * every other member relies on the fields it sets.
 */
package oracle.iam.connectors.icfcommon.recon;

import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.connectors.icfcommon.ConnectorFactory;
import oracle.iam.connectors.icfcommon.FieldMapping;
import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;
import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;
import oracle.iam.connectors.icfcommon.service.ConfigurationService;
import oracle.iam.connectors.icfcommon.service.ReconciliationService;
import oracle.iam.connectors.icfcommon.service.ServiceFactory;
import oracle.iam.connectors.icfcommon.util.MapUtil;
import oracle.iam.connectors.icfcommon.util.TypeUtil;

import org.identityconnectors.common.CollectionUtil;
import org.identityconnectors.common.StringUtil;
import org.identityconnectors.common.logging.Log;
import org.identityconnectors.framework.api.ConnectorFacade;
import org.identityconnectors.framework.common.objects.Attribute;
import org.identityconnectors.framework.common.objects.AttributeBuilder;
import org.identityconnectors.framework.common.objects.ObjectClass;
import org.identityconnectors.framework.common.objects.OperationOptions;
import org.identityconnectors.framework.common.objects.OperationOptionsBuilder;
import org.identityconnectors.framework.common.objects.filter.Filter;
import org.identityconnectors.framework.common.objects.filter.FilterBuilder;
import org.identityconnectors.framework.common.serializer.SerializerUtil;

/**
 * Common Reconciliation task
 * 
 */
abstract class AbstractReconTask extends SchedulerBaseTask {
	
	private static final String TPAR_IT_RESOURCE_NAME = "IT Resource Name";
    private static final String TPAR_OBJECT_TYPE = "Object Type";
    private static final String TPAR_RESOURCE_OBJECT_NAME = "Resource Object Name";
	private static final String TPAR_FILTER = "Filter";
	private static final String TPAR_LATEST_TOKEN = "Latest Token";
	private static final String TPAR_DATE_ATTR = "Incremental Recon Date Attribute";
	private static final String TPAR_ATTR = "Incremental Recon Attribute";
    /** Name of the token attribute defined in scheduled task tpars */
	protected static final String TPAR_SYNC_TOKEN = "Sync Token";

	/**
	 * Parameter names the task itself consumes; buildAttributesToGet passes every other task
	 * parameter to the connector as an operation option. The double-brace initializer fills an
	 * anonymous HashSet, which is then wrapped so it cannot be modified.
	 */
	private static final Set<String> TPARS =  Collections.unmodifiableSet(new HashSet<String>() {{
		add(TPAR_IT_RESOURCE_NAME);
		add(TPAR_OBJECT_TYPE);
		add(TPAR_RESOURCE_OBJECT_NAME);		
		add(TPAR_FILTER);
		add(TPAR_LATEST_TOKEN);
		add(TPAR_DATE_ATTR);
		add(TPAR_ATTR);
		add(SCHEDULED_TASK_NAME);
		add(TPAR_SYNC_TOKEN);
	}});
	private static final String SCHEDULED_TASK_NAME = "Scheduled Task Name";
	/**
	 * Fallback pattern used when the configuration lookup has no "Recon Date Format" value: day,
	 * abbreviated month, four-digit year, 24-hour time and a numeric zone offset.
	 */
	private static final String DEFAULT_DATE_FORMAT = "d MMM yyyy HH:mm:ss Z";
	private static final String RECON_ATTRIBUTE_MAP = "Recon Attribute Map";
	private static final String RECON_DATE_FORMAT = "Recon Date Format";
	

    private static final Log log = Log.getLog(AbstractReconTask.class);

    private ResourceConfig resourceConfig;
	private ConnectorFacade connectorFacade;
	private ReconciliationService reconService;
    private ConfigurationService configService;

    /**
     * The order matters: the configuration service is needed to load the resource configuration,
     * and the facade is built from that configuration.
     */
    @Override
	protected void init() {
        log.ok("Enter");
        configService = ServiceFactory.getService(ConfigurationService.class, getDataBase());
        resourceConfig = configService.getResourceConfig(getITResourceName());
        connectorFacade = ConnectorFactory.createConnectorFacade(resourceConfig);
        
        reconService = ServiceFactory.getService(ReconciliationService.class, getDataBase());
        log.ok("Return");
	}
    
    protected final String getITResourceName() {
        return getParameter(TPAR_IT_RESOURCE_NAME, true);
    }
    
    protected final String getITResourceKey() {
        // Valid only after init(), which sets resourceConfig.
        return resourceConfig.getITResource().getKey();
    }
    
    protected final String getResourceObjectName() {
        return getParameter(TPAR_RESOURCE_OBJECT_NAME, true);
    }
    
    /**
     * @return reconciliation mapping lookup for given object type.
     */
    protected final Lookup getReconFieldMapping() {
        // Two lookups are involved: the object type's configuration lookup must hold "Recon
        // Attribute Map", whose value names the lookup with the field mapping. The mapping lookup
        // is fetched on every call; ResourceConfig does not cache it.
        final String lookupName = resourceConfig.getObjectTypeConfigLookup(getObjectType()).getRequiredValue(RECON_ATTRIBUTE_MAP);
        return  configService.getLookup(lookupName);
    }
    
    protected final ReconciliationService getReconciliationService() {
        return reconService;
    }
    
    protected final ConfigurationService getConfigurationService() {
        return configService;
    }
    
    /**
     * @return resolved object class based on TPAR_OBJECT_TYPE parameter
     */
    protected ObjectClass getObjectClass() {
        return TypeUtil.convertObjectType(getObjectType());
    }
    
    /**
     * @return name of the object type
     */
    protected String getObjectType() {
        return getParameter(TPAR_OBJECT_TYPE, true);
    }
    
    /**
     * @param name name of the parameter
     * @param required if true the exception will be thrown in case the parameter has null value.
     * @return value of the parameter
     */
    protected final String getParameter(final String name, final boolean required) {
        // Both branches read the scheduler's attribute map; the required branch fails on a missing
        // value instead of returning null.
        return required ? MapUtil.getRequiredValue(getAttributeMap(), name) : MapUtil.getValue(getAttributeMap(), name);
    }

    /**
     * @param name name of the parameter
     * @return value of the given parameter or null if such parameter is not set
     */
    protected final String getParameter(final String name) {
        return getParameter(name, false);
    }
    
	protected final void updateTokenParameter(Object value) {
	    // A null token is ignored, so the previously stored token stays in place for the next run.
	    if (value != null) {
	        String valueToStore;
	        if (resourceConfig.isAnyReconTokenType()) {
	            valueToStore = SerializerUtil.serializeXmlObject(value, false);
	        } else {
	            // Outside any-type mode the value must be a Long. With a date attribute configured
	            // it is formatted with the recon date pattern; otherwise a token of 1500 is stored
	            // as "1500", which getFilter later reads back with Long.parseLong.
	            valueToStore = StringUtil.isNotBlank(getParameter(TPAR_DATE_ATTR)) ? formatDate((Long)value) :  Long.toString((Long)value);
	        }
	        updateParameter(TPAR_LATEST_TOKEN, valueToStore );
	    }
	}
	
	/**
	 * Updates specified parameter in the database
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */
	protected final void updateParameter(final String name, final String value) {
		// The required "Scheduled Task Name" parameter identifies which task's parameter is
		// updated.
		reconService.setTaskParameter(getParameter(SCHEDULED_TASK_NAME, true), name, value);
	}
	
	/**
	 * @return instance of prepared connector facade to be used to work with the resource
	 */
	protected final ConnectorFacade getConnectorFacade() {
		return connectorFacade;
	}

	/**
	 * @return resource configuration
	 */
	protected final ResourceConfig getResourceConfig() {
	    return resourceConfig;
	}

    /**
     * @return name of the incremental recon attribute defined in scheduled task parameters
     */
    protected final String getIncrementalAttributeName() {
        final String incAttName = getParameter(TPAR_DATE_ATTR);
        // The date attribute takes precedence; the plain incremental attribute is used only when
        // no date attribute is set.
        return StringUtil.isNotEmpty(incAttName) ? incAttName : getParameter(TPAR_ATTR);
    }
    
	/**
	 * @return Operation Options build from configuration parameters
	 */
	protected final OperationOptions buildAttributesToGet() {
        final Lookup reconMapping = getReconFieldMapping();
		
		// prepare set of attributes to get
		OperationOptionsBuilder oobuilder = new OperationOptionsBuilder();
		// Only the decode side of the mapping is used. FieldMapping is built with an empty first
		// argument, and only its attribute name is kept; the set drops duplicates.
		final Collection<String> fullValues = reconMapping.toMap().values();
		final Collection<String> atts = new HashSet<String>();
		for (String decode : fullValues) {
		    final FieldMapping mapping = new FieldMapping("", decode);
		    atts.add(mapping.getAttributeName());
		}
		
		final String incrementalAttributeName = getIncrementalAttributeName();
		
        // The incremental attribute must be fetched so a newer token can be derived from the
        // returned objects.
        if (!StringUtil.isBlank(incrementalAttributeName)) {
			atts.add(incrementalAttributeName);
		}
		 
		// pass additional provisioning properties
		for (Map.Entry<Object, Object> taskProperty : getAttributeMap().entrySet()) {
			// Any task parameter outside TPARS reaches the connector as an option under its own
			// name, with its value passed unchanged.
			if (!TPARS.contains(taskProperty.getKey())) {
				oobuilder.setOption((String)taskProperty.getKey(), taskProperty.getValue());
			}
		}

		// include all attributes from filter to attributes to get
		final Set<String> filterAttributes = getFilterAttributes();
		// getFilterAttributes calls getFilter again, so the filter expression and token are parsed
		// a second time. A null result, meaning no filter or several attribute sets, adds nothing.
		if (!CollectionUtil.isEmpty(filterAttributes)) {
		    atts.addAll(filterAttributes);
		}
		
		oobuilder.setAttributesToGet(atts);
		return oobuilder.build();
	}

	/**
	 * @return filter parsed from properties
	 */
	protected final Filter getFilter() {
		
	    // Read directly from the attribute map, so a missing filter is simply null and no
	    // exception is thrown.
	    final String filterExpression = getAttributeMap().getProperty(TPAR_FILTER);
		
		Filter filter = null;
		
		if (StringUtil.isNotEmpty(filterExpression)) {
			filter = GroovyFilterBuilder.build(filterExpression);
		}
		
        final String latestToken = getParameter(TPAR_LATEST_TOKEN);
		// With no stored token, only the user filter applies (possibly none at all), so the run is
		// a full reconciliation.
		if (StringUtil.isNotBlank(latestToken)) {
	        Attribute incAttribute;
	        if (resourceConfig.isAnyReconTokenType()) {
	            incAttribute = AttributeBuilder.build(getIncrementalAttributeName(), SerializerUtil.deserializeXmlObject(latestToken, false));
	        } else {
	            // A stored "1500" becomes 1500L here; a date token is parsed back with the same
	            // pattern formatDate used when it was stored.
	            Long longToken = StringUtil.isNotBlank(getParameter(TPAR_DATE_ATTR)) ? parseDate(latestToken) : Long.parseLong(latestToken);
                incAttribute = AttributeBuilder.build(getIncrementalAttributeName(), longToken);
            }
			final Filter greaterThenFilter = FilterBuilder.greaterThan(incAttribute);
			
			// When both exist, the user filter and the token condition are combined with AND, so
			// only newer objects matching the filter are returned.
			filter = (filter == null) ? greaterThenFilter : FilterBuilder.and(filter, greaterThenFilter);
		}
		
		return filter;
	}
	
	/**
	 * @return attributes used in filter specified in attribute map. In case filter is not specified or the filter references more attribute sets the null is returned.
	 */
	protected final Set<String> getFilterAttributes() {
	    final Filter filter = getFilter();
	    Set<String> attNames = null;
	    if (filter != null) {
	        final ToAttNameSetFilterTranslator filterTranslator = new ToAttNameSetFilterTranslator();
	        final List<Set<String>> attNamesList = filterTranslator.translate(filter);
	        // An attribute set is returned only when the translator yields exactly one set; any
	        // other count leaves the result null.
	        if (attNamesList != null && attNamesList.size() == 1) {
	            attNames = attNamesList.get(0);
	        }
	    }
	    return attNames;
	}
	
	private String formatDate(final long date) {
	    final String format = resourceConfig.getConfigLookup().getValue(RECON_DATE_FORMAT);
	    // A new formatter is created on each call, so no formatter instance is shared between
	    // calls.
	    final SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isNotEmpty(format) ? format : DEFAULT_DATE_FORMAT);
	    return sdf.format(new Date(date));
	}
	
    private long parseDate(final String date) {
        final String format = resourceConfig.getConfigLookup().getValue(RECON_DATE_FORMAT);
        final SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isNotEmpty(format) ? format : DEFAULT_DATE_FORMAT);
        try {
            // Returns milliseconds since the epoch, the same unit formatDate accepts, so a stored
            // date token round-trips.
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            throw new IntegrationException("Can't parse date [" + date + "] using the format [" + format + "]");
        }
    }	

}
