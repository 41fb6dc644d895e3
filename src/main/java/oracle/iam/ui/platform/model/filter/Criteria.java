/*
 * Collects Criterion objects in insertion order and is itself a Filter, so a whole search goes
 * onto one view criteria row through apply. The conjunction, sort and page bounds are only stored
 * for callers to read, and apply never uses them. Nothing ties the page bounds together: both
 * start at 0 and no setter checks them.
 */
package oracle.iam.ui.platform.model.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.jbo.ViewCriteriaRow;

/** The conditions of one search, how they are joined, the sort and the page asked for. */
public class Criteria implements Serializable, Filter {

    private static final long serialVersionUID = 1L;

    private final List<Criterion> criteria = new ArrayList<Criterion>();
    /**
     * AND unless setConjunction changes it.
     */
    private Conjunction conjunction = Conjunction.AND;
    private String sortBy;
    private String sortByOrder;
    private int pageStartIndex;
    private int pageEndIndex;

    public Criteria() {
    }

    public Criteria(Criterion[] criteria) {
        for (Criterion criterion : criteria) {
            addCriterion(criterion);
        }
    }

    /** Puts each of its conditions on the criteria row. */
    public void apply(ViewCriteriaRow row) {
        // Conditions are applied in insertion order, and two conditions on the same attribute set
        // the same row attribute, so the later one wins.
        for (Criterion criterion : criteria) {
            criterion.apply(row);
        }
    }

    public void addCriterion(Criterion criterion) {
        criteria.add(criterion);
    }

    public Collection<Criterion> getCriterion() {
        // Returns the internal list itself, so changes made through it change this Criteria.
        return criteria;
    }

    /** The conditions on the named attribute, in the order added. */
    public List<Criterion> getCriterion(String name) {
        // Builds a new list on each call. Names compare with equals, so matching is
        // case-sensitive, and a stored criterion with a null name makes this throw
        // NullPointerException.
        List<Criterion> found = new ArrayList<Criterion>();
        for (Criterion c : criteria) {
            if (c.getName().equals(name)) {
                found.add(c);
            }
        }
        return found;
    }

    public Conjunction getConjunction() {
        return conjunction;
    }

    public void setConjunction(Conjunction conjunction) {
        this.conjunction = conjunction;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortByOrder() {
        return sortByOrder;
    }

    public void setSortByOrder(String sortByOrder) {
        this.sortByOrder = sortByOrder;
    }

    public int getPageStartIndex() {
        return pageStartIndex;
    }

    public void setPageStartIndex(int pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }

    public int getPageEndIndex() {
        return pageEndIndex;
    }

    public void setPageEndIndex(int pageEndIndex) {
        this.pageEndIndex = pageEndIndex;
    }
}
