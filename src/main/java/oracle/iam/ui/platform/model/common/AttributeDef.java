/*
 * An immutable pair of an attribute name and a Java class; both fields are final and are set once
 * by the constructor.
 */
package oracle.iam.ui.platform.model.common;

import java.io.Serializable;

/** An attribute of an adapter bean: its name and Java type (null when not known). */
public class AttributeDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Class javaType;

    /**
     * Neither argument is checked, so a null name is stored as given.
     */
    public AttributeDef(String name, Class javaType) {
        this.name = name;
        this.javaType = javaType;
    }

    public String getName() {
        return name;
    }

    public Class getJavaType() {
        return javaType;
    }
}
