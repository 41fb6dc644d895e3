/*
 * Edits one reconciliation field row in the orf table: its name, type and required flag for an
 * object. The query joins orf to the lookup values so that the type comes back as decoded text.
 * The type combo, in turn, copies the chosen lookup's encoded value into a hidden field bound to
 * orf_fieldtype. Constructors build the layout, then fill the hidden object key and, in one case,
 * the parent field key. loadFor sets the orf key and runs the query for an existing row.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

public class tcfrmORF extends tcfrmMain {
	private tcGroupBox gbMainGroupBox = new tcGroupBox();
	private tcLabel lbType = new tcLabel("Field Type");
	private tcDataComboBox cmbType = new tcDataComboBox();
	private tcLabel lbName = new tcLabel("Field Name");
	private tcTextField dfsName = new tcTextField();
	private tcCheckBox cbRequired = new tcCheckBox();
	private tcTextField dfhsObjKey = new tcTextField();
	private tcTextField dfhsOrfKey = new tcTextField();
	private tcTextField dfhsParentKey = new tcTextField();
	private tcTextField encodedFieldType = new tcTextField();

	/**
	 * Loads this class for a new object instance
	 */
	public tcfrmORF(tcBaseForm poForm, String psObjKey) {
		setParentWindow(poForm);
		try {
			this.jbInit();
			// The hidden key is filled only after jbInit has bound it to obj_key; if setup throws,
			// the form is marked incomplete.
			this.dfhsObjKey.setTextValue(psObjKey);
			setInitComplete(true);
		} catch (Exception poException) {
			poException.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Loads this class for a new object instance
	 */
	public tcfrmORF(tcBaseForm poForm, String psObjKey, String psParentKey) {
		setParentWindow(poForm);
		try {
			this.jbInit();
			this.dfhsObjKey.setTextValue(psObjKey);
			// The parent key goes into orf_parent_orf_key, linking this field to another orf row.
			this.dfhsParentKey.setTextValue(psParentKey);
			setInitComplete(true);
		} catch (Exception poException) {
			poException.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Loads this class for an existing Reconcilation Detail
	 */
	public void loadFor(String psOrfKey) {
		this.dfhsOrfKey.setTextValue(psOrfKey);
		this.OnQuery();
	}

	private void jbInit() throws Exception {

		this.enableNew(0);
		// The type is selected as lkv_decoded under the name orf_fieldtype; the subquery must
		// yield a single lku_lookup_key for the reconciliation field type lookup, or the database
		// rejects the query.
		setQueryString("SELECT " + " lkv_decoded as  orf_fieldtype"
				+ ", ORF.obj_key" + ", ORF.orf_key"
				+ ", ORF.orf_parent_orf_key" + ", ORF.orf_fieldname"
				+ ", ORF.orf_required" + ", ORF.orf_note" + ", ORF.orf_rowver"
				+ " FROM ORF ORF, LKV WHERE lkv_encoded = orf_fieldtype"
				+ " AND  LKV.lku_key=(SELECT DISTINCT lku_lookup_key"
				+ " FROM LKU LKU, LKV LKV"
				+ " WHERE LKV.lku_key=LKU.lku_key"
				+ " AND lku_type_string_key='Objects.Reconciliation Fields.Type'"
				+ " AND lku_type='f')");

		String[] cols = { "orf_fieldname", "orf_fieldtype", "orf_required" };
		setColumnNames(cols);
		setNotesColumnName("orf_note");
		this.setTableName("orf");
		setKeyNames(new String[] { "orf_key" });
		setRowverNames(new String[] { "orf_rowver" });
		setDataObjName("com.selmedor.xl.client.dataobj.tcORFClient");

		this.gbMainGroupBox.setTitle("Reconciliation Data Field");
		this.add(this.gbMainGroupBox, new XYConstraints(0, 0, 420, 150));

		// Shared row height; rows sit at y 0, 25 and 50.
		int mnHgt = 20;

		// Field Name
		this.dfsName.setColumnName("orf_fieldname");
		this.lbName.setHorizontalAlignment(2);
		this.gbMainGroupBox.add(this.lbName, new XYConstraints(10, 0, 100, -1));
		this.gbMainGroupBox.add(this.dfsName, new XYConstraints(120, 0, 150,
				mnHgt));

		// Field Type

		this.lbType.setHorizontalAlignment(2);
		this.gbMainGroupBox.add(this.lbType, new XYConstraints(10, 25, 100, -1));
		this.gbMainGroupBox
				.add(this.cmbType, new XYConstraints(120, 25, 150, mnHgt));
		this.gbMainGroupBox.add(this.encodedFieldType, null);
		this.cmbType.setCaption("Field Type");
		this.cmbType.setCode("Objects.Reconciliation Fields.Type");
		this.cmbType.setLookupColumnName("lkv_decoded");
		// Choosing a type copies its lkv_encoded value into encodedFieldType, the field actually
		// bound to orf_fieldtype.
		this.cmbType.addDataField(this.encodedFieldType, "lkv_encoded");

		this.encodedFieldType.setVisible(false);
		this.encodedFieldType.setColumnName("orf_fieldtype");

		// Required
		this.cbRequired.setText("Required");
		this.gbMainGroupBox
				.add(this.cbRequired, new XYConstraints(10, 50, 150, mnHgt));
		cbRequired.setColumnName("orf_required");

		// The three key fields stay hidden and carry only the values set by the constructors and
		// loadFor.
		this.dfhsObjKey.setColumnName("obj_key");
		this.dfhsObjKey.setVisible(false);

		this.dfhsOrfKey.setColumnName("orf_key");
		this.dfhsOrfKey.setVisible(false);

		this.dfhsParentKey.setColumnName("orf_parent_orf_key");
		this.dfhsParentKey.setVisible(false);

		this.gbMainGroupBox.add(this.dfhsObjKey, null);
		this.gbMainGroupBox.add(this.dfhsOrfKey, null);
		this.gbMainGroupBox.add(this.dfhsParentKey, null);

	}
}
