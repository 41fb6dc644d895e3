/*
 * Implements ConfigurationService over the server's lookup and IT resource instance APIs. Both
 * APIs are fetched lazily from tcUtilityFactory with the data provider and then kept for the life
 * of this object. Reads copy result set rows into plain maps: getITResource fills an ITResource,
 * and values fills a Lookup. setLookup reads the stored values again and sends only the
 * differences, so a Lookup edited in memory reaches the server only through setLookup.
 */
package oracle.iam.connectors.icfcommon.service.oim9;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.iam.connectors.icfcommon.ITResource;
import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;
import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;
import oracle.iam.connectors.icfcommon.exceptions.OIMException;
import oracle.iam.connectors.icfcommon.service.ConfigurationService;

/**
 * The connector configuration over the server's lookup and IT resource APIs.
 */
public class OIM9Configuration implements ConfigurationService {

    /**
     * Column names of the result sets read below; lookup rows and IT resource rows use different
     * columns.
     */
    private static final String CODE = "Lookup Definition.Lookup Code Information.Code Key";
    private static final String DECODE = "Lookup Definition.Lookup Code Information.Decode";
    private static final String IT_RESOURCE_NAME = "IT Resources.Name";
    private static final String IT_RESOURCE_KEY = "IT Resources.Key";
    private static final String PARAMETER_NAME = "IT Resources Type Parameter.Name";
    private static final String PARAMETER_VALUE = "IT Resources Type Parameter Value.Value";

    private final tcDataProvider dataProvider;

    private tcLookupOperationsIntf lookupAPI;

    private tcITResourceInstanceOperationsIntf itResourceAPI;

    public OIM9Configuration(tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Created on first use and reused after that; getITResourceAPI works the same way.
     */
    private tcLookupOperationsIntf getLookupAPI() throws tcAPIException {
        if (lookupAPI == null) {
            lookupAPI = (tcLookupOperationsIntf) tcUtilityFactory.getUtility(dataProvider, tcLookupOperationsIntf.class.getName());
        }
        return lookupAPI;
    }

    private tcITResourceInstanceOperationsIntf getITResourceAPI() throws tcAPIException {
        if (itResourceAPI == null) {
            itResourceAPI = (tcITResourceInstanceOperationsIntf) tcUtilityFactory.getUtility(dataProvider,
                tcITResourceInstanceOperationsIntf.class.getName());
        }
        return itResourceAPI;
    }

    public ResourceConfig getResourceConfig(String itResourceName) {
        return new ResourceConfig(getITResource(itResourceName), this);
    }

    public ITResource getITResource(String itResourceName) {
        try {
            Map<String, String> criteria = new HashMap<String, String>();
            criteria.put(IT_RESOURCE_NAME, itResourceName);
            // Only the first row is used, so when several instances share the name, the others are
            // ignored.
            tcResultSet instances = getITResourceAPI().findITResourceInstances(criteria);
            if (instances.getRowCount() == 0) {
                throw new IntegrationException("No IT resource [" + itResourceName + "]");
            }
            instances.goToRow(0);
            // The numeric key selects the parameters and becomes the ITResource key as a string;
            // for example, 42 gives "42".
            long key = instances.getLongValue(IT_RESOURCE_KEY);
            Map<String, String> parameters = new HashMap<String, String>();
            tcResultSet values = getITResourceAPI().getITResourceInstanceParameters(key);
            for (int i = 0; i < values.getRowCount(); i++) {
                values.goToRow(i);
                parameters.put(values.getStringValue(PARAMETER_NAME), values.getStringValue(PARAMETER_VALUE));
            }
            return new ITResource(String.valueOf(key), itResourceName, parameters);
        } catch (IntegrationException e) {
            throw e;
        } catch (Exception e) {
            throw new OIMException(e);
        }
    }

    public Lookup getLookup(String lookupName) {
        return getLookup(lookupName, false);
    }

    public Lookup getLookup(String lookupName, boolean create) {
        try {
            return new Lookup(lookupName, values(lookupName));
        } catch (tcInvalidLookupException e) {
            if (!create) {
                throw new OIMException(e);
            }
            try {
                // Creates the lookup definition with no values and returns an empty Lookup for it,
                // which the caller can fill and pass to setLookup.
                getLookupAPI().addLookupCode(lookupName);
            } catch (Exception e1) {
                throw new OIMException(e1);
            }
            return new Lookup(lookupName, new HashMap<String, String>());
        } catch (Exception e) {
            throw new OIMException(e);
        }
    }

    public Lookup getConfiguration(String lookupName) {
        // Passes no create flag, so a missing configuration lookup throws OIMException.
        return getLookup(lookupName);
    }

    public void setLookup(Lookup lookup) {
        try {
            // Compares against the values stored right now. For example, stored {A=1, B=null, C=3}
            // and wanted {A=1, B=2, D=4} leave A alone, update B, add D and remove C.
            Map<String, String> stored = values(lookup.getName());
            Map<String, String> wanted = lookup.toMap();
            for (Map.Entry<String, String> value : wanted.entrySet()) {
                String old = stored.get(value.getKey());
                // A null from get means a new code only when the key is absent; a key stored with
                // a null decode is updated instead.
                if (old == null && !stored.containsKey(value.getKey())) {
                    // Every added or updated value is sent with the locale "en", "US".
                    getLookupAPI().addLookupValue(lookup.getName(), value.getKey(), value.getValue(), "en", "US");
                } else if (old == null || !old.equals(value.getValue())) {
                    getLookupAPI().updateLookupValue(lookup.getName(), value.getKey(), value.getValue(), "en", "US", value.getKey());
                }
            }
            // Codes that were removed from the Lookup in memory are deleted here. If a call fails
            // midway, the calls already made stay in place.
            for (String code : stored.keySet()) {
                if (!wanted.containsKey(code)) {
                    getLookupAPI().removeLookupValue(lookup.getName(), code);
                }
            }
        } catch (Exception e) {
            throw new OIMException(e);
        }
    }

    private Map<String, String> values(String lookupName) throws Exception {
        // Values are kept in the server's row order. When a code key appears twice, the later
        // row's decode wins.
        Map<String, String> values = new LinkedHashMap<String, String>();
        tcResultSet rs = getLookupAPI().getLookupValues(lookupName);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rs.goToRow(i);
            values.put(rs.getStringValue(CODE), rs.getStringValue(DECODE));
        }
        return values;
    }
}
