/*
 * Declares the contract for a column-based data bean: typed reads and writes addressed by column
 * name, null and type lookups, and record-level operations such as save, delete, status flags,
 * error lists and dataset transfer. Every method here has a public declaration with the same
 * signature in tcDataObjectBase, which does not itself implement this interface.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface tcDataObjectIntf
{
	
/**
 * Each Java type gets a get, a getCurrent and a set method taking the column name; the same triple
 * repeats down to the timestamp methods.
 */
public abstract boolean getBoolean(String columnName);

public abstract boolean getCurrentBoolean(String columnName);

public abstract void setBoolean(String columnName, boolean data);

public abstract byte getByte(String columnName);

public abstract byte getCurrentByte(String columnName);

public abstract void setByte(String columnName, byte data);

public abstract byte[] getByteArray(String columnName);

public abstract byte[] getCurrentByteArray(String columnName);

public abstract void setByteArray(String columnName, byte data[]);

public abstract Date getDate(String columnName);

public abstract Date getCurrentDate(String columnName);

public abstract void setDate(String columnName, Date data);

public abstract double getDouble(String columnName);

public abstract double getCurrentDouble(String columnName);

public abstract void setDouble(String columnName, double data);

public abstract float getFloat(String columnName);

public abstract float getCurrentFloat(String columnName);

public abstract void setFloat(String columnName, float data);

public abstract int getInt(String columnName);

public abstract int getCurrentInt(String columnName);

public abstract void setInt(String columnName, int data);

public abstract long getLong(String columnName);

public abstract long getCurrentLong(String columnName);

public abstract void setLong(String columnName, long data);

public abstract short getShort(String columnName);

public abstract short getCurrentShort(String columnName);

public abstract void setShort(String columnName, short data);

public abstract String getString(String columnName);

public abstract String getCurrentString(String columnName);

public abstract void setString(String columnName, String data);

/**
 * SQL text has only the two read forms; no setter is declared for it.
 */
public abstract String getSqlText(String columnName);

public abstract String getCurrentSqlText(String columnName);

public abstract Time getTime(String columnName);

public abstract Time getCurrentTime(String columnName);

public abstract void setTime(String columnName, Time data);

public abstract Timestamp getTimestamp(String columnName);

public abstract Timestamp getCurrentTimestamp(String columnName);

public abstract void setTimestamp(String columnName, Timestamp data);

/**
 * Null state follows the same pattern as the typed methods: isNull and isCurrentlyNull read it,
 * and setNull writes it with an explicit flag.
 */
public abstract boolean isNull(String columnName);

		
public abstract boolean isCurrentlyNull(String columnName);


public abstract void setNull(String columnName, boolean nullFlag);


public abstract int getDataType(String columnName);


public abstract boolean hasColumn(String columnName);


 /**
  * The record-level methods start here; none of them takes a column name.
  */
 public abstract tcError[] getErrors();

 public abstract tcError[] getRejections();

 public abstract boolean save()
		;

 public abstract boolean delete()
		;

 public abstract boolean isInserting();

 public abstract boolean isUpdating();

 public abstract boolean isDeleting();
 
 public abstract boolean hasError();
 
 /**
  * Together with extractDataSetData this moves a whole record in and out as a tcDataSetData.
  */
 public abstract void loadDataSetData(tcDataSetData dataSetData)
	;

 public abstract tcDataSetData extractDataSetData();

	
public abstract void setSourceSystem(String sourceSystem);

 public abstract String getSourceSystem();
	 
 public abstract  boolean okayToInsert();
 
 public abstract  boolean okayToUpdate();
 
 public abstract  boolean okayToDelete();

	public abstract int getSqlOperation();
	
}
