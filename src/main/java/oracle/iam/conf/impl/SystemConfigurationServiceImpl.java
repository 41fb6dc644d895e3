/*
 * Reads one system property per call with a parameterized query on a connection taken from
 * DirectDB, and wraps every failure in SystemConfigurationServiceException. The anonymous lookup
 * reuses the authenticated one and changes only how a missing keyword is reported, so for a
 * keyword that exists both return the same value.
 */
package oracle.iam.conf.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.NoSuchSystemPropertyExistException;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;

/**
 * The system configuration service over the system property table: a property is a PTY row, found
 * by its PTY_KEYWORD, with its value in PTY_VALUE.
 */
public class SystemConfigurationServiceImpl implements SystemConfigurationService {

    public SystemProperty getSystemProperty(String keyword) throws SystemConfigurationServiceException {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // Only the first matching row is read, and the keyword is bound as a parameter rather
            // than joined into the query text.
            PreparedStatement ps = con.prepareStatement("select PTY_VALUE from PTY where PTY_KEYWORD = ?");
            try {
                ps.setString(1, keyword);
                ResultSet rs = ps.executeQuery();
                // No row means the keyword is unknown; the NoSuchSystemPropertyExistException
                // cause is what lets the anonymous lookup turn this case into null.
                if (!rs.next())
                    throw new SystemConfigurationServiceException("No system property has the keyword " + keyword,
                            new NoSuchSystemPropertyExistException("No system property has the keyword " + keyword));
                return new SystemProperty(keyword, rs.getString(1));
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            // Driver and naming failures keep their own cause, so they are never mistaken for a
            // missing keyword.
            throw new SystemConfigurationServiceException("Cannot read the system property " + keyword, e);
        } catch (NamingException e) {
            throw new SystemConfigurationServiceException("Cannot read the system property " + keyword, e);
        } finally {
            // Runs on every path, whether the method returns or throws, so the connection always
            // goes back to DirectDB.
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The property as getSystemProperty reads it (the PTY rows hold no restriction to signed-in users);
     * none (null) when no property has the keyword, as the login pages ask for settings that may be unset.
     */
    public SystemProperty getSystemPropertiesForUnauthenticatedUsers(String keyword) throws SystemConfigurationServiceException {
        try {
            return getSystemProperty(keyword);
        } catch (SystemConfigurationServiceException e) {
            // Only the missing-keyword cause becomes null; database and naming failures are
            // rethrown unchanged.
            if (e.getCause() instanceof NoSuchSystemPropertyExistException)
                return null;
            throw e;
        }
    }
}
