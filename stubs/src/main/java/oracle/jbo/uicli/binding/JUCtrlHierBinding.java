/*
 * Stand-in for the web framework's JUCtrlHierBinding (Oracle-made, not served): a tree or list binding over
 * an iterator; its range set is the iterator's rows.
 */
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.RowSetIterator;

public class JUCtrlHierBinding {
    private final DCIteratorBinding iteratorBinding;

    public JUCtrlHierBinding(DCIteratorBinding iteratorBinding) {
        this.iteratorBinding = iteratorBinding;
    }

    public DCIteratorBinding getIteratorBinding() {
        return iteratorBinding;
    }

    public List getRangeSet() {
        // This lists every row of the iterator, not only those of its current range as the
        // framework does.
        List<JUCtrlValueBindingRef> rows = new ArrayList<JUCtrlValueBindingRef>();
        RowSetIterator iterator = iteratorBinding.getRowSetIterator();
        iterator.reset();
        while (iterator.hasNext()) {
            rows.add(new JUCtrlValueBindingRef(iterator.next()));
        }
        return rows;
    }
}
