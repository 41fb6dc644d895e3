/*
 * A final checked exception that keeps its text in the public isMessage field, never in
 * Throwable's own message, and can be cloned.
 */
package Thor.API.Exceptions;

public final class tcInvalidNameException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidNameException()
    {
    }

    public tcInvalidNameException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidNameException copy = (tcInvalidNameException)super.clone();
            // A null isMessage, as left by the no-argument constructor, stays null in the copy.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
