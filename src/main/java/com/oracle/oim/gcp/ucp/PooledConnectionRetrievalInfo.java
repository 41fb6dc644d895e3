/*
 * Holds the label set that the UCP pool receives when connections are requested, kept in a HashMap
 * and handed out as a Properties copy. A null map stands for no labels: getLabels then returns
 * null, and getCopyWithNoLabels builds an instance on a null map.
 */
package com.oracle.oim.gcp.ucp;

import java.util.HashMap;
import java.util.Properties;

import oracle.ucp.ConnectionRetrievalInfo;
import oracle.ucp.UniversalConnectionPoolException;

public class PooledConnectionRetrievalInfo implements ConnectionRetrievalInfo {
    private HashMap labels = new HashMap();

    public PooledConnectionRetrievalInfo() {
    }

    public PooledConnectionRetrievalInfo(HashMap labels){
        this.labels = labels;
    }

    public void addLabel(String key, String value)
            throws UniversalConnectionPoolException {
        labels.put(key,value);

    }

    public ConnectionRetrievalInfo getCopyWithNoLabels() {
        PooledConnectionRetrievalInfo rInfo =
            new PooledConnectionRetrievalInfo(null);
        return rInfo;
    }

    public Properties getLabels() {
        if (labels == null)
            return null;

        // The entries are copied into a new Properties, so changes a caller makes to the result do
        // not reach this object's map.
        Properties props = new Properties();
        props.putAll(labels);

        return props;

    }

    public void removeLabel(String label) throws UniversalConnectionPoolException {
        labels.remove(label);
    }
}
