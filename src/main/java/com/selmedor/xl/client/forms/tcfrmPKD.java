/*
 * Builds a form for one parent/sub-process pairing from pkh plus a tabbed dual-list panel for
 * choosing which sibling sub-processes it depends on, stored as pkd rows. jbInit sets the same
 * master query and hidden key fields as the data-flow form, then configures the assigned and
 * unassigned lists. The unassigned query reads the hidden key fields each time it is built, so it
 * depends on those fields holding the current row's keys. loadFor rebuilds the form, sets the
 * pkh_key and runs OnQuery.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.BorderLayout;

public class tcfrmPKD extends com.selmedor.xl.gui.base.tcfrmMain {
	

	
	String parentPKGKey;
	String childPKGKey;
	tcGroupBox gbPKDInfo = new tcGroupBox();
	tcTabbedPane childTablePanel = new tcTabbedPane();
	tcChildTablePanelDualList pnlPKD = new tcChildTablePanelDualList() {

		public String getUnassignedQuery() {
			try {
				// Candidates are other pkh rows under the same parent pkg_key, excluding the
				// current pkh_key; parent key 10 and pkh_key 7 give "pkh.pkg_key =10 and
				// pkh.pkh_key !=7". The key is aliased pkd_predecessor_pkh_key to match the key
				// name of assigned rows.
				String pnlUQ =  "select pkh.pkh_key as pkd_predecessor_pkh_key, pkg.pkg_name from pkg pkg, pkh pkh where pkg.pkg_key = pkh.pkh_child_pkg_key and pkh.pkg_key =" + dfsParentPKGKey.getTextValue() + " and pkh.pkh_key !=" + dfsPKHKey.getTextValue();
				return pnlUQ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If reading a field throws, the fallback's always-false 1=2 condition returns no
			// rows, leaving the unassigned list empty.
			return "select pkh.pkh_child_pkg_key, pkg.pkg_name from pkg pkg, pkh pkh  where pkg.pkg_key = pkh.pkh_child_pkg_key and 1=2";
		}

	};


	private tcLabel lblChildPKGName = new tcLabel();
	private tcLabel lblParentPKGName = new tcLabel();
	tcTextField dfsPKHKey = new tcTextField();
	tcTextField dfsParentPKGKey = new tcTextField();
	tcTextField dfsChildPKGKey = new tcTextField();

	tcDisplayOnlyField dfsChildPKGName = new tcDisplayOnlyField();
	tcDisplayOnlyField dfsParentPKGName = new tcDisplayOnlyField();

	public tcfrmPKD(com.selmedor.xl.gui.base.tcBaseForm poBaseForm) {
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

	// used to create instance of the form
	public tcfrmPKD(boolean pbLoad) {
		// With false nothing is built and the init flag stays unset.
		if (pbLoad == false) {
			return;
		}
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			// Should not be here
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	public void jbInit() {
		
		// pkg is joined twice, once for the parent name and once for the child name of each pkh
		// row.
		setQueryString("select distinct pkh.pkh_key, pkh.pkg_key, pkh.pkh_child_pkg_key, pkh.pkh_rowver, parpkg.pkg_name as parent_pkg_name, chlpkg.pkg_name as child_pkg_name " +
				"from pkh pkh, pkg parpkg, pkg chlpkg " +
				"where parpkg.pkg_key = pkh.pkg_key and chlpkg.pkg_key = pkh.pkh_child_pkg_key");


		setColumnNames(new String[] { "parent_pkg_name", "child_pkg_name" });
		setColumnCaptions(new String[] { "Parent Process", "Sub Process" });
		setColumnWidths(new int[] { 250, 250 });

		lblParentPKGName.setText("Process Name");
		lblChildPKGName.setText("Sub Process Name");

		dfsPKHKey.setColumnName("pkh_key");
		dfsPKHKey.setVisible(false);

		dfsParentPKGKey.setColumnName("pkg_key");
		dfsParentPKGKey.setVisible(false);

		dfsChildPKGKey.setColumnName("pkh_child_pkg_key");
		dfsChildPKGKey.setVisible(false);

		dfsParentPKGName.setColumnName("parent_pkg_name");
		dfsChildPKGName.setColumnName("child_pkg_name");

		gbPKDInfo.setTitle("Define Sub-Process Dependency");
		gbPKDInfo.setLayout(new XYLayout());

		this.add(dfsPKHKey, null);
		gbPKDInfo.add(dfsParentPKGKey, null);
		gbPKDInfo.add(dfsChildPKGKey, null);

		gbPKDInfo.add(lblParentPKGName,   new XYConstraints(22, 3,  -1, -1));
		gbPKDInfo.add(dfsParentPKGName,   new XYConstraints(125,3,  150, -1));

		gbPKDInfo.add(lblChildPKGName,  new XYConstraints(22, 25, -1, -1));
		gbPKDInfo.add(dfsChildPKGName,  new XYConstraints(125,25,  150, -1));

		// Each pkd row is joined through its predecessor pkh to that pkh's child pkg, so the name
		// shown is the predecessor sub-process, not the current one.
		String pnlAQ = "select pkd.pkd_key, pkd.pkh_key, pkd.pkd_predecessor_pkh_key, pkg.pkg_name, pkd.pkd_rowver " +
		"from pkg pkg, pkd pkd, pkh pkh " +
		"where pkg.pkg_key = pkh.pkh_child_pkg_key and pkh.pkh_key = pkd.pkd_predecessor_pkh_key";

		pnlPKD.setQueryString(pnlAQ);

		pnlPKD.setColumnNames(new String[] { "pkg_name" });
		pnlPKD.setColumnCaptions(new String[] { "Process" });
		pnlPKD.setColumnWidths(new int[] { 150 });
		pnlPKD.setColumnName("pkh_key");
		// The same query string serves as both the panel query and the assigned-list query.
		pnlPKD.setAssignedQuery(pnlAQ);
		pnlPKD.setColumnNamesAssigned(new String[] { "pkg_name" });
		pnlPKD.setColumnNamesUnassigned(new String[] { "pkg_name" });
		pnlPKD.setColumnCaptionsAssigned(new String[] { "Process" });
		pnlPKD.setColumnCaptionsUnassigned(new String[] { "Process" });
		pnlPKD.setColumnWidthsAssigned(new int[] { 200 });
		pnlPKD.setColumnWidthsUnassigned(new int[] { 200 });
		pnlPKD.setTitle("Assign Processes");
		// Key and rowver names must match aliases in the queries; pkd_predecessor_pkh_key is the
		// column shared by both lists.
		pnlPKD.setKeyNames(new String[] { "pkd_key", "pkh_key", "pkd_predecessor_pkh_key" });
		pnlPKD.setRowverNames(new String[] { "pkd_rowver" });
		pnlPKD.setDataObjName("com.selmedor.xl.client.dataobj.tcPKDClient");

		// The dual-list panel sits in a tab captioned for the dependency it edits.
		childTablePanel.add(pnlPKD,"Depends On Sub-Process");

		this.setLayout(new BorderLayout());
		this.add(gbPKDInfo, BorderLayout.NORTH);
		this.add(childTablePanel, BorderLayout.CENTER);

		enableDelete(0);
		enableSave(0);
		enableNew(0);
	}

	public void loadFor(
			com.selmedor.xl.gui.base.tcBaseForm poBaseForm,
			String psPKHKey) {
		setParentWindow(poBaseForm);
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			// Should not be here
			e.printStackTrace();
			setInitComplete(false);
		}
		// Set after jbInit so the field is already bound to pkh_key, and before OnQuery so the
		// query runs with the requested key.
		dfsPKHKey.setValue(psPKHKey);
		OnQuery();
	}
}
