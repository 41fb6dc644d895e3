/*
 * Adds Increase and Decrease buttons that change the priority of the selected row through
 * tcUSGClient or tcGPGClient, chosen by the panel's data object name. Each handler reads the
 * selected row's keys and row version and builds the client from them plus an empty dataset. It
 * sets the new priority and saves it. It then refreshes the whole form holder and moves the
 * selection one row up for an increase or one row down for a decrease, following the row. Delete
 * also refreshes the form holder.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcGPGClient;
import com.selmedor.xl.client.dataobj.tcUSGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcTable;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

public class tcChildTablePanelDualListUpDownArrows extends tcChildTablePanelDualList
{
	/**
	 * Both buttons start disabled and are placed at grid rows 4 and 5 of the inherited button
	 * panel.
	 */
	protected tcStateDependentButton pbUp = new tcStateDependentButton("Increase");
	protected tcStateDependentButton pbDown= new tcStateDependentButton("Decrease");

    public tcChildTablePanelDualListUpDownArrows()
    {
        super();
        pbUp.setActionCommand("up"); //$NON-NLS-1$
        pbUp.addActionListener(this);
        pbUp.setEnabled(false);
        pbUp.setToolTipText("Increase priority."); //$NON-NLS-1$
        pbDown.setActionCommand("down"); //$NON-NLS-1$
        pbDown.addActionListener(this);
        pbDown.setEnabled(false);
        pbDown.setToolTipText("Decrease priority."); //$NON-NLS-1$

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 4;
//adds buttons

        buttonPanel.add(pbUp, gbc);
        gbc.gridy = 5;
        buttonPanel.add(pbDown, gbc);
    }
    /**
     * The data object's class name picks the handler: tcUSGClient gets the USG handlers and every
     * other data object gets the GPG handlers.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        String psAction = poEvent.getActionCommand();

        if (psAction.equals("up")) //$NON-NLS-1$
        {
        	if(getDataObjName().equals("com.selmedor.xl.client.dataobj.tcUSGClient")){
        		OnIncreaseUSG();
        	}
        	else OnIncreaseGPG();
        }
        else if (psAction.equals("down")) //$NON-NLS-1$
        {
        	if(getDataObjName().equals("com.selmedor.xl.client.dataobj.tcUSGClient")){
        		OnDecreaseUSG();
        	}
        	else OnDecreaseGPG();
        }
        else
        {
            super.actionPerformed(poEvent);
        }
    }

    public void OnIncreaseUSG()
    {
        try
        {
    		tcTable moTable = getTable();
    		 // Work on a copy of the grid's dataset
            tcDataSet mqTableDataSet = new tcDataSet(moTable.getGridDataSet().copyData());

            int nCurrentRowPosition = moTable.getSelectedRow();

            // Positions the working dataset on the selected row so the key and row version reads
            // below come from it.
            mqTableDataSet.goToRow(nCurrentRowPosition);
            // Creating an empty dataset to pass into the tcUSGClient constructor
            tcDataSet qds = new tcDataSet();
            qds.setQuery(dataBase,"SELECT * FROM act WHERE 1=2"); //$NON-NLS-1$
            qds.executeQuery();

            // The client is keyed by the selected row's usr_key and ugp_key, with usg_rowver
            // passed alongside.
            tcUSGClient moUSG =
            new tcUSGClient(qds,
            		mqTableDataSet.getString("usr_key"),
					mqTableDataSet.getString("ugp_key"),
	        	    mqTableDataSet.getByteArray("usg_rowver"));


            // Priority 1 is the top, so the method returns before saving and nothing is refreshed;
            // otherwise e.g. priority 3 becomes 2.
            if(mqTableDataSet.getInt("usg_priority")==1) return; //$NON-NLS-1$


            moUSG.setInt("usg_priority",mqTableDataSet.getInt("usg_priority")-1); //$NON-NLS-1$ //$NON-NLS-2$
            moUSG.setInt("usg_priority",mqTableDataSet.getInt("usg_priority")-1); //$NON-NLS-1$ //$NON-NLS-2$
            moUSG.save();
            // The refresh reloads the grid, so the row is reselected by position afterwards, one
            // row up after an increase.
            parentWindow.getFormHolder().OnRefresh();
            moTable.selectRow(nCurrentRowPosition-1);
		}
        catch(Exception ex)
        {
                ex.printStackTrace ();
        }
    }
    public void OnDecreaseUSG()
    {
        try
        {
		tcTable moTable = getTable();
		// Work on a copy of the grid's dataset
                tcDataSet mqTableDataSet = new tcDataSet(moTable.getGridDataSet().copyData());

                int nCurrentRowPosition = moTable.getSelectedRow();

                mqTableDataSet.goToRow(nCurrentRowPosition);

                // Creating an empty dataset to pass into the tcUSGClient constructor
                 tcDataSet qds = new tcDataSet();
                 qds.setQuery(dataBase,"SELECT * FROM act WHERE 1=2"); //$NON-NLS-1$
                 qds.executeQuery();

                tcUSGClient moUSG =
            		                new tcUSGClient(qds,
            		                mqTableDataSet.getString("usr_key"), //$NON-NLS-1$
                					mqTableDataSet.getString("ugp_key"), //$NON-NLS-1$
                		        	mqTableDataSet.getByteArray("usg_rowver")); //$NON-NLS-1$

            // No upper bound is checked here; e.g. priority 2 becomes 3 and the selection moves
            // down one row.
            moUSG.setInt("usg_priority",mqTableDataSet.getInt("usg_priority")+1); //$NON-NLS-1$ //$NON-NLS-2$
            moUSG.save();
            parentWindow.getFormHolder().OnRefresh();
            moTable.selectRow(nCurrentRowPosition+1);
          }
          catch(Exception ex)
          {
                ex.printStackTrace ();
          }

    }
	public void OnIncreaseGPG()
    {
        try
        {
    		tcTable moTable = getTable();
                // Work on a copy of the grid's dataset
                tcDataSet mqTableDataSet = new tcDataSet(moTable.getGridDataSet().copyData());

                int nCurrentRowPosition = moTable.getSelectedRow();

                mqTableDataSet.goToRow(nCurrentRowPosition);

				mqTableDataSet.getInt("gpg_priority"); //$NON-NLS-1$
                // Creating an empty dataset to pass into the tcGPGClient constructor
                tcDataSet qds = new tcDataSet();
                qds.setQuery(dataBase,"SELECT * FROM act WHERE 1=2"); //$NON-NLS-1$
                qds.executeQuery();

                // The GPG client is keyed by gpg_ugp_key and ugp_key, with gpg_rowver passed
                // alongside.
                tcGPGClient moGPG =
                	new tcGPGClient(qds,
                		mqTableDataSet.getString("gpg_ugp_key"),
                		mqTableDataSet.getString("ugp_key"),
            		    mqTableDataSet.getByteArray("gpg_rowver"));


                // Uses the same floor of 1 as the USG increase.
                if(mqTableDataSet.getInt("gpg_priority")==1) return; //$NON-NLS-1$


                moGPG.setInt("gpg_priority", mqTableDataSet.getInt("gpg_priority")-1); //$NON-NLS-1$ //$NON-NLS-2$
                moGPG.save();
                parentWindow.getFormHolder().OnRefresh();
                moTable.selectRow(nCurrentRowPosition-1);
        }
        catch(Exception ex)
        {
            ex.printStackTrace ();
        }
    }
	public void OnDecreaseGPG()
	{
	     try
	     {
			tcTable moTable = getTable();
	                // Work on a copy of the grid's dataset
	                tcDataSet mqTableDataSet = new tcDataSet(moTable.getGridDataSet().copyData());

	                int nCurrentRowPosition = moTable.getSelectedRow();

	                mqTableDataSet.goToRow(nCurrentRowPosition);

	                // Creating an empty dataset to pass into the tcGPGClient constructor
	                tcDataSet qds = new tcDataSet();
	                qds.setQuery(dataBase, "SELECT * FROM act WHERE 1=2"); //$NON-NLS-1$
	                qds.executeQuery();

	                tcGPGClient moGPG =
	                                      new tcGPGClient(qds,
	                                      	mqTableDataSet.getString("gpg_ugp_key"), //$NON-NLS-1$
					                        mqTableDataSet.getString("ugp_key"), //$NON-NLS-1$
				        	                mqTableDataSet.getByteArray("gpg_rowver")); //$NON-NLS-1$

	                    // Adds one with no upper check, then the selection follows the row down.
	                    moGPG.setInt("gpg_priority", mqTableDataSet.getInt("gpg_priority")+1); //$NON-NLS-1$ //$NON-NLS-2$
	                    moGPG.save();
	                    parentWindow.getFormHolder().OnRefresh();
	                    moTable.selectRow(nCurrentRowPosition+1);
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace ();
	        }
	 }

    /**
     * After the parent's delete, the whole form holder is refreshed rather than only this table.
     */
    public void OnDelete()
    {
    	super.OnDelete();
    	parentWindow.getFormHolder().OnRefresh();
    }

}
