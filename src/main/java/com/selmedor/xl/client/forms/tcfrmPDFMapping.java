/*
 * A Swing form that maps one column of a source package to one column of a sink package and saves
 * the pair as a pdf row. loadFor sets the pkh key and, optionally, a pdf key, then loadItems fills
 * two trees: loadSourceView and loadSinkView add the top packages, and populateChildren
 * recursively adds child packages or, for leaf packages, their columns. Shared Hashtables keyed by
 * tree node hold each node's package key, pkd key, column info or table name. OnSave reads the
 * selected node in each tree and walks their parents through those tables, and showMap reverses
 * this to reselect a stored mapping.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcPDFClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class tcfrmPDFMapping extends tcfrmMain {
	/**
	 * Both trees use single selection, so OnSave and showMap work with exactly one selected node
	 * per tree.
	 */
	tcTree			sourceTree			= new tcTree();
	tcTree			sinkTree			= new tcTree();

	/**
	 * The pkh row whose packages fill both trees; a null or blank value leaves both trees empty in
	 * loadItems.
	 */
	String			pkhKey				= null;
	/**
	 * Key of the pdf row being edited; null means OnSave inserts a new row, and after a save it
	 * holds the key the saved row reports.
	 */
	String			pdfKey				= null;

	/**
	 * Maps each package node to its pkg key (source tree); showMap and the hierarchy walks in
	 * OnSave rely on package nodes having entries here.
	 */
	Hashtable		ihSourceKeys;
	/**
	 * Maps only the top-level source package nodes to their pkd key; nested packages have no
	 * entry.
	 */
	Hashtable		ihSourcePKDs;
	Hashtable		ihSinkKeys;
	/**
	 * Maps a source column node to a String[] of {column name, variant type, SQL length, table
	 * name, label}; ihSinkFields uses the same layout for the sink tree.
	 */
	Hashtable		ihSourceFields;
	Hashtable		ihSinkFields;

	/**
	 * Maps a source column node to its table name, the same value as index 3 of its field info.
	 */
	Hashtable		ihSourceTables;
	/**
	 * Records nodes whose children populateChildren has already added, so a later expand does not
	 * add them twice.
	 */
	Hashtable		ihNodeBoolean		= new Hashtable();

	//
	//	Listener for expanding trees
	//
	TreeWillExpandListener	ioExpansionListener;


	/**
	 * Builds the layout at once and reports through setInitComplete whether jbInit succeeded.
	 */
	public tcfrmPDFMapping(tcBaseForm poBaseForm) {
		super(poBaseForm);

		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Passing false skips jbInit entirely, so the layout is only built later by one of the loadFor
	 * methods.
	 */
	public tcfrmPDFMapping(boolean pbLoad) {
		if (pbLoad == false)
			return;

		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	@Override
	public void destroy() {
		if (sourceTree != null) {
			sourceTree.removeTreeWillExpandListener(ioExpansionListener);
			sourceTree = null;
		}

		if (sinkTree != null) {
			sinkTree.removeTreeWillExpandListener(ioExpansionListener);
			sinkTree = null;
		}

		if (ioExpansionListener != null)
			ioExpansionListener = null;

		if (ihSourceKeys != null) {
			ihSourceKeys.clear();
			ihSourceKeys = null;
		}

		if (ihSourcePKDs != null) {
			ihSourcePKDs.clear();
			ihSourcePKDs = null;
		}

		if (ihSinkKeys != null) {
			ihSinkKeys.clear();
			ihSinkKeys = null;
		}

		if (ihSourceFields != null) {
			ihSourceFields.clear();
			ihSourceFields = null;
		}

		if (ihSinkFields != null) {
			ihSinkFields.clear();
			ihSinkFields = null;
		}

		if (ihSourceTables != null) {
			ihSourceTables.clear();
			ihSourceTables = null;
		}

		if (ihNodeBoolean != null) {
			ihNodeBoolean.clear();
			ihNodeBoolean = null;
		}

		super.destroy();
	}


	/**
	 * Builds the two side-by-side tree panels and wires both trees' will-expand events to
	 * ioTree_treeWillExpand.
	 */
	public void jbInit() throws Exception {
		setQueryString("select * from pdf");

		setMinimumSize(null);
		setPreferredSize(new Dimension(500, 300));

		// The arguments look like on/off flags: delete is off while new and refresh are on,
		// matching the OnNew and OnRefresh overrides.
		enableDelete(0);
		enableNew(1);
		enableRefresh(1);

		DefaultTreeSelectionModel moTreeSelModel = new DefaultTreeSelectionModel();
		moTreeSelModel.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		sinkTree.setSelectionModel(moTreeSelModel);

		DefaultTreeSelectionModel moTreeSelModel1 = new DefaultTreeSelectionModel();
		moTreeSelModel1.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		sourceTree.setSelectionModel(moTreeSelModel1);

		//
		// SOURCE
		//
		sourceTree.setRootVisible(false);
		// The field keeps only the listener assigned last, which is the sink one below.
		sourceTree.addTreeWillExpandListener(ioExpansionListener = new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) { }

			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
				// just have the parent do all work
				tcfrmPDFMapping.this.ioTree_treeWillExpand(e);
			}
		});

		//
		// SINK
		//
		sinkTree.setRootVisible(false);
		sinkTree.addTreeWillExpandListener(ioExpansionListener = new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) { }

			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
				// just have the parent do all work
				tcfrmPDFMapping.this.ioTree_treeWillExpand(e);
			}
		});

		//
		// DESIGN
		//
		tcGroupBox ioGroupBoxSource = new tcGroupBox();
		ioGroupBoxSource.setTitle("Data Source");
		ioGroupBoxSource.setLayout(new BorderLayout());
		tcPanel sourceTreePanel = new tcPanel();
		sourceTreePanel.setLayout(new BorderLayout());
		sourceTreePanel.add(sourceTree, BorderLayout.CENTER);
		ioGroupBoxSource.add(new JScrollPane(sourceTreePanel), BorderLayout.CENTER);

		tcGroupBox ioGroupBoxSink = new tcGroupBox();
		ioGroupBoxSink.setTitle("Data Sink");
		ioGroupBoxSink.setLayout(new BorderLayout());
		tcPanel sinkTreePanel = new tcPanel();
		sinkTreePanel.setLayout(new BorderLayout());
		sinkTreePanel.add(sinkTree, BorderLayout.CENTER);
		ioGroupBoxSink.add(new JScrollPane(sinkTreePanel), BorderLayout.CENTER);

		// Both group boxes get equal weight and fill BOTH with gridx RELATIVE, so they sit in one
		// row and share width and height evenly.
		tcPanel top = new tcPanel();
		top.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		top.add(ioGroupBoxSource, gbc);
		top.add(ioGroupBoxSink, gbc);

		setLayout(new BorderLayout());
		add(top, BorderLayout.CENTER);
	}

	protected tcTree getSourceTree() {
		return sourceTree;
	}

	protected tcTree getSinkTree() {
		return sinkTree;
	}

	/**
	 * Rebuilds both trees from pkhKey and then reselects the stored mapping when pdfKey is set.
	 * The wait cursor is reset after the load even if loading throws, because the load sits in its
	 * own try block.
	 */
	protected void loadItems() {
		try {
			getFormHolder().setWaitCursor(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Fresh tables are created on every load, so node entries from an earlier load are dropped
		// before the trees are refilled.
		ihSourceKeys	= new Hashtable();
		ihSourcePKDs	= new Hashtable();
		ihSinkKeys		= new Hashtable();
		ihSourceFields	= new Hashtable();
		ihSinkFields	= new Hashtable();
		ihSourceTables	= new Hashtable();

		try {
			if (pkhKey == null || pkhKey.trim().equals("")) {
				sourceTree.removeAllItems();
				sourceTree.setRootVisible(false);

				sinkTree.removeAllItems();
				sinkTree.setRootVisible(false);
			} else {
				loadSourceView();
				loadSinkView();
			}

			// This runs even when pkhKey is blank; the trees are then empty and showMap's search
			// finds no matching package.
			if (pdfKey != null)
				showMap(pdfKey);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			getFormHolder().setWaitCursor(false);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}


	/**
	 * Lists the predecessor pkh rows of pkhKey, joined to each predecessor's child package, and
	 * adds one top-level node per row under a "Source Packages" root, ordered by pkd key. Each top
	 * node records both its pkg key and its pkd key; an empty result hides the tree root and
	 * returns.
	 */
	private void loadSourceView() throws Exception {
		String nodeGraphic;

		tcDataSet pkhItems			= new tcDataSet();
		String		pkg_key;
		String		pkg_name;
		String		pkd_key;
		Hashtable	preNodeList		= new Hashtable();

		//master query
		StringBuffer	pkdQuery = new StringBuffer();
		pkdQuery.append("select pkd.pkd_key, pkd.PKD_PREDECESSOR_PKH_KEY, pkg.pkg_key, pkg.pkg_name ");
		pkdQuery.append("from pkd pkd, pkh pkh, pkg pkg ");
		pkdQuery.append("where pkd.pkh_key=");
		pkdQuery.append(pkhKey);
		pkdQuery.append(" and pkh.pkh_key=pkd.PKD_PREDECESSOR_PKH_KEY and ");
		pkdQuery.append(" pkg.pkg_key=pkh.pkh_child_pkg_key ");
		pkdQuery.append(" order by pkd.pkd_key");
		pkhItems.setQuery(getDatabase(), pkdQuery.toString());
		pkhItems.executeQuery();

		if (pkhItems.isEmpty()) {
			sourceTree.removeAllItems();
			sourceTree.setRootVisible(false);

			return;
		}

		pkhItems.goToRow(0);

		sourceTree.setRootVisible(true);
		MutableTreeNode root = sourceTree.setRootTo("Source Packages");

		for (int i = 0; i < pkhItems.getRowCount(); i++) {
			pkhItems.goToRow(i);

			/** not used at this point**/
			pkhItems.getString("PKD_PREDECESSOR_PKH_KEY");

			pkg_key = pkhItems.getSqlText("pkg_key");
			pkg_name = pkhItems.getString("pkg_name");
			pkd_key = pkhItems.getSqlText("pkd_key");

			String item = pkg_name;
			nodeGraphic = "packagew.gif";

			MutableTreeNode pkgNode = sourceTree.addChildAt(root, item, nodeGraphic);
			ihSourceKeys.put(pkgNode, pkg_key);
			ihSourcePKDs.put(pkgNode, pkd_key);
			// Filling descendants here loads the whole subtree at once, so later expand events
			// find these nodes already marked as read.
			populateChildren(sourceTree, pkgNode, pkg_key);
		}

		sourceTree.expandPath(new TreePath(root));
	}

	/**
	 * Same as loadSourceView but for the child package of pkhKey itself, with no pkd key and no
	 * ordering, under a "Sink Packages" root.
	 */
	private void loadSinkView() throws Exception {
		String nodeGraphic;

		tcDataSet pkhItems			= new tcDataSet();
		String		pkg_key;
		String		pkg_name;
		Hashtable	preNodeList		= new Hashtable();

		//master query
		StringBuffer	pkdQuery = new StringBuffer();
		pkdQuery.append("select pkg.pkg_key, pkg.pkg_name ");
		pkdQuery.append("from pkh pkh, pkg pkg ");
		pkdQuery.append("where pkh.pkh_key=");
		pkdQuery.append(pkhKey);
		pkdQuery.append(" and pkg.pkg_key=pkh.pkh_child_pkg_key ");
		pkhItems.setQuery(getDatabase(), pkdQuery.toString());
		pkhItems.executeQuery();

		if (pkhItems.isEmpty()) {
			sinkTree.removeAllItems();
			sinkTree.setRootVisible(false);

			return;
		}

		pkhItems.goToRow(0);

		sinkTree.setRootVisible(true);
		MutableTreeNode root = sinkTree.setRootTo("Sink Packages");

		for (int i = 0; i < pkhItems.getRowCount(); i++) {
			pkhItems.goToRow(i);

			pkg_key = pkhItems.getSqlText("pkg_key");
			pkg_name = pkhItems.getString("pkg_name");

			String item = pkg_name;
			nodeGraphic = "packagew.gif";

			MutableTreeNode pkgNode = sinkTree.addChildAt(root, item, nodeGraphic);
			ihSinkKeys.put(pkgNode, pkg_key);
			populateChildren(sinkTree, pkgNode, pkg_key);
		}

		sinkTree.expandPath(new TreePath(root));
	}

	/**
	 * Adds under poParent every child package of psPkgKey, recursing into each, and records their
	 * keys in the table for ioTree. When the package has no child packages, its columns are added
	 * instead: the tos row of the package leads to a processform window's sdk, whose
	 * active-version sdc rows become leaf nodes. A package therefore shows either sub-packages or
	 * columns, never both.
	 */
	private void populateChildren(tcTree ioTree, MutableTreeNode poParent, String psPkgKey) throws Exception {
		//Check if the children have already been read
		//and avoid repopulating that
		Boolean mbNodeRead = (Boolean)ihNodeBoolean.get(poParent);
		if (mbNodeRead != null && mbNodeRead.equals(Boolean.TRUE))
			return;

		String	nodeGraphic;
		MutableTreeNode moPkgNode = null;

		MutableTreeNode moParentMilNode = null;

		tcDataSet	qdsPkg = new tcDataSet();
		String pkgQuery = "select pkh_child_pkg_key, pkg_name from pkh pkh, pkg pkg where pkh.pkg_key=" + psPkgKey +
			" and pkg.pkg_key = pkh.pkh_child_pkg_key ";

		qdsPkg.setQuery(getDatabase(), pkgQuery);
		qdsPkg.executeQuery();

		((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent);
		int 	mnRowCount 					 = qdsPkg.getRowCount();
		for (int i = 0; i < mnRowCount; i++) {
			qdsPkg.goToRow(i);

			String pkg_key		= qdsPkg.getSqlText("pkh_child_pkg_key");
			String pkg_name		= qdsPkg.getString("pkg_name");

			String item = pkg_name;
			nodeGraphic = "packagew.gif";

			moPkgNode = ioTree.addChildAt(poParent, item, nodeGraphic);
			if (ioTree == sourceTree)
				ihSourceKeys.put(moPkgNode, pkg_key);
			else
				ihSinkKeys.put(moPkgNode, pkg_key);

			populateChildren(ioTree, moPkgNode, pkg_key);
		}

		// Each early return below leaves the node unmarked in ihNodeBoolean, so an expand tries
		// the lookup again.
		if (mnRowCount == 0) {
			// show fields

			tcDataSet qds = null;

			qds = new tcDataSet();

			String tosQuery = "select tos_key from tos tos where tos.pkg_key=" + psPkgKey;
			qds.setQuery(getDatabase(), tosQuery);
			qds.executeQuery();
			if (qds.getRowCount() == 0)
				return;

			// Only the first tos row is used when the package has several.
			String tosKey = qds.getSqlText("tos_key");

			if (tosKey.trim().equals(""))
				return;

			qds = new tcDataSet();
			String windowName = null;

			qds.setQuery(getDatabase(),
				"select " +
						"win.win_window_name," +
						"sdk_name," +
						"sdk.sdk_key " +
				"from " +
						"win win, " +
						"sdk sdk, " +
						"tos tos " +
				"where sdk.win_key=win.win_key " +
				"and sdk.sdk_key= tos.sdk_key " +
				"and tos.tos_key = '" + tosKey + "'" +
				"and win.win_type='processform'");

			qds.executeQuery();
			// Assumes at least one row; the values read here decide whether the node gets any
			// columns.
			qds.goToRow(0);

			windowName	= qds.getString("win_window_name");
			String msTableName	= qds.getString("sdk_name");
			String msSdkKey		= qds.getString("sdk_key");

			if (windowName == null || windowName.trim().equals(""))
				return;

			Vector fields = new Vector();

			String msQuery = "select sdc_label,sdc_name,sdc_variant_type,sdc_sql_length from sdk sdk,sdc sdc where sdk.sdk_key = sdc.sdk_key " +
					"and sdk.sdk_active_version = sdc.sdc_version and sdk.sdk_key = " + msSdkKey;
			tcDataSet dbds = new tcDataSet();
			dbds.setQuery(getDatabase(), msQuery);
			dbds.executeQuery();

			for (int j = 0; j < dbds.getRowCount(); j++) {
				dbds.goToRow(j);
				String colName = dbds.getString("sdc_name");
				String colType = dbds.getString("sdc_variant_type");
				String colSize = dbds.getString("sdc_sql_length");
				String colLabel = dbds.getString("sdc_label");
				// key, support code and row version columns cannot be mapped as sinks
				if (ioTree == sinkTree && (colName.equalsIgnoreCase("tos_key") || colName.equalsIgnoreCase("ord_key") ||
						colName.equalsIgnoreCase("orc_key") || colName.equalsIgnoreCase("act_key") ||
						colName.equalsIgnoreCase("pkg_key") || colName.equalsIgnoreCase("orc_suppcode") ||
						colName.equalsIgnoreCase(msTableName + "_key") || colName.toLowerCase().endsWith("rowver")))
					continue;

				fields.addElement(new String[] { colName, colType, colSize, "" + msTableName, colLabel });
			}


			MutableTreeNode moFieldNode = null;
			for (int i = 0; i < fields.size(); i++) {
				String[] col_info = (String[])fields.elementAt(i);
				// Label is built as label [type(length)], for example a column labelled Name of
				// type String and length 40 shows as "Name [String(40)]".
				String item = col_info[4] + " [" + col_info[1] + "(" + col_info[2] + ")" + "]";
				nodeGraphic = null;
				// Column nodes get no graphic, which is how they differ in look from package
				// nodes.
				moFieldNode = ioTree.addChildAt(poParent, item, nodeGraphic);
				if (ioTree == sourceTree) {
					ihSourceFields.put(moFieldNode, col_info);
					ihSourceTables.put(moFieldNode, col_info[3]);
				} else
					ihSinkFields.put(moFieldNode, col_info);
			}
		}

		// the children of this node have already
		// been processed. put a true for this node
		// as boolean object the list
		//
		ihNodeBoolean.put(poParent, new Boolean(true));

	}

	/**
	 * Walks the node and all its descendants breadth first, dropping their entries from the key,
	 * field and table lookups, then detaches the children.
	 */
	private void removeAllChildNodes(DefaultMutableTreeNode poNode) {
		Enumeration treeNodes = poNode.breadthFirstEnumeration();

		while (treeNodes.hasMoreElements()) {
			DefaultMutableTreeNode chNode = (DefaultMutableTreeNode)treeNodes.nextElement();

			String selectedSourceKey = (String)ihSourceKeys.get(chNode);
			if (selectedSourceKey != null) {
				// The entry here is stored under the package key string, not under the node.
				ihNodeBoolean.put(selectedSourceKey, new Boolean(false));
				ihSourceKeys.remove(chNode);
			}

			String selectedSinkKey = (String)ihSinkKeys.get(chNode);
			if (selectedSinkKey != null) {
				ihNodeBoolean.put(selectedSinkKey, new Boolean(false));
				ihSinkKeys.remove(chNode);
			}

			String[] selectedSourceFieldInfo = (String[])ihSourceFields.get(chNode);
			if (selectedSourceFieldInfo != null) {
				ihSourceFields.remove(chNode);
				ihSourceTables.remove(chNode);
			}

			String[] selectedSinkFieldInfo = (String[])ihSinkFields.get(chNode);
			if (selectedSinkFieldInfo != null) {
				ihSinkFields.remove(chNode);
			}
		}

		poNode.removeAllChildren();
	}

	@Override
	public void OnRefresh() {
		loadItems();
	}

	@Override
	public void OnNew() {
		pdfKey = null;
		loadItems();
	}

	@Override
	public void OnSave() {

		MutableTreeNode srcNodeSel = (MutableTreeNode)sourceTree.getLastSelectedPathComponent();
		MutableTreeNode snkNodeSel = (MutableTreeNode)sinkTree.getLastSelectedPathComponent();

		// Package nodes or empty selections fail here or at the field lookups below, so saving
		// with a package selected returns quietly.
		if (srcNodeSel == null || snkNodeSel == null) {
			return;
		}

		if (ihSourceFields == null || ihSinkFields == null)
			return;

		String[] isSelectedSourceFieldInfo = (String[])ihSourceFields.get(srcNodeSel);
		String[] isSelectedSinkFieldInfo = (String[])ihSinkFields.get(snkNodeSel);

		if (isSelectedSourceFieldInfo == null || isSelectedSinkFieldInfo == null)
			return;

		String sourceColName	= isSelectedSourceFieldInfo[0];
		String sourceColType	= isSelectedSourceFieldInfo[1];
		String sourceColSize	= isSelectedSourceFieldInfo[2];

		String sinkColName = isSelectedSinkFieldInfo[0];
		String sinkColType = isSelectedSinkFieldInfo[1];
		String sinkColSize = isSelectedSinkFieldInfo[2];

		if (!sourceColType.equalsIgnoreCase(sinkColType)) {
			String msgString = "The column types being mapped are incompatible";
			JOptionPane.showMessageDialog(getFrame(), msgString);
			return;
		}

		// Lengths are parsed as ints, so a source of 100 against a sink of 80 is refused while 80
		// into 100 is allowed.
		int sourceSize 	= Integer.parseInt(sourceColSize);
		int sinkSize 	= Integer.parseInt(sinkColSize);
		if (sourceSize >  sinkSize) {
			String msgString = "The source column is bigger than the sink column";
			JOptionPane.showMessageDialog(getFrame(), msgString);
			return;
		}

		MutableTreeNode			srcNode		= srcNodeSel;
		MutableTreeNode			srcPkgNode	= (MutableTreeNode)srcNode.getParent();
		String					srcPkgKey	= (String)ihSourceKeys.get(srcPkgNode);
		String					pkdKey		= (String)ihSourcePKDs.get(srcPkgNode);
		boolean 				proceed 	= true;
		StringBuffer			srcHierarchyB      = new StringBuffer();

		// The hierarchy starts with the column's own package key and each ancestor key is
		// prepended with a comma, so a column under packages 10 then 20 gives "10,20". The loop
		// stops at the root, which has no key entry.
		srcHierarchyB.append(srcPkgKey);
		while (proceed) {
			srcPkgNode = (MutableTreeNode)srcPkgNode.getParent();
			String srcPkgHier = (String)ihSourceKeys.get(srcPkgNode);
			if (srcPkgHier == null) {
				proceed = false;
				continue;
			}
			// Only top-level nodes have a pkd entry, so after the walk pkdKey holds the pkd key of
			// the topmost package on the path.
			pkdKey = (String)ihSourcePKDs.get(srcPkgNode);
			srcHierarchyB.insert(0,srcPkgHier+",");
		}

		String srcHierarchy = srcHierarchyB.toString();

		String srcTable = (String)ihSourceTables.get(srcNodeSel);

		MutableTreeNode	snkNode			= snkNodeSel;
		MutableTreeNode	snkPkgNode		= (MutableTreeNode)snkNode.getParent();
		String			snkPkgKey		= (String)ihSinkKeys.get(snkPkgNode);

		proceed = true;
		StringBuffer	snkHierarchyB	= new StringBuffer();
		snkHierarchyB.append(snkPkgKey);
		while (proceed) {
			snkPkgNode = (MutableTreeNode)snkPkgNode.getParent();
			String snkPkgHier = (String)ihSinkKeys.get(snkPkgNode);
			if (snkPkgHier == null) {
				proceed = false;
				continue;
			}
			snkHierarchyB.insert(0,snkPkgHier+",");
		}
		String snkHierarchy = snkHierarchyB.toString();

		try {
			tcDataSet pdfds = new tcDataSet();
			// The 1=2 filter returns no rows, giving an empty result to fill as a new record; with
			// a key the existing row is loaded for update.
			if (pdfKey == null)
				pdfds.setQuery(this.getDatabase(), "select * from pdf where 1=2");
			else
				pdfds.setQuery(this.getDatabase(), "select * from pdf where pdf_key='" + pdfKey + "'");

			pdfds.executeQuery();

			pdfds.setString("PDF_SOURCE_NAME", sourceColName);
			pdfds.setString("pdf_source_hierarchy", srcHierarchy);
			// getTosKey returns an empty string if its lookup fails, so the row is still written
			// with an empty tos key.
			pdfds.setString("PDF_TOS_SOURCE_KEY", getTosKey(srcPkgKey));
			pdfds.setString("pdf_source_table", srcTable);


			pdfds.setString("PDF_TARGET_NAME", sinkColName);
			pdfds.setString("pdf_sink_hierarchy", snkHierarchy);
			pdfds.setString("PDF_TOS_SINK_KEY", getTosKey(snkPkgKey));

			//Now use the business object
			byte[] pdfRowver = pdfds.getByteArray("pdf_rowver");
			tcPDFClient pdf = new tcPDFClient(pdfds, pdfKey, pkdKey, pkhKey, pdfRowver);
			tcDataObjectHandler.save(this, pdf);
			pdfKey = pdf.getString("pdf_key");
		} catch (Exception e) {
			// Any failure in the query, the tos lookups or the save is shown to the user in a
			// dialog instead of being rethrown.
			String msgString = "There was an error trying to save the mapping\n" + e.getMessage();
			JOptionPane.showMessageDialog(getFrame(), msgString);
		}
	}

	/**
	 * Fills the expanding node's children on demand when it is a package in either tree; column
	 * nodes and the root carry no package key and are left alone. Errors are printed and the
	 * expansion still goes ahead.
	 */
	void ioTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		TreePath  moPath      = e.getPath();
		MutableTreeNode moSelection = (MutableTreeNode)moPath.getLastPathComponent();
		Object    moSourceKey = ihSourceKeys.get(moSelection);
		Object    moSourceFields = ihSourceFields.get(moSelection);
		Object    moSinkKey   = ihSinkKeys.get(moSelection);
		Object    moSinkFields   = ihSinkFields.get(moSelection);

		if (moSourceKey != null) {
			String selectedSourceKey = (String)moSourceKey;
			try {
				populateChildren(sourceTree, (MutableTreeNode)moSelection, selectedSourceKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (moSinkKey != null) {
			String selectedSinkKey = (String)moSinkKey;
			try {
				populateChildren(sinkTree, (MutableTreeNode)moSelection, selectedSinkKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Entry point for a new mapping: builds the layout, sets the pkh key and loads both trees with
	 * no mapping selected.
	 */
	public void loadFor(tcBaseForm poBaseForm, String psPKHKey) {
		setParentWindow(poBaseForm);
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
		pkhKey = psPKHKey;
		loadItems();
	}

	/**
	 * Same as the two-argument loadFor, but also sets pdfKey so loadItems reselects that stored
	 * mapping.
	 */
	public void loadFor(tcBaseForm poBaseForm, String psPKHKey, String psPDFKey) {
		setParentWindow(poBaseForm);
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
		pkhKey = psPKHKey;
		pdfKey = psPDFKey;
		loadItems();
	}

	/**
	 * Reselects a stored mapping in both trees. The saved comma-separated hierarchy is split into
	 * package keys and followed from each root one level per key by matching child nodes through
	 * ihSourceKeys or ihSinkKeys; the stored column name is then matched among the last package's
	 * children. Any level not found raises an exception whose message is shown in a dialog.
	 */
	private void showMap(String psPDFKey) {
		try {
			tcDataSet pdfds = new tcDataSet();
			StringBuffer pdfQuery = new StringBuffer();
			pdfQuery.append("select PDF_TOS_SOURCE_KEY, pdf_source_hierarchy, ");
			pdfQuery.append("PDF_SOURCE_NAME, PDF_TOS_SINK_KEY, pdf_sink_hierarchy, ");
			pdfQuery.append("PDF_TARGET_NAME from pdf where pdf_key=");
			pdfQuery.append(psPDFKey);
			pdfds.setQuery(getDatabase(), pdfQuery.toString());
			pdfds.executeQuery();
			// A pdf key with no row leaves both trees without a selection.
			if (pdfds.getRowCount() == 0)
				return;

			String srcHier = pdfds.getString("pdf_source_hierarchy");
			String srcFld = pdfds.getString("PDF_SOURCE_NAME");
			String snkHier = pdfds.getString("pdf_sink_hierarchy");
			String snkFld = pdfds.getString("PDF_TARGET_NAME");

			DefaultTreeModel srcModel = (DefaultTreeModel)sourceTree.getModel();
			TreeNode srcRoot = (TreeNode)srcModel.getRoot();
			DefaultTreeModel snkModel = (DefaultTreeModel)sinkTree.getModel();
			TreeNode snkRoot = (TreeNode)snkModel.getRoot();
			TreeNode srcFldNode = null;
			TreeNode snkFldNode = null;

			if (srcRoot == null || snkRoot == null) {
				String msg = "Error: Unable to find the root of the display tree";
				JOptionPane.showMessageDialog(getFrame(), msg);
				return;
			}

			//load pkgs in src
			Vector srcPathV = new Vector();
			// Example: a stored hierarchy "10,20" yields the path [10, 20], so the search first
			// finds package 10 under the root and then package 20 under it.
			StringTokenizer srcTok = new StringTokenizer(srcHier, ",");
			while (srcTok.hasMoreTokens()) {
				String srcPkgKey = srcTok.nextToken();
				srcPathV.addElement(srcPkgKey);
			}

			Vector snkPathV = new Vector();
			StringTokenizer snkTok = new StringTokenizer(snkHier, ",");
			while (snkTok.hasMoreTokens()) {
				String snkPkgKey = snkTok.nextToken();
				snkPathV.addElement(snkPkgKey);
			}

			//locate in tree
			TreeNode tnode = srcRoot;
			boolean found;
			for (int i = 0; i < srcPathV.size(); i++) {
				String srcPkgKey = (String)srcPathV.elementAt(i);
				Enumeration chNodes = tnode.children();
				found = false;
				while (chNodes.hasMoreElements()) {
					TreeNode chNode = (TreeNode)chNodes.nextElement();
					String pkgKeyFound = (String)ihSourceKeys.get(chNode);
					if (pkgKeyFound.equals(srcPkgKey)) {
						found = true;
						tnode = chNode;
						break;
					}
				}
				if (found == false) {
					String msg = "A package from the source hierarchy stored was not found.  The structure may have been changed. Please delete this data flow entry.";
					throw new Exception(msg);
				}
			}
			// found the parent node in src tree for the field node
			// find the field now
			Enumeration chNodes = tnode.children();
			found = false;
			while (chNodes.hasMoreElements()) {
				TreeNode chNode = (TreeNode)chNodes.nextElement();
				String[] fldInfoFound = (String[])ihSourceFields.get(chNode);
				// Matches on the column name at index 0 of the stored field info, not on the
				// displayed label.
				if (fldInfoFound[0].equals(srcFld)) {
					found = true;
					srcFldNode = chNode;
					break;
				}
			}
			if (found == false) {
				String msg = "The source field stored was not found. The table structure may have been changed. Please delete this data flow entry.";
				throw new Exception(msg);
			}

			//snk part
			tnode = snkRoot;
			for (int i = 0; i < snkPathV.size(); i++) {
				String snkPkgKey = (String)snkPathV.elementAt(i);
				chNodes = tnode.children();
				found = false;
				while (chNodes.hasMoreElements()) {
					TreeNode chNode = (TreeNode)chNodes.nextElement();
					String pkgKeyFound = (String)ihSinkKeys.get(chNode);
					if (pkgKeyFound.equals(snkPkgKey)) {
						found = true;
						tnode = chNode;
						break;
					}
				}
				if (found == false) {
					String msg = "A package from the sink hierarchy stored was not found.  The structure may have been changed. Please delete this data flow entry.";
					throw new Exception(msg);
				}
			}
			// found the parent node in snk tree for the field node
			// find the field now
			chNodes = tnode.children();
			found = false;
			while (chNodes.hasMoreElements()) {
				TreeNode chNode = (TreeNode)chNodes.nextElement();
				String[] fldInfoFound = (String[])ihSinkFields.get(chNode);
				if (fldInfoFound[0].equals(snkFld)) {
					found = true;
					snkFldNode = chNode;
					break;
				}
			}
			if (found == false) {
				String msg = "The sink field stored was not found. The table structure may have been changed. Please delete this data flow entry.";
				throw new Exception(msg);
			}

			if (srcFldNode == null) {
				JOptionPane.showMessageDialog(getFrame(), "Source Field was not found in display");
				return;
			}

			if (snkFldNode == null) {
				JOptionPane.showMessageDialog(getFrame(), "Sink Field was not found in display");
				return;
			}

			// Building the path from the node to the root lets setSelectionPath and
			// scrollPathToVisible reveal a node that is nested several levels deep.
			TreeNode[] srcTreePathNodes = srcModel.getPathToRoot(srcFldNode);
			TreeNode[] snkTreePathNodes = snkModel.getPathToRoot(snkFldNode);
			TreePath srcTreePath = new TreePath(srcTreePathNodes);
			TreePath snkTreePath = new TreePath(snkTreePathNodes);
			sourceTree.setSelectionPath(srcTreePath);
			sourceTree.scrollPathToVisible(srcTreePath);
			sinkTree.setSelectionPath(snkTreePath);
			sinkTree.scrollPathToVisible(snkTreePath);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getFrame(), e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reads tos_key from the tos row of the package, taking the first row when there are several.
	 * Returns an empty string when the lookup fails.
	 */
	protected String getTosKey(String psPkgKey) {
		String msTosKey = "";
		try {
			String msQuery = "select tos_key from tos where pkg_key = " + psPkgKey;
			tcDataSet moDS = new tcDataSet();
			moDS.setQuery(getDatabase(), msQuery);
			moDS.executeQuery();
			msTosKey = moDS.getString("tos_key");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msTosKey;
	}


}
