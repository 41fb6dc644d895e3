/*
 * Stand-in for the business-components framework's ApplicationModule (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface ApplicationModule {
    String getName();
    ViewObject findViewObject(String name);

    /** The full name of the module's definition. */
    String getDefFullName();
}
