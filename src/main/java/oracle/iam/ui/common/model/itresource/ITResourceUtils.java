package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Static helpers over the tc IT Resource and lookup APIs. Every API or column failure is rethrown
 * as OIMRuntimeException, so callers only see unchecked exceptions.
 */
public final class ITResourceUtils {

	// Type Definitions
	public static final String CONNECTOR_SERVER_IT_RESOURCE_TYPE = "Connector Server";
	// Connector IT Resource Parameters
	public static final String CONNECTOR_SERVER_NAME = "Connector Server Name";
	/**
	 * The Identity Gateway pair is checked by hasITResourceTypeIdentityGatewayParameters, and both
	 * names must be present for a true result.
	 */
	public static final String IDENTITY_GATEWAY_NAME = "Identity Gateway Name";
	public static final String IDENTITY_GATEWAY_TARGET = "Identity Gateway Target";
	public static final String CONFIGURATION_LOOKUP = "Configuration Lookup";
	// Lookup Values
	public static final String BUNDLE_NAME = "Bundle Name";
	public static final String BUNDLE_VERSION = "Bundle Version";
	public static final String CONNECTOR_NAME = "Connector Name";

	/**
	 * Column names used both as search filters and as result set columns for IT Resource
	 * instances.
	 */
	public static final String IT_RESOURCE_NAME_KEY = "IT Resource.Name";
	public static final String IT_RESOURCE_KEY_KEY = "IT Resource.Key";
	public static final String IT_RESOURCE_TYPE_NAME_KEY = "IT Resource Type Definition.Server Type";
	/**
	 * The word "Resources" is plural here but singular in IT_RESOURCE_TYPE_NAME_KEY, and each
	 * spelling must match its column exactly.
	 */
	public static final String IT_RESOURCE_TYPE_KEY_KEY = "IT Resources Type Definition.Key";

	private static ADFLogger logger = LoggerUtils.createLogger();

	private static final String IT_RESOURCE_TYPE_PARAM_NAME_KEY = "IT Resources Type Parameter.Name";
	/**
	 * "Parametr" is spelled as it stands because it has to match the column name returned by
	 * getITResourceDefinitionParameters.
	 */
	private static final String IT_RESOURCE_TYPE_PARAM_DEFAULT_VALUE_KEY = "IT Resource Type Definition.IT Resource Type Parametr.Default Value";

	private ITResourceUtils() {
		// Thrown so the class cannot be instantiated even through reflection.
		throw new AssertionError();
	}

	/**
	 * Check if the given IT Resource Type key refers to a ICF based connector.
	 * 
	 * @param itResourceTypeKey
	 * @return true if the given IT Resource Type key refers to a ICF based
	 *         connector, false otherwise
	 */
	public static boolean isICFBasedConnectorITResourceType(long itResourceTypeKey) {
		// Only parameter names matter here. Both the configuration lookup and the connector server
		// name must be defined on the type.
		Set<String> itResourceTypeParamNames = getITResourceTypeParametersMap(itResourceTypeKey).keySet();
		// Default values are ignored, so a parameter with a null default still counts.
		return itResourceTypeParamNames.contains(CONFIGURATION_LOOKUP) && itResourceTypeParamNames.contains(CONNECTOR_SERVER_NAME);
	}

	/**
	 * Check if the given IT Resource key refers to an ICF based IT Resource.
	 * 
	 * @param itResourceKey
	 * @return true if the given IT Resource key refers to an ICF based IT
	 *         Resource, false otherwise
	 */
	public static boolean isICFBasedConnectorITResource(long itResourceKey) {
		Set<String> itResourceParamNames = getITResourceParametersMap(itResourceKey).keySet();
		return itResourceParamNames.contains(CONFIGURATION_LOOKUP) && itResourceParamNames.contains(CONNECTOR_SERVER_NAME);
	}

