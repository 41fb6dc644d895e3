/*
 * Stand-in for the business-components framework's ViewObjectImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

/**
 * A view object. executeQuery runs the framework's loop: a new query collection, then
 * executeQueryForCollection (with the bind parameters as {name, value} pairs), then, while the
 * collection is not marked complete and hasNextForCollection says so, createRowFromResultSet for each
 * row. A subclass that gets its rows from elsewhere than SQL overrides those three methods and keeps its
 * position in the collection's user data. A range-paged view object (access mode 2 to 4) fetches one range
 * at a time: the loop runs again with the collection's range start at the next range when a row past those
 * fetched is asked for (next, a row by index, the row count), until a range comes back short. The rows
 * are then iterated as a row set (first, next ...). A detail of view links with source attributes gets their values
 * in its master's current row as bind parameters, and queries again when asked for rows once they have changed;
 * a row based on an entity carries changes to it, which the application module's transaction posts.
 */
public class ViewObjectImpl implements ViewObject {
    private ViewDefImpl viewDef;
    private String name;
    private ApplicationModuleImpl am;
    private ViewRowSetImpl rowSet;
    private boolean executed;
    private int current = -1;
    /** Set by executeQuery: before the first row, whose row is the current one, as the framework has it. */
    private boolean queried;
    /** Every row of the query is fetched (always so unless range-paged). */
    private boolean allFetched = true;
    private int rangeSize = 25;
    private int maxFetchSize = -1;
    private int iterMode = 1;
    private boolean manageRowsByKey;
    private String orderByClause;
    private String sortBy;
    private final ViewCriteriaManager criteriaManager = new ViewCriteriaManager();
    private final Map<String, Object> whereParams = new LinkedHashMap<String, Object>();
    /** The values the view links to this view bound at its last query. */
    private Map<String, Object> bound = new LinkedHashMap<String, Object>();

    public ViewObjectImpl() {
    }

    void init(ViewDefImpl def, String name, ApplicationModuleImpl am) {
        this.viewDef = def;
        this.name = name;
        this.am = am;
        this.rowSet = new ViewRowSetImpl(this);
    }

    /** Called once the view object is made; subclasses adjust their definition here. */
    protected void create() {
    }

    public String getName() {
        return name;
    }

    /** The instance name within its application module ("<module>.<instance>"). */
    public String getFullName() {
        return am == null ? name : am.getName() + "." + name;
    }

    public ViewDefImpl getViewDef() {
        return viewDef;
    }

    public ApplicationModule getApplicationModule() {
        return am;
    }

    // ---------------------------------------------------------------- attributes

    public ViewAttributeDefImpl[] getViewAttributeDefImpls() {
        return viewDef.getViewAttributeDefImpls();
    }

    public AttributeDef[] getAttributeDefs() {
        return viewDef.getViewAttributeDefImpls();
    }

    public AttributeDef getAttributeDef(int index) {
        ViewAttributeDefImpl[] defs = getViewAttributeDefImpls();
        return index >= 0 && index < defs.length ? defs[index] : null;
    }

    public AttributeDef findAttributeDef(String attrName) {
        int index = getAttributeIndexOf(attrName);
        return index < 0 ? null : getAttributeDef(index);
    }

