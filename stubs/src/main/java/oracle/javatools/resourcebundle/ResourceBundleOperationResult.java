/*
 * Stand-in for the JDeveloper ResourceBundleOperationResult (Oracle-made, not served): whether a
 * change to a resource bundle was made.
 */
package oracle.javatools.resourcebundle;

public class ResourceBundleOperationResult {
    private final boolean success;

    public ResourceBundleOperationResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
