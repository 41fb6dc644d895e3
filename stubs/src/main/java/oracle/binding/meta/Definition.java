/*
 * Stand-in for the web framework's Definition (Oracle-made, not served): the definition of a data-control structure or attribute.
 */
package oracle.binding.meta;

public interface Definition {
    String getName();
}
