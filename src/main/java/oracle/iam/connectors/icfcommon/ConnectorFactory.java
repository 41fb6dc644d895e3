/*
 * Builds a ready connector facade for an IT resource in three steps. The configuration lookup
 * gives the bundle key; getManager finds the bundle either on a remote connector server or among
 * local jar files; the IT resource's parameters then fill the connector's default configuration.
 * The class keeps no state, so each call searches the bundles again and builds a new facade. When
 * a connector server IT resource is present, the search is remote only and the local jars are not
 * looked at.
 */
package oracle.iam.connectors.icfcommon;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;
import oracle.iam.connectors.icfcommon.util.TypeUtil;

import org.identityconnectors.common.security.GuardedString;
import org.identityconnectors.framework.api.APIConfiguration;
import org.identityconnectors.framework.api.ConfigurationProperties;
import org.identityconnectors.framework.api.ConfigurationProperty;
import org.identityconnectors.framework.api.ConnectorFacade;
import org.identityconnectors.framework.api.ConnectorFacadeFactory;
import org.identityconnectors.framework.api.ConnectorInfo;
import org.identityconnectors.framework.api.ConnectorInfoManager;
import org.identityconnectors.framework.api.ConnectorInfoManagerFactory;
import org.identityconnectors.framework.api.ConnectorKey;
import org.identityconnectors.framework.api.RemoteFrameworkConnectionInfo;

/**
 * Makes the connector facade of an IT resource: the configuration lookup names the bundle
 * ("Bundle Name", "Bundle Version", "Connector Name"); the bundle is a jar of the connector bundle
 * folder (ConnectorBundle under XL.HomeDir), or of the connector server the IT resource names
 * ("Connector Server Name": its Host, Port, Key, UseSSL, Timeout). The IT resource's parameters set
 * the configuration properties of the same name.
 */
public final class ConnectorFactory {

    public static final String BUNDLE_NAME = "Bundle Name";
    public static final String BUNDLE_VERSION = "Bundle Version";
    public static final String CONNECTOR_NAME = "Connector Name";
    public static final String BUNDLE_FOLDER = "ConnectorBundle";

    private ConnectorFactory() {
    }

    public static ConnectorFacade createConnectorFacade(ResourceConfig resourceConfig) {
        Lookup config = resourceConfig.getConfigLookup();
        // All three key values are required, so a blank or absent one throws IntegrationException
        // before any bundle is searched.
        ConnectorKey key = new ConnectorKey(config.getRequiredValue(BUNDLE_NAME), config.getRequiredValue(BUNDLE_VERSION),
            config.getRequiredValue(CONNECTOR_NAME));
        ConnectorInfoManager manager = getManager(resourceConfig.getConnectorServerITResource());
        ConnectorInfo info = manager.findConnectorInfo(key);
        // A manager with no bundle of that name, version and connector gives null here, for
        // example when the local folder holds no jars.
        if (info == null) {
            throw new IntegrationException("No connector " + key);
        }
        APIConfiguration apiConfig = info.createDefaultAPIConfiguration();
        ConfigurationProperties properties = apiConfig.getConfigurationProperties();
        ITResource itResource = resourceConfig.getITResource();
        // Only configuration properties whose names equal an IT resource parameter are set; the
        // rest keep the defaults of createDefaultAPIConfiguration. Parameter values are strings,
        // so each is converted to the property's declared type. A parameter with no value leaves
        // the default in place.
        for (String name : properties.getPropertyNames()) {
            String value = itResource.getValue(name);
            if (value != null) {
                ConfigurationProperty property = properties.getProperty(name);
                properties.setPropertyValue(name, TypeUtil.convertValueType(value, property.getType()));
            }
        }
        return ConnectorFacadeFactory.getInstance().newInstance(apiConfig);
    }

    private static ConnectorInfoManager getManager(ITResource connectorServer) {
        ConnectorInfoManagerFactory factory = ConnectorInfoManagerFactory.getInstance();
        // The port goes through Integer.parseInt, so an absent or non-numeric Port value fails
        // here with NumberFormatException.
        if (connectorServer != null) {
            return factory.getRemoteManager(new RemoteFrameworkConnectionInfo(connectorServer.getValue("Host"),
                Integer.parseInt(connectorServer.getValue("Port")), new GuardedString(connectorServer.getValue("Key").toCharArray()),
                TypeUtil.parseBoolean(connectorServer.getValue("UseSSL")), null,
                TypeUtil.parseInt(connectorServer.getValue("Timeout"), 0)));
        }
        // Without the XL.HomeDir system property, the folder is resolved from the working
        // directory as ./ConnectorBundle.
        File folder = new File(System.getProperty("XL.HomeDir", "."), BUNDLE_FOLDER);
        List<URL> bundles = new ArrayList<URL>();
        // listFiles returns null when the folder is absent or unreadable. In that case no jar is
        // added and the local manager starts with no bundles.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names ending in ".jar" count, and the test is case-sensitive, so
                // "bundle.JAR" is skipped; subfolders are not searched.
                if (file.getName().endsWith(".jar")) {
                    try {
                        bundles.add(file.toURI().toURL());
                    } catch (MalformedURLException e) {
                        throw new IntegrationException(e);
                    }
                }
            }
        }
        return factory.getLocalManager(bundles.toArray(new URL[bundles.size()]));
    }
}
