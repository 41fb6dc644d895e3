/*
 * Adds Increase and Decrease buttons to a dual-list child table panel that move the selected row's
 * priority in the oba table. Each press re-reads the selected row's oba record by its obj_key and
 * ugp_key, changes oba_priority on that fresh dataset, and saves it through tcOBAClient with the
 * row version taken from the table dataset. The table is then refreshed so the new order shows,
 * and delete refreshes it too once the parent's delete has run.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcOBAClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

public class tcChildTablePanelDualListOba extends tcChildTablePanelDualList
{
	/**
	 * Both buttons start disabled, and the constructor places them at grid rows 4 and 5 of the
	 * inherited button panel.
	 */
	protected tcStateDependentButton pbUp = new tcStateDependentButton("Increase");
	protected tcStateDependentButton pbDown= new tcStateDependentButton("Decrease");

    public tcChildTablePanelDualListOba()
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
     * Routes the two new action commands to the priority handlers; every other command goes to the
     * parent so its own buttons keep working.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        String psAction = poEvent.getActionCommand();

        if (psAction.equals("up")) //$NON-NLS-1$
        {
            OnIncrease();
        }
        else if (psAction.equals("down")) //$NON-NLS-1$
        {
        	OnDecrease();
        }
        else
        {
            super.actionPerformed(poEvent);
        }
    }

    public void OnIncrease()
    {
        try
        {
        	// Reloads only the selected row's oba record, joined to ugp, so the priority is read
        	// from the database rather than the grid.
        	String msQuery = "select obj_key,oba.ugp_key,ugp_name,oba_rowver,oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and obj_key = " + getTableDataSet().getString("obj_key") + " and oba.ugp_key  = "+getTableDataSet().getString("ugp_key");
        	tcDataSet moObaDS = new tcDataSet();
        	moObaDS.setQuery(dataBase, msQuery);
        	moObaDS.executeQuery();

            String msObjKey = getTableDataSet().getString("obj_key");
        	String msUgpKey = getTableDataSet().getString("ugp_key");
        	// The row version comes from the table dataset, not from the fresh query, and is
        	// handed to tcOBAClient together with the keys.
        	byte[] moObaRowver = getTableDataSet().getByteArray("oba_rowver");

        	int miOld = moObaDS.getInt("oba_priority");

           // Increasing priority lowers the number and stops at 1, e.g. priority 3 becomes 2 while
           // priority 1 stays 1.
           if ( miOld > 1 )
            {
	        moObaDS.setInt("oba_priority",miOld-1);
            }
            tcOBAClient moOBA = new tcOBAClient(moObaDS, msObjKey, msUgpKey, moObaRowver);
            moOBA.increasePriority();
            moOBA.save();

            // Rereads the table so the grid shows the saved order; an exception earlier in the
            // method skips this refresh and is only printed.
            getTableDataSet().refresh();
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
    }
	public void OnDecrease()
    {
        try
        {
        	String msQuery = "select obj_key,oba.ugp_key,ugp_name,oba_rowver,oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and obj_key = " + getTableDataSet().getString("obj_key") + " and oba.ugp_key  = "+getTableDataSet().getString("ugp_key");
        	tcDataSet moObaDS = new tcDataSet();
        	moObaDS.setQuery(dataBase, msQuery);
        	moObaDS.executeQuery();

            String msObjKey = getTableDataSet().getString("obj_key");
        	String msUgpKey = getTableDataSet().getString("ugp_key");
        	byte[] moObaRowver = getTableDataSet().getByteArray("oba_rowver");

        	int miOld = moObaDS.getInt("oba_priority");

     	  	// Counts the oba rows for the same object; that count is the largest priority a row
     	  	// can hold.
     	  	String msObaAllQuery="select count(ugp_key) as oba_priority from oba where obj_key = "+moObaDS.getString("obj_key");
            tcDataSet moObaAllDS = new tcDataSet();
            moObaAllDS.setQuery(dataBase, msObaAllQuery);
            moObaAllDS.executeQuery();

            // Adds one unless the row is already last, e.g. with 4 groups a priority of 4 stays 4
            // while 2 becomes 3.
            if ( miOld != moObaAllDS.getInt("oba_priority") )
            {
	        moObaDS.setInt("oba_priority",miOld+1);
            }
            tcOBAClient moOBA = new tcOBAClient(moObaDS, msObjKey, msUgpKey, moObaRowver);
            moOBA.save();

            getTableDataSet().refresh();
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
    }

    /**
     * Refreshes after the parent's delete so the grid drops the removed row; a refresh failure is
     * printed, not thrown.
     */
    public void OnDelete()

    {
    	super.OnDelete();
    	try{
		getTableDataSet().refresh();
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
    }

}
