/*
 * Builds a panel holding a titled group box of six check boxes, one for each pre and post insert,
 * update and delete time, with each box given a column name through setColumnName. The constructor
 * calls jbInit, which sets layouts, labels and column names, then adds the group box to the panel
 * and the boxes to the group box. An exception from jbInit is printed, not rethrown, so the panel
 * may be left partly built.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class tcpnlExecutionInfo extends tcPanel {
	tcGroupBox gbMainGroupBox = new tcGroupBox();
	tcCheckBox cbPreInsert = new tcCheckBox();
	tcCheckBox cbPostInsert = new tcCheckBox();
	tcCheckBox cbPreUpdate = new tcCheckBox();
	tcCheckBox cbPostUpdate = new tcCheckBox();
	tcCheckBox cbPreDelete = new tcCheckBox();
	tcCheckBox cbPostDelete = new tcCheckBox();

	public tcpnlExecutionInfo() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		// GridLayout fills row by row, so the add order below puts the pre and post box of each
		// operation side by side on one of the three rows.
		gbMainGroupBox.setLayout(new GridLayout(3, 2));
		gbMainGroupBox.setTitle("Allowed Execution Times");
		cbPreInsert.setText("Pre-Insert");
		cbPreInsert.setColumnName("EVT_PRE_INSERT");
		cbPostInsert.setText("Post-Insert");
		cbPostInsert.setColumnName("EVT_PROST_INSERT");
		cbPreUpdate.setText("Pre-Update");
		cbPreUpdate.setColumnName("EVT_PRE_UPDATE");
		cbPostUpdate.setText("Post-Update");
		cbPostUpdate.setColumnName("EVT_POS_UPDATE");
		cbPreDelete.setText("Pre-Delete");
		cbPreDelete.setColumnName("EVT_PRE_DELETE");
		cbPostDelete.setText("Post-Delete");
		cbPostDelete.setColumnName("EVT_POST_DELETE");
		// With no constraint, BorderLayout puts the group box in its center region, so the box
		// fills the whole panel.
		this.add(gbMainGroupBox);
		gbMainGroupBox.add(cbPreInsert);
		gbMainGroupBox.add(cbPostInsert);
		gbMainGroupBox.add(cbPreUpdate);
		gbMainGroupBox.add(cbPostUpdate);
		gbMainGroupBox.add(cbPreDelete);
		gbMainGroupBox.add(cbPostDelete);
	}
}
