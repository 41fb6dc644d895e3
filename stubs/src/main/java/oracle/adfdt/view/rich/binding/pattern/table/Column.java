/*
 * Stand-in for the ADF design-time table pattern Column (Oracle-made, not served): a column of a
 * table: the attribute it shows.
 */
package oracle.adfdt.view.rich.binding.pattern.table;

import oracle.binding.meta.NamedDefinition;

public class Column {
    private final NamedDefinition definition;

    public Column(NamedDefinition definition) {
        this.definition = definition;
    }

    public NamedDefinition getDefinition() {
        return definition;
    }
}
