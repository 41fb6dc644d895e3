/*
 * Stand-in for the business-components framework's EntityImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;

/**
 * An entity row. Its values change through setAttribute; the transaction it is registered with posts it
 * (postChanges), which calls doDML with the operation its state calls for.
 */
public class EntityImpl implements Row {
    /**
     * The DML_INSERT, DML_UPDATE and DML_DELETE values match the framework's. The entity status
     * values here are package-private and are compared only inside this stub.
     */
    protected static final int DML_INSERT = 1;
    protected static final int DML_UPDATE = 2;
    protected static final int DML_DELETE = 3;

    static final byte STATUS_UNMODIFIED = 0;
    static final byte STATUS_NEW = 1;
    static final byte STATUS_MODIFIED = 2;
    static final byte STATUS_DELETED = 3;

    private EntityDefImpl entityDef;
    private Object[] values;
    private boolean[] changed;
    private byte status = STATUS_UNMODIFIED;
    private DBTransactionImpl transaction;

    public EntityImpl() {
    }

    void init(EntityDefImpl def) {
        this.entityDef = def;
        this.values = new Object[def.getAttributeCount()];
        this.changed = new boolean[values.length];
    }

    void join(DBTransactionImpl transaction, byte status) {
        this.transaction = transaction;
        if (this.status != STATUS_NEW || status == STATUS_DELETED) {
            this.status = status;
        }
        if (transaction != null && this.status != STATUS_UNMODIFIED) {
            transaction.addChanged(this);
        }
    }

    byte getStatus() {
        return status;
    }

    public EntityDefImpl getEntityDef() {
        return entityDef;
    }

    public EntityCache getEntityCache() {
        return entityDef == null ? null : new EntityCache(entityDef);
    }

    public String[] getAttributeNames() {
        AttributeDefImpl[] defs = entityDef.getAttributeDefImpls();
        String[] names = new String[defs.length];
        for (int i = 0; i < defs.length; i++) {
            names[i] = defs[i].getName();
        }
        return names;
    }

    public int getAttributeIndexOf(String name) {
        AttributeDefImpl def = entityDef.findAttributeDefImpl(name);
        return def == null ? -1 : def.getIndex();
    }

    public Object getAttribute(String name) {
        int index = getAttributeIndexOf(name);
        if (index < 0) {
            throw new JboException("Attribute " + name + " not found in " + entityDef.getName());
        }
        return getAttribute(index);
    }

    public Object getAttribute(int index) {
        try {
            return getAttrInvokeAccessor(index, entityDef.getAttributeDefImpl(index));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /** A generated entity class's getters come here for the stored value. */
    protected Object getAttributeInternal(int index) {
        return values[index];
    }

    protected Object getAttributeInternal(String name) {
        return getAttributeInternal(getAttributeIndexOf(name));
    }

    /** Reads an attribute through the entity class's accessor; a generated entity class overrides it. */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    public void setAttribute(String name, Object value) {
        int index = getAttributeIndexOf(name);
        if (index < 0) {
            throw new JboException("Attribute " + name + " not found in " + entityDef.getName());
        }
        setAttribute(index, value);
    }

    public void setAttribute(int index, Object value) {
        try {
            setAttrInvokeAccessor(index, value, entityDef.getAttributeDefImpl(index));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /** Writes an attribute through the entity class's accessor; a generated entity class overrides it. */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    protected void setAttributeInternal(String name, Object value) {
        setAttributeInternal(getAttributeIndexOf(name), value);
    }

    /** A generated entity class's setters come here to store the value and mark it changed. */
    protected void setAttributeInternal(int index, Object value) {
        // No updateability check, validation or change event runs here, unlike the framework,
        // which rejects a write to an attribute that is not updateable.
        values[index] = value;
        changed[index] = true;
        if (status == STATUS_UNMODIFIED) {
            status = STATUS_MODIFIED;
            if (transaction != null) {
                transaction.addChanged(this);
            }
        }
    }

    void populateAttribute(int index, Object value) {
        values[index] = value;
    }

    public boolean isAttributeChanged(int index) {
        return index >= 0 && index < changed.length && changed[index];
    }

    public boolean isAttributeChanged(String name) {
        return isAttributeChanged(getAttributeIndexOf(name));
    }

    public boolean isAttributeUpdateable(int index) {
        AttributeDefImpl def = entityDef.getAttributeDefImpl(index);
        return def != null && def.isUpdateable();
    }

    public Key getKey() {
        java.util.List<Object> key = new java.util.ArrayList<Object>();
        for (AttributeDefImpl def : entityDef.getAttributeDefImpls()) {
            if (def.isPrimaryKey()) {
                key.add(values[def.getIndex()]);
            }
        }
        return new Key(key.toArray());
    }

    public void remove() {
        // A new row that was never posted also becomes STATUS_DELETED here, so postChanges later
        // sends DML_DELETE for it. In the framework, removing a new row leaves it dead and posts
        // nothing.
        join(transaction, STATUS_DELETED);
    }

    /**
     * Empty in this stub, unlike the framework, where lock takes a database lock on the entity's
     * row.
     */
    public void lock() {
    }

    /** Posts this entity: the DML its state calls for. */
    public void postChanges(TransactionEvent e) {
        if (status == STATUS_NEW) {
            doDML(DML_INSERT, e);
        } else if (status == STATUS_MODIFIED) {
            doDML(DML_UPDATE, e);
        } else if (status == STATUS_DELETED) {
            doDML(DML_DELETE, e);
        }
    }

    /** The framework writes to the database here; an entity over a service overrides it. */
    protected void doDML(int operation, TransactionEvent e) {
    }

    void afterCommit() {
        status = STATUS_UNMODIFIED;
        java.util.Arrays.fill(changed, false);
    }

    /** With REFRESH_WITH_DB_FORGET_CHANGES (2) or REFRESH_UNDO_CHANGES (8) the pending changes are dropped: nothing is posted. */
    public void refresh(int refreshMode) {
        if ((refreshMode & (2 | 8)) != 0 && status != STATUS_UNMODIFIED) {
            // Only the status and changed flags are reset. The values array keeps whatever
            // setAttribute stored, unlike the framework, where undoing changes brings back the
            // original values.
            status = STATUS_UNMODIFIED;
            java.util.Arrays.fill(changed, false);
            if (transaction != null) {
                transaction.removeChanged(this);
            }
        }
    }
}
