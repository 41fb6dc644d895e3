/*
 * Stand-in for the business-components framework's AttributeDef (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.Hashtable;

public interface AttributeDef {
    String getName();
    int getIndex();
    Class getJavaType();
    Object getProperty(String name);
    Hashtable getProperties();

    /** What the attribute holds: 0 a persistent value, 5 the rows of a view link accessor (see AttributeDefImpl). */
    byte getAttributeKind();
}
