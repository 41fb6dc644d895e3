/*
 * Edits one user defined field (an sdc row) belonging to the form named by an sdk key, through
 * widgets bound to sdc columns by setColumnName. A caller runs one of the loadFor methods, which
 * sets the sdk key, isSdkName and ibEdit before calling jbInit to build the query, layout and
 * bindings from them. The data type combo rebuilds the field type list through variantTypeChange
 * and setFieldTypes, and the field type combo fills the hidden dfsFieldType through ihFieldTypes
 * and sets the encryption checkbox. okayToSave chains size and default-value checks, and
 * okayToDelete refuses deletion while the form's table holds data in the column.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.text.tcUDDocument;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The bound widgets hold the field itself, while ibEdit, isSdkName, isSdkKey and totalseq carry
 * the mode and context that loadFor sets for jbInit, the listeners and OnNew.
 */
public class tcfrmSDC extends tcfrmMain {

	tcGroupBox tcGroupBox1 = new tcGroupBox();
	tcLabel lbFieldName = new tcLabel("Label", SwingConstants.RIGHT);
	tcLabel lbVariantType = new tcLabel("DataType", SwingConstants.RIGHT);
	tcLabel lbFieldSize = new tcLabel("Field Size", SwingConstants.RIGHT);
	tcLabel lbFieldType = new tcLabel("Field Type", SwingConstants.RIGHT);
	tcLabel lbDBColumnName = new tcLabel("Column Name", SwingConstants.RIGHT);
	tcLabel lbDefaultValue = new tcLabel("Default Value", SwingConstants.RIGHT);
	tcLabel lbEncrypted = new tcLabel("Encrypted", SwingConstants.RIGHT);
	tcLabel lbFieldSequence = new tcLabel("Sequence", SwingConstants.RIGHT);

	tcTextField dfsFieldLabel = new tcTextField();
	tcDataComboBox cmbVariantType = new tcDataComboBox();
	tcTextField dfsFieldSize = new tcTextField();
	tcDataComboBox cmbFieldType = new tcDataComboBox();
	tcTextField dfsFieldType = new tcTextField();
	tcTextField dfsDBColName = new tcTextField();
	tcTextField dfsFieldDefaultValue = new tcTextField();
	tcCheckBox cbEncrypted = new tcCheckBox();
	tcTextField dfsFieldSequence = new tcTextField();
	tcTextField dfsSdkKey = new tcTextField();
	tcTextField dfsSdcKey = new tcTextField();
	tcTabbedPane ioTabs = new tcTabbedPane();

	boolean ibCheckFieldSize = true;
	boolean ibCheckForDuplicates = true;

	// panel which contains the childtable for the form
	private tcChildTablePanel chtSDC;
	// holds the form sdk_name for use in jbinit
	private String isSdkName;
	// maps field type labels to the field type values stored in the database
	private Hashtable ihFieldTypes;
	// sequence number shown for a new field when loading in new mode
	private int inNewSeq = 0;
	// sdk key of the form whose user defined fields are edited
	private String isSdkKey;

	// sequence counter used for the sdc_order of new fields
	private int totalseq = 0;

	/**
	 * True when editing an existing field (set by the four-argument loadFor) and false for a new
	 * one; jbInit, variantTypeChange and the field type listener all read it, so it must be set
	 * before they run.
	 */
	private boolean ibEdit = false;

