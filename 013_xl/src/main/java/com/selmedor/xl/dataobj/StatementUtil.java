/*
 * Collects positional input parameters for a statement and holds the data that a subclass's
 * execute call produces. Callers first bind a provider and statement text with setStatement, then
 * call the typed setters, each of which stores the value with a numeric type code under its boxed
 * index in m_inParams. Subclasses implement the execute variants; the shown subclass runs the
 * provider and stores the result in m_dataSetData. getDataSet then wraps that data for the caller.
 */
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
import java.util.HashMap;

public abstract class StatementUtil
    implements Serializable
{

    /**
     * Matches the size of the cached Integer table, but the static block uses the literal 1000, so
     * changing only this constant does not resize the table.
     */
    public static final int INDEX_ARRAY_SIZE = 1000;
    /**
     * Shared by all instances: holds boxed indexes 0 to 999 so that parameter keys for common
     * indexes reuse one object instead of allocating a new one.
     */
    private static Integer intList[];
    private static final long serialVersionUID = 1L;
    protected String m_statement;
    protected tcDataProvider m_dataProvider;
    protected tcDataSetData m_dataSetData;
    /**
     * Maps each boxed parameter index to a StatementTypeValue. Setting the same index twice
     * replaces the earlier binding, because HashMap.put overwrites.
     */
    protected HashMap m_inParams;
    private static Logger logger;

    static 
    {
        intList = new Integer[1000];
        for(int i = 0; i < 1000; i++)
            intList[i] = new Integer(i);

        logger = Logger.getLogger("Xellerate.Server");
    }

    public StatementUtil()
    {
        m_statement = null;
        m_dataProvider = null;
        m_dataSetData = null;
        m_inParams = new HashMap();
    }

    public void setStatement(tcDataProvider db, String statement)
    {
        m_statement = statement;
        m_dataProvider = db;
    }

    /**
     * Builds a new tcDataSet from the current m_dataSetData on each call and attaches the provider
     * so the set can reach the database.
     */
    public tcDataSet getDataSet()
    {
        tcDataSet dSet = new tcDataSet(m_dataSetData);
        dSet.setDataBase(m_dataProvider);
        try
        {
            // An empty result gets one inserted row, so a query that matched nothing returns a set
            // with a row count of 1. If the insert fails, the error is logged and the set is
            // returned as it is.
            if(dSet.getRowCount() == 0)
                dSet.insertRow();
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "StatementUtil/setStatement", e.getMessage()), e);
        }
        return dSet;
    }

    public tcDataSetData getDataSetData()
    {
        return m_dataSetData;
    }

    /**
     * An index in 0..999 returns the cached object, for example 5 gives intList[5]. A negative
     * index or one of 1000 or more raises the caught exception and is boxed fresh, for example
     * 1500. Both kinds of key behave the same in HashMap, which compares keys with equals.
     */
    protected Integer getInteger(int index)
    {
        Integer j = null;
        try
        {
            j = intList[index];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            j = new Integer(index);
        }
        return j;
    }

    public void setBoolean(int index, boolean value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Boolean(value), 16));
    }

    public void setByte(int index, byte value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Byte(value), -6));
    }

    public void setDate(int index, Date date)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(date, 91));
    }

    public void setDouble(int index, double value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Double(value), 8));
    }

    public void setFloat(int index, float value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Float(value), 6));
    }

    public void setInt(int index, int value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Integer(value), 4));
    }

    public void setLong(int index, long value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Long(value), -5));
    }

    public void setShort(int index, short value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(new Short(value), 5));
    }

    public void setString(int index, String value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, 12));
    }

    public void setTime(int index, Time time)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(time, 92));
    }

    public void setTimeStamp(int index, Timestamp tstamp)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(tstamp, 93));
    }

    public void setClob(int index, String value)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(value, 2005));
    }

    /**
     * Serializes the value with Java object serialization and binds the bytes as a stream. A value
     * that cannot be serialized makes writeObject throw an IOException, which is logged and
     * rethrown as IllegalArgumentException. In that case nothing is bound for the index.
     */
    public void setBlob(int index, Object value)
    {
        ByteArrayOutputStream baoss = new ByteArrayOutputStream();
        ByteArrayInputStream bis = null;
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(baoss);
            oos.writeObject(value);
            oos.close();
            baoss.close();
        }
        catch(IOException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "StatementUtil/setBlob", e.getMessage()), e);
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        // Only reached when serialization succeeded, so the full serialized bytes are bound.
        bis = new ByteArrayInputStream(baoss.toByteArray());
        StatementTypeValue stv = new StatementTypeValue(bis, 2004);
        // The stream carries no length of its own, so the serialized byte count goes with it.
        stv.setSize(baoss.size());
        m_inParams.put(getInteger(index), stv);
    }

    /**
     * Binds the raw bytes with the same type code as setBlob but skips serialization. A null array
     * fails at value.length.
     */
    public void setByteArray(int index, byte value[])
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(value);
        StatementTypeValue stv = new StatementTypeValue(bis, 2004);
        stv.setSize(value.length);
        m_inParams.put(getInteger(index), stv);
    }

    /**
     * Stores a null value with the type code the caller supplies, so the code must match the
     * column's type.
     */
    public void setNull(int index, int sqlType)
    {
        m_inParams.put(getInteger(index), new StatementTypeValue(null, sqlType));
    }

    public abstract void execute()
        throws tcDataSetException, tcDataAccessException;

    public abstract void execute(int i, int j)
        throws tcDataSetException, tcDataAccessException;

    public abstract void execute(int i)
        throws tcDataSetException, tcDataAccessException;

    public abstract void execute(int i, int j, int k)
        throws tcDataSetException, tcDataAccessException;

}
