/*
 * Edits status records: jbInit binds each field to a column of the STA query and sets up the list
 * columns, layout, data object and key and row-version names. Before a save, okayToSave requires a
 * non-blank status and category. It then calls getExistingStatus to refill vSta with the status
 * codes of the other rows, and rejects the save if the typed status is among them. vSta is the
 * only state shared between the two methods, and it is rebuilt on each check.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JOptionPane;

public class tcfrmSTA extends tcfrmMain
{
	tcGroupBox 		tcGroupBox1 = new tcGroupBox();
	XYLayout 		xYLayout2 = new XYLayout();
	tcTextField 	ioStaStatus = new tcTextField();
	tcCheckBox 		ioStaSuccess = new tcCheckBox();
	tcJTextArea 	ioStaNote = new tcJTextArea();
	tcDataComboBox 	ioStaBucket = new tcDataComboBox();
	tcDisplayOnlyField ioStaKey = new tcDisplayOnlyField();
	tcLabel 		label1 = new tcLabel();
	tcLabel 		label2 = new tcLabel();
	tcLabel 		label4 = new tcLabel();
	tcLabel 		label5 = new tcLabel();
	BorderLayout 	borderLayout1 = new BorderLayout();

    /**
     * Holds Status codes
     */
    private Vector vSta = new Vector();

	/**
	 * jbInit runs after the superclass is built, and setInitComplete(true) is reached only if
	 * jbInit returns normally; an exception is printed and the constructor still returns.
	 */
	public tcfrmSTA( tcBaseForm poForm )
	{
		super( poForm );
		try
		{
			jbInit();
			setInitComplete(true);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception
	{
		tcGroupBox1.setLayout( xYLayout2 );
		// sta_updateby, sta_update and sta_rowver are fetched but not shown as fields or list
		// columns; sta_rowver is named as the row-version column at the end of jbInit.
		setQueryString("select sta_key,sta_status,sta_success,sta_bucket,sta_note,sta_updateby,sta_update, sta_rowver from STA");
		setLayout(borderLayout1);
		tcGroupBox1.setTitle("Status Information");
		ioStaStatus.setColumnName("sta_status");
		ioStaSuccess.setText("Successful Completion");
		ioStaNote.setColumnName("sta_note");
		// The category choices come from the distinct non-null buckets already stored in STA.
		ioStaBucket.setLookupQuery("select distinct sta_bucket from STA where sta_bucket IS NOT null ");
		ioStaBucket.setLookupColumnName("sta_bucket");
		label1.setText("Status Key:");
		label2.setText("Status:");
		label4.setText("Category:");
		label5.setText("Note:");
		ioStaKey.setColumnName("sta_key");
		ioStaBucket.setColumnName("sta_bucket");
		ioStaSuccess.setColumnName("sta_success");
		// Names, captions and widths are parallel arrays of five entries each; entry i of each
		// describes the same list column.
		setColumnNames(new String[] { "sta_key", "sta_status", "sta_success", "sta_bucket", "sta_note" });
		setColumnCaptions(new String[] { "Status Key", "Status", "Successful Completion", "Category", "Note" });
		setColumnWidths(new int[] { 60, 50, 130, 100, 225 });
		add(tcGroupBox1, BorderLayout.CENTER);
		// Rows are stacked by y coordinate: key at 5, status at 35 with the success box beside it,
		// category at 65 and note at 100.
		tcGroupBox1.add( ioStaStatus, new XYConstraints( 65, 35, 150, -1 ) );
		tcGroupBox1.add( ioStaSuccess, new XYConstraints( 246, 33, -1, -1 ) );
		tcGroupBox1.add( new tcScrollPane( ioStaNote ), new XYConstraints( 65, 100, 300, 100 ) );
		tcGroupBox1.add( ioStaBucket, new XYConstraints( 65, 65, 150, -1 ) );
		tcGroupBox1.add( ioStaKey, new XYConstraints( 65, 5, 100, -1 ) );
		tcGroupBox1.add( label1, new XYConstraints( 8, 7, -1, -1 ) );
		tcGroupBox1.add( label2, new XYConstraints( 28, 37, -1, -1 ) );
		tcGroupBox1.add( label4, new XYConstraints( 18, 70, -1, -1 ) );
		tcGroupBox1.add( label5, new XYConstraints( 38, 100, -1, -1 ) );
		setDataObjName("com.selmedor.xl.client.dataobj.tcSTAClient");
		setKeyNames(new String[] { "sta_key" });
		setRowverNames(new String[] { "sta_rowver" });
	}

	public void OnNotes()
	{
	}

	/**
	 * The checks run in order and the first failure shows its message and returns false. For
	 * example, a status of "  " trims to "" and fails the first check, so the category is never
	 * tested.
	 */
	public boolean okayToSave()
	{
		if( ioStaStatus.getTextValue().trim().equals( "" ) )
		{
			JOptionPane.showMessageDialog( null, "Status field cannot be null!", "Error",
				JOptionPane.ERROR_MESSAGE );
			return false;
		}
		else if( ioStaBucket.getTextValue().trim().equals( "" ) )
		{
			JOptionPane.showMessageDialog( null, "Category field cannot be null!", "Error",
				JOptionPane.ERROR_MESSAGE );
			return false;
		}
		else
		{
			if( !ioStaStatus.getTextValue().trim().equals( "" ) )
			{
				// The vector is refilled at save time, and it leaves out the current row's own
				// key, so resaving a record with an unchanged status is not rejected.
				getExistingStatus();
				// Vector.contains compares with String.equals, so the match is exact and
				// case-sensitive: "Open" does not clash with a stored "open".
				if( vSta.contains( ioStaStatus.getTextValue().trim() ) )
				{
					JOptionPane.showMessageDialog( null, "Status Code should be unique!", "Error",
						JOptionPane.ERROR_MESSAGE );
					return false;
				}
			}
		}
		return true;
	}

    /**
     * All the existing status codes are fetched in to a vector,except for the
     * status code editing in the current record.
     *
     */
    private void getExistingStatus()
    {
        // Clearing first drops codes from an earlier check; if the query then fails, the vector
        // stays empty and the uniqueness check passes.
        vSta.clear();
        tcDataSet moStaDataSet = new tcDataSet();
        // The key text is placed straight into the SQL, so the statement depends on a non-empty
        // ioStaKey holding a numeric key; a new row has no key, so every code is fetched.
        moStaDataSet.setQuery( getDatabase(), "select sta_status from sta" +
                ( ioStaKey.getTextValue().trim().equals( "" ) ? "" :
                " where sta_key != " + ioStaKey.getTextValue() ) );
        try
        {
            moStaDataSet.executeQuery();
            int i = 0;
            // An empty result leaves the vector empty; otherwise each row is selected with goToRow
            // before its status is read.
            if ( moStaDataSet.getRowCount() > 0 )
            {
                for ( ; i < moStaDataSet.getRowCount(); i++ )
                {
                    moStaDataSet.goToRow( i );
                    vSta.add( moStaDataSet.getString( "sta_status"));
                }
            }
        }
        catch ( tcDataSetException e )
        {
            e.printStackTrace();
        }
    }
}
