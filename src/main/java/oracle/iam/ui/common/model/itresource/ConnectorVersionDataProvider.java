/*
 * Read-only data provider that lists the connector versions offered for an IT resource. search
 * takes iTResourceType, connectorServerName, connectorDeployment and currentConnectorVersion from
 * the criteria. Only when both the resource type and the deployment are set does
 * getConnectorVersions collect bundle versions from the "connectorBundles" list in page flow
 * scope. The deployment value chooses between local bundles and bundles on connector servers, and
 * the current version is always added to the result. create, update and delete do nothing, exists
 * returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.itresource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.adf.share.ADFContext;
import oracle.iam.connectors.icfintg.vo.ConnectorBundle;
import oracle.iam.connectors.icfintg.vo.ConnectorServerDeploymentHost;
import oracle.iam.connectors.icfintg.vo.LocalDeploymentHost;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class ConnectorVersionDataProvider extends AbstractDataProvider<ConnectorVersionAdapterBean> {

    private static final long serialVersionUID = 1L;

    /**
     * These are the criteria names that search looks up. The value of each criterion is the second
     * argument of the matching entry, cast to String.
     */
    private static final String IT_RESOURCE_TYPE_VARIABLE = "iTResourceType";
    private static final String CONNECTOR_SERVER_NAME_VARIABLE = "connectorServerName";
    private static final String CONNECTOR_DEPLOYMENT_VARIABLE = "connectorDeployment";
    private static final String CURRENT_CONNECTOR_VERSION_VARIABLE = "currentConnectorVersion";

    public ConnectorVersionDataProvider() {
        super();
    }

    @Override
    public void create(ConnectorVersionAdapterBean e) {

    }

    @Override
    public void update(ConnectorVersionAdapterBean e) {

    }

    @Override
    public void delete(ConnectorVersionAdapterBean e) {

    }

    @Override
    public boolean exists(ConnectorVersionAdapterBean e) {
        return false;
    }

    @Override
    public ConnectorVersionAdapterBean lookup(ConnectorVersionAdapterBean mab) {
        return null;
    }

    public List<ConnectorVersionAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                    HashMap<String, Object> configParams) {
        List<ConnectorVersionAdapterBean> connectorVersions = new ArrayList<ConnectorVersionAdapterBean>();
        if (searchCriteria != null) {
            String iTResourceType = null;
            String connectorServerName = null;
            String connectorDeployment = null;
            String currentConnectorVersion = null;
            SearchCriteria itResourceTypeCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, IT_RESOURCE_TYPE_VARIABLE);
            if (itResourceTypeCriteria != null) {
                iTResourceType = (String) itResourceTypeCriteria.getSecondArgument();
            }
            SearchCriteria connectorServerNameCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, CONNECTOR_SERVER_NAME_VARIABLE);
            if (connectorServerNameCriteria != null) {
                connectorServerName = (String) connectorServerNameCriteria.getSecondArgument();
            }
            SearchCriteria connectorDeploymentCriteria =
                SearchCriteriaUtils.findCriteriaWithName(searchCriteria, CONNECTOR_DEPLOYMENT_VARIABLE);
            if (connectorDeploymentCriteria != null) {
                connectorDeployment = (String) connectorDeploymentCriteria.getSecondArgument();
            }
            SearchCriteria currentConnectorVersionCriteria =
                SearchCriteriaUtils.findCriteriaWithName(searchCriteria, CURRENT_CONNECTOR_VERSION_VARIABLE);
            if (currentConnectorVersionCriteria != null) {
                currentConnectorVersion = (String) currentConnectorVersionCriteria.getSecondArgument();
            }
            // Without both a type and a deployment the result is empty. connectorServerName and
            // currentConnectorVersion may be null.
            if (iTResourceType != null && connectorDeployment != null) {
                connectorVersions.addAll(getConnectorVersions(iTResourceType, connectorDeployment, connectorServerName,
                                                              currentConnectorVersion));
            }
        }
        return connectorVersions;
    }

    private List<ConnectorVersionAdapterBean> getConnectorVersions(String itResourceType, String connectorDeployment,
                                                                   String connectorServerName,
                                                                   String currentConnectorVersion) {
        // The TreeSet drops repeated versions, such as the same version deployed on two servers,
        // and sorts the rest in String order.
        Set<ConnectorVersionAdapterBean> connectorVersions = new TreeSet<ConnectorVersionAdapterBean>();
        String bundleName = ITResourceUtils.getBundleNameFromITResourceType(itResourceType);
        // The bundle list must already be in page flow scope under "connectorBundles" whenever a
        // type and a deployment are given.
        List<ConnectorBundle> connectorBundles =
            (List<ConnectorBundle>) ADFContext.getCurrent().getPageFlowScope().get("connectorBundles");
        for (ConnectorBundle connectorBundle : connectorBundles) {
            // Bundles match only by exact name, so a null bundleName from the type lookup matches
            // no bundle.
            if (connectorBundle.getConnectorKey().getBundleName().equals(bundleName)) {
                // The deployment value must match the host type. Any other deployment value, such
                // as the Identity Gateway constant, adds no bundle versions.
                if (ITResourceAdapterBean.CONNECTOR_DEPLOYMENT_LOCAL.equals(connectorDeployment) &&
                    connectorBundle.getDeploymentHost() instanceof LocalDeploymentHost) {
                    connectorVersions.add(new ConnectorVersionAdapterBean(connectorBundle.getConnectorKey().getBundleVersion()));
                } else if (ITResourceAdapterBean.CONNECTOR_DEPLOYMENT_CONNECTOR_SERVER.equals(connectorDeployment) &&
                           connectorBundle.getDeploymentHost() instanceof ConnectorServerDeploymentHost) {
                    ConnectorServerDeploymentHost connectorServerDeploymentHost =
                        (ConnectorServerDeploymentHost) connectorBundle.getDeploymentHost();
                    // A null server name keeps bundles from every connector server. For example,
                    // with 1.0 on S1 and 2.0 on S2, no server name gives both versions, while
                    // naming S1 gives only 1.0.
                    if (connectorServerName == null ||
                        connectorServerName.equals(connectorServerDeploymentHost.getConnectorServerName())) {
                        connectorVersions.add(new ConnectorVersionAdapterBean(connectorBundle.getConnectorKey().getBundleVersion()));
                    }
                }
            }
        }
        // The current version is added even if no deployed bundle offers it, so an existing
        // selection stays in the list. If it is already present, the set ignores the duplicate.
        if (currentConnectorVersion != null) {
            connectorVersions.add(new ConnectorVersionAdapterBean(currentConnectorVersion));
        }
        return new ArrayList<ConnectorVersionAdapterBean>(connectorVersions);
    }

}
