/*
 * Stand-in for the business-components framework's ViewLinkImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

/**
 * A master-detail link between two view objects of an application module. Its source attributes (none for a link
 * that only joins the two) are bound, from the master's current row, to the detail's bind variables named
 * {@code Bind_<attribute>}, as the framework names a view link's bind variables.
 */
public class ViewLinkImpl implements ViewLink {
    private final String name;
    private final ViewObject source;
    private final ViewObject destination;
    private final java.util.Map<String, Object> properties = new java.util.HashMap<String, Object>();
    private String[] sourceAttributes = new String[0];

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

    public String[] getSourceAttributes() {
        return sourceAttributes;
    }

    public void setSourceAttributes(String[] sourceAttributes) {
        this.sourceAttributes = sourceAttributes;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
