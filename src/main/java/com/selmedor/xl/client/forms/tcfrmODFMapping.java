/*
 * Shows two trees side by side and saves a link between one column picked in each as an odf row.
 * The source tree lists the objects reached from the tos row named by tosKey, and the sink tree
 * lists that row's packages. Each object or package node gets leaf nodes for the columns of its
 * form definition. loadFor builds the UI, stores the key and calls loadItems, which recreates the
 * node-keyed Hashtables and fills both trees. Expansion events also reach populateChildren, which
 * skips parents it has already filled. OnSave reads the selected leaf of each tree through those
 * tables, checks type and size, and writes the row.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcODFClient;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class tcfrmODFMapping extends tcfrmMain {
	tcTree sourceTree = new tcTree();
	tcTree sinkTree = new tcTree();

	/**
	 * Key spliced straight into the SQL text of both loaders and the sink column query; null or
	 * blank makes loadItems clear both trees instead.
	 */
	String tosKey = null;
	/**
	 * Null means the next OnSave inserts a new odf row; after a save it holds that row's key, so
	 * later saves rewrite the same row until OnNew.
	 */
	String sOdfKey = null;

	/**
	 * These tables are keyed by tree node and stay null until loadItems creates them. Object and
	 * package nodes map to their obj_key or pkg_key. Leaf nodes map to a String[] of name, type,
	 * size, table and label. ihSourceTables maps source leaves to their table name.
	 */
	Hashtable ihSourceKeys;
	Hashtable ihSourcePKDs;
	Hashtable ihSinkKeys;
	Hashtable ihSourceFields;
	Hashtable ihSinkFields;
	Hashtable ihSinkDOBs;
	Hashtable ihSourceTables;

	/**
	 * Marks parent nodes whose children populateChildren has already added; unlike the tables
	 * above it is created with the form, not in loadItems.
	 */
	Hashtable ihNodeBoolean = new Hashtable();

	/**
	 * Set in jbInit to the anonymous listeners that forward expansion events to
	 * ioTree_treeWillExpand; destroy passes it to removeTreeWillExpandListener.
	 */
	TreeWillExpandListener ioExpansionListener;

	/**
	 * Builds no components; jbInit has to run later, for example through loadFor.
	 */
	public tcfrmODFMapping() {
	}

	/**
	 * Builds the UI at once; a failure is printed and reported through setInitComplete(false)
	 * rather than thrown.
	 */
	public tcfrmODFMapping(tcBaseForm poBaseForm) {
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
	 * With false nothing is built, which leaves loadFor to run jbInit.
	 */
	public tcfrmODFMapping(boolean pbLoad) {
		if (!pbLoad) {
			return;
		}
		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}
	}

	/**
	 * Each reference is nulled after use, so the form cannot be reloaded afterwards; super.destroy
	 * runs last.
	 */
	public void destroy() {
		if (sourceTree != null) {
			sourceTree.removeTreeWillExpandListener(ioExpansionListener);
			sourceTree = null;
		}

		if (sinkTree != null) {
			sinkTree.removeTreeWillExpandListener(ioExpansionListener);
			sinkTree = null;
		}

		if (ioExpansionListener != null) {
			ioExpansionListener = null;
		}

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

		if (ihSinkDOBs != null) {
			ihSinkDOBs.clear();
			ihSinkDOBs = null;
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

	public void jbInit() throws Exception {
		setQueryString("select * from odf");
		setMinimumSize(null);
		setPreferredSize(new Dimension(500, 300));

		enableDelete(0);
		enableNew(1);
		enableRefresh(1);

		// Each tree gets its own single-selection model, so getLastSelectedPathComponent in OnSave
		// refers to exactly one chosen node per tree.
		DefaultTreeSelectionModel moTreeSelModel = new DefaultTreeSelectionModel();
		moTreeSelModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		this.sinkTree.setSelectionModel(moTreeSelModel);

		DefaultTreeSelectionModel moTreeSelModel1 = new DefaultTreeSelectionModel();
		moTreeSelModel1.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		this.sourceTree.setSelectionModel(moTreeSelModel1);

		// Root stays hidden until a load puts content under it.
		this.sourceTree.setRootVisible(false);
		this.sourceTree.addTreeWillExpandListener(this.ioExpansionListener = new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) {
			}

			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
				tcfrmODFMapping.this.ioTree_treeWillExpand(e);
			}
		});

		this.sinkTree.setRootVisible(false);
		this.sinkTree.addTreeWillExpandListener(this.ioExpansionListener = new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) {
			}

			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
				tcfrmODFMapping.this.ioTree_treeWillExpand(e);
			}
		});

		tcGroupBox ioGroupBoxSource = new tcGroupBox();
		ioGroupBoxSource.setTitle("Data Source");
		ioGroupBoxSource.setLayout(new BorderLayout());
		tcPanel sourceTreePanel = new tcPanel();
		sourceTreePanel.setLayout(new BorderLayout());
		sourceTreePanel.add(this.sourceTree, "Center");
		ioGroupBoxSource.add(new JScrollPane(sourceTreePanel), "Center");

		tcGroupBox ioGroupBoxSink = new tcGroupBox();
		ioGroupBoxSink.setTitle("Data Sink");
		ioGroupBoxSink.setLayout(new BorderLayout());
		tcPanel sinkTreePanel = new tcPanel();
		sinkTreePanel.setLayout(new BorderLayout());
		sinkTreePanel.add(this.sinkTree, "Center");
		ioGroupBoxSink.add(new JScrollPane(sinkTreePanel), "Center");

		tcPanel top = new tcPanel();
		top.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(4, 4, 4, 4);
		// 10 is GridBagConstraints.CENTER, -1 for gridx is RELATIVE and fill 1 is BOTH. With equal
		// weights, the two group boxes sit in one row and share the space evenly.
		gbc.anchor = 10;
		gbc.gridx = -1;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.fill = 1;
		top.add(ioGroupBoxSource, gbc);
		top.add(ioGroupBoxSink, gbc);

		setLayout(new BorderLayout());
		add(top, "Center");
	}

	protected tcTree getSourceTree() {
		return this.sourceTree;
	}

	protected tcTree getSinkTree() {
		return this.sinkTree;
	}

	/**
	 * Exceptions from either loader are caught and printed, so the wait cursor is still switched
	 * off at the end.
	 */
	protected void loadItems() {
			int i=0;
			try {this.getFormHolder().setWaitCursor(true);}
			catch (Exception ex) {ex.printStackTrace();}

		// Fresh tables on each load, so entries for nodes of the previous trees are dropped.
		this.ihSourceKeys = new Hashtable();
		this.ihSourcePKDs = new Hashtable();
		this.ihSinkKeys = new Hashtable();
		this.ihSourceFields = new Hashtable();
		this.ihSinkFields = new Hashtable();
		this.ihSinkDOBs = new Hashtable();
		this.ihSourceTables = new Hashtable();

		try {
			if ((this.tosKey == null) || (this.tosKey.trim().equals(""))) {
					//clear the trees
				this.sourceTree.removeAllItems();
				this.sourceTree.setRootVisible(false);
				this.sinkTree.removeAllItems();
				this.sinkTree.setRootVisible(false);
			}
			else {
					//load the trees with the packages
				loadSourceView();
				loadSinkView();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {this.getFormHolder().setWaitCursor(false);}catch(Exception ee){ee.printStackTrace();}
	}

	/**
	 * One query finds the objects linked through pkg to the tos row. Each object becomes a child
	 * of a "Resource Object" root and is filled with its columns at once. An empty result leaves
	 * the tree cleared and hidden.
	 */
	private void loadSourceView() throws Exception {
		tcDataSet pkhItems = new tcDataSet();
		
		Hashtable psProcess = new Hashtable();

		StringBuffer pkdQuery = new StringBuffer();
		pkdQuery.append("select obj.obj_key, obj.obj_name ");
		pkdQuery.append("from obj obj, pkg pkg, tos tos ");
		pkdQuery.append("where tos.tos_key=");
		pkdQuery.append(this.tosKey);
		pkdQuery.append(" and pkg.pkg_key=tos.pkg_key and ");
		pkdQuery.append(" pkg.obj_key=obj.obj_key ");
		pkhItems.setQuery(getDatabase(), pkdQuery.toString());
		pkhItems.executeQuery();
		if (pkhItems.isEmpty()) {
			this.sourceTree.removeAllItems();
			this.sourceTree.setRootVisible(false);
			return;
		}
		pkhItems.goToRow(0);

		this.sourceTree.setRootVisible(true);
		MutableTreeNode root = this.sourceTree.setRootTo("Resource Object");
		for (int i = 0; i < pkhItems.getRowCount(); i++) {
			pkhItems.goToRow(i);
			String obj_key = pkhItems.getSqlText("obj_key");
			String obj_name = pkhItems.getString("obj_name");

			String item = obj_name;
			String nodeGraphic = "packagew.gif";
			MutableTreeNode objNode = this.sourceTree.addChildAt(root, item, nodeGraphic);
			// OnSave and expansion later find the obj_key from the node through this entry.
			this.ihSourceKeys.put(objNode, obj_key);

			// The object key is passed because the source branch of populateChildren joins its
			// form definition through obj.
			populateChildren(this.sourceTree, objNode, obj_key);
		}
		this.sourceTree.expandPath(new TreePath(root));
	}

	/**
	 * Lists the packages joined to the tos row under a "Sink Process" root, filling each package
	 * node with its columns as it is added.
	 */
	private void loadSinkView() throws Exception {
		tcDataSet pkhItems = new tcDataSet();
		Hashtable psProcess = new Hashtable();

		StringBuffer pkdQuery = new StringBuffer();
		pkdQuery.append("select pkg.pkg_key, pkg.pkg_name ");
		pkdQuery.append("from pkg pkg, tos tos ");
		pkdQuery.append("where pkg.pkg_key=tos.pkg_key and tos.tos_key=");
		pkdQuery.append(this.tosKey);
		pkhItems.setQuery(getDatabase(), pkdQuery.toString());
		pkhItems.executeQuery();
		if (pkhItems.isEmpty()) {
			this.sinkTree.removeAllItems();
			this.sinkTree.setRootVisible(false);
			return;
		}
		pkhItems.goToRow(0);

		this.sinkTree.setRootVisible(true);
		MutableTreeNode root = this.sinkTree.setRootTo("Sink Process");
		for (int i = 0; i < pkhItems.getRowCount(); i++) {
			pkhItems.goToRow(i);
			String pkg_key = pkhItems.getSqlText("pkg_key");
			String pkg_name = pkhItems.getString("pkg_name");

			String item = pkg_name;
			String nodeGraphic = "packagew.gif";
			MutableTreeNode pkgNode = this.sinkTree.addChildAt(root, item, nodeGraphic);
			this.ihSinkKeys.put(pkgNode, pkg_key);

			// The tos key, not the package key, is passed because the sink branch of
			// populateChildren joins through tos.
			populateChildren(this.sinkTree, pkgNode, this.tosKey);
		}
		this.sinkTree.expandPath(new TreePath(root));
	}

	/**
	 * A parent already marked in ihNodeBoolean returns at once. Otherwise only the first row is
	 * read: the 'processform' window linked to the form definition (sdk), through tos for the sink
	 * tree or obj for the source tree. A blank window name adds nothing and leaves the parent
	 * unmarked, so a later expansion tries again.
	 */
	private void populateChildren(tcTree ioTree, MutableTreeNode poParent, String psKey)
			throws Exception {
		
		Boolean mbNodeRead = (Boolean) this.ihNodeBoolean.get(poParent);

		if ((mbNodeRead != null) && (mbNodeRead.equals(Boolean.TRUE))) {
			return;
		} else {
			tcDataSet qds = new tcDataSet();
			String msTableName;
			String msSdkKey;
			if(ioTree==sinkTree)
			{
				qds.setQuery(this.getDatabase(),
					"select win.win_window_name,sdk_name,sdk.sdk_key from " +
					"win win, sdk sdk, tos tos where " +
					"sdk.win_key=win.win_key and " +
					"sdk.sdk_key= tos.sdk_key and " +
					"tos.tos_key = "+psKey + "and win.win_type='processform'");
			}
			else
			{	
				qds.setQuery(this.getDatabase(),
					"select win.win_window_name,sdk_name,sdk.sdk_key from " +
					"win win, sdk sdk, obj obj where " +
					"sdk.win_key=win.win_key and " +
					"sdk.sdk_key= obj.sdk_key and " +
					"obj.obj_key = "+psKey+"and win.win_type='processform'");
			}
			
			qds.executeQuery();
			qds.goToRow(0);
			String windowName=(String)qds.getString("win_window_name");
			msSdkKey=qds.getString("sdk_key");
			msTableName=qds.getString("sdk_name");
			
			if(windowName!=null && !windowName.trim().equals(""))
			{
				Vector fields = null;
				fields = (Vector) new Vector();

				// Only sdc rows whose version equals sdk_active_version are read, so the leaves
				// show the current column set.
				String msQuery = "select sdc_label,sdc_name,sdc_variant_type," +
					"sdc_sql_length from sdk sdk,sdc sdc where " +
					"sdk.sdk_key = sdc.sdk_key and sdk.sdk_active_version = " +
					"sdc.sdc_version and sdk.sdk_key = "+msSdkKey;

				tcDataSet dbds = new tcDataSet();
				dbds.setQuery(getDatabase(),msQuery);
				dbds.executeQuery();
				for(int j=0;j<dbds.getRowCount();j++)
				{
					dbds.goToRow(j);
					String colName=dbds.getString("sdc_name");
					String colType=dbds.getString("sdc_variant_type");
					String colSize=dbds.getString("sdc_sql_length");
					String colLabel=dbds.getString("sdc_label");
					// Sink leaves leave out bookkeeping columns. With sdk_name "UD_X", the columns
					// "UD_X_key", "tos_key" and any name ending in "rowver" are skipped.
					if(ioTree==sinkTree)
					{
						//These are the columns we are going to skip when we create the fields array
						if(colName.equalsIgnoreCase("tos_key") ||
								colName.equalsIgnoreCase("ord_key") ||
								colName.equalsIgnoreCase("orc_key") ||
								colName.equalsIgnoreCase("act_key") ||
								colName.equalsIgnoreCase("pkg_key") ||
								colName.equalsIgnoreCase("orc_suppcode") ||
								colName.equalsIgnoreCase(msTableName+"_key") ||
							        colName.toLowerCase().endsWith("rowver"))
						{
							continue;
						}
					}
					// OnSave reads index 0 to 2 of this array, the source table map takes index 3,
					// and index 4 becomes the node label.
					fields.addElement(new String[] { colName, colType,colSize, (""+msTableName), colLabel });

				}
				
				MutableTreeNode moFieldNode = null;
				for (int i = 0; i < fields.size(); i++) {
					
					String[] col_info = (String[]) fields.elementAt(i);

					// Label is "label [type(size)]". Label "First Name", type "String" and size
					// "40" give "First Name [String(40)]".
					String item = col_info[4] + " [" + col_info[1] + "(" + col_info[2] + ")]";
					String nodeGraphic = null;
					moFieldNode = ioTree.addChildAt(poParent, item, nodeGraphic);
					// Only source leaves also record their table; sink leaves keep just the field
					// array.
					if (ioTree == this.sourceTree) {
						this.ihSourceFields.put(moFieldNode, col_info);
						this.ihSourceTables.put(moFieldNode, col_info[3]);
					} else {
						this.ihSinkFields.put(moFieldNode, col_info);						
					}
				}
				// Marked only after all leaves are added, so the next expansion of this node does
				// not add them twice.
				this.ihNodeBoolean.put(poParent, new Boolean(true));
			}
			else
			return;
		}

	}

	/**
	 * breadthFirstEnumeration starts with poNode itself, so its own table entries are removed
	 * along with those of every descendant before the children are detached.
	 */
	private void removeAllChildNodes(DefaultMutableTreeNode poNode) {
		Enumeration treeNodes = poNode.breadthFirstEnumeration();
		while (treeNodes.hasMoreElements()) {
			DefaultMutableTreeNode chNode = (DefaultMutableTreeNode) treeNodes.nextElement();
			String selectedSourceKey = (String) this.ihSourceKeys.get(chNode);
			if (selectedSourceKey != null) {
				this.ihNodeBoolean.put(selectedSourceKey, new Boolean(false));
				this.ihSourceKeys.remove(chNode);
			}
			String selectedSinkKey = (String) this.ihSinkKeys.get(chNode);
			if (selectedSinkKey != null) {
				this.ihNodeBoolean.put(selectedSinkKey, new Boolean(false));
				this.ihSinkKeys.remove(chNode);
				this.ihSinkDOBs.remove(chNode);
			}
			String[] selectedSourceFieldInfo = (String[]) this.ihSourceFields.get(chNode);
			if (selectedSourceFieldInfo != null) {
				this.ihSourceFields.remove(chNode);
				this.ihSourceTables.remove(chNode);
			}
			String[] selectedSinkFieldInfo = (String[]) this.ihSinkFields.get(chNode);
			if (selectedSinkFieldInfo != null) {
				this.ihSinkFields.remove(chNode);
			}
		}
		poNode.removeAllChildren();
	}

	/**
	 * Reloads both trees with the current tosKey, keeping sOdfKey.
	 */
	public void OnRefresh() {
		loadItems();
	}

	/**
	 * Clearing the key makes the next OnSave insert a new mapping.
	 */
	public void OnNew() {
		this.sOdfKey = null;
		loadItems();
	}
	/**
	 * Works only when a leaf is selected in each tree. Object, package and root nodes have no
	 * field array, so such a selection returns without a message.
	 */
	public void OnSave()
	{
		MutableTreeNode srcNodeSel = (MutableTreeNode)this.sourceTree.getLastSelectedPathComponent();
		MutableTreeNode snkNodeSel = (MutableTreeNode)this.sinkTree.getLastSelectedPathComponent();
		if(srcNodeSel!=null && snkNodeSel!=null)
		{
			if(ihSourceFields!=null && ihSinkFields!=null)
			{
				String[] isSelectedSourceFieldInfo = (String[]) ihSourceFields.get(srcNodeSel);
				String[] isSelectedSinkFieldInfo = (String[]) ihSinkFields.get(snkNodeSel);
				if(isSelectedSourceFieldInfo!=null && isSelectedSinkFieldInfo!=null)
				{
					String sourceColName=isSelectedSourceFieldInfo[0];
					String sourceColType=isSelectedSourceFieldInfo[1];
					String sourceColSize=isSelectedSourceFieldInfo[2];
					String sinkColName=isSelectedSinkFieldInfo[0];
					String sinkColType=isSelectedSinkFieldInfo[1];
					String sinkColSize=isSelectedSinkFieldInfo[2];
					
					//Only let the users save this selection if types are the same and,
					//for String and Byte Array columns, 
					//the source size is <= the sink column size
					
					if(!sourceColType.equalsIgnoreCase(sinkColType))
					{
						String msgString="The column types being mapped are incompatible";
						javax.swing.JOptionPane.showMessageDialog(getFrame(),msgString);
						return;
					}
					if(sourceColType.equals("String") || sourceColType.equals("Byte Array"))
					{
						int sourceSize=(new Integer(sourceColSize)).intValue();
						int sinkSize=(new Integer(sinkColSize)).intValue();
						if(sourceSize>sinkSize)
						{
							String msgString="The source column is bigger than the sink column";
							javax.swing.JOptionPane.showMessageDialog(getFrame(),msgString);
							return;
						}
					}
					//Everything is good.Go ahead and save the record;
					
					MutableTreeNode srcNode=srcNodeSel;
					// A source leaf's parent is its object node, whose obj_key is written to the
					// row.
					MutableTreeNode srcObjNode = (MutableTreeNode)srcNode.getParent();
					String srcObjKey = (String) this.ihSourceKeys.get(srcObjNode);
					try {
						String srcTable = (String) this.ihSourceTables.get(srcNodeSel);
						MutableTreeNode snkNode = snkNodeSel;
						MutableTreeNode snkPkgNode = (MutableTreeNode) snkNode.getParent();
						String snkPkgKey = (String) this.ihSinkKeys.get(snkPkgNode);
						String snkDobInfo = (String) this.ihSinkDOBs.get(snkPkgNode);

						tcDataSet Odfds = new tcDataSet();
						// "where 1=2" returns no rows but gives a dataset with the odf columns for
						// an insert; otherwise the existing row is loaded by key.
						if(sOdfKey==null)
							Odfds.setQuery(getDatabase(), "select * from odf where 1=2");
						else
							Odfds.setQuery(getDatabase(), "select * from odf where odf_key='"+sOdfKey+"'");
						Odfds.executeQuery();
						Odfds.setString("ODF_TARGET_NAME", sinkColName);
						Odfds.setString("ODF_SOURCE_NAME", sourceColName);
						// The tos_key written is looked up from the sink leaf's package key rather
						// than taken from tosKey.
						Odfds.setString("tos_key", getTosKey(snkPkgKey));
						Odfds.setString("obj_key", srcObjKey);
						byte[] OdfRowver = Odfds.getByteArray("odf_rowver");
						tcODFClient ioOdf = new tcODFClient(Odfds, this.sOdfKey, OdfRowver);
						tcDataObjectHandler.save(this,ioOdf);
						// Keeps the key assigned by the save so repeated saves go to the same row.
						this.sOdfKey= ioOdf.getString("odf_key");
					}
					catch(Exception e)
					{
						// Any failure in building or saving the row is shown to the user with the
						// exception message, and the form keeps its current key.
						String msgString="There was an error trying to save the mapping\n"+e.getMessage();
						javax.swing.JOptionPane.showMessageDialog(getFrame(),msgString);
						return;
					}
				}
			}
		}
	}
	/**
	 * Works out from the table lookups whether the expanding node is an object or a package and
	 * fills it. Roots and leaves match neither and are ignored. The expansion is never vetoed, and
	 * errors are only printed.
	 */
	void ioTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		TreePath moPath = e.getPath();

		MutableTreeNode moSelection = (MutableTreeNode) moPath.getLastPathComponent();
		Object moSourceKey = this.ihSourceKeys.get(moSelection);
		Object moSourceFields = this.ihSourceFields.get(moSelection);
		Object moSinkKey = this.ihSinkKeys.get(moSelection);
		Object moSinkFields = this.ihSinkFields.get(moSelection);
		if (moSourceKey != null) {
			String selectedSourceKey = (String) moSourceKey;
			try {
				populateChildren(this.sourceTree, moSelection, selectedSourceKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (moSinkKey != null) {
			String selectedSinkKey = (String) moSinkKey;
			try {
				// Sink nodes are filled by tos key, matching what loadSinkView passes.
				populateChildren(this.sinkTree, moSelection, this.tosKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * jbInit runs before tosKey is set and loadItems runs last, because loadItems needs both the
	 * built trees and the key.
	 */
	public void loadFor(tcBaseForm poBaseForm, String psTosKey) {
		setParentWindow(poBaseForm);

		try {
			jbInit();
			setInitComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			setInitComplete(false);
		}

		this.tosKey = psTosKey;

		loadItems();
	}

	/**
	 * Returns the tos_key of the current row for the package, or "" when the query throws. The
	 * package key is spliced into the SQL text.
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
