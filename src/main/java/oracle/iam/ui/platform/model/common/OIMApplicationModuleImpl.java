/*
 * Adds one helper to the framework's application module: it resets a view object to its stored
 * state while keeping the user on the same row.
 */
package oracle.iam.ui.platform.model.common;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

/** Base class of the screens' application modules. */
public class OIMApplicationModuleImpl extends ApplicationModuleImpl {
    public OIMApplicationModuleImpl() {
    }

    /**
     * Discards the pending edits of the view object's rows: its rows are fetched again and the
     * current row is the one of the same key, where it still stands.
     */
    protected void resetViewObjectCurrentRow(ViewObjectImpl vo) {
        Row row = vo.getCurrentRow();
        Key key = row == null ? null : row.getKey();
        // The rollback is the module's transaction as a whole, so pending edits of other view
        // objects in it are discarded too.
        getDBTransaction().rollback();
        vo.executeQuery();
        // The key was taken before the rollback. With no earlier current row, or none left under
        // that key, the view keeps whatever current row the requery left.
        Row[] found = key == null ? new Row[0] : vo.findByKey(key, 1);
        if (found.length > 0) {
            vo.setCurrentRow(found[0]);
        }
    }
}
