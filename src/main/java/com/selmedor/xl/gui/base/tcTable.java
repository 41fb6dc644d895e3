/*
 * Shows a tcDataSet in a Swing table through a tcTableModel, with a numbered row-header list,
 * header clicks that sort, type-ahead search, and two context menus, one on the row header and one
 * on the column header. setGridDataSet gives the data set to the model, registers the table as its
 * listener, builds default columns, re-applies the last sort and renumbers the row header.
 * dataSetEvent runs that same path again when the data set reports certain changes. Header clicks
 * and the sort menu items both end in sort(String, boolean), which updates the shared header
 * renderer and then has the data set reorder itself. Each popup menu is rebuilt from a pair of
 * parallel arrays (action commands and menu components) whenever an item is added or removed, and
 * actionPerformed dispatches on those commands.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.dialogs.tcdlgReplaceTable;
import com.selmedor.xl.gui.dialogs.tcdlgSearchTable;
import com.selmedor.xl.gui.util.tcThreadPool;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Acts as the ActionListener of every popup item and as the listener of its own data set. Row
 * clicks and double clicks are passed on to the tcRowSelectionListener objects held in
 * ivoListeners.
 */
public class tcTable extends JTable implements ActionListener, tcDataSetListener,
		tcDisposable, tcFormHolderUser {

	private static final boolean cbDebug = false;

	/**
	 * Passed back to setIgnoreFirstRow after a data set event. Being private and assigned only
	 * here, it stays false.
	 */
	private boolean ibIgnore = false;
	/**
	 * Read by position in updateColumnModel. Where these arrays are shorter than iasNames, a
	 * column falls back to a width of 75 and to its name as caption.
	 */
	protected int [] ianWidths = new int[0];
	protected String [] iasCaptions = new String[0];
	/**
	 * Drives updateColumnModel, which builds nothing while this is null. While it is null,
	 * getTextOfRows reads the column names from the data set instead.
	 */
	protected String [] iasNames;
	/**
	 * Stays true until the first addColumn or updateColumnModel. While true, setGridDataSet
	 * creates one column for each data set column, and the first addColumn replaces the whole
	 * column model.
	 */
	protected boolean ibColumnsNeverSet = true;
	/**
	 * Row selection listeners, notified in the order they were added. destroy sets this to null.
	 */
	protected Vector ivoListeners = new Vector();
	protected int	 inAdjustment = 0;
	/**
	 * Records whether setGridDataSet has registered the table with the current data set. It is
	 * cleared when the table deregisters from the old data set.
	 */
	protected boolean ibDataListenerSet = false;
	/**
	 * The last row passed to either notify method.
	 */
	protected int inRow;
	/**
	 * Action commands parallel, index for index, to iaoRowMenuItems, where a null entry pairs with
	 * a JSeparator. launchRowMenu enables or disables indexes 0 and 1 by row count, so these two
	 * copy items must stay first.
	 */
	String [] iasRowPopupActions = {"copyClipboard", "copyFile"};
	JComponent [] iaoRowMenuItems = {
		new JMenuItem("Copy to Clipboard"),
		new JMenuItem("Copy to File")
		};
	/**
	 * Row-header popup, created on first use and rebuilt by createRowMenu after each change to the
	 * item arrays.
	 */
	JPopupMenu ioTablePopup;
	/**
	 * Parallel to iaoColMenuItems. launchColMenu addresses items by fixed index (1 Replace, 6 and
	 * 7 Sum and Average, 9 View SQL), so removing an earlier item shifts what those indexes point
	 * to.
	 */
	String [] iasTblPopupActions = {
		"find", "replace", null,
		"sortAsc", "sortDesc", null,
		"sum", "average", null,
		"SQL"};
	JComponent [] iaoColMenuItems = {
		new JMenuItem("Find"), new JMenuItem("Replace"), new JSeparator(),
		new JMenuItem("Sort Ascending"), new JMenuItem("Sort Descending"), new JSeparator(),
		new JMenuItem("Sum Column"), new JMenuItem("Average Column"), new JSeparator(),
		new JMenuItem("View SQL")
		};
	JPopupMenu ioTblPopup;
	/**
	 * X position of the last column-header popup. actionPerformed and sumColumn pass it to
	 * getColumnIndexAtX to find the column the menu was opened over.
	 */
	int MenuX;
	int MenuY;


	/**
	 * One renderer shared by every column that addColumn creates. It keeps a sort state and a
	 * pressed/selected mark per view column index, which columnClick, columnReleased and sort read
	 * and set.
	 */
	tcSortButtonRenderer ioHeaderRenderer =
		new tcSortButtonRenderer();
	/**
	 * Installed as the scroll pane's row header by configureEnclosingScrollPane. Its entries are
	 * row numbers, or "*" for rows that generateListModel marks.
	 */
	protected JList ioRowHeaderList = new JList();


	/**
	 * Records, by listener type, each listener added through the overridden add*Listener methods,
	 * so that removeAllListeners can remove them again. It has no initializer, so it is not reset
	 * after super() and keeps entries added while the JTable constructor runs.
	 */
	private EventListenerList ioListeners;
	private tcTableModel ioModel;
	/**
	 * Search text typed so far. startSearch appends each key to it and clears it 500 ms after the
	 * last key.
	 */
	private String isLookFor = "";
	/**
	 * View index of the last sorted column, or -1 if none. setGridDataSet re-applies this sort to
	 * each new data set.
	 */
	private int inSortColumn =  -1;
	private boolean ibAscending = true;
	/**
	 * When false, setGridDataSet skips re-applying the last sort. dataSetEvent clears it for one
	 * reload and then restores it.
	 */
	private boolean ibSortFlag = true;



	/**
	 * A header press sorts the column; a release clears the renderer's pressed mark and repaints.
	 */
	private MouseAdapter colHeaderListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			columnClick(e);
		}
		public void mouseReleased(MouseEvent e) {
			columnReleased(e);
		}
	};

	private KeyAdapter searchForKey = new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
			startSearch(e);
		}
	};
	private boolean ibSearchForKey = true;

	/**
	 * Reports the lowest selected row as a click. An empty selection gives -1 and is not reported.
	 */
	private ListSelectionListener rowChanged = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			int mnSel;

			mnSel = getSelectionModel().getMinSelectionIndex();

			if (mnSel != -1) {
				notifyRowSelectionListenersOfClick(mnSel);
			}
		}
	};

	/**
	 * When true, generateListModel shows "*" instead of the row number for rows that have row flag
	 * 2 or 4.
	 */
	private boolean ibUpdateFlag = false;

	/**
	 * External listeners added to every existing popup item, and also to each item that
	 * add*PopupMenuItem creates later.
	 */
	private Vector ioMenuListeners = new Vector();

	/**
	 * Supplies the owner frame of the sum and average dialogs; null gives them no owner.
	 */
	protected tcBaseForm ioParentWindow = null;

	public tcTable() {
		this(new tcTableModel());
	}

	/**
	 * Wires the header, key and selection listeners and the row-header list. It then routes all
	 * popup items to actionPerformed through addPopupMenuListener(this), which also records this
	 * table in ioMenuListeners.
	 */
	public tcTable(tcTableModel poModel) {

		super(poModel);

		ioModel = (tcTableModel)getModel();

		setColumnSelectionAllowed(false);
		// Two mouse listeners sit on the header: this one sorts, and the next one opens the column
		// menu.
		getTableHeader().addMouseListener(colHeaderListener);
		addKeyListener(searchForKey);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getSelectionModel().addListSelectionListener(rowChanged);
 		// Whether an event is a popup trigger differs by platform between press and release, so
 		// both events are checked.
 		getTableHeader().addMouseListener(new MouseAdapter() {
		    public void mouseReleased(MouseEvent e) {
		        if (e.isPopupTrigger()) {
		           launchColMenu(e);
		        }
		    }
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					launchColMenu(e);
				}
			}
		});



		// One left click selects the table rows spanning the list's selection and reports a click;
		// a double click reports a select instead. The modifiers are compared with ==, so a click
		// made with a modifier key held does neither.
		ioRowHeaderList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int mnMinRowHeaderIdx;
				int mnMaxRowHeaderIdx;
				int mnSel;

				if (e.getClickCount() == 1 && e.getModifiers()==InputEvent.BUTTON1_MASK)		{
					mnMinRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMinSelectionIndex();
					mnMaxRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMaxSelectionIndex();
					mnSel = mnMinRowHeaderIdx;
					if (mnMinRowHeaderIdx != -1 && mnMaxRowHeaderIdx != -1) {
						setRowSelectionInterval(mnMinRowHeaderIdx, mnMaxRowHeaderIdx);
					}
					if (mnSel != -1) {
						notifyRowSelectionListenersOfClick(mnSel);
					}
				} else if (e.getClickCount() == 2 && e.getModifiers()==InputEvent.BUTTON1_MASK)		{
					mnMinRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMinSelectionIndex();
					mnMaxRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMaxSelectionIndex();
					mnSel = mnMinRowHeaderIdx;
					if (mnMinRowHeaderIdx != -1 && mnMaxRowHeaderIdx != -1) {
						setRowSelectionInterval(mnMinRowHeaderIdx, mnMaxRowHeaderIdx);
					}
					if (mnSel != -1) {
						notifyRowSelectionListenersOfSelect(mnSel);
					}
				}
			}
		    public void mouseReleased(MouseEvent e) {
		        if (e.isPopupTrigger()) {
		           launchRowMenu(e);
		        }
		    }
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					launchRowMenu(e);
				}
			}
		});
		// Mirrors the lowest selected header row into the table through selectRow, which leaves
		// only that row selected. mouseClicked then widens the selection to the list's full span.
		ioRowHeaderList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int mnMinRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMinSelectionIndex();
				int mnMaxRowHeaderIdx = ioRowHeaderList.getSelectionModel().getMaxSelectionIndex();

				selectRow(mnMinRowHeaderIdx, getSelectedColumn());
			}
		});

		// With auto resize off, the widths given to addColumn are kept and the table scrolls
		// horizontally.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setOpaque(false);

		tcDefaults.initialize(this, false, false);
		// Replace starts disabled; launchColMenu sets it again each time the menu opens.
		iaoColMenuItems[1].setEnabled(false);
		addPopupMenuListener(this);

		// Matching the table's row height keeps each row number level with its row.
		ioRowHeaderList.setFixedCellHeight(getRowHeight());
		ioRowHeaderList.setFont(getFont());
	}

	public void setMarkRowUpdatedFlag(boolean pbUpdateFlag) {
		ibUpdateFlag = pbUpdateFlag;
	}
	public boolean getMarkRowUpdatedFlag() {
		return ibUpdateFlag;
	}
	/**
	 * Detaches listeners, drops the data set listener and sets the JTable model fields to null.
	 * Any later call that reaches the models or the header will find them null.
	 */
	public void destroy() {
		if (ivoListeners != null) {
			ivoListeners.removeAllElements();
			ivoListeners = null;
		}

		if (ioMenuListeners != null) {
			// The table itself is also in ioMenuListeners, so it is removed from every item first.
			removePopupMenuListener(this);
			// iterate backwards, since removePopupMenuListener shrinks the vector
			for (int i = ioMenuListeners.size() - 1; i >= 0; i--) {
				removePopupMenuListener(
					(ActionListener)ioMenuListeners.elementAt(i));
			}
			ioMenuListeners.removeAllElements();
			ioMenuListeners = null;
		}

		colHeaderListener = null;

		tcDataSet ds = getGridDataSet();

		if (ds != null) {
			ds.removeDataSetListener(this);
			// With a null argument, setGridDataSet only drops the listener and returns before
			// changing the model.
			setGridDataSet(null);
		}

		// The focus listeners (the look and feel's among them) go first: a table that had the focus
		// still gets the focus-lost event of its window's dispose after the models are cleared.
		for (java.awt.event.FocusListener focusListener : getFocusListeners())
			removeFocusListener(focusListener);
		// These are JTable's own protected fields. Clearing them releases the models, selection
		// and header together with this table.
		cellEditor  			= null;
		columnModel 			= null;
		dataModel   			= null;
		selectionModel 			= null;
		tableHeader 			= null;
		ioRowHeaderList 		= null;
		ioListeners 			= null;
		this.removeAll();
		ioParentWindow          = null;
	}


	public void setParentWindow(tcBaseForm poParent) {
		ioParentWindow = poParent;
		// The model also receives the parent window.
		ioModel.setParentWindow(poParent);
	}

	public void setFindKeysEnabled(boolean pbEnable) {
		// The guard stops searchForKey from being attached twice when it is already enabled.
		if (pbEnable == ibSearchForKey) {
			return;
		}
		if (pbEnable)
			addKeyListener(searchForKey);
		else
			removeKeyListener(searchForKey);
		ibSearchForKey = pbEnable;
	}
	public boolean isFindKeysEnabled() {
		return ibSearchForKey;
	}
	public void setSortFlag(boolean poSort) {
		ibSortFlag = poSort;
	}

	public boolean getSortFlag() {
		return ibSortFlag;
	}

	public JList getRowHeader() {
		return ioRowHeaderList;
	}

    /******
     *Purpose: to add menu items to the popup menu.  Seperate methods for row and columns
     *         since the code has to vary anyway by what each item does.
     *Side Effects: creates a new popup menu
     ******/

	public void addRowPopupMenuItem(String psText, String psActionCommand) {

		// Each array grows by one and the new entry goes last. A null text or command appends a
		// separator with a null action command instead, and the menu is then rebuilt from the new
		// arrays.
		int size = iaoRowMenuItems.length;
		String [] ts = new String[size + 1];
		JComponent [] tm = new JComponent[size+1];

		int i = 0;

		// copy other actions and menu items
		for(i = 0 ; i < size; i++) {
			ts[i] = iasRowPopupActions[i];
			tm[i] = iaoRowMenuItems[i];
		}


		if(psText != null && psActionCommand != null) {
			ts[size] = psActionCommand;

			// construct the new JMenuItem
			JMenuItem menuItem = new JMenuItem(psText);
			// The new item gets this table plus every recorded external listener, so it behaves
			// like the items that already exist.
			menuItem.addActionListener(this);
			for (i=0; i < ioMenuListeners.size(); i++) {
				menuItem.addActionListener(
					(ActionListener)ioMenuListeners.elementAt(i));
			}

			tm[size] = menuItem;
		}
		else {
			ts[size] = null;
			tm[size] = new JSeparator();
		}

		iasRowPopupActions = ts;
		iaoRowMenuItems = tm;

		createRowMenu();
	}


   /******
     *Purpose: to add menu items to the popup menu.  Seperate methods for row and columns
     *         since the code has to vary anyway by what each item does.
     *Side Effects: creates a new popup menu
     ******/

	public void addColumnPopupMenuItem(String psText, String psActionCommand) {

		// Same steps as addRowPopupMenuItem, applied to the column-header arrays and menu.
		int size = iaoColMenuItems.length;
		String [] ts = new String[size + 1];
		JComponent [] tm = new JComponent[size+1];

		int i = 0;

		// copy other actions and menu items
		for(i = 0 ; i < size; i++) {
			ts[i] = iasTblPopupActions[i];
			tm[i] = iaoColMenuItems[i];
		}


		if(psText != null && psActionCommand != null) {
			ts[size] = psActionCommand;

			// construct the new JMenuItem
			JMenuItem menuItem = new JMenuItem(psText);
			menuItem.addActionListener(this);
			for (i=0; i < ioMenuListeners.size(); i++) {
				menuItem.addActionListener(
					(ActionListener)ioMenuListeners.elementAt(i));
			}

			tm[size] = menuItem;
		}
		else {
			ts[size] = null;
			tm[size] = new JSeparator();
		}

		iasTblPopupActions = ts;
		iaoColMenuItems = tm;

		createColMenu();
	}

   /******
     *Purpose: finds a given menu item and removes it from the popup menu.  Will do nothing
     *         if the external app was bored and entered non-existent texts
     *Side Effects: creates a new popup menu
     ******/



	public void removeRowPopupMenuItem(String psText) {

		// Removes only the first JMenuItem whose text equals psText, after detaching this table
		// and the external listeners from it. Setting i to size ends the search, and text that
		// matches nothing leaves the menu unchanged.
		int position = -1;
		int size = iaoRowMenuItems.length;

		if(psText == null) {
			return;
		}

		int i = 0;

		// find the position of the menu item to delete
		for(i = 0 ; i < size; i++) {
		  	if(iaoRowMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoRowMenuItems[i];
				if((t.getText() != null) && (t.getText().equals(psText))) {

					//found the item so remove the item and break
					t.removeActionListener(this);
					for (int j=0; j < ioMenuListeners.size(); j++) {
						t.removeActionListener(
							(ActionListener)ioMenuListeners.elementAt(j));
					}

					position = i;
					i = size;
				}
			}
		}

		if(position != -1) {
			// construct a new array of size one less
			String [] ts = new String[size - 1];
			JComponent [] tm = new JComponent[ size - 1];

			// copy array to new arrays
			for(i = 0; i < position; i++) {
				ts[i] = iasRowPopupActions[i];
				tm[i] = iaoRowMenuItems[i];
			}

			// go past item to be deleted
			for(i = position + 1; i < size; i++) {
				ts[i - 1] = iasRowPopupActions[i];
				tm[i - 1] = iaoRowMenuItems[i];
			}

			iasRowPopupActions = ts;
			iaoRowMenuItems = tm;

			createRowMenu();

		}
	}


   /******
     *Purpose: finds a given menu item and removes it from the popup menu.  Will do nothing
     *         if the external app was bored and entered non-existent texts
     *Side Effects: creates a new popup menu
     ******/



	public void removeColumnPopupMenuItem(String psText) {

		// Same steps as removeRowPopupMenuItem, applied to the column-header arrays and menu.
		int position = -1;
		int size = iaoColMenuItems.length;

		if(psText == null) {
			return;
		}

		int i = 0;

		// find the position of the menu item to delete
		for(i = 0 ; i < size; i++) {
		  	if(iaoColMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoColMenuItems[i];
				if((t.getText() != null) && (t.getText().equals(psText))) {

					//found the item so remove the item and break
					t.removeActionListener(this);
					for (int j=0; j < ioMenuListeners.size(); j++) {
						t.removeActionListener(
							(ActionListener)ioMenuListeners.elementAt(j));
					}

					position = i;
					i = size;
				}
			}
		}

		if(position != -1) {
			// construct a new array of size one less
			String [] ts = new String[size - 1];
			JComponent [] tm = new JComponent[ size - 1];

			// copy array to new arrays
			for(i = 0; i < position; i++) {
				ts[i] = iasTblPopupActions[i];
				tm[i] = iaoColMenuItems[i];
			}

			// go past item to be deleted
			for(i = position + 1; i < size; i++) {
				ts[i - 1] = iasTblPopupActions[i];
				tm[i - 1] = iaoColMenuItems[i];
			}

			iasTblPopupActions = ts;
			iaoColMenuItems = tm;

			createColMenu();

		}
	}

	/******
	 *Purpose: adds an ActionListener to all menu items so an External class
	 *         can attach functionality to all existing and future menu items
	 *Side Effects: none
	 ******/

	public void addPopupMenuListener(ActionListener poListener) {
		// Records the listener for future items and adds it to every current JMenuItem in both
		// menus; separators are skipped. Adding the same listener twice makes it run twice.
		ioMenuListeners.add(poListener);
		for (int i=0; i < iaoColMenuItems.length; i++) {
			if(iaoColMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoColMenuItems[i];
				t.addActionListener(poListener);
			}
		}
		for (int i=0; i < iaoRowMenuItems.length; i++) {
			if(iaoRowMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoRowMenuItems[i];
				t.addActionListener(poListener);
			}
		}
	}
	/******
	 *Purpose: removes an ActionListener from all menu items so that it
	 *         no longer performs the assigned opperation
	 *Side Effects: none
	 ******/
	public void removePopupMenuListener(ActionListener poListener) {
		// Vector.remove drops only the first recorded occurrence, while each menu item removes the
		// listener once.
		ioMenuListeners.remove(poListener);
		for (int i=0; i < iaoColMenuItems.length; i++) {
			if(iaoColMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoColMenuItems[i];
				t.removeActionListener(poListener);
			}
		}
		for (int i=0; i < iaoRowMenuItems.length; i++) {
			if(iaoRowMenuItems[i] instanceof JMenuItem) {
				JMenuItem t = (JMenuItem)iaoRowMenuItems[i];
				t.removeActionListener(poListener);
			}
		}
	}

   /****
     *Make sure that clicking on the column resizer doesn't generate
     *Sort Asc/Des request
     ****/
	private void columnClick(MouseEvent e) {
        // Only a single left click with no modifier keys sorts. A click that lands outside any
        // column (col < 0) is ignored.
        boolean msAscent;
		int col;
		if (e.getClickCount() == 1 && e.getModifiers()==InputEvent.BUTTON1_MASK)		{

			if (getTableHeader().getResizingColumn() != null) {
				return;
			}

			col  = getTableHeader().columnAtPoint(e.getPoint());

			if (col < 0) {
				return;
			}
			tcSortButtonRenderer renderer =
				(tcSortButtonRenderer)getColumnModel().getColumn(col).getHeaderRenderer();

			// Example: a column whose state is 2 is sorted descending; any other state sorts it
			// ascending.
			if (2 == renderer.getState(col)) {
				msAscent = false;
			} else {
				msAscent = true;
			}

			sort(getColumnModel().getColumn(col).getIdentifier().toString(), msAscent);
		}
	}

	private void columnReleased(MouseEvent e) {
		int col;

		// Only a plain left release clears the pressed mark.
		if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
			return;
		}
		col  = getTableHeader().columnAtPoint(e.getPoint());

		if (col < 0) {
			return;
		}
		tcSortButtonRenderer renderer =
			(tcSortButtonRenderer)getColumnModel().getColumn(col).getHeaderRenderer();
		renderer.setPressedColumn(-1);
		getTableHeader().repaint();
	}

	/*

	Uses: isLookFor, getKeyChar, find, getSelectedColumn,
		  clearSelection, selectRow

	 */

	private void startSearch(KeyEvent e) {
		// Each key is appended to the search text, the first row matching it is selected, and a
		// check is scheduled that clears the text 500 ms later. Example: typing "a" then "b"
		// within 500 ms searches for "ab".
		final String moLookFor;
		int mnSelect;
		int mnCol;

		// Enter and Tab are ignored, so they neither add to the text nor start a search.
		if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\t')) return;

		isLookFor += e.getKeyChar();

		mnSelect = find(isLookFor);

		if (mnSelect != -1) {
			mnCol = getSelectedColumn();
			clearSelection();
			selectRow(mnSelect, mnCol);
		}

		// A snapshot of the text for the delayed check. If another key arrives before the check
		// runs, the text no longer equals this snapshot and is left as it is.
		moLookFor = isLookFor;

		// clear the typed search text if no further key arrives within the delay
		tcThreadPool.execute(new Runnable() {
			public void run() {
				if (moLookFor.equals(isLookFor)) isLookFor = "";
			}
		}, 500L);
	}
	/*

	Uses: getSelectedColumn, getRowCount, getSelectedRow,
		  getValueAt, toString

	 */
	public int find(String psLookFor) {

		// Finds the first row, from the selected row onward and wrapping around, whose cell in the
		// selected column begins with psLookFor, ignoring case. It returns -1 if no column is
		// selected or the model has no rows.
		int mnColumn;
		int mnMax;
		int mnStrEnd;
		int j;

		// this needs to convert back to data column
		mnColumn = convertColumnIndexToModel(getSelectedColumn());

		if (mnColumn  == -1) {
			return -1;
		}

		mnMax = ioModel.getRowCount();
		mnStrEnd = psLookFor.length();
		// Example: with 5 rows and row 3 selected, the rows are checked in the order 3, 4, 0, 1,
		// 2. The selected row is checked first, so it stays selected while it still matches the
		// longer text.
		j = Math.max(getSelectedRow(),0);

		for (int i = 0; i < mnMax; i++) {

			// A cell shorter than psLookFor cannot match, because regionMatches fails when the
			// region runs past either string.
			if (psLookFor.regionMatches(true, 0, ioModel.getValueAt(j,mnColumn).toString(), 0, mnStrEnd)) {
				return j;
			}

			j = (j + 1) % mnMax;
	    }
		return -1;
	}
	public void addListener(Object listener, String className) {

		// The list is created on first use.
		if (ioListeners == null) {
			ioListeners = new EventListenerList();
		}

		try {
			// An unknown class name prints the stack trace and leaves the listener unrecorded.
			ioListeners.add((Class) Class.forName(className), (EventListener) listener);
		} catch (java.lang.ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void removeListener(Object listener, String className) {

		if (ioListeners == null) {
			return;
		}

		try {
			ioListeners.remove((Class) Class.forName(className), (EventListener) listener);
		} catch (java.lang.ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*

	Uses: getListenerList, getName

	 */
	public void removeAllListeners() {

		// getListenerList returns class and listener pairs, so i steps by two over the class slots
		// and i+1 holds the listener. Each listener is removed through the matching remove*
		// method, which clears it from both the record and the component.
		if (ioListeners == null) {
			return;
		}

		Object[] listener = ioListeners.getListenerList();

		for (int i = listener.length - 2; i >= 0 ; i -=2 ) {
			enableListener(listener[i+1], ((Class)listener[i]).getName(),"remove");
		}


	}

	// invokes every public one-argument method starting with the given operation
	// name whose parameter type is the given listener class
	private void enableListener(
					Object listener,
					String className,
					String operation) {

		try {
			Object [] moParams = {listener};
			// getClass includes public methods that subclasses declare.
			Class myClass = this.getClass();
			Method[]  moMethods = myClass.getMethods();

			for(int i=0; i < moMethods.length; i++) {
				if (moMethods[i].getName().startsWith(operation)) {
					Class [] moClasses = moMethods[i].getParameterTypes();

					// Example: for a KeyListener with operation "remove", removeKeyListener
					// matches. Every public method whose name starts with the operation and whose
					// single parameter has exactly that type is invoked.
					if(moClasses.length == 1 &&
					   moClasses[0].getName().equals(className)) {

						moMethods[i].invoke(this, moParams);
					}
				}
			}

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*

	Uses: addListener

	 */
	public void addFocusListener(FocusListener l) {
		// Each add*Listener and remove*Listener override keeps ioListeners in step with the
		// component before delegating to the superclass.
		addListener(l, "java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	/*

	Uses: removeListener

	 */
	public void removeFocusListener(FocusListener l) {
		removeListener(l, "java.awt.event.FocusListener");
		super.removeFocusListener(l);
	}

	/*

	Uses: addListener

	 */
	public void addKeyListener(KeyListener l) {
		addListener(l, "java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	/*

	Uses: removeListener

	 */
	public void removeKeyListener(KeyListener l) {
		removeListener(l, "java.awt.event.KeyListener");
		super.removeKeyListener(l);
	}

	/*

	Uses: addListener

	 */
	public void addMouseListener(MouseListener l) {
		addListener(l, "java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	/*

	Uses: removeListener

	 */
	public void removeMouseListener(MouseListener l) {
		removeListener(l, "java.awt.event.MouseListener");
		super.removeMouseListener(l);
	}

	/*

	Uses: addListener

	 */
	public void addMouseMotionListener(MouseMotionListener l) {
		addListener(l, "java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	/*

	Uses: removeListener

	 */
	public void removeMouseMotionListener(MouseMotionListener l) {
		removeListener(l, "java.awt.event.MouseMotionListener");
		super.removeMouseMotionListener(l);
	}

	public void sort(int pnColumn, boolean pbAscending) {
		// Takes a view column index and sorts by that column's identifier.
		sort(getColumnModel().getColumn(pnColumn).getIdentifier().toString(), pbAscending);
	}

	/*

	Uses: GetColumnModel, getColumn, trim, toLowerCase

	 */
	public void sort(String psColumn, boolean pbAscending) {

	    // Sorts the data set by one column and updates the header renderer's state. An identifier
	    // that no column has makes getColumn throw IllegalArgumentException.
	    tcSortButtonRenderer renderer;
	    boolean msAscent;

        if (psColumn == null) {
	        return;
        }

		// column identifiers are stored trimmed and in lower case
		psColumn = psColumn.trim().toLowerCase();

		// Stops any edit in progress before the rows are reordered.
		if (isEditing()) {
			editingStopped(new ChangeEvent(this));
		}

		renderer = (tcSortButtonRenderer)getColumn(psColumn).getHeaderRenderer();

	   	// Example: asking for ascending on a column in state 1 only marks it as pressed and
	   	// selected. Asking for ascending on a column in any other state sets the state to 2, and
	   	// asking for descending when the directions differ sets it to 1.
	   	if (1 == renderer.getState(getColumnModel().getColumnIndex(psColumn))) {
		    msAscent = true;
	    } else {
   			msAscent = false;
	    }

		if (msAscent == pbAscending) {
			renderer.setPressedColumn(getColumnModel().getColumnIndex(psColumn));
			renderer.setSelectedColumn(getColumnModel().getColumnIndex(psColumn));
		} else {
			if (pbAscending) {
				renderer.setState(getColumnModel().getColumnIndex(psColumn),2);
			} else {
				renderer.setState(getColumnModel().getColumnIndex(psColumn),1);
			}

		}

		ibAscending = pbAscending;
		inSortColumn = getColumnModel().getColumnIndex(psColumn);

		try {
			// The listener is dropped during the sort, so the data set's events do not reach
			// dataSetEvent, which would call setGridDataSet and sort again. With no data set, the
			// exception is printed and the steps below still run.
			getGridDataSet().removeDataSetListener(this);
			getGridDataSet().sort(psColumn, pbAscending);
			getGridDataSet().addDataSetListener(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		renderer.setPressedColumn(-1);
		// Row numbers and "*" marks depend on the row order, so the row header is rebuilt.
		ioRowHeaderList.setModel(generateListModel(getRowCount()));
		getTableHeader().repaint();
	}

	/**
	 * Opens the search dialog for a model column index.
	 */
	public void find(int pnColumn) {
		tcdlgSearchTable moSearch =
			new tcdlgSearchTable(this,"Find", pnColumn);
		moSearch.setVisible(true);
	}

	protected void replace(int pnColumn) {
		// Only a tcSuperTable gets the replace dialog; on any other table this does nothing.
		if (this instanceof tcSuperTable) {
			tcdlgReplaceTable moReplace =
				new tcdlgReplaceTable((tcSuperTable)this,"Replace", pnColumn);
			moReplace.setVisible(true);
		}
	}

	/**
	 * In this class the view row and the data set row are the same.
	 */
	public int convertRowIndexToDataSet(int pnViewIndex) {
		return pnViewIndex;
	}


	/**
	 * Does nothing in this class, and isIgnoringFirstRow reports false.
	 */
	public void setIgnoreFirstRow(boolean pbIgnore) {
	}
	public boolean isIgnoringFirstRow() {
		return false;
	}

	public void setGridDataSet(tcDataSet poDataSet) {
		// Deregisters from the old data set. A null argument stops here and leaves the old data
		// set in the model.
		if (getGridDataSet() != null) {
			getGridDataSet().removeDataSetListener(this);
			ibDataListenerSet = false;
		}

		if (poDataSet == null) {
			return;
		}
		ioModel.setDataSet(poDataSet);

		// Re-applies the last sort by its view index unless ibSortFlag is off. A failure is
		// printed, and the rest of the setup continues.
		if (inSortColumn != -1 ) {
			try {
				if (ibSortFlag) {
					sort(inSortColumn, ibAscending);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!ibDataListenerSet) {
			getGridDataSet().addDataSetListener(this);
			ibDataListenerSet = true;
		}

		// Creates default columns named after the data set's columns, each with a width of 75. The
		// first addColumn replaces the column model.
		if (ibColumnsNeverSet) {
			try {
				for (int i=0; i < poDataSet.getColumnCount(); i++) {
					addColumn(poDataSet.getColumnName(i), poDataSet.getColumnName(i), 75);
				}
			} catch (tcDataSetException e) {
				e.printStackTrace();
			}
		}

		// Renumbering last means the row header reflects both the new data and the sort.
		updateRowHeaders();
	}

	public tcDataSet getGridDataSet() {
		// Returns null before a model is set, which callers such as destroy check for.
		if (ioModel == null) {
			return null;
		}
		return ioModel.getDataSet();
	}

	public void addRowSelectionListener(tcRowSelectionListener poListener) {
		ivoListeners.addElement(poListener);
	}

	public void removeRowSelectionListener(tcRowSelectionListener poListener) {
		ivoListeners.removeElement(poListener);
	}

	/**
	 * The first call replaces the column model, which drops any columns the JTable created. The
	 * identifier is trimmed and lower-cased to match sort's lookup, so " Name " becomes "name".
	 * Every column shares ioHeaderRenderer.
	 */
	public void addColumn(String psCaption, String psName, int pnWidth) {

		if(ibColumnsNeverSet) {
			setColumnModel(new DefaultTableColumnModel());
			ibColumnsNeverSet = false;
		}

		TableColumn moTableColumn =
			new TableColumn(0, pnWidth);

		moTableColumn.setHeaderValue(psCaption);
		moTableColumn.setIdentifier(psName.trim().toLowerCase());
		moTableColumn.setHeaderRenderer(ioHeaderRenderer);

		ioModel.addColumn(moTableColumn);
		addColumn(moTableColumn);
	}


	public void setColumnWidths(int[] panWidths) {
		// Each setter rebuilds through updateColumnModel, but a rebuild only happens once iasNames
		// is set.
		ianWidths = panWidths;
		updateColumnModel();
	}

	public int[] getColumnWidths() {
		return ianWidths;
	}

	public void setColumnCaptions(String[] pasCaptions) {
		iasCaptions = pasCaptions;
		updateColumnModel();
	}

	public String[] getColumnCaptions() {
		return iasCaptions;
	}

	public void setColumnNames(String[] pasNames) {
		iasNames = pasNames;
		updateColumnModel();
	}

	public void setColumnsEditable(boolean pbEditable, String [] pasColumnName) {
		// Making columns editable detaches the type-ahead listener, so typed keys no longer drive
		// the search.
		if (pbEditable) {
			removeKeyListener(searchForKey);
		}
		ioModel.setColumnsEditable(pbEditable, pasColumnName);
	}

	public String[] getColumnNames() {
		return iasNames;
	}

	public void setWaitCursor(boolean show) {

		if(show) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	protected void updateColumnModel( ) {
		String msCaption;
		int mnWidth;

		// Example: names {a,b,c}, captions {A} and widths {100,50} give (A,a,100), (b,b,50) and
		// (c,c,75). The flag is cleared even when iasNames is null, so setGridDataSet no longer
		// creates default columns.
		if(iasNames != null) {
			setColumnModel(new DefaultTableColumnModel());

			for (int i=0; i < iasNames.length; i++) {
				msCaption = i < iasCaptions.length ? iasCaptions[i] : iasNames[i];
				mnWidth = i < ianWidths.length ? ianWidths[i] : 75;
				addColumn(msCaption, iasNames[i], mnWidth);
			}
		}
		ibColumnsNeverSet = false;
	}

	protected void notifyRowSelectionListenersOfClick(int pnRow) {
		// Records the row, then calls rowClicked on each listener.
		inRow = pnRow;
		Enumeration e = ivoListeners.elements();
		while (e.hasMoreElements())
			((tcRowSelectionListener)e.nextElement()).rowClicked( pnRow);
	}

	protected void notifyRowSelectionListenersOfSelect(int pnRow) {
		// Same as the click version, for a double click; it calls rowSelected.
		inRow = pnRow;
		Enumeration e = ivoListeners.elements();
		while (e.hasMoreElements())
			((tcRowSelectionListener)e.nextElement()).rowSelected( pnRow);
	}

	public void dataSetEvent(tcDataSetEvent poEvent){
		// Reloads the grid through setGridDataSet when the data set is open and the event code has
		// bit 0x10 set. For code 80, which has that bit, the sort flag is off for the reload, so
		// the rows keep the order the data set has. The flag is then restored.
		tcDataSet moTmpData = getGridDataSet();
		boolean mbSortFlag = getSortFlag();

        if (moTmpData.isOpen()) {
			if ((poEvent.getEventCode() & 0x10) != 0) {

			if (poEvent.getEventCode() ==  80) {
				setSortFlag(false);
			}
             if (moTmpData != null){
            	setGridDataSet(moTmpData);
            }
            setIgnoreFirstRow(ibIgnore);
			setSortFlag(mbSortFlag);

		}
        }
	 }

	 public boolean isManagingFocus() {
	 	return false;
	 }



    /******
     *Purpose: triggered by a popup-trigger mouse event on the row header.  It will
     *         launch the context menu.
     *
     *Side Effects: displays the table menu
     ******/

	private void launchRowMenu(MouseEvent poEvent) {
		// Creates the menu on first use. The two copy items are enabled only when the table has
		// rows, and the menu opens where the mouse event occurred.
		MouseEvent moEvent = poEvent;

		if(ioTablePopup == null) {
            createRowMenu();
        }

		if (getRowCount() == 0) {
			iaoRowMenuItems[0].setEnabled(false);
			iaoRowMenuItems[1].setEnabled(false);
		} else {
			iaoRowMenuItems[0].setEnabled(true);
			iaoRowMenuItems[1].setEnabled(true);
		}

		ioTablePopup.show(moEvent.getComponent(), moEvent.getX(), moEvent.getY());

	}


   /******
     *Purpose: triggered by a popup-trigger mouse event on the table header.  It will
     *         launch the context menu.
     *
     *Side Effects: displays the column menu
     ******/

	private void launchColMenu(MouseEvent poEvent) {
		// Stores the click position in MenuX and MenuY for actionPerformed. A click past the last
		// column gives -1, and no menu is shown.
		MouseEvent moEvent = poEvent;

		MenuX = moEvent.getX();
		MenuY = moEvent.getY();

		if(ioTblPopup == null) {
            createColMenu();
        }

		int mnCol = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(MenuX));
		if (mnCol < 0) {
			return;
		}
		// If getDataType throws, the type stays -1, and Sum and Average are disabled.
		int mnVarType = -1;
		try {
			mnVarType = getGridDataSet().getDataType(mnCol);
		} catch (tcDataSetException e) {
			e.printStackTrace();
		}

		// Replace is enabled only on a tcSuperTable that reports itself editable.
		if (!(this instanceof tcSuperTable)) {
			iaoColMenuItems[1].setEnabled(false);
		} else {
			if (!((tcSuperTable)this).isEditable()) {
				iaoColMenuItems[1].setEnabled(false);
			} else {
				iaoColMenuItems[1].setEnabled(true);
			}
		}
		// sum and average only for numeric column types
		if (mnVarType !=  6 &&
			mnVarType !=  7 &&
			mnVarType !=  9 &&
			mnVarType !=  8 &&
			mnVarType !=  5) {
				// Sum and Average stay enabled only for the types that sumColumn reads (5 to 9);
				// any other type disables them.
				iaoColMenuItems[6].setEnabled(false);
				iaoColMenuItems[7].setEnabled(false);
		} else {
			iaoColMenuItems[6].setEnabled(true);
			iaoColMenuItems[7].setEnabled(true);
		}

		// View SQL is disabled every time the menu opens.
		iaoColMenuItems[9].setEnabled(false);

		ioTblPopup.show(moEvent.getComponent(), moEvent.getX(), moEvent.getY());

	}


    /******
     *Purpose: creates a new context menu for the table
     *
     *Side Effects: creates a new popup menu
     ******/

	private void createRowMenu() {

		// Builds a new popup from the current arrays and reassigns action commands by index, so
		// the two arrays must stay the same length and in the same order. Adding a component to
		// the new popup takes it out of the old one.
		ioTablePopup = new JPopupMenu();

		for (int i=0; i < iaoRowMenuItems.length; i++) {


			ioTablePopup.add(iaoRowMenuItems[i]);

			if(iaoRowMenuItems[i] instanceof JMenuItem) {
				JMenuItem moMenuItem = (JMenuItem)iaoRowMenuItems[i];
				moMenuItem.setFont(tcDefaults.getFont());
				moMenuItem.setActionCommand(iasRowPopupActions[i]);
			}

		}
	}

    /******
     *Purpose: creates a new context menu for the table
     *
     *Side Effects: creates a new popup menu
     ******/

	private void createColMenu() {

		// Same as createRowMenu, applied to the column-header arrays.
		ioTblPopup = new JPopupMenu();

		for (int i=0; i < iaoColMenuItems.length; i++) {


			ioTblPopup.add(iaoColMenuItems[i]);

			if(iaoColMenuItems[i] instanceof JMenuItem) {
				JMenuItem moMenuItem = (JMenuItem)iaoColMenuItems[i];
				moMenuItem.setFont(tcDefaults.getFont());
				moMenuItem.setActionCommand(iasTblPopupActions[i]);
			}

		}
	}

	/**
	 * Builds one line per given row. Each cell is followed by a tab, and each line ends with the
	 * platform line separator. Example: cells "x", "" and "y" give "x", tab, tab, "y", tab. Row
	 * indexes are used as data set rows, and the cursor is left on the last row read.
	 */
	protected String getTextOfRows(int [] panRows) {
		String [] masNames = iasNames;
		StringBuffer msText = new StringBuffer(50);
		int mnColCount = 0;
		int mnDataRow;
		tcDataSet moData = getGridDataSet();

		if (moData == null) return "";

		if (masNames == null) {
			try {
				// Without iasNames, the data set's comma-separated column list is split and each
				// name is trimmed.
				StringTokenizer moTokinizer = new StringTokenizer(moData.getColumnNames(),",");
				masNames = new String[moTokinizer.countTokens()];
				int mnIdx=0;
				while (moTokinizer.hasMoreElements()) {
					masNames[mnIdx] = moTokinizer.nextToken().trim();
					mnIdx++;
				}
			} catch(tcDataSetException e) {
				e.printStackTrace();
			}
		}
		mnColCount = masNames.length;
		for (int mnIdx=0; mnIdx < panRows.length; mnIdx++) {
			mnDataRow = (panRows[mnIdx]);
			try {
				// Listeners are turned off while the cursor moves, so moving to each row does not
				// raise events in this table.
				moData.setListenersEnabled(false);
				moData.goToRow(mnDataRow);
				moData.setListenersEnabled(true);
			} catch(tcDataSetException e) {
				e.printStackTrace();
			}

			for (int mnCol=0; mnCol < mnColCount; mnCol++) {
				// Blank cells contribute only their tab, so the columns in a copied line stay
				// aligned when some cells are empty.
				if(!moData.getDisplayText(masNames[mnCol]).trim().equals("")) {
					try {
						// mask values of encrypted fields (rows of IT resource parameters have the flag)
						if (moData.hasColumn("spd_field_encrypted") && moData.getString("spd_field_encrypted").equals("1") && masNames[mnCol].equals("svp_field_value")) {
							// An encrypted field whose stored value is empty is copied as its
							// display text.
							if (!moData.getString("svp_field_value").equals("")) {
								msText.append("*******\t");
							} else {
								msText.append(moData.getDisplayText(masNames[mnCol]) + '\t');
							}
						} else {
							msText.append(moData.getDisplayText(masNames[mnCol]) + '\t');
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					msText.append('\t');
				}
			}
			msText.append(System.getProperty("line.separator"));

		}

		return msText.toString();
	}

	protected void copyClipboard() {

		// setContents takes a null owner, so nothing is told when other content replaces it.
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

		// create a StringSelection object from the selected rows

		StringSelection contents = new StringSelection(getTextOfRows(
				getSelectedRows()));

		// section passing the select data to the clipboard (global system one)
		cb.setContents(contents, null);
	}

	protected void copyFile() {
		// The text is built before the dialog opens.
		String msText = getTextOfRows(getSelectedRows());
		JFileChooser fc = new JFileChooser();

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int mnReturnVal = fc.showSaveDialog(this);

		if(mnReturnVal == JFileChooser.APPROVE_OPTION) {
			// Only the chosen file's name is kept; ".txt" is added if it is missing, and the file
			// is written in the chooser's current directory.
			String msName = fc.getSelectedFile().getName();

			if(!msName.endsWith(".txt")) {
				msName += ".txt";
			}

			File file = new File( fc.getCurrentDirectory() , msName);
			try {
				FileWriter fw = new FileWriter(file);

				fw.write(msText);

				fw.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

    /******
     * Purpose: triggered by events generated by the popup menu and decides which method to
     *          call.  None of these methods right now are particularly interesting.
     *
     * Side Effects: Depends on the opperation requested by the user, but it should not
     *               directly change the database and should not call the tcDataSet's
     *               update functionality
     ******/

	public void actionPerformed(ActionEvent poEvent) {
		// Each command acts on the column found at MenuX. The sort commands pass a view index,
		// while find, replace, sum and average pass a model index. Commands with no branch here,
		// such as "SQL", do nothing.
		String msCommand = poEvent.getActionCommand();
		if(msCommand.equals("copyClipboard")) {
			copyClipboard();
		}
		else
			if(msCommand.equals("copyFile")) {
				copyFile();
			}
		else
        if(msCommand.equals("sortAsc")) {
            int viewColumnAsc = getColumnModel().getColumnIndexAtX(MenuX);

            sort(viewColumnAsc,true);


        }
		else
        if(msCommand.equals("sortDesc")) {
       		int viewColumnDesc  = getColumnModel().getColumnIndexAtX(MenuX);
            sort(viewColumnDesc,false);

        }
		else
        if(msCommand.equals("sum")) {
       		int viewColumnFind  = getColumnModel().getColumnIndexAtX(MenuX);
	        int columnFind = convertColumnIndexToModel(viewColumnFind);

	        try {
		 		tcErrorDialog.createErrorDialog(ioParentWindow == null ? null : ioParentWindow.getFrame(),
					"Summation",
					"Total is=" + sumColumn(columnFind),
					1);
			} catch(tcDataSetException e) {
				e.printStackTrace();
			}
		}
		else
        if(msCommand.equals("average")) {
       		int viewColumnFind  = getColumnModel().getColumnIndexAtX(MenuX);
	        int columnFind = convertColumnIndexToModel(viewColumnFind);

	        try {
	        	tcErrorDialog.createErrorDialog(ioParentWindow == null ? null : ioParentWindow.getFrame(),
						"Average", "The average is=" + (sumColumn(columnFind)/getRowCount()),
						1);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
        else
  		if(msCommand.equals("find")) {

       		int viewColumnFind  = getColumnModel().getColumnIndexAtX(MenuX);
	        int columnFind = convertColumnIndexToModel(viewColumnFind);

	        find(columnFind);
		} else
 		if(msCommand.equals("replace")) {

       		int viewColumnReplace  = getColumnModel().getColumnIndexAtX(MenuX);
	        int columnReplace = convertColumnIndexToModel(viewColumnReplace);

			replace(columnReplace);
		}

	}

	public void selectRow(int pnRow, int pnCol) {
		// A column of -1 (none selected) is treated as column 0, and an out-of-range row or column
		// is ignored. Otherwise the given row replaces the selection, is scrolled into view
		// together with the cell, and the table requests focus.
		if (pnCol == -1) {
			pnCol = 0;
		}

		if (pnRow < 0 || pnRow >= getRowCount() || pnCol < 0 || pnCol >= getColumnCount()) {
			return;
		}

		setRowSelectionInterval(pnRow, pnRow);
		Rectangle cellRect = getCellRect(pnRow, pnCol, true);
		scrollRectToVisible(cellRect);
		addRowSelectionInterval(pnRow, pnRow);
		addColumnSelectionInterval(pnCol, pnCol);
		requestFocus();
	}

	public void selectRow(int pnRow) {
		// Keeps the column that is currently selected.
		selectRow(pnRow, getSelectedColumn());
	}

	public void updateRowHeaders() {
		// The width is measured by rendering the row count padded with two spaces on each side, so
		// 1234 rows measures "  1234  ". The width is at least 25.
		ioRowHeaderList.setModel(generateListModel(getRowCount()));
		RowHeaderRenderer ioListRenderer = new RowHeaderRenderer(this);
		int mnWidth = ioListRenderer.getListCellRendererComponent(ioRowHeaderList,"  " + getRowCount() + "  ",0,false,false).getPreferredSize().width;
		if (mnWidth < 25) {
			mnWidth = 25;
		}
		ioRowHeaderList.setFixedCellWidth(mnWidth);
	}
	protected void goToCurrentRow() {
		try {
			// Selects the view row at the data set's cursor; any exception is printed.
			selectRow(getGridDataSet().getRow(), getSelectedColumn());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums one column over all rows by moving the data set cursor to each row, then restores the
	 * cursor. Types 5 and 6 are added as doubles, and types 7, 8 and 9 as longs.
	 */
	private double sumColumn(int pnColumn) throws tcDataSetException {
		setWaitCursor(true);
		int mnRowCount = getRowCount();
		double mdSum = 0.0;
		long mlSum = 0;
		boolean mbLong = true;
		tcDataSet moData = getGridDataSet();
		// The type comes from the column under MenuX, while the values are read from pnColumn.
		int mnCol = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(MenuX));
		int  mnVarType = moData.getDataType(mnCol);

		if (mnVarType == 6 || mnVarType == 5) {
			mbLong = false;
		}
		int mnOldRow;

		mnOldRow = moData.getRow();
		for (int mnIdx=0; mnIdx < mnRowCount; mnIdx++) {
			moData.goToRow(mnIdx);

			if (mnVarType == 6) {
				mdSum += moData.getFloat(pnColumn);
			} else if (mnVarType == 5) {
				mdSum += moData.getDouble(pnColumn);
			} else if (mnVarType == 7) {
				mlSum += moData.getInt(pnColumn);
			} else if (mnVarType == 9) {
				mlSum += moData.getShort(pnColumn);
			} else if (mnVarType == 8) {
				mlSum += moData.getLong(pnColumn);
			}

		}
		moData.goToRow(mnOldRow);
		setWaitCursor(false);
		// Any other type adds nothing and returns 0.0.
		return mbLong ? (double)mlSum : mdSum;
	}

	/**
     * Installs any necessary updates on the JScrollPane which we are
     * in.
     */

	protected void configureEnclosingScrollPane() {

		// When the table is the main view of a JScrollPane, installs the row-header list, the
		// select-all button and three plain corner panels. The list takes its background from the
		// scroll pane's parent if that is a JPanel, and otherwise from the scroll pane.
		super.configureEnclosingScrollPane();

		JScrollPane scrollPane;
		JViewport viewport;
		JComponent[] moComp;
		Color bgColor = null;
		Container p;
		Container gp;
		Container pp;

		p = getParent();

		if(p instanceof JViewport) {
			gp = p.getParent();
		} else
			return;

		if(gp instanceof JScrollPane) {
			scrollPane = (JScrollPane)gp;

			// Make certain we are the viewPort's view and not, for
			// example, the rowViewport of the JScrollPane -
			// if so, this is not our ScrollPane!
			viewport = scrollPane.getViewport();
			if(viewport == null || viewport.getView() != this) {
				return;
			}

			pp = gp.getParent();

			//get the color of the parent's parent and set the header list to that color (just for looks)

			if(pp instanceof JPanel) {
				bgColor = pp.getBackground();
				ioRowHeaderList.setBackground(bgColor);
			}
			else
			{
				bgColor = gp.getBackground();
				ioRowHeaderList.setBackground(bgColor);
			}
			// The numbers are rebuilt only when there are rows, so an empty table keeps its
			// current list model.
			if (getRowCount() > 0) {
				ioRowHeaderList.setModel(generateListModel(getRowCount()));
			}
			RowHeaderRenderer moHeaderRenderer = new RowHeaderRenderer(this);
			// Keeps the header at least 25 wide, the same minimum updateRowHeaders uses.
			if (ioRowHeaderList.getFixedCellWidth() < 25) {
				ioRowHeaderList.setFixedCellWidth(25);
			}
			ioRowHeaderList.setCellRenderer(moHeaderRenderer);
			ioRowHeaderList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			scrollPane.setRowHeaderView(ioRowHeaderList);

			// create a select all button on the upper left corner
			moComp = new JComponent[4];
			moComp[0] = new JButton();
			moComp[0].setToolTipText("Select All");
			((JButton)moComp[0]).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(getRowCount() > 0) {
						selectAll();
					}
				}
			});

			for(int i = 1; i < moComp.length; i++) {
				moComp[i] = new JPanel();
				// getBackground can return null, so the border is used only when a color was
				// found.
				if(bgColor != null)
					moComp[i].setBorder(BorderFactory.createLineBorder(Color.lightGray));
				else
					moComp[i].setForeground(getTableHeader().getBackground());
			}

			scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, moComp[0]);
			scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER,moComp[1]);
			scrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER,moComp[2]);
			scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER,moComp[3]);
		}
	}

	/*

	Uses: getStartRow, getRow, setListenersEnabled, getListenersEnabled,
		  hasRowFlag, setElementAt

	 */
	protected DefaultListModel generateListModel(int pnRowCount ) {

		// Returns the numbers startRow+1 through startRow+pnRowCount, so a start of 100 and 3 rows
		// gives 101, 102 and 103. It returns an empty list when there is no data set or the data
		// set is closed.
		int      mnStart;
		int      mnOldRow = 0;
		DefaultListModel moNewListModel = new DefaultListModel();

		try {
			if (getGridDataSet() == null) {
				return moNewListModel;
			}

			if (getGridDataSet().isOpen()) {

				// set up row numbers
				mnStart = getGridDataSet().getStartRow();

				for (int i=1; i <= pnRowCount; i++) {
					moNewListModel.addElement(new Integer(mnStart + i));
				}

				// The cursor and the listener setting are saved here and restored after the
				// marking loop.
				mnOldRow  = getGridDataSet().getRow();
				boolean mbListenersEnabled = getGridDataSet().getListenersEnabled();
				getGridDataSet().setListenersEnabled(false);

				// mark modified rows
				for (int mnIdx=0; mnIdx < pnRowCount; mnIdx++) {
					getGridDataSet().goToRow(mnIdx);
					if ((getGridDataSet().hasRowFlag(2) ||
						getGridDataSet().hasRowFlag(4)) &&
						ibUpdateFlag) {
						moNewListModel.setElementAt("*",getGridDataSet().getRow());
					}
				}
				getGridDataSet().goToRow(mnOldRow);
				getGridDataSet().setListenersEnabled(mbListenersEnabled);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return moNewListModel;
	}

	public void enableRowPopupMenuItem(String psS, boolean pbFlag) {
		// Only the first JMenuItem with that text changes; unknown or null text changes nothing.
		// launchRowMenu resets items 0 and 1 each time the menu opens.
		if (psS == null) {
			return;
		}
		int mnI = -1;
		int mnJ = iaoRowMenuItems.length;
		for(int k = 0; k < mnJ; k++) {
			if (!(iaoRowMenuItems[k] instanceof JMenuItem)) continue;
			JMenuItem moMenuItem = (JMenuItem)iaoRowMenuItems[k];
			if (moMenuItem.getText() == null || !moMenuItem.getText().equals(psS)) continue;
			mnI = k;
			k = mnJ;
		}
		if (mnI != -1) {
			iaoRowMenuItems[mnI].setEnabled(pbFlag);
		}
	}

	public void enableColumnPopupMenuItem(String psS, boolean pbFlag) {
		// Same as the row version. launchColMenu resets items 1, 6, 7 and 9 each time the menu
		// opens.
		if (psS == null) {
			return;
		}
		int mnI = -1;
		int mnJ = iaoColMenuItems.length;
		for(int k = 0; k < mnJ; k++) {
			if (!(iaoColMenuItems[k] instanceof JMenuItem)) continue;
			JMenuItem moMenuItem = (JMenuItem)iaoColMenuItems[k];
			if (moMenuItem.getText() == null || !moMenuItem.getText().equals(psS)) continue;
			mnI = k;
			k = mnJ;
		}
		if (mnI != -1) iaoColMenuItems[mnI].setEnabled(pbFlag);
	}
}
