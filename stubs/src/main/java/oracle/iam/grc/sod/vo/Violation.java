/*
 * Stand-in for the segregation-of-duties engine's violation (outside product, not served): the
 * policy broken and the user's duties that break it.
 */
package oracle.iam.grc.sod.vo;

public class Violation {

    private final Policy policy;
    private final Duty[] dutyList;

    public Violation(Policy policy, Duty[] dutyList) {
        this.policy = policy;
        this.dutyList = dutyList;
    }

    public Policy getPolicy() {
        return policy;
    }

    public Duty[] getDutyList() {
        return dutyList;
    }
}
