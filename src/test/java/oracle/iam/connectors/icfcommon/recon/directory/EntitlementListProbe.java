/*
 * A scheduler task that does nothing but add one to the shared static runs counter each time it
 * executes, so a test can see whether and how often it was started.
 */
package oracle.iam.connectors.icfcommon.recon.directory;

import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

/**
 * Stands for the job a lookup reconciliation starts when it has filled its lookup: counts its runs.
 */
public class EntitlementListProbe extends SchedulerBaseTask {

    public static volatile int runs;

    @Override
    protected void execute() {
        runs++;
    }
}
