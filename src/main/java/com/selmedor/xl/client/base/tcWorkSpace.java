/*
 * Hosts each opened display as a bottom-placed tab, wraps it in a scroll pane and tints the tab
 * with a muted colour, and can pair a tab with one inserted right after it as its parent/child
 * peer. The two link maps tie those peers together, so that closing a tab also closes its peers.
 * Every selection change (also from nested tab panels added here) queues enableMenuItemforDisplay,
 * which discards undo edits and re-enables the matching menu bar, tool bar and right-click popup
 * items. The menu bar and tool bar must be set through setMenuBar and setToolBar before any enable
 * method, selection change or close-all runs, since those dereference them directly.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcfrmServiceInfo;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTableWindow;
import com.selmedor.xl.gui.base.tcToolBar;
import com.selmedor.xl.gui.base.tcToolBarUser;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public class tcWorkSpace
	extends tcTabbedPane
	implements tcTabSelectionListener, tcDataSetListener, ActionListener, Printable{
	/**
	 * Static, so every workspace shares one hue sequence; the start hue is random per run.
	 */
	protected static Random coRandom = new Random();
	protected static float hue = coRandom.nextFloat();
	/**
	 * Maps a tab component to its parent peer; keys and values are the components held by the tabs
	 * (the scroll pane wrapper when addNew wrapped the display).
	 */
	protected Hashtable ihvoParents = new Hashtable();
	/**
	 * Maps a tab component to its child peer, keyed the same way as the parent map.
	 */
	protected Hashtable ihvoChildren = new Hashtable();

	/**
	 * Action commands parallel to iaoPopupMenuItems by index; null marks the separator slots,
	 * which get no command.
	 */
	String []iasPopupActions = {"new", "save", "query", "notes", "properties", null, "refresh", "close", "delete", null, "next", "previous", "first", "last", null, "closeAll"};
	tcPopupMenu ioPopup = null;
	ActionListener ioPopupListener = null;
	tcMenuBar ioMainMenuBar; 
	tcToolBar ioToolBar;
	/**
	 * The enable methods reach these items by fixed index (0 New … 15 Close All), so inserting or
	 * reordering entries shifts those indices and the action strings in iasPopupActions together.
	 */
	JComponent[] iaoPopupMenuItems = {
			new JMenuItem("New"),
			new JMenuItem("Save"),
			new JMenuItem("Query"),
			new JMenuItem("Notes"),
			new JMenuItem("User Defined Fields"),
			new JSeparator(),
			new JMenuItem("Refresh"),
			new JMenuItem("Close"),
			new JMenuItem("Delete"),
			new JSeparator(),
			new JMenuItem("Next"),
			new JMenuItem("Previous"),
			new JMenuItem("First"),
			new JMenuItem("Last"),
			new JSeparator(), 
			new JMenuItem("Close All")
	};

	/**
	 * Kept so destroy() can remove exactly the listeners the constructor added.
	 */
	MouseAdapter ioMouseAdapter;
	JTabbedPane.ModelListener ioTabListener;

	/**
	 * Ctrl+T is registered with WHEN_IN_FOCUSED_WINDOW, so it cycles tabs whenever any component
	 * in the window has focus.
	 */
	public tcWorkSpace(){

		super();
		this.setTabPlacement(SwingConstants.BOTTOM);
		this.setFont(tcDefaults.getMediumBoldFont());
//Add mouse listener for popup menu
		this.addMouseListener(ioMouseAdapter = new MouseAdapter(){
			public void mouseClicked(MouseEvent poEvent){
				onClick(poEvent);
			}
		});

		this.addChangeListener(ioTabListener = new JTabbedPane.ModelListener(){
			public void stateChanged(ChangeEvent poEvent){
				onStateChanged(poEvent);
			}
		});

//Register the keyboard action for changing the tabs
		this.registerKeyboardAction(this, "ChangeTab", KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Advances the shared hue by 0.55 and wraps it into [0,1); e.g. 0.7 becomes 1.25, then 0.25.
	 * The fixed saturation 0.1 and brightness 0.5 keep every tab a greyish tint that differs only
	 * in hue.
	 */
	protected Color getRandomColor(){
		//Colors are picked by hue, with low saturation and brightness.

		hue += 0.55;

		if(hue >= 1.0){
			hue -= 1.0f;
		}

		return new Color(Color.HSBtoRGB(hue, 0.1f, 0.5f));
	}

	/**
	 * closeAllComp runs first because it still needs the link maps and both bars; only afterwards
	 * are maps, listeners and bar references released.
	 */
	public void destroy(){

		closeAllComp();

		if(ihvoParents != null){
			ihvoParents.clear();
			ihvoParents = null;
		}

		if(ihvoChildren != null){
			ihvoChildren.clear();
			ihvoChildren = null;
		}
		
		if(ioMouseAdapter != null){

			this.removeMouseListener(ioMouseAdapter);
			ioMouseAdapter = null;
		}
		
		if(ioTabListener != null){
		
			this.removeChangeListener(ioTabListener);
			ioTabListener = null;
		}
		
		ioMainMenuBar = null;
		ioToolBar = null;
		ioPopupListener = null;
		super.destroy();
	}

	

	/**
	 * Returns the tab's component as added, so for displays wrapped by addNew this is the scroll
	 * pane, not the form.
	 */
	public Component getDisplay(){
		return (Component)this.getSelectedComponent();
	}

	/**
	 * Gives an empty string rather than failing when no tab is selected.
	 */
	public String getCurrentLabel(){
		int i = this.getSelectedIndex();
		if(i == -1){
			return "";
		}
		return this.getTitleAt(i);
	}

  public synchronized void closeCurrent(){
  	this.closeCurrent(this.getSelectedIndex());
  }

  /**
   * pnIndex must be a valid tab index, since JTabbedPane.getComponentAt rejects out-of-range
   * values; closing the selected tab therefore needs a selection. The child and parent peers are
   * closed before the tab itself, and removeTab drops each one's map entries.
   */
  public synchronized void closeCurrent(int pnIndex){
    Component moComp;

    moComp = this.getComponentAt(pnIndex);
    if(moComp != null){
      Component moChild;
      Component moParent;

      moChild = getChild(moComp);
      moParent = getParent(moComp);

      if(moChild != null){
        removeTab(moChild);
      }

      if(moParent != null){
        removeTab(moParent);
      }

			removeTab(moComp);
    }
  }

//////////////////////////////////////////////////////////////////
//Handle the keyboard action
//////////////////////////////////////////////////////////////////
public void actionPerformed(ActionEvent e){
	// Ctrl+T moves to the next tab and wraps; with three tabs and index 2 selected it goes to 0,
	// and with nothing selected it does nothing.
	if(!e.getActionCommand().equalsIgnoreCase("ChangeTab"))
		return;
	if(this.getSelectedIndex() == -1)
		return;

	if(this.getSelectedIndex() == this.getTabCount() - 1)
			this.setSelectedIndex(0);
	else
			this.setSelectedIndex(this.getSelectedIndex() + 1);
}

	/**
	 * Forms get this workspace as data-set listener so their data events clear the undo history;
	 * nested tab panels get a change listener so their inner tab switches also refresh the menus.
	 */
	public synchronized void addNew(Component poDisplay, String psText){
		Component moComp;
		tcForm moForm;
    tcfrmTabPanelMain moPane;

    //Added for notification of when a element is added to the form so that the undo manager does 
    //not include these undo actions.

    if(poDisplay instanceof tcForm){
      moComp = poDisplay;
      moForm = (tcForm)moComp;
      moForm.getDataSet().addDataSetListener(this);
    }
 
   
    //Track tab changes inside a tab panel as well
    if(poDisplay instanceof tcfrmTabPanelMain){
    	moComp = poDisplay;
      moPane = (tcfrmTabPanelMain)moComp;
      
      moPane.addChangeListener(new JTabbedPane.ModelListener(){
  		  public void stateChanged(ChangeEvent poEvent){
  		  	onStateChanged(poEvent);
  		  }
      });
    }
   
    //Wrap the display in a scroll pane
		Component moTmp;
		// Service-info displays get a plain JScrollPane and other JComponents a tcScrollPane, both
		// with a grey line on the bottom and right only; anything that is not a JComponent is
		// added unwrapped.
		if(poDisplay instanceof tcfrmServiceInfo){
			moTmp = poDisplay;
			poDisplay = new JScrollPane((JComponent)moTmp);
			((JScrollPane)poDisplay).setBorder(BorderFactory.createMatteBorder(0,0,1,1,Color.gray));
		}
		else if (poDisplay instanceof JComponent){
			moTmp = poDisplay;
			poDisplay = new tcScrollPane((JComponent)moTmp);
			((tcScrollPane)poDisplay).setBorder(BorderFactory.createMatteBorder(0,0,1,1,Color.gray));
		}
		
		// The new tab is selected before colouring because setBackgroundAt uses the selected index
		// to find it.
		this.add(poDisplay, psText);
		this.setSelectedComponent(poDisplay);
		
		this.setBackgroundAt(this.getSelectedIndex(), getRandomColor());
	}

	protected void removeParent(Component poComp){
		ihvoParents.remove(poComp);
	}

	protected void removeChild(Component poComp){
		ihvoChildren.remove(poComp);
	}

	/**
	 * A null key makes Hashtable throw, which is caught here so that having no selection yields
	 * null instead of an exception.
	 */
	protected Component getParent(Component poComp){
		try{
			return (Component)ihvoParents.get(poComp);
		}
		catch(Exception ex){
			return null;
		}
	}

  /**
   * Always closes tab 0 until none remain; closeCurrent(0) may also remove peers, so the count
   * only falls. Tabs whose component is a tcTableWindow are not unwrapped, and a tcToolBarUser is
   * told OnClose before its tab goes.
   */
  public synchronized void closeAllComp() {
    while (this.getTabCount() > 0) {
    	Component moComponent = this.getComponentAt(0);
			tcToolBarUser moForm = null;
    	if (moComponent instanceof JScrollPane && !(moComponent instanceof tcTableWindow)) {
    		moComponent = ((JScrollPane)moComponent).getViewport().getView();
      }
    	
    	if (moComponent instanceof tcToolBarUser) {
    		((tcToolBarUser) moComponent).OnClose();
      }
      closeCurrent(0);
    }
    // Guarded because enableAllItems dereferences both the menu bar and the tool bar.
    if (ioMainMenuBar != null && ioToolBar != null){
    	this.enableAllItems(false);
    }
	}

	/**
	 * Same lookup as getParent, but a failure is printed before returning null.
	 */
	protected Component getChild(Component poComp){
		try{
			return (Component)ihvoChildren.get(poComp);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * If poComp already has a child, the child map entry keyed by that child is dropped before
	 * poNewParent is stored as poComp's parent.
	 */
	protected void setParent(Component poComp, Component poNewParent){
		Component c;

		c = (Component)ihvoChildren.get(poComp);

		if(c != null){
			ihvoChildren.remove(c);
		}

		ihvoParents.put(poComp, poNewParent);
	}

	/**
	 * Mirror of setParent: drops the parent map entry keyed by poComp's current parent, then
	 * stores poNewChild as its child.
	 */
	protected void setChild(Component poComp, Component poNewChild){
		Component c;

		c = (Component)ihvoParents.get(poComp);

		if(c != null){
			ihvoParents.remove(c);
		}

		ihvoChildren.put(poComp, poNewChild);
	}

	/**
	 * The selected tab becomes the parent of poDisplay and poDisplay its child; throws when
	 * nothing is selected.
	 */
	public synchronized void addChild(Component poDisplay, String psText){
		Component moParent;

		if((moParent = this.getSelectedComponent()) == null){
			throw new NullPointerException("Component must have parent to use addChild()");
		}

		this.setParent(poDisplay, moParent);
		this.setChild(this.getSelectedComponent(), poDisplay);

		// Inserting right after the selected tab leaves the selection on the parent, so selected
		// index + 1 is the new tab; unlike addNew, the display is not wrapped in a scroll pane.
		this.insertTab(psText, null, poDisplay, "", this.getSelectedIndex() + 1);

		// The child tab copies its parent's colour instead of taking a new one.
		this.setBackgroundAt(this.getSelectedIndex() + 1, this.getBackgroundAt(this.getSelectedIndex()));
	}

	/**
	 * Selects the parent peer if one exists, otherwise the child peer, otherwise leaves the
	 * selection unchanged.
	 */
	public synchronized void showPeer(){
		Component moSel,
		moPeer;

		moSel = this.getSelectedComponent();
		moPeer = this.getParent(moSel);

		if(moPeer == null){
			moPeer = this.getChild(moSel);
		}

		if(moPeer != null){
			this.setSelectedComponent(moPeer);
		}
	}

	/**
	 * Closes both peer tabs but keeps the selected tab open, then drops its own link entries.
	 */
	public synchronized void removePeer(){
//Remove the parent and child peers of the selected tab
		Component moSel,
		moPeer;

		moSel = this.getSelectedComponent();
		moPeer = this.getParent(moSel);

		if(moPeer != null){
			this.removeTab(moPeer);
		}

		moPeer = this.getChild(moSel);

		if(moPeer != null){
			this.removeTab(moPeer);
		}

		removeParent(moSel);
		removeChild(moSel);
	}

	public void tabSelected(tcTabSelectionEvent e){
		this.setSelectedIndex(e.getId());
	}

 /**
  * Only a right click that lands inside the selected tab's header shows the popup; clicks on other
  * tab headers are ignored.
  */
 public void onClick(MouseEvent e){
	Rectangle moRec;

	if((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0){

		if(this.getSelectedIndex() == -1){
			return;
		}

		try{

			moRec = this.getBoundsAt(this.getSelectedIndex());

			if(moRec.contains(new Point(e.getX(), e.getY()))){
				if(ioPopup == null){
					createPopupMenu();
				}
				
				// The menu is built once, on first use, and shown 130 pixels above the click
				// point.
				ioPopup.show((Component)e.getSource(), e.getX(), e.getY() - 130);
			}	
		
		}
		catch(Exception ee){
			ee.printStackTrace();
		}
	}
 }
//////////////////////////////////////////////////////////////
//createPopupMenu
//////////////////////////////////////////////////////////////
void createPopupMenu(){
	// Separators are added too but are not JMenuItems, so only real items receive a font, their
	// command from the same index in iasPopupActions, and the shared listener.
	ioPopup = new tcPopupMenu();
	ioPopupListener = new PopupActionListener();
	JMenuItem moMenuItem;

	for(int i = 0; i<iaoPopupMenuItems.length; i++){
		ioPopup.add(iaoPopupMenuItems[i]);
		if(iaoPopupMenuItems[i] instanceof JMenuItem){
			moMenuItem = (JMenuItem)iaoPopupMenuItems[i];
			moMenuItem.setFont(tcDefaults.getFont());
			moMenuItem.setActionCommand(iasPopupActions[i]);
			moMenuItem.addActionListener(ioPopupListener);
		}//end if		
	}//end for
}//end createPopupMenu

	protected synchronized void setActiveTab(int pnId){
		this.setSelectedIndex(pnId);
	}

	/**
		* Removes the tab of the given component together with its
		* parent/child links and notifies listeners.
		*
		*/
	private synchronized void removeTab(Component poComponent) {
    removeParent(poComponent);
    removeChild(poComponent);

    super.remove(poComponent);

    // The hidden event is queued on the system event queue and arrives later; fireStateChanged
    // runs the change listeners now, which queues the menu refresh.
    ComponentEvent e = new ComponentEvent(poComponent, ComponentEvent.COMPONENT_HIDDEN);
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    fireStateChanged();
    System.gc();
  }
/**
 * Sets the MenuBar attribute of the tcWorkSpace object
 *
 *@param  poMainMenuBar  The new MenuBar value
 */
	public void setMenuBar(tcMenuBar poMainMenuBar){
		ioMainMenuBar = poMainMenuBar;
	}
	
/**
 * Sets the ToolBar attribute of the tcWorkSpace object
 *
 *@param  poToolBar  The new ToolBar value
 */
	public void setToolBar(tcToolBar poToolBar){
		ioToolBar = poToolBar;
	}
	
	/**
	 * Requires the tool bar to have been set.
	 */
	public void setNoteExists(boolean pbExists){
		ioToolBar.setNoteExists(pbExists);
	}
	
	 public boolean isNoteExists(){
		return ioToolBar.isNoteExists();
	}

	/**
	 * Every enable method sets the same action in the menu bar, tool bar and popup together; the
	 * menu bar and tool bar must both be set.
	 */
	public void enableVCRFirstPrev(boolean pbEnabled){
		ioMainMenuBar.setFirstEnabled(pbEnabled);
		ioMainMenuBar.setPreviousEnabled(pbEnabled);
		ioToolBar.setFirstEnabled(pbEnabled);
		ioToolBar.setPreviousEnabled(pbEnabled);
		iaoPopupMenuItems[11].setEnabled(pbEnabled);
		iaoPopupMenuItems[12].setEnabled(pbEnabled);
	}
	
	public void enableVCRNextLast(boolean pbEnabled){
		ioMainMenuBar.setNextEnabled(pbEnabled);
		ioMainMenuBar.setLastEnabled(pbEnabled);
		ioToolBar.setNextEnabled(pbEnabled);
		ioToolBar.setLastEnabled(pbEnabled);	
		iaoPopupMenuItems[10].setEnabled(pbEnabled);
		iaoPopupMenuItems[13].setEnabled(pbEnabled);
	}
	
	public void enableNew(boolean pbEnabled){
		ioMainMenuBar.setNewEnabled(pbEnabled);
		ioToolBar.setNewEnabled(pbEnabled);	
		iaoPopupMenuItems[0].setEnabled(pbEnabled);

	}

	public void enableSave(boolean pbEnabled){
		ioMainMenuBar.setSaveEnabled(pbEnabled);
		ioToolBar.setSaveEnabled(pbEnabled);	
		iaoPopupMenuItems[1].setEnabled(pbEnabled);
	}
	
	public void enableQuery(boolean pbEnabled){
		ioMainMenuBar.setQueryEnabled(pbEnabled);
		ioToolBar.setQueryEnabled(pbEnabled);
		iaoPopupMenuItems[2].setEnabled(pbEnabled);
	}

	public void enableNotes(boolean pbEnabled){
		ioMainMenuBar.setNotesEnabled(pbEnabled);
		ioToolBar.setNotesEnabled(pbEnabled);	
		iaoPopupMenuItems[3].setEnabled(pbEnabled);
	}
	
	public void enableRefresh(boolean pbEnabled){
		ioMainMenuBar.setRefreshEnabled(pbEnabled);
		ioToolBar.setRefreshEnabled(pbEnabled);
		iaoPopupMenuItems[6].setEnabled(pbEnabled);	
	}

	/**
	 * Also switches Close All in the menu bar and popup (item 15), while the tool bar only gets
	 * Close.
	 */
	public void enableClose(boolean pbEnabled){
		ioMainMenuBar.setCloseEnabled(pbEnabled);
		ioMainMenuBar.setCloseAllEnabled(pbEnabled);
		ioToolBar.setCloseEnabled(pbEnabled);
		iaoPopupMenuItems[7].setEnabled(pbEnabled);	
		iaoPopupMenuItems[15].setEnabled(pbEnabled);

	}
	
	public void enableDelete(boolean pbEnabled){
		ioMainMenuBar.setDeleteEnabled(pbEnabled);
		ioToolBar.setDeleteEnabled(pbEnabled);
		iaoPopupMenuItems[8].setEnabled(pbEnabled);	
	}

	public void enableProperties(boolean pbEnabled){
		ioMainMenuBar.setPropertiesEnabled(pbEnabled);
		ioToolBar.setPropertiesEnabled(pbEnabled);
		iaoPopupMenuItems[4].setEnabled(pbEnabled);	
	}

		/**
		 * Switches every menu-bar, tool-bar and popup action, Close and Close All included.
		 */
		void enableAllItems(boolean pbEnabled){
			enableVCRFirstPrev(pbEnabled);
			enableVCRNextLast(pbEnabled);
			enableNew(pbEnabled);
			enableSave(pbEnabled);
			enableQuery(pbEnabled);
			enableNotes(pbEnabled);
			enableRefresh(pbEnabled);
			enableClose(pbEnabled);
			enableDelete(pbEnabled);
			enableProperties(pbEnabled);
		}

/**
 * Updates the menu, toolbar and popup items for the selected tab.
 */	
	 void enableMenuItemforDisplay(){

		// Queued by onStateChanged; destroy() may have let go of the bars before it runs.
		if (ioMainMenuBar == null)
			return;
		Component c = getSelectedComponent();
		
		//////////////////////////////////////////////////////////////
		// discarding all undo/redo edits and update the undo/redo menu items.
		//////////////////////////////////////////////////////////////
		ioMainMenuBar.getUndoManager().discardAllEdits();
		// Each selection change discards the undo history, so edits never carry over between tabs.
		ioMainMenuBar.updateUndoRedo();
		////////////////////////////////////////////////////////
		// discarding all undo/redo edits ends here.
		////////////////////////////////////////////////////////

		
		
		//When no tab is selected, clear all
		//icons in toolbar and menubar
		if(c == null){
			enableAllItems(false);			
			return;
		}
		
		// Wrapped displays are unwrapped to their viewport view so the checks below see the form
		// itself.
		if (c instanceof JScrollPane && !(c instanceof tcForm))
			c = ((JScrollPane)c).getViewport().getView();


		if(c instanceof tcForm){
			
			tcForm moForm;

			moForm = (tcForm)c;
			moForm.updateToolBar();
		}
		else if(c instanceof tcfrmServiceInfo && c instanceof Container){
      Container oCon = (Container)c;

			for(int i=0; i < oCon.getComponentCount(); i++){
        Component moComp = oCon.getComponent(i);
        if (moComp instanceof tcForm) {
          ((tcForm)moComp).updateToolBar();
        }
      }
		}
		else{
			// Any other display disables every action except Close and Close All, so such tabs can
			// still be closed.
			this.enableVCRFirstPrev(false);
			this.enableVCRNextLast(false);
			this.enableNew(false);
			this.enableQuery(false);
			this.enableDelete(false);
			this.enableProperties(false);
			this.enableSave(false);
			this.enableNotes(false);
			this.enableRefresh(false);
		}
			
	}
	
	/**
	 * The refresh is queued with invokeLater so it runs on the event thread after the current
	 * selection change has been processed.
	 */
	void onStateChanged(ChangeEvent poChangeEvent){

		javax.swing.SwingUtilities.invokeLater(
			new Runnable(){
				  public void run(){
					  enableMenuItemforDisplay();
				  }}
			 );
		// Unlike the queued refresh, this line runs at once and needs the menu bar to be set.
		ioMainMenuBar.addUndoListener(getSelectedComponent());
	}

	/**
	 * Any event from a registered form's data set clears the undo history; exceptions are printed,
	 * not thrown.
	 */
	public void dataSetEvent(tcDataSetEvent poEvent){
		try{
			
		//////////////////////////////////////////////////////////////
		// discarding all undo/redo edits and update the undo/redo menu items.
		//////////////////////////////////////////////////////////////
		ioMainMenuBar.getUndoManager().discardAllEdits();
		ioMainMenuBar.updateUndoRedo();
		////////////////////////////////////////////////////////
		// discarding all undo/redo edits ends here.
		////////////////////////////////////////////////////////
		
		getSelectedComponent();

		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Changes the RepaintManager returned for the component, so the setting is not limited to that
	 * one component.
	 */
	public static void disableDoubleBuffering(Component component) {
	      RepaintManager repaintManager = RepaintManager.currentManager(component);
	      repaintManager.setDoubleBufferingEnabled(false);
	  }

	  public static void enableDoubleBuffering(Component component) {
	      RepaintManager repaintManager = RepaintManager.currentManager(component);
	      repaintManager.setDoubleBufferingEnabled(true);
	  }

	  
	  /**
	   * Only page 0 exists: any other index returns 1 (NO_SUCH_PAGE), and page 0 returns 0
	   * (PAGE_EXISTS) after painting.
	   */
	  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		  if (pageIndex != 0) 
			  return 1; 
			  
		  Paper paper = new Paper();
		  double x = (double) 10;
		  double y = (double) 10;
		  double width =(double)  612; 
		  double height = (double) 792;
		  Graphics2D g2d  = (Graphics2D)g;
		  	
		  // Moves the origin to the printable area and prints at 80% scale within a fixed clip.
		  g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		  g2d.scale(.8, .8);
		  g2d.setClip(-5,-5,600,1040);
		    
		  // Double buffering is off while painting to the printer graphics and switched back on
		  // afterwards, whatever it was before.
		  this.disableDoubleBuffering(this);
		  
		 this.paint(g2d); 
		
		
		 this.enableDoubleBuffering(this);
		    return 0;   
		  
	   }
	  
	  public void printScreen() {
		   final PrinterJob prnJob = PrinterJob.getPrinterJob();
		   prnJob.setPrintable(this);
		   // Prints only if the user confirms the print dialog; a PrinterException is caught and
		   // discarded.
		   if (prnJob.printDialog()) {
		     try { prnJob.print(); 
		     }
		     catch (PrinterException prne) { }
		   }
		 }
	
	

	/**
	 * Runs popup commands against the selected tab's view after unwrapping its scroll pane, except
	 * for tcTableWindow tabs.
	 */
	private class PopupActionListener implements ActionListener{
		public void actionPerformed(ActionEvent poEvent){
			Component moComponent = (Component)getSelectedComponent();
			tcToolBarUser moForm = null;
			String msCommand = poEvent.getActionCommand();
			

			if(moComponent instanceof JScrollPane && !(moComponent instanceof tcTableWindow))
				moComponent = ((JScrollPane)moComponent).getViewport().getView();

			// Close All works whatever the selected tab holds; every other command needs a
			// tcToolBarUser.
			if(msCommand.equals("closeAll")){
				closeAllComp();
			}
			
			else if(moComponent instanceof tcToolBarUser){
				moForm=( tcToolBarUser)moComponent;
				if(msCommand.equals("new")){
					if(moForm != null)
						moForm.OnNew();
				}
				else if(msCommand.equals("save")){
					if (moForm != null)
						moForm.OnSave();
				}
				else if(msCommand.equals("close")){
					if(moForm != null){
						// Closes only if the form agrees; the tab is removed first and OnClose
						// called afterwards.
						if(moForm.okayToClose()){
							closeCurrent();
							moForm.OnClose();
						}
					}
				}
				else if(msCommand.equals("query")){
					if(moForm != null)
						moForm.OnQuery();
					}
				else if(msCommand.equals("notes")){
					if(moForm != null)
						moForm.OnNotes();
				}
				else if(msCommand.equals("refresh")){
					if(moForm != null)
						moForm.OnRefresh();
				}
				else if(msCommand.equals("delete")){
					if(moForm != null)
						moForm.OnDelete();
				}
				else if(msCommand.equals("next")){
					if(moForm != null)
						moForm.OnNext();
				}
				else if(msCommand.equals("previous")){
					if(moForm != null)
						moForm.OnPrevious();
				}
				else if(msCommand.equals("first")){
					if(moForm != null)
						moForm.OnFirst();
				}
				else if(msCommand.equals("last")){
					if(moForm != null)
						moForm.OnLast();
				}
				else if(msCommand.equals("properties")){
					if(moForm != null)
						moForm.OnProperties();
					}
								
			}//end else if

		}//end actionPerformed
	}//end PopupActionListener
}
