/*
 * Stand-in for the business-components framework's RowSetIterator (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface RowSetIterator extends RowIterator {
}
