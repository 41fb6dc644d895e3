/*
 * Runs a configurable search over orc rows and shows the hits in a table, with several drill-down
 * views chosen from a combo box. startQuery assembles the SQL in three buffers (columns, from,
 * where) through buildBasicCriteria, buildTaskCriteria and buildAdvancedCriteria, and
 * addTableToQuery adds each join at most once. executeSearchQuery runs the text, and the result
 * ioqds either fills the grid itself in the "Search Form" view or supplies the key of its chosen
 * row for the secondary queries. Clicks, double clicks and popup commands lead through rowChange,
 * doubleClick and openForm to detail forms. addDataSets must run before any query, endQuery resets
 * shared state after every run, and postAll saves marked rows through saveSCH.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.client.forms.tcfrmActAsp;
import com.selmedor.xl.client.forms.tcfrmOrd;
import com.selmedor.xl.client.forms.tcfrmServiceInfo;
import com.selmedor.xl.client.forms.tcfrmTos2;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOracle;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSortButtonRenderer;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * Panel that runs a search from the search criteria data sets and shows the results in a table.
 *
 */
public class tcSearchPanel extends tcPanel implements ActionListener
{
	/**
	 * Shared grid; its data set is either ioqds itself or the result of a secondary view query,
	 * and openForm reads whichever one is current.
	 */
	protected tcSuperTable ioTable = new tcSuperTable();
	/**
	 * View selector; its item texts are compared as literal strings in doubleClick, rowChange,
	 * setTableInfo and startQuery, so renaming an item means changing those comparisons too.
	 */
	tcDataComboBox cmbBox = new tcDataComboBox();
	tcPanel        ioPanel = new tcPanel();

	/**
	 * Criteria sets supplied by addDataSets; startQuery and the build steps read ioSrcData and
	 * ioSraData without null checks, so addDataSets must be called first.
	 */
	protected tcDataSet ioSrcData;
	protected tcDataSet ioSrmData;
	protected tcDataSet ioSraData;

	/**
	 * Query fragments built by the criteria steps: every WHERE clause is appended with a leading "
	 * and", which startQuery strips once before running; endQuery empties all three after each
	 * run.
	 */
	private StringBuffer isWhere = new StringBuffer("");
	private StringBuffer isFrom = new StringBuffer();
	private StringBuffer isColumn = new StringBuffer();
	/**
	 * Name of the view to query; empty means startQuery falls back to src_default_display, and
	 * endQuery sets it back to empty after every run.
	 */
	private String isTableSelected = "";

	/**
	 * Result of the last main query; the secondary views read orc_key or act_key from its row
	 * inCurrentRow, and it is null when executeSearchQuery failed.
	 */
	private tcDataSet ioqds = null;

	/**
	 * inCurrentRow follows selections only while the "Search Form" view is shown, so it keeps
	 * pointing at the main result row that secondary views were built from; inCurrentDisplayedRow
	 * follows every view and is what openForm reads.
	 */
	private int inCurrentRow = 0;
	private int inCurrentDisplayedRow = 0;
	private String isOldQuery = "";

