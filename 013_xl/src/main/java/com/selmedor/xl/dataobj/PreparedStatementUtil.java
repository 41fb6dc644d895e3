/*
 * Wraps one parameterised SQL statement together with the data provider that runs it, building on
 * the input parameters (m_inParams) and result holder (m_dataSetData) kept by StatementUtil.
 * setStatement must come first: it stores the provider and SQL and resets the update results. The
 * execute overloads then read rows into m_dataSetData, optionally through a row limit or a
 * start/count window, and executeUpdate writes rows, recording the count and any generated key.
 * Any tcClientDataAccessException drops the stored provider and is rethrown as tcDataSetException,
 * so the object must be given setStatement again before it is reused.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.NolockParser;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

/**
 * Runs a prepared statement whose '?' parameters are filled from the
 * input parameters collected in the StatementUtil base class.
 */
public class PreparedStatementUtil extends com.selmedor.xl.dataobj.StatementUtil
{
	/**
	 * Serial number.
	 */
    private static final long serialVersionUID = 1L;

    /**
     * Integer array to hold the primary key found when a row is inserted.
     */
    private int generatedPrimaryKey[];

    /**
     * If a executeUpdate is successfull, the number of the rows updated or
     * inserted are put in the variable.
     */
    private int rowsUpdated;


    public PreparedStatementUtil()
    {
        generatedPrimaryKey = new int[1];
        rowsUpdated = -1;
    }
    
    /**
     * Sets the database connection and prepared statement to use.
     *
	 * @param m_dataProvider  The dataProvider that holds the connection to the
	 * 	database.
	 * @param m_sqlQuery  A string representing the Prepared Statement. A '?'
	 * 	can be used in the string to define a custom value.
     */
    public void setStatement(tcDataProvider m_dataProvider, String m_sqlQuery)
    {
        this.m_statement = m_sqlQuery;
        this.m_dataProvider = m_dataProvider;
        // Resetting here keeps a key or count from an earlier statement from being read as the
        // result of this one.
        generatedPrimaryKey[0] = -1;
        rowsUpdated = -1;
    }

    /**
     * Will execute the query.
     * The data will come back in the dataSetData object.
     *
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void execute()
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
        	//parser
        	String parsed = null;
        	// The statement is passed through tcQueryParser only when the provider's product name
        	// contains "MICROSOFT" in any case and the NolockParser property is on; otherwise the
        	// SQL runs exactly as given. The same test is repeated in every read overload, while
        	// executeUpdate never rewrites.
        	if(m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1
        			&& NolockParser.isReadNoLockProperty())
				parsed = new tcQueryParser(m_statement).getConvertedSqlServerQuery();
			else
				parsed = m_statement;
            // tcDataAccessException is not caught and reaches the caller unchanged; only
            // tcClientDataAccessException is wrapped below.
            m_dataSetData = m_dataProvider.readPreparedStatement(parsed, m_inParams);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            // Clearing the provider means any later execute fails on the null reference until
            // setStatement supplies a provider again.
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }

    public void execute(int maxrows)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
        	//parser
        	String parsed = null;
        	if(m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1
        			&& NolockParser.isReadNoLockProperty())				
				parsed = new tcQueryParser(m_statement).getConvertedSqlServerQuery();
			else
				parsed = m_statement;
            // Same as execute() except the provider is also given maxrows as a row limit.
            m_dataSetData = m_dataProvider.readPreparedStatement(maxrows, parsed, m_inParams);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }


    public void execute(int startIndex, int noOfRows)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            //parser
        	String parsed = null;
        	if(m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1
        			&& NolockParser.isReadNoLockProperty())				
				parsed = new tcQueryParser(m_statement).getConvertedSqlServerQuery();
			else
				parsed = m_statement;
            // Reads a window of the result: startIndex and noOfRows are passed straight to the
            // provider's partial read.
            m_dataSetData = m_dataProvider.readPartialPreparedStatement(parsed, m_inParams, startIndex, noOfRows);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }


    public void execute(int maxrows, int startIndex, int noOfRows)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
        	//parser
        	String parsed = null;
        	if(m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1
        			&& NolockParser.isReadNoLockProperty())				
				parsed = new tcQueryParser(m_statement).getConvertedSqlServerQuery();
			else
				parsed = m_statement;
            m_dataSetData = m_dataProvider.readPartialPreparedStatement(maxrows, parsed, m_inParams, startIndex, noOfRows);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }


    public void executeUpdate()
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            // The provider gets the array itself, not a copy of its value, so a generated key it
            // stores lands in generatedPrimaryKey[0].
            rowsUpdated = m_dataProvider.writePreparedStatement(m_statement, m_inParams, generatedPrimaryKey);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }


    public void executeUpdate(int maxrows)
        throws tcDataSetException, tcDataAccessException
    {
        try
        {
            rowsUpdated = m_dataProvider.writePreparedStatement(maxrows, m_statement, m_inParams, generatedPrimaryKey);
        }
        catch(com.selmedor.xl.dataaccess.tcClientDataAccessException e)
        {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }
    }


    public int getGeneratedPrimaryKey()
    {
        return generatedPrimaryKey[0];
    }

    public int getRowsUpdated()
    {
        return rowsUpdated;
    }

    /**
     * Sets the primary key parameter at the given index.
     *
     * @param startField   Field to start replacing at.
     * @param value        Value to place into field.
     */
    public void setPrimaryKey(int startField, String value)
    {
        // The value is stored under the position key from getInteger with type code -98765 instead
        // of going through a typed setter, and it replaces any parameter already set at that
        // position.
        m_inParams.put(getInteger(startField), new StatementTypeValue(value, -98765));
    }

    /**
     * Returns the current SQL statement.
     * @return SQL String.
     */
    public String getStatement()
    {
    	return m_statement;
    }
}
