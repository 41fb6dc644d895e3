/*
 * Stand-in for the business-components framework's ViewLink (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface ViewLink {
    String getName();
    ViewObject getSource();
    ViewObject getDestination();
    Object getProperty(String name);
}
