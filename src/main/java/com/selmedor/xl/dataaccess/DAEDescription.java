/*
 * Supplies English message text for data-access error keys through Java's resource bundle
 * mechanism. Each key carries the prefix DAE. and names one failure, such as a null argument, a
 * failed database read, write, commit or rollback, a connection that is closed or cannot be
 * opened, a memory limit hit while moving a result set, or a user account problem at logon. The
 * class holds no logic of its own. The whole table lives in one static array, and the inherited
 * ResourceBundle lookup methods find a text by its key once getContents hands that array over.
 */
package com.selmedor.xl.dataaccess;

import java.util.ListResourceBundle;

/**
 * Because the class extends ListResourceBundle, a lookup such as getString("DAE.NULL_URL") returns
 * "Database URL must be provided.". A key missing from the table makes getString throw
 * MissingResourceException rather than return null. A locale-specific variant would be a sibling
 * class whose name adds the locale suffix, and ResourceBundle.getBundle picks that class over this
 * base class for that locale.
 */
public class DAEDescription extends ListResourceBundle {


    /**
     * Each row is a two-element pair, with the key first and the message text second.
     * ListResourceBundle throws NullPointerException when it builds its lookup table from a row
     * whose key or text is null, so every new row needs both. Keys are matched exactly and
     * case-sensitively, so a caller spelling DAE.NULL_USER differently finds no text. Rows can
     * appear in any order, because lookup goes by key, not by position.
     */
    private final static Object[][] ioDescriptions = {


            {"DAE.NULL_CODE",
                    "A null error code was passed."},

            {"DAE.NULL_COLUMN_NAME_PATTERN",
                    "Column Name pattern may not be null."},

            {"DAE.ADD_DRIVER_FAILED",
                    "Could not add driver.  The driver class could not be found (either due to an invalid driver name or incorrect classpath), or the driver could not be registered with the driver manager."},

            {"DAE.UNKNOWN_CONNECTION_STATUS",
                    "Could not check connection status."},

            {"DAE.CANNOT_CLOSE_CONNECTION",
                    "Could not close database connection."},

            {"DAE.DB_WRITE_FAILED",
                    "Could not execute database write.  The database encountered a problem with the specified SQL statement."},

            {"DAE.DB_READ_FAILED",
                    "Could not execute database read.  The database encountered a problem with the specified SQL query."},

            {"DAE.CANNOT_OPEN_CONNECTION",
                    "Could not open database connection."},

            {"DAE.CANNOT_RETRIEVE_COLUMNS",
                    "Could not retrieve column information.  An error was encountered while querying for the column information."},

            {"DAE.CANNOT_RETRIEVE_METADATA",
                    "Could not retrieve database metadata."},

            {"DAE.CANNOT_RETRIEVE_NAME",
                    "Could not retrieve database product name."},

            {"DAE.CANNOT_RETRIEVE_VERSION",
                    "Could not retrieve database product version."},

            {"DAE.CANNOT_RETRIEVE_TABLES",
                    "Could not retrieve table information.  An error was encountered while querying for the column information."},

            {"DAE.CANNOT_RETRIEVE_PRIMARY_KEYS",
                    "Could not retrieve primary key information.  An error was encountered while querying for the primary key information."},

            {"DAE.BAD_RESULT_DATA",
                    "Could not retrieve result set data.  An internal error occurred while translating the JDBC result set into a datasetdata object."},

            {"DAE.BAD_RESULT_METADATA",
                    "Could not retrieve result set metadata.  An internal error occurred while translating the JDBC result set's metadata into datasetdata metadata."},

            {"DAE.CLIENT_NOT_BOUND",
                    "Database client has not bound to the server-side database object.  Either the client database object has never bound to the server-side database object, or the server-side database object is no longer accessible."},

            {"DAE.DATABASE_NOT_OPEN",
                    "Database connection is not open.  The database connection either has not been opened or could not be opened."},

            {"DAE.SERVER_NOT_REGISTERED",
                    "Database has not been registered with Object Manager.  The server-side database was instantiated incorrectly."},

            {"DAE.NULL_URL",
                    "Database URL must be provided."},

            {"DAE.NULL_DRIVER",
                    "Driver name cannot be null."},

            {"DAE.UNKNOWN_DATABASE",
                    "No entry found for the database in databases.names."},

            {"DAE.RESULT_TOO_LARGE_FOR_CLIENT",
                    "Not enough client-side memory for query.  The middleware server returned a result set that was too large for the client."},

            {"DAE.RESULT_TOO_LARGE_FOR_SERVER",
                    "Not enough server-side memory to execute query.  The middleware server encountered an out-of-memory error while executing the query."},

            {"DAE.NULL_PASSWORD",
                    "A password must be provided."},

            {"DAE.NULL_SCHEMA_PATTERN",
                    "Schema pattern may not be null."},

            {"DAE.NULL_SQL_STATEMENT",
                    "SQL statements may not be null."},

            {"DAE.NULL_TABLE_PATTERN",
                    "Table Name pattern may not be null."},

            {"DAE.UNKNOWN_SQL_TYPE",
                    "Unknown SQL Type.  The driver returned a datatype in the result set that CarrierBase does not know how to handle."},

            {"DAE.NULL_USER",
                    "A user name must be provided."},

            {"DAE.UNKNOWN_CODE",
                    "An unknown error code was passed."},
            
            {"DAE.INVALID_USER_PASSWORD",
                    "Invalid user password was entered"},
                    
            {"DAE.LOGON_DENIED",
                    "Invalid Login."},
            
            {"DAE.INVALID_BUFFER",
                    "The SQL Buffer is invalid."},  
                    
            {"DAE.AUTOCOMMIT_CHANGE_FAILED",
                    "An error occurred while changing the autocommit mode"},
                    
            {"DAE.INVALID_LIKE_ENCRYPTED_CLAUSE",
                     "An invalid like clause was used with an encrypted column"},
                     
            {"DAE.ENCRYPTION_ERROR",
                     "There was an error encrypting the data"},  
                     
            {"DAE.DECRYPTION_ERROR",
                     "There was an error decrypting the data"}, 
  
            {"DAE.RETRIEVE_ENCRYPTION_STATUS",
                     "Could not determine the maximum length for an encrypted field."},
                     
            {"DAE.INVALID_USER_NAME",
                     "Invalid user name."},
                     
            {"DAE.CLIENT_FAILED_TO_CONTACT_SERVER",
                    "The client failed to contact the server."},
                    
            {"DAE.DB_COMMIT_FAILED",
                    "The transaction failed to commit. Changes have not been saved to the database."},  
                    
            {"DAE.DB_ROLLBACK_FAILED",
                    "The transaction failed to rollback. Changes were not undone."}, 
                    
            {"DAE.USER_ACCOUNT_DISABLED",
            		"Disabled user account."},
            		
            {"DAE.USER_ACCOUNT_LOCKED",
            		"Your account is locked."},
            		
            {"DAE.USER_ACCOUNT_SOFT_LOCKED",
            		"You have exceeded the allowed number of login attempts and your account is locked."},
            		
            {"DAE.USER_PASSWORD_EXPIRED",
            		"Your password has expired."},
            		
            {"DAE.INVALID_USER_KEY",
            		"Invalid user key."},
            		
            {"DAE.EMPTY_USER_LIST",
            		"User list is empty."},
            		
            {"DAE.DUPLICATE_SELF_REGISTRATION",
            		"A self registration request already exists for this user."},
            		
            {"DAE.REQUIRED_ARGS_MISSING",
            		"Required arguments are missing."},
            		
            {"DAE.REQUEST_DATA_SAVE_FAILED",
            		"The request data could not be saved."},
            		
            {"DAE.REQUEST_CREATION_FAILED",
            		"The request could not be created."},
            		
            {"DAE.CHALLENGE_ANSWER_MISSING",
            		"An answer to a challenge question is missing."}		
                  
    };

    /**
     * ListResourceBundle calls this method when it first needs a lookup and copies the pairs into
     * its own table. The strings are therefore read once per loaded bundle, not on every getString
     * call.
     */
    @Override
	public Object[][] getContents() {
        // The static array itself is returned, so every instance of this bundle draws on the same
        // single set of pairs. To add a message, add a row to that array; this method needs no
        // change.
        return ioDescriptions;
    }
}
