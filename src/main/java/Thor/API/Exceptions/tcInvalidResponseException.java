/*
 * A checked exception with a public isMessage text field, separate from Throwable's message, plus
 * a clone that copies that text.
 */
package Thor.API.Exceptions;

public final class tcInvalidResponseException extends Exception implements Cloneable
{
    public String isMessage;

    public tcInvalidResponseException()
    {
    }

    public tcInvalidResponseException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcInvalidResponseException copy = (tcInvalidResponseException)super.clone();
            if (isMessage != null) copy.isMessage = new String(isMessage);
            // The copy differs from this object only in owning its own String instance; all other
            // fields were copied by reference.
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
