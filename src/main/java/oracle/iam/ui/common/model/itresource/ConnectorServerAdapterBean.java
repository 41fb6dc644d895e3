/*
 * Adapter bean for one connector server, holding its numeric key and display name. equals and
 * hashCode use only the key, while the natural order from compareTo uses only the name, with null
 * names first. A TreeSet of these beans therefore sorts them by name, and two beans with the same
 * name count as one element whatever their keys.
 */
package oracle.iam.ui.common.model.itresource;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ConnectorServerAdapterBean extends StaticModelAdapterBean implements Comparable<ConnectorServerAdapterBean> {

    private static final long serialVersionUID = 1L;

    @ModelAttr
    private Long connectorServerKey;
    @ModelAttr
    private String connectorServerName;

    public ConnectorServerAdapterBean() {
    }

    public ConnectorServerAdapterBean(Row row) {
        super(row);
    }

    public ConnectorServerAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Builds a bean directly from a key and a name without a row, as ConnectorServerDataProvider
     * does for each result-set row.
     */
    public ConnectorServerAdapterBean(Long connectorServerKey, String connectorServerName) {
        this.connectorServerKey = connectorServerKey;
        this.connectorServerName = connectorServerName;
    }

    @Override
    public int hashCode() {
        // A null key always hashes to 13, which matches equals treating any two null-key beans as
        // equal.
        return connectorServerKey == null ? 13 : connectorServerKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        final ConnectorServerAdapterBean other = (ConnectorServerAdapterBean) obj;
        if (this.connectorServerKey == null) {
            return other.connectorServerKey == null;
        } else {
            return this.connectorServerKey.equals(other.connectorServerKey);
        }
    }

    public void setConnectorServerKey(Long connectorServerKey) {
        this.connectorServerKey = connectorServerKey;
    }

    public Long getConnectorServerKey() {
        return connectorServerKey;
    }

    public void setConnectorServerName(String connectorServerName) {
        this.connectorServerName = connectorServerName;
    }

    public String getConnectorServerName() {
        return connectorServerName;
    }

    @Override
    public int compareTo(ConnectorServerAdapterBean o) {
        // Null names sort before any non-null name. For example, null against "A" gives -1, null
        // against null gives 0, and "B" against "A" gives a positive result from String.compareTo.
        if (connectorServerName == null && o.connectorServerName == null) {
            return 0;
        }
        if (connectorServerName == null) {
            return -1;
        }
        if (o.connectorServerName == null) {
            return 1;
        }
        return connectorServerName.compareTo(o.connectorServerName);
    }

}
