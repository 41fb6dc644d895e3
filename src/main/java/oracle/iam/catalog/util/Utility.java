package oracle.iam.catalog.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.iam.platform.utils.DBQuery;

/**
 * Helpers of the catalog synchronization.
 */
public class Utility {

    /** The job parameter that says from when a harvest reads changes. */
    public static final String UPDATED_DATE = "Updated Date";

    /**
     * Sets the start time of this run as the date the catalog synchronization jobs harvest from
     * next time.
     */
    public static void updateJobWithDate(Date jobStartTime) {
        DBQuery.update("UPDATE TSA SET TSA_VALUE = ? WHERE TSA_NAME = ? AND TSK_KEY IN"
            + " (SELECT TSK_KEY FROM TSK WHERE TSK_CLASSNAME = ?)", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(jobStartTime),
            UPDATED_DATE, "oracle.iam.catalog.scheduledTask.CatalogSynchronization");
    }
}
