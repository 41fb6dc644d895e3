/*
 * Groups two raw lists, reconciliation mappings and process tasks, under one object that Proces
 * holds; each is null until set.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class AtomicProcess {
    private List reconciliationMappingList;
    private List prsTaskList;

    /**
     * Stores the list reference itself, not a copy.
     */
    public void setReconciliationMapping(List _reconciliationMappingList) {
        reconciliationMappingList = _reconciliationMappingList;
    }

    public void setProcessTask(List _prsTaskList) {
        prsTaskList = _prsTaskList;
    }

    public List getReconciliationMapping() {
        return reconciliationMappingList;
    }

    public List getProcessTask() {
        return prsTaskList;
    }
}
