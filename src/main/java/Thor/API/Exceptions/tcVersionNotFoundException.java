/*
 * Checked exception carrying an optional message in the public isMessage field; clone returns a
 * copy whose message is a distinct String.
 */
package Thor.API.Exceptions;

public final class tcVersionNotFoundException extends Exception implements Cloneable
{
    public String isMessage;

    public tcVersionNotFoundException()
    {
    }

    public tcVersionNotFoundException(String message)
    {
        // Only isMessage receives the text, so getMessage() inherited from Throwable returns null
        // for this exception.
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
        if(isMessage != null)
        {
            ((tcVersionNotFoundException)copy).isMessage = new String(isMessage);
        }
        return copy;
    }
}
