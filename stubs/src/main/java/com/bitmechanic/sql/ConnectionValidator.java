/*
 * Stand-in for the unserved com.bitmechanic.sql connection pool: its validator hook. The pool
 * asks it, when a connection that raised an SQLException comes back, whether to throw the
 * connection away instead of keeping it.
 */
package com.bitmechanic.sql;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionValidator
{
    /**
     * True when the connection is broken and the pool must close it rather than hand it out again.
     */
    boolean connectionIsBroken(Connection con, SQLException e);
}
