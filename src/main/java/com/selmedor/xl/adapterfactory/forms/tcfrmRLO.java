/*
 * Provides an editing form for rows of the rlo table, with an upper group box of bound fields and
 * a lower table of adapter references. jbInit configures the base form's query, key, row-version
 * and notes columns and grid captions, binds each field to a column and builds both layout areas.
 * The form registers itself as a listener on its data set. On each data set event, while the set
 * is open, it reruns a join for the current rlo_key and loads the result into the lower table.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JTable;

public class tcfrmRLO extends tcfrmMain
    implements tcDataSetListener{

	// Declare the form components here
	private tcDisplayOnlyField dfsRLOKey = new tcDisplayOnlyField();
	tcGroupBox tcGroupBox1 = new tcGroupBox();
	XYLayout xYLayout2 = new XYLayout();
	private tcLabel lbTag = new tcLabel("Tag");
	private tcTextField dfsTag = new tcTextField();
	private tcLabel lbURL = new tcLabel("URL");
	private tcTextField dfsURL = new tcTextField();
	private tcLabel lbDescription = new tcLabel("Description");
	private tcJTextArea dfsDescription = new tcJTextArea();
	private tcCheckBox cbIncludeDir = new tcCheckBox();

	private tcSuperTable tblClassJar = new tcSuperTable();
	private tcScrollPane scrClassJar = new tcScrollPane();
	private tcGroupBox grpClassJar = new tcGroupBox("Adapter References");
	private tcPanel pnlClassJar = new tcPanel();
	
	/**
	 * Any exception from jbInit is only printed, and in that case setInitComplete(true) is never
	 * reached.
	 */
	public tcfrmRLO(tcBaseForm poForm) {
		super(poForm);
		try {

			jbInit();
			setInitComplete(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
        // The grid has two equal rows: the first component added (tcGroupBox1) fills the top and
        // grpClassJar fills the bottom.
        setLayout(new GridLayout(2,1));
		// Initialize Form var
		setQueryString("SELECT rlo_key, rlo_note, rlo_rowver, RLO_TAG,RLO_URL,RLO_DESC, rlo_disable_dir FROM rlo");
		setTableName("rlo");
		setKeyNames(new String[] {"rlo_key"});
		setDataObjName("com.selmedor.xl.client.dataobj.tcRLOClient");
		setRowverNames(new String[] {"rlo_rowver"});
		setNotesColumnName("rlo_note");

		// Captions, column names and widths match by position, so "Tag" shows rlo_tag at 100
		// pixels wide.
		setColumnCaptions(new String[] {"Tag","URL","Description"});
		setColumnNames(new String[] {"rlo_tag","rlo_url","rlo_desc"});
		setColumnWidths(new int[] {100,150,200});

		// Auto refresh the grid once the data set is refreshed
		getDataSet().addDataSetListener(this);

		// Initialize components
		tcGroupBox1.setLayout(xYLayout2);
		tcGroupBox1.setTitle("External Jar File directory");
		add(tcGroupBox1);
		// RLO Key field
		dfsRLOKey.setVisible(false);
		// The hidden field keeps rlo_key bound to the current row without showing it.
		tcGroupBox1.add(dfsRLOKey, null);

		// Setup data fields
		dfsRLOKey.setColumnName("rlo_key");

		// cb to include dir
		cbIncludeDir.setColumnName("rlo_disable_dir");
		// The checkbox is bound to the rlo_disable_dir column.
		cbIncludeDir.setCaption("Include Directory");
		cbIncludeDir.setText("Include Directory");
		// Add components to the group box
		tcGroupBox1.add(lbTag, new XYConstraints(5, 10, 100, -1));
                // The value 4 is SwingConstants.RIGHT, so the label text ends against the field
                // column, which starts at x=115.
                lbTag.setHorizontalAlignment(4);
		tcGroupBox1.add(dfsTag, new XYConstraints(115, 10, 100, -1));
		dfsTag.setColumnName("RLO_TAG");
		// Tag and URL are marked required, while Description is not.
		dfsTag.setRequired(true);
		// The field caption is copied from the label, so this field's caption is "Tag".
		dfsTag.setCaption(lbTag.getText());
		tcGroupBox1.add(cbIncludeDir, new XYConstraints(230, 10, 200, -1));

		tcGroupBox1.add(lbURL, new XYConstraints(5, 40, 100, -1));
                lbURL.setHorizontalAlignment(4);
		tcGroupBox1.add(dfsURL, new XYConstraints(115, 40, 200, -1));
		dfsURL.setColumnName("RLO_URL");
		dfsURL.setRequired(true);
		dfsURL.setCaption(lbURL.getText());


		tcGroupBox1.add(lbDescription, new XYConstraints(5, 70, 100, -1));
                lbDescription.setHorizontalAlignment(4);
		tcGroupBox1.add(
			new tcScrollPane(dfsDescription),
			new XYConstraints(115, 70, 200, 50));
		dfsDescription.setColumnName("RLO_DESC");
		dfsDescription.setCaption(lbDescription.getText());

		// These names match the column labels selected in refreshClassJarTable's query.
		tblClassJar.setColumnNames(new String[] {"ADP_NAME","ADJ_API_NAME","ADJ_JAR_FILE"});
		tblClassJar.setColumnCaptions(new String[] {"Adapter Name","Class Name","Jar File"});
		tblClassJar.setColumnWidths(new int[] {100,150,150});
		tblClassJar.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		

		scrClassJar.setViewportBackground(Color.white);
		scrClassJar.add(tblClassJar);
		pnlClassJar.setLayout(new BorderLayout());
		pnlClassJar.setBackground(Color.white); // Make it look white again
		pnlClassJar.add(scrClassJar, BorderLayout.CENTER);
		pnlClassJar.setMinimumSize(new Dimension(300,100));
		pnlClassJar.setPreferredSize(new Dimension(320,100));
		grpClassJar.setLayout(new BorderLayout());
		grpClassJar.add(pnlClassJar, BorderLayout.CENTER);
		add(grpClassJar);

	}


	/**
	 * Builds a new data set on every call. It joins adj to rlo, adt and, through adt, to adp, and
	 * filters on the current row's rlo_key as rendered by getSqlText. If the query throws, the
	 * trace is printed and the table still receives the data set.
	 */
	private void refreshClassJarTable(){
			tcDataSet dsClassJar = new tcDataSet();

			  // Load the adapters referencing the current RLO
			  try {
				dsClassJar.setQuery(getDatabase(), " select adp.ADP_NAME, adj.ADJ_API_NAME, adj.ADJ_JAR_FILE"+
						" from adj adj, rlo rlo, adp adp, adt adt"+ 
						" where rlo.rlo_key = adj.rlo_key and adt.ADT_KEY = adj.adt_key"+
						" and adt.adp_key = adp.adp_key" +
						" and rlo.rlo_key="+getDataSet().getSqlText("rlo_key"));

				dsClassJar.executeQuery();
			  } catch (Exception e) {
				e.printStackTrace();
			  }
			  
			  
		tblClassJar.setGridDataSet(dsClassJar);
	}


	/**
	 * The isOpen check stops a refresh query from running when an event fires while the data set
	 * is closed.
	 */
	public void dataSetEvent(tcDataSetEvent e) {
			try {
				if (getDataSet().isOpen())
					refreshClassJarTable();
			} catch (Exception exe) {
				exe.printStackTrace();
			}
	}
}
