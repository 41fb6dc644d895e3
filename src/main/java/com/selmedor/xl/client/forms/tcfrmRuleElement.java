/*
 * Edits one rule element row: which source an attribute comes from, the attribute, a comparison
 * operator and a value, all checked against the parent rule read from the rul table. Construction
 * runs jbInit, which binds the form to the rue query, fills the source combo from the rule's type
 * and subtype, then builds a tcAttributeSource that supplies attribute lists and name mappings.
 * Choosing a source routes through actionPerformed to updateAttributes, which refills the
 * attribute combo. okayToSave turns the visible choices into stored codes in hidden bound fields,
 * and dataSetEvent maps a stored column name back to its display name. ioRulDs, isObjKey and
 * isPkgKey are set in populateSrcBox and read by the later steps.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Acts as its own data set listener, to relabel attributes on row events, and its own action
 * listener, for changes of attribute source.
 */
public class tcfrmRuleElement extends tcfrmMain
	implements tcDataSetListener, ActionListener
{

	public static int SELECTION = -1;
	private tcGroupBox gbMainGroupBox;
	private tcLabel lbOperation;
	private tcDataComboBox cmbOperation;
	private tcLabel lbAttrSrc;
	private tcDataComboBox cmbAttrSrc;
	private tcLabel lbSdk;
	private tcDisplayOnlyField dfsSdkName;
	private tcLabel lbAttribute;
	private tcDataComboBox cmbAttributes;
	private tcLabel lbAttrValue;
	private tcTextField dfsAttrValue;
	private tcTextField dfhsRuleKey;
	private tcTextField dfhsOperation;
	private tcTextField dfhsAttrColName;
	/**
	 * Built in jbInit only after populateSrcBox, so it can be given the object and process keys
	 * that call found.
	 */
	private tcAttributeSource ioAttrSrc;
	private int inAttrSrcSelectedIndex;
	private int inSdkSelectedIndex;
	private int inAttributesSelectedIndex;
	/**
	 * Row set handed to the first constructor; it stays null in the key-only constructor, and
	 * jbInit then skips preselecting a form and an attribute.
	 */
	private tcDataSet ioRueDs;
	/**
	 * Parent rule row, stored by populateSrcBox only after its type check passes; its rul_subtype
	 * steers the attribute lists in okayToSave, dataSetEvent and updateAttributes.
	 */
	private tcDataSet ioRulDs;
	/**
	 * Parent rule key; populateSrcBox queries the rule with it and jbInit copies it into the
	 * hidden rul_key field.
	 */
	private String isRuleKey;
	/**
	 * Set only when the rule targets one object that has exactly one object form; likewise for
	 * isPkgKey with a process form.
	 */
	private String isObjKey;
	private String isPkgKey;

	/**
	 * Opens an existing element; rul_key is read from the first row before jbInit because
	 * populateSrcBox needs it to load the parent rule.
	 */
	public tcfrmRuleElement(tcBaseForm poForm, tcDataSet poRueDs)
	{
		gbMainGroupBox = new tcGroupBox();
		lbOperation = new tcLabel("Operation");
		cmbOperation = new tcDataComboBox();
		lbAttrSrc = new tcLabel("Attribute Source");
		cmbAttrSrc = new tcDataComboBox();
		lbSdk = new tcLabel("User-Defined Form");
		dfsSdkName = new tcDisplayOnlyField();
		lbAttribute = new tcLabel("Attribute");
		cmbAttributes = new tcDataComboBox();
		lbAttrValue = new tcLabel("Attribute Value");
		dfsAttrValue = new tcTextField();
		dfhsRuleKey = new tcTextField();
		dfhsOperation = new tcTextField();
		dfhsAttrColName = new tcTextField();
		inAttrSrcSelectedIndex = 0;
		inSdkSelectedIndex = 0;
		inAttributesSelectedIndex = 0;
		ioRueDs = null;
		ioRulDs = null;
		isRuleKey = "";
		isObjKey = null;
		isPkgKey = null;
		setParentWindow(poForm);
		ioRueDs = poRueDs;
		try
		{
			ioRueDs.goToRow(0);
			isRuleKey = ioRueDs.getString("rul_key");
			jbInit();
			setDataSet(ioRueDs);
			cmbAttributes.addActionListener(this);
			// The stored integer is shown as text: 0 becomes "==", 1 becomes "!=", anything else
			// the blank entry.
			cmbOperation.setTextValue(convertOp(ioRueDs.getInt("rue_operation")));
			// Listening starts only once the form is built and the operation is shown.
			getDataSet().addDataSetListener(this);
			getDataSet().setListenersEnabled(true);
			setInitComplete(true);
			OnRefresh();
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
			// A failure leaves the form flagged incomplete rather than throwing to the caller.
			setInitComplete(false);
		}
	}

	/**
	 * Creates a new element under the given rule; with no rue row set, jbInit only fills the
	 * combos and sets the hidden rule key.
	 */
	public tcfrmRuleElement(tcBaseForm poForm, String psRuleKey)
	{
		gbMainGroupBox = new tcGroupBox();
		lbOperation = new tcLabel("Operation");
		cmbOperation = new tcDataComboBox();
		lbAttrSrc = new tcLabel("Attribute Source");
		cmbAttrSrc = new tcDataComboBox();
		lbSdk = new tcLabel("User-Defined Form");
		dfsSdkName = new tcDisplayOnlyField();
		lbAttribute = new tcLabel("Attribute");
		cmbAttributes = new tcDataComboBox();
		lbAttrValue = new tcLabel("Attribute Value");
		dfsAttrValue = new tcTextField();
		dfhsRuleKey = new tcTextField();
		dfhsOperation = new tcTextField();
		dfhsAttrColName = new tcTextField();
		inAttrSrcSelectedIndex = 0;
		inSdkSelectedIndex = 0;
		inAttributesSelectedIndex = 0;
		ioRueDs = null;
		ioRulDs = null;
		isRuleKey = "";
		isObjKey = null;
		isPkgKey = null;
		setParentWindow(poForm);
		isRuleKey = psRuleKey;
		try
		{
			jbInit();
			getDataSet().addDataSetListener(this);
			getDataSet().setListenersEnabled(true);
			setInitComplete(true);
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
			setInitComplete(false);
		}
	}

	private void jbInit()
		throws Exception
	{
		// ATTR_NAME is an empty placeholder that dataSetEvent fills with a display name; the outer
		// join keeps elements with no form, leaving SDK null.
		setQueryString("select rue.rue_key,rue.rul_key,rue.rue_attribute_source, rue.rue_attribute_source_sdk_key,rue.rue_attribute,rue.rue_value, rue.rue_operation, rue.rue_sequence,rue.rue_note,rue.rue_rowver,'' as ATTR_NAME, sdk.sdk_form_description as SDK from rue rue LEFT OUTER JOIN sdk sdk on sdk.sdk_key=rue.rue_attribute_source_sdk_key");
		setColumnNames(new String[] {
			"rue_key", "rue_attribute", "rue_value", "rue_operation", "rue_sequence"
		});
		setNotesColumnName("rue_note");
		setTableName("rue");
		setKeyNames(new String[] {
			"rue_key", "rul_key"
		});
		setRowverNames(new String[] {
			"rue_rowver"
		});
		setDataObjName("com.selmedor.xl.client.dataobj.tcRUEClient");
		gbMainGroupBox.setTitle("Rule Element");
		add(gbMainGroupBox, new XYConstraints(0, 0, 420, 150));
		int mnHgt = 23;
		gbMainGroupBox.add(lbAttrSrc, new XYConstraints(5, 0, 100, -1));
		gbMainGroupBox.add(cmbAttrSrc, new XYConstraints(5, 20, 200, mnHgt));
		// actionPerformed compares commands against lbAttrSrc.getText(), so this combo's events
		// match it even if the label text changes.
		cmbAttrSrc.setActionCommand(lbAttrSrc.getText());
		cmbAttrSrc.setColumnName("rue_attribute_source");
		cmbAttrSrc.setCaption("Rule Element Attribute");
		dfsSdkName.setColumnName("SDK");
		dfsSdkName.stateChangedToExisting();
		// The attribute combo carries the "Attribute" command, which actionPerformed does not act
		// on.
		cmbAttributes.setActionCommand(lbAttribute.getText());
		gbMainGroupBox.add(lbSdk, new XYConstraints(225, 0, 100, -1));
		gbMainGroupBox.add(dfsSdkName, new XYConstraints(225, 20, 150, mnHgt));
		// Must run before ioAttrSrc is built, since it sets the object and process keys and
		// ioRulDs that the source object and later lists depend on.
		populateSrcBox();
		ioAttrSrc = new tcAttributeSource(getDatabase());
		if(getPkgKey() != null)
			ioAttrSrc.setPkgKey(getPkgKey());
		if(getObjKey() != null)
			ioAttrSrc.setObjKey(getObjKey());
		// Lists attributes up front only when the selection is past the first entry.
		if(cmbAttrSrc.getSelectedIndex() != 0)
			updateAttributes();
		gbMainGroupBox.add(lbAttribute, new XYConstraints(5, 70, 100, -1));
		gbMainGroupBox.add(cmbAttributes, new XYConstraints(5, 90, 150, mnHgt));
		cmbAttributes.setColumnName("ATTR_NAME");
		cmbAttributes.setCaption("Rule Element Attribute");
		// 2 is SwingConstants.LEFT.
		lbOperation.setHorizontalAlignment(2);
		gbMainGroupBox.add(lbOperation, new XYConstraints(175, 70, 50, -1));
		gbMainGroupBox.add(cmbOperation, new XYConstraints(175, 90, 50, mnHgt));
		cmbOperation.setCaption("Rule Element Operation");
		// The blank first entry converts to -1 on save; "==" is stored as 0 and "!=" as 1.
		cmbOperation.addItem("");
		cmbOperation.addItem("==");
		cmbOperation.addItem("!=");
		gbMainGroupBox.add(lbAttrValue, new XYConstraints(240, 70, 150, -1));
		lbAttrValue.setHorizontalAlignment(2);
		gbMainGroupBox.add(dfsAttrValue, new XYConstraints(240, 90, 150, mnHgt));
		dfsAttrValue.setColumnName("rue_value");
		dfsAttrValue.setCaption("Rule Element Value");
		// The hidden fields carry rul_key, the operation code and the attribute column into bound
		// columns; okayToSave fills the last two just before saving.
		dfhsRuleKey.setColumnName("rul_key");
		dfhsRuleKey.setVisible(false);
		dfhsRuleKey.setValue(isRuleKey);
		dfhsOperation.setColumnName("rue_operation");
		dfhsOperation.setVisible(false);
		dfhsAttrColName.setColumnName("rue_attribute");
		dfhsAttrColName.setVisible(false);
		gbMainGroupBox.add(dfhsRuleKey, null);
		gbMainGroupBox.add(dfhsOperation, null);
		gbMainGroupBox.add(dfhsAttrColName, null);
		if(ioRueDs != null)
		{
			// Only when the element names a form: its description is shown and the form's
			// attributes are listed.
			if(!ioRueDs.isNull("rue_attribute_source_sdk_key") && !ioRueDs.getString("rue_attribute_source_sdk_key").equals(""))
				try
				{
					tcDataSet moSdkDs = new tcDataSet();
					moSdkDs.setQuery(getDatabase(), "select sdk_key,sdk_form_description from sdk where sdk_key=" + ioRueDs.getString("rue_attribute_source_sdk_key"));
					moSdkDs.executeQuery();
					dfsSdkName.setTextValue(moSdkDs.getString("sdk_form_description"));
					// populateSdkAttributes reads the form name from dfsSdkName, so it must follow
					// setTextValue.
					populateSdkAttributes();
				}
				catch(Exception poException)
				{
					poException.printStackTrace();
				}
			// Turns the stored source and column name into the label used in the attribute combo
			// so the saved attribute appears selected.
			String msSelectedItem = ioAttrSrc.getDisplayName(ioRueDs.getString("rue_attribute_source"), ioRueDs.getString("rue_attribute"));
			cmbAttributes.setSelectedItem(msSelectedItem);
		}
		// Attached last so that filling and selecting sources during setup does not call
		// updateAttributes.
		cmbAttrSrc.addActionListener(this);
	}

	/**
	 * Before the base save, derives the stored operation code, form key and attribute column from
	 * the visible controls; any exception returns false and the base save is skipped.
	 */
	public boolean okayToSave()
	{
		try
		{
			int mnOp = convertOp(cmbOperation.getTextValue());
			// For example "!=" gives 1, stored as the text "1"; a blank operation gives "-1".
			dfhsOperation.setValue((new StringBuilder()).append("").append(mnOp).toString());
			String msColName = "";
			// No form name shown means the attribute comes from a fixed source, so the form key is
			// cleared.
			if(dfsSdkName.getTextValue() == null || dfsSdkName.getTextValue().equals(""))
			{
				getDataSet().setString("rue_attribute_source_sdk_key", "");
				// Under a User Provisioning rule, Request Target Information resolves against the
				// User Profile Data attributes, matching updateAttributes and dataSetEvent.
				if(((String)cmbAttrSrc.getSelectedItem()).equals("Request Target Information") && ioRulDs.getString("rul_subtype").equals("User Provisioning"))
					msColName = ioAttrSrc.getAttrColumnName("User Profile Data", (String)cmbAttributes.getSelectedItem());
				else
					msColName = ioAttrSrc.getAttrColumnName((String)cmbAttrSrc.getSelectedItem(), (String)cmbAttributes.getSelectedItem());
			}
			else
			{
				// With a form shown, both the form key and the column are looked up by the form's
				// name.
				String msSdkKey = ioAttrSrc.getSdkKey(dfsSdkName.getTextValue());
				getDataSet().setString("rue_attribute_source_sdk_key", msSdkKey);
				msColName = ioAttrSrc.getColumnName(dfsSdkName.getTextValue(), (String)cmbAttributes.getSelectedItem());
			}
			dfhsAttrColName.setValue(msColName);
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
			return false;
		}
		return super.okayToSave();
	}

	/**
	 * For event codes 64 or 16 on a row that has a rue_key, maps the stored column back to its
	 * display name, selects it and writes it to ATTR_NAME.
	 */
	public void dataSetEvent(tcDataSetEvent poEvent)
	{
		try
		{
			if(!getDataSet().isOpen())
				return;
			if((poEvent.getEventCode() == 64 || poEvent.getEventCode() == 16) && !getDataSet().isNull("rue_key"))
			{
				// Listeners are off while ATTR_NAME is written so this handler is not called again
				// by its own change.
				getDataSet().setListenersEnabled(false);
				String msSelectedItem = "";
				if(getDataSet().getString("rue_attribute_source").equals("Request Target Information") && ioRulDs.getString("rul_subtype").equals("User Provisioning"))
					msSelectedItem = ioAttrSrc.getDisplayName("User Profile Data", getDataSet().getString("rue_attribute"));
				else
					msSelectedItem = ioAttrSrc.getDisplayName(getDataSet().getString("rue_attribute_source"), getDataSet().getString("rue_attribute"));
				cmbAttributes.setSelectedItem(msSelectedItem);
				getDataSet().setString("ATTR_NAME", msSelectedItem);
				getDataSet().setListenersEnabled(true);
			}
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
	}

	/**
	 * Maps 0 to "==" and 1 to "!="; any other code gives "", the blank entry.
	 */
	private String convertOp(int pnOp)
	{
		try
		{
			if(pnOp == 0)
				return "==";
			if(pnOp == 1)
				return "!=";
			else
				return "";
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
		return "";
	}

	/**
	 * Inverse of the int form: "==" gives 0, "!=" gives 1, any other text -1; a null string throws
	 * inside the try, is caught and also gives -1.
	 */
	private int convertOp(String psOp)
	{
		try
		{
			if(psOp.equals("=="))
				return 0;
			if(psOp.equals("!="))
				return 1;
			else
				return -1;
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
		return -1;
	}

	/**
	 * Loads the parent rule and fills the source combo by rul_type: General gives one fixed,
	 * disabled choice, while Pre-Populate, Process Determination and Task Assignment each add
	 * their own fixed list plus optional data sources.
	 */
	private void populateSrcBox()
	{
		try
		{
			tcDataSet moRulDs = new tcDataSet();
			moRulDs.setQuery(getDatabase(), "select rul_type,rul_subtype,rul_all_objects, rul_all_processes,obj_key,pkg_key from rul where rul_key=" + isRuleKey);
			moRulDs.executeQuery();
			// A blank type throws before ioRulDs is stored, so it stays null and the combo stays
			// empty.
			if(moRulDs.isNull("rul_type") || moRulDs.getString("rul_type").equals(""))
				throw new Exception("Internal Error.  Rule Type is empty.");
			ioRulDs = moRulDs;
			if(moRulDs.getString("rul_type").equals("General"))
			{
				cmbAttrSrc.setEnabled(false);
				cmbAttrSrc.addItem("User Profile Data");
				cmbAttrSrc.setSelectedItem("User Profile Data");
				return;
			}
			if(moRulDs.getString("rul_type").equals("Pre-Populate"))
			{
				cmbAttrSrc.addItem("Requester Information");
				cmbAttrSrc.addItem("Request Information");
				cmbAttrSrc.addItem("Object Information");
				// Object Data Information is offered only for a rule tied to one object ("0" for
				// all objects) whose object has exactly one object form.
				if(moRulDs.getString("rul_all_objects").equals("0") && !moRulDs.isNull("obj_key") && isObjectFormDefined(moRulDs.getSqlText("obj_key")))
				{
					cmbAttrSrc.addItem("Object Data Information");
					setObjKey(moRulDs.getSqlText("obj_key"));
				}
				// Process data needs both all-objects and all-processes to be "0", plus a package
				// with exactly one process form.
				if(moRulDs.getString("rul_all_objects").equals("0") && moRulDs.getString("rul_all_processes").equals("0") && !moRulDs.isNull("pkg_key") && isProcessFormDefined(moRulDs.getSqlText("pkg_key")))
				{
					cmbAttrSrc.addItem("Process Data Information");
					setPkgKey(moRulDs.getString("pkg_key"));
				}
				if(moRulDs.getString("rul_subtype").equals("User Provisioning") || moRulDs.getString("rul_subtype").equals("Organization Provisioning"))
					cmbAttrSrc.addItem("Request Target Information");
			} else
			if(moRulDs.getString("rul_type").equals("Process Determination"))
			{
				cmbAttrSrc.addItem("Requester Information");
				// A Standard Approval subtype gets just request choices and no object or data
				// sources.
				if(moRulDs.getString("rul_subtype").equals("Standard Approval"))
				{
					cmbAttrSrc.addItem("Request Information");
					cmbAttrSrc.addItem("Request Details");
				} else
				{
					cmbAttrSrc.addItem("Object Information");
					if(moRulDs.getString("rul_all_objects").equals("0") && !moRulDs.isNull("obj_key") && isObjectFormDefined(moRulDs.getSqlText("obj_key")))
					{
						cmbAttrSrc.addItem("Object Data Information");
						setObjKey(moRulDs.getSqlText("obj_key"));
					}
					if(moRulDs.getString("rul_all_objects").equals("0") && moRulDs.getString("rul_all_processes").equals("0") && !moRulDs.isNull("pkg_key") && isProcessFormDefined(moRulDs.getSqlText("pkg_key")))
					{
						cmbAttrSrc.addItem("Process Data Information");
						setPkgKey(moRulDs.getString("pkg_key"));
					}
					if(moRulDs.getString("rul_subtype").equals("Approval"))
						cmbAttrSrc.addItem("Request Information");
					if(moRulDs.getString("rul_subtype").equals("User Provisioning") || moRulDs.getString("rul_subtype").equals("Organization Provisioning"))
						cmbAttrSrc.addItem("Request Target Information");
				}
			} else
			if(moRulDs.getString("rul_type").equals("Task Assignment"))
			{
				cmbAttrSrc.addItem("Task Information");
				cmbAttrSrc.addItem("Process Information");
				cmbAttrSrc.addItem("Object Information");
				if(moRulDs.getString("rul_all_objects").equals("0") && !moRulDs.isNull("obj_key") && isObjectFormDefined(moRulDs.getSqlText("obj_key")))
				{
					cmbAttrSrc.addItem("Object Data Information");
					setObjKey(moRulDs.getString("obj_key"));
				}
				if(moRulDs.getString("rul_all_objects").equals("0") && moRulDs.getString("rul_all_processes").equals("0") && !moRulDs.isNull("pkg_key") && isProcessFormDefined(moRulDs.getSqlText("pkg_key")))
				{
					cmbAttrSrc.addItem("Process Data Information");
					setPkgKey(moRulDs.getString("pkg_key"));
				}
				if(!moRulDs.getString("rul_subtype").equals("User Provisioning") && moRulDs.getString("rul_subtype").equals("Organization Provisioning"))
				{
				}
				// Requester Information is always the last Task Assignment choice.
				cmbAttrSrc.addItem("Requester Information");
			} else
			{
				// Any other type ends here; the exception is caught below and printed, leaving the
				// combo unfilled.
				throw new Exception("Internal Error.  Invalid Rule Type.");
			}
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
	}

	/**
	 * Replaces the attribute list with the fields of the form named in dfsSdkName; a null list
	 * returns and leaves the combo as it was.
	 */
	private void populateSdkAttributes()
	{
		Vector moAttributes = ioAttrSrc.getSdkAttributeSrcData(dfsSdkName.getTextValue());
		if(moAttributes == null)
			return;
		// The listener is detached while items change and reattached after, so the refill's own
		// selection changes are not delivered to this form.
		cmbAttributes.removeActionListener(this);
		cmbAttributes.removeAllItems();
		// The blank first entry stands for no attribute chosen.
		cmbAttributes.addItem("");
		for(int mnIndex = 0; mnIndex < moAttributes.size(); mnIndex++)
			cmbAttributes.addItem((String)moAttributes.get(mnIndex));

		cmbAttributes.setEnabled(true);
		dfsAttrValue.setEnabled(true);
		cmbAttributes.setTextValue("");
		cmbAttributes.addActionListener(this);
		moAttributes = null;
	}

	private void handleAttributeComboBox()
	{
	}

	private void setPkgKey(String psPkgKey)
	{
		isPkgKey = psPkgKey;
	}

	private String getPkgKey()
	{
		return isPkgKey;
	}

	private void setObjKey(String psObjKey)
	{
		isObjKey = psObjKey;
	}

	private String getObjKey()
	{
		return isObjKey;
	}

	/**
	 * True only when exactly one object form (type 'O') is linked to the object; a count of 0 or
	 * 2, or a failed query, gives false.
	 */
	private boolean isObjectFormDefined(String psObjKey)
	{
		try
		{
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDatabase(), (new StringBuilder()).append("select count(sdk.sdk_key) as cnt from obj obj, sdk sdk where sdk.sdk_key=obj.sdk_key and obj.obj_key=").append(psObjKey).append(" and sdk.sdk_type='").append("O").append("'").toString());
			moDs.executeQuery();
			return moDs.getInt("cnt") == 1;
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
		return false;
	}

	/**
	 * Same test for process forms (type 'P') linked to the package through tos; a failed query
	 * gives false.
	 */
	private boolean isProcessFormDefined(String psPkgKey)
	{
		try
		{
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDatabase(), (new StringBuilder()).append("select count(sdk.sdk_key) as cnt from tos tos, pkg pkg, sdk sdk where sdk.sdk_key=tos.sdk_key and pkg.pkg_key=tos.pkg_key and pkg.pkg_key=").append(psPkgKey).append(" and sdk.sdk_type='").append("P").append("'").toString());
			moDs.executeQuery();
			return moDs.getInt("cnt") == 1;
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
		return false;
	}

	/**
	 * Data sources list the fields of their form; any other source clears the form name and lists
	 * fixed attributes.
	 */
	private void updateAttributes()
	{
		String msAttrSrc = cmbAttrSrc.getTextValue();
		if(msAttrSrc.equals("Object Data Information") || msAttrSrc.equals("Process Data Information"))
		{
			dfsSdkName.setTextValue(ioAttrSrc.getSdkName(msAttrSrc));
			populateSdkAttributes();
		} else
		{
			Vector moAttributes = null;
			dfsSdkName.setTextValue("");
			try
			{
				// Request Target Information uses its own list under Organization Provisioning but
				// the User Profile Data list under User Provisioning.
				if(msAttrSrc.equals("Request Target Information") && ioRulDs.getString("rul_subtype").equals("Organization Provisioning"))
					moAttributes = ioAttrSrc.getAttributeSrcData("Request Target Information");
				else
				if(msAttrSrc.equals("Request Target Information") && ioRulDs.getString("rul_subtype").equals("User Provisioning"))
					moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
				else
					moAttributes = ioAttrSrc.getAttributeSrcData(msAttrSrc);
			}
			catch(Exception poException)
			{
				poException.printStackTrace();
			}
			// No list means the combo and the enabled states stay as they were.
			if(moAttributes == null)
				return;
			cmbAttributes.removeActionListener(this);
			cmbAttributes.setEnabled(true);
			cmbOperation.setEnabled(true);
			dfsAttrValue.setEnabled(true);
			cmbAttributes.removeAllItems();
			cmbAttributes.addItem("");
			for(int mnIndex = 0; mnIndex < moAttributes.size(); mnIndex++)
				cmbAttributes.addItem((String)moAttributes.get(mnIndex));

			cmbAttributes.setTextValue("");
			// Wraps the default renderer to show display labels for some attribute names
			final ListCellRenderer renderer = cmbAttributes.getRenderer();
			ListCellRenderer newRenderer = new ListCellRenderer() {

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					// The delegate fills its component first. The cast to JLabel assumes that
					// component is a JLabel, as the Swing default one is.
					Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Only the displayed text changes: the item stays the stored name, so
					// getSelectedItem in okayToSave still returns the original string for the five
					// relabelled names.
					if("Xellerate Type".equals(value))
						((JLabel)c).setText("Design Console Access");
					else
					if("User Group Name".equals(value))
						((JLabel)c).setText("User Role Name");
					else
					if("Status".equals(value))
						((JLabel)c).setText("Identity Status");
					else
					if("Role".equals(value))
						((JLabel)c).setText("User Type");
					else
					if("Manager Login".equals(value))
						((JLabel)c).setText("Manager");
					return c;
				}

			};
			cmbAttributes.setRenderer(newRenderer);
			cmbAttributes.addActionListener(this);
		}
	}

	/**
	 * Only attribute-source changes are handled; a blank source is ignored and leaves the
	 * attribute list as it is.
	 */
	public void actionPerformed(ActionEvent poEvent)
	{
		try
		{
			if(poEvent.getActionCommand().equals(lbAttrSrc.getText()))
			{
				if(cmbAttrSrc.getTextValue() == null || cmbAttrSrc.getTextValue().equals(""))
					return;
				updateAttributes();
			}
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
	}

	private void dbg(String s)
	{
		System.err.println((new StringBuilder()).append("tcfrmRuleElement: ").append(s).toString());
	}

}
