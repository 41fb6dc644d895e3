/*
 * Supplies the suggested user action for each "DAE.*" error key, as a ListResourceBundle built
 * from one static two-column array. The bundle machinery calls getContents, reads each row as a
 * key followed by its value, and answers getString lookups by key. The only state is that static
 * array, which every instance of the class shares. Many keys map to the same "Contact your system
 * adminstrator." text, so a remedy string alone cannot tell which error occurred. Only the key
 * identifies the error, and it is the same key that DAEDescription resolves for the matching
 * description.
 */
package com.selmedor.xl.dataaccess;

import java.util.ListResourceBundle;

/**
 * Companion bundle to DAEDescription, giving the suggested user action for each "DAE.*" key. Keys
 * must stay in step with that bundle. A missing key makes getString throw MissingResourceException
 * instead of returning a blank.
 */
public class DAERemedy extends ListResourceBundle {


    /**
     * Rows are {key, remedy} pairs. DAE.NULL_CODE maps to an empty string on purpose, so a lookup
     * for it succeeds and yields no text. Multi-line remedies are joined with "\n", and callers
     * that show them must keep those line breaks.
     */
    private final static Object[][] ioDescriptions = {


            {"DAE.NULL_CODE",
                    ""},

            {"DAE.NULL_COLUMN_NAME_PATTERN",
                    "Check the value of the column name parameter."},

            {"DAE.ADD_DRIVER_FAILED",
                    "Check the driver name, and make sure that the driver is in the object manager's classpath."},

            {"DAE.UNKNOWN_CONNECTION_STATUS",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_CLOSE_CONNECTION",
                    "Contact your system adminstrator."},

            {"DAE.DB_WRITE_FAILED",
                    "Check the SQL statement. Contact your system adminstrator."},

            {"DAE.DB_READ_FAILED",
                    "Check the database query. Contact your system adminstrator."},

            {"DAE.CANNOT_OPEN_CONNECTION",
                    "Check the database URL, user name, and password, and ensure that the database is running."},

            {"DAE.CANNOT_RETRIEVE_COLUMNS",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_RETRIEVE_METADATA",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_RETRIEVE_NAME",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_RETRIEVE_VERSION",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_RETRIEVE_TABLES",
                    "Contact your system adminstrator."},

            {"DAE.CANNOT_RETRIEVE_PRIMARY_KEYS",
                    "Contact your system adminstrator."},

            {"DAE.BAD_RESULT_DATA",
                    "Contact your system adminstrator."},

            {"DAE.BAD_RESULT_METADATA",
                    "Contact your system adminstrator."},

            {"DAE.CLIENT_NOT_BOUND",
                    "Attempt to login again.  If this fails, contact your system adminstrator."},

            {"DAE.DATABASE_NOT_OPEN",
                    "Attempt to login again.  If this fails, contact your system adminstrator."},

            {"DAE.SERVER_NOT_REGISTERED",
                    "Attempt to login again.  If this fails, contact your system adminstrator."},

            {"DAE.NULL_URL",
                    "Check that the URL parameter is not null and not an empty string."},

            {"DAE.NULL_DRIVER",
                    "Check that the driver name parameter is not null and not an empty string."},

            {"DAE.UNKNOWN_DATABASE",
                    "Add an entry for the database in databases.names, or restart the middleware server if the entry has already been added."},

            {"DAE.RESULT_TOO_LARGE_FOR_CLIENT",
                    "Try to free up client-side memory, or narrow the query to return fewer rows and/or columns."},

            {"DAE.RESULT_TOO_LARGE_FOR_SERVER",
                    "Try to narrow the query to return fewer rows and/or columns."},

            {"DAE.NULL_PASSWORD",
                    "Check that the password parameter is not null and not an empty string."},

            {"DAE.NULL_SCHEMA_PATTERN",
                    "Check that the schema pattern parameter is not null and not an empty string."},

            {"DAE.NULL_SQL_STATEMENT",
                    "Check that the SQL statement being executed is not null and is not an empty string."},

            {"DAE.NULL_TABLE_PATTERN",
                    "Check that the table pattern parameter is not null and not an empty string."},

            {"DAE.UNKNOWN_SQL_TYPE",
                    "Contact your system adminstrator.  This should not occur against any **supported** database."},

            {"DAE.NULL_USER",
                    "Check that a valid user name was provided."},

            {"DAE.UNKNOWN_CODE",
                    "Contact your system adminstrator."},

            {"DAE.INVALID_USER_PASSWORD",
                    "Check your password and try again"},

            {"DAE.LOGON_DENIED",
                    "Contact your system administrator."},

            {"DAE.INVALID_BUFFER",
                    "The SQL buffer must be opened by calling createBuffer() before adding SQL or committing it."},

            {"DAE.AUTOCOMMIT_CHANGE_FAILED",
                    "Contact your system adminstrator."},

            {"DAE.INVALID_LIKE_ENCRYPTED_CLAUSE",
                    "Do not use like (%) queries with encrypted columns."},

            {"DAE.ENCRYPTION_ERROR",
                    "Ensure that the encryption keys are being correctly generated and are working."},

            {"DAE.DECRYPTION_ERROR",
                    "Ensure that the encryption keys are being correctly generated and are working."},

            {"DAE.RETRIEVE_ENCRYPTION_STATUS",
                    "Contact your system administrator."},

            {"DAE.INVALID_USER_NAME",
                    "Check your user name or contact your system administrator."},
                 
            {"DAE.CLIENT_FAILED_TO_CONTACT_SERVER",
                    "Check the Naming Service reference.\n" +
		            "Check that the Naming Service is running and that the client is properly pointing to the common Naming Service as the Server.\n" +
		            "Check that the Server is properly running and that the client can contact it.\n" +
		            "Contact your system administrator."},
            {"DAE.DB_COMMIT_FAILED",
            		"Retry the transaction.\n" +
            		"Contact your system administrator."},
            		
            {"DAE.DB_ROLLBACK_FAILED",
            		"Contact your system administrator."},
            		
            {"DAE.USER_ACCOUNT_DISABLED",
            		"Contact your system administrator."},
            		
            {"DAE.USER_ACCOUNT_LOCKED",
            		"Please Contact your system administrator."},
            		
            {"DAE.USER_ACCOUNT_SOFT_LOCKED",
            		"Please either perform self-service password reset using web client, or contact your system administrator."},
            		
            {"DAE.USER_PASSWORD_EXPIRED",
            		"Contact your system administrator."},
            		
            {"DAE.INVALID_USER_KEY",
            		"Check the user key and try again."},
            		
            {"DAE.EMPTY_USER_LIST",
            		"Add a user to the list."},
            		
            {"DAE.DUPLICATE_SELF_REGISTRATION",
            		"Wait for the existing request to be processed."},
            		
            {"DAE.REQUIRED_ARGS_MISSING",
            		"Provide all required arguments and try again."},
            		
            {"DAE.REQUEST_DATA_SAVE_FAILED",
            		"Contact your system administrator."},
            		
            {"DAE.REQUEST_CREATION_FAILED",
            		"Contact your system administrator."},
            		
            {"DAE.CHALLENGE_ANSWER_MISSING",
            		"Answer all challenge questions and try again."}		

            
    };



    /**
     * The shared static array is handed to ListResourceBundle as is. Each key must appear only
     * once, or loading the bundle fails.
     */
    public Object[][] getContents() {
        // ListResourceBundle builds its key table from this array when the first lookup or key
        // listing happens. After that, lookups no longer read the array. So a caller that changes
        // a row after a bundle has loaded sees no effect in that bundle, but the change would
        // reach any DAERemedy instance that loads afterwards. For example,
        // getString("DAE.DB_COMMIT_FAILED") finds the row whose value is "Retry the
        // transaction.\nContact your system administrator." and returns that single String with
        // its one embedded line break. The value is cast to String, which holds for every row
        // here.
        return ioDescriptions;
    }


}
