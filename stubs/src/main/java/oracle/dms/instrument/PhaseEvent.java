/*
 * Stand-in for the monitoring service's PhaseEvent (oracle.dms) (Oracle-made, not served): a timed phase: start gives a token, stop records the time since.
 */
package oracle.dms.instrument;

public class PhaseEvent {
    private final String name;
    private long lastDuration = -1;

    public PhaseEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long start() {
        return System.nanoTime();
    }

    public void stop(long token) {
        lastDuration = System.nanoTime() - token;
    }

    /** Nanoseconds between the last start and stop; -1 before the first stop. */
    public long getLastDuration() {
        return lastDuration;
    }
}
