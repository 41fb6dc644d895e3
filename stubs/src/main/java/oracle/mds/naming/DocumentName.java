/*
 * Stand-in for the metadata services' DocumentName (Oracle-made, not served): the absolute name of a
 * document split into its package (folder) and local name.
 */
package oracle.mds.naming;

public class DocumentName {
    private final String absoluteName;

    public DocumentName(String absoluteName) {
        this.absoluteName = absoluteName;
    }

    /** The folder of the document, e.g. /a/b for /a/b/c.xml. */
    public String getPackageName() {
        int ix = absoluteName.lastIndexOf('/');
        return ix <= 0 ? "/" : absoluteName.substring(0, ix);
    }

    /** The name of the document in its folder, e.g. c.xml. */
    public String getLocalName() {
        return absoluteName.substring(absoluteName.lastIndexOf('/') + 1);
    }
}
