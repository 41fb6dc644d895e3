/*
 * Stand-in for the web framework's DCIteratorBinding (Oracle-made, not served): an iterator binding over a view object instance of the data control (an application module), or over a plain object's rows (DCBeanRowSet) when the data control is no application module.
 */
package oracle.adf.model.binding;

import oracle.binding.ControlBinding;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

public class DCIteratorBinding implements ControlBinding {
    private final String name;
    private final Object dataControl;
    private final String voName;
    private ViewObject viewObject;
    private DCBeanRowSet beanRows;

    public DCIteratorBinding(String name, Object dataControl, String voName) {
        this.name = name;
        this.dataControl = dataControl;
        this.voName = voName;
    }

    public String getName() {
        return name;
    }

    public ViewObject getViewObject() {
        if (viewObject == null && dataControl instanceof ApplicationModule) {
            viewObject = ((ApplicationModule)dataControl).findViewObject(voName);
        }
        return viewObject;
    }

    public RowSetIterator getRowSetIterator() {
        if (dataControl != null && !(dataControl instanceof ApplicationModule)) {
            if (beanRows == null) {
                beanRows = new DCBeanRowSet(dataControl, voName);
            }
            return beanRows;
        }
        return getViewObject();
    }

    /** The current row; the first one when the iterator has not been moved yet. */
    public Row getCurrentRow() {
        if (dataControl != null && !(dataControl instanceof ApplicationModule)) {
            RowSetIterator rows = getRowSetIterator();
            return rows.getCurrentRow() != null ? rows.getCurrentRow() : rows.first();
        }
        ViewObject vo = getViewObject();
        if (vo == null) {
            return null;
        }
        Row row = vo.getCurrentRow();
        return row != null ? row : vo.first();
    }

    public void executeQuery() {
        getViewObject().executeQuery();
    }
}
