package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 *  <p>tcTableModel handles the retrieving and placing of data to and from a
 *  dataset on the fly.</p>
 *
 */
class tcTableModel extends AbstractTableModel
{
	// ----------------------------------------------------------- data members

	/**
	* Set to true to enable debugging.
	*/
	private static final boolean cbDebug = false;

	/**
	* The dataset to read data from, and write data to.
	*/
	private tcDataSet ioDataSet;

	/**
	* Provides an index of column names to its ordinal position.
	*/
	private Hashtable ihsColumnIndex = new Hashtable();

	/**
	* Provides an index of column names to its editable state.
	*/
	private Hashtable ihsColumnEditable = new Hashtable();

	/**
	* List of the columns in the table model.
	*/
	private Vector ivoColumns = new Vector();

	/**
	* Editable flags for the columns in the table model.
	*/
	private Vector ivoEditable = new Vector();

	/**
	* Row adjustment; -1 when the first row is ignored, 0 otherwise.
	*/
	private int inAdjustment = 0;

	/**
	 * Holds a reference to the parent window, this is used to provide a reference to the
	 * database for date formatting.
	 */
	private tcBaseForm ioParentWindow;

	// ------------------------------------------------------------- properties

	/**
	 * Set the parent form that owns this table.
	 *
	 * @param poWindow The parent form that owns this table.
	 */
	public void setParentWindow( tcBaseForm poWindow )
	{
		// Date cells use this form's database to format and parse text, so it must be set before a
		// date column is shown or edited.
		ioParentWindow = poWindow;
	}

	/**
	 * Set if the first row of the table should be ignored or not.
	 * @param pbIgnore Set to true to have the model ignore the first row.
	 */
	public void setIgnoreFirstRow( boolean pbIgnore )
	{
		// Stored as a row offset, -1 when ignoring and 0 otherwise, which isIgnoringFirstRow reads
		// back.
		inAdjustment = pbIgnore ? -1 : 0;
	}

	/**
	 * Returns whether the first row of the table is ignored or not.
	 * @return True if the first row is ignored.
	 */
	public boolean isIgnoringFirstRow()
	{
		return inAdjustment == -1;
	}

	// --------------------------------------------------------------- methods

	/**
	 * Add a TableColumn.
	 *
	 * @param poTableColumn TableColumn of the table to be manipulated.
	 */
	public void addColumn( TableColumn poTableColumn )
	{
		ivoColumns.addElement( poTableColumn );
		// Keeps ivoEditable the same length as ivoColumns, with each entry starting false.
		ivoEditable.addElement( new Boolean( false ) );
		// A column added before any dataset is attached keeps its model index until setDataSet
		// re-maps it.
		addColumnImpl( poTableColumn );
	}

	/**
	 * Add a TableColumn. Implementation method.
	 *
	 * @param poTableColumn TableColumn of the table to be manipulated.
	 */
	private void addColumnImpl( TableColumn poTableColumn )
	{
		// The key is the identifier trimmed and lower-cased, as setDataSet builds keys, so " Name
		// " matches dataset column "NAME". The identifier must be a String or the cast throws.
		Integer moInteger = (Integer) ihsColumnIndex.get(
			(((String) poTableColumn.getIdentifier()).trim()).toLowerCase() );

		// A column with no matching dataset column keeps its current model index.
		if( moInteger != null )
		{
			poTableColumn.setModelIndex( moInteger.intValue() );
		}
	}

	/**
	 * Fill the ColumnIndex with the name of the column
	 * the position of that column.  This is used for
	 * matching table columns to dataset columns.
	 *
	 * @param poDataSet The dataset to attach to this table.
	 */
	public void setDataSet( tcDataSet poDataSet )
	{
		ioDataSet = poDataSet;

		// A null dataset is still stored, but the index is left alone and no change event fires.
		if ( ( ioDataSet != null )  )
		{
			try
			{
				for ( int mnI = 0; mnI < ioDataSet.getColumnCount(); mnI++)
				{
					// Old entries are never cleared, so names from an earlier dataset stay mapped.
					// Names that collide after trim and lower-casing map to the last position.
					ihsColumnIndex.put(
						ioDataSet.getColumnName( mnI ).trim().toLowerCase(),
						new Integer(mnI) );
				}
			}
			catch ( tcDataSetException err )
			{
				// A read failure leaves the index partly filled, and the re-map and change event
				// still run.
				err.printStackTrace();
			}

			// Re-map the previously added columns to the new dataset.

			Enumeration moColumnsEnum = ivoColumns.elements();
			while( moColumnsEnum.hasMoreElements() )
			{
				// Runs after the index is rebuilt so every existing TableColumn points at its
				// position in the new dataset.
				addColumnImpl( (TableColumn) moColumnsEnum.nextElement() );
			}

			// One whole-table event makes views refresh both rows and columns.
			fireTableChanged( new TableModelEvent( this ) );
		}
	}