	/**
	 * Rebuilds the field type choices whenever the data type changes; invokeLater moves the work
	 * to a later pass of the event queue, after this action event has been delivered.
	 */
	ActionListener variantTypeListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					variantTypeChange();
				}

			});
		}

	};

	/**
	 * Copies the database value of the chosen label into the hidden dfsFieldType and sets the
	 * encryption checkbox: only a String Text Field lets the user choose encryption, and only in
	 * new mode; a Password Field is forced to encrypted and locked; every other type is locked
	 * unencrypted.
	 */
	ActionListener FieldTypeListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					if ((cmbFieldType != null) && (cmbFieldType.getTextValue() != null)) {
						if (!cmbFieldType.getTextValue().equals("")) {
							String msFieldType = cmbFieldType.getTextValue();

							if (msFieldType.equals(""))
								return;
							// cmbFieldType has no column name, so this hidden field is what
							// carries the choice to sdc_field_type; for example Combo Box becomes
							// ComboBox.
							dfsFieldType.setTextValue(getFieldType(msFieldType));
							if (cmbVariantType.getTextValue().equals("String")
									&& msFieldType.equals("Text Field")) {
								// In edit mode the checkbox is locked but its current selection is
								// kept, so an existing field's encryption cannot be toggled here.
								if (ibEdit)
									cbEncrypted.setEnabled(false);
								else {
									cbEncrypted.setEnabled(true);
									cbEncrypted.setSelected(false);
								}
							} else {
								cbEncrypted.setEnabled(false);
								if (msFieldType.equals("Password Field")) {
									cbEncrypted.setSelected(true);
								} else {
									cbEncrypted.setSelected(false);
								}
							}

						}
					}
				}

			});
		}

	};

	public tcfrmSDC() {
		this(true);
	}

	/**
	 * Marks init complete only when jbInit finishes without throwing; an exception leaves it unset
	 * and is only printed.
	 */
	public tcfrmSDC(tcBaseForm poParent) {
		super(poParent);
		initUI();
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With pbInit false the layout and bindings wait for a later jbInit, which both loadFor
	 * methods call; this constructor never sets init complete itself.
	 */
	public tcfrmSDC(boolean pbInit) {
		initUI();
		if (pbInit)
			try {
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * When the size field's document is a tcVariantDocument it is capped at five characters, so
	 * the largest length that fits is 99999.
	 */
	private void initUI() {
		Document docFieldSz = dfsFieldSize.getDocument();
		if (docFieldSz instanceof tcVariantDocument) {
			tcVariantDocument tcvdFieldSz = (tcVariantDocument) docFieldSz;
			tcvdFieldSz.setCheckLength(true);
			tcvdFieldSz.setMaxLength(5);
		}
	}

	/**
	 * Builds everything from the state loadFor leaves behind: the sdk key text in dfsSdkKey, the
	 * sdc key text in edit mode, isSdkName and ibEdit.
	 */
	public void jbInit() throws Exception {

		// Must come first, because setFieldTypes and the field type listener read ihFieldTypes.
		populateFieldTypes();
		// The sdk key text is appended as it stands, so dfsSdkKey must hold it before this runs;
		// with sdk key 12 the query ends in sdk.sdk_key = 12.
		String msQuery = "SELECT win.win_window_desc, sdc.sdc_key, sdc.sdk_key, sdc_name, "
				+ "sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, sdc_order, sdc_profile_enabled, "
				+ "sdc_encrypted, sdc_default_value, sdc_rowver FROM sdc sdc, sdk sdk, win win "
				+ "WHERE sdc.sdk_key=sdk.sdk_key and sdk.win_key = win.win_key and sdk.sdk_key = "
				+ dfsSdkKey.getTextValue();

		// In edit mode the result narrows to the single field being edited.
		if (ibEdit)
			msQuery += " and sdc.sdc_key = " + dfsSdcKey.getTextValue();

		setQueryString(msQuery);
		// The three arrays are parallel by position: sdc_label is shown captioned Field Label at
		// width 100, sdc_variant_type as Variant Type at 70, and so on.
		setColumnNames(new String[] { "sdc_label", "sdc_variant_type", "sdc_sql_length", "sdc_name", "sdc_order" });
		setColumnCaptions(new String[] { "Field Label", "Variant Type", "Length", "DB Col Name", "Order" });
		setColumnWidths(new int[] { 100, 70, 40, 100, 50 });

		// Identifies the dataobject that should be used to persist the data
		// associated with this form
		setDataObjName("com.selmedor.xl.client.dataobj.tcSDCClient");
		// Rows are keyed by the pair sdc_key and sdk_key, and sdc_rowver is named as the row
		// version column.
		setKeyNames(new String[] { "sdc_key", "sdk_key" });
		setRowverNames(new String[] { "sdc_rowver" });

		setLayout(new BorderLayout());

		tcGroupBox1.setTitle("User Defined Fields");
		this.add(tcGroupBox1, BorderLayout.CENTER);

		// The key fields stay hidden but are still added and bound, so both keys travel with the
		// row.
		this.dfsSdkKey.setVisible(false);
		this.dfsSdcKey.setVisible(false);

		tcGroupBox1.add(dfsSdkKey, null);
		tcGroupBox1.add(dfsSdcKey, null);
		tcGroupBox1.add(lbFieldName, new XYConstraints(15, 10, 100, -1));
		tcGroupBox1.add(dfsFieldLabel, new XYConstraints(125, 10, 150, -1));
		tcGroupBox1.add(lbVariantType, new XYConstraints(15, 35, 100, -1));
		tcGroupBox1.add(cmbVariantType, new XYConstraints(125, 35, 150, -1));

		tcGroupBox1.add(lbFieldSize, new XYConstraints(300, 35, -1, -1));
		tcGroupBox1.add(dfsFieldSize, new XYConstraints(350, 35, 50, -1));

		tcGroupBox1.add(lbFieldType, new XYConstraints(15, 65, 100, -1));
		tcGroupBox1.add(cmbFieldType, new XYConstraints(125, 65, 150, -1));
		// Holds the stored sdc_field_type value; it is hidden because the user picks the readable
		// label in cmbFieldType instead.
		dfsFieldType.setVisible(false);
		tcGroupBox1.add(dfsFieldType, null);

		tcGroupBox1.add(lbDBColumnName, new XYConstraints(15, 95, 100, -1));
		tcGroupBox1.add(dfsDBColName, new XYConstraints(125, 95, 150, -1));

		tcGroupBox1.add(lbDefaultValue, new XYConstraints(15, 120, 100, -1));
		tcGroupBox1.add(dfsFieldDefaultValue, new XYConstraints(125, 120, 150, -1));

		tcGroupBox1.add(lbEncrypted, new XYConstraints(15, 145, 100, -1));
		tcGroupBox1.add(cbEncrypted, new XYConstraints(125, 145, 15, -1));

		tcGroupBox1.add(lbFieldSequence, new XYConstraints(15, 170, 100, -1));
		tcGroupBox1.add(dfsFieldSequence, new XYConstraints(125, 170, 150, -1));

		dfsSdkKey.setColumnName("sdk_key");

		// the primary key for the right hand child table
		dfsSdcKey.setColumnName("sdc_key");

		// Column names are kept behind the prefix isSdkName followed by _UDF, which is why loadFor
		// sets isSdkName before calling jbInit.
		dfsDBColName.setDocument(new tcUDDocument(isSdkName + "_UDF"));

		dfsDBColName.setColumnName("sdc_name");
		dfsDBColName.setRequired(true);
		// Column name and both type combos are fixed once a field exists; only a new field may set
		// them.
		if (ibEdit) {
			dfsDBColName.setEditable(false);
			cmbVariantType.setEnabled(false);
			cmbFieldType.setEnabled(false);
		} else {
			dfsDBColName.setEditable(true);
			cmbVariantType.setEnabled(true);
			cmbFieldType.setEnabled(true);
		}
		// Every edit re-applies the prefix from the current isSdkName; the casts rely on the
		// document still being the tcUDDocument set above.
		dfsDBColName.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				((tcUDDocument) dfsDBColName.getDocument()).setPrefix(isSdkName + "_UDF");
			}

			public void removeUpdate(DocumentEvent e) {
				((tcUDDocument) dfsDBColName.getDocument()).setPrefix(isSdkName + "_UDF");
			}

			public void changedUpdate(DocumentEvent e) {
				((tcUDDocument) dfsDBColName.getDocument()).setPrefix(isSdkName + "_UDF");
			}
		});

		// These texts must match the strings that variantTypeChange and setFieldTypes compare
		// against, exactly or ignoring case.
		cmbVariantType.addItem("String");
		cmbVariantType.addItem("Date");
		cmbVariantType.addItem("int");
		cmbVariantType.addItem("boolean");
		cmbVariantType.addItem("double");
		cmbVariantType.setRequired(true);
		cmbVariantType.setCaption("DataType");

		// The listener is attached after the items are added, so filling the list cannot reach
		// variantTypeChange through it.
		cmbVariantType.addActionListener(variantTypeListener);
		cmbVariantType.setColumnName("sdc_variant_type");

		dfsFieldLabel.setColumnName("sdc_label");
		dfsFieldLabel.setRequired(true);
		dfsFieldLabel.setCaption("Label");

		dfsFieldSize.setColumnName("sdc_sql_length");
		dfsFieldSize.setCaption("Length");

		// Required although it has no column; its value reaches the row only through dfsFieldType.
		cmbFieldType.addActionListener(FieldTypeListener);
		cmbFieldType.setRequired(true);

		dfsFieldType.setColumnName("sdc_field_type");
		dfsFieldType.setRequired(true);

		dfsFieldDefaultValue.setColumnName("sdc_default_value");

		cbEncrypted.setColumnName("sdc_encrypted");

		dfsFieldSequence.setColumnName("sdc_order");
		dfsFieldSequence.setRequired(true);
		dfsFieldSequence.setCaption("Order");

		this.enableDelete(0);
	}

	/**
	 * Prepares the form for a new field of the given sdk key; with pnSeq 4 the sequence field
	 * shows 5 and totalseq starts at 5.
	 */
	public void loadFor(tcBaseForm poParent, String psSdkKey, int pnSeq) {
		setParentWindow(poParent);

		try {
			ibEdit = false;

			// make a tcDataSet to query for the sdk_name
			tcDataSet moSDK = new tcDataSet();
			isSdkKey = psSdkKey;
			// The sdk_name read here feeds the column prefix in jbInit and serves as the table
			// name in okayToDelete.
			moSDK.setQuery(getDatabase(), "select sdk_name from sdk where sdk_key = " + psSdkKey);
			moSDK.executeQuery();

			// set the sdk_name (needed in jbInit) and the sequence number
			isSdkName = moSDK.getString("sdk_name").trim();
			inNewSeq = pnSeq + 1;
			totalseq = inNewSeq;

			dfsSdkKey.setTextValue(psSdkKey);
			cbEncrypted.setEnabled(true);

			dfsSdcKey.setTextValue("");

			jbInit();

			// Written again after jbInit, so the hidden key and the sequence field hold these
			// values once the layout and bindings are built.
			dfsSdkKey.setTextValue(psSdkKey);
			dfsFieldSequence.setTextValue("" + inNewSeq);

			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure clears init complete, marking the form as not ready.
			setInitComplete(false);
		}
	}

	/**
	 * Prepares the form to edit field psSdcKey: state is set first, jbInit then adds the sdc_key
	 * filter, and OnQuery runs last, even when jbInit threw.
	 */
	public void loadFor(tcBaseForm poParent, String psSdkKey, String psSdkName, String psSdcKey) {
		try {
			ibEdit = true;
			setParentWindow(poParent);

			isSdkKey = psSdkKey;

			dfsSdkKey.setTextValue(psSdkKey);
			dfsSdcKey.setTextValue(psSdcKey);
			isSdkName = psSdkName;
			// inNewSeq is not set on this path, so on a freshly built form it is still 0 and
			// totalseq becomes 1.
			totalseq = inNewSeq + 1;
			dfsDBColName.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}

		OnQuery();
	}

	/**
	 * Stops at the first check that fails; the size check may ask the user, and the default-value
	 * checks clear the default value field when they refuse.
	 */
	public boolean okayToSave() {
		// Check if the field size was changed to smaller than original and
		// confirm that it is okay
		if (!checkSizeChange())
			return false;
		if (!checkForLookupField())
			return false;
		if (!checkForDateField())
			return false;
		if (!checkForComboBoxField())
			return false;
		if (!validateAllASCIIFields())
			return false;
		return true;
	}

	/**
	 * Only the column name is checked; a refusal shows the warning and returns false without
	 * clearing the text.
	 */
	private boolean validateAllASCIIFields() {

		boolean bVerifyColumn = tcValidateString.validateASCIIString(dfsDBColName.getText());
		if (!bVerifyColumn) {
			JOptionPane.showMessageDialog(this, "Only English Characters can be provided for Column Name ", "Warning",
					JOptionPane.ERROR_MESSAGE);

		}
		return bVerifyColumn;
	}

	/**
	 * Validates a Combo Box default value against the lookup code stored for this column; other
	 * field types, an empty default and a stored Lookup Query all return true, and a data-set
	 * error also returns true, so it does not block the save.
	 */
	private boolean checkForComboBoxField() {
		tcDataSet moSdkLookup;
		moSdkLookup = null;
		try {
			// sdk_key comes from the current row of the form's data set.
			String sdkKey = getDataSet().getString("sdk_key");
			String defaultValue = dfsFieldDefaultValue.getTextValue();
			if (cmbFieldType.getTextValue().equalsIgnoreCase("Combo Box")) {
				if (defaultValue.trim().equals(""))
					return true;

				if (!defaultValue.trim().equals("") && sdkKey.trim().equals("")) {
					JOptionPane.showMessageDialog(this,
							"You can provide Default value for Combobox field "
									+ "only after setting the Lookup Code for the field", "Warning",
							JOptionPane.ERROR_MESSAGE);
					dfsFieldDefaultValue.setTextValue("");
					return false;
				} else {
					// Validate the default value against the Lookup Code
					// defined for the field
					if (!(defaultValue.trim().equals("")) && !(sdkKey.trim().equals(""))) {
						moSdkLookup = new tcDataSet();
						// Finds the Lookup Code or Lookup Query property saved for this column of
						// the form; single quotes are doubled so the column name stays inside its
						// SQL string literal.
						moSdkLookup
								.setQuery(
										getDatabase(),
										"SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name, sdp.sdp_property_value  FROM sdk sdk LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key "
												+ "LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key  WHERE sdc.sdc_key = sdp.sdc_key "
												+ "AND sdk.sdk_key = "
												+ sdkKey
												+ " AND sdc.sdc_name = '"
												+ dfsDBColName.getTextValue().replace("'", "''") + "'"
												+ " AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')");
						moSdkLookup.executeQuery();
						if (moSdkLookup.getRowCount() > 0) {
							// Only the first property row returned is examined.
							if (moSdkLookup.getString("sdp_property_name").equals("Lookup Code")) {
								String sdp_property_value = moSdkLookup.getString("sdp_property_value");
								tcDataSet moLookupCode = new tcDataSet();
								moLookupCode
										.setQuery(
												getDatabase(),
												"select distinct lkv.LKV_DECODED  from   lku , lkv where  lku.lku_key = lkv.lku_key "
														+ " and lku.LKU_TYPE_STRING_KEY = ('"
														+ sdp_property_value.replace("'", "''")
														+ "') "
														+ " and lkv.LKV_DECODED = '"
														+ dfsFieldDefaultValue.getTextValue().replace("'", "''") + "'");
								moLookupCode.executeQuery();
								if (moLookupCode.getRowCount() > 0) {
									// On a match the field is rewritten with the decoded value
									// read back from the lookup table.
									dfsFieldDefaultValue.setText(moLookupCode.getString("lkv_decoded"));
									return true;
								}

								else {
									JOptionPane.showMessageDialog(this,
											"You can only provide Default Value based on "
													+ "Lookup Code for the field", "Warning",
											JOptionPane.ERROR_MESSAGE);
									dfsFieldDefaultValue.setTextValue("");
									return false;
								}
							} else
								return true;
						} else {
							JOptionPane
									.showMessageDialog(
											this,
											"You can provide Default value for Combobox field "
													+ "only after setting the Lookup Code for the field",
											"Warning", JOptionPane.ERROR_MESSAGE);
							dfsFieldDefaultValue.setTextValue("");
							return false;
						}

					}
				}

			}
		} catch (tcDataSetException e) {
			e.printStackTrace();
			return true;
		}

		return true;

	}

	/**
	 * A DateField with Dialog may not carry a default value, so a non-empty one is cleared and the
	 * save refused; every other type passes.
	 */
	private boolean checkForDateField() {

		String defaultValue = dfsFieldDefaultValue.getTextValue();
		if (cmbFieldType.getTextValue().equalsIgnoreCase("DateField with Dialog")) {
			if (!defaultValue.trim().equals("")) {
				JOptionPane.showMessageDialog(this, "You can not set default value for Date type Field", "Warning",
						JOptionPane.ERROR_MESSAGE);
				dfsFieldDefaultValue.setTextValue("");
				return false;
			} else
				return true;
		}
		return true;

	}

	/**
	 * Validates a Lookup Field default value against decoded lookup values for a Lookup Code, or
	 * against the rows of the stored query for a Lookup Query; other types and an empty default
	 * pass, a data-set error also returns true, and every refusal clears the default value field.
	 */
	private boolean checkForLookupField() {
		tcDataSet moSdkLookup;
		moSdkLookup = null;
		try {
			String sdkKey = getDataSet().getString("sdk_key");
			String defaultValue = dfsFieldDefaultValue.getTextValue();
			if (cmbFieldType.getTextValue().equals("Lookup Field")) {
				if (defaultValue.trim().equals(""))
					return true;

				if (!defaultValue.trim().equals("") && sdkKey.trim().equals("")) {
					JOptionPane.showMessageDialog(this,
							"You can provide Default value for Lookup field "
									+ "only after setting the Lookup Code/Lookup Query for the field", "Warning",
							JOptionPane.ERROR_MESSAGE);
					dfsFieldDefaultValue.setTextValue("");
					return false;
				} else {
					// Validate the default value against the Lookup Code or
					// Lookup Query defined for the field
					if (!(defaultValue.trim().equals("")) && !(sdkKey.trim().equals(""))) {
						moSdkLookup = new tcDataSet();
						moSdkLookup
								.setQuery(
										getDatabase(),
										"SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name, sdp.sdp_property_value  FROM sdk sdk "
												+ "LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key "
												+ "LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key  WHERE sdc.sdc_key = sdp.sdc_key "
												+ "AND sdk.sdk_key = "
												+ sdkKey
												+ " AND sdc.sdc_name = '"
												+ dfsDBColName.getTextValue().replace("'", "''") + "'"
												+ " AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')");
						moSdkLookup.executeQuery();
						if (moSdkLookup.getRowCount() > 0) {
							if (moSdkLookup.getString("sdp_property_name").equals("Lookup Code")) {
								String sdp_property_value = moSdkLookup.getString("sdp_property_value");
								tcDataSet moLookupCode = new tcDataSet();
								moLookupCode
										.setQuery(
												getDatabase(),
												"select distinct lkv.LKV_DECODED  from   lku , lkv where  lku.lku_key = lkv.lku_key "
														+ " and lku.LKU_TYPE_STRING_KEY = ('"
														+ sdp_property_value.replace("'", "''")
														+ "') "
														+ " and lkv.LKV_DECODED = '"
														+ dfsFieldDefaultValue.getTextValue().replace("'", "''") + "'");

								moLookupCode.executeQuery();
								if (moLookupCode.getRowCount() > 0) {
									dfsFieldDefaultValue.setText(moLookupCode.getString("lkv_decoded"));
									return true;
								}

								else {
									JOptionPane.showMessageDialog(this,
											"You can only provide Default Value based on "
													+ "Lookup Code/Lookup Query for the field", "Warning",
											JOptionPane.ERROR_MESSAGE);
									dfsFieldDefaultValue.setTextValue("");
									return false;
								}
							} else {
								// The property value holds a complete SQL query, which is run as
								// it stands.
								if (moSdkLookup.getString("sdp_property_name").equals("Lookup Query")) {

									String lookupQuery = moSdkLookup.getString("sdp_property_value");
									tcDataSet lookupQueryDS = new tcDataSet();
									lookupQueryDS.setQuery(getDatabase(), lookupQuery);
									lookupQueryDS.executeQuery();
									if (lookupQueryDS.getRowCount() > 0) {
										int colCount = lookupQueryDS.getColumnCount();
										// Exactly one column is required so that each row reduces
										// to a single candidate value.
										if (colCount != 1) {

											// Your Lookup Querty contains more
											// than one column
											JOptionPane.showMessageDialog(
													this,
													"Your Lookup querty contains more than one column",
													"Warning", JOptionPane.ERROR_MESSAGE);
											dfsFieldDefaultValue.setTextValue("");
											return false;
										} else {
											// Get the value from the results and
											// verify

											List colVals = new ArrayList();
											String colName = lookupQueryDS.getColumnName(0);

											// Each value is compared exactly with the trimmed
											// default: with rows A and B, a default of " B "
											// matches the second row.
											for (int i = 0; i < lookupQueryDS.getRowCount(); i++) {
												lookupQueryDS.goToRow(i);
												String value = lookupQueryDS.getString(colName);
												if (value.equals(defaultValue.trim())) {
													return true;
												}
											}

											// Ask user to check for correct values
											// to be set as default value
											JOptionPane
													.showMessageDialog(
															this,
															"The default value you specified does not match "
																	+ "the results of Lookup querty ",
															"Warning", JOptionPane.ERROR_MESSAGE);
											dfsFieldDefaultValue.setTextValue("");
											return false;

										}

									} else {
										// Your lookup query does not return any
										// result
										JOptionPane
												.showMessageDialog(
														this,
														"Your Lookup querty does not return any result, \n"
																+ "You can only set default value from the results of Lookup Query",
														"Warning", JOptionPane.ERROR_MESSAGE);
										// An empty result leaves nothing to match, so any default
										// value is refused.
										dfsFieldDefaultValue.setTextValue("");
										return false;
									}
								} else {
									return true;
								}
							}

						} else {
							JOptionPane
									.showMessageDialog(
											this,
											"You can provide Default value for Lookup field "
													+ "only after setting the Lookup Code/Lookup Query for the field",
											"Warning", JOptionPane.ERROR_MESSAGE);
							dfsFieldDefaultValue.setTextValue("");
							return false;
						}

					}
				}

			}
		} catch (tcDataSetException e) {
			e.printStackTrace();
			return true;
		}

		return true;
	}

	/**
	 * Sets size editability and encryption for the chosen data type, then rebuilds the field type
	 * list; only String keeps the size editable and, in new mode only, enables encryption, while
	 * other types clear the size.
	 */
	public void variantTypeChange() {

		// Disable the encrypted checkbox before changing the variant type
		cbEncrypted.setEnabled(false);

		if (cmbVariantType.getTextValue().equalsIgnoreCase("String")) {
			dfsFieldSize.setEditable(true);
			if (!ibEdit) {
				cbEncrypted.setEnabled(true);
			}
		} else {
			dfsFieldSize.setEditable(false);
			dfsFieldSize.setTextValue("");
		}

		// Runs after the clear above, so a boolean ends with size 1 rather than empty.
		if (cmbVariantType.getTextValue().equalsIgnoreCase("boolean"))
			dfsFieldSize.setTextValue("1");

		try {

			setFieldTypes(cmbVariantType.getTextValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For state codes 2 and 8, on any event except 256, a row whose sdc_key is empty gets an
	 * editable size field again, whatever variantTypeChange set before.
	 */
	public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
		if ((poDataSetEvent.getStateCode() == 2)
				|| (poDataSetEvent.getStateCode() == 8)) {
			if (poDataSetEvent.getEventCode() != 256) {
				try {
					if (getDataSet().getString("sdc_key").equals(""))
						dfsFieldSize.setEditable(true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks the form's table for records with a value in this field's column; if there are
	 * no records deletion is allowed, otherwise it is refused
	 * true indicating it is okay to delete, false if not
	 */
	public boolean okayToDelete() {
		tcDataSet qds = new tcDataSet();
		try {
			// isSdkName is the table and the row's sdc_name the column, so this counts rows
			// holding data in this field; a count of 3, for example, refuses deletion.
			qds.setQuery(getDatabase(), "select count(*) as data from " + isSdkName + " where "
					+ getDataSet().getString("sdc_name") + " is not null");
			qds.executeQuery();
			if (qds.getInt("data") == 0) {
				return true;
			} else {
				JOptionPane.showMessageDialog(getFrame(), "Can't delete user defined field, there is data "
						+ "for this field", "ALERT", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			// Any exception returns false, so deletion is refused.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sets the values for the FieldType combo box based on the current
	 * VariantType that is selected, if the variant type 'String' is chosen the
	 * fields 'Text Field, Lookup Field, Combo Box, Text Area, Password Field'
	 * will all be added, for 'Date' 'DateField with Dialog' will be added, for
	 * 'double' and 'int' 'Text Field' will be added and if the 'boolean' field
	 * is chosen the 'Check Box' field will be added
	 * 
	 * @param psVariantType
	 *            String containing the current variant type that is selected
	 */
	private void setFieldTypes(String psVariantType) {
		// Clearing first keeps the list to the current data type only; a type not listed below
		// leaves it empty.
		cmbFieldType.removeAllItems();

		if (psVariantType.equals("String")) {
			cmbFieldType.addItem("Text Field");
			cmbFieldType.addItem("Lookup Field");
			cmbFieldType.addItem("Combo Box");
			cmbFieldType.addItem("Text Area");
			cmbFieldType.addItem("Password Field");
		} else if (psVariantType.equals("Date")) {
			cmbFieldType.addItem("DateField with Dialog");
		} else if (psVariantType.equals("double")) {
			cmbFieldType.addItem("Text Field");
		} else if (psVariantType.equals("int")) {
			cmbFieldType.addItem("Text Field");
		} else if (psVariantType.equals("boolean")) {
			cmbFieldType.addItem("Check Box");
		}
		// The first entry is selected by default, for example Text Field for String.
		if (cmbFieldType.getItemCount() > 0)
			cmbFieldType.setSelectedIndex(0);
		// When the row already holds a stored type its label is selected instead, so a loaded
		// record keeps its type; a stored CheckBox maps back to Check Box.
		if (!(dfsFieldType.getTextValue().equals(""))) {
			String msFieldTypeLabel = getFieldTypeLabel(dfsFieldType.getTextValue());
			cmbFieldType.setSelectedItem(msFieldTypeLabel);
		}
	}

	/**
	 * takes in a prettyfied FieldType and returns the non pretty FieldType
	 * value which is to be stored in the database
	 * 
	 * @param psFieldTypeLabel
	 *            String containing the label that was selected at the time
	 * @return String containing the value that the selected item from
	 *         cmbFieldType represents within the database.
	 */
	private String getFieldType(String psFieldTypeLabel) {
		// A missing or empty mapping becomes Unknown Field Type, which is then what dfsFieldType
		// holds.
		String msFieldType = (String) ihFieldTypes.get(psFieldTypeLabel);
		if ((msFieldType == null) || (msFieldType.equals("")))
			msFieldType = "Unknown Field Type";
		return msFieldType;
	}

	/**
	 * takes in a non prettyfied FieldType and returns the pretty FieldType
	 * value which is what the user will see in the dialog
	 * 
	 * @param psFieldType
	 *            String containing the FieldType that is to be searched for
	 * @return String containing the label that was selected at the time
	 */
	private String getFieldTypeLabel(String psFieldType) {

		String msFieldTypeLabel = "";
		// Labels map to distinct values, so the first match is the only one; the loop visits each
		// entry once and falls through to label not found when none matches.
		Iterator it = ihFieldTypes.entrySet().iterator();
		for (int i = ihFieldTypes.size(); i > 0; i--) {
			Map.Entry entry = (Map.Entry) it.next();
			String label = (String) entry.getKey();
			String type = (String) entry.getValue();
			if (psFieldType.equals(type)) {
				msFieldTypeLabel = label;
				return msFieldTypeLabel;
			}
		}
		msFieldTypeLabel = "label not found";

		return msFieldTypeLabel;
	}

	/**
	 * populates ihFieldTypes with the known field types. In the hashtable the
	 * key is the label shown to the user and the element is the value stored
	 * in the database
	 */
	private void populateFieldTypes() {
		// A fresh table on every call, so repeated jbInit runs start from the same entries.
		ihFieldTypes = new Hashtable();

		ihFieldTypes.put("Text Field", "TextField");
		ihFieldTypes.put("Lookup Field", "LookupField");
		ihFieldTypes.put("Text Area", "TextArea");
		ihFieldTypes.put("Password Field", "PasswordField");
		// setFieldTypes never offers Display Only DateField or Radio Button, so these two entries
		// only translate stored values back to labels.
		ihFieldTypes.put("Display Only DateField", "DODateField");
		ihFieldTypes.put("DateField with Dialog", "DateFieldDlg");
		ihFieldTypes.put("Check Box", "CheckBox");
		ihFieldTypes.put("Radio Button", "RadioButton");
		ihFieldTypes.put("Combo Box", "ComboBox");
	}

	/**
	 * checks whether the editable field size has been changed to a value
	 * smaller than the stored sdc_sql_length, and if so the user is prompted
	 * whether it should still be resized.
	 * 
	 * @return boolean, false if the user cancels or closes the warning, otherwise true
	 */
	private boolean checkSizeChange() {
		// A locked size field cannot have been changed by the user, so there is nothing to
		// confirm.
		if (!dfsFieldSize.isEditable()) {
			return true;
		}
		if (!dfsFieldSize.isTextValueChanged())
			return true;

		try {
			// A stored 50 with a new 40 prompts, while a new 60 passes; text that is not a number,
			// including empty text, makes parseInt throw and refuses the save.
			int mnOldSize = getDataSet().getInt("sdc_sql_length");
			int mnNewSize = Integer.parseInt(dfsFieldSize.getTextValue());
			if (mnNewSize >= mnOldSize)
				return true;
			else {
				int SizeOption = JOptionPane
						.showConfirmDialog(
								this,
								"You are about to make the 'Field Size' smaller, this may result \n"
										+ "in a loss of data, would you like to continue?", "Warning",
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				switch (SizeOption) {
				case JOptionPane.OK_OPTION:
					return true;
				case JOptionPane.CANCEL_OPTION:
				case JOptionPane.CLOSED_OPTION:
					return false;
				// Any other dialog result falls through to the final true.
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Over-ridden method which updates sdk_key for the item and increments the
	 * sdc_order to the next number in sequence
	 * 
	 */
	public void OnNew() {
		// The writes come after super.OnNew, so they apply to whatever row is current once it
		// returns.
		super.OnNew();
		try {
			// Each new row takes the next order: after loadFor with pnSeq 4, totalseq is 5 and the
			// first OnNew writes 6.
			totalseq++;
			// isSdkKey ties the new field to the form that loadFor named.
			getDataSet().setString("sdk_key", isSdkKey);
			getDataSet().setString("sdc_order", totalseq + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
