/*
 * Two static helpers bracket a timed phase: one names and creates the event, and the other stops
 * it with the token the caller passes.
 */
package oracle.iam.ui.platform.utils;

import oracle.dms.instrument.PhaseEvent;

/**
 * Timing of the platform's phases (searches, inserts ...) through the monitoring service's phase events.
 */
public class DmsUtils {

    private DmsUtils() {
    }

    /** The phase event named after the component and the operation, "<component>_<operation>". */
    public static PhaseEvent createDmsPhaseEvent(String component, String operation) {
        return new PhaseEvent(component + "_" + operation);
    }

    public static void stopDmsPhaseEvent(PhaseEvent event, long token) {
        // A null event is skipped rather than failing.
        if (event != null) {
            event.stop(token);
        }
    }
}