	/**
	 * Check if the given collection of parameter names se t corresponds to an
	 * ICF based IT Resource.
	 * 
	 * @param itResoruceParameters
	 *            - collection to inspect.
	 * @return true if the given collection of parameter names corresponds to an
	 *         ICF based IT Resource, false otherwise
	 */
	public static boolean isICFBasedConnectorITResource(Collection<String> itResoruceParameters) {
		return itResoruceParameters.contains(CONFIGURATION_LOOKUP) && itResoruceParameters.contains(CONNECTOR_SERVER_NAME);
	}

	/**
	 * Returns a map of IT Resource Type data for the given IT Resource Type
	 * key.
	 * 
	 * @param itResourceTypeKey
	 *            - ID of the IT Resource Type
	 * @return a map of IT Resource Type data for the given IT Resource Type
	 *         key.
	 */
	public static Map<String, String> getITResourceTypeParametersMap(long itResourceTypeKey) {
		logger.info("Enter");

		// HashMap accepts null values, so a parameter with a null default is kept with a null
		// value.
		Map<String, String> itResourceTypeDataMap = new HashMap<String, String>();
		tcResultSet resultSet = null;
		try {

			tcITResourceDefinitionOperationsIntf itResourceDefinitionOperations = OIMClientFactory
					.getITResourceDefinitionOperations();

			resultSet = itResourceDefinitionOperations.getITResourceDefinitionParameters(itResourceTypeKey);
			// A type with no parameters counts as a failure, not an empty map. This means the
			// isICF checks throw rather than return false for such a type.
			if (resultSet == null || resultSet.isEmpty()) {
				throw new OIMRuntimeException("ITResourceType resultset is null");
			}

			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.goToRow(i);
				String itResourceTypeAttrName = null;
				String itResourceTypeAttrDefValue = null;
				try {
					itResourceTypeAttrName = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_NAME_KEY);
				} catch (tcColumnNotFoundException e) {
					// This wrap is caught again by the outer catch, so the column error arrives
					// wrapped twice.
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceTypeAttrDefValue = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_DEFAULT_VALUE_KEY);
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				// Rows without a name are skipped. A duplicate name overwrites the earlier
				// default, so the last row wins.
				if (itResourceTypeAttrName != null) {
					itResourceTypeDataMap.put(itResourceTypeAttrName, itResourceTypeAttrDefValue);
				}
			}
		} catch (Exception e) {
			// Catches the OIMRuntimeExceptions thrown above too, wrapping them again.
			throw new OIMRuntimeException(e);
		}

		logger.info("Return");
		return itResourceTypeDataMap;
	}

	/**
	 * Value holder for one parameter. Identity is by name only, so two parameters with the same
	 * name but different values or encryption flags are equal.
	 */
	public static class Parameter {
		private String name;
		private String value;
		private boolean encrypted;

		public Parameter(String name, String value, boolean encrypted) {
			this.name = name;
			this.value = value;
			this.encrypted = encrypted;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public boolean isEncrypted() {
			return encrypted;
		}

		@Override
		public int hashCode() {
			// The constant 13 is the hash for a null name, which keeps it consistent with equals
			// treating two null names as equal.
			return name == null ? 13 : name.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			} else if (obj == null) {
				return false;
			} else if (!getClass().equals(obj.getClass())) {
				return false;
			}
			Parameter other = (Parameter) obj;
			if (name == null) {
				return other.name == null;
			} else {
				return name.equals(other.name);
			}
		}

	}

	/**
	 * Returns the set of IT Resource Type parameters for the given IT Resource
	 * Type key.
	 * 
	 * @param itResourceTypeKey
	 *            - ID of the IT Resource Type
	 * @return the set of IT Resource Type parameters for the given IT Resource
	 *         Type key.
	 */
	public static Set<Parameter> getITResourceTypeParameters(long itResourceTypeKey) {
		logger.info("Enter");

		// Insertion order follows the result set rows. Because equality is by name, a later
		// duplicate name is dropped and the first row wins, unlike the map methods.
		Set<Parameter> itResourceParams = new LinkedHashSet<Parameter>();
		tcResultSet resultSet = null;
		try {

			tcITResourceDefinitionOperationsIntf itResourceDefinitionOperations = OIMClientFactory
					.getITResourceDefinitionOperations();

			resultSet = itResourceDefinitionOperations.getITResourceDefinitionParameters(itResourceTypeKey);
			if (resultSet == null || resultSet.isEmpty()) {
				throw new OIMRuntimeException("ITResourceType resultset is null");
			}

			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.goToRow(i);
				String itResourceParamName = null;
				String itResourceParamValue = null;
				Boolean itResourceParamEncrypted = null;
				try {
					itResourceParamName = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_NAME_KEY);
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceParamValue = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_DEFAULT_VALUE_KEY);
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceParamEncrypted = resultSet
							.getBooleanValue("IT Resources Type Parameter" + "." + "Encrypted");
					if (itResourceParamEncrypted == null) {
						// A missing encryption flag is treated as not encrypted.
						itResourceParamEncrypted = false;
					}
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				if (itResourceParamName != null) {
					itResourceParams.add(new Parameter(itResourceParamName, itResourceParamValue,
							itResourceParamEncrypted));
				}
			}
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		logger.info("Return");
		return itResourceParams;
	}

	/**
	 * Returns the set of IT Resource parameters for the given IT Resource key.
	 * 
	 * @param itResourceKey
	 *            - ID of the IT Resource
	 * @return the set of IT Resource parameters for the given IT Resource key.
	 */
	public static Set<Parameter> getITResourceParameters(long itResourceKey) {
		logger.info("Enter");

		Set<Parameter> itResourceParams = new LinkedHashSet<Parameter>();
		tcResultSet resultSet = null;
		try {

			tcITResourceInstanceOperationsIntf itResourceOperations = OIMClientFactory
					.getITResourceInstanceOperations();

			resultSet = itResourceOperations.getITResourceInstanceParameters(itResourceKey);
			if (resultSet == null || resultSet.isEmpty()) {
				throw new OIMRuntimeException("ITResourceType resultset is null");
			}

			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.goToRow(i);
				String itResourceParamName = null;
				String itResourceParamValue = null;
				Boolean itResourceParamEncrypted = null;
				try {
					// The instance query reuses the type definition's parameter name column. Only
					// the value column differs from getITResourceTypeParameters.
					itResourceParamName = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_NAME_KEY);
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceParamValue = resultSet.getStringValue("IT Resources Type Parameter Value.Value");
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceParamEncrypted = resultSet
							.getBooleanValue("IT Resources Type Parameter" + "." + "Encrypted");
					if (itResourceParamEncrypted == null) {
						itResourceParamEncrypted = false;
					}
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				if (itResourceParamName != null) {
					itResourceParams.add(new Parameter(itResourceParamName, itResourceParamValue,
							itResourceParamEncrypted));
				}
			}
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		logger.info("Return");
		return itResourceParams;
	}

	/**
	 * Returns a map of IT Resource data for the given IT Resource key.
	 * 
	 * @param itResourceKey
	 *            - ID of the IT Resource
	 * @return a map of IT Resource data for the given IT Resource key.
	 */
	public static Map<String, String> getITResourceParametersMap(long itResourceKey) {
		logger.info("Enter");

		// As in the type map, a parameter with a null value is kept with a null value.
		Map<String, String> itResourceDataMap = new HashMap<String, String>();
		tcResultSet resultSet = null;
		try {

			tcITResourceInstanceOperationsIntf itResourceOperations = OIMClientFactory
					.getITResourceInstanceOperations();

			resultSet = itResourceOperations.getITResourceInstanceParameters(itResourceKey);
			if (resultSet == null || resultSet.isEmpty()) {
				throw new OIMRuntimeException("ITResourceType resultset is null");
			}

			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.goToRow(i);
				String itResourceAttrName = null;
				String itResourceAttrValue = null;
				try {
					itResourceAttrName = resultSet.getStringValue(IT_RESOURCE_TYPE_PARAM_NAME_KEY);
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				try {
					itResourceAttrValue = resultSet.getStringValue("IT Resources Type Parameter Value.Value");
				} catch (tcColumnNotFoundException e) {
					throw new OIMRuntimeException(e);
				}
				if (itResourceAttrName != null) {
					itResourceDataMap.put(itResourceAttrName, itResourceAttrValue);
				}
			}
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		logger.info("Return");
		return itResourceDataMap;
	}

	/**
	 * Returns the ID of the IT Resource given its name.
	 * 
	 * @param itResourceName
	 *            - name of the IT Resource
	 * @return the ID of the IT Resource given its name.
	 */
	public static long getITResourceKeyFromName(String itResourceName) {
		tcITResourceInstanceOperationsIntf itResourceOperations = OIMClientFactory
				.getITResourceInstanceOperations();
		try {
			Map<String, String> itResourceDataMap = new Hashtable<String, String>();
			// The name is used as an exact search filter. A null name makes Hashtable.put throw,
			// and that error is wrapped below.
			itResourceDataMap.put(IT_RESOURCE_NAME_KEY, itResourceName);
			tcResultSet set = itResourceOperations.findITResourceInstances(itResourceDataMap);
			if (set.isEmpty())
				throw new OIMRuntimeException("Invalid IT Resource Name [" + itResourceName + "]");

			// If several instances match, only the first row is used.
			set.goToRow(0);
			long itResourceKey = set.getLongValue(IT_RESOURCE_KEY_KEY);
			return itResourceKey;

		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Returns the name of the IT Resource given its ID.
	 * 
	 * @param itResourceKey
	 *            - ID of the IT Resource
	 * @return the name of the IT Resource given its ID.
	 */
	public static String getITResourceNameFromKey(long itResourceKey) {
		tcITResourceInstanceOperationsIntf itResourceOperations = OIMClientFactory
				.getITResourceInstanceOperations();
		try {
			Map<String, String> itResourceDataMap = new Hashtable<String, String>();
			// The key is passed as its decimal string form because the filter map only holds
			// strings.
			itResourceDataMap.put(IT_RESOURCE_KEY_KEY, String.valueOf(itResourceKey));
			tcResultSet set = itResourceOperations.findITResourceInstances(itResourceDataMap);
			if (set.isEmpty())
				throw new OIMRuntimeException("Invalid IT Resource Key [" + itResourceKey + "]");

			set.goToRow(0);
			String itResourceName = set.getStringValue(IT_RESOURCE_NAME_KEY);
			return itResourceName;

		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Returns the ID of the IT Resource Type given the name of the IT Resource
	 * Type.
	 * 
	 * @param itResourceTypeName
	 *            - name of the IT Resource Type
	 * @return the ID of the IT Resource Type given the name of the IT Resource
	 *         Type.
	 */
	public static long getITResourceTypeKeyFromName(String itResourceTypeName) {

		tcITResourceDefinitionOperationsIntf itResourceDefinitionOperations = OIMClientFactory
				.getITResourceDefinitionOperations();

		try {
			Map<String, String> itResourceTypeDataMap = new Hashtable<String, String>();
			itResourceTypeDataMap.put(IT_RESOURCE_TYPE_NAME_KEY, itResourceTypeName);

			// getITResourceDefinition filters by the type name, and the first matching row is
			// taken.
			tcResultSet set = itResourceDefinitionOperations.getITResourceDefinition(itResourceTypeDataMap);

			if (set.isEmpty())
				throw new OIMRuntimeException("Invalid IT Resource Type Name [" + itResourceTypeName + "]");

			set.goToRow(0);
			long itResourceKey = set.getLongValue(IT_RESOURCE_TYPE_KEY_KEY);

			return itResourceKey;

		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Returns the ID of the IT Resource Type given an ID of the IT Resource.
	 * 
	 * @param itResourceKey
	 *            - ID of the IT Resource
	 * @return the ID of the IT Resource Type given an ID of the IT Resource.
	 */
	public static long getITResourceTypeKeyFromITResourceKey(long itResourceKey) {
		tcITResourceInstanceOperationsIntf itResourceInstanceOperations = OIMClientFactory
				.getITResourceInstanceOperations();
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put(IT_RESOURCE_KEY_KEY, String.valueOf(itResourceKey));
			tcResultSet resultSet = itResourceInstanceOperations.findITResourceInstances(map);
			// There is no empty check here, so an unknown key fails inside goToRow. Any error
			// other than the two caught API exceptions propagates unwrapped.
			resultSet.goToRow(0);
			// The instance row only gives the type name, so a second lookup resolves that name to
			// its key.
			return getITResourceTypeKeyFromName(resultSet.getStringValue(IT_RESOURCE_TYPE_NAME_KEY));
		} catch (tcAPIException e) {
			throw new OIMRuntimeException(e);
		} catch (tcColumnNotFoundException e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Returns the name of the bundle for the given IT Resource Type.
	 * 
	 * @param itResourceTypeKey
	 *            - ID of the IT Resource Type
	 * @return the name of the bundle for the given IT Resource Type.
	 */
	public static String getBundleNameForITResourceType(long itResourceTypeKey) {
		String bundleName = null;
		Map<String, String> itResourceTypeParams = getITResourceTypeParametersMap(itResourceTypeKey);
		String configLookupName = itResourceTypeParams.get(CONFIGURATION_LOOKUP);
		// A type without a configuration lookup gives null, not an exception. A lookup without a
		// bundle entry also gives null.
		if (configLookupName != null) {
			Map<String, String> lookupValues = LookupUtils.getLookupValuesMap(configLookupName);
			bundleName = lookupValues.get(BUNDLE_NAME);
		}
		return bundleName;
	}

	/**
	 * Check if the given IT Resource Type has Identity Gateway parameters.
	 * 
	 * @param itResourceTypeKey
	 *            - ID of the IT Resource Type
	 * @return true if the given IT Resource Type has Identity Gateway
	 *         parameters, false otherwise.
	 */
	public static boolean hasITResourceTypeIdentityGatewayParameters(long itResourceTypeKey) {
		Set<String> itResourceTypeParamNames = getITResourceTypeParametersMap(itResourceTypeKey).keySet();
		return itResourceTypeParamNames.contains(IDENTITY_GATEWAY_NAME)
				&& itResourceTypeParamNames.contains(IDENTITY_GATEWAY_TARGET);
	}

	/**
	 * Joins the two names with a dot. For example, type lookup "Lookup.X" and resource "R1" give
	 * "Lookup.X.R1". Null inputs appear as the text "null".
	 */
	public static String getITResourceConfigLookupName(String itResourceTypeConfigLookupName, String itResourceName) {
		return itResourceTypeConfigLookupName + "." + itResourceName;
	}

	public static long getConnectorServerITResourceDefinitionKey() {
		try {
			tcITResourceDefinitionOperationsIntf definitionOperations = OIMClientFactory
					.getITResourceDefinitionOperations();
			Map<String, String> map = new HashMap<String, String>();
			map.put(IT_RESOURCE_TYPE_NAME_KEY, CONNECTOR_SERVER_IT_RESOURCE_TYPE);
			tcResultSet resultSet = definitionOperations.getITResourceDefinition(map);
			// Assumes a "Connector Server" type exists. Without one, goToRow fails with no
			// empty-result message.
			resultSet.goToRow(0);
			return resultSet.getLongValue(IT_RESOURCE_TYPE_KEY_KEY);
		} catch (tcAPIException e) {
			throw new OIMRuntimeException(e);
		} catch (tcColumnNotFoundException e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Returns the name of the bundle for the given IT Resource Type.
	 * 
	 * @param itResourceType
	 *            - name of the IT Resource Type
	 * @return the name of the bundle for the given IT Resource Type.
	 */
	public static String getBundleNameFromITResourceType(String itResourceType) {
		String bundleName = null;
		long itResourceTypeKey = getITResourceTypeKeyFromName(itResourceType);
		Map<String, String> itResourceTypeParams = getITResourceTypeParametersMap(itResourceTypeKey);
		String configLookupName = itResourceTypeParams.get(CONFIGURATION_LOOKUP);
		if (configLookupName != null) {
			Map<String, String> lookupValues = LookupUtils.getLookupValuesMap(configLookupName);
			bundleName = lookupValues.get(BUNDLE_NAME);
		}
		return bundleName;
	}

}
