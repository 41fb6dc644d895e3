package com.selmedor.xl.dataobj;

import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

/**
 * Runs SQL through the data provider as a prepared statement, using the parameters
 * collected by the set methods of {@link StatementUtil}.
 */
public class PreparedStatementUtil extends StatementUtil {
    private static final long serialVersionUID = 1l;
    /**
     * Held in a one-element array that is passed to writePreparedStatement; the getter reads slot
     * 0. A value of -1 means nothing has been stored since the last setStatement.
     */
    private int[] generatedPrimaryKey = new int[1];
    /**
     * Stays -1 from setStatement until an executeUpdate returns a count. The execute methods never
     * touch it.
     */
    private int rowsUpdated = -1;

    /**
     * Default Constructor
     */
    public PreparedStatementUtil() {
    }

    /**
     * Sets the statement and the data provider, and resets generatedPrimaryKey and rowsUpdated
     *
     * @param theDataProvider the data provider to use
     * @param statement the query statement
     */
    public void setStatement(tcDataProvider theDataProvider, String statement) {
        m_statement = statement;
        m_dataProvider = theDataProvider;
        // Reset so a key or count from the previous statement is not reported for this one. The
        // array is reused, not replaced, and m_inParams is not cleared here.
        generatedPrimaryKey[0] = -1;
        rowsUpdated = -1;
    }

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void execute() throws tcDataSetException, tcDataAccessException {
        try {
            tcQueryParser myQuery = null ;
            String stmt = "" ;
            // Only a product name containing "MICROSOFT" (checked upper-cased) gets the statement
            // rewritten by tcQueryParser. Every other database receives m_statement unchanged. The
            // same check is repeated in all four execute overloads, so a change must be made in
            // each.
            if (m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1) {
                tcQueryParser tempString = new tcQueryParser(m_statement);
                stmt = tempString.getConvertedSqlServerQuery();

            }else{
                stmt = m_statement ;
            }
            // Pass the statement to the data provider for execution
            m_dataSetData = m_dataProvider.readPreparedStatement(stmt, m_inParams);

        } catch (tcClientDataAccessException e) {
            // On failure the provider reference is dropped. Any later execute or executeUpdate
            // fails on a null m_dataProvider until setStatement supplies a provider again.
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param maxRowsRetrieved The maximum number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void execute(int maxRowsRetrieved) throws tcDataSetException, tcDataAccessException {
        // populate a tcDataSetData instance with the results of the query
        try {
            tcQueryParser myQuery = null ;
            String stmt = "" ;
            if (m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1) {
                tcQueryParser tempString = new tcQueryParser(m_statement);
                stmt = tempString.getConvertedSqlServerQuery();

            }else{
                stmt = m_statement ;
            }
            // Pass the statement to the data provider for execution
            m_dataSetData = m_dataProvider.readPreparedStatement(maxRowsRetrieved, stmt, m_inParams);

        } catch (tcClientDataAccessException e) {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param startRow The first row to retrieve.
     * @param rowCount The number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void execute(int startRow, int rowCount) throws tcDataSetException, tcDataAccessException {
        // populate a tcDataSetData instance with the results of the query
        try {
            tcQueryParser myQuery = null ;
            String stmt = "" ;
            if (m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1) {
                tcQueryParser tempString = new tcQueryParser(m_statement);
                stmt = tempString.getConvertedSqlServerQuery();

            }else{
                stmt = m_statement ;
            }
            // Pass the statement to the data provider for execution
            m_dataSetData = m_dataProvider.readPartialPreparedStatement( stmt, m_inParams,startRow,rowCount);

        } catch (tcClientDataAccessException e) {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Executes the SELECT query set up for this instance when setStatement was called.
     *
     * @param maxRowsRetrieved The maximum number of rows to retrieve.
     * @param startRow The first row to retrieve.
     * @param rowCount The number of rows to retrieve.
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void execute(int maxRowsRetrieved, int startRow, int rowCount) throws tcDataSetException, tcDataAccessException {
        // populate a tcDataSetData instance with the results of the query
        try {
            tcQueryParser myQuery = null ;
            String stmt = "" ;
            if (m_dataProvider.getDatabaseProductName().toUpperCase().indexOf("MICROSOFT") != -1) {
                tcQueryParser tempString = new tcQueryParser(m_statement);
                stmt = tempString.getConvertedSqlServerQuery();

            }else{
                stmt = m_statement ;
            }
            // Pass the statement to the data provider for execution
            m_dataSetData = m_dataProvider.readPartialPreparedStatement(maxRowsRetrieved, stmt, m_inParams,startRow,rowCount);

        } catch (tcClientDataAccessException e) {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Executes the UPDATE query set up for this instance when setStatement was called.
     *
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void executeUpdate() throws tcDataSetException, tcDataAccessException {
        try {
            // Pass the query to the data provider for execution
            rowsUpdated = m_dataProvider.writePreparedStatement(m_statement, m_inParams,generatedPrimaryKey);
        } catch (tcClientDataAccessException e) {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Executes the UPDATE query set up for this instance when setStatement was called.
     *
     * @param msPrimaryKeyIndex the primary key index passed on to the data provider
     * @throws com.selmedor.xl.dataaccess.tcDataSetException
     * @throws com.selmedor.xl.orb.dataaccess.tcDataAccessException
     */
    public void executeUpdate(int msPrimaryKeyIndex) throws tcDataSetException, tcDataAccessException {
        try {
            // Pass the query to the data provider for execution
            rowsUpdated = m_dataProvider.writePreparedStatement(msPrimaryKeyIndex,m_statement, m_inParams,generatedPrimaryKey);
        } catch (tcClientDataAccessException e) {
            m_dataProvider = null;
            throw new tcDataSetException(e);
        }

    }

    /**
     * Returns the primary Key
     *
     * @return the primary key as an integer
     */
    public int getGeneratedPrimaryKey() {
        // Returns -1 when no update has filled slot 0 since setStatement.
        return generatedPrimaryKey[0];
    }

    /**
     * Returns the number of rows updated
     *
     * @return the number of rows updated after the executeUpdate method is called
     */
    public int getRowsUpdated() {
        return rowsUpdated;
    }

    public void setPrimaryKey(int index, String primaryKey) {
        // Replaces any value already set at this index. The type tag is a fixed marker rather than
        // a java.sql.Types constant.
        m_inParams.put(getInteger(index), new StatementTypeValue(primaryKey,-98765));
    }

    public String getStatement() {
        return m_statement;
    }
}
