/*
 * Stand-in for the ADF model's JUMetaObjectManager (Oracle-made, not served): loads a data-bindings
 * (.cpx) file into the binding context given as "_binding_Context". No .cpx ships here: the host
 * puts the data controls into the binding context itself, so the context is kept as it is.
 */
package oracle.jbo.uicli.mom;

import java.util.Map;

public class JUMetaObjectManager {
    private JUMetaObjectManager() {
    }

    /** The binding context of the map; its data controls are those the host registered. */
    public static Object loadCpx(String cpxName, Map params) {
        return params == null ? null : params.get("_binding_Context");
    }
}
