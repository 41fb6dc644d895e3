/*
 * Stand-in for the business-components framework's DBTransactionImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** An application module's transaction: the changed entities, posted in order on commit. */
public class DBTransactionImpl {
    private final List<EntityImpl> changed = new ArrayList<EntityImpl>();

    void addChanged(EntityImpl entity) {
        if (!changed.contains(entity)) {
            changed.add(entity);
        }
    }

    public void commit() {
        TransactionEvent event = new TransactionEvent(this);
        List<EntityImpl> posting = new ArrayList<EntityImpl>(changed);
        for (EntityImpl entity : posting) {
            entity.postChanges(event);
        }
        for (EntityImpl entity : posting) {
            entity.afterCommit();
        }
        changed.clear();
    }

    /**
     * Only forgets the changed entities; the framework also rolls back the database and discards
     * pending entity changes.
     */
    public void rollback() {
        changed.clear();
    }

    void removeChanged(EntityImpl entity) {
        changed.remove(entity);
    }
}
