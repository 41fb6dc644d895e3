/*
 * Stand-in for the segregation-of-duties engine's duty (outside product, not served): one
 * entitlement, its name in the first attribute. A duty made of other duties is not modelled, so
 * getDutyObjects is always null.
 */
package oracle.iam.grc.sod.vo;

public class Duty {

    private final String dutyType;
    private final Attribute[] attributes;

    public Duty(String dutyType, String name) {
        this.dutyType = dutyType;
        this.attributes = new Attribute[] { new Attribute("Name", name) };
    }

    public String getDutyType() {
        return dutyType;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public Duty[] getDutyObjects() {
        return null;
    }
}
