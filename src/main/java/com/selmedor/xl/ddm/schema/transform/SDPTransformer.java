/*
 * Converts "Type" form properties of SDP rows between the stored IT resource key and the resource
 * type name, in both directions. afterDBLoad reads SVD through the open connection and puts the
 * type name into the loaded value. beforeSave looks the name up again and writes the key into the
 * instance's data object, so a load followed by a save stores the key again. Soft-deleted SVD rows
 * are never matched, and properties with any other name pass through untouched.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SDPTransformer
implements DataTransformer {
    //~ Constructors -------------------------------------------------------------------------------

    public SDPTransformer() {

    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Replaces the IT resource type key of a "Type" form property with the type name.
     */
    public void afterDBLoad(final TableInstance inst, final Connection con) throws DDMException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final AttributeDataInstance name = inst.getColumn("SDP_PROPERTY_NAME");

        // The check uses the loaded value, whereas beforeSave checks the new value that is about
        // to be saved.
        if (!name.getValue().equals("Type")) {
            return;
        }
        try {
            stmt = con.prepareStatement("SELECT SVD_SVR_TYPE from SVD where svd_is_soft_delete is null and SVD_KEY = ?");
            final AttributeDataInstance col = inst.getColumn("SDP_PROPERTY_VALUE");
            // The loaded value is held as a String, so "12" is parsed and bound as the long 12.
            stmt.setLong(1, Integer.parseInt((String) col.getValue()));
            rs = stmt.executeQuery();
            // If no live SVD row matches, the value keeps the original key.
            if (rs.next()) {
                col.setValue(rs.getString(1));
            }
            // On success the resources are closed here. After an SQLException they are closed in
            // the catch block, where errors on closing are ignored.
            rs.close();
            stmt.close();
        }
        catch (SQLException ex) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException ex1) {
                //NO-OP
            }
            SchemaFacade.exp.error("Unable to transform form property.");
            throw new DDMException("Unable to transform form property.", ex);
        }
    }

    /**
     * Replaces the IT resource type name of a "Type" form property with the type key.
     */
    public void beforeSave(final TableInstance inst, final tcDataProvider database) throws DDMException {
        final AttributeDataInstance name = inst.getColumn("SDP_PROPERTY_NAME");

        if (!name.getNewValue().equals("Type")) {
            return;
        }
        try {
            final AttributeDataInstance col = inst.getColumn("SDP_PROPERTY_VALUE");
            final tcDataSet dataset = new tcDataSet();
            // single quotes are doubled so the type stays inside the SQL literal
            dataset.setQuery(database, "SELECT SVD_KEY from SVD where svd_is_soft_delete is null and SVD_SVR_TYPE='"
                    + String.valueOf(col.getNewValue()).replace("'", "''") + "'");
            dataset.executeQuery();
            // The key is written as text, so 12 becomes "12". This needs a data object to already
            // be set on the instance, and any failure, including no matching type, is wrapped with
            // its cause.
            inst.getDataObject().setString("SDP_PROPERTY_VALUE", String.valueOf(dataset.getLong("SVD_KEY")));
        }
        catch (Exception ex) {
            throw new DDMException("Unable to find key for ITResource type", ex);
        }
    }
}
