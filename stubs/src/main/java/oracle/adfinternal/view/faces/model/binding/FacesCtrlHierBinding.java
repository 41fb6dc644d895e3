/*
 * Stand-in for the web framework's FacesCtrlHierBinding (Oracle-made, not served): a tree or table binding (a page
 * definition's {@code <tree id="..." IterBinding="..."/>}); its FacesModel is the value of a table component, and its
 * makeCurrent (a table's selection listener) makes the row selected the iterator's current row. As the framework's,
 * it is a JUCtrlHierBinding (its range set the iterator's rows).
 */
package oracle.adfinternal.view.faces.model.binding;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

public class FacesCtrlHierBinding extends oracle.jbo.uicli.binding.JUCtrlHierBinding implements oracle.binding.ControlBinding {
    private final String name;
    private final oracle.adf.model.binding.DCIteratorBinding iteratorBinding;

    public FacesCtrlHierBinding(oracle.adf.model.binding.DCIteratorBinding iteratorBinding) {
        this(null, iteratorBinding);
    }

    public FacesCtrlHierBinding(String name, oracle.adf.model.binding.DCIteratorBinding iteratorBinding) {
        super(iteratorBinding);
        this.name = name;
        this.iteratorBinding = iteratorBinding;
    }

    public String getName() {
        return name;
    }

    public oracle.adf.model.binding.DCIteratorBinding getIteratorBinding() {
        return iteratorBinding;
    }

    /** The number of the binding's rows (a table's row count). */
    public long getEstimatedRowCount() {
        return getCollectionModel().getRowCount();
    }

    /** The table model of the binding's rows. */
    public FacesModel getCollectionModel() {
        return new FacesModel(this);
    }

    /** The rows of the bound iterator as table nodes, by row key (the row's index). */
    public static class FacesModel {
        private final FacesCtrlHierBinding binding;
        private final List<JUCtrlHierNodeBinding> nodes = new ArrayList<JUCtrlHierNodeBinding>();
        private Object rowKey;

        public FacesModel(FacesCtrlHierBinding binding) {
            this.binding = binding;
            RowSetIterator rows = binding.getIteratorBinding().getRowSetIterator();
            rows.reset();
            while (rows.hasNext()) {
                Row row = rows.next();
                nodes.add(new JUCtrlHierNodeBinding(row));
            }
        }

        public FacesCtrlHierBinding getBinding() {
            return binding;
        }

        public int getRowCount() {
            return nodes.size();
        }

        public Object getRowKey() {
            return rowKey;
        }

        public void setRowKey(Object rowKey) {
            this.rowKey = rowKey;
        }

        public Object getRowData() {
            return getRowData(rowKey);
        }

        /** The first row the event selected (by its key, or its index) made the iterator's current row. */
        public void makeCurrent(org.apache.myfaces.trinidad.event.SelectionEvent event) {
            java.util.Iterator<Object> added = event.getAddedSet().iterator();
            Object key = added.hasNext() ? added.next() : null;
            if (key instanceof List && !((List)key).isEmpty()) {
                key = ((List)key).get(0);
            }
            RowSetIterator rows = binding.getIteratorBinding().getRowSetIterator();
            Row row = null;
            if (key instanceof oracle.jbo.Key) {
                Row[] found = rows.findByKey((oracle.jbo.Key)key, 1);
                row = found.length > 0 ? found[0] : null;
            } else if (getRowData(key) != null) {
                row = ((JUCtrlHierNodeBinding)getRowData(key)).getRow();
            }
            if (row != null) {
                rows.setCurrentRow(row);
            }
        }

        /**
         * In this stub a row key is the row's index into the rows read when the model was made: an
         * Integer, or a non-empty list whose first item is such an Integer. Any other key, or an
         * index out of range, gives null. In ADF, by contrast, the row keys of a tree or table
         * binding are lists of oracle.jbo.Key.
         */
        public Object getRowData(Object key) {
            if (key instanceof List && !((List)key).isEmpty()) {
                key = ((List)key).get(0);
            }
            if (key instanceof Integer && (Integer)key >= 0 && (Integer)key < nodes.size()) {
                return nodes.get((Integer)key);
            }
            return null;
        }
    }
}
