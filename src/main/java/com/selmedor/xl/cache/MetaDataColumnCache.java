/*
 * Turns a result set's JDBC metadata into tcColumn descriptions once per database and SQL text,
 * then serves fresh copies from the cache. loadColumns builds the key, looks in the cache,
 * describes and stores the columns on a miss, and always copies them. describe does the work for
 * each column, including sizing encrypted columns through the server properties and the crypto
 * utility.
 */
package com.selmedor.xl.cache;

import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcSqlTypes;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Column descriptions of a query's result, kept in the "ColumnMetaData" cache category under the
 * database URL and the SQL text, so a query run again does not describe its columns again. The
 * descriptions are worked out from the result set's metadata as the database object does it:
 * whole-number numerics read as long, LOB columns unbounded, and an encrypted column's precision
 * the plaintext size that fits the column once encrypted.
 */
public class MetaDataColumnCache {

    public static tcColumn[] loadColumns(tcDataProvider db, ResultSet resultSet, String sql)
        throws SQLException, tcCryptoException, tcDataAccessException, tcClientDataAccessException {
        // The key joins the database URL and the exact SQL text, so the same query on another
        // database gets its own entry, and so does a query that differs only in whitespace.
        String key = db.getURL() + "." + sql;
        tcColumn[] columns = (tcColumn[]) CacheUtil.getCachedObject(key, CacheUtil.COLUMN_META_DATA);
        // Only on a miss is the result set's metadata read; the array just described is cached and
        // then copied like a cached one.
        if (columns == null) {
            columns = describe(resultSet.getMetaData());
            CacheUtil.putObjectIntoCache(key, columns, CacheUtil.COLUMN_META_DATA);
        }
        // Each result gets its own copies: callers may change the descriptions they are given.
        tcColumn[] copies = new tcColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            tcColumn c = columns[i];
            copies[i] = new tcColumn(c.isName, c.isDescription, c.inDataType, c.inPrecision, c.inScale, c.inSqlType,
                    c.ibEncrypted);
        }
        return copies;
    }

    private static tcColumn[] describe(ResultSetMetaData metaData)
        throws SQLException, tcCryptoException, tcDataAccessException {
        tcColumn[] columns = new tcColumn[metaData.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            tcColumn column = new tcColumn();
            column.isName = metaData.getColumnName(i + 1);
            column.isDescription = metaData.getColumnLabel(i + 1);
            column.inScale = metaData.getScale(i + 1);
            column.inSqlType = metaData.getColumnType(i + 1);
            column.inDataType = tcSqlTypes.getDataTypeFromSqlType(column.inSqlType);
            // Data type 5 with a scale of -127 or 0 is switched to type 8, the long reading the
            // class notes describe.
            if (column.inDataType == 5 && (column.inScale == -127 || column.inScale == 0)) {
                column.inDataType = 8;
            }
            // 2004 and 2005 are the java.sql.Types codes for BLOB and CLOB. Every other type takes
            // the driver's precision, falling back to the display size when the driver reports 0.
            if (column.inSqlType != 2004 && column.inSqlType != 2005) {
                column.inPrecision = metaData.getPrecision(i + 1);
                if (column.inPrecision == 0) {
                    column.inPrecision = metaData.getColumnDisplaySize(i + 1);
                }
            } else {
                column.inPrecision = Integer.MAX_VALUE;
            }
            column.ibEncrypted = tcServerProperties.isEncrypted(column.isName);
            if (column.ibEncrypted) {
                // A configured length other than -1 is used as it is, with no search.
                int length = tcServerProperties.getEncryptedColumnLength(column.isName);
                if (length == -1) {
                    // The column holds the encoded ciphertext: 4 characters for every 3 bytes.
                    int maxBytes = (column.inPrecision - column.inPrecision % 4) / 4 * 3;
                    length = maxBytes;
                    // Counts down to the longest plaintext length whose encrypted size under the
                    // DBSecretKey key still fits in maxBytes; if none fits, the loop ends at 0,
                    // which is turned into -1.
                    while (length > 0 && tcCryptoUtil.getEncryptedSize(length, "DBSecretKey") > maxBytes) {
                        length--;
                    }
                    if (length == 0) {
                        length = -1;
                    }
                }
                column.inPrecision = length;
            }
            columns[i] = column;
        }
        return columns;
    }
}
