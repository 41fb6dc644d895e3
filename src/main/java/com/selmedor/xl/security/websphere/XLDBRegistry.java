/*
 * Implements the WebSphere UserRegistry contract so the server can authenticate users and look
 * them up. If the customAuthentication property names a loadable class, the public methods hand
 * their calls to that registry instance (checkPassword only for some passwords). Otherwise
 * passwords are checked through Authenticate, and users are read from the usr table over a
 * DirectDB connection that each lookup opens with useDirectDB and releases with clear in a finally
 * block. Groups are fixed: every user belongs to one group, GROUP_NAME, whose id is GROUP_ID.
 * initialize must run before any other method, because it creates the Authenticate instance, loads
 * the custom module and builds the two shared SQL strings.
 */
package com.selmedor.xl.security.websphere;

import com.ibm.websphere.security.CertificateMapFailedException;
import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.cred.WSCredential;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.NamingException;

public class XLDBRegistry implements UserRegistry {

	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

	/**
	 * The single group name returned by every group method when no custom module is loaded.
	 */
	private static String GROUP_NAME = "User";
	/**
	 * The unique id paired with GROUP_NAME, returned by getUniqueGroupId and getUniqueGroupIds.
	 */
	private static String GROUP_ID = "1";
	/**
	 * Created in initialize and used only by checkPassword; it stays null until initialize
	 * succeeds.
	 */
	private Authenticate auth;
	/**
	 * Static, so it is shared by all instances and rebuilt by each initialize call. The parameter
	 * is upper-cased by the database before the comparison, so an input of jdoe matches a row
	 * whose usr_login is JDOE.
	 */
	private static String stmtByLogin = null;
	/**
	 * Lookup by the numeric usr_key. Rows whose usr_status is 'Deleted' are excluded, as in
	 * stmtByLogin.
	 */
	private static String stmtByKey = null;

	//Indicates if custom Authentication is used.
	private boolean isCustomAuth = false;
	/**
	 * Set only when setCustomAuthentication loads the named class; it is used only while
	 * isCustomAuth is true.
	 */
	private UserRegistry customAuthModule;

