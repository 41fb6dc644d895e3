/*
 * Stand-in for the ADF design-time form pattern Field (Oracle-made, not served): a field of a form:
 * the attribute it shows.
 */
package oracle.adfdt.view.rich.binding.pattern.form;

import oracle.binding.meta.NamedDefinition;

public class Field {
    private final NamedDefinition definition;

    public Field(NamedDefinition definition) {
        this.definition = definition;
    }

    public NamedDefinition getDefinition() {
        return definition;
    }
}
