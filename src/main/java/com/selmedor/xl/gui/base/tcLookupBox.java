/*
 * A modal lookup dialog that fills a table from a data provider, lets the user pick a row, and
 * pushes that row's column names and display texts into the lookup field through setDataFields.
 * Both constructors run jbInit, which builds the layout and queries the data set if it is not
 * already open. executeQuery may ask the user for a row range first, and then either shows the
 * dialog or disposes it. Searching rebuilds an empty data set from the lookup query, fills in the
 * search text and re-queries. OK, Enter, row selection, Cancel, Escape and window closing all end
 * in dispose, which detaches listeners and nulls most fields, so a closed instance is not reused.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.core.tcFormCore;
import com.selmedor.xl.gui.dialogs.tcdlgQueryRange;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class tcLookupBox extends tcDialog implements tcRowSelectionListener
{
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;
	tcGroupBox ioGroupBox = new tcGroupBox();
	tcPanel panel1 = new tcPanel();
	tcPanel panel2 = new tcPanel();
	tcButton pbOK = new tcButton();
	tcButton pbCancel = new tcButton();
	tcTextField dfsSearchFor = new tcTextField();
	tcButton pbSearch = new tcButton();
	tcLabel lbFind = new tcLabel();
    tcScrollPane scrTable;
	tcTable ioTable = new tcTable();
	tcDataLookupTable lookup;
	Frame ioFrame;
	String isQueryString;
	/**
	 * Data set currently shown in the table; searches replace it with lookupDataSet.
	 */
	tcDataSet qds;
	/**
	 * Row index last reported by the table; -1 means none yet, and SendSelected then falls back to
	 * row 0.
	 */
	int currentSelection = -1;
	tcDataProvider ioDataProvider;
    /**
     * Stays -1 until the dialog closes through OK or cancel, then holds OK_OPTION or
     * CANCEL_OPTION.
     */
    private int inReturnValue = -1;
	/**
	 * Data set created inside blankQuery and reused by searches; qds points to it after the first
	 * search.
	 */
	private tcDataSet lookupDataSet;
    /**
     * Set by executeQuery when the loaded data set has any encrypted column; jbInit then refuses
     * to build the table.
     */
    private boolean isEncrypted = false;

	/**
	 * Uses a fresh, unopened data set, so jbInit always runs executeQuery with the given query and
	 * its row-count check.
	 */
	public tcLookupBox(Frame frame, tcDataProvider database, String query, tcDataLookupTable datafield)
	{
		super(frame, "Lookup", true);
		ioDataProvider = database;
		lookup = datafield;
		qds = new tcDataSet();
		isQueryString = query;
		ioFrame = frame;

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			// Because the dialog is modal and jbInit ends with setVisible(true), the constructor
			// does not return until the dialog is hidden; callers read getReturnValue afterwards.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * No query string is kept here, so if the passed data set is not open, executeQuery receives a
	 * null query and skips the row-limit check.
	 */
	public tcLookupBox(Frame frame, tcDataProvider database, tcDataSet poDataSet, tcDataLookupTable datafield)
	{
		super(frame, "Lookup", true);
		ioDataProvider = database;
		lookup = datafield;
		qds = poDataSet;
		ioFrame = frame;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
	    String[] names = lookup.getColumnNames();
	    String[] columns = lookup.getColumnCaptions();
	    int[] sizes = lookup.getColumnWidths();

		// Enter pressed anywhere in the window triggers OK unless a focused component handles it
		// first.
		getRootPane().setDefaultButton(pbOK);
		pbOK.setText("OK");
		pbOK.addActionListener(pbOKActionListener);
		pbOK.addKeyListener(pbOKKeyListener);
		pbOK.setMnemonic('o');
		pbOK.setDefaultFont(false);
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(pbCancelActionListener);
		pbCancel.setMnemonic('c');
        pbCancel.setDefaultFont(false);
		// Escape cancels from any focused component in the window, not only from the Cancel
		// button.
		pbCancel.registerKeyboardAction(pbCancelActionListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.
            WHEN_IN_FOCUSED_WINDOW);
		pbSearch.setText("Search");
		pbSearch.addActionListener(pbSearchActionListener);
		pbSearch.setMnemonic('s');
		pbSearch.setDefaultFont(false);
		pbSearch.addKeyListener(pbSearchKeyListener);
		dfsSearchFor.addActionListener(dfsSearchForKeyListener);
		lbFind.setLabelFor(dfsSearchFor);
		lbFind.setDisplayedMnemonic(KeyEvent.VK_F);
        pbOK.setPreferredSize(new Dimension(75,25));
        pbCancel.setPreferredSize(new Dimension(75,25));
		getContentPane().setLayout(new BorderLayout(20,0));
		lbFind.setText("Find");
		ioGroupBox.setLayout(new GridLayout(2,1,0,5));
		panel1.setLayout(new GridBagLayout());
		panel2.setLayout(new GridBagLayout());
		dfsSearchFor.setPreferredSize(new Dimension(200,20));
		dfsSearchFor.setMinimumSize(new Dimension(100,20));
		pbSearch.setPreferredSize(new Dimension(75,25));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = gbc.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,5);
		panel1.add(lbFind, gbc);

        gbc.gridx++;
		gbc.weightx = 0;
		gbc.anchor = gbc.CENTER;
		gbc.insets = new Insets(0,10,0,10);
		panel1.add(dfsSearchFor, gbc);

		gbc.gridx++;
		gbc.weightx = 0;
		gbc.anchor = gbc.EAST;
        gbc.insets = new Insets(0,5,0,0);
		panel1.add(pbSearch, gbc);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = gbc.CENTER;
        gbc.insets = new Insets(0,0,0,10);
		panel2.add(pbOK, gbc);

        gbc.gridx++;
                gbc.insets = new Insets(0,10,0,0);
		panel2.add(pbCancel, gbc);

		ioGroupBox.add(panel1);
		ioGroupBox.add(panel2);
		// A data set that arrives already open is shown as is, without re-querying or a range
		// prompt.
		if (!qds.isOpen())
		{
			this.executeQuery(qds, isQueryString, 0, Integer.MAX_VALUE);
		}
        // Returns before any table setup or setVisible, so the dialog is never shown in this case.
        if (isEncrypted)
        {
            tcErrorDialog.createErrorDialog(ioFrame, "Lookup field with an encrypted " +
                "column is not valid in this release.");
            return;
        }

        ioTable.setColumnCaptions(columns);
        ioTable.setColumnNames(names);
        if (sizes!=null)
        {
            ioTable.setColumnWidths(sizes);
        }
		ioTable.addRowSelectionListener(this);
		ioTable.addKeyListener(ioTableKeyListener);
		ioTable.setSelectionMode(0);
		pbCancel.addKeyListener(pbCancelKeyListener);
		getContentPane().add(ioGroupBox, "South");
               
                scrTable = new tcScrollPane(ioTable);
		getContentPane().add(scrTable, "Center");
		ioTable.setNextFocusableComponent(dfsSearchFor);
		setSize(350, 275);
		// Removing the table's own Enter bindings lets Enter reach ioTableKeyListener, which
		// clicks OK instead of moving the selection.
		ioTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		ioTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK));
		if (ioTable.getRowCount() > 0) 
		{
			ioTable.setRowSelectionInterval(0,0);
		}
        // The query range dialog was cancelled while loading the data
        if (inReturnValue == CANCEL_OPTION)
        {
            // Reset to -1 before disposing, and dispose leaves it alone, so getReturnValue reports
            // -1 after a cancelled range prompt.
            inReturnValue = -1;
            dispose();
        }
        else
        {
            ioTable.setGridDataSet(qds);
            setVisible(true);
        }
	}

    public int getReturnValue()
    {
        return inReturnValue;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // Closing the window counts as Cancel, so the return value becomes CANCEL_OPTION before
        // normal close handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            cancel();
        }
        super.processWindowEvent(e);
    }
    
    protected void executeQuery(tcDataSet poDataSet, String psQuery, int
        pnStart, int pnEnd) throws tcDataSetException
    {
        tcDataSet moDataSet = poDataSet;

        try
        {
            // An unopened set is first opened with an always-false condition so its columns, and
            // their encryption flags, are known before any rows are read.
            if (!moDataSet.isOpen())
            {
                blankQuery(moDataSet);
            }
            if (this.containsEncryptedColumn(moDataSet))
            {
                isEncrypted = true;
                return;
            }
            isEncrypted = false;
            // Only a full-range request with a query checks the row count. For example, 5000
            // matching rows against a limit of 1000 opens the range dialog. If the user picks rows
            // 0 to 999, the recursive call passes those bounds, skips this check and reads just
            // that range.
            if (pnStart == 0 && pnEnd == Integer.MAX_VALUE && psQuery != null)
            {
                int mnRowCount = tcDataSet.getRowCount((tcDataBaseClient)ioDataProvider, psQuery, moDataSet.getRowData());
                int mnRowLimit = tcFormCore.getMaximumReadLimit();
                if (mnRowCount > mnRowLimit)
                {
                    tcdlgQueryRange moQRange = new tcdlgQueryRange(this.ioFrame, mnRowCount, mnRowLimit);
                    int[] moQResults = moQRange.getReturnValue();
                    // A null result or a negative bound means the range dialog was cancelled;
                    // jbInit sees CANCEL_OPTION and disposes the dialog.
                    if (moQResults == null || moQResults[0] < 0 || moQResults[1] < 0)
                    {
                        inReturnValue = CANCEL_OPTION;
                        return;
                    }
                    executeQuery(poDataSet, psQuery, moQResults[0], moQResults[1]);
                    return;
                }
            }

            moDataSet.readData(psQuery, moDataSet.getRowData(), pnStart, pnEnd, 1);
        }
        catch(tcDataAccessException moDataAccException)
        {
            if (moDataAccException.inExceptionCode == 1021 ||
                moDataAccException.inExceptionCode == 1022)
            {
                tcErrorDialog.createErrorDialog(this.ioFrame, "Query too large. Try reducing query size.");
                moDataAccException.printStackTrace();
            }
            else if (moDataAccException.inExceptionCode == 1034)
            {
                tcErrorDialog.createErrorDialog(this.ioFrame, "Cannot have like clauses \"%\" on an encrypted column.");
                moDataAccException.printStackTrace();
            }
            else
            {
               tcErrorDialog.createErrorDialog(this.ioFrame, "Query failed. Error: "+ tcDataAccessExceptionCodes.getCode(moDataAccException.inExceptionCode));
               moDataAccException.printStackTrace();
            }
        }
        catch(Exception ex)
        {
            tcErrorDialog.createErrorDialog(this.ioFrame, "Query failed. Error: "+ ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    void cancel()
    {
        inReturnValue = CANCEL_OPTION;
        dispose();
    }

	void pbSearch_mouseClicked(ActionEvent e)
	{
		String msSearchFor = dfsSearchFor.getText();
		String msQuery = lookup.getLookupQuery();
		String[] masColumns = lookup.getColumnNames();
		// blankQuery is handed lookupDataSet itself, so it always creates a new tcDataSet and
		// stores it in lookupDataSet. Each search therefore starts from an empty set with the
		// lookup query's columns.
		blankQuery(lookupDataSet);
        if (lookupDataSet == null)
		{
			return;
		}
		try
		{
			for(int i=0; i<masColumns.length;i++)
			{
				// Only columns whose data type code is 10 receive the search text; others are left
				// blank. The text travels with the data set's row data into executeQuery.
				if (lookupDataSet.getDataType(masColumns[i]) == 10)
				{
					lookupDataSet.setDisplayText(masColumns[i], msSearchFor);
				}
			}

			executeQuery(lookupDataSet, msQuery, 0, Integer.MAX_VALUE);
        }
		catch(Exception ex)
		{
			ex.printStackTrace();
        }
        qds = lookupDataSet;
		// The old selection index belonged to the previous data set, so it is cleared and
		// SendSelected falls back to row 0.
		currentSelection = -1;
		ioTable.setGridDataSet(lookupDataSet);
    }

	void pbOK_mouseClicked(ActionEvent e)
	{
		// The row is copied into the lookup field before dispose, because dispose nulls lookup and
		// qds.
		SendSelected();
		dispose();
        // Set after dispose, which is harmless since dispose does not touch inReturnValue.
        inReturnValue = OK_OPTION;
    }

	protected void SendSelected()
	{
		String[] colnames=null, colvalues=null;
		// With no row chosen, the first row is sent, matching the selection jbInit makes when rows
		// exist.
		if (currentSelection < 0)
		{
			currentSelection = 0;
		}

		try
		{
			int max = qds.getColumnCount();
			if (lookup != null)
			{
				// Copies every column of qds at the chosen row, not just the lookup's configured
				// column names. If any step throws, setDataFields is not reached and the field is
				// left unchanged.
				qds.goToRow(currentSelection);
				colnames = new String[max];
				colvalues = new String[max];
				for(int i = 0; i<max; i++)
				{
                    colnames[i] = new String(qds.getColumnName(i));
					colvalues[i] = new String(qds.getDisplayText(colnames[i]));
                }
				lookup.setDataFields(colnames, colvalues);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
        }
    }

	void pbCancel_mouseClicked(ActionEvent e)
	{
	   cancel();
    }

	public void rowSelected(int row)
	{
		// A selection reported by the table sends that row and closes at once, without setting
		// inReturnValue.
		currentSelection = row;
		SendSelected();
		dispose();
	}

        public void rowClicked(int row)
	{
		currentSelection = row;
	}

	ActionListener pbOKActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			pbOK_mouseClicked(e);
		}
	};

	KeyListener pbOKKeyListener = new KeyAdapter()
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				pbOK.doClick();
			}
		}
	};

	KeyListener pbCancelKeyListener = new KeyAdapter()
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				pbCancel.doClick();
			}
		}
	};

	ActionListener pbCancelActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
		   pbCancel_mouseClicked(e);
		}
	};

	ActionListener pbSearchActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			pbSearch_mouseClicked(e);
		}
	};

	KeyListener pbSearchKeyListener = new KeyAdapter()
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				pbSearch.doClick();
			}
		}
	};

	ActionListener dfsSearchForKeyListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			pbSearch.doClick();
		}
	};

	@Override
    public void dispose()
	{
		// The table is detached from the scroll pane's viewport before the window is disposed.
		if (scrTable != null)
		{
            scrTable.getViewport().setView(null);
            scrTable = null;
        }
		super.dispose();
		// Each block checks for null before detaching, so later calls to dispose skip parts
		// already released.
		if (pbOK != null)
		{
			pbOK.removeActionListener(pbOKActionListener);
			pbOK.removeKeyListener(pbOKKeyListener);
			pbOK = null;
        }
		pbOKActionListener = null;
		pbOKKeyListener = null;
		if (pbCancel != null)
		{
			pbCancel.removeActionListener(pbCancelActionListener);
			pbCancel.removeKeyListener(pbCancelKeyListener);
			pbCancel = null;
        }
		pbCancelKeyListener = null;
		pbCancelActionListener = null;
		if (pbSearch != null)
		{
			pbSearch.removeActionListener(pbSearchActionListener);
			pbSearch.removeKeyListener(pbSearchKeyListener);
			pbSearch = null;
        }
		pbSearchActionListener = null;
		pbSearchKeyListener = null;
		if (dfsSearchFor != null)
		{
			dfsSearchFor.removeActionListener(dfsSearchForKeyListener);
			dfsSearchFor = null;
        }
		dfsSearchForKeyListener = null;
		lookup = null;
		qds = null;
		if (ioGroupBox != null)
		{
			ioGroupBox.destroy();
			ioGroupBox = null;
        }
		if (panel1 != null)
		{
			panel1.destroy();
			panel1 = null;
        }
		if (panel2 != null)
		{
			panel2.destroy();
			panel2 = null;
        }
		if (ioTable != null)
		{
			ioTable.removeKeyListener(ioTableKeyListener);
			ioTable.removeRowSelectionListener(this);
			ioTable.setGridDataSet(null);
			ioTable = null;
        }
		ioTableKeyListener = null;
    }

	/**
	 * Enter released on the table acts as OK, sending the row last reported through rowClicked or
	 * rowSelected.
	 */
	KeyListener ioTableKeyListener = new KeyAdapter()
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				pbOK.doClick();
			}
		}
	};

	// Opens the data set on the lookup query with a false condition so only its columns are loaded
	private void blankQuery(tcDataSet poDataSet)
	{

		// For example, lookup query "select a from t where x=1 order by a" becomes "select a from
		// t where (x=1) and 1=2 order by a". A query with no where part gets "where 1=2", and any
		// group by and order by parts are carried over.
		if (poDataSet == null || poDataSet == lookupDataSet)
		{
			lookupDataSet = poDataSet = new tcDataSet();
		}

		// With no lookup query the data set stays unopened, and callers then continue with a set
		// that has no columns.
		if (lookup.getLookupQuery() == null)
		{
			System.out.println("null Query String has been set");
			return;
		}
		tcQueryParser p = new tcQueryParser(lookup.getLookupQuery());
		String s = "select "+p.getSelectPortion() + " from " + p.getFromPortion();
		if (p.getWherePortion().trim().equals(""))
		{
			s = s + " where 1=2";
		}
		else
		{
			s = s +" where (" + p.getWherePortion() + ") and 1=2";
		}
		
		if (!p.getGroupByPortion().trim().equals(""))
		{
			s = s + " group by " + p.getGroupByPortion();
		}
		
		if (!p.getOrderByPortion().trim().equals(""))
		{
			s = s + " order by " + p.getOrderByPortion();
		}
        
		try
		{
			poDataSet.setQuery(ioDataProvider, s);
			poDataSet.executeQuery();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Only the local reference is cleared; lookupDataSet still points to the set whose
			// query failed.
			poDataSet = null;
		}
	}

    private boolean containsEncryptedColumn(tcDataSet dataSet) throws Exception
    {
        boolean retVal = false;
        int ido = 0;

        // A null data set or one without columns counts as having no encrypted column; otherwise
        // the first encrypted column found returns true.
        if (dataSet != null && dataSet.getColumnCount() > 0)
        {
            for (ido = 0; ido < dataSet.getColumnCount(); ido++)
            {
                if (dataSet.isEncrypted(dataSet.getColumnName(ido)))
                {
                    return true;
                }
            }
        }
        return retVal;
    }
}
