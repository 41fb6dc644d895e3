/*
 * Adapter bean that wraps one connector version string as an entry in a version list. equals,
 * hashCode and compareTo all use only the version, so a TreeSet of these beans holds each distinct
 * version once, sorted in String order with null first.
 */
package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ConnectorVersionAdapterBean extends StaticModelAdapterBean implements Comparable<ConnectorVersionAdapterBean> {

    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String connectorVersion;

    public ConnectorVersionAdapterBean() {
    }

    public ConnectorVersionAdapterBean(Row row) {
        super(row);
    }

    public ConnectorVersionAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Builds a bean straight from a version string without a row, as ConnectorVersionDataProvider
     * does for bundle versions.
     */
    public ConnectorVersionAdapterBean(String connectorVersion) {
        this.connectorVersion = connectorVersion;
    }

    @Override
    public int hashCode() {
        // A null version always hashes to 13 and equals only other beans whose version is null.
        return connectorVersion == null ? 13 : connectorVersion.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        final ConnectorVersionAdapterBean other = (ConnectorVersionAdapterBean) obj;
        if (this.connectorVersion == null) {
            return other.connectorVersion == null;
        } else {
            return this.connectorVersion.equals(other.connectorVersion);
        }
    }

    @Override
    public int compareTo(ConnectorVersionAdapterBean o) {
        if (connectorVersion == null && o.connectorVersion == null) {
            return 0;
        }
        if (connectorVersion == null) {
            return -1;
        }
        if (o.connectorVersion == null) {
            return 1;
        }
        // This is String order, not numeric order: "10.0" sorts before "9.0" because '1' comes
        // before '9'.
        return connectorVersion.compareTo(o.connectorVersion);
    }

    public void setConnectorVersion(String connectorVersion) {
        this.connectorVersion = connectorVersion;
    }

    public String getConnectorVersion() {
        return connectorVersion;
    }

}
