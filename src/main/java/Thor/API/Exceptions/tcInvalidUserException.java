/*
 * A final checked exception with a public, mutable isMessage field and Cloneable support.
 */
package Thor.API.Exceptions;

public final class tcInvalidUserException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidUserException()
    {
    }

    public tcInvalidUserException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidUserException copy = (tcInvalidUserException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // CloneNotSupportedException cannot arise for a Cloneable class, so this rethrow only
            // meets the checked-exception rule without widening clone()'s signature.
            throw new Error(e.getMessage());
        }
    }
}
