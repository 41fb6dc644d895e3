/*
 * A final checked exception that holds caller-supplied text in isMessage and offers a clone with a
 * separately allocated message.
 */
package Thor.API.Exceptions;

public final class tcInvalidParentException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidParentException()
    {
    }

    /**
     * The text is not passed to Exception, so getMessage() on this object returns null; read
     * isMessage instead.
     */
    public tcInvalidParentException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidParentException copy = (tcInvalidParentException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
