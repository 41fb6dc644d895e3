/*
 * Base of a runnable task. The engine calls execute with the job's parameters, and a running task
 * polls isStop to learn that stop was called, so it can end early.
 */
package oracle.iam.scheduler.vo;

import java.util.HashMap;

/**
 * Base of the scheduled tasks of the scheduler service: the engine makes the task, then calls
 * execute with the job's parameters by name; stop asks a running task to end.
 */
public abstract class TaskSupport {

    /**
     * Volatile, so a stop set from another thread is seen by the thread running execute.
     */
    private volatile boolean stopped;

    public abstract void execute(HashMap params) throws Exception;

    public abstract HashMap getAttributes();

    public abstract void setAttributes();

    public boolean stop() {
        stopped = true;
        return true;
    }

    public boolean isStop() {
        return stopped;
    }
}
