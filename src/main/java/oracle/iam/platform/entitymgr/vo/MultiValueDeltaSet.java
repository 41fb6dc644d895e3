/*
 * Set of attribute values that also keeps the net additions and removals made since it was
 * created, so that an add and a remove of the same value cancel out.
 */
package oracle.iam.platform.entitymgr.vo;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The values of a multi-valued attribute, recording which were added and which removed.
 */
public class MultiValueDeltaSet<T> extends LinkedHashSet<T> implements IMultiValueDeltaData<T>, Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<T> added = new LinkedHashSet<T>();
    private final Set<T> removed = new LinkedHashSet<T>();

    public boolean add(T value) {
        boolean changed = super.add(value);
        // A value removed earlier and then added back leaves both records as they were: remove a,
        // then add a, gives added {} and removed {}; adding a value already present records
        // nothing.
        if (changed && !removed.remove(value)) {
            added.add(value);
        }
        return changed;
    }

    public boolean remove(Object value) {
        boolean had = super.remove(value);
        // Likewise, removing a value added since creation only takes it out of added, and removing
        // an absent value records nothing.
        if (had && !added.remove(value)) {
            removed.add((T)value);
        }
        return had;
    }

    public Set<T> getAddedValues() {
        return added;
    }

    public Set<T> getRemovedValues() {
        return removed;
    }
}
