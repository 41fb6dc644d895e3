/*
 * Hook pair a table names in its map entry and Table creates once while loading; the same instance
 * is called for every row of that table.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;

/**
 * Rewrites the rows of one table on their way out and in: afterDBLoad once a row has been read for
 * export, beforeSave before an imported row is written.
 */
public interface DataTransformer {

    /**
     * Gets the JDBC connection the export reads over; throwing DDMException stops the row.
     */
    public void afterDBLoad(TableInstance instance, Connection connection) throws DDMException;

    /**
     * Gets the data provider the import writes through and may replace the row's data object, as
     * SVPDataTransformer does.
     */
    public void beforeSave(TableInstance instance, tcDataProvider dataBase) throws DDMException;
}
