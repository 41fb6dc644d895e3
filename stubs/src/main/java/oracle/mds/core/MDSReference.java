/*
 * Stand-in for the metadata services' MDSReference (Oracle-made, not served): a reference to a
 * document by its absolute name.
 */
package oracle.mds.core;

public class MDSReference {
    private final MOReference reference;

    private MDSReference(MOReference reference) {
        this.reference = reference;
    }

    /** The reference of that absolute name; a relative name is refused. */
    public static MDSReference create(String absoluteName) throws oracle.mds.naming.ReferenceException {
        return new MDSReference(MOReference.create(absoluteName));
    }

    public MOReference getMOReference() {
        return reference;
    }
}
