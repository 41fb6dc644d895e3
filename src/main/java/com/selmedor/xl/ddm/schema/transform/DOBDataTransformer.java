/*
 * Prepares DOB rows for saving and leaves them unchanged after a database load. Before a save, it
 * looks up the existing DOB row with the instance's display name and builds a tcDOB bound to that
 * row's key and row version. It copies the name and every attribute value onto that tcDOB, which
 * then replaces the instance's data object. Only Long, String and Timestamp values are accepted,
 * and a dependency attribute or any other value type aborts the save with a DDMException.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDOB;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.server.tcOrbServerObject;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

public class DOBDataTransformer
implements DataTransformer {
    //~ Constructors -------------------------------------------------------------------------------

    public DOBDataTransformer() {

    }

    //~ Methods ------------------------------------------------------------------------------------

    public void afterDBLoad(final TableInstance inst, final Connection con) throws DDMException {
    }

    public void beforeSave(final TableInstance inst, final tcDataProvider database) throws DDMException {
        // Instances whose state is 3 keep their current data object and trigger no lookup.
        if (inst.getState() == 3) {
            return;
        }
        try {
            final tcDataSet data = new tcDataSet();
            // single quotes are doubled so the name stays inside the SQL literal
            data.setQuery(database, "SELECT DOB_KEY, DOB_ROWVER from DOB where DOB_NAME = '"
                    + String.valueOf(inst.getDisplayValue()).replace("'", "''") + "'");
            data.executeQuery();
            // The data provider is cast through Object to tcOrbServerObject, and a failing cast
            // falls into the generic catch below.
            final tcDOB dob = new tcDOB((tcOrbServerObject) (Object) database, data.getString("DOB_KEY"), data.getByteArray("DOB_ROWVER"));
            // The name column is filled from the display value before the attributes are copied,
            // each under its schema element name.
            dob.setString(((NamedTable) inst.getSchemaTable()).getNameColumn(), inst.getDisplayValue());
            final Collection cols = inst.getAttributeDataInstances().values();
            // The first unsupported attribute aborts the loop, including one whose new value is
            // null, and the tcDOB is then never attached to the instance.
            for (Iterator iter = cols.iterator(); iter.hasNext();) {
                final AttributeDataInstance attributeInst = (AttributeDataInstance) iter.next();
                if (attributeInst instanceof DependencyInstance) {
                    throw new DDMException("Error in saving DOB dataobject. Can't handle dependencies");
                }
                final Object objval = attributeInst.getNewValue();
                if (objval instanceof Long) {
                    dob.setLong(attributeInst.getSchemaElement().getName(), (Long) objval);
                }
                else if (objval instanceof String) {
                    dob.setString(attributeInst.getSchemaElement().getName(), (String) objval);
                }
                else if (objval instanceof Timestamp) {
                    dob.setTimestamp(attributeInst.getSchemaElement().getName(), (Timestamp) objval);
                }
                else {
                    throw new DDMException("Error in saving DOB dataobject. Can't handle the data of type: "
                            + (objval == null ? "null" : objval.getClass().getName()));
                }
            }
            inst.setDataObject(dob);

        }
        catch (Exception ex) {
            // A DDMException passes through with its message. Any other exception, such as an SQL
            // or cast failure, is replaced by a generic message without its cause.
            if (ex instanceof DDMException) {
                throw (DDMException) ex;
            }
            throw new DDMException("Unable to setup DOB Data Object for update");
        }
    }

}
