package com.selmedor.xl.dataaccess;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * <p>
 * The tcDataSet class is a general class that is intended to hold a result set
 * from any SQL select statement or any other structured dataset. tcDataSet
 * contains the data (tcDataSetData), meta data (tcColumn) and the database
 * connection (tcDataProvider) that it uses to obtain the data. Accessing
 * methods in tcDataSet always affects the current row.
 * </p>
 * <p>
 * The current row is changed with goToRow(); atFirst() and atLast() report
 * the position of the current row.
 * </p>
 **/
public class tcDataSet implements Serializable {
	/**
	 * Shared logger for conversion and index errors from every dataset instance.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Database");

	/**
	 * Event flag for the row updated event, which is sent when an existing row
	 * is updated with data
	 **/
	public static final int ROW_UPDATED = 2;

	/**
	 * Event flag for the row inserted event, which is sent when a row is
	 * inserted
	 **/
	public static final int ROW_INSERTED = 4;

	/**
	 * Maximum number of UDF (User Defined Fields) that can be associated with
	 * an Xellerate entity.
	 **/
	public static final int MAX_NO_OF_UDF = 512;

	/**
	 * Default value that is returned when a caller of a getXXX method attempts
	 * to get data that is uninitialized; this is used intead of null to
	 * prevent null pointer exeptions
	 **/
	private static final String defaultStringValue = "";

	/**
	 * tcDataSetData class that contains the data for all rows in the dataset
	 **/
	protected volatile tcDataSetData ioDataSetData;

	/**
	 * Internal storage for current row index. Has default value of 0 for row 0
	 **/
	private int inCurrentRow = 0;

	/**
	 * Dataprovider (database connection) that is used to get data for this
	 * dataset; null when the dataset does not have a query associated with it
	 **/
	protected transient tcDataProvider ioDataBase = null;

	/**
	 * Sql query this dataset is to retrieve; null when the dataset does not
	 * have a query associated with it
	 **/
	protected String isQuery = null;

	/**
	 * Event listener list that holds all listeners for the various events
	 **/
	private EventListenerList ioDataSetListeners = new EventListenerList();

	/**
	 * Flag that indicates whether or not listeners are enabled; if false, no
	 * events will be fired.
	 **/
	private boolean ibListenersEnabled = true;

	/**
	 * Maps column names (all caps) to column indices; lazy
	 * initialization used
	 **/
	private volatile HashMap nameToIndexMap = null;

	/**
	 * Integer objects used by map
	 **/
	static Integer[] integers = new Integer[MAX_NO_OF_UDF];

	static {
		// Builds one shared Integer per possible column index, so the name map reuses these
		// objects instead of creating new ones.
		for (int i = 0; i < MAX_NO_OF_UDF; i++) {
			integers[i] = new Integer(i);
		}
	}

	/**
	 * Default value that is returned for boolean fields
	 **/
	public static boolean getDefaultBooleanValue() {
		return false;
	}

	/**
	 * Default value that is returned for byte fields
	 **/
	public static byte getDefaultByteValue() {
		// This is the character '0', which has the byte value 48, not the number 0.
		return '0';
	}

	/**
	 * Default value that is returned for byte arrays
	 **/
	public static byte[] getDefaultByteArrayValue() {
		return new byte[] {};
	}

	/**
	 * Default value that is returned for date fields
	 **/
	public static Date getDefaultDateValue() {
		// Date, time and timestamp defaults are epoch 0, the same value setDate and setTimestamp
		// store as null.
		return new Date(0);
	}

	/**
	 * Default value that is returned for double fields
	 **/
	public static double getDefaultDoubleValue() {
		return 0.0d;
	}

	/**
	 * Default value that is returned for float fields
	 **/
	public static float getDefaultFloatValue() {
		return 0.0f;
	}

	/**
	 * Default value that is returned for integer fields
	 **/
	public static int getDefaultIntValue() {
		return 0;
	}

	/**
	 * Default value that is returned for long fields
	 **/
	public static long getDefaultLongValue() {
		return 0;
	}

	/**
	 * Default value that is returned for short fields
	 **/
	public static short getDefaultShortValue() {
		return 0;
	}

	/**
	 * Default value that is returned for String fields
	 **/
	public static String getDefaultStringValue() {
		return defaultStringValue;
	}

	/**
	 * Default value that is returned for time fields
	 **/
	public static Time getDefaultTimeValue() {
		return new Time(0);
	}

	/**
	 * Default value that is returned for timestamp fields
	 **/
	public static Timestamp getDefaultTimestampValue() {
		return new Timestamp(0);
	}

	/**
	 * Default isNull flag value that is used to indicate wether the data
	 * contained in the value is null or is set
	 **/
	public static boolean getDefaultIsNullValue() {
		return true;
	}

	/**
	 * Constructs a tcDataSet object with all uninitialized data
	 **/
	public tcDataSet() {
	}

	/**
	 * <p>
	 * Constructs a tcDataSet object. If pioDataSetData is not null, this
	 * dataset is now open and can be used. If pioDataSetData is null, this
	 * dataset has not been executed. Now you must either execute a query or set
	 * another set of data to this dataset using setDataSetData.
	 * </p>
	 * 
	 * @param pioDataSetData
	 *            tcDataSetData object to use with this dataset
	 **/
	public tcDataSet(tcDataSetData pioDataSetData) {
		this();
		setDataSetData(pioDataSetData);
	}

	/**
	 * Constructs a tcDataSet object with dataset data from
	 * pioDataSetData; this initializes this object with available data
	 * 
	 * @param pioDataSetData
	 *            tcDataSetData object that will be used by this tcDataSet
	 * @param pioDataBase
	 *            tcDataProvider used by this tcDataSet
	 */
	public tcDataSet(tcDataSetData pioDataSetData, tcDataProvider pioDataBase) {
		this(pioDataSetData);
		this.ioDataBase = pioDataBase;
	}

	/**
	 * Sets pioDataSetData to be used as the data set data for this dataset.
	 * Previous data is lost from this dataset.
	 * 
	 * @param pioDataSetData
	 *            tcDataSetData to be used as the new data for this dataset
	 **/
	public void setDataSetData(tcDataSetData pioDataSetData) {
		// Data, row position and name map change together under the lock, so a concurrent lookup
		// never pairs new data with the old map.
		synchronized (this) {
			this.ioDataSetData = pioDataSetData;
			this.inCurrentRow = 0;
			this.nameToIndexMap = null;
		}
		// The event is fired after the lock is released, so listeners see the new data with the
		// current row at 0 and the name map cleared.
		this.fireDataSetEvent(8, 48);
	}

	/**
	 * Returns the tcDataSetData object associated with this dataset
	 * 
	 * @return tcDataSetData object that is used by this tcDataSet for its data
	 **/
	public tcDataSetData getDataSetData() {
		return ioDataSetData;
	}

	/**
	 * Determines if you are at the first row in the dataset
	 * 
	 * @return true if you are at the first row; false otherwise
	 **/

