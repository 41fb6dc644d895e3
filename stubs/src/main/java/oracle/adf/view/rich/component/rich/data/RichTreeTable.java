/*
 * Stand-in for the rich client's RichTreeTable (ADF Faces) (Oracle-made, not served): a tree table component, the Trinidad tree table.
 */
package oracle.adf.view.rich.component.rich.data;

import org.apache.myfaces.trinidad.component.UIXTreeTable;

public class RichTreeTable extends UIXTreeTable {
}