	/**
	 * Kept in a field so startQuery can remove and re-add the same listener around a programmatic
	 * selection, which would otherwise call changeTable and start a second query.
	 */
	private ItemListener listen = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			changeTable(e);
		}
	};

	/**
	 * Cell editors for the milestone columns; buildSearchFormTable configures them once, the first
	 * time milestone columns are shown.
	 */
	private tcDateField dfsSchActualEnd = new tcDateField();
	private tcStatus cmbStatus = new tcStatus();
	private tcSchData dfsSchData = new tcSchData();
	private tcTextField dfhsErrKey = new tcTextField();
	private tcTextField dfsSchType = new tcTextField();
	private tcCorDesc dfsCorDesc = new tcCorDesc();
	private tcCorCode dfsCorCode = new tcCorCode();
	private tcErrDesc dfsErrDesc = new tcErrDesc();
	private tcErrCode dfsErrCode = new tcErrCode();
	tcTextField dfhsCorKey = new tcTextField();

	/**
	 * Index i matches moMilCols[i] in buildSearchFormTable: index 0 (mil_name) gets null from this
	 * array, index 5 is cmbStatus for sch_status, index 9 is dfsSchActualEnd for sch_actual_end;
	 * the last two entries fall after the 13 milestone columns.
	 */
	private tcDataAware[] ioEditors = {	null,
							dfsErrDesc,	
							dfsErrCode, 
							dfsCorDesc,
							dfsCorCode,
							cmbStatus,
							null,
							null,
							null,
							dfsSchActualEnd,
							dfsSchType,
							dfsSchData,
							null,
							dfhsCorKey,
							dfhsErrKey};

	private tcDataSet qbe = new tcDataSet();

	/**
	 * rowSelected moves the current row and then opens the default form through doubleClick;
	 * rowClicked only moves the row. Failures are printed, so a form that fails to open leaves the
	 * table usable.
	 */
	private tcRowSelectionListener RowListener = new tcRowSelectionListener()
	{
		public void rowSelected(int pnRow)
		{
			rowChange(pnRow);
			try
			{
				doubleClick();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		public void rowClicked(int pnRow)
		{
			rowChange(pnRow);
		}
	};

	/**
	 * Empty constructor.
	 */
	public tcSearchPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param poBaseForm tcBaseForm parent.
	 */
	public tcSearchPanel(tcBaseForm poBaseForm)
	{
		// The parent is set before jbInit because jbInit passes getParentWindow() on to the table.
		super.setParentWindow(poBaseForm);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Initiates panel.
	 * 
	 * @throws Exception
	 */
	public void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		// These texts must match the literals compared in doubleClick, rowChange, setTableInfo and
		// buildSearchFormTable's caller startQuery.
		cmbBox.addItem("Search Form");
		cmbBox.addItem("Requests for Organization");
		cmbBox.addItem("Tasks");
		cmbBox.addItem("Contacts for organization");
		cmbBox.addItem("Locations for organization");
		// The listener is registered only after the items are added, so filling the list cannot
		// reach changeTable.
		cmbBox.addItemListener(listen);
		ioPanel.setLayout(new FlowLayout());
		this.add(ioPanel, BorderLayout.NORTH);
		ioPanel.add(cmbBox, null);
		tcPanel moWhitePanel = new tcPanel();
		moWhitePanel.setLayout(new BorderLayout());
		tcScrollPane moPane = new tcScrollPane();
		moPane.setViewportBackground(Color.white);
		moPane.add(ioTable);
		moWhitePanel.add(moPane);
		moWhitePanel.setBackground(Color.white);
		moWhitePanel.setPreferredSize(new Dimension(300,100));
		this.add(moWhitePanel, BorderLayout.CENTER);
		// The second argument of each item is the action command that actionPerformed matches,
		// case-insensitively.
		ioTable.addRowPopupMenuItem("Process Detail","ServiceForm");
		ioTable.addRowPopupMenuItem("Request Form","RequestForm");
		ioTable.addPopupMenuListener(this);
		ioTable.addRowSelectionListener(RowListener);
		ioTable.setParentWindow(this.getParentWindow());
		// Enables marking of edited rows; postAll scans for that mark with hasRowFlag(2) and
		// changeTable clears it.
		ioTable.setMarkRowUpdatedFlag(true);
	}

	/**
	 * Maps the popup commands to openForm codes: "ServiceForm" opens code 7 and "RequestForm" code
	 * 1; any other command is ignored and failures are only printed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equalsIgnoreCase("ServiceForm"))
		{
			try
			{
				openForm(7);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (e.getActionCommand().equalsIgnoreCase("RequestForm"))
		{
			try
			{
				openForm(1);
			}
			catch(Exception exx)
			{
				exx.printStackTrace();
			}
		}
	}

	/**
	 * Reads the key for the chosen code from the grid's data set at inCurrentDisplayedRow, so it
	 * works in any view whose query selected that column; codes 6 and 7 instead read orc_key from
	 * ioqds at its current row. Codes with no case, such as 3, open nothing.
	 */
	private void openForm(int pnTable) throws Exception
	{
		tcDataSet moTableSet = ioTable.getGridDataSet();
		// Positions the data set explicitly so getString reads the row the user last picked, not
		// wherever the cursor was left by an earlier loop.
		moTableSet.goToRow(inCurrentDisplayedRow);

		switch (pnTable)
		{

			case 1:
				tcfrmOrd ord = new tcfrmOrd(getParentWindow());
				ord.loadForOrder(moTableSet.getString("ord_key"));
				getFormHolder().addTab(ord, "Request Form");
				break;

			case 2:
				tcfrmActAsp act = new tcfrmActAsp(getParentWindow());
				act.loadFor(moTableSet.getString("act_key"));
				getFormHolder().addTab(act, "Organization Form");
				break;

			case 4:
				tcfrmTos2 tos = new tcfrmTos2(false);
				tos.loadFor(getParentWindow(), moTableSet.getString("tos_key"));
				getFormHolder().addTab(tos, "Process Definition Form");
				break;

			case 5:
				// This case builds the form with the form holder, adds the tab first and only then
				// loads the organization's requests.
				tcfrmOrd ordForm = new tcfrmOrd(getFormHolder());
				getFormHolder().addTab(ordForm, "Request Form");
				ordForm.loadOrganizations(moTableSet.getString("act_key"));
				break;

			case 6:
			case 7:
					// Unlike the other cases, the service form is created and loaded but not added
					// as a tab here.
					tcfrmServiceInfo serviceinfo = new tcfrmServiceInfo(getParentWindow());
					serviceinfo.loadForOrc(ioqds.getString("orc_key"));
					break;
		}
	}

	/**
	 * Picks the form from the current view and src_default_form; the checks are independent ifs
	 * rather than an else chain. For example view "Tasks" always gives openForm(1), while view
	 * "Search Form" with src_default_form "Service Form" gives openForm(7).
	 */
	private void doubleClick() throws Exception
	{
		setWaitCursor(true);
		String msTableSelected = cmbBox.getSelectedItem().toString().trim();
		// && binds tighter than ||, so this reads (Search Form and default "Request Form") or
		// "Requests for Organization" or "Tasks".
		if(msTableSelected.trim().equals("Search Form") && ioSrcData.getString("src_default_form").trim().equalsIgnoreCase("Request Form") || msTableSelected.trim().equalsIgnoreCase("Requests for Organization") || msTableSelected.trim().equalsIgnoreCase("Tasks"))
		{
			openForm(1);
		}
		if(msTableSelected.equalsIgnoreCase("Search Form") && ioSrcData.getString("src_default_form").equalsIgnoreCase("Service Form"))
		{
			openForm(7);
		}
		if(msTableSelected.equals("Search Form") && ioSrcData.getString("src_default_form").equals("Process Definition Form"))
		{
			openForm(4);
		}
		if(msTableSelected.equals("Search Form") && ioSrcData.getString("src_default_form").equals("All Requests For Organization"))
		{
			openForm(5);
		}
		if(msTableSelected.equals("Locations for organization"))
		{
			openForm(6);
		}
		setWaitCursor(false);
	}

	/**
	 * Records the indices first, then moves the grid cursor only when a data set is open and the
	 * row exists; for example pnRow 5 on a five-row result records 5 but leaves the cursor where
	 * it was.
	 */
	private void rowChange(int pnRow)
	{
		if (cmbBox.getSelectedItem().toString().equals("Search Form"))
		{
			inCurrentRow = pnRow;
		}
		inCurrentDisplayedRow = pnRow;

		try
		{
			if (ioTable.getGridDataSet() == null)
				return;
			if (!ioTable.getGridDataSet().isOpen())
				return;
			if (ioTable.getGridDataSet().getRowCount() <= pnRow)
				return;
			ioTable.getGridDataSet().goToRow(pnRow);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the data sets holding the search criteria.
	 * 
	 * @param poSrcData
	 *	   tcDataSet containing the basic search criteria
	 * @param poSrmData
	 *	   tcDataSet containing the task search criteria
	 * @param poSraData
	 *	   tcDataSet containing the advanced search criteria
	 */
	public void addDataSets(tcDataSet poSrcData,tcDataSet poSrmData, tcDataSet poSraData)
	{
		ioSrcData = poSrcData;
		ioSraData = poSraData;
		ioSrmData = poSrmData;
	}

	/**
	 * Called when another view is selected in the combo box. If the search form
	 * results were shown, the updated flags of their rows are cleared with the
	 * listeners disabled; then the query is run again for the selected view.
	 * 
	 * @param e
	 */
	public void changeTable(ItemEvent e)
	{
		// Only SELECTED events act, so the deselection event of the old item does not start a
		// second query.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (isTableSelected.equalsIgnoreCase("Search Form"))
			{
				try
				{
					// Listeners are off while every row is visited and unmarked, and the cursor is
					// put back on inCurrentRow before they are turned on again.
					ioqds.setListenersEnabled(false);
					for (int i = 0; i < ioqds.getRowCount(); i++)
					{
						ioqds.goToRow(i);
						if (ioqds.hasRowFlag(2))
							ioqds.removeRowFlag(2);
					}
					ioqds.goToRow(inCurrentRow);
					ioqds.setListenersEnabled(true);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			// The new view name must be stored before startQuery, which reads it to decide what to
			// build and show.
			isTableSelected = cmbBox.getSelectedItem().toString();
			try
			{
				startQuery();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds the query from the basic, task and advanced criteria data sets,
	 * executes it and shows the result for the selected view.
	 */
	public void startQuery() throws Exception
	{
		// Runs the whole search: criteria to SQL, execution, and display in the selected view.
		StringBuffer temp = new StringBuffer();
		getParentWindow().setWaitCursor(true);
		// Without task criteria, src_show_milestones is forced to "0", which keeps the milestone
		// joins and the 13 milestone columns out of the query and the grid.
		if (ioSrmData == null)
			ioSrcData.setString("src_show_milestones","0");
		else if (ioSrmData.isEmpty())
			ioSrcData.setString("src_show_milestones","0");
		// An empty name, as on the first query, falls back to the default view; the listener is
		// detached around setTextValue so showing that choice does not call changeTable and
		// re-enter this method.
		if (isTableSelected.equals(""))
		{
			isTableSelected = ioSrcData.getString("src_default_display");
			cmbBox.removeItemListener(listen);
			cmbBox.setTextValue(isTableSelected);
			cmbBox.addItemListener(listen);
		}
		try
		{
		// Basic criteria must run first: it puts "orc orc" at the start of isFrom and the first
		// column at the start of isColumn, and later steps only append ", table" and ", column".
		buildBasicCriteria();
		buildTaskCriteria();
		buildAdvancedCriteria();
		if (isTableSelected.equals("Search Form"))
		{
			buildSearchFormTable();
		}
		//removes and from the beginning of the query
		try
		{
			// " and" is four characters, so " and orc.tos_key = 5" becomes " orc.tos_key = 5"; an
			// empty isWhere makes substring throw and is cleared, which makes executeSearchQuery
			// leave out the where keyword.
			temp.append(isWhere.toString().substring(4));
			isWhere = temp;
		}
		catch(StringIndexOutOfBoundsException e)
		{
			isWhere.setLength(0);
			isWhere.append("");
		}
		// The main query always runs, even for secondary views, because they read their key from
		// ioqds at inCurrentRow.
		ioqds = executeSearchQuery(isFrom.toString(),isColumn.toString(),isWhere.toString());
		isOldQuery = isColumn.toString() + isFrom.toString() + isWhere.toString();
		// Only the "Search Form" view puts ioqds itself in the grid, which is the condition
		// postAll tests before saving.
		if (!isTableSelected.equals("Search Form"))
			setTableInfo();
		else
			ioTable.setGridDataSet(ioqds);
		ioTable.setIgnoreFirstRow(false);
		}
		finally
		{
			// The finally block resets the buffers and view name even when building or running
			// fails, so the next query starts from empty buffers.
			endQuery();
		}
	}

	/**
	 * Clearing isTableSelected means the next startQuery uses src_default_display unless
	 * changeTable has stored a name first.
	 */
	private void endQuery()
	{
		isFrom.setLength(0);
		isColumn.setLength(0);
		isWhere.setLength(0);
		isTableSelected = "";
		setWaitCursor(false);
	}

	/**
	 * Views without a branch here, such as "Contacts for organization" and "Locations for
	 * organization", leave the grid showing what it showed before.
	 */
	private void setTableInfo() throws Exception
	{
		if (isTableSelected.equalsIgnoreCase("Requests for Organization"))
			buildOrdersForOrganizationTable();
		else if (isTableSelected.equalsIgnoreCase("Tasks"))
			buildTaskTable();
	}

	/**
	 * Builds " select cols from tables [where clause]"; an empty psWhere drops the where keyword,
	 * so columns "a" and from "orc orc" give " select a from orc orc ". Execution is synchronized
	 * on the database object; zero rows opens a non-modal notice but still returns the empty set,
	 * and any exception is printed and returns null.
	 */
	private tcDataSet executeSearchQuery(String psFrom,String psColumns, String psWhere)
	{
		tcDataSet ds = new tcDataSet();
		StringBuffer msQuery = new StringBuffer();
		if (psWhere.toString().equals(""))
		{
			msQuery.append(" select "+psColumns+" from "+psFrom+" ");
		}
		else
		{
			msQuery.append(" select "+psColumns+" from "+psFrom+" where "+psWhere);
		}
		try
		{
			ds.setQuery(getDatabase(),msQuery.toString());
			synchronized (getDatabase())
			{
				ds.executeQuery();
			}

			if (ds.getRowCount() == 0)
			{
				JOptionPane moError = new JOptionPane("No matches found for this search.",JOptionPane.INFORMATION_MESSAGE);
				JDialog moDialog = moError.createDialog(getFrame(),"Alert");
				moDialog.setModal(false);
				moDialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ds = null;
		}
		return ds;
	}

	/**
	 * Calls setColorState with -1 for every column's model index after the grid gets a new data
	 * set; the cast assumes every header renderer is a tcSortButtonRenderer.
	 */
	private void clearColumnHeaders()
	{
		TableColumn moCol;
		Enumeration e = ioTable.getColumnModel().getColumns();
		while (e.hasMoreElements())
		{
			moCol = (TableColumn)e.nextElement();
			((tcSortButtonRenderer)moCol.getHeaderRenderer()).setColorState(moCol.getModelIndex(),-1);
		}
	}

	/**
	 * Queries the tasks of the orc row at inCurrentRow, joined through osi, into a read-only grid
	 * with 13 names, captions and widths. ord_key is selected but not shown so openForm(1) can
	 * open the request from a task row.
	 */
	private void buildTaskTable() throws Exception
	{
		tcDataSet ds = null;
		ioqds.goToRow(inCurrentRow);
		ioTable.setEditable(false);

		ioTable.setColumnNames(new String[]{"mil_name","err_desc","err_code","cor_desc",
						"cor_code","sch_status","sch_proj_start","sch_proj_end",
						"sch_actual_start","sch_actual_end","sch_type","sch_data","sch_note"
						});
		ioTable.setColumnCaptions(new String[]{"Task","Error", "Error Code", "Correction",
						"Correction Code","Status","Projected Start","Projected End","Actual Start",
						"Actual End","Type","Data","Note"});
		ioTable.setColumnWidths(new int[]{200,80,80,80,80,80,100,100,100,100,80,80,150});

		ds = executeSearchQuery(" sch sch, err err, cor cor, osi osi, mil mil", " osi.ord_key as ord_key, mil_name, err_desc, err_code, cor_desc, cor_code, sch_status, sch_proj_start, sch_proj_end,  sch_actual_start, sch_actual_end, sch_type, sch_data, sch_note", " sch.sch_key = osi.sch_key  and err.err_key = osi.err_key and mil.mil_key = osi.mil_key and mil.tos_key = osi.tos_key and cor.cor_key = osi.cor_key and osi.orc_key = "+ioqds.getSqlText("orc_key")+"");
		ioTable.setGridDataSet(ds);
		clearColumnHeaders();
	}

	/**
	 * Lists the requests of the organization in ioqds's row inCurrentRow; ord_key and act_key are
	 * selected without being named as grid columns so openForm can read them.
	 */
	private void buildOrdersForOrganizationTable() throws Exception
	{
		tcDataSet ds = null;
		ioqds.goToRow(inCurrentRow);
		ioTable.setEditable(false);
		ioTable.setColumnNames(new String[]{"orc_tos_instance_key","act_name","ord_status","ord_inputby",
				"ord_update","ord_input","ord_cancel_code","ord_note","ord_cust_issue","ord_receive","ord_cancel_date",
				"ord_cust_request","ord_project","ord_relordno","ord_expedite", "ord_carrier_orderno",
				"ord_cust_orderno","ord_latecode",
				"ord_batch","ord_track"});

		ioTable.setColumnCaptions(new String[]{"TOS Instance Key","Organization Name",
											"Status","Input By","Last updated Date","Input Date","Cancel Code","Note","Cust Issue",
											"Received","Cancelled Date",
											"Cust Request ID","Project","Related Request ID","Expedite ?","Carrier Request ID",
											"Customer Request ID","Late Code",
											"Batch", "Track"});

		ioTable.setColumnWidths(new int[]{100,80,100,100,100,200,80,80,100,100,100,100,100,100,100,100,100,100});

		ds = executeSearchQuery(" orc orc, act act , ord ord ", " orc_tos_instance_key, act_name, ord_status, ord_inputby, ord_update, ord_input, ord_cancel_code, ord_note, ord_cust_issue, ord_receive, ord_cancel_date, ord_cust_request, ord_project, ord_relordno, ord_expedite, ord_carrier_orderno, ord_cust_orderno, ord_latecode, ord_batch, ord_track,  ord.ord_key as ord_key, act.act_key as act_key ", " act.act_key = "+ioqds.getSqlText("act_key")+" and ord.act_key = act.act_key and  ord.ord_key = orc.ord_key ");

		ioTable.setGridDataSet(ds);
		clearColumnHeaders();
	}

	/**
	 * Column order is the fixed sequence of src_show_* flags, then sra rows with sra_show_col "1",
	 * then the 13 milestone columns when src_show_milestones is "1" (load equals
	 * moMilCols.length). For example customer id and order id plus milestones give 2 + 13 = 15
	 * columns: act_key, ord_key, mil_name and so on.
	 */
	private void buildSearchFormTable() throws Exception
	{
		Vector moColumnName = new Vector();
		Vector moColumnCaptions = new Vector();
		int i = 0;
		int load = 0;
		String msTempCol;
		String[] moMilCols =  {"mil_name","err_desc","err_code","cor_desc",
							"cor_code","sch_status","sch_proj_start","sch_proj_end",
							"sch_actual_start","sch_actual_end","sch_type","sch_data","sch_note"};
		String[] moMilCaps = {"Task","Error", "Error Code", "Correction",
							"Correction Code","Status","Projected Start","Projected End","Actual Start",
							"Actual End","Type","Data","Note"};

		if (ioSrcData.getString("src_show_customer_id").trim().equals("1"))
		{
			moColumnName.addElement("act_key");
			moColumnCaptions.addElement("Organization ID");
		}
		if (ioSrcData.getString("src_show_subservice_id").trim().equals("1"))
		{
			moColumnName.addElement("orc_subtoskey");
			moColumnCaptions.addElement("Sub-Process");
		}
		if (ioSrcData.getString("src_show_order_id").trim().equals("1"))
		{
			moColumnName.addElement("ord_key");
			moColumnCaptions.addElement("Request Key");
		}
		if (ioSrcData.getString("src_show_date_entered").trim().equals("1"))
		{
			moColumnName.addElement("orc_update");
			moColumnCaptions.addElement("Date Entered");
		}
		if (ioSrcData.getString("src_show_service_name").trim().equals("1"))
		{
			moColumnName.addElement("tos_name");
			moColumnCaptions.addElement("Process Name");
		}
		if (ioSrcData.getString("src_show_customer_name").trim().equals("1"))
		{
			moColumnName.addElement("act_name");
			moColumnCaptions.addElement("Customer Organization Name");
		}
		if (ioSrcData.getString("src_show_order_item_id").trim().equals("1"))
		{
			moColumnName.addElement("orc_key");
			moColumnCaptions.addElement("Request Id");
		}
		if (ioSrcData.getString("src_show_order_item_status").trim().equals("1"))
		{
			moColumnName.addElement("orc_status");
			moColumnCaptions.addElement("Request Status");
		}
		if (ioSrcData.getString("src_show_service_identifier").trim().equals("1"))
		{
			moColumnName.addElement("orc_tos_instance_key");
			moColumnCaptions.addElement("Process Identifier");
		}
		if (ioSrcData.getString("src_show_tos_id").trim().equals("1"))
		{
			moColumnName.addElement("tos_key");
			moColumnCaptions.addElement("Process ID");
		}
		if (ioSrcData.getString("src_show_milestones").trim().equals("1"))
		{
			load = 13;
		}

		msTempCol = "";
		// Uses the sra_column text as the grid column name; buildAdvancedCriteria selects that
		// column with the same alias.
		for (i = 0; i < ioSraData.getRowCount(); i++)
		{
			ioSraData.goToRow(i);
			if (ioSraData.getString("sra_show_col").equals("1"))
			{
					msTempCol = ioSraData.getString("sra_column");
					moColumnName.addElement(msTempCol);
					moColumnCaptions.addElement(ioSraData.getString("sra_alias"));
			}
		}

		/*
			If no fields are selected at all ord_key is selected by default
		*/
		if (moColumnName.isEmpty() && load == 0)
		{
			ioTable.setColumnNames(new String[] {"ord_key"});
			ioTable.setColumnCaptions(new String[] {"Request Key"});
		}
		else
		{
			String[] tempNames = new String[moColumnName.size() + load];
			String[] tempCaptions = new String[moColumnCaptions.size() + load];
			for (i = 0; i < moColumnName.size(); i++)
			{
				tempNames[i] = moColumnName.elementAt(i).toString();
				tempCaptions[i] = moColumnCaptions.elementAt(i).toString();
	
			}

			for (i = moColumnName.size(); i < tempNames.length; i++)
			{
				tempNames[i] = moMilCols[i-moColumnName.size()];
				tempCaptions[i] = moMilCaps[i-moColumnName.size()];
			}

			ioTable.setColumnNames(tempNames);
			ioTable.setColumnCaptions(tempCaptions);
			ioTable.setEditable(true);
			
			if (load == 0)
				return;

			// The early return keeps the editors from being configured twice; whatever editors the
			// table already has stay as they are for later queries.
			if (ioTable.getColumnEditors() != null)
				return;
			dfsSchActualEnd.setColumnName("sch_actual_end");
			dfsSchActualEnd.setParentWindow(getParentWindow());
			cmbStatus.setColumnName("sch_status");
			cmbStatus.setColumnNames(new String[]{"sta_status"});
			cmbStatus.setColumnCaptions(new String[]{"Status"});
			cmbStatus.setColumnWidths(new int[]{200});
			cmbStatus.setLookupColumnName("sta_status");
			cmbStatus.setCaption("Status");
			cmbStatus.setParentWindow(this.getFormHolder());
			dfsSchData.setColumnName("sch_data");
			dfsSchData.setColumnNames(new String[]{"rsc_data","rsc_desc"});
			dfsSchData.setColumnCaptions(new String[]{"Data","Desc"});
			dfsSchData.setColumnWidths(new int[]{200});
			dfsSchData.setLookupColumnName("rsc_data");
			dfsSchData.setCaption("Data");
			dfsSchData.setExistingOnly(false);
			dfsSchData.setParentWindow(this.getParentWindow());
			dfsSchType.setColumnName("sch_type");
			dfsCorDesc.setColumnName("cor_desc");
			dfsCorDesc.setColumnNames(new String[]{"cor_code","cor_desc","cor_note"});
			dfsCorDesc.setColumnCaptions(new String[]{"Code","Description","Note"});
			dfsCorDesc.setColumnWidths(new int[]{50,200,400});
			dfsCorDesc.setLookupColumnName("cor_desc");
			dfsCorDesc.setCaption("Correct/Cancel");
			// Each lookup editor is linked through addDataField to its partner editor and to the
			// hidden key field with the column each maps to; the error pair below is linked the
			// same way.
			dfsCorDesc.addDataField(dfhsCorKey,"cor_key");
			dfsCorDesc.addDataField(dfsCorCode,"cor_code");
			dfsCorDesc.setParentWindow(this.getParentWindow());
			dfhsCorKey.setColumnName("cor_key");
			dfsCorCode.setColumnName("cor_code");
			dfsCorCode.setColumnNames(new String[]{"cor_code","cor_desc","cor_note"});
			dfsCorCode.setColumnCaptions(new String[]{"Code","Description","Note"});
			dfsCorCode.setColumnWidths(new int[]{50,200,400});
			dfsCorCode.setLookupColumnName("cor_code");
			dfsCorCode.addDataField(dfhsCorKey,"cor_key");
			dfsCorCode.addDataField(dfsCorDesc,"cor_desc");
			dfsCorCode.setCaption("Correction Code");
			dfsCorCode.setParentWindow(this.getParentWindow());
			dfsErrDesc.setColumnCaptions(new String[]{"Code","Description","Note"});
			dfsErrDesc.setColumnNames(new String[]{"err_code","err_desc","err_note"});
			dfsErrDesc.setColumnWidths(new int[]{50,200,400});
			dfsErrDesc.setColumnName("err_desc");
			dfsErrDesc.setLookupColumnName("err_desc");
			dfsErrDesc.addDataField(dfhsErrKey,"err_key");
			dfsErrDesc.addDataField(dfsErrCode,"err_code");
			dfsErrDesc.setCaption("Error");
			dfsErrDesc.setParentWindow(this.getParentWindow());
			dfhsErrKey.setColumnName("err_key");
			dfsErrCode.setColumnName("err_code");
			dfsErrCode.setLookupColumnName("err_code");
			dfsErrCode.setColumnNames(new String[]{"err_code","err_desc","err_note"});
			dfsErrCode.setColumnCaptions(new String[]{"Code","Description","Note"});
			dfsErrCode.setColumnWidths(new int[]{50,200,400});
			dfsErrCode.addDataField(dfhsErrKey,"err_key");
			dfsErrCode.addDataField(dfsErrDesc,"err_desc");
			dfsErrCode.setCaption("Error Code");
			dfsErrCode.setParentWindow(this.getParentWindow());
			ioTable.setEditable(true);
			// Offsets the editors by the number of leading columns so they line up with the
			// milestone columns; with 2 leading columns the array has 17 entries, entries 0 and 1
			// stay null, and moEditors[3] is dfsErrDesc for err_desc.
			tcDataAware[] moEditors = new tcDataAware[moColumnName.size() + ioEditors.length];
			for (i = moColumnName.size(); i < moEditors.length; i++)
			{
				moEditors[i] = ioEditors[i-moColumnName.size()];
			}
			ioTable.setColumnEditors(moEditors);
			
		}
	}

	/**
	 * Always selects the orc identifiers, row key columns included, so openForm, the secondary
	 * views and saveSCH can read them whatever columns are shown.
	 */
	private void buildBasicCriteria() throws Exception
	{
		isColumn.append(" orc_tos_instance_key, orc.orc_key as orc_key, orc.ord_key as ord_key, orc_subtoskey,orc.act_key as act_key, orc.tos_key as tos_key, orc_status, orc_last_update, orc_update ");
		isFrom.append ("orc orc ");

		//tos identifier capability
		if (!ioSrcData.getString("src_tos_identifier").trim().equals(""))
		{
			// Adds a trailing % for a prefix LIKE and writes it back into ioSrcData, so a later
			// run over the same criteria starts from the value with % already appended.
			ioSrcData.setString("src_tos_identifier",ioSrcData.getString("src_tos_identifier")+"%");

			isWhere.append(" and "+ioSrcData.getDbFormatter().formatClause(ioSrcData,"src_tos_identifier","orc_tos_instance_key"," LIKE "));
		}
	
		if (!ioSrcData.getString("tos_key").trim().equals(""))
		{
			isWhere.append(" and "+ioSrcData.getDbFormatter().formatClause(ioSrcData,"tos_key","orc.tos_key"," = "));
		}

		if (!ioSrcData.getString("src_subtype").trim().equals(""))
		{
			isWhere.append(" and "+ioSrcData.getDbFormatter().formatClause(ioSrcData,"src_subtype","orc.orc_subtoskey"," = "));
		}

		// "All" or an empty status means no status filter.
		if (!ioSrcData.getString("src_status").trim().equals("All") && !ioSrcData.getString("src_status").trim().equals(""))
		{
			isWhere.append(" and "+ioSrcData.getDbFormatter().formatClause(ioSrcData,"src_status","orc.orc_status"," = "));
		}

		// The date filter applies only when src_date_from is set; src_entered picks the operator.
		// Oracle compares values cut to MM/DD/YY through to_char and to_date, other databases use
		// convert with style 1. "Between" uses strict > and <, so a range from day D1 to day D3
		// matches only rows of day D2.
		if (!ioSrcData.getString("src_date_from").trim().equals(""))
		{
			if (ioSrcData.getString("src_entered").trim().equals("On"))
			{
				String moDate = tcDateFormatter.format(ioSrcData.getDate("src_date_from"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
				if (ioSrcData.getDbFormatter() instanceof tcOracle)
					isWhere.append(" and to_date(to_char(orc_update,'MM/DD/YY'),'MM/DD/YY') = to_date('"+moDate+"','MM/DD/YY') ");
				else
					isWhere.append(" and convert(datetime,orc_update,1) = '"+moDate+"' ");
			}
			else if (ioSrcData.getString("src_entered").trim().equals("Before"))
			{
				String moDate = tcDateFormatter.format(ioSrcData.getDate("src_date_from"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
				if (ioSrcData.getDbFormatter() instanceof tcOracle)
					isWhere.append(" and to_date(to_char(orc_update,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate+"','MM/DD/YY') ");
				else
					isWhere.append(" and convert(datetime,orc_update,1) < '"+moDate+"' ");
			}
			else if (ioSrcData.getString("src_entered").trim().equals("After"))
			{
				String moDate = tcDateFormatter.format(ioSrcData.getDate("src_date_from"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
				if (ioSrcData.getDbFormatter() instanceof tcOracle)
					isWhere.append(" and to_date(to_char(orc_update,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
				else
					isWhere.append(" and convert(datetime,orc_update,1) > '"+moDate+"' ");
			}
			else if (ioSrcData.getString("src_entered").trim().equals("Between"))
			{
				String moDate = tcDateFormatter.format(ioSrcData.getDate("src_date_from"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
				String moDate2 = tcDateFormatter.format(ioSrcData.getDate("src_date_to"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());

				if (ioSrcData.getDbFormatter() instanceof tcOracle)
				{
					isWhere.append(" and to_date(to_char(orc_update,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
					isWhere.append(" and to_date(to_char(orc_update,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate2+"','MM/DD/YY') ");
				}
				else
				{
					isWhere.append(" and convert(datetime,orc_update,1) > '"+moDate+"' ");
					isWhere.append(" and convert(datetime,orc_update,1) < '"+moDate2+"' ");
				}
			}
		}

		// Each shown name needs its table, and the alias given here is the column name
		// buildSearchFormTable puts in the grid.
		if (ioSrcData.getString("src_show_service_name").trim().equals("1"))
		{
			addTableToQuery("TOS");
			isColumn.append(", tos.tos_name as tos_name ");
		}

		if (ioSrcData.getString("src_show_customer_name").trim().equals("1"))
		{
			addTableToQuery("ACT");
			isColumn.append(", act.act_name as act_name ");
		}

		if (ioSrcData.getString("src_show_milestones").trim().equals("1"))
		{
			// SCH must come first: it adds osi, and addTableToQuery joins ERR and COR only once
			// osi is present.
			addTableToQuery("SCH");
			addTableToQuery("ERR");
			addTableToQuery("COR");
			// Selects the keys and row versions that saveSCH reads (sch_key, mil_key, sch_rowver,
			// osi_rowver) along with the 13 milestone columns.
			isColumn.append(", sch.sch_key as sch_key, osi_rowver, sch_rowver, osi.mil_key as mil_key, err.err_key, cor.cor_key, mil_name,err_desc, err_code, cor_desc, cor_code, sch_status, sch_proj_start, sch_proj_end, sch_actual_start, sch_actual_end, sch_type, sch_data, sch_note");
		}

	}

	/**
	 * Each srm row becomes one parenthesized group and the groups are ORed inside one outer group
	 * ANDed to the query: " and ( ( g1 ) OR ( g2 ) )". No rows or a null ioSrmData adds nothing.
	 */
	private void buildTaskCriteria() throws Exception
	{
		int mnRowCount = ioSrmData == null ? 0 : ioSrmData.getRowCount();
		StringBuffer msMilWhere = new StringBuffer();

		if (mnRowCount <= 0)
			return;
		// Adds the osi, mil and sch joins that every group below refers to.
		addTableToQuery("MIL");
		msMilWhere.append (" and ( ");
		for (int i = 0; i < mnRowCount; i++)
		{
			if(i != 0)
			{
				msMilWhere.append(" OR ");
			}
			ioSrmData.goToRow(i);

			// "1" matches rows whose mil_key and tos_key pair differs from this one; anything else
			// matches that exact pair. The extra " ( " opened here is closed by the same " ) "
			// that ends every group.
			if (ioSrmData.getString("srm_mil_include_exclude").equals("1"))
			{
				msMilWhere.append (" ( ( osi.mil_key != "+ioSrmData.getSqlText("mil_key")+" or osi.tos_key != "+ioSrmData.getSqlText("tos_key")+" ) ");
			}
			else
			{

				msMilWhere.append (" ( osi.mil_key = "+ioSrmData.getSqlText("mil_key")+" and osi.tos_key = "+ioSrmData.getSqlText("tos_key")+" ");
			}

			// A specific status takes precedence over a status bucket; the bucket is matched
			// through a subquery on sta.
			if (!ioSrmData.getString("srm_status").equals("All") && !ioSrmData.getString("srm_status").equals(""))
				msMilWhere.append(" and " +ioSrmData.getDbFormatter().formatClause(ioSrmData,"srm_status","sch.sch_status"," = "));
			else if (!ioSrmData.getString("srm_status_bucket").equals("All") && !ioSrmData.getString("srm_status_bucket").equals(""))
				msMilWhere.append(" and sch.sch_status in (select sta_status from sta where "+ioSrmData.getDbFormatter().formatClause(ioSrmData,"srm_status_bucket","sta_bucket"," = ")+")");
			// The schedule and actual date clauses are appended to isWhere, not msMilWhere, so
			// they apply to the whole query rather than to this row's OR group; the SQL dialect is
			// chosen from ioSrcData's formatter.
			if (!ioSrmData.getString("srm_schedule_date_entered").equals(""))
			{
				if (ioSrmData.getString("srm_schedule_date_entered").equals("On"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_scheduled_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_proj_end,'MM/DD/YY'),'MM/DD/YY') = to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_proj_end,1) = '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_schedule_date_entered").equals("Before"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_scheduled_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_proj_end,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_proj_end,1) < '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_schedule_date_entered").equals("After"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_scheduled_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_proj_end,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_proj_end,1) > '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_schedule_date_entered").equals("Between"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_scheduled_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					String moDate2 = tcDateFormatter.format(ioSrmData.getDate("srm_schedule_date_2"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
					{
						isWhere.append(" and to_date(to_char(sch_proj_end,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
						isWhere.append(" and to_date(to_char(sch_proj_end,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate2+"','MM/DD/YY') ");
					}
					else
					{
						isWhere.append(" and convert(datetime,sch_proj_end,1) > '"+moDate+"' ");
						isWhere.append(" and convert(datetime,sch_proj_end,1) < '"+moDate2+"' ");
					}
				}
			}

			if (!ioSrmData.getString("srm_actual_date_entered").equals(""))
			{
				if (ioSrmData.getString("srm_actual_date_entered").equals("On"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_actual_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_actual_end,'MM/DD/YY'),'MM/DD/YY') = to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_actual_end,1) = '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_actual_date_entered").equals("Before"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_actual_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_actual_end,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_actual_end,1) < '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_actual_date_entered").equals("After"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_actual_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
						isWhere.append(" and to_date(to_char(sch_actual_end,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
					else
						isWhere.append(" and convert(datetime,sch_actual_end,1) > '"+moDate+"' ");
				}
				else if (ioSrmData.getString("srm_actual_date_entered").equals("Between"))
				{
					String moDate = tcDateFormatter.format(ioSrmData.getDate("srm_actual_date"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					String moDate2 = tcDateFormatter.format(ioSrmData.getDate("srm_actual_date_2"),tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());
					if (ioSrcData.getDbFormatter() instanceof tcOracle)
					{
						isWhere.append(" and to_date(to_char(sch_actual_end,'MM/DD/YY'),'MM/DD/YY') > to_date('"+moDate+"','MM/DD/YY') ");
						isWhere.append(" and to_date(to_char(sch_actual_end,'MM/DD/YY'),'MM/DD/YY') < to_date('"+moDate2+"','MM/DD/YY') ");
					}
					else
					{
						isWhere.append(" and convert(datetime,sch_actual_end,1) > '"+moDate+"' ");
						isWhere.append(" and convert(datetime,sch_actual_end,1) < '"+moDate2+"' ");
					}
				}
			}

			if (!ioSrmData.getString("srm_sch_data").equals(""))
			{
				msMilWhere.append(" and " +ioSrmData.getDbFormatter().formatClause(ioSrmData,"srm_sch_data","sch.sch_data"," = "));
			}
		msMilWhere.append(" ) ");
		}
		// Closes the outer group opened before the loop.
		isWhere.append(msMilWhere.toString() + " ) ");
	}

	/**
	 * A row with a value adds a join, a filter and a column; a row with only a column adds the
	 * join and the column.
	 */
	private void buildAdvancedCriteria() throws Exception
	{
		int mnRowCount = ioSraData.getRowCount();
		String msValue = null;
		String msTable = null;
		String msCol = null;
		String msOperation = null;

		if (mnRowCount <= 0)
			return;
		
		for (int i = 0; i < mnRowCount; i++)
		{
			ioSraData.goToRow(i);
			msValue = ioSraData.getString("sra_value");
			msTable = ioSraData.getString("sra_table");
			msCol = ioSraData.getString("sra_column");
			msOperation = ioSraData.getString("sra_operation");

			if (!msValue.equals(""))
			{
				addTableToQuery(msTable.trim());
				// An empty operation means LIKE, and a LIKE value without % gets a trailing %
				// written back to sra_value; for example "ABC" becomes "ABC%". The generic branch
				// reads sra_value from the data set and sees the % form, while the int branch uses
				// msValue as read.
				if (msOperation.equals(""))
				{
					msOperation = "LIKE";
				}

				if (msOperation.equalsIgnoreCase("LIKE"))
				{
					if (msValue.indexOf("%") == -1)
					{
						ioSraData.setString("sra_value", msValue+"%");
					}
				}

				if (ioSraData.getString("sra_data_type").equalsIgnoreCase("datetime") || ioSraData.getString("sra_data_type").equalsIgnoreCase("int"))
				{
					if (ioSraData.getString("sra_data_type").equalsIgnoreCase("int"))
					{
						// An unparsable number shows an error dialog and adds no filter, but the
						// column is still selected below.
						try
						{
							long mnValue = Long.parseLong(msValue.trim());
							isWhere.append(" and " + msTable+"."+msCol+" "+msOperation+" "+mnValue);
						}
						catch(NumberFormatException nfe)
						{
							new tcErrorDialog(getFrame(),"Invalid value for field "+ioSraData.getString("sra_alias"));
						}
					}
					else
					{
						Date moDate = null;

						try
						{
							// The typed date is parsed and reformatted in the short form the
							// clauses compare against; a parse failure shows a dialog and adds no
							// filter.
							moDate = tcDateFormatter.unformat(ioSraData.getString("sra_value"),getDatabase());
						}
						catch(Exception dax)
						{
							new tcErrorDialog(getFrame(),"Invalid value for field "+ioSraData.getString("sra_alias"));
							moDate = null;
						}

						if (moDate != null)
							msValue = tcDateFormatter.format(moDate,tcDateFormatter.SHORT,tcDateFormatter.NONE, getDatabase());

						if (ioSraData.getDbFormatter() instanceof tcOracle && moDate != null)
							isWhere.append(" and to_date(to_char("+msTable+"."+msCol+",'MM/DD/YY'),'MM/DD/YY') "+msOperation+" to_date('"+msValue+"','MM/DD/YY') ");
						else if (moDate != null)
							isWhere.append(" and convert(datetime,"+msTable+"."+msCol+",1) "+msOperation+" '"+msValue+"' ");
					}
				}
				else
				{
					isWhere.append(" and " + ioSraData.getDbFormatter().formatClause(ioSraData,"sra_value",msTable+"."+msCol," "+msOperation+" "));
				}
				// The alias is the bare column name, which is what buildSearchFormTable uses as
				// the grid column name.
				isColumn.append(", " + msTable+"."+msCol+" as "+msCol+" ");
			}
			else if (!msCol.equals(""))
			{
				addTableToQuery(msTable.trim());
				isColumn.append(", "+msTable+"."+msCol+" as "+msCol+" ");
			}
		}
	}

	/**
	 * Tests whether a table is present by searching isFrom's text, so each table is joined at most
	 * once per query. ERR and COR join only when osi is already present; SCH and MIL both add osi,
	 * mil and sch together, so the second of them finds osi and adds nothing. Names other than
	 * these add nothing.
	 */
	private void addTableToQuery(String psTable)
	{
		if (psTable.equalsIgnoreCase("ERR") && isFrom.toString().indexOf("err") == -1 && isFrom.toString().indexOf("osi") != -1)
		{
			isFrom.append(", err "+"err ");
			isWhere.append(" and osi.err_key = err.err_key ");
		}
		if (psTable.equalsIgnoreCase("COR") && isFrom.toString().indexOf("cor") == -1 && isFrom.toString().indexOf("osi") != -1)
		{
			isFrom.append(", cor "+"cor ");
			isWhere.append(" and osi.cor_key = cor.cor_key ");
		}
		if (psTable.equalsIgnoreCase("ACT") && isFrom.toString().indexOf("act act") == -1)
		{
			isFrom.append(", act act ");
			isWhere.append(" and act.act_key = orc.act_key ");
		}
		else if ((psTable.equalsIgnoreCase("SCH") || psTable.equalsIgnoreCase("MIL")) && isFrom.toString().indexOf("osi") == -1)
		{
			isFrom.append(", osi osi, mil mil, sch sch ");
			isWhere.append(" and osi.orc_key = orc.orc_key and osi.sch_key = sch.sch_key and osi.mil_key = mil.mil_key ");
		}
		else if (psTable.equalsIgnoreCase("ORD") && isFrom.toString().indexOf("ord") == -1)
		{
			isFrom.append(", ord ord ");
			isWhere.append(" and ord.ord_key = orc.ord_key ");
		}
		else if (psTable.equalsIgnoreCase("PKG") && isFrom.toString().indexOf("pkg") == -1)
		{
			isFrom.append(", pkg pkg ");
			isWhere.append(" and pkg.pkg_key = orc.pkg_key ");
		}
		else if (psTable.equalsIgnoreCase("TOS") && isFrom.toString().indexOf("tos") == -1)
		{
			isFrom.append(", tos tos ");
			isWhere.append(" and tos.tos_key = orc.tos_key ");
		}
		else if (psTable.equalsIgnoreCase("OSI") && isFrom.toString().indexOf("osi") == -1)
		{
			isFrom.append(", osi osi");
			isWhere.append(" and osi.orc_key = orc.orc_key");
		}
	}

	public tcSuperTable getTable()
	{
		return ioTable;
	}

	/**
	 * Saves only when the grid shows ioqds (the "Search Form" view) and milestone columns are
	 * shown; the value returned is that of super.postAll.
	 */
	public boolean postAll(boolean pbValidate)
	{
		super.postAll(pbValidate);
		if (ioqds == null)
			return super.postAll(pbValidate);
		if (ioSrcData == null)
			return super.postAll(pbValidate);

		try
		{
			if (ioqds == ioTable.getGridDataSet() && ioSrcData.getString("src_show_milestones").equals("1"))
			{
				// Stops an active cell edit first so the value still in the editor reaches the
				// data set before rows are scanned.
				if (ioTable.isEditing())
					ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
				
				// Listeners are off while the loop moves the cursor, and each row carrying flag 2
				// is saved with the cursor on it, since saveSCH reads the current row.
				ioqds.setListenersEnabled(false);
				for (int i = 0; i < ioqds.getRowCount(); i++)
				{
					ioqds.goToRow(i);
					if (ioqds.hasRowFlag(2))
					{
						saveSCH();
					}
				}
				ioqds.setListenersEnabled(true);
			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.postAll(pbValidate);
	}

	/**
	 * Builds a tcScheduleItemClient from the keys and row versions of ioqds's current row, all
	 * selected in buildBasicCriteria, and hands it to tcDataObjectHandler.save. Failures are
	 * printed and not rethrown, so postAll goes on with the next marked row.
	 */
	public void saveSCH()
	{
		try
		{
			tcScheduleItemClient moClient = new tcScheduleItemClient(ioqds,ioqds.getString("sch_key"),ioqds.getString("orc_key"),ioqds.getString("mil_key"),ioqds.getByteArray("sch_rowver"),ioqds.getByteArray("osi_rowver"));
			tcDataObjectHandler.save(getParentWindow(),moClient);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}   
	}
}
