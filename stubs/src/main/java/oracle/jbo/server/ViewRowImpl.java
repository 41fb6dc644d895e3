/*
 * Stand-in for the business-components framework's ViewRowImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;

/**
 * A view row: its own values, or, for an attribute based on an entity attribute, the value held by the
 * row's entity (so that a change reaches the entity and, on commit, its doDML).
 */
public class ViewRowImpl implements Row {
    private ViewObjectImpl viewObject;
    private Object[] values;
    private EntityImpl entity;

    public ViewRowImpl() {
    }

    void init(ViewObjectImpl vo, EntityImpl entity) {
        this.viewObject = vo;
        this.values = new Object[vo.getViewAttributeDefImpls().length];
        this.entity = entity;
    }

    /** Called when the row is created as a new row (createRow), with its initial values or null. */
    protected void create(oracle.jbo.AttributeList attributeList) {
    }

    public ViewObjectImpl getViewObject() {
        return viewObject;
    }

    /**
     * The index is ignored and the row's one entity is returned, whereas the framework returns the
     * entity of that entity usage of a view object built on several entities.
     */
    public EntityImpl getEntity(int index) {
        return entity;
    }

    private int entityIndex(int index) {
        if (entity == null) {
            return -1;
        }
        AttributeDefImpl entAttr = viewObject.getViewAttributeDefImpls()[index].getEntityAttributeDef();
        return entAttr == null ? -1 : entAttr.getIndex();
    }

    private int indexOrFail(String name) {
        int index = getAttributeIndexOf(name);
        if (index < 0) {
            throw new JboException("Attribute " + name + " not found in " + viewObject.getName());
        }
        return index;
    }

    /** An attribute, or the detail rows of the view link whose "Accessor" property is the name. */
    public Object getAttribute(String name) {
        if (getAttributeIndexOf(name) < 0) {
            for (oracle.jbo.ViewLink link : viewObject.getViewLinks()) {
                if (link.getSource() == viewObject && name.equals(((ViewLinkImpl)link).getProperty("Accessor"))) {
                    // In the framework, a view link accessor yields only the detail rows that
                    // match this row's source attributes; this stub gives a row set over every row
                    // of the destination view object.
                    return new ViewRowSetImpl((ViewObjectImpl)link.getDestination());
                }
            }
        }
        return getAttribute(indexOrFail(name));
    }

    public Object getAttribute(int index) {
        try {
            return getAttrInvokeAccessor(index, viewObject.getViewAttributeDefImpls()[index]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /** A generated row class's getters come here for the stored value. */
    protected Object getAttributeInternal(int index) {
        int ei = entityIndex(index);
        return ei >= 0 ? entity.getAttribute(ei) : values[index];
    }

    /** Reads an attribute through the row class's accessor; a generated row class overrides it. */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    public void setAttribute(String name, Object value) {
        setAttribute(indexOrFail(name), value);
    }

    public void setAttribute(int index, Object value) {
        try {
            setAttrInvokeAccessor(index, value, viewObject.getViewAttributeDefImpls()[index]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /** A generated row class's setters come here to store the value. */
    protected void setAttributeInternal(int index, Object value) {
        changed.add(index);
        int ei = entityIndex(index);
        if (ei >= 0) {
            entity.setAttribute(ei, value);
        } else {
            values[index] = value;
        }
    }

    /** Writes an attribute through the row class's accessor; a generated row class overrides it. */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    /** Sets a fetched value without marking it changed. */
    void populate(int index, Object value) {
        int ei = entityIndex(index);
        if (ei >= 0) {
            entity.populateAttribute(ei, value);
        } else {
            values[index] = value;
        }
    }

    public int getAttributeIndexOf(String name) {
        return viewObject.getAttributeIndexOf(name);
    }

    public String[] getAttributeNames() {
        ViewAttributeDefImpl[] defs = viewObject.getViewAttributeDefImpls();
        String[] names = new String[defs.length];
        for (int i = 0; i < defs.length; i++) {
            names[i] = defs[i].getName();
        }
        return names;
    }

    public int getAttributeCount() {
        return values.length;
    }

    public boolean isAttributeUpdateable(int index) {
        if (index < 0 || index >= values.length) {
            return false;
        }
        return viewObject.getViewAttributeDefImpls()[index].isUpdateable();
    }

    public Key getKey() {
        List<Object> key = new ArrayList<Object>();
        for (ViewAttributeDefImpl def : viewObject.getViewAttributeDefImpls()) {
            if (def.isPrimaryKey()) {
                key.add(getAttribute(def.getIndex()));
            }
        }
        return new Key(key.toArray());
    }

    public void remove() {
        viewObject.removeRow(this);
    }

    public void refresh(int refreshMode) {
        EntityImpl entity = getEntity(0);
        if (entity != null) {
            entity.refresh(refreshMode);
        }
    }

    private final java.util.Set<Integer> changed = new java.util.HashSet<Integer>();

    /** Whether the attribute was set since the row was fetched or made. */
    public boolean isAttributeChanged(String name) {
        return changed.contains(indexOrFail(name));
    }
}
