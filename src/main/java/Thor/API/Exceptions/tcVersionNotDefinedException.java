/*
 * Checked exception with a public isMessage text, set by the one-argument constructor, and a clone
 * that copies the message into a new String.
 */
package Thor.API.Exceptions;

public final class tcVersionNotDefinedException extends Exception
    implements Cloneable
{
    public String isMessage;

    public tcVersionNotDefinedException()
    {
    }

    public tcVersionNotDefinedException(String message)
    {
        isMessage = message;
    }

    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
        // The null check keeps new String from failing when the no-argument constructor left
        // isMessage unset.
        if(isMessage != null)
        {
            ((tcVersionNotDefinedException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
