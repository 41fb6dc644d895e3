package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcPaneCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * <p>A tabbed pane that supports tcPaneCore.</p>
 *
 * @see javax.swing.JTabbedPane
 * @see tcPane
 * @see tcPaneCore
 */
public class tcTabbedPane extends JTabbedPane
	implements tcDataSetUser, tcPane
{
	/**
	 * Every tcPane method here delegates to this core. After destroy() sets it to null, only
	 * addListener and removeListener still return quietly; the other delegating calls then need a
	 * live core.
	 */
	private tcPaneCore ioPaneCore = new tcPaneCore( this );

	/**
	 * Create a tcTabbedPane with a default tab placement of TOP.
	 */
	public tcTabbedPane()
	{
		// Every instance gets the medium font, including ones built with a tab placement, because
		// that constructor chains here first.
		setFont( tcDefaults.getMediumFont() );
	}

	/**
	 * Create a tcTabbedPane with a the specified side for tab placement.
	 *
	 * @see javax.swing.JTabbedPane#setTabPlacement(int)
	 *
	 * @param pnTabPlacement Where to place the tabs on the pane.
	 */
	public tcTabbedPane( int pnTabPlacement )
	{
		this();
		// Applied after the chained constructor, so it replaces the TOP default.
		setTabPlacement( pnTabPlacement );
	}

/******************************************************************************************
 *
 * Support for important Swing Methods.
 *
 ****************************************************************************************/

	/** 
	 * Manually destroys the object by releasing its pane core.
	 */
	public void destroy()
	{
		// A second destroy() finds the core null and does nothing.
		if ( ioPaneCore != null )
		{
			ioPaneCore.destroy();
			ioPaneCore = null;
		}

	}
	
    public void print( Graphics poGraphics )
    {
        // Printing goes through tcPrintCore; JTabbedPane's own print is not called here.
        tcPrintCore.print( this, poGraphics );
    }

    /**
     * Sleeps for 20 milliseconds before adding the tab and registering the component
     * with the pane core.
     */
    public void insertTab( String psTitle, Icon poIcon, Component poComponent, String psTip, int pnIndex )
    {
        // JTabbedPane's addTab variants all route through insertTab, so every added tab pays this
        // delay. An interruption is swallowed and the tab is still added.
        try { Thread.sleep( 20 ); } catch( Exception err ) {}
        super.insertTab( psTitle, poIcon, poComponent, psTip, pnIndex );
        // The component reaches the core only after Swing has added the tab; if super.insertTab
        // throws, the core never sees it.
        ioPaneCore.add( poComponent );
    }

/******************************************************************************************
 *
 * Support for tcPane.
 *
 ****************************************************************************************/

	/**
	 * The database used in the pane.
	 *
	 * @return The database used by this pane.
	 */
	public tcDataProvider getDatabase()
	{
		return ioPaneCore.getDatabase();
	}

	/**
	 * The primary dataset used by this pane.
	 *
	 * @return The primary dataset used by this pane.
	 */
	public tcDataSet getDataSet()
	{
		return ioPaneCore.getDataSet();
	}

	/**
	 * Set the dataset for this pane.
	 *
	 * @param poDataSet The dataset for this pane.
	 */
	public void setDataSet( tcDataSet poDataSet )
	{
		ioPaneCore.setDataSet( poDataSet );
	}

	/**
	 * Set the parent window of this pane.
	 *
	 * @param poParent The parent window of this pane.
	 */
	public void setParentWindow( tcBaseForm poParent )
	{
		ioPaneCore.setParentWindow( poParent );
	}

	/**
	 * Return the parent window of this pane.
	 *
	 * @return the parent window of this pane.
	 */
	public tcBaseForm getParentWindow()
	{
		return ioPaneCore.getParentWindow();
	}

	/**
	 * Post all tcDataFields handled by this tabbed pane.
	 *
	 * @param pbValidate is a boolean to determine if validation is required or not.
	 * @return The result of posting the fields.
	 */
	public boolean postAll( boolean pbValidate )
	{
		return ioPaneCore.postAll( pbValidate );
	}

	/**
	 * Automatically take the data entered in tcDataField's and assign them to a query.
	 * @param psQuery The base query that you want to add search criteria to.
	 * @return The base query with where statement built.
	 * @throws tcDataSetException Passes along data exceptions.
	 */
	public String generateQueryWhere( String psQuery ) throws tcDataSetException
	{
		return ioPaneCore.generateQueryWhere( psQuery );
	}

	/**
	 * Called when the parent is put into new mode.
	 */
	public void stateChangedToNew()
	{
		ioPaneCore.stateChangedToNew();
	}

	/**
	 * Called when the parent is put into existing mode.
	 */
	public void stateChangedToExisting()
	{
		ioPaneCore.stateChangedToExisting();
	}

	/**
	 *  Return the caller of this pane. Should be a tcFormHolder object.
	 *
	 * @return The caller of this pane. Should be a tcFormHolder object.
	 */
	public tcFormHolder getFormHolder()
	{
		return ioPaneCore.getFormHolder();
	}

	/**
	 * The reference returned here is a reference to the tcFormApplication object that
	 * created this window.
	 *
	 * @return The reference to the tcFormApplication object from the parent form.
	 */
	public tcFormApplication getApplication()
	{
		return ioPaneCore.getApplication();
	}

	/**
	 * Set the wait cursor.
	 *
	 * @param pbWait Set to true to set wait cursor, set to false to show default cursor.
	 */
	public void setWaitCursor( boolean pbWait )
	{
		ioPaneCore.setWaitCursor( pbWait );
	}

	/**
	 * Returns the Frame this pane is in.
	 *
	 * @return Returns the Frame this pane is in.
	 */
	public Frame getFrame()
	{
		return ioPaneCore.getFrame();
	}

/******************************************************************************************
 *
 * Listener support.
 *
 ****************************************************************************************/

	// propagates listener add call to the pane core
	public void addListener( Object moListener, String msListener )
	{
		// While the JTabbedPane constructor runs, field initializers have not yet run and
		// ioPaneCore is still null. Listeners added then, and after destroy(), still reach Swing
		// through the overrides below but skip the core.
		if ( ioPaneCore == null )
			return;

		ioPaneCore.addListener( moListener, msListener );
	}

	// propagates listener remove call to the pane core
	public void removeListener( Object moListener, String msListener )
	{
		if ( ioPaneCore == null )
			return;

		ioPaneCore.removeListener( moListener, msListener );
	}

	public void removeAllListeners()
	{
		// Unlike add/removeListener, this has no null check and needs a live core.
		ioPaneCore.removeAllListeners();
	}

	public void addFocusListener( FocusListener li )
	{
		// The core gets the listener with its interface name as a key, and removal passes the same
		// literal so the two calls pair up. Swing registration follows in every case.
		addListener( li, "java.awt.event.FocusListener" );
		super.addFocusListener( li );
	}

	public void removeFocusListener( FocusListener li )
	{
		removeListener( li, "java.awt.event.FocusListener" );
		super.removeFocusListener( li );
	}

	public void addKeyListener( KeyListener li )
	{
		addListener( li, "java.awt.event.KeyListener" );
		super.addKeyListener( li );
	}

	public void removeKeyListener( KeyListener li )
	{
		removeListener( li, "java.awt.event.KeyListener" );
		super.removeKeyListener( li );
	}

	public void addMouseListener( MouseListener li )
	{
		addListener( li, "java.awt.event.MouseListener" );
		super.addMouseListener( li );
	}

	public void removeMouseListener( MouseListener li )
	{
		removeListener( li, "java.awt.event.MouseListener" );
		super.removeMouseListener( li );
	}

	public void addMouseMotionListener( MouseMotionListener li )
	{
		addListener( li, "java.awt.event.MouseMotionListener" );
		super.addMouseMotionListener( li );
	}

	public void removeMouseMotionListener( MouseMotionListener li )
	{
		removeListener( li, "java.awt.event.MouseMotionListener" );
		super.removeMouseMotionListener( li );
	}

	public void addComponentListener( ComponentListener li )
	{
		addListener( li, "java.awt.event.ComponentListener" );
		super.addComponentListener( li );
	}

	public void removeComponentListener( ComponentListener li )
	{
		removeListener( li, "java.awt.event.ComponentListener" );
		super.removeComponentListener( li );
	}

/******************************************************************************************
 *
 * New methods.
 *
 ****************************************************************************************/

	/**
	 * Return to know if a field has been edited or not.
	 *
	 * @return Return to know if a field has been edited or not.
	 */
	public boolean isEdited()
	{
		return ioPaneCore.isEdited();
	}

	protected void setPaneCore( tcPaneCore poPaneCore )
	{
		// The old core is replaced without being destroyed. Passing null makes the listener calls
		// no-ops.
		ioPaneCore = poPaneCore;
	}

	public String[] getTitles()
	{
		String masBuffer[];
		int mnI, mnMax;

		// An empty pane yields a zero-length array, never null.
		mnMax = getTabCount();
		masBuffer = new String[mnMax];

		for( mnI = 0; mnI < mnMax; mnI++ )
			masBuffer[mnI] = getTitleAt( mnI );

		return masBuffer;
	}

	public void setTitles( String pasTitles[] )
	{
		int mnI, mnMax;

		// Only the overlap is applied: 3 titles on 5 tabs rename tabs 0 to 2, and 5 titles on 3
		// tabs drop the last two. A null array throws NullPointerException.
		mnMax = Math.min( pasTitles.length, getTabCount() );

		for( mnI = 0; mnI < mnMax; mnI++ )
			setTitleAt( mnI, pasTitles[mnI] );
	}
}
