/*
 * Stand-in for the web framework's AttributeDefinition (Oracle-made, not served): the definition of one attribute of a data-control structure.
 */
package oracle.binding.meta;

public interface AttributeDefinition extends NamedDefinition {
    Definition getDefinitionParent();

    Object getProperty(String name);

    boolean isReadOnly();

    /** The Java type of the attribute's values, e.g. java.lang.String. */
    String getJavaTypeString();
}
