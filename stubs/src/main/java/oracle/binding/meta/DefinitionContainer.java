/*
 * Stand-in for the web framework's DefinitionContainer (Oracle-made, not served): named definitions
 * in order.
 */
package oracle.binding.meta;

public interface DefinitionContainer extends Iterable<NamedDefinition> {
    /** The definition of that name, or null. */
    NamedDefinition find(String name);
}
