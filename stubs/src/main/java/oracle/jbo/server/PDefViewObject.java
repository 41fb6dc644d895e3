/*
 * Stand-in for the business-components framework's PDefViewObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;

/**
 * The persistent (customised) part of a view definition: the attributes added at run time, kept per
 * view definition name in this JVM; none until a customisation registers one.
 */
public class PDefViewObject {
    private static final Map<String, PDefViewObject> DEFS = new HashMap<String, PDefViewObject>();

    private final List<ViewAttributeDefImpl> attributeDefs = new ArrayList<ViewAttributeDefImpl>();

    /** The persistent definition registered for the view definition, or null. */
    public static synchronized PDefViewObject findDefObject(String fullName) {
        return DEFS.get(fullName);
    }

    static synchronized void register(String fullName, PDefViewObject def) {
        DEFS.put(fullName, def);
    }

    public int getAttributeIndexOf(String attrName) {
        for (int i = 0; i < attributeDefs.size(); i++) {
            if (attributeDefs.get(i).getName().equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    public AttributeDef getAttributeDef(int index) {
        return index >= 0 && index < attributeDefs.size() ? attributeDefs.get(index) : null;
    }
}
