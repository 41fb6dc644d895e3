/*
 * Points a generic table data object at the instance's table and row. It sets the table name and,
 * for a primary-key table, the key column (null otherwise), both in lower case, and then passes
 * the row's identifier to initialize.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;

/**
 * The data object of a row whose table has no data object class of its own: it reads and writes
 * the table of the instance's schema element straight through the data provider, keyed by the
 * table's primary key. A row still being created from XML (identifier "-1") is a new row.
 */
public class DirectJdbcDao extends tcTableDataObj {

    public DirectJdbcDao(TableInstance instance, tcDataProvider dataProvider) {
        super(dataProvider);
        Table table = instance.getSchemaTable();
        isTableName = table.getName().toLowerCase();
        isKeyName = table instanceof PKTable ? ((PKTable) table).getPrimaryKey().toLowerCase() : null;
        String key = instance.getUniqueIdentifier();
        // A missing identifier and the "-1" of a row still being created both become an empty key.
        initialize(key == null || key.equals("-1") ? "" : key, new byte[0]);
    }
}
