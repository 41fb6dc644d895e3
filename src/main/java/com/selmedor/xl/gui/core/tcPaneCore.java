package com.selmedor.xl.gui.core;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataSetUser;
import com.selmedor.xl.gui.base.tcDisposable;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcFormHolderUser;
import com.selmedor.xl.gui.base.tcFormStateChangeDependent;
import com.selmedor.xl.gui.base.tcPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Types;
import java.util.EventListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 *
 * Implements the basic functionality for tcPane
 *
 */
public class tcPaneCore implements Serializable
{
	/**
	 * The Swing pane this core serves; children are reached through it, or through its viewport
	 * when it is a scroll pane.
	 */
	private tcPane         ioPane;
	/**
	 * Starts true, so the first stateChangedToNew call does not notify children.
	 */
	private transient boolean      ibNewState;
    private transient tcBaseForm   ioBaseForm;
    private transient tcDataSet    ioDataSet;
	private EventListenerList      ioListeners = new EventListenerList();

    public tcPaneCore(tcPane poPane) {
        ioPane = poPane;
        ibNewState = true;
        ioBaseForm = null;
        ioDataSet = null;
    }

	/**
	*
	* This method will be used only by controls that implements tcDataAware
	*/
	protected boolean checkValidChars(tcDataAware poDataAware)
	{
		boolean mbSuccess = true;
		String msText = poDataAware.getTextValue();

		if(msText == null)
		{
			msText = "";
			// A null text counts as valid.
			return mbSuccess;
		}

		String msSymbol = "";

		if(mbSuccess != true)
		{
			tcErrorDialog.createErrorDialog(this.getFrame(),"Field " + poDataAware.getCaption() + " cannot start with a '" + msSymbol +"'. ");
		}

		return mbSuccess;
	}

	/**
	* This method will remove all the listener that has been added in order
  * for the java vm to be able to remove the object.
  */
	public void destroy()
	{
		// Children are destroyed and removed only once; a second destroy just clears the remaining
		// references.
		if(ioPane != null)
		{
			//first remove every listeners added.
			removeAllListeners();
			// Every tcDisposable child has its listeners removed and is destroyed before removeAll
			// detaches all children.
			for(int i = 0;i<this.getComponentCount();i++)
			{
				Component moComp = this.getComponent(i);
				if(moComp instanceof tcDisposable)
				{
					((tcDisposable)moComp).removeAllListeners();
					((tcDisposable)moComp).destroy();
				}
			}
			//then remove any components on my current container
			this.removeAll();
			ioPane = null;
		}
		ioDataSet = null;
		ioBaseForm = null;
		// After this, addListener and removeListener throw, since they do not check for null.
		ioListeners = null;

	}

