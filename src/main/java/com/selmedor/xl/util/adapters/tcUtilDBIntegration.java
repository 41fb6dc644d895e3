/*
 * Runs user, role, password and profile administration against a database over JDBC. It builds SQL
 * text for Oracle, or calls system stored procedures for MSSQL and Sybase, depending on the
 * configured type. Each public operation first calls init, which opens a new connection into the
 * shared con field, then runs its statement and closes what it opened. For Oracle, names pass
 * through quoteName and quotas through checkQuota before being spliced into the statement text.
 * Every outcome is a string: SUCCESS, a status label such as TYPE_ERR or GRANT_ERR, ERROR, or a
 * SQLException's vendor error code in decimal. Because con, stmt and cstmt are instance fields
 * replaced on every call, calls on one instance must not overlap.
 */
package com.selmedor.xl.util.adapters;

import com.selmedor.xl.util.JDBCUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class tcUtilDBIntegration {
    
    /**
     * Returned on success; callers compare the result with equals against this and the other
     * status labels.
     */
    public static final String isSuccess = "SUCCESS";
    /**
     * Returned for any non-SQL exception, including the IllegalArgumentException thrown by
     * quoteName or checkQuota.
     */
    public static final String isFail = "ERROR";
    
    /**
     * Connection settings fixed by the constructor; isDbType selects the branch in every operation
     * and is compared ignoring case.
     */
    private String isDbDriver, isDbURL, isDbUserName, isDbName, isDbPassword, isDbType;
    /**
     * Set by init at the start of each public call and closed by that same call; deleteUser saves
     * and restores it around a nested call.
     */
    private Connection con;
    private Statement stmt;
    /**
     * Holds the current stored-procedure call; closeCall closes it together with con.
     */
    private CallableStatement cstmt;
    
    /**
     * Only stores the settings; no connection is opened until an operation calls init.
     */
    public tcUtilDBIntegration(String dbName, String dbDriverString, String dbURL, String dbUserName, String dbPassword, String dbType) {
        isDbName      = dbName;
        isDbDriver    = dbDriverString;
        isDbURL       = dbURL;
        isDbUserName  = dbUserName;
        isDbPassword  = dbPassword;
        isDbType      = dbType;
    }
    
    /**
     * Initializes the connection
     * @return SUCCESS, or DRIVER_ERR if the driver cannot be loaded,
     *         or CONNECT_ERR if the connection fails
     */
    String init(){
        // Class.forName loads the driver class so that DriverManager can find it. A missing class
        // maps to DRIVER_ERR, and any failure from getConnection maps to CONNECT_ERR, with the
        // stack trace printed in both cases. Every public method returns this result unchanged
        // unless it equals SUCCESS.
        try {
            Class.forName (isDbDriver);
            con = DriverManager.getConnection (isDbURL,isDbUserName,isDbPassword);
            return isSuccess;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return new String("DRIVER_ERR");
        } catch (Exception e) {
            e.printStackTrace();
            return new String("CONNECT_ERR");
        }
    }
    
    /**
     * Returns the name as an Oracle identifier: plain if it is a simple name,
     * otherwise enclosed in double quotes
     */
    private static String quoteName(String name) {
        // Trimming first means "data " becomes data. A name that starts with a letter and
        // continues only with letters, digits, _, $ or # is returned bare (dev1 stays dev1). Any
        // other non-empty name without a double quote or NUL is wrapped in double quotes, so my
        // user becomes "my user". An empty or all-blank name fails the pattern and then the length
        // check, so it throws.
        String n = name.trim();
        if (n.matches("[A-Za-z][A-Za-z0-9_$#]*")) return n;
        if (n.length() == 0 || n.indexOf('"') >= 0 || n.indexOf('\0') >= 0)
            throw new IllegalArgumentException("Invalid name: " + name);
        // Wrapping is only reached for names free of double quotes and NUL, so the added quotes
        // delimit the whole trimmed name.
        return "\"" + n + "\"";
    }
    
    /**
     * Returns the quota as an Oracle size clause (integer with optional unit, or UNLIMITED)
     */
    private static String checkQuota(String quota) {
        // Accepts digits followed by at most one size letter K, M, G, T, P or E in either case
        // (for example 10 or 500m), or the word UNLIMITED in any case. Input such as "10 MB" or
        // "-5" throws IllegalArgumentException, which the caller turns into ERROR.
        String q = quota.trim();
        if (q.matches("\\d+[KkMmGgTtPpEe]?") || q.equalsIgnoreCase("UNLIMITED")) return q;
        throw new IllegalArgumentException("Invalid quota: " + quota);
    }
    
    /**
     * Closes the callable statement and the connection
     */
    private void closeCall() {
        // Each close has its own try, so a failure closing the statement still lets the connection
        // close; errors are only printed to standard error, and both fields keep their closed
        // objects.
        try {
            if (cstmt != null) cstmt.close();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
        try {
            if (con != null) con.close();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
    }
    
    
    /**
     * Creates a new user in a database
     * @param newUserName
     *            Name for the user (Oracle/Sybase/SQL)
     * @param newPassword
     *            Password for the user (Oracel/SQL/Sybase)
     * @param defaultTablespace
     *            Default Tablespace(Oracle) / Database(MSSQL/Sybase) for the user
     * @param quota
     *            Datafile quota for user in Tablespace(Oracle)
     * @return String object with operation status
     */
    public String createUser(String newUserName, String newPassword, String defaultTablespace, String quota) {
        String createStatement, str = "";
        // init runs before the type check, so a driver or connection failure is reported even for
        // an unsupported type, and TYPE_ERR only appears after a connection was opened.
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // An empty tablespace gives a bare CREATE USER, and the quota is only checked when
                // a tablespace is given. Otherwise the tablespace is both the default and the
                // quota target: (dev1, dev1, data, 10) gives CREATE USER dev1 IDENTIFIED BY dev1
                // DEFAULT TABLESPACE data QUOTA 10 ON data. A null tablespace throws inside the
                // try and returns ERROR.
                if (!defaultTablespace.equals(""))
                    createStatement = new String("CREATE USER " + quoteName(newUserName) + " IDENTIFIED BY " + quoteName(newPassword) + " DEFAULT TABLESPACE "+ quoteName(defaultTablespace) +" QUOTA " + checkQuota(quota) +" ON " + quoteName(defaultTablespace));
                else
                    createStatement = new String("CREATE USER " + quoteName(newUserName) + " IDENTIFIED BY " + quoteName(newPassword));
                stmt = con.createStatement ();
                // The value returned by JDBCUtils.executeQuery is closed at once and never read;
                // only the statement's effect is used, after which the statement and the
                // connection are closed.
                JDBCUtils.executeQuery (stmt, createStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                // A SQLException is reported by its vendor error code as text, so code 1234
                // becomes "1234"; callers must treat any string that is not a known label as a
                // database error code.
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")){
            try {
            // Step one creates the login through sp_addlogin with login name, password and default
            // database; the first placeholder receives the procedure's integer return code.
            createStatement = "{? = call sp_addlogin(?,?,?)}";
            try {
                cstmt = JDBCUtils.prepareCall(con,createStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                cstmt.setString(2, newUserName);
                cstmt.setString(3, newPassword);
                cstmt.setString(4, defaultTablespace);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                // A non-zero return code stops here with CREATE_ERR; zero continues to the
                // database access step.
                if (result != 0) return new String("CREATE_ERR");
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                // Error code 15025 is not returned; control continues to sp_grantdbaccess as if
                // the login step had passed, while every other code ends the call.
                if (e.getErrorCode() != 15025) {
                    return new Integer(e.getErrorCode()).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
            
            // Step two grants the new login access to the current database under a user name equal
            // to the login name.
            createStatement = new String("{? = call sp_grantdbaccess(?,?)}");
            try {
                cstmt = JDBCUtils.prepareCall(con,createStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                if (isDbType.equalsIgnoreCase("Sybase"))
                    cstmt.setString(2, newUserName);
                else
                    cstmt.setString(2, newUserName);
                
                cstmt.setString(3, newUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result != 0) return new String("GRANT_ERR");
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                // Error code 15023 from this step is reported as SUCCESS.
                if (e.getErrorCode() != 15023) {
                    return new Integer(e.getErrorCode()).toString();
                }
                else return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
            } finally {
                // Runs on every exit from both steps, including the early returns, closing the
                // last prepared call and the connection.
                closeCall();
            }
        }
        else if (isDbType.equalsIgnoreCase("DB2")){
            
        }
        else {
            return new String("TYPE_ERR");
        }
        
        // Reached once the Oracle branch has completed without an exception.
        return isSuccess;
    }
    
    /**
     * Grants rights to a new user that has already been created
     * @param newUserName
     *            Name for the user (Oracle/Sybase/SQL)
     * @return String object with operation status
     */
    public String grantRights(String newUserName){
        String str = "", grantStatement = null;
        // Same contract as createUser: any init result other than SUCCESS is returned unchanged.
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // Oracle receives three privileges in one statement; disableUser revokes exactly
                // these three.
                grantStatement = new String("GRANT CONNECT, RESOURCE, SELECT ANY TABLE TO " + quoteName(newUserName));
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, grantStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")) {
            // MSSQL and Sybase only get database access through sp_grantdbaccess, with the user
            // name passed as both the login and the database user name.
            grantStatement = new String("{? = call sp_grantdbaccess(?,?)}");
            
            try {
                cstmt = JDBCUtils.prepareCall(con,grantStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                if (isDbType.equalsIgnoreCase("Sybase"))
                    cstmt.setString(2, newUserName);
                else
                    cstmt.setString(2, newUserName);
                
                cstmt.setString(3, newUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                // Return code 0 gives SUCCESS and anything else GRANT_ERR; the finally block still
                // closes the call and the connection after these returns.
                if (result == 0) return isSuccess;
                else return new String("GRANT_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                // As in createUser, error code 15023 counts as SUCCESS; the code is also appended
                // to the printed message.
                if (e.getErrorCode() != 15023) {
                    return new Integer(e.getErrorCode()).toString();
                }
                else return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                closeCall();
            }
        }
        else if (isDbType.equalsIgnoreCase("DB2")) {
            
        }
        else {
            return new String("TYPE_ERR");
        }
        return isSuccess;
    }
    
    
    /**
     * Grants a role to a new or existing user
     * @param newUserName
     *            Name for the user (Oracle/Sybase/SQL)
     * @param roleName
     *            Name of role (Oracle/Sybase/SQL)
     * @return String object with operation status
     */
    public String grantRole(String newUserName, String roleName){
        String str = "", grantStatement = null;
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // Builds GRANT role TO user; both names go through quoteName, so an invalid name
                // returns ERROR before anything runs.
                grantStatement = new String("GRANT  " + quoteName(roleName) + " TO " + quoteName(newUserName));
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, grantStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")) {
            // sp_addrolemember takes the role first and the member second, which is why roleName
            // fills parameter 2 and the user fills parameter 3.
            grantStatement = new String("{? = call sp_addrolemember (?,?)}");
            
            try {
                cstmt = JDBCUtils.prepareCall(con,grantStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                if (isDbType.equalsIgnoreCase("Sybase"))
                    cstmt.setString(2, roleName);
                else
                    cstmt.setString(2, roleName);
                
                cstmt.setString(3, newUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result == 0) return isSuccess;
                else return new String("GRANT_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                // Unlike grantRights, no error code is tolerated here; every SQLException returns
                // its code.
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                closeCall();
            }
            
        }
        
        
        else if (isDbType.equalsIgnoreCase("DB2")) {
            
        }
        else {
            return new String("TYPE_ERR");
        }
        
        return isSuccess;
    }
    
    /**
     * Revokes a role from an existing user
     * @param newUserName
     *            Name for the user to which role is to be revoked(Oracle/Sybase/SQL)
     * @param roleName
     *            Name of role (Oracle/Sybase/SQL)
     * @return String object with operation status
     */
    public String revokeRole(String newUserName, String roleName){
        String str = "", revokeStatement = null;
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // Mirrors grantRole with REVOKE role FROM user, so an invalid name likewise
                // returns ERROR.
                revokeStatement = new String("REVOKE  " + quoteName(roleName) + " FROM " + quoteName(newUserName));
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, revokeStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")) {
            // sp_droprolemember uses the same role-then-member order as sp_addrolemember; a
            // non-zero return code is reported with the GRANT_ERR label.
            revokeStatement = new String("{? = call sp_droprolemember (?,?)}");
            
            try {
                cstmt = JDBCUtils.prepareCall(con,revokeStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                if (isDbType.equalsIgnoreCase("Sybase"))
                    cstmt.setString(2, roleName);
                else
                    cstmt.setString(2, roleName);
                
                cstmt.setString(3, newUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result == 0) return isSuccess;
                else return new String("GRANT_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                closeCall();
            }
        }
        
        else if (isDbType.equalsIgnoreCase("DB2")) {
        }
        else {
            return new String("TYPE_ERR");
        }
        
        return isSuccess;
    }
    
    /**
     * Changes an existing user password
     * @param existingUserName
     *            Name for the user (Oracle/Sybase/SQL)
     * @param newPassword
     *            Password to be set for the user (Oracel/SQL/Sybase)
     * @return String object with operation status
     */
    public String changePassword(String existingUserName, String newPassword){
        String str = "", changeStatement = null;
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // ALTER USER sets the new password directly; no old password is needed on this
                // branch.
                changeStatement = new String("ALTER USER  " + quoteName(existingUserName) + " IDENTIFIED BY " + quoteName(newPassword));
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, changeStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")) {
            // sp_password receives the old password, the new password and the login name, in that
            // order.
            changeStatement = new String("{? = call sp_password (?,?,?)}");
            
            try {
                cstmt = JDBCUtils.prepareCall(con,changeStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                if (isDbType.equalsIgnoreCase("Sybase"))
                    cstmt.setString(2, null);
                else
                    cstmt.setString(2, null);
                
                // Parameter 2, the old password, is always set to SQL NULL, so only the new
                // password and the login are supplied; a non-zero return code is labelled
                // GRANT_ERR.
                cstmt.setString(3, newPassword);
                cstmt.setString(4, existingUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result == 0) return isSuccess;
                else return new String("GRANT_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                closeCall();
            }
        }
        
        
        else if (isDbType.equalsIgnoreCase("DB2")) {
            
        }
        else {
            return new String("TYPE_ERR");
        }
        return isSuccess;
    }
    
    
    /**
     * Creates a new profile and associated password limits on that profile in
     * the database
     * @param profileName
     *            Name of profile
     * @param limitClause
     *            Limit clause for creating a profile
     * @return String object with operation status
     */
    public String createProfile(String profileName, String limitClause){
        String createStatement, str = "";
        if(!(str = init()).equals(isSuccess)) return str;
        
        try {
            // Uses Oracle syntax whatever isDbType says. Only the profile name goes through
            // quoteName; limitClause is appended as given, so it must already be a complete limit
            // list.
            createStatement = new String("CREATE PROFILE " + quoteName(profileName) + " LIMIT " + limitClause);
            
            stmt = con.createStatement ();
            JDBCUtils.executeQuery (stmt, createStatement).close();
            stmt.close();                   /* Close all resources */
            con.close();
            return isSuccess;
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            return new Integer(e.getErrorCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return isFail;
        }
    }
    
    /**
     * Drops an existing profile in the database
     * @param profileName
     *            Name of profile
     * @param cascade
     *            if true, the profile is dropped with CASCADE
     * @return String object with operation status
     */
    
    public String dropProfile(String profileName, boolean cascade){
        String createStatement = new String(""), str = "";;
        if(!(str = init()).equals(isSuccess)) return str;
        
        try {
            // cascade adds CASCADE to the DROP PROFILE statement; like createProfile, this uses
            // Oracle syntax regardless of the configured type.
            if (cascade)
                createStatement = new String("DROP PROFILE " + quoteName(profileName) + " CASCADE");
            else
                createStatement = new String("DROP PROFILE " + quoteName(profileName));
            
            stmt = con.createStatement ();
            JDBCUtils.executeQuery (stmt, createStatement).close();
            stmt.close();                   /* Close all resources */
            con.close();
            return isSuccess;
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            return new Integer(e.getErrorCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return isFail;
        }
    }
    
    /**
     * Disable an existing user in a database
     * @param someUserName
     *            Name of the user to be disabled
     * @return String object with operation status
     */
    public String disableUser(String someUserName){
        String str = "", disableStatement;
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // On Oracle, disabling removes the three privileges that grantRights adds and
                // leaves the user account itself in place.
                disableStatement = new String("REVOKE CONNECT, RESOURCE, SELECT ANY TABLE FROM " + quoteName(someUserName));
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, disableStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")){
            // MSSQL and Sybase remove the user's access to the current database with
            // sp_revokedbaccess and keep the login; a non-zero return code gives REVOKE_ERR.
            disableStatement = new String("{? = call sp_revokedbaccess(?)}");
            try {
                cstmt = JDBCUtils.prepareCall(con,disableStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                cstmt.setString(2, someUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result == 0) return isSuccess;
                else return new String("REVOKE_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                // Error code 15008 is reported as SUCCESS.
                if (e.getErrorCode() != 15008) {
                    return new Integer(e.getErrorCode()).toString();
                }
                else return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                closeCall();
            }
        }
        else if (isDbType.equalsIgnoreCase("DB2")){
            
        }
        else {
            return new String("TYPE_ERR");
        }
        
        return isSuccess;
    }
    
    
    /**
     * Deletes an existing user from a database
     * @param someUserName
     *            name of user to be dropped
     * @return String object with operation status
     */
    public String deleteUser(String someUserName){
        String str = "", dropStatement;
        if(!(str = init()).equals(isSuccess)) return str;
        
        if (isDbType.equalsIgnoreCase("Oracle")) {
            try {
                // CASCADE makes Oracle drop the objects the user owns within the same statement.
                dropStatement = new String("DROP USER " + quoteName(someUserName) + " CASCADE");
                stmt = con.createStatement ();
                JDBCUtils.executeQuery (stmt, dropStatement).close();
                stmt.close();                   /* Close all resources */
                con.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                return new Integer(e.getErrorCode()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            }
        }
        else if (isDbType.equalsIgnoreCase("MSSQL") || isDbType.equalsIgnoreCase("Sybase")){
            // Before the login is dropped, its database access is removed through disableUser.
            dropStatement = new String("{? = call sp_droplogin(?)}");
            try {
                // disableUser calls init itself, which replaces con with a second connection that
                // its own closeCall then closes. Saving the current connection first and restoring
                // it afterwards lets sp_droplogin run on the connection this call opened. The
                // result of disableUser is ignored, so its failure does not stop the drop.
                Connection own = con;
                disableUser(someUserName);
                con = own;
                cstmt = JDBCUtils.prepareCall(con,dropStatement);
                cstmt.registerOutParameter(1, Types.INTEGER);
                cstmt.setString(2, someUserName);
                
                cstmt.execute();
                int  result = cstmt.getInt(1);
                if (result == 0) return isSuccess;
                else return new String("DELETE_ERR");
                
            } catch (SQLException e) {
                System.err.println(e.getMessage()+e.getErrorCode());
                // Error code 15175 is reported as SUCCESS; other codes are returned as text.
                if (e.getErrorCode() != 15175) {
                    return new Integer(e.getErrorCode()).toString();
                }
                else return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                return isFail;
            } finally {
                // Closes the sp_droplogin call and the restored connection.
                closeCall();
            }
        }
        
        else if (isDbType.equalsIgnoreCase("DB2")){
            
        }
        else {
            return new String("TYPE_ERR");
        }
        
        return isSuccess;
    }
    
    
    
    
    public static void main(String[] args) {
        tcUtilDBIntegration _test = new tcUtilDBIntegration("dba2","oracle.jdbc.driver.OracleDriver","jdbc:oracle:thin:@192.168.0.155:1521:dba2","test", "test", "Oracle");
        {
            // Sample run on an Oracle database: quoteName trims "data " to data, giving CREATE
            // USER dev1 IDENTIFIED BY dev1 DEFAULT TABLESPACE data QUOTA 10 ON data, and the
            // returned status is discarded.
            _test.createUser("dev1","dev1", "data ", "10");
        }
        
    }
}
