/*
 * Lets the user edit reconciliation rule records (table rrl, joined to obj for the object name and
 * its order-for value) and shows that rule's elements and child rules in a tcpnlRuleDisplay panel
 * built with this form. jbInit configures the inherited tcfrmMain with the table, keys, query and
 * grid columns, and binds each field to a column by name. The get methods turn rre, rrl and orf
 * rows into tcRuleChildInfo node data. The add, edit and delete methods read or change rre rows
 * belonging to the rule in the data set's current row, so they only act once a saved rule with an
 * rrl_key is loaded. OnNew, OnSave and OnDelete switch the rule panel on or off to match that
 * state.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcRREClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Main form for one rrl row; also listens to its own data set and is registered as an
 * ActionListener whose handler does nothing.
 */
public class tcfrmRRL extends tcfrmMain implements tcDataSetListener, ActionListener  {
	private tcTextField dfsRuleName = new tcTextField();
	private tcLookupField dlsObjectName = new tcLookupField();
	private tcJTextArea dfsDesc = new tcJTextArea();

	private tcLabel lbRuleName = new tcLabel("Name");
	private tcLookupLabel lbObjectName = new tcLookupLabel("Object");
	private tcLabel lbDesc = new tcLabel("Description");


	private tcRadioButton rbAndOperation = new tcRadioButton();
	private tcRadioButton rbOrOperation = new tcRadioButton();
	private tcCheckBox cbValid = new tcCheckBox();
	private tcCheckBox cbActive = new tcCheckBox();
	/**
	 * Hidden field bound to obj_key; the object lookup copies the chosen object's key into it so
	 * the row's foreign key is set.
	 */
	private tcTextField dfhsObjKey = new tcTextField();

	private tcGroupBox gbMain = new tcGroupBox("Reconciliation Rule Builder");
	private tcGroupBox gbOperator = new tcGroupBox("Operator");
	/**
	 * Bound to rrl_operator; its two radio buttons carry the values AND and OR.
	 */
	private tcGroupPanel pnlOperator = new tcGroupPanel();
	private tcPanel pnlAllObjProc = new tcPanel();
	private tcPanel pnlNameOp = new tcPanel();
	private tcPanel pnlDesc = new tcPanel();
	private tcPanel pnlRuleDefTop = new tcPanel();

    /**
     * Bound to obj_order_for and filled by the object lookup; its buttons are disabled, so it only
     * displays the object's setting.
     */
    private tcGroupPanel pnlOrderFor = new tcGroupPanel();
	private tcRadioButton rbOrderForUser = new tcRadioButton();
	private tcRadioButton rbOrderForOrg  = new tcRadioButton();

    private tcTabbedPane childTabbedPane = new tcTabbedPane();

    /**
     * Created in the constructor before jbInit, because jbInit adds it to the Rule Elements tab.
     */
    private tcpnlRuleDisplay ioRuleDefinitionTree;
	private tcDataSet ioTreeDs = new tcDataSet();

	/**
	 * Creates the rule display panel and initializes the form.
	 */
	public tcfrmRRL(tcBaseForm poForm) {
		super(poForm);
		try {
            // Must come before jbInit; otherwise jbInit would add a null component to the tree
            // panel.
            ioRuleDefinitionTree = new tcpnlRuleDisplay(this,tcpnlRuleDisplay.RRL_VIEW,false);

			jbInit();
			// Reached only if jbInit finishes; on an exception the form stays partly built and
			// initialization is not marked complete.
			setInitComplete(true);
		} catch (Exception poException) {
			poException.printStackTrace();
		}
	}

