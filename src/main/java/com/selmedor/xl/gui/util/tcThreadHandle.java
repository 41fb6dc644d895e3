package com.selmedor.xl.gui.util;

/**
 * Handle to a runnable submitted to tcThreadPool. Its methods are named after those of Thread.
 */
public interface tcThreadHandle {

    void setName(String newName);

    String getName();

    void setPriority(int newPriority);

    int getPriority();

    void interrupt();

    /**
     * Tests if this thread has been interrupted.
     * The "interrupted" status of the thread is unaffected by this method.
     * @return <code>true</code>if this thread has been interrupted;
     *         <code>false</code>otherwise.
     */
    boolean isInterrupted();

    void join(long millis) throws InterruptedException;

    void join(long millis, int nanos) throws InterruptedException;

    void join() throws InterruptedException;

    boolean isAlive();

    boolean isDaemon();

    Exception uncaughtException();
}
