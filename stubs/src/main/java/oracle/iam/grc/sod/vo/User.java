/*
 * Stand-in for the segregation-of-duties engine's user (outside product, not served): the user's
 * attributes; "ID" names the user.
 */
package oracle.iam.grc.sod.vo;

public class User {

    private Attribute[] attributes = new Attribute[0];

    public Attribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    /** The value of the named attribute, or null. */
    String getAttribute(String name) {
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            if (attributes[i] != null && name.equalsIgnoreCase(attributes[i].getName())) {
                return attributes[i].getValue();
            }
        }
        return null;
    }
}
