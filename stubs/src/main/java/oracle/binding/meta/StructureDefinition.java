/*
 * Stand-in for the web framework's StructureDefinition (Oracle-made, not served): the structure of
 * the rows of a data-control accessor: its attributes and its accessors to detail rows.
 */
package oracle.binding.meta;

public interface StructureDefinition extends NamedDefinition {
    DefinitionContainer getAttributeDefinitions();

    DefinitionContainer getAccessorDefinitions();
}
