package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;

/**
 * Holds a SQL statement, its data provider and its typed parameters; subclasses execute it.
 */
public abstract class StatementUtil implements Serializable {
    /**
     * Indexes 0 to 999 share pre-built Integer keys. Any other index gets a new Integer from
     * getInteger.
     */
    public static final int INDEX_ARRAY_SIZE = 1000;
    private static Integer[] intList = new Integer[INDEX_ARRAY_SIZE];
    private static final long serialVersionUID = 1l;
    protected String m_statement = null;
    protected tcDataProvider m_dataProvider = null;
    protected tcDataSetData m_dataSetData = null;
    /**
     * Maps an Integer parameter index to a StatementTypeValue. Setting the same index twice keeps
     * only the last value. setStatement never clears this map, so parameters carry over to the
     * next statement unless overwritten.
     */
    protected HashMap m_inParams = new HashMap();
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    static{
        for( int i=0; i< INDEX_ARRAY_SIZE;++i){
            intList[i] = new Integer(i);
        }
    }
    /**
     * Sets the statement and the data provider
     *
     * @param theDataProvider the data provider to use
     * @param statement the query statement
     */
    public void setStatement(tcDataProvider theDataProvider, String statement) {
        // Parameters already set are kept.
        m_statement = statement;
        m_dataProvider = theDataProvider;
    }

    public tcDataSet getDataSet() {
        tcDataSet myDataSet = new tcDataSet(m_dataSetData);
        myDataSet.setDataBase(m_dataProvider);
        try{
            // An empty result gets one inserted row, so on success the caller always sees at least
            // one row. If the insert fails, the error is only logged and the empty data set is
            // returned.
            if (myDataSet.getRowCount()==0) myDataSet .insertRow();
        }catch(tcDataSetException e){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "StatementUtil/setStatement",e.getMessage()),e);
        }
        return myDataSet;
    }

    public tcDataSetData getDataSetData(){
        return m_dataSetData;
    }

    /**
     * Returns a pooled copy of the index object, to be used as a key for the set methods
     *
     * @param index the parameter index as an integer
     * @return the parameter object
     */
    protected Integer getInteger(int index) {
        Object retObj = null;
        try {
            // A negative or too-large index throws here and falls back to a new Integer, so it
            // never fails. For example, getInteger(5) returns the shared key, while
            // getInteger(1000) and getInteger(-1) each return a fresh object.
            retObj = intList[index];
        }catch(ArrayIndexOutOfBoundsException e){
            retObj = new Integer(index);
        }
        return (Integer)retObj;
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setBoolean(int index, boolean value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Boolean(value),Types.BOOLEAN));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setByte(int index, byte value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Byte(value),Types.TINYINT));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setDate(int index, Date value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, Types.DATE));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setDouble(int index, double value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Double(value), Types.DOUBLE));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setFloat(int index, float value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Float(value), Types.FLOAT));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setInt(int index, int value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Integer(value),Types.INTEGER));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setLong(int index, long value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Long(value), Types.BIGINT));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setShort(int index, short value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Short(value), Types.SMALLINT));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setString(int index, String value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, Types.VARCHAR));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setTime(int index, Time value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, Types.TIME));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setTimeStamp(int index, Timestamp value) {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, Types.TIMESTAMP));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setClob(int index, String value) {
        // Differs from setString only in the Types.CLOB tag.
        m_inParams.put(getInteger(index), new StatementTypeValue(value,Types.CLOB));
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance, stored in serialized form
     */
    public void setBlob(int index, Object value) {
        // The object is stored in Java-serialized form, not as raw bytes. If serialization throws,
        // the error is logged and thrown, and no parameter is set.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null ;
        try{
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Closing flushes the object stream, so baos holds the complete serialized form before
            // toByteArray is called.
            oos.close();
            baos.close();
        }catch(IOException ioe){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "StatementUtil/setBlob",ioe.getMessage()),ioe);
            throw new IllegalArgumentException(ioe.getMessage(), ioe);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        StatementTypeValue tsv = new StatementTypeValue(bais, Types.BLOB);
         // The size must equal the stream's byte count, which is the length of the serialized
         // form.
         tsv.setSize(baos.size());
         m_inParams.put(getInteger(index), tsv);
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param value the value - Java instance
     */
    public void setByteArray(int index, byte[] value) {
        // A null array throws NullPointerException here. The stream reads the caller's array
        // directly, so changes to it before execution are seen.
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        StatementTypeValue tsv = new StatementTypeValue(bais, Types.BLOB);
         tsv.setSize(value.length);
         m_inParams.put(getInteger(index), tsv);
    }

    /**
     * Sets the value of a parameter in the SQL query.
     *
     * @param index the index (location) of the parameter in the SQL statement
     * @param type the SQL type of the parameter
     */
    public void setNull(int index,int type) {
        // The SQL type is stored with the null, since a null value carries no type of its own.
        m_inParams.put(getInteger(index), new StatementTypeValue(null,type));
    }

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public abstract void execute() throws tcDataSetException, tcDataAccessException ;

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param maxRowsRetrieved The maximum number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public abstract void execute(int maxRowsRetrieved) throws tcDataSetException, tcDataAccessException ;

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param startRow The first row to retrieve.
     * @param rowCount The number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public abstract void execute(int startRow, int rowCount) throws tcDataSetException, tcDataAccessException ;

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param maxRowsRetrieved The maximum number of rows to retrieve.
     * @param startRow The first row to retrieve.
     * @param rowCount The number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public abstract void execute(int maxRowsRetrieved, int startRow, int rowCount) throws tcDataSetException, tcDataAccessException ;




}
