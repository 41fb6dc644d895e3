package oracle.iam.rm.imframework.util.partialordersort;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * Process
 * 
 *  populate input map   [id -> ObjectHolder]
 *  for each member of map find appropriate level
 *  transfer node map to object holder array
 *  sort object holder array
 *  copy to output []
 * 
 */

public class LevelByLevelPartialOrderSort {
    /**
     * Level for nodes with no parent or whose parent is not in the input; deeper nodes get parent
     * level plus one.
     */
    public static final int ROOT_LEVEL = 1;

    public static final Comparator LEVEL_COMPARATOR = new LevelComparator();

    private ObjectHolder[] arrayOfObjectHolders = null;

    private Map nodeMap = new HashMap(); // map node id to the ObjectHolder for it

    private Collection initialInput;

    private PartialOrderHelper sortHelper;

    /**
     * The holder array is sized from the collection now, so the collection must not change size
     * before sort().
     */
    public LevelByLevelPartialOrderSort(Collection initialCollection, PartialOrderHelper slotToSort) {
        initialInput = initialCollection;
        sortHelper = slotToSort;
        int collectionSize = initialInput.size();
        arrayOfObjectHolders = new ObjectHolder[collectionSize];
    }

    /**
     * This is the driver method for the sort.
     * 
     * @return the sorted content from the input.
     */
    public Object[] sort() {

        try

        {
            populateInputMap();
            computeLevels();
            transferNodeMapValuesToArrayToPrepareForSorting();
            sortArrayByLevel();
            return getSortedObjects();
        }

        finally {
            clear();
        }
    }

    /**
     * Wraps each member of the input collection in an ObjectHolder and maps it by its id.
     */
    void populateInputMap() {
        Iterator it = initialInput.iterator();
        while (it.hasNext()) {
            Object content = it.next();
            Object key = sortHelper.getId(content);
            ObjectHolder holder = new ObjectHolder(content);
            // Duplicate ids overwrite earlier entries, leaving null slots in the array and failing
            // the sort.
            nodeMap.put(key, holder);
        }
    }

    void computeLevels() {
        Iterator it = nodeMap.values().iterator();
        while (it.hasNext()) {
            ObjectHolder holder = (ObjectHolder)it.next();
            // Ancestors levelled by an earlier recursion are skipped.
            if (holder.hasLevel())
                continue;
            // Fresh path per starting node; holds ids visited on the way up the parent chain.
            List levelListForForCycleCheck = new LinkedList(); // List needed by method as path tracks. Each node push
                                                               // it's id on the stack.
            int level = computeLevel(holder.getObject(), levelListForForCycleCheck); // level at this node
            holder.setLevel(level);
        }
    }

    /* List levelListForCycleCheck is for tracking cycle */
    int computeLevel(Object object, List levelListForCycleCheck) {
        Object parentId = sortHelper.getParentId(object);
        if (parentId == null) {
            return ROOT_LEVEL;
        }
        Object nodeId = sortHelper.getId(object);
        // A repeated id on the path means the parent chain loops; the id is appended so the
        // reported list shows the closed loop.
        if (levelListForCycleCheck.contains(nodeId)) {
            levelListForCycleCheck.add(nodeId);
            // Thrown as CyclicInputException and propagated out of sort().
            throw new CyclicInputException("A cycle was detected in manager relationships: " + levelListForCycleCheck + "\nUser reconciliation cannot handle cycles. User reconciliation will not take place.",
                                           levelListForCycleCheck);
        }

        ObjectHolder parentHolder = (ObjectHolder)nodeMap.get(parentId);
        if (parentHolder == null) {
            // parent not in the input, treat as root
            return ROOT_LEVEL;
        }
        if (parentHolder.hasLevel())
            return parentHolder.getLevel() + 1;
        // Recursion depth grows with chain length, so very deep hierarchies risk stack overflow.
        levelListForCycleCheck.add(nodeId); // push down path should check for cycle
        int parentLevel = computeLevel(parentHolder.getObject(), levelListForCycleCheck);
        // Caches the parent's level so later nodes sharing the ancestor stop at hasLevel.
        parentHolder.setLevel(parentLevel);
        return parentLevel + 1;

    }

    public void displayLevels() {
        Iterator it = nodeMap.values().iterator();
        while (it.hasNext()) {
            ObjectHolder h = (ObjectHolder)it.next();
            System.out.print("level=" + h.getLevel());
            System.out.print(" ---");
            System.out.println(h.getObject());
        }
    }

    void transferNodeMapValuesToArrayToPrepareForSorting() {
        Iterator it = nodeMap.values().iterator();
        int scan = 0;
        while (it.hasNext()) {
            arrayOfObjectHolders[scan++] = (ObjectHolder)it.next();
        }
    }

    void sortArrayByLevel() {
        // Arrays.sort on objects is stable, but nodes on the same level keep HashMap iteration
        // order, which is unspecified.
        Arrays.sort(arrayOfObjectHolders, LEVEL_COMPARATOR);
    }

    @SuppressWarnings("unused")
    private void displaySortedArray() {
        int len = arrayOfObjectHolders.length;
        System.out.println("start levels");
        for (int scan = 0; scan < len; scan++) {
            System.out.println("  level=" + arrayOfObjectHolders[scan].getLevel());
        }

        System.out.println("end levels");

    }

    private Object[] getSortedObjects() {
        int collSize = initialInput.size();
        // Sized from the input collection, matching the holder array when ids are unique.
        Object asSortedArray[] = new Object[collSize];

        for (int scan = 0; scan < collSize; scan++) {
            asSortedArray[scan] = arrayOfObjectHolders[scan].getObject();
        }
        return asSortedArray;
    }

    public void clear() {
        nodeMap.clear();
        int size = arrayOfObjectHolders.length;
        for (int scan = 0; scan < size; scan++) {
            arrayOfObjectHolders[scan] = null; // release references held by the array
        }
    }

}
