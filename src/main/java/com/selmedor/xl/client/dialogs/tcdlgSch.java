/*
 * Shows a modal dialog that hosts a tcfrmSch form under a milestone toolbar and acts as that
 * form's holder. Toolbar commands such as OnNext, OnSave or OnStart are forwarded to the form, and
 * the enable methods switch the toolbar buttons. Every constructor builds the form first, then the
 * toolbar around it, lays both out in jbInit and loads the form by key before showing the dialog.
 * Database, frame and application requests are passed up to the parent holder. Closing goes
 * through OnClose, which asks the form first and destroys the toolbar after disposing.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.forms.tcfrmSch;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcMilestoneToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;

public class tcdlgSch extends tcDialog implements tcFormHolder
{

	/**
	 * Set to null by destroy; the enable and note methods check for null so they become no-ops
	 * afterwards.
	 */
	tcMilestoneToolBar ioToolBar;
	/**
	 * Created in the constructors; the forwarding On methods check for null in case construction
	 * failed before it was assigned.
	 */
	public tcfrmSch iofrmSch;
	tcFormHolder parentWindow;
	/**
	 * Keys handed to the form's loadFor; isMilKey is set only by the four-string constructor.
	 */
	String isOrcKey;
	String isSchKey;
	String isMilKey;

	public tcdlgSch(tcFormHolder parent, String orc, String sch)
	{
		// Because the dialog is modal, setVisible(true) below blocks, so this constructor returns
		// only after the dialog has been hidden or disposed.
		super(parent.getFrame(), "Task Information", true);
		parentWindow = parent;
		isOrcKey = orc;
		isSchKey = sch;

		try
		{
			// The form is built first because the toolbar's constructor takes it, and both must
			// exist before jbInit lays them out.
			iofrmSch = new tcfrmSch(this);
			ioToolBar = new tcMilestoneToolBar(iofrmSch);
			jbInit();
			iofrmSch.loadFor(isOrcKey, isSchKey);
			// Start and stop buttons are hidden whenever a sch key is given, and stay visible when
			// it is null.
			if(isSchKey != null)
			{
				ioToolBar.setStartVisible(false);
				ioToolBar.setStopVisible(false);
			}
			setWaitCursor(false);
			setVisible(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	 /**
	  * Same as the first constructor, but the caller chooses visibility and start/stop are never
	  * hidden; with false it does not block, so the caller can show it later.
	  */
	 public tcdlgSch(tcFormHolder parent, String orc, String sch, boolean visible)
	   {
	       super(parent.getFrame(), "Task Information", true);
	       parentWindow = parent;
	       isOrcKey = orc;
	       isSchKey = sch;
	       try
	       {
	           iofrmSch = new tcfrmSch(this);
	           ioToolBar = new tcMilestoneToolBar(iofrmSch);
	           jbInit();
	           iofrmSch.loadFor(isOrcKey, isSchKey);
	           setWaitCursor(false);
	           setVisible(visible);
	       }
	       catch(Exception e)
	       {
	           e.printStackTrace();
	       }
	   }



	/**
	 * Passes the mil key to the three-argument loadFor; start/stop stay visible here too.
	 */
	public tcdlgSch(tcFormHolder parent, String orc, String sch, String mil)
	{
		super(parent.getFrame(), "Task Information", true);
		parentWindow = parent;
		isOrcKey = orc;
		isSchKey = sch;
		isMilKey = mil;
		try
		{
			iofrmSch = new tcfrmSch(this);
			ioToolBar = new tcMilestoneToolBar(iofrmSch);
			jbInit();
			iofrmSch.loadFor(isOrcKey, isSchKey, isMilKey);
			setWaitCursor(false);
			setVisible(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void destroy()
	{
		if(ioToolBar != null)
		{
			ioToolBar.destroy();
			ioToolBar = null;
		}
	}

	private void jbInit() throws Exception
	{
		setSize(600, 350);
		// The toolbar is linked to this holder before the form updates the toolbar.
		ioToolBar.setFormHolder(this);
		iofrmSch.updateToolBar();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(iofrmSch, BorderLayout.CENTER);
		getContentPane().add(ioToolBar, BorderLayout.NORTH);
	}

	/**
	 * These holder callbacks have no effect in this dialog.
	 */
	public void addChildWindow(Component poComponent)
	{
	}

	public void showPeer()
	{
	}

	public void OnClose()
	{
		// If the form refuses, nothing happens and the dialog stays open; otherwise the form
		// closes first, then the dialog is disposed and the toolbar released.
		if(iofrmSch.okayToClose())
		{
			iofrmSch.OnClose();
			dispose();
			destroy();
		}
	}

	public void removePeer()
	{
	}

	public void setWaitCursor(boolean pbShow)
	{
		// True sets predefined cursor 3, false restores the default cursor.
		if(pbShow)
			setCursor(Cursor.getPredefinedCursor(3));
		else
			setCursor(Cursor.getDefaultCursor());
	}

	public void OnFirst()
	{
		if(iofrmSch != null)
			iofrmSch.OnFirst();
	}

	public void OnPrevious()
	{
		if(iofrmSch != null)
			iofrmSch.OnPrevious();
	}

	public void OnNext()
	{
		if(iofrmSch != null)
			iofrmSch.OnNext();
	}

	public void OnLast()
	{
		if(iofrmSch != null)
			iofrmSch.OnLast();
	}

	/**
	 * New, Query, Delete and Properties commands are ignored by this dialog.
	 */
	public void OnNew()
	{
	}

	public void OnQuery()
	{
	}

	public void OnRefresh()
	{
		if(iofrmSch != null)
			iofrmSch.OnRefresh();
	}

	public void OnSave()
	{
		if(iofrmSch != null)
			iofrmSch.OnSave();
	}

	public void OnDelete()
	{
	}

	public void OnNotes()
	{
		if(iofrmSch != null)
			iofrmSch.OnNotes();
	}

	public void OnProperties()
	{
	}

	public void OnStart()
	{
		if(iofrmSch != null)
			iofrmSch.OnStart();
	}

	public void OnStop()
	{
		if(iofrmSch != null)
			iofrmSch.OnStop();
	}

	 /**
	  * Note state lives in the toolbar; after destroy it cannot be set and reads as false.
	  */
	 public void setNoteExists(boolean pbExists)
	   {
	       if(ioToolBar != null)
	       {
	           ioToolBar.setNoteExists(pbExists);
	       }
	   }

	   public boolean isNoteExists()
	   {
	       if(ioToolBar != null)
	       {
	           return ioToolBar.isNoteExists();
	       }
	       return false;
	   }

	 public tcDataProvider getDatabase()
	{
		// parentWindow must not be null, since frame, database and application all come from it.
		return parentWindow.getDatabase();
	}

	public Frame getFrame()
	{
		return parentWindow.getFrame();
	}

	public tcFormHolder getFormHolder()
	{
		return this;
	}

	public tcFormApplication getApplication()
	{
		return parentWindow.getApplication();
	}

	    protected void processWindowEvent(WindowEvent e)
	    {
	        // Event id 201 is sent only to OnClose and never to the superclass, so whether the
	        // dialog is disposed for it depends on OnClose alone.
	        if(e.getID() == 201)
	        {
	            OnClose();
	    }
	    else
	    {
	        super.processWindowEvent(e);
	    }
	}
	        public void setParentWindow(tcBaseForm poBaseForm)
	        {
	        }

	         public void addTab(Component poComponent, String psLabel)
	    {
	        }

	        public boolean okayToClose()
	        {
		// Always true; the real close check is the form's own okayToClose in OnClose.
		return true;
	    }
	    /**
	     * First and previous are always enabled or disabled together, and so are next and last
	     * below.
	     */
	    public void enableVCRFirstPrev(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setFirstEnabled(pbEnabled);
		ioToolBar.setPreviousEnabled(pbEnabled);
	    	}

		    public void enableVCRNextLast(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setNextEnabled(pbEnabled);
		ioToolBar.setLastEnabled(pbEnabled);
		
	    }

	    public void enableNew(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setNewEnabled(pbEnabled);
	    }

	    public void enableSave(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setSaveEnabled(pbEnabled);
	    }

	    public void enableQuery(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setQueryEnabled(pbEnabled);
	    }

	     public void enableNotes(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setNotesEnabled(pbEnabled);
	    }

	    public void enableRefresh(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		   return;
		ioToolBar.setRefreshEnabled(pbEnabled);
	    }

	    public void enableClose(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setCloseEnabled(pbEnabled);
	    }

	    public void enableDelete(boolean pbEnabled)
	    {
		if(ioToolBar == null)
		    return ;
		ioToolBar.setDeleteEnabled(pbEnabled);
	    }

	    /**
	     * Both are empty; because setTitle overrides the dialog's own, calls to it through this
	     * class leave the title unchanged.
	     */
	    public void enableProperties(boolean pbEnabled)
	    {
		}
	    public void setTitle(String psTitle)
	    {
		}
	    }
