/*
 * Abstract base for named scheduled tasks that run as server objects: the constructor insists on a
 * non-empty name, and the container hands in its EJB and session contexts and a task key through
 * setters. getAttribute reads a named task value from the tsa table, filtered by that key. All
 * database access goes through one provider that getDataBase builds from the EJB context on first
 * use, so the context must be set before the first query.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.server.tcOrbServerObject;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;

public abstract class tcBaseTask
    implements tcOrbServerObject {
    String isName;
    tcDataProvider ioDataBase;

    public tcBaseTask(String name) {
        if ((name != null) && (!(name.equals("")))) {
            isName = name;
        } else {
            throw (new IllegalArgumentException("Must provide valid name"));
        }
    }

    /**
     * Returns tsa_value from the data set's current row after the query runs. The task key must
     * already be set: an unset key is 0, and the query filters on that.
     */
    public String getAttribute(String isAttrName) throws tcDataSetException {
        tcDataSet lioDataSet = new tcDataSet();
        // quotes in the attribute name are doubled so they stay inside the SQL literal
        String lsQuery = "select tsa_value from tsa where tsa_name='" +
                         (isAttrName == null ? null : isAttrName.replace("'", "''")) + "' and tsk_key=" + ttk_key;

        lioDataSet.setQuery(getDataBase(), lsQuery);
        lioDataSet.executeQuery();

        return lioDataSet.getString("tsa_value");
    }

    public void removeInstance() {
    }

    public tcDataProvider getDataBase() {
        if (ioDataBase == null) {
            // Built only once, so a later setEJBContext call does not replace a provider that
            // already exists.
            ioDataBase = new tcDataBase(this.getEJBContext());
        }

        return ioDataBase;
    }

    public String getName() {
        return isName;
    }

    public abstract boolean execute();

    public abstract boolean stop();

    private SessionContext sessionContext;
    private EJBContext ejbcontext;
    private int ttk_key;

    public SessionContext getSessionContext() {
        return this.sessionContext;
    }

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public void setEJBContext(EJBContext ejbcontext) {
        this.ejbcontext = ejbcontext;
    }

    public EJBContext getEJBContext() {
        return this.ejbcontext;
    }

    public int getTaskKey() {
        return this.ttk_key;
    }

    public void setTaskKey(int ttk_key) {
        this.ttk_key = ttk_key;
    }
}
