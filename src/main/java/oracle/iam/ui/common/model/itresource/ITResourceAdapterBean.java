/*
 * Adapter bean for an IT resource instance, filled from a result set rather than from fixed
 * fields. getAttributeMap creates the attribute map on its first call, giving each known column
 * and each deployment setting a blank string or the current time. processResultSet copies every
 * column of the result set's current row into attributes and turns empty strings into null. The
 * deployment constants are the values that ConnectorVersionDataProvider compares with the
 * connectorDeployment criterion.
 */
package oracle.iam.ui.common.model.itresource;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.tcResultSet;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.ResultSetModelAdapterBean;
import oracle.jbo.Row;

public class ITResourceAdapterBean extends ResultSetModelAdapterBean {

    private static final long serialVersionUID = 1L;

    /**
     * These are the possible connectorDeployment values. ConnectorVersionDataProvider matches
     * bundles only for Local and Connector Server.
     */
    public static final String CONNECTOR_DEPLOYMENT_LOCAL = "Local";
    public static final String CONNECTOR_DEPLOYMENT_CONNECTOR_SERVER = "Connector Server";
    public static final String CONNECTOR_DEPLOYMENT_IDENTITY_GATEWAY = "Identity Gateway";

    private Map<String, Object> attributeMap;

    public ITResourceAdapterBean() {
    }

    public ITResourceAdapterBean(Row row) {
        super(row);
    }

    public ITResourceAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    @Override
    public Map<String, Object> getAttributeMap() {
        // The map is built once per bean, and later calls return the same map, so changes made to
        // it stay on the bean.
        if (attributeMap == null) {
            attributeMap = new HashMap<String, Object>();
            attributeMap.put("IT Resource.Name", "");
            attributeMap.put("IT Resources.Updated By", "");
            // The date placeholders hold the time of the first getAttributeMap call.
            attributeMap.put("IT Resources.Update Date", new Date());
            attributeMap.put("IT Resources.Row Version", "");
            attributeMap.put("IT Resources.Creation Date", new Date());
            attributeMap.put("IT Resources.Created By", "");
            attributeMap.put("IT Resource Type Definition.Server Type", "");
            attributeMap.put("IT Resources.Remote Manager Name", "");
            // The names of the first three of these non-column keys match the criteria names read
            // by the connector version and server providers.
            attributeMap.put("connectorDeployment", "");
            attributeMap.put("connectorVersion", "");
            attributeMap.put("connectorServerName", "");
            attributeMap.put("identityGatewayName", "");
            attributeMap.put("identityGatewayTarget", "");
        }
        return attributeMap;
    }

    @Override
    public void processResultSet(tcResultSet resultSet) {
        // Values come from the row the result set currently points at, so the result set should be
        // positioned before this call.
        String[] columnNames = resultSet.getColumnNames();
        for (String col : columnNames) {
            try {
                String value = resultSet.getStringValue(col);
                // An empty string is stored as null. For example, a blank "IT Resources.Remote
                // Manager Name" column sets that attribute to null.
                if (value.isEmpty()) {
                    value = null;
                }
                setAttribute(col, value);
            } catch (tcColumnNotFoundException e) {
                throw new OIMRuntimeException(e);
            } catch (tcAPIException e) {
                throw new OIMRuntimeException(e);
            }
        }
    }

}
