/*
 * Stand-in for the business-components framework's NullValue (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.domain;

/** A typed null given as a bind parameter. */
public class NullValue implements java.io.Serializable {
}
