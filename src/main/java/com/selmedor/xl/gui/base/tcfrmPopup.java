package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 *	Creates a Pop-up Dialog window with no menubar.
 *
 *	@see       tcDialog
 *
 */
public class tcfrmPopup extends tcDialog
	implements tcFormHolder
{
	private tcBaseForm ioParentComponent;
	private tcToolBar ioControlBar;
	private JPanel ioMainPanel;
	private tcForm ioChildPanel;
	private boolean ibAutoShow;
	private boolean ibHasToolBar;


	/**
	 * Constructor that obtains parent, title, and panel information and
	 *  indicates that the window should be shown and created
	 * and has vcr control bar
	 */
	public tcfrmPopup(tcBaseForm parent, String title, tcForm panel)
	{
		this(parent, title, panel, true, true);
	}


	/**
	 * Additional constructor where the toolbar and autoshow booleans can be set
	 */
	public tcfrmPopup(tcBaseForm parent, String title, tcForm panel, boolean show, boolean hasToolbar)
	{
		// The dialog is always modal and owned by the parent's frame; a null parent throws here.
		super(parent.getFrame(), title, true);

		ibAutoShow = show;
		ibHasToolBar = hasToolbar;
		ioParentComponent = parent;
		ioChildPanel = panel;

		try
		{
			// In the constructors that take a panel, the dialog is built, and maybe shown, right
			// away; errors are printed, not thrown.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Constructor that conatins parent, title, panel, and show information
	 * and has vcr control bar
	 */
	public tcfrmPopup(tcBaseForm parent, String title, tcForm panel, boolean show)
	{
		this(parent, title, panel, show, true);
	}


	/**
	 * A constructor to exposes a toolbar and a boolean
	 */
	public tcfrmPopup(tcBaseForm parent, String title, boolean show, boolean hasToolbar)
	{
		// This constructor does not build the dialog; call addForm later to supply the form and
		// build it.
		super(parent.getFrame(), title, true);

		ibAutoShow = show;
		ibHasToolBar = hasToolbar;
		ioParentComponent = parent;
	}


	/**
	 * A constructor to expose a boolean to show the popup
	 */
	public tcfrmPopup(tcBaseForm parent, String title, boolean show)
	{
		this(parent, title, show, true);
	}


	/**
	 *	Cleans up instance variables and invokes the super's
	 *  destroy() method.
	 */
	public void destroy()
	{
		if (ioControlBar != null)
		{
			ioControlBar.destroy();
			ioControlBar = null;
		}

		// The child form is only dropped here, not destroyed; its owner stays responsible for it.
		ioChildPanel = null;
		ioParentComponent = null;
		super.destroy();
	}


	/**
	 * Exposes functionality to add form to dialog
	 */
	public void addForm(tcForm panel)
	{
		ioChildPanel = panel;

		try
		{
			// Each call creates a new main panel and adds it to the content pane again; the
			// toolbar is reused once created.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Prepares and builds the Dialog.
	 */
	private void jbInit() throws Exception
	{
		ioMainPanel = new JPanel();
		ioMainPanel.setLayout(new BorderLayout());

		if (ibHasToolBar == true)
		{
			if (ioControlBar == null)
			{
				// The toolbar is created only once, so a toolbar set through setToolBar is kept.
				ioControlBar = new tcToolBar
					(true, true, true, true, true, true, true, true, false);
			}

			ioControlBar.setFormHolder(this);
			ioMainPanel.add(ioControlBar,BorderLayout.NORTH);

			ioControlBar.setFloatable(false);

			// Called after the toolbar is attached so the child can set button states on it.
			ioChildPanel.updateToolBar();
		}

		ioMainPanel.add((Component)ioChildPanel, BorderLayout.CENTER);
		this.getContentPane().add(ioMainPanel);

		if (ibAutoShow == true)
		{
			// With auto-show the modal dialog blocks here until closed, so jbInit returns only
			// after the dialog is dismissed.
			this.pack();
			this.setVisible(true);
		}
	}


	/**
	 * Executes the  OnFirst() in the Child Panel
	 */
	public void OnFirst()
	{
		ioChildPanel.OnFirst();
	}


	/**
	 *	Executes the OnPrevious() in the Child Panel
	 */
	public void OnPrevious()
	{
		ioChildPanel.OnPrevious();
	}


	/**
	 *	Executes the OnNext() in the Child Panel
	 */
	public void OnNext()
	{
		ioChildPanel.OnNext();
	}


	/**
	 *	Executes the OnLast() in the Child Panel
	 */
	public void OnLast()
	{
		ioChildPanel.OnLast();
	}


	/**
	 *	Executes the OnNew() in the Child Panel
	 */
	public void OnNew()
	{
		ioChildPanel.OnNew();
	}


	/**
	 *	Executes the OnQuery() in the Child Panel
	 */
	public void OnQuery()
	{
		ioChildPanel.OnQuery();
	}


	/**
	 *	Executes the OnRefresh() in the Child Panel
	 */
	public void OnRefresh()
	{
		ioChildPanel.OnRefresh();
	}


	/**
	 *	Executes the OnSave() in the Child Panel
	 */
	public void OnSave()
	{
		(ioChildPanel.getDataSet()).setListenersEnabled(false);
		// Dataset listeners are off only during the child's save; if OnSave throws they stay off.
		ioChildPanel.OnSave();
		(ioChildPanel.getDataSet()).setListenersEnabled(true);
	}


	/**
	 *	Executes the OnDelete() in the Child Panel
	 */
	public void OnDelete()
	{
		ioChildPanel.OnDelete();
	}


	/**
	 *  Executes the OnNotes() in the Child Panel
	 */
	public void OnNotes()
	{
		ioChildPanel.OnNotes();
	}


	/**
	 * Properties are not supported by the popup; does nothing.
	 */
	public void OnProperties()
	{
	}


	/**
	 * Exposes functionality to get toolbar
	 */
	public tcToolBar getToolBar()
	{
		return(ioControlBar);
	}


	/**
	 * Exposes functionality to set toolbar
	 */
	public void setToolBar(tcToolBar psToolBar)
	{
		// remove current toolbar
		if (ioControlBar != null)
		{
			// The old toolbar is removed from the panel but not destroyed.
			ioMainPanel.remove(ioControlBar);
		}
		ioControlBar = psToolBar;
		// Needs a non-null toolbar and a built main panel, so call it only after jbInit has run.
		ioControlBar.setFormHolder(this);

		// add new toolbar
		ioMainPanel.add(ioControlBar, BorderLayout.NORTH);

		ioControlBar.setFloatable(false);
	}


	/**
	 * Returns the tcDataProvider of the parent
	 */
	public tcDataProvider getDatabase()
	{
		// Needs a live parent; after destroy the parent is null and this throws.
		return(ioParentComponent.getDatabase());
	}


	/**
	 * Returns the Frame of the parent
	 */
	public Frame getFrame()
	{
		return(ioParentComponent.getFrame());
	}


	/**
	 *  Unimplemented
	 */
	public void addChildWindow(Component toAdd)
	{
		System.out.println("tcfrmPopup::addChildWindow(Component) unimplemented");
	}


	/**
	 * Unimplemented
	 */
	public void addTab(Component poComponent, String psLabel)
	{
	}


	/**
	 *  Unimplemented
	 */
	public void removePeer()
	{
		System.out.println("tcfrmPopup::removePeer() unimplemented");
	}


	/**
	 *  Unimplemented
	 */
	public void showPeer()
	{
		System.out.println("tcfrmPopup::showPeer() unimplemented");
	}


	/**
	 * Returns the Form Holder
	 */
	public tcFormHolder getFormHolder()
	{
		return(this);
	}


	/**
	 * Returns the Application of the parent
	 */
	public tcFormApplication getApplication()
	{
		return(ioParentComponent.getApplication());
	}


	/**
	 * Returns true if this component is okay to close
	 */
	public boolean okayToClose()
	{
		return(true);
	}


	/**
	 * Overrides the process window event method invoking
	 * a close when the user clicks the close [x] button.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// Closing is handed to OnClose so the child can veto it; the closing event is not passed
		// to the superclass.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			OnClose();
		}
		else
		{
			super.processWindowEvent(e);
		}
	}


	/**
	 * Executes the OnClose() in the Child Panel
	 */
	public void OnClose()
	{
		if (ioChildPanel != null)
		{
			// If the child refuses, the dialog stays open and nothing is disposed.
			if (ioChildPanel.okayToClose() == true)
			{
				ioChildPanel.OnClose();
				this.dispose();
			}
		}
		else
		{
			// With no child form there is nothing to ask, so the dialog closes at once.
			this.dispose();
		}
	}


	/**
	 *  Toggles the cursor to/from an Wait cursor.
	 *  Will work on any cursor using the getPredefinedCursor
	 *  feature.
	 */
	public void setWaitCursor(boolean show)
	{
		if (show == true)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Does nothing for the popup.
	 */
	public void setParentWindow(tcBaseForm poBaseForm)
	{
	}


	/**
	 *	Sets the value of the current note exists flag
	 *
	 * 	@param pbExists
	 */
	public void setNoteExists(boolean pbExists)
	{
		// Dialogs built without a toolbar have none, so note state is ignored and reads as false.
		if (ioControlBar != null)
		{
			ioControlBar.setNoteExists(pbExists);
		}
	}


	/**
	 * Returns the value of the current note exists flag
	 */
	public boolean isNoteExists()
	{
		if (ioControlBar != null)
		{
			return(ioControlBar.isNoteExists());
		}
		else
		{
			return(false);
		}
	}


	/**
	 * Sets the enabled attribute of the first and previous
	 * buttons.
	 *
	 * @param pbEnabled true will enable processing of the first/prev
	 * buttons, and false will disable processing.
	 */
	public void enableVCRFirstPrev(boolean pbEnabled)
	{
		// First and previous are always switched together, and are skipped silently when there is
		// no toolbar.
		if (ioControlBar != null)
		{
			ioControlBar.setFirstEnabled(pbEnabled);
			ioControlBar.setPreviousEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the next and last
	 * buttons.
	 *
	 * @param pbEnabled true will enable processing of the next/last
	 * buttons, and false will disable processing.
	 */
	public void enableVCRNextLast(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setNextEnabled(pbEnabled);
			ioControlBar.setLastEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the New button.
	 *
	 * @param pbEnabled true will enable processing of the New button,
	 * and false will disable processing.
	 */
	public void enableNew(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setNewEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Save button.
	 *
	 * @param pbEnabled true will enable processing of the Save button,
	 * and false will disable processing.
	 */
	public void enableSave(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setSaveEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Query button.
	 *
	 * @param pbEnabled true will enable processing of the Query button,
	 * and false will disable processing.
	 */
	public void enableQuery(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setQueryEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Notes button.
	 *
	 * @param pbEnabled true will enable processing of the Notes button,
	 * and false will disable processing.
	 */
	public void enableNotes(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setNotesEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Refresh button.
	 *
	 * @param pbEnabled true will enable processing of the Refresh button,
	 * and false will disable processing.
	 */
	public void enableRefresh(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setRefreshEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Close button.
	 *
	 * @param pbEnabled true will enable processing of the Close button,
	 * and false will disable processing.
	 */
	public void enableClose(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setCloseEnabled(pbEnabled);
		}
	}


	/**
	 * Sets the enabled attribute of the Delete button.
	 *
	 * @param pbEnabled true will enable processing of the Delete button,
	 * and false will disable processing.
	 */
	public void enableDelete(boolean pbEnabled)
	{
		if (ioControlBar != null)
		{
			ioControlBar.setDeleteEnabled(pbEnabled);
		}
	}


	/**
	 * The Properties button is not supported by the popup; does nothing.
	 */
	public void enableProperties(boolean pbEnabled)
	{
	}


	/**
	 * Dialog Title mutator
	 */
	public void setTitle(String psTitle)
	{
		super.setTitle(psTitle);
	}
}