	/**
	 * Sets the sql and initializes all the tcComponent Objects
	 * @exception java.lang.Exception
	 */
	public void jbInit() throws Exception {

		setLayout(new BorderLayout());

		//Initialize tcfrmMain parent
		setNotesColumnName("rrl_note");
		// Table, key and row-version column names used by the inherited save and delete handling.
		setTableName("rrl");
		setKeyNames(new String[] { "rrl_key" });
		setRowverNames(new String[] { "rrl_rowver" });
		setDataObjName("com.selmedor.xl.client.dataobj.tcRRLClient");
		// The join to obj brings obj_name and obj_order_for into each row so the lookup field and
		// the order-for panel can display them.
		setQueryString("select rrl.rrl_key, rrl.obj_key, rrl.rrl_name, rrl.rrl_description, rrl.rrl_operator, rrl.rrl_valid, rrl.rrl_active, rrl.rrl_update, rrl.rrl_updateby, rrl.rrl_rowver, rrl.rrl_note, obj.obj_name, obj.obj_order_for from rrl rrl, obj obj where rrl.obj_key=obj.obj_key");
		// Grid columns; each name must be one of the columns selected in the query above.
		setColumnNames(new String[] { "rrl_name", "obj_name", "rrl_valid", "rrl_active" });
		setColumnCaptions(new String[] { "Rule Name", "Object Name", "Valid", "Active" });
		setColumnWidths(new int[] { 100, 100, 40, 40 });

		dfsRuleName.setColumnName("rrl_name");
		dfsRuleName.setCaption("Rule Name");

		String[] masColHeadings = { "Key", "Name" };
		dlsObjectName.setColumnName("obj_name");
		// Selects obj_order_for as well, even though only key and name are shown in the lookup
		// grid, so addDataField can copy it.
		dlsObjectName.setLookupQuery("select obj_key,obj_name, obj_order_for from obj");
		dlsObjectName.setLookupColumnName("obj_name");
		dlsObjectName.setColumnNames(new String [] {"obj_key","obj_name"});
		dlsObjectName.setColumnCaptions(masColHeadings);
   		dlsObjectName.setColumnWidths(new int [] {60,200});
   		dlsObjectName.setCaption(lbObjectName.getText());
		// Only an object that exists in obj can be chosen, which keeps obj_key valid.
		dlsObjectName.setExistingOnly(true);
		// Choosing an object copies its obj_key into the hidden field and its obj_order_for into
		// the order-for panel.
		dlsObjectName.addDataField(dfhsObjKey, "obj_key");
		dlsObjectName.addDataField(pnlOrderFor,"obj_order_for");

				dfhsObjKey.setColumnName("obj_key");

		cbValid.setText("Valid");
		// The checkbox stores 1 when ticked and 0 when not.
		cbValid.setSelectedValue("1");
		cbValid.setDeSelectedValue("0");
		cbValid.setColumnName("rrl_valid");

		// Valid cannot be edited here; it only shows the stored rrl_valid value.
		cbValid.setEnabled(false);

		cbActive.setText("Active");
		cbActive.setSelectedValue("1");
		cbActive.setDeSelectedValue("0");
		cbActive.setColumnName("rrl_active");

		rbAndOperation.setText("AND");
		rbAndOperation.setSelectedValue("AND");

		rbOrOperation.setSelectedValue("OR");
		rbOrOperation.setText("OR");

		pnlOperator.setLayout(new BorderLayout());
		pnlOperator.setColumnName("rrl_operator");
		pnlOperator.add(rbAndOperation,BorderLayout.WEST);
		pnlOperator.add(rbOrOperation,BorderLayout.EAST);
		pnlOperator.setCaption("Operator");

		gbOperator.setLayout(new BorderLayout());
		gbOperator.add(pnlOperator,BorderLayout.CENTER);

		dfsDesc.setColumnName("rrl_description");
		dfsDesc.setCaption("Description");

		pnlOrderFor.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		// RELATIVE with a fixed gridy of 0 places each radio button to the right of the previous
		// one on a single row, and weightx 1.0 gives them equal width.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,4,2,8);
		rbOrderForUser.setText("For User");
		rbOrderForUser.setSelectedValue("U");
		rbOrderForOrg.setText("For Organization");
		rbOrderForOrg.setSelectedValue("O");
		pnlOrderFor.setColumnName("obj_order_for");
		pnlOrderFor.add(rbOrderForUser, gbc);
		pnlOrderFor.add(rbOrderForOrg, gbc);
		// Both are disabled because order-for is a property of the chosen object, not of the rule.
		rbOrderForUser.setEnabled(false);
		rbOrderForOrg.setEnabled(false);

		// Pixel positions for XYLayout: labels at x 10, fields at x 100, operator box at x 290,
		// checkboxes at x 400; rows start at y 10 and step down from there.
		int mnXCoord1 = 10, mnYCoord1 = 10;

		int mnXCoord2 = 100;
		int mnXCoord3 = 290;
		int mnXCoord4 = 400;

		int mnLenLabel = 70, mnLen1 = 150;
		int mnLen2 = 100;
		int mnLenDesc = 350;
		int mnHgt1 = 40;

		lbRuleName.setHorizontalAlignment(SwingConstants.RIGHT);
		lbObjectName.setHorizontalAlignment(SwingConstants.RIGHT);
		lbDesc.setHorizontalAlignment(SwingConstants.RIGHT);

		pnlNameOp.setLayout(new XYLayout());

		// Placed at y 55 (10+45), between the object row at y 35 and the description at y 85, and
		// 3 pixels left of the field column.
		pnlNameOp.add(pnlOrderFor,new XYConstraints(mnXCoord2-3,mnYCoord1+45,-1,-1));
		pnlNameOp.add(lbRuleName,new XYConstraints(mnXCoord1,mnYCoord1,mnLenLabel,-1));
		pnlNameOp.add(dfsRuleName,new XYConstraints(mnXCoord2,mnYCoord1,mnLen1,-1));
		pnlNameOp.add(lbObjectName,new XYConstraints(mnXCoord1,mnYCoord1+25,mnLenLabel,-1));
		pnlNameOp.add(dlsObjectName,new XYConstraints(mnXCoord2,mnYCoord1+25,mnLen1,-1));
		pnlNameOp.add(lbDesc,new XYConstraints(mnXCoord1,mnYCoord1+75,mnLenLabel,-1));
		// Description sits at y 85 with width 350 and height 40, inside a scroll pane so longer
		// text can scroll.
		pnlNameOp.add(new tcScrollPane(dfsDesc),new XYConstraints(mnXCoord2,mnYCoord1+75,mnLenDesc,mnHgt1));

		// Raised 3 pixels to y 7 so the group box border lines up with the name row.
		pnlNameOp.add(gbOperator,new XYConstraints(mnXCoord3,mnYCoord1-3,mnLen2,-1));
		pnlNameOp.add(cbValid,new XYConstraints(mnXCoord4,mnYCoord1,mnLen1,-1));
		pnlNameOp.add(cbActive,new XYConstraints(mnXCoord4,mnYCoord1+25,mnLen1,-1));

		dfhsObjKey.setVisible(false);
		// Added to the panel even though it is invisible.
		pnlNameOp.add(dfhsObjKey,null);

		pnlRuleDefTop.setLayout(new BorderLayout(5,5));
		pnlRuleDefTop.add(pnlNameOp,BorderLayout.NORTH);
		pnlRuleDefTop.add(pnlDesc,BorderLayout.CENTER);

		// Code for Rule Children Components:
		tcPanel pnlTree = new tcPanel();
		pnlTree.setLayout(new BorderLayout());

		tcPanel pnlRuleChildActions = new tcPanel();
		pnlTree.setLayout(new BorderLayout());
		pnlTree.setLayout(new BorderLayout());
		pnlTree.add(ioRuleDefinitionTree,BorderLayout.CENTER);

		childTabbedPane.add(pnlTree,"Rule Elements");


		// Marks the name, operator and description as required; OnSave separately checks name,
		// object and description.
		dfsRuleName.setRequired(true);
		pnlOperator.setRequired(true);
		dfsDesc.setRequired(true);


	   //Add Components/Panels to Main Form
	   gbMain.setLayout(new BorderLayout());
	   gbMain.add(pnlRuleDefTop, BorderLayout.CENTER);

	   add(gbMain, BorderLayout.NORTH);
	   add(childTabbedPane, BorderLayout.CENTER);

	   // Registers this form for data set events and turns event delivery on.
	   getDataSet().addDataSetListener(this);
	   getDataSet().setListenersEnabled(true);
	}



