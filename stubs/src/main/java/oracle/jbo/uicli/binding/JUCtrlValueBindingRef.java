/*
 * Stand-in for the web framework's JUCtrlValueBindingRef (Oracle-made, not served): one row of a tree or
 * list binding's range.
 */
package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

public class JUCtrlValueBindingRef {
    private final Row row;

    public JUCtrlValueBindingRef(Row row) {
        this.row = row;
    }

    public Row getRow() {
        return row;
    }
}