	/**
	 * 
	 * @param p
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public void initialize(java.util.Properties p) throws CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/initialize"));
		//Instantiate Custom Authentication if any

		setCustomAuthentication(p);
		// The custom module receives the same properties before Authenticate is created. If the
		// class failed to load, isCustomAuth is still false and the database path is used.
		if (isCustomAuth == true) {
			customAuthModule.initialize(p);
		}
		try {
			// Any failure here becomes a CustomRegistryException, so initialize does not return
			// normally while auth is null.
			this.auth = new Authenticate(true);
		} catch (Exception ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/initialize", ex.getMessage()), ex);

			throw new CustomRegistryException(ex.getMessage());
		}
		try {
			// getSqlHint opens a database connection, so the database must be reachable when
			// initialize runs. The hint is placed between the table name and the where clause.
			stmtByKey = "select * from usr " + getSqlHint() + " where usr_key=? and usr_status!='Deleted'";
			stmtByLogin = "select * from usr  "  + getSqlHint() + " where usr_login=upper(?) and usr_status!='Deleted'";
		} catch (Exception x) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/initialize", x.getMessage()), x);

			throw new CustomRegistryException(x.getMessage(), x);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/initialize"));
		return;
	}

	private void setCustomAuthentication(java.util.Properties p) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/setCustomAuthentication"));
		// An absent or empty property selects database mode. Loading needs a public no-argument
		// constructor. Load failures are only logged, which leaves isCustomAuth false. A class
		// that is not a UserRegistry fails the cast with a ClassCastException, which is not caught
		// and leaves initialize.
		String authModule = p.getProperty("customAuthentication");
		if (authModule != null && !authModule.equals("")) {
			try {
				customAuthModule = (UserRegistry) Class.forName(authModule).newInstance();
				isCustomAuth = true;
			} catch (InstantiationException ie) {
				logger.error("Unexpected Exception", ie);
			} catch (IllegalAccessException iae) {
				logger.error("Unexpected Exception", iae);
			} catch (ClassNotFoundException cfe) {
				logger.error("Unexpected Exception", cfe);
			}
		}
	}
	/**
	 * 
	 * @param userName
	 * @param password
	 * @exception PasswordCheckFailedException
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public String checkPassword(String userName, String password)
		throws PasswordCheckFailedException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/checkPassword"));

		String result = "";
		logger.debug("Class/Method: XDBRegistry/checkPassword Validating user: " + userName);

		// The custom module is used only when the password is non-null and lacks the xlSigned::
		// prefix. A null password or one with that prefix goes to Authenticate even in custom
		// mode.
		if (isCustomAuth && password != null && !password.startsWith("xlSigned::"))
		{
			return customAuthModule.checkPassword(userName, password);
		}

		try {
			// connect signals failure by throwing. On success, the input userName is returned
			// unchanged as the security name.
			auth.connect(userName, password);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/checkPassword"));

			return userName;
		} catch (com.selmedor.xl.security.tcLoginException lex) {
			logger.error(
				LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"XLDBCustomRegistry/checkPassword",
					lex.getMessage()),
				lex);

			// The login exception's inExceptionCode is turned into text by string concatenation
			// and becomes the message of the PasswordCheckFailedException.
			throw new PasswordCheckFailedException("" + (lex.inExceptionCode));
		} catch (Exception lex) {
			logger.error(
				LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"XLDBCustomRegistry/checkPassword",
					lex.getMessage()),
				lex);
			// Every other failure is wrapped with its cause.
			throw new PasswordCheckFailedException(lex);
		}

	}

	/**
	 * For importing from Client Certificate
	 * 
	 * @param certChain
	 */
	public String mapCertificate(X509Certificate[] certChain)
		throws CertificateMapNotSupportedException, CertificateMapFailedException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/mapCertificate"));
		// The custom module receives the chain before the null check, so it also sees null chains.
		if (isCustomAuth)
			return customAuthModule.mapCertificate(certChain);

		String result = null;
		X509Certificate c;

