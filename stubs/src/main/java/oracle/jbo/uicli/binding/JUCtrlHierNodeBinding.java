/*
 * Stand-in for the web framework's JUCtrlHierNodeBinding (Oracle-made, not served): one node (row) of a tree or table binding.
 */
package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

public class JUCtrlHierNodeBinding {
    private final Row row;

    public JUCtrlHierNodeBinding(Row row) {
        this.row = row;
    }

    public Row getRow() {
        return row;
    }

    public Object getAttribute(String name) {
        return row.getAttribute(name);
    }

    public oracle.jbo.Key getRowKey() {
        return row.getKey();
    }
}
