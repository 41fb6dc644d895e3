/*
 * Before a SEL row is saved, binds the instance to the existing SEL row for the same UGP_KEY and
 * parent DOB, so the save targets that row. It does nothing after a database load. The three
 * permission flags are copied from the instance's current data object onto a new tcSEL, which then
 * replaces it.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.server.tcOrbServerObject;

import java.sql.Connection;

public class SELDataTransformer
implements DataTransformer {
    //~ Constructors -------------------------------------------------------------------------------

    public SELDataTransformer() {

    }

    //~ Methods ------------------------------------------------------------------------------------

    public void afterDBLoad(final TableInstance inst, final Connection con) throws DDMException {
    }

    /**
     * If the instance state is 3, the transformer just exits. If not, it will retrieve the data
     * from the SEL table, based on unique fields (UGP_KEY and DOB_KEY). If no existing SEL record
     * is found, the transformer simply exits. If a match is found, it will be used to fill out
     * the new tcSEL record that will belong to the TableInstance object ("inst").
     */
    public void beforeSave(final TableInstance inst, final tcDataProvider database) throws DDMException {
        if (inst.getState() == 3) {
            return;
        }
        try {
            final tcTableDataObj instanceDataObj = inst.getDataObject();
            final tcDataSet data = new tcDataSet();
            // UGP_KEY comes from the current data object, and DOB_KEY is the parent's unique
            // identifier, that is, its primary key text set during loading. The parent must be a
            // TableInstance.
            data.setQuery(database, "SELECT SEL_KEY, SEL_ROWVER from SEL where UGP_KEY = " + instanceDataObj.getString("UGP_KEY") +
                    " and DOB_KEY = " + ((TableInstance) inst.getParent()).getUniqueIdentifier());
            data.executeQuery();
            // With no existing row, the current data object stays in place unchanged.
            if (data.isEmpty()) {
                return;
            }
            // The parent's key is turned into text by concatenation, and the row version from the
            // query is handed to the constructor.
            final tcTableDataObj dob = new tcSEL((tcOrbServerObject) (Object) database, data.getString("SEL_KEY"), instanceDataObj.getString("UGP_KEY"),
                    "" + ((TableInstance) inst.getParent()).getKey(), data.getByteArray("SEL_ROWVER"));
            // Only these three flags are carried over from the previous data object.
            dob.setString("SEL_INSERT_ALLOW", instanceDataObj.getString("SEL_INSERT_ALLOW"));
            dob.setString("SEL_UPDATE_ALLOW", instanceDataObj.getString("SEL_UPDATE_ALLOW"));
            dob.setString("SEL_DELETE_ALLOW", instanceDataObj.getString("SEL_DELETE_ALLOW"));
            inst.setDataObject(dob);
        }
        catch (Exception ex) {
            // DDMExceptions are rethrown as they are, and every other failure becomes a generic
            // DDMException without its cause.
            if (ex instanceof DDMException) {
                throw (DDMException) ex;
            }
            throw new DDMException("Unable to setup DOB Data Object for update");
        }
    }

}
