/*
 * Stand-in for the business-components framework's ViewAccessorDef (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** A view accessor (a list-of-values source) with its bound parameters (VariableImpl). */
public class ViewAccessorDef {
    private String name;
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

    private String viewDefFullName;
    private boolean rowLevelBinds;

    public ViewAccessorDef() {
        this(null);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getViewDefFullName() {
        return viewDefFullName;
    }

    public void setViewDefFullName(String viewDefFullName) {
        this.viewDefFullName = viewDefFullName;
    }

    /** Binds the parameter of the accessor's view to the expression. */
    public void addBoundParameter(String name, String expression) {
        boundParameterList.add(new oracle.jbo.common.VariableImpl(name, expression));
    }

    public void setRowLevelBinds(boolean rowLevelBinds) {
        this.rowLevelBinds = rowLevelBinds;
    }

    public void setEditable(boolean editable) {
    }
}