	public boolean atFirst() throws tcDataSetException {
		try {
			// Only checks the index, so this is true even when the dataset has no data.
			if (this.inCurrentRow != 0)
				return false;
			else
				return true;
		} catch (Exception loE) {
			// A failure is first reported as "Dataset is not open" when the data is null.
			// Otherwise the original exception text is wrapped.
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Determines if you are at the last row in the dataset
	 * 
	 * @return true if you are at the last row; false otherwise
	 **/
	public boolean atLast() throws tcDataSetException {
		try {
			// Row index plus one equals the length only on the final row. Example: 3 rows at index
			// 2 gives 2 + 1 = 3.
			if (inCurrentRow + 1 == this.ioDataSetData.ioData.length) {
				return true;
			} else if (this.ioDataSetData.ioData.length != 0) {
				return false;
			}
			// A zero-length row array counts as being at the last row.
			return true;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Determines if there is any data available in this dataset.
	 * 
	 * @return true if there is no data in this dataset; false if there is data
	 **/
	public boolean isEmpty() throws tcDataSetException {
		try {
			return ioDataSetData.ibEmpty;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Determines wether or not the dataset is open
	 **/
	public boolean isOpen() {
		if (ioDataSetData == null)
			return false;
		else
			return true;
	}

	/**
	 * <p>
	 * Inserts a new empty row at the end of the dataset and makes it the
	 * current row.
	 * </p>
	 * <p>
	 * This method cannot be called if the dataset has no metadata information.
	 * </p>
	 **/
	public void insertRow() throws tcDataSetException {
		try {
			tcRow[] temp;

			Object[] loValue = createVariantRow();

			tcRow loRow = new tcRow(loValue, 0);

			// The new row starts with only the inserted flag and all values null.
			loRow.inRowFlags = ROW_INSERTED;

			// Rows are copied into a new array one longer than the old one, and the array
			// reference is swapped under the data lock. Readers see either the old array or the
			// new one, never a partly filled array.
			temp = new tcRow[this.ioDataSetData.ioData.length + 1];

			// Clears the empty flag only when rows already existed. Adding the first row to a
			// zero-length array leaves ibEmpty unchanged, so a dataset marked empty still reports
			// 0 rows after this insert.
			if (ioDataSetData.ioData.length > 0) ioDataSetData.ibEmpty = false;

			for (int i = 0; i < ioDataSetData.ioData.length; i++)
				temp[i] = ioDataSetData.ioData[i];

			temp[ioDataSetData.ioData.length] = loRow;

			// this set of operations must be synchronized
			synchronized (ioDataSetData) {
				// Update working data
				ioDataSetData.ioData = temp;
				// The appended row becomes current.
				inCurrentRow = this.ioDataSetData.ioData.length - 1;
			}
			fireDataSetEvent(ROW_UPDATED, 80);
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * <p>
	 * Inserts a new empty row at pnRow in the dataset and makes it the current
	 * row.
	 * </p>
	 * <p>
	 * This method cannot be called if the dataset has no metadata information.
	 * </p>
	 * 
	 * @param pnRow
	 *            Row number to insert at; if pnRow is greater than the total
	 *            row count or negative, the row is added to the dataset
	 *            immediately after the last row.
	 **/
	public void insertRow(int pnRow) throws tcDataSetException {
		int i = 0;

		try {
			tcRow[] temp;

			Object[] loValue = createVariantRow();

			tcRow loRow = new tcRow(loValue, 0);

			loRow.inRowFlags = ROW_INSERTED;

			temp = new tcRow[this.ioDataSetData.ioData.length + 1];

			// An index past the end or a negative index appends at the end. Example: 3 rows with
			// pnRow 7 inserts at index 3.
			if (pnRow > this.ioDataSetData.ioData.length || pnRow < 0)
				pnRow = this.ioDataSetData.ioData.length;

			if (ioDataSetData.ioData.length > 0) ioDataSetData.ibEmpty = false;

			for (i = 0; i < pnRow; i++)
				temp[i] = ioDataSetData.ioData[i];

			temp[pnRow] = loRow;

			// Rows at and after pnRow shift up by one. Example: 3 rows with pnRow 1 gives old0,
			// new, old1, old2.
			for (i = pnRow + 1; i < temp.length; i++)
				temp[i] = ioDataSetData.ioData[i - 1];

			// this set of operations must be synchronized
			synchronized (ioDataSetData) {
				// Update working data
				ioDataSetData.ioData = temp;
				this.inCurrentRow = pnRow;
			}
			fireDataSetEvent(ROW_UPDATED, 80);
		} catch (Exception loE) {
			// Clean up data set
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Deletes the current row. If there is only one row, all row data is
	 * cleared but the row remains.
	 **/
	public void deleteRow() throws tcDataSetException {
		try {
			tcRow[] lTemp;
			// A single row is never removed. It is replaced by an all-null row with no flags, and
			// the dataset is marked empty, so getRowCount then returns 0 while one row physically
			// remains.
			if (this.ioDataSetData.ioData.length == 1) {
				lTemp = new tcRow[1];
				lTemp[0] = new tcRow(new Object[getColumnCount()], 0);

				// now make all values NULL
				for (int i = 0; i < getColumnCount(); i++)
					lTemp[0].ioValues[i] = null;
				this.ioDataSetData.ibEmpty = true;
			} else {
				lTemp = new tcRow[(this.ioDataSetData.ioData.length - 1)];
				// Copies every row except the current one, keeping their order.
				for (int i = 0; i < inCurrentRow; i++)
					lTemp[i] = ioDataSetData.ioData[i];

				for (int i = inCurrentRow + 1; i < this.ioDataSetData.ioData.length; i++)
					lTemp[i - 1] = ioDataSetData.ioData[i];
			}

			// this set of operations must be synchronized
			synchronized (ioDataSetData) {
				// Update the internal row data
				ioDataSetData.ioData = lTemp;
				// The current row moves back one so it stays in range after removal. When row 0 is
				// deleted, the old row 1 becomes current at index 0.
				if (this.inCurrentRow != 0) this.inCurrentRow -= 1;
			}
			fireDataSetEvent(ROW_UPDATED, 80);
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Obtains the number of columns available in this dataset
	 * 
	 * @return Number of columns in this dataset
	 **/
	public int getColumnCount() throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData.length;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Returns the current row index that data is associated with
	 * 
	 * @return Row index that is presently being returned to getXXX() methods
	 *         and that is affected by setXXX methods
	 **/
	public int getRow() throws tcDataSetException {
		try {
			return this.inCurrentRow;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Obtains the number of rows in the dataset.
	 * 
	 * @return Number of rows contained in this dataset; if the dataset is
	 *         empty, a zero is returned to indicate this.
	 **/
	public int getRowCount() throws tcDataSetException {
		try {
			// An empty-flagged dataset reports 0 even though it may physically hold one
			// placeholder row.
			if (this.ioDataSetData.ibEmpty == true)
				return 0;
			else
				return ioDataSetData.ioData.length;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Obtains the total count of rows that can be fetched from the data source
	 * that underlies this dataset.
	 * 
	 * @return Total number of rows that can be fetched from the data backing
	 *         this dataset; if the dataset data does not provide this
	 *         information, the number of rows held is returned
	 **/
	public int getTotalRowCount() throws tcDataSetException {
		// open check on purpose; otherwise a null pointer is thrown
		checkOpen();
		if (ioDataSetData.ibEmpty == true)
			return 0;
		else if (ioDataSetData.inTotalRows == -1) {
			return ioDataSetData.ioData.length;
		} else
			return ioDataSetData.inTotalRows;
	}

	/**
	 * Attempts to make the specified row current. If the row is outside the
	 * range 0 to getRowCount() - 1, the row is not made current and the method
	 * returns false.
	 * 
	 * @param pnRow
	 *            Row number to make current; pnRow must be a valid index in
	 *            the row order (i.e. 0 to getRowCount() - 1 inclusive).
	 * @return success flag; true if successful, false if range is beyond the
	 *         bounds of available data
	 **/
	public boolean goToRow(int pnRow) throws tcDataSetException {
		try {
			// The bound is getRowCount, which is 0 when the dataset is flagged empty, so no row
			// can be selected on an empty dataset. A rejected move fires no event.
			if (pnRow < 0 || pnRow >= getRowCount())
				return false;
			else
				this.inCurrentRow = pnRow;
			// The row-change event is sent only after the position has actually changed.
			fireDataSetEvent(ROW_UPDATED, 64);
			return true;
		} catch (Exception loE) {
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Checks if the column at the supplied index is available in this dataset
	 * 
	 * @param pnColumnIndex
	 *            Index of column to check; must be a valid column index (i.e.
	 *            0 to getColumnCount() - 1 inclusive)
	 * @return true if column is available; false otherwise
	 **/
	public boolean hasColumn(int pnColumnIndex) throws tcDataSetException {
		try {
			if (pnColumnIndex < 0 || pnColumnIndex >= getColumnCount())
				return false;
			else
				return true;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Checks if the column with the supplied name is available in this dataset
	 * 
	 * @param pName
	 *            Name of the column to check
	 * @return true if column is available; false otherwise
	 **/
	public boolean hasColumn(String pName) throws tcDataSetException {
		try {
			tcColumn[] loColumns = ioDataSetData.ioMetaData;
			String lName = (pName.toUpperCase()).trim();

			for (int lnCounter = 0; lnCounter < loColumns.length; lnCounter++) {
				if ((loColumns[lnCounter].isName.trim().toUpperCase()).equals(lName)) {
					return true;
				}
			}
			return false;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Obtains the index of the specified column in the data set
	 * 
	 * @param pName
	 *            Name of the column to search for; the column name is not
	 *            case-sensitive
	 * @return Index of the column if the column exists
	 * @exception tcDataSetException
	 *                thrown when the column does not exist in this dataset
	 **/
	public int getColumnIndex(String pName) throws tcDataSetException {

		Integer resultInteger;
		pName = pName.trim().toUpperCase();

		// Double-checked lazy build of the map. Every call that replaces data or columns sets the
		// map back to null, so the next lookup rebuilds it from the current metadata.
		if (nameToIndexMap == null) {
			synchronized (this) {
				if (nameToIndexMap == null) {
					createMap();
				}
			}
		}
		// A missing name gives null here and becomes the "not found" exception below. The message
		// shows the trimmed, upper-cased form of the name.
		resultInteger = (Integer) nameToIndexMap.get(pName);
		if (resultInteger != null) {
			return resultInteger.intValue();
		}
		throw new tcDataSetException("Column '" + pName + "' not found");

	}

	/**
	 * creates a map that associates column names with column indices
	 */
	public void createMap() throws tcDataSetException {
		try {
			HashMap loMap = new HashMap();
			tcColumn[] loMetaData = ioDataSetData.ioMetaData;
			// Walks from the last column to the first, so when two columns share a name, the
			// lowest index is written last and wins.
			for (int i = loMetaData.length - 1; i >= 0; i--) {
				// Keys are upper-cased but not trimmed, while getColumnIndex trims the name it
				// looks up. Indices come from the shared cache, so metadata with more than
				// MAX_NO_OF_UDF columns fails here and the failure is rethrown as
				// tcDataSetException.
				loMap.put(loMetaData[i].isName.toUpperCase(), integers[i]);
			}
			nameToIndexMap = loMap;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Returns the name of the column at pnColumnIndex
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the name of; must be a valid column index
	 *            (i.e. 0 to getColumnCount() - 1 inclusive)
	 * @return Name of the column, if there is one; if one does not exist, it
	 *         generates an exception. As a general rule, all columns have
	 *         names.
	 **/
	public String getColumnName(int pnColumnIndex) throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData[pnColumnIndex].isName;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			// A failure on a valid index is reported with its original text. Only a negative or
			// too-large index gets the bounds message.
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Returns the tcVariantTypes data type of the column at pnColumnIndex
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the data type of; must be a valid column
	 *            index (i.e. 0 to getColumnCount() - 1 inclusive)
	 * @return tcVariantTypes data type of the column
	 **/
	public int getDataType(int pnColumnIndex) throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData[pnColumnIndex].inDataType;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Returns the tcVariantTypes data type of the column called pName
	 * 
	 * @param pName
	 *            Name of the column to get the data type of
	 * @return tcVariantTypes data type of the column
	 **/
	public int getDataType(String pName) throws tcDataSetException {
		return getDataType(getColumnIndex(pName));

	}

	/**
	 * Returns the SQL type of the column at pnColumnIndex
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the SQL type of; must be a valid column
	 *            index (i.e. 0 to getColumnCount() - 1 inclusive)
	 * @return SQL type of the column. GENERALLY only applicable in the context
	 *         of JDBC
	 **/
	public int getSqlType(int pnColumnIndex) throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData[pnColumnIndex].inSqlType;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Returns the SQL type of the column called pName
	 * 
	 * @param pName
	 *            Name of the column to get the data type of
	 * @return SQL type of the column. GENERALLY only applicable in the context
	 *         of JDBC
	 **/
	public int getSqlType(String pName) throws tcDataSetException {
		return getSqlType(getColumnIndex(pName));

	}

	/**
	 * Returns the precision of the data in column pnColumnIndex
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the precision of; must be a valid column
	 *            index (i.e. 0 to getColumnCount() - 1 inclusive)
	 * @return Precision of the data, if it has any (not applicable to some
	 *         types)
	 **/
	public int getPrecision(int pnColumnIndex) throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData[pnColumnIndex].inPrecision;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Returns the precision of the data in column pName
	 * 
	 * @param pName
	 *            Name of the column to get the precision of
	 * @return Precision of the data, if it has any (not applicable to some
	 *         types)
	 **/
	public int getPrecision(String pName) throws tcDataSetException {
		return getPrecision(getColumnIndex(pName));

	}

	/**
	 * Returns the scale of the data in the column at pnColumnIndex
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the scale of; must be a valid column
	 *            index (i.e. 0 to getColumnCount() - 1 inclusive)
	 * @return Scale of the data, if it has any (not applicable to some types)
	 **/
	public int getScale(int pnColumnIndex) throws tcDataSetException {
		try {
			return ioDataSetData.ioMetaData[pnColumnIndex].inScale;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Returns the scale of the data in the column called pName
	 * 
	 * @param pName
	 *            Name of the column to get the scale of
	 * @return Scale of the data, if it has any (not applicable to some types)
	 **/
	public int getScale(String pName) throws tcDataSetException {
		return getScale(getColumnIndex(pName));
	}

	/**
	 * This method will return the current query.
	 * 
	 * @return The current query for this dataset: null if no query has been
	 *         set.
	 */
	public String getQuery() {
		return isQuery;
	}

	/**
	 * Deletes the current working data, sets the query and database
	 * connection objects, and updates listeners
	 * 
	 * @param pioDataBase
	 *            tcDataProvider object which will be used to execute the query.
	 * @param pQuery
	 *            String containing the query to be executed
	 */
	public void setQuery(tcDataProvider pioDataBase, String pQuery) {
		ioDataBase = pioDataBase;
		isQuery = pQuery;
		// Setting a query closes the dataset, so executeQuery can run next.
		ioDataSetData = null;
		nameToIndexMap = null;
		fireDataSetEvent(4, 384);
	}

	/**
	 * <p>
	 * Executes the query set using setQuery(tcDataProvider, String). If no query
	 * is set, an exception is thrown.
	 * </p>
	 * <p>
	 * By default, this executes a query with the following arguments
	 * </p>
	 * <p>
	 * <code>
	 * tcDataSet.executeQuery(0, Integer.MAX_VALUE)
	 * </code>
	 * </p>
	 * 
	 * @see tcDataSet#executeQuery(int, int)
	 **/
	public void executeQuery() throws tcDataSetException {
		try {
			// call full execute with default query extents
			executeQuery(0, Integer.MAX_VALUE);
			// The map is cleared again after the full execute, although the inner call has already
			// cleared it.
			this.nameToIndexMap = null;
		} catch (tcDataAccessException loE) {
			this.ioDataSetData = null;
			this.nameToIndexMap = null;
			throw new tcDataSetException(loE);
		}
	}

	/**
	 * <p>
	 * Executes the query set using setQuery(tcDataProvider, String). If no query
	 * is set, or the dataset is already open, an exception is thrown. Query
	 * extents are set using the parameters. If the query returns no rows, an
	 * empty row is inserted.
	 * </p>
	 * 
	 * @param pnStartRow
	 *            Indicates the row number to start returning data at
	 * @param pnEndRow
	 *            Indicates the row number to stop returning data at
	 * @see tcDataSet#executeQuery()
	 * @see tcDataSet#getStartRow()
	 * @see tcDataSet#getEndRow()
	 * @see tcDataSet#getRowCount()
	 * @see tcDataSet#getTotalRowCount()
	 **/
	public void executeQuery(int pnStartRow, int pnEndRow) throws tcDataSetException, tcDataAccessException {

		// do not allow an execute call on an open dataset
		checkExecute(pnStartRow, pnEndRow, true);

		// reset the current row
		inCurrentRow = 0;

		try {
			// With no provider the data stays as it was, but checkExecute has already required a
			// provider.
			if (ioDataBase != null) {
				ioDataSetData = ioDataBase.readPartialStatement(isQuery, pnStartRow, pnEndRow);
			}
			// An empty result still gets one null row, so that getters and setters have a row to
			// work on.
			if (this.getRowCount() == 0) this.insertRow();
			fireDataSetEvent(ROW_UPDATED, 176);
			this.nameToIndexMap = null;
		} catch (tcDataAccessException loException1) {
			// A failed read closes the dataset, so isOpen is false afterward.
			this.ioDataSetData = null;
			this.nameToIndexMap = null;
			throw new tcDataSetException(loException1);
		} catch (tcClientDataAccessException loException2) {
			this.ioDataSetData = null;
			this.nameToIndexMap = null;
			throw new tcDataSetException(loException2);
		}

	}

	/**
	 * <p>
	 * Causes the dataset to be refreshed from its data-access source. See
	 * the other form of executeQuery. The only way to clear a dataset is
	 * to set a new query using setQuery(tcDataProvider, String).
	 * </p>
	 * <p>
	 * The row extents of the current data are used for the refresh.
	 * </p>
	 **/
	public void refresh() throws tcDataSetException {

		// refresh requires an open dataset, while executeQuery requires a closed one.
		if (!isOpen()) throw new tcDataSetException(
				"Cannot refresh a closed dataset.  Set a query and execute it instead");

		if (this.isQuery == null || this.ioDataBase == null) {
			throw new tcDataSetException("Dataset is missing query properties, must set a query first.");
		}

		tcDataSetData loTempData;

		try {
			// Create the temporary holding dataset data
			loTempData = ioDataBase.readPartialStatement(isQuery, ioDataSetData.inStartRow, ioDataSetData.inEndRow);
			// this set of operations must be synchronized
			synchronized (this.ioDataSetData) {
				// Update the dataset's working data
				this.ioDataSetData = loTempData;
				this.inCurrentRow = 0;
				// An empty refresh result gets one null row, as executeQuery does.
				if (this.getRowCount() == 0) this.insertRow();
			}

			// inform any listeners that the data set has been altered
			this.fireDataSetEvent(ROW_UPDATED, 48);
			this.nameToIndexMap = null;
		} catch (tcDataAccessException loException1) {
			// Throw dataset exception
			throw new tcDataSetException(loException1);
		} catch (tcClientDataAccessException loException2) {
			// Throw dataset exception
			throw new tcDataSetException(loException2);
		}

	}

	/**
	 * Adds a new column to the dataset. If the set has not been executed,
	 * this method will insert a row into the dataset.
	 * 
	 * @param column
	 *            Column to add; this version of the method requires an already
	 *            completed column.
	 **/
	public void addColumn(tcColumn column) {

		tcColumn newColumn = new tcColumn();

		newColumn.isName = column.isName;
		newColumn.isDescription = column.isDescription;
		newColumn.inDataType = column.inDataType;
		newColumn.inPrecision = column.inPrecision;
		newColumn.inScale = column.inScale;
		newColumn.inSqlType = column.inSqlType;

		// An open dataset keeps its rows, each padded with a null value for the new column. A
		// closed one is created with this single column.
		if (this.isOpen()) {
			// create an array that has one more element for new column
			tcColumn[] loNewColumns = new tcColumn[(ioDataSetData.ioMetaData.length + 1)];

			// move existing columns into new column array
			for (int i = 0; i < ioDataSetData.ioMetaData.length; i++) {
				loNewColumns[i] = ioDataSetData.ioMetaData[i];

			}

			// add new column to new
			loNewColumns[ioDataSetData.ioMetaData.length] = newColumn;

			// rebuild the row values array by adding a new element for the new
			// column
			tcRow[] loNewRows = rebuildRows(loNewColumns);

			// this set of operations must be synchronized
			synchronized (ioDataSetData) {

				// refresh data store with new data
				ioDataSetData = new tcDataSetData(this.ioDataSetData.ibEmpty, loNewRows,
					loNewColumns, ioDataSetData.inStartRow, ioDataSetData.inEndRow);
			}

			fireDataSetEvent(ROW_UPDATED, 32);

		} else { // dataset is not open
			tcColumn[] loColumns = new tcColumn[1];
			loColumns[0] = newColumn;
			tcRow[] loRows = new tcRow[0];
			// A new closed dataset gets extents 0 to Integer.MAX_VALUE and is marked empty.
			ioDataSetData = new tcDataSetData(true, loRows, loColumns, 0, Integer.MAX_VALUE);
			try {
				// Adds one null row so that setters have a current row to write to. A failure here
				// is ignored, and the event is still fired.
				if (this.getRowCount() == 0) this.insertRow();
			} catch (Exception E) {
				// ignore this error
			}

			fireDataSetEvent(ROW_UPDATED, 160);
		}
		this.nameToIndexMap = null;
	}

	/**
	 * Adds new columns to the dataset. Null entries are skipped. If the
	 * set has not been executed, this method will insert a row into the
	 * dataset.
	 * 
	 * @param columns
	 *            Columns to add
	 **/
	public void addColumns(tcColumn[] columns) {
		int liCount = 0;

		if (columns == null) {
			return;
		}
		if (columns.length == 0) {
			return;
		}

		// check that the array has no null references
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null) {
				liCount++;
			}
		}

		// if there are null references, remove them
		if (liCount < columns.length) {
			tcColumn[] loNewColumns = new tcColumn[liCount];
			int j = 0;
			for (int i = 0; i < columns.length; i++) {
				if (columns[i] != null) {
					loNewColumns[j++] = columns[i];

				}
			}
			columns = loNewColumns;
		}

		if (this.isOpen()) {
			// create an array that has one more element for each new column
			tcColumn[] loNewColumns = new tcColumn[ioDataSetData.ioMetaData.length + columns.length];

			// move existing columns into new column array
			for (int i = 0; i < ioDataSetData.ioMetaData.length; i++) {
				loNewColumns[i] = ioDataSetData.ioMetaData[i];

			}

			// add new columns
			for (int i = ioDataSetData.ioMetaData.length; i < loNewColumns.length; i++) {
				loNewColumns[i] = new tcColumn();
				loNewColumns[i].isName = columns[i - ioDataSetData.ioMetaData.length].isName;
				loNewColumns[i].isDescription =
					columns[i - ioDataSetData.ioMetaData.length].isDescription;
				loNewColumns[i].inDataType = columns[i - ioDataSetData.ioMetaData.length].inDataType;
				loNewColumns[i].inPrecision =
					columns[i - ioDataSetData.ioMetaData.length].inPrecision;
				loNewColumns[i].inScale = columns[i - ioDataSetData.ioMetaData.length].inScale;
				loNewColumns[i].inSqlType = columns[i - ioDataSetData.ioMetaData.length].inSqlType;
			}

			// rebuild the row values array by adding a new element for each new
			// column
			// note that this moves the old rows into the new set
			tcRow[] loNewRows = rebuildRows(loNewColumns);

			// this set of operations must be synchronized
			synchronized (ioDataSetData) {

				// refresh data store with new data
				ioDataSetData = new tcDataSetData(this.ioDataSetData.ibEmpty, loNewRows,
					loNewColumns, ioDataSetData.inStartRow, ioDataSetData.inEndRow);
			}

			fireDataSetEvent(ROW_UPDATED, 32);

		} else { // dataset is not open
			tcColumn[] loColumns = new tcColumn[columns.length];
			for (int i = 0; i < columns.length; i++) {
				loColumns[i] = new tcColumn();
				loColumns[i].isName = columns[i].isName;
				loColumns[i].isDescription = columns[i].isDescription;
				loColumns[i].inDataType = columns[i].inDataType;
				loColumns[i].inPrecision = columns[i].inPrecision;
				loColumns[i].inScale = columns[i].inScale;
				loColumns[i].inSqlType = columns[i].inSqlType;
			}
			tcRow[] loRows = new tcRow[0];
			ioDataSetData = new tcDataSetData(true, loRows, loColumns, 0, Integer.MAX_VALUE);
			try {
				if (this.getRowCount() == 0) this.insertRow();
			} catch (Exception E) {
				// Ignore this error
			}

			fireDataSetEvent(ROW_UPDATED, 160);
		}
		this.nameToIndexMap = null;
	}

	/**
	 * Compares this dataset to another dataset and copies missing columns to
	 * the other dataset. If the other dataset is not open, a row is inserted
	 * into it when the first column is added.
	 * 
	 * @param pioDestination
	 *            Dataset to add missing columns to; this dataset may be open or
	 *            closed.
	 **/
	public void addMissingColumns(tcDataSet pioDestination) throws tcDataSetException {
		// each added column fires its own event on the destination
		for (int i = 0; i < this.getColumnCount(); i++) {
			// An open destination receives only the names it lacks, matched without regard to
			// case. A closed destination receives every column.
			if (pioDestination.isOpen()) {
				if (!pioDestination.hasColumn(this.getColumnName(i))) {
					// Each addColumn call fires its own event on the destination.
					pioDestination.addColumn(ioDataSetData.ioMetaData[i]);
				}
			} else {
				pioDestination.addColumn(ioDataSetData.ioMetaData[i]);
			}
		}
	}

	/**
	 * Copies data from the columns of the source dataset to columns with the
	 * same name in this dataset. If the source dataset is not open, an
	 * exception is thrown.
	 * 
	 * @param pioSource
	 *            Dataset whose current row supplies the values for the
	 *            columns this dataset has in common with it
	 **/
	public void copyCommonColumns(tcDataSet pioSource) throws tcDataSetException {
		boolean lbListenerStatus = true;
		// Listeners are switched off during the copy so that each column set fires no event. The
		// saved state is restored on both the normal and the failure path, then one summary event
		// is fired.
		try {
			lbListenerStatus = this.getListenersEnabled();
			this.setListenersEnabled(false);
			String lCurrentColumn;
			for (int i = 0; i < this.getColumnCount(); i++) {
				lCurrentColumn = this.getColumnName(i);
				if (pioSource.hasColumn(lCurrentColumn)) {
					// Types not listed copy no value, but the null state below is still copied.
					switch (this.getDataType(lCurrentColumn)) {
					case 1:
						this.setBoolean(lCurrentColumn, pioSource.getBoolean(lCurrentColumn));
						break;
					case 2:
						this.setByte(lCurrentColumn, pioSource.getByte(lCurrentColumn));
						break;
					case 3:
						this.setByteArray(lCurrentColumn,
							pioSource.getByteArray(lCurrentColumn));
						break;
					case 4:
						this.setDate(lCurrentColumn, pioSource.getDate(lCurrentColumn));
						break;
					case 5:
						this.setDouble(lCurrentColumn, pioSource.getDouble(lCurrentColumn));
						break;
					case 6:
						this.setFloat(lCurrentColumn, pioSource.getFloat(lCurrentColumn));
						break;
					case 7:
						this.setInt(lCurrentColumn, pioSource.getInt(lCurrentColumn));
						break;
					case 8:
						this.setLong(lCurrentColumn, pioSource.getLong(lCurrentColumn));
						break;
					case 9:
						this.setShort(lCurrentColumn, pioSource.getShort(lCurrentColumn));
						break;
					case 10:
						this.setString(lCurrentColumn, pioSource.getString(lCurrentColumn));
						break;
					case 11:
						this.setTime(lCurrentColumn, pioSource.getTime(lCurrentColumn));
						break;
					case 12:
						this.setTimestamp(lCurrentColumn, pioSource.getTimestamp(lCurrentColumn));
						break;
					}
					// Typed getters return defaults for null source values. This call copies the
					// null state across after the value is copied. It only ever sets null and
					// never clears it.
					this.setNull(lCurrentColumn, pioSource.isNull(lCurrentColumn));
				}
			}
		} catch (tcDataSetException loE) {
			this.setListenersEnabled(lbListenerStatus);
			throw loE;
		}
		this.setListenersEnabled(lbListenerStatus);
		// inform any listeners that data will be updated
		this.fireDataSetEvent(ROW_UPDATED, 16);
	}

	/**
	 * Copies the current row of this dataset to the returned dataset. This is
	 * a convenience method for two-dataset operations involving only the
	 * current row.
	 * 
	 * @return Dataset that has the same columns as the current dataset set
	 *         with the current row's data
	 **/
	public tcDataSet cloneRow() throws tcDataSetException {
		try {
			// A new dataset is closed, so every column is added. The first addColumn opens it with
			// a single null row, which copyCommonColumns then fills from the current row.
			tcDataSet loDestination = new tcDataSet();
			this.addMissingColumns(loDestination);
			loDestination.copyCommonColumns(this);
			return loDestination;
		} catch (Exception loE) {
			this.checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Turns listeners off or on. While turned off, the dataset will not fire
	 * any events.
	 * 
	 * @param pbListenerStatus
	 *            Status of listener; true for on, false for off.
	 **/
	public synchronized void setListenersEnabled(boolean pbListenerStatus) {
		this.ibListenersEnabled = pbListenerStatus;
	}

	/**
	 * Returns the status of the listeners. Listeners are turned on by default.
	 * See setListenersEnabled.
	 * 
	 * @return Flag value indicating status of listeners; true if events will
	 *         be fired, false otherwise.
	 **/
	public synchronized boolean getListenersEnabled() {
		return this.ibListenersEnabled;
	}

	/**
	 * Adds a dataset listener to the dataset
	 * 
	 * @param pioListener
	 *            tcDataSetListener that is added to the dataset
	 **/
	public void addDataSetListener(tcDataSetListener pioListener) {
		// Listeners are keyed by their concrete class. Removal must pass the same instance so the
		// class key matches.
		ioDataSetListeners.add((Class) pioListener.getClass(), pioListener);
	}

	/**
	 * Removes a dataset listener from the dataset
	 * 
	 * @param pioListener
	 *            tcDataSetListener that is removed from the dataset
	 **/
	public void removeDataSetListener(tcDataSetListener pioListener) {
		ioDataSetListeners.remove((Class) pioListener.getClass(), pioListener);
	}

	/**
	 * Gets the data element in the column pnColumnIndex of the current row as
	 * a boolean value. If the value is NULL, the default value for type boolean
	 * is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to retrieve data for; always returns values for
	 *            the current row only
	 * @return Boolean value for the requested column
	 **/
	public boolean getBoolean(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultBooleanValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
			case 1:
				// Boolean and integer-family values are stored as Long. Only exactly 1 reads as
				// true.
				if ((((Long) loValue).longValue()) == 1) {
					return true;
				} else {
					return false;
				}
			case 6:
			case 5:
				// Double values are truncated to int before the comparison, so 1.9 reads as true
				// and 0.9 reads as false.
				if ((((Double) loValue).intValue()) == 1) {
					return true;
				} else {
					return false;
				}
			case 10:
				String lStringValue = ((String) loValue).trim().toUpperCase();

				if (lStringValue.equals("0") || lStringValue.equals("F") || lStringValue.equals("FALSE")) {
					return false;
				} else if (lStringValue.equals("1") || lStringValue.equals("T")
					|| lStringValue.equals("TRUE")) {
					return true;
				} else if ((lStringValue.trim()).equals("")) {
					return false;
				}

				throw new tcDataSetException("Cannot convert string value '" + lStringValue
					+ "' to " + "a boolean");
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to boolean");
			}
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a
	 * boolean value.
	 * 
	 * @param pName
	 *            Name of the column to retrieve data for
	 * @return Boolean value for the requested column
	 **/
	public boolean getBoolean(String pName) throws tcDataSetException {
		return getBoolean(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * byte value. If the data is NULL, then the default value for type byte is
	 * returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the byte value for
	 * @return Byte for the row / column
	 **/
	public byte getByte(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultByteValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
			case 2:
			case 7:
			case 8:
			case 9:
				// The narrowing cast wraps values outside the byte range. Example: 300 becomes 44.
				return (byte) ((Long) loValue).longValue();
			case 6:
			case 5:
				return (byte) ((Double) loValue).doubleValue();
			case 10:
				byte retByte;
				try {
					retByte = Byte.valueOf((String) loValue).byteValue();
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to a byte: " + nfe.getMessage());
				}
				return retByte;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to boolean");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Gets the data element for the column pName on the current row as a byte
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Byte for the row / column
	 */
	public byte getByte(String pName) throws tcDataSetException {
		return getByte(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * byte array. If the data is NULL, then the default value for type byte
	 * array is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the byte array value for
	 * @return Byte array for the row / column
	 **/
	public byte[] getByteArray(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultByteArrayValue();
		}

		try {
			byte[] bytes;
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 3:
				byte[] loBytes = (byte[]) loValue;
				byte[] retBytes = null;
				if (loBytes != null) {
					// Returns a copy, so changing the returned array does not change the stored
					// value.
					retBytes = (byte[]) loBytes.clone();
				}
				return retBytes;
			case 10:
				bytes = ((String) loValue).getBytes("UTF-8");
				return bytes;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to a byte array");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a byte
	 * array.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Byte array for the row / column
	 **/
	public byte[] getByteArray(String pName) throws tcDataSetException {
		return getByteArray(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * date. If the data is NULL, then the default value for type date is
	 * returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the date value for
	 * @return Date for the row / column
	 **/
	public java.sql.Date getDate(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultDateValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			// Dates and times are stored as Long milliseconds, so the long type and the date/time
			// types share this conversion.
			case 8:
				return new java.sql.Date(((Long) loValue).longValue());
			case 4:
			case 11:
			case 12:
				return new java.sql.Date(((Long) loValue).longValue());
			case 10:
				java.sql.Date retDate;
				String strValue = (String) loValue;

				// Blank text returns null rather than the default date. The parse uses the default
				// locale's date format.
				if (strValue != null && !strValue.trim().equals("")) {
					try {
						java.util.Date utBuffier = DateFormat.getDateInstance().parse(strValue);

						retDate = new java.sql.Date(utBuffier.getTime());
					} catch (ParseException nfe) {
						throw new tcDataSetException("Cannot convert '" + strValue
							+ "' to Date: " + nfe.getMessage());
					}
				} else {
					retDate = null;
				}

				return retDate;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to Date");
			}
		} catch (Exception loE) {
			checkOpen();
			checkBounds(pnColumnIndex);
			logger.error(
				LoggerMessages.getMessage("ErrorMethodDebug", "tcDataSet/getDate",
					loE.getMessage()), loE);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a
	 * date.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Date for the row / column
	 **/
	public java.sql.Date getDate(String pName) throws tcDataSetException {
		return getDate(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex of the current row as a
	 * double value. If the data is NULL, then the default value for type double
	 * is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to retrieve data for
	 * @return Double value for the row / column
	 **/
	public double getDouble(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultDoubleValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
				return (double) ((Long) loValue).longValue();
			case 6:
			case 5:
				return ((Double) loValue).doubleValue();
			case 10:
				double retDouble;
				try {
					retDouble = (Double.valueOf((String) loValue).doubleValue());
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to double: " + nfe.getMessage());
				}
				return retDouble;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to double");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a
	 * double value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Double value for the row / column
	 **/
	public double getDouble(String pName) throws tcDataSetException {
		return getDouble(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * float value. If the data is NULL, then the default value for type float
	 * is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the float value for
	 * @return Float for the row / column
	 **/
	public float getFloat(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultFloatValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
				return (float) ((Long) loValue).longValue();
			case 6:
			case 5:
				return (float) ((Double) loValue).doubleValue();
			case 10:
				float retFloat;
				try {
					retFloat = (Float.valueOf((String) loValue).floatValue());
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to float: " + nfe.getMessage());
				}
				return retFloat;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to float");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a float
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Float for the row / column
	 **/
	public float getFloat(String pName) throws tcDataSetException {
		return getFloat(getColumnIndex(pName));

	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * int value. If the data is NULL, then the default value for type int is
	 * returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the int value for
	 * @return Int for the row / column
	 **/
	public int getInt(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultIntValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);
			int retInt;

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
			case 1:
				return (int) ((Long) loValue).longValue();
			case 6:
			case 5:
				return (int) ((Double) loValue).doubleValue();
			case 10:
				try {
					retInt = (Integer.valueOf((String) loValue).intValue());
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to int: " + nfe.getMessage());
				}
				return retInt;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to int");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a int
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Int for the row / column
	 **/
	public int getInt(String pName) throws tcDataSetException {
		return getInt(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * long value. If the data is NULL, then the default value for type long is
	 * returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the long value for
	 * @return Long for the row / column
	 **/
	public long getLong(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultLongValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);
			long retLong;

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
			case 4:
			case 11:
			case 12:
			case 1:
				// Date, time and timestamp columns return their stored milliseconds. Double values
				// are truncated toward zero.
				return ((Long) loValue).longValue();
			case 6:
			case 5:
				return (long) ((Double) loValue).doubleValue();
			case 10:
				try {
					retLong = (Long.valueOf((String) loValue)).longValue();
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to long: " + nfe.getMessage());
				}
				return retLong;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to long");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a long
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the long value for
	 * @return Long for the row / column
	 **/
	public long getLong(String pName) throws tcDataSetException {
		return getLong(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * short value. If the data is NULL, then the default value for type short
	 * is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the short value for
	 * @return Short for the row / column
	 **/
	public short getShort(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultShortValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);
			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
			case 1:
				return (short) ((Long) loValue).longValue();
			case 6:
			case 5:
				return (short) ((Double) loValue).doubleValue();
			case 10:
				short retShort;
				try {
					retShort = Short.valueOf((String) loValue).shortValue();

				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to short: " + nfe.getMessage());
				}
				return retShort;

			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to short");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Gets the data element for the column pName on the current row as a short
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the short value for
	 * @return Short for the row / column
	 **/
	public short getShort(String pName) throws tcDataSetException {
		return getShort(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * String value. If the data is NULL, then the default value for type
	 * String is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the String value for
	 * @return String for the row / column
	 **/
	public String getString(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultStringValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);
			String retString = getDefaultStringValue();
			Timestamp loTimeStamp;

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
				// a zero key column is shown as empty
				if (((((Long) loValue).longValue()) == 0)
					&& ((getColumnName(pnColumnIndex)).toLowerCase().indexOf("_key") != -1)) {
					retString = getDefaultStringValue();
					break;
				}
				if (loValue == null)
					retString = getDefaultStringValue();
				else
					retString = String.valueOf(((Long) loValue).longValue());
				break;

			case 10:
				retString = (String) loValue;
				break;
			case 6:
			case 5:
				if (loValue == null)
					retString = getDefaultStringValue();
				else
					retString = String.valueOf(((Double) loValue).doubleValue());
				break;
			case 3:
				// Byte-array columns are decoded as UTF-8, the same charset setString and
				// getByteArray use for the reverse direction.
				retString = new String((byte[]) loValue, "UTF-8");
				break;
			case 1:
				// Boolean columns hold Long values. Only 1 prints as "true" and every other number
				// prints as "false".
				if (((Long) loValue).longValue() == 1) retString = "true";
				else retString = "false";
				break;
			case 4:
				retString = String.valueOf(new java.sql.Date((((Long) loValue).longValue())));
				break;
			case 11:
				retString = String.valueOf(new Time((((Long) loValue).longValue())));
				break;
			case 12:
				// A timestamp of 0 is shown as empty, matching setTimestamp, which stores 0 as
				// null.
				if (((Long) loValue).longValue() == 0) {
					retString = getDefaultStringValue();
				} else {
					loTimeStamp = new Timestamp(((Long) loValue).longValue());
					retString = String.valueOf(loTimeStamp);
				}
				break;

			// Any type not listed returns the default empty string instead of throwing.
			default:
			}
			return retString;
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			logger.error(
				LoggerMessages.getMessage("ErrorMethodDebug", "tcDataSet/getString",
					loE.getMessage()), loE);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a
	 * String value.
	 * 
	 * @param pName
	 *            Name of the column to get the String value for
	 * @return String for the row / column
	 **/
	public String getString(String pName) throws tcDataSetException {
		return getString(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * Time value. If the data is NULL, then the default value for type Time
	 * is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the Time value for
	 * @return Time for the row / column
	 **/
	public Time getTime(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultTimeValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 8:
			case 4:
			case 11:
			case 12:
				return new Time(((Long) loValue).longValue());
			case 10:
				Time retTime;
				try {
					retTime = Time.valueOf((String) loValue);
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to Time: " + nfe.getMessage());
				}
				return retTime;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to Time");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a Time
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Time for the row / column
	 **/
	public Time getTime(String pName) throws tcDataSetException {
		return getTime(getColumnIndex(pName));
	}

	/**
	 * Gets the data element in column pnColumnIndex on the current row as a
	 * Timestamp value. If the data is NULL, then the default value for type
	 * Timestamp is returned.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the Timestamp value for
	 * @return Timestamp value for the row / column
	 **/
	public Timestamp getTimestamp(int pnColumnIndex) throws tcDataSetException {
		Object loValue = getVariant(pnColumnIndex);

		if (loValue == null) {
			return getDefaultTimestampValue();
		}

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 8:
			case 4:
			case 11:
			case 12:
				return new Timestamp(((Long) loValue).longValue());
			case 10:
				Timestamp retTimestamp;
				try {
					retTimestamp = Timestamp.valueOf((String) loValue);
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + (String) loValue
						+ "' to Timestamp: " + nfe.getMessage());
				}
				return retTimestamp;
			default:
				throw new tcDataSetException("Cannot convert type "
					+ tcVariantTypes.getVariantTypeName(lnType) + " to Timestamp");
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Gets the data element for the column pName on the current row as a
	 * Timestamp value.
	 * 
	 * @param pName
	 *            Name of the column to get the value for
	 * @return Timestamp value for the row / column
	 **/
	public Timestamp getTimestamp(String pName) throws tcDataSetException {
		return getTimestamp(getColumnIndex(pName));
	}

	/**
	 * Checks if the data element in the current row for a column index is
	 * null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to check on; this must be a valid column
	 * @return true if the data value is null, false if the data value is not
	 *         null.
	 */
	public boolean isNull(int pnColumnIndex) throws tcDataSetException {
		try {
			if (getVariant(pnColumnIndex) == null) {
				return true;
			}
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
		return false;
	}

	/**
	 * Checks if the data element in the column named pName on the current row
	 * is null.
	 * 
	 * @param pName
	 *            Name of the column to check on; this must be a valid column
	 * @return true if the data value is null, false if the data value is not
	 *         null.
	 */
	public boolean isNull(String pName) throws tcDataSetException {
		return isNull(getColumnIndex(pName));
	}

	/**
	 * Sets the data element for column index pnColumnIndex to null. If
	 * pbIsNull is false, no operation occurs.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set as null; this must be a valid column
	 * @param pbIsNull
	 *            Flag indicating whether or not the column should be set null
	 **/
	public void setNull(int pnColumnIndex, boolean pbIsNull) throws tcDataSetException {
		try {
			// only set null if pbIsNull is true, otherwise just return
			if (pbIsNull) {
				setVariant(pnColumnIndex, null);

				// Every successful set marks the current row as updated before listeners are told.
				// A pbIsNull of false neither flags the row nor fires an event.
				addRowFlag(ROW_UPDATED);

				// inform any listeners that data will be updated
				fireDataSetEvent(ROW_UPDATED, 16);
			}
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column name pName to null. If pbIsNull is
	 * false, no operation occurs.
	 * 
	 * @param pName
	 *            Name of the column to set as null
	 * @param pbIsNull
	 *            Flag indicating whether or not the column should be set null
	 **/
	public void setNull(String pName, boolean pbIsNull) throws tcDataSetException {
		setNull(getColumnIndex(pName), pbIsNull);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * boolean value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pbValue
	 *            Boolean value to set at the row / column
	 **/
	public void setBoolean(int pnColumnIndex, boolean pbValue) throws tcDataSetException {

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
			case 2:
			case 7:
			case 8:
			case 9:
				if (pbValue == true) {
					this.setVariant(pnColumnIndex, new Long(1L));
				} else {
					this.setVariant(pnColumnIndex, new Long(0L));
				}
				break;
			case 6:
			case 5:
				if (pbValue == true) {
					this.setVariant(pnColumnIndex, new Double(1.0));
				} else {
					this.setVariant(pnColumnIndex, new Double(0.0));
				}
				break;
			case 10:
				if (pbValue == true) {
					this.setVariant(pnColumnIndex, "1");
				} else {
					this.setVariant(pnColumnIndex, "0");
				}
				break;
			default:
				throw new tcDataSetException("Cannot convert type boolean to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column pName on the current row to a boolean
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pbValue
	 *            Boolean value to set at the row / column
	 **/
	public void setBoolean(String pName, boolean pbValue) throws tcDataSetException {
		setBoolean(getColumnIndex(pName), pbValue);

	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * byte value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pbValue
	 *            Byte value to set at the row / column
	 **/
	public void setByte(int pnColumnIndex, byte pbValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
				// Boolean columns accept only 0 or 1. Any other number throws instead of being
				// coerced.
				if (pbValue == 0 || pbValue == 1) {
					this.setVariant(pnColumnIndex, new Long(pbValue));
				} else {
					throw new tcDataSetException("'" + pbValue + "' is not a valid boolean value");
				}
				break;
			case 2:
			case 7:
			case 8:
			case 9:
				this.setVariant(pnColumnIndex, new Long(pbValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pbValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pbValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type byte to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {

			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column name pName on the current row to a byte
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pbValue
	 *            Byte value to set at the row / column
	 */
	public void setByte(String pName, byte pbValue) throws tcDataSetException {
		setByte(getColumnIndex(pName), pbValue);

	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * byte array value. If the byte array is null, the value is set to null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param poValue
	 *            Byte array value to set at the row / column
	 **/
	public void setByteArray(int pnColumnIndex, byte[] poValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 3:
				if (poValue != null) {
					// Stores a copy, so the caller can reuse its array without changing the
					// dataset.
					this.setVariant(pnColumnIndex, (byte[]) poValue.clone());
				} else {
					this.setVariant(pnColumnIndex, null);
				}
				break;
			case 10:
				if (poValue != null) {
					this.setVariant(pnColumnIndex, new String(poValue, "UTF-8"));
				} else {
					this.setVariant(pnColumnIndex, null);
				}
				break;
			default:
				throw new tcDataSetException("Cannot convert type byte array to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}
			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column pName on the current row to a byte
	 * array value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param poValue
	 *            Byte array value to set at the row / column
	 */
	public void setByteArray(String pName, byte[] poValue) throws tcDataSetException {
		setByteArray(getColumnIndex(pName), poValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * date value. If the date is null, the value is set to null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param poValue
	 *            Date value to set at the row / column
	 **/
	public void setDate(int pnColumnIndex, Date poValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 4:
			case 11:
			case 12:
			case 8:
				// A Date whose time is 0 is stored as null. That makes the default date value
				// (time 0) round-trip to a null column rather than to the epoch.
				if (poValue != null && poValue.getTime() != 0L) {
					this.setVariant(pnColumnIndex, new Long(poValue.getTime()));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;
			case 10:
				if (poValue != null) {
					this.setVariant(pnColumnIndex, String.valueOf(poValue));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;
			default:
				throw new tcDataSetException("Cannot convert type Date to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}
			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column name pName on the current row to a date
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param poValue
	 *            Date value to set at the row / column
	 **/
	public void setDate(String pName, Date poValue) throws tcDataSetException {
		setDate(getColumnIndex(pName), poValue);

	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * double value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pdValue
	 *            Double value to set at the row / column
	 **/
	public void setDouble(int pnColumnIndex, double pdValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
				// Storing into an integer-family column truncates toward zero. Example: 2.9 stores
				// 2.
				this.setVariant(pnColumnIndex, new Long((long) pdValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pdValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pdValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type double to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column name pName on the current row to a
	 * double value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pdValue
	 *            Double value to set at the row / column
	 */
	public void setDouble(String pName, double pdValue) throws tcDataSetException {
		setDouble(getColumnIndex(pName), pdValue);

	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * float value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pdValue
	 *            Float value to set at the row / column
	 **/
	public void setFloat(int pnColumnIndex, float pdValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 2:
			case 7:
			case 8:
			case 9:
				this.setVariant(pnColumnIndex, new Long((long) pdValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pdValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pdValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type float to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column name pName on the current row to a
	 * float value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pdValue
	 *            Float value to set at the row / column
	 */
	public void setFloat(String pName, float pdValue) throws tcDataSetException {
		setFloat(getColumnIndex(pName), pdValue);

	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to an
	 * int value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pnValue
	 *            Int value to set at the row / column
	 **/
	public void setInt(int pnColumnIndex, int pnValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
				if (pnValue == 0 || pnValue == 1) {
					this.setVariant(pnColumnIndex, new Long(pnValue));
				} else {
					throw new tcDataSetException("'" + pnValue + "' is not a valid boolean value");
				}
				break;
			case 2:
			case 7:
			case 8:
			case 9:
				this.setVariant(pnColumnIndex, new Long(pnValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pnValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pnValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type int to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column name pName on the current row to an int
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pnValue
	 *            Int value to set at the row / column
	 */
	public void setInt(String pName, int pnValue) throws tcDataSetException {
		setInt(getColumnIndex(pName), pnValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * long value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pnValue
	 *            Long value to set at the row / column
	 **/
	public void setLong(int pnColumnIndex, long pnValue) throws tcDataSetException {

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
				if (pnValue == 0L || pnValue == 1L) {
					this.setVariant(pnColumnIndex, new Long(pnValue));
				} else {
					throw new tcDataSetException("'" + String.valueOf(pnValue)
						+ "' is not a valid boolean value");
				}
				break;
			case 2:
			case 7:
			case 8:
			case 9:
			case 4:
			case 11:
			case 12:
				this.setVariant(pnColumnIndex, new Long(pnValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pnValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pnValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type long to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column name pName on the current row to a long
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pnValue
	 *            Long value to set at the row / column
	 */
	public void setLong(String pName, long pnValue) throws tcDataSetException {
		setLong(getColumnIndex(pName), pnValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * short value.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param pnValue
	 *            Short value to set at the row / column
	 **/
	public void setShort(int pnColumnIndex, short pnValue) throws tcDataSetException {

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 1:
				if (pnValue == 0 || pnValue == 1) {
					this.setVariant(pnColumnIndex, new Long(pnValue));
				} else {
					throw new tcDataSetException("'" + String.valueOf(pnValue)
						+ "' is not a valid boolean value");
				}
				break;
			case 2:
			case 7:
			case 8:
			case 9:
				this.setVariant(pnColumnIndex, new Long(pnValue));
				break;
			case 6:
			case 5:
				this.setVariant(pnColumnIndex, new Double(pnValue));
				break;
			case 10:
				this.setVariant(pnColumnIndex, String.valueOf(pnValue));
				break;
			default:
				throw new tcDataSetException("Cannot convert type short to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column name pName on the current row to a
	 * short value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param pnValue
	 *            Short value to set at the row / column
	 */
	public void setShort(String pName, short pnValue) throws tcDataSetException {
		setShort(getColumnIndex(pName), pnValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * String value. If psValue is null or blank, the value is set to null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param psValue
	 *            String value to set at the row / column
	 **/
	public void setString(int pnColumnIndex, String psValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);
			String lStringValue;
			Date loDate;
			Timestamp loTimestamp;
			Time loTime;

			// Null and blank strings both store null for every column type, so a blank string
			// never reaches the number or date parsers.
			if (psValue == null) {
				setVariant(pnColumnIndex, null);
				addRowFlag(ROW_UPDATED);
				// inform any listeners that data will be updated
				this.fireDataSetEvent(ROW_UPDATED, 16);
				return;
			} else if (psValue.trim().equals("")) {
				setVariant(pnColumnIndex, null);
				addRowFlag(ROW_UPDATED);
				// inform any listeners that data will be updated
				this.fireDataSetEvent(ROW_UPDATED, 16);
				return;
			}

			switch (lnType) {
			case 2:
				try {
					// Integer-family columns all store a Long regardless of width. Parsing through
					// the narrower type first rejects out-of-range text. Example: "300" fails for
					// the byte type.
					byte retByte = (Byte.valueOf(psValue)).byteValue();
					setVariant(pnColumnIndex, new Long(retByte));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a byte: "
						+ nfe.getMessage());
				}
				break;
			case 7:
				try {
					int retInt = (Integer.valueOf(psValue)).intValue();
					setVariant(pnColumnIndex, new Long(retInt));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to an int: "
						+ nfe.getMessage());
				}
				break;
			case 8:
				try {
					long retLong = (Long.valueOf(psValue)).longValue();
					setVariant(pnColumnIndex, new Long(retLong));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a long: "
						+ nfe.getMessage());
				}
				break;
			case 9:
				try {
					short retShort = (Short.valueOf(psValue)).shortValue();
					setVariant(pnColumnIndex, new Long(retShort));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a short: "
						+ nfe.getMessage());
				}
				break;
			case 6:
				try {
					// Float text is parsed as float and then widened to Double, so the stored
					// value carries float precision. Example: "0.1" is stored as about
					// 0.10000000149.
					float retFloat = (Float.valueOf(psValue)).floatValue();
					setVariant(pnColumnIndex, new Double(retFloat));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a float: "
						+ nfe.getMessage());
				}
				break;
			case 5:
				try {
					double retDouble = (Double.valueOf(psValue)).doubleValue();
					setVariant(pnColumnIndex, new Double(retDouble));
				} catch (NumberFormatException nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a double: "
						+ nfe.getMessage());
				}
				break;
			case 3:
				setVariant(pnColumnIndex, psValue.getBytes("UTF-8"));
				break;
			case 10:
				// String columns store the trimmed text, so leading and trailing spaces are never
				// kept.
				setVariant(pnColumnIndex, psValue.trim());
				break;
			// Boolean text accepts 0, F, FALSE, 1, T or TRUE in any case and surrounding spaces.
			// Anything else throws.
			case 1:
				lStringValue = (psValue.trim()).toUpperCase();

				if (lStringValue.equals("0") || lStringValue.equals("F")
					|| lStringValue.equals("FALSE")) {
					setVariant(pnColumnIndex, new Long(0));
				} else if (lStringValue.equals("1") || lStringValue.equals("T")
					|| lStringValue.equals("TRUE")) {
					setVariant(pnColumnIndex, new Long(1));
				} else {
					throw new tcDataSetException("'" + psValue
						+ "' is not a valid boolean value");
				}
				break;
			case 4:
				try {
					loDate = Date.valueOf(psValue);
					if (loDate != null) {
						setVariant(pnColumnIndex, new Long(loDate.getTime()));
					} else {
						throw new tcDataSetException("Cannot convert '" + psValue
							+ " to a Date");
					}
				} catch (Exception nfe) {
					throw new tcDataSetException("Cannot convert '" + psValue + "' to a Date: "
						+ nfe.getMessage());
				}
				break;
			case 11:
				// Time.valueOf and Timestamp.valueOf throw IllegalArgumentException on bad text.
				// The outer catch rewraps it with the open and bounds checks.
				loTime = Time.valueOf(psValue);
				if (loTime != null) {
					setVariant(pnColumnIndex, new Long(loTime.getTime()));
				} else {
					throw new tcDataSetException("Cannot convert '" + psValue + " to a Time");
				}
				break;
			case 12:
				loTimestamp = Timestamp.valueOf(psValue);
				if (loTimestamp != null) {
					setVariant(pnColumnIndex, new Long(loTimestamp.getTime()));
				} else {
					throw new tcDataSetException("Cannot convert '" + psValue
						+ " to a Timestamp");
				}
				break;
			default:
				throw new tcDataSetException("Cannot convert type String to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column name pName on the current row to a
	 * String value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param psValue
	 *            String value to set at the row / column
	 */
	public void setString(String pName, String psValue) throws tcDataSetException {
		setString(getColumnIndex(pName), psValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * Time value. If poValue == null, the value is set to null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param poValue
	 *            Time value to set at the row / column
	 **/
	public void setTime(int pnColumnIndex, Time poValue) throws tcDataSetException {
		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 4:
			case 11:
			case 12:
			case 8:
				// Unlike setDate and setTimestamp, a Time of 0 is stored as the value 0, not as
				// null.
				if (poValue != null) {
					this.setVariant(pnColumnIndex, new Long(poValue.getTime()));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;

			case 10:
				if (poValue != null) {
					this.setVariant(pnColumnIndex, String.valueOf(poValue));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;

			default:
				throw new tcDataSetException("Cannot convert type Time to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}
			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);
		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Sets the data element for column pName on the current row to a Time
	 * value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param poValue
	 *            Time value to set at the row / column
	 **/

	public void setTime(String pName, Time poValue) throws tcDataSetException {
		setTime(getColumnIndex(pName), poValue);
	}

	/**
	 * Sets the data element for column pnColumnIndex on the current row to a
	 * Timestamp value. If poValue == null, the value is set to null.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the row's value for
	 * @param poValue
	 *            Timestamp value to set at the row / column
	 **/
	public void setTimestamp(int pnColumnIndex, Timestamp poValue) throws tcDataSetException {

		try {
			int lnType = getDataType(pnColumnIndex);

			switch (lnType) {
			case 4:
			case 11:
			case 12:
			case 8:
				// A Timestamp of time 0 is stored as null, the same rule setDate applies.
				if (poValue != null && poValue.getTime() != 0L) {
					this.setVariant(pnColumnIndex, new Long(poValue.getTime()));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;

			case 10:
				if (poValue != null) {
					this.setVariant(pnColumnIndex, String.valueOf(poValue));
				} else {
					this.setVariant(pnColumnIndex, null);
					addRowFlag(ROW_UPDATED);

					// inform any listeners that data will be updated
					this.fireDataSetEvent(ROW_UPDATED, 16);
					return;
				}
				break;

			default:
				throw new tcDataSetException("Cannot convert type Timestamp to "
					+ tcVariantTypes.getVariantTypeName(lnType));

			}

			addRowFlag(ROW_UPDATED);

			// inform any listeners that data will be updated
			this.fireDataSetEvent(ROW_UPDATED, 16);

		} catch (Exception loE) {
			this.checkOpen();
			this.checkBounds(pnColumnIndex);
			throw new tcDataSetException(loE.toString());
		}

	}

	/**
	 * Sets the data element for column pName on the current row to a
	 * Timestamp value.
	 * 
	 * @param pName
	 *            Name of the column to set the row's value for
	 * @param poValue
	 *            Timestamp value to set at the row / column
	 **/
	public void setTimestamp(String pName, Timestamp poValue) throws tcDataSetException {
		setTimestamp(getColumnIndex(pName), poValue);
	}

	/**
	 * Checks if the flag value pnFlag is set for the current row
	 * 
	 * @param pnFlag
	 *            Flag value to check the current row for
	 * @return true if the flag is set for the current row; otherwise false
	 **/
	public boolean hasRowFlag(int pnFlag) throws tcDataSetException {
		try {
			// True only when every bit in pnFlag is set on the current row. A pnFlag of 0 is
			// always true.
			if ((ioDataSetData.ioData[this.getRow()].inRowFlags & pnFlag) != pnFlag) {
				return false;
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
		return true;
	}

	/**
	 * Adds a flag value (or values) to the current row's flags with bitwise OR
	 * operations
	 * 
	 * @param pnFlag
	 *            Flag value (or values) to add to the current row
	 **/
	public void addRowFlag(int pnFlag) throws tcDataSetException {
		try {
			// The flag is ORed into the existing flags, so adding the same flag twice leaves them
			// unchanged.
			ioDataSetData.ioData[getRow()].inRowFlags =
				(ioDataSetData.ioData[getRow()].inRowFlags | pnFlag);
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Removes a flag value (or values) from the current row's flags with
	 * bitwise subtraction
	 * 
	 * @param pnFlag
	 *            Flag value (or values) to subtract from the current row's
	 *            existing row flags
	 **/
	public void removeRowFlag(int pnFlag) throws tcDataSetException {
		try {
			// Subtraction is applied only after every bit is confirmed present, so it clears
			// exactly those bits with no borrow. Example: flags 6 minus 2 gives 4.
			if (hasRowFlag(pnFlag)) {
				ioDataSetData.ioData[getRow()].inRowFlags =
					(ioDataSetData.ioData[getRow()].inRowFlags - pnFlag);
			}
		} catch (Exception loE) {
			// Clean up dataset
			checkOpen();
			throw new tcDataSetException(loE.toString());
		}
	}

	/**
	 * Copies the data contained in this dataset into a new tcDataSetData.
	 * 
	 * @return tcDataSetData object containing the copied data from this
	 *         dataset
	 **/
	public tcDataSetData copyData() {
		return copyData(getDataSetData());
	}

	/**
	 * Copies the data contained in pDataSetData into a new tcDataSetData and
	 * returns it.
	 * 
	 * @return tcDataSetData object containing the copied data from another
	 *         dataset
	 **/
	public static tcDataSetData copyData(tcDataSetData pDataSetData) {
		// The copy keeps the empty flag and the row extents, so it reports the same counts as the
		// source.
		return new tcDataSetData(pDataSetData.ibEmpty, copyData(pDataSetData.ioData),
			copyMetaData(pDataSetData.ioMetaData), pDataSetData.inStartRow,
			pDataSetData.inEndRow);
	}

	/**
	 * Returns the data in the current row, broken out as its own
	 * tcDataSetData object.
	 * 
	 * @see tcDataSet#insertRow(int)
	 **/

	public tcDataSetData getRowData() throws tcDataSetException {
		if (!isOpen()) {
			throw new tcDataSetException("Cannot retrieve row data on a closed dataset");
		}

		// The single-row result keeps the empty flag and metadata but uses the default extents of
		// a new tcDataSetData.
		tcDataSetData loRowData = new tcDataSetData();
		loRowData.ibEmpty = ioDataSetData.ibEmpty;
		// Copies the current row only. Its values are shared by reference.
		loRowData.ioData = new tcRow[] { copyRow(ioDataSetData.ioData[getRow()]) };
		loRowData.ioMetaData = copyMetaData(ioDataSetData.ioMetaData);
		return loRowData;
	}

	/**
	 * Returns the beginning row for this data set as an integer; 0 if the
	 * dataset is not open.
	 **/
	public int getStartRow() {
		if (isOpen())
			return this.getDataSetData().inStartRow;
		else
			return 0;
	}

	/**
	 * Returns the last row for this dataset; Integer.MAX_VALUE if the dataset
	 * is not open.
	 **/
	public int getEndRow() {
		if (isOpen())
			return this.getDataSetData().inEndRow;
		else
			return Integer.MAX_VALUE;
	}

	/**
	 * Sets the tcDataProvider object that this dataset uses to connect to its
	 * datasource. In terms of database access, this sets the database
	 * connection used for this dataset.
	 * 
	 * @param pioDataBase
	 *            tcDataProvider object to use to connect to the datasource
	 **/
	public void setDataBase(tcDataProvider pioDataBase) {
		this.ioDataBase = pioDataBase;
	}

	/**
	 * Get the tcDataProvider object that this dataset uses to connect to its
	 * datasource. In terms of database access, this gets the database
	 * connection used for this dataset.
	 * 
	 * @return tcDataProvider object used to connect to the datasource
	 **/
	public tcDataProvider getDataBase() {
		return this.ioDataBase;
	}

	/**
	 * Checks to make sure that a dataset can be executed.
	 **/
	protected void checkExecute(int pnStartRow, int pnEndRow, boolean pbCheckClose)
		throws tcDataSetException {
		if (this.ioDataBase == null || this.isQuery == null) {
			throw new tcDataSetException("Must set a query before executing");
		}

		// Passing pbCheckClose as false allows a re-execute on an open dataset.
		if (this.isOpen() && pbCheckClose) {
			throw new tcDataSetException(
				"Cannot execute a query on an open dataset; set a new query or refresh instead");
		}

		if (pnEndRow < pnStartRow) {
			throw new tcDataSetException("End row cannot be before start row");
		}

		// Start can equal end. Both must be non-negative, checked after the ordering test.
		if (pnEndRow < 0 || pnStartRow < 0) {
			throw new tcDataSetException("Invalid query range");
		}
	}

	/**
	 * Checks to see if the dataset is open; throws an exception if it is not.
	 */
	private void checkOpen() throws tcDataSetException {
		if (!isOpen()) {
			throw new tcDataSetException("Dataset is not open");
		}
	}

	private Object[] createVariantRow() {
		// Row width follows the current metadata. The dataset must already have column data, or
		// this throws.
		int liColumnCount = ioDataSetData.ioMetaData.length;
		Object[] loValue = new Object[liColumnCount];

		for (int i = 0; i < liColumnCount; i++) {
			loValue[i] = null;
		}

		return loValue;
	}

	/**
	 * Fires a dataset event to all registered dataset listeners
	 * 
	 * @param pnID
	 *            Identifier for type of event being fired
	 * @param pnFlags
	 *            Flags indicating status change(s) to the dataset
	 **/
	protected synchronized void fireDataSetEvent(final int pnID, final int pnFlags) {
		// The method is synchronized on this dataset. When listeners run inline, they run while
		// that lock is held.
		if (this.getListenersEnabled()) {
			final Object maoListeners[] = ioDataSetListeners.getListenerList();
			// With no listeners registered, no event object is created.
			if (maoListeners.length == 0) return;
			final tcDataSetEvent loE = new tcDataSetEvent(this, pnID, pnFlags);

			Runnable loEvents = new Runnable() {
				public void run() {
					// The listener list stores pairs of (class, listener), so the listener sits at
					// odd positions. Walking backwards in steps of two notifies the most recently
					// added listener first.
					for (int i = maoListeners.length - 2; i >= 0; i -= 2) {
						((tcDataSetListener) maoListeners[i + 1]).dataSetEvent(loE);
					}
				}
			};

			// listeners run on the Swing event thread only when requested
			if (System.getProperty("XL.UseInvokeLater", "FALSE").equals("TRUE")) {
				SwingUtilities.invokeLater(loEvents);
			} else {
				loEvents.run();
			}

		}
	}

	/**
	 * Rebuilds the value arrays when a new column is added to the set
	 * 
	 * @param poColumns
	 *            tcColumn array that is the new set of metadata to be applied
	 *            to the dataset
	 **/
	private tcRow[] rebuildRows(tcColumn[] poColumns) {
		// Rows are rebuilt into new arrays. Flags are kept, and new columns are added at the end
		// as null.
		int liRows = this.ioDataSetData.ioData.length;
		tcRow[] loRows = new tcRow[liRows];
		for (int i = 0; i < loRows.length; i++) {
			loRows[i] = rebuildRow(ioDataSetData.ioData[i], poColumns);
		}
		return loRows;
	}

	/**
	 * Rebuilds each value row when a new column is added to the set
	 * 
	 * @param poRow
	 *            tcRow to rebuild with a new number of columns
	 * @param poColumns
	 *            tcColumn array that is the new set of metadata to be applied
	 *            to the dataset
	 **/
	private tcRow rebuildRow(tcRow poRow, tcColumn[] poColumns) {
		Object[] loValues = new Object[poColumns.length];
		tcRow loRow = new tcRow();

		// Old values keep their positions, so this only supports columns added at the end.
		for (int i = 0; i < poRow.ioValues.length; i++) {
			loValues[i] = poRow.ioValues[i];
		}

		for (int i = poRow.ioValues.length; i < poColumns.length; i++) {
			loValues[i] = null;
		}

		loRow.ioValues = loValues;
		loRow.inRowFlags = poRow.inRowFlags;
		return loRow;
	}

	/** range-checks the column index **/
	private void checkBounds(int pnColumnIndex) throws tcDataSetException {
		// A negative index and an index at or past the column count get separate messages.
		if (pnColumnIndex < 0) {
			throw new tcDataSetException("Column index may not be less than 0");
		} else if (pnColumnIndex >= getColumnCount()) {
			throw new tcDataSetException("Column index may not be greater than or "
				+ "equal to the column count");
		}
	}

	/**
	 * Sets the Variant pvValue for the column pnColumnIndex in the current row.
	 * Runtime errors are logged and rethrown to the calling method.
	 * 
	 * @param pnColumnIndex
	 *            Column index to set the Variant at
	 * @param pvValue
	 *            Actual datum value to set within the Variant
	 **/
	private void setVariant(int pnColumnIndex, Object pvValue) {
		try {
			// Values are always read and written on inCurrentRow. Callers must have moved to a
			// valid row first.
			ioDataSetData.ioData[inCurrentRow].ioValues[pnColumnIndex] = pvValue;
		} catch (RuntimeException loE) {
			// Only negative indices are logged. Any runtime failure is rethrown unchanged to the
			// caller's catch.
			if (this.inCurrentRow < 0) {
				logger.error("inCurrentRow=" + inCurrentRow);
			}
			if (pnColumnIndex < 0) {
				logger.error("pnColumnIndex=" + pnColumnIndex);
			}
			throw loE;
		}
	}

	/**
	 * Returns the Variant value for the column pnColumnIndex in the current
	 * row. Runtime errors are logged and rethrown to the calling method.
	 * 
	 * @param pnColumnIndex
	 *            Column index to get the Variant from
	 **/
	private Object getVariant(int pnColumnIndex) {
		try {
			return ioDataSetData.ioData[inCurrentRow].ioValues[pnColumnIndex];
		} catch (RuntimeException loE) {
			if (this.inCurrentRow < 0) {
				logger.error("inCurrentRow=" + inCurrentRow);
			}
			if (pnColumnIndex < 0) {
				logger.error("pnColumnIndex=" + pnColumnIndex);
			}
			throw loE;
		}
	}

	/**
	 * Copies rows and value arrays. The values themselves are shared by reference with the source.
	 */
	private static tcRow[] copyData(tcRow[] paRows) {
		tcRow[] loData = new tcRow[paRows.length];
		for (int i = 0; i < loData.length; i++) {
			loData[i] = copyRow(paRows[i]);
		}
		return loData;
	}

	private static tcColumn[] copyMetaData(tcColumn[] paColumns) {
		tcColumn[] loColumns = new tcColumn[paColumns.length];
		for (int i = 0; i < loColumns.length; i++) {
			// Unlike addColumn, this copy also carries the encryption flag.
			loColumns[i] = new tcColumn(paColumns[i].isName, paColumns[i].isDescription,
				paColumns[i].inDataType, paColumns[i].inPrecision, paColumns[i].inScale,
				paColumns[i].inSqlType, paColumns[i].ibEncrypted);
		}
		return loColumns;
	}

	private static tcRow copyRow(tcRow pRow) {
		tcRow loRow = new tcRow(new Object[pRow.ioValues.length], pRow.inRowFlags);
		for (int i = 0; i < loRow.ioValues.length; i++) {
			loRow.ioValues[i] = pRow.ioValues[i];
		}
		return loRow;
	}
	
	
	/**
	 * Removes the named columns from the metadata and from every row. The copy loops treat the
	 * resolved indices as a sorted walk. Names must come in ascending column order with no
	 * repeats. Each index k copies the columns between the previous removed index + 1 and k, then
	 * skips k. Example: 5 columns with indices 1 and 3 removed keeps columns 0, 2 and 4.
	 */
	public void deleteColumns(String pName[])
        throws tcDataSetException
    {
        // An empty array returns at once and leaves the data and the name map untouched.
        if(pName.length <= 0)
            return;
        int liColumns[] = new int[pName.length];
        int i;
        // Every name is resolved before anything changes, so an unknown name throws here and the
        // dataset stays as it was.
        for(i = 0; i < pName.length; i++)
            liColumns[i] = getColumnIndex(pName[i]);

        // The new width is the old count minus the number of names. Example: 5 - 2 = 3. This only
        // equals the kept columns when the names are distinct.
        int liColCount = ioDataSetData.ioMetaData.length - pName.length;
        tcColumn laNewMeta[] = new tcColumn[liColCount];
        int j = 0;
        i = 0;
        for(int k = 0; k < liColumns.length; k++)
        {
            for(int l = i; l < liColumns[k]; l++)
                laNewMeta[j++] = ioDataSetData.ioMetaData[l];

            // The next kept run starts just past the removed column.
            i = liColumns[k] + 1;
        }

        // Copies the columns that follow the last removed index.
        if(i < ioDataSetData.ioMetaData.length)
        {
            for(int l = i; l < ioDataSetData.ioMetaData.length; l++)
                laNewMeta[j++] = ioDataSetData.ioMetaData[l];

        }
        // Rows are rebuilt with the same row flags, so inserted or updated markers survive the
        // column removal.
        com.selmedor.xl.orb.dataaccess.tcRow loNewData[] = new com.selmedor.xl.orb.dataaccess.tcRow[ioDataSetData.ioData.length];
        for(int l1 = 0; l1 < loNewData.length; l1++)
        {
            Object loValues[] = new Object[liColCount];
            Object loOldValues[] = ioDataSetData.ioData[l1].ioValues;
            j = 0;
            i = 0;
            // Uses the same index walk as the metadata loop, so values stay aligned with their
            // columns.
            for(int k1 = 0; k1 < liColumns.length; k1++)
            {
                for(int l2 = i; l2 < liColumns[k1]; l2++)
                    loValues[j++] = loOldValues[l2];

                i = liColumns[k1] + 1;
            }

            if(i < loOldValues.length)
            {
                for(int l2 = i; l2 < loOldValues.length; l2++)
                    loValues[j++] = loOldValues[l2];

            }
            loNewData[l1] = new com.selmedor.xl.orb.dataaccess.tcRow(loValues, ioDataSetData.ioData[l1].inRowFlags);
        }

        ioDataSetData.ioData = loNewData;
        ioDataSetData.ioMetaData = laNewMeta;
        // Column positions have shifted, so the cached name-to-index map is dropped and rebuilt on
        // the next lookup.
        nameToIndexMap = null;
    }
}
