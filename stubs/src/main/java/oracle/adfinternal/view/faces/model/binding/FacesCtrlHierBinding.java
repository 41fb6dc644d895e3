/*
 * Stand-in for the web framework's FacesCtrlHierBinding (Oracle-made, not served): a tree or table binding; its FacesModel is the value of a table component.
 */
package oracle.adfinternal.view.faces.model.binding;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

public class FacesCtrlHierBinding {
    private final oracle.adf.model.binding.DCIteratorBinding iteratorBinding;

    public FacesCtrlHierBinding(oracle.adf.model.binding.DCIteratorBinding iteratorBinding) {
        this.iteratorBinding = iteratorBinding;
    }

    public oracle.adf.model.binding.DCIteratorBinding getIteratorBinding() {
        return iteratorBinding;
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
