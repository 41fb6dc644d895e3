/*
 * Sorts a proxy's time window against a given moment, and names the proxy relationships; a static
 * holder with no state.
 */
package oracle.iam.identity.usermgmt.utils;

import java.util.Date;

/**
 * The states of a proxy and the relationships of a proxy user to the user proxied.
 */
public final class ProxyUtils {

    public enum ProxyStatus {
        NOT_STARTED, IN_PROGRESS, FINISHED
    }

    public enum RelationShip {
        MANAGER, DIRECT_SUBORDINATE, OTHER
    }

    private ProxyUtils() {
    }

    /** The state of a proxy that runs from start to end (no end: open) at the time given. */
    public static ProxyStatus getStatus(Date start, Date end, Date now) {
        // Start counts as inside and end as outside: with a 09:00 start and a 17:00 end, 09:00 is
        // IN_PROGRESS and 17:00 is FINISHED.
        if (start != null && now.before(start))
            return ProxyStatus.NOT_STARTED;
        if (end != null && !now.before(end))
            return ProxyStatus.FINISHED;
        return ProxyStatus.IN_PROGRESS;
    }
}
