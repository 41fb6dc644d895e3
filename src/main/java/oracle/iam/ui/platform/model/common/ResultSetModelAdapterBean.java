/*
 * Bridges a Thor API result set into the map-backed bean. The constructors only pass through to
 * the base bean, and processResultSet fills attributes from whichever row the result set stands
 * on, so it must be called once per row after positioning.
 */
package oracle.iam.ui.platform.model.common;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.tcResultSet;

import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;

/**
 * A map-backed adapter bean filled from the current row of a Thor API result set: each column's value
 * under the column's name.
 */
public class ResultSetModelAdapterBean extends MapModelAdapterBean {
    private static final long serialVersionUID = 1L;

    public ResultSetModelAdapterBean() {
    }

    public ResultSetModelAdapterBean(Row row) {
        super(row);
    }

    public ResultSetModelAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /** Copies the result set's current row (the caller has moved to it) into the bean. */
    public void processResultSet(tcResultSet resultSet) {
        // Every value is read with getStringValue, so the bean holds strings whatever each
        // column's type.
        for (String col : resultSet.getColumnNames()) {
            try {
                setAttribute(col, resultSet.getStringValue(col));
            } catch (tcColumnNotFoundException e) {
                throw new OIMRuntimeException(e);
            } catch (tcAPIException e) {
                throw new OIMRuntimeException(e);
            }
        }
    }
}
