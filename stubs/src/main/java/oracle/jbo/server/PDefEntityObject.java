/*
 * Stand-in for the business-components framework's PDefEntityObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** The persistent (customised) part of an entity definition: the attributes added at run time. */
public class PDefEntityObject {
    private final ArrayList<AttributeDefImpl> attributeDefs = new ArrayList<AttributeDefImpl>();

    /** The persistent definition set on the (loaded) entity definition of the name, or null. */
    public static PDefEntityObject findDefObject(String fullName) {
        EntityDefImpl def = EntityDefImpl.loadedDef(fullName);
        return def == null ? null : (PDefEntityObject)def.getPersDef();
    }

    public ArrayList<AttributeDefImpl> getAttributeDefs() {
        return attributeDefs;
    }
}
