/*
 * Stand-in for the business-components framework's ViewLinkImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

/** A master-detail link between two view objects of an application module. */
public class ViewLinkImpl implements ViewLink {
    private final String name;
    private final ViewObject source;
    private final ViewObject destination;
    private final java.util.Map<String, Object> properties = new java.util.HashMap<String, Object>();

    public ViewLinkImpl(String name, ViewObject source, ViewObject destination) {
        this.name = name;
        this.source = source;
        this.destination = destination;
    }

    public String getName() {
        return name;
    }

    public ViewObject getSource() {
        return source;
    }

    public ViewObject getDestination() {
        return destination;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
