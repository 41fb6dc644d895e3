/*
 * Does nothing on export. On import it acts only in state 2: it looks up the target's row for the
 * same SVR_KEY and SPD_KEY and, when one exists, swaps the instance's data object for one bound to
 * that row, carrying over only the imported SVP_FIELD_VALUE.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSVP;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.server.tcOrbServerObject;

import java.sql.Connection;

/**
 * An IT resource's parameter (SVP) from an import file: the IT resource made on the target already
 * holds a row for each parameter of its type (tcSVR adds them with their defaults), so an imported
 * parameter updates the row of its parameter definition (SPD) where there is one, as
 * DOBDataTransformer updates the data object definition of its name.
 */
public class SVPDataTransformer implements DataTransformer {

    public void afterDBLoad(TableInstance inst, Connection con) throws DDMException {
    }

    public void beforeSave(TableInstance inst, tcDataProvider database) throws DDMException {
        // Any other state leaves the instance and its data object untouched.
        if (inst.getState() != 2) {
            return;
        }
        try {
            tcTableDataObj imported = inst.getDataObject();
            PreparedStatementUtil ps = new PreparedStatementUtil();
            // Both keys are bound as strings taken from the imported data object.
            ps.setStatement(database, "SELECT SVP_KEY, SVP_ROWVER FROM SVP WHERE SVR_KEY = ? AND SPD_KEY = ?");
            ps.setString(1, imported.getString("SVR_KEY"));
            ps.setString(2, imported.getString("SPD_KEY"));
            ps.execute();
            tcDataSet existing = ps.getDataSet();
            // With no matching row the imported data object stays, so the row is written as
            // imported.
            if (existing.getRowCount() == 0) {
                return;
            }
            // Built on the existing key and row version, so the save updates that row and its
            // version check uses the target's current version.
            tcSVP svp = new tcSVP((tcOrbServerObject) (Object) database, existing.getString("SVP_KEY"),
                    existing.getByteArray("SVP_ROWVER"));
            // Only the field value is copied; the row's other columns keep what the target holds.
            svp.setString("SVP_FIELD_VALUE", imported.getString("SVP_FIELD_VALUE"));
            inst.setDataObject(svp);
        } catch (Exception ex) {
            // Any failure in the lookup or setup is reported as one DDMException, with the cause
            // kept.
            throw new DDMException("Unable to set up the IT resource parameter for update", ex);
        }
    }
}
