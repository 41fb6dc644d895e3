/*
 * Stand-in for the business-components framework's ViewAccessorDef (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** A view accessor (a list-of-values source) with its bound parameters (VariableImpl). */
public class ViewAccessorDef {
    private final String name;
    private final List boundParameterList = new ArrayList();

    public ViewAccessorDef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getBoundParameterList() {
        return boundParameterList;
    }
}
