/*
 * Page rows are copied into the list when it is built, and the start row and total count are
 * fixed. The cursor behind hasNext and next only moves forward and is never reset, so a list can
 * be walked once.
 */
package oracle.iam.ui.platform.model.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a search result: the page's rows, the position of its first row in the whole result and
 * the whole result's size. A range-paged view object reads the rows through hasNext/next.
 */
public class PagedArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private final long startRow;
    private final long totalRowCount;
    /**
     * Index of the row next() returns; it starts at 0.
     */
    private int next;

    public PagedArrayList(List<T> page, long startRow, long totalRowCount) {
        // A null page yields an empty list, so getPageSize gives 0 and hasNext gives false.
        super(page == null ? new ArrayList<T>() : page);
        this.startRow = startRow;
        this.totalRowCount = totalRowCount;
    }

    public long getStartRow() {
        return startRow;
    }

    public long getTotalRowCount() {
        return totalRowCount;
    }

    public int getPageSize() {
        return size();
    }

    public boolean hasNext() {
        return next < size();
    }

    public T next() {
        // Calling next after hasNext turned false makes get throw IndexOutOfBoundsException.
        return get(next++);
    }
}
