package oracle.iam.rm.imframework.scheduledTasks;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Scheduled User Reconciliation Task.
 * 
 */
public class ScheduledUserReconciliation extends ScheduledIntegrationTask {
    private static final Log LOG = LogFactory.getLog(ScheduledUserReconciliation.class);

    /**
     * Implementation of user reconciliation.
     * <p>
     * Retrieves the users from OIM and sends their data to ORM one by one.
     */
    public void execute() {
        // Sets connection settings and credentials; subclasses that override execute rely on this
        // when they call super.
        initialize();

        // A null list makes the size call below throw, and the broad catch turns that into a
        // logged warning.
        List<java.io.Serializable> personList = retrieveUsersFromOIM();

        try {
            LOG.info("OIM-ORM user reconciliation in progress. Evaluating whether to send any or all of " +
                            personList.size() + " OIM Users to ORM.");
            fetchAndSendUserDataOneByOne(personList, ormSystemUsername, ormSystemPassword);
            LOG.info("Finished sending OIM users to ORM");
        } catch (Exception exception) {
            LOG.warn("Error sending users from OIM to ORM: " + exception, exception);
        }
        // Drops the reference so a possibly large list can be garbage collected once the method
        // ends.
        personList = null;
    }

}