	/**
	 * Returns the DataSet associated with this table.
	 *
	 * @return The DataSet associated with this table.
	 */
	public tcDataSet getDataSet()
	{
		return ioDataSet;
	}

	/**
	 * Returns the number of rows in the table.
	 *
	 * @return int Number of rows in the table.
	 */
	public int getRowCount()
	{
		try
		{
			// A null or closed dataset shows as an empty table, and any exception also gives 0
			// rows.
			if( ( ioDataSet == null ) || ( ioDataSet.isOpen() == false ) )
			{
				return 0;
			}

			return ioDataSet.getRowCount();
		}
		catch ( Exception err )
		{
			err.printStackTrace();
		}

		return 0;
	}

	/**
	 * Returns the number of columns in the table.
	 *
	 * @return The number of columns in the table.
	 */
	public int getColumnCount()
	{
		try
		{
			if( ioDataSet == null )
				return 0;

			return ioDataSet.getColumnCount();
		}
		catch( Exception err )
		{
			err.printStackTrace();
		}

		return 0;
	}

	/**
	 * The value to be displayed by the table at the give row and column.
	 * @param pnRow The row of the value.
	 * @param pnColumn The column of the value.
	 * @return the value to be displayed by the table at the give row and column.
	 */
	public Object getValueAt( int pnRow, int pnColumn )
	{
		// Any failure leaves the cell showing empty text.
		String retval = "";
		try
		{
			// turn the listeners off while moving to the requested row and
			// reading the value, then restore them.

			boolean mbListenersEnabled = ioDataSet.getListenersEnabled();
			ioDataSet.setListenersEnabled( false );

			// Reading a cell moves the dataset cursor, so the row is restored afterwards and
			// rendering leaves the current record where it was.
			int mnOldRow = ioDataSet.getRow();
			try
			{
			ioDataSet.goToRow( pnRow );

			int mnType = ioDataSet.getDataType( pnColumn );

			// 4, 11 and 12 are the date, time and timestamp types
			if ( (mnType == 4) ||
				 (mnType == 11) ||
				 (mnType == 12) )
			{
				retval = getDateString( pnColumn );
			}
			else
			{	
				// default
				retval = ioDataSet.getDisplayText( pnColumn );
			}
			}
			finally
			{
			// Runs even when reading the cell fails, so the row and listeners are restored.
			ioDataSet.goToRow( mnOldRow );
			ioDataSet.setListenersEnabled( mbListenersEnabled );
			}
		}
		catch ( Exception err )
		{
			err.printStackTrace();
		}

		return retval;
	}

	/**
	 * Returns the date text from the column of pnColumn.
	 * @param pnColumn Column to retrieve date text.
	 * @return The date text from the column of pnColumn.
	 */
	protected String getDateString( int pnColumn )
	{
		Date date = null;
		String msS = "";

		try
		{
			int mnType = ioDataSet.getDataType( pnColumn );

			if ( mnType == 4 )
			{
				date = ioDataSet.getDate( pnColumn );
			}
			else if ( mnType == 11 )
			{
				date = ioDataSet.getTime( pnColumn );
			}
			else if ( mnType == 12 )
			{
				date = ioDataSet.getTimestamp( pnColumn );
			}
			else
			{
				System.err.println( "Do not know how to format Type " +
					tcVariantTypes.getVariantTypeName( mnType ) );
				return msS;
			}
		}
		catch ( Exception err )
		{
			err.printStackTrace();
			return msS;
		}

		// A value at or before the epoch (0 ms) shows as empty text, so a stored zero displays
		// blank.
		if ( date.getTime() > 0 )
		{
			msS = tcDateFormatter.format( 
				date, 
				tcDateFormatter.SHORT, 
				tcDateFormatter.SHORT, 
				ioParentWindow.getDatabase() );
		}

		return msS;
	}

