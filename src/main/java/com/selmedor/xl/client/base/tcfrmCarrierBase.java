/*
 * Builds the main client panel: a toolbar on top, and a split pane holding a window-explorer tree
 * on the left and a tabbed workspace on the right. The tree is filled from database queries that
 * list the windows granted to the logged-in user's groups. Double-clicking a tree node, or
 * pressing Enter on it, loads that form by reflection on a pooled thread and opens it as a
 * workspace tab. Toolbar actions arrive through the tcFormHolder callbacks and are passed to the
 * form on the current tab. The display names kept in explorerWindows and windows link the tree to
 * form loading.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSplitPane;
import com.selmedor.xl.gui.base.tcToolBar;
import com.selmedor.xl.gui.base.tcToolBarUser;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.util.tcThreadPool;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the form holder for every form it opens, so forms reach the database, frame and toolbar
 * state through this panel.
 */
public class tcfrmCarrierBase extends tcPanel
  implements tcFormHolder
{
  /**
   * Toolbar shared with the workspace; starts disabled until a form enables its buttons.
   */
  tcToolBar tlbMainToolBar = new tcToolBar();

  /**
   * Left side holds the explorer tree in a scroll pane, right side holds frmWorkSpace.
   */
  JSplitPane frmSplitter;

  tcTree ioTree = new tcTree();
  tcWorkSpace frmWorkSpace = new tcWorkSpace();

  /**
   * Registry of the windows this user may open; LoadExplorer fills it through loadWindow, and
   * FormLoader.findForm looks entries up in it by display name.
   */
  private tcWindowInfoHolder windows = new tcWindowInfoHolder();
  /**
   * Maps a window name from the database to the Java class name that FormLoader instantiates for
   * JAVAFORM windows.
   */
  private FormNameToClassMap formNameToClassMap = new FormNameToClassMap();
  private int NumForms;

  /**
   * Maps each explorer tree node to the display name passed to LoadForm; the root node is never
   * added, so lookups on it return null.
   */
  Hashtable explorerWindows = new Hashtable();

  protected tcTabInfo tabInfo = new tcTabInfo();

  protected tcFormApplication application;
  /**
   * When true, windows of type STARTUP are left out of the explorer tree.
   */
  protected boolean loadStartupWindow = true;



  /**
   * Builds no layout and no tree; attach must be called before the panel is usable.
   */
  public tcfrmCarrierBase() {
  }

  /**
   * Same setup as attach: layout first, then the explorer, because LoadExplorer needs ioTree and
   * the application's database.
   */
  public tcfrmCarrierBase(boolean sw, tcFormApplication parent) {
    loadStartupWindow = sw;
    application = parent;
    try {
      jbInit();
      LoadExplorer();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Releases listeners and references so the panel and its forms can be collected; clears the map
   * before the tree so no node keys outlive it.
   */
  public void destroy() {
    if (explorerWindows != null) {
      explorerWindows.clear();
      explorerWindows = null;
    }

    if (tlbMainToolBar != null) {
      tlbMainToolBar.destroy();
      tlbMainToolBar = null;
    }

    if (ioTree != null) {
      ioTree.removeAllListeners();
      ioTree.destroy();
      ioTree = null;
    }

    ioFormLoader = null;
    application = null;
    tabInfo = null;
    windows = null;

    super.destroy();
  }

  /**
   * Late-binding counterpart of the two-argument constructor, for instances made with the
   * no-argument constructor.
   */
  public void attach(boolean sw, tcFormApplication parent) {

    loadStartupWindow = sw;
    application = parent;
    try {
      jbInit();
      LoadExplorer();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wires the tree's key and mouse handlers and lays out toolbar, tree and workspace.
   */
  private void jbInit() throws Exception {
    BorderLayout borderLayout1 = new BorderLayout();
    ioTree.setEditInPlace(false);
    borderLayout1.setVgap(2);
    borderLayout1.setHgap(2);
    ioTree.setRowHeight(20);
    ioTree.addKeyListener(
      new KeyAdapter() {
        public void keyReleased(KeyEvent ev) {
          // Only Enter opens a form; other keys are left to the tree's default handling.
          if(ev.getKeyCode() != KeyEvent.VK_ENTER) return;
          // Row 0 is the root, which has no form behind it.
          if(ioTree.getRowForPath(ioTree.getSelectionPath()) == 0) return;
          MutableTreeNode selection =
              (MutableTreeNode) ioTree.getSelectionPath().getLastPathComponent();
          String name = (String) explorerWindows.get(selection);
          LoadForm(name);
        }
      });
    ioTree.addMouseListener(
      new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // A right-click opens the refresh popup, but only over the root row.
          if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            if (ioTree.getRowForLocation(e.getX(), e.getY()) == 0) {
              launchPopUpMenu(e);
            }
          }
          else {
            // With a left double-click, -1 means the click missed every row, so no path exists to
            // read.
            if (e.getClickCount() == 2) {
              if (ioTree.getRowForLocation(e.getX(), e.getY()) == -1) {
                return;
              }
              MutableTreeNode selection = (MutableTreeNode)
                  ioTree.getPathForLocation(e.getX(), e.getY()).
                  getLastPathComponent();
              String name = (String) explorerWindows.get(selection);
              // The root and any node not in explorerWindows give null and are ignored; the wait
              // cursor covers only the hand-off to the loader thread.
              if (name != null) {
                setWaitCursor(true);
                LoadForm(name);
                setWaitCursor(false);
              }
            }
          }
        }
      });
    this.setLayout(borderLayout1);

    tlbMainToolBar.setFormHolder(this);
    this.add(tlbMainToolBar, BorderLayout.NORTH);

    // The tree is wrapped in a scroll pane so long window lists can scroll, and the divider starts
    // 205 pixels from the left.
    frmSplitter = new tcSplitPane(JSplitPane.HORIZONTAL_SPLIT,new tcScrollPane(ioTree),frmWorkSpace);
    this.add(frmSplitter, BorderLayout.CENTER);
    frmSplitter.setDividerLocation(205);
    // The workspace receives the toolbar so tab switching can update the button states.
    frmWorkSpace.setToolBar(tlbMainToolBar);
    // Buttons stay disabled until a form turns on the ones it supports.
    tlbMainToolBar.setToolBarEnabled(false);
    tlbMainToolBar.setFloatable(false);
  }

  /**
   * Builds the top level of the explorer for the logged-in user, then recurses through
   * LoadExplorer(node, key, list) for windows that have children.
   */
  private void LoadExplorer() throws Exception {
    //Build the root label from the attributes of the product
    String stVer = null;
		int dotCnt = 0;
		char[] tempCh = tcVersion.versionClient.toCharArray();
		for(int d=0; d< tempCh.length; d++)
		{
			if(tempCh[d] == '.')
				dotCnt++;
		}
		if(dotCnt > 1)
		{
			int inxVer = tcVersion.versionClient.lastIndexOf(".");
			stVer = tcVersion.versionClient.substring(0, inxVer);
		}
		else
			stVer = tcVersion.versionClient;
		stVer = tcVersion.versionClient;
    // The root label is the product name followed by the client version string held in stVer.
    MutableTreeNode root = ioTree.setRootTo(
        tcProductProperties.getProductName() + " " + stVer, "xellerate_icon1.gif");

    int i = 0;
    NumForms = 0;
    //Open a dataset with the information describing the group structure for this user
    tcDataSet qdsWinItems = new tcDataSet();
    // The database user value is used as the key to fetch the group memberships.
    String msLoggedInUser = getDatabase().getUser();
    tcDataSet moMemberOf = tcUSRClient.getMemberOf(getDatabase(), msLoggedInUser);

    // A user in no group gets only the root node.
    if (moMemberOf.isEmpty()) {
      return;
    }
    StringBuffer moGpList = new StringBuffer();

    // Joins every group key into a comma list for an SQL IN clause.
    for (int mi = 0; mi < moMemberOf.getRowCount(); mi++) {
      //A user can be a member of many groups. Some of these groups can be root groups (i.e. have no parent)
      //and some not. We need to load the explorer for every group.
        moMemberOf.goToRow(mi);
        // Every 1000 keys the IN list is closed and a new "or uwp.ugp_key in (" is opened, keeping
        // each list within Oracle's 1000-entry limit; with 1001 groups this gives "k0, ..., k999)
        // or uwp.ugp_key in (k1000".
        if (mi > 0) {
          //start a new IN list every 1000 groups
          if (mi % 1000 == 0) {
            moGpList.append(") or ");
            moGpList.append("uwp.ugp_key in (");
          }else
            moGpList.append(", ");
        }

        // Keys are added as SQL text, not as bind parameters.
        String msGpName = moMemberOf.getSqlText("ugp_key");
        moGpList.append(msGpName);
    }

    String msGpList = moGpList.toString();

    ConfigurationClient config = ConfigurationClient.getConfigurationClient();
    // Oracle optimizer hints are added unless this setting holds something other than "false"; the
    // default "false" keeps them, and "true" drops them.
    String skipHints = config.getString("DB.Skip.Oracle.Hints", "false");
    String msQuery = "select ";
    if(skipHints == null || skipHints !=null &&  skipHints.equalsIgnoreCase("false"))
    	msQuery += "/*+USE_NL(WIN UWP)*/";
    // Selects top-level windows (nest level 0) for the user's groups, leaving out tabs and the
    // lookup types childform, processform and menuitem; the outer join on uwp2 gives a non-empty
    // uwp_parent_key only when the window is a parent of other entries.
    msQuery += " distinct win.win_key, win.win_window_name, win.win_type, win.win_graphic_filename, win.win_window_desc," +
    		"uwp.uwp_sequence, uwp2.uwp_parent_key "+
    		"from uwp uwp, win win left outer join uwp uwp2 on win.win_key=uwp2.uwp_parent_key " +
                    "where  (uwp.ugp_key in ("+msGpList+")) and win.win_key=uwp.win_key and uwp.uwp_nest_level=0 and "+
                    "(win_type<> 'tab' and win_type not in (select ";
   if(skipHints == null || skipHints !=null &&  skipHints.equalsIgnoreCase("false"))
    	msQuery += "/*+ USE_HASH(LKU LKV) */";
   msQuery+= " lkv_encoded "+
                     "from lkv, lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key= 'Lookup.Form Information.Type'" +
                     	" and lkv.lkv_encoded in ('childform','processform','menuitem'))) order by " +
                     	"uwp.uwp_sequence";

      // Rows come back in uwp_sequence order, and the tree keeps that order.
      qdsWinItems.setQuery(getDatabase(),msQuery);
      qdsWinItems.executeQuery();

      if (qdsWinItems.isEmpty()) {
        return;
      }

      MutableTreeNode node;
      String win_description = null;

      // Each row becomes a tree node unless it is a skipped startup window or loadWindow rejects
      // it.
      for (i = 0; i < qdsWinItems.getRowCount(); i++) {
        qdsWinItems.goToRow(i);
        win_description = qdsWinItems.getString("win_window_desc").trim();
        // Three window descriptions are shown under other labels, and the new label is also the
        // name stored in windows and explorerWindows.
        if (win_description != null) {
          if (win_description.equals("Organizations")) {
            win_description = "Organizational Defaults";
          }
          else if (win_description.equals("Users")) {
            win_description = "Policy History";
          }
          else if (win_description.equals("User Groups")) {
            win_description = "Group Entitlements";
          }
        }

        if (qdsWinItems.getString("win_type").toUpperCase().equals("STARTUP") &&
            loadStartupWindow) {
          continue;
        }

        // Registers the window under its display name; a false return skips the row, so nothing
        // can be loaded for it.
        if (! (windows.loadWindow(qdsWinItems.getString("win_window_name"),
                                  win_description,
                                  qdsWinItems.getString("win_type"))) )
          continue;

        String graphicFileName = qdsWinItems.getString("win_graphic_filename");

        // With no graphic in the database, the icon comes from the window type: browser and url
        // use globew.gif, import and export their own icons, folder null, and anything else
        // formw.gif.
        if(graphicFileName.trim().equals(""))
        {
                graphicFileName = "formw.gif";
                //check for the win type and assign the graphic file name. For folder circumvent
                //this error.
                String msWinType = qdsWinItems.getString("win_type").trim().toLowerCase();
                if(msWinType.equals("browser"))
                {
                                graphicFileName = "globew.gif";
                }if(msWinType.equals("url"))
                {
                                graphicFileName = "globew.gif";
                }if(msWinType.equals("import"))
                {
                                graphicFileName = "import.gif";
                }if(msWinType.equals("export"))
                {
                                graphicFileName = "export.gif";
                }
                if(msWinType.equals("folder"))
                {
                                graphicFileName = null;
                }
                //set the graphic filename for User Queries as one of the defaults.
                if(win_description.equals("User Queries"))
                	graphicFileName = "queryw.gif";
        }

        // Node is appended under the root in query order.
        node = ioTree.addChildAt(root, win_description,
                                 graphicFileName);

          // A non-empty parent key from the outer join means child windows exist, so their subtree
          // is built before the node is recorded.
          if (! (qdsWinItems.getString("uwp_parent_key").trim().equals(""))) {
            LoadExplorer(node, qdsWinItems.getString("win_key"), msGpList);
          }
          explorerWindows.put(node, win_description);

      }
      // Expands the root and revalidates so the new nodes show after a first load or a refresh.
      ioTree.expandPath(new TreePath(root));
	  ioTree.invalidate();
	  this.invalidate();
	  ioTree.validate();
	  this.validate();

  }

  /**
   * Builds the children of one window: same shape as the top-level query, but filtered by
   * uwp_parent_key equal to key with no nest-level test, and menuitem windows are not excluded.
   */
  private void LoadExplorer(MutableTreeNode parent, String key, String psGpList)
      throws Exception {
    int i = 0;
    NumForms = 0;
    tcDataSet qdsWinItems = new tcDataSet();
    ConfigurationClient config = ConfigurationClient.getConfigurationClient();
    String skipHints = config.getString("DB.Skip.Oracle.Hints", "false");
    String msQuery = "select ";
    // Same hint switch as the top-level query, read again from the configuration.
    if(skipHints == null ||skipHints !=null &&  skipHints.equalsIgnoreCase("false"))
      msQuery+= "/*+USE_NL(WIN UWP)*/";
      msQuery+= " distinct win.win_key, win.win_window_name, win.win_type, win.win_graphic_filename, win.win_window_desc," +
      " uwp.uwp_sequence, uwp2.uwp_parent_key "+
      "from win win left outer join uwp uwp2 on win.win_key=uwp2.uwp_parent_key, uwp uwp where (uwp.ugp_key in ("+psGpList+")) and win.win_key=uwp.win_key " +
      "and (win_type<> 'tab' and win_type not in (select ";
      if(skipHints == null || skipHints !=null &&  skipHints.equalsIgnoreCase("false"))
          msQuery += "/*+ USE_HASH(LKU LKV) */";
      // Key is joined into the SQL as text, so it must be a plain numeric window key.
      msQuery +=  " lkv_encoded from lkv, lku where "
      		+ "lkv.lku_key=lku.lku_key and lku.lku_type_string_key= 'Lookup.Form Information.Type' and "
      		+ "lkv.lkv_encoded in ('childform','processform'))) and uwp.uwp_parent_key="+key+" "+
      "order by uwp.uwp_sequence";


    qdsWinItems.setQuery(getDatabase(),msQuery);
    qdsWinItems.executeQuery();

    if (qdsWinItems.isEmpty()) {
      return;
    }

    MutableTreeNode node;
    String win_description = null;

    // Same row handling as the top level, including the renamed labels and startup filter, and it
    // recurses again for any child that is itself a parent.
    for (i = 0; i < qdsWinItems.getRowCount(); i++) {
      qdsWinItems.goToRow(i);
      win_description = qdsWinItems.getString("win_window_desc").trim();
      if (win_description != null) {
        if (win_description.equals("Organizations")) {
          win_description = "Organizational Defaults";
        }
        else if (win_description.equals("Users")) {
          win_description = "Policy History";
        }
        else if (win_description.equals("User Groups")) {
          win_description = "Group Entitlements";
        }
      }

      if (qdsWinItems.getString("win_type").toUpperCase().equals("STARTUP") &&
          loadStartupWindow) {
        continue;
      }

      if (! (windows.loadWindow(qdsWinItems.getString("win_window_name"),
                                win_description,
                                qdsWinItems.getString("win_type"))) )
        continue;

      // Same icon rules as the top level, except that no special icon is set for "User Queries"
      // here.
      String graphicFileName = qdsWinItems.getString("win_graphic_filename");

      if(graphicFileName.trim().equals(""))
      {
              graphicFileName = "formw.gif";
              //check for the win type and assign the graphic file name. For folder circumvent
              //this error.
              String msWinType = qdsWinItems.getString("win_type").trim().toLowerCase();
              if(msWinType.equals("browser"))
              {
                              graphicFileName = "globew.gif";
              }if(msWinType.equals("url"))
              {
                              graphicFileName = "globew.gif";
              }if(msWinType.equals("import"))
              {
                              graphicFileName = "import.gif";
              }if(msWinType.equals("export"))
              {
                              graphicFileName = "export.gif";
              }
              if(msWinType.equals("folder"))
              {
                              graphicFileName = null;
              }
      }

      // The child is attached under the node given by the caller.
      node = ioTree.addChildAt(parent,win_description,graphicFileName);

        if (! (qdsWinItems.getString("uwp_parent_key").trim().equals(""))) {
          LoadExplorer(node, qdsWinItems.getString("win_key"), psGpList);
        }
        explorerWindows.put(node, win_description);

    }
  }

  /**
   * Counts the window-permission rows in the user's groups whose parent is key, taking the single
   * count value from row 0, column 0.
   */
  private int GetChildWinCount(String key) throws Exception {
    tcDataSet q = new tcDataSet();
    int retval = 0;
    String sql = new String("select count(*) from usg usg, uwp uwp " +
                            "where usg.usr_key=" + getDatabase().getUser() +
                            " and usg.ugp_key=uwp.ugp_key " +
                            "and uwp.uwp_parent_key" + "=" + key);
    q.setQuery(getDatabase(), sql);
    q.executeQuery();
    q.goToRow(0);
    retval = q.getInt(0);
    return retval;
  }

  /**
   * Popup offered when the root is right-clicked, with one action that rebuilds the explorer.
   */
  private void launchPopUpMenu(MouseEvent e) {

    JPopupMenu popup = new JPopupMenu();
    JMenuItem refreshExplorer = new JMenuItem("Refresh Explorer");
    refreshExplorer.setFont(tcDefaults.getFont());

    refreshExplorer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // A fresh registry drops the old registrations, so loadWindow starts empty before
          // LoadExplorer runs again.
          windows = new tcWindowInfoHolder();
          LoadExplorer();
        }
        catch (Exception ec) {
          ec.printStackTrace();
        }
      }
    });
    popup.add(refreshExplorer);
    // The popup is added to the tree each time before it is shown at the click point.
    ioTree.add(popup);
    popup.show(ioTree, e.getX(), e.getY());
  }

  /**
   * Synchronized so concurrent loader threads add tabs one at a time.
   */
  synchronized public void addTab(Component toAdd, String label) {
    this.frmWorkSpace.addNew(toAdd, label);
    try {
      //call to OnCreate() on toAdd
      Class toAddClass = toAdd.getClass();
      // Calls a public no-argument OnCreate on the new form if it has one; any failure, including
      // a form without that method, is ignored.
      Method method = toAddClass.getMethod("OnCreate");
      method.invoke(toAdd);
    }
    catch (Exception e) {

    }
  }

  /**
   * Runnable that opens one named form off the event thread; LoadForm reads a non-null name as
   * meaning this loader is busy.
   */
  class FormLoader implements Runnable {
    String ioName;
    /**
     * Non-modal "Loading Form..." dialog, built on the first run and reused by later runs of the
     * same loader.
     */
    JDialog ioLoadingFormDialog;
    public final void setFormName(String poName) {
      ioName = poName;
    }

    public final String getFormName() {
      return ioName;
    }

    public void run() {
      // The option pane gets no buttons, and the dialog ignores the close box, so it hides only
      // when the loader hides it.
      if(ioLoadingFormDialog == null) {
        JOptionPane pane = new JOptionPane("Loading Form...", JOptionPane.INFORMATION_MESSAGE);
        pane.setOptions(new Object[]{});
        ioLoadingFormDialog = new tcDialog(getFrame(), "Loading Form...", false);
        ioLoadingFormDialog.getContentPane().add(pane);
        ioLoadingFormDialog.setDefaultCloseOperation(
          JDialog.DO_NOTHING_ON_CLOSE);
        ioLoadingFormDialog.pack();
      }
      int formindex = -1;

      // Tabs open only if findForm finds ioName among the registered windows; otherwise the run
      // only resets the cursor and the name.
      setWaitCursor(true);
      //try and find the form in our list of registered forms
      if ( (windows.findForm(ioName))) {
        //Form has been found
        ioLoadingFormDialog.setVisible(true);
        // Window name and type are read from windows after findForm has selected the matching
        // entry.
        String winName = windows.getWindowName();
        String winType = windows.getWindowType().trim().toUpperCase();
        if (winType.equals("JAVAFORM")) {
          try {

            // JAVAFORM windows are resolved through formNameToClassMap; the class must have a
            // public constructor taking a tcBaseForm.
            String formClassName = formNameToClassMap.getClassName(winName.
                trim());
            //load the class and send it the form holder reference
            Class c = Class.forName(formClassName);
            Constructor cons = c.getConstructor(Class.forName(
                "com.selmedor.xl.gui.base.tcBaseForm"));
            // The carrier is passed as the form's constructor argument, which is how the form gets
            // its holder.
            Component w = (Component) cons.newInstance(tcfrmCarrierBase.this);
            addTab(w, ioName);
          }catch(InvocationTargetException e) {
            // Reports the exception thrown inside the form's constructor, not the reflection
            // wrapper.
            e.getTargetException().printStackTrace();
          }catch (NoSuchMethodException e) {
            badConstructorMessage(winName);
          }
          catch (ClassNotFoundException cnfe) {
            // Tells the user when the class named for the window cannot be loaded.
            new tcErrorDialog(getFrame(),
                              "\"" + winName +
                              "\" class is not found in your classpath.");
          }
          catch (Exception e) {
            e.printStackTrace();
          }finally
          {
            // Hides the dialog whether or not the form opened.
            ioLoadingFormDialog.setVisible(false);
          }
        }
        // CAREFORM windows load a class of the window's name from the Thor.CARE.Forms package,
        // with the same constructor rule.
        if(winType.equals("CAREFORM"))
        {
          try
          {
            Class c = Class.forName("Thor.CARE.Forms."+winName.trim());
            Constructor cons = c.getConstructor(Class.forName("com.selmedor.xl.gui.base.tcBaseForm"));
            Component w = (Component)cons.newInstance(tcfrmCarrierBase.this);
            addTab(w, ioName);
          }catch(InvocationTargetException e) {
            e.getTargetException().printStackTrace();
          }catch (NoSuchMethodException e) {
            badConstructorMessage(winName);
          }catch (Exception e) {
            e.printStackTrace();
          }finally
          {
            ioLoadingFormDialog.setVisible(false);
          }
        }
        else if (winType.equals("URL")) {

        }
        else if (winType.equals("BROWSER")) {
        }
      }

      // Clearing the name marks this loader free, so LoadForm can reuse it.
      setWaitCursor(false);
      setFormName(null);
      ioLoadingFormDialog.setVisible(false);
    }

    /**
     * Prints a sample of the constructor the form class needs when no constructor takes a
     * tcBaseForm.
     */
    private void badConstructorMessage(String s) {
      System.out.println("Bad constructor for " + s +
                         ", add the following to the form code:");
      System.out.println("  public " + s + "(tcBaseForm poForm)");
      System.out.println("  {");
      System.out.println("    super(poForm);");
      System.out.println("    try{");
      System.out.println("      jbInit();");
      System.out.println("      setInitComplete(true);");
      System.out.println("    }");
      System.out.println("    catch(Exception e){");
      System.out.println("      e.printStackTrace();");
      System.out.println("    }");
      System.out.println("  }");
    }
  }

  /**
   * Runs the shared loader when it is free; when it is busy, a new FormLoader runs so two forms
   * can load at once.
   */
  private void LoadForm(String poName) {
    synchronized(this) {
      // A non-null name means the shared loader is still working on an earlier request.
      if(ioFormLoader.getFormName() != null)
      {
        FormLoader moFormLoader = new FormLoader();
        moFormLoader.setFormName(poName);
        tcThreadPool.execute(moFormLoader, -1L);
      }
      else if(!poName.trim().equalsIgnoreCase("Run Automator"))
      {
        // This branch is not taken for "Run Automator", compared without case or surrounding
        // spaces.
        ioFormLoader.setFormName(poName);
        tcThreadPool.execute(ioFormLoader, -1L);
      }
    }
  }

  /**
   * Shared loader, so its loading dialog is built only once.
   */
  private FormLoader ioFormLoader = new FormLoader();

  /**
   * The workspace may show a form directly or wrapped in a scroll pane; both are unwrapped to the
   * form, and any other component gives null.
   */
  tcToolBarUser getCurrentForm() {
    Component c = frmWorkSpace.getDisplay();
    if (c == null) {
      return null;
    }

    if (! (c instanceof tcToolBarUser)) {
      if (c instanceof JScrollPane) {
        if (( (JScrollPane) c).getViewport().getView() instanceof tcToolBarUser) {
          return (tcToolBarUser) ( (JScrollPane) c).getViewport().getView();
        }
      }
      return null;
    }
    return (tcToolBarUser) c;
  }

  /**
   * Each toolbar handler below shows the wait cursor, passes the action to the current form if
   * there is one, and restores the cursor.
   */
  public void OnFirst() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnFirst();
    }
    setWaitCursor(false);
  }

  public void OnPrevious() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnPrevious();
    }
    setWaitCursor(false);
  }

  public void OnNext() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnNext();
    }
    setWaitCursor(false);
  }

  public void OnLast() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnLast();
    }
    setWaitCursor(false);
  }

  public void OnNew() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnNew();
    }
    setWaitCursor(false);
  }

  public void OnQuery() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnQuery();
    }
    setWaitCursor(false);
  }

  public void OnRefresh() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnRefresh();
    }
    setWaitCursor(false);
  }

  public void OnSave() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnSave();
    }
    setWaitCursor(false);
  }

  public void OnDelete() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnDelete();
    }
    setWaitCursor(false);
  }

  public void OnNotes() {
    setWaitCursor(true);
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnNotes();
    }
    setWaitCursor(false);
  }

  /**
   * Unlike the other toolbar handlers, this one does not change the cursor.
   */
  public void OnProperties() {
    tcToolBarUser currentForm = getCurrentForm();
    if (currentForm != null) {
      currentForm.OnProperties();
    }
  }

  /**
   * Returns null, after printing the trace, when there is no application or it throws.
   */
  public tcDataProvider getDatabase() {
    try {
      return getApplication().getDatabase();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Returns null on the same failures as getDatabase.
   */
  public Frame getFrame() {
    try {
      return getApplication().getFrame();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public tcFormHolder getFormHolder() {
    return this;
  }

  /**
   * A form that refuses okayToClose keeps its tab; a non-form tab closes at once. The tab is
   * removed before the form's OnClose runs.
   */
  public void OnClose() {
    setWaitCursor(true);
    tcToolBarUser moForm = getCurrentForm();
    if (moForm != null) {
      if (moForm.okayToClose()) {
        frmWorkSpace.closeCurrent();
        moForm.OnClose();
      }
    }
    else {
      frmWorkSpace.closeCurrent();
    }
    // With no tabs left, focus returns to the tree so keyboard use can continue.
    if (frmWorkSpace.getTabCount() == 0) {
      ioTree.requestFocus();
    }
    setWaitCursor(false);
  }

  /**
   * Sets the cursor on this panel and, when an application is attached, on the whole application
   * too.
   */
  public void setWaitCursor(boolean show) {
    if (show) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else {
      setCursor(Cursor.getDefaultCursor());
    }
    if (this.getApplication() != null) {
      getApplication().setWaitCursor(show);
    }
  }

  public void showPeer() {
    frmWorkSpace.showPeer();
  }

  /**
   * The child tab is labelled with the current tab's label plus " Table".
   */
  public void addChildWindow(Component toAdd) {
    frmWorkSpace.addChild(toAdd, frmWorkSpace.getCurrentLabel() + " Table");
  }

  public void removePeer() {
    frmWorkSpace.removePeer();
  }

  public tcFormApplication getApplication() {
    return application;
  }

  /**
   * Exits the whole application with status 0.
   */
  void pbExit_mouseClicked(MouseEvent e) {
    getApplication().exitApplication(0);
  }

  public void setParentWindow(tcBaseForm poBaseForm) {
  }

  /**
   * With no form open, closing is allowed; otherwise the current form decides.
   */
  public boolean okayToClose() {
    tcToolBarUser moForm = getCurrentForm();
    if (moForm == null) {
      return true;
    }
    return moForm.okayToClose();
  }

  /**
   * The notes and enable methods below pass form state through to the workspace, which updates the
   * shared toolbar.
   */
  public void setNoteExists(boolean pbExists) {
    frmWorkSpace.setNoteExists(pbExists);
  }

  public boolean isNoteExists() {
    return frmWorkSpace.isNoteExists();
  }

  public void enableVCRFirstPrev(boolean pbEnabled) {
    frmWorkSpace.enableVCRFirstPrev(pbEnabled);
  }

  public void enableVCRNextLast(boolean pbEnabled) {
    frmWorkSpace.enableVCRNextLast(pbEnabled);
  }

  public void enableNew(boolean pbEnabled) {
    frmWorkSpace.enableNew(pbEnabled);
  }

  public void enableSave(boolean pbEnabled) {
    frmWorkSpace.enableSave(pbEnabled);
  }

  public void enableQuery(boolean pbEnabled) {
    frmWorkSpace.enableQuery(pbEnabled);
  }

  public void enableNotes(boolean pbEnabled) {
    frmWorkSpace.enableNotes(pbEnabled);
  }

  public void enableRefresh(boolean pbEnabled) {
    frmWorkSpace.enableRefresh(pbEnabled);
  }

  public void enableClose(boolean pbEnabled) {
    frmWorkSpace.enableClose(pbEnabled);
  }

  public void enableDelete(boolean pbEnabled) {
    frmWorkSpace.enableDelete(pbEnabled);
  }

  public void enableProperties(boolean pbEnabled) {
    frmWorkSpace.enableProperties(pbEnabled);
  }

  public void setTitle(String psTitle) {
  }

}
