/*
 * Checked exception extending Exception directly, with an optional message.
 */
package com.selmedor.xl.scheduler.exception;

public class TaskAlreadyExistsException extends Exception
{
    public TaskAlreadyExistsException()
    {
    }

    public TaskAlreadyExistsException(String message)
    {
        super(message);
    }
}
