package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcFormCore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 *	Abstract class to define a generic Form for Xellerate.
 *
 *	@see          tcFormApplication
 */
public abstract class tcfrmMain extends tcPanel implements tcForm
{
	// Integration Automator - Start
	// Constants to Enable/Disable a toolbar button
	public static final int	DEFAULT = -1;
	/**
	 * ENABLE and DISABLE are passed to the enableXxx(int) methods; DEFAULT (-1) is the third
	 * choice, distinct from both.
	 */
	public static final int	ENABLE = 1;
	public static final int	DISABLE = 0;
	// Integration Automator - End


    //Instance Variables
    private tcFormCore ioFormCore;


	/**
	 *	Default constructor.
	 */
    public tcfrmMain()
    {
		//Calls the super class methods
        super();

		//Initializes the instance variables
        ioFormCore = new tcFormCore(this);
        // The core must be registered as the pane core right after it is built, so the pane
        // machinery and this form share one core object.
        setPaneCore(ioFormCore);

		// OnCreate runs on every componentShown event, so a form hidden and shown again gets
		// OnCreate more than once.
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
                OnCreate();
			}
		});
    }


	/**
	 *	Constructor supplies the parent form as a parameter.
	 */
    public tcfrmMain(tcBaseForm poBaseForm)
    {
		// Chaining to the default constructor builds the core and the shown listener before the
		// parent window is set.
		this();

		setParentWindow(poBaseForm);
	}


	/**
	 *	Cleans up the instance variables and calls the super's
	 *	destroy() method.
	 */
	public void destroy()
	{
		// The null check lets destroy be called twice; after the first call the core is null and
		// the remaining core delegates would throw NullPointerException.
		if (ioFormCore != null)
		{
			ioFormCore.destroy();
			ioFormCore = null;
		}
		super.destroy();
	}


	/**
	 *	Attach to form holder.
	 */
	public boolean attach(tcDataProvider db, tcFormHolder form)
	{
		// The data provider argument is ignored here; only the holder is kept, as the parent
		// window. The method always returns true.
		setParentWindow(form);
		return true;
	}


	/**
	 *	Flag to indicate if init is complete
	 */
	public void setInitComplete(boolean pbComplete)
	{
		// Like most delegates here, this needs the core to be non-null, so it must not be called
		// after destroy.
		ioFormCore.setInitComplete(pbComplete);
	}


	/**
	 *	Flag to indicate if init is complete
	 */
	public boolean isInitComplete()
	{
		return ioFormCore.isInitComplete();
	}


	/*	Flag to indicate if a post data has to between between
	 *  queries and executes
	 */
	public void setExecutionEnabled(boolean pbEnabled)
	{
		ioFormCore.setExecutionEnabled(pbEnabled);
	}


	/**
	 *	Flag to indicate if enters a post data is needed between
	 *	executes and queries
	 */
	public boolean isExecutionEnabled()
	{
		return ioFormCore.isExecutionEnabled();
	}


	/**
	 *	Sets a flag that indicates that this should have a table window
	 *	or not.
	 */
	public void setTableWindowEnabled(boolean pbEnabled)
	{
		ioFormCore.setTableWindowEnabled(pbEnabled);
	}


	/**
	 *	Returns the flag that indicates whether this should have a
	 *	table window.
	 */
	public boolean isTableWindowEnabled()
	{
		return ioFormCore.isTableWindowEnabled();
	}


	/**
	 *	Sets a Query String value
	 */
	public void setQueryString(String psQuery)
	{
		// The query string is held by the core; this form only forwards it.
		ioFormCore.setQueryString(psQuery);
	}


	/**
	 *	Returns the Query String value
	 *
	 *	@return Value of the QueryString field
	 */
	public String getQueryString()
	{
		return ioFormCore.getQueryString();
	}


	/**
	 *	Sets the captions for each of the columns in the table window
	 */
	public void setColumnCaptions(String[] poCaptions)
	{
		ioFormCore.setColumnCaptions(poCaptions);
	}


	/**
	 *	Returns an array of the column captions
	 */
	public String[] getColumnCaptions()
	{
		return ioFormCore.getColumnCaptions();
	}


	/**
	 * Sets the names of the columns in the table window.
	 */
	public void setColumnNames(String[] poNames)
	{
		ioFormCore.setColumnNames(poNames);
	}


	/**
	 * Returns the names of the columns in the table window as an array
	 * of strings.
	 */
	public String[] getColumnNames()
	{
		return ioFormCore.getColumnNames();
	}


	/**
	 * Sets the array that defines the widths of the columns in the
	 * table window.
	 */
	public void setColumnWidths(int[] poWidths)
	{
		ioFormCore.setColumnWidths(poWidths);
	}


	/**
	 *	Sets the name of the Key Column field
	 */
	public void setKeyName(String psKeyName)
	{
		ioFormCore.setKeyName(psKeyName);
	}


	/**
	 *	Sets the name of the table
	 */
	public void setTableName(String psTableName)
	{
		ioFormCore.setTableName(psTableName);
	}


	/**
	 *	Sets the User Defined SDK name
	 */
	public void setUserDefined(String psSdkName)
	{
		ioFormCore.setUserDefined(psSdkName);
	}


	/**
	 *	Returns the name of the Key Column field
	 */
	public String getKeyName()
	{
		return(ioFormCore.getKeyName());
	}

	/**
	 *	Returns the name of the table
	 */
	public String getTableName()
	{
		return(ioFormCore.getTableName());
	}


	/**
	 *	Returns the widths of the columns in the table window
	 */
	public int[] getColumnWidths()
	{
		return(ioFormCore.getColumnWidths());
	}


	/**
	 *	Navigate to first row.
	 */
	public void OnFirst()
	{
		ioFormCore.OnFirst();
	}


	/**
	 *	Navigate to previous row.
	 */
	public void OnPrevious()
	{
		ioFormCore.OnPrevious();
	}


	/**
	 *	Navigate to next row.
	 */
	public void OnNext()
	{
		ioFormCore.OnNext();
	}


	/**
	 *	Navigate to last row.
	 */
	public void OnLast()
	{
		ioFormCore.OnLast();
	}


	/**
	 *	Establish a new row
	 */
	public void OnNew()
	{
		ioFormCore.OnNew();
	}


	/**
	 *	Save a current record
	 */
	public void OnSave()
	{
		ioFormCore.OnSave();
	}


	/**
	 *	Delete a current record
	 */
	public void OnDelete()
	{
		ioFormCore.OnDelete();
	}


	/**
	 *	Query the database.
	 */
	public void OnQuery()
	{
		ioFormCore.OnQuery();
	}


	/**
	 *	Refresh the current row and dataset.
	 */
	public void OnRefresh()
	{
		ioFormCore.OnRefresh();
	}


	/**
	 *	Show the notes for the current row.
	 */
	public void OnNotes()
	{
		ioFormCore.OnNotes();
	}


	/**
	 *	Close the form.
	 */
	public void OnClose()
	{
		ioFormCore.OnClose();
	}


	/**
	 *	Returns true if okay to close otherwise false
	 */
	public boolean okayToClose()
	{
		return(ioFormCore.okayToClose());
	}


	/**
	 *	Show the properties for the current record.
	 */
	public void OnProperties()
	{
		ioFormCore.OnProperties();
	}


	/**
	 *	Sets which database column contains notes for the table.
	 */
	public void setNotesColumnName(String psNotesField)
	{
		ioFormCore.setNotesColumnName(psNotesField);
	}


	/**
	 *	Returns the name of the database column that contains
	 *	the notes.
	 *
	 *	@return Value of the NotesColumnName field
	 */
	public String getNotesColumnName()
	{
		return ioFormCore.getNotesColumnName();
	}


	/**
	 * This event method is executed when the user clicks
	 * the table window (i.e., a grid) and selects a specific row.
	 */
	public void rowSelected(int pnRow)
	{
		// Fired when the user picks a specific row in the table window; the core decides what
		// selection means.
		ioFormCore.rowSelected(pnRow);
	}


	/**
	 *	This event method is executed when the user clicks
	 *	the table window (i.e., a grid).
	 */
	public void rowClicked(int pnRow)
	{
		// Fired on any click in the table window, with the row index passed through as given.
		ioFormCore.rowClicked(pnRow);
	}


	/**
	 *	Data object name mutator
	 */
	public void setDataObjName(String psDataObjName)
	{
		ioFormCore.setDataObjName(psDataObjName);
	}


	/**
	 *	Data object name accessor
	 */
	public String getDataObjName()
	{
		return(ioFormCore.getDataObjName());
	}


	/**
	 *	Sets the key names
	 */
	public void setKeyNames(String[] psKeyNames)
	{
		ioFormCore.setKeyNames(psKeyNames);
	}


	/**
	 *	Get the key names
	 */
	public String[] getKeyNames()
	{
		return(ioFormCore.getKeyNames());
	}


	/**
	 *	Set the row version names
	 */
	public void setRowverNames(String[] psRowverNames)
	{
		ioFormCore.setRowverNames(psRowverNames);
	}


	/**
	 *	Get the row version names
	 */
	public String[] getRowverNames()
	{
		return(ioFormCore.getRowverNames());
	}


	/**
	 *	Override the save method to perform additional actions after a save
	 *	is performed.
	 */
	public void saveImplementation()
	{
	}


	/**
	 *	Override the delete method to perform additional actions after a
	 *	delete is performed.
	 */
	public void deleteImplementation()
	{
	}


	/**
	 *	Override this method to determine if a save is necessary.
	 */
	public boolean okayToSave()
	{
		// Default allows every save; subclasses override this to veto one.
		return true;
	}


	/**
	 *	Override this method to determine if a delete is necessary.
	 */
	public boolean okayToDelete()
	{
		// Default allows every delete; subclasses override this to veto one.
		return true;
	}


	/**
	 * Set check child table entries flag
	 */
	public void setCheckChildTableEntries(boolean pbCTPCheck)
	{
		ioFormCore.setCheckChildTableEntries(pbCTPCheck);
	}


	/**
	 * Check child table entries flag
	 */
	public boolean isCheckChildTableEntries()
	{
		return(ioFormCore.isCheckChildTableEntries());
	}


	/**
	 * Return table window table used for query
	 */
	public tcSuperTable getTableWindowTable()
	{
		return(ioFormCore.getTableWindowTable());
	}


	/**
	 *  Replaces the form core and sets it as the pane core.
	 */
	protected void setFormCore(tcFormCore poFormCore)
	{
		// The field and the pane core are replaced together so the form delegates and the pane
		// machinery keep using the same core.
		ioFormCore = poFormCore;
		setPaneCore(poFormCore);
	}


	/**
	 * Updates the state of VCRControlBar Buttons including the save
	 * button based on the values returned by the okayToSave method
	 */
	public void updateToolBar()
	{
		// The toolbar can be refreshed after destroy, so a null core is skipped instead of
		// throwing.
		if (ioFormCore != null)
		{
			ioFormCore.updateToolBar();
		}
	}


	//Integration Automator - Start

	/**
	 * Sets the vcr first \ previous button enable flag
	 */
	public void enableVCRFirstPrev(int pnEnabled)
	{
		// The argument is one of ENABLE, DISABLE or DEFAULT, as declared at the top of this class.
		ioFormCore.enableVCRFirstPrev(pnEnabled);
	}


	/**
	 * Sets the vcr next \ last button enable flag
	 */
	public void enableVCRNextLast(int pnEnabled)
	{
		ioFormCore.enableVCRNextLast(pnEnabled);
	}


	/**
	 * Sets the new button enable flag
	 */
	public void enableNew(int pnEnabled)
	{
		ioFormCore.enableNew(pnEnabled);
	}


	/**
	 * Sets the save button enable flag
	 */
	public void enableSave(int pnEnabled)
	{
		ioFormCore.enableSave(pnEnabled);
	}


	/**
	 * Sets the query button enable flag
	 */
	public void enableQuery(int pnEnabled)
	{
		ioFormCore.enableQuery(pnEnabled);
	}


	/**
	 * Sets the notes button enable flag
	 */
	public void enableNotes(int pnEnabled)
	{
		ioFormCore.enableNotes(pnEnabled);
	}


	/**
	 * Sets the refresh button enable flag
	 */
	public void enableRefresh(int pnEnabled)
	{
		ioFormCore.enableRefresh(pnEnabled);
	}


	/**
	 * Sets the close button enable flag
	 */
	public void enableClose(int pnEnabled)
	{
		ioFormCore.enableClose(pnEnabled);
	}


	/**
	 * Sets the delete button enable flag
	 */
	public void enableDelete(int pnEnabled)
	{
		ioFormCore.enableDelete(pnEnabled);
	}


	/**
	 * Sets the properties button enable flag
	 */
	public void enableProperties(int pnEnabled)
	{
		ioFormCore.enableProperties(pnEnabled);
	}


	/**
	 *	Invoked when the form is shown.
	 */
	public void OnCreate()
	{
		// A show event can arrive after destroy, so a null core is skipped.
		if(ioFormCore != null)
		{
			ioFormCore.OnCreate();
		}
	}


	/**
	 *	Returns the value of ioPropDataSet
	 */
	public tcDataSet getPropertyDataSet()
	{
		return(ioFormCore.getPropertyDataSet());
	}


	/**
	 *	Sets the value of ioPropDataSet to the supplied value
	 *
	 * 	@param poPropDataSet
	 */
	public void setPropertyDataSet(tcDataSet poPropDataSet)
	{
		ioFormCore.setPropertyDataSet(poPropDataSet);
	}


		  /**
			* This function highlights the fields generated by the Integration Automator.
			* The method reads the current dataobject and then finds the return values generated. Finally, the JTextFields which contain this information are highlighted
			*/
		  private void highlightGeneratedFields()
		  {

				// Expects the data object name to contain "Client"; if it does not, indexOf
				// returns -1 and substring throws StringIndexOutOfBoundsException, which is thrown
				// before the try block.
				String                  stDataObjectName = getDataObjName();

				int                     inxDON = stDataObjectName.indexOf("Client");
				// Keeps only the part before "Client"; for example "UserClient" becomes "User".
				stDataObjectName = stDataObjectName.substring(0,inxDON);

				Vector                  mvFieldNames = getFieldNames(stDataObjectName);

				// With no generated fields there is nothing to color, so the component walk is
				// skipped.
				if(mvFieldNames.size() < 1)
					  return;

				try
				{

					  // Only the direct children of this form are taken here;
					  // setColorForComponents walks deeper levels.
					  Component[] mainComp = this.getComponents();

					  for (int i=0; i < mvFieldNames.size(); i++)
					  {

							for(int j=0; j<mainComp.length ; j++)
							{

								 // Every top-level component is searched once per field name, so
								 // the cost grows with fields times components.
								 setColorForComponents(mainComp[j],(String)mvFieldNames.elementAt(i));

							}


					  }
				}
				catch(Exception e)

				{
					  e.printStackTrace();

				}


		  }



