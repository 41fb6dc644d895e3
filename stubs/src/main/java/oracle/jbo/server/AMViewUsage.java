/*
 * Stand-in for the business-components framework's AMViewUsage (Oracle-made, not served): a view
 * usage of an application module definition: its instance name and view definition.
 */
package oracle.jbo.server;

public class AMViewUsage {
    private final String name;
    private final String viewDefFullName;

    AMViewUsage(String name, String viewDefFullName) {
        this.name = name;
        this.viewDefFullName = viewDefFullName;
    }

    public String getName() {
        return name;
    }

    public String getViewDefFullName() {
        return viewDefFullName;
    }
}
