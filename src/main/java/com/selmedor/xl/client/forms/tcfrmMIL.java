/*
 * Drives one tabbed editor for the process task rows of the mil table: the general settings, the
 * event handler or adapter with its variable mappings, task dependencies, responses with the tasks
 * they generate, undo and recovery tasks, notification emails, task-to-object status mappings and
 * assignment rules. Each loadFor variant first fills the hidden tos, mil and evt key fields and
 * calls setPkgType, and only then calls jbInit, because jbInit puts those key values and the
 * package type into the child-panel queries and lookup editors. Once the form is built,
 * dataSetEvent, the tab change listener and the record navigation overrides all call
 * updateAdpSummary and setChildSystemTask to keep the adapter grid, the handler buttons and the
 * child-table and trigger combos in step with the current task row. These paths share a few
 * fields: isEvtKey holds the current handler, isMilName the current task name, and sPkgType with
 * ibStandardApproval the package type.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.tcChildTablePanelTaskAssignmentAdapter;
import com.selmedor.xl.client.dataobj.tcMILClient;
import com.selmedor.xl.client.dataobj.tcRMLClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The form is also the data-set listener for its own main data set, which jbInit registers, and
 * the action listener for the Add, Remove and Map buttons and the child-table combo, which all
 * arrive in actionPerformed.
 */