    /**
     * Adds a tcPane listener.
     *
     * @param listener tcPane listener to add
     * @param className java class name of the listener type
     */
	public void addListener(Object listener, String className)
	{
		try{
			ioListeners.add((Class)Class.forName(className),(EventListener)listener);
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void removeListener(Object listener, String className)
	{
		try{
			ioListeners.remove((Class)Class.forName(className),(EventListener)listener);
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	* This generic function will remove all listener of every type
	* they need to be of the listener type to be removed.
	*/
	public void removeAllListeners()
	{
		if(ioListeners == null) return;
		Object[] moListeners = ioListeners.getListenerList();
		// Pairs of (type, listener) are walked from the end, stepping by two.
		for(int i = moListeners.length - 2; i >= 0; i-=2)
		{
			enableListener(moListeners[i+1],((Class)moListeners[i]).getName(),"remove");
		}
	}

	/**
	* This generic function will activate/deactivate a listener of
	* the specified type and listener object
	*/
	private void enableListener(Object listener,String className,String operation)
	{
		try{
		Object[] moParams =  {listener};
		Class myClass = ioPane.getClass();
		Method [] moMethods = myClass.getMethods();
		for(int i = 0;i<moMethods.length;i++)
		{
			if(moMethods[i].getName().startsWith(operation))
			{
				Class[] moClasses = moMethods[i].getParameterTypes();
				if(moClasses.length == 1)
				{
					if(moClasses[0].getName().equals(className))
					{
						moMethods[i].invoke(ioPane,moParams);
					}
				}
			}
		}
		}catch(Exception e){
		e.printStackTrace();
		}
	}

	public void add(java.awt.Component poComponent)
    {
        // Components added before a dataset or form is set receive them later through setDataSet
        // or setParentWindow.
        if (poComponent instanceof tcDataSetUser && ioDataSet != null)
        {
            ((tcDataSetUser)poComponent).setDataSet(ioDataSet);
        }
        if (poComponent instanceof tcFormHolderUser && ioBaseForm != null)
        {
            ((tcFormHolderUser)poComponent).setParentWindow(ioBaseForm);
        }
    }

    /**
     * Sets a dataset
     *
     * @param poDataSet dataset to pass on
     */
    public void setDataSet(tcDataSet poDataSet)
    {
        java.awt.Component loComponent;
        // Only direct children are visited; nested panes are expected to pass the dataset on
        // through their own setDataSet.
        int                lnComponentLimit = this.getComponentCount();

        this.ioDataSet = poDataSet;

        for (int i = 0; i < lnComponentLimit; i++)
        {
            loComponent = getComponent(i);
            if (loComponent instanceof tcDataSetUser)
            {
                ((tcDataSetUser)loComponent).setDataSet(poDataSet);
            }
        }
    }

    /** Returns the dataset used for database interaction */
    public tcDataSet getDataSet() {
        return this.ioDataSet;
    }


    /**
     * Sets a parent window
     *
     * @param poBaseForm form to pass on
     */
    public void setParentWindow(tcBaseForm poBaseForm)
    {
        java.awt.Component loComponent;
        int                lnComponentLimit = this.getComponentCount();

        ioBaseForm = poBaseForm;

        for (int i = 0; i < lnComponentLimit; i++)
        {
            loComponent = getComponent(i);
            if (loComponent instanceof tcFormHolderUser)
            {
                ((tcFormHolderUser)loComponent).setParentWindow(poBaseForm);
            }
        }
    }


    /**
     * Retrives the parent window for tcPaneCore.
     *
     * @return ioBaseForm parent of tcPaneCore.
     */
    public tcBaseForm getParentWindow() {
        return this.ioBaseForm;
    }


    /**
    * Post all contained tcDataAware elements to the data set held by the pane
    *
    * @return true if the posting was allowed
    */
    public boolean postAll(boolean pbValidate) {
		java.awt.Component moComp;
		int                loComponentLimit = this.getComponentCount();
		boolean            mbSuccess = true;

		// Posting stops at the first failure, so later fields are not posted.
		for (int i = 0; i < loComponentLimit && mbSuccess; i++)
		{
			moComp = getComponent(i);
			if (moComp instanceof tcDataAware)
			{
				tcDataAware  moDateAware = (tcDataAware)moComp;
				//only valid if validation option is on, otherwise it will never be a field change
				if (pbValidate)
				{
					mbSuccess = checkValidChars(moDateAware);
				}
				if(mbSuccess == true)
				{
					String msLabel = moDateAware.getCaption();
					mbSuccess = moDateAware.postToDataSet(pbValidate);

					// A FAILED POST IS NOT TREATED AS AN ERROR WHEN THE FIELD
					// HAS A DAV LOOKUP MAPPED TO ITS CAPTION
					if(mbSuccess != true)
					{
						if(pbValidate)//only valid if validation option is on, otherwise it will never be a required field
						{
							try{
								tcDataSet moDS = new tcDataSet();
								// The caption is uppercased and its single quotes are doubled
								// before going into the SQL text; a matching count above zero
								// turns the failed post into success.
								moDS.setQuery(this.getDatabase(),"Select count(*) as cnt from DAV where DAV_MAP_VALUE='" + moDateAware.getCaption().toUpperCase().replace("'", "''") + "'");
								moDS.executeQuery();
								if(moDS.getInt("cnt") > 0)
								{
									mbSuccess = true; //if the field has a DAV then it should be ok
								}
								else
								{
									// The error dialog is shown only when validating and no DAV
									// row matches the caption.
									tcErrorDialog.createErrorDialog(this.getFrame(),"Field " + msLabel + " must be populated before saving. ");
								}
							}catch(tcDataSetException e){
								// A query failure is printed and the post stays failed.
								e.printStackTrace();
							}
						}//end if pbValidate
					}//end if success

				}//end if


			}//end if
			if (moComp instanceof tcPane)
			{
				// A nested pane's result replaces the current one, and the loop ends if it fails.
				mbSuccess = ((tcPane)moComp).postAll(pbValidate);
			}
		}
		return mbSuccess;
    }

    /**
    * Returns whether the pane contains edited tcDataAware elements
    *
    * @return true if any contained element has been edited
    */
    public boolean isEdited()
    {
        java.awt.Component loComponent;
        int                lnComponentLimit = this.getComponentCount();
        boolean            lbIsEdit         = false;

        // Stops at the first edited child; nested panes are searched recursively.
        for (int i = 0; i < lnComponentLimit && !lbIsEdit; i++)
        {
            loComponent = getComponent(i);

            if (loComponent instanceof tcDataAware)
            {
                lbIsEdit = ((tcDataAware)loComponent).isTextValueChanged();
            }
            else if (loComponent instanceof tcPane)
            {
                lbIsEdit = ((tcPane)loComponent).isEdited();
            }
        }

        return lbIsEdit;
    }

    /**
     * Builds a where clause from every child with both a column and a query value, joined with "
     * and "; returns null when a query is cancelled, e.g. on a CLOB column.
     */
    public String generateQueryWhere(String psQuery) throws tcDataSetException
    {
        java.awt.Component loComponent;
        int                lnComponentLimit = this.getComponentCount();
        String             lsWhere = "", lsSubWhere = "";

        for (int i = 0; i < lnComponentLimit; i++)
        {
            loComponent = getComponent(i);

            if (loComponent instanceof tcDataAware)
            {
                tcDataAware loAware = (tcDataAware)loComponent;
                String      lsName  = loAware.getColumnName();
                String      lsValue = loAware.getQueryValue();

                if (lsName != null && lsValue != null)
                {
                    // A non-blank value on a CLOB column shows a message and cancels the whole
                    // query with null.
                    if (this.getDataSet().getSqlType(lsName) == Types.CLOB)
                    {
						if (!lsValue.trim().equals(""))
						{
							JOptionPane.showMessageDialog(getFrame(), "Querying on 'Note' fields is not supported.", "Message", JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}
					// Blank names or values add nothing, so an empty form gives an empty string,
					// not null.
					if (!lsName.trim().equals("") && !lsValue.trim().equals(""))
					{
						if (!lsWhere.trim().equals(""))
						{
							lsWhere += " and ";
						}
						lsWhere += this.getDataSet().getQueryClause(psQuery, lsName, lsValue);
					}
				}
			}
			else if (loComponent instanceof tcPane)
			{
				lsSubWhere = ((tcPane)loComponent).generateQueryWhere(psQuery);
				// A null from a nested pane means the query was cancelled, so it is passed up
				// unchanged.
				if (lsSubWhere == null)
                {
                    return null;
                }
                // Only non-blank sub-clauses are added; " and " is inserted only when both sides
                // have text.
                if (!lsWhere.trim().equals("") && !lsSubWhere.trim().equals(""))
                {
                    lsWhere += " and " + lsSubWhere;
                }
                else if (!lsSubWhere.trim().equals(""))
                {
                    lsWhere = lsSubWhere;
                }
            }
        }
        return lsWhere;
    }


    /** Part of internal state machine.*/
    public void stateChangedToNew() {
        // Children are notified only on an actual state change, so repeated calls do nothing.
        if (ibNewState == false) {
            ibNewState = true;
            changeChildStates();
        }
    }


    /** Part of state machine.*/
    public void stateChangedToExisting() {
        if (ibNewState == true)   {
            ibNewState = false;
            changeChildStates();
        }
    }


    /** Convenience method.
     * Get the tcDataProvider
     */
    public tcDataProvider getDatabase()
    {
        if (ioBaseForm == null) return null;
        return this.ioBaseForm.getDatabase();
    }


    /**
    *	Convenience method.
    *        Get the frame where current form is placed
    *@return the current frame
    */
    public Frame getFrame()
    {
        // Null when there is no form or form holder, which the error dialogs receive as their
        // frame.
        if (this.getFormHolder() == null) return null;
        return this.getFormHolder().getFrame();
    }


    public tcFormHolder getFormHolder()
    {
        if (ioBaseForm == null) return null;
        return this.ioBaseForm.getFormHolder();
    }


    public tcFormApplication getApplication()
    {
        if (ioBaseForm == null) return null;
        return this.ioBaseForm.getApplication();
    }


    public void setWaitCursor(boolean pbShow)
    {
        if (ioBaseForm != null)
        {
            this.ioBaseForm.setWaitCursor(pbShow);
        }
    }


    /* Children of a scroll pane are read from its viewport. */

    protected int getComponentCount()
    {
        // A scroll pane holds its content in the viewport, so counting its own children would only
        // give the scroll bars and viewport.
        if (ioPane instanceof JScrollPane)
        {
            return ((JScrollPane)ioPane).getViewport().getComponentCount();
        }
        return ((Container)ioPane).getComponentCount();
    }

    protected java.awt.Component getComponent(int pnIndex)
    {
        if (ioPane instanceof JScrollPane)
        {
            return ((JScrollPane)ioPane).getViewport().getComponent(pnIndex);
        }
        return ((Container)ioPane).getComponent(pnIndex);
    }

    protected tcPane getPane()
    {
        return ioPane;
    }

    protected void removeAll()
    {
        // For a scroll pane the viewport's children are destroyed first, then the scroll pane's
        // own children are removed below.
        if(ioPane instanceof JScrollPane)
        {
            java.awt.Component[] moComp = ((JScrollPane)ioPane).getViewport().getComponents();
            for(int i = 0;i<moComp.length;i++)
            {
                if(moComp[i] != null)
                {
                    if(moComp[i] instanceof tcDisposable)
                    {
                        ((tcDisposable)moComp[i]).destroy();
                    }
                    ((JScrollPane)ioPane).getViewport().remove(moComp[i]);
                    moComp[i] = null;
                }
            }
        }
        java.awt.Component[] moComp = ((Container)ioPane).getComponents();
        for(int i = 0;i<moComp.length;i++)
        {
            if(moComp[i] != null)
            {
                if(moComp[i] instanceof tcDisposable)
                {
                    ((tcDisposable)moComp[i]).destroy();
                }
                ((Container)ioPane).remove(moComp[i]);
                moComp[i] = null;
            }
        }
    }

    protected boolean getNewState()
    {
        return ibNewState;
    }

    private void changeChildStates()
    {
        java.awt.Component loComponent;
        tcFormStateChangeDependent   loChild;
        int                           lnComponentLimit = this.getComponentCount();

        for (int i = 0; i < lnComponentLimit; i++)
        {
            loComponent = this.getComponent(i);
            if (loComponent instanceof tcFormStateChangeDependent)
            {
                loChild = (tcFormStateChangeDependent)loComponent;
                // The current state is pushed to every direct child implementing
                // tcFormStateChangeDependent.
                if (ibNewState)
                    loChild.stateChangedToNew();
                else
                    loChild.stateChangedToExisting();
            }
        }
    }
}
