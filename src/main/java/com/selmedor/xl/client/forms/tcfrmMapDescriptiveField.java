/*
 * Shows a tree of candidate descriptive fields for one process type (TOS) or package (PKG), lets
 * the user pick one leaf, and stores that pick as the record's instance source field. loadFor
 * records the type and key, and then jbInit builds the tree through buildTreeInterface. That
 * method queries the database and fills coNodeMapping, plus coNodeHierMapping for package
 * hierarchies, with the value behind each node. loadCurrentMapping then selects the node that
 * matches the stored value. saveImplementation writes the selected node's value back through tcDC,
 * the dataset loaded while the tree is built and shared by all three steps.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcPKGClient;
import com.selmedor.xl.client.dataobj.tcTOSClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class tcfrmMapDescriptiveField extends tcfrmMain {

   private tcTree treeMapDescriptiveField;
   /**
    * Holds the TOS or PKG row loaded in buildTreeInterface. loadCurrentMapping reads its stored
    * field and saveImplementation edits and saves it, so the row must be loaded before either
    * runs.
    */
   private tcDataSet tcDC = new tcDataSet();

   // Configure tree values
   private final String TOS = "TOS";
   private final String PKG = "PKG";
   private final String TOS_CODE = "Process Type";
   private final String USR_LOGIN = "User Login";
   private final String ACT_NAME = "Organization Name";
   private final String ORC_KEY = "Request Key";

   private String m_frmType = null;
   private String m_frmKey = null;

   /**
    * Maps each selectable tree node to the value saved when it is chosen. The value is a fixed
    * column name such as tos_code or orc_key, or sdk_name.sdc_name for a process form field, e.g.
    * sdk_name X and sdc_name Y give X.Y.
    */
   Hashtable coNodeMapping = new Hashtable();
   /**
    * Maps process form field nodes found under child packages to the dot-joined chain of child
    * package keys leading to them. Nodes added at the top level have no entry here.
    */
   Hashtable coNodeHierMapping = new Hashtable();

   public tcfrmMapDescriptiveField(tcBaseForm poForm) {
      super(poForm);
      try  {
         jbInit();
         setInitComplete( true );
      }
      catch (Exception e) {
         e.printStackTrace();
         setInitComplete( false );
      }
   }

   /**
    * Builds the layout only when asked to. A failure sets the init-complete flag false, and
    * success leaves the flag untouched.
    */
   public tcfrmMapDescriptiveField(boolean pbJBInit) {
      if (pbJBInit) {
         try {
            jbInit();
         }
         catch (Exception e) {
            e.printStackTrace();
            setInitComplete( false );
         }
      }
   }

   /**
    * Type and key are stored before jbInit because buildTreeInterface and loadCurrentMapping
    * branch on them. A failure is printed and leaves the init-complete flag unchanged.
    */
   public void loadFor(tcBaseForm ParentWin, String frmType, String frmKey) {
      // Build tree for One Pkg_Key or TOS_Key
      setParentWindow(ParentWin);
      m_frmType = frmType;
      m_frmKey = frmKey;

      try  {
         jbInit();
         setInitComplete( true );
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean okayToClose() {
      return true;
   }

   /**
    * Lays out the group box and the scrolled tree and sets up the button bar. The current mapping
    * is looked up last because loadCurrentMapping searches coNodeMapping and reads tcDC, which are
    * both filled while the tree is built.
    */
   private void jbInit() throws Exception  {
      tcPanel pl = new tcPanel();
      this.add(pl, BorderLayout.CENTER);
      tcGroupBox gb1 = new tcGroupBox();
      gb1.setTitle("Map Descriptive Field");
      pl.add(gb1, new XYConstraints(5, 5, 400, 255));
      treeMapDescriptiveField = new tcTree();
      buildTreeInterface();
      JScrollPane sp = new JScrollPane (treeMapDescriptiveField);
      gb1.add(sp, new XYConstraints(5, 5, 375, 215));
      // Setup Button bar
      enableRefresh(0);
      enableDelete(0);
      enableSave(1);
      enableNotes(0);
      enableNew(0);

      loadCurrentMapping();

   }

   private void buildTreeInterface() throws Exception {
      treeMapDescriptiveField.setRootTo("Map Descriptive Field","open.gif");
      treeMapDescriptiveField.setEditInPlace(false);
      // Single selection means getSelectionPath and setSelectionPath always deal with one node,
      // and the save step relies on that.
      treeMapDescriptiveField.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
      MutableTreeNode treeNode;
      // TOS case: Process Type, User Login (only when OBJ_ORDER_FOR is U), Organization Name and
      // Request Key go under the root. A folder of process form fields follows when the TOS has an
      // sdk_key.
      if (m_frmType.equals(TOS) && ! m_frmKey.trim().equals("")){
    	  String sql1 = "select tos.tos_key, pkg.pkg_name, tos.sdk_key, obj.obj_order_for, "
    	  			+ "tos.tos_instance_src_field, tos.tos_rowver from tos tos, pkg pkg, obj obj where "
    	  			+ "pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key "
    	  			+ "and tos.tos_key = "
                    + m_frmKey;
    	  tcDC.setQuery(this.getDatabase(), sql1);
    	  tcDC.executeQuery();
    	  // if not found, leave.
    	  if (tcDC.getRowCount()==0) return;

          String strTOS_ORDER_FOR_USER = tcDC.getString("OBJ_ORDER_FOR");
          String strSdk_Key = tcDC.getSqlText("sdk_key");

          // Each node from addChildAt is also given its parent explicitly and registered in
          // coNodeMapping, and that registration is what gives it a value to save.
          treeNode=treeMapDescriptiveField.addChildAt(
                  treeMapDescriptiveField.getRoot(), TOS_CODE,
                  "JTextField.gif", false);
          treeNode.setParent(treeMapDescriptiveField.getRoot());
          // populate the hashtable
          coNodeMapping.put(treeNode, "tos_code");
          if (strTOS_ORDER_FOR_USER != null && strTOS_ORDER_FOR_USER.equals("U")){
              treeNode=treeMapDescriptiveField.addChildAt(
                      treeMapDescriptiveField.getRoot(), USR_LOGIN,
                      "JTextField.gif", false);
              treeNode.setParent(treeMapDescriptiveField.getRoot());
              // populate the hashtable
              coNodeMapping.put(treeNode, "usr_login");
          }
          treeNode=treeMapDescriptiveField.addChildAt(
                  treeMapDescriptiveField.getRoot(), ACT_NAME,
                  "JTextField.gif", false);
          treeNode.setParent(treeMapDescriptiveField.getRoot());
          // populate the hashtable
          coNodeMapping.put(treeNode, "act_name");

          treeNode=treeMapDescriptiveField.addChildAt(
                  treeMapDescriptiveField.getRoot(), ORC_KEY,
                  "JTextField.gif", false);
          treeNode.setParent(treeMapDescriptiveField.getRoot());
          // populate the hashtable
          coNodeMapping.put(treeNode, "orc_key");
          // with this pkg, add Process Data if available
          if (! strSdk_Key.equals("")){
              // Reached only for a non-empty sdk_key. Without one the TOS offers just the fixed
              // fields.
              String msProcessDataLabel;
              String msProcessColumnLabel;

              msProcessDataLabel = "Process Data for " + tcDC.getString("pkg_name");

              MutableTreeNode treeNDTos_Name =
              treeMapDescriptiveField.addChildAt
             (treeMapDescriptiveField.getRoot(),
                msProcessDataLabel, "blankfolder.gif", false);
              treeNDTos_Name.setParent(treeMapDescriptiveField.getRoot());
              // Lists only non-default fields (sdc_default 0) of the form's active version, one
              // leaf per field label under the folder.
              String sql2 = "SELECT sdc_key, sdc.sdk_key, sdk_name, sdc_name, sdc_label FROM sdc sdc, "
                            + "sdk sdk WHERE sdk.sdk_key = sdc.sdk_key and sdc.sdk_key = "
                            + strSdk_Key + " and sdc_default='0' and sdc.sdc_version=sdk.sdk_active_version";
              tcDataSet tcDC2 = new tcDataSet();
              tcDC2.setQuery(this.getDatabase(), sql2);
              tcDC2.executeQuery();
              for (int i=0; i<tcDC2.getRowCount(); i++) {
                  tcDC2.goToRow(i);
                  //Node for each 'label' on Process Form.
                  msProcessColumnLabel = tcDC2.getString("sdc_label");

                  MutableTreeNode treeNDSdk_Label =
                  treeMapDescriptiveField.addChildAt(
                                    treeNDTos_Name,
                                    msProcessColumnLabel, "JTextField.gif", false);
                  treeNDSdk_Label.setParent(treeNDTos_Name);

                  // Populate the hashtable
                  String msNodeValue = tcDC2.getString("sdk_name") + "." +
                                       tcDC2.getString("sdc_name");
                  coNodeMapping.put(treeNDSdk_Label, msNodeValue);
              }
          } //if (! strSdk_Key.equals(""))
      } //if (m_frmType.equals(TOS) && ! m_frmKey.trim().equals("")) {

      // Build tree from selected package.
      // Code to get the child from pkh, the result will be added as
      // subnodes of the selected node.
      // Need recurssive calling to addProcessDataNodes

      if (m_frmType.equals(PKG) && ! m_frmKey.trim().equals("")){
          // if found TOS in it, leave
          String sql2 = "select tos.tos_key, pkg.pkg_name from tos tos, pkg pkg where pkg.pkg_key=tos.pkg_key and tos.pkg_key = '"
                           + m_frmKey + "'";
          tcDataSet tcDC2 = new tcDataSet();
          tcDC2.setQuery(this.getDatabase(), sql2);
          tcDC2.executeQuery();
          // A package that has its own TOS returns here, leaving the tree with only its root and
          // not expanded.
          if (tcDC2.getRowCount()>0) return;

    	  // Unlike the TOS case there is no Process Type node. Otherwise the fixed fields follow
    	  // the same order-for rule.
    	  String sql1 = "select pkg.pkg_key, pkg.pkg_name, obj.obj_order_for, "
		                + "pkg.pkg_tos_instance_src_field, pkg.pkg_tos_instance_src_hierarchy, pkg.pkg_rowver "
		                + "from pkg pkg, obj obj where obj.obj_key=pkg.obj_key and pkg.pkg_key = "
		                + m_frmKey;
		  tcDC.setQuery(this.getDatabase(), sql1);
		  tcDC.executeQuery();

		  // Read from the package's object row; only the value U adds the User Login node.
		  String strPKG_ORDER_FOR_USER = tcDC.getString("OBJ_ORDER_FOR");

		  if (strPKG_ORDER_FOR_USER != null && strPKG_ORDER_FOR_USER.equals("U")){
				  treeNode=treeMapDescriptiveField.addChildAt(
				             treeMapDescriptiveField.getRoot(), USR_LOGIN,
				             "JTextField.gif", false);
				  treeNode.setParent(treeMapDescriptiveField.getRoot());
				  // populate the hashtable
				  coNodeMapping.put(treeNode, "usr_login");
		  }
		  treeNode=treeMapDescriptiveField.addChildAt(
				   treeMapDescriptiveField.getRoot(), ACT_NAME,
				   "JTextField.gif", false);
		  treeNode.setParent(treeMapDescriptiveField.getRoot());
		  // populate the hashtable
		  coNodeMapping.put(treeNode, "act_name");

		  treeNode=treeMapDescriptiveField.addChildAt(
				   treeMapDescriptiveField.getRoot(), ORC_KEY,
				   "JTextField.gif", false);
		  treeNode.setParent(treeMapDescriptiveField.getRoot());
		  // populate the hashtable
		  coNodeMapping.put(treeNode, "orc_key");
		  // with this pkg, add it's own Process Data if available
		  addProcessDataNodes(m_frmKey,tcDC.getString("pkg_name"),null,treeMapDescriptiveField.getRoot());

      } // if (m_frmType.equals(PKG))
      // Opens the root so the first level of nodes is visible. The TOS path also reaches here
      // unless its query found no row.
      treeMapDescriptiveField.expandRow(0);
   }

   /**
    * psHierValue is null on the top call. Because the top-level package was already checked to
    * have no TOS, that first call always takes the else branch and adds a Process folder.
    */
   private void addProcessDataNodes(String psPkgKey, String psPkgName, String psHierValue, MutableTreeNode psParentNode) throws Exception {
	   // If the package has a TOS, add the Process Data fields of that TOS;
	   // otherwise add a node for the package and recurse into each
	   // child package found in pkh.
	   String sql1 = "select tos.tos_key, pkg.pkg_name, tos.sdk_key, obj.obj_order_for, tos.tos_instance_src_field, tos.tos_rowver from tos tos "
			       + ", pkg pkg, obj obj where pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key and tos.pkg_key = "
			       + psPkgKey;
	   tcDataSet tcDC1 = new tcDataSet();
	   tcDC1.setQuery(this.getDatabase(), sql1);
	   tcDC1.executeQuery();
	   // A package with a TOS contributes its process form fields directly. Only packages without
	   // one are expanded through pkh.
	   if (tcDC1.getRowCount() > 0){ // getting the TOS from pkg and deal wit Process Data.
		   String msSdkKey = tcDC1.getSqlText("sdk_key");
		   if (!msSdkKey.equals("")){
			   String msProcessDataLabel;
			   String msProcessColumnLabel;

			   msProcessDataLabel = "Process Data for " + tcDC1.getString("pkg_name");
	           MutableTreeNode treeNDTos_Name =
	              treeMapDescriptiveField.addChildAt
	               (psParentNode,
	                msProcessDataLabel, "blankfolder.gif", false);
	           treeNDTos_Name.setParent(psParentNode);
	           // Uses the same non-default, active-version field filter as the TOS case in
	           // buildTreeInterface, so both trees offer the same kind of leaves.
	           String sql2 = "SELECT sdc_key, sdc.sdk_key, sdk_name, sdc_name, sdc_label FROM sdc sdc, sdk sdk "
                          + "WHERE sdc.sdk_key = sdk.sdk_key and sdc.sdk_key = " + msSdkKey
                          + " and sdc_default='0' and sdc.sdc_version=sdk.sdk_active_version";
	           tcDataSet tcDC2 = new tcDataSet();
	           tcDC2.setQuery(this.getDatabase(), sql2);
	           tcDC2.executeQuery();
	           for (int i=0; i<tcDC2.getRowCount(); i++) {
                 tcDC2.goToRow(i);
//               Node for each 'label' on Process Form.
                 msProcessColumnLabel = tcDC2.getString("sdc_label");

                 MutableTreeNode treeNDSdk_Label =treeMapDescriptiveField.addChildAt(treeNDTos_Name,
                                    msProcessColumnLabel,
                                    "JTextField.gif", false);
                 treeNDSdk_Label.setParent(treeNDTos_Name);
                 // Populate the hashtable
                 String msNodeValue = tcDC2.getString("sdk_name") + "." + tcDC2.getString("sdc_name");
                 coNodeMapping.put(treeNDSdk_Label, msNodeValue);
                 // Leaves reached through at least one child package record their chain. This lets
                 // loadCurrentMapping tell apart the same form field appearing under different
                 // branches.
                 if (psHierValue != null) coNodeHierMapping.put(treeNDSdk_Label, psHierValue);

              } // for loop
	        } // if (!msSdkKey.equals(""))
	   } else {
		   // build the MutableTreeNode using psPkgName
		   String msChildPkgLabel = "Process: " + psPkgName;
		   MutableTreeNode treeNode =
           treeMapDescriptiveField.addChildAt (
                                       psParentNode,
                                       msChildPkgLabel,
                                       "blankfolder.gif", false);
		   treeNode.setParent(psParentNode);
		   // The child packages found here become subfolders of the new Process folder, not of
		   // psParentNode.
		   tcDataSet tcDC3 = new tcDataSet();
		   String sql3 = "select pkh_child_pkg_key, pkg.pkg_name from pkh pkh, pkg pkg where "
			             + "pkg.pkg_key = pkh.pkh_child_pkg_key and pkh.pkg_key = "
			             + psPkgKey;
		   tcDC3.setQuery(this.getDatabase(), sql3);
		   tcDC3.executeQuery();
		   for (int i=0; i<tcDC3.getRowCount(); i++) {
               tcDC3.goToRow(i);
//             Invoke this function recursively.
               String msHierValue;
               // Example: a top package with child 12, whose own child is 34. The first level
               // gives 12, the next gives 12.34, and leaves under 34's TOS store 12.34.
               if (psHierValue != null) msHierValue = psHierValue + "." + tcDC3.getString("pkh_child_pkg_key");
               else msHierValue = tcDC3.getString("pkh_child_pkg_key");
               // Recursion stops at packages that have a TOS, or that have no pkh children.
               addProcessDataNodes(tcDC3.getString("pkh_child_pkg_key"),tcDC3.getString("pkg_name"),msHierValue,treeNode);
		   }
		} // if

   } // addProcessDataNodes

   /**
    * Saving needs a selected leaf other than the root. Folders that contain nodes are refused,
    * which excludes populated Process Data and Process folders.
    */
   public boolean okayToSave() {
 	 if (treeMapDescriptiveField.getSelectionCount() ==0 ) return false;
     DefaultMutableTreeNode selection = (DefaultMutableTreeNode)
             treeMapDescriptiveField.getSelectionPath().getLastPathComponent();

     if (selection.isRoot()) {
         return false;
     }
     else if (!selection.isLeaf()) {
         return false;
     }
     else {
         return true;
     }
   }

   /**
    * Reselects the node whose mapped value matches the stored field, ignoring case. With single
    * selection, if several nodes match, the last one enumerated stays selected, and Hashtable
    * enumeration order is unspecified.
    */
   private void loadCurrentMapping() throws Exception {
   		if (m_frmType.equals(TOS)) {
   			String msNodeValue = tcDC.getString("tos_instance_src_field");
   			if (msNodeValue != null && msNodeValue.trim().length() > 0) {
	   			Enumeration nodesList = coNodeMapping.keys();
				while (nodesList.hasMoreElements()) {
					DefaultMutableTreeNode treeNode =
						(DefaultMutableTreeNode)nodesList.nextElement();
					String msMappedValue = (String)coNodeMapping.get(treeNode);

					// Example: a stored value orc_key selects the Request Key node, since matching
					// is on the mapped value, not the label.
					if (msMappedValue.equalsIgnoreCase(msNodeValue)) {
			   			TreePath treePath = new TreePath(treeNode.getPath());
			   			treeMapDescriptiveField.setSelectionPath(treePath);
					}
				}
   			}
   		} else if (m_frmType.equals(PKG)){
   			// For packages the stored hierarchy also decides the match. Process form fields must
   			// match both value and chain, while fixed fields with no chain match on value alone.
   			String msNodeValue = tcDC.getString("pkg_tos_instance_src_field");
   			String msNodeHierValue = tcDC.getString("pkg_tos_instance_src_hierarchy");
   			if (msNodeValue != null && msNodeValue.trim().length() > 0) {
	   			Enumeration nodesList = coNodeMapping.keys();
				while (nodesList.hasMoreElements()) {
					DefaultMutableTreeNode treeNode =
						(DefaultMutableTreeNode)nodesList.nextElement();
					String msMappedValue = (String)coNodeMapping.get(treeNode);

					if (msMappedValue.equalsIgnoreCase(msNodeValue)) {
						String msMappedHierValue = (String)coNodeHierMapping.get(treeNode);
						// Example: a stored field X.Y with hierarchy 12.34 selects only the X.Y
						// leaf whose chain is 12.34, not an X.Y leaf under another child package.
						if ((!msMappedValue.equalsIgnoreCase("orc_key") &&
							!msMappedValue.equalsIgnoreCase("usr_login") &&
							!msMappedValue.equalsIgnoreCase("act_name")) ||
							msMappedHierValue != null ) {
							if (msMappedHierValue.equalsIgnoreCase(msNodeHierValue)) {
					   			TreePath treePath = new TreePath(treeNode.getPath());
					   			treeMapDescriptiveField.setSelectionPath(treePath);
							} // if (msMappedHierValue.equalsIgnoreCase(msNodeHierValue))
						} else {
				   			TreePath treePath = new TreePath(treeNode.getPath());
				   			treeMapDescriptiveField.setSelectionPath(treePath);
						}
					} // if (msMappedValue.equalsIgnoreCase(msNodeValue))
				} // while
   			}
   		}

   }

   /**
    * Relies on okayToSave having confirmed a leaf selection. The chosen node's value is written
    * into the loaded tcDC row and saved through a client object built from that row's key and row
    * version.
    */
   public void saveImplementation() {
      DefaultMutableTreeNode selection = (DefaultMutableTreeNode)
              treeMapDescriptiveField.getSelectionPath().getLastPathComponent();
	  if (m_frmType.equals(TOS)) {
	  	 try {
	           String nodeValue = (String)coNodeMapping.get(selection);
	           tcDC.setString("TOS_INSTANCE_SRC_FIELD", nodeValue);
      	   // The client object gets the row version read when the row was loaded, along with the
      	   // key and the edited dataset.
      	   tcTOSClient moTOS = new tcTOSClient(tcDC, tcDC.getString("tos_key"), tcDC.getByteArray("tos_rowver"));
	       tcDataObjectHandler.save(this, moTOS);
	     } catch (Exception e) {
	      	e.printStackTrace();
	    }
	  } else if (m_frmType.equals(PKG)) {
	     try {
           String nodeValue = (String)coNodeMapping.get(selection);
           String nodeHierValue = (String)coNodeHierMapping.get(selection);
           tcDC.setString("PKG_TOS_INSTANCE_SRC_FIELD", nodeValue);
           // A null chain, as for fixed fields, leaves the hierarchy column as loaded rather than
           // clearing it.
           if (nodeHierValue != null) tcDC.setString("PKG_TOS_INSTANCE_SRC_HIERARCHY", nodeHierValue);
           tcPKGClient moPKG = new tcPKGClient(tcDC, tcDC.getString("pkg_key"), tcDC.getByteArray("pkg_rowver"));
	       tcDataObjectHandler.save(this, moPKG);
	     } catch (Exception e) {
	      	e.printStackTrace();
	    }
	  }

   }
}
