/*
 * Stand-in for the web framework's NamedDefinition (Oracle-made, not served): a definition of a
 * data-control structure known by its name.
 */
package oracle.binding.meta;

public interface NamedDefinition extends Definition {
}
