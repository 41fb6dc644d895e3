/*
 * Stand-in for the ADF design-time Application (Oracle-made, not served): the application whose
 * pages are edited: the package its page definitions are named under.
 */
package oracle.adfdt.model.objects;

public class Application {
    private final String basePageDefPackageName;

    public Application(String basePageDefPackageName) {
        this.basePageDefPackageName = basePageDefPackageName;
    }

    public String getBasePageDefPackageName() {
        return basePageDefPackageName;
    }
}
