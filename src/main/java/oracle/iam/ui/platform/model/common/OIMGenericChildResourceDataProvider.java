/*
 * Serves a child table entirely from memory. Every operation goes through children(), which looks
 * up the parent bean's child-bean map under the trimmed view name and puts an empty list there on
 * first use, so the list changed is always the one the parent holds. Search criteria, return
 * attributes and config parameters are ignored, and every child comes back.
 */
package oracle.iam.ui.platform.model.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The rows of one child table of a resource form: the parent bean's child beans of that view's child form
 * (the view's name without "VO", as a request names the child form), which the parent saves with itself
 * (create, update and delete change the parent's list).
 */
public class OIMGenericChildResourceDataProvider implements DataProvider<MapModelAdapterBean> {

    private static final long serialVersionUID = 1L;

    private final OIMGenericResourceModelAdapterBean parent;
    private final String viewName;

    public OIMGenericChildResourceDataProvider(OIMGenericResourceModelAdapterBean parent, String viewName) {
        this.parent = parent;
        // Example: "AddressVO" becomes "Address", and a name without the suffix is kept as it is.
        this.viewName = viewName.endsWith("VO") ? viewName.substring(0, viewName.length() - 2) : viewName;
    }

    private List<MapModelAdapterBean> children() {
        // A missing entry is created and stored in the parent's map, so later calls and the parent
        // share that same list.
        List<MapModelAdapterBean> children = parent.getChildBeans().get(viewName);
        if (children == null) {
            children = new ArrayList<MapModelAdapterBean>();
            parent.getChildBeans().put(viewName, children);
        }
        return children;
    }

    public List<MapModelAdapterBean> search(SearchCriteria criteria, Set<String> returnAttrs,
                                            HashMap<String, Object> configParams) {
        // Returns a copy, so a caller iterating the result is not affected by later create or
        // delete calls on the parent's list.
        return new ArrayList<MapModelAdapterBean>(children());
    }

    public void create(MapModelAdapterBean bean) {
        children().add(bean);
    }

    public void update(MapModelAdapterBean bean) {
        List<MapModelAdapterBean> children = children();
        // Membership goes by equals. A bean not held yet is added, so updating a row never created
        // here still reaches the parent, and a held bean is not added twice.
        if (!children.contains(bean)) {
            children.add(bean);
        }
    }

    public void delete(MapModelAdapterBean bean) {
        children().remove(bean);
    }

    public boolean exists(MapModelAdapterBean bean) {
        return children().contains(bean);
    }

    public MapModelAdapterBean lookup(MapModelAdapterBean bean) {
        // Gives back the argument itself, not the list's equal element, when the list contains it.
        return exists(bean) ? bean : null;
    }
}
