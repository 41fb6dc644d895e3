/*
 * Thrown by the level-by-level sort when a parent chain loops back; it carries the id path, ending
 * with the repeated id.
 */
package oracle.iam.rm.imframework.util.partialordersort;

import java.util.List;

public class CyclicInputException extends IllegalArgumentException {
    private List cyclicPersonKeyList;

    public CyclicInputException(String msg, List cyclicPersonKeyList) {
        super(msg);
        this.cyclicPersonKeyList = cyclicPersonKeyList;
    }

    public List getCyclicPersonKeyList() {
        return this.cyclicPersonKeyList;
    }

}
