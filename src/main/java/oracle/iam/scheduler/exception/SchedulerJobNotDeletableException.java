/*
 * Checked exception with only a message; deleteJob throws it for a job reported as running.
 */
package oracle.iam.scheduler.exception;

/**
 * A job cannot be deleted now: it is running.
 */
public class SchedulerJobNotDeletableException extends Exception {

    public SchedulerJobNotDeletableException(String message) {
        super(message);
    }
}