    public int getAttributeIndexOf(String attrName) {
        ViewAttributeDefImpl[] defs = getViewAttributeDefImpls();
        for (int i = 0; i < defs.length; i++) {
            if (defs[i].getName().equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    public AttributeDef[] getKeyAttributeDefs() {
        List<AttributeDef> keys = new ArrayList<AttributeDef>();
        for (ViewAttributeDefImpl def : getViewAttributeDefImpls()) {
            if (def.isPrimaryKey()) {
                keys.add(def);
            }
        }
        return keys.toArray(new AttributeDef[keys.size()]);
    }

    public ViewAccessorDef lookupViewAccessorDef(String accessorName) {
        return viewDef.lookupViewAccessorDef(accessorName);
    }

    // ---------------------------------------------------------------- settings

    public byte getDefaultAccessMode() {
        return viewDef.getAccessMode();
    }

    public int getRangeSize() {
        return rangeSize;
    }

    public int setRangeSize(int rangeSize) {
        int old = this.rangeSize;
        this.rangeSize = rangeSize;
        return old;
    }

    public int getMaxFetchSize() {
        return maxFetchSize;
    }

    public void setMaxFetchSize(int maxFetchSize) {
        // This stub stores the value but never caps the fetch loop, unlike the framework, where a
        // non-negative maximum stops fetching after that many rows.
        this.maxFetchSize = maxFetchSize;
    }

    public void setIterMode(int iterMode) {
        this.iterMode = iterMode;
    }

    public void setManageRowsByKey(boolean manageRowsByKey) {
        this.manageRowsByKey = manageRowsByKey;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    /**
     * This stub only keeps the clause and no query reads it, so rows stay in fetch order, whereas
     * the framework puts it into the ORDER BY of the next query.
     */
    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getSortBy() {
        return sortBy;
    }

    /**
     * Kept only here as well, so rows are never sorted by it, unlike the framework, which orders
     * the rows by it at the next query.
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setNamedWhereClauseParam(String paramName, Object value) {
        whereParams.put(paramName, value);
    }

    public Object getNamedWhereClauseParam(String paramName) {
        return whereParams.get(paramName);
    }

    /** The view object's bind variables: the same values as its named where-clause parameters. */
    protected oracle.jbo.VariableValueManager ensureVariableManager() {
        return new oracle.jbo.VariableValueManager() {
            public Object getVariableValue(String varName) {
                return whereParams.get(varName);
            }

            public void setVariableValue(String varName, Object value) {
                whereParams.put(varName, value);
            }
        };
    }

    // ---------------------------------------------------------------- criteria

    public ViewCriteriaManager getViewCriteriaManager() {
        return criteriaManager;
    }

    public ViewCriteria createViewCriteria() {
        return new ViewCriteria(name + "_vc" + System.identityHashCode(this), this);
    }

    public ViewCriteria getViewCriteria() {
        String[] names = criteriaManager.getApplyViewCriteriaNames();
        return names.length == 0 ? null : criteriaManager.getViewCriteria(names[0]);
    }

    public ViewCriteria getViewCriteria(String vcName) {
        return criteriaManager.getViewCriteria(vcName);
    }

    public void applyViewCriteria(ViewCriteria vc) {
        // The criteria are only recorded with the manager here and never filter the fetched rows,
        // while the framework adds them to the where clause of the next executeQuery.
        criteriaManager.applyViewCriteria(vc);
    }

    // ---------------------------------------------------------------- links

    public ViewLink[] getViewLinks() {
        List<ViewLink> links = new ArrayList<ViewLink>();
        if (am != null) {
            for (ViewLinkImpl vl : am.getViewLinks()) {
                if (vl.getSource() == this || vl.getDestination() == this) {
                    links.add(vl);
                }
            }
        }
        return links.toArray(new ViewLink[links.size()]);
    }

    public RowSetIterator[] getMasterRowSetIterators() {
        List<RowSetIterator> masters = new ArrayList<RowSetIterator>();
        if (am != null) {
            for (ViewLinkImpl vl : am.getViewLinks()) {
                if (vl.getDestination() == this) {
                    masters.add(vl.getSource());
                }
            }
        }
        return masters.toArray(new RowSetIterator[masters.size()]);
    }

    /** The masters' values the view links to this view bind: Bind_<source attribute>, from the master's current row. */
    private Map<String, Object> masterValues() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (ViewLinkImpl vl : am == null ? new ViewLinkImpl[0] : am.getViewLinks()) {
            if (vl.getDestination() == this && vl.getSource() != null && vl.getSourceAttributes().length > 0) {
                ViewObjectImpl master = (ViewObjectImpl)vl.getSource();
                Row row = master.executed ? master.getCurrentRow() : null;
                for (String attribute : vl.getSourceAttributes()) {
                    values.put("Bind_" + attribute, row == null ? null : row.getAttribute(attribute));
                }
            }
        }
        return values;
    }

    // ---------------------------------------------------------------- the query loop

    public QueryCollection getQueryCollection() {
        return (QueryCollection)rowSet.getQueryCollection();
    }

    public void executeQuery() {
        QueryCollection qc = new QueryCollection(rowSet);
        rowSet.setQueryCollection(qc);
        executed = true;
        current = -1;
        queried = true;
        bound = masterValues();
        fetchRange(qc, 0);
    }

    /** Runs the query for the range from the row at start on (all rows unless range-paged) and fetches it. */
    private void fetchRange(QueryCollection qc, int start) {
        List<Object[]> params = new ArrayList<Object[]>();
        Map<String, Object> values = new LinkedHashMap<String, Object>(whereParams);
        values.putAll(bound);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            params.add(new Object[] { e.getKey(), e.getValue() });
        }
        qc.setRangeStart(start);
        qc.setFetchComplete(false);
        executeQueryForCollection(qc, params.toArray(), params.size());
        fetch(qc);
        byte mode = viewDef == null ? 0 : getDefaultAccessMode();
        allFetched = mode < 2 || mode > 4 || qc.getRows().size() - start < Math.max(rangeSize, 1);
    }

    /** Runs the query for the collection; its rows from the range start on are fetched once it returns. */
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
        // This stub only drops the rows from the range start on and runs no SQL, whereas the
        // framework's version executes the view object's query with these bind parameters.
        List<Row> rows = ((QueryCollection)qc).getRows();
        rows.subList(Math.min(((QueryCollection)qc).getRangeStart(), rows.size()), rows.size()).clear();
    }

    private void fetch(Object qc) {
        QueryCollection coll = (QueryCollection)qc;
        while (!coll.isFetchComplete() && hasNextForCollection(qc)) {
            ViewRowImpl row = createRowFromResultSet(qc, null);
            if (row == null) {
                break;
            }
            coll.getRows().add(row);
        }
        coll.setFetchComplete(true);
    }

    protected boolean hasNextForCollection(Object qc) {
        // Always false in this stub, so a subclass that does not override it gets no rows, whereas
        // the framework's version advances the JDBC result set of the query.
        return false;
    }

    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
        // The result set is ignored and a blank row is returned in this stub, while the framework
        // fills the new row's attributes from the result set's columns.
        return createNewRowForCollection(qc);
    }