public class tcfrmMIL extends tcfrmTabPanelMain
  implements tcDataSetListener, ActionListener
{
	  private static final String INTEGRATION = "Integration";
  private static final String ADD_HANDLER = "AddHand";
  private static final String REMOVE_HANDLER = "RemoveHand";
  private static final String MAP = "MapVars";
  private final String ADD_CHILD_TABLE = "Add System Task";
  private final String ADD_TRIGGER_TYPE = "Add Trigger Type";
  /**
   * Names the pty keyword read by getPTYPropertyForBulkInsertTask. When the stored value equals
   * TRUE, ignoring case, initSystemChildTask also offers "bulk-insert" as a trigger type.
   */
  private static final String BULK_INSERT_PROPERTY = "XL.AllowAccessPolicyBasedBulkEntitlementProvisioning";
  tcTextField dfsEffectDisplay = new tcTextField();
  /**
   * Stays null until setAssigmentRulesChild creates it during jbInit. OnSave reads its text, so
   * OnSave needs a completed jbInit.
   */
  public tcLookupField dlsAdapterName;
  /**
   * Created in setAssigmentRulesChild and made read-only there. It is the editor for the
   * adp_status column of the assignment rules.
   */
  public tcTextField dfsStatus;
  tcTextField dfsAdapterKey;
  tcTextField dfsRuleKey;
  /**
   * Created in setAssigmentRulesChild. OnSave replaces its lookup query after each save so that
   * rules already used by this task drop out of the list.
   */
  public tcLookupField dlsRuleName;
  /**
   * Editor for rml_target_type in the assignment rules table. OnSave checks its text, and the
   * group lookup's focus listener reads it to decide which groups to offer.
   */
  private tcLookupField dlsTargetType = new tcLookupField();
  /**
   * Hidden field bound to evt_key. The Integration tab listener treats a blank value as "no
   * handler attached".
   */
  tcTextField dfhsEvtKey = new tcTextField();
  /**
   * Hidden field bound to mil_key. It is blank for a task that has not been saved yet, and the
   * Integration tab disables all handler buttons in that case.
   */
  tcTextField dfhsMilKey = new tcTextField();
  /**
   * Hidden field bound to tos_key. Its value is copied into many child-panel queries inside
   * jbInit, so it must be set before jbInit runs.
   */
  tcTextField dfhsTosKey = new tcTextField();
  tcPanel pnlDependency = new tcPanel();
  tcGroupBox gbPreceding = new tcGroupBox("Preceding Tasks");
  tcGroupBox gbDependent = new tcGroupBox("Dependent Tasks");

  /**
   * Rebuilds the unassigned query from the current tos and mil key values each time it is called,
   * instead of using a string fixed when jbInit ran.
   */
  tcChildTablePanelDualList chtDesc = new tcChildTablePanelDualList() { 
	  public String getUnassignedQuery() { 
		  // Offers tasks from the same tos that are not soft-deleted, leaving out the task itself
		  // and the task named 'System Validation'.
		  return "select mil_name, tos_key, mil_key as milua_key from mil where tos_key = '" + dfhsTosKey.getTextValue() + "' " + 
		  "and mil_is_soft_delete is null " + 
		  "and mil_name != 'System Validation'  and mil_key !='" + dfhsMilKey.getText() + "'"; }  }; 

  /**
   * Both queries are rebuilt on every call, so changes to the hidden tos and mil keys after jbInit
   * still reach the preceding-task lists.
   */
  tcChildTablePanelDualList chtPred = new tcChildTablePanelDualList() { 
	  public String getAssignedQuery() { 
		  return "select mil2.mil_name, dep.dep_key, mil.mil_key, mil.tos_key from dep dep, mil mil, mil mil2 where mil.mil_key = dep.mil_key and mil.tos_key = '" + dfhsTosKey.getTextValue() + "' and " + 
		  "mil2.mil_key = dep.dep_key and mil2.mil_is_soft_delete is null "; } 
	  public String getUnassignedQuery() { 
		  String msQuery = "";
		  
		  // isMilName is filled by dataSetEvent. For the task named "System Validation" the
		  // condition 1=2 returns the usual columns with no rows, so nothing can be chosen as a
		  // preceding task. While isMilName is still "" the normal query is used.
		  if (isMilName.equals("System Validation")) {
			  msQuery = "select mil_name, tos_key, mil_key as milua_key from mil where 1=2 ";
		  }
		  else {
			  // The task itself is left out through the mil_key comparison, so a task can never be
			  // offered as its own predecessor.
			  msQuery = "select mil_name, tos_key, mil_key as milua_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "' " + "and mil_key !='" + dfhsMilKey.getText() + "'";
		  }
		  
		  return msQuery; } 
	  }; 

  tcChildTablePanelDualList chtUNM = new tcChildTablePanelDualList();

  tcPanel pnlInfo = new tcPanel();
  tcPanel pnlHandlerDefTab = new tcPanel();
  tcPanel pnlHandler = new tcPanel();
  tcPanel pnlAdapterVars = new tcPanel(); tcGroupBox pnlHandlerGrp = new tcGroupBox("Event Handler/Adapter");
  tcGroupBox pnlAdapterVarGrp = new tcGroupBox("Adapter Variables");
  tcChildTablePanel chtADVMapped = new tcChildTablePanel();

  /**
   * Key of the handler attached to the current task. setHandlerKey and dataSetEvent write it,
   * clearAdp resets it to "", and it is passed to updateAdpSummary.
   */
  String isEvtKey = "";
  tcLabel lbHandlerName = new tcLabel("Name: ");
  tcTextField dlsHandlerName = new tcTextField();
  tcLabel lbHandlerStatus = new tcLabel("Status: ");
  tcTextField dfsAdapterStatus = new tcTextField();
  tcButton pbAddHandler = new tcButton();
  tcButton pbRemoveHandler = new tcButton();
  tcPanel pnlHandlerButtons = new tcPanel();
  tcDataSet ioAdpMavDataSet;
  /**
   * Grid of adapter variables. updateAdpSummary fills it, including a computed "mapped" column.
   * Selecting a row opens the mapping popup through editAdpTable.
   */
  tcTable tblAdpVars = new tcTable();
  tcButton pbMap = new tcButton();
  tcPanel pnlMapButton = new tcPanel();
  /**
   * jbInit sets this to the form itself. updateAdpSummary calls isDisplayable on it once the key
   * checks pass, so jbInit has to run before that point is reached.
   */
  tcfrmTabPanelMain ioTabPane;
  tcPanel pnlEmail = new tcPanel();
  tcPanel pnlTaskObjectStatus=new tcPanel();
  
  tcGroupBox gbContacts = new tcGroupBox("Contacts");

  tcGroupBox gbEvent = new tcGroupBox("Notification");

  tcGroupBox gbTaskObjectStatus=new tcGroupBox("Task to Object Status Mapping");

  /**
   * pkg_type of the package that owns the task, set by setPkgType and null before that.
   * getMEVColumnEditors and setAssigmentRulesChild call equalsIgnoreCase on it during jbInit, so
   * setPkgType must run first.
   */
  protected String sPkgType = null;

  /**
   * True only when the package name is exactly "Standard Approval". It narrows the notification
   * email choices to emd_type 'R'.
   */
  protected boolean ibStandardApproval = false;
  /**
   * Notification panel. Its unassigned list shows email definitions that have no mev row for the
   * current task, chosen by package type and limited to the language and region from
   * getLangaugeCountryQuery.
   */
  tcChildTablePanelDualList chtMEV = new tcChildTablePanelDualList()
  {
	public String getUnassignedQuery() {
		String msQuery=null;
		try {
			// If sPkgType is still null this throws, and the catch below turns that into the
			// empty-result query.
			if(sPkgType.equalsIgnoreCase("Provisioning"))
			{
				// getSqlText supplies the current mil_key as SQL text. The NOT IN subquery drops
				// templates already linked to this task, and the language and region fragment is
				// appended at the end.
				msQuery="select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key="+getDataSet().getSqlText("mil_key")+") and mil.mil_key="+
				getDataSet().getSqlText("mil_key")+" and emd.emd_type='P'" + getLangaugeCountryQuery(getDataBase());
			}
			else if(sPkgType.equalsIgnoreCase("Approval"))
			{
				// A standard approval package offers only type 'R'. Any other approval package
				// offers 'R', 'G' and 'P'.
				if(ibStandardApproval)
					msQuery="select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key="+getDataSet().getSqlText("mil_key")+") and mil.mil_key="+
								getDataSet().getSqlText("mil_key")+" and emd.emd_type='R'" + getLangaugeCountryQuery(getDataBase());
				else
					msQuery="select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key="+getDataSet().getSqlText("mil_key")+") and mil.mil_key="+
								getDataSet().getSqlText("mil_key")+" and emd.emd_type in ('R','G','P')" + getLangaugeCountryQuery(getDataBase());
			}
			else
			{
				// Package types other than Provisioning and Approval get a query with the same
				// columns whose 1=2 condition returns no rows.
				return "select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where 1=2";
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// Any failure while building the query gives the same empty-result query, so the panel
			// still loads, just with nothing to assign.
			return "select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where 1=2";
		}
		return msQuery;
	}
  		}; 

  tcMSTChildTablePanel chtMST = new tcMSTChildTablePanel();

  tcPanel pnlExec = new tcPanel();
  tcGroupBox gbExecTop = new tcGroupBox("Responses"); tcGroupBox gbExecBtm = new tcGroupBox("Tasks To Generate");
  tcChildTablePanel chtRSC = new tcChildTablePanel();
  /**
   * jbInit binds this panel to the response table's data set and links it by rsc_key, so the
   * generated-task list follows the selected response row.
   */
  tcChildTablePanelDualList chtRGM = new tcChildTablePanelDualList();
  tcPanel pnlUNMRVM = new tcPanel(); 
  tcGroupBox gbUNM = new tcGroupBox("Undo Tasks"); 
  tcGroupBox gbRVM = new tcGroupBox("Recovery Tasks");

  tcChildTablePanelDualList chtRVM = new tcChildTablePanelDualList();

  tcPanel pnlRVMCompOnRec = new tcPanel();
  tcGroupBox groupBox1 = new tcGroupBox("Duration");

  tcGroupBox gbQualifiers = new tcGroupBox("Task Properties");

  tcLabel lbMilDependency = new tcLabel();
  tcLabel lbMilConditional = new tcLabel();
  tcLabel lbMilRequiredComplete = new tcLabel();
  tcLabel lbMilCompleteOnRecovery = new tcLabel();
  tcLabel lbMilRetryPeriod = new tcLabel();
  tcLabel lbMilRetryCount = new tcLabel();
  tcLabel lbMilDay = new tcLabel();
  tcLabel lbMilHour = new tcLabel();
  tcLabel lbMilConstant = new tcLabel();
  private tcLabel lbOffline = new tcLabel();
  private tcCheckBox cbOffline = new tcCheckBox();
  tcLabel lbMilDisable = new tcLabel();
  tcLabel lbMilCreateMultiple = new tcLabel();
  tcLabel lbMilMinute = new tcLabel();
  tcLabel lbMilName = new tcLabel();
  tcLabel lbMilCancelWhilePending = new tcLabel();
  tcLabel lbMilDesc = new tcLabel();

  tcCheckBox cbMilRequiredComplete = new tcCheckBox();
  tcCheckBox cbMilConstant = new tcCheckBox();
  tcCheckBox cbMilDisable = new tcCheckBox();
  tcCheckBox cbMilCreateMultiple = new tcCheckBox();
  tcCheckBox cbMilConditional = new tcCheckBox();
  tcCheckBox cbMilCancelWhilePending = new tcCheckBox();

  tcCheckBox cbMilCompleteOnRecovery = new tcCheckBox();

  tcTextField dfsMilMinute = new tcTextField();
  tcTextField dfsMilDay = new tcTextField();
  tcTextField dfsMilHour = new tcTextField();
  tcTextField dfsMilDependency = new tcTextField();
  tcTextField dfsMilName = new tcTextField();
  tcTextField dfsMilRetryPeriod = new tcTextField();
  tcTextField dfsMilRetryCount = new tcTextField();

  tcScrollPane djspMilDesc = new tcScrollPane();
  tcJTextArea mlsMilDesc = new tcJTextArea();

  XYLayout xYLayout3 = new XYLayout();
  XYLayout xYLayout1 = new XYLayout();
  /**
   * Name of the current task, reloaded from the database by dataSetEvent. chtPred compares it with
   * "System Validation".
   */
  String isMilName = "";
  
  private tcLabel lbAppEffect = new tcLabel("Task Effect");
  // Only GRANT and REVOKE entries are kept in the list; other values are selected by index
  private tcDataComboBox cmbAppEffect = new tcDataComboBox()
  {
	public void insertItemAt(Object anObject, int index) {
		if ((anObject instanceof String)) {
			String s = (String)anObject;
			if ((s.equals("GRANT")) || (s.equals("REVOKE")))
				super.insertItemAt(anObject, index);
		}
	}

	// Does nothing when the text already matches. A GRANT or REVOKE value that is not in the list
	// is appended once at additionalItem, and on later calls it replaces that same slot. Example:
	// with items [A,B,C], GRANT goes in at index 3 and is selected; a later REVOKE removes index
	// 3, inserts REVOKE there and selects it; a later "B" selects index 1 and removes the extra
	// slot.
	public void setTextValue(String text) {
		if (text.equals(getTextValue()))
			return;
		int index = findItem(text);
		if (index < 0) {
			if ((text.equals("GRANT")) || (text.equals("REVOKE"))) {
				// additionalItem below zero means no extra entry has been added yet, so the item
				// count gives the append position.
				if (additionalItem < 0) {
					additionalItem = getItemCount();
					insertItemAt(text, additionalItem);
					setSelectedIndex(additionalItem);
				}
				else if (getItemCount() > 0) {
					removeItemAt(additionalItem);
					insertItemAt(text, additionalItem);
					setSelectedIndex(additionalItem);
				}
			}
		}
		else {
			setSelectedIndex(index);
			// When a value from the list is chosen, the extra entry is dropped unless blank-entry
			// mode is on. additionalItem is reset to -1 either way, so the next extra value is
			// appended again.
			if (additionalItem > -1) {
				if (!isAddBlankEntry())
					removeItemAt(additionalItem);
				additionalItem = -1;
			}
		}
	}
};

  /**
   * Hidden field bound to mil_app_effect. The effect lookup copies lkv_encoded into it, so the
   * stored column holds the encoded value while the combo shows the decoded one.
   */
  private tcTextField encodedAppEffect = new tcTextField();

  /**
   * Bound to MIL_TRIGGER_TYPE. initSystemChildTask fills its items, it starts disabled, and it
   * becomes enabled once a child table is chosen or the stored row already has a trigger type.
   */
  private tcDataComboBox cmbTriggerType = new tcDataComboBox();

  /**
   * Bound to MIL_CHILD_TABLE_NAME. Its items are the child form names that initSystemChildTask
   * finds for the task's tos.
   */
  private tcDataComboBox cmbChildTable = new tcDataComboBox();
  /**
   * Enabled only after a non-blank child table is chosen. Clicking it blanks both the child-table
   * and trigger-type combos.
   */
  private tcButton clearChildTableTriggerButton = new tcButton();

  /**
   * Assignment rules panel, created by setAssigmentRulesChild during jbInit. setAdpStaus, OnSave
   * and validateAllASCIIFields read the current row of its table data set.
   */
  tcChildTablePanelTaskAssignmentAdapter pnlAssignmentRulesChild;
  private tcTextField dfsRscData = new tcTextField();
  private tcTextField dfsRscDesc = new tcTextField();

  /**
   * Status lookup editor for response rows. getRSCColumnEditors sets it up and links it to the
   * hidden sta_key field below.
   */
  private tcMGEStatus dfsRscStatus = new tcMGEStatus();

  private tcTextField dfhsRscStaKey = new tcTextField();

  private tcTextField dfsMstSta = new tcTextField();

  private tcTextField dfsMstStaBk = new tcTextField();

  /**
   * Object status lookup for the task-to-object status mapping rows. getMSTColumnEditors links it
   * to the hidden ost_key field.
   */
  private tcMSTStatus dfsMstStatus = new tcMSTStatus();


  private tcTextField dfhsMstKey = new tcTextField();

  /**
   * Sets the handler buttons only when the tab titled "Integration" is selected. That title has to
   * match the one jbInit passes to add for pnlHandlerDefTab.
   */
  ChangeListener tabClicked = new ChangeListener() {
	public void stateChanged(ChangeEvent e) {
		if (getSelectedIndex() == indexOfTab("Integration")) {
			// The task has no mil_key yet, so no handler can be attached and all three buttons are
			// disabled.
			if ((dfhsMilKey.getTextValue() == null) || (dfhsMilKey.getTextValue().equals(""))) {
				pbAddHandler.setEnabled(false);
				pbRemoveHandler.setEnabled(false);
				pbMap.setEnabled(false);
				return;
			}
			// No handler yet, so only Add is available. Map stays off until an adapter is
			// attached.
			if ((dfhsEvtKey.getText() == null) || (dfhsEvtKey.getText().equals(""))) {
				pbAddHandler.setEnabled(true);
				pbRemoveHandler.setEnabled(false);
				pbMap.setEnabled(false);
			} else {
				try {
					pbAddHandler.setEnabled(false);
					pbRemoveHandler.setEnabled(true);
					// Records the handler key and rebuilds the variable grid. updateAdpSummary
					// enables Map unless the event belongs to the scheduler event package.
					tcfrmMIL.this.setHandlerKey(dfhsEvtKey.getText());
					updateAdpSummary(dfhsEvtKey.getText());
				} catch (Exception poException) {
					poException.printStackTrace();
				}
			}
		}
	}
};

  /**
   * Builds the form right away. Because no tos key or package type is loaded on this path, jbInit
   * depends on sPkgType already having a value. The loadFor variants are the paths that set it
   * first.
   */
  public tcfrmMIL(tcBaseForm poForm)
  {
    super(poForm);
    try {
      jbInit();
      setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void testPreparedStatementExecution()
  {
	  System.out.println("tcfrmMIL - testPreparedStatementExecution begin");

	  System.out.println("tcfrmMIL - query from initSystemChildTask()");
	  String inQuery = "SELECT sdh.sdh_child_key FROM sdh sdh";
	  PreparedStatementUtil inStatement = new PreparedStatementUtil();
	  inStatement.setStatement(getDatabase(), inQuery);
	  int inDataSetSize = 0;
	  List<String> inList = new ArrayList();
	  System.out.println("tcfrmMIL.initSystemChildTask statement1 = " + inStatement.getStatement());
	  tcDataSet inDataSet;
	  try {
		 inStatement.execute();
		 inDataSet = inStatement.getDataSet();
		  inDataSetSize = inDataSet.getRowCount();

		  for (int i = 0; i < inDataSetSize; i++) {
			  inDataSet.goToRow(i);
			  inList.add(inDataSet.getString("sdh_child_key"));
		  }
	  }
	  catch (tcDataAccessException|tcDataSetException e)
	  {
		  e.printStackTrace();
	  }

	  String query = "SELECT sdk_name FROM sdk sdk WHERE " + APIUtils.getParameterizedQuery(inDataSetSize, "sdk_key", false);
	  
	  PreparedStatementUtil statement = new PreparedStatementUtil();
	  statement.setStatement(getDatabase(), query);
	  int indexForStatement = 1;
	  for (int i = 0; i < inDataSetSize; i++) {
		  statement.setString(i + indexForStatement, (String)inList.get(i));
	  }

	  System.out.println("tcfrmMIL.initSystemChildTask parameterizedQuery = " + query + "\n statement=" + statement.getStatement());
	  try {
		  statement.execute();
		  int mnCount;
		  tcDataSet mqdsChildTables = statement.getDataSet();
		  mnCount = mqdsChildTables.getRowCount();

		  System.out.println("tcfrmMIL.initSystemChildTask mnCount= " + mnCount);
	  } catch (tcDataAccessException|tcDataSetException e) {
		  e.printStackTrace();
	  }

	  System.out.println("===================================================================================================");

	  System.out.println("Testing tcfrmMIL.updateAdpSummary()");
	  String initialInQueryADP = "SELECT adv.adv_key FROM adv adv";
	  PreparedStatementUtil inStatementADP = new PreparedStatementUtil();
	  inStatementADP.setStatement(getDataBase(), initialInQueryADP);
	  List<String> inListADP = new ArrayList();
	  int inRowCountADP = 0;

	  try
	  {
		  inStatementADP.execute();

		  tcDataSet inDataSetADP; inDataSetADP = inStatementADP.getDataSet();
		  inRowCountADP = inDataSetADP.getRowCount();

		  for (int i = 0; i < inRowCountADP; i++) {
			  inDataSetADP.goToRow(i);
			  inListADP.add(inDataSetADP.getString("adv_key"));
		  }
	  }
	  catch (tcDataAccessException inAdp) {
		  inAdp.printStackTrace();
	  }
	  catch (tcDataSetException inAdp) {
		  inAdp.printStackTrace();
	  }
	  
	  String isQueryADP = "SELECT adv.adv_key , mav.mil_key, mav.mav_map_to, mav.mav_map_qualifier, mav.spd_key, adv.adv_name, adv.adv_data_type, adv.adv_desc FROM mav mav, adv adv WHERE adv.adp_key=? AND adv.adv_key=mav.adv_key AND mav.mil_key=? " + 
    "UNION " + 
    "SELECT adv.adv_key, 0 AS mil_key, '' AS mav_map_to, '' AS map_map_qualifier, 0 as spd_key, adv.adv_name, adv.adv_data_type, adv.adv_desc FROM adv adv " + 
    "WHERE adv.adp_key=? AND (adv.adv_map_to = 'USED' OR adv.adv_map_to = 'Resolve at runtime') AND " + APIUtils.getParameterizedQuery(inRowCountADP, "adv.adv_key", true);
    PreparedStatementUtil pStatement = new PreparedStatementUtil();
    pStatement.setStatement(getDataBase(), isQueryADP);
    pStatement.setString(1, "0");
    pStatement.setString(2, "0");
    pStatement.setString(3, "0");
    
    int indexForStatementADP = 4;
    for (int i = 0; i < inRowCountADP; i++) {
    	pStatement.setString(i + indexForStatementADP, (String)inListADP.get(i));
    }
    try
    {
    	pStatement.execute();
    }
    catch (tcDataAccessException e)
    {
      e.printStackTrace();
    }
    catch (tcDataSetException e)
    {
      e.printStackTrace();
    }
    
    tcDataSet mnCountADP = null;
    mnCountADP = pStatement.getDataSet();

    System.out.println("===================================================================================================");
    System.out.println("testing queries from tcfrmODFMapping2");
    String inQuery2 = "SELECT sdh_child_key FROM sdh";
    PreparedStatementUtil inStatement2 = new PreparedStatementUtil();
    inStatement2.setStatement(getDatabase(), inQuery2);
    int inDataSetSize2 = 0;
    List<String> inList2 = new ArrayList();
    System.out.println("tcfrmODFMapping2 initial query = " + inStatement2.getStatement());
    try
    {
      inStatement2.execute();
      tcDataSet inDataSet2 = inStatement2.getDataSet();
      inDataSetSize2 = inDataSet2.getRowCount();

      for (int i = 0; i < inDataSetSize2; i++) {
    	  inDataSet2.goToRow(i);
    	  inList2.add(inDataSet2.getString("sdh_child_key"));
      }
    }
    catch (tcDataAccessException|tcDataSetException e) {
      e.printStackTrace();
    }

    String query2 = "SELECT sdc_name, sdc_label, sdk_form_description, sdk.sdk_key FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdc.sdc_version=sdk.sdk_active_version AND " + 
    APIUtils.getParameterizedQuery(inDataSetSize2, "sdk.sdk_key", false);
    PreparedStatementUtil statement2 = new PreparedStatementUtil();
    statement2.setStatement(getDatabase(), query2);

    int indexForStatement2 = 1;
    for (int i = 0; i < inDataSetSize2; i++) {
    	statement2.setString(i + indexForStatement2, (String)inList2.get(i));
    }

    System.out.println("tcfrmODFMapping2 2nd query = " + query2 + " statement: " + statement2.getStatement());
    try {
    	statement2.execute();

    	tcDataSet mqdsData = statement2.getDataSet();
    	int mnCount = mqdsData.getRowCount();
    	System.out.println("tcfrmODFMapping2 mqdsData.count= " + mnCount);	
    }
    catch (tcDataAccessException|tcDataSetException e) {
    }

    System.out.println("===================================================================================================");
    System.out.println("testing queries from tcfrmODFTableMap.addObjectChildTables");
    String inQuery3 = "SELECT sdh_child_key FROM sdh";
    PreparedStatementUtil inStatement3 = new PreparedStatementUtil();
    inStatement3.setStatement(getDatabase(), inQuery3);
    int inDataSetSize3 = 0;
    List<String> inList3 = new ArrayList();
    System.out.println("tcfrmODFTableMap.addObjectChildTables inStatement3 = " + inStatement3.getStatement());
    try
    {
    	inStatement3.execute();
    	tcDataSet inDataSet3 = inStatement.getDataSet();
    	inDataSetSize3 = inDataSet3.getRowCount();

    	for (int i = 0; i < inDataSetSize3; i++) {
    		inDataSet3.goToRow(i);
    		inList3.add(inDataSet3.getString("sdh_child_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
    	e.printStackTrace();
    }

    String inQuery4 = "SELECT sdk_key FROM sdk sdk";
    PreparedStatementUtil inStatement4 = new PreparedStatementUtil();
    inStatement4.setStatement(getDatabase(), inQuery4);
    List<String> inList4 = new ArrayList();
    int notinDataSetSize4 = 0;
    System.out.println("tcfrmODFTableMap.addObjectChildTables inStatement4 = " + inStatement4.getStatement());
    try
    {
    	inStatement4.execute();
    	tcDataSet inDataSet4 = inStatement4.getDataSet();
    	notinDataSetSize4 = inDataSet4.getRowCount();

    	for (int i = 0; i < notinDataSetSize4; i++) {
    		inDataSet4.goToRow(i);
    		inList4.add(inDataSet4.getString("sdk_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
    	e.printStackTrace();
    }

    String query4 = "SELECT sdk_form_description, sdk_name FROM sdk sdk WHERE sdk_type='0' AND " + 
    APIUtils.getParameterizedQuery(inDataSetSize3, "sdk_key", false) + " AND " + 
    APIUtils.getParameterizedQuery(notinDataSetSize4, "sdk_key", true);
    PreparedStatementUtil statement4 = new PreparedStatementUtil();
    statement4.setStatement(getDatabase(), query4);

    int indexIn = 1;
    for (int i = 0; i < inDataSetSize3; i++) {
    	statement4.setString(i + indexIn, (String)inList3.get(i));
    }

    int indexNotIn = inDataSetSize3 + 1;
    for (int i = 0; i < notinDataSetSize4; i++) {
    	statement4.setString(i + indexNotIn, (String)inList4.get(i));
    }

    System.out.println("tcfrmODFTableMap.addObjectChildTables query = " + query4 + " statement4 = " + statement4.getStatement());
    try
    {
    	statement4.execute();
    	tcDataSet mqdsData = statement4.getDataSet();
    }
    catch (tcDataAccessException|tcDataSetException e) {
      e.printStackTrace();
    }

    System.out.println("===================================================================================================");
    System.out.println("testing 2nd set of queries from tcfrmODFTableMap.addObjectChildTables");
    String inQuery5 = "SELECT sdh_child_key FROM sdh";
    PreparedStatementUtil inStatement5 = new PreparedStatementUtil();
    inStatement5.setStatement(getDatabase(), inQuery5);
    int inDataSetSize5 = 0;
    List<String> inList5 = new ArrayList();
    System.out.println("tcfrmODFTableMap.addObjectChildTables query2 " + inStatement5.getStatement());
    try
    {
    	inStatement5.execute();
    	tcDataSet inDataSet5 = inStatement5.getDataSet();
    	inDataSetSize5 = inDataSet5.getRowCount();

    	for (int i = 0; i < inDataSetSize5; i++) {
    		inDataSet5.goToRow(i);
    		inList5.add(inDataSet5.getString("sdh_child_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
      e.printStackTrace();
    }

    String query5 = "SELECT sdk_form_description, sdk_name FROM sdk sdk WHERE sdk_type='O' AND " + 
    APIUtils.getParameterizedQuery(inDataSetSize5, "sdk_key", false);
    PreparedStatementUtil statement5 = new PreparedStatementUtil();
    statement5.setStatement(getDatabase(), query5);

    int indexForStatementquery5 = 1;
    for (int i = 0; i < inDataSetSize5; i++) {
    	statement5.setString(i + indexForStatementquery5, (String)inList5.get(i));
    }

    System.out.println("tcfrmODFTableMap.addObjectChildTables main query2 " + query5 + "\nStatement: " + statement5.getStatement());

    try
    {
      statement5.execute();

      tcDataSet mqdsData5 = statement5.getDataSet();
      int mnCount = mqdsData5.getRowCount();
    }
    catch (tcDataAccessException|tcDataSetException e) {
      e.printStackTrace();
    }

    System.out.println("===================================================================================================");
    System.out.println("testing queries from tcfrmODFTableMap.addProcessChldTables");
    String inQueryx = "SELECT sdh_child_key FROM sdh";
    PreparedStatementUtil inStatementx = new PreparedStatementUtil();
    inStatementx.setStatement(getDatabase(), inQueryx);

    int inDataSetSizex = 0;
    List<String> inListx = new ArrayList();

    System.out.println("tcfrmODFTableMap.addProcessChildTables in-query1 = " + inStatementx.getStatement());
    try
    {
    	inStatementx.execute();
    	tcDataSet inDataSetx = inStatementx.getDataSet();
    	inDataSetSizex = inDataSetx.getRowCount();

    	for (int i = 0; i < inDataSetSizex; i++) {
    		inDataSetx.goToRow(i);
    		inListx.add(inDataSetx.getString("sdh_child_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
    	e.printStackTrace();
    }

    String not_inQueryY = "SELECT sdk_key FROM sdk sdk";
    PreparedStatementUtil not_inStatementY = new PreparedStatementUtil();
    not_inStatementY.setStatement(getDatabase(), not_inQueryY);
    int not_inDataSetSizeY = 0;
    List<String> not_inListY = new ArrayList();
    System.out.println("tcfrmODFTableMap.addProcessChildTables not-in-query2 = " + not_inStatementY.getStatement());
    try
    {
    	not_inStatementY.execute();
    	tcDataSet not_inDataSetY = not_inStatementY.getDataSet();
    	not_inDataSetSizeY = not_inDataSetY.getRowCount();

    	for (int i = 0; i < not_inDataSetSizeY; i++) {
    	not_inDataSetY.goToRow(i);
    		not_inListY.add(not_inDataSetY.getString("sdk_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
    	e.printStackTrace();
    }

    String queryz = "SELECT sdk_form_description, sdk_name FROM sdk sdk WHERE sdk_type='P' AND " + 
    APIUtils.getParameterizedQuery(inDataSetSizex, "sdk_key", false) + " AND " + 
    APIUtils.getParameterizedQuery(not_inDataSetSizeY, "sdk_key", true);
    PreparedStatementUtil statementz = new PreparedStatementUtil();
    statementz.setStatement(getDatabase(), queryz);

    int indexForStatementz = 1;
    for (int i = 0; i < inDataSetSizex; i++) {
    	statementz.setString(i + indexForStatementz, (String)inListx.get(i));
    }

    indexForStatementz = inDataSetSizex + 1;
    for (int i = 0; i < not_inDataSetSizeY; i++) {
    	statementz.setString(i + indexForStatementz, (String)not_inListY.get(i));
    }

    System.out.println("tcfrmODFTableMap.addProcessChildTables main query = " + queryz + "\nstatement: " + inStatementx.getStatement());
    try
    {
    	statementz.execute();

    	tcDataSet mqdsData = statement.getDataSet();
    	int mnCount = mqdsData.getRowCount();
    }
    catch (tcDataAccessException|tcDataSetException e) {
    }

    System.out.println("===================================================================================================");
    System.out.println("testing queries from tcfrmLogicTask.isNumericTask");
    String inQueryA = "SELECT adt_key FROM adt";
    PreparedStatementUtil inStatementA = new PreparedStatementUtil();
    inStatementA.setStatement(getDatabase(), inQueryA);
    int inDataSetSizeA = 0;

    List<String> inListA = new ArrayList();
    System.out.println("tcfrmLogicTask main query = " + inQueryA + "\nstatement: " + inStatementA.getStatement());
    try
    {
    	inStatementA.execute();
    	tcDataSet inDataSetA = inStatementA.getDataSet();
    	inDataSetSizeA = inDataSetA.getRowCount();

    	for (int i = 0; i < inDataSetSizeA; i++) {
    		inDataSetA.goToRow(i);
    		inListA.add(inDataSetA.getString("adt_key"));
    	}
    }
    catch (tcDataAccessException|tcDataSetException e) {
    	e.printStackTrace();
    }

    String queryB = "SELECT * FROM atp WHERE " + APIUtils.getParameterizedQuery(inDataSetSizeA, "adt_key", false) + " AND atp_in_out_flag = 'Output'";
    PreparedStatementUtil statementB = new PreparedStatementUtil();
    statementB.setStatement(getDatabase(), queryB);

    int indexForStatementB = 1;
    for (int i = 0; i < inDataSetSizeA; i++) {
      statementB.setString(i + indexForStatementB, (String)inListA.get(i));
    }
    System.out.println("tcfrmLogicTask main query = " + queryB + "\nstatement: " + statementB.getStatement());
    try
    {
      statementB.execute();
    }
    catch (tcDataAccessException|tcDataSetException e) {
      e.printStackTrace();
    }

    tcDataSet mqdsData = statementB.getDataSet();
  }

  /**
   * Reads the user.language and user.region rows from pty and returns a SQL fragment that limits
   * emd rows to that language and country. Example: 'en' and 'US' give " and emd.emd_language='en'
   * and emd.emd_country='US' ". If the read fails, the method returns null.
   */
  protected String getLangaugeCountryQuery(tcDataProvider dataBase)
	{
		tcDataSet ioEmds = null;
		String emd_Language="";
		String emd_Country="";
		String languageCountryQuery=null;
		
		try
		{
			String query="select pty_keyword, pty_value from pty where pty_keyword in ('user.language', 'user.region')";
			ioEmds = new tcDataSet();
			ioEmds.setQuery(dataBase,query);
			ioEmds.executeQuery();
			for(int i=0;i<ioEmds.getRowCount();i++)
			{
				ioEmds.goToRow(i);
				// A blank pty_value leaves the default "" in place, so the fragment then matches
				// emd rows whose language or country equals ''.
				if((ioEmds.getString("pty_keyword").equals("user.language")) && (!ioEmds.getString("pty_value").equals("")))
				{
					emd_Language=ioEmds.getString("pty_value");
				}
				
				if((ioEmds.getString("pty_keyword").equals("user.region")) && (!ioEmds.getString("pty_value").equals("")))
				{
					emd_Country=ioEmds.getString("pty_value");
				}
			}
			
			languageCountryQuery=" and emd.emd_language='"+emd_Language+"' "+"and emd.emd_country='"+emd_Country+"' ";
		}
		catch(tcDataSetException e)
		{
			e.printStackTrace();
		}
		
		return languageCountryQuery;
	}
  /**
   * Runs jbInit without marking init complete. The constructor that takes a parent form is the one
   * that sets that flag.
   */
  public tcfrmMIL()
  {
 
    try { 
    	jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * With false nothing is built, which leaves the keys and package type to be set by a loadFor
   * call, and that call runs jbInit itself.
   */
  public tcfrmMIL(boolean pbJbinit) {
	  if (pbJbinit) {
		  try {
			  jbInit();
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  else
		  return;
  }

  /**
   * Prepares a new task. The tos key and package type are set before jbInit because the child
   * queries and email editors read them. The mil key stays blank, so mil-based filters match no
   * existing task.
   */
  public void loadFor(tcBaseForm poBaseForm, String psTosKey)
  {
    setParentWindow(poBaseForm);

    dfhsTosKey.setValue(psTosKey);
    try {
    	setPkgType(psTosKey);
    	jbInit();
    	// Defaults for a new task: required for completion and cancellable while pending are both
    	// checked.
    	cbMilRequiredComplete.setSelected(true);
    	cbMilCancelWhilePending.setSelected(true);
    	cmbAppEffect.setSelectedItem("No Effect");

    	setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      setInitComplete(false);
    }
  }

  /**
   * Opens an existing task by key. OnQuery runs even when jbInit failed, in which case
   * init-complete has been set to false.
   */
  public void loadFor(tcBaseForm poBaseForm, String psMilKey, String psTosKey)
  {
    setParentWindow(poBaseForm);

    dfhsTosKey.setValue(psTosKey);
    dfhsMilKey.setText(psMilKey);
    try
    {
    	setPkgType(psTosKey);
    	jbInit();
      
    	setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      setInitComplete(false);
    }
    OnQuery();
  }

  /**
   * Opens the task at the current row of qds. The keys are copied out first, then the form is
   * built, qds is adopted as the main data set, and the assignment-rule adapter statuses are
   * recomputed and saved before the child queries are narrowed to this task.
   */
  public void loadFor(tcBaseForm poBaseForm, tcDataSet qds)
  {
    setParentWindow(poBaseForm);
    try
    {
      dfhsTosKey.setValue(qds.getString("tos_key"));
      dfhsMilKey.setTextValue(qds.getString("mil_key"));
      dfhsEvtKey.setTextValue(qds.getString("evt_key"));
      setPkgType(qds.getString("tos_key"));
      jbInit();

      

      setDataSet(qds);
      setAdpStaus();
      chtMEV.setQueryString(null);
      chtMEV.setQueryString("select m.mev_key, m.sta_key, m.mil_key, m.emd_key, sta.sta_status, m.mev_assignee, m.mev_requester, m.mev_user, m.mev_usrmanager, m.mev_note, m.mev_rowver, emd.emd_name from mev m  LEFT OUTER JOIN sta sta on m.sta_key=sta.sta_key, emd emd where emd.emd_key=m.emd_key");
      // Sets an unassigned email query for this task's key, limited to emd_type 'P' with no
      // language filter. The anonymous subclass's getUnassignedQuery builds its own query from the
      // package type.
      chtMEV.setUnassignedQuery("select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key=" + qds.getSqlText("mil_key") + ") and mil.mil_key=" + qds.getSqlText("mil_key") + " and emd.emd_type='P'");

      // Seeds mil_key in both notification data sets, so rows added there belong to this task.
      chtMEV.getTableDataSet().setString("mil_key", qds.getString("mil_key"));

      chtMEV.getDataSet().setString("mil_key", qds.getString("mil_key"));
      chtMEV.setParentWindow(this);
      chtRGM.setQueryString(null);
      // Rebinds generated tasks to the response rows. Unlike the undo list, the unassigned query
      // below does not leave out the task itself.
      chtRGM.setDataSet(chtRSC.getTableDataSet());
      chtRGM.setQueryString("select rsc_key, rgm.mil_key as gen_mil_key, mil.mil_name, rgm.rgm_rowver from rgm rgm, mil mil where rgm.mil_key=mil.mil_key");
      chtRGM.setUnassignedQuery("select mil_key as gen_mil_key, mil_name from mil where mil_is_soft_delete is null and tos_key='" + qds.getString("tos_key") + "' and mil_name != 'System Validation'");

      // Refreshes before reading encodedAppEffect, so the combo index below reflects the freshly
      // loaded mil_app_effect.
      OnRefresh();
      // Chooses a combo position from the encoded effect, ignoring case: none→1, disable→2,
      // enable→3, anything else→0. Example: "DISABLE" selects index 2. The positions assume the
      // order in which the lookup fills the combo.
      if (encodedAppEffect.getTextValue().equalsIgnoreCase("none")) {
    	  cmbAppEffect.setSelectedIndex(1);
      }
      else if (encodedAppEffect.getTextValue().equalsIgnoreCase("disable")) {
    	  cmbAppEffect.setSelectedIndex(2);
      }
      else if (encodedAppEffect.getTextValue().equalsIgnoreCase("enable")) {
    	  cmbAppEffect.setSelectedIndex(3);
      } else {
    	  cmbAppEffect.setSelectedIndex(0);
      }

      setInitComplete(true);

      // Runs last so the child-table and trigger combos show the stored row after the refresh
      // above.
      setChildSystemTask();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      setInitComplete(false);
    }
  }

  /**
   * Loads the stored trigger type and child table for the current mil key and puts them into the
   * combos. The trigger combo is enabled when a trigger type is stored and is never disabled here.
   * Example: a row with trigger "update" shows "update" and enables the combo.
   */
  private void setChildSystemTask() {
	  try {
		  tcDataSet mqds = new tcDataSet();
		  mqds.setQuery(getDatabase(), "SELECT MIL_TRIGGER_TYPE, MIL_CHILD_TABLE_NAME FROM mil WHERE mil_is_soft_delete is null and mil_key=" + dfhsMilKey.getTextValue());
		  mqds.executeQuery();
		  cmbTriggerType.setTextValue(mqds.getString("MIL_TRIGGER_TYPE"));
		  cmbChildTable.setTextValue(mqds.getString("MIL_CHILD_TABLE_NAME"));
		  
		  if (!mqds.getString("MIL_TRIGGER_TYPE").equals("")) {
			  cmbTriggerType.setEnabled(true);
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  /**
   * Configures every widget and child panel. Order matters here: initSystemChildTask needs the tos
   * key, the child queries copy the key values present at this moment, the assignment panel must
   * exist before its tab is added, and the tab listener is attached after all tabs exist.
   */
  public void jbInit()
    throws Exception
  {
    // Registers this form so dataSetEvent runs for changes to the main data set.
    getDataSet().addDataSetListener(this);

    chtDesc.setTitle("Assign Dependant Tasks");
    chtPred.setTitle("Assign Preceding Tasks");
    chtUNM.setTitle("Assign Undo Tasks");

    // Left outer join to usr keeps tasks with no default assignee and adds usr_login for those
    // that have one. Soft-deleted tasks are excluded.
    setQueryString("select mil_key, tos_key, evt_key, mil_dependency, mil_conditional, mil_name, mil_required_complete, mil_hour, mil_minute, mil_day, mil_note, mil_constant, mil_create_multiple, mil_datalabel, mil_description, mil_rowver, mil_comp_on_rec, mil_disable_manual_insert, mil_cancel_while_pending, mil_assign_to_manager, mil_default_assignee, usr.usr_login, mil_app_effect, mil_retry_period, mil_retry_count, MIL_TRIGGER_TYPE, MIL_CHILD_TABLE_NAME,mil_offlined from mil mil left outer join usr usr on mil.mil_default_assignee=usr.usr_key where mil_is_soft_delete is null order by mil_seq_interval");
    setDataObjName("com.selmedor.xl.client.dataobj.tcMILClient");
    // mil_key with tos_key identifies a task row, and mil_rowver is the rowver column passed to
    // the base form.
    setKeyNames(new String[] { "mil_key", "tos_key" });
    setRowverNames(new String[] { "mil_rowver" });

    setNotesColumnName("mil_note");

    groupBox1.setLayout(xYLayout3);

    setPreferredSize(new Dimension(575, 400));

    cmbAppEffect.setParentWindow(this);
    // Every change of the effect selection looks up a tooltip through setEffectToolTip.
    cmbAppEffect.addItemListener(new ItemListener() {
	public void itemStateChanged(ItemEvent ie) {
		tcfrmMIL.this.setEffectToolTip();
	}
});
    lbMilDependency.setText("Dependency");
    lbMilConditional.setText("Conditional");
    lbMilRequiredComplete.setText("Required for Completion");
    lbMilConstant.setText("Constant Duration");
    lbMilCreateMultiple.setText("Allow Multiple Instances");
    lbMilDisable.setText("Disable Manual Insert");
    lbMilCancelWhilePending.setText("Allow Cancellation while Pending");
    lbMilRetryPeriod.setText("Retry Period in Minutes");
    lbMilRetryCount.setText("Retry Count");
    lbOffline.setText("Off-line");
    lbMilCompleteOnRecovery.setText("Complete on Recovery");
    lbMilDay.setText("Days");
    lbMilHour.setText("Hours");
    lbMilMinute.setText("Minutes");
    lbMilName.setText("Task Name");

    setColumnNames(new String[] { "mil_key", "mil_name", "mil_note" });
    cbMilDisable.setColumnName("mil_disable_manual_insert");
    lbMilDesc.setText("Task Description");
    cmbTriggerType.setColumnName("MIL_TRIGGER_TYPE");
    cmbChildTable.setColumnName("MIL_CHILD_TABLE_NAME");
    // Must come after the hidden tos key is filled, because the child table list is read from that
    // tos's sdk links.
    initSystemChildTask();

    cbMilConstant.setColumnName("mil_constant");
    cbMilCreateMultiple.setColumnName("mil_create_multiple");
    cbOffline.setColumnName("mil_offlined");

    cbMilConditional.setColumnName("mil_conditional");
    dfsMilDependency.setColumnName("mil_dependency");
    cbMilRequiredComplete.setColumnName("mil_required_complete");
    cbMilCompleteOnRecovery.setColumnName("mil_comp_on_rec");
    
    // The combo shows lkv_decoded and copies lkv_encoded into encodedAppEffect, and that hidden
    // field is the one bound to mil_app_effect.
    cmbAppEffect.setCode("Process Definition.Tasks.Task Effect");
    cmbAppEffect.setLookupColumnName("lkv_decoded");
    cmbAppEffect.addDataField(encodedAppEffect, "lkv_encoded");
    encodedAppEffect.setVisible(false);
    encodedAppEffect.setColumnName("mil_app_effect");

    dfhsMilKey.setColumnName("mil_key");
    dfhsTosKey.setColumnName("tos_key");
    dfsMilName.setColumnName("mil_name");
    dfhsEvtKey.setColumnName("evt_key");

    // Column x positions lm1 to lm6 and the top margin tm1 for the qualifiers box. Rows are 25
    // pixels apart, so the fourth row (effect) sits at y 8+75=83 and the child-table row at
    // 8+100=108.
    int lm1 = 10;
    int lm2 = 140;
    int lm3 = 170;
    int lm4 = 341;
    int lm5 = 370;
    int lm6 = 495;
    int tm1 = 8;

    gbQualifiers.add(lbMilConditional, new XYConstraints(lm1, tm1, -1, -1));
    gbQualifiers.add(lbMilRequiredComplete, new XYConstraints(lm1, tm1 + 25, -1, -1));
    gbQualifiers.add(lbMilConstant, new XYConstraints(lm1, tm1 + 50, -1, -1));
    gbQualifiers.add(lbAppEffect, new XYConstraints(lm1, tm1 + 75, -1, -1));
    gbQualifiers.add(cbMilConditional, new XYConstraints(lm2, tm1, -1, -1));
    gbQualifiers.add(cbMilRequiredComplete, new XYConstraints(lm2, tm1 + 25, -1, -1));
    gbQualifiers.add(cbMilConstant, new XYConstraints(lm2, tm1 + 50, -1, -1));
    // The effect combo starts at x 75 with width 250, so it spans the checkbox columns of its row.
    gbQualifiers.add(cmbAppEffect, new XYConstraints(75, tm1 + 75, 250, 20));
    // Added without constraints and hidden. It only carries the encoded value.
    gbQualifiers.add(encodedAppEffect, null);

    gbQualifiers.add(lbMilDisable, new XYConstraints(lm3, tm1, -1, -1));
    gbQualifiers.add(lbMilCancelWhilePending, new XYConstraints(lm3, tm1 + 25, -1, -1));
    gbQualifiers.add(lbMilCreateMultiple, new XYConstraints(lm3, tm1 + 50, -1, -1));

    gbQualifiers.add(cbMilDisable, new XYConstraints(lm4, tm1, -1, -1));
    gbQualifiers.add(cbMilCancelWhilePending, new XYConstraints(lm4, tm1 + 25, -1, -1));
    gbQualifiers.add(cbMilCreateMultiple, new XYConstraints(lm4, tm1 + 50, -1, -1));

    gbQualifiers.add(lbMilRetryPeriod, new XYConstraints(lm5, tm1, -1, -1));
    gbQualifiers.add(lbMilRetryCount, new XYConstraints(lm5, tm1 + 25, -1, -1));
    gbQualifiers.add(dfsMilRetryPeriod, new XYConstraints(lm6, tm1, 40, -1));
    gbQualifiers.add(dfsMilRetryCount, new XYConstraints(lm6, tm1 + 25, 40, -1));

    gbQualifiers.add(lbOffline, new XYConstraints(lm5, tm1 + 50, -1, -1));
    gbQualifiers.add(cbOffline, new XYConstraints(lm6, tm1 + 50, -1, -1));
    
    // Child-table selections arrive in actionPerformed as "Add System Task", which enables or
    // disables the trigger combo and the Clear button.
    cmbChildTable.addActionListener(this);
    cmbChildTable.setActionCommand("Add System Task");
    cmbTriggerType.setActionCommand("Add Trigger Type");
    // Starts disabled. A child-table choice or a stored trigger type in setChildSystemTask enables
    // it.
    cmbTriggerType.setEnabled(false);
    clearChildTableTriggerButton.setText("Clear");
    clearChildTableTriggerButton.setActionCommand("Clear Child Table And Trigger");
    clearChildTableTriggerButton.setEnabled(false);
    clearChildTableTriggerButton.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent ev){
        	clearChildTableTriggerButton_actionPerformed(ev);
        }
    });

    tcLabel lbTriggerType = new tcLabel("Trigger Type");
    tcLabel lbChildTable = new tcLabel("Child Table");

    gbQualifiers.add(lbChildTable, new XYConstraints(lm1, tm1 + 100, -1, -1));
    gbQualifiers.add(cmbChildTable, new XYConstraints(75, tm1 + 100, 100, 20));
    gbQualifiers.add(lbTriggerType, new XYConstraints(lm3 + 20, tm1 + 100, 75, -1));
    gbQualifiers.add(cmbTriggerType, new XYConstraints(lm3 + 110, tm1 + 100, 100, 20));
    gbQualifiers.add(clearChildTableTriggerButton, new XYConstraints(400, tm1 + 100, 100, 20));

    // Shifts the General tab layout by 10 pixels. Example: lm1 becomes 20 and tm1 becomes 18, so
    // the task name row sits at (20,18), the description at (20,48) and the qualifiers box at
    // (20,198).
    lm1 += 10;
    tm1 += 10;

    int flen = 260;
    pnlInfo.add(lbMilName, new XYConstraints(lm1, tm1, -1, -1));
    pnlInfo.add(dfsMilName, new XYConstraints(lm2, tm1, flen, -1));

    pnlInfo.add(lbMilDesc, new XYConstraints(lm1, tm1 + 30, -1, -1));
    pnlInfo.add(djspMilDesc, new XYConstraints(lm2, tm1 + 30, flen, 100));

    // The Duration box goes at x 341+72=413 and y 18-10=8, to the right of the name and
    // description.
    pnlInfo.add(groupBox1, new XYConstraints(lm4 + 72, tm1 - 10, -1, -1));

    pnlInfo.add(gbQualifiers, new XYConstraints(lm1, tm1 + 180, -1, -1));

    // The hidden key fields are added to the panel so they belong to the form, and are made
    // invisible just below.
    pnlInfo.add(dfhsMilKey, null);
    pnlInfo.add(dfhsTosKey, null);
    pnlInfo.add(dfhsEvtKey, null);
    groupBox1.add(lbMilDay, new XYConstraints(17, 10, -1, -1));
    groupBox1.add(lbMilHour, new XYConstraints(14, 44, -1, -1));
    groupBox1.add(lbMilMinute, new XYConstraints(5, 77, -1, -1));
    groupBox1.add(dfsMilDay, new XYConstraints(55, 10, 40, -1));
    groupBox1.add(dfsMilHour, new XYConstraints(55, 44, 40, -1));
    groupBox1.add(dfsMilMinute, new XYConstraints(55, 77, 40, -1));
    dfhsMilKey.setVisible(false);
    dfhsTosKey.setVisible(false);
    dfhsEvtKey.setVisible(false);

    // A task name is required before the row can be saved.
    dfsMilName.setRequired(true);
    dfsMilName.setCaption("Task");

    // Links preceding-task rows to the parent task through mil_key.
    chtPred.setColumnName("mil_key");
    chtPred.setColumnNames(new String[] { "mil_name" });
    chtPred.setColumnCaptions(new String[] { "Preceding Tasks" });
    chtPred.setColumnWidths(new int[] { 280 });
    // This copy of the query fixes the tos key value present now. The overridden getAssignedQuery
    // rebuilds it from the current value.
    chtPred.setQueryString("select mil2.mil_name, dep.dep_key, mil.mil_key, mil.tos_key from dep dep, mil mil, mil mil2 where mil.mil_key = dep.mil_key and mil.tos_key = '" + dfhsTosKey.getTextValue() + "' and " + 
    "mil2.mil_key = dep.dep_key and mil2.mil_is_soft_delete is null ");

    chtPred.setColumnNamesAssigned(new String[] { "mil_name" });

    chtPred.setColumnCaptionsAssigned(new String[] { "Preceding Task" });

    chtPred.setColumnWidthsAssigned(new int[] { 240 });
    chtPred.setAssignedQuery("select mil2.mil_name, dep.dep_key, mil.mil_key, mil.tos_key from dep dep, mil mil, mil mil2 where mil.mil_key = dep.mil_key and mil.tos_key = '" + dfhsTosKey.getTextValue() + "' and " + 
    "mil2.mil_key = dep.dep_key and mil2.mil_is_soft_delete is null ");

    chtPred.setColumnNamesUnassigned(new String[] { "mil_name" });

    chtPred.setColumnCaptionsUnassigned(new String[] { "Existing Tasks" });

    chtPred.setColumnWidthsUnassigned(new int[] { 240 });

    // Leaves out the task itself through mil_key, so a task cannot be its own predecessor.
    chtPred.setUnassignedQuery("select mil_name, tos_key, mil_key as milua_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "' and mil_key !='" + dfhsMilKey.getText() + "'");
    chtPred.setEditorClassName("com.selmedor.xl.client.editors.tcedtMilDepPred");

    chtDesc.setColumnName("mil_key");
    chtDesc.setColumnNames(new String[] { "mil_name" });
    chtDesc.setColumnCaptions(new String[] { "Dependant Tasks" });
    chtDesc.setColumnWidths(new int[] { 280 });
    // Reads dep in the opposite direction from chtPred. Example: a dep row with mil_key 7 and
    // dep_key 3 shows task 7's name among task 3's dependent tasks, while chtPred shows task 3's
    // name among task 7's preceding tasks.
    chtDesc.setQueryString("select mil2.mil_name, mil.mil_key, dep.mil_key as dep_key, mil.tos_key from dep dep, mil mil, mil mil2 where mil.mil_key = dep.dep_key and mil2.mil_key = dep.mil_key  and mil2.mil_is_soft_delete is null ");

    chtDesc.setColumnNamesAssigned(new String[] { "mil_name" });

    chtDesc.setColumnCaptionsAssigned(new String[] { "Dependant Tasks" });

    chtDesc.setColumnWidthsAssigned(new int[] { 240 });
    chtDesc.setAssignedQuery("select mil2.mil_name, mil.mil_key, dep.mil_key as dep_key, mil.tos_key from dep dep, mil mil, mil mil2 where mil.mil_key = dep.dep_key and mil2.mil_key = dep.mil_key and mil2.mil_is_soft_delete is null ");

    chtDesc.setColumnNamesUnassigned(new String[] { "mil_name" });

    chtDesc.setColumnCaptionsUnassigned(new String[] { "Existing Tasks" });

    chtDesc.setColumnWidthsUnassigned(new int[] { 240 });

    // Same filter as the preceding list. The anonymous override of getUnassignedQuery also leaves
    // out 'System Validation'.
    chtDesc.setUnassignedQuery("select mil_name, tos_key, mil_key as milua_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "' and mil_key !='" + dfhsMilKey.getText() + "'");
    chtDesc.setEditorClassName("com.selmedor.xl.client.editors.tcedtMilDepDesc");

    mlsMilDesc.setColumnName("mil_description");
    djspMilDesc.add(mlsMilDesc);

    chtRSC.setColumnName("mil_key");
    chtRSC.setColumnCaptions(new String[] { "Response", "Description", "Status" });

    chtRSC.setColumnNames(new String[] { "rsc_data", "rsc_desc", "sta_status" });

    chtRSC.setColumnWidths(new int[] { 180, 200, 60 });
    // Responses are joined to sta so the grid can show each response's status text.
    String sExec1Query = "select rsc_key, rsc_data, rsc_desc, mil_key, rsc_rowver, rsc.sta_key, sta_status from rsc rsc, sta sta where rsc.sta_key=sta.sta_key";
    chtRSC.setQueryString(sExec1Query);
    chtRSC.setKeyNames(new String[] { "rsc_key", "mil_key" });
    chtRSC.setRowverNames(new String[] { "rsc_rowver" });
    chtRSC.setDataObjName("com.selmedor.xl.client.dataobj.tcRSCClient");
    chtRSC.setColumnEditors(getRSCColumnEditors());

    // Generated tasks hang off the response rows and are linked by rsc_key, with keys rsc_key and
    // gen_mil_key.
    chtRGM.setDataSet(chtRSC.getTableDataSet());

    chtRGM.setColumnName("rsc_key");
    chtRGM.setColumnCaptions(new String[] { "Task Name" });

    chtRGM.setColumnNames(new String[] { "mil_name" });

    chtRGM.setColumnWidths(new int[] { 280 });
    chtRGM.setKeyNames(new String[] { "rsc_key", "gen_mil_key" });
    chtRGM.setRowverNames(new String[] { "rgm_rowver" });
    chtRGM.setDataObjName("com.selmedor.xl.client.dataobj.tcRGMClient");
    chtRGM.setColumnNamesAssigned(new String[] { "mil_name" });

    chtRGM.setColumnCaptionsAssigned(new String[] { "Task Name" });

    chtRGM.setColumnWidthsAssigned(new int[] { 250 });
    chtRGM.setAssignedQuery("select rsc_key, rgm.mil_key as gen_mil_key, mil_name from rgm rgm, mil mil where rgm.mil_key = mil.mil_key and mil.mil_is_soft_delete is null ");

    chtRGM.setColumnNamesUnassigned(new String[] { "mil_name" });

    chtRGM.setColumnCaptionsUnassigned(new String[] { "Task Name" });

    chtRGM.setColumnWidthsUnassigned(new int[] { 250 });

    // Retry period accepts numbers from 0 to 59. The length check is off, so only the numeric
    // range limits the value.
    dfsMilRetryPeriod.setColumnName("mil_retry_period");
    ((tcVariantDocument)dfsMilRetryPeriod.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)dfsMilRetryPeriod.getDocument()).setCheckLength(false);
    ((tcVariantDocument)dfsMilRetryPeriod.getDocument()).setMinimum(0.0D);
    ((tcVariantDocument)dfsMilRetryPeriod.getDocument()).setMaximum(59.0D);

    // Retry count accepts numbers from 0 to 100.
    dfsMilRetryCount.setColumnName("mil_retry_count");
    ((tcVariantDocument)dfsMilRetryCount.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)dfsMilRetryCount.getDocument()).setCheckLength(false);
    ((tcVariantDocument)dfsMilRetryCount.getDocument()).setMinimum(0.0D);
    ((tcVariantDocument)dfsMilRetryCount.getDocument()).setMaximum(100.0D);

    // Days has no maximum, but the 4-character limit caps it at 9999.
    dfsMilDay.setColumnName("mil_day");
    ((tcVariantDocument)dfsMilDay.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)dfsMilDay.getDocument()).setMinimum(0.0D);
    ((tcVariantDocument)dfsMilDay.getDocument()).setCheckLength(true);
    ((tcVariantDocument)dfsMilDay.getDocument()).setMaxLength(4);

    // Minutes run 0 to 59, and the hours below run 0 to 23, so together with days they describe
    // one duration.
    dfsMilMinute.setColumnName("mil_minute");
    ((tcVariantDocument)dfsMilMinute.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)dfsMilMinute.getDocument()).setCheckLength(false);
    ((tcVariantDocument)dfsMilMinute.getDocument()).setMinimum(0.0D);
    ((tcVariantDocument)dfsMilMinute.getDocument()).setMaximum(59.0D);

    dfsMilHour.setColumnName("mil_hour");
    ((tcVariantDocument)dfsMilHour.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)dfsMilHour.getDocument()).setCheckLength(false);
    ((tcVariantDocument)dfsMilHour.getDocument()).setMinimum(0.0D);
    ((tcVariantDocument)dfsMilHour.getDocument()).setMaximum(23.0D);

    chtUNM.setColumnName("mil_key");

    chtUNM.setColumnCaptions(new String[] { "Undo Task Name" });

    chtUNM.setColumnNames(new String[] { "mil_name" });

    chtUNM.setColumnWidths(new int[] { 200 });
    // Undo rows map a task to the unm_undo_mil_key task, and the join to mil shows that task's
    // name.
    chtUNM.setQueryString("select mil_name, unm.mil_key, unm.tos_key, unm_undo_mil_key, unm_rowver from unm unm, mil mil where unm_undo_mil_key = mil.mil_key and mil.mil_is_soft_delete is null ");

    chtUNM.setColumnNamesAssigned(new String[] { "mil_name" });

    chtUNM.setColumnCaptionsAssigned(new String[] { "Undo Task Name" });

    chtUNM.setColumnWidthsAssigned(new int[] { 250 });
    chtUNM.setAssignedQuery("select mil_name, unm.mil_key, unm.tos_key, unm_undo_mil_key, unm_rowver from unm unm, mil mil where unm_undo_mil_key = mil.mil_key and mil.mil_is_soft_delete is null ");

    chtUNM.setColumnCaptionsUnassigned(new String[] { "Task Name" });

    chtUNM.setColumnNamesUnassigned(new String[] { "mil_name" });

    chtUNM.setColumnWidthsUnassigned(new int[] { 200 });

    // Leaves out the task itself and 'System Validation'. OnSave re-issues this query with the key
    // present after saving.
    chtUNM.setUnassignedQuery("select mil_name, mil_key as unm_undo_mil_key, tos_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "' and mil_name != 'System Validation' and mil_key != '" + dfhsMilKey.getText() + "'");
    chtUNM.setEditorClassName("com.selmedor.xl.client.editors.tcedtMilUnm");

    chtRVM.setColumnName("mil_key");
    chtRVM.setTitle("Assign Recovery Tasks");
    chtRVM.setColumnCaptions(new String[] { "Recovery Task Name" });
    chtRVM.setColumnNames(new String[] { "mil_name" });
    chtRVM.setColumnWidths(new int[] { 200 });
    chtRVM.setQueryString("select mil_name, rvm.mil_key, rvm.tos_key, rvm_recovery_mil_key, rvm_rowver from rvm rvm, mil mil where rvm_recovery_mil_key = mil.mil_key and mil.mil_is_soft_delete is null ");

    chtRVM.setColumnNamesAssigned(new String[] { "mil_name" });

    chtRVM.setColumnCaptionsAssigned(new String[] { "Recovery Task Name" });

    chtRVM.setColumnWidthsAssigned(new int[] { 250 });
    chtRVM.setAssignedQuery("select mil_name, rvm.mil_key, rvm.tos_key, rvm_recovery_mil_key, rvm_rowver from rvm rvm, mil mil where rvm_recovery_mil_key = mil.mil_key and mil.mil_is_soft_delete is null ");

    chtRVM.setColumnCaptionsUnassigned(new String[] { "Task Name" });

    chtRVM.setColumnNamesUnassigned(new String[] { "mil_name" });

    chtRVM.setColumnWidthsUnassigned(new int[] { 200 });

    // Unlike the undo list, this recovery list does not leave out the task itself.
    chtRVM.setUnassignedQuery("select mil_name, mil_key as rvm_recovery_mil_key, tos_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "' and mil_name != 'System Validation'");
    chtRVM.setEditorClassName("com.selmedor.xl.client.editors.tcedtMilRvm");
    cbMilCancelWhilePending.setColumnName("mil_cancel_while_pending");

    chtMEV.setColumnNames(new String[] { "mev_assignee", "mev_requester", "mev_user", "mev_usrmanager", "sta_status", "emd_name" });

    chtMEV.setColumnCaptions(new String[] { "Assignee", "Requester", "User", "User Manager", "Status", "Email" });

    chtMEV.setColumnWidths(new int[] { 120, 100, 100, 100, 200, 200 });

    // General notification query. loadFor replaces it with a version that reads mil_key from mev
    // directly.
    chtMEV.setQueryString("select m.mev_key, m.sta_key, mil.mil_key, m.emd_key, sta.sta_status, m.mev_assignee, m.mev_requester, m.mev_user, m.mev_usrmanager, m.mev_note, m.mev_rowver, emd.emd_name from mev m  LEFT OUTER JOIN sta sta on m.sta_key=sta.sta_key, emd emd, mil mil where m.emd_key=emd.emd_key and mil.mil_key=m.mil_key");

    chtMEV.setColumnName("mil_key");
    // A notification row is keyed by mev_key, mil_key and emd_key, with mev_rowver as its rowver
    // column.
    chtMEV.setKeyNames(new String[] { "mev_key", "mil_key", "emd_key" });

    chtMEV.setRowverNames(new String[] { "mev_rowver" });
    chtMEV.setDataObjName("com.selmedor.xl.client.dataobj.tcMEVClient");
    chtMEV.setColumnNamesAssigned(new String[] { "emd_name" });

    chtMEV.setColumnCaptionsAssigned(new String[] { "Email Name" });

    chtMEV.setColumnWidthsAssigned(new int[] { 120, 50, 100, 100, 200, 200 });
    chtMEV.setAssignedQuery("select mev.mev_key, emd.emd_key, emd.emd_name, mil.mil_key from emd emd, mev mev, mil mil where emd.emd_key = mev.emd_key and mil.mil_key=mev.mil_key");

    chtMEV.setColumnNamesUnassigned(new String[] { "emd_name" });

    chtMEV.setColumnCaptionsUnassigned(new String[] { "Email Name" });

    chtMEV.setColumnWidthsUnassigned(new int[] { 120, 100, 100, 100, 200, 200 });
    chtMEV.setUnassignedQuery("select mev.mev_key,emd.emd_key,emd.emd_name, mev.mil_key,mev.sta_key from emd emd LEFT OUTER JOIN mev mev on emd.emd_key = mev.emd_key");
    chtMEV.setColumnEditors(getMEVColumnEditors());
    
    chtMST.setColumnName("mil_key");
    chtMST.setQueryString("select mst.mst_rowver,ost.ost_key, mil.mil_key, sta.sta_key, ost.ost_status, sta.sta_status, sta.sta_bucket from sta sta, mst mst, mil mil, ost ost where ost.ost_key=mst.ost_key and sta.sta_key=mst.sta_key and mil.mil_key=mst.mil_key ");
    chtMST.setColumnNames(new String[]{"sta_status","sta_bucket","ost_status"});
    chtMST.setColumnCaptions(new String[]{"Status","Category","Object Status"});
    chtMST.setColumnWidths(new int[]{80,150,200});
    chtMST.setKeyNames(new String[]{"ost_key","sta_key","mil_key"});
    chtMST.setRowverNames(new String[]{"mst_rowver"});
    chtMST.setDataObjName("com.selmedor.xl.client.dataobj.tcMSTClient");
    chtMST.setColumnEditors(getMSTColumnEditors());
    // Mapping rows can only be edited here. Adding and deleting are switched off.
    chtMST.setAdditionAllowed(false);
    chtMST.setDeletionAllowed(false);
   

    // Notification tab: the mev panel fills the group box.
    gbEvent.setLayout(new BorderLayout()); gbEvent.add(chtMEV, "Center");

    gbContacts.setLayout(new BorderLayout());

    gbExecTop.setLayout(new BorderLayout());
    gbExecTop.add(chtRSC, "Center");
    gbExecBtm.setLayout(new BorderLayout());
    gbExecBtm.add(chtRGM, "Center");
    gbPreceding.setLayout(new BorderLayout());
    gbPreceding.add(chtPred, "Center");
    gbDependent.setLayout(new BorderLayout());
    gbDependent.add(chtDesc, "Center");
    gbTaskObjectStatus.setLayout(new BorderLayout());
    gbTaskObjectStatus.add(chtMST,"Center");

    // A two-row grid holding one group places it in the top half of the tab. The object-status tab
    // below is laid out the same way.
    pnlEmail.setLayout(new GridLayout(2, 1)); 
    pnlEmail.add(gbEvent);
    
    pnlTaskObjectStatus.setLayout(new GridLayout(2,1));
    pnlTaskObjectStatus.add(gbTaskObjectStatus);
    

    pnlDependency.setLayout(new GridLayout(2, 1));
    pnlDependency.add(gbPreceding);
    pnlDependency.add(gbDependent);

    pnlExec.setLayout(new GridLayout(2, 1));
    pnlExec.add(gbExecTop);
    pnlExec.add(gbExecBtm);

    gbUNM.setLayout(new BorderLayout());
    gbUNM.add(chtUNM, "Center");
    gbRVM.setLayout(new BorderLayout());
    gbRVM.add(chtRVM, "Center");

    // The Complete on Recovery checkbox sits in the North area of the recovery group, above the
    // recovery task list.
    pnlRVMCompOnRec.add(cbMilCompleteOnRecovery, new XYConstraints(220, 1, -1, -1));

    pnlRVMCompOnRec.add(lbMilCompleteOnRecovery, new XYConstraints(90, 2, -1, -1));

    gbRVM.add(pnlRVMCompOnRec, "North");
    pnlUNMRVM.setLayout(new GridLayout(2, 1));
    pnlUNMRVM.add(gbUNM);
    pnlUNMRVM.add(gbRVM);
	
    pnlHandlerGrp.setLayout(new BorderLayout(10, 10));

    pnlHandler.setLayout(new XYLayout());
    pnlHandlerButtons.setLayout(new XYLayout());

    // x1 positions the labels and x2, 50 pixels further right, positions the read-only name and
    // status fields.
    int x1 = 70;
    int x2 = x1 + 50;
    int y1 = 0;

    pnlHandler.add(lbHandlerName, new XYConstraints(x1, y1, -1, -1));
    pnlHandler.add(dlsHandlerName, new XYConstraints(x2, y1, 250, -1));
    pnlHandler.add(lbHandlerStatus, new XYConstraints(x1, y1 + 25, -1, -1));
    pnlHandler.add(dfsAdapterStatus, new XYConstraints(x2, y1 + 25, 250, -1));

    pbAddHandler.setText("Add");
    pbAddHandler.setActionCommand("AddHand");
    pbAddHandler.addActionListener(this);
    pbAddHandler.setMnemonic('d');
    pbRemoveHandler.setText("Remove");
    pbRemoveHandler.setActionCommand("RemoveHand");
    pbRemoveHandler.addActionListener(this);
    pbRemoveHandler.setMnemonic('r');

    // Handler name and status are display-only. updateAdpSummary and clearAdp set their text.
    dlsHandlerName.setEnabled(false);
    dfsAdapterStatus.setEnabled(false);

    int x3 = 0;
    pnlHandlerButtons.add(pbAddHandler, new XYConstraints(x3, y1, 80, 20));
    pnlHandlerButtons.add(pbRemoveHandler, new XYConstraints(x3, y1 + 25, 80, 20));

    pnlHandlerGrp.add(pnlHandler, "Center");
    pnlHandlerGrp.add(pnlHandlerButtons, "East");

    pnlAdapterVarGrp.setLayout(new BorderLayout());

    pbMap.setText("Map");
    pbMap.setActionCommand("MapVars");
    pbMap.addActionListener(this);
    pbMap.setMnemonic('m');
    // Map starts disabled and is enabled only once an adapter's variables are shown.
    pbMap.setEnabled(false);

    tblAdpVars.setColumnWidths(new int[] { 100, 100, 250 });
    tblAdpVars.setColumnCaptions(new String[] { "Mapped (Y/ N)", "Name", "Description" });
    tblAdpVars.setColumnNames(new String[] { "mapped", "adv_name", "adv_desc" });
    // Mode 0 is the single-selection value of Swing's ListSelectionModel, so one variable is
    // edited at a time.
    tblAdpVars.setSelectionMode(0);

    pnlMapButton.setLayout(new BorderLayout(10, 10));
    pnlMapButton.add(pbMap, "North"); 
    pnlAdapterVarGrp.add(pnlMapButton, "West");
    pnlAdapterVarGrp.add(new tcScrollPane(tblAdpVars), "Center");

    pnlHandlerDefTab.setLayout(new BorderLayout());
    pnlHandlerDefTab.add(pnlHandlerGrp, "North");
    pnlHandlerDefTab.add(pnlAdapterVarGrp, "Center");
    // Selecting a variable opens its mapping popup, then rebuilds the grid from the stored evt_key
    // so the Y/N column reflects the edit.
    tblAdpVars.addRowSelectionListener(new tcRowSelectionListener()
    {
      public void rowSelected(int pnRow)
      {
        try
        {
          tcfrmMIL.this.editAdpTable();
          tcfrmMIL.this.updateAdpSummary(tcfrmMIL.this.getDataSet().getString("evt_key"));
        }
        catch (Exception poException)
        {
          poException.printStackTrace();
        }
      }

      public void rowClicked(int pnRow)
      {
      }
    });
    // Must run before the Assignment tab is added below, because it creates
    // pnlAssignmentRulesChild.
    setAssigmentRulesChild();
    add(pnlInfo, "General");
	// This title is the one tabClicked looks up with indexOfTab.
	add(pnlHandlerDefTab, "Integration");
    add(pnlDependency, "Task Dependency");
    add(pnlExec, "Responses");
    add(pnlUNMRVM, "Undo/Recovery");
    add(pnlEmail, "Notification");
    add(pnlTaskObjectStatus, "Task to Object Status Mapping");
    
    add(pnlAssignmentRulesChild, "Assignment");
    
    chtMEV.setColumnName("mil_key");
    
    // The change listener is attached after all tabs exist, so tab selection can set the
    // Integration buttons.
    ioTabPane = this;
    ioTabPane.addChangeListener(tabClicked);
    
    setCheckChildTableEntries(false);
  }
  
  /**
   * For every assignment rule row that has an adapter, computes the status with getAdpStatus and
   * saves it into that rml row through tcRMLClient. Any exception stops the loop and leaves later
   * rows unchanged.
   */
  void setAdpStaus()
  {
    tcDataSet tc = pnlAssignmentRulesChild.getTableDataSet();
    int mnRowCnt = 0;
    try
    {
      tcDataSet moTc = new tcDataSet();
      // The 1=2 condition returns an rml result with the rml_key column and no rows, which gives
      // tcRMLClient a data set to work on.
      moTc.setQuery(getDataBase(), "select rml_key from rml where 1=2");
      moTc.executeQuery();
      for (; mnRowCnt < tc.getRowCount(); mnRowCnt++)
      {
        tc.goToRow(mnRowCnt);
        // Rows without an evt_key have no adapter, so their status is left alone.
        if (!tc.getString("evt_key").equals(""))
        {
          String adp_status = getAdpStatus(tc.getString("rml_key"), tc.getString("evt_key"), tc.getString("mil_key"));
          tcRMLClient moRML = new tcRMLClient(moTc, tc.getString("rul_key"), tc.getString("mil_key"), tc.getByteArray("rml_rowver"));
          moRML.setString("rml_key", tc.getString("rml_key"));
          moRML.setString("adp_status", adp_status);
          moRML.save();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns "Adapter Unavailable" unless the trimmed adp_status is "OK". Otherwise each adapter
   * variable mapped "Resolve at runtime" needs a valid mav row for this rule and task. Example:
   * two such variables, one with no mav row, give "Mapping Incomplete"; if both are valid the
   * result is "Ready".
   */
  private String getAdpStatus(String rmlKey, String evtKey, String milKey)
    throws tcDataSetException
  {
    tcDataSet moDs = new tcDataSet();
    

    moDs = new tcDataSet();
    moDs.setQuery(getDataBase(), "SELECT adp_status FROM adp WHERE adp.evt_key = " + evtKey);
    moDs.executeQuery();
    String sAdpStatus = moDs.getString("adp_status").trim();
    if (!sAdpStatus.equals("OK")) {
      return "Adapter Unavailable";
    }
    int mnRowCnt = 0;
    String isQuery = "select adv_key, adv_name, adv_data_type,adv_desc from adv, adp where adv.adp_key = adp.adp_key and adp.evt_key= '" + evtKey + "' and adv.adv_map_to = 'Resolve at runtime' ";
    
    moDs.setQuery(getDataBase(), isQuery);
    moDs.executeQuery();
    
    mnRowCnt = 0;
    boolean bUnMapped = false;
    tcDataSet moDs1 = new tcDataSet();
    // The loop does not stop at the first gap. One missing or invalid mapping is enough to set the
    // flag.
    for (; mnRowCnt < moDs.getRowCount(); mnRowCnt++)
    {
      moDs.goToRow(mnRowCnt);
      moDs1.setQuery(getDataBase(), "SELECT spd_key,mav_map_to,mav_map_qualifier from mav where rml_key = '" + rmlKey + "' and adv_key = '" + moDs.getString("adv_key") + "'" + 
        " and mil_key = '" + milKey + "'");
      moDs1.executeQuery();
      if (moDs1.getRowCount() == 0)
      {
        bUnMapped = true;
      }
      else if (!isValidMapping(moDs1.getString("mav_map_to"), moDs1.getString("mav_map_qualifier"), moDs1.getString("spd_key")))
      {
        bUnMapped = true;
      }
    }
    if (bUnMapped) {
      return "Mapping Incomplete";
    }
    return "Ready";
  }
  
  /**
   * Fills the child-table combo with the sdk names linked as children of this tos's sdk, after a
   * blank first entry. Example: two children give ["", A, B] and the triggers ["", insert, update,
   * delete], plus bulk-insert when the property allows it. With no children both lists hold only
   * "".
   */
  private void initSystemChildTask()
  {
    try
    {
      tcDataSet mqdsChildTables = new tcDataSet();
      // The tos key is placed in the SQL as it stands. If the query fails, the exception is
      // printed and neither combo gets any entries.
      mqdsChildTables.setQuery(getDatabase(), "SELECT sdk_name FROM sdk sdk WHERE sdk_key IN (SELECT sdh.sdh_child_key FROM sdh sdh, tos tos WHERE tos.sdk_key=sdh.sdh_parent_key AND tos.tos_key=" + dfhsTosKey.getTextValue() + ")");
      mqdsChildTables.executeQuery();

      int mnCount = mqdsChildTables.getRowCount();
      cmbChildTable.addItem("");
      for (int x = 0; x < mnCount; x++) {
        mqdsChildTables.goToRow(x);
        cmbChildTable.addItem(mqdsChildTables.getString("sdk_name"));
      }

      cmbTriggerType.addItem("");
      // Trigger types are offered only when the tos has at least one child table.
      if (mnCount > 0) {
        cmbTriggerType.addItem("insert");
        cmbTriggerType.addItem("update");
        cmbTriggerType.addItem("delete");
        String bulkInsertSupported = getPTYPropertyForBulkInsertTask();
        if (bulkInsertSupported.equalsIgnoreCase("TRUE")) {
        	cmbTriggerType.addItem("bulk-insert");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns the first pty_value stored under BULK_INSERT_PROPERTY, or "" when the lookup throws.
   * The caller compares the result with TRUE, ignoring case.
   */
  private String getPTYPropertyForBulkInsertTask() {
	  String propertyValue = "";
	  String query = "select pty_value from pty where pty_keyword='" + BULK_INSERT_PROPERTY + "'";
	  tcDataSet ptyValue = new tcDataSet();
	  try {
	      ptyValue.setQuery(getDatabase(), query);
	      ptyValue.executeQuery();
	      int mnCount = ptyValue.getRowCount();
	      propertyValue = ptyValue.getString("pty_value");
	  } catch (Exception e) {
	    e.printStackTrace();
	  } 
	  return propertyValue;
  }
  
  /**
   * Builds the notification row editors: four checkboxes, a status lookup that also fills sta_key,
   * and an email lookup that also fills emd_key. The email choices depend on the package type:
   * Provisioning gives type 'P', Standard Approval gives 'R', other approval packages give 'R' or
   * 'G', and any other type sets no lookup query.
   */
  protected tcDataAware[] getMEVColumnEditors()
  {
    tcLookupField dfsEmdEmail = new tcLookupField();
    tcTextField dfhsEmdKey = new tcTextField();
    tcTextField dfhsMevStaKey = new tcTextField();
    tcMGEStatus dfsMevSta = new tcMGEStatus();
    
    tcCheckBox cbAssignee = new tcCheckBox();
    tcCheckBox cbReqeuster = new tcCheckBox();
    tcCheckBox cbUser = new tcCheckBox();
    tcCheckBox cbUserManager = new tcCheckBox();
    
    dfsEmdEmail.setParentWindow(this);
    dfsEmdEmail.setColumnNames(new String[] { "emd_name" });
    dfsEmdEmail.setColumnCaptions(new String[] { "Email Name" });
    dfsEmdEmail.setColumnWidths(new int[] { 90 });
    dfsEmdEmail.setCaption("Email Name");
    dfsEmdEmail.setLookupColumnName("emd_name");
    dfsEmdEmail.addDataField(dfhsEmdKey, "emd_key");
    // sPkgType has to be set by now, since equalsIgnoreCase is called on it directly.
    if(sPkgType.equalsIgnoreCase("Provisioning")) {
    	dfsEmdEmail.setLookupQuery("select distinct emd.emd_name, emd.emd_key from emd emd where emd.emd_type='P'"+ getLangaugeCountryQuery(getDataBase()));
    }
    else if(sPkgType.equalsIgnoreCase("Approval")) {
    		if(ibStandardApproval)
    			dfsEmdEmail.setLookupQuery("select distinct emd.emd_name, emd.emd_key from emd emd where emd.emd_type='R'"+ getLangaugeCountryQuery(getDataBase()));
    		else
    			dfsEmdEmail.setLookupQuery("select distinct emd.emd_name, emd.emd_key from emd emd where emd.emd_type in ('R','G')"+ getLangaugeCountryQuery(getDataBase()));
    }
    dfhsEmdKey.setColumnName("emd_key");
    
    dfsMevSta.setColumnName("sta_status");
    dfsMevSta.setColumnNames(new String[] { "sta_status", "sta_bucket" });
    dfsMevSta.setColumnCaptions(new String[] { "Status", "Bucket" });
    dfsMevSta.setColumnWidths(new int[] { 90, 140 });
    dfsMevSta.setCaption("Status");
    dfsMevSta.setLookupColumnName("sta_status");
    dfsMevSta.addDataField(dfhsMevStaKey, "sta_key");

    dfhsMevStaKey.setColumnName("sta_key");
    
    return new tcDataAware[] { 
      cbAssignee, 
      cbReqeuster, 
      cbUser, 
      cbUserManager, 
      dfsMevSta, 
      dfsEmdEmail, 
      dfhsEmdKey, 
      dfhsMevStaKey
    };
  }
  

  /**
   * Opens the mapping popup for the selected variable and returns at once when no row is selected.
   * It counts the mav rows for this task and variable, adding rml_key to the filter for adapter
   * type 'A'. A count above zero opens the edit form; otherwise the add form opens with just the
   * adv row.
   */
  private void editAdpTable()
    throws Exception
  {
    int inRow = tblAdpVars.getSelectedRow();
    if (inRow == -1) return;
    tcDataSet qDS = tblAdpVars.getGridDataSet();
    qDS.goToRow(inRow);
    
    tcDataSet qds = new tcDataSet();
    qds.setQuery(getDatabase(), "select adp_type from adp where adp_key IN(select adp_key from adv where adv_key = " + qDS.getString("adv_key") + ")");
    qds.executeQuery();
    String query = "";
    // The adapter type is found through the variable's adp_key, and that type decides whether the
    // count also filters on rml_key.
    if (qds.getString("adp_type").equalsIgnoreCase("A")) {
      query = "SELECT COUNT(*) as total FROM mav WHERE mil_key='" + getDataSet().getString("mil_key") + "'" + " AND adv_key='" + qDS.getString("adv_key") + "' AND rml_key = '" + qDS.getString("rml_key") + "'";
    }
    else
    {
      query = "SELECT COUNT(*) as total FROM mav WHERE mil_key='" + getDataSet().getString("mil_key") + "'" + " AND adv_key='" + qDS.getString("adv_key") + "'";
    }
    qds.setQuery(getDatabase(), query);
    qds.executeQuery();
    
    if (qds.getInt("total") > 0)
    {
      tcDataSet qds0 = new tcDataSet();
      // Edit mode loads the mav row joined with its adv definition for this task, including both
      // svd keys under the aliases the popup reads.
      qds0.setQuery(getDatabase(), "SELECT ADV.SVD_KEY as ADV_SVD_KEY, MAV.SVR_KEY, MAV.SPD_KEY, MAV.SVD_KEY as MAV_SVD_KEY, ADV.ADV_KEY,MAV.MIL_KEY,MAV_ROWVER,MAV_MAP_TO, MAV_FIELD_LENGTH," + 
        "MAV_MAP_QUALIFIER, MAV_MAP_VALUE, ADP_KEY, ADV_NAME, ADV_DATA_TYPE " + 
        "FROM MAV MAV, " + 
        "adv adv " + 
        "WHERE adv.adv_key='" + qDS.getString("adv_key") + "' and adv.adv_key=mav.adv_key and mav.mil_key='" + getDataSet().getString("mil_key") + "'");

      qds0.executeQuery();

      // The mapping form is loaded first and then added to the popup, which receives this form as
      // its parent.
      tcfrmPopup PopUpWindow = new tcfrmPopup(this, "Edit Data Mapping For Variable", true);
      tcfrmMapMilVariable frmVar = new tcfrmMapMilVariable(false);
      frmVar.loadForEditMapping(PopUpWindow, qds0, getDataSet().getString("mil_key"));
      PopUpWindow.addForm(frmVar);
    }
    else {
      tcDataSet qds0 = new tcDataSet();
      qds0.setQuery(getDatabase(), "SELECT ADV_KEY, ADV_NAME, ADV_DATA_TYPE, ADV.SVD_KEY as ADV_SVD_KEY FROM adv adv WHERE adv.adv_key='" + qDS.getString("adv_key") + "'");
      qds0.executeQuery();

      tcfrmPopup PopUpWindow = new tcfrmPopup(this, "Edit Data Mapping For Variable", true);
      tcfrmMapMilVariable frmVar = new tcfrmMapMilVariable(false);
      frmVar.loadForAddMapping(PopUpWindow, qds0, getDataSet().getString("mil_key"));
      PopUpWindow.addForm(frmVar);
    }
  }
  

  /**
   * Dispatches on the action command strings set in jbInit: AddHand, MapVars, RemoveHand, Add
   * System Task and Add Trigger Type.
   */
  public void actionPerformed(ActionEvent poActEvent)
  {
    if (poActEvent.getActionCommand().equals("AddHand")) {
      try {
        // The handler popup receives the mil key, tos key and current mil_rowver, and its results
        // are read right after it is constructed.
        tcfrmSelectHandler poSelectHandlerPopup = new tcfrmSelectHandler(this, dfhsMilKey.getText(), dfhsTosKey.getText(), getDataSet().getByteArray("mil_rowver"));

        // An adapter enables Map and rebuilds the variable grid. An event handler keeps Map off.
        // When nothing was added, Add stays available. Every branch marks the form as needing a
        // save.
        if ((poSelectHandlerPopup.isAdded()) && (poSelectHandlerPopup.isAdapter()))
        {
          setHandlerKey(poSelectHandlerPopup.getHandlerKey());
          dlsHandlerName.setTextValue(poSelectHandlerPopup.getHandlerName());
          setHandlerKey(poSelectHandlerPopup.getHandlerKey());
          pbAddHandler.setEnabled(false);
          pbRemoveHandler.setEnabled(true);
          pbMap.setEnabled(true);
          updateAdpSummary(isEvtKey);
          enableSave(1);
          OnRefresh();
        }
        else if ((poSelectHandlerPopup.isAdded()) && (poSelectHandlerPopup.isEvtHandler())) {
          setHandlerKey(poSelectHandlerPopup.getHandlerKey());
          dlsHandlerName.setTextValue(poSelectHandlerPopup.getHandlerName());
          pbAddHandler.setEnabled(false);
          pbRemoveHandler.setEnabled(true);
          pbMap.setEnabled(false);
          enableSave(1);
        }
        else {
          pbMap.setEnabled(false);
          pbAddHandler.setEnabled(true);
          pbRemoveHandler.setEnabled(false);
          enableSave(1);
        }
      } catch (Exception poException) {
        poException.printStackTrace();
      }
    } else if (poActEvent.getActionCommand().equals("MapVars")) {
      try {
        editAdpTable();

        updateAdpSummary(getDataSet().getString("evt_key"));
      } catch (Exception poException) {
        poException.printStackTrace();
      }
    } else if (poActEvent.getActionCommand().equals("RemoveHand"))
      try {
        // Option type 2 and message type 3 are JOptionPane's OK/Cancel option and question
        // message. The result 0 is OK_OPTION, which the check below looks for.
        int mnContinue = JOptionPane.showConfirmDialog(getFrame(), "Are you sure you would like to remove the Event Handler/Adapter: " + dlsHandlerName.getTextValue() + " from " + 
          " process task: " + getDataSet().getString("mil_name") + "?", "WARNING", 2, 3);

        if (mnContinue == 0) {
          // Reloads the mil row so tcMILClient gets the current mil_rowver, then saves evt_key as
          // null to detach the handler.
          tcDataSet moMIL = new tcDataSet();
          moMIL.setQuery(getDatabase(), "select mil_key, tos_key, mil_rowver from mil where mil_key = '" + getDataSet().getString("mil_key") + "'");
          moMIL.executeQuery();

          tcMILClient moMil = new tcMILClient(moMIL, moMIL.getString("mil_key"), moMIL.getString("tos_key"), moMIL.getByteArray("mil_rowver"));
          moMil.setNull("evt_key", true);

          if (moMil.save()) {
            // Message type 1 is an information message and 2 a warning. On success the adapter
            // area is cleared and the form refreshed.
            JOptionPane.showMessageDialog(getFrame(), "Event Handler/Adapter: " + dlsHandlerName.getTextValue() + " was removed from this process task.", "INFORMATION", 1);

            clearAdp();
            OnRefresh();
          }
          else {
            JOptionPane.showMessageDialog(getFrame(), "Event Handler/Adapter: " + dlsHandlerName.getTextValue() + " was NOT removed from this process task.", "WARNING", 2);
          }
        }
      }
      catch (tcDataSetException poException)
      {
        poException.printStackTrace();
      }
    else if (poActEvent.getActionCommand().equals("Add System Task"))
    {
      // A non-blank child table enables the trigger combo and the Clear button. A blank one
      // disables the trigger combo and blanks its value.
      if (!cmbChildTable.getTextValue().equals("")) {
        cmbTriggerType.setEnabled(true);
        cmbChildTable.addItem("");
        clearChildTableTriggerButton.setEnabled(true);
      }
      else {
        cmbTriggerType.setEnabled(false);
        cmbTriggerType.setTextValue("");
        clearChildTableTriggerButton.setEnabled(false);
      }

    }
    else if (poActEvent.getActionCommand().equals("Add Trigger Type")) {
      try {
        tcDataSet mqds = getDataSet();
        for (int x = 0; x < mqds.getRowCount(); x++) {
          mqds.goToRow(x);
          for (int y = 0; y < mqds.getColumnCount(); y++) {
            mqds.getString(mqds.getColumnName(y));
          }
        }
        // Copies both combo values into the main data set when it has rows.
        if (getDataSet().getRowCount() > 0) {
          getDataSet().setString("mil_child_table_name", cmbChildTable.getTextValue());
          getDataSet().setString("mil_trigger_type", cmbTriggerType.getTextValue());
        }
      }
      catch (Exception e)
      {
      }
    }
  }
  
  /**
   * Rebuilds the Integration tab for the given event key. A blank evt or mil key clears the area,
   * and an undisplayed form skips all work. For an adapter, each variable gets a Y or N mapped
   * flag and the status becomes Adapter Unavailable, Mapping Incomplete, Ready or Incorrect
   * Adapter Type. Example: a 'T' adapter with one unmapped variable shows Mapping Incomplete.
   */
  private void updateAdpSummary(String psEvtKey)
    throws tcDataSetException
  {
    if ((psEvtKey == null) || (psEvtKey.equals("")) || (getDataSet().getString("mil_key").equals("")) || (getDataSet().getString("mil_key") == null))
    {
      clearAdp();
      return;
    }
    // Skips the database work when the form is not displayable.
    if (!ioTabPane.isDisplayable()) {
      return;
    }
    tcDataSet moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "select evt_name,evt_package from evt where evt_key='" + psEvtKey + "'");
    moDs.executeQuery();
    moDs.goToRow(0);
    dlsHandlerName.setTextValue(moDs.getString("evt_name"));
    // Events from this package return before Map is enabled and before the grid and status are
    // rebuilt.
    if (moDs.getString("evt_package").equals("com.selmedor.xl.client.events.ScheduleItemEvents")) {
      return;
    }
    
    pbMap.setEnabled(true);
    

    moDs = new tcDataSet();
    moDs.setQuery(getDatabase(), "SELECT adp_key, adp_type, adp_name, adp_status FROM adp WHERE evt_key='" + psEvtKey + "'");

    moDs.executeQuery();
    
    // adp_key, adp_status and adp_type are trimmed, so padded values such as "OK " still compare
    // equal to "OK".
    String sAdpKey = moDs.getString("adp_key").trim();
    String sAdpStatus = moDs.getString("adp_status").trim();
    String sAdpType = moDs.getString("adp_type").trim();
    

    // The first part lists variables that have a mav row for this task. The second adds USED or
    // 'Resolve at runtime' variables that have none, with mil_key 0 and blank mapping columns, so
    // every relevant variable appears exactly once.
    String isQuery = "select adv.adv_key , mav.mil_key, mav.mav_map_to, mav.mav_map_qualifier, mav.spd_key, adv.adv_name, adv.adv_data_type, adv.adv_desc from mav mav, adv adv " + 
      "where adv.adp_key = '" + sAdpKey + "' and adv.adv_key = mav.adv_key " + 
      "and mav.mil_key = '" + getDataSet().getString("mil_key") + "' " + 
      
      "union " + 
      "select adv.adv_key, 0 as mil_key, '' as mav_map_to, '' as map_map_qualifier, 0 as spd_key, adv.adv_name, adv.adv_data_type, adv.adv_desc from adv adv " + 
      "where adv.adp_key = '" + sAdpKey + "' and (adv.adv_map_to = 'USED' or adv.adv_map_to = 'Resolve at runtime') and adv.adv_key not in (" + 
      "select adv.adv_key from mav mav, adv adv " + 
      "where adv.adp_key = '" + sAdpKey + "' and adv.adv_key = mav.adv_key " + 
      "and mav.mil_key = '" + getDataSet().getString("mil_key") + "')";
    
    moDs.setQuery(getDatabase(), isQuery);
    moDs.executeQuery();
    
    moDs.addColumn(new tcColumn("mapped", "mapped", 10, 0, 0, 0, false));
    boolean bUnMapped = false;
    for (int mnRowCnt = 0; mnRowCnt < moDs.getRowCount(); mnRowCnt++)
    {
      moDs.goToRow(mnRowCnt);
      // mil_key 0 marks the placeholder rows from the second part of the union. They show N, and
      // they count as unmapped only when the adapter type is not 'A'.
      if (moDs.getInt("mil_key") == 0) {
        moDs.setString("mapped", "N");
        if (!sAdpType.equals("A")) {
          bUnMapped = true;
        }
      }
      else if (isValidMapping(moDs.getString("mav_map_to"), moDs.getString("mav_map_qualifier"), moDs.getString("spd_key")))
      {
        moDs.setString("mapped", "Y");
      }
      else
      {
        moDs.setString("mapped", "N");
        bUnMapped = true;
      }
    }
    tblAdpVars.setGridDataSet(moDs);
    
    if (!sAdpStatus.equals("OK")) {
      dfsAdapterStatus.setTextValue("Adapter Unavailable"); } else {
      // Only adapter types 'T' and 'A' get a mapping-based status. Any other type shows its code
      // in the message.
      if ((sAdpType.equals("T")) || (sAdpType.equals("A")))
      {
        if (bUnMapped) {
          dfsAdapterStatus.setTextValue("Mapping Incomplete");
        } else {
          dfsAdapterStatus.setTextValue("Ready");
        }
      }
      else
        dfsAdapterStatus.setTextValue("Incorrect Adapter Type: " + sAdpType);
    }
  }

  /**
   * The only rule is that a mapping to "IT Resources" needs a non-blank spd_key. Every other
   * map-to value is accepted, and the qualifier is not checked. Example: ("IT Resources", q, "")
   * is false, while any other map-to with an empty spd_key is true.
   */
  private boolean isValidMapping(String psMapTo, String psQualifier, String psSpdKey)
  {
    if ((psMapTo.equals("IT Resources")) && ((psSpdKey == null) || (psSpdKey.equals("")))) {
      return false;
    }
    
    return true;
  }
  

  /**
   * Returns the Integration tab to the no-handler state and empties isEvtKey. The grid gets an adv
   * result with 1=2, which keeps the columns and has no rows.
   */
  public void clearAdp()
  {
    dlsHandlerName.setTextValue("");
    setHandlerKey("");
    dfsAdapterStatus.setTextValue("");
    pbAddHandler.setEnabled(true);
    pbRemoveHandler.setEnabled(false);
    pbMap.setEnabled(false);
    try
    {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(), "select * from adv where 1=2");
      moDs.executeQuery();
      tblAdpVars.setGridDataSet(moDs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs on main data-set events. While a mil key is present it reloads the task name and evt_key
   * from the database, then rebuilds the adapter summary when a handler exists. With no handler it
   * returns without touching the grid.
   */
  public void dataSetEvent(tcDataSetEvent poDataSetEvent)
  {
    try
    {
      if (getDataSet() == null) {
        return;
      }
      
      if (!getDataSet().isOpen()) {
        return;
      }
      
      // Reads from the database rather than the data set row, so isMilName and isEvtKey reflect
      // the stored task.
      if ((dfhsMilKey.getTextValue() != null) && (!dfhsMilKey.getTextValue().equals("")))
      {
        tcDataSet moMILDataSet = new tcDataSet();
        moMILDataSet.setQuery(getDatabase(), "select mil_name, evt_key from mil where mil_is_soft_delete is null and tos_key = '" + dfhsTosKey.getTextValue() + "'" + " and mil_key = '" + dfhsMilKey.getText() + "'");
        moMILDataSet.executeQuery();
        isMilName = moMILDataSet.getString("mil_name");
        isEvtKey = moMILDataSet.getString("evt_key");
      }
      if ((isEvtKey == null) || (isEvtKey.equals(""))) {
        return;
      }
      
      updateAdpSummary(isEvtKey);
    }
    catch (tcDataSetException poDataSetException)
    {
      poDataSetException.printStackTrace();
    }
  }
  
  /**
   * Sets the holder's title to "Editing Task: " plus the name shown in the field. Any failure,
   * such as a missing parent window, is printed.
   */
  private void setWindowsTitle()
  {
    try
    {
      String s = dfsMilName.getText();
      getParentWindow().getFormHolder().setTitle("Editing Task: " + s);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * After the base form moves on, the combos are synced at once. The title, adapter summary and
   * email query are deferred with invokeLater so they run after the current event finishes. The
   * effect index is then chosen with the same mapping loadFor uses.
   */
  public void OnNext()
  {
    super.OnNext();


    setChildSystemTask();
    SwingUtilities.invokeLater(new Runnable() { 
    	public void run() {
    		try { tcfrmMIL.this.setWindowsTitle();
    		tcfrmMIL.this.updateAdpSummary(tcfrmMIL.this.getDataSet().getString("evt_key"));
    		// The deferred email query uses only the new task's mil_key, with no package-type or
    		// language filter.
    		tcfrmMIL.this.chtMEV.setUnassignedQuery("select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key=" + tcfrmMIL.this.getDataSet().getString("mil_key") + ") and mil.mil_key=" +
    	          tcfrmMIL.this.getDataSet().getString("mil_key")); }
    	      catch (Exception e)
    	      {
    	        e.printStackTrace();
    	      }
    	    } });
    	try
    	  {
    	    if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("none")) {
    	      cmbAppEffect.setSelectedIndex(1);
    	    }
    	    else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("disable")) {
    	      cmbAppEffect.setSelectedIndex(2);
    	    }
    	    else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("enable")) {
    	      cmbAppEffect.setSelectedIndex(3);
    	    } else {
    	      cmbAppEffect.setSelectedIndex(0);
    	    }
    	  }
    	  catch (tcDataSetException e)
    	  {
    	    e.printStackTrace();
    	  }
    	}

  /**
   * Mirrors OnNext for the previous row: combos now, title, adapter summary and email query later,
   * then the effect index.
   */
  public void OnPrevious()
  {
    super.OnPrevious();

    setChildSystemTask();
    SwingUtilities.invokeLater(new Runnable() { 
    	public void run() {
    		try { tcfrmMIL.this.setWindowsTitle();
    		tcfrmMIL.this.updateAdpSummary(tcfrmMIL.this.getDataSet().getString("evt_key"));
    		tcfrmMIL.this.chtMEV.setUnassignedQuery("select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key=" + tcfrmMIL.this.getDataSet().getString("mil_key") + ") and mil.mil_key=" +
    	          tcfrmMIL.this.getDataSet().getString("mil_key")); }
    	      catch (Exception e)
    	      {
    	        e.printStackTrace();
    	      }
    	    } });
    	try
    	  {
    	    if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("none")) {
    	      cmbAppEffect.setSelectedIndex(1);
    	    }
    	    else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("disable")) {
    	      cmbAppEffect.setSelectedIndex(2);
    	    }
    	    else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("enable")) {
    	      cmbAppEffect.setSelectedIndex(3);
    	    } else {
    	      cmbAppEffect.setSelectedIndex(0);
    	    }
    	  }
    	  catch (tcDataSetException e)
    	  {
    	    e.printStackTrace();
    	  }
    }

  /**
   * Unlike OnNext and OnPrevious, this does not refresh the title, adapter summary or email query.
   */
  public void OnLast()
  {
    super.OnLast();

    setChildSystemTask();
    try
    {
      if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("none")) {
    	  cmbAppEffect.setSelectedIndex(1);
      }
      else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("disable")) {
    	  cmbAppEffect.setSelectedIndex(2);
      }
      else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("enable")) {
    	  cmbAppEffect.setSelectedIndex(3);
      } else {
    	  cmbAppEffect.setSelectedIndex(0);
      }
    }
    catch (tcDataSetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Like OnLast, this syncs only the combos and the effect index.
   */
  public void OnFirst()
  {
    super.OnFirst();
    setChildSystemTask();
    try
    {
      if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("none")) {
        cmbAppEffect.setSelectedIndex(1);
      }
      else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("disable")) {
        cmbAppEffect.setSelectedIndex(2);
      }
      else if (getDataSet().getString("mil_app_effect").equalsIgnoreCase("enable")) {
        cmbAppEffect.setSelectedIndex(3);
      } else {
        cmbAppEffect.setSelectedIndex(0);
      }
    }
    catch (tcDataSetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Validates before saving: retry period and count must be given together, a child table needs a
   * trigger type, an adapter rule needs a User or Group target type, and the assignment fields
   * must pass the ASCII check. Example: period 5 with a blank count shows an error and nothing is
   * saved.
   */
  public void OnSave()
  {
    if ((!dfsMilRetryPeriod.getTextValue().equals("")) && (dfsMilRetryCount.getTextValue().equals("")))
    {
      new tcErrorDialog(getFrame(), "Please specify Retry Count for Retry period");

      return;
    }
    if ((dfsMilRetryPeriod.getTextValue().equals("")) && (!dfsMilRetryCount.getTextValue().equals("")))
    {
      new tcErrorDialog(getFrame(), "Please specify Retry Period for Retry Count");

      return;
    }

    if ((!cmbChildTable.getTextValue().equals("")) && (cmbTriggerType.getTextValue().equals(""))) {
      new tcErrorDialog(getFrame(), "A valid trigger type must be selected");
      return;
    }

    try {
      // Applies when an adapter is entered in the editor or the current assignment row already has
      // an evt_name.
      if ((!dlsAdapterName.getText().equals("")) || (!pnlAssignmentRulesChild.getTableDataSet().getString("evt_name").equals("")))
      {
        // A target type typed in the editor is checked first. A blank editor falls through to the
        // stored rml_target_type check below.
        if ((!dlsTargetType.getText().equals("")) && (!dlsTargetType.getText().equals("User")) && (!dlsTargetType.getText().equals("Group")))
        {
          new tcErrorDialog(getFrame(), dlsTargetType.getTextValue() + " is not a valid target type for Task Assignment Adapter");

          return;
        }
        if ((dlsTargetType.getText().equals("")) && 
          (!pnlAssignmentRulesChild.getTableDataSet().getString("rml_target_type").equals("User")) && (!pnlAssignmentRulesChild.getTableDataSet().getString("rml_target_type").equals("Group")))
        {
          new tcErrorDialog(getFrame(), pnlAssignmentRulesChild.getTableDataSet().getString("rml_target_type") + " is not a valid target type for Task Assignment Adapter");

          return;
        }
      }
    }
    catch (Exception e1)
    {
      // Exceptions from the target type checks are printed, and saving continues to the ASCII
      // check.
      e1.printStackTrace();
    }
    boolean mbSave = validateAllASCIIFields();
    if (!mbSave) {
      new tcErrorDialog(getFrame(), "Only English Characters are allowed for Target Type/Adapter/AdapterStatus/EmailName Fields");

      return;
    }
    // Listeners are switched back on before the base save, so dataSetEvent sees the changes made
    // by saving.
    getDataSet().setListenersEnabled(true);
    super.OnSave();
    chtUNM.setUnassignedQuery("select mil_name, mil_key as unm_undo_mil_key, tos_key from mil where tos_key = '" + dfhsTosKey.getTextValue() + "' and mil_is_soft_delete is null and " + 
      "mil_name != 'System Validation' and mil_key != '" + dfhsMilKey.getText() + "'");
    String mil_keystr1 = dfhsMilKey.getTextValue();
    // After the save, the rule lookup offers Task Assignment rules and the rule named Default
    // whose names this task does not use yet.
    dlsRuleName.setLookupQuery("select rul_name,rul_key from rul where (rul_type='Task Assignment' OR rul_name='Default') AND rul_name NOT IN(SELECT rul_name FROM RUL WHERE (rul_type='Task Assignment' OR rul_name='Default')AND rul_key IN (SELECT rul_key FROM RML WHERE mil_key='" + mil_keystr1 + "'))");

    SwingUtilities.invokeLater(new Runnable() {
    	public void run() {
    		try {
    	tcfrmMIL.this.chtMEV.setUnassignedQuery("select emd.emd_key,emd.emd_name, mil.mil_key from emd emd, mil mil where emd.emd_key not in (select mev.emd_key from mev mev where mev.mil_key=" + tcfrmMIL.this.getDataSet().getString("mil_key") + ") and " +
    	          "mil.mil_key=" + tcfrmMIL.this.getDataSet().getString("mil_key")); }
    	      catch (Exception e)
    	      {
    	        e.printStackTrace();
    		}
    	  } });
    }

  /**
   * Reads four columns of the current assignment row and requires all of them to pass
   * tcValidateString. An exception leaves the remaining flags false, so the result is false and
   * OnSave stops.
   */
  private boolean validateAllASCIIFields()
  {
    boolean bVerifyAdapterName = false;
    boolean bVerifyTargetType = false;
    boolean bVerifyStatus = false;
    boolean bVerifyEmail = false;
    try {
      bVerifyAdapterName = tcValidateString.validateASCIIString(pnlAssignmentRulesChild.getTableDataSet().getString("evt_name"));

      bVerifyTargetType = tcValidateString.validateASCIIString(pnlAssignmentRulesChild.getTableDataSet().getString("rml_target_type"));

      bVerifyStatus = tcValidateString.validateASCIIString(pnlAssignmentRulesChild.getTableDataSet().getString("adp_status"));

      bVerifyEmail = tcValidateString.validateASCIIString(pnlAssignmentRulesChild.getTableDataSet().getString("emd_name"));
    }
    catch (tcDataSetException e) {
      e.printStackTrace();
    }
    return (bVerifyAdapterName) && (bVerifyTargetType) && (bVerifyStatus) && (bVerifyEmail);
  }

  /**
   * The title refresh is deferred until the deletion's events have been handled.
   */
  public void OnDelete()
  {
    super.OnDelete();
    SwingUtilities.invokeLater(new Runnable() { 
    	public void run() {
    		tcfrmMIL.this.setWindowsTitle();
    	}
    });
  }

  private String getHandlerKey()
  {
    return isEvtKey;
  }

  /**
   * Stores the handler key that the Integration tab uses. clearAdp resets it to "".
   */
  private void setHandlerKey(String psHandlerKey)
  {
    isEvtKey = psHandlerKey;
  }

  /**
   * Does nothing for a blank selection. Otherwise it looks up lkv_decoded for the trimmed combo
   * text under the Application Effect lookup and shows it as the combo's tooltip.
   */
  private void setEffectToolTip()
  {
    if ((cmbAppEffect.getTextValue() == null) || (cmbAppEffect.getTextValue().equals(""))) {
      return;
    }

    tcDataSet tTipDs = new tcDataSet();
    try {
      tTipDs.setQuery(getDatabase(), "select lkv.lkv_decoded from lku lku, lkv lkv where lku.lku_type_string_key='Lookup.Process Definition.Tasks.Application Effect' and lkv.lkv_encoded = '" + cmbAppEffect.getTextValue().trim() + "'");

      tTipDs.executeQuery();
      cmbAppEffect.setToolTipText(tTipDs.getString("lkv_decoded"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void dbg(String s)
  {
    System.err.println("--------->" + s);
  }

  /**
   * Sets up and returns the response row editors. Data and description are required, and the
   * status lookup also fills the hidden sta_key field.
   */
  private tcDataAware[] getRSCColumnEditors()
  {
    dfsRscStatus.setColumnName("sta_status");
    dfsRscStatus.setColumnNames(new String[] { "sta_status", "sta_bucket" });
    dfsRscStatus.setColumnCaptions(new String[] { "Status", "Bucket" });
    dfsRscStatus.setColumnWidths(new int[] { 90, 140 });
    dfsRscStatus.setCaption("Status");
    dfsRscStatus.setLookupColumnName("sta_status");
    dfsRscStatus.addDataField(dfhsRscStaKey, "sta_key");
    dfhsRscStaKey.setColumnName("sta_key");
    dfsRscData.setColumnName("rsc_data");
    dfsRscData.setRequired(true);
    dfsRscDesc.setColumnName("rsc_desc");
    dfsRscDesc.setRequired(true);

    return new tcDataAware[] { 
      dfsRscData, 
      dfsRscDesc, 
      dfsRscStatus, 
      dfhsRscStaKey };
  }

/**
 * Sets up and returns the object-status mapping editors. The lookup offers the distinct object
 * statuses of objects linked through tos and pkg to tasks that are not soft-deleted, and it fills
 * ost_key.
 */
private tcDataAware[] getMSTColumnEditors()
{
		dfsMstStatus.setParentWindow(this);
		dfsMstStatus.setColumnNames(new String[] {"ost_status" });
		dfsMstStatus.setColumnCaptions(new String[] { "Status" });
		dfsMstStatus.setColumnWidths(new int[] { 90 });
		dfsMstStatus.setCaption("Status");
		dfsMstStatus.setLookupColumnName("ost_status");
		dfsMstStatus.addDataField(dfhsMstKey, "ost_key");
		dfsMstStatus.setLookupQuery("select distinct ost.ost_status,ost.ost_key from mil mil, ost ost, tos tos, pkg pkg where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=ost.obj_key and mil_is_soft_delete is null");
		dfhsMstKey.setColumnName("ost_key");
		dfsMstSta.setColumnName("sta_status");
		dfsMstSta.setRequired(true);
		dfsMstStaBk.setColumnName("sta_bucket");
		dfsMstStaBk.setRequired(true);
		return new tcDataAware[]{ dfsMstSta,dfsMstStaBk, dfsMstStatus, dfhsMstKey };
}



  /**
   * Alias for getDatabase, used by many queries in this form.
   */
  private tcDataProvider getDataBase()
  {
    return getDatabase();
  }

  /**
   * Builds the assignment rules panel: priority popup items, row-click handling, the rml query and
   * keys, and one editor per column plus hidden key editors. It also creates dlsRuleName,
   * dlsAdapterName and dfsStatus, so those fields are null until it runs.
   */
  public void setAssigmentRulesChild()
  {
    pnlAssignmentRulesChild = new tcChildTablePanelTaskAssignmentAdapter(this);
    tcTable moTable = pnlAssignmentRulesChild.getTable();
    moTable.addRowPopupMenuItem("Increase Priority", "increasePriority");
    moTable.addRowPopupMenuItem("Decrease Priority", "decreasePriority");
    moTable.addPopupMenuListener(new ActionListener() {
      public void actionPerformed(ActionEvent poEvent) { String msCommand = poEvent.getActionCommand();
        if (msCommand.equals("increasePriority")) {
          // Loads the selected rml row. When its priority is above 1 it is lowered by one in the
          // loaded set before tcRMLClient.increasePriority and save. Example: priority 3 becomes
          // 2, and priority 1 is left alone.
          try { String msQuery = "select rml.mil_key,rml.rul_key,rml.emd_key,rml.rml_sendmail,rul_name,rml_target_type,rml.usr_key,usr_login,rml.ugp_key,ugp_name,rml_escalation_time,rml_priority,rml_rowver from rml rml left outer join usr usr on rml.usr_key=usr.usr_key left outer join ugp ugp on rml.ugp_key = ugp.ugp_key left outer join emd emd on rml.emd_key = emd.emd_key,rul rul where rml.rul_key=rul.rul_key and rml.rul_key = " + pnlAssignmentRulesChild.getTableDataSet().getString("rul_key") + " and rml.mil_key  = " + pnlAssignmentRulesChild.getTableDataSet().getString("mil_key");
            
            tcDataSet moRmlDS = new tcDataSet();
            moRmlDS.setQuery(getDataBase(), msQuery);
            moRmlDS.executeQuery();

            String msRulKey = pnlAssignmentRulesChild.getTableDataSet().getString("rul_key");
            String msMilKey = pnlAssignmentRulesChild.getTableDataSet().getString("mil_key");
            String msEmdKey = pnlAssignmentRulesChild.getTableDataSet().getString("emd_key");
            byte[] moRmlRowver = pnlAssignmentRulesChild.getTableDataSet().getByteArray("rml_rowver");
            int miOld = moRmlDS.getInt("rml_priority");
            if (miOld > 1) moRmlDS.setInt("rml_priority", miOld - 1);

            tcRMLClient moRML = new tcRMLClient(moRmlDS, msRulKey, msMilKey, moRmlRowver);

            moRML.increasePriority();
            moRML.save();
            pnlAssignmentRulesChild.getTableDataSet().refresh();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        } else if (msCommand.equals("decreasePriority")) {
          try {
            String msQuery = "select rml.mil_key,rml.rul_key,rml.emd_key,rml.rml_sendmail,rul_name,rml_target_type,rml.usr_key,usr_login,rml.ugp_key,ugp_name,rml_escalation_time,rml_priority,rml_rowver from rml rml left outer join usr usr on rml.usr_key=usr.usr_key left outer join ugp ugp on rml.ugp_key = ugp.ugp_key left outer join emd emd on rml.emd_key = emd.emd_key,rul rul where rml.rul_key=rul.rul_key and rml.rul_key = " + pnlAssignmentRulesChild.getTableDataSet().getString("rul_key") + " and rml.mil_key  = " + pnlAssignmentRulesChild.getTableDataSet().getString("mil_key");
            
            tcDataSet moRmlDS = new tcDataSet();
            moRmlDS.setQuery(getDataBase(), msQuery);
            moRmlDS.executeQuery();

            String msRulKey = pnlAssignmentRulesChild.getTableDataSet().getString("rul_key");
            String msMilKey = pnlAssignmentRulesChild.getTableDataSet().getString("mil_key");
            String msEmdKey = pnlAssignmentRulesChild.getTableDataSet().getString("emd_key");
            byte[] moRmlRowver = pnlAssignmentRulesChild.getTableDataSet().getByteArray("rml_rowver");
            int miOld = moRmlDS.getInt("rml_priority");

            // Counts this task's rml rows to find the last priority. Example: with 4 rules,
            // priority 4 stays 4 and priority 2 becomes 3 before decreasePriority and save.
            String msRmlAllQuery = "select count(rul_key) as rml_priority from rml where mil_key = " + moRmlDS.getString("mil_key");

            tcDataSet moRmlAllDS = new tcDataSet();
            moRmlAllDS.setQuery(getDataBase(), msRmlAllQuery);
            moRmlAllDS.executeQuery();

            if (miOld != moRmlAllDS.getInt("rml_priority")) {
              moRmlDS.setInt("rml_priority", miOld + 1);
            }
            tcRMLClient moRML = new tcRMLClient(moRmlDS, msRulKey, msMilKey, moRmlRowver);

            moRML.decreasePriority();
            moRML.save();
            pnlAssignmentRulesChild.getTableDataSet().refresh();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        } }
    });
    pnlAssignmentRulesChild.setColumnName("mil_key");
    pnlAssignmentRulesChild.setColumnCaptions(new String[] { "Rule", "Target Type", "Adapter", "Adapter Status", "Group", "User", "Email Name", "Send Email", "Escalation Time", "Priority" });
    pnlAssignmentRulesChild.setColumnNames(new String[] { "rul_name", "rml_target_type", "evt_name", "adp_status", "ugp_name", "usr_login", "emd_name", "rml_sendmail", "rml_escalation_time", "rml_priority" });
    pnlAssignmentRulesChild.setColumnWidths(new int[] { 70, 140, 50, 40, 120, 60, 70, 70, 80, 120 });
    // Clicking a row turns the map action on when the row has an adapter status and off when it
    // does not. The adapter field is editable either way.
    pnlAssignmentRulesChild.getTable().addRowSelectionListener(new tcRowSelectionListener() {
      public void rowSelected(int pnRow) {
      }
      public void rowClicked(int pnRow) {
        try {
          if (!pnlAssignmentRulesChild.getTableDataSet().getString("adp_status").equals(""))
          {
            dlsAdapterName.setEditable(true);
            pnlAssignmentRulesChild.enableMap();
          } else {
            dlsAdapterName.setEditable(true);
            pnlAssignmentRulesChild.disableMap();
          }

          // The Default rule name is always read-only. Other names are read-only once an rml row
          // for this task and rule exists, and editable for unsaved rows.
          if (pnlAssignmentRulesChild.getTableDataSet().getString("rul_name").trim().equals("Default")) {
            tcfrmMIL.this.dlsRuleName.setEditable(false);
          } else {
            String msMil_key = pnlAssignmentRulesChild.getTableDataSet().getString("mil_key").trim();
            String msRul_key = pnlAssignmentRulesChild.getTableDataSet().getString("rul_key").trim();
            boolean rulename = ruleNameExistinRML(msMil_key, msRul_key);
            if (rulename)
              tcfrmMIL.this.dlsRuleName.setEditable(false);
            else {
              tcfrmMIL.this.dlsRuleName.setEditable(true);
            }

          }

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    pnlAssignmentRulesChild.getTable().setSelectionMode(0);
    // Left outer joins keep rules that have no user, event, group or email, leaving those columns
    // blank.
    String msQuery = "select rml.rml_key,rml.mil_key,rml.rul_key,rul_name,rml_target_type,rml.evt_key,evt_name,rml.adp_status,rml.usr_key,usr_login,rml.ugp_key,ugp_name,rml.rml_sendmail,rml_escalation_time,rml_priority,rml.emd_key,emd.emd_name,rml_rowver from rml rml left outer join usr usr on rml.usr_key=usr.usr_key left outer join evt evt on rml.evt_key = evt.evt_key left outer join ugp ugp on rml.ugp_key = ugp.ugp_key left outer join emd emd on rml.emd_key = emd.emd_key,rul rul where rml.rul_key=rul.rul_key ";

    pnlAssignmentRulesChild.setQueryString(msQuery);
    pnlAssignmentRulesChild.setKeyNames(new String[] { "rul_key", "mil_key" });
    pnlAssignmentRulesChild.setRowverNames(new String[] { "rml_rowver" });
    pnlAssignmentRulesChild.setDataObjName("com.selmedor.xl.client.dataobj.tcRMLClient");

    dfsRuleKey = new tcTextField();
    dlsRuleName = new tcLookupField();
    dlsRuleName.setColumnName("rul_name");
    try {
      dlsRuleName.setLookupQuery("select rul_name,rul_key from rul where (rul_type='Task Assignment' OR rul_name='Default') AND rul_name NOT IN(SELECT rul_name FROM RUL WHERE (rul_type='Task Assignment' OR rul_name='Default')AND rul_key IN (SELECT rul_key FROM RML WHERE mil_key='" + dfhsMilKey.getTextValue() + "'))");
    }
    
    catch (Exception ee) {
      ee.printStackTrace();
    }
    dlsRuleName.setLookupColumnName("rul_name");
    dlsRuleName.setColumnNames(new String[] { "rul_name" });
    dlsRuleName.setColumnCaptions(new String[] { "Rule" });
    dlsRuleName.setColumnWidths(new int[] { 150 });
    dfsRuleKey.setColumnName("rul_key");
    dlsRuleName.addDataField(dfsRuleKey, "rul_key");

    dlsTargetType.setColumnName("rml_target_type");
    // Target types come from the values of the 'Lookup.Task Definition.Assignment Rules.Type'
    // lookup.
    dlsTargetType.setLookupQuery("select lkv_decoded as rml_target_type from lku lku,lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Task Definition.Assignment Rules.Type'");

    dlsTargetType.setLookupColumnName("rml_target_type");
    dlsTargetType.setColumnNames(new String[] { "rml_target_type" });
    dlsTargetType.setColumnCaptions(new String[] { "Target Type" });
    dlsTargetType.setColumnWidths(new int[] { 250 });

    dfsStatus = new tcTextField();
    dfsAdapterKey = new tcTextField();
    dlsAdapterName = new tcLookupField();
    dlsAdapterName.setColumnName("evt_name");
    // Offers only events whose adapter has type 'A', status 'OK' and adp_disabled '0'.
    dlsAdapterName.setLookupQuery("select evt.evt_key,evt.evt_name from evt,adp where adp_type='A' and adp_status like 'OK' and adp_disabled='0' and evt.evt_key = adp.evt_key");

    dlsAdapterName.setLookupColumnName("evt_name");
    dlsAdapterName.setColumnNames(new String[] { "evt_name" });
    dlsAdapterName.setColumnCaptions(new String[] { "Adapter" });
    dlsAdapterName.setColumnWidths(new int[] { 250 });
    dfsAdapterKey.setColumnName("evt_key");
    dlsAdapterName.addDataField(dfsAdapterKey, "evt_key");

    dfsStatus.setEditable(false);

    tcTextField dfsGroupKey = new tcTextField();
    final tcLookupField dlsGroupName = new tcLookupField();
    dlsGroupName.setColumnName("ugp_name");
    dlsGroupName.setLookupQuery("select ugp_name,ugp_key from ugp");
    dlsGroupName.setLookupColumnName("ugp_name");
    dlsGroupName.setColumnNames(new String[] { "ugp_name" });
    dlsGroupName.setColumnCaptions(new String[] { "Group" });
    dlsGroupName.setColumnWidths(new int[] { 150 });
    dfsGroupKey.setColumnName("ugp_key");
    dlsGroupName.addDataField(dfsGroupKey, "ugp_key");
    // Recomputes the group list on every focus gain, so a changed target type applies the next
    // time the field gets focus. For the two Object Administrator types, only groups in oba for
    // the task's package object are offered. If that lookup fails, the empty query string is
    // installed.
    dlsGroupName.addFocusListener(new FocusListener()
    {
      public void focusGained(FocusEvent e) {
        try {
          String msQuery = "";
          if (dlsTargetType.getText().equals("Object Administrator") || dlsTargetType.getText().equals("Object Administrator User With Least Load"))
          {
            try {
              String msTosKey = dfhsTosKey.getTextValue();
              String msObaQuery = "select obj_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and tos_key = " + msTosKey;
              tcDataSet moDS = new tcDataSet();
              moDS.setQuery(getDataBase(), msObaQuery);
              moDS.executeQuery();
              msQuery = "select ugp_name,oba.ugp_key from oba oba,ugp ugp where ugp.ugp_key = oba.ugp_key and obj_key =  " + moDS.getSqlText("obj_key");
            }
            catch (Exception e1) {
              e1.printStackTrace();
            }
          } else {
            msQuery = "select ugp_name,ugp_key from ugp";
          }
          dlsGroupName.setLookupQuery(msQuery);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      
    public void focusLost(FocusEvent e) {}
    });
    tcTextField dfsUsrKey = new tcTextField();
    tcLookupField dlsUsrName = new tcLookupField();
    dlsUsrName.setColumnName("usr_login");
    // Users whose status is 'Deleted' are not offered.
    dlsUsrName.setLookupQuery("select usr_login,usr_key from usr where usr_status != 'Deleted' ");

    dlsUsrName.setLookupColumnName("usr_login");
    dlsUsrName.setColumnNames(new String[] { "usr_login" });
    dlsUsrName.setColumnCaptions(new String[] { "User" });
    dlsUsrName.setColumnWidths(new int[] { 150 });
    dfsUsrKey.setColumnName("usr_key");
    dlsUsrName.addDataField(dfsUsrKey, "usr_key");

    tcTextField dfsEmdKey = new tcTextField();
    tcEMDEmail dlsEmdName = new tcEMDEmail();
    dlsEmdName.setColumnName("emd_name");
    // Provisioning packages offer email types 'P' and 'G', approval packages 'R' and 'G'. Other
    // package types get no lookup query.
    if(sPkgType.equalsIgnoreCase("Provisioning")) {
    	dlsEmdName.setLookupQuery("select distinct emd.emd_name, emd.emd_key from emd emd where emd.emd_type in ('P', 'G')"+ getLangaugeCountryQuery(getDataBase()));
    }
    else if(sPkgType.equalsIgnoreCase("Approval")) {
        	dlsEmdName.setLookupQuery("select distinct emd.emd_name, emd.emd_key from emd emd where emd.emd_type in ('R','G')"+ getLangaugeCountryQuery(getDataBase()));    	
    }
    dlsEmdName.setLookupColumnName("emd_name");
    dlsEmdName.setColumnNames(new String[] { "emd_name" });
    dlsEmdName.setColumnCaptions(new String[] { "Email Name" });
    dlsEmdName.setColumnWidths(new int[] { 150 });
    dfsEmdKey.setColumnName("emd_key");
    dlsEmdName.addDataField(dfsEmdKey, "emd_key");

    tcCheckBox cbSendMail = new tcCheckBox();
    cbSendMail.setColumnName("rml_sendmail");
    cbSendMail.setEnabled(true);
    tcTextField dfsEscalationTime = new tcTextField();
    tcTextField dfsPriority = new tcTextField();

    // The first ten editors follow the order of the column names set above. The five key fields
    // after them are filled by the lookups.
    pnlAssignmentRulesChild.setColumnEditors(new tcDataAware[] { dlsRuleName, dlsTargetType, dlsAdapterName, dfsStatus, dlsGroupName, dlsUsrName, dlsEmdName, cbSendMail, dfsEscalationTime, dfsPriority, dfsRuleKey, dfsUsrKey, dfsAdapterKey, dfsGroupKey, dfsEmdKey });
  }

  /**
   * Stores pkg_type for the task's package and sets ibStandardApproval from the package name. On
   * failure the exception is printed and both fields keep their earlier values.
   */
  private void setPkgType(String psTosKey)
  {
    try
    {
      tcDataSet moPkg = new tcDataSet();
      moPkg.setQuery(getDatabase(), "select pkg_name,pkg.pkg_type from pkg pkg, tos tos where pkg.pkg_key=tos.pkg_key and tos.tos_key=" + psTosKey);
      moPkg.executeQuery();
      sPkgType = moPkg.getString("pkg_type");
      if(moPkg.getString("pkg_name").equals("Standard Approval")) {
    	  ibStandardApproval=true;
      }
      else {
    	  ibStandardApproval=false;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reports whether an rml row exists for this task and rule. An empty rule key becomes the text
   * null, and "rul_key =null" matches no row in SQL, so unsaved rows return false. Errors also
   * return false.
   */
  private boolean ruleNameExistinRML(String msMil_key, String msRul_key)
  {
    boolean ruleKeyFound = false;
    try {
      if (msRul_key.equals(""))
      {
        msRul_key = null;
      }

      tcDataSet moruleDS = new tcDataSet();

      String Query = "select rul_key from RML where mil_key= " + msMil_key + " and rul_key =" + msRul_key;

      moruleDS.setQuery(getDatabase(), Query);
      moruleDS.executeQuery();
      int rowCount = moruleDS.getRowCount();
      if (rowCount <= 0) {
        return ruleKeyFound;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return ruleKeyFound;
    }
    ruleKeyFound = true;
    return ruleKeyFound;
  }

  /**
   * Blanks both the child-table and trigger-type selections.
   */
  private void clearChildTableTriggerButton_actionPerformed(ActionEvent event) {
    try {
       cmbChildTable.setTextValue("");
       cmbTriggerType.setTextValue("");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
