/*
 * Checks a login and password against the usr table and maintains the user's failure counters.
 * connect(id, pwd, checkFailed) reads the lock limits from the pty table through getPropertyValue
 * and loads the user row. It then checks the disabled and locked flags, and either verifies a
 * signed token through connectSignature or compares the encrypted password, checks expiry and
 * resets the counters. Each database step opens its own connection through getConnection and
 * releases it through closeConnection; both behave according to the directDB flag set in the
 * constructor. getSqlHint caches a table hint in a static field shared by all instances and
 * inserts it into each select.
 */
package com.selmedor.xl.security;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Validates user credentials against the user table of the database.
 * 
 */
public class Authenticate {

	/**
	 * Shared by all instances of the class.
	 */
	private static Logger logger = Logger
			.getLogger("Xellerate.AccountManagement");
	private String source = "Authenticate";

	/**
	 * Used only by getConnection when directDB is false and dbDataSource is null, so a caller must
	 * set these before connect in that mode.
	 */
	public String dburl = null;
	public String driverclass = null;
	public String dbuser = null;
	public String dbpassword = null;
	/**
	 * JNDI name of the data source; when non-null it takes precedence over the DriverManager
	 * fields.
	 */
	public String dbDataSource = null;
	public boolean directDB;
	/**
	 * Cached once per class by getSqlHint; it stays null until a metadata lookup succeeds.
	 */
	private static String sqlHint = null;

	/**
	 * The flag selects both how getConnection obtains a connection and how closeConnection
	 * releases it.
	 */
	public Authenticate(boolean directDB) {
		this.directDB = directDB;
	}

	/**
	 * this method connects to the Database and validates user credentials .
	 * this will be invoked with CheckLoginAttempts set to true
	 * 
	 * @param id
	 *            login
	 * @param pwd
	 *            password
	 */

	public void connect(String id, String pwd) throws tcLoginException {
		// Failed passwords are counted, so a wrong password here increments
		// usr_login_attempts_ctr.
		this.connect(id, pwd, true);
	}

	/**
	 * this method connects to the Database and validates user credentials
	 * 
	 * 
	 * @param id
	 *            login of the user trying to connect
	 * @param pwd
	 *            password of the user trying to connect
	 * @param checkFailed
	 *            indicates that the method has to count the failures
	 */
	public void connect(String id, String pwd, boolean checkFailed)
			throws tcLoginException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/connect"));

		// Return with connection exception for a null or empty password
		if ((null == pwd) || pwd.equals(";;;;;;null;;;;;;") || pwd.equals("")) {
			logger.error(LoggerMessages.getMessage(
					"UserAccountIncorrectPasswordInfo",
					"Authenticate/connect", id));
			tcLoginExceptionUtil.createException(1029);
		}
		// The marker string is mapped to an empty password before the comparison below.
		if (pwd.equals(";;;;;;null;;;;;;"))
			pwd = "";

		// Initialize resources
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Transform userID to UPPERCASE
			String userID = id.toUpperCase();
			// The -1 values mark counters that no row has filled yet.
			long maxLogin = -1L;
			long maxLogout = -1L;
			long loginSoftAttempts = -1L;
			long loginAttempts = -1L;
			String isUserLocked = null;
			String isUserDisabled = null;
			String userPassword = null;
			String queryPasswordInfo = new StringBuffer()
					.append("select usr_password, usr_key, usr_type, usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr from usr ")
					.append(getSqlHint())
					.append(" where usr_login  = ? and usr_status!='Deleted'")
					.toString();

			// Both limits are read before the user query, each on its own connection through
			// getPropertyValue.
			long maxHardLock = Long.parseLong(getPropertyValue("XL.MaxLoginAttempts"));
			long maxSoftLock = Long.parseLong(getPropertyValue("XL.MaxPasswordResetAttempts"));

			// get the information about user connection
			// read data from system.
			connection = getConnection();

			ps = connection.prepareStatement(queryPasswordInfo);
			ps.setString(1, userID);

			rs = ps.executeQuery();

			int isUserLocked_ctr = 0;
			boolean loginFailed = true;
			// If more than one row matches, the last row's values are kept; with no rows
			// loginFailed stays true.
			while (rs.next()) {
				loginFailed = false;
				loginSoftAttempts = rs.getLong("usr_login_attempts_ctr");
				loginAttempts = rs.getLong("usr_pwd_reset_attempts_ctr");
				isUserLocked = rs.getString("usr_locked");
				isUserDisabled = rs.getString("usr_disabled");
				userPassword = rs.getString("usr_password");
				isUserLocked_ctr = rs.getInt("usr_login_attempts_ctr");				
			}