	/**
	 * The value to be set for target of the tcTableModel.
	 * @param value The value to be set for target of the tcTableModel.
	 * @param row To row to be set.
	 * @param col The column to be set.
	 */
	public void setValueAt( Object value, int row, int col )
	{
		int mnOldRow = -1;

		try
		{
			boolean mbListenersEnabled = ioDataSet.getListenersEnabled();
			ioDataSet.setListenersEnabled( false );

			// The row moves only when it differs, and mnOldRow stays -1 to mean nothing to
			// restore.
			if ( ioDataSet.getRow() != row )
			{
				mnOldRow = ioDataSet.getRow();
				ioDataSet.goToRow( row );
			}

			try
			{
			int mnType = ioDataSet.getDataType( col );

			// Listeners are restored before the write, so the edit reaches them and only the row
			// navigation is hidden.
			ioDataSet.setListenersEnabled( mbListenersEnabled );

			if ( (mnType == 4) ||
				 (mnType == 11) ||
				 (mnType == 12) )
			{
				// Dates are written only when a shown component differs. Recommitting unchanged
				// short text therefore keeps the stored seconds.
				if ( isDateEdited( value.toString(), col ) )
				{
					dateFieldPost( value.toString(), col, mnType );
				}
			}
			else
			{
				// default

				if( !ioDataSet.getDisplayText( col ).equals( String.valueOf( value ) ) )
				{
					ioDataSet.setDisplayText(
						ioDataSet.getColumnName( col ),
						String.valueOf( value ) );
				}
			}

			}
			finally
			{
			// Moving back to the original row is again hidden from listeners; this runs even when
			// the write fails.
			ioDataSet.setListenersEnabled( false );
			if( mnOldRow != -1 )
			{
				ioDataSet.goToRow( mnOldRow );
			}
			ioDataSet.setListenersEnabled( mbListenersEnabled );
			}
		}
		catch ( Exception err )
		{
			err.printStackTrace();
		}
	}

	/**
	 * DateFieldPost post the date in the specified column of the dataset.
	 * @param psDateString The value to be posted.
	 * @param col The column to be set.
	 * @param pnType The variant type.
	 * @throws Exception Passes along data exceptions.
	 */
	protected void dateFieldPost( String psDateString, int col, int pnType )
		throws Exception
	{
		// Blank text clears the value to null with 0. Nothing is written if the column is already
		// null with 0.
		if( psDateString.trim().equals( "" ) )
		{
			if( (ioDataSet.getLong( col ) == 0) && (ioDataSet.isNull( col )))
				return;

			ioDataSet.setLong( col, 0 );
			ioDataSet.setNull( col, true );
			return;
		}

		Date date = tcDateFormatter.unformat( psDateString, ioParentWindow.getDatabase() );

		// Unparseable text is cleared the same way instead of raising an error.
		if( date == null )
		{
			if( (ioDataSet.getLong( col ) == 0) && (ioDataSet.isNull( col ) ) )
				return;

			ioDataSet.setLong( col, 0 );
			ioDataSet.setNull( col, true );
			return;
		}

		if ( pnType == 4 )
		{
			ioDataSet.setDate( col, new java.sql.Date( date.getTime() ) );
		}
		else if ( pnType == 11 )
		{
			ioDataSet.setTime( col, new Time( date.getTime() ) );
		}
		else if ( pnType == 12 )
		{
			Timestamp t = new Timestamp( date.getTime() );
			// Dropping nanos also drops the milliseconds: 12:00:00.250 is stored as 12:00:00.000.
			t.setNanos( 0 );
			ioDataSet.setTimestamp( col, t );
		}
		else
		{
			System.err.println( "tcDateField does not know how to format type " +
				tcVariantTypes.getVariantTypeName( pnType ) );
		}
	}

