/*
 * Runs a stored procedure through the data provider. Input parameters come from the base class;
 * output parameters are registered as type codes in m_outParams. The provider fills m_outData with
 * output values and extra result-set data, and the main result goes into m_dataSetData. The
 * expected order is setStatement, then the input setters and setOutput calls, then one execute,
 * then the get methods or getDataSet(int). A tcClientDataAccessException clears the provider
 * reference, so the object needs setStatement again before it can execute.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;

public class CallableStatementUtil extends StatementUtil
{

    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Filled by the provider during execute. One map, keyed by Integer, holds both scalar output
     * values and tcDataSetData for numbered result sets.
     */
    protected HashMap m_outData;
    /**
     * Maps each boxed parameter index to an Integer type code that the provider uses to register
     * the output.
     */
    protected HashMap m_outParams;

    public CallableStatementUtil()
    {
        m_outData = new HashMap();
        m_outParams = new HashMap();
    }

    public void execute()
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            m_dataSetData = m_dataProvider.readStoredProcedure(m_statement, m_inParams, m_outParams, m_outData);
        }
        catch(tcClientDataAccessException e)
        {
            // After this, a further execute on the same object throws NullPointerException until
            // setStatement supplies a provider again.
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }

    /**
     * startRow and endRow are passed straight to the provider, which decides how the range is
     * applied.
     */
    public void execute(int startRow, int endRow)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            m_dataSetData = m_dataProvider.readPartialStoredProcedure(m_statement, m_inParams, m_outParams, startRow, endRow, m_outData);
        }
        catch(tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }

    /**
     * resultSetIndex tells the provider which returned result set should become m_dataSetData.
     */
    public void execute(int resultSetIndex)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            m_dataSetData = m_dataProvider.readStoredProcedure(resultSetIndex, m_statement, m_inParams, m_outParams, m_outData);
        }
        catch(tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }

    public void execute(int resultSetIndex, int startRow, int endRow)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            m_dataSetData = m_dataProvider.readPartialStoredProcedure(resultSetIndex, m_statement, m_inParams, m_outParams, startRow, endRow, m_outData);
        }
        catch(tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }

    /**
     * Unlike the base getDataSet, this does not attach the provider or insert a blank row. An
     * index with no entry passes null to the tcDataSet constructor.
     */
    public tcDataSet getDataSet(int resultSetIndex)
    {
        tcDataSet dSet = new tcDataSet(getDataSetData(resultSetIndex));
        return dSet;
    }

    public tcDataSetData getDataSetData(int resultSetIndex)
    {
        // A fresh Integer finds the entry, because HashMap matches keys by equals and not by
        // identity.
        return (tcDataSetData)m_outData.get(new Integer(resultSetIndex));
    }

    /**
     * Registers -10 only when the product name is exactly "Oracle". Any other product registers an
     * int output through setOutputInt. If the product lookup throws, the error is logged and no
     * output is registered for the index. A null provider throws NullPointerException.
     */
    public void setOutputCursor(int index)
    {
        try
        {
            if(m_dataProvider.getDatabaseProductName().equals("Oracle"))
                m_outParams.put(new Integer(index), new Integer(-10));
            else
                setOutputInt(index);
        }
        catch(tcDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CallableStatementUtil/setOutputCursor", e.getMessage()), e);
        }
        catch(tcClientDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CallableStatementUtil/setOutputCursor", e.getMessage()), e);
        }
    }

    public void setOutputBoolean(int index)
    {
        m_outParams.put(new Integer(index), new Integer(-7));
    }

    public void setOutputDate(int index)
    {
        m_outParams.put(new Integer(index), new Integer(91));
    }

    public void setOutputDouble(int index)
    {
        m_outParams.put(new Integer(index), new Integer(8));
    }

    public void setOutputFloat(int index)
    {
        m_outParams.put(new Integer(index), new Integer(6));
    }

    public void setOutputInt(int index)
    {
        m_outParams.put(new Integer(index), new Integer(4));
    }

    public void setOutputLong(int index)
    {
        m_outParams.put(new Integer(index), new Integer(-5));
    }

    public void setOutputShort(int index)
    {
        m_outParams.put(new Integer(index), new Integer(5));
    }

    public void setOutputString(int index)
    {
        m_outParams.put(new Integer(index), new Integer(12));
    }

    public void setOutputTime(int index)
    {
        m_outParams.put(new Integer(index), new Integer(92));
    }

    public void setOutputTimeStamp(int index)
    {
        m_outParams.put(new Integer(index), new Integer(93));
    }

    /**
     * Unboxes the stored value. An index with no entry throws NullPointerException, and a value of
     * another type throws ClassCastException. The other primitive getters behave the same way.
     */
    public boolean getBoolean(int index)
    {
        return ((Boolean)m_outData.get(new Integer(index))).booleanValue();
    }

    public Date getDate(int index)
    {
        return (Date)m_outData.get(new Integer(index));
    }

    public double getDouble(int index)
    {
        return ((Double)m_outData.get(new Integer(index))).doubleValue();
    }

    /**
     * The stored value must be a Float; it is widened to double on return.
     */
    public double getFloat(int index)
    {
        return ((Float)m_outData.get(new Integer(index))).floatValue();
    }

    public int getInt(int index)
    {
        return ((Integer)m_outData.get(new Integer(index))).intValue();
    }

    public long getLong(int index)
    {
        return ((Long)m_outData.get(new Integer(index))).longValue();
    }

    public short getShort(int index)
    {
        return ((Short)m_outData.get(new Integer(index))).shortValue();
    }

    public String getString(int index)
    {
        return (String)m_outData.get(new Integer(index));
    }

    public Time getTime(int index)
    {
        return (Time)m_outData.get(new Integer(index));
    }

    public Timestamp getTimeStamp(int index)
    {
        return (Timestamp)m_outData.get(new Integer(index));
    }

    /**
     * Returns the stored value without a cast, or null when the index has no entry.
     */
    public Object getObject(int index)
    {
        return m_outData.get(new Integer(index));
    }

    /**
     * Reads the value as a String, the same way getString does.
     */
    public String getClob(int index)
    {
        return (String)m_outData.get(new Integer(index));
    }

}
