/*
 * A panel that lists adapter variables with a mapped flag and target in a single-selection table.
 * setGridDataSet stores the query and keys, then updateGridDataSet joins the variable rows with
 * the existing mappings, marks each row Y or N and reports to the parent tcfrmSRE whether every
 * variable is mapped. The Map button or a row selection opens a modal mapping popup for the
 * selected row and then reloads the grid.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ListSelectionModel;

	public class tcpnlMapAdpVars extends tcPanel implements ActionListener
	{
		tcTable         tblAdpVars     = new tcTable();
		tcButton        pbMap          = new tcButton();
		tcGroupBox      pnlAdapterVarGrp  = new tcGroupBox("Adapter Variables");
		tcPanel         pnlMapButton   = new tcPanel();
		/**
		 * isSdkKey is set only by the one-argument constructor; the other three fields stay null
		 * until setGridDataSet is called.
		 */
		private String   isSdkKey=null;	
		private String   isSreKey=null;	
		private String   isAdpKey=null;	
		private String   isQuery=null;	
		tcDataProvider ioDataProvider = null; 

		public tcpnlMapAdpVars()
		{
		 jbInit();
		}
	  public tcpnlMapAdpVars(String psSdkKey)
		{
			isSdkKey=psSdkKey;
		 jbInit();
		} 
	  
	  protected void jbInit()
	  {
			pbMap.setText("Map");
			pbMap.setActionCommand("MAP");
			pbMap.addActionListener(this);
			pbMap.setMnemonic('m');
			// Map stays disabled until a reload returns at least one row.
			pbMap.setEnabled(false);
			pnlMapButton.setLayout(new BorderLayout());
			pnlMapButton.add(pbMap,BorderLayout.NORTH);
			tblAdpVars.setColumnWidths(new int[]{70,150,150});
			tblAdpVars.setColumnCaptions(new String[]{"Mapped","Name","Mapped to"});
			tblAdpVars.setColumnNames(new String[]{"mapped","adv_name","mapped_to"});
			tblAdpVars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Selecting a row opens the mapping popup and reloads the grid, while a click only
			// selects the row.
			tblAdpVars.addRowSelectionListener(new tcRowSelectionListener() {
			public void rowSelected(int row)
			{try
			   {
			    tblAdpVars.selectRow(row);
			    mapVariable();
				updateGridDataSet();
       }			
       catch (Exception e) {e.printStackTrace();}			
       }
			public void rowClicked(int row)
			{	
				tblAdpVars.selectRow(row);
			}});
			tcGroupBox pnlAdapterVarGrp = new tcGroupBox("Adapter Variables");
			pnlAdapterVarGrp.add(pnlMapButton, new XYConstraints(0, 0, 70, 200));
			pnlAdapterVarGrp.add(new tcScrollPane(tblAdpVars), new XYConstraints(75, 0, 425, 250));
			this.setLayout(new BorderLayout());
			this.add(pnlAdapterVarGrp, BorderLayout.CENTER);
		}
		
		public void actionPerformed(ActionEvent poActEvent)
		{
			if (poActEvent.getActionCommand().equals("MAP"))
			{
				try
				{
					mapVariable();
					updateGridDataSet();
				}
				catch (Exception poException)
				   { poException.printStackTrace(); }
			}
		}
	
		/**
		 * The keys are stored before the reload because updateGridDataSet builds its
		 * mapped-variable query from them.
		 */
		public void setGridDataSet(String psQuery,String psSreKey,String psAdpKey)throws Exception
		{
			isQuery = psQuery;
			isSreKey = psSreKey;
			isAdpKey = psAdpKey;
			updateGridDataSet();
		}
	
		private void updateGridDataSet()
		throws Exception
		{
				// This first query builds a lookup from adv_key to rav_map_to for the current rule
				// and adapter; if an adv_key repeats, Hashtable.put keeps the last row's target.
				tcDataSet moMapped = new tcDataSet();
				moMapped.setQuery(getParentWindow().getDatabase(),"select adv_key, "+ 
													"rav_map_to from rav rav where sre_key="+isSreKey+" and adv_key in "+
													"(select adv_key from adv where adp_key = "+isAdpKey+")");
				moMapped.executeQuery();
				Hashtable ihMapped = new Hashtable();
				for (int i = 0; i < moMapped.getRowCount(); i++)
				{
					moMapped.goToRow(i);
					ihMapped.put(moMapped.getString("adv_key"), moMapped.getString("rav_map_to"));
				}
			
				tcDataSet moMappings = new tcDataSet();
				moMappings.setQuery(getParentWindow().getDatabase(),isQuery);
				moMappings.executeQuery();
			
				// The flag starts true and turns false at the first unmapped row, so an empty
				// result reports the adapter as mapped. Example: three variables with two in the
				// lookup are marked Y, Y, N and the flag ends false.
				boolean mbAdapterMapped = true;
				for (int i = 0; i < moMappings.getRowCount(); i++)
				{
					moMappings.goToRow(i);
					String msAdvKey = moMappings.getString("adv_key");
					if (ihMapped.containsKey(msAdvKey))
					{
						moMappings.setString("MAPPED", "Y");
						moMappings.setString("MAPPED_TO", (String)ihMapped.get(msAdvKey));
					}
					else
					{
						moMappings.setString("MAPPED", "N");
						moMappings.setString("MAPPED_TO", "");
						mbAdapterMapped = false;
					}
				}
			
				tblAdpVars.setGridDataSet(moMappings);
				// The button is enabled exactly when the grid received at least one row.
				if (moMappings.getRowCount() > 0)
				     
				   pbMap.setEnabled(true);
				else pbMap.setEnabled(false);
			
				((tcfrmSRE)this.getParent()).updateAdapterStatus(mbAdapterMapped);
		}
	
		private void mapVariable()
		throws Exception
		{
			String msAdpKey = isAdpKey;
			// With no selected row the method returns without opening the popup.
			int inRow = tblAdpVars.getSelectedRow();
			if (inRow == -1) return;
	
		  tcDataSet qDS = tblAdpVars.getGridDataSet();
		  // The grid's data set is moved to the selected row before it is passed to loadFor.
		  qDS.goToRow(inRow);
		  try
		  {
			  tcfrmPopup moPopup = new tcfrmPopup(getParentWindow(), "Map Adapter Variables", true);
			  tcfrmMapRuleVariable moForm = new tcfrmMapRuleVariable(moPopup);
			  moForm.loadFor(qDS, isSdkKey, isSreKey, isAdpKey);
			  moPopup.addForm(moForm);
			  moPopup.setSize(420,320);
			  // The popup is created modal, so control returns here only after the user finishes.
			  // The reload that follows in the callers therefore runs after any new mapping is
			  // saved.
			  moPopup.show();
		  }catch (Exception e)
		    {e.printStackTrace();}
		}
	
		/**
		 * The always-false condition 1 = 2 yields act's columns with no rows, which empties the
		 * grid; the Map button's state is left as it was.
		 */
		public void clearAll()
		{
				try 
				{
					tcDataSet moDs = new tcDataSet();
					moDs.setQuery(getDatabase(),"select * from act where 1 = 2");
					moDs.executeQuery();
					tblAdpVars.setGridDataSet(moDs);
					tblAdpVars.removeAll();
				} 
				catch (Exception e)
					{e.printStackTrace();}
		}
		
	}
