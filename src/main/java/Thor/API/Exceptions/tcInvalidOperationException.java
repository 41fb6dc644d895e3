/*
 * A checked exception whose only state beyond Exception is the public isMessage string; clone()
 * yields a copy with its own String.
 */
package Thor.API.Exceptions;

public final class tcInvalidOperationException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidOperationException()
    {
    }

    public tcInvalidOperationException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidOperationException copy = (tcInvalidOperationException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot be reached because the class implements Cloneable; it turns the checked
            // exception into an Error, since clone() declares none.
            throw new Error(e.getMessage());
        }
    }
}
