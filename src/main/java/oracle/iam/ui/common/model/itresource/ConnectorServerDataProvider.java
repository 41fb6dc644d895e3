/*
 * Read-only data provider that lists the connector servers an IT resource may use. search takes
 * the iTResourceType, connectorVersion and currentConnectorServerName values from the search
 * criteria. Only when an IT resource type is present does getConnectorServers load every
 * connector-server IT resource instance and keep those that checkBundleIsAvailable accepts.
 * Availability is checked against the connector bundle list stored in page flow scope under
 * "connectorBundles". create, update and delete do nothing, exists returns false and lookup
 * returns null.
 */
package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.adf.share.ADFContext;
import oracle.iam.connectors.icfintg.vo.ConnectorBundle;
import oracle.iam.connectors.icfintg.vo.ConnectorServerDeploymentHost;
import oracle.iam.connectors.icfintg.vo.DeploymentHost;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class ConnectorServerDataProvider extends AbstractDataProvider<ConnectorServerAdapterBean> {

    private static final long serialVersionUID = 1L;

    /**
     * These are the criteria names that search looks up. The value of each criterion is taken from
     * its second argument.
     */
    private static final String IT_RESOURCE_TYPE_VARIABLE = "iTResourceType";
    private static final String CONNECTOR_VERSION_VARIABLE = "connectorVersion";
    private static final String CURRENT_CONNECTOR_SERVER_NAME_VARIABLE = "currentConnectorServerName";

    public ConnectorServerDataProvider() {
        super();
    }

    @Override
    public void create(ConnectorServerAdapterBean e) {

    }

    @Override
    public void update(ConnectorServerAdapterBean e) {

    }

    @Override
    public void delete(ConnectorServerAdapterBean e) {

    }

    @Override
    public boolean exists(ConnectorServerAdapterBean e) {
        return false;
    }

    @Override
    public ConnectorServerAdapterBean lookup(ConnectorServerAdapterBean mab) {
        return null;
    }

    public List<ConnectorServerAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                   HashMap<String, Object> configParams) {
        List<ConnectorServerAdapterBean> connectorServers = new ArrayList<ConnectorServerAdapterBean>();
        // A null criteria, or a criteria without an iTResourceType value, gives an empty list.
        // connectorVersion and currentConnectorServerName are optional and may stay null.
        if (searchCriteria != null) {
            String iTResourceType = null;
            String connectorVersion = null;
            String currentConnectorServerName = null;
            // findCriteriaWithName looks for the criterion with this name inside the given
            // criteria, and the cast expects its second argument to be a String.
            SearchCriteria itResourceTypeCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, IT_RESOURCE_TYPE_VARIABLE);
            if (itResourceTypeCriteria != null) {
                iTResourceType = (String) itResourceTypeCriteria.getSecondArgument();
            }
            SearchCriteria connectorVersionCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, CONNECTOR_VERSION_VARIABLE);
            if (connectorVersionCriteria != null) {
                connectorVersion = (String) connectorVersionCriteria.getSecondArgument();
            }
            SearchCriteria currentConnectorServerNameCriteria =
                SearchCriteriaUtils.findCriteriaWithName(searchCriteria, CURRENT_CONNECTOR_SERVER_NAME_VARIABLE);
            if (currentConnectorServerNameCriteria != null) {
                currentConnectorServerName = (String) currentConnectorServerNameCriteria.getSecondArgument();
            }
            if (iTResourceType != null) {
                connectorServers.addAll(getConnectorServers(iTResourceType, connectorVersion, currentConnectorServerName));
            }
        }
        return connectorServers;
    }

    private List<ConnectorServerAdapterBean> getConnectorServers(String itResourceType, String connectorVersion,
                                                                 String currentConnectorServerName) {
        // The TreeSet sorts servers by name through compareTo and drops any later server whose
        // name matches one already added.
        Set<ConnectorServerAdapterBean> connectorServers = new TreeSet<ConnectorServerAdapterBean>();
        try {
            tcITResourceInstanceOperationsIntf instanceOperations = OIMClientFactory.getITResourceInstanceOperationsIntf();
            // Connector servers are themselves IT resource instances of one definition, and that
            // definition's key selects all of them.
            long connectorServerITResourceTypeKey = ITResourceUtils.getConnectorServerITResourceDefinitionKey();
            tcResultSet resultSet = instanceOperations.findITResourceInstancesByDefinition(connectorServerITResourceTypeKey);
            int count = resultSet.getRowCount();
            for (int i = 0; i < count; i++) {
                // goToRow moves the cursor, and the column getters below read from the row it
                // points at.
                resultSet.goToRow(i);
                Long connectorServerKey = resultSet.getLongValue("IT Resource.Key");
                String connectorServerName = resultSet.getStringValue("IT Resource.Name");
                String bundleName = null;
                // The bundle name depends only on itResourceType, so it is the same on every pass.
                // search never passes null here.
                if (itResourceType != null) {
                    bundleName = ITResourceUtils.getBundleNameFromITResourceType(itResourceType);
                }
                // Only servers that pass the bundle check go into the result. For example, with
                // bundle name X and version 1.0, a server S1 is kept if a bundle X 1.0 is deployed
                // on S1, or if S1 is the current server.
                if (checkBundleIsAvailable(connectorServerName, bundleName, connectorVersion, currentConnectorServerName)) {
                    connectorServers.add(new ConnectorServerAdapterBean(connectorServerKey, connectorServerName));
                }
            }
        } catch (tcColumnNotFoundException e) {
            // Each checked API failure is rethrown as an unchecked OIMRuntimeException that wraps
            // the original exception, so no partial list is returned.
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcITResourceDefinitionNotFoundException e) {
            throw new OIMRuntimeException(e);
        }
        // Copying the set into an ArrayList keeps the name order.
        return new ArrayList<ConnectorServerAdapterBean>(connectorServers);
    }

    /**
     * A server is available in three cases: it is the currently selected server, the bundle name
     * is null, or some bundle in the "connectorBundles" list matches. A matching bundle has the
     * same bundle name, runs on a connector-server host with this server's name and, when a
     * version is given, has exactly that version. For example, for bundle X, version 1.0 and
     * server S1, a deployed X 2.0 on S1 gives false, while with a null version the same bundle
     * gives true.
     */
    private boolean checkBundleIsAvailable(String connectorServerName, String bundleName, String bundleVersion,
                                           String currentConnectorServerName) {
        // This check keeps the current selection listed even when no bundle matches it. A null
        // currentConnectorServerName never matches.
        if (connectorServerName.equals(currentConnectorServerName)) {
            return true;
        } else {
            boolean available = true;
            // With no bundle name there is nothing to check against, so available stays true and
            // the bundle list is not read.
            if (bundleName != null) {
                available = false;
                List<ConnectorBundle> connectorBundles =
                    (List<ConnectorBundle>) ADFContext.getCurrent().getPageFlowScope().get("connectorBundles");
                for (ConnectorBundle connectorBundle : connectorBundles) {
                    if (bundleName.equals(connectorBundle.getConnectorKey().getBundleName())) {
                        DeploymentHost deploymentHost = connectorBundle.getDeploymentHost();
                        // Local and other host types are skipped, because only a connector-server
                        // host carries a server name to compare.
                        if (deploymentHost instanceof ConnectorServerDeploymentHost) {
                            ConnectorServerDeploymentHost connectorServerDeploymentHost = (ConnectorServerDeploymentHost) deploymentHost;
                            if (connectorServerName.equals(connectorServerDeploymentHost.getConnectorServerName())) {
                                if (bundleVersion != null) {
                                    if (bundleVersion.equals(connectorBundle.getConnectorKey().getBundleVersion())) {
                                        available = true;
                                        // The loop stops at the first matching bundle, since later
                                        // bundles cannot change the answer.
                                        break;
                                    }
                                } else {
                                    available = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return available;
        }
    }
}