			// close resources
			rs.close();
			// Fields are nulled after closing so the finally block does not close them a second
			// time.
			rs = null;

			ps.close();
			ps = null;
			// The lookup connection is released here because the later steps (the counter update,
			// expiry check and counter reset) each open their own connection.
			this.closeConnection(connection);
			connection = null;

			// If Login Fail Return with connection exception
			if (loginFailed) {
				logger.error(LoggerMessages.getMessage(
						"UserAccountNotFoundInfo", "Authenticate/connect",
						userID));
				tcLoginExceptionUtil.createException(1038);
			}

			// If user is disabled return with connection exception
			if ((isUserDisabled != null) && (isUserDisabled.equals("1"))) {
				logger.error(LoggerMessages.getMessage(
						"UserAccountDisabledInfo", "Authenticate/connect",
						userID));
				tcLoginExceptionUtil.createException(1053);
			}

			// If user is locked return with connection exception
			if (isUserLocked.equals("1")) {
				// The message is chosen by comparing the usr_pwd_reset_attempts_ctr value with
				// XL.MaxPasswordResetAttempts: below the limit gives 1071, otherwise 1070.
				if (loginAttempts < maxSoftLock) {
					logger.error(LoggerMessages.getMessage(
						"UserAccountExceededLoginAndLockedInfo",
						"Authenticate/connect", userID));
					tcLoginExceptionUtil.createException(1071);	
				}else {
					logger.error(LoggerMessages.getMessage(
						"UserAccountExceededPasswordResetAndLockedInfo",
						"Authenticate/connect", userID));
					tcLoginExceptionUtil.createException(1070);
				}
			}

			// A password with this prefix is a signed token: it goes to connectSignature, and the
			// password comparison, expiry check and counter reset are skipped.
			if (pwd.startsWith("xlSigned::")) {
				connectSignature(userID, pwd);
			} else {
				// The stored usr_password is compared with the supplied password encrypted under
				// the "DBSecretKey" key name in UTF-8.
				if (!tcCryptoUtil.encrypt(pwd, "DBSecretKey", "UTF-8").equals(
						userPassword)) {
					// Password fail. Increment the login attempts.
					if (checkFailed)
						writeStatement("update usr set usr_login_attempts_ctr=usr_login_attempts_ctr+1 where usr_login=? and usr_status='Active'",userID);
					// return with connection exception
					if (((checkFailed) && ((loginSoftAttempts + 1L) >= maxHardLock))
							|| ((!checkFailed) && (loginSoftAttempts >= maxHardLock))) {
						// The threshold counts the attempt just recorded only when checkFailed is
						// true. For example, with XL.MaxLoginAttempts 3 and a stored counter of 2,
						// checkFailed true gives 2+1 >= 3 and reaches this branch, while
						// checkFailed false gives 2 >= 3 and reports 1029 instead.
						tcLoginExceptionUtil.createException(1079);

						if (loginAttempts < maxSoftLock) {
							logger.error(LoggerMessages.getMessage(
									"UserAccountExceededLoginAndLockedInfo",
									"Authenticate/connect", userID));
							tcLoginExceptionUtil.createException(1071);
						} else {
							logger.error(LoggerMessages.getMessage(
									"UserAccountExceededPasswordResetAndLockedInfo",
									"Authenticate/connect", userID));
							tcLoginExceptionUtil.createException(1070);
						}
					} else {
						logger.error(LoggerMessages.getMessage(
								"UserAccountIncorrectPasswordInfo",
								"Authenticate/connect", userID));
						tcLoginExceptionUtil.createException(1029);
					}
				}

				if (isPasswordExpired(userID)) {
					logger.error(LoggerMessages.getMessage(
							"UserPasswordExpiredInfo","Authenticate/connect", userID));
					tcLoginExceptionUtil.createException(1075);
				}

				// A successful password check clears both counters. Each update is issued only
				// when its counter is non-zero, which avoids a write on the common case.
				if (isUserLocked_ctr != 0) {
				    writeStatement("update usr set usr_login_attempts_ctr=0 where usr_login=?",userID);
				}
				if (loginAttempts != 0) {
					writeStatement("update usr set USR_PWD_RESET_ATTEMPTS_CTR=0 where usr_login=?",userID);

				}
			}

