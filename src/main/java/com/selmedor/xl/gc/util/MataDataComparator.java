/*
 * Each comparison parses both order strings again, so a sort of n attributes parses about n log n
 * times.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.xl.gc.vo.designtime.Attribute;

import java.util.Comparator;

/**
 * Orders attribute metadata by each attribute's order, read as a number ("2" before "10"). An
 * attribute without a numeric order cannot be placed and fails the sort.
 */
public class MataDataComparator implements Comparator {

    public int compare(Object first, Object second) {
        int firstOrder = Integer.parseInt(((Attribute) first).getStrOrder().trim());
        int secondOrder = Integer.parseInt(((Attribute) second).getStrOrder().trim());
        // Compares instead of subtracting, so orders far apart, such as Integer.MIN_VALUE and 1,
        // cannot overflow into the wrong sign.
        return firstOrder < secondOrder ? -1 : (firstOrder == secondOrder ? 0 : 1);
    }
}
