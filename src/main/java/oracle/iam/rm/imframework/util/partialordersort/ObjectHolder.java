/*
 * Wraps one input object with its computed tree level for the partial-order sort; the level stays
 * UNKNOWN (-1) until setLevel, and hasLevel lets the sort skip nodes already computed.
 */
package oracle.iam.rm.imframework.util.partialordersort;

public class ObjectHolder {
    public static final int UNKNOWN = -1;

    Object object;

    int level = UNKNOWN;

    public ObjectHolder(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return this.object;
    }

    public boolean hasLevel() {
        return this.level != UNKNOWN;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int x) {
        this.level = x;
    }

    public String toString() {
        return "level=" + level + "," + object.toString();
    }
}