			// handle abnormal exceptions
		} catch (tcLoginException e) {
			// Rethrown as-is so the generic Exception handler below does not replace it.
			throw e;
		} catch (OutOfMemoryError e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/connect", "Result too large for server"), e);
			tcLoginExceptionUtil.createException(1022);
		} catch (SQLException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/connect", e.getMessage()), e);
			// The SQL error is passed along as the cause of error 1006.
			tcLoginExceptionUtil.createException(1006, e);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/connect", e.getMessage()), e);
			throw new tcLoginException();
		} finally {
			cleanUpDBResources(ps, rs);
			// Non-null only when an exception occurred before the explicit close.
			if (connection != null)
				this.closeConnection(connection);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"Authenticate/connect"));
	}

	/**
	 * this method closes the connection
	 **/
	private void closeConnection(Connection connection) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/closeConnection"));
		try {
			if (connection != null) {
				// In direct mode the connection is released through DirectDB.clear() rather than
				// closed.
				if (directDB) {
					DirectDB.clear();
				} else {
					connection.close();
				}
			}
		} catch (Exception e) {
			// Close failures are logged and not propagated, so cleanup in finally blocks cannot
			// mask an earlier exception.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/closeConnection", e.getMessage()), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"Authenticate/closeConnection"));
	}

	/**
	 * this method checks expiration of user password
	 **/
	public boolean isPasswordExpired(String id) throws SQLException,
			NamingException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/isPasswordExpired"));

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			Date currDate = null;
			Date expDate = null;

			connection = getConnection();
			ps = connection
					.prepareStatement(new StringBuffer()
							.append("select usr_pwd_expire_date from usr ")
							.append(getSqlHint())
							.append(" where usr_login=?").toString());

			ps.setString(1, id);
			rs = ps.executeQuery();

			// A missing login is reported as an SQLException rather than as a boolean result.
			if (!rs.next()) {
				logger.error(LoggerMessages.getMessage(
						"UserLoginNotFoundInfo",
						"Authenticate/isPasswordExpired", id));
				throw new SQLException(new StringBuffer()
						.append("LOGIN ").append(id).append(" NOT FOUND")
						.toString());
			}

			expDate = rs.getDate("usr_pwd_expire_date");
			// A null expiry date means the password never expires.
			if (rs.wasNull())
				return false;

			currDate = new Date(System.currentTimeMillis());

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"Authenticate/isPasswordExpired"));
			// Expired only when the current time is strictly after the expiry date; a date equal
			// to or later than now returns false.
			if (currDate.compareTo(expDate) <= 0)
				return false;
			else
				return true;
		} finally {
			cleanUpDBResources(ps, rs);
			this.closeConnection(connection);
		}
	}

	/**
	 * this method authenticates the signature, used only if the user id/password
	 * is in signature mode
	 * 
	 * @param id
	 *            the user name
	 * @param pwd
	 *            the signature string.
	 */
	public void connectSignature(String id, String pwd)
			throws tcLoginException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/connectSignature"));

		// The Base64 text after the "xlSigned::" prefix is decoded into the signature bytes.
		byte[] signature = Base64.getDecoded(pwd
				.substring("xlSigned::".length()));

		try {
			// The signature must verify and be the signer's signature of this user's id (a login in any case).
			tcSignatureMessage message = tcCryptoUtil.getSignedMessage(signature);
			if (!tcCryptoUtil.verifySignature(message)
					|| !id.equalsIgnoreCase((String) message.getSignedObject().getObject()))
				tcLoginExceptionUtil.createException(1048);

		} catch (tcCryptoException tpSure) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/connectSignature", tpSure.getMessage()));
			tcLoginExceptionUtil.createException(1048);
		} catch (IndexOutOfBoundsException | IOException | ClassNotFoundException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Authenticate/connectSignature", e.getMessage()), e);
			tcLoginExceptionUtil.createException(1048);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"Authenticate/connectSignature"));
	}

	/**
	 * Writes the statement
	 * 
	 * @param qry
	 *            the SQL statement to be executed
	 * @param param
	 *            the input parameter to the statement.
	 */
	public int writeStatement(String qry, String param) throws SQLException,
			NamingException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/writeStatement"));

		// The result is the row count from executeUpdate; for the counter updates in connect, this
		// is 0 when no row matches the login.
		int retVal = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection tempConn = null;
		try {
			tempConn = getConnection();
			stmt = tempConn.prepareStatement(qry);
			stmt.setString(1, param);
			retVal = stmt.executeUpdate();
		} finally {
			cleanUpDBResources(stmt, null);
			this.closeConnection(tempConn);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"Authenticate/writeStatement"));

		return retVal;
	}

	private Connection getConnection() throws SQLException, NamingException {
		// The modes are tried in a fixed order: direct access first, then the JNDI data source if
		// named, then DriverManager with the public fields.
		if (directDB) {
			DirectDB.useDirectDB();
			return DirectDB.getConnection();
		} else if (dbDataSource != null) {
			InitialContext cntx = new InitialContext();
			DataSource ds = (DataSource) cntx.lookup(dbDataSource);
			Connection conn = null;
			try {
				conn = ds.getConnection();
			} catch (Exception e) {
				// A failure to get a connection from the data source is logged and conn stays
				// null.
				logger.error(
						LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"Authenticate/getConnection",
								"Error while retrieving database connection.Please check for the follwoing\n Database srever is running.\n Datasource configuration settings are correct."),
						e);
			}
			// The naming context is closed before returning; the connection itself stays open for
			// the caller.
			cntx.close();
			return conn;
		} else {
			try {
				// Loading the driver class registers it with DriverManager; a missing class is
				// only logged, so the getConnection call below reports the failure.
				Class.forName(driverclass);
			} catch (ClassNotFoundException ex) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"Authenticate/getConnection", ex.getMessage()), ex);
			}
			return DriverManager.getConnection(dburl, dbuser, dbpassword);
		}
	}

	/**
	 * this method reads the value of a system property
	 * 
	 * @param key
	 *            the property name
	 */
	private String getPropertyValue(String key) throws tcLoginException,
			SQLException, NamingException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"Authenticate/getPropertyValue"));

		String value = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean impropertyValue = true;
		try {

			// read from server which property value matches the input
			connection = getConnection();
			ps = connection.prepareStatement(new StringBuffer()
					.append("select pty_key , pty_value from pty ")
					.append(getSqlHint())
					.append(" where pty_keyword = ?").toString());
			ps.setString(1, key);

			rs = ps.executeQuery();
			// If several rows share the keyword, the last row's value is returned.
			while (rs.next()) {
				impropertyValue = false;
				value = rs.getString("pty_value");
			}
			// No matching row means the keyword is not defined, which is reported as error 1056.
			if (impropertyValue) {
				logger.info(LoggerMessages.getMessage("InvalidPropertyValue",
						"Authenticate/getPropertyValue", key));
				tcLoginExceptionUtil.createException(1056);

				ps.close();
				value = null;
			}

		} finally {
			cleanUpDBResources(ps, rs);
			this.closeConnection(connection);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"Authenticate/getPropertyValue"));
		return value;
	}

	

	private String getSqlHint(){
		// The database product is checked once per class, on the first call. If the lookup throws,
		// the field stays null and the next call tries again.
		if(sqlHint == null){
			try {
				Connection conn = getConnection();
				String dbName = conn.getMetaData().getDatabaseProductName();
				closeConnection(conn);
				// Microsoft databases get a "with (nolock)" table hint; any other product gets an
				// empty string.
				if(dbName.toUpperCase().indexOf("MICROSOFT")!=-1)
					sqlHint = " with (nolock) ";
				else
					sqlHint = "";		
			} catch (Exception e) {
				
				logger.error("Error in getting the hint for SQL Server",e);
				
			}			
			
		}
		return sqlHint;
		
	}

	/**
	 * Closes the result set and then the statement, ignoring close errors; either argument may be
	 * null.
	 */
	private void cleanUpDBResources(Statement stmt, ResultSet rs) {

		try {
		      if (rs != null) {
			    rs.close();
			    rs = null;
			 }
	    } catch (SQLException sqle) {
	    }
	       
	    try {
		    if (stmt != null)  {
		    	stmt.close();
		    	stmt = null;
		    }
	    } catch (SQLException sqle) {
	    	
	    }
	       
	}

	
	

}