		// A null chain yields null, but an empty array falls through to the "Certificate not
		// found" failure at the end.
		if (certChain == null) {
			return null;
		}
		if (certChain.length > 0) {
			// Only the first certificate in the chain is examined.
			c = certChain[0];
			try {
				// The full subject DN becomes the user name and must match usr_login through
				// stmtByLogin. For example, a DN of CN=jdoe,O=Org matches only a row whose login
				// is CN=JDOE,O=ORG.
				result = c.getSubjectDN().getName();
			} catch (Exception ex) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/mapCertificate", ex.getMessage()), ex);

				throw new CertificateMapNotSupportedException(ex.getMessage());
			}
			if (isValidUser(result) == false) {
				logger.error(LoggerMessages.getMessage("InvalidUserName", "XLDBRegistry/mapCertificate", result));

				throw new CertificateMapFailedException(result);
			}

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/mapCertificate"));
			return result;
		}
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/mapCertificate", "Certificate not found"));

		throw new CertificateMapFailedException("Certificate not found");

	}

	public String getRealm() throws CustomRegistryException, RemoteException {
		if (isCustomAuth)
			return customAuthModule.getRealm();
		// A fixed realm name is used in database mode.
		return "XLRealm";
	}

	public Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/getUsers"));

		logger.debug(LoggerMessages.getMessage("DataInfoDebug", "XLDBRegistry/getUsers", "pattern " + pattern + "limit"+ limit));

		if (isCustomAuth) {
			return customAuthModule.getUsers(pattern, limit);
		} else {

			List l = new ArrayList();
			Result res = new Result();
			Statement filter = null;
			ResultSet rs = null;
			int count = 0;

			try {

				DirectDB.useDirectDB();
				Connection connection = DirectDB.getConnection();
				filter = connection.createStatement();
				filter.setFetchSize(limit);

				PreparedStatement ps = connection.prepareStatement("SELECT usr_login FROM usr WHERE usr_login LIKE ?");

				// The pattern is wrapped in %, so ab becomes %ab% and matches any login containing
				// ab. SQL wildcards inside the pattern keep their meaning. This query does not
				// exclude deleted users.
				ps.setString(1, "%" + pattern + "%");
				rs = ps.executeQuery();

				// The count is raised before the check. With limit 2 and three matching rows, rows
				// one and two are added, and the third makes count 3 > 2, so the loop breaks
				// without adding it. With exactly two rows the loop simply ends at count 2. With
				// limit 0, the first row breaks at once and the list stays empty.
				while (rs.next()) {
					if (++count > limit)
						break;
					// Logins are trimmed here, as in the single-user lookups.
					l.add(rs.getString("usr_login").trim());
				}
				rs.close();
				filter.close();

			} catch (SQLException x) {
				logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUsers", x.getMessage()),x);
				throw new CustomRegistryException(x.getMessage());
			} catch (NamingException x) {
				logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUsers", x.getMessage()),x);

			} finally {
				// The statement and result set are closed again here. Closing an already closed
				// JDBC ResultSet has no effect, and clear runs on every path.
				cleanUpDBResources(filter,rs);
				DirectDB.clear();
			}

			// count only exceeds limit when a row beyond the limit was found
			if (count > limit)
				res.setHasMore();
			res.setList(l);

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/getUsers"));

			return res;
		}
	}

	/**
	 * @exception EntryNotFoundException
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public String getUserDisplayName(String userSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/getUserDisplayName"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUserDisplayName", "userSecurityName" ,userSecurityName));

		if (isCustomAuth)
			return customAuthModule.getUserDisplayName(userSecurityName);

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String result = "";

		try {
			// useDirectDB sits in the outer try so that its NamingException is converted. The
			// inner try converts SQL errors. Both paths reach the finally cleanup.
			DirectDB.useDirectDB();
			
			try {
				stmt = DirectDB.getConnection().prepareStatement(stmtByLogin);
				stmt.setString(1, userSecurityName);

				rs = stmt.executeQuery();

				if (rs.next()) {
					// The display name is the stored usr_login, not the input. An input of jdoe
					// can therefore come back as JDOE after trimming.
					result = rs.getString("usr_login");
				}
				rs.close();

			} catch (SQLException x) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserDisplayName",	x.getMessage()), x);
				throw new CustomRegistryException(x.getMessage());
			}
			// No matching row leaves result empty and is reported as EntryNotFoundException, after
			// which the finally block still releases the connection.
			if (result.equals("")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserDisplayName", "No Entry Found"));

				throw new EntryNotFoundException(userSecurityName);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/getUserDisplayName"));
			
			
		} catch (NamingException x) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserDisplayName", x.getMessage()), x);

			throw new CustomRegistryException(x);
		} finally{
			cleanUpDBResources(stmt,rs);
			DirectDB.clear();
		}		

		return result.trim();
	}

	public String getUniqueUserId(String userSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/getUniqueUserId"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUniqueUserId", "userSecurityName" ,userSecurityName));

		if (isCustomAuth)
			return customAuthModule.getUniqueUserId(userSecurityName);

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String result = "";

		try {
			DirectDB.useDirectDB();
			try {
				stmt = DirectDB.getConnection().prepareStatement(stmtByLogin);
				stmt.setString(1, userSecurityName);

				rs = stmt.executeQuery();

				if (rs.next()) {
					// usr_key is returned as text. getUserSecurityName parses that text back into
					// a long.
					result = rs.getString("usr_key");
				}
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUniqueUserId", "userSecurityName" ,userSecurityName));

				rs.close();

			} catch (SQLException x) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUniqueUserId", x.getMessage()), x);

				throw new CustomRegistryException(x.getMessage());
			}

			// Either no row or an empty key means not found.
			if (result.equals("")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUniqueUserId", "No Entry Found : Result Empty"));

				throw new EntryNotFoundException(userSecurityName);
			}

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/getUniqueUserId"));

		} catch (NamingException x) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUniqueUserId", x.getMessage()), x);

			throw new CustomRegistryException(x);
		} finally{
			cleanUpDBResources(stmt,rs);
			DirectDB.clear();
		}		

		return result.trim();
	}

	public String getUserSecurityName(String uniqueUserId)
		throws EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/getUserSecurityName"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUserSecurityName", "uniqueUserId" ,uniqueUserId));

		if (isCustomAuth)
			return customAuthModule.getUserSecurityName(uniqueUserId);

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String result = "";

		try {
			DirectDB.useDirectDB();
			try {
				stmt = DirectDB.getConnection().prepareStatement(stmtByKey);
				// A non-numeric id throws NumberFormatException, which neither catch handles. It
				// leaves the method unchecked after the finally block runs.
				stmt.setLong(1, Long.parseLong(uniqueUserId));

				rs = stmt.executeQuery();

				if (rs.next()) {
					// Returns the stored login of the row with that key, so
					// getUserSecurityName(getUniqueUserId(name)) gives back the stored login for
					// name.
					result = rs.getString("usr_login");
					logger.debug(LoggerMessages.getMessage("DataMethodDebug","XLDBRegistry/getUserSecurityName","result" , result));

				}
				rs.close();
			} catch (SQLException x) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserSecurityName", x.getMessage()), x);

				throw new CustomRegistryException(x.getMessage());
			}

			if (result.equals("")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserSecurityName", "No Entry Found : Result Empty"));

				throw new EntryNotFoundException(uniqueUserId);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/getUserSecurityName"));

		} catch (NamingException x) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/getUserSecurityName", x.getMessage()),x);

			throw new CustomRegistryException(x);
		} finally{
			cleanUpDBResources(stmt,rs);
			DirectDB.clear();
		}		

		return result.trim();
	}

	/**
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/isValidUser"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/isValidUser", "userSecurityName" ,userSecurityName));

		if (isCustomAuth)
			return customAuthModule.isValidUser(userSecurityName);

		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;

		try {
			DirectDB.useDirectDB();
			
			try {
				stmt = DirectDB.getConnection().prepareStatement(stmtByLogin);
				stmt.setString(1, userSecurityName);

				rs = stmt.executeQuery();

				// Any non-deleted row with a matching login makes the user valid; the row's
				// columns are not read.
				if (rs.next()) {
					result = true;
				}

				rs.close();

			} catch (SQLException x) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/isValidUser", x.getMessage()), x);
				throw new CustomRegistryException(x.getMessage());
			}

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/isValidUser"));

		} catch (NamingException x) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/isValidUser", x.getMessage()), x);
			throw new CustomRegistryException(x);

		} finally{
			cleanUpDBResources(stmt,rs);
			DirectDB.clear();
		}		

		return result;
	}

	public Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XLDBRegistry/getGroups"));
		logger.debug(LoggerMessages.getMessage("DataInfoDebug", "XLDBRegistry/getGroups", "pattern " + pattern + "limit"+ limit));

		if (isCustomAuth)
			return customAuthModule.getGroups(pattern, limit);

		// In database mode pattern and limit are ignored. The result always holds just GROUP_NAME
		// and never sets hasMore.
		List l = new ArrayList();
		Result result = new Result();
		l.add(GROUP_NAME);
		result.setList(l);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XLDBRegistry/getGroups"));

		return result;
	}

	/**
	 * @exception EntryNotFoundException
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public String getGroupDisplayName(String groupSecurityName)
		throws EntryNotFoundException, CustomRegistryException, RemoteException {

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getGroupDisplayName", "groupSecurityName", groupSecurityName));
		
		if (isCustomAuth)
			return customAuthModule.getGroupDisplayName(groupSecurityName);
		// Any group name, known or not, gets the same display name.
		return GROUP_NAME;
	}

	public String getUniqueGroupId(String groupSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUniqueGroupId", "groupSecurityName", groupSecurityName));
		
		if (isCustomAuth)
			return customAuthModule.getUniqueGroupId(groupSecurityName);

		// Every group name maps to the single GROUP_ID.
		return GROUP_ID;
	}

	public List getUniqueGroupIds(String uniqueUserId) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUniqueGroupIds", "uniqueUserId", uniqueUserId));
		
		if (isCustomAuth)
			return customAuthModule.getUniqueGroupIds(uniqueUserId);

		// Every id gets the same one-element list, and the user's existence is not checked.
		ArrayList l = new ArrayList();
		l.add(GROUP_ID);
		return l;
	}

	/**
	 * @exception EntryNotFoundException
	 * @exception RemoteException
	 */
	public String getGroupSecurityName(String uniqueGroupId) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getGroupSecurityName", "GROUP_NAME", GROUP_NAME));
		
		if (isCustomAuth)
			return customAuthModule.getGroupSecurityName(uniqueGroupId);

		// Any unique group id maps back to GROUP_NAME.
		return GROUP_NAME;
	}

	/**
	 * @exception CustomRegistryException
	 * @exception RemoteException
	 */
	public boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException {

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/isValidGroup", "groupSecurityName", groupSecurityName));
		
		if (isCustomAuth)
			return customAuthModule.isValidGroup(groupSecurityName);

		// Every group name is accepted as valid in database mode.
		return true;
	}

	/**
	 * @exception NotImplementedException
	 * @exception EntryNotFoundException
	 * @exception RemoteException
	 */
	public Result getUsersForGroup(String groupSecurityName, int limit)
		throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException {
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUsersForGroup", "groupSecurityName", groupSecurityName));
		if (isCustomAuth)
			return customAuthModule.getUsersForGroup(groupSecurityName, limit);

		// In database mode there is no per-group member list, so this always throws.
		throw new NotImplementedException();
	}

	/**
	 * @exception EntryNotFoundException
	 * @exception RemoteException
	 */
	public List getGroupsForUser(String uniqueUserId)
		throws EntryNotFoundException, CustomRegistryException, RemoteException {
		if (isCustomAuth) 
			return customAuthModule.getGroupsForUser(uniqueUserId);

		// Returns the group name, whereas getUniqueGroupIds returns the id. Both hold one entry,
		// whatever the user.
		ArrayList l = new ArrayList();
		l.add(GROUP_NAME);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getGroupsForUser", "GROUP_NAME", GROUP_NAME));
		return l;
	}

	/**
	 * @exception NotImplementedException
	 * @exception EntryNotFoundException
	 * @exception RemoteException
	 */
	public WSCredential createCredential(String userSecurityName)
		throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException {
		// The error is logged on every call, including those handed to the custom module.
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/createCredential", "Not Implemented"));
		if (isCustomAuth)
			return customAuthModule.createCredential(userSecurityName);

		throw new NotImplementedException();
	}



	/**
	 * Opens a DirectDB connection only to read the database product name, then releases it. A name
	 * containing MICROSOFT, in any case, gives the " with (nolock) " table hint; any other name
	 * gives an empty string. If reading the metadata throws, the error is logged and null is
	 * returned.
	 */
	private String getSqlHint() {
		 String sqlHint = null;
		 if (sqlHint == null) {
		 	try {
		 		DirectDB.useDirectDB();
		 		java.sql.DatabaseMetaData md = DirectDB.getConnection().getMetaData();
		 		String db = md.getDatabaseProductName();
		 		DirectDB.clear();
		 		if (db.toUpperCase().indexOf("MICROSOFT") != -1)
		 			sqlHint = " with (nolock) ";
		 		else
		 			sqlHint = "";
			 } catch (Exception e) {
		 		logger.error("Error in getting the hint for SQL Server", e);
		 	}
		 }
		 return sqlHint;
	}

	/**
	 * Closes the result set before the statement, each in its own try, so that a failure closing
	 * one still lets the other be closed. Close errors are ignored, and null arguments are
	 * skipped.
	 */
	private void cleanUpDBResources(Statement st, ResultSet rs)
	{
			// Clean up Resources.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}				
			} catch (SQLException e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}				
			} catch (SQLException e) {
			}
	}

}
