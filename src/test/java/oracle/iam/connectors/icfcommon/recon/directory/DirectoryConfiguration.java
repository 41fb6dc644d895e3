/*
 * Holds the test connector's user list, set through setUsers and checked by validate.
 */
package oracle.iam.connectors.icfcommon.recon.directory;

import org.identityconnectors.framework.spi.AbstractConfiguration;

/**
 * The configuration of the test directory connector: its users, each "login:full name:enabled:group;group".
 */
public class DirectoryConfiguration extends AbstractConfiguration {

    /**
     * Starts empty, so validate passes when users is never set; only setUsers(null) makes validate
     * throw.
     */
    private String[] users = new String[0];

    public String[] getUsers() {
        return users;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }

    @Override
    public void validate() {
        if (users == null) {
            throw new IllegalArgumentException("No users");
        }
    }
}
