/*
 * Stand-in for the web framework's AccessorDefinition (Oracle-made, not served): an accessor of a
 * data-control structure (a view usage): the structure of its rows.
 */
package oracle.binding.meta;

public interface AccessorDefinition extends NamedDefinition {
    StructureDefinition getStructure();
}