	/**
	 * populate the Rule Element Tree
	 */
   public tcRuleChildInfo[] getRuleChildren(String psRuleKey) throws Exception {
	   tcDataSet moDs = new tcDataSet();
	   moDs.setQuery(getDatabase(), "select rre.rre_key, rre.rre_child_rrl_key, rre.orf_key, rre.rre_fieldname, rre.rre_operator, rre.rre_casesensitive, rre.rre_transform, rre.rre_sequence, rre.rre_valid, rrl.rrl_name, rrl.rrl_operator, orf.orf_fieldname from rre rre left outer join rrl on rre.rre_child_rrl_key=rrl.rrl_key left outer join orf on rre.orf_key=orf.orf_key where rre.rrl_key="+psRuleKey+" order by rre.rre_sequence");
	   moDs.executeQuery();

	   if(moDs.isEmpty()) {
	      return null;
	   }

	   tcRuleChildInfo[] moRet = new tcRuleChildInfo[moDs.getRowCount()];
	   for(int i=0; i<moDs.getRowCount(); i++) {
	      moDs.goToRow(i);
		  moRet[i] = new tcRuleChildInfo();
		  moRet[i].setRuleElementKey(moDs.getString("rre_key"));
		  String msChildRuleKey = moDs.getString("rre_child_rrl_key");
		  String msLabel = null;
		  int mnNodeType = -1;
		  // A non-blank child rule key means the row links a child rule, labelled as name plus
		  // operator, e.g. Match Users [AND]; otherwise the row is a field comparison element.
		  if(!msChildRuleKey.trim().equals("")) {
		     moRet[i].setChildRuleKey(msChildRuleKey);
		     msLabel = moDs.getString("rrl_name")+" ["+moDs.getString("rrl_operator")+"]";
		     mnNodeType = tcRuleChildInfo.RULE_NODE;
		  } else {
		     String msOrfFieldName = moDs.getString("orf_fieldname");
			 String msRreFieldName = moDs.getString("rre_fieldname");
			 String msRreOperator = moDs.getString("rre_operator");
		     String msRreTransform = moDs.getString("rre_transform");
		     // The act_key field is shown to the user as Organization Name.
		     if (msRreFieldName!=null && msRreFieldName.equalsIgnoreCase ("act_key") )
		     	 msRreFieldName = "Organization Name";
			 // With transform NONE the label is field, operator, orf field, e.g. User Login Equals
			 // login; otherwise the transform wraps the orf field, e.g. User Login Equals
			 // Lowercase(login).
			 if (msRreTransform.equalsIgnoreCase("NONE")) {
				 msLabel = msRreFieldName+" "+msRreOperator+" "+msOrfFieldName;
			 } else {
				 msLabel = msRreFieldName+" "+msRreOperator+" "+msRreTransform+"("+msOrfFieldName+")";
			 }
		     mnNodeType = tcRuleChildInfo.RULEELEMENT_NODE;
		  }
		  moRet[i].setLabel(msLabel);
		  moRet[i].setNodeType(mnNodeType);
		  // Each node carries the row's rre_valid flag.
		  moRet[i].setValid(moDs.getBoolean("rre_valid"));
	   }
	   return moRet;
   }

