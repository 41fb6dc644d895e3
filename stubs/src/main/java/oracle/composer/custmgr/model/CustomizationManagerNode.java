/*
 * Stand-in for the page composer's customization manager node (Oracle-made, not served): an entry of
 * the customization manager's tree: its display name.
 */
package oracle.composer.custmgr.model;

public class CustomizationManagerNode {
    private final String displayName;

    public CustomizationManagerNode(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
