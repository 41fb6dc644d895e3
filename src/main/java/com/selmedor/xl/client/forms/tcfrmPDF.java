/*
 * Builds a form that shows one parent/sub-process pairing from pkh and, below it, the pdf
 * data-flow rows that link a source field to a sink field. jbInit sets the master query and grid,
 * binds the hidden key fields and the two name fields to query columns, and lays out a group box
 * above a child table panel. loadFor opens the form for one pkh_key: it rebuilds the form, puts
 * the key into the hidden field and only then calls OnQuery.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class tcfrmPDF extends com.selmedor.xl.gui.base.tcfrmMain {
	
	String parentPKGKey;
	String childPKGKey;
	tcGroupBox pnlPDFInfo = new tcGroupBox();
	tcChildTablePanel pnlPDF = new tcChildTablePanel();

	private tcLabel lblChildPKGName = new tcLabel();
	private tcLabel lblParentPKGName = new tcLabel();
	tcTextField dfsPKHKey = new tcTextField();
	tcTextField dfsParentPKGKey = new tcTextField();
	tcTextField dfsChildPKGKey = new tcTextField();
	
	tcDisplayOnlyField dfsChildPKGName = new tcDisplayOnlyField();
	tcDisplayOnlyField dfsParentPKGName = new tcDisplayOnlyField();
	
	/**
	 * Builds the layout at once; an exception from jbInit is printed and leaves the form flagged
	 * as not initialised rather than propagating.
	 */
	public tcfrmPDF(com.selmedor.xl.gui.base.tcBaseForm poBaseForm) {
		super(poBaseForm);
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			// Should not be here 
			e.printStackTrace();
			setInitComplete(false);
		}
	}
	
	/**
	 * With false nothing is built and the init flag is not set, so loadFor or jbInit must run
	 * before the form is usable.
	 */
	public tcfrmPDF(boolean pbLoad) { // used to create instance of the form
		if (pbLoad==false) { return; }
		try {
			jbInit();
			setInitComplete(true);
		} catch(Exception e) {
			// Should not be here 
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	public void jbInit() {
		this.setPreferredSize(new Dimension(500, 300));
		
		// pkg is joined twice under different aliases, parpkg through pkh.pkg_key and chlpkg
		// through pkh.pkh_child_pkg_key, so each pkh row yields both the parent and the child
		// process name.
		setQueryString("select distinct pkh.pkh_key, " +
                                      "pkh.pkg_key, " +
                                      "pkh.pkh_child_pkg_key, " +
                                      "pkh.pkh_rowver, " +
                                      "parpkg.pkg_name as parent_pkg_name, " +
                                      "chlpkg.pkg_name as child_pkg_name " +
                "from pkh pkh, pkg parpkg, pkg chlpkg " +
                "where parpkg.pkg_key = pkh.pkg_key " +
                "and chlpkg.pkg_key = pkh.pkh_child_pkg_key");
        

		// The name, caption and width arrays are parallel: index 0 is the parent name at 250 wide,
		// index 1 the child name.
		setColumnNames(new String[]{"parent_pkg_name", "child_pkg_name"});
		setColumnCaptions(new String[]{"Parent Process",  
				                       "Sub Process" });
		setColumnWidths(new int[]{250, 250});
		
		lblParentPKGName.setText("Process Name");
		lblChildPKGName.setText("Sub Process Name");
		
		// The three key fields are bound by column name to the master query but hidden, so only
		// the two names show.
		dfsPKHKey.setColumnName("pkh_key");
		dfsPKHKey.setVisible(false);
		
		dfsParentPKGKey.setColumnName("pkg_key");
		dfsParentPKGKey.setVisible(false);

		dfsChildPKGKey.setColumnName("pkh_child_pkg_key");
		dfsChildPKGKey.setVisible(false);

		dfsParentPKGName.setColumnName("parent_pkg_name");
		dfsChildPKGName.setColumnName("child_pkg_name");
		
		pnlPDFInfo.setTitle("Define Sub-Process Data Flow");
		pnlPDFInfo.setLayout(new XYLayout());
		
		this.add(dfsPKHKey, null);
		pnlPDFInfo.add(dfsParentPKGKey, null);
		pnlPDFInfo.add(dfsChildPKGKey, null);

		// XYConstraints hold x, y, width, height: labels sit at x 22, fields at x 125, and the two
		// rows at y 3 and y 25.
		pnlPDFInfo.add(lblParentPKGName,   new XYConstraints(22, 3,  -1, -1));
		pnlPDFInfo.add(dfsParentPKGName,   new XYConstraints(125,3,  150, -1));

		pnlPDFInfo.add(lblChildPKGName,  new XYConstraints(22, 25, -1, -1));
		pnlPDFInfo.add(dfsChildPKGName,  new XYConstraints(125,25,  150, -1));
		
		// Each pdf row is joined to a source and a sink tos row, each tos to its pkg for the
		// process name, and each source or target name to the sdc row of that sdk's active
		// version; a name absent from the active version drops the whole row.
		String pnlQry = "select pdf.pdf_key, " +
                                       "pdf.pkd_key, " +
                                       "pdf.pkh_key, " +
                                       "pdf.PDF_TOS_SOURCE_KEY, " +
                                       "pdf.PDF_SOURCE_NAME, " +
                                       "pdf.PDF_TOS_SINK_KEY, " +
                                       "pdf.PDF_TARGET_NAME, " +
                                       "srcpkg.pkg_name as src_pkg_name, " +
                                       "snkpkg.pkg_name as snk_pkg_name," +
                                       "pdf.pdf_rowver, " +
                                       "srcsdc.sdc_label as source_label," +
                                       "snksdc.sdc_label as sink_label " +
                                            "from pdf pdf, pkg srcpkg,tos srctos, pkg snkpkg,tos snktos, sdc srcsdc,sdk srcsdk,sdc snksdc,sdk snksdk " +
                                            "where srcpkg.pkg_key = srctos.pkg_key and srctos.tos_key = pdf.PDF_TOS_SOURCE_KEY " +
                                            "and snkpkg.pkg_key = snktos.pkg_key and snktos.tos_key = pdf.PDF_TOS_SINK_KEY " +
                                            "and srcsdc.sdc_name=pdf.PDF_SOURCE_NAME " +
                                            "and srcsdc.sdk_key =srcsdk.sdk_key and srcsdc.sdc_version=srcsdk.sdk_active_version " +
                                            "and srctos.sdk_key = srcsdk.sdk_key " +
                                            "and snksdc.sdc_name=pdf.PDF_TARGET_NAME and snksdc.sdk_key=snksdk.sdk_key " +
                                            "and snksdc.sdc_version=snksdk.sdk_active_version and snktos.sdk_key = snksdk.sdk_key ";
  
		pnlPDF.setQueryString(pnlQry);
		
		
		
		pnlPDF.setColumnNames(new String[]{"src_pkg_name", "source_label", "snk_pkg_name", "sink_label"});
		pnlPDF.setColumnCaptions(new String[]{"Source Process", "Source Field", 
				                              "Sink Process", "Sink Field"});
		pnlPDF.setColumnWidths(new int[]{150, 150, 150, 150});
		// Uses pkh_key, the same column dfsPKHKey is bound to and the one every pdf row carries as
		// pdf.pkh_key.
		pnlPDF.setColumnName("pkh_key");
		
		// The editor is named by a string, so renaming that class is not caught at compile time.
		pnlPDF.setEditorClassName("com.selmedor.xl.client.editors.tcedtPDF");
		
		this.setLayout(new BorderLayout());
		this.add(pnlPDFInfo, BorderLayout.NORTH);
		this.add(pnlPDF, BorderLayout.CENTER);
		
		enableDelete(0);
		enableSave(0);
		enableNew(0);
	}

	/**
	 * jbInit runs first so dfsPKHKey has its column binding before the key is written, and OnQuery
	 * runs only after the key is in place.
	 */
	public void loadFor(com.selmedor.xl.gui.base.tcBaseForm poBaseForm, String psPKHKey) {
		setParentWindow(poBaseForm);
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			// Should not be here 
			e.printStackTrace();
			setInitComplete(false);
		}
		dfsPKHKey.setValue(psPKHKey);
		OnQuery();
	}
}