    protected ViewRowImpl createNewRowForCollection(Object qc) {
        try {
            ViewRowImpl row = (ViewRowImpl)viewDef.getRowClass().newInstance();
            EntityDefImpl entityDef = viewDef.getEntityDef();
            EntityImpl entity = null;
            if (entityDef != null) {
                entity = entityDef.createInstance();
                entity.join(am == null ? null : am.getTransactionImpl(), EntityImpl.STATUS_UNMODIFIED);
            }
            row.init(this, entity);
            return row;
        } catch (InstantiationException e) {
            throw new oracle.jbo.JboException(e);
        } catch (IllegalAccessException e) {
            throw new oracle.jbo.JboException(e);
        }
    }

    protected Object getUserDataForCollection(Object qc) {
        return ((QueryCollection)qc).getUserData();
    }

    protected void setUserDataForCollection(Object qc, Object userData) {
        ((QueryCollection)qc).setUserData(userData);
    }

    protected void setFetchCompleteForCollection(Object qc, boolean complete) {
        ((QueryCollection)qc).setFetchComplete(complete);
    }

    protected int getRangePageStartForCollection(Object qc) {
        return ((QueryCollection)qc).getRangeStart();
    }

    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
        // This stub counts the rows it holds, running the query first when needed, whereas the
        // framework issues a separate count query to the database.
        return rows().size();
    }

    protected void populateAttributeForRow(ViewRowImpl row, int index, Object value) {
        row.populate(index, value);
    }

    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere) {
        List<Row> found = new ArrayList<Row>();
        for (Row row : ((QueryCollection)rs.getQueryCollection()).getRows()) {
            if (key.equals(row.getKey())) {
                found.add(row);
                if (maxNumOfRows > 0 && found.size() >= maxNumOfRows) {
                    break;
                }
            }
        }
        return found.toArray(new Row[found.size()]);
    }

    // ---------------------------------------------------------------- row set

    private List<Row> rows() {
        if (!executed || !bound.equals(masterValues())) {
            executeQuery();
        }
        return ((QueryCollection)rowSet.getQueryCollection()).getRows();
    }

    /** The rows fetched, with the one at the index when the query has it: the ranges up to it are fetched. */
    private List<Row> rows(int index) {
        List<Row> list = rows();
        while (!allFetched && index >= list.size()) {
            fetchRange(getQueryCollection(), rangeSize > 0 ? list.size() / rangeSize * rangeSize : list.size());
        }
        return list;
    }

    /** The row at the index of the whole row set (from 0); null past the last. */
    Row getRow(int index) {
        List<Row> list = rows(index);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public int getRowCount() {
        return rows(Integer.MAX_VALUE).size();
    }

    public long getEstimatedRowCount() {
        // This stub fetches every range and counts the rows, while the framework can estimate by a
        // count query without fetching the rows.
        return rows(Integer.MAX_VALUE).size();
    }

    public void reset() {
        current = -1;
        queried = false;
    }

    public boolean hasNext() {
        return current + 1 < rows(current + 1).size();
    }

    public Row next() {
        if (!hasNext()) {
            return null;
        }
        return rows().get(++current);
    }

    public Row first() {
        if (rows().isEmpty()) {
            return null;
        }
        current = 0;
        return rows().get(0);
    }

    public Row getCurrentRow() {
        List<Row> list = rows();
        int at = current < 0 && queried ? 0 : current;
        return at >= 0 && at < list.size() ? list.get(at) : null;
    }

    /** The row, or the row set's row of its key (a range-paged view's findByKey makes its row anew), is made current. */
    public void setCurrentRow(Row row) {
        int index = rows().indexOf(row);
        boolean keyed = row != null && row.getKey() != null && row.getKey().getAttributeValues().length > 0;
        for (int i = 0; index < 0 && keyed && i < rows(i).size(); i++) {
            if (row.getKey().equals(rows().get(i).getKey())) {
                index = i;
            }
        }
        if (index >= 0) {
            current = index;
        }
    }

    /** The index of the current row: the first row's once executeQuery has run, as getCurrentRow has it. */
    public int getCurrentRowIndex() {
        return current < 0 && queried && !rows().isEmpty() ? 0 : current;
    }

    public boolean setCurrentRowAtRangeIndex(int index) {
        if (getRow(index) == null) {
            return false;
        }
        current = index;
        return true;
    }

    public Row[] findByKey(Key key, int maxNumOfRows) {
        rows();
        return retrieveByKey(rowSet, key, maxNumOfRows, false);
    }

    public Row createRow() {
        ViewRowImpl row = createNewRowForCollection(rowSet.getQueryCollection());
        EntityImpl entity = row.getEntity(0);
        if (entity != null) {
            entity.join(am == null ? null : am.getTransactionImpl(), EntityImpl.STATUS_NEW);
        }
        row.create(null);
        return row;
    }

    public void insertRow(Row row) {
        List<Row> list = rows();
        int at = current < 0 ? 0 : current;
        list.add(Math.min(at, list.size()), row);
        current = list.indexOf(row);
    }

    public void removeCurrentRow() {
        Row row = getCurrentRow();
        if (row != null) {
            row.remove();
        }
    }

    void removeRow(ViewRowImpl row) {
        List<Row> list = rows();
        int index = list.indexOf(row);
        if (index >= 0) {
            list.remove(index);
            if (current >= list.size()) {
                current = list.size() - 1;
            }
        }
        EntityImpl entity = row.getEntity(0);
        if (entity != null) {
            entity.join(am == null ? null : am.getTransactionImpl(), EntityImpl.STATUS_DELETED);
        }
    }

    public boolean removeViewCriteria(String vcName) {
        boolean found = criteriaManager.getViewCriteria(vcName) != null;
        criteriaManager.removeViewCriteria(vcName);
        return found;
    }

    /** Makes the view object's rows empty without asking for any. */
    public void executeEmptyRowSet() {
        QueryCollection qc = new QueryCollection(rowSet);
        rowSet.setQueryCollection(qc);
        qc.setFetchComplete(true);
        allFetched = true;
        executed = true;
        bound = masterValues();
        current = -1;
    }

    /** Applies the view criteria of that name, one the definition or a caller made; an unknown name adds no condition. */
    public void setApplyViewCriteriaName(String vcName) {
        // This stub only records the criteria with the manager, so the rows are not narrowed by
        // them, unlike the framework, which applies them at the next query.
        ViewCriteria vc = criteriaManager.getViewCriteria(vcName);
        criteriaManager.applyViewCriteria(vc == null ? new ViewCriteria(vcName, this) : vc);
    }

    /** The rows of the current range: the range size from the first row of the query (all rows for -1). */
    public Row[] getAllRowsInRange() {
        List<Row> list = rows(rangeSize < 0 ? Integer.MAX_VALUE : rangeSize - 1);
        int size = rangeSize < 0 ? list.size() : Math.min(rangeSize, list.size());
        return list.subList(0, size).toArray(new Row[size]);
    }

    public Row getRowAtRangeIndex(int index) {
        return getRow(index);
    }
}
