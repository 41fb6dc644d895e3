/*
 * Base for session beans backed by a tcTableDataObj: every column accessor fetches the data object
 * through getTableDataobj on each call and forwards the column name and value to the method of the
 * same name, adding no checks or conversions of its own. Subclasses pass a type string up through
 * the constructor and cast getTableDataobj further for their own initialize calls. Reads come in
 * pairs, getX and getCurrentX, mirroring the data object's own pair, and which value each returns
 * is decided there. Date, Time and Timestamp are the java.sql types, so callers holding
 * java.util.Date values must convert them first.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcTableDataObj;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class tcTableDataObjectBase extends tcDataObjectBase {

    public tcTableDataObjectBase() {
    }

    /**
     * Passes the type string, such as "tcSDC" from tcSDCBean, on to tcDataObjectBase.
     */
    public tcTableDataObjectBase(String type) {
        super(type);
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }

    public void setTableName(String tableName) {
    }

    /**
     * The table name comes from the data object, not from any field held here.
     */
    public String getTableName() {
        return getTableDataobj().getTableName();
    }

    public void setKeyName(String aKeyName) {
        getTableDataobj().setKeyName(aKeyName);
    }

    public String getKeyName() {
        return getTableDataobj().getKeyName();
    }

    /**
     * Forwards the key name and key bytes; subclasses add typed variants such as SDC_initialize
     * that cast the data object first.
     */
    public void initialize(String keyName, byte[] tableck) {
        getTableDataobj().initialize(keyName, tableck);
    }

    /**
     * Getters returning primitives cannot signal a null column through their value; isNull and
     * isCurrentlyNull report that separately.
     */
    public boolean getBoolean(String colName) {
        return getTableDataobj().getBoolean(colName);
    }

    public boolean getCurrentBoolean(String colName) {
        return getTableDataobj().getCurrentBoolean(colName);
    }

    public void setBoolean(String colName, boolean value) {
        getTableDataobj().setBoolean(colName, value);
    }

    public byte getByte(String colName) {
        return getTableDataobj().getByte(colName);
    }

    public byte getCurrentByte(String colName) {
        return getTableDataobj().getCurrentByte(colName);
    }

    public void setByte(String colName, byte value) {
        getTableDataobj().setByte(colName, value);
    }

    /**
     * No copy is made at this layer, so the caller receives exactly the array reference the data
     * object returns.
     */
    public byte[] getByteArray(String colName) {
        return getTableDataobj().getByteArray(colName);
    }

    public byte[] getCurrentByteArray(String colName) {
        return getTableDataobj().getCurrentByteArray(colName);
    }

    public void setByteArray(String colName, byte[] ba) {
        getTableDataobj().setByteArray(colName, ba);
    }

    public Date getDate(String colName) {
        return getTableDataobj().getDate(colName);
    }

    public Date getCurrentDate(String colName) {
        return getTableDataobj().getCurrentDate(colName);
    }

    public void setDate(String colName, Date value) {
        getTableDataobj().setDate(colName, value);
    }

    public double getDouble(String colName) {
        return getTableDataobj().getDouble(colName);
    }

    public double getCurrentDouble(String colName) {
        return getTableDataobj().getCurrentDouble(colName);
    }

    public void setDouble(String colName, double value) {
        getTableDataobj().setDouble(colName, value);
    }

    public float getFloat(String colName) {
        return getTableDataobj().getFloat(colName);
    }

    public float getCurrentFloat(String colName) {
        return getTableDataobj().getCurrentFloat(colName);
    }

    public void setFloat(String colName, float value) {
        getTableDataobj().setFloat(colName, value);
    }

    public int getInt(String colName) {
        return getTableDataobj().getInt(colName);
    }

    public int getCurrentInt(String colName) {
        return getTableDataobj().getCurrentInt(colName);
    }

    public void setInt(String colName, int value) {
        getTableDataobj().setInt(colName, value);
    }

    public long getLong(String colName) {
        return getTableDataobj().getLong(colName);
    }

    public long getCurrentLong(String colName) {
        return getTableDataobj().getCurrentLong(colName);
    }

    public void setLong(String colName, long value) {
        getTableDataobj().setLong(colName, value);
    }

    public short getShort(String colName) {
        return getTableDataobj().getShort(colName);
    }

    public short getCurrentShort(String colName) {
        return getTableDataobj().getCurrentShort(colName);
    }

    public void setShort(String colName, short value) {
        getTableDataobj().setShort(colName, value);
    }

    public String getString(String colName) {
        return getTableDataobj().getString(colName);
    }

    public String getCurrentString(String colName) {
        return getTableDataobj().getCurrentString(colName);
    }

    public void setString(String colName, String value) {
        getTableDataobj().setString(colName, value);
    }

    /**
     * Only read methods exist for SQL text; no setSqlText is offered here.
     */
    public String getSqlText(String colName) {
        return getTableDataobj().getSqlText(colName);
    }

    public String getCurrentSqlText(String colName) {
        return getTableDataobj().getCurrentSqlText(colName);
    }

    public Time getTime(String colName) {
        return getTableDataobj().getTime(colName);
    }

    public Time getCurrentTime(String colName) {
        return getTableDataobj().getCurrentTime(colName);
    }

    public void setTime(String colName, Time value) {
        getTableDataobj().setTime(colName, value);
    }

    public Timestamp getTimestamp(String colName) {
        return getTableDataobj().getTimestamp(colName);
    }

    public Timestamp getCurrentTimestamp(String colName) {
        return getTableDataobj().getCurrentTimestamp(colName);
    }

    public void setTimestamp(String colName, Timestamp ts) {
        getTableDataobj().setTimestamp(colName, ts);
    }

    public boolean isNull(String colName) {
        return getTableDataobj().isNull(colName);
    }

    public boolean isCurrentlyNull(String colName) {
        return getTableDataobj().isCurrentlyNull(colName);
    }

    public void setNull(String colName, boolean isNull) {
        getTableDataobj().setNull(colName, isNull);
    }

    /**
     * The int code is passed through as the data object defines it; no mapping happens at this
     * layer.
     */
    public int getDataType(String colName) {
        return getTableDataobj().getDataType(colName);
    }

    /**
     * Lets a caller test a column name before passing it to a typed accessor.
     */
    public boolean hasColumn(String colName) {
        return getTableDataobj().hasColumn(colName);
    }

    /**
     * Narrows the inherited data object to tcTableDataObj; every accessor above depends on it, and
     * a data object of another type makes each one throw ClassCastException.
     */
    protected tcTableDataObj getTableDataobj() {
        return (tcTableDataObj) super.getDataobj();
    }

}