	//Override the On Save function
	public void OnSave() {
		// Only exactly empty text blocks the save; text made only of spaces passes.
		if (dfsRuleName.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Field Name must be populated before saving.",
				"Message", JOptionPane.OK_OPTION);
		} else if (dlsObjectName.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Field Object must be populated before saving.",
				"Message", JOptionPane.OK_OPTION);
		}  else if (dfsDesc.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Field Description must be populated before saving.",
				"Message", JOptionPane.OK_OPTION);
		}

		else
		try {
			super.OnSave();
   		// Runs only if the parent save returns without an exception, so the rule panel is enabled
   		// once the rule has been saved.
   		ioRuleDefinitionTree.enableComponent(true);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}



	/**
	 * control the Ok to delete
	 * @return always true
	 */
	public boolean okayToDelete()
	{
	  // The parent's result is discarded, so this form never refuses a delete.
	  super.okayToDelete();
	  return true;
	}

	/**
	 * Set the Delete
	 */
	public void OnDelete()
	{
	  super.OnDelete();
	  // After the parent delete, a non-empty name means a rule row is still loaded, so the panel
	  // stays usable; otherwise it is disabled.
	  if(!dfsRuleName.getTextValue().equals("")) {
		  ioRuleDefinitionTree.enableComponent(true);
	  } else {
		  ioRuleDefinitionTree.enableComponent(false);
	  }
	}

	/**
	 * Disable the Rule Builder Tab when the OnNew
	 */
	public void OnNew()
	{
	  super.OnNew();
	  // A new rule has no saved rrl_key yet, so the panel stays disabled until OnSave enables it.
	  ioRuleDefinitionTree.enableComponent(false);
	}


	/**
	 * get the rule elements, rule children info
	 * @param String psRuleKey
	 * @throws Exception
	 * @return object
	 */
	public tcRuleChildInfo getRuleInfo(String psRuleKey) throws Exception {
	   tcDataSet moDs = new tcDataSet();
	   moDs.setQuery(getDatabase(), "select rrl.rrl_key, rrl.rrl_name, rrl.rrl_description, rrl.rrl_operator, rrl.rrl_valid, rrl.rrl_active from rrl rrl where rrl.rrl_key="+psRuleKey);
	   moDs.executeQuery();

	   if(moDs.isEmpty()) {
	      return null;
	   }

	  tcRuleChildInfo moRet = new tcRuleChildInfo();
	  String msLabel = null;
	  int mnNodeType = -1;
	  moRet.setChildRuleKey(moDs.getString("rrl_key"));
	  msLabel = moDs.getString("rrl_name")+" ["+moDs.getString("rrl_operator")+"]";
	  mnNodeType = tcRuleChildInfo.RULE_NODE;
	  moRet.setLabel(msLabel);
	  moRet.setNodeType(mnNodeType);
	  moRet.setValid(moDs.getBoolean("rrl_valid"));
	  return moRet;
   }

   /**
    * get the rule elements, provider element children info
    * @param String psRuleElementKey
    * @throws Exception
    * @return object
    */
	public tcRuleChildInfo getRuleElementInfo(String psRuleElementKey) throws Exception {
	   tcDataSet moDs = new tcDataSet();
	   moDs.setQuery(getDatabase(), "select rre.rre_key, rre.rre_child_rrl_key, rre.orf_key, rre.rre_fieldname, rre.rre_operator, rre.rre_casesensitive, rre.rre_transform, rre.rre_sequence, rre.rre_valid, rrl.rrl_name, orf.orf_fieldname from rre rre left outer join rrl on rre.rre_child_rrl_key=rrl.rrl_key left outer join orf on rre.orf_key=orf.orf_key where rre.rre_key="+psRuleElementKey);
	   moDs.executeQuery();

	   if(moDs.isEmpty()) {
	      return null;
	   }

	   tcRuleChildInfo moRet = new tcRuleChildInfo();
	   moRet.setRuleElementKey(moDs.getString("rre_key"));
	   String msChildRuleKey = moDs.getString("rre_child_rrl_key");
	   String msLabel = null;
	   int mnNodeType = -1;
	   if(!msChildRuleKey.trim().equals("")) {
	        moRet.setChildRuleKey(msChildRuleKey);
		    msLabel = moDs.getString("rrl_name");
		    mnNodeType = tcRuleChildInfo.RULE_NODE;
	   } else {
		    String msOrfFieldName = moDs.getString("orf_fieldname");
		    String msRreFieldName = moDs.getString("rre_fieldname");
		    String msRreOperator = moDs.getString("rre_operator");
		    String msRreTransform = moDs.getString("rre_transform");
		    msLabel = msRreFieldName+" "+msRreOperator+" "+msRreTransform+"("+msOrfFieldName+")";
		    mnNodeType = tcRuleChildInfo.RULEELEMENT_NODE;
	   }
	   moRet.setLabel(msLabel);
	   moRet.setNodeType(mnNodeType);
	   moRet.setValid(moDs.getBoolean("rre_valid"));

	   return moRet;
	}

	/**
	 * Data set listener callback; takes no action.
	 */
	public void dataSetEvent(tcDataSetEvent poEvent) {
		try {
			if (getDataSet().isOpen()) {
				return ;
			}
		} catch (Exception poException) {
			poException.printStackTrace();;
		}
	}

   /**
   * Invoked when an action occurs.
   * @param java.awt.event.ActionEvent poEvent An object representing the event that caused the actionPerformed method to be invoked.
   */
	public void actionPerformed(ActionEvent poEvent) {
	}

	public void onPanelUpdate() {
	  ioRuleDefinitionTree.ibReloadForm = false;
	  // Leaves the panel's ibReloadForm flag set to true.
	  ioRuleDefinitionTree.ibReloadForm = true;
	}

	/**
	 * Reads from the data set's current row; prints the error and returns null if the read fails.
	 */
	public String getRuleKey() {
	  try {
	    return getDataSet().getString("rrl_key");
	  } catch(Exception e) {
	    e.printStackTrace();
		return null;
	  }
	}

	public String getRuleName() {
	  try {
	    return getDataSet().getString("rrl_name");
	  } catch(Exception e) {
	    e.printStackTrace();
		return null;
	  }
	}

	/**
	 * Links psRuleKey as a child of the current rule by saving a new rre row placed after the last
	 * existing element; psRuleName is not used. Does nothing when no rule with a key is loaded.
	 */
	public void addChildRule(String psRuleKey, String psRuleName) {
	  try {
	    String msParentRuleKey = getDataSet().getString("rrl_key");
		if(msParentRuleKey==null || msParentRuleKey.trim().equals("")) {
		   return;
		}
		tcDataSet moDs = new tcDataSet();
		moDs.setQuery(getDatabase(), "select max(rre.rre_sequence) as rre_sequence from rre where rre.rrl_key="+msParentRuleKey);
		moDs.executeQuery();
		// The current highest sequence; the new row gets one more, e.g. elements numbered up to 3
		// give the new link sequence 4.
		int mnRreSequence = moDs.getInt("rre_sequence");
		moDs = new tcDataSet();
		// The condition 1=2 matches no rows, so the query only gives the data set the rre columns
		// for the new row.
		moDs.setQuery(getDatabase(),"select * from rre where 1=2");
		moDs.executeQuery();
		moDs.setString("rrl_key",msParentRuleKey);
		moDs.setString("rre_child_rrl_key",psRuleKey);
		moDs.setInt("rre_sequence",mnRreSequence+1);
		// Passed a null key and an empty row version, whereas the delete methods pass the existing
		// rre_key and rre_rowver.
		tcRREClient moRREClient = new tcRREClient(moDs, null, new byte[0]);
		tcDataObjectHandler.save(this, moRREClient);
	  } catch(Exception e) {
	    e.printStackTrace();
	  }
	}


	public void addRuleElement() {
		try {
			String msParentRuleKey = getDataSet().getString("rrl_key");
			if (msParentRuleKey==null || msParentRuleKey.trim().equals("")) {
				return;
			}
			tcfrmPopup moPopupWin = new tcfrmPopup(this,"Add Rule Element", true);
			// The element form gets only the parent rule key, so it starts with empty fields.
			tcfrmRRE moElemForm = new tcfrmRRE(moPopupWin, msParentRuleKey);
				moPopupWin.addForm(moElemForm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Loads one element with its field, rule and object data and opens it in a tcfrmRRE popup. The
	 * inner join on orf means an rre row without a matching orf row gives no result, so nothing
	 * opens for it.
	 */
	public void editRuleElement(String psRuleElementKey) {
		try {
		  tcDataSet moDs = new tcDataSet();
		  moDs.setQuery(getDatabase(),"select rre.rre_key,rre.rrl_key,rre.orf_key, rre.rre_fieldname, rre.rre_operator, rre.rre_casesensitive, " +
	   		"rre.rre_transform, rre.rre_valid, rre.rre_sequence,rre.rre_note, rre.rre_rowver, orf.orf_fieldname, rrl.obj_key, obj.obj_name, obj.obj_order_for from " +
			"rrl, rre rre, orf orf, obj obj where orf.orf_key=rre.orf_key and obj.obj_key=rrl.obj_key " +
			"and rre.rrl_key=rrl.rrl_key and rre_key="+psRuleElementKey);
	   		moDs.executeQuery();
			if(moDs.isEmpty()) {
			  // The Rule Element has already been deleted.
			  return;
			}
			tcfrmPopup moPopupWin = new tcfrmPopup(this,"Add Rule Element", true);
			// The element form receives the loaded data set instead of a parent key.
			tcfrmRRE moElemForm = new tcfrmRRE(moPopupWin, moDs);
				moPopupWin.addForm(moElemForm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void editChildRule(String psRuleKey) {
	}

	/**
	 * Deletes an element only if it belongs to the rule now shown; otherwise shows an error dialog
	 * and deletes nothing.
	 */
	public void deleteRuleElement(String psRuleElementKey) {
		try {
		  String msParentRuleKey = getDataSet().getString("rrl_key");
		  if(msParentRuleKey!=null && !msParentRuleKey.trim().equals("")) {
			  tcDataSet moDs = new tcDataSet();
			  moDs.setQuery(getDatabase(), "select rre.rre_key, rre.rre_rowver from rre rre where rre.rre_key="+psRuleElementKey+" and rre.rrl_key="+msParentRuleKey);
	   		  moDs.executeQuery();
		      if(moDs.isEmpty()) {
		         new tcErrorDialog(getFrame(),"Must be a Child Element of the Rule being looked at to be deleted.");
			     return;
	          }
	          // The row's key and row version are passed so the delete targets that exact rre row.
	          tcRREClient moRREClient = new tcRREClient(moDs,moDs.getString("rre_key"), moDs.getByteArray("rre_rowver"));
             tcDataObjectHandler.delete(this, moRREClient);
		 }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the rre row that links psRuleKey under the current rule; if more than one row
	 * matches, only the row the data set is positioned on is deleted.
	 */
	public void deleteChildRule(String psRuleKey) {
          try {
            String msParentRuleKey = getDataSet().getString("rrl_key");
			if(msParentRuleKey!=null && !msParentRuleKey.trim().equals("")) {
		      tcDataSet moDs = new tcDataSet();
		      moDs.setQuery(getDatabase(), "select rre.rre_key, rre.rre_rowver from rre rre where rre.rre_child_rrl_key="+psRuleKey+" and rre.rrl_key="+msParentRuleKey);
			  moDs.executeQuery();
		      // An empty result means psRuleKey is not a child of the rule being shown, so an
		      // error dialog is shown instead.
		      if(moDs.isEmpty()) {
			      new tcErrorDialog(getFrame(),"Must be a Child Rule of the Rule being looked at to be deleted.");
			      return;
	          }
  	          tcRREClient moRREClient = new tcRREClient(moDs,moDs.getString("rre_key"), moDs.getByteArray("rre_rowver"));
              tcDataObjectHandler.delete(this, moRREClient);
			}
   	      } catch(Exception e) {
                e.printStackTrace();
	      }
	}


}
