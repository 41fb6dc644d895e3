/*
 * A checked exception that carries its text in isMessage rather than in Throwable and can be
 * cloned into a copy with its own message String.
 */
package Thor.API.Exceptions;

public final class tcInvalidValueException extends Exception implements Cloneable
{
    public String isMessage;

    /**
     * isMessage starts null here, and any caller may set the public field later.
     */
    public tcInvalidValueException()
    {
    }

    public tcInvalidValueException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidValueException copy = (tcInvalidValueException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