	/**
	 *  isDateEdited returns to know whether the value of the date field has changed or not.
	 *  Only the components shown by the detected date and time formats are compared.
	 * @param psDateString The date string to check.
	 * @param pnColumn The column of the date dt the value.
	 * @return Return to know whether the value of the date field has changed or not.
	 * @throws Exception Passes along Exceptions.
	 */
	protected boolean isDateEdited( String psDateString, int pnColumn )
		throws Exception
	{
		// Order of precedence. We must first test to see if the dataset
		// value was previously NULL, and was changed to some value. If so
		// this date field is edited, and we can stop.

		if( psDateString.equals( "" ) != ioDataSet.isNull( pnColumn ) )
			return true;

		Calendar textValue = Calendar.getInstance();
		Calendar dsValue = Calendar.getInstance();

		// The formats found in the text decide what is compared. A date-only string ignores the
		// time, a SHORT time compares down to minutes, MEDIUM to seconds, and any other time
		// format to milliseconds.
		int mnDateFormat = tcDateFormatter.getDateFormat( psDateString );
		int mnTimeFormat = tcDateFormatter.getTimeFormat( psDateString );

		Date mdTextValue = tcDateFormatter.unformat( psDateString, ioParentWindow.getDatabase() );
		// Unparseable text on a filled cell is an edit, which dateFieldPost clears.
		if ( mdTextValue == null )
			return true;
		textValue.setTime( mdTextValue );
		// The dataset value is read as a timestamp whatever the column's type.
		dsValue.setTime( ioDataSet.getTimestamp( pnColumn ) );

		if ( mnDateFormat != tcDateFormatter.NONE )
		{
			if ( textValue.get( Calendar.YEAR ) != dsValue.get( Calendar.YEAR ) )
				return true;

			if ( textValue.get( Calendar.MONTH ) != dsValue.get( Calendar.MONTH ) )
				return true;

			if ( textValue.get( Calendar.DAY_OF_MONTH ) != dsValue.get( Calendar.DAY_OF_MONTH ) )
				return true;
		}

		if( mnTimeFormat != tcDateFormatter.NONE )
		{
			if ( textValue.get( Calendar.HOUR_OF_DAY ) != dsValue.get( Calendar.HOUR_OF_DAY ) )
				return true;

			if ( textValue.get( Calendar.MINUTE ) != dsValue.get( Calendar.MINUTE ) )
				return true;

			if ( mnTimeFormat != tcDateFormatter.SHORT )
			{
				if ( textValue.get( Calendar.SECOND ) != dsValue.get( Calendar.SECOND ) )
					return true;

				if ( mnTimeFormat != tcDateFormatter.MEDIUM )
				{
					if ( textValue.get( Calendar.MILLISECOND ) != dsValue.get( Calendar.MILLISECOND ) )
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns to know if a cell is able to be edited or not.
	 *
	 * @param pnRow Row of the cell.
	 * @param pnColumn Column of the cell.
	 * @return Boolean, TRUE == editable,  FALSE == non-editable.
	 */
	public boolean isCellEditable( int pnRow, int pnColumn )
	{
		String msColumn = null;

		try
		{
			msColumn = ioDataSet.getColumnName( pnColumn ).trim().toLowerCase();
		}
		catch( Exception err )
		{
			err.printStackTrace();
		}

		// Editability is looked up by trimmed, lower-cased name, so it follows the column through
		// reordering, and unlisted columns are read-only.
		if( ihsColumnEditable.get( msColumn ) != null )
			return ((Boolean) ihsColumnEditable.get( msColumn )).booleanValue();

		return false;
	}

	/**
	 * Sets the columns to be editable or not.
	 *
	 * @param pbEditable Boolean, true the column(s) are editable.
	 * @param pasColumnName Array of column names.
	 */
	public void setColumnsEditable( boolean pbEditable, String[] pasColumnName )
	{
		// A null array does nothing. Names are normalized as isCellEditable expects, and a later
		// call overwrites an earlier setting for the same name.
		if( pasColumnName == null )
			return;

		for( int mnI = 0; mnI < pasColumnName.length; mnI++ )
		{
			ihsColumnEditable.put(
				pasColumnName[mnI].trim().toLowerCase(),
				new Boolean( pbEditable ) );
		}
	}
}
