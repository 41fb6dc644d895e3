/*
 * Stand-in for the segregation-of-duties engine's policy (outside product, not served): a name and
 * the two duties that one user must not hold together (attributes "Name" and "Expression").
 */
package oracle.iam.grc.sod.vo;

public class Policy {

    private final String name;
    private final String firstDuty;
    private final String secondDuty;

    public Policy(String name, String firstDuty, String secondDuty) {
        this.name = name;
        this.firstDuty = firstDuty;
        this.secondDuty = secondDuty;
    }

    public Attribute[] getAttributes() {
        return new Attribute[] { new Attribute("Name", name),
                new Attribute("Expression", firstDuty + " AND " + secondDuty) };
    }

    public String getFirstDuty() {
        return firstDuty;
    }

    public String getSecondDuty() {
        return secondDuty;
    }
}
