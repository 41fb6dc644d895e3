/*
 * A final checked exception whose text lives in isMessage; clone() returns a shallow copy with a
 * newly allocated message String.
 */
package Thor.API.Exceptions;

public final class tcInvalidUpdateException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidUpdateException()
    {
    }

    /**
     * The message is never handed to Exception's constructor, so getMessage() is null and
     * toString() shows only the class name.
     */
    public tcInvalidUpdateException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidUpdateException copy = (tcInvalidUpdateException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
