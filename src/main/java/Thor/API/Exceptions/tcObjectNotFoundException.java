/*
 * A checked exception that holds its text in the public isMessage field rather than Throwable's
 * message, with a clone that duplicates the text.
 */
package Thor.API.Exceptions;

public final class tcObjectNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcObjectNotFoundException()
    {
    }

    public tcObjectNotFoundException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        try
        {
            tcObjectNotFoundException copy = (tcObjectNotFoundException)super.clone();
            // The null guard lets a no-argument instance clone without the NullPointerException
            // that new String(null) would raise.
            if (isMessage != null) copy.isMessage = new String(isMessage);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
