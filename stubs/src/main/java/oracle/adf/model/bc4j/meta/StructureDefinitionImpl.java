/*
 * Stand-in for the web framework's StructureDefinitionImpl (Oracle-made, not served): the definition of a data-control structure (a bean with attributes and accessors).
 */
package oracle.adf.model.bc4j.meta;

import oracle.binding.meta.Definition;

public class StructureDefinitionImpl implements Definition {
    private final String name;
    private final Definition parentAccessor;

    public StructureDefinitionImpl(String name, Definition parentAccessor) {
        this.name = name;
        this.parentAccessor = parentAccessor;
    }

    public String getName() {
        return name;
    }

    public Definition getParentAccessor() {
        return parentAccessor;
    }
}
