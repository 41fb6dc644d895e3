/*
 * Stand-in for the business-components framework's PDefEntityObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** The persistent (customised) part of an entity definition: the attributes added at run time. */
public class PDefEntityObject {
    private final List<AttributeDefImpl> attributeDefs = new ArrayList<AttributeDefImpl>();

    public List<AttributeDefImpl> getAttributeDefs() {
        return attributeDefs;
    }
}
