/*
 * Builds a two-tab form for editing report definitions from the rpt table. It sets the main query,
 * the grid column metadata, the key and row-version columns and the data object class, then binds
 * each input to an rpt column with setColumnName. The "Information" tab puts the name,
 * description, template and date-field inputs above a child grid of rpp rows tied to rpt_name_key.
 * The "SQL" tab holds the clause inputs. Only the parent-taking constructor reports whether setup
 * succeeded, through setInitComplete.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.BorderLayout;

public class tcReportDefManager extends tcfrmTabPanelMain
{

	/**
	 * setInitComplete(true) is reached only if jbInit finishes without throwing. On any exception
	 * the stack trace is printed and the flag is set to false, so the form still exists but is
	 * marked incomplete.
	 */
	public tcReportDefManager(tcBaseForm poParent)
	{
		super(poParent);
		try {
			jbInit();
			setInitComplete(true);
		} catch(Exception excp) {
			excp.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Unlike the other constructor, this one never calls setInitComplete, whether jbInit succeeds
	 * or throws, and it passes no parent to the superclass.
	 */
	public tcReportDefManager()
	{
		try {
			jbInit();
		} catch(Exception excp) {
			excp.printStackTrace();
		}
	}

	/**
	 * All components are locals, so after this returns they are reachable only through the
	 * containers they were added to. Data binding comes from setColumnName, not from any field on
	 * this class.
	 */
	public void jbInit()
		throws Exception
	{
		tcTextField dfsRptOrderBy = new tcTextField();
		tcLabel lbRptWhere = new tcLabel("WHERE");
		tcTextField dfsRptTemplate = new tcTextField();
		tcPanel ioPanel1 = new tcPanel();
		tcPanel ioPanel3 = new tcPanel();
		tcLabel lbRptDesc = new tcLabel("Description");
		tcTextField dfsRptName = new tcTextField();
		tcTextField dfsRptDateField = new tcTextField();
		tcLabel lbRptTemplate = new tcLabel("Template");
		tcChildTablePanel chtRpp = new tcChildTablePanel();
		tcJTextArea dfsRptSelect = new tcJTextArea();
		tcJTextArea dfsRptInto = new tcJTextArea();
		tcGroupBox ioPanel2 = new tcGroupBox();
		tcLabel lbInto = new tcLabel("INTO");
		tcGroupBox ioBox1 = new tcGroupBox();
		tcTextField dfsRptFrom = new tcTextField();
		tcLabel lbRptOrderBy = new tcLabel("ORDER BY");
		tcLabel lbRptFrom = new tcLabel("FROM");
		tcLabel lbRptGroupBy = new tcLabel("GROUP BY");
		tcJTextArea dfsRptWhere = new tcJTextArea();
		tcLabel lbRptDateField = new tcLabel("Date Field");
		tcJTextArea dfsRptDesc = new tcJTextArea();
		tcLabel lbSelect = new tcLabel("SELECT");
		tcLabel lbRptName = new tcLabel("Report Name");
		tcTextField dfsRptGroupBy = new tcTextField();
		// The query selects 12 columns, but the grid arrays below list only 11. rpt_rowver is left
		// out of the grid and registered on its own through setRowverNames.
		setQueryString("select rpt_name_key, rpt_type, rpt_desc, rpt_template, rpt_select, rpt_into, rpt_from, rpt_where, rpt_orderby, rpt_groupby, rpt_date_field, rpt_rowver from rpt");
		// The names, captions and widths arrays are parallel: index i in each describes one grid
		// column. For example, index 2 is rpt_desc, captioned "Description" and 200 wide. Adding
		// or removing a column means editing all three arrays at the same position.
		setColumnNames(new String[] {
			"rpt_name_key", "rpt_type", "rpt_desc", "rpt_template", "rpt_select", "rpt_into", "rpt_from", "rpt_where", "rpt_orderby", "rpt_groupby", 
			"rpt_date_field"
		});
		setColumnCaptions(new String[] {
			"Name", "Type", "Description", "Template", "Select Clause", "Into Clause", "From Clause", "Where Clause", "Orderby Clause", "Groupby Clause", 
			"Date Field"
		});
		setColumnWidths(new int[] {
			100, 75, 200, 80, 200, 200, 200, 200, 100, 100, 
			80
		});
		setKeyNames(new String[] {
			"rpt_name_key"
		});
		setRowverNames(new String[] {
			"rpt_rowver"
		});
		// The data object is named by a string, so renaming or moving that class is not caught at
		// compile time. The same holds for the editor class name given to the child grid.
		setDataObjName("com.selmedor.xl.client.dataobj.tcRPTClient");
		dfsRptName.setColumnName("rpt_name_key");
		// Only the report name and template inputs are marked required. Every clause input is
		// optional, as their tooltips say.
		dfsRptName.setRequired(true);
		dfsRptName.setCaption("Report Name");
		dfsRptName.setToolTipText("Report Name.");
		dfsRptDesc.setColumnName("rpt_desc");
		dfsRptDesc.setToolTipText("What the report does.");
		dfsRptTemplate.setColumnName("rpt_template");
		dfsRptTemplate.setRequired(true);
		dfsRptTemplate.setToolTipText("Name of report template file (erw file).");
		dfsRptTemplate.setCaption("Template");
		dfsRptDateField.setColumnName("rpt_date_field");
		dfsRptDateField.setToolTipText("Table column with datetime information.");
		dfsRptSelect.setColumnName("rpt_select");
		dfsRptSelect.setToolTipText("SQL select clause: not required.");
		dfsRptInto.setColumnName("rpt_into");
		dfsRptInto.setToolTipText("SQL into clause: not required.");
		dfsRptFrom.setColumnName("rpt_from");
		dfsRptFrom.setToolTipText("SQL from clause: not required.");
		dfsRptWhere.setColumnName("rpt_where");
		dfsRptWhere.setToolTipText("SQL where clause: not required.");
		dfsRptOrderBy.setColumnName("rpt_orderby");
		dfsRptOrderBy.setToolTipText("SQL order by clause: not required.");
		dfsRptGroupBy.setColumnName("rpt_groupby");
		dfsRptGroupBy.setToolTipText("SQL group by clause: not required.");
		add(ioPanel1, "Information");
		ioPanel1.setLayout(new BorderLayout());
		ioPanel1.add(ioBox1, "North");
		ioBox1.setLayout(new XYLayout());
		ioBox1.add(lbRptName, new XYConstraints(26, 12, -1, -1));
		ioBox1.add(dfsRptName, new XYConstraints(100, 10, 200, -1));
		ioBox1.add(lbRptDesc, new XYConstraints(34, 35, -1, -1));
		ioBox1.add(new tcScrollPane(dfsRptDesc), new XYConstraints(100, 35, 400, 100));
		ioBox1.add(lbRptTemplate, new XYConstraints(46, 142, -1, -1));
		ioBox1.add(dfsRptTemplate, new XYConstraints(100, 140, 200, -1));
		ioBox1.add(lbRptDateField, new XYConstraints(42, 167, -1, -1));
		ioBox1.add(dfsRptDateField, new XYConstraints(100, 165, 200, -1));
		// Under BorderLayout the box in "North" gets its preferred height, and this child grid in
		// "Center" takes all remaining space in the tab.
		ioPanel1.add(chtRpp, "Center");
		// The child query returns eight columns, including rpt_name_key and rpp_dependent, but the
		// grid below shows only the five named in setColumnNames, with captions and widths matched
		// by index.
		chtRpp.setQueryString("select rpp_field_name, rpp_label, rpp_control_type,rpp_dependent, rpt_name_key, rpp_seqno,rpp_exclude_from_where, rpp_where from rpp");
		chtRpp.setColumnNames(new String[] {
			"rpp_seqno", "rpp_field_name", "rpp_label", "rpp_control_type", "rpp_where"
		});
		chtRpp.setColumnCaptions(new String[] {
			"Seq. No.", "Field", "Label", "Control Type", "Where"
		});
		chtRpp.setColumnWidths(new int[] {
			50, 80, 80, 80, 150
		});
		chtRpp.setEditorClassName("com.selmedor.xl.client.editors.tcedtRPP");
		// The child panel is bound to rpt_name_key, the same column the parent form declares as
		// its key.
		chtRpp.setColumnName("rpt_name_key");
		add(ioPanel2, "SQL");
		ioPanel2.setTitle("SQL");
		ioPanel2.setLayout(new XYLayout());
		ioPanel2.add(lbSelect, new XYConstraints(20, 10, -1, -1));
		ioPanel2.add(new tcScrollPane(dfsRptSelect), new XYConstraints(70, 10, 400, 85));
		ioPanel2.add(lbRptFrom, new XYConstraints(30, 102, -1, -1));
		ioPanel2.add(dfsRptFrom, new XYConstraints(70, 100, 400, -1));
		ioPanel2.add(lbRptWhere, new XYConstraints(22, 125, -1, -1));
		ioPanel2.add(new tcScrollPane(dfsRptWhere), new XYConstraints(70, 125, 400, 115));
		ioPanel2.add(lbRptOrderBy, new XYConstraints(6, 247, -1, -1));
		ioPanel2.add(dfsRptOrderBy, new XYConstraints(70, 245, 400, -1));
		ioPanel2.add(lbRptGroupBy, new XYConstraints(4, 272, -1, -1));
		ioPanel2.add(dfsRptGroupBy, new XYConstraints(70, 270, 400, -1));
	}
}
