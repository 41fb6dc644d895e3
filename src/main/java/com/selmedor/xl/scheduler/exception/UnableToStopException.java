/*
 * Scheduler error for a stop that could not be carried out, built on ThorException with an
 * optional message and cause.
 */
package com.selmedor.xl.scheduler.exception;

import com.selmedor.xl.util.ThorException;

public class UnableToStopException extends ThorException
{
    public UnableToStopException() {
    }

    public UnableToStopException(String s)
    {
        super(s);
    }

    public UnableToStopException(String s, Exception ex)
    {
        super(s, ex);
    }
}
