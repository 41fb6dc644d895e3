/*
 * Loads root schema instances from the database and turns each result row into a TableInstance.
 * findExportableInstance runs the root's search query with a name pattern and passes each row to
 * populateInstanceObject. That method fills the identifier, display value and one attribute per
 * column through populateAttributeInstance, then lets the table's DataTransformer adjust the
 * result. For root tables it returns one shared instance per name through the Cache.
 * populateInstanceObject expects the ResultSet to already be on a row and never moves the cursor
 * itself.
 */
package com.selmedor.xl.ddm.repositories.rdbms.impl;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.schema.transform.DataTransformer;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.iam.platform.utils.crypto.CryptoException;

class RDBMSManager {
    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Finds the root instances whose name matches the specified search pattern ('*' acts as a
     * wildcard). The search is driven by the underlying database repository through the root's
     * search query.
     */
    public List<SchemaInstance> findExportableInstance(final SchemaInstanceFacade schemaInstance, final SchemaElement rootMetaData, String searchPattern, final Cache cache)
    throws DDMException {
        // Only rows that end up with a non-null display value are added, so the list can be
        // shorter than the number of rows the query returns.
        final List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        // Each search gets its own repository and connection, which the finally block releases
        // after the result set and statement.
        final RDBMSRepository repository = new RDBMSRepository();
        try {
            con = repository.getConnection();
            // Every '*' becomes '%', so "Admin*" is bound as "Admin%", and a pattern without '*'
            // is bound unchanged.
            if (searchPattern.indexOf("*") != -1)
                searchPattern = searchPattern.replaceAll("\\*", "%");
            // The cast requires rootMetaData to be a Root, and a ClassCastException here is not
            // caught by the SQLException handler.
            final Root root = (Root) rootMetaData;
            final String query = root.querySearch();
            SchemaFacade.db.info(query);
            pstmt = con.prepareStatement(query);
            // The search query has exactly one parameter, and the converted pattern is bound to
            // it.
            pstmt.setObject(1, searchPattern);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // For root tables this may return an instance already held in the cache rather
                // than a freshly built one.
                final TableInstance rootInstance = populateInstanceObject(schemaInstance, root, rs, con, cache);
                if (rootInstance.getDisplayValue() != null)
                    instanceDataList.add(rootInstance);
            }
        }
        catch (SQLException e) {
            SchemaFacade.exp.error(e.getMessage(), e);
            // Only the message is carried into the DDMException, and the SQLException itself is
            // logged here.
            throw new DDMException(e.getMessage());
        } finally {
            // A DDMException thrown while closing replaces any exception already leaving the try
            // block.
            try {
                if (rs != null)
                    rs.close();
                if (pstmt != null)
                    pstmt.close();
                repository.closeConnection(con);
            }
            catch (SQLException e) {
                SchemaFacade.exp.error(e.getMessage(), e);
                throw new DDMException(e.getMessage());
            }
        }
        return instanceDataList;
    }

    public TableInstance populateInstanceObject(final SchemaInstanceFacade schemaInstance, final Table schemaElement, final ResultSet rs, final Connection con, final Cache cache)
    throws DDMException, SQLException {
        TableInstance tableInstance = new TableInstance(schemaInstance, schemaElement, rs, con);

        // The unique identifier is the primary key column's value as text, so a numeric key of 42
        // becomes "42".
        if (schemaElement.isPkPresent())
            tableInstance.setUniqueIdentifier(rs.getObject(((PKTable) schemaElement).getPrimaryKey()).toString());
        if (schemaElement.isNamePresent())
            tableInstance.setDisplayValue(rs.getString(((NamedTable) schemaElement).getNameColumn()));

        if (schemaElement.getSubTypeName() != null) {
            tableInstance.setSubType(schemaElement.getSubTypeName());
        }

        // Each column of the table gets its own attribute instance, created by the schema instance
        // facade and linked back to its Column.
        for (Iterator<Column> iter = schemaElement.getColumns().iterator(); iter.hasNext();) {
            final Column col = iter.next();
            AttributeDataInstance attribInstance = null;

            attribInstance = tableInstance.getSchemaInstance().createAttributeInstance(col);
            attribInstance.setAttributeElement(col);
            SchemaFacade.imp.debug("Populate attribute instance:" + attribInstance.getInformativeString());

            try {
                populateAttributeInstance(schemaElement, attribInstance, rs);
            }
            catch (CryptoException e) {
                throw new DDMException(e.getMessage(), e);
            }
            // wasNull reports on the last read in populateAttributeInstance, so columns that are
            // SQL NULL get no map entry. This covers a "long" column, where getLong has already
            // returned 0 for NULL.
            if (!rs.wasNull())
                tableInstance.getAttributeDataInstances().put(col.getName(), attribInstance);
        }

        // The transformer runs only after every attribute is in place, so it can read and rewrite
        // loaded columns using the same open connection.
        DataTransformer transformer = ((Table) tableInstance.getSchemaElement()).getDataTransformer();
        if (transformer != null)
            transformer.afterDBLoad(tableInstance, con);

        //add object to cache if it is a root table.
        if ("root".equals(schemaElement.getObjectType())) {
            if (cache.queryFromCache(schemaElement.getXmlTag(), tableInstance.getDisplayValue()) == null)
                cache.addObject(schemaElement.getXmlTag(), tableInstance.getDisplayValue(), tableInstance);
            else
                tableInstance = (TableInstance) cache.queryFromCache(schemaElement.getXmlTag(), tableInstance.getDisplayValue());
        }
        return tableInstance;
    }

    private void populateAttributeInstance(final SchemaElement schemaElement, final AttributeDataInstance attribInstance, final ResultSet rs)
    throws SQLException, CryptoException {
        // The column is read according to the attribute's type string: "date" as a Timestamp,
        // "long" as a Long, and anything else as a generic object.
        if (attribInstance.getAttributeElement().getType().equals("date")) {
            attribInstance.setValue(rs.getTimestamp(attribInstance.getAttributeElement().getName()));
        }
        else if (attribInstance.getAttributeElement().getType().equals("long")) {
            attribInstance.setValue((new Long(rs.getLong(attribInstance.getAttributeElement().getName()))));
        }
        else {
            // Only String, BigDecimal and Clob values are stored, so any other object type, or a
            // null, leaves the attribute's value unset.
            final Object columnValue = rs.getObject(attribInstance.getAttributeElement().getName());
            if (columnValue instanceof String) {
                attribInstance.setValue(columnValue);
            }
            else if (columnValue instanceof BigDecimal) {
                attribInstance.setValue((BigDecimal) columnValue);
            }

            // The Clob is read line by line and the lines are joined with "\n", so lines "a" and
            // "b" become "a\nb". Line terminators are dropped by readLine, and an empty Clob
            // yields null.
            if (columnValue instanceof Clob) {
                try {
                    final Clob clob = (Clob) columnValue;
                    final BufferedReader reader = new BufferedReader(clob.getCharacterStream());
                    String total = null;
                    String line = reader.readLine();
                    while (line != null) {
                        if (total == null)
                            total = line;
                        else {
                            total = total + "\n";
                            total = total + line;
                        }
                        line = reader.readLine();
                    }
                    reader.close();
                    attribInstance.setValue(total);
                }
                catch (IOException ex) {
                    // If reading fails, the value is set to null, but the attribute is still
                    // stored because wasNull reflects the earlier getObject call.
                    SchemaFacade.ddm.error("Error in reading clob field", ex);
                    attribInstance.setValue(null);
                }
            }
        }
    }

}
