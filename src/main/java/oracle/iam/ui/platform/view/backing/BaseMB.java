package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.binding.BindingContainer;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Base Class for all backing bean class
 * each backing bean handling certain set of data from UI.
 * This class expose all the common functionality all backing bean can use
 */
public class BaseMB {

    protected static ADFLogger logger = LoggerUtils.createLogger();

    protected final static String EMPTY_TF = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";

    /**
     * Not final: subclasses may point getUIBundleValue at another bundle.
     */
    protected String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    /**
     * Returns if true, if atleast one row is selected
     *
     * @param searchTable
     * @return
     */
    protected boolean isRowSelected(RichTable searchTable) {
        String methodName = "BaseMB::isRowSelected::";

        if (searchTable == null) {
            return false;
        }
        RowKeySet rowKeySet = searchTable.getSelectedRowKeys();
        boolean retVal = false;
        if (rowKeySet != null && rowKeySet.size() > 0) {
            retVal = true;
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "isRowSelected", "isRowSelected :" + retVal);
        }
        return retVal;
    }

    /**
     * Remove all selected rows
     *
     * @param searchTable
     */
    protected void removeSelectedRowKey(RichTable searchTable) {
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "removeSelectedRowKey", "removing keys :" + rowSet);
            }
            if (rowSet != null) {
                // In Trinidad, removeAll drops the keys of the table's current collection, while
                // clear in resetSelectedRowKey empties the whole set.
                rowSet.removeAll();
            }
            // Queued as a partial target so the new selection is re-rendered in the AJAX response.
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }

    /**
     * reset all selected rows
     *
     * @param searchTable
     */
    protected void resetSelectedRowKey(RichTable searchTable) {
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "resetSelectedRowKey", "clearing keys :" + rowSet);
            }
            if (rowSet != null) {
                rowSet.clear();
            }
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }

    /**
     * Returns total number of rows for the given table
     *
     * @param searchTable
     * @return
     */
    protected int getTotalRowCount(RichTable searchTable) {
        if (searchTable == null) {
            return 0;
        }
        int count = searchTable.getRowCount();
        // A row count of -1 means the count is unknown; it is reported as 0, which also disables
        // both select-all and deselect-all.
        if (count < 0) {
            count = 0;
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getTotalRowCount", "Row count :" + count);
        }
        return count;
    }

    /**
     * Returns total number of rows for the given iterator
     *
     * @param voIterator
     * @return
     */
    protected int getEstimatedRowCount(String voIterator) {
        int rowCount = 0;
        if (voIterator == null || voIterator.equals("")) {
            return rowCount;
        }
        // The iterator name is placed inside an EL expression, e.g. "EmpIter" becomes
        // "#{bindings.EmpIter.estimatedRowCount}". The value must be a Long or the cast fails.
        Long icount = (Long) FacesUtils.getValueFromELExpression("#{bindings." + voIterator + ".estimatedRowCount}");
        if (icount != null && icount > 0) {
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getEstimatedRowCount", "Estimated row count :" + icount);
            }
            // Counts above Integer.MAX_VALUE are truncated by intValue; null, zero or negative
            // counts return 0.
            return icount.intValue();
        }
        return rowCount;
    }

    /**
     * Returns total selected row count for given table
     *
     * @param searchTable
     * @return
     */
    protected int getSelectedRowCount(RichTable searchTable) {
        if (searchTable == null) {
            return 0;
        }
        RowKeySet rowSet = searchTable.getSelectedRowKeys();
        int count = 0;
        if (rowSet != null) {
            count = rowSet.getSize();
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getSelectedRowCount", "Selected row count :" + count);
        }
        return count;
    }

    /**
     * Returns selected row count for the given table for the given status
     *
     * @param searchTable
     * @param status
     * @return
     */
    protected int getSelectedRowCountForStatus(RichTable searchTable, Object status) {
        // Counts only rows whose status attribute equals the given status; equal ids collapse into
        // one.
        List selectedList = getSelectedRowKeysForStatus(searchTable, status);
        int count = selectedList.size();
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getSelectedRowCountForStatus", "Selected row count :" + count + " for status:" + status);
        }
        return count;
    }

    /**
     * Collect and retun all selected row keys
     *
     * @param searchTable
     * @return
     */
    protected List getSelectedRowKeys(RichTable searchTable) {
        List<Object> retList = new ArrayList<Object>();
        RowKeySet rowKeySet = null;
        if (searchTable != null) {
            rowKeySet = searchTable.getSelectedRowKeys();
        }
        if (rowKeySet != null && rowKeySet.getSize() > 0) {
            if (rowKeySet != null) {
                Iterator rowIt = rowKeySet.iterator();
                while (rowIt.hasNext()) {
                    // Each selection entry is taken as a collection of Key objects, and only the
                    // first attribute value of the first key is returned. Composite keys therefore
                    // contribute only their first part.
                    Collection keys = (Collection) rowIt.next();
                    Iterator keyIt = keys.iterator();
                    if (keyIt.hasNext()) {
                        Key key = (Key) keyIt.next();
                        retList.add(key.getAttributeValues()[0]);
                    }
                }
            }
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getSelectedRowKeys", "Selected row keys :" + rowKeySet);
            }
            return retList;
        }
        return retList;
    }

    /**
     * Collect and returns all selected row key for the given status
     *
     * @param table
     * @param status
     * @return
     */
    protected List getSelectedRowKeysForStatus(RichTable table, Object status) {
        return getSelectedTableData(table, status, true, false, null);
    }

    /**
     * Returns true if selected rows of the given table for the given status has any rows selected
     *
     * @param table
     * @param status
     * @return
     */
    protected boolean checkSelectedStatus(RichTable table, Object status) {
        // Only the first selection entry is checked because addBreak is true.
        List retList = getSelectedTableData(table, status, true, true, null);
        return !retList.isEmpty();
    }

    /**
     * Returns all selected rows
     *
     * @param table
     * @return
     */
    protected List getSelectedTableData(RichTable table) {
        return getSelectedTableData(table, null, false, false, null);
    }

    /**
     * Collect and returns all selected row key for the given status
     *
     * @param table
     * @param status
     * @return
     */
    protected List getSelectedTableDataForStatus(RichTable table, Object status) {
        return getSelectedTableData(table, status, false, false, null);
    }

    protected List getSelectedTableData(RichTable table, Object status, boolean addBreak, String[] attributeList) {
        return getSelectedTableData(table, status, false, addBreak, attributeList);
    }

    /**
     * Returns attribute value for the selected row
     *
     * @param table
     * @param attributeList
     * @return
     */
    public Object[] getSelectedTableRowData(RichTable table, String[] attributeList) {
        if (attributeList == null) {
            attributeList = new String[2];
            attributeList[0] = getIdField();
            attributeList[1] = getNameField();
        }
        // When attributeList is null, the id and name fields are read, so subclasses must override
        // getIdField and getNameField.
        List retList = getSelectedTableData(table, null, false, true, attributeList);

        if (retList == null || retList.isEmpty()) {
            Object[] selectedRowData = null;
            // With no resolvable selection, the table's current row data is used instead, and null
            // is returned when there is none.
            JUCtrlHierNodeBinding row = (JUCtrlHierNodeBinding) table.getRowData();
            if (row == null) {
                return null;
            }
            selectedRowData = new Object[attributeList.length];
            for (int i = 0; i < attributeList.length; i++) {
                selectedRowData[i] = row.getAttribute(attributeList[i]);
            }
            return selectedRowData;
        }
        // At most one element exists here because addBreak is true.
        return (Object[]) ((Object[]) retList.get(0));
    }

    /**
     * Returns selected rows for the given status key and attribute list
     *
     * @param table
     * @param status
     * @param onlyKeys
     * @param addBreak
     * @param attributeList
     * @return
     */
    protected List getSelectedTableData(RichTable table, Object status, boolean onlyKeys, boolean addBreak, String[] attributeList) {
        // Selected rows are resolved through the table's row set iterator, so only tables whose
        // value is an ADF tree binding model yield data. The result passes through a HashSet:
        // duplicate ids or beans collapse, order is not kept, and each Object[] counts as distinct
        // because arrays compare by identity.
        String methodName = "BaseMB::getSelectedTableDataForStatus:: ";
        Set retList = new HashSet();
        RowKeySet rowSet = null;
        RowSetIterator rsi = null;

        if (table != null) {
            rowSet = table.getSelectedRowKeys();
        }

        if (table != null && table.getValue() != null && table.getValue() instanceof FacesCtrlHierBinding.FacesModel) {
            FacesCtrlHierBinding.FacesModel tree = (FacesCtrlHierBinding.FacesModel) table.getValue();
            if (tree.getBinding() != null && tree.getBinding().getIteratorBinding() != null) {
                rsi = tree.getBinding().getIteratorBinding().getRowSetIterator();
            }
        }

        // An empty list is returned when there is no selection or no row set iterator.
        if (rsi == null || rowSet == null || rowSet.getSize() <= 0) {
            return new ArrayList(retList);
        }

        Object idValue = null;
        Object nameValue = null;
        AttributeBean aBean = null;
        Object[] rowAttrValue = null;
        Iterator rowIt = rowSet.iterator();
        while (rowIt.hasNext()) {
            Collection keys = (Collection) rowIt.next();
            Iterator keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                Key key = (Key) keyIt.next();
                // A key no longer present in the iterator's row set is skipped.
                Row[] rows = rsi.findByKey(key, 1);
                if (rows.length == 0) {
                    continue;
                }
                boolean addRow = false;
                if (status != null) {
                    // Status filtering needs getStatusField overridden. A null attribute value
                    // never equals a non-null status, so such rows are skipped.
                    Object statusValue = rows[0].getAttribute(getStatusField());
                    if (status.equals(statusValue)) {
                        addRow = true;
                    }
                } else {
                    addRow = true;
                }
                if (!addRow) {
                    continue;
                }
                if (attributeList == null) {
                    idValue = rows[0].getAttribute(getIdField());
                    // The name defaults to the id when no name field is defined, so the bean
                    // carries the id twice.
                    nameValue = idValue;
                    if (getNameField() != null) {
                        nameValue = rows[0].getAttribute(getNameField());
                    }
                } else {
                    rowAttrValue = new Object[attributeList.length];
                    for (int i = 0; i < attributeList.length; i++) {
                        rowAttrValue[i] = rows[0].getAttribute(attributeList[i]);
                    }
                }
                if (onlyKeys) {
                    retList.add(idValue);
                } else if (attributeList != null) {
                    retList.add(rowAttrValue);
                } else {
                    aBean = new AttributeBean((Serializable) idValue, (Serializable) nameValue);
                    retList.add(aBean);
                }
                // Each selection entry holds a collection of keys; only the first key found in the
                // iterator is used for that entry.
                break;
            }
            // With addBreak only the first selection entry in iteration order is examined, whether
            // or not it matched the status, so the result has at most one element.
            if (addBreak) {
                break;
            }
        }
        return new ArrayList(retList);
    }

    /**
     * Returns true if select all action is disabled
     *
     * @return
     */
    public boolean isSelectAllDisabled() {
        //tf specific default implementation to be overridden to get the correct search table.
        RichTable searchResultTable = getSearchTable();
        return isSelectAllDisabled(searchResultTable);
    }

    /**
     * Returns true if select all action is disabled for the given table
     *
     * @param searchResultTable
     * @return
     */
    public boolean isSelectAllDisabled(RichTable searchResultTable) {
        String methodName = "BaseMB::isSelectAllDisabled:: ";
        boolean disabled = true;
        if (searchResultTable == null) {
            return true;
        }
        if (searchResultTable != null) {
            int rowCount = getSelectedRowCount(searchResultTable);
            int totalCount = getTotalRowCount(searchResultTable);
            // Select-all is enabled only when the table has rows and not all of them are selected.
            // For example, 10 rows with 3 selected enables it, while 10 with 10 selected disables
            // it.
            if (totalCount != 0 && totalCount != rowCount) {
                disabled = false;
            }
        }
        return disabled;
    }

    /**
     * Returns true if deselect all action is disabled
     *
     * @return
     */
    public boolean isDeselectAllDisabled() {
        //tf specific default implementation to be overridden to get the correct search table.
        RichTable searchResultTable = getSearchTable();
        return isDeselectAllDisabled(searchResultTable);
    }

    /**
     * Returns true if deselect all action is disabled for the given table
     *
     * @param searchResultTable
     * @return
     */
    public boolean isDeselectAllDisabled(RichTable searchResultTable) {
        boolean disabled = true;
        if (searchResultTable == null) {
            return true;
        }

        if (searchResultTable != null) {
            int rowCount = getSelectedRowCount(searchResultTable);
            int totalCount = getTotalRowCount(searchResultTable);
            // Deselect-all is enabled only when the table has rows and at least one is selected.
            if (totalCount != 0 && rowCount != 0) {
                disabled = false;
            }
        }
        return disabled;
    }

    /**
     * Select all rows
     *
     * @param actionEvent
     */
    public void selectAllRows(ActionEvent actionEvent) {
        //tf specific default implementation to be overridden to get the correct search table.
        RichTable searchResultTable = getSearchTable();
        if (searchResultTable == null) {
            return;
        }
        RowKeySet selectionState = searchResultTable.getSelectedRowKeys();
        // The old state is copied before addAll changes the same set, so the SelectionEvent
        // carries distinct before and after states.
        RowKeySet oldSelectionState = selectionState.clone();
        if (selectionState != null) {
            selectionState.addAll();
            searchResultTable.setSelectedRowKeys(selectionState);
            selectionState = searchResultTable.getSelectedRowKeys();
            SelectionEvent se = new SelectionEvent(oldSelectionState, selectionState, searchResultTable);

            // Broadcasting runs the table's selection listeners as if the user had selected the
            // rows.
            searchResultTable.broadcast(se);
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(searchResultTable);
    }

    /**
     * Deselect all rows
     *
     * @param actionEvent
     */
    public void deselectAllRows(ActionEvent actionEvent) {
        //tf specific default implementation to be overridden to get the correct search table.
        RichTable searchResultTable = getSearchTable();
        if (searchResultTable == null) {
            return;
        }
        RowKeySet selectionState = searchResultTable.getSelectedRowKeys();
        // Copied before removeAll so the SelectionEvent still sees the rows that were selected.
        RowKeySet oldSelectionState = selectionState.clone();
        if (selectionState != null) {
            selectionState.removeAll();
            searchResultTable.setSelectedRowKeys(selectionState);
            selectionState = searchResultTable.getSelectedRowKeys();
            SelectionEvent se = new SelectionEvent(oldSelectionState, selectionState, searchResultTable);

            searchResultTable.broadcast(se);
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(searchResultTable);
    }

    /**
     * Override this method in subclass to return correct search/result table
     */
    protected RichTable getSearchTable() {
        // The default null makes the no-argument select/deselect helpers do nothing, or report
        // disabled, until a subclass supplies the table.
        return null;
    }

    /**
     * Launch given task flow
     *
     * @param id
     * @param taskFlowId
     * @param name
     * @param icon
     * @param description
     * @param helpTopicId
     */
    protected void launchTaskFlow(String id, String taskFlowId, String name, String icon, String description, String helpTopicId) {
        launchTaskFlow(id, taskFlowId, name, icon, description, helpTopicId, false, null);
    }

    /**
     * Launch given task flow
     *
     * @param id
     * @param taskFlowId
     * @param name
     * @param icon
     * @param description
     * @param helpTopicId
     * @param inDialog
     * @param params
     */
    protected void launchTaskFlow(String id, String taskFlowId, String name, String icon, String description, String helpTopicId, boolean inDialog, Map<String, Object> params) {
        if (helpTopicId == null || helpTopicId.trim().isEmpty()) {
            // A blank or null help topic falls back to the default topic before the payload is
            // built.
            helpTopicId = "oim_self_home";
        }
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, taskFlowId, name, icon, description, helpTopicId, inDialog, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }

    /**
     * Raise task flow launch event
     *
     * @param id
     * @param taskFlowId
     * @param name
     * @param icon
     * @param description
     * @param helpTopicId
     * @param inDialog
     * @param params
     */
    protected void raiseTaskFlowLaunchEvent(String id, String taskFlowId, String name, String icon, String description, String helpTopicId, boolean inDialog, Map<String, Object> params) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, null, taskFlowId, name, icon, description, helpTopicId, inDialog, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }

    /**
     * Raise task flow mark clean event
     *
     * @param id
     * @param name
     * @param description
     * @param params
     */
    protected void raiseTaskFlowMarkCleanEvent(String id, String name, String description, Map<String, Object> params) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, null, null, name, null, description, null, false, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowMarkCleanEvent", jsonPayLoad);
    }

    /**
     * Raise task flow id change event
     *
     * @param newId
     * @param id
     */
    protected void raiseTaskFlowInstanceIdChangeEvent(String newId, String id) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, newId, null, null, null, null, null, false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowInstanceIdChangeEvent", jsonPayLoad);
    }

    /**
     * Raise task flow mark dirty event
     *
     * @param id
     */
    protected void raiseTaskFlowMarkDirtyEvent(String id) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, null, null, null, null, null, null, false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowMarkDirtyEvent", jsonPayLoad);
    }

    /**
     * Raise task flow remove event
     *
     * @param id
     */
    protected void raiseTaskFlowRemoveEvent(String id) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, null, null, null, null, null, null, false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowRemoveEvent", jsonPayLoad);
    }

    /**
     * Raise task flow feedback event
     *
     * @param msg
     */
    protected void raiseTaskFlowFeedbackEvent(String msg) {
        TaskFlowUtils.raiseEvent("raiseTaskFlowFeedbackEvent", msg);
    }

    /**
     * Raise task flow feedback event
     *
     * @param tf
     * @param params
     */
    protected void raiseTaskFlowFeedbackEvent(String tf, Map<String, Object> params) {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad("_xfd_0", null, tf, null, null, null, null, false, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowFeedbackEvent", jsonPayLoad);
    }

    /**
     * Returns list of Iterator Row from selected table rows
     *
     * @param table
     * @return
     */
    protected List<Row> getSelectedTableRow(RichTable table) {
        List<Row> retVal = new ArrayList<Row>();
        if (table == null) {
            return retVal;
        }
        RowKeySet rowSet = null;
        RowSetIterator rsi = null;

        if (table != null) {
            rowSet = table.getSelectedRowKeys();
        }

        if (table != null && table.getValue() != null && table.getValue() instanceof FacesCtrlHierBinding.FacesModel) {
            FacesCtrlHierBinding.FacesModel tree = (FacesCtrlHierBinding.FacesModel) table.getValue();
            if (tree.getBinding() != null && tree.getBinding().getIteratorBinding() != null) {
                rsi = tree.getBinding().getIteratorBinding().getRowSetIterator();
            }
        }

        // An empty list is returned when there is no selection or no row set iterator.
        if (rsi == null || rowSet == null || rowSet.getSize() <= 0) {
            return retVal;
        }

        Iterator rowIt = rowSet.iterator();
        while (rowIt.hasNext()) {
            Collection keys = (Collection) rowIt.next();
            Iterator keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                Key key = (Key) keyIt.next();
                // Keys that no longer resolve to a row are skipped; only the first resolving key
                // of each selection entry is added.
                Row[] rows = rsi.findByKey(key, 1);
                if (rows.length == 0) {
                    continue;
                }
                retVal.add(rows[0]);
                break;
            }
        }
        return retVal;
    }

    protected List<Row> getSelectedTreeTableRow(RichTreeTable treeTable) {
        List<Row> nodes = new ArrayList<Row>();
        if (treeTable != null) {
            // setRowKey moves the table's current row to each selected key; the finally block
            // restores the original key so later rendering is not left on the last selected row,
            // even if a cast fails.
            Object oldRowKey = treeTable.getRowKey();
            try {
                RowKeySet selectedRowKeySet = treeTable.getSelectedRowKeys();
                if (selectedRowKeySet != null) {
                    for (Object selectedRowKey : selectedRowKeySet) {
                        treeTable.setRowKey(selectedRowKey);
                        JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding) treeTable.getRowData();
                        if (node != null) {
                            nodes.add(node.getRow());
                        }
                    }
                }
            } finally {
                treeTable.setRowKey(oldRowKey);
            }
        }
        return nodes;
    }

    /**
     * Returns all rows of the given iterator
     *
     * @param iteratorName
     * @return
     */
    protected List<Row> getAllRows(String iteratorName) {
        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            // Fails rather than returning an empty list, so a mistyped iterator name is not
            // mistaken for no data.
            throw new RuntimeException("Unknown Iterator");
        }
        List<Row> rows = new ArrayList<Row>();
        RowSetIterator rsi = iterator.getRowSetIterator();
        // The current row index is saved and restored so walking the rows does not change which
        // row bound components show as current.
        int curIndex = rsi.getCurrentRowIndex();
        rsi.setCurrentRowAtRangeIndex(0);
        // first is read separately because hasNext and next continue from the current row.
        Row r = rsi.first();
        if (r != null) {
            rows.add(r);
        }
        while (rsi.hasNext()) {
            rows.add(rsi.next());
        }
        rsi.setCurrentRowAtRangeIndex(curIndex);
        return rows;
    }

    /**
     * Return attribute value from iterator
     *
     * @param iteratorName
     * @param attributeName
     * @return
     */
    protected Object getAttValueFromIterator(String iteratorName, String attributeName) {
        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            throw new RuntimeException("Unknown Iterator");
        }
        Row row = iterator.getCurrentRow();
        if (row != null) {
            return row.getAttribute(attributeName);
        }
        return null;
    }

    /**
     * Renders the given component partially
     *
     * @param uic
     */
    protected void partialRender(UIComponent uic) {
        if (uic != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(uic);
        }
    }

    /**
     * Executes the given operation with given parameters
     *
     * @param operationName
     * @param params
     */
    protected void execOpBinding(String operationName, Map params) {
        if (operationName != null) {
            // A null operation name is silently ignored.
            FacesUtils.executeOperationBindingFromActionListener(operationName, params);
        }
    }

    /**
     * Executes the given operation
     *
     * @param operationName
     */
    protected void execOpBinding(String operationName) {
        execOpBinding(operationName, null);
    }

    /**
     * Returns current row from iterator
     *
     * @param iteratorName
     * @return
     */
    public Row getCurrentRowFromIterator(String iteratorName) {
        BindingContainer bindings = getBindings();
        // Returns null when no binding has this name. A binding of another type fails the cast.
        DCIteratorBinding iterator = (DCIteratorBinding) bindings.get(iteratorName);
        Row row = null;
        if (iterator != null) {
            row = iterator.getCurrentRow();
        }
        return row;
    }

    /**
     * Returns current DC binding container
     *
     * @return
     */
    public static DCBindingContainer getBindings() {
        DCBindingContainer dcbinding = (DCBindingContainer) FacesUtils
                .getContextObject("#{bindings}", DCBindingContainer.class);
        return dcbinding;
    }

    /**
     * Returns attribute value for the given attribute name from value change event passed from client.
     *
     * @param attributeName
     * @param valueChangeEvent
     * @return
     */
    protected Object getAttributeFromValueChangeEvent(String attributeName, ValueChangeEvent valueChangeEvent) {
        Object attributeValue = valueChangeEvent.getComponent().getAttributes().get(attributeName);
        if (attributeValue == null) {
            // A null attribute value is treated the same as an absent attribute.
            throw new RuntimeException("Attribute " + attributeName + " not found, please make sure attribute is passed to component using af:clientAttribute tag");
        }
        return attributeValue;
    }

    /**
     * Returns attribute value of single selected row from the given table
     *
     * @param keyName
     * @param table
     * @return
     */
    protected String getSingleSelectedValue(String keyName, RichTable table) {
        String keyValue = "";
        // An empty string is returned unless exactly one row is selected. keyName is used only in
        // the error message; the value comes from the id field via the bean key.
        if (getSelectedRowCount(table) == 1) {
            List<AttributeBean> selectedData = getSelectedTableData(table);
            if (selectedData == null || selectedData.size() != 1) {
                throw new OIMRuntimeException("Could not find " + keyName + " in table " + table.getSummary());
            }
            AttributeBean attrBean = selectedData.get(0);
            keyValue = attrBean.getKey().toString();
        }
        return keyValue;
    }

    /**
     * Returns key value of single selected row from the given table
     *
     * @param table
     * @return
     */
    protected String getSingleSelectedValue(RichTable table) {
        String keyValue = "";
        // Same rule as the keyed variant: "" unless exactly one row is selected, and the key is
        // read from getIdField.
        if (getSelectedRowCount(table) == 1) {
            List<AttributeBean> selectedData = getSelectedTableData(table);
            if (selectedData == null || selectedData.size() != 1) {
                throw new OIMRuntimeException("Could not find " + getIdField() + " in table " + table.getSummary());
            }
            AttributeBean attrBean = selectedData.get(0);
            keyValue = attrBean.getKey().toString();
        }
        return keyValue;
    }

    /**
     * Returns the locale specific string from bundle
     *
     * @param key
     * @param params
     * @return
     */
    protected String getUIBundleValue(String key, Object... params) {
        String kVal = FacesUtils.getBundleValue(UI_BUNDLE, key);
        // MessageFormat is applied only when parameters are passed, so text without parameters
        // keeps its quotes and braces literally. For example, "{0} users" with 5 gives "5 users".
        return params.length == 0 ? kVal : MessageFormat.format(kVal, params);
    }

    /**
     * Call the addScript method to defer the specified JavaScript until the end of the Ajax call sent by the current request lifecycle
     *
     * @param script
     */
    protected void addScript(String script) {
        FacesContext context = FacesContext.getCurrentInstance();
        ExtendedRenderKitService service = Service.getRenderKitService(context, ExtendedRenderKitService.class);
        // The script is deferred and runs on the client after the current partial response.
        service.addScript(context, script);
    }

    protected void resetTreeTableSelectedRowKey(RichTreeTable searchTable) {
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "resetSelectedRowKey", "clearing keys :" + rowSet);
            }
            if (rowSet != null) {
                rowSet.clear();
            }
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }

    /**
     * Execute the given EL expression
     *
     * @param expression
     * @return
     */
    protected Object resolveELExpression(String expression) {
        FacesContext fctx = FacesContext.getCurrentInstance();
        Application app = fctx.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = fctx.getELContext();
        // Object.class as the expected type means the value is returned without coercion.
        ValueExpression valueExp = elFactory.createValueExpression(elContext, expression, Object.class);
        return valueExp.getValue(elContext);
    }

    /**
     * Returns key attribute name for the given result table
     *
     * @return
     */
    public String getIdField() {
        // Defaults to null; subclasses return the attribute used as the row id in selection
        // helpers.
        return null;
    }

    /**
     * Returns name attribute name for the given result table
     *
     * @return
     */
    public String getNameField() {
        // Defaults to null; then selection helpers use the id as the name.
        return null;
    }

    /**
     * Returns status attribute name for the given result table
     *
     * @return
     */
    public String getStatusField() {
        // Defaults to null; status-filtered helpers need an override.
        return null;
    }

    /**
     * Returns true if given iterator has any rows
     *
     * @param iteratorName
     * @return
     */
    protected boolean isIteratorHasRows(String iteratorName) {
        boolean hasRows = false;
        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            throw new RuntimeException("Unknown Iterator");
        }
        RowSetIterator rsi = iterator.getRowSetIterator();
        // Same save and restore as getAllRows, so probing for a first row leaves the current row
        // unchanged.
        int curIndex = rsi.getCurrentRowIndex();
        rsi.setCurrentRowAtRangeIndex(0);
        Row r = rsi.first();
        if (r != null) {
            hasRows = true;
        }
        rsi.setCurrentRowAtRangeIndex(curIndex);
        return hasRows;
    }

    /**
     * Action event handler which is generic and renders online help based on the helpId placed on component
     *
     * @param actionEvent
     */
    public void launchHelp(ActionEvent actionEvent) {
        UIComponent component = actionEvent.getComponent();
        String helpid = (String) component.getAttributes().get("helpId");
        //traverse all parents looking for helpId
        while (helpid == null && component.getParent() != null) {
            component = component.getParent();
            helpid = (String) component.getAttributes().get("helpId");
        }
        if (helpid != null) {
            TaskFlowUtils.raiseContextualEvent("raiseHelpTopicLaunchEvent", helpid);
        }
    }
}
