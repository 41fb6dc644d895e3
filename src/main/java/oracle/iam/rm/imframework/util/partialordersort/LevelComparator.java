/*
 * Orders ObjectHolders by ascending level, so roots (level 1) sort before their descendants; it
 * reads the level field directly and returns -1, 0 or 1.
 */
package oracle.iam.rm.imframework.util.partialordersort;

import java.util.Comparator;

public class LevelComparator implements Comparator {
    public static final int GREATER = 1;
    public static final int EQUAL = 0;
    public static final int LESSER = -1;

    public int compare(Object oa, Object ob) {
        int level_a = ((ObjectHolder)oa).level;
        int level_b = ((ObjectHolder)ob).level;
        if (level_a < level_b)
            return LESSER;
        if (level_a == level_b)
            return EQUAL;
        return GREATER;
    }

}