/**
 *This method finds the respective JTextFIelds associated with the fields generated and sets its color to pink.
 * The Method is recursive in that it calls itslef for the respective children
 */
		  private void setColorForComponents(Component poComp, String psColName){

				Component[] cmpChildren = null;


				// Containers are searched child by child; any other component is matched directly.
				if ( poComp instanceof Container)
				{

					  Container cont = (Container) poComp;

					  cmpChildren = cont.getComponents();


					  for(int i=0 ; i< cmpChildren.length; i++ )
					  {

							// A data-aware child is matched as a leaf and is not searched further,
							// even when it is itself a container.
							if(  cmpChildren[i] instanceof tcDataAware)
							{

								  tcDataAware daF = (tcDataAware) cmpChildren[i];

								  // Match is exact and case-sensitive; a data-aware component with
								  // a null column name throws NullPointerException here.
								  if(daF.getColumnName().equals(psColName))
								  {

										// The cast assumes every tcDataAware is a JComponent;
										// otherwise it throws ClassCastException.
										JComponent jcF =(JComponent)cmpChildren[i];
										jcF.setBackground(Color.pink);
										jcF.setToolTipText("This Field is being generated by Integration Automator");
								  }

							}
							else

								 setColorForComponents(cmpChildren[i], psColName);

					  }

				}
				else

					  if(  poComp instanceof tcDataAware)
					  {

							tcDataAware daF = (tcDataAware) poComp;

							if(daF.getColumnName().equals(psColName))
							{

								  JComponent jcF =(JComponent)poComp;
								  jcF.setBackground(Color.pink);
								  jcF.setToolTipText("This Field is being generated by Integration Automator");

							}

					  }


		  }

		  /**
			* This method finds the respective field names associated with the current dataobject
			*/


		  public Vector getFieldNames(String psDataObjName)
		  {
				Vector                  vColNames = new Vector();
				// quotes are doubled so the name stays inside the SQL literal
				String                  ssDataObjName = (psDataObjName == null) ? null : psDataObjName.replace("'", "''");
				StringBuffer            ssIssuedBy = new StringBuffer();
				// Selects the dav_map_qualifier of adapter return values mapped to 'Entity Field'
				// for data objects with this name, joined through event and adapter rows of type
				// 'R'.
				ssIssuedBy.append("select dav.dav_map_qualifier from adp adp, evt evt, dvt dvt, dob dob, dav dav, adv adv where adp.evt_key = evt.evt_key");
				ssIssuedBy.append(" and dvt.evt_key = evt.evt_key and dvt.dob_key = dob.dob_key and dob.dob_name = '");
				ssIssuedBy.append(ssDataObjName);
				ssIssuedBy.append("' and adp.adp_type = 'R' ");
				ssIssuedBy.append("and dav.dob_key = dob.dob_key and dav.adv_key = adv.adv_key and adv.adv_name = '");
				ssIssuedBy.append("Adapter return value");
				ssIssuedBy.append("' and dav_map_to = 'Entity Field'");


				com.selmedor.xl.dataaccess.tcDataSet moDs = new com.selmedor.xl.dataaccess.tcDataSet();

				try
				{
					  moDs.setQuery(getDatabase() ,ssIssuedBy.toString());
					  moDs.executeQuery();


					  // Rows are copied in order, so each list index matches its dataset row.
					  for(int i=0; i<moDs.getRowCount(); i++)
					  {
							moDs.goToRow(i);
							// Qualifiers are trimmed because column names are compared exactly in
							// setColorForComponents.
							vColNames.add(i,(moDs.getString("dav_map_qualifier")).trim());

					  }

				}
				catch(Exception e)
				{
					  // On a query failure the rows read so far, possibly none, are returned, not
					  // an exception.
					  e.printStackTrace();

				}


				return vColNames;
		  }

	//Integration Automator - End
}
