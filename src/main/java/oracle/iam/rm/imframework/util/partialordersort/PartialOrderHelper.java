/*
 * Supplies each object's id and its parent's id; a null parent id marks a root.
 */
package oracle.iam.rm.imframework.util.partialordersort;

public interface PartialOrderHelper {
    Object getId(Object object);

    Object getParentId(Object object);
}
