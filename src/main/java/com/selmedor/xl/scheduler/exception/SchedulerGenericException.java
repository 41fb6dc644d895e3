/*
 * General scheduler error built on ThorException, with constructors taking a message, a cause, or
 * both.
 */
package com.selmedor.xl.scheduler.exception;

import com.selmedor.xl.util.ThorException;

public class SchedulerGenericException extends ThorException
{
    public SchedulerGenericException()
    {
    }

    public SchedulerGenericException(String message)
    {
        super(message);
    }

    public SchedulerGenericException(String message,
				     Exception th)
    {
        super(message, th);
    }

    /**
     * Takes its message from the cause, so a null cause throws NullPointerException.
     */
    public SchedulerGenericException(Exception th)
    {
        super(th.getMessage(), th);
    }
}
