/*
 * Rewrites access-policy form field rows so their IT resource references travel between
 * environments by name instead of by database key. After a row is loaded, afterDBLoad checks the
 * field against the active version of its form. An IT resource field then has its numeric SVR key
 * swapped for the resource name and its field name prefixed with "[ITRES]". A lookup field whose
 * value holds "~" gets the resolved name prepended in brackets. Before a save, beforeSave
 * recognises those markers in the incoming new values and writes the keys looked up in the target
 * database back into the row's data object.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ITResAccessPolicyDataTransformer implements DataTransformer {
	
	public ITResAccessPolicyDataTransformer() {
	}
	
	@Override
	public void afterDBLoad(TableInstance inst, Connection con) throws DDMException {
		accessPolicyExport(inst, con);
	}

	@Override
	public void beforeSave(TableInstance inst, tcDataProvider database) throws DDMException {
		accessPolicyImport(inst, database);
	}
	
	public void accessPolicyExport(TableInstance inst, Connection con) throws DDMException {
		// The form key and the two column names come from the row itself; the field columns are
		// named after the schema table, e.g. table T gives T_FIELD_NAME and T_FIELD_VALUE.
		AttributeDataInstance formKey = inst.getColumn("SDK_KEY");
		AttributeDataInstance formFieldName = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_NAME");
		AttributeDataInstance formFieldValue = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_VALUE");
		// call transform ITResource.
		if (isValidITResource(con, Long.parseLong(formKey.getValue().toString()), formFieldName.getValue().toString())) { 
			// Example: value "12" where SVR 12 is named "AD" becomes value "AD" and name
			// "[ITRES]<name>".
			transformExportPOFField(con, formFieldName, formFieldValue);
		}
		// call transform Lookup field.
		if (formFieldValue != null && formFieldValue.getValue().toString().contains("~")) {
			// This check reads the field name as it is now, which carries the "[ITRES]" prefix if
			// the step above rewrote it.
			if (isValidLookupFieldType(con, Long.parseLong(formKey.getValue().toString()), formFieldName.getValue().toString())) {
				transformExportPOCField(con, formFieldName, formFieldValue);
			}
		}
	}
	
	public void transformExportPOFField(Connection con, AttributeDataInstance formFieldName, AttributeDataInstance formFieldValue) throws DDMException {
		String query = "select SVR_NAME from SVR where svr_is_soft_delete is null and SVR_KEY=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;		
		
		try {
			pstmt = con.prepareStatement(query);
			pstmt.setLong(1, Long.parseLong(formFieldValue.getValue().toString()));
			rs = pstmt.executeQuery();

			if(rs.next()) {
				// Both columns change only when a live (not soft-deleted) SVR row matches;
				// otherwise the row stays as loaded.
				formFieldName.setValue("[ITRES]" + formFieldName.getValue());
				formFieldValue.setValue(rs.getString(1));
			}
		}
		catch (Exception e) {
			throw new DDMException(e.getMessage(), e);
		}
		finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			}
			catch (SQLException ex) {
				throw new DDMException(ex.getMessage(), ex);
			}
		}
	}

	public void transformExportPOCField(Connection con, AttributeDataInstance formFieldName, AttributeDataInstance formFieldValue) throws DDMException{
		String query = "select SVR_NAME from SVR where svr_is_soft_delete is null and SVR_KEY=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The server key is the text before the first "~"; it must parse as a long or a
		// DDMException is thrown.
		String[] fieldValueArray = formFieldValue.getValue().toString().split("~");
		
		try {
			pstmt = con.prepareStatement(query);
			pstmt.setLong(1, Long.parseLong(fieldValueArray[0]));
			rs = pstmt.executeQuery();
			
			if(rs.next()) {
				// Example: "12~X" with SVR 12 named "AD" becomes "[AD]12~X", so the import can
				// find the resource name between the brackets.
				formFieldValue.setValue("[" + rs.getString(1) + "]" + formFieldValue.getValue());
			}
		}
		catch (Exception e) {
			throw new DDMException(e.getMessage(), e);
		}
		finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			}
			catch (SQLException ex) {
				throw new DDMException(ex.getMessage(), ex);
			}
		}
	}
	
	public void accessPolicyImport(TableInstance inst, tcDataProvider database) throws DDMException {
		AttributeDataInstance formFieldName = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_NAME");
		AttributeDataInstance formFieldValue = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_VALUE");
		// call transform ITResource.
		if (formFieldName.getNewValue().toString().startsWith("[ITRES]")) {
			// Both checks read the attribute's new values, while the transforms write to the data
			// object, so this rewrite does not change what the lookup check below sees.
			transformImportPOFField(inst, database);
		}
		// call transform Lookup Field.
		if (formFieldValue.getNewValue().toString().contains("~") && formFieldValue.getNewValue().toString().startsWith("[") && formFieldValue.getNewValue().toString().contains("]")) {
			// Runs only for values shaped like the export's output, starting with "[" and holding
			// both "]" and "~".
			transformImportPOCField(inst, database);
		}
	}
		
	public void transformImportPOFField(TableInstance inst, tcDataProvider database) throws DDMException {
		AttributeDataInstance formFieldName = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_NAME");
		AttributeDataInstance formFieldValue = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_VALUE");
		try {
			tcDataSet ds = new tcDataSet();
			// quotes are doubled so the imported name stays a literal
			ds.setQuery(database, "select SVR_KEY from SVR where svr_is_soft_delete is null and SVR_NAME = '" + String.valueOf(formFieldValue.getNewValue()).replace("'", "''") + "'");
			// The SVR key found by name in the target database replaces the exported resource name
			// as the stored field value.
			ds.executeQuery();
			inst.getDataObject().setString(inst.getSchemaTable().getName() +"_FIELD_VALUE", ds.getString("SVR_KEY"));
			// Dropping the first seven characters removes the "[ITRES]" prefix added on export.
			inst.getDataObject().setString(inst.getSchemaTable().getName() +"_FIELD_NAME", ((String)formFieldName.getNewValue()).substring(7));
		}
		catch (Exception ex) {
			throw new DDMException(ex.getMessage(), ex);
		}
	}
	
	public void transformImportPOCField(TableInstance inst, tcDataProvider database) throws DDMException {
		AttributeDataInstance formFieldValue = inst.getColumn(inst.getSchemaTable().getName() + "_FIELD_VALUE");
		try {
			// The resource name is the text between the leading "[" and the first "]", e.g. "AD"
			// from "[AD]12~X".
			String itResourceName = formFieldValue.getNewValue().toString().substring(1, formFieldValue.getNewValue().toString().indexOf("]"));
			tcDataSet ds = new tcDataSet();
			// quotes are doubled so the imported name stays a literal
			ds.setQuery(database, "select SVR_KEY from SVR where svr_is_soft_delete is null and SVR_NAME = '" + itResourceName.replace("'", "''") + "'");
			ds.executeQuery();
			// The exported key is discarded and the target's key is joined with everything from
			// the first "~" on, so "[AD]12~X" becomes "34~X" if AD has key 34 here.
			String newFormFieldValue = ds.getString("SVR_KEY") + formFieldValue.getNewValue().toString().substring(formFieldValue.getNewValue().toString().indexOf("~"));
			inst.getDataObject().setString(inst.getSchemaTable().getName() + "_FIELD_VALUE", newFormFieldValue);
		}
		catch (Exception ex) {
			throw new DDMException(ex.getMessage(), ex);
		}
	}

    public void transformExportITResource() {		
	}

	public boolean isValidITResource(Connection con, long sdk_key, String sdcName) throws DDMException {
		boolean isValidITResource = false;
		// The field must exist in the form's active version and have a type containing
		// "ITResource"; the lookup check below needs an exact "LookupField" type instead.
		String query = "select SDC_NAME from SDC,SDK "
				+ " where SDC.SDK_KEY=SDK.SDK_KEY  "
				+ " and SDC.SDC_VERSION = SDK.SDK_ACTIVE_VERSION "
				+ " and SDC.SDC_NAME = ? "
				+ " and SDK.SDK_KEY = ? "
				+ "  and SDC.SDC_FIELD_TYPE like '%ITResource%'";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = con.prepareStatement(query);
			pstmt.setString(1, sdcName);
			pstmt.setLong(2, sdk_key);
			rs = pstmt.executeQuery();
			
			// One matching row is enough, so duplicate field rows make no difference.
			if (rs.next()) {
				isValidITResource = true;
			}
		}
		catch (SQLException e) {
			throw new DDMException(e.getMessage(), e);
		}
		finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			}
			catch (SQLException ex) {
				throw new DDMException(ex.getMessage(), ex);
			}
		}
		return isValidITResource;
	}

	public boolean isValidLookupFieldType(Connection con, long sdk_key, String sdcName) throws DDMException {
		boolean isValidLookupField = false;
		String query = "SELECT SDC_NAME FROM SDC, SDK WHERE SDC.SDK_KEY = SDK.SDK_KEY AND SDC.SDC_VERSION = SDK.SDK_ACTIVE_VERSION AND SDC.SDC_NAME = ? AND SDK.SDK_KEY = ? AND SDC.SDC_FIELD_TYPE = 'LookupField'";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = con.prepareStatement(query);
			pstmt.setString(1, sdcName);
			pstmt.setLong(2, sdk_key);
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				isValidLookupField = true;
			}
		}
		catch (SQLException e) {
			throw new DDMException(e.getMessage(), e);
		}
		finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
			}
			catch (SQLException ex) {
				throw new DDMException(ex.getMessage(), ex);
			}
		}
		return isValidLookupField;
	}
}
